/*
 * The mediation bridge's part of the moloco SDK: the app lifecycle tracker service
 */
package com.moloco.sdk.internal.services

interface f_2

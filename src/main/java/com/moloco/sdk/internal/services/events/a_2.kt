/*
 * The mediation bridge's part of the moloco SDK: the builder of custom user events
 */
package com.moloco.sdk.internal.services.events

interface a_2

/*
 * Wraps an OMID ad session, and @JvmField exposes it to Java as a plain field.
 */
package com.braviria.internal

import com.iab.omid.library.mygames.adsession.AdSession

internal class AdSessionHolder(@JvmField val session: AdSession)

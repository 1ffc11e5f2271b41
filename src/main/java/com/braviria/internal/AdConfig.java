/*
 * Mutable holder for an ad list, an event list, a JSON config and an enabled flag.
 */
package com.braviria.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdConfig {
	public List ads = new ArrayList();
	public JSONObject config;
	public boolean enabled;
	public List events = new ArrayList();
}

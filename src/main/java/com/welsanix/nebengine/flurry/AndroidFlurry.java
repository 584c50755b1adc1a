/*
 * Sends analytics events to the Flurry agent; the three-argument form wraps its single parameter
 * in a one-entry map.
 */
package com.welsanix.nebengine.flurry;

import java.util.HashMap;
import java.util.Map;

import com.flurry.android.FlurryAgent;

public class AndroidFlurry implements Flurry {

	@Override
	public void logEvent(String name) {
		FlurryAgent.logEvent(name);
	}

	@Override
	public void logEvent(String name, String param, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(param, value);
		FlurryAgent.logEvent(name, params);
	}
}

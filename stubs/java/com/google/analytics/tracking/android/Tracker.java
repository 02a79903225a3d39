// Stand-in for Google Analytics v3's Tracker (the analytics service is not rebuilt): keeps the hits
// it is given and sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Only keeps a copy; the real Tracker sends the hit.
	 */
	public void send(Map<String, String> hit) {
		hits.add(new HashMap<String, String>(hit));
	}
}

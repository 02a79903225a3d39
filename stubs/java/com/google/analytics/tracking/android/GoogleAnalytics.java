// Stand-in for Google Analytics v3's GoogleAnalytics (the analytics service is not rebuilt): one
// tracker a tracking id, a logger and the dry-run flag; sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
	private final Logger mLogger = new Logger();
	public boolean dryRun;

	public static GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker getTracker(String trackingId) {
		if (!mTrackers.containsKey(trackingId)) {
			mTrackers.put(trackingId, new Tracker(trackingId));
		}
		return mTrackers.get(trackingId);
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Logger getLogger() {
		return mLogger;
	}
}

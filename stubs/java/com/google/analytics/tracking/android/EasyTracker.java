// Stand-in for Google Analytics v3's EasyTracker (the analytics service is not rebuilt): records each
// activity start and stop as a hit and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker extends Tracker {
	private static EasyTracker sInstance;

	private EasyTracker() {
		super("easy");
	}

	public static EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		record("activityStart", activity);
	}

	public void activityStop(Activity activity) {
		record("activityStop", activity);
	}

	private void record(String type, Activity activity) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", type);
		hit.put("&cd", activity.getClass().getName());
		send(hit);
	}
}

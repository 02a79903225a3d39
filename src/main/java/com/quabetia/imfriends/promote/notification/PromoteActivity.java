/*
 * Opens a promoted URL from an offer notification. It reads the URL extra set by
 * NotificationOfferService, records an analytics event, and after one second starts an ACTION_VIEW
 * activity for that URL. It then closes itself 200 ms later, without ever setting a layout.
 */
package com.quabetia.imfriends.promote.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.quabetia.imfriends.R;

public class PromoteActivity extends Activity {
	public static String PROMOTE_URL = "URLTOOPEN";
	public static String DOWNLOAD_VERSION = "downloadVersion";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is attached, so this call comes
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		String promote_url = i.getStringExtra(PROMOTE_URL);
		// Get tracker.
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
				getResources().getString(R.string.ga_trackingId));

		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
		tracker.send(MapBuilder
			    .createEvent("Notification ads",     // Event category (required)
			                 "get",  // Event action (required)
			                 "get",   // Event label
			                 1l)            // Event value
			    .build()
			);
		
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(promote_url));
		// The delayed launch uses the main-thread Handler, so startActivity runs on the UI thread
		// about 1000 ms after onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		    public void run() {
		        startActivity(intent);
		    }
		}, 1000);
		
		// The finish is posted at 1200 ms, after the 1000 ms launch, so the viewer starts before
		// this activity goes away.
		Handler finishhandler = new Handler();
		finishhandler.postDelayed(new Runnable() {
		    public void run() {
		        finish();
		    }
		}, 1200);
		
		
	}

	
	
}

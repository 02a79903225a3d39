/*
 * Fetches a JSON offer feed, picks one offer and shows it as a status-bar notification.
 * onStartCommand starts LongOperation, which reads IMFriendsApplication.PROMOTE_URL on a
 * background thread into Content or Error. onPostExecute then parses the result on the main
 * thread. It wraps each entry in a NotificationOffer and posts a notification for the first entry
 * that is not yet clicked. Tapping that notification opens PromoteActivity with the offer URL. The
 * service stops itself when parsing ends, whether or not an offer was shown.
 */
package com.quabetia.imfriends.promote.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.quabetia.imfriends.IMFriendsApplication;
import com.quabetia.imfriends.R;
import com.quabetia.imfriends.promote.NotificationOffer;
import com.quabetia.imfriends.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOfferService extends Service{
	public static String SAVED_NOTIFICATION_KEY = "notification_object";
	private static String REMOTE_URL = "http://www.whatsapp.com/android/";
	private static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=" ;
	String mUrl = "";
	/**
	 * Offer posted during this run. Once it is set, later feed entries fail the null check, so
	 * each fetch posts at most one notification.
	 */
	NotificationOffer mCurrentNotification;
	ArrayList<NotificationOffer> listNotification = new ArrayList<NotificationOffer>();
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so there is no binder to return.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		Log.d ("Start servive promotion");
		// The HTTP read runs on an AsyncTask so onStartCommand returns at once and the main thread
		// never blocks on the network.
		new LongOperation().execute(IMFriendsApplication.PROMOTE_URL);
		// If the process is killed, the system does not restart the service; the next broadcast
		// from NotificationOfferReceiver starts it again.
		return START_NOT_STICKY;
		
	}
	
	private void notifyNowOpeningUrl(String des1, String des2, String url) {
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
	
		NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this)
			        .setSmallIcon(R.drawable.star)
			        .setContentTitle(des1)
			        .setContentText(des2)
			        .setContentIntent(pIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notf = mBuilder.build();
		
		// Auto-cancel removes the notification from the status bar as soon as the user taps it.
		notf.flags |=  Notification.FLAG_AUTO_CANCEL;
		
		// Both notify methods use id 0, so a new offer replaces the one already on screen instead
		// of adding a second notification.
		notificationManager.notify(0, notf);
	}
	
	private void notifyNow(String des1, String des2, String url) {
		// An analytics event records that an offer notification was posted; PromoteActivity sends
		// a matching event when it is tapped.
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
				getResources().getString(R.string.ga_trackingId));
		
		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
		tracker.send(MapBuilder
		    .createEvent("Notification ads",     // Event category (required)
		                 "notify",  // Event action (required)
		                 "get",   // Event label
		                 1l)            // Event value
		    .build()
		);

		Log.d("notify now ");
		Intent notificationIntent = new Intent(this, PromoteActivity.class);
		
		// PromoteActivity reads this extra under the same key and opens it after a short delay.
		notificationIntent.putExtra(PromoteActivity.PROMOTE_URL, url);
		
		// Request code 0 is reused for every offer. FLAG_UPDATE_CURRENT replaces the extras of an
		// existing PendingIntent, so a tap opens the newest URL and not a stale one.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this)
			        .setSmallIcon(R.drawable.star)
			        .setContentTitle(des1)
			        .setContentText(des2)
			        .setContentIntent(pIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notf = mBuilder.build();
		
		notf.flags |=  Notification.FLAG_AUTO_CANCEL;
		
		notificationManager.notify(0, notf);
	}
	
	private class LongOperation extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;


		protected Void doInBackground(String... params) {
			BufferedReader reader = null;

			// Send data
			try {
				// Defined URL where to send data
				URL url = new URL(params[0]);
				// Send POST data request
				URLConnection conn = url.openConnection();
				// With output enabled and an empty body flushed, an HTTP connection sends the
				// request as a POST with no payload.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());

				wr.flush();
				wr.close();

				// Get the server response
				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				// The lines are joined with newline separators; this does not affect JSON parsing.
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string

					sb.append(line + "\n");
				}

				// Append Server Response To Content String
				Content = sb.toString();
			} catch (Exception ex) {
				Error = ex.getMessage();

			} finally {
				try {

					reader.close();
				}

				catch (Exception ex) {
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, so posting notifications and calling
		 * stopSelf here is done on the UI thread.
		 */
		protected void onPostExecute(Void unused) {
			if (Error != null) {
				Log.d("Error occur");
				stopSelf();
			}

			else {

				Log.d("Success");

				/****************** Start Parse Response JSON Data *************/
				try {
					String OutputData = "";
					JSONObject jsonResponse;

					jsonResponse = new JSONObject(Content);

					/****** Returns Null If The Data Does Not Exists *******/
					JSONArray jsonNotificationNode = jsonResponse.optJSONArray("Notification");
					// A feed without a Notification array shows nothing. This return still passes
					// through the finally block, which stops the service.
					if (jsonNotificationNode == null) {
						return;
					}

					/**** Returns total Number of notifications ******/
					int lengthJsonArr = jsonNotificationNode.length();
					Log.d(lengthJsonArr+"");

					// Iterating to get details
					for (int i = 0; i < lengthJsonArr; i++) {
						Log.d(i+"");
						JSONObject jsonChildNode = jsonNotificationNode.getJSONObject(i);
						// optString gives an empty string for a missing field, so an entry without
						// URL still builds an offer with an empty link.
						String name = jsonChildNode.optString("name");
						String des1 = jsonChildNode.optString("description");
						String des2 = jsonChildNode.optString("description2");
						String url = jsonChildNode.optString("URL");

						OutputData += " Name \t\t    : " + name + " \n "
								+ "Number \t\t: " + des1 + " \n "
								+ "Time \t\t\t\t: " + des2 + " \n "
								+ "Time \t\t\t\t: " + url + " \n "
								+ "--------------------------------------------------\n";
						Log.d(OutputData);

						// With a feed of three entries where the first is already clicked, the
						// second becomes mCurrentNotification and is posted. The third is still
						// built and logged, but it is skipped because mCurrentNotification is set.
						NotificationOffer notif = new NotificationOffer(NotificationOfferService.this, name, des1 , des2, url);
						
						// show only the first offer that has not been clicked yet
						if (mCurrentNotification == null && !notif.isClicked()) {
							mCurrentNotification = notif;
							notifyNow(mCurrentNotification.getOfferDes1(), mCurrentNotification.getOfferDes2(), mCurrentNotification.getOfferUrl());
							// The offer is marked clicked as soon as it is posted, before any tap,
							// so isClicked reports it as clicked when a later fetch checks it.
							mCurrentNotification.setOfferClicked();
							stopSelf();
						}
					}
				}

				catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Nothing is left to do once the feed is read, whether an offer was shown or not.
					stopSelf();
				}
				/****************** End Parse Response JSON Data *************/

			}
		}
	}
	
	
}

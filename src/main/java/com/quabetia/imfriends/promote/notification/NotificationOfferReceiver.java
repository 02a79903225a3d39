/*
 * Starts NotificationOfferService for every broadcast it receives, whatever the intent's action or
 * extras; the service then fetches and shows an offer by itself.
 */
package com.quabetia.imfriends.promote.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabetia.imfriends.util.Log;

public class NotificationOfferReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Notification offer Broast cast received");
		Intent myIntent = new Intent(context, NotificationOfferService.class);
	    context.startService(myIntent);
	}
	

}

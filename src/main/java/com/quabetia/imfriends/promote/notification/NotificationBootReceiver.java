/*
 * Reschedules the offer notifications through OfferDownload.setupNotificationService for every
 * broadcast it receives; the log text ties this to device boot, but the intent's action is never
 * checked.
 */
package com.quabetia.imfriends.promote.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabetia.imfriends.promote.OfferDownload;
import com.quabetia.imfriends.util.Log;

public class NotificationBootReceiver extends BroadcastReceiver {
	   public static final int REQUEST_CODE = 1001;
	   @Override
	    public void onReceive(Context context, Intent intent) {
	        Log.d("boot completed notification receiverd");
	        OfferDownload.setupNotificationService(context);
	    }
}

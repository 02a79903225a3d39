/*
 * Wraps one shared analytics instance and tracker. initialize creates the tracker from the
 * tracking-id string resource and sets dispatch, dry-run and logging, and the static send methods
 * then build hits against that tracker. Every send method reads the tracker set by initialize, so
 * initialize must run first or the sends fail with a NullPointerException.
 */
package com.quabetia.imfriends.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.quabetia.imfriends.R;

import java.util.HashMap;

public class AnalyticUtil {

    /**
     * False means hits are really dispatched rather than only processed locally.
     */
    private static final boolean GA_IS_DRY_RUN = false;

    /**
     * Applied in initialize as the local dispatch period, so queued hits go out after a short
     * interval.
     */
    private static final int GA_DISPATCH_PERIOD = 1;

    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;

    private static GoogleAnalytics mGa;

    private static Tracker mTracker;

    public static void initialize(Context context) {

        mGa = GoogleAnalytics.getInstance(context);

        mTracker = mGa.getTracker(context.getString(R.string.ga_trackingId));

        GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

        mGa.setDryRun(GA_IS_DRY_RUN);

        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }

    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }

    public static void sendScreen(String screenName) {
        HashMap<String, String> hitParameters = new HashMap<String, String>();
        // Raw hit keys: "&t" sets the hit type to an app view and "&cd" carries the screen name.
        hitParameters.put("&t", "appview");
        hitParameters.put("&cd", screenName);

        getGaTracker().send(hitParameters);
    }

    /**
     * Each event helper uses a fixed category and puts the value, as text, in the action slot with
     * no label or value, e.g. 12 seconds sends category passcode_time with action "12".
     */
    public static void sendPasscodeTime(long second) {
        getGaTracker().send(MapBuilder.createEvent("passcode_time", String.valueOf(second), null, null).build());
    }

    public static void sendPatternTime(long second) {
        getGaTracker().send(MapBuilder.createEvent("pattern_time", String.valueOf(second), null, null).build());
    }

    public static void sendPasscodeAd(boolean received) {
        getGaTracker().send(MapBuilder.createEvent("passcode_ad_received", String.valueOf(received), null, null).build());
    }

    public static void sendPatternAd(boolean received) {
        getGaTracker().send(MapBuilder.createEvent("pattern_ad_received", String.valueOf(received), null, null).build());
    }

    /**
     * Nothing is sent for a null throwable or for one whose message is null or empty. Otherwise
     * the throwable is reported as a non-fatal exception with the fixed prefix.
     */
    public static void sendCatchedException(Throwable e) {
        if (e != null) {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message)) {
                getGaTracker().send(MapBuilder.createException("Catched: " + message, false).build());
            }
        }
    }
}

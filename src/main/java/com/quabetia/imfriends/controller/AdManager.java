/*
 * Shows banner ads for an activity. initialize stores an AdInfo in a shared singleton and starts
 * the StartApp SDK. showAds checks the ad-type bit mask, and when the AdMob bit is set it builds a
 * banner, requests an ad and adds the banner to the container view found by id. The created view
 * is kept so onDestroy can release it. getInstance returns null until initialize has run.
 */
package com.quabetia.imfriends.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.imfriends.util.Log;
import com.startapp.android.publish.StartAppAd;

public class AdManager {
	/**
	 * Ad types are bit flags: 0x03 is 0x01 | 0x02, so masking with AD_TYPE_ADMOB gives a nonzero
	 * result for both the AdMob-only and the combined type.
	 */
	public static final int AD_TYPE_ADMOB = 0x01;
	public static final int AD_TYPE_ADMOB_AND_MOBILE_CORE = 0x03;
	public static final int AD_TYPE_MOBICORE = 0x02;
	private static AdManager mInstance;

	private static String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
	protected AdView mAdmobView;

	private AdInfo mAdInfo;

	public static AdManager getInstance() {
		return mInstance;
	}

	public static void initialize(Context context, AdInfo adInfo) {
		mInstance = new AdManager(context, adInfo);
		StartAppAd.init(context, STARTAPP_DEV_ID, adInfo.getStartAppId());
	}

	private AdManager(Context context, AdInfo adInfo) {
		mAdInfo = adInfo;
	}

	public AdView getAdmobView() {
		return mAdmobView;
	}

	public void showAds(Activity parentActivity, int adsViewId) {
		showAds(mAdInfo.getAdType(), parentActivity, adsViewId);
	}

	public void showAds(int adType, Activity parentActivity, int adsViewId) {
		// For example, adType 3 gives 3 & 1 = 1 and the banner is shown, while adType 2 gives 0
		// and nothing happens. Each call replaces mAdmobView, so onDestroy releases only the
		// newest banner.
		if ((adType & AD_TYPE_ADMOB) > 0) {
			mAdmobView = showAdmob(parentActivity, adsViewId);
		}
	}

	private AdView showAdmob(Activity parentActivity, int adsViewId) {
		AdView adView = null;
		try {
			// If the id matches no view, nothing is built and null is returned. An exception is
			// logged, and the method then returns whatever view was built before it.
			ViewGroup adsContainer = (ViewGroup) parentActivity.findViewById(adsViewId);
			if (adsContainer != null) {
				adView = new AdView(parentActivity, AdSize.BANNER, mAdInfo.getAdmobId());
				AdRequest adRequest = new AdRequest();
				// Emulator requests are always marked as test requests. One more test device is
				// added only when AppConfig reports debug mode.
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				
				if (AppConfig.getInstance().isDebug()) {
					adRequest.addTestDevice("AB2D0131BED03D6AE8E7DF79F34A7F85");
				}
				
				adView.loadAd(adRequest);
				adsContainer.addView(adView);
			}
		} catch (Exception e) {
			Log.e("", e);
		}
		return adView;
	}

	public void onResume() {
	}

	public void onPause() {

	}

	public void onDestroy() {
		// Destroys the kept banner only when the configured type includes AdMob and a view was
		// created.
		if ((mAdInfo.getAdType() & AD_TYPE_ADMOB) > 0 && mAdmobView != null) {
			mAdmobView.destroy();
		}
	}

	public interface AdInfo {
		int getAdType();

		String getAdmobId();

		String getStartAppId();

		String getMobileCoreId();
	}
}

// Stand-in for StartApp's StartAppAd (the ad service is not rebuilt): records the ids it is given.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public static String devId;
	public static String appId;

	public static void init(Context context, String developerId, String applicationId) {
		devId = developerId;
		appId = applicationId;
	}
}

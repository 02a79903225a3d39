// Stand-in for AdMob's AdView (the ad service is not rebuilt): a banner-sized view that says it is an
// ad, records its unit id and the requests it is given, and fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdView extends TextView {

	public final String adUnitId;
	public final List<AdRequest> requests = new ArrayList<AdRequest>();
	public boolean destroyed;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 214, 102));
		setHeight((int) (size.height * activity.getResources().getDisplayMetrics().density));
	}

	/**
	 * Only stores the request; AdMob's AdView fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		requests.add(request);
	}

	public void destroy() {
		destroyed = true;
	}
}

/*
 * Shared base for the app's screens. It turns on the action bar's progress spinner and up button,
 * reports activity start and stop to analytics, and passes resume, pause and destroy on to the ad
 * manager. Subclasses call observe in onCreate; onResume attaches the activity to each collected
 * observable and onPause detaches it, so update runs only while the screen is in the foreground.
 * Every startActivityForResult tags the intent with its request code, which the started screen
 * reads back through getRequestCode. A RESULT_SIGNUP coming back from the login screen is turned
 * into a launch of the sign-up screen.
 */
package com.quabetia.imfriends.activity;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.controller.AdManager;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Observer;

import java.util.ArrayList;

public abstract class BaseActivity extends SherlockActivity implements Observer {

	public static final String EXTRA_COMMAND = "command";

	/**
	 * This static flag is shared by every subclass; it is true between an onResume and the next
	 * onPause.
	 */
	public static boolean isVisible = false;

	protected AdManager mAdManager = AdManager.getInstance();

	protected ArrayList<Observable> mObservables = new ArrayList<Observable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this comes before
		// super.onCreate and the subclass's setContentView.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Starts with the spinner hidden; screens show it themselves while a request is running.
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdManager.onResume();
		isVisible = true;
		// The list is walked again on every resume, so observables queued in onCreate are attached
		// each time.
		for (Observable observable : mObservables) {
			observable.addObserver(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdManager.onPause();
		isVisible = false;
		for (Observable observable : mObservables) {
			// Detached on pause so a background screen gets no events; events that arrive while
			// paused are not replayed.
			observable.deleteObserver(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdManager.onDestroy();
	}

	protected void showAds(int container) {
		mAdManager.showAds(this, container);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up button acts like the back button.
			this.onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case Constant.REQUEST_LOGIN:
			// The login screen's sign-up button finishes with RESULT_SIGNUP, so any subclass that
			// calls super here opens sign-up automatically.
			if (resultCode == Constant.RESULT_SIGNUP) {
				Intent intent = new Intent(this, SignupActivity.class);
				startActivityForResult(intent, Constant.REQUEST_SIGNUP);
			}
			break;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Applies to every launch for a result, including startLoginActivity.
		intent.putExtra(Constant.EXTRA_REQUEST_CODE, requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	public int getRequestCode() {
		// Falls back to REQUEST_NO_CODE when the screen was started with plain startActivity.
		return getIntent().getIntExtra(Constant.EXTRA_REQUEST_CODE, Constant.REQUEST_NO_CODE);
	}

	protected void observe(Observable observable) {
		// Must be called before onResume to take effect on that resume; calling it twice adds the
		// observable twice.
		mObservables.add(observable);
	}

	protected void startLoginActivity() {
		this.startActivityForResult(new Intent(this, LoginActivity.class), Constant.REQUEST_LOGIN);
	}
}

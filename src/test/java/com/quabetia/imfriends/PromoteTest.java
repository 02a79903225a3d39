package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.quabetia.imfriends.activity.MainActivity;
import com.quabetia.imfriends.promote.OfferDownload;
import com.quabetia.imfriends.promote.notification.NotificationOfferService;
import com.quabetia.imfriends.promote.notification.PromoteActivity;
import com.quabetia.imfriends.util.AnalyticUtil;
import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.imfriends.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoteTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private Button bannerOfNewWall() throws Exception {
		MainActivity wall = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Button banner = (Button) wall.findViewById(R.id.bannerButton);
		waitFor(() -> !"Rate Us!".equals(banner.getText().toString()));
		return banner;
	}

	private String clickAndGetOpenedUrl(Button banner) {
		banner.performClick();
		Intent opened = shadowOf((MainActivity) banner.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	@Test
	public void bannerShowsFirstUnclickedAndClickOpensItsUrl() throws Exception {
		Button banner = bannerOfNewWall();
		assertEquals("Rate Viber Friends", banner.getText().toString());
		assertEquals("market://details?id=com.quabetia.viberfriends", clickAndGetOpenedUrl(banner));

		banner = bannerOfNewWall();
		assertEquals("More apps for you", banner.getText().toString());
		assertEquals("market://search?q=pub:Quabetia", clickAndGetOpenedUrl(banner));

		// All clicked: the last banner is shown, and a click opens that one.
		banner = bannerOfNewWall();
		assertEquals("More apps for you", banner.getText().toString());
		assertEquals("market://search?q=pub:Quabetia", clickAndGetOpenedUrl(banner));
	}

	@Test
	public void feedGivesFirstUnclickedOfferAndShowAdsFlag() throws Exception {
		final OfferDownload first = new OfferDownload(mApp, IMFriendsApplication.PROMOTE_URL);
		waitFor(() -> first.getCurrentOffer() != null);
		assertEquals("offer_chat", first.getCurrentOffer().getName());
		assertTrue(first.isDisplayAd());
		first.setCurrentOfferClicked();

		final OfferDownload second = new OfferDownload(mApp, IMFriendsApplication.PROMOTE_URL);
		waitFor(() -> second.getCurrentOffer() != null);
		assertEquals("offer_photo", second.getCurrentOffer().getName());
	}

	@Test
	public void bootSetsDailyAlarmAt21WhichPostsFirstUnclickedOfferAndItsTapOpensUrl() throws Exception {
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(wait > 0 && wait <= 24 * 60 * 60 * 1000L);

		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(mApp).getNextStartedService();
		assertEquals(NotificationOfferService.class.getName(), start.getComponent().getClassName());

		Notification first = postedNotification(start);
		assertEquals("New friends are waiting", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("market://details?id=com.quabetia.viberfriends", tapAndGetOpenedUrl(first));
		Notification second = postedNotification(start);
		assertEquals("More apps for you", second.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("market://search?q=pub:Quabetia", tapAndGetOpenedUrl(second));
	}

	private String tapAndGetOpenedUrl(Notification notification) {
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class, tap).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Intent opened = shadowOf(promote).getNextStartedActivity();
		assertTrue(promote.isFinishing());
		return opened.getDataString();
	}

	private Notification postedNotification(Intent start) throws Exception {
		final NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.cancelAll();
		final NotificationOfferService service = Robolectric.buildService(NotificationOfferService.class, start)
				.create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	@Test
	public void wallShowsAdBannerAndReportsStartAndStop() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup ads = (ViewGroup) controller.get().findViewById(R.id.adsContainer);
		AdView ad = (AdView) ads.getChildAt(0);
		assertEquals("YOUR_ADMOB_ID", ad.adUnitId);
		assertTrue(ad.requests.get(0).testDevices.contains(AdRequest.TEST_EMULATOR));

		controller.pause().stop();
		List<Map<String, String>> hits = EasyTracker.getInstance(mApp).hits;
		assertEquals("activityStart", hits.get(hits.size() - 2).get("&t"));
		assertEquals("activityStop", hits.get(hits.size() - 1).get("&t"));
		assertEquals(MainActivity.class.getName(), hits.get(hits.size() - 1).get("&cd"));

		AnalyticUtil.sendScreen("Wall");
		Tracker tracker = GoogleAnalytics.getInstance(mApp).getTracker(mApp.getString(R.string.ga_trackingId));
		Map<String, String> screen = tracker.hits.get(tracker.hits.size() - 1);
		assertEquals("appview", screen.get("&t"));
		assertEquals("Wall", screen.get("&cd"));
	}

	@Test
	public void versionCheckOffersUpdateOnlyForHigherVersionCode() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int versionCode : new int[] { 1, 2 }) {
			File version = File.createTempFile("version", ".json");
			Files.write(version.toPath(), ("{\"version_code\": " + versionCode + ", \"content\": \"Version " + versionCode + "\"}").getBytes());
			AppConfig.getInstance().setUpdateUrl(version.toURI().toString());
			Utils.checkNewVersion(activity);
		}
		waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());
	}
}

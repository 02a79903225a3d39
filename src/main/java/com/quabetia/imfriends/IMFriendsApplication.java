/*
 * Sets up the app's process-wide services when the application starts: the server address, the
 * image loader, helper utilities, the request, cache and controller factories, and the ad manager.
 * The order inside initialize matters, because the image loader reads the debug flag from the app
 * config, so the config must be set first. Subclasses can override the protected hooks to point at
 * another server or to hand ad data to the ad manager.
 */
package com.quabetia.imfriends;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quabetia.imfriends.cache.CacheFactory;
import com.quabetia.imfriends.controller.AdManager;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.request.RequestFactory;
import com.quabetia.imfriends.util.AnalyticUtil;
import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.imfriends.util.Preferences;
import com.quabetia.imfriends.util.Utils;

public class IMFriendsApplication extends Application {

	public static String PROMOTE_URL = "http://appmaker.example/promote/";

	public static String APP_URL = "market://search?q=pub:Example Publisher";

	@Override
	public void onCreate() {
		// All singletons are set up before super.onCreate, so they exist before any activity is
		// created.
		initialize();
		super.onCreate();
	}

	protected void initialize() {
		Context context = this.getApplicationContext();

		// Replaces the default search link with the details link for this app's own package name.
		APP_URL = "market://details?id=" + context.getPackageName();

		// Initialize App Config first
		initializeAppConfig();

		// Init ImageLoaderConfiguration
		initializeImageLoader();

		// Init helper classes
		Utils.initialize(context);
		Preferences.initialize(context);
		AnalyticUtil.initialize(context);

		// Init Controller
		RequestFactory.initialize(context);
		CacheFactory.initialize();
		ControllerFactory.initialize(context);
		AdManager.initialize(context, createAdInfo());
	}

	protected void initializeAppConfig() {
		// Must run before initializeImageLoader, which reads AppConfig.isDebug.
		AppConfig.getInstance().setServer("http://appmaker.example/im_friend/");
	}

	private void initializeImageLoader() {
		// Custom configuration: memory cache uses an eighth of the max heap.
		final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize));
		if (AppConfig.getInstance().isDebug()) {
			configBuilder.writeDebugLogs();
		}

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configBuilder.build());
	}

	protected AdManager.AdInfo createAdInfo() {
		// Returns no ad info, so AdManager gets null unless a subclass overrides this.
		return null;
	}
}

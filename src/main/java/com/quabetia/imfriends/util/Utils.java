/*
 * Gathers static helpers: one-time setup of an icon font, the package name and a country table;
 * random numbers from one shared generator; asset and private-file reading and writing; screen
 * size; and intents for the store, the home screen, version checks and activity lookup. The
 * country helpers depend on initialize having run first.
 */
package com.quabetia.imfriends.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import com.quabetia.imfriends.R;
import com.quabetia.imfriends.entity.Country;
import com.winsontan520.wversionmanager.library.WVersionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Utils {

	public static String MY_PACKAGE_NAME;

	public static Typeface ICON_FONT;

	/**
	 * Keyed by lower-case country code in the order of the resource array; null until initialize
	 * runs.
	 */
	private static Map<String, Country> ALL_COUNTRIES;

	/**
	 * Seeded with the current time; every random helper draws from this one generator.
	 */
	private static Random mRandom = new Random(System.currentTimeMillis());

	public static void initialize(Context context) {
		// The font is loaded only once. A failed load is logged and leaves ICON_FONT null, so a
		// later initialize tries again.
		if (ICON_FONT == null) {
			try {
				ICON_FONT = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
			} catch (Exception e) {
				Log.e("Load icon font failed", e);
			}
		}
		MY_PACKAGE_NAME = context.getApplicationInfo().packageName;
		// Unlike the font, the country table is rebuilt on every call.
		initCountryList(context);
	}

	private static void initCountryList(Context context) {
		ALL_COUNTRIES = new LinkedHashMap<String, Country>();
		String[] codeList = context.getResources().getStringArray(R.array.CountryCodes);
		for (String s : codeList) {
			// Each entry must be "mobileCode,countryCode". The display name comes from the
			// device's default locale. A repeated country code replaces the earlier Country but
			// keeps its first position in the map.
			String[] g = s.split(",");
			String mobileCode = g[0];
			String countryCode = g[1];
			Locale locale = new Locale("", countryCode);
			String countryName = locale.getDisplayCountry();
			Country country = new Country(countryCode, countryName, mobileCode);
			ALL_COUNTRIES.put(countryCode.toLowerCase(), country);
		}
	}

	public static ArrayList<Country> getAllCountries() {
		// Returns a new list on each call, so callers may change it without touching the table.
		return new ArrayList<Country>(ALL_COUNTRIES.values());
	}

	public static Country getCountry(String countryCode) {
		// The lookup ignores case. An unknown code yields a new placeholder Country with code
		// OTHER and mobile code 0, never null.
		Country country = ALL_COUNTRIES.get(countryCode.toLowerCase());
		if (country == null) {
			country = new Country("OTHER", "Other", "0");
		}
		return country;
	}

	public static int random() {
		return mRandom.nextInt();
	}

	public static int random(int range) {
		// Returns 0 up to range minus 1; range must be positive or nextInt throws
		// IllegalArgumentException.
		return mRandom.nextInt(range);
	}

	public static int random(int start, int end) {
		// Start is inclusive and end exclusive, e.g. (5, 10) draws nextInt(5) and adds 5, giving 5
		// to 9. End must be greater than start.
		return random(end - start) + start;
	}

	public static float random(float start, float end) {
		// Scales a draw in [0, 1) to [start, end), e.g. 0.5 with (2, 4) gives 3.
		return mRandom.nextFloat() * (end - start) + start;
	}

	public static int booleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	public static boolean intToBoolean(int value) {
		// Only 1 maps to true; 0, 2 and negatives all give false.
		return value == 1;
	}

	/**
	 * Reads an asset line by line and appends a newline after each line, so non-empty text always
	 * ends with one. Returns null if the asset cannot be read.
	 */
	public static String readFile(Context context, String path) {
		String result = null;
		try {
			String content = "";
			String data;
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(path));
			BufferedReader br = new BufferedReader(reader);
			while ((data = br.readLine()) != null) {
				content += data + '\n';
			}
			br.close();
			reader.close();
			result = content;
		} catch (IOException e) {
			Log.e("", e);
		}
		return result;
	}

	/**
	 * Uses the same line handling for an app-private file, but on failure it returns whatever was
	 * read so far, possibly an empty string, instead of null.
	 */
	public static String readPrivateFile(Context context, String path) {
		String content = "";
		try {
			String data = "";
			InputStreamReader reader = new InputStreamReader(context.openFileInput(path));
			BufferedReader br = new BufferedReader(reader);
			while ((data = br.readLine()) != null) {
				content += data + '\n';
			}
			br.close();
			reader.close();
		} catch (IOException e) {
			Log.e("", e);
		}
		return content;
	}

	public static void writePrivateFile(Context context, String path, String data) {
		try {
			// MODE_PRIVATE replaces any existing content. Errors are only logged and are not
			// reported to the caller.
			OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE));
			writer.write(data);
			writer.close();
		} catch (IOException e) {
			Log.e("", e);
		}
	}

	/**
	 * Returns null when listing fails.
	 */
	public static String[] listFiles(Context context, String path) {
		Resources res = context.getResources();
		AssetManager am = res.getAssets();
		String result[] = null;
		try {
			result = am.list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the width in pixels from the deprecated Display getter of the default display;
	 * getScreenHeight does the same for height.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		return width;
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		return height;
	}

	public static void openMarketToRate(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Builds a market details URI for this app's package. Any failure to start it is only
			// logged.
			intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("", e);
		}
	}

	public static void showHomeScreen(Context context) {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets a non-activity context start the home screen, and CLEAR_TOP with
		// SINGLE_TOP reuse an existing home activity instead of stacking another.
		startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(startMain);
	}
	
	public static void checkNewVersion(Activity activity) {
		WVersionManager versionManager = new WVersionManager(activity);
		// The update URL comes from AppConfig, so it must be set before this runs; otherwise the
		// empty default is passed.
		versionManager.setVersionContentUrl(AppConfig.getInstance().getUpdateUrl());
		versionManager.checkVersion();
	}
	
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list =
            mgr.queryIntentActivities(intent, 
                    PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity can handle the intent as a default-category match.
        return list.size() > 0;
    }
}

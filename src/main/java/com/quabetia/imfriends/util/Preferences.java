package com.quabetia.imfriends.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences so they outlive a restart.
 */
public class Preferences {

	public static final String PREF_LOGGED_IN = "logged_in";
	public static final String PREF_USER_ID = "user_id";
	public static final String PREF_USERNAME = "username";
	public static final String PREF_PASSWORD = "password";
	public static final String PREF_IM_ID = "im_id";
	public static final String PREF_AGE = "age";
	public static final String PREF_GENDER = "gender";
	public static final String PREF_COUNTRY = "country";
	public static final String PREF_AVATAR_URL = "avatar_url";

	private static Preferences INSTANCE;

	private SharedPreferences mPreferences;

	public static void initialize(Context context) {
		INSTANCE = new Preferences(context);
	}

	public static Preferences getInstance() {
		return INSTANCE;
	}

	private Preferences(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	public String getString(String key) {
		return mPreferences.getString(key, null);
	}

	public void writeBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void writeLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void writeInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void writeString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}

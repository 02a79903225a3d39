/*
 * Keeps the logged-in user's profile both in memory and in Preferences, so a session survives
 * restarts: the constructor rebuilds the UserEntity from the stored keys when the logged-in flag
 * is set. Received user data is written through to Preferences, and a wrong-credentials error
 * resets the login. The logged-in state itself lives only in Preferences, while mUserData stays
 * null until it is loaded or saved.
 */
package com.quabetia.imfriends.cache;

import android.annotation.SuppressLint;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.entity.Country;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.request.BaseRequest;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Gender;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Preferences;
import com.quabetia.imfriends.util.Utils;

public class UserCache extends BaseCache {

	private UserEntity		mUserData;

	private Preferences		mPreferences;

	public UserCache() {
		mPreferences = Preferences.getInstance();
		boolean isLoggedIn = mPreferences.getBoolean(Preferences.PREF_LOGGED_IN);
		if (isLoggedIn) {
			loadUserData();
		}
	}

	/**
	 * Reads back each field that saveUserData stored; gender was stored in lower case and is
	 * parsed with Gender.fromString, and the country is looked up from its stored code.
	 */
	private void loadUserData() {
		long userId = mPreferences.getLong(Preferences.PREF_USER_ID);
		String username = mPreferences.getString(Preferences.PREF_USERNAME);
		String imId = mPreferences.getString(Preferences.PREF_IM_ID);
		int age = mPreferences.getInt(Preferences.PREF_AGE);
		Gender gender = Gender.fromString(mPreferences.getString(Preferences.PREF_GENDER));
		String countryCode = mPreferences.getString(Preferences.PREF_COUNTRY);
		Country country = Utils.getCountry(countryCode);
		String avatarUrl = mPreferences.getString(Preferences.PREF_AVATAR_URL);

		mUserData = new UserEntity(userId, username, imId, age, gender, country, avatarUrl);
	}

	@SuppressLint("DefaultLocale")
	public void saveUserData(UserEntity userData) {
		// save data to preferences
		mUserData = userData;
		// isLoggedIn and the constructor read only this flag, not the other keys, to decide
		// whether a user is present.
		mPreferences.writeBoolean(Preferences.PREF_LOGGED_IN, true);
		mPreferences.writeLong(Preferences.PREF_USER_ID, mUserData.getId());
		mPreferences.writeString(Preferences.PREF_USERNAME, mUserData.getUsername());
		mPreferences.writeString(Preferences.PREF_IM_ID, mUserData.getImId());
		mPreferences.writeInt(Preferences.PREF_AGE, mUserData.getAge());
		// Stored in lower case so loadUserData can parse it again; getGender and getCountry are
		// dereferenced here, so neither may be null.
		mPreferences.writeString(Preferences.PREF_GENDER, mUserData.getGender().toString().toLowerCase());
		mPreferences.writeString(Preferences.PREF_COUNTRY, mUserData.getCountry().getCode());
		mPreferences.writeString(Preferences.PREF_AVATAR_URL, mUserData.getAvatarUrl());
	}

	public void saveEncryptedPassword(String encryptedPassword) {
		mPreferences.writeString(Preferences.PREF_PASSWORD, encryptedPassword);
	}

	public String loadEncryptedPassword() {
		return mPreferences.getString(Preferences.PREF_PASSWORD);
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		switch (event.getCommand()) {
			case REQUEST_ERROR:
				BaseRequest.RequestError requestError = (BaseRequest.RequestError) event.getData();
				// Only a wrong-username-or-password error logs the user out; other request errors
				// leave the stored user untouched.
				if (Constant.ERROR_INCORRECT_USERNAME_OR_PASSWORD.equals(requestError.getErrorCode())) {
					clear();
				}
				break;

			case RECEIVED_USER_DATA:
				UserEntity userData = (UserEntity) event.getData();
				// Goes through the factory's instance, which is this object when CacheFactory
				// created it.
				CacheFactory.getUserCache().saveUserData(userData);
				break;

			default:
				break;
		}

		super.update(observable, event);
	}

	@Override
	public void clear() {
		// Only the flag and the in-memory copy are reset; the stored profile and password stay in
		// Preferences until the next saveUserData overwrites them.
		mPreferences.writeBoolean(Preferences.PREF_LOGGED_IN, false);
		mUserData = null;
	}

	public boolean isLoggedIn() {
		return mPreferences.getBoolean(Preferences.PREF_LOGGED_IN);
	}

	public UserEntity getUserData() {
		return mUserData;
	}

}

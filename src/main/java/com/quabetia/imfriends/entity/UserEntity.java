/*
 * Holds a user's profile: id, username, IM id, age, gender, country and avatar URL, plus a
 * password that is set separately. fromJson builds a user from a JSON object. It converts the
 * gender and country strings into their types and passes the avatar path through BaseRequest. It
 * returns null when the object is null or any required key is missing.
 */
package com.quabetia.imfriends.entity;

import com.quabetia.imfriends.request.BaseRequest;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Gender;
import com.quabetia.imfriends.util.Log;
import com.quabetia.imfriends.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long mId;
	private String mUsername;
	private String mPassword;

	private int mAge;
	private Gender mGender;
	private String mImId;
	private Country mCountry;
	private String mAvatarUrl;

	/**
	 * The password is not a constructor argument; it stays null until setPassword is called.
	 */
	public UserEntity(long id, String username, String imId, int age, Gender gender, 
			Country country, String avatarUrl) {
		mId = id;
		mUsername = username;
		mImId = imId;
		mAge = age;
		mGender = gender;
		mCountry = country;
		mAvatarUrl = avatarUrl;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public String getImId() {
		return mImId;
	}

	public void setImId(String imId) {
		this.mImId = imId;
	}

	public int getAge() {
		return mAge;
	}

	public void setAge(int age) {
		mAge = age;
	}

	public Gender getGender() {
		return mGender;
	}
	
	public String getGenderString() {
		// Requires a gender to be set; the constructor accepts a null gender, and calling this
		// then throws.
		return mGender.toString().toLowerCase();
	}

	public void setGender(Gender gender) {
		mGender = gender;
	}

	public Country getCountry() {
		return mCountry;
	}

	public void setCountry(Country country) {
		mCountry = country;
	}

	public String getAvatarUrl() {
		return mAvatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		mAvatarUrl = avatarUrl;
	}

	public static UserEntity fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// Every key is read with a throwing getter, so a single missing or mistyped key
				// makes the whole call log the error and return null. The password is never read
				// from JSON.
				long id = jsonObject.getLong(Constant.JSON_ID);
				
				String username = jsonObject.getString(Constant.JSON_USERNAME);
				
				String imId = jsonObject.getString(Constant.JSON_IM_ID);
				
				int age = jsonObject.getInt(Constant.JSON_AGE);
				
				String genderStr = jsonObject.getString(Constant.JSON_GENDER);
				Gender gender = Gender.fromString(genderStr);
				
				String countryStr = jsonObject.getString(Constant.JSON_COUNTRY);
				// The country object comes from Utils.getCountry looking up this string, not from
				// the JSON itself.
				Country country = Utils.getCountry(countryStr);
				
				String avatarUrl = jsonObject.getString(Constant.JSON_AVATAR_URL);				
				// The stored value is what BaseRequest.getFullAvatarUrl returns for the raw path,
				// not the string found in the JSON.
				avatarUrl = BaseRequest.getFullAvatarUrl(avatarUrl);
				
				UserEntity userEntity = new UserEntity(id, username, imId, age, gender, country, avatarUrl);
				return userEntity;
			} catch (JSONException e) {
				Log.e("", e);
			}
		}

		return null;
	}

	@Override
	protected long getCompareValue() {
		// With the value and hash both fixed at 0, BaseEntity.compareTo returns 0 for any two
		// users.
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}
}

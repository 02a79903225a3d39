/*
 * Builds form parameters for login, registration and profile update calls and posts them through
 * the inherited post methods. When a call completes, a successful response is turned into a user
 * entity and broadcast to observers. Registration and profile update also pass an avatar file
 * along with the fields.
 */
package com.quabetia.imfriends.request;

import android.content.Context;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserRequest extends BaseRequest {
	
	/**
	 * Because these are static finals, getServer() runs once when the class is initialized, so the
	 * URLs keep the server value from that moment and later server changes do not reach them.
	 */
	public static final String REGISTER_URL = getServer() + "user/register/";
	public static final String UPDATE_PROFILE_URL = getServer() + "user/updateProfile/";

	public UserRequest(Context context, HttpClient httpClient) {
		super(context, httpClient);
	}
	
	/**
	 * Login sends only the username and password fields, to LOGIN_URL, which is not declared in
	 * this class and so comes from its superclass.
	 */
	public void login(String username, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.JSON_USERNAME, username));
		params.add(new BasicNameValuePair(Constant.JSON_PASSWORD, password));
		post(LOGIN_URL, params);
	}
	
	/**
	 * The password is always sent here, and the age goes as decimal text, e.g. 25 becomes "25".
	 * The user must have a country, since its code is read without a null check.
	 */
	public void signup(UserEntity user, File avatar) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.JSON_USERNAME, user.getUsername()));
		params.add(new BasicNameValuePair(Constant.JSON_PASSWORD, user.getPassword()));
		params.add(new BasicNameValuePair(Constant.JSON_IM_ID, user.getImId()));
		params.add(new BasicNameValuePair(Constant.JSON_AGE, String.valueOf(user.getAge())));
		params.add(new BasicNameValuePair(Constant.JSON_GENDER, user.getGenderString()));
		params.add(new BasicNameValuePair(Constant.JSON_COUNTRY, user.getCountry().getCode()));
		post(REGISTER_URL, params, avatar);
	}
	
	public void updateProfile(UserEntity user, File avatar) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.JSON_USERNAME, user.getUsername()));
		// A null password is omitted from the parameters rather than sent, so a profile update can
		// go out without one.
		if (null != user.getPassword()) {
			params.add(new BasicNameValuePair(Constant.JSON_PASSWORD, user.getPassword()));
		}
		params.add(new BasicNameValuePair(Constant.JSON_IM_ID, user.getImId()));
		params.add(new BasicNameValuePair(Constant.JSON_AGE, String.valueOf(user.getAge())));
		params.add(new BasicNameValuePair(Constant.JSON_GENDER, user.getGenderString()));
		params.add(new BasicNameValuePair(Constant.JSON_COUNTRY, user.getCountry().getCode()));
		post(UPDATE_PROFILE_URL, params, avatar);
	}
	
	/**
	 * Observers hear only about responses that pass the error check and parse into a user; errors
	 * and unparseable data end here with no notification.
	 */
	@Override
	protected void onRequestComplete(Result result) {
		if (!checkRequestError(result)) {
			UserEntity entity = parseUserData(result);
			if (null != entity) {
				notifyObservers(Command.RECEIVED_USER_DATA, entity);
			}
		}
	}
}

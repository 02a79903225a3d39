/*
 * Handles user account actions for screens. Login state, user data and password storage go to the
 * user cache. Login, signup and profile updates are sent through the user request and return
 * nothing here. openIm only raises an event for this controller's observers.
 */
package com.quabetia.imfriends.controller;

import android.content.Context;

import com.quabetia.imfriends.cache.CacheFactory;
import com.quabetia.imfriends.cache.UserCache;
import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.request.RequestFactory;
import com.quabetia.imfriends.request.UserRequest;

import java.io.File;

public class UserController extends DataController {

	private UserRequest mUserRequest;
	private UserCache mUserCache;

	public UserController(Context context) {
		super(context);
		
		mUserCache = CacheFactory.getUserCache();
		mUserRequest = RequestFactory.getUserRequest();
	}

	public boolean isLoggedIn() {
		return mUserCache.isLoggedIn();
	}

	public UserEntity getUserData() {
		return mUserCache.getUserData();
	}

	public void login(String username, String password) {
		mUserRequest.login(username, password);
	}
	
	public void saveEncryptedPassword(String encryptedPassword) {
		mUserCache.saveEncryptedPassword(encryptedPassword);
	}
	
	public void logout() {
		// Logging out both clears the cached user and resets the HTTP client built by
		// RequestFactory.
		mUserCache.clear();
		RequestFactory.resetHttpClient();
	}

	public void signup(UserEntity userEntity, File avatarFile) {
		mUserRequest.signup(userEntity, avatarFile);
	}
	
	public void updateProfile(UserEntity entity, File avatarFile) {
		mUserRequest.updateProfile(entity, avatarFile);
	}

	public void openIm(UserEntity entity) {
		// Touches neither cache nor request. It only broadcasts OPEN_IM with the given user to
		// this controller's observers.
		notifyObservers(Command.OPEN_IM, entity);
	}
}

/*
 * Creates the two app-wide controllers once and subscribes each to its cache. Cache events then
 * reach the controller and, through DataController.update, the controller's own observers. Both
 * getters return null until initialize has run.
 */
package com.quabetia.imfriends.controller;

import android.content.Context;

import com.quabetia.imfriends.cache.CacheFactory;

public class ControllerFactory {
	private static UserController sUserController;
	private static MessageController sMessageController;

	public static void initialize(Context context) {
		sUserController = new UserController(context);
		CacheFactory.getUserCache().addObserver(sUserController);
		
		sMessageController = new MessageController(context);
		CacheFactory.getMessageCache().addObserver(sMessageController);
	}

	public static UserController getUserController() {
		return sUserController;
	}

	public static MessageController getMessageController() {
		return sMessageController;
	}
}

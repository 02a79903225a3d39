/*
 * Holds the two app-wide caches and wires them to the request objects; initialize must run before
 * either getter, or both return null. The user cache listens to user and message requests, the
 * message cache only to message requests.
 */
package com.quabetia.imfriends.cache;

import com.quabetia.imfriends.request.RequestFactory;

public class CacheFactory {

	private static UserCache sUserCache;
	private static MessageCache sMessageCache;

	public static void initialize() {
		sMessageCache = new MessageCache();
		RequestFactory.getMessageRequest().addObserver(sMessageCache);

		sUserCache = new UserCache();
		RequestFactory.getUserRequest().addObserver(sUserCache);
		RequestFactory.getMessageRequest().addObserver(sUserCache);
	}

	public static UserCache getUserCache() {
		return sUserCache;
	}

	public static MessageCache getMessageCache() {
		return sMessageCache;
	}

}

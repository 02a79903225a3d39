/*
 * Holds one shared HTTP client and one request object per type in static fields. initialize must
 * run before any getter, otherwise the getters return null. Both request objects share the client
 * built there.
 */
package com.quabetia.imfriends.request;

import android.content.Context;

import com.quabetia.imfriends.util.Constant;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestFactory {
	/**
	 * Use apache http client for request
	 */
	private static HttpClient mHttpClient;

	// request object of each type
	private static UserRequest sUserRequest;
	private static MessageRequest sMessageRequest;

	/**
	 * Creates the shared http client and the request objects
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		resetHttpClient();

		sUserRequest = new UserRequest(context, mHttpClient);
		sMessageRequest = new MessageRequest(context, mHttpClient);
		
	}

	public static void resetHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, Constant.HTTP_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, Constant.HTTP_READ_TIMEOUT);
		// Each request keeps the client it was built with, so a reset after initialize affects
		// only requests created later and getHttpClient callers.
		mHttpClient = new DefaultHttpClient(params);
	}

	public static HttpClient getHttpClient() {
		return mHttpClient;
	}

	public static UserRequest getUserRequest() {
		return sUserRequest;
	}

	public static MessageRequest getMessageRequest() {
		return sMessageRequest;
	}
}

package com.quabetia.imfriends.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quabetia.imfriends.R;
import com.quabetia.imfriends.cache.CacheFactory;
import com.quabetia.imfriends.cache.UserCache;
import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Log;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Observer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for server calls. It parses the JSON reply into a Result and, on ERROR_LOGIN_REQUIRED, logs
 * in again with cached credentials and repeats the last request once. The last request is kept in
 * fields, so a new request started before a reply arrives replaces the one that would be repeated.
 */
public class BaseRequest {

	protected static AppConfig sAppConfig = AppConfig.getInstance();

	/**
	 * Evaluated once at class load; sAppConfig is declared above it so it is already set here. A
	 * server changed later does not affect this or the subclasses' URL constants.
	 */
	public static final String LOGIN_URL = getServer() + "user/login/";

	/**
	 * @return the server
	 */
	protected static String getServer() {
		return sAppConfig.getServer() + "index.php/";
	}

	/**
	 * Avatar paths resolve against the server root, without the "index.php/" segment.
	 */
	public static String getFullAvatarUrl(String avatarPath) {
		return sAppConfig.getServer() + avatarPath;
	}

	/**
	 * Http client used to execute the requests
	 * 
	 */
	protected HttpClient mClient;

	/**
	 * Current http request
	 */
	private HttpUriRequest mCurrentRequest;
	/**
	 * Request, params and file are saved so the same call can be sent again after a silent login.
	 */
	private List<NameValuePair> mCurrentParams;
	private File mFile;

	/**
	 * Notifier that will notify to the class that register observer
	 */
	protected Observable mNotifier = new Observable();

	private Context mContext;
	/**
	 * Check if in this reqest, we are trying to do the silent login
	 */
	private boolean mSilentLogin;
	/**
	 * Check if the current request is being repeated after a silent login
	 */
	private boolean mRepeated;

	public BaseRequest(Context context, HttpClient client) {
		mContext = context;
		mClient = client;
	}

	/**
	 * Notify to the UI that result need to be displayed
	 * 
	 * @param command
	 * @param obj
	 */
	public void notifyObservers(Command command, Object obj) {
		SotatekEvent event = new SotatekEvent(command, obj);
		mNotifier.notifyObservers(event);
	}

	/**
	 * Notify to UI the result
	 * 
	 * @param command
	 */
	public void notifyObservers(Command command) {
		SotatekEvent event = new SotatekEvent(command);
		mNotifier.notifyObservers(event);
	}

	/**
	 * Notify to UI the result
	 * 
	 * @param event
	 */
	public void notifyObservers(SotatekEvent event) {
		mNotifier.notifyObservers(event);
	}

	/**
	 * 
	 * @param observer
	 */
	public void addObserver(Observer observer) {
		mNotifier.addObserver(observer);
	}

	/**
	 * An empty list and a null file are stored so that a repeat after silent login sends the GET
	 * again.
	 */
	protected void get(String requestUrl) {
		mCurrentRequest = new HttpGet(requestUrl);
		mCurrentParams = new ArrayList<NameValuePair>();
		mFile = null;
		doRequest(mCurrentRequest, mCurrentParams);
	}

	protected void post(String requestUrl, List<NameValuePair> params) {
		post(requestUrl, params, null);
	}

	/**
	 * A null file sends the params as a url-encoded form; a non-null file switches the body to
	 * multipart.
	 */
	protected void post(String requestUrl, List<NameValuePair> params, File file) {
		mCurrentRequest = new HttpPost(requestUrl);
		mCurrentParams = params;
		mFile = file;
		doRequest(mCurrentRequest, mCurrentParams, file);
	}

	private void doRequest(final HttpUriRequest request,
			final List<NameValuePair> httpParams) {
		doRequest(request, httpParams, null);
	}

	/**
	 * ASync task to do request
	 * 
	 * @param request
	 * @param httpParams
	 * @param file
	 */
	private void doRequest(final HttpUriRequest request,
			final List<NameValuePair> httpParams, final File file) {
		new AsyncTask<Void, Void, Result>() {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = new Result();
				try {
					// On a repeat the same HttpPost gets a freshly built entity, replacing the one
					// from the first attempt.
					if (request instanceof HttpPost) {
						addPostParams((HttpPost) request, httpParams, file);
					}
					HttpResponse httpResponse = mClient.execute(request);

					String json = EntityUtils.toString(httpResponse
							.getEntity());
					Log.d("JSON =" + json);
					parseResult(result, json);

				} catch (JSONException e) {
					// server error
					Log.e("", e);
					result.getError().setErrorCode(Constant.ERROR_ERROR);
					result.getError().setErrorMessage(
							getString(R.string.error_server_error));
				} catch (Exception e) {
					Log.e("", e);
					result.getError().setErrorCode(Constant.ERROR_ERROR);
					result.getError().setErrorMessage(
							getString(R.string.error_network_error));
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				// Silent login is tried at most once per request: not while a login is in progress
				// and not for a request that is already a repeat.
				if (result.getError().isError()
						&& Constant.ERROR_LOGIN_REQUIRED.equals(result
								.getError().getErrorCode()) && !mSilentLogin && !mRepeated) {
					// silent login
					silentLogin();

				} else {
					// if allow to request sucessful, we will do request
					// completed function
					if (mSilentLogin) {
						mSilentLogin = false;
						if (!result.getError().isError()) {

							UserEntity userEntity = parseUserData(result);
							if (userEntity != null) {
								CacheFactory.getUserCache().saveUserData(
										userEntity);
							}
							// do current request
							mRepeated = true;
							doRequest(mCurrentRequest, mCurrentParams, mFile);
							return;
						}
					}
					// Cleared so that the next new request may again trigger a silent login.
					mRepeated = false;
					onRequestComplete(result);
				}

			}
		}.execute();
	}

	/**
	 * With a file, the body is multipart: the file goes in the "avatar" part as image/png, and
	 * each param becomes a text part in Constant.ENCODING.
	 */
	private void addPostParams(HttpPost httpPost,
			List<NameValuePair> params, File file)
			throws UnsupportedEncodingException {
		if (file != null) {
			//We need set to multipart
		
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody fb = new FileBody(file, file.getName(), "image/png", Constant.ENCODING);
			builder.addPart("avatar", fb);
			for (NameValuePair pair : params) {
				builder.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName(Constant.ENCODING)));
			}

			HttpEntity httpEntity = builder.build();
			httpPost.setEntity(httpEntity);
		} else {
			httpPost.setEntity(new UrlEncodedFormEntity(params, Constant.ENCODING));	
		}
	}

	/**
	 * Subclasses override this to handle results per action; by default it only reports errors.
	 */
	protected void onRequestComplete(Result result) {
		checkRequestError(result);
	}

	/**
	 * Check if have any errors return from server, notify to the observer if
	 * have
	 * 
	 * @param result
	 * @return
	 */
	protected boolean checkRequestError(Result result) {
		boolean hasError = false;
		if (result.getError().isError()) {
			hasError = true;
			notifyObservers(Command.REQUEST_ERROR, result.getError());
		}
		return hasError;
	}

	/**
	 * Log in again with the cached credentials
	 */
	protected void silentLogin() {
		UserCache userCache = CacheFactory.getUserCache();
		String username = userCache.getUserData().getUsername();
		String password = userCache.loadEncryptedPassword();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.JSON_USERNAME, username));
		params.add(new BasicNameValuePair(Constant.JSON_PASSWORD, password));
		mSilentLogin = true;
		// A new HttpPost is passed directly, so mCurrentRequest still holds the original call.
		// mSilentLogin is set first so that onPostExecute treats the reply as the login result.
		doRequest(new HttpPost(LOGIN_URL), params);
	}

	/**
	 * Get json result
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void parseResult(Result result, String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		parseMetaData(result, jsonObject.optJSONObject(Constant.JSON_META_DATA));
		parseError(result, jsonObject.optJSONObject(Constant.JSON_ERROR));
		// Data is stored even when an error was parsed, so handlers can still read the reply body.
		result.setData(jsonObject);
	}

	/**
	 * Get metadata content
	 * 
	 * @param result
	 * @param meta
	 */
	private void parseMetaData(Result result, JSONObject meta) {
		if (meta != null) {
			String versionString = meta.optString(Constant.JSON_META_VERSION);
			// Integer.parseInt throws NumberFormatException when the version is missing (optString
			// gives "") or not numeric.
			int version = Integer.parseInt(versionString);
			result.getMetaData().setVersion(version);
		}
	}

	/**
	 * Get error code and error message
	 * 
	 * @param result
	 * @param errorObject
	 * @throws JSONException
	 */
	private void parseError(Result result, JSONObject errorObject)
			throws JSONException {
		if (errorObject != null) {
			// Both the code and the message keys are required inside the error object; a missing
			// one throws JSONException.
			result.getError().setErrorCode(
					errorObject.getString(Constant.JSON_ERROR));
			result.getError().setErrorMessage(
					errorObject.getString(Constant.JSON_ERROR_MESSAGE));
		}
	}

	protected UserEntity parseUserData(Result result) {
		JSONObject userObject = result.getData().optJSONObject(
				Constant.JSON_USER);
		UserEntity userEntity = UserEntity.fromJson(userObject);
		return userEntity;
	}
	
	private String getString(int resourceId) {
		return mContext.getString(resourceId);
	}

	public static class Result {
		/**
		 * RequestError if errors occury
		 */
		private RequestError mError = new RequestError();

		/**
		 * meta data of the result return
		 */
		private MetaData mMetaData = new MetaData();

		/**
		 * Json data return
		 */
		private JSONObject mData;

		/**
		 * @return the error
		 */
		public RequestError getError() {
			return mError;
		}

		/**
		 * @param error
		 *            the error to set
		 */
		public void setError(RequestError error) {
			this.mError = error;
		}

		/**
		 * @return the metaData
		 */
		public MetaData getMetaData() {
			return mMetaData;
		}

		/**
		 * @param metaData
		 *            the metaData to set
		 */
		public void setMetaData(MetaData metaData) {
			this.mMetaData = metaData;
		}

		/**
		 * @return the data
		 */
		public JSONObject getData() {
			return mData;
		}

		/**
		 * @param data
		 *            the data to set
		 */
		public void setData(JSONObject data) {
			this.mData = data;
		}
	}

	public static class RequestError {
		/**
		 * Error code (error if have)
		 */
		private String mErrorCode;

		/**
		 * User visible error message
		 */
		private String mErrorMessage;

		/**
		 * 
		 * @return
		 */
		public boolean isError() {
			// Any non-empty code counts as an error; a null or empty code means success.
			return !TextUtils.isEmpty(mErrorCode);
		}

		/**
		 * @return the errorCode
		 */
		public String getErrorCode() {
			return mErrorCode;
		}

		/**
		 * @param errorCode
		 *            the errorCode to set
		 */
		public void setErrorCode(String errorCode) {
			this.mErrorCode = errorCode;
		}

		/**
		 * @return the errorMessage
		 */
		public String getErrorMessage() {
			return mErrorMessage;
		}

		/**
		 * @param errorMessage
		 *            the errorMessage to set
		 */
		public void setErrorMessage(String errorMessage) {
			this.mErrorMessage = errorMessage;
		}
	}

	public static class MetaData {
		private int mVersion;

		/**
		 * @return the version
		 */
		public int getVersion() {
			return mVersion;
		}

		/**
		 * @param version
		 *            the version to set
		 */
		public void setVersion(int version) {
			this.mVersion = version;
		}

	}
}

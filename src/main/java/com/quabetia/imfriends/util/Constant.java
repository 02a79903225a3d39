/*
 * Collects shared constants: avatar file naming, activity request codes, intent extra keys,
 * network timeouts, image-loader options for avatars, JSON field names and server error codes.
 */
package com.quabetia.imfriends.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quabetia.imfriends.R;

public class Constant {

	public static final String AVATAR_PATH = "images/avatar/";
	public static final int AVATAR_SIZE = 256;
	public static final String CROPPED_AVATAR_NAME = "avatar_";
	public static final String TEMPORARY_AVATAR_NAME = "tmp_avatar_";
	
	/**
	 * Codes 0 to 8 differ from each other and from REQUEST_NO_CODE (-1), so a new code needs an
	 * unused value.
	 */
	public static final int REQUEST_NO_CODE = -1;
	public static final int REQUEST_LOGIN = 0;
	public static final int REQUEST_SIGNUP = 1;
	public static final int REQUEST_EDIT_PROFILE = 2;
	public static final int REQUEST_VIEW_PROFILE = 3;
	public static final int REQUEST_ADD_MESSAGE = 4;
	public static final int REQUEST_GET_IMAGE_FROM_CAMERA = 5;
	public static final int REQUEST_GET_IMAGE_FROM_GALLERY = 6;
	public static final int REQUEST_CROP_IMAGE = 7;
	public static final int REQUEST_SELECT_COUNTRY = 8;
	
	/**
	 * RESULT_SIGNUP has the same number as REQUEST_EDIT_PROFILE, so it must only be compared with
	 * result codes, never with request codes.
	 */
	public static final int RESULT_SIGNUP = 2;

	public static final String EXTRA_REQUEST_CODE = "request_code";
	public static final String EXTRA_USER = "user";
	public static final String EXTRA_COUNTRY = "country";

	/**
	 * Charset names are case-insensitive, so this matches the "UTF-8" that MD5 keeps separately.
	 */
	public static final String ENCODING = "utf-8";
	
	public static final int HTTP_CONNECTION_TIMEOUT = 10000;
	public static final int HTTP_READ_TIMEOUT = 30000;
	
	/**
	 * Avatars show a placeholder while loading and the default avatar when the URI is empty. They
	 * are cached both in memory and on disk, so a repeat display needs no new download.
	 */
	public static final DisplayImageOptions AVATAR_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common__default_image)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
	
	
	/**
	 * These keys are not final and can be reassigned at run time. UserRequest uses the user fields
	 * among them as POST parameter names.
	 */
	public static String JSON_META_DATA = "meta";
	public static String JSON_META_VERSION = "version";
	public static String JSON_ERROR = "error";
	public static String JSON_ERROR_MESSAGE = "error_message";
	public static String JSON_MESSAGES = "messages";
	public static String JSON_ID = "id";
	public static String JSON_MESSAGE = "message";
	public static String JSON_CREATED_DATE = "created_date";
	public static String JSON_USER_ID = "user_id";
	public static String JSON_USERNAME = "username";
	public static String JSON_PASSWORD = "password";
	public static String JSON_IM_ID = "im_id";
	public static String JSON_AGE = "age";
	public static String JSON_GENDER = "gender";
	public static String JSON_COUNTRY = "country";
	public static String JSON_AVATAR_URL = "avatar_url";
	public static String JSON_USER = "user";
	
	public static String ERROR_ERROR = "ERROR";
	public static String ERROR_LOGIN_REQUIRED = "LOGIN_REQUIRED";
	public static String ERROR_INCORRECT_USERNAME_OR_PASSWORD = "INCORRECT_USERNAME_OR_PASSWORD";
}

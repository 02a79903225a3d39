/*
 * Holds one message: its id, its text and its creation date. fromJson fills only the id and the
 * text, so the date stays null until setCreatedDate is called.
 */
package com.quabetia.imfriends.entity;

import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long mId;
	private String mMessage;
	private Date mCreatedDate;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public Date getCreatedDate() {
		return mCreatedDate;
	}

	public void setCreatedDate(Date createdDate) {
		mCreatedDate = createdDate;
	}

	/**
	 * With the value and hash both fixed at 0, BaseEntity.compareTo returns 0 for any two
	 * messages.
	 */
	@Override
	protected long getCompareValue() {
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

	public static MessageEntity fromJson(JSONObject messageObject) {
		MessageEntity result = new MessageEntity();
		try {
			// getLong and getString throw when a key is missing or has the wrong type. Any failure
			// logs the error and returns null instead of a partly filled entity, so
			// MessageDto.fromJson can receive a null message.
			result.setId(messageObject.getLong(Constant.JSON_ID));
			result.setMessage(messageObject.getString(Constant.JSON_MESSAGE));
		} catch (JSONException e) {
			Log.e("",e);
			result = null;
		}
		return result;
	}
}

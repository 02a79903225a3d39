package com.quabetia.imfriends.dto;

import com.quabetia.imfriends.entity.MessageEntity;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.Constant;

import org.json.JSONObject;

public class MessageDto extends BaseDto {
	private static final long serialVersionUID = 1L;

	private MessageEntity mMessage;
	private UserEntity mWriter;

	public MessageDto(MessageEntity message, UserEntity writer) {
		mMessage = message;
		mWriter = writer;
	}

	public MessageEntity getMessage() {
		return mMessage;
	}

	public void setMessage(MessageEntity message) {
		mMessage = message;
	}

	public UserEntity getWriter() {
		return mWriter;
	}

	public void setWriter(UserEntity writer) {
		mWriter = writer;
	}

	/**
	 * With value and hash both 0, compareTo always returns 0, so all instances sort as equal.
	 */
	@Override
	protected long getCompareValue() {
		return 0;
	}
	

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Never equal, not even to itself.
	 */
	@Override
	public boolean equals(Object obj) {
		return false;
	}

	/**
	 * Reads message and writer from the same JSON object, the writer's id from its user id; either
	 * part may be null if its fields are missing.
	 */
	public static MessageDto fromJson(JSONObject messageObject) {
		MessageEntity message = MessageEntity.fromJson(messageObject);
		UserEntity user = UserEntity.fromJson(messageObject);
		if (user != null) {
			user.setId(messageObject.optLong(Constant.JSON_USER_ID));
		}
				
		return new MessageDto(message, user);
	}
}

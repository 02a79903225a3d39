/*
 * Sends the chat-message calls through BaseRequest, which runs them asynchronously, retries once
 * after a silent login, and then calls onRequestComplete. Each public method stores its action in
 * mAction before issuing the request. The completion handler reads mAction to choose how to report
 * the result. Because of this, starting a second call before the first returns makes the earlier
 * result be handled as the later action.
 */
package com.quabetia.imfriends.request;

import android.content.Context;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.dto.MessageDto;
import com.quabetia.imfriends.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRequest extends BaseRequest {

	public static final String GET_NEWEST_MESSAGE_URL = getServer() +
			"messages/getMessages";
	public static final String GET_OLDER_MESSAGE_URL = getServer() +
			"messages/getOlderMessages/";
	public static final String POST_MESSAGE_URL = getServer() +
			"messages/addMessage";
	public static final int ACTION_GET_NEWEST_MESSAGE = 0;
	public static final int ACTION_GET_OLDER_MESSAGE = 1;
	public static final int ACTION_POST_MESSAGE = 2;

	private int mAction;

	public MessageRequest(Context context, HttpClient client) {
		super(context, client);
	}

	public void getNewestMessage() {
		mAction = ACTION_GET_NEWEST_MESSAGE;
		get(GET_NEWEST_MESSAGE_URL);
	}

	/**
	 * The oldest message's id is appended to the path; for id 42 the GET goes to
	 * getOlderMessages/42.
	 */
	public void getOlderMessage(MessageDto oldestMessage) {
		mAction = ACTION_GET_OLDER_MESSAGE;
		get(GET_OLDER_MESSAGE_URL + oldestMessage.getMessage().getId());
	}

	/**
	 * No file is passed, so BaseRequest sends the single message field as a URL-encoded form.
	 */
	public void postMessage(String messageText) {
		mAction = ACTION_POST_MESSAGE;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.JSON_MESSAGE, messageText));
		post(POST_MESSAGE_URL, params);
	}

	@Override
	protected void onRequestComplete(Result result) {
		// checkRequestError already notifies REQUEST_ERROR on failure, so only successful results
		// reach the switch.
		if (!checkRequestError(result)) {
			switch (mAction) {
			case ACTION_GET_NEWEST_MESSAGE:
			case ACTION_GET_OLDER_MESSAGE:
				parseMessages(result);
				break;
			case ACTION_POST_MESSAGE:
				notifyObservers(Command.ADD_MESSAGE_COMPLETE);
				break;

			default:
				break;
			}
		}

	}

	private void parseMessages(Result result) {
		ArrayList<MessageDto> messageList = new ArrayList<MessageDto>();
		JSONArray messagesArray = result.getData().optJSONArray(
				Constant.JSON_MESSAGES);
		// A missing messages array, or entries that MessageDto.fromJson rejects, still leads to a
		// notification, possibly with an empty list.
		if (messagesArray != null) {
			int len = messagesArray.length();
			
			for (int i = 0 ; i < len; i++ ) {
				JSONObject messageObject = messagesArray.optJSONObject(i);
				MessageDto messageDto = MessageDto.fromJson(messageObject);
				if (messageDto != null) {
					messageList.add(messageDto);
				}
			}
		}
		// Only a newest-messages fetch clears the cache first, so observers replace their list.
		// Older-message results are added to what is already held.
		if (ACTION_GET_NEWEST_MESSAGE == mAction) {
			notifyObservers(Command.CLEAR_MESSAGE_CACHE);
		}
		notifyObservers(Command.RECEIVED_NEW_MESSAGES, messageList);
	}

}

/*
 * Gives screens access to messages. Reads come from the message cache, while fetching the newest
 * messages, fetching older messages and posting are handed to the message request. None of these
 * request calls returns a result here; cache events reach observers through the relay in
 * DataController.
 */
package com.quabetia.imfriends.controller;

import android.content.Context;

import com.quabetia.imfriends.cache.CacheFactory;
import com.quabetia.imfriends.cache.MessageCache;
import com.quabetia.imfriends.dto.MessageDto;
import com.quabetia.imfriends.request.MessageRequest;
import com.quabetia.imfriends.request.RequestFactory;

import java.util.ArrayList;

public class MessageController extends DataController {

	private MessageRequest mMessageRequest;
	private MessageCache mMessageCache;

	public MessageController(Context context) {
		super(context);
		
		mMessageCache = CacheFactory.getMessageCache();
		mMessageRequest = RequestFactory.getMessageRequest();
	}

	public ArrayList<MessageDto> getAllMessages() {
		// Returns a new list, so callers can add or remove items without changing the cache's own
		// collection.
		return new ArrayList<MessageDto>(
				mMessageCache.getMessages());
	}

	public void updateNewestMessage() {
		mMessageRequest.getNewestMessage();
	}

	public void loadOlderMessage(MessageDto lastMessage) {
		mMessageRequest.getOlderMessage(lastMessage);
	}

	public void postMessage(String message) {
		mMessageRequest.postMessage(message);
	}
}

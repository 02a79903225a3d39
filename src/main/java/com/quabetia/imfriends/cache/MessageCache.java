/*
 * Keeps received messages in memory, appending each new batch from the message request and
 * emptying the list on a clear command.
 */
package com.quabetia.imfriends.cache;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.dto.MessageDto;
import com.quabetia.imfriends.util.Observable;

import java.util.ArrayList;

public class MessageCache extends BaseCache {

	private ArrayList<MessageDto>		mMessages;

	public MessageCache() {
		mMessages = new ArrayList<MessageDto>();
	}

	/**
	 * Returns the live list rather than a copy, so callers see later appends and clears.
	 */
	public ArrayList<MessageDto> getMessages() {
		return mMessages;
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		switch (event.getCommand()) {
			case CLEAR_MESSAGE_CACHE:
				clear();
				break;

			case RECEIVED_NEW_MESSAGES:
				@SuppressWarnings("unchecked")
				ArrayList<MessageDto> newMessages = (ArrayList<MessageDto>) event.getData();
				// Appends rather than replaces, so a message delivered twice is stored twice;
				// UPDATE_MESSAGE_LIST goes out before super.update forwards the original event.
				mMessages.addAll(newMessages);
				notifyObservers(Command.UPDATE_MESSAGE_LIST);
				break;

			default:
				break;
		}

		super.update(observable, event);
	}

	@Override
	public void clear() {
		mMessages.clear();
	}

}

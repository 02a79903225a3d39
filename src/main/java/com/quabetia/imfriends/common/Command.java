/*
 * Kinds of events passed inside a SotatekEvent between requests, caches and their observers.
 */
package com.quabetia.imfriends.common;

public enum Command {
	UPDATE_MESSAGE_LIST,

	UPDATE_CACHE,

	CLEAR_MESSAGE_CACHE,

	REQUEST_ERROR,

	RECEIVED_NEW_MESSAGES,

	RECEIVED_USER_DATA,

	ADD_MESSAGE_COMPLETE,
	
	OPEN_IM
}

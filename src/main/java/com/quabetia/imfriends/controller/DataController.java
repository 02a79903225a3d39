/*
 * Base for controllers that relay events. It observes a source, which ControllerFactory sets to a
 * cache, and re-broadcasts each received SotatekEvent unchanged to its own observers through
 * mNotifier.
 */
package com.quabetia.imfriends.controller;

import android.content.Context;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Observer;

abstract class DataController implements Observer {
	protected Observable mNotifier = new Observable();
	protected Context mContext;

	public DataController(Context context) {
		mContext = context;
	}

	public Observable getNotifier() {
		return mNotifier;
	}

	/**
	 * Lets subclasses raise their own events by wrapping a command and its data in a new
	 * SotatekEvent before broadcasting it.
	 */
	public void notifyObservers(Command command, Object data) {
		SotatekEvent event = new SotatekEvent(command, data);
		mNotifier.notifyObservers(event);
	}

	public void notifyObservers(SotatekEvent event) {
		mNotifier.notifyObservers(event);
	}

	public void addObserver(Observer observer) {
		mNotifier.addObserver(observer);
	}

	public void deleteObserver(Observer observer) {
		mNotifier.deleteObserver(observer);
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		notifyObservers(event);
	}
}

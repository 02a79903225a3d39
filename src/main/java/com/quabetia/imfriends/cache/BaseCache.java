/*
 * Base for caches that both listen to events and rebroadcast them. Each cache owns its own
 * Observable. Subclasses react to an incoming SotatekEvent in update and then call super.update,
 * which re-sends the same event to the cache's own observers after any events the subclass raised
 * itself.
 */
package com.quabetia.imfriends.cache;

import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Observer;

public abstract class BaseCache implements Observer {

	protected Observable mNotifier;

	public BaseCache() {
		mNotifier = new Observable();
	}

	public void notifyObservers(Command command, Object data) {
		SotatekEvent sotatekEvent = new SotatekEvent(command, data);
		mNotifier.notifyObservers(sotatekEvent);
	}

	public void notifyObservers(Command command) {
		SotatekEvent sotatekEvent = new SotatekEvent(command);
		mNotifier.notifyObservers(sotatekEvent);
	}

	public void notifyObservers(SotatekEvent sotatekEvent) {
		mNotifier.notifyObservers(sotatekEvent);
	}

	public void addObserver(Observer observer) {
		mNotifier.addObserver(observer);
	}

	/**
	 * Forwards every received event unchanged, so observers of a cache also see what its requests
	 * report.
	 */
	@Override
	public void update(Observable observable, SotatekEvent event) {
		notifyObservers(event);
	}

	public abstract void clear();

}

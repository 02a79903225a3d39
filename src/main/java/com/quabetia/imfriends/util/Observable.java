/*
 * Keeps a list of observers and calls each one's update with itself and the event, in the order
 * they were added. Adding ignores null and duplicates.
 */
package com.quabetia.imfriends.util;

import com.quabetia.imfriends.common.SotatekEvent;

import java.util.ArrayList;

public class Observable {
	
    protected ArrayList<Observer> _observers = new ArrayList<Observer>();

    public Observable() {
    }

    public void addObserver(Observer observer) {
        synchronized (_observers) {
            if (observer != null && !_observers.contains(observer)) {
                _observers.add(observer);
            }
        }
    }

    public int countObservers() {
        return _observers.size();
    }

    public void deleteObserver(Observer observer) {
        synchronized (_observers) {
            _observers.remove(observer);
        }
    }

    public void deleteObservers() {
        synchronized (_observers) {
            _observers.clear();
        }
    }

    /**
     * The lock is held while observers run, so update must not add or remove observers, because
     * the list would change mid-iteration and the loop would throw
     * ConcurrentModificationException.
     */
    public void notifyObservers(SotatekEvent e) {
        synchronized (_observers) {
            for (Observer observer : _observers) {
                observer.update(this, e);
            }
        }
    }
}

package com.quabetia.imfriends.util;

import com.quabetia.imfriends.common.SotatekEvent;

import java.util.ArrayList;

/**
 * Observers are held in insertion order with no duplicates or nulls.
 */
public class Observable {
	
    protected ArrayList<Observer> _observables = new ArrayList<Observer>();

    public Observable() {
    }

    public void addObserver(Observer observer) {
        synchronized (_observables) {
            if (observer != null && !_observables.contains(observer)) {
                _observables.add(observer);
            }
        }
    }

    /**
     * Read without the lock.
     */
    public int countObservers() {
        return _observables.size();
    }

    public void deleteObserver(Observer observer) {
        synchronized (_observables) {
            _observables.remove(observer);
        }
    }

    public void deleteObservers() {
        synchronized (_observables) {
            _observables.clear();
        }
    }

    /**
     * Iterates under the lock, so an observer that adds or removes observers in update() hits a
     * ConcurrentModificationException.
     */
    public void notifyObservers(SotatekEvent e) {
        synchronized (_observables) {
            for (Observer observable : _observables) {
                observable.update(this, e);
            }
        }
    }
}

/*
 * Minimal observer hub: addObserver registers each non-null observer only once, and
 * notifyObservers passes itself and arg to every registered observer.
 */
package com.fennorix.CIL.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者: 每次通知都送达所有观察者
 */
public class Observable {
	private final List<Observer> observers = new ArrayList<Observer>();

	public void addObserver(Observer o) {
		if (o != null && !observers.contains(o)) {
			observers.add(o);
		}
	}

	public void notifyObservers(Object arg) {
		// Iterating over a copy lets an observer register others during the callback without
		// breaking this loop.
		for (Observer o : observers.toArray(new Observer[observers.size()])) {
			o.update(this, arg);
		}
	}
}

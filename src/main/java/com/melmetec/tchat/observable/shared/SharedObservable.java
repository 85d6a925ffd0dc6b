/*
 * Holds one process-wide Observable created eagerly. Both notify methods mark it changed and
 * notify all observers with no argument, so they behave identically.
 */
package com.melmetec.tchat.observable.shared;

import java.util.Observable;

/**
 * 全局单例 Observable
 */
public class SharedObservable extends Observable {
   
	private static final SharedObservable instance = new SharedObservable();

    private SharedObservable() {
        super();
    }

    public static SharedObservable getInstance() {
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void notifyRefresh() {
        setChanged();
        notifyObservers();
    }
}

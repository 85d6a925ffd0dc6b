/*
 * Exposes Observable's protected changed flag to callers. Its notify methods mark the object
 * changed first, so observers are told with or without a payload.
 */
package com.melmetec.tchat.observable;

import java.util.Observable;

/**
 * 可手动设置变更状态的Observable
 */
public class NetworkObservable extends Observable {

    public void markChanged() {
        setChanged();
    }

    public void clearChange() {
        clearChanged();
    }

    public void notifyWithData(Object object) {
        setChanged();
        notifyObservers(object);

    }

    public void notifyListeners() {
        notifyWithData(null);
    }

}

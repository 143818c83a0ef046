package com.norrano.laucher.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An app-wide event bus: what is sent reaches every current subscriber of toObservable().
 */
public class RxBus {
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void sendMessage(Object event) {
        BUS.onNext(event);
    }

    public static Observable<Object> toObservable() {
        return BUS;
    }
}

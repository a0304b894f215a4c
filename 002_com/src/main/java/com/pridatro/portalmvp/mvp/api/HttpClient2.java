package com.pridatro.portalmvp.mvp.api;

import com.pridatro.portalmvp.common.SchedulerTransformers;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Runs a service call on the IO thread and delivers it to the subscriber on the main thread.
 */
public class HttpClient2 {

    private static HttpClient2 instance;

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public <T> Subscription execute(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.compose(SchedulerTransformers.<T>ioTransformer()).subscribe(subscriber);
    }

    public <T> Subscription subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return execute(observable, subscriber);
    }
}

package com.pridatro.portalmvp.mvp.api;

import com.pridatro.portalmvp.util.Logger;

import rx.Subscriber;

/**
 * Base subscriber of the portal requests; the models override onNext and onError and call
 * these for the common part (logging).
 */
public class ResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("ResultSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
    }
}

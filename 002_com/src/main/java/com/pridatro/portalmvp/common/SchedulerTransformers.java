/*
 * Supplies RxJava 1 transformers for Observable.compose. Each one makes the source do its work on
 * an RxJava scheduler (the IO pool, a fresh thread, or the computation pool) and delivers
 * emissions on the Android main thread. Every call builds a new stateless transformer object.
 */
package com.pridatro.portalmvp.common;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装线程切换
 */

public class SchedulerTransformers {

    /**
     * 提供在IO线程发布; 在Android的主线程中观察
     */
    public static <T> Observable.Transformer<T, T> ioTransformer(){
        return new Observable.Transformer<T, T>(){
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the source runs wherever it sits in the chain; observeOn
                // moves only the downstream callbacks to the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 提供在新线程中发布; 在Android的主线程中观察
     */
    public static <T> Observable.Transformer<T, T> newThreadTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 提供在计算线程中发布; 在Android的主线程中观察
     */
    public static <T> Observable.Transformer<T, T> computationTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

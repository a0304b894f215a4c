package com.core.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for Observables: the work upstream runs on a background scheduler, the results
 * arrive on the main thread.
 */
public class RxSchedulerHelper {

	/**
	 * Subscribes on the I/O scheduler (network, files) and observes on the main thread.
	 */
	public static <T> ObservableTransformer<T, T> io2main() {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply(Observable<T> upstream) {
				return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
			}
		};
	}

	/**
	 * Subscribes on the computation scheduler (CPU work) and observes on the main thread.
	 */
	public static <T> ObservableTransformer<T, T> computation2main() {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply(Observable<T> upstream) {
				return upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
			}
		};
	}
}

package com.pridatro.portalmvp.mvp.callback;

/**
 * 自定义callBack
 */
public interface FlaggedCallback<T> {
    void onSuccess(T result, String message, boolean flag);

    void onError(Throwable error, String message, boolean flag);

    interface FlaggedSubCallback extends FlaggedCallback {
    }
}

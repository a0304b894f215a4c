package com.pridatro.portalmvp.mvp.callback;

public interface ProgressCallback<T> {
    void onSuccess(T result, int first, int second, boolean flag, int extra);

    void onError(Throwable error, int first, int second, boolean flag, int extra);

    interface ProgressSubCallback extends ProgressCallback {
    }
}

/*
 * Callback variant whose success and error calls also carry a message and a boolean flag.
 * FlaggedSubCallback casts the result to GetVodPlayUrlResult and forwards it with both values.
 */
package com.pridatro.portalmvp.mvp.callback;

import com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult;

/**
 * 自定义callBack
 */
public interface FlaggedCallback<T> {
    void onSuccess(T result, String message, boolean flag);

    void onError(Throwable error, String message, boolean flag);

    interface FlaggedSubCallback extends FlaggedCallback {
        void onVodPlayUrlResult(GetVodPlayUrlResult result, String message, boolean flag);

        default void onSuccess(Object result, String message, boolean flag) {
            onVodPlayUrlResult((GetVodPlayUrlResult) result, message, flag);
        }
    }
}

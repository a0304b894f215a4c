/*
 * Callback variant that passes three ints and a boolean alongside the result or error.
 * ProgressSubCallback casts the result to GetShelveDataResult and forwards it with the same extra
 * values unchanged.
 */
package com.pridatro.portalmvp.mvp.callback;

import com.pridatro.portalmvp.mvp.beanResult.GetShelveDataResult;

public interface ProgressCallback<T> {
    void onSuccess(T result, int first, int second, boolean flag, int extra);

    void onError(Throwable error, int first, int second, boolean flag, int extra);

    interface ProgressSubCallback extends ProgressCallback {
        void onShelveDataResult(GetShelveDataResult result, int first, int second, boolean flag, int extra);

        default void onSuccess(Object result, int first, int second, boolean flag, int extra) {
            onShelveDataResult((GetShelveDataResult) result, first, second, flag, extra);
        }
    }
}

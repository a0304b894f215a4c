/*
 * Contract for reporting an ActiveBean in a plain form and an Async form. It also declares a
 * timeout getter and hooks that take an ActiveResult or an error string.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.ActiveBean;
import com.pridatro.portalmvp.mvp.beanResult.ActiveResult;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface ActiveModel {
    long getTimeout();

    void reportActive(ActiveBean activeBean, Callback callback);

    void reportActiveAsync(ActiveBean activeBean, Callback callback);

    public void onActiveResult(ActiveResult result);

    public void onActiveError(String error);
}

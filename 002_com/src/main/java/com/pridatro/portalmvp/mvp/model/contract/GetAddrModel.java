/*
 * Contract for fetching an address from a GetAddrBean. It declares a retrying variant, a cancel
 * call and a timeout getter.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetAddrBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface GetAddrModel {

    void requestAddr(GetAddrBean bean,Callback callback);

    void cancel();

    long getTimeout();

    void requestAddrWithRetry(GetAddrBean bean, Callback callback);
}

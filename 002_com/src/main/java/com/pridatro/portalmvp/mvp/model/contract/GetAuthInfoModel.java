/*
 * Contract for requesting auth information with a GetAuthInfoBean, answered through a Callback,
 * plus a timeout getter.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetAuthInfoBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface GetAuthInfoModel {

    void requestAuthInfo(GetAuthInfoBean serviceId, Callback callback);

    public long getTimeout();
}

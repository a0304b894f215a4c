/*
 * Contract for requesting SLB info through a Callback, tagged with where the request came from,
 * plus timeout and cache-expiry queries.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetSlbInfoBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface IGetSlbInfoModel {

    void requestSlbInfo(GetSlbInfoBean getSlbInfoBean, Callback callback, String requestFrom);

    long getTimeout();

    long getCacheExpiry();

}

/*
 * Contract for a paged shelve-data request that takes a first index, a page size, a softLoad flag
 * and a requestFrom code and reports to a ProgressCallback. It also exposes timeout, cache expiry
 * and retry interval.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetShelveDataBean;
import com.pridatro.portalmvp.mvp.callback.ProgressCallback;

public interface GetShelveDataModel {

    void requestShelveData(GetShelveDataBean getShelveDataBean, ProgressCallback callback, int firstIndex, int pageSize,boolean softLoad,int requestFrom);

    public long getTimeout();

    public long getCacheExpiry();

    public long getRetryInterval();

}

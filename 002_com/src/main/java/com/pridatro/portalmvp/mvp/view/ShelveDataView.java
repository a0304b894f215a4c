/*
 * Receives shelve data or an error message, each with the offset, limit, isRefresh flag and tid it
 * applies to.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetShelveDataResult;

public interface ShelveDataView {
    void onShelveData(GetShelveDataResult result, int offset, int limit, boolean isRefresh,int tid);
    void onShelveError(String msg, int offset, int limit, boolean isRefresh,int tid);
}

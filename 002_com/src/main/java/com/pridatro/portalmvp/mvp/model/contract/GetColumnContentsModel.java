/*
 * Contract for requesting column contents from a GetColumnContentsBean, with a softLoad flag and a
 * timeout getter.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetColumnContentsBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface GetColumnContentsModel {

    void requestColumnContents(GetColumnContentsBean getColumnContentsBean,Callback callback,boolean softLoad);

    long getTimeout();
}

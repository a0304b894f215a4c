/*
 * Contract for sending one ApkReportBean, with the outcome passed to a Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.ApkReportBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface ApkReportModel {

    void reportApk(ApkReportBean bean, Callback callback);
}

/*
 * Contract for sending one AuthReportBean, with the outcome passed to a Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.AuthReportBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface AuthReportModel {

    void reportAuth(AuthReportBean bean, Callback callback);

}

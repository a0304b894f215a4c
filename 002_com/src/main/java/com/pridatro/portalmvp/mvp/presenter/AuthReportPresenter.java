/*
 * Forwards an AuthReportBean to an AuthReportModelImpl, with this presenter as the result
 * callback, and relays the outcome to the ApkReportView. onReportResult logs a result only when it
 * is non-null, but passes it on to the view either way, so the view must handle null. onError2
 * hands the throwable straight to the view's onFailure.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.mvp.bean.AuthReportBean;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.model.AuthReportModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.AuthReportModel;
import com.pridatro.portalmvp.mvp.view.ApkReportView;
import com.pridatro.portalmvp.util.Logger;

public class AuthReportPresenter extends ViewHolder<ApkReportView> implements Callback.ResultCallback {
    private AuthReportModel model;
    public AuthReportPresenter(ApkReportView view) {
        super(view);
        model = new AuthReportModelImpl();
    }
    public void reportAuth(AuthReportBean authReportBean){
        model.reportAuth(authReportBean,this);
    }
    @Override
    public void onReportResult(ApkReportResult apkReportResult) {
        if (null != apkReportResult)
            Logger.debug("AuthReportPresenter", "AuthReportResult=" + apkReportResult.toString());
        view.onReportResult(apkReportResult);
    }

    @Override
    public void onError2(Throwable e) {
    view.onFailure(e);
    }

}

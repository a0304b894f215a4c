/*
 * Passes a url and four more strings to the model's reportStrings with itself as the callback, and
 * logs the string it receives on success. A null or empty url returns before the model is called,
 * and onError2 drops failures.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.RequestEpg4bModel;
import com.pridatro.portalmvp.mvp.model.contract.StringReportModel;
import com.pridatro.portalmvp.util.Logger;

public class RequestEpg4bPresenter implements Callback.ListCallback {

    private StringReportModel model;

    public RequestEpg4bPresenter() {
        model = new RequestEpg4bModel();
    }

    @Override
    public void onError2(Throwable ex) {

    }

    @Override
    public void onSuccess(Object data) {
        // A null reply passes this cast and is then skipped by the null check in logResult.
        String result= (String) data;
        logResult(result);
    }

    public void logResult(String result) {
        //调用日志
        if (result != null) {
            Logger.info("RequestEpg4bPresenter", "result=" + result.toString());
        }
    }

    public void requestEpg(String url, String params, String param3, String param4, String param5) {
        if(TextUtils.isEmpty(url)) return;
        model.reportStrings(url,params,param3,param4,param5,this);
    }

}

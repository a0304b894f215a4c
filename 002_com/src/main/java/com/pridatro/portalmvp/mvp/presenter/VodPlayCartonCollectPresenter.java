/*
 * Passes a VodApkCartonCollectBean to the model's reportCarton with itself as the callback. A
 * successful reply is cast to DataCollectResult and handed to onCollectResult, which does nothing
 * here, and onError2 drops failures.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.mvp.bean.VodApkCartonCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.VodPlayCartonCollectModel;

public class VodPlayCartonCollectPresenter implements Callback.CodeCallback{

    private String TAG = "VodPlayCartonCollectPresenter";
    private VodPlayCartonCollectModel model;

    public VodPlayCartonCollectPresenter() {
        model = new VodPlayCartonCollectModel();
    }

    public void requestCartonCollect(VodApkCartonCollectBean bean) {
        model.reportCarton(bean,this);
    }

    @Override
    public void onError2(Throwable ex) {

    }

    @Override
    public void onSuccess(Object data) {
        // A reply of any other type throws ClassCastException here.
        DataCollectResult result= (DataCollectResult) data;
        onCollectResult(result);
    }

    public void onCollectResult(DataCollectResult dataCollectResult) {

    }
}

/*
 * Passes a VodApkPlayStartCollectBean to the model's reportPlayStart with itself as the callback,
 * and logs the DataCollectResult it gets back at info level. A null result is not logged, and
 * onError2 drops failures without logging them.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.mvp.bean.VodApkPlayStartCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.VodPlayStartCollectModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.VodPlayStartCollectModel;
import com.pridatro.portalmvp.util.Logger;

public class VodPlayStartCollectPresenter implements Callback.CodeCallback {

    private String TAG = "VodPlayStartCollectPresenter";
    private VodPlayStartCollectModel model;

    public VodPlayStartCollectPresenter() {
        model = new VodPlayStartCollectModelImpl();
    }

    @Override
    public void onError2(Throwable ex) {

    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects the model to deliver a DataCollectResult. A null reply passes the cast
        // and is skipped by the null check in logCollectResult.
        DataCollectResult dataCollectResult= (DataCollectResult) data;
        logCollectResult(dataCollectResult);
    }

    public void logCollectResult(DataCollectResult dataCollectResult) {
        //调用日志
        if (dataCollectResult != null) {
            Logger.info(TAG, "DataCollectResult=" + dataCollectResult.toString());
        }
    }

    public void requestStartCollect(VodApkPlayStartCollectBean play) {
        model.reportPlayStart(play,this);
    }

}

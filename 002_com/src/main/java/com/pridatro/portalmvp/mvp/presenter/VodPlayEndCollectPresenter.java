/*
 * Passes a VodApkPlayEndCollectBean to the model's reportPlayEnd with itself as the callback. A
 * successful reply is cast to DataCollectResult and given to onCollectResult, which is empty, and
 * onError2 drops failures.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.mvp.bean.VodApkPlayEndCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.VodPlayEndCollectModelImpl;
import com.pridatro.portalmvp.mvp.model.contract.VodPlayEndCollectModel;

public class VodPlayEndCollectPresenter implements Callback.CodeCallback{

    private String TAG = "VodPlayerEndCollectPresenter";
    private VodPlayEndCollectModel model;

    public VodPlayEndCollectPresenter() {
        model = new VodPlayEndCollectModelImpl();
    }

    @Override
    public void onError2(Throwable ex) {

    }

    @Override
    public void onSuccess(Object data) {
        DataCollectResult result= (DataCollectResult) data;
        onCollectResult(result);
    }

    /**
     * Public and empty, so a subclass can override it to act on the result.
     */
    public void onCollectResult(DataCollectResult result) {

    }

    public void requestEndCollect(VodApkPlayEndCollectBean playEnd) {
        model.reportPlayEnd(playEnd,this);
    }

}

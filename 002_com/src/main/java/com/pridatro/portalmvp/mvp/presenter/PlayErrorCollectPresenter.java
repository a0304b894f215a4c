/*
 * Uploads one play-error report per call through PlayErrorCollectModel and passes the outcome to
 * the DataCollectView that created it. Success results go to onDataCollected and failures to
 * onCollectFailure.
 */
package com.pridatro.portalmvp.mvp.presenter;

import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.model.PlayErrorCollectModel;
import com.pridatro.portalmvp.mvp.model.contract.IPlayErrorCollectModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.Logger;

/**
 * 播放错误数据上报P
 */

public class PlayErrorCollectPresenter extends ViewHolder<DataCollectView> implements Callback.CodeCallback {
    private String logTag = "PlayErrorCollectPresenter";
    private IPlayErrorCollectModel collectModel;

    /**
     * 构造
     *
     * @param view
     */
    public PlayErrorCollectPresenter(DataCollectView view) {
        super(view);
        collectModel = new PlayErrorCollectModel();
    }

    /**
     * 发送错误码，统计播放错误信息
     *
     * @param bean PlayErrorCollectBean
     */
    public void collectPlayError(PlayErrorCollectBean bean) {
        // Each call starts a separate report, with this presenter as the model's callback.
        collectModel.reportPlayError(bean, this);
    }

    /**
     * 数据收集成功
     *
     * @param bean 数据收集回调类
     */
    @Override
    public void onDataCollected(DataCollectResult bean) {
        // A null result is not logged but is still forwarded to the view.
        if (null != bean) {
            Logger.info(logTag, "DataCollectResult=" + bean.toString());
        }
        view.onDataCollected(bean);
    }

    /**
     * 上报失败，会调用该方法，额外的错误处理在此添加
     *
     * @param throwable 错误信息
     */
    @Override
    public void onError2(Throwable throwable) {
        view.onCollectFailure(throwable);
    }
}

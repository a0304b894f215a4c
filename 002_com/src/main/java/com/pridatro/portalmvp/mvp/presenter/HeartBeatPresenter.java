/*
 * Sends a delayed heartbeat through HeartBeatModel when a user token and user name are present,
 * and reacts to the answer. sendHeartBeat posts one Runnable on a Handler that fires after
 * beatIntervalMs. Each call schedules exactly one send, so a repeat needs another call. A result
 * carrying a user token is handed back to the model. Four specific ResultException codes cancel
 * several named subscriptions and show the error on the view.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.bean.HeartBeatBean;
import com.pridatro.portalmvp.mvp.beanResult.HeartBeatResult;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.HeartBeatModel;
import com.pridatro.portalmvp.mvp.model.contract.IHeartBeatModel;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.view.ErrorMessageView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DeviceUtils;
import com.pridatro.portalmvp.util.Logger;

/**
 * 心跳请求presenter
 */

public class HeartBeatPresenter extends ViewHolder<ErrorMessageView> implements Callback.UpdateCallback {
    private String logTag = "HeartBeatPresenter";
    private String sourceTag = "3a";
    private String addrPath = "/getAddr";
    /**
     * 心跳上报失败计数，默认0
     */
    private int failCount = 0;

    /**
     * 请求心跳包时间
     */
    private long lastBeatTime;

    private Handler handler;
    /**
     * 间隔时间毫秒数，单位毫秒
     */
    private long beatIntervalMs;
    private IHeartBeatModel heartBeatModel;

    /**
     * 构造
     *
     * @param view
     */
    public HeartBeatPresenter(ErrorMessageView view) {
        super(view);
        lastBeatTime = System.currentTimeMillis();
        // new Handler() binds to the Looper of the constructing thread, so the presenter must be
        // built on a thread that has one, and the heartbeat runs on that thread.
        handler = new Handler();
        // 3600000 ms, one hour between sendHeartBeat and the actual request.
        beatIntervalMs = 3600000L;
        heartBeatModel = new HeartBeatModel();
    }

    /**
     * 发送心跳包
     */
    public void sendHeartBeat() {
        String token = SessionState.getUserToken();
        String userId = SessionState.getUserName();
        // If either value is empty, nothing is scheduled. The user name is passed as the mac
        // argument.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            lastBeatTime = System.currentTimeMillis();
            scheduleHeartBeat(token, userId, this);
        }
    }

    @Override
    public void onHeartBeatResult(HeartBeatResult heartBeatResult) {
        // Only results with a non-empty user token reach the model; all others are dropped
        // silently.
        if (heartBeatResult != null && heartBeatResult.getData() != null && !TextUtils.isEmpty(heartBeatResult.getData().getUserToken())) {
            heartBeatModel.onHeartBeatResult(heartBeatResult);
        }
    }

    @Override
    public void onError2(Throwable e) {
        Logger.info(logTag, "心跳error");
        if(e instanceof ResultException ){
            String errCode = ((ResultException) e).getReturnCode();
            Logger.info(logTag,"errCode="+errCode);
            // Only these four codes stop further work. liveFlagD is set, six subscriptions are
            // cancelled by key, and then the view shows the code. Any other error is only logged.
            if(errCode.equals("aaa100028")||errCode.equals("aaa100029")||errCode.equals("aaa100030")||errCode.equals("aaa100027")){
                Logger.info(logTag,"onError不再请求portal");
                SessionState.liveFlagD = true;
                SubscriptionManager.getInstance().unsubscribe2("heart_beat");
                SubscriptionManager.getInstance().unsubscribe2("get_column_contents");
                SubscriptionManager.getInstance().unsubscribe2("get_shelve_data_once");
                SubscriptionManager.getInstance().unsubscribe2("get_sub_shelve_repeat");
                SubscriptionManager.getInstance().unsubscribe2("get_shelve_once");
                SubscriptionManager.getInstance().unsubscribe2("get_shelve_repeat");
                view.showError(errCode);
            }
        }

    }


    /**
     * 根据设置的间隔时间发送心跳包
     *
     * @param token
     * @param mac
     * @param callback
     */
    public void scheduleHeartBeat(final String token, final String mac, final Callback callback) {
        // Runs once after the delay. The device id and package name are read when it fires, not
        // when it is scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                heartBeatModel.sendHeartBeat(new HeartBeatBean(token, mac, DeviceUtils.getDeviceId(), AppUtils.getCurrentPackageName()), callback);
            }
        }, beatIntervalMs);
    }
}

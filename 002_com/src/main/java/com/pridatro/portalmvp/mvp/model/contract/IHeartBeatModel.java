/*
 * Contract for sending a heartbeat whose outcome goes to a Callback, plus a hook that receives the
 * HeartBeatResult.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.HeartBeatBean;
import com.pridatro.portalmvp.mvp.beanResult.HeartBeatResult;
import com.pridatro.portalmvp.mvp.callback.Callback;


public interface IHeartBeatModel {
     public void sendHeartBeat(HeartBeatBean heartBeatData, Callback callback);
     public void onHeartBeatResult(HeartBeatResult result);
}

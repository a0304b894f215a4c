/*
 * Contract for sending one VodApkCartonCollectBean report, with the outcome passed to a Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.VodApkCartonCollectBean;
import com.pridatro.portalmvp.mvp.callback.Callback;


public interface VodApkCartonCollectModel {
    void reportCarton(VodApkCartonCollectBean cartonCollectBean, Callback callback);
}

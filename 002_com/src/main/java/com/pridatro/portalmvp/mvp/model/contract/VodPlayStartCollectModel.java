/*
 * Contract for sending one VodApkPlayStartCollectBean report, with the outcome passed to a
 * Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.VodApkPlayStartCollectBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface VodPlayStartCollectModel {
    void reportPlayStart(VodApkPlayStartCollectBean vodApkPlayStartCollectBean,Callback callback);
}

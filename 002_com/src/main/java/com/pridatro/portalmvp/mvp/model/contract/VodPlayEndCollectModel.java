/*
 * Contract for sending one VodApkPlayEndCollectBean report, with the outcome passed to a Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.VodApkPlayEndCollectBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface VodPlayEndCollectModel {
    void reportPlayEnd(VodApkPlayEndCollectBean vodApkPlayEndCollectBean, Callback callback);
}

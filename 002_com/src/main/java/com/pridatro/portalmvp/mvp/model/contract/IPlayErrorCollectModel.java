/*
 * Contract for reporting one playback error, with the outcome delivered through the given
 * Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.callback.Callback;


public interface IPlayErrorCollectModel {
    void reportPlayError(PlayErrorCollectBean playErrorCollectBean, Callback callback);
}

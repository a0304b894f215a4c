/*
 * Contract for starting playback from a StartPlayBTVBean, answered through a Callback, plus a
 * timeout getter.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.StartPlayBTVBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface StartPlayBTVModel {
    void startPlayBtv(StartPlayBTVBean startPlayBTVBean , Callback callback);

    public long getTimeout();
}

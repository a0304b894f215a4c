/*
 * Requests a URL with a boolean flag and a log tag, answering through a FlaggedCallback, and
 * exposes a timeout.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.callback.FlaggedCallback;

public interface BooleanRequestModel {

    void requestWithFlag(String url, boolean flag,FlaggedCallback callback,  String serLogTag);

    public long getTimeout();
}

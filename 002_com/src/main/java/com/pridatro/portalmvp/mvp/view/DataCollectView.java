/*
 * Receives a DataCollectResult on success or a Throwable on failure; StartPlayBTVPresenter
 * implements it.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;

public interface DataCollectView {
    void onDataCollected(DataCollectResult dataCollectResult);

    void onCollectFailure(Throwable ex);
}

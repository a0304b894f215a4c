/*
 * StartPlayBTVPresenter calls onStartPlayResult only when the result holds a non-empty play URL
 * list, and otherwise calls onError with an error code.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;

/**
 * Description: 直播播放URL
 */
public interface StartPlayBTVView {

    /**
     * 获取PlayerURL and PlayCode，开始播放
     * */
    void onStartPlayResult(StartPlayBTVResult result);


    void onError(String msg);
}

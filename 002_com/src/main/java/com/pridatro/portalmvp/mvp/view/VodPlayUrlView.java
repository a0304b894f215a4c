/*
 * Receives a VOD play URL result with a url string, or a status code and message on failure.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult;

public interface VodPlayUrlView {

    void onVodPlayUrl(GetVodPlayUrlResult result, String url);
    void onVodPlayUrlError(int statusCode, String msg);
}

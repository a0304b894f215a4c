/*
 * Receives a GetSlbInfoBeanResult with a url on success, or an int value on failure.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;

public interface SlbInfoView {

    void onSlbInfo(GetSlbInfoBeanResult data,String url);
    void onSlbError(int i);
}

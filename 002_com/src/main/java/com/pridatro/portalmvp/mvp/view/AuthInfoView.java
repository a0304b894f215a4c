/*
 * Receives a GetAuthInfoResult on success or an error message on failure.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;

public interface AuthInfoView {

    void onAuthInfo(GetAuthInfoResult result);
    void onError(String msg);
}

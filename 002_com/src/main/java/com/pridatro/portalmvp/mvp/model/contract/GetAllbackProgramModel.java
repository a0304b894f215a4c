/*
 * Contract for requesting programs described by a GetAllbackProgramBean, answered through a
 * Callback, plus a timeout getter.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.bean.GetAllbackProgramBean;
import com.pridatro.portalmvp.mvp.callback.Callback;

public interface GetAllbackProgramModel {
    void requestPrograms(GetAllbackProgramBean allbackProgramBean, Callback callback);

    long getTimeout();
}

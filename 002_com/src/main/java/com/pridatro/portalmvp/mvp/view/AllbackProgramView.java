/*
 * Receives a GetAllbackProgramResult on success or an error message string on failure.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;

public interface AllbackProgramView {

    void onAllbackProgram(GetAllbackProgramResult result);
    void onError(String msg);
}

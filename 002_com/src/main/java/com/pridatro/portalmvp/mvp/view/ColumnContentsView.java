/*
 * Receives column contents or an error message, each paired with an int type value.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.GetColumnContentsResult;

public interface ColumnContentsView {

    void onColumnContents(GetColumnContentsResult result,int type);
    void onColumnError(String msg, int type);
}

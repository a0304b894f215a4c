/*
 * A single-method contract for showing an error identified by an error code string.
 */
package com.pridatro.portalmvp.mvp.view;

public interface ErrorMessageView {
    void showError(String errCode);
}

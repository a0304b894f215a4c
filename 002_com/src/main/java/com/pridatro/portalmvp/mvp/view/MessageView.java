/*
 * A single-method contract through which a message string is shown.
 */
package com.pridatro.portalmvp.mvp.view;

public interface MessageView {

    void showMessage(String message);
}

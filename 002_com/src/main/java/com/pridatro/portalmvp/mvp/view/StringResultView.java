/*
 * Receives a string result, or an error signal that carries no detail.
 */
package com.pridatro.portalmvp.mvp.view;

public interface StringResultView {

    void onResult(String result);

    void onError();
}

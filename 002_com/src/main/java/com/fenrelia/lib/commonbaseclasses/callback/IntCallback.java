/*
 * Callback contract that reports a changed integer index to a listener.
 */
package com.fenrelia.lib.commonbaseclasses.callback;

public interface IntCallback {
    void onIndexChanged(int index);
}

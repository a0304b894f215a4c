/*
 * Stores one view reference for subclasses in the protected field.
 */
package com.pridatro.portalmvp.mvp.callback;

/**
 * View 持有器。
 */
public class ViewHolder<V> {

    protected V view;

    public ViewHolder(V view) {
        this.view = view;
    }

}

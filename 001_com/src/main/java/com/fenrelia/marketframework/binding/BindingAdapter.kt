/*
 * Data binding adapter: the addTextChangedListener layout attribute adds a SimpleWatcher to the
 * EditText.
 */
package com.fenrelia.marketframework.binding

import android.widget.EditText

import androidx.databinding.BindingAdapter

@BindingAdapter("addTextChangedListener")
fun addTextChangedListener(editText: EditText, simpleWatcher: SimpleWatcher) {
    editText.addTextChangedListener(simpleWatcher)
}

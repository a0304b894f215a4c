/*
 * Adds RelativeLayout anchor rules by a view's id, rejecting views without an id, and iterates
 * lists together with their indices.
 */
package com.core.util

import android.view.View
import android.widget.RelativeLayout

import com.core.exception.ExtException

fun RelativeLayout.LayoutParams.below(view: View) {
  val viewId: Int = view.id
  if (viewId == View.NO_ID) {
    throw ExtException("Id is not set for $view")
  }
  addRule(RelativeLayout.BELOW, viewId)
}

fun RelativeLayout.LayoutParams.rightOf(view: View) {
  val viewId: Int = view.id
  if (viewId == View.NO_ID) {
    throw ExtException("Id is not set for $view")
  }
  addRule(RelativeLayout.RIGHT_OF, viewId)
}

inline fun <T> List<T>.forEachWithIndex(f: (Int, T) -> Unit) {
  val last = size - 1
  // An empty list gives the range 0..-1, so f is never called.
  for (index in 0..last) {
    f(index, get(index))
  }
}

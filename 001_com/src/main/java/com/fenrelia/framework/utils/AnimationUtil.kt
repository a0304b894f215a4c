/*
 * Runs a 200 ms decelerating scale animation on a view, either growing it from normal size to a
 * factor (default 1.1) or shrinking it from that factor back to normal. The public overloads pass
 * one factor for both axes to private helpers that build and start an AnimatorSet.
 */
package com.fenrelia.framework.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class AnimationUtil {

    fun scale(view: View, value: Float = 1.1F) {
        scale(view, value, value)
    }

    fun scaleBack(view: View, value: Float = 1.1F) {
        scaleBack(view, value, value)
    }

    private fun scale(view: View, scaleX: Float, scaleY: Float) {
        val set = AnimatorSet()
        val x = ObjectAnimator.ofFloat(view, "scaleX", 1F, scaleX)
        val y = ObjectAnimator.ofFloat(view, "scaleY", 1F, scaleY)
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        // Both axis animators start together, so the view scales evenly.
        set.play(x).with(y)
        set.start()
    }

    private fun scaleBack(view: View, scaleX: Float, scaleY: Float) {
        val set = AnimatorSet()
        val x = ObjectAnimator.ofFloat(view, "scaleX", scaleX, 1F)
        val y = ObjectAnimator.ofFloat(view, "scaleY", scaleY, 1F)
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.play(x).with(y)
        set.start()
    }
}

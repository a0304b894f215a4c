/*
 * Draws an app name with a vertical colour gradient and a font loaded from the app's assets, both
 * set on the text paint during layout.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenrelia.marketframework.R

class AppNameTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt only when the bounds change, because the gradient spans from 0 to the current
        // height. Text past that span keeps the end colours through CLAMP.
        if (changed) {
            with(paint) {
                shader = LinearGradient(0f, 0f, 0f, height.toFloat(), context.resources.getColor(R.color.color_1c91e2), context.resources.getColor(R.color.color_22dcfd), Shader.TileMode.CLAMP)
                typeface = Typeface.createFromAsset(context.assets, "fonts/Gill-Sans-MT-Bold.ttf")
            }
        }
    }
}

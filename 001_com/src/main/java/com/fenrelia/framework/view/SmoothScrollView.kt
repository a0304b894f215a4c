/*
 * A ScrollView that swaps its private mScroller field for a FixedSpeedOverScroller with duration
 * 200 at construction. If the lookup or assignment fails, the exception is printed and the stock
 * scroller stays.
 */
package com.fenrelia.framework.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import java.lang.reflect.Field

class SmoothScrollView : ScrollView {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // context is asserted non-null here, so a null context from any constructor throws.
        initScroller(context!!, 200)
    }

    private fun initScroller(context: Context, duration: Int) {
        try {
            //通过父类得到该属性
            val sf: Field = ScrollView::class.java.getDeclaredField("mScroller")
            //NoSuchFieldException
            sf.isAccessible = true
            val scroller = FixedSpeedOverScroller(context)
            //该属性赋值
            //IllegalArgumentException  IllegalAccessException
            sf[this] = scroller
            //最后设置自定义的fling时长
            scroller.setScrollDuration(duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Draws a circular download-progress badge: a filled white disc, a grey full ring, a green arc
 * sweeping clockwise from the top by the progress percent, and the number with a smaller percent
 * sign centred inside. The view starts hidden, and setState makes it visible only in DOWNLOADING.
 * setProgress stores rising values and asks for a redraw. onDraw paints the disc, then
 * drawProgress, then drawText, so the text lies on top. drawText hides the view itself when
 * progress is above 100.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.R

/**
 * @Description:    图标上面进度条
 */
class CircleProgressBarView : View {

    //外部背景
    private val mPaintAllBack = Paint()

    //内部背景绘制
    private val mPaintBack = Paint()

    //进度
    private val mPaint = Paint()

    //进度百分比
    private val mPaintProgressText = Paint()

    //单位绘制
    private val mPaintText = Paint()


    /**
     * Percent shown on the ring. setProgress only ever raises it, except that a value of 100 is
     * stored as 0.
     */
    private var progress = 0

    //线宽
    private var strokeWidth = 3f

    //百分比的文字大小
    private var progressSize = 19

    //单位的文字大小
    private var textSize = 11

    //用于计算文字宽度
    private var text = "100%"

    //默认宽度值
    private var defaultText = "0%"

    /**
     * Starts as NORMAL, so the setState(State.NORMAL) call in init returns early and the view
     * stays GONE from the line before it.
     */
    private var state = State.NORMAL

    //自定义的控件状态
    enum class State {
        DOWNLOADING, ERR, NORMAL
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    /**
     * Shared by all three constructors; attrs and defStyle are not read. mPaintText is set up in
     * drawText, not here.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        //默认不显示
        visibility = View.GONE
        isFocusable = false
        setState(State.NORMAL)

        mPaintAllBack.color = context.resources.getColor(R.color.color_ffffff)
        mPaintAllBack.style = Paint.Style.FILL
        mPaintAllBack.isAntiAlias = true
        mPaintAllBack.strokeCap = Paint.Cap.ROUND
        mPaintAllBack.strokeWidth = strokeWidth

        mPaintBack.color = context.resources.getColor(R.color.color_e5e5e5)
        mPaintBack.style = Paint.Style.STROKE
        mPaintBack.isAntiAlias = true
        mPaintBack.strokeCap = Paint.Cap.ROUND
        mPaintBack.strokeWidth = strokeWidth

        mPaint.color = context.resources.getColor(R.color.color_06ab52)
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = strokeWidth

        mPaintProgressText.isAntiAlias = true
        mPaintProgressText.style = Paint.Style.FILL
        mPaintProgressText.color = context.resources.getColor(R.color.color_1a1a1a)
        mPaintProgressText.textSize = sp2px(progressSize)

    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The radius is half the width, so the disc fits the view exactly only when the view is
        // square.
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, mPaintAllBack)
        drawProgress(canvas)
        drawText(canvas)
    }

    private fun drawProgress(canvas: Canvas?) {
        //绘制圆形始终显示
        val rectf = RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        // The bounds are inset by strokeWidth so the centred stroke stays inside the view. The arc
        // below starts at -90 degrees (12 o'clock) and sweeps progress/100*360, e.g. 25 gives 90
        // degrees, ending at 3 o'clock.
        canvas?.drawArc(rectf, 0f, 360f, false, mPaintBack)
        //绘制实际进度
        canvas?.drawArc(rectf, -90f, progress / 100f * 360, false, mPaint)
    }

    private fun drawText(canvas: Canvas?) {
        //绘制百分比
        mPaintText.isAntiAlias = true
        // This paint draws only the percent sign, at 11sp, and is set up again on every draw.
        mPaintText.style = Paint.Style.FILL
        mPaintText.color = context.resources.getColor(R.color.color_1a1a1a)
        mPaintText.textSize = sp2px(textSize)

        // Measures only the first defaultText.length characters of text, "10" of "100%". This
        // gives a fixed width for centring, whatever number is drawn.
        val textWidth = mPaintProgressText.measureText(text, 0, defaultText.length)
        // Width of the digits actually drawn, so the percent sign starts right where they end.
        val numWidth = mPaintProgressText.measureText(progress.toString(), 0, progress.toString().length)
        val h = getTextHeight()
        val textX = width / 2 - textWidth / 2
        // The baseline is a quarter of the font height below the centre. For example, a 100-pixel
        // view with a 40-pixel font height gives y = 50 + 10 = 60.
        val textY = height / 2 + h / 4
        // Above 100 nothing is drawn and the view hides itself. It shows again only when setState
        // moves into DOWNLOADING from another state.
        if (progress <= 100) {
            canvas?.drawText(progress.toString(), textX, textY, mPaintProgressText)
            canvas?.drawText("%", textX+numWidth, textY, mPaintText)
            Logger.i("CircleProgressBarView", "onDraw progress: $progress ")
        } else {
            visibility = View.GONE
        }
    }

    /**
     * 获取字体高度
     */
    private fun getTextHeight(): Float {
        val fm = mPaintProgressText.fontMetrics
        // Ascent is negative, so descent minus ascent is the full line height, rounded up to whole
        // pixels.
        return Math.ceil((fm.descent - fm.ascent).toDouble()).toFloat()
    }

    //设置几种不同的状态
    fun setState(state: State) {
        // Repeating the current state does nothing, so visibility changed elsewhere, e.g. by
        // drawText, is not restored by a same-state call.
        if (this.state == state) return
        this.state = state
        this.visibility = if (this.state == State.DOWNLOADING) View.VISIBLE else View.GONE
    }

    //设置进度
    fun setProgress(progress: Int) {
        Logger.i("CircleProgressBarView", "setProgress :progress: $progress")
        // Lower or repeated values are ignored. Reaching 100 stores 0, so the ring redraws empty
        // and the next call with any positive value is accepted again.
        if (this.progress < progress) {
            this.progress = progress
            if(progress == 100){
                this.progress = 0
            }
            invalidate()
        }
    }

    /**
     * Converts sp to pixels with the display metrics, so the system font scale is applied.
     */
    private fun sp2px(sp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            resources.displayMetrics
        )
    }
}

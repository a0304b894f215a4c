/*
 * Shows notices from NoticeManager. Construction reads the notice type and the parent-mirroring
 * flag from XML, then starts the notice service on an IO thread. Type 1 starts the service and
 * then sets this view as the channel text view; type 0 sets it as the system text view before
 * starting; any other value starts nothing. Updating and detaching both close the notice.
 */
package com.fenrelia.framework.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.core.util.ThreadPoolManager
import com.fenrelia.framework.R
import com.fenrelia.framework.utils.AppUtils
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.framework.view.AutoFocusedTextView

import org.model.notice.NoticeManager

/**
 * Notice 文本框
 */
class NoticeTextView : AutoFocusedTextView {
    private val TAG = "NoticeTextView"
    /**
     * Read only by initNoticeService; it stays 0 when the attribute is absent.
     */
    private var mNoticeType: Int = 0
    private var mParentDuplicateVisibility = false

    constructor (context: Context) : super(context) {
        init(context)
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NoticeTextView, defStyleAttr, defStyleAttr)
        val noticeType = typedArray.getInt(R.styleable.NoticeTextView_noticeType, 0)
        mParentDuplicateVisibility = typedArray.getBoolean(R.styleable.NoticeTextView_parentDuplicateVisibility, false)
        typedArray.recycle()

        mNoticeType = noticeType
        // Runs off the main thread, after mNoticeType is set, because initNoticeService reads that
        // field.
        ThreadPoolManager.executeIoTask("notice service", Runnable { initNoticeService() }, false)
    }

    fun initNoticeService() {
        if (mNoticeType == 1) {
            NoticeManager.getInstance().start(AppUtils.getAppPackageName(context), AppUtils.getAppVersionCode(context), SnUtils.getDesStbSn())
            // This method runs on the IO pool, so post hands the view to NoticeManager on the UI
            // thread.
            post {
                NoticeManager.getInstance().setChannelTextView(this@NoticeTextView, "")
            }
        } else if (mNoticeType == 0) {
            NoticeManager.getInstance().setSysTextView(this@NoticeTextView).start(AppUtils.getAppPackageName(context), AppUtils.getAppVersionCode(context), SnUtils.getDesStbSn())
        }
    }

    fun updateNoticeService() {
        // Clears and hides the view first; with parent mirroring on, hiding also hides the parent.
        text = ""
        visibility = View.GONE

        NoticeManager.getInstance().closeNotice()
        ThreadPoolManager.executeIoTask("notice service", Runnable { initNoticeService() }, false)
    }

    /**
     * 设置通道名称
     */
    fun setChannelNotice(channelName: String?) {
        // A null name makes no call to NoticeManager.
        channelName?.let {
            NoticeManager.getInstance().setChannelName(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NoticeManager.getInstance().closeNotice()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Copies every visibility change, including the GONE from updateNoticeService, onto the
        // parent when the parent is a ViewGroup.
        if (mParentDuplicateVisibility) {
            (parent as? ViewGroup)?.let {
                it.visibility = visibility
            }
        }
    }


}

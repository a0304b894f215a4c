/*
 * Singleton that shows notices from a NoteService in up to two TextViews on the main thread.
 * Callers set the views, channel name and hide mode through chained setters, then start() creates
 * the service. The service polls and posts MSG_SHOW_NOTICE to mHandler after each response, and
 * setChannelName posts MSG_SHOW_CHANNEL_NOTICE. The handler reads the service's results, shows
 * text that differs from the last text shown and schedules a HideTextViewTask for each view to
 * hide it after the notice's duration. closeNotice stops the service and drops all pending
 * messages and tasks.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.model.utils.Logger;

public class NoticeManager {

    private static final String TAG = "NoticeManager";

    /**
     * Volatile because start() creates it under double-checked locking; null means the service is
     * not running, and the handler then ignores every message.
     */
    private volatile NoteService mNoteService;

    private static volatile NoticeManager mInstance;

    private String mChannelName;

    /**
     * These hold the last text shown for each notice; a notice equal to it is not shown again. The
     * setters reset it to "" so the next message shows the current text again.
     */
    private String mLastSysNotice;

    private String mLastChannelNotice;

    private int tvHideMode = View.INVISIBLE;// 隐藏通知控件时使用的可见性
    private TextView mSysTextView;// 显示系统公告的控件

    private TextView mChannelTextView;// 显示渠道公告的控件

    /**
     * One hide task for each view, reused so that removeCallbacks can cancel the pending hide when
     * a new notice arrives.
     */
    private final HideTextViewTask mSysTextHideTask = new HideTextViewTask();

    private final HideTextViewTask mChannelHideTask = new HideTextViewTask();

    /**
     * Bound to the main looper, so view updates and hide tasks run on the UI thread whichever
     * thread sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (mNoteService == null)
                return;

            switch (msg.what) {

                case NoteService.MSG_SHOW_NOTICE:
                    // Returning here also skips the channel notice, so a channel notice is shown
                    // only while the system status is "1".
                    if (!mNoteService.hasSystemNote()) {
                        return;
                    }
                    NoteInfo sysNote = mNoteService
                            .getSystemNote();
                    String systemInfo = sysNote
                            .getInfo();
                    Logger.d(TAG, "systemNote:  " + systemInfo + "  time : " + sysNote.getDuration() + "   mLastSysNotice : " + mLastSysNotice);
                    if (!TextUtils.isEmpty(systemInfo)
                            && !systemInfo.equals(mLastSysNotice)) {
                        long time = sysNote.getDuration();
                        // Without a system view, the system text goes to the channel view; a
                        // channel notice that passes the checks below then replaces that text and
                        // its hide timer.
                        if (setViewVisibility(mSysTextView, View.VISIBLE)) {
                            mSysTextView.setText(systemInfo);//设置消息文案
                            sendHideMesg(mSysTextView, mSysTextHideTask, time);//time秒后隐藏
                            mLastSysNotice = systemInfo;
                        } else if (setViewVisibility(mChannelTextView, View.VISIBLE)) {
                            mChannelTextView.setText(systemInfo);//设置消息文案
                            sendHideMesg(mChannelTextView, mChannelHideTask, time);//time秒后隐藏
                            mLastSysNotice = systemInfo;
                        }
                    }

                    if (!mNoteService.hasChannelNote()) {
                        return;
                    }
                    NoteInner note = mNoteService
                            .getChannelNote();
                    String channelInfo = note.getInfo();
                    long noteTime = note.getDuration();

                    Logger.d(TAG, "channel :  info  " + channelInfo + "  time : " + noteTime + "   mLastChannelNotice : " + mLastChannelNotice);
                    if (!TextUtils.isEmpty(channelInfo)
                            && !channelInfo.equals(mLastChannelNotice)) {

                        if (setViewVisibility(mChannelTextView, View.VISIBLE)) {
                            mChannelTextView.setText(channelInfo);//设置消息文案
                            sendHideMesg(mChannelTextView, mChannelHideTask, noteTime);//time秒后隐藏
                            mLastChannelNotice = channelInfo;
                        }
                    }
                    break;

                case NoteService.MSG_SHOW_CHANNEL_NOTICE:

                    // Same rule as MSG_SHOW_NOTICE: a channel notice also needs the system status
                    // "1".
                    if (!mNoteService.hasSystemNote()
                            || !mNoteService.hasChannelNote()) {
                        return;
                    }

                    NoteInner noteEntity = mNoteService
                            .getChannelNote();
                    String info = noteEntity.getInfo();
                    long time = noteEntity.getDuration();
                    if (!TextUtils.isEmpty(info) && !info.equals(mLastChannelNotice)) {
                        if (setViewVisibility(mChannelTextView, View.VISIBLE)) {
                            mChannelTextView.setText(info);//设置消息文案
                            sendHideMesg(mChannelTextView, mChannelHideTask, time);//time秒后隐藏
                            mLastChannelNotice = info;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Double-checked locking on the volatile field creates the single instance once.
     */
    public static NoticeManager getInstance() {
        if (mInstance == null) {
            synchronized (NoticeManager.class) {
                if (mInstance == null)
                    mInstance = new NoticeManager();
            }
        }
        return mInstance;
    }

    private NoticeManager() {

    }

    public NoticeManager setSysTextView(TextView tvSys) {
        this.mSysTextView = tvSys;
        // Resetting the last text lets the current system notice appear in the new view right
        // away.
        mLastSysNotice = "";
        if (mNoteService != null)
            mHandler.sendEmptyMessage(NoteService.MSG_SHOW_NOTICE);
        return mInstance;
    }

    public NoticeManager setChannelTextView(TextView tvChanlel, String channelName) {
        this.mChannelTextView = tvChanlel;
        setChannelName(channelName);
        return mInstance;
    }

    public NoticeManager setChannelName(String channelName) {
        this.mChannelName = channelName;
        mLastChannelNotice = "";

        // The channel view is hidden first; the posted message then shows the newly matched
        // notice, if there is one. Before start() the name is only stored, and start() hands it to
        // the service.
        setViewVisibility(mChannelTextView, tvHideMode);

        if (mNoteService != null) {
            mNoteService.setChannelName(this.mChannelName);
            mNoteService.CheckChannelNote(mChannelName);
            mHandler.sendEmptyMessage(NoteService.MSG_SHOW_CHANNEL_NOTICE);
        }
        return mInstance;
    }

    public NoticeManager setTvHidMode(int tvHidMode) {
        // Other values are ignored and the previous mode is kept. The mode applies only to hides
        // scheduled afterwards, since each task copies it when it is scheduled.
        if (tvHidMode == View.GONE || tvHidMode == View.VISIBLE || tvHidMode == View.INVISIBLE) {
            tvHideMode = tvHidMode;
        } else {
            Logger.d(TAG, "tvHideMode user default !!");
        }
        return mInstance;
    }


    /**
     * 开始公告服务 建议初始化 setSysTextView ， setChannelTextView， setChannelName 后调用，否则可能不展示消息
     *
     * @param pkg        包名
     * @param appVerCode 版本号
     */
    public NoticeManager start(String pkg, int appVerCode, String sn) {
        if (mNoteService == null) {
            synchronized (this) {
                // Created once; -1 makes NoteService use its 20-minute minimum interval. Later
                // calls, even with other arguments, have no effect until closeNotice.
                if (mNoteService == null) {
                    mNoteService = new NoteService(-1,
                            pkg, appVerCode, sn, mHandler);
                    mNoteService.setChannelName(this.mChannelName);
                }
            }
        }
        return mInstance;
    }

    // duration 为秒
    private void sendHideMesg(TextView tv, HideTextViewTask task, long duration) {
        // Removing the pending task first restarts the timer for the new notice. Duration is in
        // seconds, so 5 gives 5000 ms, and zero or less leaves the view shown.
        task.setTextView(tv, tvHideMode);
        mHandler.removeCallbacks(task);
        if (duration > 0) {
            mHandler.postDelayed(task, duration * 1000);
        }
    }

    /**
     * Returns whether the view was present, so callers know whether the text can be shown.
     */
    private boolean setViewVisibility(View tv, int hideMode) {
        if(tv != null){
            tv.setVisibility(hideMode);
        }
        return tv != null;
    }

    public void closeNotice() {
        if (mNoteService != null) {
            mNoteService.NoticeClose();
            mNoteService = null;
            // Drops pending hide tasks and show messages; the views keep their current visibility.
            mHandler.removeCallbacksAndMessages(null);
            mSysTextView = null;
            mChannelTextView = null;

            mLastSysNotice = "";
            mLastChannelNotice = "";
            mChannelName = "";
        }
    }

    static class HideTextViewTask implements Runnable {
        private TextView mTv;
        private int mTvHideMode;

        void setTextView(TextView tv, int hideMode) {
            this.mTv = tv;
            this.mTvHideMode = hideMode;
        }

        @Override
        public void run() {
            if (mTv != null) {
                mTv.setVisibility(mTvHideMode);
            }
        }
    }
}

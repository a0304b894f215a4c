/*
 * Polls the notice service on a Timer and keeps the latest result for the UI layer. The
 * constructor runs requestFromNet at once and then every mLoopTime minutes. Each successful
 * response replaces noteInfo, re-runs the channel match with the stored channel name and posts
 * MSG_SHOW_NOTICE to the supplied handler. The handler's owner then reads the results through
 * hasSystemNote, getSystemNote, hasChannelNote and getChannelNote. NoticeClose stops polling and
 * clears both results.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.model.api.NoticeClient;
import org.model.utils.Logger;

public class NoteService {
    public static Timer mTimer;
    public static final int MSG_SHOW_NOTICE = 64;// 显示公告消息
    public static final int MSG_HIDE_NOTICE = 80;// 隐藏公告消息
    public static final int MSG_SHOW_CHANNEL_NOTICE = 96;
    private Disposable disposable;
    public final String TAG = "NoteService";
    private String mChannelName;
    /**
     * This default is also the floor for the polling interval: the constructor never uses less
     * than 20 minutes.
     */
    public int mLoopTime = 20; // 访问服务的最小循环间隔（分钟）
    private NoteInfo noteInfo = new NoteInfo();
    private Handler mHandler = null;
    private NoteInner CurChannelNotice = null; // 当前渠道对应的公告对象

    public NoteService(int loopTime, final String packageName, final int appVerCode,
                       final String sn, Handler handler) {

        mHandler = handler;
        // Any smaller loopTime is raised to 20; for example, -1 gives a period of 20 * 60 * 1000 =
        // 1,200,000 ms, and the first request runs without delay.
        this.mLoopTime = Math.max(loopTime, mLoopTime);

        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; NoticeClient delivers the response on the main thread.
                requestFromNet(packageName, appVerCode, sn);
            }
        };
        mTimer.schedule(timerTask, 0, mLoopTime * 60L * 1000L);
    }

    // 实际获取公告信息
    private void requestFromNet(String mPackageName, int mAppVerCode,
                                String mSn) {
        // Sends the default locale's language code, such as "en", and the version code as a
        // decimal string.
        String language = Locale.getDefault().getLanguage();
        // Each poll replaces disposable, so NoticeClose disposes only the most recent request. A
        // failed request only prints its stack trace and keeps the previous noteInfo.
        disposable = NoticeClient.get().getNotice(mPackageName, mAppVerCode + "", mSn, language).subscribe(
                noteInfo -> {
                    this.noteInfo = noteInfo;
                    if (this.noteInfo != null) {
                        Logger.d(TAG, "noteInfo:" + noteInfo);

                        // Matching again on every response keeps the channel notice in step with
                        // the new entries before the handler is told to show them.
                        CheckChannelNote(mChannelName);

                        executeInfo();
                    }
                }, Throwable::printStackTrace
        );
    }

    // 通知handler，执行消息处理
    private void executeInfo() {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_SHOW_NOTICE);
            mHandler.sendMessage(message);
        }
    }

    public boolean hasSystemNote() {
        // The system notice counts only when the status field is exactly "1".
        return noteInfo != null && noteInfo.getStatus() != null
                && noteInfo.getStatus().equals("1");
    }

    public boolean hasChannelNote() {
        return (CurChannelNotice != null);
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    /**
     * Does nothing for an empty channel name, so the previous channel notice stays. The first entry
     * whose channel list holds the channel becomes the channel notice; when no list holds it, there
     * is none. Entries without channels are skipped.
     */
    public void CheckChannelNote(String ChannelName) {

        if (TextUtils.isEmpty(ChannelName)) {
            return;
        }
        if (noteInfo != null) {
            // 判断是否有渠道通知
            List<NoteInner> noteInners = noteInfo.getInner();
            // If the response has no inner list, the previous channel notice is kept.
            if (noteInners != null) {

                NoteInner noteInner;
                for (int i = 0; i < noteInners.size(); i++) {
                    noteInner = noteInners.get(i);
                    List<String> channelList = noteInner.getChannels();
                    if (channelList != null && channelList.size() > 0) {

                        // The channel list is copied to an array so it can be sorted for
                        // Arrays.binarySearch without reordering the response's own list; a
                        // non-negative result means the name is present. For example, ["b", "a"]
                        // sorts to ["a", "b"], and searching for "b" returns 1, a match.
                        String[] channels = new String[channelList.size()];

                        for (int c = 0; c < channelList.size(); c++) {
                            channels[c] = channelList.get(c);
                        }

                        Arrays.sort(channels);
                        int result = Arrays.binarySearch(channels, ChannelName);
                        if (result >= 0) {
                            CurChannelNotice = noteInners.get(i);
                            break;
                        } else {
                            CurChannelNotice = null;
                        }
                    }
                }

            }
        }
    }

    public NoteInfo getSystemNote() {
        return noteInfo;
    }

    public NoteInner getChannelNote() {
        return CurChannelNotice;
    }

    public void NoticeClose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Clearing both fields makes hasSystemNote and hasChannelNote return false.
        noteInfo = null;
        CurChannelNotice = null;
    }
}

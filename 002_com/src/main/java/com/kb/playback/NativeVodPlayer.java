/*
 * Plays on-demand and recorded ("record") streams with Android's MediaPlayer on a SurfaceView, and
 * handles stall detection, KCP/CDN switching and statistics reporting. play() resets per-session
 * state and asks the presenter for a URL. onVodPlayUrl derives the trans id and the host/port,
 * then setPlayUrl either hands the URL to KcpSourceUtil or calls startPlayback, which opens the
 * video through prepareAsync. A progress task on the UI handler compares playback positions every
 * second and either switches to KCP, switches CDN or raises a stall notice. MediaPlayer callbacks
 * update the shared flags (prepared, buffering, switchFlag, errorWhat) and the stall counters,
 * which a 15-minute timer and surface destruction report.
 */
package com.kb.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.entity.PlayErrorMessage;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult;
import com.pridatro.portalmvp.mvp.presenter.GetVodPlayUrlPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.VodPlayUrlView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.LogUtils;
import com.pridatro.portalmvp.util.NetworkUtils;
import com.pridatro.portalmvp.util.RandomUtils;
import com.pridatro.portalmvp.util.UrlParamUtils;
import com.kb.kcp.KcpBufferChecker;
import com.kb.kcp.KcpManager;
import com.kb.kcp.KcpManager.KcpSource;
import com.kb.kcp.KcpManager2;
import com.kb.report.PlayStatsReporter;
import com.kb.report.PlaybackReporter;
import com.kb.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The class implements the listener interfaces itself and registers itself on every MediaPlayer it
 * creates and on the SurfaceHolder, so every callback lands on this object's shared fields.
 */
public class NativeVodPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback,
        VodPlayUrlView, DataCollectView {
    /**
     * Used only to reach the WindowManager for the screen size in applyScreenRatio.
     */
    private Context context;
    /**
     * Aspect mode for applyScreenRatio; while it is null, DEFAULT or ORIGINAL, the surface keeps
     * its size.
     */
    private ScreenRatio screenRatio;

    /**
     * A new instance is created on each surfaceCreated and set to null by releaseMediaPlayer, so
     * callers check for null before each use.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Address currently being played; play() empties it until the presenter answers, and
     * progressTask stops rescheduling while it is empty.
     */
    private String playUrl;
    /**
     * Receives UI notifications such as progress ticks, buffering start/end, completion and
     * source-type changes; it may be null, and most sends check for that.
     */
    private Handler uiHandler;
    /**
     * Receives error and stall codes, including the presenter's error code forwarded unchanged as
     * the message's what value.
     */
    private Handler eventHandler;
    private String sourceUrl;
    /**
     * Passed to the presenter with each URL request, and to switchCdn when a stall outlasts the
     * switch interval before the stream ever prepared.
     */
    private String backupUrl;
    private String sourceId;
    /**
     * Set by startPlayback; play() compares it with the new parameter string to decide whether
     * errorCount starts again from zero.
     */
    private String lastPlayUrl = null;
    private SurfaceView surfaceView;
    /**
     * Selects the "vod" or "record" label for reports; LIVE makes createMediaPlayer skip the
     * aspect resizing.
     */
    private PlayType playType = PlayType.NONE;
    private int vodId;
    /**
     * Incremented by each onError call; play() clears it when the address changes.
     */
    private int errorCount = 0;
    private GetVodPlayUrlPresenter playUrlPresenter;
    /**
     * Taken from the URL result and sent as the message object of the buffering-end notification
     * and in reports.
     */
    private String mark = "";
    /**
     * prepared becomes true only in onPrepared and is cleared by play(); preparing covers the span
     * from prepareAsync to onPrepared, during which startPlayback must not call start().
     */
    private boolean prepared = false;
    private boolean preparing = false;

    private String mediaCode = "";
    private String extraInfo = "";
    /**
     * Comma-joined list of "expired" values: play() seeds it from the parameters, and each
     * redirect URL appends its own, so "0" followed by a URL with expired=123 gives "0,123".
     */
    private String expiredInfo = "";

    private String reportTag = "";
    private String reportSubTag = "";

    /**
     * Time of the last counted buffering start; a new start counts as a stall only if it comes at
     * least 1000 ms later, so starts at 5000 and 5600 ms count once.
     */
    private long lastBufferTime = 0;
    /**
     * 发生卡顿次数
     */
    private int cartonCount;

    /**
     * 缓冲结束时间
     */
    private long bufferEndTime;
    /**
     * 缓冲开始时间
     */
    private long bufferStartTime;
    /**
     * 单次缓冲时长
     */
    private long cartonInterval;
    /**
     * 缓冲总时长
     */
    private long cartonDuration;

    /**
     * 上次活跃时间
     */
    private long lastActiveTime = System.currentTimeMillis();
    /**
     * 卡顿通知的计时起点
     */
    private long lastStallCheck = System.currentTimeMillis();

    /**
     * 为真时本次缓冲不计入卡顿时长
     */
    private boolean cartonPending;

    /**
     * 缓冲开始后，是否需要立马开启kcp
     */
    private boolean bufferKcpOpened = false;

    /**
     * True between BUFFERING_START and BUFFERING_END; together with bufferKcpOpened and prepared
     * it lets progressTask switch to KCP without waiting for the stall timeout.
     */
    private boolean buffering = false;

    /**
     * 可以上报卡顿事件
     */
    private boolean canReportStall = true;

    private PlaybackReporter playbackReporter;

    /**
     * Created lazily on the first reportPlayStart call.
     */
    private PlayStatsReporter playStatsReporter;

    /**
     * 拖动到的位置
     */
    private int seekPosition;

    /**
     * Set only by pause() and resume(), and cleared by play() and onPrepared; stall handling and
     * KCP switching are skipped while it is true.
     */
    public boolean paused = false;
    /**
     * True from seekTo until onSeekComplete or onPrepared, because the position does not advance
     * during a seek and would otherwise look like a stall.
     */
    public boolean seekFlag = false;

    /**
     * 是否已开始正常播放
     */
    public boolean switchFlag = false;

    /**
     * Length in milliseconds, read in onPrepared; zeroed by openVideo and after a completion has
     * been reported, so a repeated onCompletion does not send the end message again.
     */
    private int duration;
    private long currentPosition;
    /**
     * progressTask stores the position here after each check, so isStalled compares the position
     * against its value one tick earlier.
     */
    private long lastPosition;
    public enum ScreenRatio{
        KBPLAYER_4_3, KBPLAYER_16_9, KBPLAYER_ORIGINAL, KBPLAYER_DEFAULT
    }

    public enum PlayType {
        NONE, VOD, LIVE, BACK
    }

    /**
     * 播放开始时间，用于统计首帧延时
     */
    private long openTime = System.currentTimeMillis();
    /**
     * 播放请求开始时间，用于统计请求延时
     */
    private long requestStartTime = 0;
    /**
     * 第一帧延时
     */
    private long firstFrameDelay = 0;
    /**
     * 请求时长
     */
    private long requestDuration;

    /**
     * Query-style parameter string from play(); it is sent to the presenter and parsed for
     * session_id, media_code and expired.
     */
    private String playParams;

    /**
     * Session id attached to every report; play() sets it from session_id, and the URL callbacks
     * may replace it or generate it.
     */
    private String transId;

    /**
     * Assigned only for BACK ("record") and VOD ("vod"); for other types it keeps its previous
     * value.
     */
    private String playMode;

    /**
     * Created without a Looper argument, so it dispatches on the thread that built this player. It
     * receives results from KcpSourceUtil (given this handler in the constructor and setPlayUrl)
     * and the buffering messages from onInfo, and forwards the latter to uiHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Takes the address chosen by KcpSourceUtil and reopens it after 1000 ms through
                // scheduleReplay.
                case 10000001:
                    playUrl = KcpSourceUtil.getInstance().getSourceUrl();
                    scheduleReplay(1000);
                    break;
                // Opens the current playUrl immediately.
                case 10000002:
                    startPlayback();
                    break;
                case 10000003:
                    // KCP 可用
                    BaseApplication.getInstance().kcpReady = true;
                    KcpSourceUtil.getInstance().notifyKcpResult(true);
                    break;
                case 61698:
                    // 缓冲开始
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(61698);
                    }
                    break;

                // Arrives 1000 ms after BUFFERING_END; setting switchFlag lets isStalled compare
                // positions again now that playback has resumed.
                case 61699:
                    // 缓冲结束
                    switchFlag = true;
                    if (uiHandler != null) {
                        Message message = Message.obtain();
                        message.obj = mark;
                        message.what = 61699;
                        uiHandler.sendMessage(message);
                    }
                    break;
                case 61716:
                    // 缓冲开始一秒后更新活跃时间
                    lastActiveTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted only by scheduleReplay; removing its callbacks after it runs drops any copy queued in
     * the meantime, so one request leads to one reopen.
     */
    private Runnable replayTask = new Runnable() {
        @Override
        public void run() {
            replay();
            if (uiHandler != null) {
                uiHandler.removeCallbacks(replayTask);
            }
        }
    };

    /**
     * Single timer for the stall report task; release() cancels it, and a cancelled
     * java.util.Timer rejects new tasks, so startReportTimer must not run after release().
     */
    Timer timer = new Timer();

    /**
     * Throttles progressTask to one pass per 1000 ms, even when startProgressNotify has queued
     * more than one chain of the task.
     */
    private long lastNotifyTime = System.currentTimeMillis();

    private TimerTask reportTimerTask;

    /**
     * Repeats every TICK_INTERVAL on uiHandler. When uiHandler or mediaPlayer is null, or playUrl
     * is empty, it returns without posting itself again, so startProgressNotify must restart it.
     */
    Runnable progressTask = new Runnable() {
        public void run() {
            if (uiHandler == null || mediaPlayer == null
                    || TextUtils.isEmpty(playUrl)) {
                return;
            }

            // 每隔1s，更新进度条
            if (System.currentTimeMillis() - lastNotifyTime >= 1000L) {
                uiHandler.sendEmptyMessage(61702);
                lastNotifyTime = System.currentTimeMillis();
                currentPosition = mediaPlayer.getCurrentPosition();

                // 播放位置发生变化，代表还在播放
                if (!isStalled()) {
                    lastActiveTime = lastNotifyTime;
                    lastStallCheck = lastNotifyTime;
                }

                // 卡顿超时（或缓冲中需要开启kcp）时切换到kcp；否则卡顿超时后切源或通知卡顿
                if (KcpManager.getInstance().isSupported()
                        && !paused && !seekFlag && "1".equals(SwitchSourceUtil.getInstance().getCdnType()) && !isKcpSuspended()
                        && (System.currentTimeMillis() - lastActiveTime >
                        kcpSwitchInterval * 1000 || bufferKcpOpened
                        && prepared && buffering) && isStalled() && KcpSourceUtil.getInstance().getKcpStatus() != 0
                        && KcpManager2.getInstance().retryCount < 2) {
                    // This branch runs only for CDN type "1" with KCP supported, not paused,
                    // seeking or suspended, a KCP status other than 0 and fewer than 2 retries. It
                    // also needs a stall longer than kcpSwitchInterval seconds, or an active
                    // buffering period after prepare with bufferKcpOpened set. With an interval of
                    // 15, a lastActiveTime 16 s old switches. Resetting lastActiveTime makes the
                    // next switch wait a full interval again.
                    bufferKcpOpened = false;
                    lastActiveTime = System.currentTimeMillis();

                    KcpSourceUtil.getInstance().initPlayType(
                            playerHandler, KcpSource.VOD, vodId);
                    KcpSourceUtil.getInstance().setKcpOpen(true);

                    canReportStall = true;
                    uiHandler.removeMessages(61705);
                    uiHandler.sendEmptyMessage(61705);
                } else if (!paused
                        && !seekFlag
                        && isStalled()
                        && System.currentTimeMillis() - lastActiveTime > kcpSwitchInterval * 1000) {
                    lastActiveTime = System.currentTimeMillis();
                    if (!prepared) {
                        switchCdn(backupUrl);
                    } else {
                        notifyStall();
                    }
                }
                // Saves this tick's position so the next isStalled call compares against it.
                lastPosition = currentPosition;
            }

            // Posts itself again; stopProgressNotify removes it.
            uiHandler.postDelayed(progressTask, TICK_INTERVAL);
        }
    };

    /**
     * 卡顿多少秒后切换
     */
    private long kcpSwitchInterval;
    /**
     * Set true by updateKcpState once a kcp_server address is opened; only setKcpSuspended clears
     * it. While it is true, KCP switching and the minimum switch times are skipped.
     */
    private boolean kcpSuspended = false;
    /**
     * Repeat period of progressTask in milliseconds.
     */
    private final int TICK_INTERVAL = 1000;

    /**
     * Registers this object for surface events so that surfaceCreated builds the player; the
     * push-buffer type is a deprecated setting that newer Android versions set on their own.
     */
    public void bindSurfaceView(SurfaceView mSurfaceView) {
        this.surfaceView = mSurfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Builds no MediaPlayer here; surfaceCreated does that once the surface exists. KcpSourceUtil
     * gets playerHandler, so its results come back into this object.
     */
    public NativeVodPlayer(Context context, SurfaceView surfaceView,
                           Handler uiHandler, Handler eventHandler, PlayType playType,
                           String sourceUrl, String sourceId, int vodId, String backupUrl) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.eventHandler = eventHandler;
        this.surfaceView = surfaceView;
        this.playType = playType;
        this.sourceUrl = sourceUrl;
        this.sourceId = sourceId;
        this.backupUrl = backupUrl;
        this.vodId = vodId;

        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        playUrlPresenter = new GetVodPlayUrlPresenter(this);
        playbackReporter = new PlaybackReporter();
        KcpSourceUtil.getInstance().init(playerHandler, KcpSource.VOD, vodId);
    }

    /**
     * 延迟 msTime 毫秒后重新播放
     */
    private void scheduleReplay(int msTime) {
        if (uiHandler != null) {
            stopProgressNotify();
            uiHandler.removeCallbacks(replayTask);
            uiHandler.postDelayed(replayTask, msTime);
        }
    }

    /**
     * what value from the last onError; 0 means no error. It is cleared on open, on prepare and at
     * buffering end, and hasPlayError and onCompletion read it.
     */
    private int errorWhat = 0;
    private String adaptUrl(String playUrl) {
        String adaptedUrl = playUrl;
        if (playUrl.startsWith("https://")) {
            LogUtils.debug("NativePlayerVodBack", "将https转化为http");
            adaptedUrl = playUrl.replaceAll("https://", "http://");
        }

        // API 21 至 23 的系统在地址前加 "s"
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            adaptedUrl = "s" + adaptedUrl;
        }
        return adaptedUrl;
    }

    /**
     * Records KCP as live in the shared session state, marks KCP as suspended for this player, and
     * tells the UI with message 61714.
     */
    private void updateKcpState(boolean kcpLive) {
        SessionState.kcpLive = kcpLive;
        Logger.debug("NativePlayerVodBack", "updateKcpIcon");
        if (!isKcpSuspended()) {
            setKcpSuspended(kcpLive);
        }
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(61714);
        }
    }

    /**
     * Releases any previous player first, so only one native player holds the surface. Listeners
     * and the display are attached before openVideo calls setDataSource. An exception here is only
     * logged.
     */
    private void createMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            // 设置监听
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnCompletionListener(this);

            // LIVE passes true, which makes applyScreenRatio leave the layout alone.
            applyScreenRatio(playType == PlayType.LIVE);

            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
        } catch (Exception e) {
            LogUtils.error("NativePlayerVodBack", e.toString());
        }
    }

    /**
     * Sets the stall time, in seconds, that progressTask waits before switching. The base is
     * SessionState.maxItems. When KCP is usable it is raised to at least 15 if the current
     * prepared flag is true, otherwise to at least 12. With maxItems 10 it becomes 15 or 12, and
     * with maxItems 20 it stays 20.
     */
    private void updateKcpSwitchInterval() {
        kcpSwitchInterval = SessionState.maxItems;
        // 满足kcp条件时，切换时间至少为15秒（已准备）或12秒（未准备）
        boolean kcpNotNeed = (isKcpSuspended()
                || SessionState.kcpStatus != 1
                || !KcpManager.getInstance().isSupported()
                || paused
                || seekFlag || !"1".equals(SwitchSourceUtil.getInstance()
                .getCdnType()) || KcpManager2
                .getInstance().retryCount >= 2);
        if (kcpNotNeed) {
            return;
        }

        LogUtils.info("NativePlayerVodBack", "点播回看kcp切换时间设置不同");

        if (prepared) {
            if (SessionState.maxItems >= 15) {
                return;
            }
            kcpSwitchInterval = 15;
        } else {
            if (SessionState.maxItems >= 12) {
                return;
            }
            kcpSwitchInterval = 12;
        }
    }

    /**
     * requestDuration in both presenter callbacks is measured from this timestamp.
     */
    private void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
        requestPlayUrl();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        startProgressNotify();
        openVideo();
        lastPlayUrl = playUrl;
        if (mediaPlayer != null && !preparing && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Clears the flags that belong to the previous address, and restarts both stall clocks so the
     * new address gets a full stall window.
     */
    private void openVideo() {
        // 清除之前的地址标志位
        buffering = false;
        canReportStall = true;
        switchFlag = false;
        errorWhat = 0;

        lastActiveTime = System.currentTimeMillis();
        lastStallCheck = lastActiveTime;
        Logger.debug("NativePlayerVodBack", "openVideo()......");

        // Without a surface there is nothing to open; surfaceCreated calls openVideo again once
        // the surface exists.
        if (TextUtils.isEmpty(playUrl) || surfaceHolder == null) {
            Logger.debug("NativePlayerVodBack",
                    "mPlayUrl or mSurfaceHolder is null");
            return;
        }

        // Synchronised with releaseMediaPlayer, so a release cannot run between reset,
        // setDataSource and prepareAsync on the shared player.
        synchronized (this) {
            try {
                if (mediaPlayer != null) {
                    // reset() returns the player to the Idle state, which setDataSource requires,
                    // including after stop() or an error.
                    mediaPlayer.reset();
                    duration = 0;
                    // Tells the UI which kind of source is opening: a kcp_server address marks KCP
                    // live, CDN type "4" sends 61721 and CDN type "1" sends 61732.
                    if (!TextUtils.isEmpty(playUrl) && playUrl.indexOf("kcp_server") != -1) {
                        updateKcpState(true);
                    } else if ("4".equals(SwitchSourceUtil.getInstance().getCdnType())) {
                        notifyAwsCdn();
                    } else if ("1".equals(SwitchSourceUtil.getInstance().getCdnType())) {
                        notifyIcdnCdn();
                    }
                    Logger.debug("NativePlayerVodBack",
                            "mPlayUrl =" + adaptUrl(playUrl));
                    mediaPlayer.setDataSource(adaptUrl(playUrl));
                    preparing = true;
                    mediaPlayer.prepareAsync();
                } else {
                    Logger.debug("NativePlayerVodBack",
                            "mMediaPlayer is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("NativePlayerVodBack", e.toString());
            }
        }
    }

    // 释放播放器
    private void releaseMediaPlayer() {
        Logger.debug("NativePlayerVodBack",
                "mediaplayer has releaseMediaPlayer()......");
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                Logger.debug("NativePlayerVodBack",
                        "mediaplayer has stop()......");
                mediaPlayer.reset();
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                Logger.debug("NativePlayerVodBack",
                        "mediaplayer has release()......");
            }
            mediaPlayer = null;
        }
    }

    private void notifyAwsCdn() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(61721);
        }
    }

    private void notifyIcdnCdn() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(61732);
        }
    }

    /**
     * 释放播放器并取消上报定时器
     */
    public void release() {
        stopProgressNotify();
        releaseMediaPlayer();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(int seekPosition) {
        this.seekPosition = seekPosition;
        if (mediaPlayer != null) {
            seekFlag = true;
            mediaPlayer.seekTo(seekPosition);
            lastActiveTime = System.currentTimeMillis();
            lastStallCheck = lastActiveTime;
        }
    }

    @Override
    public void onVodPlayUrlError(int error_code, String error_msg) {
        LogUtils.info("NativePlayerVodBack", "requestPlayUrlDesError error_code="
                + error_code);
        requestDuration = System.currentTimeMillis() - requestStartTime;

        stopProgressNotify();

        // 获取不到地址就把TransId生成并拼上
        if (TextUtils.isEmpty(transId)) {
            String randCode = RandomUtils.randomString(4);
            String uuidCode = RandomUtils.randomUuid();
            if (uuidCode.length() < 36) {
                uuidCode = randCode + uuidCode;
                transId = uuidCode;
            }
        }
        if (error_code == 25200) {
            if (eventHandler != null) {
                eventHandler.removeMessages(20174);
                eventHandler.removeMessages(25200);
                eventHandler.sendEmptyMessage(25200);
                return;
            } else {
                return;
            }
        } else {
            stop();
            stopProgressNotify();
            if (eventHandler != null) {
                eventHandler.removeMessages(error_code);
                eventHandler.sendEmptyMessage(error_code);
            }
        }
    }


    /**
     * request play url success
     */
    @Override
    public void onVodPlayUrl(GetVodPlayUrlResult result, String transID) {
        requestDuration = System.currentTimeMillis() - requestStartTime;
        if (result != null) {
            mark = result.getMark();
            if (!TextUtils.isEmpty(result.getRedirect_url())) {

                String urlRequest = result.getRedirect_url();

                String expiredTime = UrlParamUtils.getParam(urlRequest,
                        "expired");
                if (TextUtils.isEmpty(expiredTime)) {
                    expiredTime = "0";
                }
                expiredInfo = expiredInfo + "," + expiredTime;
                // 判断CDN类型如果为icdn使用服务器下发的TransID
                if (SwitchSourceUtil.getInstance().getCdnType().equals("1")) {
                    String trandid = UrlParamUtils.getParam(urlRequest,
                            "trans_id");
                    if (!TextUtils.isEmpty(trandid)) {
                        transId = trandid;
                    } else {
                        if (TextUtils.isEmpty(transId)) {
                            String uuidCode = RandomUtils.randomUuid();
                            transId = uuidCode;
                        }
                    }
                } else {
                    // 如果transId为空的话就生成txid
                    if (TextUtils.isEmpty(transId)
                            || (!TextUtils.isEmpty("")
                            && !TextUtils.isEmpty(transId) && transId
                            .length() < 36)) {
                        String randCode = RandomUtils.randomString(4);
                        String uuidCode = RandomUtils.randomUuid();
                        if (uuidCode.length() < 36 && TextUtils.isEmpty(transId)) {
                            transId = randCode + uuidCode;
                        } else {
                            transId = transId + uuidCode;
                            if (!TextUtils.isEmpty(transId)
                                    && transId.length() > 36) {
                                transId = transId.substring(0, 36);
                            }
                        }
                    }

                }
                String ip = "";
                String urlTmp = urlRequest.replace("http://", "");
                String[] ipUrl = urlTmp.split("/");
                if (ipUrl != null && ipUrl.length > 0) {
                    ip = ipUrl[0];
                    LogUtils.info("NativePlayerVodBack", "tmpevlss_ip=" + ip);
                }
                String slbPort = "";
                if (ip.contains(":")) {
                    String[] centerUrl = ip.split(":");
                    if (centerUrl != null && centerUrl.length > 0) {
                        ip = centerUrl[0];
                        if (centerUrl.length > 1) {
                            slbPort = centerUrl[1];
                        }
                    }
                }
                // Stored before setPlayUrl, so KcpSourceUtil already has this host when it is
                // asked to play.
                KcpSourceUtil.getInstance().setHostAndPort(ip, slbPort);
                setPlayUrl(result.getRedirect_url());
            } else {
                stopProgressNotify();
                stop();
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(Integer.parseInt(result
                            .getResult_code()));
                }
            }
        }
    }

    /**
     * 设置播放地址
     */
    public void setPlayUrl(String playUrl) {
        openTime = System.currentTimeMillis();
        this.playUrl = playUrl;
        KcpSourceUtil.getInstance().initPlayType(
                playerHandler, KcpSource.VOD, vodId);
        KcpSourceUtil.getInstance().setKcpOpen(SessionState.kcpLive);

        if (KcpManager.getInstance().isSupported()
                && "1".equals(SwitchSourceUtil.getInstance().getCdnType())) {
            KcpSourceUtil.getInstance().startPlay(SessionState.kcpLive,
                    this.playUrl, 0);
        } else {
            startPlayback();
        }
    }


    /**
     * 重置播放状态并请求播放地址
     */
    public void play(String playParam, String extraParam) {

        buffering = false;
        bufferKcpOpened = false;
        if (eventHandler != null) {
            eventHandler.removeMessages(25300);
            eventHandler.removeMessages(25400);
            eventHandler.removeMessages(20171);
            eventHandler.removeMessages(20172);
            eventHandler.removeMessages(25700);
            eventHandler.removeMessages(20173);
        }
        canReportStall = true;
        mark = "";
        LogUtils.info("NativePlayerVodBack", "play_parma=" + playParam);

        lastActiveTime = System.currentTimeMillis();
        lastStallCheck = lastActiveTime;
        if (uiHandler != null) {
            uiHandler.removeMessages(61713);
        }

        // The KCP status is synced before updateKcpSwitchInterval reads it.
        KcpSourceUtil.getInstance().setKcpStatus(SessionState.kcpStatus);
        updateKcpSwitchInterval();
        // Emptying playUrl makes progressTask stop until a new address arrives.
        playUrl = "";
        errorWhat = 0;
        switchFlag = false;
        this.prepared = false;
        seekFlag = false;
        paused = false;
        seekPosition = 0;

        // 清除之前的进度提示
        stopProgressNotify();
        // Rebinds to the stored SurfaceView when the holder is missing, so surfaceCreated can
        // build a player.
        if (surfaceView == null || surfaceHolder == null) {
            bindSurfaceView(this.surfaceView);

        }
        if (playType == PlayType.BACK) {
            playMode = "record";
        }
        if (playType == PlayType.VOD) {
            playMode = "vod";
        }

        this.extraInfo = extraParam;
        this.playParams = playParam;

        // 当前播放的session_id
        transId = UrlParamUtils.getParam(playParam, "session_id");

        mediaCode = UrlParamUtils.getParam(playParam, "media_code");
        // Stored as the literal "unkown" when the parameter is missing, and reported with that
        // spelling.
        if (TextUtils.isEmpty(mediaCode)) {
            mediaCode = "unkown";
        }

        expiredInfo = UrlParamUtils.getParam(playParam, "expired");
        if (TextUtils.isEmpty(expiredInfo)) {
            expiredInfo = "0";
        }

        // 地址改变时清空错误次数
        if (lastPlayUrl != null && !lastPlayUrl.trim().equals(playParam)) {
            this.errorCount = 0;
        }
        // 开始播放的时候，将第一帧时间初始化为0
        firstFrameDelay = 0;
        // 请求时长清零
        requestDuration = 0;
        cartonCount = 0;

        markRequestStart();
        if (uiHandler != null) {
            // Sent after the request has been issued, while the address is still unknown.
            uiHandler.sendEmptyMessage(61696);
        }
    }

    /**
     * Fits the largest 4:3 or 16:9 box inside the screen. The integer division happens before the
     * multiplication, so sizes round down. At 1920x1080 with 16:9, 1920/16*9 = 1080 is not larger
     * than 1080, so the box is 1920x1080; with 4:3, 1440 > 1080, so width = 1080/3*4 = 1440 and
     * height = 1080. A width of 1366 gives 1366/16 = 85, then 85*9 = 765.
     */
    public void applyScreenRatio(boolean isFullScreen) {
        if (!isFullScreen) {
            if (screenRatio != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Integer screenWidth = wm.getDefaultDisplay().getWidth();
                Integer screenHeight = wm.getDefaultDisplay().getHeight();
                ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                int width;
                int height;
                if (screenRatio.equals(ScreenRatio.KBPLAYER_DEFAULT) || screenRatio.equals(ScreenRatio.KBPLAYER_ORIGINAL)) {
                    // 原始大小，不调整
                } else if (screenRatio.equals(ScreenRatio.KBPLAYER_4_3)) {
                    if (screenWidth / 4 * 3 > screenHeight) {
                        width = screenHeight / 3 * 4;
                        height = width / 4 * 3;
                    } else {
                        height = screenWidth / 4 * 3;
                        width = height / 3 * 4;
                    }

                    Logger.debug("NativePlayerVodBack", "width = " + width + "....height = " + height);
                    lp.width = width;
                    lp.height = height;
                    surfaceView.setLayoutParams(lp);
                    // Sets the buffer size as well as the view layout, so frames are scaled to the
                    // box rather than to the previous size.
                    surfaceHolder.setFixedSize(width, height);
                } else if (screenRatio.equals(ScreenRatio.KBPLAYER_16_9)) {

                    if (screenWidth / 16 * 9 > screenHeight) {
                        width = screenHeight / 9 * 16;
                        height = width / 16 * 9;
                    } else {
                        height = screenWidth / 16 * 9;
                        width = height / 9 * 16;
                    }

                    Logger.debug("NativePlayerVodBack", "width = " + width + "....height = " + height);
                    lp.width = width;
                    lp.height = height;
                    surfaceView.setLayoutParams(lp);
                    surfaceHolder.setFixedSize(width, height);
                }
                surfaceView.invalidate();
            }
        }
    }

    /**
     * Required by DataCollectView; collected data needs no action in this player.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable throwable) {

    }

    /**
     * 请求播放地址，没有频道信息时直接发送错误码
     */
    public void requestPlayUrl() {
        // With no SLB info (slbInfo), the URL is never requested. The stored error code is sent first,
        // then the SLB error, then 25100.
        if (TextUtils.isEmpty(SessionState.slbInfo)) {
            if (eventHandler != null) {
                if (PlayErrorMessage.getInstace().getErrorCode() != 0) {
                    eventHandler.sendEmptyMessage(PlayErrorMessage
                            .getInstace().getErrorCode());
                } else {
                    if (PlayErrorMessage.getInstace().getSlbError() != 0) {
                        eventHandler.sendEmptyMessage(PlayErrorMessage.getInstace()
                                .getSlbError());
                    } else {
                        eventHandler.sendEmptyMessage(25100);
                    }
                }
            }
        } else {
            // With SLB info present, the presenter gets the stored parameters and the backup URL;
            // its answer arrives in onVodPlayUrl or onVodPlayUrlError.
            playUrlPresenter.requestVodPlayUrl(this.playParams, this.backupUrl);
        }

    }

    /**
     * 播放器切换CDN的源
     */
    public void switchCdn(String ip) {
        String nowCdnType = SwitchSourceUtil.getInstance().getCdnType();
        LogUtils.info("NativePlayerVodBack", "lastCdnType=" + nowCdnType);

        boolean canSwitch = SwitchSourceUtil.getInstance().switchNextSource(ip);

        if (!canSwitch) {
            Log.i("NativePlayerVodBack", "不可以切源");
            notifyStall();
            return;
        } else {

            Log.i("NativePlayerVodBack",
                    "可以切源curCdnType="
                            + SwitchSourceUtil.getInstance().getCdnType());
            uiHandler.sendEmptyMessage(61715);

            canReportStall = true;
            if (mediaPlayer != null) {
                stopProgressNotify();
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            uiHandler.removeMessages(61729);
            uiHandler.sendEmptyMessage(61729);

            if (nowCdnType.equals("4")) {
                reportPlayStart("AWS", "EC-99");
                return;
            } else if (nowCdnType.equals("1")) {
                reportPlayStart("ICDN", "EC-98");
                return;
            }
        }
    }

    /**
     * Sends a play-error statistic through playStatsReporter. An empty error code sends nothing.
     * Before sending, expiredInfo is made to contain a comma: "" and "0" become "0,0", "123"
     * becomes "123,0", and "0,123" is kept.
     */
    public void reportPlayStart(String cdnName, String ec) {
        if (TextUtils.isEmpty(ec)) {
            return;
        }
        if (playStatsReporter == null) {
            playStatsReporter = new PlayStatsReporter();
        }
        if (TextUtils.isEmpty(expiredInfo)) {
            expiredInfo = "0,0";
        } else {
            if (expiredInfo.equals("0")) {
                expiredInfo = expiredInfo + ",0";
            } else if (!expiredInfo.contains(",")) {
                expiredInfo = expiredInfo + ",0";
            }
        }

        playStatsReporter.reportPlayError(
                SwitchSourceUtil.getInstance().getCdnType(), "", transId,
                mediaCode, mark, sourceUrl, sourceId, extraInfo,
                AppUtils.getPackageName2(), cdnName, ec, expiredInfo,
                SessionState.itemCount, BaseApplication.getStartTime(),
                playType == PlayType.VOD ? "vod" : "record");
    }

    /**
     * Callers can clear the suspension set by updateKcpState, which allows KCP switching again.
     */
    public void setKcpSuspended(boolean kcpSuspended) {
        this.kcpSuspended = kcpSuspended;
    }

    /**
     * 重新播放，不切源
     */
    public void replay() {
        // 网络不可用时不重播
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getAppContext())) {
            LogUtils.info("NativePlayerVodBack", "replay网络异常");
            return;
        }
        Log.i("NativePlayerVodBack", "replay播放");
        openTime = System.currentTimeMillis();
        stopProgressNotify();
        startProgressNotify();
        openVideo();
    }

    /**
     * The player is in error while it has no prepared stream or the MediaPlayer reported an error.
     */
    public boolean hasPlayError() {
        return !prepared || errorWhat != 0;
    }

    /**
     * Changes no flags. A stopped MediaPlayer needs reset and prepare before it can play again,
     * which openVideo provides.
     */
    public void stop() {
        Logger.debug("NativePlayerVodBack", "stop()......");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * paused is set only when the player was actually playing, so resume() restarts only what
     * pause() stopped.
     */
    public void pause() {
        Logger.debug("NativePlayerVodBack", "pause()......");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                paused = true;
            }
        }
    }

    public void resume() {
        Logger.debug("NativePlayerVodBack", "resume()......");
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying() && paused) {
                mediaPlayer.start();
                paused = false;
            }
        }
    }

    /**
     * 上报播放结束，并重置卡顿统计
     */
    public void reportPlayEnd() {

        playbackReporter.reportPlayStart(sourceId, transId, "0", sourceUrl,
                playMode, mediaCode, mark, requestDuration,
                firstFrameDelay, AppUtils.getAppInfo(
                        BaseApplication.getAppContext()).getVersionCode(),
                KcpSourceUtil.getInstance().getKcpStatus(),
                SwitchSourceUtil.getInstance().getCdnName());
        // 上报之后，将相关字段重置
        cartonDuration = 0;
        cartonCount = 0;
    }

    /**
     * 上报卡顿记录
     */
    public void reportCarton() {
        if (playbackReporter != null) {
            playbackReporter.reportCarton(transId,
                    reportTag, reportSubTag, SessionState.kcpStatus, cartonCount, cartonDuration,
                    playType == PlayType.VOD ? "vod" : "record");
        }
        cartonDuration = 0;
        cartonCount = 0;

    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    // 开始定时任务
    public void startProgressNotify() {
        Log.i("NativePlayerVodBack", "startNotify()......");
        if (uiHandler != null) {
            uiHandler.postDelayed(progressTask, 1000L);
        }
    }

    // 停止进度与重播任务
    public void stopProgressNotify() {
        Log.i("NativePlayerVodBack", "stopNotify()......");
        if (uiHandler != null) {
            uiHandler.removeCallbacks(progressTask);
            uiHandler.removeCallbacks(replayTask);
        }
        if (eventHandler != null) {
            eventHandler.removeMessages(25700);
            eventHandler.removeMessages(20173);
        }
    }

    /**
     * Updates currentPosition as a side effect. Positions are compared only while switchFlag is
     * set and the player reports playing; in every other state, including no player, it answers
     * true. For example, lastPosition 5000 and currentPosition 5000 mean stalled, while 6000 means
     * not stalled.
     */
    public boolean isStalled() {
        if (mediaPlayer == null) {
            return true;
        }
        currentPosition = mediaPlayer.getCurrentPosition();
        // 正在播放但位置未变化，视为卡住
        if (switchFlag && mediaPlayer.isPlaying()) {
            return lastPosition == currentPosition;
        }
        return true;
    }

    public boolean isKcpSuspended() {
        return kcpSuspended;
    }

    /**
     * Raises at most one 25400 per open. canReportStall stays false until an open, prepare, source
     * switch or KCP switch sets it again. Because healthy ticks move lastStallCheck forward, the
     * 40 s are counted from the last sign of progress.
     */
    public void notifyStall() {
        if (eventHandler == null || !canReportStall) {
            return;
        }
        // 距上次计时起点超过40秒才通知
        if (System.currentTimeMillis() - lastStallCheck > 40000) {
            canReportStall = false;
            lastStallCheck = System.currentTimeMillis();
            if (eventHandler != null) {
                eventHandler.removeMessages(25400);
                eventHandler.sendEmptyMessage(25400);
            }
        }
    }

    /**
     * 开始上报计时器,每隔15分钟，上报一次
     */
    public void startReportTimer() {
        if (reportTimerTask != null) {
            reportTimerTask.cancel();
        }
        TimerTask reportTask = new TimerTask() {

            @Override
            public void run() {
                int count;
                long durationMs;
                // The copy and reset share the lock with the counting in onInfo, so a stall
                // counted between the read and the reset is not lost; the network report runs
                // outside the lock.
                synchronized (NativeVodPlayer.this) {
                    count = cartonCount;
                    durationMs = cartonDuration;
                    cartonDuration = 0;
                    cartonCount = 0;
                }
                playbackReporter.reportCarton(transId, reportTag, reportSubTag,
                        KcpSourceUtil.getInstance().getKcpStatus(), count,
                        durationMs, playType == PlayType.VOD ? "vod" : "record");

            }

        };
        // Keeps the task so the next call can cancel it before scheduling a replacement.
        reportTimerTask = reportTask;
        // Runs every 15 minutes after a first 1 s delay. It is scheduled on every onPrepared,
        // replacing the task from the previous prepare.
        timer.schedule(reportTask, 1000, 1000 * 60 * 15);
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Besides normal ends, this also runs after errors, because onError returns false and
     * MediaPlayer then calls the completion listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.info(
                "NativePlayerVodBack",
                "onCompletion()......mSeekPosition=" + seekPosition
                        + ",currentPosition=" + currentPosition
                        + ",mDuration=" + duration + ",mLastPosition="
                        + lastPosition);

        // 播放出错且卡住时，延迟40秒发送卡顿超时消息
        if (eventHandler != null && canReportStall && isStalled() && prepared && errorWhat != 0) {
            canReportStall = false;
            eventHandler.removeMessages(25700);
            eventHandler.removeMessages(20173);
            eventHandler.sendEmptyMessageDelayed(25700, 40 * 1000);
        }

        // 播放位置接近总时长时，视为播放完成
        if (uiHandler != null && mediaPlayer != null && prepared && duration > 0 && ((seekPosition > 0 && seekPosition >= duration - 30000) || ((currentPosition > 0 && currentPosition >= duration - 30 * 1000 && (currentPosition == duration || currentPosition - 2 * 60 * 1000 <= duration))))) {
            duration = 0;
            uiHandler.removeMessages(61703);
            uiHandler.sendEmptyMessage(61703);

            LogUtils.info(
                    "NativePlayerVodBack",
                    "onCompletion()end mSeekPosition=" + seekPosition
                            + ",currentPosition=" + currentPosition
                            + ",mDuration=" + duration + ",mLastPosition="
                            + lastPosition);
        }
    }

    /**
     * Only records the error. Returning false lets MediaPlayer go on to onCompletion, where the
     * error and stall handling happen.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        errorCount++;
        this.errorWhat = what;
        Log.e("NativePlayerVodBack", "onError()......" + "what= " + what
                + " extra=" + extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        Log.i("NativePlayerVodBack", "onInfo()......" + "what = " + what
                + " extra = " + extra);

        switch (what) {
            // Each buffering start counts as a stall at most once per second. Clearing switchFlag
            // stops position comparison until the delayed 61699. Restarting both clocks gives the
            // buffering period its own timeout. Removing any pending 61699 keeps an earlier
            // buffering end from setting switchFlag during this buffering.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                Log.i("NativePlayerVodBack", "Buffer  start");
                bufferStartTime = System.currentTimeMillis();
                synchronized (this) {
                    if (bufferStartTime - lastBufferTime >= 1000L) {
                        lastBufferTime = bufferStartTime;
                        cartonCount = cartonCount + 1;
                        Logger.debug("NativePlayerVodBack", "buffering start...carton_num=" + cartonCount);
                    }
                }
                switchFlag = false;
                lastActiveTime = System.currentTimeMillis();
                lastStallCheck = lastActiveTime;


                Logger.debug("NativePlayerVodBack", "buffering start...");

                // For CDN type "1" with KCP supported, status 1 or 2 and not suspended,
                // KcpBufferChecker decides once per buffering period whether progressTask may
                // switch to KCP while buffering lasts.
                if ("1".equals(SwitchSourceUtil.getInstance().getCdnType())
                        && KcpManager.getInstance()
                        .isSupported()
                        && (KcpSourceUtil.getInstance()
                        .getKcpStatus() == 1 || KcpSourceUtil
                        .getInstance().getKcpStatus() == 2)
                        && !isKcpSuspended() && !bufferKcpOpened) {
                    bufferKcpOpened = KcpBufferChecker
                            .isBufferOpen();
                    LogUtils.info("NativePlayerVodBack",
                            "isBufferOpenKcp = " + bufferKcpOpened);
                }

                if (mediaPlayer != null && playerHandler != null) {
                    playerHandler.removeMessages(61699);
                    playerHandler.removeMessages(61698);
                    playerHandler.sendEmptyMessage(61698);
                    // 每次卡顿时，一秒后复位活跃时间
                    playerHandler.removeMessages(61716);
                    // The delayed 61716 moves lastActiveTime forward one second after the start of
                    // buffering.
                    playerHandler.sendEmptyMessageDelayed(61716, 1000);
                }
                this.buffering = true;
            }
            break;
            // Adds the elapsed buffering time to the total; a start at 10000 and an end at 12500
            // add 2500 ms. When cartonPending is set, this buffering period's count is taken back
            // instead.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                this.buffering = false;
                bufferEndTime = System.currentTimeMillis();
                // 累计缓冲时长；cartonPending为真时不计入，并扣除本次卡顿次数
                synchronized (this) {
                    if (bufferEndTime > 0 && bufferStartTime > 0 && !cartonPending) {
                        cartonInterval = bufferEndTime - bufferStartTime;
                        cartonDuration += cartonInterval;
                    } else if (cartonPending && cartonCount > 0) {
                        this.cartonCount = cartonCount - 1;
                    }
                }

                cartonPending = false;

                Logger.debug(
                        "NativePlayerVodBack",
                        "carton_duration = " + cartonDuration
                                + "---carton_end=" + bufferEndTime
                                + "---carton_start=" + bufferStartTime);

                if (playerHandler != null) {
                    // switchFlag is set again only one second later, so the first position
                    // comparison happens after playback has actually resumed.
                    playerHandler.sendEmptyMessageDelayed(61699, 1000);
                }

                // Restarts the player if buffering left it stopped, and clears any earlier error,
                // since data is flowing again.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                errorWhat = 0;
                break;
            }
            case MediaPlayer.MEDIA_INFO_UNKNOWN: {
                Logger.debug("NativePlayerVodBack", "UNKNOWN...");
            }
            break;

            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                Logger.debug("NativePlayerVodBack", "BAD_INTERLEAVING...");
            }
            break;

            // Tells the UI, with 61704, that this stream cannot be sought.
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {

                Logger.debug("NativePlayerVodBack", "NOT_SEEKABLE...");
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(61704);
                }
            }
            break;
        }
        return false;
    }

    /**
     * Starts playback and measures the first-frame delay from openTime: an open at 1000 and a
     * prepare at 3400 give 2400 ms. It cancels the delayed stall messages, reads the duration,
     * recomputes the switch interval with prepared now true, and restarts the report timer, which
     * also happens when no player is set.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug("NativePlayerVodBack", "onPrepared()......");
        if (mediaPlayer != null) {
            // 第一帧已准备好
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(61697);
            }
            mp.start();

            lastActiveTime = System.currentTimeMillis();
            lastStallCheck = lastActiveTime;
            firstFrameDelay = lastActiveTime - openTime;
            this.prepared = true;
            preparing = false;
            switchFlag = true;
            errorWhat = 0;
            if (eventHandler != null) {
                eventHandler.removeMessages(25700);
                eventHandler.removeMessages(20173);
            }
            paused = false;
            seekFlag = false;
            duration = this.mediaPlayer.getDuration();
            canReportStall = true;
            updateKcpSwitchInterval();
        } else {
            Logger.debug("NativePlayerVodBack", "mMediaPlayer = null");
        }
        this.startReportTimer();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekFlag = false;
        lastActiveTime = System.currentTimeMillis();
        lastStallCheck = lastActiveTime;
        Logger.debug("NativePlayerVodBack", "onSeekComplete()......");
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(61701);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("NativePlayerVodBack", "surfaceChanged()......");
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("NativePlayerVodBack", "surfaceCreated()......");
        surfaceHolder = holder;
        createMediaPlayer();
        openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("NativePlayerVodBack", "surfaceDestroyed()......");
        reportCarton();
        releaseMediaPlayer();
    }
}

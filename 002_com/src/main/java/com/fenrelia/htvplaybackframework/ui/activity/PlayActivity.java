/*
 * Plays catch-up programmes from a per-day programme list passed in the launching intent and moves
 * on to the next programme, or the next day, when one finishes. tryUpdate reads the extras,
 * initData wires the views and the presenter, and initEvents creates the native player, offers to
 * resume from a saved position, then asks the presenter for start-play authorization once a source
 * id is known, either at once or after a GSLB check; onStartPlayResult then plays the first
 * returned URL. Player events arrive as message codes on playerHandler and errors on errorHandler,
 * and a 35-second task re-sends any pending error. Positions are saved per content id when the
 * activity pauses or finishes and are deleted when a programme completes.
 */
package com.fenrelia.htvplaybackframework.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.app.PortalBaseActivity;
import com.pridatro.portalmvp.config.ConfigConst;
import com.pridatro.portalmvp.entity.PlayErrorMessage;
import com.pridatro.portalmvp.error.ShowErrorMsgUtil;
import com.pridatro.portalmvp.gslb.GslbChecker;
import com.pridatro.portalmvp.mvp.bean.StartPlayBTVBean;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.presenter.StartPlayBTVPresenter;
import com.pridatro.portalmvp.mvp.view.StartPlayBTVView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.SpUtils;
import com.kb.playback.KcpSourceUtil;
import com.kb.playback.NativeVodPlayer;
import com.kb.playback.SwitchSourceUtil;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.htvplaybackframework.app.App;
import com.fenrelia.htvplaybackframework.config.PlayerConfig;
import com.fenrelia.htvplaybackframework.ui.widget.PlayBarLayout;
import com.fenrelia.lib.commonbaseclasses.db.PlaybackPositionDao;
import com.fenrelia.lib.commonbaseclasses.model.PlaybackPositionModel;
import com.fenrelia.lib.commonbaseclasses.ui.widget.AccelerationSeekBar;
import com.fenrelia.lib.commonbaseclasses.ui.widget.BaseDialog;
import com.fenrelia.lib.commonbaseclasses.util.ChannelStatistics;
import com.fenrelia.lib.commonbaseclasses.util.DateUtils;
import com.fenrelia.lib.commonbaseclasses.util.DensityUtils;
import com.fenrelia.lib.commonbaseclasses.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 媒资播放
 */
public class PlayActivity extends PortalBaseActivity implements StartPlayBTVView {

    /**
     * Starts as the "extra_playurl" extra, is replaced by the programme's content id in
     * playNextProgram, and is sent in every start-play request.
     */
    private String contentId;

    /**
     * Taken from "extra_code" and updated to the next programme's channel code in playNextProgram.
     */
    private String channelCode;

    private String title;

    /**
     * Built in createPlayer; runEnabledTasks stops, releases and nulls it, which is why most
     * handlers null-check it first.
     */
    private NativeVodPlayer player;

    private SurfaceView surfaceView;

    private PlayBarLayout controlPanel;

    /**
     * The list for the current date taken from streamingMap; it stays null unless both the map and
     * the date arrived in the intent, and currentIndex indexes it.
     */
    private ArrayList<ProgramGuideList> programList = null;
    /**
     * Programme lists keyed by date string; playNextProgram looks up the key returned by
     * DateUtils.getNextDay to roll over to the next day.
     */
    private HashMap<String, ArrayList<ProgramGuideList>> streamingMap;

    /**
     * Sent back to the caller as "extra_played_position" in finish so it can follow the programme
     * that was reached.
     */
    private int currentIndex = 0; // 当前播放索引

    /**
     * In milliseconds from the media player; the seek bar uses a 0..10000 scale, so a bar value
     * maps to progress * duration / 10000.
     */
    private int duration; // 媒资总时长

    /**
     * Set when a drag starts; onStopTrackingTouch seeks only while this is true and then clears
     * it.
     */
    private boolean seeking; // 用户是否要seek

    private boolean paused = false; // 播放器是否已暂停

    private boolean prepared = false; // 是否完成初始化

    private String userId = "";

    private String playUrl;//播放的地址

    private boolean flagE = false;

    /**
     * Read from preferences under "category_id" (default 1) in resolvePlayback and sent with every
     * start-play request.
     */
    private int categoryId;

    /**
     * Source id from SwitchSourceUtil; when it is empty no start-play request is made.
     */
    private String nextContentId;

    /**
     * Set before a replay or source switch while not paused; the prepared case seeks to
     * resumePosition only while it is set, then clears it.
     */
    private boolean pendingSeek; // 待定seek动作

    /**
     * Set to lastPosition on a replay so playback returns to where it stopped; zeroed on a source
     * switch so the new source starts from the top.
     */
    private int resumePosition; // 恢复进度需seek到的位置

    /**
     * Key into streamingMap for programmeList; returned to the caller in finish together with the
     * index.
     */
    private String date;//时间

    private int counterJ;

    private StartPlayBTVPresenter presenter;

    /**
     * 播放控制栏事件
     */
    private PlayBarLayout.PlayBarEventListener controlListener = new PlayBarLayout.PlayBarEventListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player == null || !seeking) { // 1. 播放器未准备好 2. 用户没seek
                return;
            }
            // Example: progress 2500 with duration 600000 ms gives 2500 * 60.0 = 150000 ms;
            // Math.abs turns a negative product positive.
            int seekTime = Math.abs((int) ((seekBar.getProgress()) * (duration / 10000.0)));
            player.seekTo(seekTime);
            // Clearing the flag means a later stop event without a matching start does not seek
            // again.
            seeking = false;
        }

        @Override
        public void onProgressChanged(int progress) {
            // Without a duration a bar value cannot be turned into a time.
            if (duration <= 0) {
                return;
            }
            // Only while the bar is shown does the dragged value drive the time label;
            // updateProgress skips that case so the two writers do not overwrite each other.
            if (controlPanel != null && controlPanel.isBottomLayoutShowing()) {
                if (progress < 0) {
                    return;
                }
                int hasPlayedTime = (int) ((progress) * (duration / 10000.0));
                // hasPlayedTime is in milliseconds; dividing by 1000 gives the seconds the label
                // expects.
                controlPanel.setHasPlayedTime(hasPlayedTime / 1000L);
            }
        }


        @Override
        public void onSeekTo(int position) {
            if (player == null || player.getMediaPlayer() == null) {
                return;
            }
            // Same 0..10000 to milliseconds scaling as onStopTrackingTouch, but the seek goes
            // through the player wrapper without the seeking flag.
            int seekTime = Math.abs((int) ((position) * (duration / 10000.0)));
            LogUtil.logDebug(tag, "onSeekedComplete=" + seekTime);
            if (seekTime >= 0) {
                player.seekTo(seekTime);
            }
        }

        @Override
        public void onBackward() {
            // Going backward while paused resumes playback first.
            if (paused) {
                resumePlayback();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                super.handleMessage(message);
            }

            switch (message.what) {
                case 61721: // 播放类型图标：aws
                    // The icon cases return early once the control panel is gone.
                    if (controlPanel == null) {
                        return;
                    }
                    controlPanel.setPlayTypeIcon(R.mipmap.play_type_aws);
                    break;
                case 61714: // 播放类型图标：加速
                    if (controlPanel == null) {
                        return;
                    }
                    controlPanel.setPlayTypeIcon(R.mipmap.play_type_accelerate);
                    break;
                case 61732: // 播放类型图标：默认
                    if (controlPanel == null) {
                        return;
                    }
                    controlPanel.setPlayTypeIcon(R.mipmap.play_type_default);
                    break;
                // Replays the same source: the start point is dropped and lastPosition becomes the
                // resume point, so after prepare the player seeks back to where it stopped.
                case 61705: // kcp重播
                    resetStartPosition();
                    controlPanel.setLoadingNext(false);
                    controlPanel.setState(8);
                    // When lastPosition is 0, resumePosition keeps whatever value it had before.
                    if (lastPosition > 0) {
                        resumePosition = lastPosition;
                    }
                    // While paused nothing is replayed, and no CH_REPLAY report is sent.
                    if (!paused) {
                        pendingSeek = true;
                        Logger.error(tag, "进行kcp重播");
                        KcpSourceUtil.getInstance().replay();
                        if (programList != null && programList.size() > 0) {
                            ChannelStatistics.report("CH_REPLAY",
                                    programList.get(currentIndex));
                        }
                    }
                    break;
                // Switches source: a new start-play request is sent with the next source id, and
                // onStartPlayResult plays the URL it returns from position 0.
                case 61729: // 切下一个源
                    resumePosition = 0;
                    Logger.warn(tag, "PLAYER_REPLAY_NEXT,切下一个源");
                    if (!paused) {
                        pendingSeek = true;
                    }
                    controlPanel.setLoadingNext(false);
                    controlPanel.setState(8);
                    nextContentId = SwitchSourceUtil.getInstance().getSourceId();
                    // With no next source id no request is made, and the panel stays in the state
                    // set just above.
                    if (TextUtils.isEmpty(nextContentId)) {
                        return;
                    }
                    presenter.requestStartPlay(new StartPlayBTVBean(ConfigConst.getUserId(), ConfigConst
                            .getUserToken(), ConfigConst.getStbId(), 0, categoryId, channelCode, contentId, nextContentId));
                    break;
                // onPlayerPrepared applies error or start-point seeks; the resumePosition seek
                // below applies only after a replay or switch set pendingSeek.
                case 61697:
                    LogUtil.logDebug(tag, "PLAYER_PREPARED");
                    onPlayerPrepared();
                    player.getMediaPlayer().start();
                    if (resumePosition > 0) { // 从历史记录点(待定)开始播放
                        if (pendingSeek && player != null && player.getMediaPlayer() != null) {
                            player.getMediaPlayer().seekTo(resumePosition);
                            pendingSeek = false;
                        }
                    }
                    break;
                case 61698:
                    LogUtil.logDebug(tag, "PLAYER_BUFFERING_START");
                    // Both start times take the same clock reading.
                    bufferEnded = false;
                    bufferStartMillis = System.currentTimeMillis();
                    bufferStartTime = System.currentTimeMillis();
                    // showBuffering changes nothing while paused.
                    showBuffering();
                    break;
                case 61699:
                    LogUtil.logDebug(tag, "PLAYER_BUFFERING_END");
                    bufferEnded = true;
                    if (player != null) {
                        // Reapplies the user's choice after buffering, so a paused programme stays
                        // paused instead of starting by itself.
                        if (paused) {
                            player.pause();
                        } else { // 若未暂停，继续播放缓冲后内容
                            player.resume();
                        }
                    }
                    showPlaying();
                    onPlaybackResumed();
                    break;
                // The finished programme's saved position is deleted so it will not offer a resume
                // next time, then playback moves to the next programme and asks for a source for
                // it.
                case 61703:
                    LogUtil.logDebug(tag, "PLAYER_COMPLETE,mDuration=" + duration + ",mLastPosition=" + lastPosition);
                    bufferEnded = false;
                    if (programList != null) {
                        ChannelStatistics.report("CH_STOP",
                                programList.get(currentIndex));
                    }
                    player.reportPlayEnd();
                    // clearPlayPosition also sets positionRecorded, so a finish right after
                    // completion does not save the old position again.
                    clearPlayPosition();
                    if (SwitchSourceUtil.getInstance() != null) {
                        SwitchSourceUtil.getInstance().setState(1);
                    }
                    SwitchSourceUtil.getInstance().load("slb_des_data_playback");
                    //当前节目播放完时播放下一个
                    playNextProgram();
                    // Requests start-play for the new programme only when slbInfo is present and a
                    // source id is available.
                    if (!TextUtils.isEmpty(ConfigConst.slbInfo)) {
                        SwitchSourceUtil.getInstance().load("slb_des_data_playback");
                        nextContentId = SwitchSourceUtil.getInstance().getSourceId();
                        if (!TextUtils.isEmpty(nextContentId)) {
                            Logger.info(tag, "播放下一个节目鉴权");
                            presenter.requestStartPlay(new StartPlayBTVBean(ConfigConst.getUserId(), ConfigConst
                                    .getUserToken(), ConfigConst.getStbId(), 0, categoryId, channelCode, contentId, nextContentId));
                        }
                    }
                    break;
                case 61700:
                    LogUtil.logDebug(tag, "PLAYER_ERROR arg1=" + message.arg1);
                    // Code -38 is ignored; any other code puts the panel into its error state.
                    if (message.arg1 != -38) {
                        controlPanel.setState(-1);
                        // playerError is set at most once per 10 s of uptime. Example: errors at
                        // uptime 5000 and 12000 ms; the second is within 10000 ms of the first, so
                        // lastErrorTime stays 5000. onPlayerPrepared later uses the flag to seek
                        // back to lastPosition.
                        if (SystemClock.uptimeMillis() - lastErrorTime >= 10 * 1000L) {
                            playerError = true;
                            lastErrorTime = SystemClock.uptimeMillis();
                        }
                    }
                    break;

                case 61701:
                    LogUtil.logDebug(tag, "PLAYER_SEEK_END");
                    break;
                // Each tick refreshes the bar, then checks whether the position moved forward to
                // decide that playback is really running.
                case 61702: // 播放进度更新
                    updateProgress();
                    if (player == null || player.getMediaPlayer() == null) {

                        return;
                    }
                    int position = player.getMediaPlayer().getCurrentPosition();
                    if (position < 0) {
                        position = 0;
                    }
                    // 播放中
                    if (position > 0 && lastPosition > 0 && lastPosition < position) {
                        if (ShowErrorMsgUtil.isShowing()) {
                            //如果错误的对话框出现则隐藏
                            ShowErrorMsgUtil.dismiss();
                        }
                        // State 4 is the one onPlayerPrepared sets, so CH_PLAY is reported on the
                        // first forward tick after prepare.
                        if (controlPanel.getState() == 4 && programList !=
                                null) {
                            ChannelStatistics.report("CH_PLAY",
                                    programList.get(currentIndex));
                        }
                        if (!player.hasPlayError()) {
                            showPlaying();
                        }
                    }
                    // Stored on every tick; replays and error recovery resume from it.
                    lastPosition = position;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * In milliseconds; clearPlayPosition resets it to 0 when a programme completes.
     */
    private int lastPosition = 0; // 上次进度

    private long bufferStartMillis;

    private long bufferStartTime;

    private boolean bufferEnded; // 用于判断缓冲是否已结束

    private boolean playerError = false; // 是否已出错

    /**
     * Uptime in milliseconds of the last error that set playerError; 0 until the first one.
     */
    private long lastErrorTime = 0;

    /**
     * -1 means no pending error; startPlayingUrl resets it, and timeoutTask re-sends any other
     * value.
     */
    private int pendingErrorCode = -1; // 错误编号

    private long lastEventTime = 0;

    private String pendingMessage = "";

    private String errorText2 = "";

    @SuppressLint("HandlerLeak")
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            LogUtil.logDebug(tag, "kbJniHander.error=" + message.what);
            {
                if (player != null && player.getMediaPlayer() != null) {
                    if (player.hasPlayError() && !paused) {
                        pendingErrorCode = message.what;
                        showErrorDialog(pendingErrorCode, ExitMode.EXIT_RETRY_PLAY, "",
                                BaseApplication.getInstance()
                                        .getToken(), R.mipmap.bg_toast_dialog, 0, 0);
                        // The detailed error report goes out only while isActive is set, and after
                        // one report isActive is cleared unless playLocal is set.
                        if (isActive) {
                            applyPlayError(message.what, message.obj != null ? message.obj.toString() : "");
                            Logger.info(tag, "播放异常事件上报\t, server_mark=" + errorInfo +
                                    "\t,module_name=" + errorType + "\t,code_type=" + errorCode);
                            player.reportPlayStart(errorType, errorCode);
                            if (!playLocal) {
                                isActive = false;
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Set when the timeout runs and cleared by startPlayingUrl for each new attempt.
     */
    private boolean timeoutFired = false;

    // 35秒后若有待处理的错误则再次发送
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Because startPlayingUrl resets pendingErrorCode, only an error raised during the
            // current attempt is re-sent.
            timeoutFired = true;
            if (pendingErrorCode != -1 && errorHandler != null) {
                errorHandler.sendEmptyMessage(pendingErrorCode);
            }
        }
    };

    /**
     * In milliseconds; onPlayerPrepared seeks here when it is non-zero, and resetStartPosition
     * sets 0 so playback starts from the beginning.
     */
    private int startPosition; // 起始预置点

    /**
     * True after a save or a delete; cleared again by startPlayingUrl and onPause so the next
     * position can be saved.
     */
    private boolean positionRecorded = false; // 是否已保存位置的标记

    /**
     * Positions keyed by programme content id, with the position held as a string of milliseconds.
     */
    private PlaybackPositionDao playbackStore = new PlaybackPositionDao();

    private BaseDialog resumeDialog;

    /**
     * Kept so the countdown timer can rewrite its label each second.
     */
    private Button continueButton;

    /**
     * Non-null while the current programme has a saved position; seekToStartPosition parses its
     * string into startPosition.
     */
    private PlaybackPositionModel savedPlayback;

    /**
     * Set only when initEvents waits for GSLB; the GSLB callback requests playback only while it
     * is set.
     */
    private boolean waitingGslb = false;

    /*
        * 接口返回错误，直接弹出错误对话框
        * */
    @Override
    public void onError(String errorCode) {
        // Start-play API failures go straight to the activation error dialog with the returned
        // code.
        showActivateError(errorCode, R.mipmap.bg_toast_dialog,
                0, 0);
    }

    /**
     * Network and signal changes cause no action here.
     */
    @Override
    public void onNetworkChanged(NetworkInfo lastNetworkInfo) {

    }

    @Override
    public void onSignalLevelChanged(int resultCode) {

    }

    /**
     * When the countdown runs out while the resume dialog is still showing, it acts as if the user
     * pressed continue.
     */
    private class ContinueCountDownTimer extends CountDownTimer {
        public ContinueCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != resumeDialog && resumeDialog.isShowing()) {
                seekToStartPosition();
                dismissDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != continueButton) {
                // Shows whole seconds left by integer division; for example 4999 ms left shows
                // "(4)".
                continueButton.setText(getString(R.string.play_continue) + "(" + millisUntilFinished / 1000L + ")");
            }
        }
    }

    private ContinueCountDownTimer continueTimer;

    @Override
    protected int loadMetaData() {
        return R.layout.activity_play;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are looked up here, so code that uses controlPanel or surfaceView has to run after
        // this.
        surfaceView = (SurfaceView) findView(R.id.activity_play_sv);
        controlPanel = (PlayBarLayout) findView(R.id.activity_play_control_panel);
        userId = BaseApplication.getInstance().getToken();
        presenter = new StartPlayBTVPresenter(this);
        controlPanel.setOnEventListener(controlListener);

    }


    @Override
    public void onStartPlayResult(StartPlayBTVResult startPlayBTVResult) {
        // Only the first URL in the returned list is played.
        playUrl = startPlayBTVResult.getData().getPlayUrlList().get(0);
        startPlayingUrl();
    }

    @Override
    protected void initEvents(Bundle savedInstanceState) {
        // The player is created before resolvePlayback and the request, so a later
        // onStartPlayResult always finds a player to play with.
        createPlayer();
        resolvePlayback();
        // Three cases: slbInfo present means request now; no SLB reply yet means wait for the GSLB
        // check; a reply already received but empty means show the SLB error code.
        if (!TextUtils.isEmpty(ConfigConst.slbInfo)) {
            SwitchSourceUtil.getInstance().load("slb_des_data_playback");
            nextContentId = SwitchSourceUtil.getInstance().getSourceId();
            if (!TextUtils.isEmpty(nextContentId)) {
                presenter.requestStartPlay(new StartPlayBTVBean(ConfigConst.getUserId(), ConfigConst
                        .getUserToken(), ConfigConst.getStbId(), 0, categoryId, channelCode, contentId, nextContentId));
            }
        } else {
            if (!ConfigConst.slbRequestDone) {
                Logger.info(tag, "等待slbinfo接口请求的返回,requestGSLBState()");
                waitingGslb = true;
                requestGslbState();
            } else {
                Logger.info(tag, "lslb获取失败Errorcode=" + PlayErrorMessage.getInstace().getSlbError());
                showErrorDialog(PlayErrorMessage.getInstace().getSlbError(), ExitMode.EXIT_RETRY_PLAY, "",
                        BaseApplication.getInstance()
                                .getToken(), R.mipmap.bg_toast_dialog, 0, 0);
            }

        }
    }

    @Override
    protected void tryUpdate() {
        Bundle extras = getIntent().getExtras();
        // The date-keyed programme map used for next-day rollover.
        streamingMap = (HashMap<String, ArrayList<ProgramGuideList>>) extras.getSerializable("extra_streaming");
        contentId = extras.getString("extra_playurl");
        channelCode = extras.getString("extra_code");
        title = extras.getString("extra_title");
        // Defaults to the first programme when the caller passed no index.
        currentIndex = extras.getInt("extra_current_position", 0);
        date = extras.getString("extra_date");
        // programList stays null unless both the map and the date are present.
        if (streamingMap != null && !TextUtils.isEmpty(date)) {
            programList = streamingMap.get(date);
        }
    }


    @Override
    protected void runEnabledTasks() {
        // Tears down the panel, player and dialog; the player is nulled so onDestroy and the
        // handlers skip it afterwards.
        LogUtil.logDebug(tag, "onClearResource");
        super.runEnabledTasks();
        if (controlPanel != null) {
            controlPanel.destroy();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        dismissDialog();
    }

    /**
     * 用户按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Counts every key press in a global counter; repeats count too because each repeat is
            // also ACTION_DOWN.
            ConfigConst.keyDownCount++;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        LogUtil.logDebug(tag, "finish");
        // Saves the position once more unless it was already saved or cleared, then returns result
        // code 58 with the index and date so the caller can move its selection.
        if (!positionRecorded) {
            recordPlayPosition();
        }
        Intent data = new Intent();
        data.putExtra("extra_played_position", currentIndex);
        data.putExtra("extra_date", date);
        setResult(58, data);
        super.finish();
    }

    /**
     * Sets the total time in seconds on the panel and passes the full millisecond duration to an
     * AccelerationSeekBar.
     */
    public void updateDuration() {
        if (player != null && player.getMediaPlayer() != null) {
            duration = player.getMediaPlayer().getDuration();
            if (duration > 0 && controlPanel != null) {
                controlPanel.setTotalTime(duration / 1000);
                if (controlPanel.getSeekBar() instanceof AccelerationSeekBar) {
                    ((AccelerationSeekBar) controlPanel.getSeekBar()).setDuration(duration);
                }
            }
        }
    }

    /**
     * Example: position 90000 ms with duration 360000 ms gives a label of 90 s and progress 90000
     * * (10000 / 360000) = 2500.
     */
    public void updateProgress() {
        // 1. 播放器不存在 2. 进度条属性面板正show在最前面
        if (player == null || player.getMediaPlayer() == null || controlPanel.isBottomLayoutShowing()) {
            return;
        }
        int position = player.getMediaPlayer().getCurrentPosition();
        if (position >= 0 && controlPanel != null) {
            int hasPlayedTime = position / 1000;
            controlPanel.setHasPlayedTime(hasPlayedTime);
        }
        if (duration > 0) {
            int progress = (int) (position * (10000.0 / duration));
            if (controlPanel != null && !controlPanel.isBottomLayoutShowing()) {
                controlPanel.setProgress(progress);
            }
        } else {
            // With no duration yet the bar is held at 0.
            controlPanel.setProgress(0);
        }
    }

    @Override
    public void onPause() {
        stopFloatService();
        // Saves the position on every pause so leaving the app keeps the spot.
        if (!positionRecorded) {
            recordPlayPosition();
            // Watching goes on after a resume, so the later position is saved again on leaving.
            positionRecorded = false;
        }
        super.onPause();
    }

    /**
     * activity 恢复执行
     */
    @Override
    public void onResume() {
        // Restarts the float service that onPause stops.
        startFloatService();
        super.onResume();
        LogUtil.logDebug(tag, "onResume");


    }

    /**
     * 清除播放状态，释放播放器资源
     */

    @Override
    protected void onDestroy() {
        // Ends the "start_play_btv" subscription and releases the source switcher; the player is
        // released here only if runEnabledTasks has not already nulled it.
        super.onDestroy();
        SubscriptionManager.getInstance().unsubscribe2("start_play_btv");
        if (SwitchSourceUtil.getInstance() != null) {
            SwitchSourceUtil.getInstance().release();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * 鼠标中键切换暂停/播放
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The middle button toggles pause except in the listed panel states; pausing also shows
        // the bar, or restarts its hide delay if it is already visible. Every path returns false.
        switch (event.getButtonState()) {
            case MotionEvent.BUTTON_TERTIARY:
                if (!(controlPanel.getState() == 7) && !(controlPanel
                        .getState() == 6) && !(controlPanel
                        .getState() == 4) && !(controlPanel
                        .getState() == 0) && !(controlPanel
                        .getState() == -1) && !(controlPanel
                        .getState() == -3) && !(controlPanel
                        .getState() == -2)) {
                    if (player == null || player.getMediaPlayer() == null) {
                        return false;
                    }
                    if (paused || !player.getMediaPlayer().isPlaying()) {
                        resumePlayback();
                    } else {
                        pausePlayback();
                        if (controlPanel.getBottomLayout().getVisibility() != View.VISIBLE) {
                            controlPanel.toggleBottomLayout();
                        } else {
                            controlPanel.getBottomLayout().delayHide();
                        }
                    }
                }
                break;
        }

        return false;
    }

    /* *
     * 用户点击按键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides a visible bar first; center toggles pause like the middle mouse button; left
        // and right show the bar without auto-hide; up and down toggle the play-state layout while
        // paused; mute and volume pass through; other keys toggle the bar.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键，进度条显示时先隐藏进度条

                // Only the first press acts, so holding a key does not toggle repeatedly.
                if (event.getRepeatCount() == 0) {
                    if (controlPanel.getBottomLayout().getVisibility() == View.VISIBLE) {
                        controlPanel.getBottomLayout().setVisibility(View.GONE);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER://中间键
                if (event.getRepeatCount() == 0) {
                    if (!(controlPanel.getState() == 7) && !(controlPanel
                            .getState() == 6) && !(controlPanel
                            .getState() == 4) && !(controlPanel
                            .getState() == 0) && !(controlPanel
                            .getState() == -1) && !(controlPanel
                            .getState() == -3) && !(controlPanel
                            .getState() == -2)) {
                        if (player == null || player.getMediaPlayer() == null) {
                            break;
                        }
                        if (paused || !player.getMediaPlayer().isPlaying()) {
                            resumePlayback();
                        } else {
                            pausePlayback();
                            if (controlPanel.getBottomLayout().getVisibility() != View.VISIBLE) {
                                controlPanel.toggleBottomLayout();
                            } else {
                                controlPanel.getBottomLayout().delayHide();
                            }
                        }
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: // 快进或快退

                LogUtil.logDebug(tag, "LEFT/RIGHT isPause=" + paused);
                if (controlPanel.getBottomLayout().getVisibility() != View.VISIBLE) {
                    controlPanel.getBottomLayout().setVisibility(View.VISIBLE);
                    controlPanel.getBottomLayout().setAutoHide(false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://上键
                // On a first press, up is always consumed even when not paused, whereas down is
                // consumed only when paused.
                if (event.getRepeatCount() == 0) {
                    if (paused) {
                        controlPanel.togglePlayStateLayout();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://下键
                if (event.getRepeatCount() == 0) {
                    if (paused) {
                        controlPanel.togglePlayStateLayout();
                        return true;
                    }
                }
                break;
            case 164: // 静音键
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量-
            case KeyEvent.KEYCODE_VOLUME_UP: // 音量+
                break;
            default: // 其他按键切换进度条显示
                if (event.getRepeatCount() == 0) {
                    controlPanel.toggleBottomLayout();
                }
                break;
        }
        // Keys not consumed above still reach the base class, so, for example, Back with the bar
        // hidden goes on to close the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用户按键松开
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.logDebug(tag, "onKeyUp");
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch shows the bar and turns off its auto-hide, as the left and right keys
                // do.
                if (controlPanel.getBottomLayout().getVisibility() != View.VISIBLE) {
                    controlPanel.getBottomLayout().setVisibility(View.VISIBLE);
                    controlPanel.getBottomLayout().setAutoHide(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a saved position for the current programme; with one, it shows the resume dialog
     * and a 6-second countdown, but startPosition stays 0 until the user or the timer chooses
     * continue.
     */
    private void resolvePlayback() {
        savedPlayback = loadSavedPosition();
        if (null != savedPlayback) {
            // The previous programme's start point is dropped until the user continues.
            resetStartPosition();
            showResumeDialog();
            startContinueTimer();
        } else {
            resetStartPosition();
        }

        //读取保存的categoryId
        categoryId = SpUtils.getInt(this, "category_id", 1);
    }

    private void startContinueTimer() {
        // 6000 ms with a tick every 1000 ms updates the continue button about once per second.
        continueTimer = new ContinueCountDownTimer(6000L, 1000L);
        continueTimer.start();
    }

    /**
     * The dialog is dismissed, cancelled and nulled, so showResumeDialog always builds a fresh
     * one.
     */
    private void dismissDialog() {
        if (null != resumeDialog && resumeDialog.isShowing()) {
            resumeDialog.dismiss();
            resumeDialog.cancel();
            resumeDialog = null;
        }
    }

    private void showResumeDialog() {
        dismissDialog();
        if (null == resumeDialog) {
            resumeDialog = new BaseDialog(this);
        }

        Window window = resumeDialog.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        // 550 dp wide on large screens and 400 dp otherwise, with a fixed height of 200 dp.
        windowAttr.width = DensityUtils.dpToPx(this, ((App) App.getInstance()).isLargeScreen() ? 550.0F : 400.0F);
        windowAttr.height = DensityUtils.dpToPx(this, 200.0F);
        window.setAttributes(windowAttr);

        // The saved position is in milliseconds; dividing by 1000 gives seconds for
        // formatDuration.
        String tips = getString(R.string.play_last_time) + DateUtils.formatDuration(Integer.parseInt(savedPlayback
                .getPosition()) / 1000L);
        resumeDialog.setMessage(tips);
        // The negative button is "continue" and the positive one is "from beginning"; continue
        // gets focus, so pressing OK resumes.
        continueButton = resumeDialog.setNegativeButton(getString(R.string.play_continue), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                seekToStartPosition();
                dismissDialog();
            }
        });
        resumeDialog.setPositiveButton(getString(R.string.play_form_begin), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                resetStartPosition();
                dismissDialog();
            }
        });
        resumeDialog.show();
        continueButton.requestFocus();
    }

    // 播放到起始点
    private void resetStartPosition() {
        startPosition = 0;
    }

    /**
     * When the player is already playing it seeks at once; otherwise onPlayerPrepared seeks to
     * startPosition once the player is ready.
     */
    private void seekToStartPosition() {
        if (null != savedPlayback) {
            startPosition = (Integer.parseInt(savedPlayback.getPosition()));
        }
        if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer()
                .isPlaying() && startPosition != 0) {
            player.getMediaPlayer().seekTo(startPosition);
        }
    }

    private void showBuffering() {
        LogUtil.logDebug(tag, "setPlayerBuffering isPause=" + paused);
        // Returning while paused keeps the pause state on the panel instead of showing buffering.
        if (paused) {
            return;
        }
        controlPanel.setState(1);
        if (programList != null) {
            ChannelStatistics.report("CH_BUFFERING",
                    programList.get(currentIndex));
        }
    }

    /**
     * After an error with a known lastPosition, playback returns to it; otherwise a non-zero
     * startPosition from the resume dialog applies. The error and pause flags are then cleared.
     */
    private void onPlayerPrepared() {
        controlPanel.setState(4);
        surfaceView.setBackgroundResource(android.R.color.transparent);

        updateDuration();

        if (player != null && player.getMediaPlayer() != null) {
            LogUtil.logDebug(tag, "setPlayerPrePared--isPlayerError=" + playerError + "----mLastPosition=" +
                    lastPosition);
            if (playerError && lastPosition > 0) {
                player.getMediaPlayer().seekTo(lastPosition);
            } else if (startPosition != 0) {
                player.getMediaPlayer().seekTo(startPosition);
            }
        }
        playerError = false;
        paused = false;
        prepared = true;
    }

    private void playNextProgram() {
        // Example: with 3 programmes, index 1 moves to 2; at index 2 it moves to index 0 of the
        // next day's list if that list is non-empty, and otherwise finishes.
        if (currentIndex < programList.size() - 1) {// 当前天的列表还有播放节目
            currentIndex++;
        } else {
            String nextDay = DateUtils.getNextDay(date);
            if (!TextUtils.isEmpty(nextDay) && streamingMap.get(nextDay) != null && streamingMap.get(nextDay).size() > 0) {// 切换下一天
                date = nextDay;
                programList = streamingMap.get(date);
                currentIndex = 0;
            } else {
                finish();
                return;
            }
        }
        // The new programme's ids feed the next start-play request, and resolvePlayback may show
        // the resume dialog again for it.
        channelCode = programList.get(currentIndex).getChannelCode();
        contentId = programList.get(currentIndex).getContentId();
        controlPanel.setLoadingNext(true);
        controlPanel.setState(0);
        resolvePlayback();
    }

    private void showPlaying() {
        LogUtil.logDebug(tag, "setPlayerPlaying ispause=" + paused);
        // A paused player keeps its pause state on the panel.
        if (!paused) {
            controlPanel.setState(3);
        }
    }

    private void createPlayer() {
        int percent = PlayerConfig.getBufferPercent();
        // Both handlers are passed to the player, which posts normal events to playerHandler and
        // error codes to errorHandler; the buffer percent comes from PlayerConfig.
        player = new NativeVodPlayer(this, surfaceView, playerHandler, errorHandler, NativeVodPlayer.PlayType
                .BACK, BaseApplication.getInstance().getToken(), AppUtils.getDeviceId(), percent, "slb_des_data_playback");
    }

    private void startPlayingUrl() {
        LogUtil.logDebug(tag, "hasRecordPlayPosition=false;" + playUrl);
        // Any earlier timeout and queued error messages are dropped so an error from the last
        // attempt cannot pop up during this one.
        controlPanel.removeCallbacks(timeoutTask);
        if (errorHandler != null) {
            Logger.info(tag, "PlayErrorMessage.getErrorCode=" + PlayErrorMessage.getInstace().getErrorCode());
            errorHandler.removeMessages(PlayErrorMessage.getInstace().getErrorCode());
            errorHandler.removeMessages(32000);
            errorHandler.removeMessages(25400);
            errorHandler.removeMessages(20172);
            errorHandler.removeMessages(25700);
            errorHandler.removeMessages(20173);
        }
        timeoutFired = false;
        // Reset so the new programme's position can be saved on pause or finish.
        positionRecorded = false;
        pendingErrorCode = -1;
        // Re-sends any error still pending after 35 s.
        controlPanel.postDelayed(timeoutTask, 35000L);
        pendingErrorCode = -1;

        // An empty URL, or a programme with no content id, puts the panel in state -2 instead of
        // playing.
        if (!TextUtils.isEmpty(playUrl)) {
            ProgramGuideList streamingModel = programList.get(currentIndex);
            if (player != null && !TextUtils.isEmpty(streamingModel.getContentId())) {
                Logger.info(tag, "开始播放。。。。。。");
                player.play(playUrl, title);
            } else {
                controlPanel.setState(-2);
            }
            // The panel gets the programme model whenever a URL is present, even if play was not
            // started.
            controlPanel.setmPlaybackStreamingModel(streamingModel);
        } else {
            controlPanel.setState(-2);
        }
    }

    /**
     * Does nothing until the player and its media player exist, so paused stays false before then.
     */
    private void pausePlayback() {
        if (player != null && player.getMediaPlayer() != null) {
            player.pause();
            paused = true;
            controlPanel.setState(2);
            LogUtil.logDebug(tag, "setPause");
        }
    }

    private void resumePlayback() {
        if (player != null && player.getMediaPlayer() != null) {
            player.resume();
            paused = false;
            onPlaybackResumed();
            showPlaying();
            LogUtil.logDebug(tag, "setResume");
        }
    }

    private PlaybackPositionModel loadSavedPosition() {
        // Example: a list of size 2 with index 2 fails the range check and returns null, so no
        // resume dialog appears.
        if (programList != null && programList.size() > 0 && programList.size() > currentIndex) {
            // Despite its name this local holds the programme's content id, which is the store
            // key.
            String playUrl = programList.get(currentIndex).getContentId();
            if (TextUtils.isEmpty(playUrl)) {
                return null;
            }
            return playbackStore.findByCode(playUrl);
        }
        return null;
    }

    private void recordPlayPosition() {
        LogUtil.logDebug(tag, "recordPlayPosition");
        // Saves only after prepare and only when the position is positive. positionRecorded is set
        // anyway, so the save runs once until onPause or startPlayingUrl clears it.
        if (player != null && player.getMediaPlayer() != null && prepared) {
            // Stored as a string of milliseconds under the current programme's content id,
            // replacing any earlier entry that findByCode would return.
            int position = player.getMediaPlayer().getCurrentPosition();
            LogUtil.logDebug(tag, "position=" + position);
            if (position > 0) {
                PlaybackPositionModel playbackModel = new PlaybackPositionModel(
                        programList.get
                                (currentIndex)
                                .getContentId(),
                        String.valueOf(position));
                playbackStore.save(playbackModel);
            }
        }
        positionRecorded = true;
    }


    private void clearPlayPosition() {
        LogUtil.logDebug(tag, "clearPlayPosition");
        // Only the code is set, as deletion looks the entry up by content id.
        PlaybackPositionModel playbackModel = new PlaybackPositionModel();
        playbackModel.setCode(programList.get(currentIndex).getContentId());
        playbackStore.delete(playbackModel);
        // Zeroing lastPosition means the next programme's first forward tick is not compared with
        // the old programme's position.
        lastPosition = 0;
        positionRecorded = true;
    }

    private void requestGslbState() {
        // On success with waitingGslb set, SLB not failed and a source id present, the start-play
        // request is sent; any other success shows the SLB error dialog; a false result does
        // nothing.
        new GslbChecker().start(null, new GslbChecker.Callback() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    Logger.info(tag, "GSLB Task  DONE HERE");
                    SwitchSourceUtil.getInstance().load("slb_des_data_playback");
                    nextContentId = SwitchSourceUtil.getInstance().getSourceId();
                    if (waitingGslb && !ConfigConst.slbFailed && !TextUtils.isEmpty(nextContentId)) {
                        Logger.info(tag, "监听slbinfo接口获取完成，开始请求回看鉴权接口");
                        presenter.requestStartPlay(new StartPlayBTVBean(ConfigConst.getUserId(), ConfigConst
                                .getUserToken(), ConfigConst.getStbId(), 0, categoryId, channelCode, contentId, nextContentId));
                        return;
                    }
                    Logger.info(tag, "监听slbinfo接口获取失败，提示相关错误码error_code=" + PlayErrorMessage.getInstace().getSlbError());
                    showErrorDialog(PlayErrorMessage.getInstace().getSlbError(), ExitMode.EXIT_RETRY_PLAY, ""
                            , BaseApplication.getInstance()
                                    .getToken(), R.mipmap.bg_toast_dialog, 0, 0);
                }
            }
        });
    }
    
}

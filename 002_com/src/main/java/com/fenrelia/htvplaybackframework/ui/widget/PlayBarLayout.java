/*
 * Draws the playback overlay: a hint text, a pause or seek icon, an ad panel and a bottom progress
 * bar, switched by the integer state passed to setState. User actions on the bottom bar arrive
 * through bottomEventListener and are passed on to the PlayBarEventListener set by the host, while
 * the seek buttons also move the overlay to state 6 or 7. A broadcast receiver registered during
 * construction pushes network speed text into the bottom bar at most once every two seconds, and
 * it stays registered until destroy or unregisterNetReceiver is called. The playing flag, set by
 * states 2 and 3, decides whether togglePlayStateLayout may show the ad panel.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

public class PlayBarLayout extends RelativeLayout{

    private View rootView;
    private ImageView pauseImage;
    private PlayBarBottomLayout bottomLayout;
    private AdLayout playStateLayout;
    private TextView hintText;

    private PlayBarEventListener eventListener;

    private String jniErrorString = "";
    /**
     * Last value passed to setState; it starts at 0, the value setState treats as loading, but
     * nothing is redrawn until setState is actually called.
     */
    private int state = 0;
    /**
     * Chooses between the next_epg and loading hints in state 0 only; changing it does not redraw
     * the hint already on screen.
     */
    private boolean loadingNext = false;

    /**
     * Becomes true after state 2 and false after state 3, other states leave it alone, and
     * togglePlayStateLayout does nothing while it is false.
     */
    private boolean playing = false;

    private boolean buffering = false;

    private ProgramGuideList programGuide;

    /**
     * Relays bottom-bar events to eventListener and skips them when no listener is set, except
     * that the fast-forward and rewind buttons first switch this overlay to state 7 or 6 and then
     * call onBackward.
     */
    private PlayBarBottomLayout.OnEventListener bottomEventListener = new PlayBarBottomLayout.OnEventListener() {
        @Override
        public void onProgressChanged2(int progress) {
            if (eventListener != null) {
                eventListener.onProgressChanged(progress);
            }
        }

        @Override
        public void onStartTracking(SeekBar seekBar) {
            if (eventListener != null) {
                eventListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTracking(SeekBar seekBar) {
            if (eventListener != null) {
                eventListener.onStopTrackingTouch(seekBar);
            }
        }

        @Override
        public void onFastForward() {
            setState(7);
            eventListener.onBackward();
        }

        @Override
        public void onRewind() {
            setState(6);
            eventListener.onBackward();
        }

        @Override
        public void onKeySeek(int delta) {
            if (eventListener != null) {
                eventListener.onSeekTo(delta);
            }
        }
    };

    // 网速变化
    private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the action registered below carry the speed text; an empty
            // extra or a missing bottom bar is ignored.
            if (intent.getAction().equals("actionnetchanged")) {
                String netSpeedStr = intent.getStringExtra("keynetchanged");
                if (!TextUtils.isEmpty(netSpeedStr) && null != bottomLayout) {
                    // 最多每2秒刷新一次网速
                    if (SystemClock.uptimeMillis() - lastNetSpeedTime >= 2000L) {
                        // With lastNetSpeedTime at 10000, a broadcast at uptime 11500 is dropped
                        // because 1500 < 2000, while one at 12000 is shown and becomes the new
                        // reference time.
                        bottomLayout.setNetSpeed(netSpeedStr);
                        lastNetSpeedTime = SystemClock.uptimeMillis();
                    }
                }
            }
        }
    };

    /**
     * Guards unregisterNetReceiver so that a second call, or a call before registering, does not
     * reach unregisterReceiver.
     */
    private boolean receiverRegistered;

    /**
     * Uptime in milliseconds of the last speed shown; starting at 0 lets the first broadcast
     * through once uptime reaches 2000 ms.
     */
    private long lastNetSpeedTime = 0;

    public PlayBarLayout(Context context) {
        this(context, null);
    }

    public PlayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and looks up the child views; the casts assume each
     * layout id maps to the view type given. Because the receiver is registered here, every
     * constructed instance needs destroy or unregisterNetReceiver to release it.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_play_bar, this, true);
        pauseImage = (ImageView) rootView.findViewById(R.id.layout_playbar_pause_iv);
        bottomLayout = (PlayBarBottomLayout) rootView.findViewById(R.id.layout_playbar_bottom);
        playStateLayout = (AdLayout) rootView.findViewById(R.id.layout_playbar_play_state_rl);
        hintText = (TextView) rootView.findViewById(R.id.layout_playbar_hint_tv);
        bottomLayout.setOnEventListener(bottomEventListener);

        registerNetReceiver();
    }

    private void releaseReceiver() {
        unregisterNetReceiver();
    }

    /**
     * Hides the ad panel and stops the icon animation when the panel is showing. Otherwise it
     * shows the panel and slides the icon, but only when playing, when the panel reports ads and
     * when it already has a bitmap. While not playing, nothing changes.
     */
    public void togglePlayStateLayout() {
        if (playing && playStateLayout != null && playStateLayout.getVisibility() == View.VISIBLE) {
            playStateLayout.setVisibility(View.GONE);
            pauseImage.clearAnimation();
        } else if (playing && playStateLayout != null && playStateLayout.hasAds()) {
            if (playStateLayout.hasBitmap()) {
                if (playStateLayout.getVisibility() != View.VISIBLE) {
                    playStateLayout.setVisibility(View.VISIBLE);
                    startTranslateAnimation(pauseImage);
                }
            }
        }
    }

    /**
     * Slides the view right by 4.5 times its own width and down by 1.2 times its own height over
     * one second, and fillAfter keeps it at the end position. A 40 by 40 pixel icon ends 180
     * pixels right and 48 down; clearAnimation moves it back.
     */
    public void startTranslateAnimation(View v) {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 4.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.2f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        v.startAnimation(translateAnimation);
    }

    public void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter("actionnetchanged");
        getContext().registerReceiver(netChangeReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Exceptions from unregisterReceiver are printed and swallowed, and receiverRegistered stays
     * true if that call throws.
     */
    public void unregisterNetReceiver() {
        try {
            if (receiverRegistered){
                getContext().unregisterReceiver(netChangeReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the bottom bar's isKeyPressed result, not its visibility, and false when there is no
     * bar.
     */
    public boolean isBottomLayoutShowing() {
        if (bottomLayout == null) {
            return false;
        } else {
            return bottomLayout.isKeyPressed();
        }
    }

    /**
     * Releases the bottom bar first and then the network receiver, after which speed broadcasts no
     * longer arrive, provided unregistering succeeded.
     */
    public void destroy() {
        if (bottomLayout != null) {
            bottomLayout.destory();
        }
        releaseReceiver();
    }

    public SeekBar getSeekBar() {
        if (bottomLayout == null) {
            return null;
        }
        return bottomLayout.getSeekBar();
    }

    public PlayBarBottomLayout getBottomLayout() {
        return bottomLayout;
    }


    /**
     * Returns 0 when there is no bottom bar, so callers that divide by this value must check it
     * first.
     */
    public int getSeekBarMax() {
        if (bottomLayout == null) {
            return 0;
        }
        return bottomLayout.getMax();
    }

    public int getState() {
        return state;
    }

    public void setHasPlayedTime(long time) {
        if (bottomLayout != null) {
            bottomLayout.setHasPlayedTime(time);
        }
    }

    /**
     * Re-applies state -3 when it is already current so the new message replaces the one on
     * screen; in any other state the text is only stored for a later setState(-3).
     */
    public void setJniErrorString(String jniErrorString) {
        this.jniErrorString = jniErrorString;
        if (state == -3) {
            setState(-3);
        }
    }

    public void setLoadingNext(boolean sIsLoadingNext) {
        this.loadingNext = sIsLoadingNext;
    }

    public void setNetSpeedColor(boolean isInnerNet) {
        if (bottomLayout != null) {
            bottomLayout.setNetSpeedColor(isInnerNet);
        }
    }

    public void setOnEventListener(PlayBarEventListener listener) {
        this.eventListener = listener;
    }

    public void setPlayTypeIcon(int type) {
        if (bottomLayout != null) {
            bottomLayout.setPlayTypeIcon(type);
        }
    }

    public void setProgress(int progress) {
        if (bottomLayout != null) {
            bottomLayout.setProgress(progress);
        }
    }

    /**
     * Stores the state, then shows or hides the hint, icon, ad panel and bottom bar for it; the
     * value is stored even when a case returns early. Child views are used without null checks, so
     * this only works after initView has run.
     */
    public void setState(int state) {
        this.state = state;

        switch (this.state) {
            // Any value with no case of its own shows the loading_error hint like -1 does, but
            // leaves the bottom bar's auto-hide setting unchanged.
            default:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(getContext().getResources().getString(R.string.loading_error));
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                break;

            case 0:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(loadingNext ? getContext().getResources().getString(R.string.next_epg) : getContext().getResources().getString(R.string.loading));
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);

                // Pins the bottom bar visible and resets played time, total time and progress to
                // 0, and state 4 later marks it prepared.
                bottomLayout.setAutoHide(false);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setHasPlayedTime(0);
                bottomLayout.setTotalTime(0);
                bottomLayout.setProgress(0);
                bottomLayout.setIsPrepared(false);
                Logger.logDebug("PlayBarLayout", "isAutoHide=" + bottomLayout.isAutoHide());
                break;

            case 4:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(getContext().getResources().getString(R.string.load_complete));
                bottomLayout.setAutoHide(false);
                bottomLayout.setVisibility(View.VISIBLE);
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                bottomLayout.setIsPrepared(true);
                Logger.logDebug("PlayBarLayout", "isAutoHide=" + bottomLayout.isAutoHide());
                break;

            // Without a bitmap the method returns here, after the pause icon and auto-hide are set
            // but before the ad panel and slide animation.
            case 2:
                playing = true;
                pauseImage.setImageResource(R.mipmap.ic_pause);
                pauseImage.setVisibility(View.VISIBLE);
                hintText.setVisibility(GONE);

                bottomLayout.setAutoHide(true);

                if (!playStateLayout.hasBitmap()) {
                    return;
                }

                playStateLayout.setVisibility(View.VISIBLE);
                startTranslateAnimation(pauseImage);
                break;

            case 3:
                // Clears both flags and the icon's slide animation, so a later
                // togglePlayStateLayout will not show the ad panel.
                buffering = false;
                playing = false;
                pauseImage.clearAnimation();
                hintText.setVisibility(GONE);
                if (playStateLayout.getVisibility() == VISIBLE) {
                    playStateLayout.setVisibility(GONE);
                }
                pauseImage.setVisibility(GONE);
                bottomLayout.setAutoHide(true);
                break;

            case 5:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                bottomLayout.setAutoHide(false);
                break;

            // JNI 错误
            case -3:
                // An empty jniErrorString hides the hint instead of showing a blank line;
                // setJniErrorString can fill it in later.
                if (!TextUtils.isEmpty(jniErrorString)) {
                    if (hintText.getVisibility() != VISIBLE) {
                        hintText.setVisibility(VISIBLE);
                    }
                    hintText.setText(jniErrorString);
                } else {
                    hintText.setVisibility(GONE);
                }
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                bottomLayout.setAutoHide(false);
                break;

            case -1:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(getContext().getResources().getString(R.string.loading_error));
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                bottomLayout.setAutoHide(false);
                break;

            case -2:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(getContext().getResources().getString(R.string.loading_bad_error));
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                bottomLayout.setAutoHide(false);
                break;

            // 快进
            case 7:
                // Cases 7 and 6 differ only in the icon. Both branches below end with the bottom
                // bar pinned visible, and the if only decides whether the hint is hidden first.
                pauseImage.setImageResource(R.mipmap.ic_forward);
                if (pauseImage.getVisibility() != VISIBLE) {
                    pauseImage.setVisibility(View.VISIBLE);
                }
                if (hintText.getVisibility() == VISIBLE) {
                    hintText.setVisibility(GONE);
                    bottomLayout.setAutoHide(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setAutoHide(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;

            // 快退
            case 6:
                pauseImage.setImageResource(R.mipmap.ic_backward);
                if (pauseImage.getVisibility() != VISIBLE) {
                    pauseImage.setVisibility(View.VISIBLE);
                }
                if (hintText.getVisibility() == VISIBLE) {
                    hintText.setVisibility(GONE);
                    bottomLayout.setAutoHide(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setAutoHide(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                // buffering is set before the key-press check, so while a key is held the flag
                // changes but the hint and panels stay as they were.
                buffering = true;

                if (bottomLayout.isKeyPressed()) {
                    return;
                }

                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                hintText.setText(getContext().getResources().getString(R.string.buffering));
                bottomLayout.setAutoHide(true);
                playStateLayout.setVisibility(GONE);
                pauseImage.setVisibility(GONE);
                break;

            case 8:
                if (hintText.getVisibility() != VISIBLE) {
                    hintText.setVisibility(VISIBLE);
                }
                // Only the hint text changes here; the icon, the ad panel and the bottom bar keep
                // their previous state.
                hintText.setText(getContext().getResources().getString(R.string.loading));
                break;
        }

    }

    public void setTotalTime(int time) {
        if (bottomLayout != null) {
            bottomLayout.setTotalTime(time);
        }
    }


    /**
     * A null model is stored and the method returns early, leaving the previous title on the
     * bottom bar. Otherwise the title joins the start time, the space_five string and the program
     * name.
     */
    public void setmPlaybackStreamingModel(ProgramGuideList mPlaybackStreamingModel) {
        this.programGuide = mPlaybackStreamingModel;
        if(programGuide==null){
            return;
        }

        String title = programGuide.getStartTime() + BaseApplication.getInstance()
                .getResources().getString(R.string.space_five)  + programGuide.getProgramName();
        if (bottomLayout != null && !TextUtils.isEmpty(title)) {
            bottomLayout.setStreamingName(title);
        }
    }

    /**
     * Implemented by the host to receive seek bar touches, progress changes, key seeks and the
     * seek-button notification relayed by bottomEventListener.
     */
    public interface PlayBarEventListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onSeekTo(int progress);

        void onBackward();
    }

}

/*
 * Bottom playback bar built on AutoHideLayout, holding a seek bar, played and total time, stream
 * name, network speed and a play type icon. init inflates the views, scales the seek bar to
 * 0–10000 and routes its callbacks and key handling to a single OnEventListener, which receives
 * tracking, progress, fast-forward, rewind and key-seek events. Callers push state in through the
 * setters, and most of them ignore the call while the target view is not yet inflated.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.lib.commonbaseclasses.ui.widget.AccelerationSeekBar;
import com.fenrelia.lib.commonbaseclasses.ui.widget.AutoHideLayout;
import com.fenrelia.lib.commonbaseclasses.util.DateUtils;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

public class PlayBarBottomLayout extends AutoHideLayout {

    /**
     * 快进/快退按键是否处于按下状态
     */
    private boolean keyPressed = false;

    private AccelerationSeekBar seekBar;
    private TextView playTimeView;
    private TextView totalTimeView;
    private TextView streamingNameView;
    private TextView netSpeedView;
    private ImageView playTypeIcon;

    /**
     * The seek bar stays disabled until setIsPrepared(true) is called.
     */
    private boolean prepared = false;

    private OnEventListener eventListener;

    public PlayBarBottomLayout(Context context) {
        this(context, null);
    }

    public PlayBarBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBarBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (eventListener != null) {
                    eventListener.onStopTracking(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (eventListener != null) {
                    eventListener.onStartTracking(seekBar);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eventListener != null) {
                    // Forwarded for every change, including changes made through setProgress,
                    // since fromUser is not checked.
                    eventListener.onProgressChanged2(progress);
                }
            }
        });
        seekBar.setOnKeyListener(new PlayBarKeyListener());
        seekBar.setFocusable(true);
        // Focus lets DPAD keys reach the seek bar's key listener.
        seekBar.requestFocus();
    }

    private void releaseResources() {

    }

    /**
     * True between a DPAD left or right press on the seek bar and its release.
     */
    public boolean isKeyPressed() {
        return keyPressed;
    }

    @Override
    public void destory() {
        super.destory();

        releaseResources();
    }

    public int getMax() {
        // Before init has found the seek bar, 0 is reported instead of a max.
        if (seekBar == null) {
            return 0;
        }
        return seekBar.getMax();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

	@Override
    protected void init(Context context) {
        setAutoHide(false);

        super.init(context);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_play_bar_bottom, this, true);

        playTimeView = (TextView) view.findViewById(R.id.layout_playbar_bottom_tv_play_time);
        totalTimeView = (TextView) view.findViewById(R.id.layout_playbar_bottom_tv_play_totaltime);
        netSpeedView = (TextView) view.findViewById(R.id.layout_playbar_bottom_tv_net_speed);
        playTypeIcon = (ImageView) view.findViewById(R.id.iv_play_type);
        streamingNameView = (TextView) view.findViewById(R.id.layout_playbar_bottom_tv_streaming_name);
        seekBar = (AccelerationSeekBar) view.findViewById(R.id.seekbar);
        // Progress runs on a 0–10000 scale; with the key increment of 50, one DPAD step on a plain
        // SeekBar moves 50/10000, or 0.5% of the bar.
        seekBar.setMax(10000);
        seekBar.setKeyProgressIncrement(50);
        // Applies prepared as set so far, so a setIsPrepared call made before the views were
        // inflated still takes effect.
        seekBar.setEnabled(prepared);
        seekBar.requestFocus();

        setupSeekBar();
    }

    @Override
    protected long onSetDelayHideTime() {
        // Hide delay value given to the base class; init turns auto-hide off.
        return 5000;
    }

    public void setHasPlayedTime(long time) {
        if (playTimeView != null) {
            // Zero or negative times show 00:00:00 instead of going through DateUtils.
            if (time > 0) {
                playTimeView.setText(DateUtils.formatDuration(time));
            } else {
                playTimeView.setText("00:00:00");
            }
        }
    }

    public void setIsPrepared(boolean prepared) {
        this.prepared = prepared;
        setSeekBarEnabled(prepared);
    }

    public void setNetSpeed(String netSpeed) {
        // Null or empty text is ignored, so the last shown speed stays.
        if (netSpeedView != null && !TextUtils.isEmpty(netSpeed)) {
            netSpeedView.setText(netSpeed);
        }
    }

    public void setNetSpeedColor(boolean freeNetwork) {
        if (netSpeedView != null) {
            // A free network gets the color_net_speed resource, any other gets white.
            netSpeedView.setTextColor(freeNetwork ? getResources().getColor(R.color.color_net_speed) : getResources().getColor(android.R.color.white));
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public void setPlayTypeIcon(int resId) {
        playTypeIcon.setImageResource(resId);
    }

    public void setProgress(int progress) {
        // Negative progress is clamped to 0; values above the max are clamped by SeekBar itself.
        if (progress < 0) {
            progress = 0;
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setSeekBarEnabled(boolean enable) {
        if (seekBar != null) {
            seekBar.setEnabled(enable);
        }
    }

    public void setStreamingName(String streamingName) {
        if (streamingNameView != null && !TextUtils.isEmpty(streamingName)) {
            streamingNameView.setText(streamingName);
        }
    }

    public void setTotalTime(int time) {
        if (totalTimeView != null) {
            // Only a positive total also reaches the seek bar as its duration; 0 or less just
            // shows 00:00:00 and leaves the seek bar's duration as it was.
            if (time > 0) {
                totalTimeView.setText(DateUtils.formatDuration(time));
                if (seekBar != null) {
                    seekBar.setDuration(time);
                }
            } else {
                totalTimeView.setText("00:00:00");
            }
        }
    }

    /**
     * Callbacks from the bar to its owner; each one is invoked only when a listener has been set.
     */
    public interface OnEventListener {

        void onStartTracking(SeekBar seekBar);

        void onStopTracking(SeekBar seekBar);

        /**
         * 滑动到具体位置点，松开按键之后的seekto
         *
         * @param position 要滑动到的位置
         */
        void onKeySeek(int position);

        void onRewind();

        void onFastForward();

        /**
         * Receives every progress value from the seek bar, whether the user or code set it.
         */
        void onProgressChanged2(int progress);

    }

    /**
     * Handles DPAD left and right on the seek bar; other keys pass through untouched.
     */
    class PlayBarKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // On release, the progress already moved by the preceding key downs is sent as the
                // seek target.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logDebug("PlayBarBottomLayout", "key up");
                    keyPressed = false;

                    SeekBar sb = ((SeekBar) v);
                    int progress = sb.getProgress();

                    if (eventListener != null) {
                        eventListener.onKeySeek(progress);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Logger.logDebug("PlayBarBottomLayout", "key down");
                    // Each ACTION_DOWN, including auto-repeat while the key is held, sets the flag
                    // and fires onFastForward or onRewind once.
                    keyPressed = true;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (eventListener != null) {
                            eventListener.onFastForward();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (eventListener != null) {
                            eventListener.onRewind();
                        }
                    }

                }
            }

            // Returning false leaves the event unconsumed, so SeekBar still moves its progress by
            // the key increment.
            return false;
        }

    }

}

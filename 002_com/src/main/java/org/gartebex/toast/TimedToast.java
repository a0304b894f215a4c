/*
 * Wraps one Toast so it can be shown once for a given duration, or kept on screen for a fixed span
 * by showing it again and again. idle tracks whether the repeating mode is active. showHandler
 * drives the repeats and hideHandler the timed stop.
 */
package org.gartebex.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class TimedToast {
    private boolean idle = true;
    private Context context;
    private Toast toast;
    private Handler showHandler;
    private Handler hideHandler;

    public TimedToast(Context paramContext) {
        this(paramContext, new Handler());
    }

    public TimedToast(Context paramContext, Handler paramHandler) {
        context = paramContext;
        showHandler = paramHandler;
        hideHandler = new Handler();
        toast = new Toast(context);
    }

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (toast != null && isShowing()) {
                hide();
            }
        }
    };

    // re-shows the toast every 3 seconds until hidden
    private void showAndRepeat() {
        // Once hide has set idle, the next scheduled call returns here, which ends the repeat
        // chain.
        if (idle) {
            return;
        }
        toast.show();
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAndRepeat();
            }
        }, 3000);
    }

    public void hide() {
        toast.cancel();
        hideHandler.removeCallbacks(hideTask);
        idle = true;
    }

    public void show(int duration) {
        // Any duration other than -1 is a single ordinary show and leaves idle unchanged.
        if (duration != -1) {
            toast.setDuration(duration);
            toast.show();
            return;
        }
        // Repeating mode shows the toast at 0 and 3 seconds, and hideTask stops it at 6 seconds;
        // calls made while it is already repeating are ignored.
        if (idle) {
            toast.setDuration(Toast.LENGTH_LONG);
            idle = false;
            showAndRepeat();
            hideHandler.postDelayed(hideTask, 6000);
        }
    }

    public void setPosition(int direction, int parameter1, int parameter2) {
        // Gravity is always bottom; direction is not read.
        toast.setGravity(Gravity.BOTTOM, parameter1, parameter2);
    }

    public void setToastView(View paramView) {
        toast.setView(paramView);
    }

    public boolean isShowing() {
        return !idle;
    }
}

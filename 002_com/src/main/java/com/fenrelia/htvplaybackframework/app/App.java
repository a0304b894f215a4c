package com.fenrelia.htvplaybackframework.app;

import android.util.DisplayMetrics;

import com.pridatro.portalmvp.app.BaseApplication;
import com.solrivo.swlauthnew.util.DialogStyle;
import com.fenrelia.htvplaybackframework.config.PlaybackConfig;

/**
 * The playback app's Application: the concrete BaseApplication named in the manifest. Besides the
 * base start-up it opens xUtils, which the playback-position database needs.
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initXUtils();
    }

    /**
     * App type handed to the push service; this app is the catch-up (playback) player.
     */
    @Override
    public String getAppType() {
        return "playback";
    }

    public static String getAppPackageName() {
        return instance.getPackageName();
    }

    /**
     * The Latino build shows the animated welcome screen and the Latino dialogs.
     */
    public boolean isLatinoVersion() {
        return PlaybackConfig.getDialogStyle() == DialogStyle.LATINO;
    }

    /**
     * A screen of 1920 pixels or more across (1080p and up).
     */
    public boolean isLargeScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) >= 1920;
    }
}

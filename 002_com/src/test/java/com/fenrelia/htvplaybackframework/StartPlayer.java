package com.fenrelia.htvplaybackframework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;

import com.pridatro.portalmvp.app.AppBootstrap;
import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** The 002 start command: the App from the manifest, then the launcher SplashActivity; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartPlayer {
    /** The portal's address: this machine (no portal stand-in answers there yet). */
    static final String PORTAL = "127.0.0.1:1";

    /** Points the portal's domain pair at this machine, as a push message would save it, then starts the splash. */
    static SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.put(context, ConfigKey.PORTAL_MAIN.getKey(), PORTAL);
        PrefsStore.put(context, ConfigKey.PORTAL_BACKUP.getKey(), PORTAL);
        AppBootstrap.BootstrapLoader.syncPushConfig();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
        return activity;
    }

    /** The visible views of the screen, one a line, with their texts. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 && view.getId() < 0x7f000000 + 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView || !id.isEmpty())
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                    .append(view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "").append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void start() {
        System.out.println(screen(launch()));
    }
}

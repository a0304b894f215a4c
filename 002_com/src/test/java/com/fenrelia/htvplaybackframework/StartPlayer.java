package com.fenrelia.htvplaybackframework;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** The 002 start command: the App from the manifest, then the launcher SplashActivity and the main screen it starts; prints what each shows. */
@RunWith(RobolectricTestRunner.class)
public class StartPlayer {
    /** Starts the portal stand-in and points the app's domain pairs at it, as a push message would save them, then starts the splash. */
    static SplashActivity launch() {
        try {
            PortalTestSupport.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
        return activity;
    }

    /** The visible views of the screen, one a line, with their texts. */
    static String screen(Activity activity) {
        return screenOf(activity.getWindow().getDecorView());
    }

    static String screenOf(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id;
        try {
            id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException generated) {
            id = "";
        }
        if (view instanceof TextView || !id.isEmpty())
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                    .append(view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "").append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = launch();
        PortalTestSupport.await(() -> com.pridatro.portalmvp.config.SessionState.activeFinished);
        System.out.println(screen(splash));
        // Five seconds on, the splash starts the main screen, whose dialog tells why activation was refused.
        PortalTestSupport.mainAfter(splash);
        PortalTestSupport.await(() -> !PortalTestSupport.latestDialog().isEmpty());
        System.out.println("Main screen, its dialog:\n" + PortalTestSupport.latestDialog());
    }
}

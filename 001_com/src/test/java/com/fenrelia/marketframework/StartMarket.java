/*
 * Starts the store as a device would and prints what the screen shows. The manifest's application
 * comes first, then WelcomeActivity, with the domain cache pointed at the test server. launch()
 * waits for the welcome tip to become visible. screen() walks the view tree depth first, writing
 * one line for each visible TextView or view with a resource id, indented two spaces per level.
 * Other tests reuse both helpers to check the dump.
 */
package com.fenrelia.marketframework;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrelia.marketframework.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** The 001 start command: the App from the manifest, then the launcher WelcomeActivity against the store stand-in; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartMarket {

    static WelcomeActivity launch() {
        MarketTestSupport.pointAtStandIn();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
        // The result of until is ignored, so launch returns after 10 s even if the tip never
        // shows.
        MarketTestSupport.until(() -> activity.findViewById(R.id.mLayoutTip).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The visible views of the screen, one a line, with their texts. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // Skips an invisible view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // A resource entry name is looked up only for an id inside these bounds. Any other id
        // gives an empty name.
        String id = view.getId() > 0 && view.getId() < 0x7f000000 + 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Writes a line such as TextView #mAppName "name". A view with no id is listed only if it
        // is a TextView.
        if (view instanceof TextView || !id.isEmpty())
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                    .append(view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "").append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void start() {
        // Prints the dump of the launched welcome screen to standard output.
        System.out.println(screen(launch()));
    }
}

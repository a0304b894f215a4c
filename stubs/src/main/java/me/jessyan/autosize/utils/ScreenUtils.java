// Stand-in for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize, not served): only what the app calls.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The screen size in pixels: {width, height}; {0, 0} when there is no window manager. */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return size;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }
}

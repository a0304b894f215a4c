/*
 * Converts dp to pixels for a context by passing straight through to AppUtils.dpToPx.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.content.Context;

import com.pridatro.portalmvp.util.AppUtils;

/**
 * Density conversions for the screens.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }
}

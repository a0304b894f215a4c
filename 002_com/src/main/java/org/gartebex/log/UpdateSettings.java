package org.gartebex.log;

import android.text.TextUtils;

/**
 * Update settings: the release channel added to the update query, and whether the last update
 * found is a forced one (1) or not (0).
 */
public class UpdateSettings {
    public static String channel = "";
    public static int forceUpdate = 0;

    public static String getChannelSuffix() {
        return TextUtils.isEmpty(channel) ? "" : "&channel=" + channel;
    }
}

package com.pridatro.portalmvp.util;

/**
 * The portal Logger under the name the ad and playback-utility code imports (d, log).
 */
public class LogUtil extends Logger {
}

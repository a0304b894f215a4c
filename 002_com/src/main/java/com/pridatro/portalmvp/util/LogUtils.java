package com.pridatro.portalmvp.util;

/**
 * The portal Logger under the name the VOD player imports (debug, info, error).
 */
public class LogUtils extends Logger {
}

package com.fenrelia.lib.commonbaseclasses.util;

/**
 * The name some screens use for this package's Logger (logDebug, logError).
 */
public class LogUtil extends Logger {
}

package swl.lib.common;

/**
 * Plain stand-in for the box's system-configuration API (vendor SDK behind "SwlNativeService").
 * Without the vendor system there is no hello version ("") and the system version is "0", which
 * the callers treat as a stock system.
 */
public class SwlConfig {

    public static String getHelloVersion() {
        return "";
    }

    public static String getSystemVersion() {
        return "0";
    }
}

/*
 * Holds two constant flags: enabled, parsed from the string "true", and fallbackFlag, a boxed
 * false.
 */
package com.kb;

public final class AppConfig {
    public static final boolean enabled =
            Boolean.parseBoolean("true");
    public static final Boolean fallbackFlag = false;
}

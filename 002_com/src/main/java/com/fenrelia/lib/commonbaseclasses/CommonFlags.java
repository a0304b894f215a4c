/*
 * Holds two constant flags: enabled parses to true, disabled is a boxed false.
 */
package com.fenrelia.lib.commonbaseclasses;

public final class CommonFlags {

    public static final boolean  enabled  = Boolean.parseBoolean("true");

    public static final Boolean disabled =false;

}

/*
 * Holds two constant flags, enabled true and disabled false.
 */
package com.pridatro.portalmvp;

public final class AppFlags {

    public static final boolean enabled = Boolean.parseBoolean("true");

    public static final Boolean disabled = false;
}

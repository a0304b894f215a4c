/*
 * Holds two constants fixed at class load: enabled is true, disabled is false.
 */
package com.solrivo.swlauthnew;

public final class FeatureFlags {

    public static final boolean enabled;
    public static final Boolean disabled;

    static {
        enabled = Boolean.parseBoolean("true");
        disabled = false;
    }
}

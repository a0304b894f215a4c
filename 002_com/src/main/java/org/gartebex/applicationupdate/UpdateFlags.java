/*
 * Holds a single static switch that reports the update feature enabled.
 */
package org.gartebex.applicationupdate;

public final class UpdateFlags {
    public static final Boolean enabled = true;
}

package com.fenrelia.htvplaybackframework.state;

/**
 * Outcome of the start-up done on the splash screen: whether activation and the column request
 * succeeded. SplashActivity writes them, MainActivity reads them.
 */
public class ActivationFlags {
    public static boolean activeSuccess = false;
    public static boolean columnSuccess = false;
}

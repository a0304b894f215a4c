package com.fenrelia.htvplaybackframework.config;

/**
 * Player settings: how much of the stream (in percent) is buffered before playback starts.
 */
public class PlayerConfig {

    private static int bufferPercent = 10;

    public static int getBufferPercent() {
        return bufferPercent;
    }
}

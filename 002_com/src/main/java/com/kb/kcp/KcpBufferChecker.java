/*
 * Tracks buffering events through shared static state: each call records one event, and it returns
 * true when the two most recent gaps of over a second between events sum to under 20 seconds, then
 * zeroes the gaps.
 */
package com.kb.kcp;

import com.pridatro.portalmvp.util.Logger;

public class KcpBufferChecker {
    private static long[] bufferTimes = new long[2];
    private static int bufferCount = 0;
    private static long lastBufferTime = 0;

    public static boolean isBufferOpen() {
        long now = System.currentTimeMillis();
        Logger.debug("BufferOpenKcpUtil", "mBufferCountKcp = " + bufferCount + ",mBufferLastTimeKcp = " + lastBufferTime);
        
        // The first call only sets the reference time and never reports.
        if (lastBufferTime == 0) {
            lastBufferTime = now;
            return false;
        }
        
        long gap = now - lastBufferTime;
        Logger.debug("BufferOpenKcpUtil", "bufferNowTimeKcp - mBufferLastTimeKcp = " + gap);
        
        // Gaps of a second or less leave lastBufferTime unchanged, so the next gap is measured
        // from the older event.
        if (gap > 1000) {
            Logger.debug("BufferOpenKcpUtil", "一次有效的缓冲");
            if (bufferCount >= bufferTimes.length) {
                bufferCount = 0;
            }
            bufferTimes[bufferCount] = now - lastBufferTime;
            bufferCount++;
            lastBufferTime = now;
            
            // E.g. gaps of 3000 and 5000 ms sum to 8000, so both slots clear and it returns true;
            // bufferCount stays 2 and wraps to 0 on the next write.
            if (bufferTimes[bufferTimes.length - 1] != 0) {
                long total = 0;
                for (int i = 0; i < bufferTimes.length; i++) {
                    total += bufferTimes[i];
                }
                Logger.debug("BufferOpenKcpUtil", "totalBufferTimeKcp = " + total);
                if (total < 20000) {
                    for (int i = 0; i < bufferTimes.length; i++) {
                        bufferTimes[i] = 0;
                    }
                    return true;
                }
            }
        }
        
        return false;
    }
}

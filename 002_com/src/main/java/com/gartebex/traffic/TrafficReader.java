package com.gartebex.traffic;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads an interface's traffic counters from /proc/net/dev.
 */
public class TrafficReader {

    /**
     * @return {received bytes, sent bytes} of the interface, or null when it is not listed or the
     * file can't be read
     */
    public static long[] readStats(String iface) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/dev"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0 || !line.substring(0, colon).trim().equals(iface)) {
                    continue;
                }
                String[] fields = line.substring(colon + 1).trim().split("\\s+");
                if (fields.length < 9) {
                    return null;
                }
                // receive: bytes packets errs drop fifo frame compressed multicast; transmit: bytes ...
                return new long[]{Long.parseLong(fields[0]), Long.parseLong(fields[8])};
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}

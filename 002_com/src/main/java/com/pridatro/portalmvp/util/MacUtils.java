/*
 * Finds the box's MAC address in two stages: first the sysfs address files of eth0 and wlan0
 * through readSysMac, then the Java NetworkInterface list. Both stages yield lower-case
 * colon-separated text, and an all-zero or unreadable sysfs entry sends the search on to the next
 * source.
 */
package com.pridatro.portalmvp.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /**
     * The box's MAC address (wired first, then Wi-Fi), lower case with colons; "" when none.
     */
    public static String getMacAddress() {
        // eth0 is tried before wlan0; the interface list is consulted only when both give "".
        for (String name : new String[]{"eth0", "wlan0"}) {
            String mac = readSysMac(name);
            if (!StringUtils.isEmpty(mac)) {
                return mac;
            }
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = nif.getHardwareAddress();
                // Skips interfaces without a 6-byte hardware address and the loopback interface.
                if (bytes == null || bytes.length != 6 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xFF turns the signed byte into 0 to 255, so byte -86 prints as "aa";
                    // %02x pads 10 to "0a".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                // The first interface that qualifies wins, in the order the system enumerates
                // them.
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.error("MacUtils", e.toString());
        }
        return "";
    }

    /**
     * Gives "" for an unreadable file, an empty file, the all-zero address or any read error, so
     * the caller moves on.
     */
    private static String readSysMac(String name) {
        File file = new File("/sys/class/net/" + name + "/address");
        if (!file.canRead()) {
            return "";
        }
        // The reader is closed by try-with-resources on every path.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null || line.trim().equals("00:00:00:00:00:00") ? "" : line.trim().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}

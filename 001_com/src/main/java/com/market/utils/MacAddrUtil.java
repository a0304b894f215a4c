/*
 * Reads the device MAC address from the eth0 sysfs file, then the wlan0 file, then the Wi-Fi
 * manager's connection info, and keeps the first non-empty answer. The result is trimmed and never
 * null.
 */
package com.market.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 获取设备 MAC 地址: the wired interface first, then Wi-Fi; "" when none can be read.
 */
public class MacAddrUtil {

    public static String getMacAddr(Context context) {
        // readAddress gives "" for a missing file or a read error, and "" is what moves the lookup
        // on to the next source.
        String mac = readAddress("/sys/class/net/eth0/address");
        if (mac.isEmpty()) {
            mac = readAddress("/sys/class/net/wlan0/address");
        }
        // With a null context the system service is skipped, so the result can be "".
        if (mac.isEmpty() && context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    mac = info.getMacAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the WifiInfo value can still need trimming, because readAddress already trims.
        return mac.trim();
    }

    private static String readAddress(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Only the first line counts. An empty file gives "".
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Turns each connectivity-change broadcast into two listener calls. The first passes the ethernet
 * NetworkInfo and the second a Wi-Fi signal level from 1 to 4 derived from the RSSI, or -200 when
 * the RSSI falls outside the mapped ranges. Other broadcast actions are ignored.
 */
package com.pridatro.portalmvp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private SignalListener listener;

    public interface SignalListener {
        void onNetworkChanged(NetworkInfo networkInfo);

        void onSignalLevelChanged(int i);
    }

    public void setListener(SignalListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            // type 9 is the ethernet network
            NetworkInfo info = cm.getNetworkInfo(9);
            int rssi = wifiManager.getConnectionInfo().getRssi();
            // Starts at -200, which stays when the RSSI is -200, above 0 or below -100. For
            // example, -65 gives 3 and -90 gives 1.
            int level = -200;
            if (rssi != -200) {
                if (rssi <= 0 && rssi >= -50) {
                    level = 4;
                } else if (rssi < -50 && rssi >= -70) {
                    level = 3;
                } else if (rssi < -70 && rssi >= -80) {
                    level = 2;
                } else if (rssi < -80 && rssi >= -100) {
                    level = 1;
                }
            }
            // Without a listener the broadcast is read but nothing is reported.
            if (this.listener != null) {
                this.listener.onNetworkChanged(info);
                this.listener.onSignalLevelChanged(level);
            }
        }
    }
}

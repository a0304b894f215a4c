/*
 * Runs a background service that samples one network interface's byte counters each interval and
 * publishes the combined receive-plus-transmit rate as text. A connectivity receiver picks the
 * interface and re-reads the counters when it changes. A handler loop calls updateSpeed, which
 * stores the text in the static out field, and then broadcasts it. onCreate starts both the
 * receiver and the loop, and onDestroy stops both.
 */
package hq.memfloat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.gartebex.traffic.TrafficReader;

public class FloatService extends Service {
    private static final String TAG = "FloatService";
    /**
     * Latest formatted rate, static so it can be read without binding; it keeps this initial text
     * until the first successful delta.
     */
    public static String out = "0KB/S";
    long prevTx;
    long prevRx;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Counters are re-read only when the interface changes, so the next delta is measured
            // against the new interface rather than mixing two interfaces' totals.
            String oldIface = iface;
            iface = resolveInterface(getApplicationContext());
            if (iface == null) {
                // With nothing connected the interface falls back to eth0, the initial value.
                iface = "eth0";
            }
            if (!iface.equals(oldIface)) {
                stats = TrafficReader.readStats(iface);
            }
        }
    };
    private Handler mHandler = new Handler();
    private Runnable timerTask = new Runnable() {
        public void run() {
            updateSpeed();
            Intent intent = new Intent();
            intent.setAction("actionnetchanged");
            intent.putExtra("keynetchanged", out);
            sendBroadcast(intent);

            // Rescheduling itself keeps the loop going until onDestroy removes the callback.
            mHandler.postDelayed(this, intervalMs);
        }
    };
    long tx;

    long rx;

    int intervalMs = 1000;

    long[] stats = new long[2];

    String iface = "eth0";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        stats = TrafficReader.readStats(iface);

        mHandler.postDelayed(timerTask, intervalMs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        mHandler.removeCallbacks(timerTask);
        unregisterReceiver(networkReceiver);
    }

    /**
     * The first connected entry in array order decides the interface; null when the manager or its
     * list is missing or nothing is connected.
     */
    public static String resolveInterface(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].isConnected()) {
                        if (networkInfos[i].getTypeName().equals("WIFI")) {
                            return "wlan0";
                        } else if (networkInfos[i].getTypeName().equals("MOBILE")) {
                            return "ippp0";
                        } else {
                            return "eth0";
                        }
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    public void updateSpeed() {
        // The baseline is the previous snapshot, or the last good rx/tx values if the last read
        // failed.
        prevRx = stats != null ? stats[0] : rx;
        prevTx = stats != null ? stats[1] : tx;
        stats = TrafficReader.readStats(iface);
        // A null or short read leaves out, rx and tx unchanged for this tick.
        if (stats != null && stats.length > 1) {
            rx = stats[0];
            tx = stats[1];
            // Both directions since the previous tick, e.g. 1500 received plus 600 sent is 2100
            // bytes, shown as 2KB/S by integer division by 1024.
            long traffic = (rx - prevRx) + (tx - prevTx);

            if (traffic > 0) {
                out = traffic > 0 && traffic < 1024 ? traffic + "B/S" : (traffic < 1024 * 1024 ? traffic / 1024
                        + "KB/S" : traffic / (1024 * 1024) + "MB/S");
            } else {

                // Zero or negative deltas, such as after a counter reset, show as 0B/S.
                out = "0B/S";

            }
        }
    }

}

/*
 * Records timestamped usage events, keeps them in shared preferences, and uploads them with app
 * and device details as one JSON document to a collection server. Each addRecord appends and saves
 * a record, then starts at most one background send, and only if 30 seconds have passed since the
 * last successful send. A send snapshots the records and their count, then posts the payload. On a
 * non-empty reply it removes exactly that many records from the front and saves the send time. The
 * first reply is kept as the device identity.
 */
package org.gartebex.collector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.binder.DeviceInfoService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.gartebex.log.AdLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCollector {
    /**
     * Minimum gap in milliseconds between successful sends; failed sends do not update the time,
     * so they don't start this wait.
     */
    private static final long THRESHOLD_SEND_TIME = 30000; //30s

    private Context context;

    private SharedPreferences prefs;
    /**
     * Pending records in insertion order, each pairing an event name with its formatted time. It
     * is guarded by its own monitor because the send thread reads and trims it.
     */
    private ArrayList<NameValuePair> records;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Date lastSendTime;

    /**
     * sending keeps uploads to one thread at a time; sentCount is how many leading records the
     * current payload covered.
     */
    private boolean sending;
    private int sentCount;

    public InfoCollector(Context context) {
        records = new ArrayList<NameValuePair>();
        this.context = context;
        loadState();
    }

    public void trackLaunch() {
        trackEvent(null);
    }

    public void trackEvent(String event) {
        addRecord(event, new Date());
    }

    public void addRecord(String event, Date time) {
        String timeStr = dateFormat.format(time);
        // Null or empty events are stored under the name launch.
        if (event == null || event.equals("")) event = "launch";

        synchronized (records) {
            records.add(new BasicNameValuePair(event, timeStr));
            saveRecords();
        }
        sendIfAllowed();
    }

    /**
     * Posts the JSON as plain text to the host given by the collector.host system property or a
     * built-in default, and returns the reply body as a string. A non-positive content length or
     * any exception yields null. The client's connections are shut down in every case.
     */
    public String upload(String jsonStr) {
        HttpClient httpClient = new DefaultHttpClient();
        try {

            HttpPost post = new HttpPost("http://" + System.getProperty("collector.host", "203.0.113.15:8080") + "//Upload_Service/uploadbasicinfo"); // the setting "collector.host" points it elsewhere

            StringEntity se = new StringEntity(jsonStr);
            post.setEntity(se);

            post.setHeader("Content-type",
                    "text/plain;charset=utf-8");

            HttpResponse response = httpClient.execute(post);

            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            byte[] data;
            if (length > 0) {
                InputStream ins = entity.getContent();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                long remaining = length;
                int n;
                // Reads at most the declared length and stops early if the stream ends first.
                while (remaining > 0
                        && (n = ins.read(buf, 0, (int) Math.min(buf.length, remaining))) != -1) {
                    bos.write(buf, 0, n);
                    remaining -= n;
                }
                ins.close();
                data = bos.toByteArray();
            } else {
                AdLog.error("Info-Colloctor", "server haven't return id");
                return null;
            }
            String id = new String(data);
            System.out.println("reponsed id=" + id);
            return id;
        } catch (Exception e) {

            AdLog.error("Info-Colloctor", "post to server error: " + e);
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Stored as a string set of name|time entries, so identical entries collapse into one and the
     * order is not kept across reloads.
     */
    private void saveRecords() {
        Set<String> sets = new HashSet<String>();
        for (NameValuePair pair : records) {
            sets.add(pair.getName() + "|" + pair.getValue());
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet("running_records", sets).commit();
    }

    /**
     * Runs from the constructor: a stored send time that cannot be parsed fails construction with
     * a RuntimeException.
     */
    private void loadState() {
        prefs = context.getSharedPreferences("info_collector", 0);
        String lastTimeStr = prefs.getString("last_send_time", null);
        if (lastTimeStr != null) {
            try {
                lastSendTime = dateFormat.parse(lastTimeStr);
            } catch (ParseException e) {
                throw new RuntimeException("wrong date format: " + e);
            }
        }
        Set<String> sets = prefs.getStringSet("running_records",
                new HashSet<String>());
        for (String str : sets) {
            // The pipe is escaped because split takes a regular expression.
            String[] arr = str.split("\\|");
            BasicNameValuePair pair = new BasicNameValuePair(arr[0], arr[1]);
            records.add(pair);
        }
    }

    private void sendIfAllowed() {
        if (!needSend()) {
            AdLog.debug("Info-Colloctor", "Current policy ignored this send request!");
            return;
        }
        // Checking and setting the flag under one lock stops two callers from both starting a
        // thread; the finally block clears it even when send throws.
        synchronized (this) {
            if (sending) return;
            sending = true;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    send();
                } finally {
                    synchronized (InfoCollector.this) {
                        sending = false;
                    }
                }
            }
        }).start();

    }

    protected boolean needSend() {
        // E.g. 20000 ms after the last success this returns false; at 30000 ms it returns true.
        if (lastSendTime != null
                && (new Date().getTime() - lastSendTime.getTime() < THRESHOLD_SEND_TIME)) {
            AdLog.debug(
                    "Info-Colloctor",
                    "in needSend, interval less than threshold: threshold=" + THRESHOLD_SEND_TIME
                            + " current=" + new Date() + " last=" + lastSendTime);
            return false;
        }

        return true;
    }

    protected void send() {
        String json;
        try {
            // Building the payload also sets sentCount, which markSent relies on.
            json = buildPayload();
        } catch (JSONException e) {
            AdLog.error("Info-Colloctor", "packageDate error: " + e);
            return;
        }
        String oldID = getIdentity();

        String id = upload(json);
        if (id == null || id.equals("")) {
            AdLog.error("Info-Colloctor", "send data error");
            return;
        }
        markSent();
        // An identity of 0 means none is stored yet, so the first reply becomes the identity;
        // later differing replies are only logged.
        if (oldID.equals("0")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("identity", id).commit();
            return;
        }
        if (!id.equals(oldID)) {
            AdLog.warn("Info-Colloctor", "Server returned a different id, ignored!!!");
        }
    }

    private void markSent() {
        lastSendTime = new Date();
        synchronized (records) {
            // Records added while the upload ran sit after the first sentCount entries, so they
            // survive this trim.
            records.subList(0, sentCount).clear();
            saveRecords();
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("last_send_time", dateFormat.format(lastSendTime)).commit();

    }

    private String getIdentity() {
        return prefs.getString("identity", "0");
    }

    private String buildPayload() throws JSONException {
        JSONObject standardJSON = new JSONObject();
        standardJSON.put("id", getIdentity());
        standardJSON.put("app_info", buildAppInfo());
        standardJSON.put("device_info", buildDeviceInfo());
        standardJSON.put("running_record_list", buildRecordArray());

        return standardJSON.toString();
    }

    private JSONArray buildRecordArray() throws JSONException {
        JSONArray array = new JSONArray();
        synchronized (records) {
            for (NameValuePair record : records) {
                JSONObject obj = new JSONObject();
                obj.put("type", record.getName());
                obj.put("time", record.getValue());
                array.put(obj);
            }
            sentCount = records.size();
        }
        return array;
    }

    private JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("android_version", Build.VERSION.RELEASE);
        deviceInfo.put("time_zone", TimeZone.getDefault().getID());
        try {
            // getISO3Country throws when the locale has no three-letter country code; the literal
            // text null is sent instead.
            deviceInfo.put("region", Locale.getDefault().getISO3Country());
        } catch (Exception e) {
            // if no suitable geographic region exists, will throw some exception
            e.printStackTrace();
            deviceInfo.put("region", "null");
        }

        deviceInfo.put("language", Locale.getDefault().getLanguage());
        deviceInfo.put("box_model", getBoxModel());
        deviceInfo.put("mac_of_wifi", getWifiMac());

        deviceInfo.put("box_sn", DeviceInfoService.queryVersion());

        return deviceInfo;
    }

    private String getWifiMac() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    private JSONObject buildAppInfo() throws JSONException {
        JSONObject appInfo = new JSONObject();
        String packageName = context.getPackageName();

        int version;
        try {
            // The app's own package is always installed, so a lookup failure is treated as fatal.
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // shouldn't happen
            throw new RuntimeException("System fault!!!", e);
        }
        appInfo.put("package_name", packageName);
        appInfo.put("app_version", version);
        return appInfo;
    }

    private String getBoxModel() {
        try {
            String msv_file = "/sys/board_properties/soc/msv";

            BufferedReader msv_reader = new BufferedReader(new FileReader(msv_file),
                    256);

            try {
                String msv_line = msv_reader.readLine();
                String msvStr = "";
                long msv_number = Long.parseLong(msv_line, 16);
                if (msv_number == 0) {
                    msvStr = " (ENGINEERING)";
                } else {
                    msvStr = msv_line;
                }

                return Build.MODEL + msvStr;
            } finally {
                msv_reader.close();
            }
        } catch (Exception e) {
            AdLog.debug("Info-Colloctor", "error get product modal: " + e);
            return "" + Build.MODEL;
        }

    }

}

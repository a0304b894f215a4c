package com.melvirex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvirex.utils.CacheUtils;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 推送域名处理: a push message may carry new service domains, as key/value pairs whose keys are
 * UMDomainType values (e.g. "market_main"). A notification carries them in its extras, a custom
 * message as a JSON object in its custom text. Known keys are kept in the CacheUtils cache, which
 * UMDomainManger reads first; an empty value removes the cached domain. Other keys are ignored.
 */
public class UMDomainHandler {
    private static final String TAG = "UMDomainHandler";

    private boolean mDebugMode;

    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    public void handleNotificationMessage(Context context, UMessage msg) {
        if (context == null || msg == null || msg.extra == null) {
            return;
        }
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            updateDomain(context, entry.getKey(), entry.getValue());
        }
    }

    public void handleCustomMessage(Context context, UMessage msg) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.custom)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.custom);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                updateDomain(context, key, json.optString(key, ""));
            }
        } catch (Exception e) {
            log("custom message is not a domain list: " + e.getMessage());
        }
    }

    private void updateDomain(Context context, String key, String value) {
        if (!isDomainKey(key)) {
            return;
        }
        String domain = value == null ? "" : value.trim();
        CacheUtils.putString(context, key, TextUtils.isEmpty(domain) ? null : domain);
        log("domain updated: " + key);
    }

    private static boolean isDomainKey(String key) {
        for (UMDomainType type : UMDomainType.values()) {
            if (type.getValue().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private void log(String msg) {
        if (mDebugMode) {
            Log.d(TAG, msg);
        }
    }
}

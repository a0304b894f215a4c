/*
 * Collects app-level helpers: package and version lookups through PackageManager, decryption of
 * values stored as manifest meta-data, Gson parsing, a build/OS/kernel description for reporting,
 * and the JSON body for an ads request. Several methods take their context from
 * BaseApplication.getInstance(), so they work only once the application object exists. Most
 * failures are caught and turned into fallback values ("unknown", "0", "" or null) instead of
 * being thrown. buildAdsPostParams and getSystemInfo build their output from other helpers here.
 */
package com.pridatro.portalmvp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.entity.AppInfoModel;
import com.pridatro.push.util.PushCrypto;
import app.binder.DeviceInfoService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了一些应用工具类
 */

public class AppUtils {

    /**
     * 把密度转换为像素
     */
    public static int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px, where plain truncation would give 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * find start index of the nth regex match
     */
    public static int indexOfNthMatch(String str, String regex, Integer nth) {
        // nth counts from 1. The loop stops at the nth match or after the last one, so with fewer
        // matches the start of the last match is returned; with no match at all, matcher.start()
        // throws IllegalStateException. Example: regex "/" in "a/b/c" with nth 2 returns 3.
        Matcher matcher = Pattern.compile(regex).matcher(str);
        int i = 0;
        while (matcher.find()) {
            i++;
            if (i == nth.intValue())
                break;
        }
        return matcher.start();
    }

    /**
     * get app info
     */
    public static AppInfoModel getAppInfo(Context context) {
        // Any failure while reading the package, label or icon yields a fallback model built from
        // placeholder strings instead of an exception.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String versionCode = packageInfo.versionCode + "";
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
            AppInfoModel appInfoModel = new AppInfoModel();
            appInfoModel.setAppName(appName);
            appInfoModel.setVersionCode(versionCode);
            appInfoModel.setVersionName(versionName);
            appInfoModel.setAppIcon(appIcon);
            return appInfoModel;
        } catch (Exception e) {
            e.printStackTrace();
            return new AppInfoModel("unknow", "0", "unknow");
        }
    }

    /**
     * 自定义Json解析器
     */
    public static <T> T parseJson(String jsonString, Class<T> objClass) {
        // Returns null for null or empty input and for malformed JSON; other runtime exceptions
        // from Gson are not caught. A new Gson is built on each call.
        T obj = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                obj = gson.fromJson(jsonString, objClass);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /// <summary>
    /// get appVersionName
    /// </summary>
    public static String getVersionName() {
        // Stays "unknown" if the package is not found; only NameNotFoundException is caught here,
        // while getVersionCodeString catches every Exception.
        String versionName = "unknown";
        BaseApplication context = BaseApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (packInfo != null) {
                versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /*
     *   读取指定meta-data并解密
     * */
    public static String getMetaData(Context context, String key) {
        // Reads a string meta-data entry by key, then decrypts it with PushCrypto and a fixed key.
        // Lookup failures are only logged, and decryption is still attempted on whatever
        // resultData holds (the initial "" or what Bundle.getString returned, which is null for an
        // absent key), so the result in those cases depends on PushCrypto.decrypt.
        String resultData = "";
        try {
            if (context.getPackageName() != null) {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    /*The value of the given meta-data, or null if no value is associated with the given name, potentially including a resource that the application can't access or <code>null</code> if the meta-data tag is not present.*/
                    resultData = appInfo.metaData.getString(key);
                    // Logs the value as stored, before decryption.
                    Logger.info("AppUtils", key + " = " + resultData);
                } else {
                    Logger.info("AppUtils", "appInfo null");
                }
            } else {
                Logger.info("AppUtils", "context.getPackageManager null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String decodeKey = "<META_DATA_DECRYPT_KEY>";
        String mtenantlogicalname = PushCrypto.decrypt(resultData, decodeKey);
        return mtenantlogicalname;
    }

    /// <summary>
    /// 获取版本号
    /// </summary>
    public static String getVersionCodeString() {
        // Falls back to "0" on any exception; the int versionCode comes back as a decimal string,
        // so 12 becomes "12".
        String versionCode = "0";
        BaseApplication context = BaseApplication.getInstance();
        //获取packagemanager实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (packInfo != null) {
                versionCode = packInfo.versionCode + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取包名
     */
    public static String getAppPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 获取当前包名
     */
    public static String getCurrentPackageName() {
        // Uses the application singleton, so it needs no Context argument.
        BaseApplication context = BaseApplication.getInstance();
        return context.getPackageName();
    }

    /**
     * The app's package name (getCurrentPackageName / getAppPackageName under the name the
     * player and reporting code use).
     */
    public static String getPackageName2() {
        return getCurrentPackageName();
    }

    /**
     * Context overload; returns the application context's package name through getAppPackageName.
     */
    public static String getPackageName2(Context context) {
        return getAppPackageName(context);
    }

    /**
     * The device id the portal knows the box by (see DeviceUtils).
     */
    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    //读取meta-data中的PORTAL_KEY并解密
    public static String getPortalKey(Context context) {
        // Same lookup-then-decrypt flow as getMetaData, fixed to the PORTAL_KEY entry. The stored
        // value is logged before decryption; for the decrypted value only its emptiness is logged.
        String portal_key = "";
        try {
            if (context.getPackageName() != null) {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    /*The value of the given meta-data, or null if no value is associated with the given name, potentially including a resource that the application can't access or <code>null</code> if the meta-data tag is not present.*/
                    portal_key = appInfo.metaData.getString("PORTAL_KEY");
                    Logger.info("AppUtils", "portal_key=" + portal_key);
                } else {
                    Logger.info("AppUtils", "appInfo null");
                }
            } else {
                Logger.info("AppUtils", "context.getPackageManager null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String decodeKey = "<META_DATA_DECRYPT_KEY>";
        String pushportalKey = PushCrypto.decrypt(portal_key, decodeKey);
        Logger.info("AppUtils", "decrypt_portal_key empty=" + TextUtils.isEmpty(pushportalKey));
        return pushportalKey;
    }

    /// <summary>
    /// 获取系统相关的信息，包括系统版本号等相关信息
    /// </summary>
    public static String getSystemInfo() {
        // Builds "<build time>_<release>_<kernel>", where build time is Build.TIME formatted as
        // yyyy-MM-dd HH:mm:ss in the Asia/Shanghai zone. When the default language is Arabic the
        // time part and its underscore are left out, giving "<release>_<kernel>". Any exception
        // returns "unknown".
        try {
            String os_time = "";
            if (!Locale.getDefault().getLanguage().equals("ar")) {
                String dateString = "yyyy-MM-dd HH:mm:ss";
                long data = Build.TIME;
                SimpleDateFormat dateFormat = new SimpleDateFormat(dateString);
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));  // 设置时区
                Date date = new Date(data);
                Logger.info("AppUtils", "Systemdt =" + date);

                os_time = dateFormat.format(date);// 时间
                // Falls back to the Build.DISPLAY build label if formatting produced an empty
                // string.
                if (TextUtils.isEmpty(os_time)) {
                    os_time = Build.DISPLAY;
                }
                os_time += "_";
            }
            os_time += Build.VERSION.RELEASE;
            os_time += "_";
            os_time += AppUtils.getKernelVersion();
            return os_time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /// <summary>
    /// 获得系统内核版本，用于上报
    /// /proc/version 文本内容示例如下。
    /// Linux version 3.0.8-g84f0e86 (user@host) (gcc version 4.4.3 (GCC) ) #32 PREEMPT Tue Dec 20 15:35:02 CST 2011
    /// 得到的效果是：3.0.8-g84f0e86
    /// </summary>
    public static String getKernelVersion() {

        // Runs cat in a child process and joins all output lines with no separator, then keeps the
        // text after the first "version " up to the next space. Any exception yields "".
        Process process = null;
        String result = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
            if (process == null)
                return "unknown";

            InputStream in = process.getInputStream();
            InputStreamReader irs = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(irs, 8 * 1024);
            String line = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
            if (result != "") {
                String Keyword = "version ";
                int index = result.indexOf(Keyword);
                // Adding the keyword length (8) skips "version " with its trailing space, so
                // lineStr starts at the kernel release and the next space ends it.
                String lineStr = result.substring(index + Keyword.length());
                index = lineStr.indexOf(" ");
                return lineStr.substring(0, index);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the ads request body as a JSON string with the field names from the sample below. sn
     * comes from DeviceInfoService.queryVersion(), pkg and apk_versioncode come from the helpers
     * above, and osd_language is the default locale's language code. On JSONException the empty
     * string is returned.
     */
    public static String buildAdsPostParams() {

        /*
        * {
             "platform":"Android",
             "os_version":"4.2",
             "custom_name":"SDX6",            //机顶盒名
             "stb_model":"T946",              //机顶盒型号
             "ad_version":"1.0.0",            //客户端广告版本号
             "sn":"d234234234242",            // 设备的序列号
             "osd_language":"ar"              //osd语言
             "pic_suport":"jpg/png/bmp",      //支持的图片类型，用“/”分隔
             "video_suport":"mp4/rmvb/flv"    //支持的视频类型，用“/”分隔
             "pkg":"PAD"，                    //大包名
             "apk_versioncode":"12"           //apk版本号
          }
        */
        String postParams = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("custom_name", "zhangsan");
            jsonObject.put("stb_model", "zhangsan");
            jsonObject.put("ad_version", "1.0");
            jsonObject.put("sn", DeviceInfoService.queryVersion());
            jsonObject.put("osd_language", Locale.getDefault().getLanguage());
            jsonObject.put("pic_suport", "jpg/png/bmp");
            jsonObject.put("video_suport", "mp4/rmvb/flv");
            jsonObject.put("pkg", AppUtils.getCurrentPackageName());
            jsonObject.put("apk_versioncode", AppUtils.getVersionCodeString());
            postParams = jsonObject.toString();
            Logger.info("AppUtils", "AdsPostParams=" + postParams);
            return postParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParams;
    }

}

/*
 * Builds a KCP proxy URL from a playback URL and decides whether playback goes through KCP or
 * falls back, reporting the outcome to a Handler as message 10000001 or 10000002. Callers first
 * call init or initPlayType, which store the Handler, play type and source type. They then call
 * startPlay, which splits the URL by live or non-live mode and by SessionState.isPtKcp, hands the
 * pieces to KcpManager2 and runs startKcp. startKcp checks kcpOpen, kcpStatus and session flags,
 * loads the KCP tunnel when the ready flag for the play type is false, and ends in
 * notifyKcpResult. The Handler must be set before startPlay, startKcp or replay, since each can
 * send through it.
 */
package com.kb.playback;

import android.os.Handler;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.kb.kcp.KcpManager;
import com.kb.kcp.KcpManager2;

public class KcpSourceUtil {
    private String logTag = "KcpSourceUtil";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile KcpSourceUtil instance;
    private Handler handler;
    private KcpManager.KcpSource playType;
    private int sourceType;
    /**
     * Used only by the isPtKcp live branch of startPlay, where a value of 0 or less is replaced by
     * getPlayPort() when the URL has ".flv?" or ".ts?".
     */
    private int kcpPort;
    /**
     * Set by setHostAndPort for non-live playback; the live non-isPtKcp branch of startPlay
     * overwrites host with the host parsed from the URL.
     */
    private String host = "";
    private String port = "";
    private String urlHead = "";
    private String urlEnd = "";
    private String kcpServerParam = "";
    private String kcpUrl = "";
    /**
     * Read from SessionState once, when the singleton is built; after that only setKcpStatus
     * changes it.
     */
    private int kcpStatus = SessionState.kcpStatus;
    private boolean kcpOpen = false;

    private KcpSourceUtil() {
        sourceType = 0;
    }

    public static KcpSourceUtil getInstance() {
        if (instance == null) {
            synchronized (KcpSourceUtil.class) {
                if (instance == null) {
                    instance = new KcpSourceUtil();
                }
            }
        }
        return instance;
    }

    public void setKcpStatus(int kcpStatus) {
        this.kcpStatus = kcpStatus;
    }

    public void init(Handler handler, KcpManager.KcpSource playType, int sourceType) {
        this.handler = handler;
        this.playType = playType;
        this.sourceType = sourceType;
        // Cleared so that the previous session's choice cannot enable KCP; startPlay sets it again
        // from its argument.
        kcpOpen = false;
        KcpManager2.getInstance().initialize(this.handler, this.playType, sourceType);
        KcpManager.getInstance().configure(this.sourceType, this.playType);
    }

    public void setHostAndPort(String host1, String port1) {
        this.host = host1;
        this.port = port1;
    }

    /**
     * Sends 10000001 only when the tunnel reported success, KcpManager2 holds a non-empty URL and
     * the ready flag for the current play type is set; any other case sends 10000002.
     */
    public void notifyKcpResult(boolean kcpCallback) {
        Logger.debug(logTag, "kcpCallback=" + kcpCallback + ",mKcpUrl=" + getSourceUrl() + ",isSucInitKcp" + isKcpReady());
        if (kcpCallback && !TextUtils.isEmpty(getSourceUrl()) && isKcpReady()) {
            Logger.debug(logTag, "直接用kcp播放");
            handler.sendEmptyMessage(10000001);
        } else {
            Logger.debug(logTag, "直接用ICDN播放");
            handler.sendEmptyMessage(10000002);
        }
    }

    public void startPlay(boolean isOpenKcp, String url, int kcpport) {
        this.kcpOpen = isOpenKcp;
        this.kcpPort = kcpport;
        try {
            // Cleared first so that a URL that fails to parse leaves these empty instead of
            // keeping pieces from the previous URL.
            urlHead = "";
            urlEnd = "";
            kcpUrl = "";
            kcpServerParam = "";
            if (playType == KcpManager.KcpSource.LIVE) {
                if (!SessionState.isPtKcp) {
                    Logger.debug(logTag, "不是葡语系列的直播启用Kcp");
                    int index = url.indexOf(".flv?");
                    int index_ts = url.indexOf(".ts?");
                    if (index != -1) {
                        int indexT = index + 5;
                        String headString = url.substring(0, indexT);
                        Logger.debug(logTag, "headString=" + headString);
                        int indexS = AppUtils.indexOfNthMatch(headString, "/", 3);//拿到第3个斜杠的位置
                        // Takes the text between "//" and the last ':'. A URL with no port throws
                        // here, and the catch below leaves kcpUrl empty.
                        host = headString.substring(headString.indexOf("//") + 2, headString.lastIndexOf(":"));
                        urlHead = headString.substring(indexS, headString.length());
                        Logger.debug(logTag, "url_head.replace=" + urlHead);
                        urlEnd = url.substring(indexT, url.length());
                        Logger.debug(logTag, "url_end=" + urlEnd);
                        kcpServerParam = "&kcp_server=" + host + ":" + KcpManager.getInstance().getPlayPort();
                    } else if (index_ts != -1) {
                        int indexT = index_ts + 4;
                        String headString = url.substring(0, indexT);
                        Logger.debug(logTag, "headString=" + headString);
                        int indexS = AppUtils.indexOfNthMatch(headString, "/", 3);//拿到第3个斜杠的位置
                        Logger.debug(logTag, "startplay: fromIndex:" + indexS);
                        host = headString.substring(headString.indexOf("//") + 2, headString.lastIndexOf(":"));
                        urlHead = headString.substring(indexS, headString.length());
                        Logger.debug(logTag, "index_ts url_head.replace=" + urlHead);
                        urlEnd = url.substring(indexT, url.length());
                        Logger.debug(logTag, "index_ts url_end=" + urlEnd);
                        // Unlike the ".flv?" case, which uses getPlayPort(), the ".ts?" case uses
                        // getLivePort().
                        kcpServerParam = "&kcp_server=" + host + ":" + KcpManager.getInstance().getLivePort();
                    }
                    // If neither ".flv?" nor ".ts?" is found, urlHead, urlEnd and kcpServerParam
                    // stay empty and kcpUrl is left empty, so playback falls back to ICDN.
                    if (index != -1 || index_ts != -1) {
                        kcpUrl = KcpManager.getInstance().getBaseUrl() + urlHead + urlEnd + kcpServerParam;
                    }
                    Logger.debug(logTag, "startplay mKcpUrl=" + kcpUrl);
                } else {
                    Logger.debug(logTag, "isPtKcp");
                    int index = url.indexOf("/", 15);
                    urlEnd = "/" + url.substring((index + 1), url.length()) + "&";
                    Logger.debug(logTag, "url_end = " + urlEnd + ",index = " + index);
                    kcpServerParam = url.split("/")[2];
                    Logger.debug(logTag, "kcp_server = " + kcpServerParam);
                    String[] split = kcpServerParam.split(":");
                    // A caller port above 0 is kept. Otherwise getPlayPort() is used when the URL
                    // has ".flv?" or ".ts?", and if it has neither the given value stays.
                    if (kcpPort <= 0) {
                        int index_flv = url.indexOf(".flv?");
                        int index_ts = url.indexOf(".ts?");
                        if (index_flv != -1) {
                            this.kcpPort = KcpManager.getInstance().getPlayPort();
                        } else if (index_ts != -1) {
                            this.kcpPort = KcpManager.getInstance().getPlayPort();
                        }
                    }
                    kcpServerParam = "rstt=" + split[0] + ":" + kcpPort;
                    Logger.debug(logTag, "真实kcp_server = " + kcpServerParam);
                    kcpUrl = KcpManager.getInstance().getBaseUrl() + urlEnd + kcpServerParam;
                }

            } else {
                // Non-live path: strips the host that was registered through setHostAndPort from
                // the head of the URL.
                String currentHost = host;
                if (!TextUtils.isEmpty(port)) {
                    currentHost = host + ":" + port;
                }

                int index1 = url.indexOf("?");
                if (index1 != -1) {
                    // The head runs 4 characters past the first '?'. For "...a.m3u8?sid=9" the
                    // head ends with "?sid=" and urlEnd is "9". With fewer than 4 characters after
                    // the '?', substring throws.
                    int int1 = index1 + 5;
                    urlHead = url.substring(0, int1);
                    Logger.debug(logTag, "url_head=" + urlHead);
                    // replaceAll treats currentHost as a regular expression, so each '.' in the
                    // host matches any character.
                    urlHead = urlHead.replaceAll("http://", "").replaceAll(currentHost, "");
                    Logger.debug(logTag, "url_head.replace=" + urlHead);
                    urlEnd = url.substring(int1, url.length());
                    Logger.debug(logTag, "url_end=" + urlEnd);
                }
                KcpManager.getInstance().configure(sourceType, playType);
                // A non-numeric port throws NumberFormatException here, and kcpUrl stays empty.
                // Whichever way this check goes, the parameter uses getPlayPort().
                if (!TextUtils.isEmpty(port) && Integer.parseInt(port) > 10000) {
                    kcpServerParam = "&kcp_server=" + host + ":" + KcpManager.getInstance().getPlayPort();
                } else {
                    kcpServerParam = "&kcp_server=" + host + ":" + KcpManager.getInstance().getPlayPort();
                }
                kcpUrl = KcpManager.getInstance().getBaseUrl() + urlHead + urlEnd + kcpServerParam;
            }

        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        Logger.info(logTag, "mKcpUrl=" + kcpUrl + "\nisOpenKcp=" + kcpOpen + ".....kcp_status=" + kcpStatus);
        // Runs even after an exception, passing whatever pieces were built, so startKcp still
        // reaches the Handler.
        KcpManager2.getInstance().setKcpParams(urlHead, urlEnd, kcpUrl, kcpServerParam, kcpStatus);
        startKcp();
    }

    public void startKcp() {
        Logger.debug(logTag, "startKcp-loadkcptun_success=" + isKcpReady() + ",isOpenKcp=" + kcpOpen + ", kcp_status=" + kcpStatus + ",isDestory="
                + BaseApplication.getInstance().liveKcpStopped + "," + BaseApplication.getInstance().kcpStopped);
        KcpManager2.getInstance().setKcpStatus(kcpStatus);
        //客户不开启kcp
        if ((!kcpOpen && !(SessionState.kcpRunning && playType == KcpManager.KcpSource.LIVE)
                && !(SessionState.kcpLive && playType != KcpManager.KcpSource.LIVE) || kcpStatus != 1) && kcpStatus != 2) {
            handler.sendEmptyMessage(10000002);
            return;
        }
        //初始化kcp
        if (!isKcpReady()) {
            Logger.debug(logTag, "初始化kcp");
            KcpManager2.getInstance().loadKcptun(new KcpManager2.KcpCallback() {
                @Override
                public void onResult(boolean kcpCallback) {
                    notifyKcpResult(kcpCallback);
                }
            });
        } else {
            notifyKcpResult(true);
        }
    }

    /**
     * 根据播放的不同类型设置
     */
    public void initPlayType(Handler handlerPlay, KcpManager.KcpSource playTypePlay, int sourceTypePlay) {
        this.handler = handlerPlay;
        this.playType = playTypePlay;
        this.sourceType = sourceTypePlay;
        KcpManager.getInstance().applyMode(this.playType);
    }


    /**
     * Plays the current source again through KCP, with the KCP URL built by the last startPlay.
     */
    public void replay() {
        startKcp();
    }

    public void setKcpOpen(boolean kcpOpen) {
        this.kcpOpen = kcpOpen;
    }

    /**
     * Live playback checks liveKcpReady and every other play type, including a null one, checks
     * kcpReady.
     */
    public boolean isKcpReady() {
        return (BaseApplication.getInstance().kcpReady && playType != KcpManager.KcpSource.LIVE)
                || (BaseApplication.getInstance().liveKcpReady && playType == KcpManager.KcpSource.LIVE);
    }

    public int getKcpStatus() {
        return kcpStatus;
    }

    /**
     * Read from KcpManager2, which received kcpUrl through setKcpParams in startPlay.
     */
    public String getSourceUrl() {
        return KcpManager2.getInstance().getKcpUrl();
    }
}

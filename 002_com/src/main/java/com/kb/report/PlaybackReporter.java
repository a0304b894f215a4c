/*
 * Sends three kinds of playback statistics, start, stall and end, each through its own presenter
 * set up by initReporters. Each report carries a transaction id; when the caller's is empty, all
 * three methods build one the same way, taking RandomUtils.randomId() and prefixing
 * randomString(4) when the id is shorter than 36 characters.
 */
package com.kb.report;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.bean.VodApkCartonCollectBean;
import com.pridatro.portalmvp.mvp.bean.VodApkPlayEndCollectBean;
import com.pridatro.portalmvp.mvp.bean.VodApkPlayStartCollectBean;
import com.pridatro.portalmvp.mvp.presenter.VodPlayCartonCollectPresenter;
import com.pridatro.portalmvp.mvp.presenter.VodPlayEndCollectPresenter;
import com.pridatro.portalmvp.mvp.presenter.VodPlayStartCollectPresenter;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

public class PlaybackReporter {
    private VodPlayCartonCollectPresenter cartonReporter;
    private VodPlayEndCollectPresenter playEndReporter;
    private VodPlayStartCollectPresenter playStartReporter;

    public PlaybackReporter() {
        initReporters();
    }

    /**
     * Called by the constructor so each report finds its presenter set; calling it again replaces
     * all three.
     */
    public void initReporters() {
        this.cartonReporter = new VodPlayCartonCollectPresenter();
        this.playStartReporter = new VodPlayStartCollectPresenter();
        this.playEndReporter = new VodPlayEndCollectPresenter();
    }

    public void reportPlayEnd(String transId, int status, int errorCount, long playDuration, String extendedMap, String userId) {
        String dataSource;
        if (!TextUtils.isEmpty(transId)) {
            dataSource = transId;
        } else {
            String first = RandomUtils.randomString(4);
            String second = RandomUtils.randomId();
            if (second.length() < 36) {
                second = first + second;
            }
            dataSource = second;
        }
        // Only playEndReporter is null-checked, so only reportPlayEnd skips quietly when its
        // presenter is missing.
        if (this.playEndReporter != null) {
            this.playEndReporter.requestEndCollect(new VodApkPlayEndCollectBean(dataSource, extendedMap, status, errorCount, playDuration, userId));
        }
    }

    public void reportCarton(String transId, String peerHits, String peerDownloaded, int playerType, int duration, long bytes, String userId) {
        if (TextUtils.isEmpty(transId)) {
            String first = RandomUtils.randomString(4);
            String second = RandomUtils.randomId();
            if (second.length() < 36) {
                second = first + second;
            }
            transId = second;
        }
        int peerHitsValue = 0;
        int peerDownloadedValue = 0;
        // Both parses share one try: if peerHits is not a number, peerDownloaded is never parsed
        // and both stay 0, while a bad peerDownloaded alone keeps the parsed peerHits; the error
        // is printed, not rethrown.
        try {
            if (!TextUtils.isEmpty(peerHits)) {
                peerHitsValue = Integer.parseInt(peerHits);
            }
            if (!TextUtils.isEmpty(peerDownloaded)) {
                peerDownloadedValue = Integer.parseInt(peerDownloaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stall with zero duration or zero bytes is dropped without any report.
        if (duration != 0 && bytes != 0) {
            this.cartonReporter.requestCartonCollect(new VodApkCartonCollectBean(transId, peerHitsValue, peerDownloadedValue, playerType, duration, bytes, userId));
        }
    }

    public void reportPlayStart(String platform, String packageName, String mediaType, String userId, String boxId, String resourceId, String sourceUrl, long mediaSize, long firstFrameTime, String ip, int slbDelay, String version) {
        String dataSource;
        // packageName, not a transId, serves as the transaction id here, replaced by a generated
        // id when empty.
        if (!TextUtils.isEmpty(packageName)) {
            dataSource = packageName;
        } else {
            String first = RandomUtils.randomString(4);
            String second = RandomUtils.randomId();
            if (second.length() < 36) {
                second = first + second;
            }
            dataSource = second;
        }
        // Log keys pair with parameters as written: sn carries userId, server_ip sourceUrl, type
        // boxId, slb_delay mediaSize and loading_time firstFrameTime.
        Logger.info("msg", "/trans_id=" + dataSource + "/app_id=" + platform + "/media_code=" + resourceId + "/sn=" + userId + "/server_ip=" + sourceUrl + "/type=" + boxId + "/slb_delay=" + mediaSize + "/loading_time=" + firstFrameTime);
        this.playStartReporter.requestStartCollect(new VodApkPlayStartCollectBean(ip, platform, version, boxId, firstFrameTime, resourceId, mediaType, sourceUrl, mediaSize, userId, dataSource, slbDelay));
    }
}

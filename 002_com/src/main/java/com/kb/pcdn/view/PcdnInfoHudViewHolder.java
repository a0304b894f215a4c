/*
 * Shows PCDN media, debug and peer details as rows of a TableLayout. Each send method stores its
 * newest result and posts a single update message. The handler then writes the stored values into
 * rows keyed by string resource id, creating a row the first time an id is used. Server and peer
 * traffic totals are kept between updates so that the peer share of new traffic can be computed.
 * clearMsg blanks every row and resets those totals.
 */
package com.kb.pcdn.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableLayout;

import com.pridatro.portalmvp.mvp.beanResult.PcdnDebugInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnMediaInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnPeerInfoResult;
import com.pridatro.portalmvp.util.Logger;
import com.kb.R;

import java.util.Locale;

public class PcdnInfoHudViewHolder {
    private String TAG = "PcdnInfoHudViewHolder";

    private PcdnTableLayoutBinder mTableLayoutBinder;
    private SparseArray<View> mRowMap = new SparseArray<View>();

    /**
     * Only the newest result of each kind is kept, and each update message redraws from all three.
     */
    private PcdnMediaInfoResult mMediaInfo;
    private PcdnDebugInfoResult mDebugInfo;
    private PcdnPeerInfoResult mPeerInfo;
    /**
     * The previous and current cumulative traffic totals; every debug update shifts current into
     * last before reading new values, and clearMsg zeroes all four.
     */
    private long last_ServerTraffic;
    private int last_PeerTraffic;

    private long cur_ServerTraffic;
    private int cur_PeerTraffic;
    private final int MSG_UPDATE_HUD = 1;
    private final int MSG_CLEAR_HUD = 2;

    public PcdnInfoHudViewHolder(Context context,
                                 TableLayout tableLayout) {
        mTableLayoutBinder = new PcdnTableLayoutBinder(context, tableLayout);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates this holder, and every row change runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HUD:
                    if (mMediaInfo != null) {
                        setRowValue(R.string.pcdn_code, mMediaInfo.getMediaCode());
                        setRowValue(R.string.pcdn_status, mMediaInfo.getStatus() + "");
                        setRowValue(R.string.pcdn_bufferTime, mMediaInfo.getBufferTime() + "");
                        setRowValue(R.string.pcdn_sendBytes, mMediaInfo.getSendBytes() + "");
                    }
                    if (mDebugInfo != null) {
                        setRowValue(R.string.pcdn_peers, mDebugInfo.getPeers() + "");
                        // For example, if the totals were server 500 and peer 100 and the new
                        // sample is 570 and 130, the deltas become 70 and 30.
                        last_ServerTraffic = cur_ServerTraffic;
                        last_PeerTraffic = cur_PeerTraffic;
                        cur_ServerTraffic = mDebugInfo.getServerTraffic();
                        cur_PeerTraffic = mDebugInfo.getPeerTraffic();

                        Logger.debug(TAG, "last_ServerTraffic=" + last_ServerTraffic + ",cur_ServerTraffic=" + cur_ServerTraffic);
                        Logger.debug(TAG, "last_PeerTraffic=" + last_PeerTraffic + ",cur_PeerTraffic=" + cur_PeerTraffic);


                        double per = 0;
                        long dlt_PeerTraffic = cur_PeerTraffic - last_PeerTraffic;
                        long dlt_ServerTraffic = cur_ServerTraffic - last_ServerTraffic;
                        setRowValue(R.string.pcdn_serverTraffic, mDebugInfo.getServerTraffic() + "");
                        setRowValue(R.string.pcdn_peerTraffic, mDebugInfo.getPeerTraffic() + "");
                        // The ratio appears from the second sample with a positive server total,
                        // and only when peer traffic grew; otherwise the row keeps whatever it
                        // showed before.
                        if (last_ServerTraffic > 0 && dlt_PeerTraffic > 0) {
                            // Floating-point division gives the peer share; for example,
                            // 30/(30+70) is 0.3.
                            per = (double) dlt_PeerTraffic / (dlt_PeerTraffic + dlt_ServerTraffic);
                            setRowValue(R.string.pcdn_peers_rat, per + "");
                        }
                    }
                    if (mPeerInfo != null) {
                        setRowValue(R.string.pcdn_sync, mPeerInfo.getSync() + "");
                    }
                    break;
                case MSG_CLEAR_HUD:
                    setRowValue(R.string.pcdn_code, "");
                    setRowValue(R.string.pcdn_status, "");
                    setRowValue(R.string.pcdn_bufferTime, "");
                    setRowValue(R.string.pcdn_peers, "");
                    setRowValue(R.string.pcdn_serverTraffic, "");
                    setRowValue(R.string.pcdn_peerTraffic, "");
                    setRowValue(R.string.pcdn_sendBytes, String.format(Locale.US, ""));
                    setRowValue(R.string.pcdn_sync, "");
                    setRowValue(R.string.pcdn_peers_rat, "");
                    break;
            }
        }
    };

    /**
     * Rows are created on demand, so the table shows rows in the order their ids are first
     * written.
     */
    private void setRowValue(int id, String value) {
        View obj = mRowMap.get(id);
        if (obj == null) {
            obj = mTableLayoutBinder.appendRow2(id, value);
            mRowMap.put(id, obj);
        } else {
            mTableLayoutBinder.setValueText(obj, value);
        }
    }


    /**
     * The totals are reset so that the first debug update after a clear has last_ServerTraffic 0
     * and shows no ratio.
     */
    public void clearMsg() {
        last_ServerTraffic = 0;
        last_PeerTraffic = 0;
        cur_ServerTraffic = 0;
        cur_PeerTraffic = 0;

        mHandler.removeMessages(MSG_CLEAR_HUD);
        mHandler.sendEmptyMessage(MSG_CLEAR_HUD);
    }

    public void sendDebugMsg(PcdnDebugInfoResult mDebugInfo) {
        this.mDebugInfo = mDebugInfo;
        // Removing the pending update before sending a new one merges quick calls into one redraw
        // that uses the latest stored results.
        mHandler.removeMessages(MSG_UPDATE_HUD);
        mHandler.sendEmptyMessage(MSG_UPDATE_HUD);
    }

    /**
     * A null media result is ignored here, so the previous media values stay on screen.
     */
    public void sendMsg(PcdnMediaInfoResult mediaInfo) {
        if (mediaInfo != null) {
            this.mMediaInfo = mediaInfo;
            mHandler.removeMessages(MSG_UPDATE_HUD);
            mHandler.sendEmptyMessage(MSG_UPDATE_HUD);
        }
    }

    public void sendPeerMsg(PcdnPeerInfoResult mPeerInfo) {
        this.mPeerInfo = mPeerInfo;
        mHandler.removeMessages(MSG_UPDATE_HUD);
        mHandler.sendEmptyMessage(MSG_UPDATE_HUD);
    }
}

/*
 * Shows one image ad for the "pause_popup" ad position in an ImageView and reports how long it
 * stayed visible. At construction the ad list is fetched from AdvertManager and, when it is
 * non-empty, a refresh is posted that picks a random ad and loads its image asynchronously into
 * adBitmap and bitmapAd. Each switch to VISIBLE shows the last loaded bitmap, starts the stay
 * timer and, with more than one ad, posts another refresh so a later showing may use a different
 * image. Any other visibility records an event for the shown ad.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

import java.util.List;
import java.util.Random;

import org.gartebex.domain.AdvertPosAllAdsInfo;
import org.gartebex.domain.AdvertPostionInfo;
import org.gartebex.domain.AdvertposEventInfo;
import org.gartebex.log.ImageLoader;
import org.valrilio.advert.AdvertManager;

/**
 * 带广告的布局
 *
 */
public class AdLayout extends RelativeLayout {
    private List<AdvertPosAllAdsInfo> ads;
    private AdvertPostionInfo adInfo;
    private Bitmap adBitmap = null;
    // 当前位图所属的广告
    private AdvertPosAllAdsInfo bitmapAd = null;

    private View adView;
    private ImageView adImageView;
    private boolean bitmapLoaded = false;

    /**
     * Clears the loaded flag before starting a new load, so showAd can tell a load still in flight
     * from one that has finished.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            bitmapLoaded = false;
            getAd();
        }
    };

    private long showStartTime;

    private ImageLoader imageLoader;
    // 当前展示的图片的信息--广告所有者id等
    private AdvertPosAllAdsInfo currentAd = null;
    /**
     * The ad whose image the last showAd put on screen; uploadAdEvent reports this one and not
     * currentAd, which may already point at an ad that is still loading.
     */
    private AdvertPosAllAdsInfo shownAd = null;

    public AdLayout(Context context) {
        this(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageLoader = new ImageLoader();

        adView = LayoutInflater.from(context).inflate(R.layout.layout_ad, this, true);
        adImageView = (ImageView) adView.findViewById(R.id.layout_ad_iv);
        adImageView.setFocusable(false);
        adImageView.clearFocus();

        loadAdInfo();
    }

    private void loadAdInfo() {
        adInfo = AdvertManager.getInstance().getAdPosition("pause_popup");
        if (adInfo != null) {
            Logger.logDebug("AdLayout", "adInfo==" + adInfo.toString());
            ads = adInfo.getAds();
            // With a null or empty list nothing is posted, so no image is loaded and showAd later
            // finds no bitmap and leaves the view unchanged.
            if (hasAds()) {
                post(refreshRunnable);
            }
        } else {
            Logger.logDebug("AdLayout", "adInfo==" + adInfo);
        }
    }

    private void uploadAdEvent() {
        if (shownAd == null)
            return;

        AdvertposEventInfo advertposEventInfo = new AdvertposEventInfo();
        advertposEventInfo.setAd_id(shownAd.getAd_id());
        advertposEventInfo.setShow_times(String.valueOf(1));
        advertposEventInfo.setAction_times(String.valueOf(0));
        advertposEventInfo.setOut_times(String.valueOf(0));

        long endTime = SystemClock.uptimeMillis();
        // Integer division truncates to whole seconds since the latest VISIBLE call, so 4,999 ms
        // gives 4.
        int showAdTime = (int) ((endTime - showStartTime) / 1000);
        Logger.logDebug("AdLayout", "showAdTime==" + showAdTime);
        advertposEventInfo.setStay_time(String.valueOf(showAdTime));
        Logger.logDebug("AdLayout", "upload ad info=" + advertposEventInfo.toString());

        AdvertManager.getInstance().recordEvent(advertposEventInfo);
    }

    private void showAd() {
        if (adImageView != null) {
            if (hasBitmap()) {
                // 添加进行显示
                shownAd = bitmapAd;
                adImageView.setImageBitmap(adBitmap);

                // With a single ad the shown bitmap is kept and never reloaded.
                if (hasMultipleAds()) {
                    // While a previous load has not finished, any refresh still queued is removed
                    // first, so only one copy waits in the queue.
                    if (!bitmapLoaded) {
                        removeCallbacks(refreshRunnable);
                    }
                    post(refreshRunnable);
                }
            }
        }
    }

    private void getAd() {
        // nextInt needs a positive bound; both posts of refreshRunnable come after hasAds or
        // hasMultipleAds, so the size is at least 1, and with three ads the index is 0, 1 or 2.
        int currentIndex = new Random().nextInt(ads.size());
        currentAd = ads.get(currentIndex);
        // Captured so the callback pairs the bitmap with the ad that was requested, even if
        // currentAd changes before the load returns.
        final AdvertPosAllAdsInfo requestedAd = currentAd;

        String adUrl = currentAd.getUrl();
        Logger.logDebug("AdLayout", "getAd=" + adUrl);

        if (!TextUtils.isEmpty(adUrl)) {
            imageLoader.loadImage(adUrl, new ImageLoader.ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                    // A failed load leaves the previous bitmap and its owner in place, so the last
                    // good image keeps being shown.
                    if (bitmap != null) {
                        adBitmap = bitmap;
                        bitmapAd = requestedAd;
                    }
                    bitmapLoaded = true;
                }
            });
        }
    }

    public boolean hasBitmap() {
        return adBitmap != null;
    }

    public boolean hasAds() {
        return ads != null && ads.size() > 0;
    }

    public boolean hasMultipleAds() {
        return ads != null && ads.size() > 1;
    }

    @Override
    public void setVisibility(int visibility) {
        // showAd runs before the start time is taken and before super.setVisibility, so the image
        // is set before the view is made visible.
        if (visibility == View.VISIBLE) {
            showAd();
            showStartTime = SystemClock.uptimeMillis();
            Logger.logDebug("AdLayout", "startShowAdTime==" + showStartTime);
        } else {
            uploadAdEvent();
        }

        super.setVisibility(visibility);
    }

}

/*
 * Fills the layout's background with one image ad for the position named by the ad_type XML
 * attribute and records an impression event for it. Construction with attributes reads that name,
 * creates the image loader and fetches the ad list; when the list is non-empty, a single refresh
 * is posted that picks a random ad and loads its image. The load callback stores the bitmap with
 * its owning ad, sets it as the background and reports the event at once, so unlike AdLayout
 * nothing waits for a visibility change.
 */
package com.fenrelia.htvplaybackframework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pridatro.portalmvp.util.LogUtil;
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
 *
 *  功能描述:
 *  有多个顶图 广告的时候 随机选取一张 (因此每次进入到电视节目 顶图可能不同)
 *
 *  广告布局
 *
 */
public class AdvertiseLayout extends RelativeLayout {

    private List<AdvertPosAllAdsInfo> ads;
    private AdvertPostionInfo adInfo;
    private Bitmap adBitmap = null;
    private String adType;
    private boolean bitmapLoaded = false;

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
     * The ad whose bitmap became the background in the last showAd, and the one uploadAdEvent
     * reports.
     */
    private AdvertPosAllAdsInfo shownAd = null;
    // 当前位图所属的广告
    private AdvertPosAllAdsInfo bitmapAd = null;

    public AdvertiseLayout(Context context) {
        super(context);
    }

    /**
     * readAttributes also calls init, so the ad type is known before loadAdInfo asks AdvertManager
     * for that position.
     */
    public AdvertiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AdvertiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void init(Context context) {
        imageLoader = new ImageLoader();

        loadAdInfo();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // With null attrs the type stays null and init still runs.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ad_type_view);
            adType = typedArray.getString(R.styleable.ad_type_view_ad_type);
            LogUtil.d("AdLayout","ad_type="+adType);
            typedArray.recycle();
        }

        init(context);
    }


    private void loadAdInfo() {
        LogUtil.d("AdLayout","initAd,ad_type="+adType);
        adInfo = AdvertManager.getInstance().getAdPosition(adType);
        if (adInfo != null) {
            Logger.logDebug("AdLayout", "adInfo==" + adInfo.toString());
            ads = adInfo.getAds();
            // This is the only place the refresh is posted, so each instance loads one random
            // image, and a new layout may pick a different one.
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
        // Whole seconds, truncated, since showStartTime; that start is set just before this call,
        // so a stay under one second reports 0.
        int showAdTime = (int) ((endTime - showStartTime) / 1000);
        Logger.logDebug("AdLayout", "showAdTime==" + showAdTime);
        advertposEventInfo.setStay_time(String.valueOf(showAdTime));
        Logger.logDebug("AdLayout", "upload ad info=" + advertposEventInfo.toString());

        AdvertManager.getInstance().recordEvent(advertposEventInfo);
    }


    @SuppressWarnings("deprecation")
    private void showAd() {
        // 添加进行显示
        shownAd = bitmapAd;
        // BitmapDrawable(Bitmap) is the deprecated constructor, hence the suppression; the layout
        // itself becomes the image.
        setBackgroundDrawable(new BitmapDrawable(adBitmap));
        LogUtil.d("AdLayout","showAd");
    }

    private void getAd() {
        // ads has at least one element here, because the only post of refreshRunnable follows
        // hasAds.
        int currentIndex = new Random().nextInt(ads.size());
        currentAd = ads.get(currentIndex);
        final AdvertPosAllAdsInfo requestedAd = currentAd;
        // Starts empty so a null entry in the list leads to no load rather than a call on null.
        String adUrl = "";
        if (currentAd != null) {
            adUrl = currentAd.getUrl();
        }
        Logger.logDebug("AdLayout", "getAd=" + adUrl);

        if (!TextUtils.isEmpty(adUrl)) {
            imageLoader.loadImage(adUrl, new ImageLoader.ImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                    // A failed load keeps the earlier bitmap and owner, and showAd below sets that
                    // earlier image again.
                    if (bitmap != null) {
                        adBitmap = bitmap;
                        bitmapAd = requestedAd;
                    }
                    bitmapLoaded = true;
                    // Errors while showing or reporting are logged with their message and are not
                    // thrown out of the loader callback.
                    try {
                        showAd();
                        showStartTime = SystemClock.uptimeMillis();
                        Logger.logDebug("AdLayout", "startShowAdTime==" + showStartTime);
                        uploadAdEvent();
                    }catch (Exception e){
                        LogUtil.d("AdLayout","ad_error="+e.getMessage());
                    }
                }
            });
        }
    }


    public boolean hasAds() {
        return ads != null && ads.size() > 0;
    }

}

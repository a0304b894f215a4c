// Stand-in for com.youth.banner.listener.OnBannerListener (banner 1.4.x, not served; the served 2.x has another API).
package com.youth.banner.listener;

/** Told which image (0-based, among the images set) was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

/*
 * Holds the detail screen's views as public final fields together with the bindable
 * AppDetailViewModel; a concrete subclass supplies the views and implements setModel. The
 * constructor only stores what it is given, in the parameter order IvAppIcon through
 * mTvNewFeatures, so a subclass must pass the views in exactly that order. Several parameters
 * share a type, such as the TextViews, so a swapped pair still compiles but binds the wrong view.
 */
package com.fenrelia.marketframework.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.view.DownloadProgressBar;
import com.fenrelia.marketframework.view.LoadingView;
import com.fenrelia.marketframework.view.MovingTextView;
import com.fenrelia.marketframework.view.ScrollTextView;
import com.fenrelia.marketframework.viewmodel.AppDetailViewModel;
import com.youth.banner.Banner;

/**
 * Base binding for R.layout.activity_app_detail. It exposes the views of the detail screen and
 * the bindable AppDetailViewModel.
 */
public abstract class ActivityAppDetailBinding extends ViewDataBinding {
    /**
     * All twelve view fields are final and assigned once, in the constructor.
     */
    @NonNull
    public final ImageView IvAppIcon;
    @NonNull
    public final MovingTextView TvAppName;
    @NonNull
    public final TextView TvDate;
    @NonNull
    public final TextView TvDownloads;
    @NonNull
    public final TextView TvSize;
    @NonNull
    public final TextView TvVersionName;
    @NonNull
    public final Banner mBannerPoster;
    @NonNull
    public final DownloadProgressBar mDownloadProgressBar;
    @NonNull
    public final LoadingView mLoadView;
    @NonNull
    public final ScrollTextView mTvContent;
    @NonNull
    public final TextView mTvFeaturesTip;
    @NonNull
    public final ScrollTextView mTvNewFeatures;
    @Bindable
    protected AppDetailViewModel mModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
     * tracks.
     */
    protected ActivityAppDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView IvAppIcon, MovingTextView TvAppName, TextView TvDate, TextView TvDownloads, TextView TvSize, TextView TvVersionName, Banner mBannerPoster, DownloadProgressBar mDownloadProgressBar, LoadingView mLoadView, ScrollTextView mTvContent, TextView mTvFeaturesTip, ScrollTextView mTvNewFeatures) {
        super(_bindingComponent, _root, _localFieldCount);
        this.IvAppIcon = IvAppIcon;
        this.TvAppName = TvAppName;
        this.TvDate = TvDate;
        this.TvDownloads = TvDownloads;
        this.TvSize = TvSize;
        this.TvVersionName = TvVersionName;
        this.mBannerPoster = mBannerPoster;
        this.mDownloadProgressBar = mDownloadProgressBar;
        this.mLoadView = mLoadView;
        this.mTvContent = mTvContent;
        this.mTvFeaturesTip = mTvFeaturesTip;
        this.mTvNewFeatures = mTvNewFeatures;
    }

    /**
     * Implementations store the model and request a rebind so the views pick up its values.
     */
    public abstract void setModel(@Nullable AppDetailViewModel model);

    @Nullable
    public AppDetailViewModel getModel() {
        return mModel;
    }
}

/*
 * Declares the views and the bindable CategoryViewModel of the recommend screen layout: a banner
 * ad, an installing image, a patch-install frame, the mLlXPressInstall row with its text, a
 * category name, a recycler list inside a smooth-scroll container, and a page count text. The
 * subclass created by inflateInternal or bind implements setModel and fills views from the model.
 * The inflate and bind overloads without a component pass DataBindingUtil's default component, and
 * all of them use the fragment_recommend layout.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.framework.view.ad.TypeBannerAdView;
import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.view.RecyclerViewTV;
import com.fenrelia.marketframework.view.SmoothScrollLayout;
import com.fenrelia.marketframework.viewmodel.CategoryViewModel;

/**
 * 应用市场推荐界面
 *
 */
public abstract class FragmentRecommendBinding extends ViewDataBinding {
  @Bindable
  protected CategoryViewModel mModel;

  /* Layout */

  @NonNull
  public final TypeBannerAdView mBannerAd;

  @NonNull
  public final ImageView mIvInstalling;

  @NonNull
  public final FrameLayout mLayoutPatchInstall;

  @NonNull
  public final RelativeLayout mLlXPressInstall;

  @NonNull
  public final TextView mRecommendCategoryName;

  @NonNull
  public final RecyclerViewTV mRecycleList;

  @NonNull
  public final SmoothScrollLayout mScrollLayout;

  @NonNull
  public final TextView mTvSum;

  @NonNull
  public final TextView mTvXPressInstall;

  /**
   * Takes views that the subclass has looked up in the inflated fragment_recommend hierarchy;
   * _localFieldCount is the number of observables the subclass watches.
   */
  protected FragmentRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TypeBannerAdView mBannerAd, @NonNull ImageView mIvInstalling,
      @NonNull FrameLayout mLayoutPatchInstall, @NonNull RelativeLayout mLlXPressInstall,
      @NonNull TextView mRecommendCategoryName, @NonNull RecyclerViewTV mRecycleList,
      @NonNull SmoothScrollLayout mScrollLayout, @NonNull TextView mTvSum,
      @NonNull TextView mTvXPressInstall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBannerAd = mBannerAd;
    this.mIvInstalling = mIvInstalling;
    this.mLayoutPatchInstall = mLayoutPatchInstall;
    this.mLlXPressInstall = mLlXPressInstall;
    this.mRecommendCategoryName = mRecommendCategoryName;
    this.mRecycleList = mRecycleList;
    this.mScrollLayout = mScrollLayout;
    this.mTvSum = mTvSum;
    this.mTvXPressInstall = mTvXPressInstall;
  }

  /**
   * Abstract so that the subclass both stores the model and requests a rebind; views driven by the
   * model update only after this has been called following inflation.
   */
  public abstract void setModel(@Nullable CategoryViewModel Model);

  @Nullable
  public CategoryViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the concrete binding for fragment_recommend; when attachToRoot is
    // true the view is also added to root.
    return ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so attaching the root is left to the caller.
    return ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, null, false, component);
  }

  public static FragmentRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_recommend.
    return (FragmentRecommendBinding)bind(component, view, R.layout.fragment_recommend);
  }
}

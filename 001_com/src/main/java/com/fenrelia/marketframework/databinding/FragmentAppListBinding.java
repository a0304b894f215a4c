/*
 * Declares the views and the bindable CategoryViewModel of the app-list fragment layout: a banner
 * ad, a category frame and name, a TV recycler list inside a smooth-scroll container, and a page
 * count text. The inflate and bind overloads pass DataBindingUtil's default component into
 * inflateInternal or bind with fragment_app_list. The concrete subclass created there implements
 * setModel and pushes model data into the views. Callers inflate first, then call setModel so that
 * the next rebind fills the views.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public abstract class FragmentAppListBinding extends ViewDataBinding {
  @Bindable
  protected CategoryViewModel mModel;

  /* Layout */

  @NonNull
  public final TypeBannerAdView mBannerAd;

  @NonNull
  public final FrameLayout mFrameLayoutCategory;

  @NonNull
  public final RecyclerViewTV mRecycleList;

  @NonNull
  public final SmoothScrollLayout mScrollLayoutTvList;

  /**
   * Plain reference only; the binding writes nothing to this text, so it is filled in code.
   */
  @NonNull
  public final TextView mTvCategoryName;

  /**
   * The one view the subclass fills from the model, with the page-indicator text.
   */
  @NonNull
  public final TextView mTvSum;

  protected FragmentAppListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TypeBannerAdView mBannerAd, @NonNull FrameLayout mFrameLayoutCategory,
      @NonNull RecyclerViewTV mRecycleList, @NonNull SmoothScrollLayout mScrollLayoutTvList,
      @NonNull TextView mTvCategoryName, @NonNull TextView mTvSum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBannerAd = mBannerAd;
    this.mFrameLayoutCategory = mFrameLayoutCategory;
    this.mRecycleList = mRecycleList;
    this.mScrollLayoutTvList = mScrollLayoutTvList;
    this.mTvCategoryName = mTvCategoryName;
    this.mTvSum = mTvSum;
  }

  /**
   * Abstract because the subclass must both store the model and mark its bindings dirty; null is
   * accepted and makes the bound text null.
   */
  public abstract void setModel(@Nullable CategoryViewModel Model);

  @Nullable
  public CategoryViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the concrete binding for fragment_app_list; when attachToRoot is
    // true the view is also added to root.
    return ViewDataBinding.<FragmentAppListBinding>inflateInternal(inflater, R.layout.fragment_app_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return ViewDataBinding.<FragmentAppListBinding>inflateInternal(inflater, R.layout.fragment_app_list, null, false, component);
  }

  public static FragmentAppListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppListBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from fragment_app_list, since the binding is resolved by that
    // layout id.
    return (FragmentAppListBinding)bind(component, view, R.layout.fragment_app_list);
  }
}

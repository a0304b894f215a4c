/*
 * Declares typed references to the eight views of the home category layout: a search entry, the
 * category list, my-apps and about-us entries, and the app version text. The layout has no
 * bindable variable, so the binding only gives callers direct access to the fields. Every inflate
 * and bind overload ends in inflateInternal or bind with fragment_home_category, and the ones
 * without a component use DataBindingUtil's default one.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.view.RecyclerViewTV;

/**
 * 大分类
 *
 */
public abstract class FragmentHomeCategoryBinding extends ViewDataBinding {
  /* Layout */

  @NonNull
  public final ImageView mIvAboutUs;

  /**
   * Typed as LinearLayout; the layout must declare this id on a LinearLayout, or the cast in the
   * subclass fails.
   */
  @NonNull
  public final LinearLayout mIvSearch;

  /**
   * The subclass fills this field from slot 0, the layout root.
   */
  @NonNull
  public final RelativeLayout mLinearTab;

  @NonNull
  public final LinearLayout mLlAboutUs;

  @NonNull
  public final LinearLayout mLlMyApps;

  @NonNull
  public final RecyclerViewTV mRecyclerCategory;

  @NonNull
  public final TextView mTvAboutUs;

  @NonNull
  public final TextView mTvAppVersion;

  /**
   * The subclass passes 0 for _localFieldCount because nothing in this layout is observed.
   */
  protected FragmentHomeCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView mIvAboutUs, @NonNull LinearLayout mIvSearch,
      @NonNull RelativeLayout mLinearTab, @NonNull LinearLayout mLlAboutUs,
      @NonNull LinearLayout mLlMyApps, @NonNull RecyclerViewTV mRecyclerCategory,
      @NonNull TextView mTvAboutUs, @NonNull TextView mTvAppVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mIvAboutUs = mIvAboutUs;
    this.mIvSearch = mIvSearch;
    this.mLinearTab = mLinearTab;
    this.mLlAboutUs = mLlAboutUs;
    this.mLlMyApps = mLlMyApps;
    this.mRecyclerCategory = mRecyclerCategory;
    this.mTvAboutUs = mTvAboutUs;
    this.mTvAppVersion = mTvAppVersion;
  }

  @NonNull
  public static FragmentHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<FragmentHomeCategoryBinding>inflateInternal(inflater, R.layout.fragment_home_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root has no layout params until it is attached.
    return ViewDataBinding.<FragmentHomeCategoryBinding>inflateInternal(inflater, R.layout.fragment_home_category, null, false, component);
  }

  public static FragmentHomeCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from fragment_home_category; a view from another
    // layout fails the cast.
    return (FragmentHomeCategoryBinding)bind(component, view, R.layout.fragment_home_category);
  }
}

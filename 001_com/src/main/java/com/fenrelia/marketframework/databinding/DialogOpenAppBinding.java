/*
 * Holds typed references to the four views of the open-app dialog layout and creates them through
 * the data binding library. The inflate overloads without a component fetch DataBindingUtil's
 * default component and pass it to the deprecated overloads, which call inflateInternal with the
 * dialog_open_app layout; bind wraps a view that is already inflated in the same way. The class is
 * abstract and only stores the views, so a concrete subclass supplies the binding logic.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;

/**
 * Dialog 打开App
 *
 *
 */
public abstract class DialogOpenAppBinding extends ViewDataBinding {
  /* Layout */

  @NonNull
  public final Button mBtnCancel;

  /**
   * Typed as a TextView, while the cancel control beside it is a Button, so code that treats both
   * as Button must not cast this one.
   */
  @NonNull
  public final TextView mBtnConfirm;

  @NonNull
  public final TextView mTvTips;

  @NonNull
  public final TextView mTvTitle;

  /**
   * Receives views that the subclass has already looked up; _localFieldCount tells the base class
   * how many observable fields the subclass tracks.
   */
  protected DialogOpenAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button mBtnCancel, @NonNull TextView mBtnConfirm, @NonNull TextView mTvTips,
      @NonNull TextView mTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBtnCancel = mBtnCancel;
    this.mBtnConfirm = mBtnConfirm;
    this.mTvTips = mTvTips;
    this.mTvTitle = mTvTitle;
  }

  @NonNull
  public static DialogOpenAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOpenAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_open_app and returns the binding tied to its root view; when
    // attachToRoot is true the new view is also added to root.
    return ViewDataBinding.<DialogOpenAppBinding>inflateInternal(inflater, R.layout.dialog_open_app, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOpenAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOpenAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params until the caller attaches it.
    return ViewDataBinding.<DialogOpenAppBinding>inflateInternal(inflater, R.layout.dialog_open_app, null, false, component);
  }

  public static DialogOpenAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOpenAppBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from dialog_open_app, because the binding is
    // resolved by that layout id.
    return (DialogOpenAppBinding)bind(component, view, R.layout.dialog_open_app);
  }
}

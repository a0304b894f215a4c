/*
 * Declares the welcome screen's binding: four views found in activity_welcome, the bindable
 * WelcomeViewModel, and static factories. The overloads without a component fill in the default
 * DataBindingComponent and forward to the ones that take it. Those inflate
 * R.layout.activity_welcome or bind an existing view through ViewDataBinding, so the library picks
 * the concrete binding for this layout. Subclasses supply setModel and fill mModel.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.view.AppNameTextView;
import com.fenrelia.marketframework.viewmodel.WelcomeViewModel;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final AppNameTextView mAppName;
    @NonNull
    public final LinearLayout mLayoutTip;
    @NonNull
    public final TextView mTvSn;
    @NonNull
    public final TextView mTvTip;
    /**
     * Written by the subclass's setModel and read back through getModel.
     */
    @Bindable
    protected WelcomeViewModel mModel;

    /**
     * The subclass passes the views already found and cast, plus its count of observed local
     * fields.
     */
    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppNameTextView mAppName, LinearLayout mLayoutTip, TextView mTvSn, TextView mTvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mAppName = mAppName;
        this.mLayoutTip = mLayoutTip;
        this.mTvSn = mTvSn;
        this.mTvTip = mTvTip;
    }

    public abstract void setModel(@Nullable WelcomeViewModel model);

    @Nullable
    public WelcomeViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is forwarded, so with true the new view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, null, false, component);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing R.layout.activity_welcome tells the library which layout's binding to build over
        // the given view.
        return (ActivityWelcomeBinding)bind(component, view, R.layout.activity_welcome);
    }
}

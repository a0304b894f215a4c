package com.fenrelia.marketframework.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.viewmodel.MainViewModel;

/**
 * Base binding for R.layout.activity_aboutus: a static page whose only variable is the
 * MainViewModel that supplies the version text.
 */
public abstract class ActivityAboutusBinding extends ViewDataBinding {
    @Bindable
    protected MainViewModel mModel;

    protected ActivityAboutusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable MainViewModel model);

    @Nullable
    public MainViewModel getModel() {
        return mModel;
    }
}

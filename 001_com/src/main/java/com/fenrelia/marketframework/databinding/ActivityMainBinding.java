/*
 * Exposes the main screen's views as public final fields, including mLayoutTab, which is a nested
 * FragmentHomeCategoryBinding rather than a view, so the tab's own views are reached through it.
 * The class declares no variable and no setter, and the constructor only stores its nine view
 * arguments in order.
 */
package com.fenrelia.marketframework.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.framework.view.notice.NoticeTextView;
import com.fenrelia.marketframework.view.LoadingView;

/**
 * Base binding for R.layout.activity_main. It exposes the views with ids and the included
 * fragment_home_category binding; the layout declares no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentList;
    /**
     * Views of the included tab layout are reached as fields of this nested binding, not of this
     * class.
     */
    @NonNull
    public final FragmentHomeCategoryBinding mLayoutTab;
    @NonNull
    public final LinearLayout mLayoutTip;
    @NonNull
    public final LoadingView mLoadView;
    @NonNull
    public final NoticeTextView mNoticeView;
    @NonNull
    public final RelativeLayout mRLHome;
    @NonNull
    public final TextView mTvSn;
    @NonNull
    public final TextView mTvTip;
    @NonNull
    public final TextView mTvUpdateProgress;

    /**
     * A subclass must pass the views in this parameter order; swapping two of the same type, such
     * as the three TextViews, still compiles but binds the wrong view.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentList, FragmentHomeCategoryBinding mLayoutTab, LinearLayout mLayoutTip, LoadingView mLoadView, NoticeTextView mNoticeView, RelativeLayout mRLHome, TextView mTvSn, TextView mTvTip, TextView mTvUpdateProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentList = fragmentList;
        this.mLayoutTab = mLayoutTab;
        this.mLayoutTip = mLayoutTip;
        this.mLoadView = mLoadView;
        this.mNoticeView = mNoticeView;
        this.mRLHome = mRLHome;
        this.mTvSn = mTvSn;
        this.mTvTip = mTvTip;
        this.mTvUpdateProgress = mTvUpdateProgress;
    }
}

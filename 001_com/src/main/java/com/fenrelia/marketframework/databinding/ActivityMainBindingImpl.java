/*
 * Binds the main screen layout, which has no variables of its own, and passes its binding work to
 * one included layout bound as a FragmentHomeCategoryBinding. The constructor registers that
 * child. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to
 * it besides handling this binding's own two-bit dirty mask. A change reported by the child sets
 * bit 0x1 and invalidateAll sets 0x2; executeBindings clears both and runs the child's pending
 * bindings.
 */
package com.fenrelia.marketframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the 9 binding slots; setIncludes says the view in slot 0 holds the include
        // tagged fragment_home_category, whose binding goes into slot 1 with that layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_home_category"},
            new int[] {1},
            new int[] {com.fenrelia.marketframework.R.layout.fragment_home_category});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenrelia.marketframework.R.id.fragment_list, 2);
        sViewsWithIds.put(com.fenrelia.marketframework.R.id.mNoticeView, 3);
        sViewsWithIds.put(com.fenrelia.marketframework.R.id.mLayoutTip, 4);
        sViewsWithIds.put(com.fenrelia.marketframework.R.id.mTvTip, 5);
        sViewsWithIds.put(com.fenrelia.marketframework.R.id.mTvSn, 6);
        // These two ids come from com.fenrelia.classichtvmarket.R, unlike the ones above.
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mLoadView, 7);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mTvUpdateProgress, 8);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the included binding, watched as localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (com.fenrelia.marketframework.databinding.FragmentHomeCategoryBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.fenrelia.marketframework.view.LoadingView) bindings[7]
            , (com.fenrelia.framework.view.notice.NoticeTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        // Registers the included binding as a child of this one, so a rebind it requests is
        // handled through this binding.
        setContainedBinding(this.mLayoutTab);
        this.mRLHome.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full refresh reaches the included layout.
        mLayoutTab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this mask is zero.
        if (mLayoutTab.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout observes with the same lifecycle.
        mLayoutTab.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMLayoutTab((com.fenrelia.marketframework.databinding.FragmentHomeCategoryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMLayoutTab(com.fenrelia.marketframework.databinding.FragmentHomeCategoryBinding MLayoutTab, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing of its own is bound: the mask is cleared and the child's pending bindings run in
     * this same pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(mLayoutTab);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mLayoutTab
        flag 1 (0x2L): null
    flag mapping end*/
}

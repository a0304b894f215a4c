/*
 * Builds the dialog binding from five slots: slot 0 is the root found by its tag, and slots 1 to 4
 * are the views whose ids sViewsWithIds lists. The slots go to the base constructor in reverse
 * order, 4 down to 1, and nothing is ever bound, so executeBindings only clears the single dirty
 * bit that invalidateAll sets.
 */
package com.fenrelia.marketframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;

/**
 * Binding for dialog_open_app. The layout has no variables; the four views are found by id.
 */
public class DialogOpenAppBindingImpl extends DialogOpenAppBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its layout tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The number after each id is its slot in the bindings array; the 5 passed to mapBindings
        // must be one more than the highest slot.
        sViewsWithIds.put(R.id.mTvTitle, 1);
        sViewsWithIds.put(R.id.mTvTips, 2);
        sViewsWithIds.put(R.id.mBtnConfirm, 3);
        sViewsWithIds.put(R.id.mBtnCancel, 4);
    }
    @NonNull
    private final android.view.View mboundView0;

    public DialogOpenAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogOpenAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means this binding tracks no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll keeps hasPendingBindings true until the first pass, even though that pass
        // sets no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Every id is refused, BR.model (2) included, since the dialog layout has nothing to bind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

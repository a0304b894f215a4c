/*
 * Binds the recommend fragment layout to a CategoryViewModel so that the text of mTvSum follows
 * the model's page-indicator LiveData. setModel, LiveData change callbacks and invalidateAll each
 * set a bit in mDirtyFlags under the instance lock and then request a rebind. executeBindings
 * later takes and clears those bits, re-reads the model, re-registers the LiveData observer and
 * writes the text. The view references are resolved once, in the constructor, and handed to the
 * superclass.
 */
package com.fenrelia.marketframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrelia.classichtvmarket.R;

public class FragmentRecommendBindingImpl extends FragmentRecommendBinding  {

    /**
     * Null tells mapBindings that this layout has no included layouts needing bindings of their
     * own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here,
        // so mapBindings does not fill them through this id table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mBannerAd, 2);
        sViewsWithIds.put(R.id.mLayoutPatchInstall, 3);
        sViewsWithIds.put(R.id.mRecommendCategoryName, 4);
        sViewsWithIds.put(R.id.mLlXPressInstall, 5);
        sViewsWithIds.put(R.id.mIvInstalling, 6);
        sViewsWithIds.put(R.id.mTvXPressInstall, 7);
        sViewsWithIds.put(R.id.mRecycleList, 8);
    }

    public FragmentRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the size of the bindings array, covering slots 0 through 8 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local fields the base class may observe. It matches the single
        // LiveData registered at index 0 in executeBindings.
        super(bindingComponent, root, 1
            , (com.fenrelia.framework.view.ad.TypeBannerAdView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.fenrelia.marketframework.view.RecyclerViewTV) bindings[8]
            , (com.fenrelia.marketframework.view.SmoothScrollLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.mScrollLayout.setTag(null);
        this.mTvSum.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first executeBindings writes mTvSum even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so pending bits are replaced by bit 2.
                // That bit still passes the 0x7 test in executeBindings and forces a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value. The read is
            // taken under the same lock the flag writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, the same id setModel passes to notifyPropertyChanged.
        // Any other id changes nothing and returns false. A value that is not a CategoryViewModel
        // fails at the cast.
        if (2 == variableId) {
            setModel((com.fenrelia.marketframework.viewmodel.CategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenrelia.marketframework.viewmodel.CategoryViewModel Model) {
        // The field is written outside the lock. The dirty bit set next is what makes
        // executeBindings read the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the slot under which executeBindings registers the page-indicator
                // LiveData, so a change to that LiveData arrives here.
                return onChangeModelMPageIndicator((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMPageIndicator(androidx.lifecycle.MutableLiveData<java.lang.String> ModelMPageIndicator, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true, reporting the binding dirty. Any other field
        // id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a bit set while the views are
            // being written survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelMPageIndicator = null;
        com.fenrelia.marketframework.viewmodel.CategoryViewModel model = mModel;
        java.lang.String modelMPageIndicatorGetValue = null;

        // All three bits lead to the same work. For example, setModel leaves 0x2, and 0x2 & 0x7 =
        // 2 is nonzero, so it rereads exactly as a LiveData change (0x1) does.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.mPageIndicator
                    modelMPageIndicator = model.getMPageIndicator();
                }
                // Registers at index 0 whatever LiveData the current model yields. With a null
                // model this passes null, which drops the observer on any earlier LiveData.
                updateLiveDataRegistration(0, modelMPageIndicator);


                if (modelMPageIndicator != null) {
                    // read model.mPageIndicator.getValue()
                    modelMPageIndicatorGetValue = modelMPageIndicator.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no model, or a LiveData holding no value, the text written here is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvSum, modelMPageIndicatorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.mPageIndicator
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}

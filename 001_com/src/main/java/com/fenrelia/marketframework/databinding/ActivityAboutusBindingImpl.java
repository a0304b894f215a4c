/*
 * Binds the about page from three tagged slots: root, version text and SN text. Two dirty bits
 * drive updates: setModel sets 0x1, and only invalidateAll sets 0x2, which the constructor calls
 * so the first pass writes both texts. executeBindings rewrites the version when either bit is set
 * but the SN only on 0x2, so a new model leaves the SN text as it was.
 */
package com.fenrelia.marketframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Shows model.getVersion() in the text view at slot 1 and the device SN, as "Sn:" plus
 * SnUtils.getStbSn(), in the text view at slot 2. No fields are observed.
 */
public class ActivityAboutusBindingImpl extends ActivityAboutusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 2 (root, version text, SN text) are found through their tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityAboutusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is how many slots mapBindings fills, matching bindings 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityAboutusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Marks the root so this binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because 0x2 redraws everything 0x1 would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 (the model) is accepted.
        if (2 == variableId) {
            setModel((com.fenrelia.marketframework.viewmodel.MainViewModel) variable);
        }
        else {
            // Any other id, such as BR.activity (1), returns false so the caller knows it was not
            // taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenrelia.marketframework.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is BR.model; listeners watching this binding's model property are told it changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a setModel arriving during the view updates
            // leaves its bit set for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelVersion = null;
        com.fenrelia.marketframework.viewmodel.MainViewModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, modelVersion stays null and the version text is set to null,
                // showing nothing.
                if (model != null) {
                    // read model.version
                    modelVersion = model.getVersion();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelVersion);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The SN is read only here, so a later SN change appears only after invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, "Sn:" + com.fenrelia.framework.utils.SnUtils.INSTANCE.getStbSn());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

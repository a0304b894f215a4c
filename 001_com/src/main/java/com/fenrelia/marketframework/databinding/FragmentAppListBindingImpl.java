/*
 * Implements the app-list fragment binding. It maps the layout's views to slots, tracks which
 * inputs changed in a bit set and, on rebind, copies the model's page-indicator text into mTvSum.
 * setModel, or a change in the observed LiveData, sets dirty bits and requests a rebind.
 * executeBindings then reads and clears the bits under the lock, re-registers the LiveData
 * observer and writes the text. Only mTvSum depends on the model; the other views are plain
 * references.
 */
package com.fenrelia.marketframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.classichtvmarket.R;

/**
 * 应用分类
 *
 */
public class FragmentAppListBindingImpl extends FragmentAppListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps ids of views that carry no binding expression to their slots in the bindings array; the
    // root (slot 0) and mTvSum (slot 1) are found through their tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mBannerAd, 2);
    sViewsWithIds.put(R.id.mFrameLayoutCategory, 3);
    sViewsWithIds.put(R.id.mTvCategoryName, 4);
    sViewsWithIds.put(R.id.mRecycleList, 5);
  }

  public FragmentAppListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 6 slots, 0 to 5, which the private constructor then casts into
    // the typed fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentAppListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the local field count: one observed object, the model's page-indicator LiveData in slot
    // 0.
    super(bindingComponent, root, 1
        , (com.fenrelia.framework.view.ad.TypeBannerAdView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (com.fenrelia.marketframework.view.RecyclerViewTV) bindings[5]
        , (com.fenrelia.marketframework.view.SmoothScrollLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the tags used for lookup so they do not stay on the views.
    this.mScrollLayoutTvList.setTag(null);
    this.mTvSum.setTag(null);
    setRootTag(root);
    // Sets the initial flag and schedules the first binding, so mTvSum is written even before
    // setModel is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the flag with no source, used for a full rebind; executeBindings tests the mask
        // 0x7, so any one of the three flags triggers the update.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 2 is the variable id that maps to model here; any other id returns false so the caller knows
    // it was not set.
    if (2 == variableId) {
      setModel((com.fenrelia.marketframework.viewmodel.CategoryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.fenrelia.marketframework.viewmodel.CategoryViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // Flag 0x2 marks the model as changed; the rebind is only requested here and runs later.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelMPageIndicator((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModelMPageIndicator(androidx.lifecycle.MutableLiveData<java.lang.String> ModelMPageIndicator, int fieldId) {
    // fieldId 0 means the LiveData value itself changed, which sets flag 0x1 and reports the
    // change as handled.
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
      // Copying and clearing under the lock means changes arriving during binding set fresh flags
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelMPageIndicatorGet = null;
    com.fenrelia.marketframework.viewmodel.CategoryViewModel model = mModel;
    androidx.lifecycle.MutableLiveData<java.lang.String> modelMPageIndicator = null;

    if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.mPageIndicator
                    modelMPageIndicator = model.getMPageIndicator();
                }
        // Observes the current LiveData in slot 0 and drops any earlier one; with a null model it
        // registers null, which stops observing.
        updateLiveDataRegistration(0, modelMPageIndicator);


                if (modelMPageIndicator != null) {
                    // read model.mPageIndicator.getValue()
                    modelMPageIndicatorGet = modelMPageIndicator.getValue();
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {

            // With a null model or a null LiveData, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvSum, modelMPageIndicatorGet);
    }
  }
  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model.mPageIndicator
      flag 1 (0x2L): model
      flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Builds the home category binding by mapping each view id to a slot in the bindings array and
 * handing the cast views to the parent class. There is no variable and no observed field, so
 * invalidation only sets one flag and executeBindings just clears it.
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
 * 大分类
 *
 */
public class FragmentHomeCategoryBindingImpl extends FragmentHomeCategoryBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 come from ids; slot 0 is the root, which is found through its tag.
    sViewsWithIds.put(R.id.mIvSearch, 1);
    sViewsWithIds.put(R.id.mRecyclerCategory, 2);
    sViewsWithIds.put(R.id.mLlMyApps, 3);
    sViewsWithIds.put(R.id.mLlAboutUs, 4);
    // These two ids are read from the marketframework R class, while the others come from this
    // app's R.
    sViewsWithIds.put(com.fenrelia.marketframework.R.id.mIvAboutUs, 5);
    sViewsWithIds.put(com.fenrelia.marketframework.R.id.mTvAboutUs, 6);
    sViewsWithIds.put(R.id.mTvAppVersion, 7);
  }

  public FragmentHomeCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentHomeCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, because nothing is observed.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (com.fenrelia.marketframework.view.RecyclerViewTV) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // Clears the lookup tag on the root so it does not stay on the view.
    this.mLinearTab.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single flag 0x1 stands for a full rebind; there is nothing else to track.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change is ever handled here.
    return false;
  }
  @Override
  protected void executeBindings() {
    // Only clears the flags, so hasPendingBindings returns false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Starts with all bits set until invalidateAll in the constructor resets it to 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Connects the search screen's layout to its model and activity. A static table gives each view
 * with an id a slot in a 54-entry array, and the constructor casts those slots and passes them to
 * the parent binding, which exposes them as fields. Only two values are bound: the model's
 * page-indicator LiveData feeds the text of mTvPageCount, and the activity's name watcher is
 * attached to mEtSearchInput. Setters and the LiveData change callback only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and refreshes only the views whose inputs changed.
 */
package com.fenrelia.marketframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 2 are not listed here; they hold
     * the root, the search input and the page-count text, the three views whose tags the
     * constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // A slot here is the index the constructor reads back: mLlWidget at 3 is bindings[3], the
        // last LinearLayout passed to the parent, and mBtA at 7 is the first Button passed.
        sViewsWithIds.put(R.id.mLlWidget, 3);
        // Some ids come from com.fenrelia.classichtvmarket.R instead of this module's R. Each slot
        // number must still be unique and below the slot count of 54.
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mLlKeyClear, 4);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mLlDelete, 5);
        // Each keyboard row container sits one slot before its keys: row 1 at 6 with A to F at 7
        // to 12, row 2 at 13 with G to L at 14 to 19, and so on up to row 6 at 41 with digits 4 to
        // 9 at 42 to 47.
        sViewsWithIds.put(R.id.mKeyboardLine1, 6);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mBtA, 7);
        sViewsWithIds.put(R.id.mBtB, 8);
        sViewsWithIds.put(R.id.mBtC, 9);
        sViewsWithIds.put(R.id.mBtD, 10);
        sViewsWithIds.put(R.id.mBtE, 11);
        sViewsWithIds.put(R.id.mBtF, 12);
        sViewsWithIds.put(R.id.mKeyboardLine2, 13);
        sViewsWithIds.put(R.id.mBtG, 14);
        sViewsWithIds.put(R.id.mBtH, 15);
        sViewsWithIds.put(R.id.mBtI, 16);
        sViewsWithIds.put(R.id.mBtJ, 17);
        sViewsWithIds.put(R.id.mBtK, 18);
        sViewsWithIds.put(R.id.mBtL, 19);
        sViewsWithIds.put(R.id.mKeyboardLine3, 20);
        sViewsWithIds.put(R.id.mBtM, 21);
        sViewsWithIds.put(R.id.mBtN, 22);
        sViewsWithIds.put(R.id.mBtO, 23);
        sViewsWithIds.put(R.id.mBtP, 24);
        sViewsWithIds.put(R.id.mBtQ, 25);
        sViewsWithIds.put(R.id.mBtR, 26);
        sViewsWithIds.put(R.id.mKeyboardLine4, 27);
        sViewsWithIds.put(R.id.mBtS, 28);
        sViewsWithIds.put(R.id.mBtT, 29);
        sViewsWithIds.put(R.id.mBtU, 30);
        sViewsWithIds.put(R.id.mBtV, 31);
        sViewsWithIds.put(R.id.mBtW, 32);
        sViewsWithIds.put(R.id.mBtX, 33);
        sViewsWithIds.put(R.id.mKeyboardLine5, 34);
        sViewsWithIds.put(R.id.mBtY, 35);
        sViewsWithIds.put(R.id.mBtZ, 36);
        sViewsWithIds.put(R.id.mBtKey0, 37);
        sViewsWithIds.put(R.id.mBtKey1, 38);
        sViewsWithIds.put(R.id.mBtKey2, 39);
        sViewsWithIds.put(R.id.mBtKey3, 40);
        sViewsWithIds.put(R.id.mKeyboardLine6, 41);
        sViewsWithIds.put(R.id.mBtKey4, 42);
        sViewsWithIds.put(R.id.mBtKey5, 43);
        sViewsWithIds.put(R.id.mBtKey6, 44);
        sViewsWithIds.put(R.id.mBtKey7, 45);
        sViewsWithIds.put(R.id.mBtKey8, 46);
        sViewsWithIds.put(R.id.mBtKey9, 47);
        // Slots 48 to 53 hold the result and recommendation views and the loading view; 53 is the
        // highest slot, one below the count of 54 given to mapBindings.
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mTvSearch, 48);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mTvNull, 49);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mRecyclerSearchResult, 50);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mTvRecommend, 51);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mRecyclerPopRecommend, 52);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mLoadView, 53);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and fills a 54-slot array using sViewsWithIds,
     * and the private constructor then unpacks that array.
     */
    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single LiveData tracked as
        // local field 0. The casts follow the parent constructor's parameter order, not slot
        // order: digits 0 to 9 (slots 37 to 47) come right after K (18), and L (19) follows them.
        // A slot whose view has a different type throws ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[45]
            , (android.widget.Button) bindings[46]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.fenrelia.marketframework.view.LoadingView) bindings[53]
            , (com.fenrelia.marketframework.view.RecyclerViewTV) bindings[52]
            , (com.fenrelia.marketframework.view.RecyclerViewTV) bindings[50]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[48]
            );
        // The input, page-count and root views have their tags reset to null after the array is
        // built.
        this.mEtSearchInput.setTag(null);
        this.mTvPageCount.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so it can be found again from that view.
        setRootTag(root);
        // Schedules a first full pass, so both bound views are set even before any variable is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 3 (0x8) alone. Both masks in executeBindings, 0xb and 0xc, contain
                // it, so the next pass refreshes both views, and any bits dropped by the
                // assignment are covered by it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True between a setter or change callback and the next executeBindings, which clears all
        // bits.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 2 is the model and id 1 the activity; any other id changes nothing and
        // returns false. A value of the wrong type throws ClassCastException in the cast, while
        // null is accepted.
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((com.fenrelia.marketframework.viewmodel.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setActivity((com.fenrelia.marketframework.ui.SearchActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenrelia.marketframework.viewmodel.SearchViewModel Model) {
        // Flag 1 (0x2) lies in mask 0xb, so the next pass reads the page indicator from the new
        // model and moves the LiveData registration to it. A null model ends with null text.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.fenrelia.marketframework.ui.SearchActivity Activity) {
        // Flag 2 (0x4) lies in mask 0xc, so the next pass fetches the new activity's name watcher
        // and hands it to the search input.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the page-indicator LiveData registered in executeBindings; any other
        // local field reports false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMPageIndicator((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMPageIndicator(androidx.lifecycle.MutableLiveData<java.lang.String> ModelMPageIndicator, int fieldId) {
        // Only fieldId 0 marks flag 0 (0x1), which lies in mask 0xb, so the page-count text is set
        // again. Returning true tells the base class that a rebind is due.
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
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelMPageIndicator = null;
        java.lang.String modelMPageIndicatorGetValue = null;
        com.fenrelia.marketframework.viewmodel.SearchViewModel model = mModel;
        com.fenrelia.marketframework.ui.SearchActivity activity = mActivity;
        com.fenrelia.marketframework.binding.SimpleWatcher activityGetNameWatcher = null;

        // Mask 0xb covers flags 0, 1 and 3: a new LiveData value, a new model or a full
        // invalidate. Example: after only setModel, dirtyFlags is 0x2. Then 0x2 & 0xb is nonzero,
        // so this block runs, while 0x2 & 0xc is zero, so the watcher block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {


                if (model != null) {
                    // read model.mPageIndicator
                    modelMPageIndicator = model.getMPageIndicator();
                }
                // Called even with null, so local field 0 follows the current model's LiveData, or
                // is released, instead of staying on the previous one.
                updateLiveDataRegistration(0, modelMPageIndicator);


                if (modelMPageIndicator != null) {
                    // read model.mPageIndicator.getValue()
                    modelMPageIndicatorGetValue = modelMPageIndicator.getValue();
                }
        }
        // Mask 0xc covers flags 2 and 3: a new activity or a full invalidate.
        if ((dirtyFlags & 0xcL) != 0) {



                if (activity != null) {
                    // read activity.getNameWatcher()
                    activityGetNameWatcher = activity.getNameWatcher();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The watcher is passed as read, including null when no activity is set.
            com.fenrelia.marketframework.binding.BindingAdapterKt.addTextChangedListener(this.mEtSearchInput, activityGetNameWatcher);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null from a missing model, LiveData or value is passed to setText as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvPageCount, modelMPageIndicatorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.mPageIndicator
        flag 1 (0x2L): model
        flag 2 (0x4L): activity
        flag 3 (0x8L): null
    flag mapping end*/
}

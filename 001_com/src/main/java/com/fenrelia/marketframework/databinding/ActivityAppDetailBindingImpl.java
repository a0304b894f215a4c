/*
 * Keeps seven text views of an app detail screen in step with the string LiveData fields of an
 * AppDetailViewModel. setModel and invalidateAll set bits in a shared dirty mask and request a
 * rebind, and each observed LiveData that changes comes back through onFieldChange, which sets
 * that field's own bit. executeBindings copies the mask and clears it. It then re-observes and
 * reads only the LiveData whose bits were set, and writes those values into the matching
 * TextViews. Every read and write of the mask happens inside synchronized(this).
 */
package com.fenrelia.marketframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityAppDetailBindingImpl extends ActivityAppDetailBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; these views are found by id only and receive
     * no bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8 to 12 follow slot 0 (the root) and slots 1 to 7 (the bound text views), giving
        // 13 slots in all.
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.IvAppIcon, 8);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mDownloadProgressBar, 9);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mBannerPoster, 10);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mTvFeaturesTip, 11);
        sViewsWithIds.put(com.fenrelia.classichtvmarket.R.id.mLoadView, 12);
    }
    /**
     * Root FrameLayout taken from slot 0; it is held so its tag can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and fills a 13-element array, one entry per slot
     * 0 to 12, which the private constructor then unpacks.
     */
    public ActivityAppDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAppDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed fields, matching localFieldId 0 to 6 in onFieldChange; each
        // cast expects the layout to have put a view of exactly that type in that slot, and throws
        // ClassCastException otherwise.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[8]
            , (com.fenrelia.marketframework.view.MovingTextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.youth.banner.Banner) bindings[10]
            , (com.fenrelia.marketframework.view.DownloadProgressBar) bindings[9]
            , (com.fenrelia.marketframework.view.LoadingView) bindings[12]
            , (com.fenrelia.marketframework.view.ScrollTextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (com.fenrelia.marketframework.view.ScrollTextView) bindings[7]
            );
        // Clears the tag of each bound view so it no longer carries the marker that was used to
        // locate it.
        this.TvAppName.setTag(null);
        this.TvDate.setTag(null);
        this.TvDownloads.setTag(null);
        this.TvSize.setTag(null);
        this.TvVersionName.setTag(null);
        this.mTvContent.setTag(null);
        this.mTvNewFeatures.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Schedules the first full pass; without it, no pass would run until setModel or a
        // LiveData change requested one.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x100, a bit outside the field map but inside every branch mask
     * in executeBindings (for example 0x100 & 0x184 = 0x100), so the next pass re-reads and
     * rewrites all seven text views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set; executeBindings zeroes the mask at its start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 2, the same id setModel notifies, and returns false for any other
     * id; a value that is neither null nor an AppDetailViewModel makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((com.fenrelia.marketframework.viewmodel.AppDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x80 so the next pass reads the new instance; a null
     * model is accepted and makes that pass drop the old LiveData observers and write null into
     * every text view.
     */
    @Override
    public void setModel(@Nullable com.fenrelia.marketframework.viewmodel.AppDetailViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot a LiveData was registered under in executeBindings (0 to 6), and
     * each handler sets bit 1 << localFieldId, so slots and bits must stay aligned; an unknown
     * slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelDownloadCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelContent((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelFeatures((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelAppName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelSize((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 and returns true only for fieldId 0; any other fieldId leaves the mask
     * unchanged and returns false.
     */
    private boolean onChangeModelDownloadCount(androidx.lifecycle.MutableLiveData<java.lang.String> ModelDownloadCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelContent(androidx.lifecycle.MutableLiveData<java.lang.String> ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFeatures(androidx.lifecycle.MutableLiveData<java.lang.String> ModelFeatures, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAppName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelAppName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVersion(androidx.lifecycle.MutableLiveData<java.lang.String> ModelVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Last handler: slot 6 and bit 0x40, the highest field bit below the model bit 0x80.
     */
    private boolean onChangeModelSize(androidx.lifecycle.MutableLiveData<java.lang.String> ModelSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change arriving during this pass sets fresh bits and
        // schedules another pass instead of being wiped out afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelDownloadCount = null;
        java.lang.String modelContentGetValue = null;
        java.lang.String modelDownloadCountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelAppName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelContent = null;
        java.lang.String modelSizeGetValue = null;
        java.lang.String modelAppNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelFeatures = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelVersion = null;
        java.lang.String modelVersionGetValue = null;
        java.lang.String modelFeaturesGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelSize = null;
        java.lang.String modelDateGetValue = null;
        // The model is read once into a local, so every branch below uses the same instance even
        // if setModel runs during the pass.
        com.fenrelia.marketframework.viewmodel.AppDetailViewModel model = mModel;

        // 0x1ff covers bits 0 to 8; with none of them set nothing is read, and because every
        // setter mask below lies inside it, nothing is written either.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is the downloadCount bit 0x1 plus the model bit 0x80 and the invalidate bit
            // 0x100. A setModel alone gives 0x80, which matches this and every other field mask,
            // so all seven LiveData are fetched again from the new model.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (model != null) {
                        // read model.downloadCount
                        modelDownloadCount = model.getDownloadCount();
                    }
                    // Runs even when model is null, so that passing null stops observing whatever
                    // LiveData slot 0 held before; a LiveData registered in slot 0 reports its
                    // changes through onFieldChange case 0.
                    updateLiveDataRegistration(0, modelDownloadCount);


                    // A null LiveData leaves the value null, and the setter below then writes null
                    // to the text view.
                    if (modelDownloadCount != null) {
                        // read model.downloadCount.getValue()
                        modelDownloadCountGetValue = modelDownloadCount.getValue();
                    }
            }
            // 0x182 is the content bit 0x2 plus 0x180; the following blocks have the same shape
            // with bits 0x4, 0x8, 0x10, 0x20 and 0x40 and slots 2 to 6.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (model != null) {
                        // read model.content
                        modelContent = model.getContent();
                    }
                    updateLiveDataRegistration(1, modelContent);


                    if (modelContent != null) {
                        // read model.content.getValue()
                        modelContentGetValue = modelContent.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (model != null) {
                        // read model.date
                        modelDate = model.getDate();
                    }
                    updateLiveDataRegistration(2, modelDate);


                    if (modelDate != null) {
                        // read model.date.getValue()
                        modelDateGetValue = modelDate.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (model != null) {
                        // read model.features
                        modelFeatures = model.getFeatures();
                    }
                    updateLiveDataRegistration(3, modelFeatures);


                    if (modelFeatures != null) {
                        // read model.features.getValue()
                        modelFeaturesGetValue = modelFeatures.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (model != null) {
                        // read model.appName
                        modelAppName = model.getAppName();
                    }
                    updateLiveDataRegistration(4, modelAppName);


                    if (modelAppName != null) {
                        // read model.appName.getValue()
                        modelAppNameGetValue = modelAppName.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (model != null) {
                        // read model.version
                        modelVersion = model.getVersion();
                    }
                    updateLiveDataRegistration(5, modelVersion);


                    if (modelVersion != null) {
                        // read model.version.getValue()
                        modelVersionGetValue = modelVersion.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (model != null) {
                        // read model.size
                        modelSize = model.getSize();
                    }
                    updateLiveDataRegistration(6, modelSize);


                    if (modelSize != null) {
                        // read model.size.getValue()
                        modelSizeGetValue = modelSize.getValue();
                    }
            }
        }
        // Each setter uses the same mask as the read that produced its value, so a text view is
        // written only when its local was computed in this pass; a view whose bit is clear keeps
        // its text instead of receiving a null local.
        if ((dirtyFlags & 0x190L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches the current
            // one, so rewriting an unchanged value leaves the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TvAppName, modelAppNameGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TvDate, modelDateGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TvDownloads, modelDownloadCountGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TvSize, modelSizeGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TvVersionName, modelVersionGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvContent, modelContentGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvNewFeatures, modelFeaturesGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model.downloadCount
        flag 1 (0x2L): Model.content
        flag 2 (0x4L): Model.date
        flag 3 (0x8L): Model.features
        flag 4 (0x10L): Model.appName
        flag 5 (0x20L): Model.version
        flag 6 (0x40L): Model.size
        flag 7 (0x80L): Model
    flag mapping end*/
}

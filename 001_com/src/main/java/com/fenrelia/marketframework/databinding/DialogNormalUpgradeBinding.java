/*
 * Holds typed references to the views of the dialog_normal_upgrade layout, whose root is a
 * FrameLayout, including separate cancel and upgrade buttons. inflate builds the view tree and
 * then calls bind. bind looks up seven child views by id in a fixed order and constructs the
 * holder only when all are found. The first absent view stops the lookup and raises
 * NullPointerException carrying that id's resource name.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.market.view.ScrollTextView;
import com.fenrelia.marketframework.R;

public final class DialogNormalUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout mAllBtnContainer;

  @NonNull
  public final Button mBtnCancel;

  @NonNull
  public final Button mBtnUpgrade;

  @NonNull
  public final ScrollTextView mStvReleaseNote;

  @NonNull
  public final TextView mTvFunc;

  @NonNull
  public final TextView mTvTitle;

  @NonNull
  public final TextView mTvVersionName;

  private DialogNormalUpgradeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout mAllBtnContainer, @NonNull Button mBtnCancel,
      @NonNull Button mBtnUpgrade, @NonNull ScrollTextView mStvReleaseNote,
      @NonNull TextView mTvFunc, @NonNull TextView mTvTitle, @NonNull TextView mTvVersionName) {
    this.rootView = rootView;
    this.mAllBtnContainer = mAllBtnContainer;
    this.mBtnCancel = mBtnCancel;
    this.mBtnUpgrade = mBtnUpgrade;
    this.mStvReleaseNote = mStvReleaseNote;
    this.mTvFunc = mTvFunc;
    this.mTvTitle = mTvTitle;
    this.mTvVersionName = mTvVersionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false lets parent supply layout params, while
    // attachToParent alone decides whether the view is added. Passing true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_normal_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id that
    // failed. When all seven views are found the method returns inside the block, so the code
    // after it runs only on failure.
    missingId: {
      id = R.id.mAllBtnContainer;
      LinearLayout mAllBtnContainer = rootView.findViewById(id);
      if (mAllBtnContainer == null) {
        break missingId;
      }

      // This id comes from com.fenrelia.framework.R, not this module's R. The layout's cancel button
      // must carry that id.
      id = com.fenrelia.framework.R.id.mBtnCancel;
      Button mBtnCancel = rootView.findViewById(id);
      if (mBtnCancel == null) {
        break missingId;
      }

      // The upgrade button's id comes from this module's R, unlike the cancel button's.
      id = R.id.mBtnUpgrade;
      Button mBtnUpgrade = rootView.findViewById(id);
      if (mBtnUpgrade == null) {
        break missingId;
      }

      id = R.id.mStvReleaseNote;
      ScrollTextView mStvReleaseNote = rootView.findViewById(id);
      if (mStvReleaseNote == null) {
        break missingId;
      }

      id = R.id.mTvFunc;
      TextView mTvFunc = rootView.findViewById(id);
      if (mTvFunc == null) {
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView mTvTitle = rootView.findViewById(id);
      if (mTvTitle == null) {
        break missingId;
      }

      id = R.id.mTvVersionName;
      TextView mTvVersionName = rootView.findViewById(id);
      if (mTvVersionName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise ClassCastException is
      // thrown.
      return new DialogNormalUpgradeBinding((FrameLayout) rootView, mAllBtnContainer, mBtnCancel,
          mBtnUpgrade, mStvReleaseNote, mTvFunc, mTvTitle, mTvVersionName);
    }
    // The numeric id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

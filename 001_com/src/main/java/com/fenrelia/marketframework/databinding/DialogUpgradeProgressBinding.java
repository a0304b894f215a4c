/*
 * Finds and keeps the views of the upgrade progress dialog without the data binding library: a
 * LinearLayout holding a close button, a release-note scroller, several status texts and a
 * progress view. inflate creates the layout and hands its root to bind, which looks up every
 * required id in turn and builds a holder of final fields that callers read directly. If the
 * layout lacks any required id, bind throws instead of returning a partly filled holder.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.market.view.ScrollTextView;
import com.market.view.UpgradeProgressView;
import com.fenrelia.marketframework.R;

public final class DialogUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mBtnClose;

  @NonNull
  public final ScrollTextView mStvReleaseNote;

  @NonNull
  public final TextView mTvCurrentVersion;

  @NonNull
  public final TextView mTvDontCloseApp;

  @NonNull
  public final TextView mTvDownloadFail;

  @NonNull
  public final TextView mTvNetSpeed;

  @NonNull
  public final TextView mTvNewFunc;

  @NonNull
  public final TextView mTvUpdating;

  @NonNull
  public final TextView mTvVersion;

  @NonNull
  public final UpgradeProgressView mUpvProgress;

  /**
   * Private so that instances come only from bind, after it has checked that every view is
   * non-null.
   */
  private DialogUpgradeProgressBinding(@NonNull LinearLayout rootView, @NonNull Button mBtnClose,
      @NonNull ScrollTextView mStvReleaseNote, @NonNull TextView mTvCurrentVersion,
      @NonNull TextView mTvDontCloseApp, @NonNull TextView mTvDownloadFail,
      @NonNull TextView mTvNetSpeed, @NonNull TextView mTvNewFunc, @NonNull TextView mTvUpdating,
      @NonNull TextView mTvVersion, @NonNull UpgradeProgressView mUpvProgress) {
    this.rootView = rootView;
    this.mBtnClose = mBtnClose;
    this.mStvReleaseNote = mStvReleaseNote;
    this.mTvCurrentVersion = mTvCurrentVersion;
    this.mTvDontCloseApp = mTvDontCloseApp;
    this.mTvDownloadFail = mTvDownloadFail;
    this.mTvNetSpeed = mTvNetSpeed;
    this.mTvNewFunc = mTvNewFunc;
    this.mTvUpdating = mTvUpdating;
    this.mTvVersion = mTvVersion;
    this.mUpvProgress = mUpvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view itself, so the returned root is always
    // the inflated layout and never the parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_upgrade_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeProgressBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that could not be found.
    int id;
    // Labeled block: any null lookup breaks out to the error path below and skips the constructor.
    missingId: {
      id = R.id.mBtnClose;
      Button mBtnClose = rootView.findViewById(id);
      if (mBtnClose == null) {
        break missingId;
      }

      id = R.id.mStvReleaseNote;
      ScrollTextView mStvReleaseNote = rootView.findViewById(id);
      if (mStvReleaseNote == null) {
        break missingId;
      }

      id = R.id.mTvCurrentVersion;
      TextView mTvCurrentVersion = rootView.findViewById(id);
      if (mTvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.mTvDontCloseApp;
      TextView mTvDontCloseApp = rootView.findViewById(id);
      if (mTvDontCloseApp == null) {
        break missingId;
      }

      id = R.id.mTvDownloadFail;
      TextView mTvDownloadFail = rootView.findViewById(id);
      if (mTvDownloadFail == null) {
        break missingId;
      }

      id = R.id.mTvNetSpeed;
      TextView mTvNetSpeed = rootView.findViewById(id);
      if (mTvNetSpeed == null) {
        break missingId;
      }

      id = R.id.mTvNewFunc;
      TextView mTvNewFunc = rootView.findViewById(id);
      if (mTvNewFunc == null) {
        break missingId;
      }

      id = R.id.mTvUpdating;
      TextView mTvUpdating = rootView.findViewById(id);
      if (mTvUpdating == null) {
        break missingId;
      }

      id = R.id.mTvVersion;
      TextView mTvVersion = rootView.findViewById(id);
      if (mTvVersion == null) {
        break missingId;
      }

      id = R.id.mUpvProgress;
      UpgradeProgressView mUpvProgress = rootView.findViewById(id);
      if (mUpvProgress == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new DialogUpgradeProgressBinding((LinearLayout) rootView, mBtnClose, mStvReleaseNote,
          mTvCurrentVersion, mTvDontCloseApp, mTvDownloadFail, mTvNetSpeed, mTvNewFunc, mTvUpdating,
          mTvVersion, mUpvProgress);
    }
    // getResourceName turns the missing id into its full resource name, so a layout without
    // mTvNetSpeed yields a message ending in that id's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

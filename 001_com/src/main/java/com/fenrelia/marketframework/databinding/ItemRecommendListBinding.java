/*
 * Holds typed references to the twelve views of the item_recommend_list row, which shows an app
 * entry with its icon, introduction image, download-error icon, circular progress, rating stars,
 * name, installed marker, size, update label and version. inflate builds the row from its layout
 * and passes it to bind. bind takes the root as mAppItem and resolves the other children one at a
 * time. The first missing child aborts with a NullPointerException that names it, so a returned
 * binding always has every field set.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.util.RatingStarBar;
import com.fenrelia.marketframework.view.CircleProgressBarView;

public final class ItemRecommendListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout mAppItem;

  public final ImageView mIvAppIcon;

  public final ImageView mIvAppIntroduction;

  public final ImageView mIvDownloadError;

  public final CircleProgressBarView mProgressBarView;

  public final RatingStarBar mRatingStar;

  public final View mSpanLine;

  public final TextView mTvAppName;

  public final TextView mTvInstalled;

  public final TextView mTvSize;

  public final TextView mTvUpdate;

  public final TextView mTvVersion;

  private ItemRecommendListBinding(LinearLayout rootView, LinearLayout mAppItem,
      ImageView mIvAppIcon, ImageView mIvAppIntroduction, ImageView mIvDownloadError,
      CircleProgressBarView mProgressBarView, RatingStarBar mRatingStar, View mSpanLine,
      TextView mTvAppName, TextView mTvInstalled, TextView mTvSize, TextView mTvUpdate,
      TextView mTvVersion) {
    this.rootView = rootView;
    this.mAppItem = mAppItem;
    this.mIvAppIcon = mIvAppIcon;
    this.mIvAppIntroduction = mIvAppIntroduction;
    this.mIvDownloadError = mIvDownloadError;
    this.mProgressBarView = mProgressBarView;
    this.mRatingStar = mRatingStar;
    this.mSpanLine = mSpanLine;
    this.mTvAppName = mTvAppName;
    this.mTvInstalled = mTvInstalled;
    this.mTvSize = mTvSize;
    this.mTvUpdate = mTvUpdate;
    this.mTvVersion = mTvVersion;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, because the false here leaves attaching to the branch
    // below. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as mAppItem, so this cast throws ClassCastException when rootView is not
      // a LinearLayout. That happens before any child lookup runs.
      LinearLayout mAppItem = (LinearLayout) rootView;

      // Each lookup first stores its id, and a null result breaks out of the labelled block. For
      // example, if the first three images are found but mProgressBarView is not, id still holds
      // R.id.mProgressBarView and the message names that view.
      id = R.id.mIvAppIcon;
      ImageView mIvAppIcon = rootView.findViewById(R.id.mIvAppIcon);
      if (mIvAppIcon == null) {
        break missingId;
      }

      id = R.id.mIvAppIntroduction;
      ImageView mIvAppIntroduction = rootView.findViewById(R.id.mIvAppIntroduction);
      if (mIvAppIntroduction == null) {
        break missingId;
      }

      id = R.id.mIvDownloadError;
      ImageView mIvDownloadError = rootView.findViewById(R.id.mIvDownloadError);
      if (mIvDownloadError == null) {
        break missingId;
      }

      id = R.id.mProgressBarView;
      // findViewById infers its type from the variable, so a view with this id of another class
      // throws ClassCastException on assignment. The same holds for RatingStarBar below.
      CircleProgressBarView mProgressBarView = rootView.findViewById(R.id.mProgressBarView);
      if (mProgressBarView == null) {
        break missingId;
      }

      id = R.id.mRatingStar;
      RatingStarBar mRatingStar = rootView.findViewById(R.id.mRatingStar);
      if (mRatingStar == null) {
        break missingId;
      }

      id = R.id.mSpanLine;
      // mSpanLine is typed as a plain View, so any widget carrying this id is accepted.
      View mSpanLine = rootView.findViewById(R.id.mSpanLine);
      if (mSpanLine == null) {
        break missingId;
      }

      id = R.id.mTvAppName;
      TextView mTvAppName = rootView.findViewById(R.id.mTvAppName);
      if (mTvAppName == null) {
        break missingId;
      }

      id = R.id.mTvInstalled;
      TextView mTvInstalled = rootView.findViewById(R.id.mTvInstalled);
      if (mTvInstalled == null) {
        break missingId;
      }

      id = R.id.mTvSize;
      TextView mTvSize = rootView.findViewById(R.id.mTvSize);
      if (mTvSize == null) {
        break missingId;
      }

      id = R.id.mTvUpdate;
      TextView mTvUpdate = rootView.findViewById(R.id.mTvUpdate);
      if (mTvUpdate == null) {
        break missingId;
      }

      id = R.id.mTvVersion;
      TextView mTvVersion = rootView.findViewById(R.id.mTvVersion);
      if (mTvVersion == null) {
        break missingId;
      }

      // rootView and mAppItem refer to the same object. getRoot and the mAppItem field both return
      // that LinearLayout.
      return new ItemRecommendListBinding((LinearLayout) rootView, mAppItem, mIvAppIcon,
          mIvAppIntroduction, mIvDownloadError, mProgressBarView, mRatingStar, mSpanLine, mTvAppName,
          mTvInstalled, mTvSize, mTvUpdate, mTvVersion);
    }
    // getResourceName turns the int id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the nine child views of the item_manage_apps row, which shows an app's
 * icon, name, size and version together with update and uninstall controls and an update progress
 * bar. inflate creates the row and passes it to bind. bind resolves every child by id in a fixed
 * order, and the first one that is absent ends the search with a NullPointerException naming it. A
 * binding is therefore returned only when all children exist.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.view.AppUpdateProgressBar;
import com.fenrelia.marketframework.view.MovingTextView;

public final class ItemManageAppsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView mBtnAppUninstall;

  public final TextView mBtnAppUpdate;

  public final ImageView mIvAppIcon;

  public final View mIvLine;

  public final LinearLayout mLlAppUpdate;

  public final MovingTextView mTvAppName;

  public final TextView mTvAppSize;

  public final TextView mTvAppVersion;

  public final AppUpdateProgressBar mUpdateProgressBar;

  private ItemManageAppsBinding(RelativeLayout rootView, TextView mBtnAppUninstall,
      TextView mBtnAppUpdate, ImageView mIvAppIcon, View mIvLine, LinearLayout mLlAppUpdate,
      MovingTextView mTvAppName, TextView mTvAppSize, TextView mTvAppVersion,
      AppUpdateProgressBar mUpdateProgressBar) {
    this.rootView = rootView;
    this.mBtnAppUninstall = mBtnAppUninstall;
    this.mBtnAppUpdate = mBtnAppUpdate;
    this.mIvAppIcon = mIvAppIcon;
    this.mIvLine = mIvLine;
    this.mLlAppUpdate = mLlAppUpdate;
    this.mTvAppName = mTvAppName;
    this.mTvAppSize = mTvAppSize;
    this.mTvAppVersion = mTvAppVersion;
    this.mUpdateProgressBar = mUpdateProgressBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens by hand below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_manage_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the first absent view stops the search. Before each
      // lookup, id is set to the id being searched, so the thrown message names exactly that view.
      id = R.id.mBtnAppUninstall;
      TextView mBtnAppUninstall = rootView.findViewById(R.id.mBtnAppUninstall);
      if (mBtnAppUninstall == null) {
        break missingId;
      }

      id = R.id.mBtnAppUpdate;
      TextView mBtnAppUpdate = rootView.findViewById(R.id.mBtnAppUpdate);
      if (mBtnAppUpdate == null) {
        break missingId;
      }

      id = R.id.mIvAppIcon;
      ImageView mIvAppIcon = rootView.findViewById(R.id.mIvAppIcon);
      if (mIvAppIcon == null) {
        break missingId;
      }

      id = R.id.mIvLine;
      // mIvLine is held as a plain View, so a view of any type with this id satisfies the lookup.
      View mIvLine = rootView.findViewById(R.id.mIvLine);
      if (mIvLine == null) {
        break missingId;
      }

      id = R.id.mLlAppUpdate;
      LinearLayout mLlAppUpdate = rootView.findViewById(R.id.mLlAppUpdate);
      if (mLlAppUpdate == null) {
        break missingId;
      }

      id = R.id.mTvAppName;
      MovingTextView mTvAppName = rootView.findViewById(R.id.mTvAppName);
      if (mTvAppName == null) {
        break missingId;
      }

      id = R.id.mTvAppSize;
      TextView mTvAppSize = rootView.findViewById(R.id.mTvAppSize);
      if (mTvAppSize == null) {
        break missingId;
      }

      // This id is taken from com.fenrelia.classichtvmarket.R, not this module's R. The
      // item_manage_apps layout must define a view with that id, or bind throws here.
      id = com.fenrelia.classichtvmarket.R.id.mTvAppVersion;
      TextView mTvAppVersion = rootView.findViewById(com.fenrelia.classichtvmarket.R.id.mTvAppVersion);
      if (mTvAppVersion == null) {
        break missingId;
      }

      id = R.id.mUpdateProgressBar;
      // findViewById is generic, so a view with this id that is not an AppUpdateProgressBar fails
      // here with ClassCastException rather than with the missing-view message.
      AppUpdateProgressBar mUpdateProgressBar = rootView.findViewById(R.id.mUpdateProgressBar);
      if (mUpdateProgressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after every lookup has succeeded. A
      // root of another type is therefore reported as a ClassCastException, never as a missing
      // view.
      return new ItemManageAppsBinding((RelativeLayout) rootView, mBtnAppUninstall, mBtnAppUpdate,
          mIvAppIcon, mIvLine, mLlAppUpdate, mTvAppName, mTvAppSize, mTvAppVersion,
          mUpdateProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // search itself used findViewById, which covers the root and all of its descendants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

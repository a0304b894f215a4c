/*
 * Holds typed references to the seven views of the item_tv_list row: the root as mAppItem, an
 * icon, and text views for name, size, version, install and upgrade. inflate builds the row from
 * its layout and passes it to bind. bind first takes the root, then finds each child by id in
 * field order. The first absent child ends binding with a NullPointerException naming it, so a
 * returned object holds only non-null views.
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

public final class ItemTvListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout mAppItem;

  public final ImageView mIvAppIcon;

  public final TextView mTvAppName;

  public final TextView mTvAppSize;

  public final TextView mTvAppVersion;

  public final TextView mTvInstall;

  public final TextView mTvUpgrade;

  private ItemTvListBinding(LinearLayout rootView, LinearLayout mAppItem, ImageView mIvAppIcon,
      TextView mTvAppName, TextView mTvAppSize, TextView mTvAppVersion, TextView mTvInstall,
      TextView mTvUpgrade) {
    this.rootView = rootView;
    this.mAppItem = mAppItem;
    this.mIvAppIcon = mIvAppIcon;
    this.mTvAppName = mTvAppName;
    this.mTvAppSize = mTvAppSize;
    this.mTvAppVersion = mTvAppVersion;
    this.mTvInstall = mTvInstall;
    this.mTvUpgrade = mTvUpgrade;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the inflated root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and the view is added to it by hand below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is also mAppItem, so rootView must be a LinearLayout. Otherwise this cast throws
      // ClassCastException before any child lookup runs.
      LinearLayout mAppItem = (LinearLayout) rootView;

      // id is set before every lookup, so a break reports the exact view that was missing. For
      // example, if mTvAppName is found but mTvAppSize is not, id holds R.id.mTvAppSize.
      id = R.id.mIvAppIcon;
      ImageView mIvAppIcon = rootView.findViewById(R.id.mIvAppIcon);
      if (mIvAppIcon == null) {
        break missingId;
      }

      id = R.id.mTvAppName;
      TextView mTvAppName = rootView.findViewById(R.id.mTvAppName);
      if (mTvAppName == null) {
        break missingId;
      }

      id = R.id.mTvAppSize;
      TextView mTvAppSize = rootView.findViewById(R.id.mTvAppSize);
      if (mTvAppSize == null) {
        break missingId;
      }

      // This id comes from com.fenrelia.classichtvmarket.R, not this module's R. item_tv_list must
      // carry a view with that id, or binding stops here.
      id = com.fenrelia.classichtvmarket.R.id.mTvAppVersion;
      TextView mTvAppVersion = rootView.findViewById(com.fenrelia.classichtvmarket.R.id.mTvAppVersion);
      if (mTvAppVersion == null) {
        break missingId;
      }

      id = R.id.mTvInstall;
      TextView mTvInstall = rootView.findViewById(R.id.mTvInstall);
      if (mTvInstall == null) {
        break missingId;
      }

      id = R.id.mTvUpgrade;
      TextView mTvUpgrade = rootView.findViewById(R.id.mTvUpgrade);
      if (mTvUpgrade == null) {
        break missingId;
      }

      // rootView and mAppItem are the same object, so getRoot and mAppItem return the same
      // LinearLayout.
      return new ItemTvListBinding((LinearLayout) rootView, mAppItem, mIvAppIcon, mTvAppName,
          mTvAppSize, mTvAppVersion, mTvInstall, mTvUpgrade);
    }
    // getResourceName turns the stored numeric id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

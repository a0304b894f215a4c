/*
 * Holds typed references to the six child views of the item_search_result row: an icon and text
 * views for name, size, a label, version and install. inflate builds the row and passes it to
 * bind. bind resolves every child by id in field order and throws a NullPointerException for the
 * first one that is absent, naming it. Only a fully resolved set of views becomes a binding.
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

public final class ItemSearchResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView mIvResultIcon;

  public final TextView mTvInstall;

  public final TextView mTvResultName;

  public final TextView mTvResultSize;

  public final TextView mTvResultTable;

  public final TextView mTvResultVersion;

  private ItemSearchResultBinding(LinearLayout rootView, ImageView mIvResultIcon,
      TextView mTvInstall, TextView mTvResultName, TextView mTvResultSize, TextView mTvResultTable,
      TextView mTvResultVersion) {
    this.rootView = rootView;
    this.mIvResultIcon = mIvResultIcon;
    this.mTvInstall = mTvInstall;
    this.mTvResultName = mTvResultName;
    this.mTvResultSize = mTvResultSize;
    this.mTvResultTable = mTvResultTable;
    this.mTvResultVersion = mTvResultVersion;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the false leaves attaching to the branch
    // below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing each id before its lookup means a break reports the first view not found. For
      // example, if the icon and install text are present but mTvResultName is absent, the message
      // names mTvResultName.
      id = R.id.mIvResultIcon;
      ImageView mIvResultIcon = rootView.findViewById(R.id.mIvResultIcon);
      if (mIvResultIcon == null) {
        break missingId;
      }

      id = R.id.mTvInstall;
      TextView mTvInstall = rootView.findViewById(R.id.mTvInstall);
      if (mTvInstall == null) {
        break missingId;
      }

      id = R.id.mTvResultName;
      TextView mTvResultName = rootView.findViewById(R.id.mTvResultName);
      if (mTvResultName == null) {
        break missingId;
      }

      id = R.id.mTvResultSize;
      TextView mTvResultSize = rootView.findViewById(R.id.mTvResultSize);
      if (mTvResultSize == null) {
        break missingId;
      }

      id = R.id.mTvResultTable;
      TextView mTvResultTable = rootView.findViewById(R.id.mTvResultTable);
      if (mTvResultTable == null) {
        break missingId;
      }

      id = R.id.mTvResultVersion;
      TextView mTvResultVersion = rootView.findViewById(R.id.mTvResultVersion);
      if (mTvResultVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, once all six lookups have succeeded. A wrong
      // root type shows up as ClassCastException and never as a missing view.
      return new ItemSearchResultBinding((LinearLayout) rootView, mIvResultIcon, mTvInstall,
          mTvResultName, mTvResultSize, mTvResultTable, mTvResultVersion);
    }
    // getResourceName converts the stored int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

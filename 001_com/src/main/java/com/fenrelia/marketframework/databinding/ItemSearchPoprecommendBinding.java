/*
 * Holds typed references to the two views of the item_search_poprecommend row, a name text and an
 * icon. inflate builds the row and passes it to bind, which finds both children by id. If either
 * is missing, bind throws a NullPointerException naming the missing view.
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

public final class ItemSearchPoprecommendBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView mAppName;

  public final ImageView mIvSearchPopIcon;

  private ItemSearchPoprecommendBinding(LinearLayout rootView, TextView mAppName,
      ImageView mIvSearchPopIcon) {
    this.rootView = rootView;
    this.mAppName = mAppName;
    this.mIvSearchPopIcon = mIvSearchPopIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPoprecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPoprecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attaching is done by hand next. attachToParent
    // must not be true with a null parent.
    View root = inflater.inflate(R.layout.item_search_poprecommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPoprecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it holds the id of the first view that
      // was not found.
      id = R.id.mAppName;
      TextView mAppName = rootView.findViewById(R.id.mAppName);
      if (mAppName == null) {
        break missingId;
      }

      id = R.id.mIvSearchPopIcon;
      ImageView mIvSearchPopIcon = rootView.findViewById(R.id.mIvSearchPopIcon);
      if (mIvSearchPopIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed. A root of another type
      // therefore ends in ClassCastException rather than the missing-view error.
      return new ItemSearchPoprecommendBinding((LinearLayout) rootView, mAppName, mIvSearchPopIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

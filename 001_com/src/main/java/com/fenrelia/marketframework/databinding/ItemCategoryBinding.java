/*
 * Holds typed references to the views of the item_category layout, taken either by inflating the
 * layout or by binding a view that is already inflated. Both inflate overloads end in bind, which
 * finds each child by id and throws if one is absent, so a returned binding has no null view
 * field.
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

public final class ItemCategoryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout mCategory;

  public final ImageView mIvCategory;

  public final TextView mTvCategory;

  private ItemCategoryBinding(LinearLayout rootView, LinearLayout mCategory, ImageView mIvCategory,
      TextView mTvCategory) {
    this.rootView = rootView;
    this.mCategory = mCategory;
    this.mIvCategory = mIvCategory;
    this.mTvCategory = mTvCategory;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and the view is attached
    // by hand on the next line. attachToParent must only be true with a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as mCategory, so rootView must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout mCategory = (LinearLayout) rootView;

      // id records which lookup is running, so a break reports that view. For example, if the icon
      // is found but the text view is not, id holds R.id.mTvCategory and the message ends with its
      // resource name.
      id = R.id.mIvCategory;
      ImageView mIvCategory = rootView.findViewById(R.id.mIvCategory);
      if (mIvCategory == null) {
        break missingId;
      }

      id = R.id.mTvCategory;
      TextView mTvCategory = rootView.findViewById(R.id.mTvCategory);
      if (mTvCategory == null) {
        break missingId;
      }

      return new ItemCategoryBinding((LinearLayout) rootView, mCategory, mIvCategory, mTvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the title, message and two button TextViews of the tips dialog layout,
 * which has a RelativeLayout root. inflate loads the layout and hands its root to bind, which
 * resolves the four children by ID and throws NullPointerException naming the first one missing.
 * The fields are final and set once in the private constructor, so each reference stays fixed for
 * the binding's life.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrelia.marketframework.R;

public final class LayoutDialogTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mButton1;

  @NonNull
  public final TextView mButton2;

  @NonNull
  public final TextView mTextTips;

  @NonNull
  public final TextView mTextTitle;

  private LayoutDialogTipsBinding(@NonNull RelativeLayout rootView, @NonNull TextView mButton1,
      @NonNull TextView mButton2, @NonNull TextView mTextTips, @NonNull TextView mTextTitle) {
    this.rootView = rootView;
    this.mButton1 = mButton1;
    this.mButton2 = mButton2;
    this.mTextTips = mTextTips;
    this.mTextTitle = mTextTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below when requested and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTipsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still set to that view's ID.
    missingId: {
      id = R.id.mButton1;
      TextView mButton1 = rootView.findViewById(id);
      if (mButton1 == null) {
        break missingId;
      }

      id = R.id.mButton2;
      TextView mButton2 = rootView.findViewById(id);
      if (mButton2 == null) {
        break missingId;
      }

      id = R.id.mTextTips;
      TextView mTextTips = rootView.findViewById(id);
      if (mTextTips == null) {
        break missingId;
      }

      id = R.id.mTextTitle;
      TextView mTextTitle = rootView.findViewById(id);
      if (mTextTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other view type throws ClassCastException here,
      // after all four lookups have succeeded.
      return new LayoutDialogTipsBinding((RelativeLayout) rootView, mButton1, mButton2, mTextTips,
          mTextTitle);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

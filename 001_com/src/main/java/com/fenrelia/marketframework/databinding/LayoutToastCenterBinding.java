/*
 * Binds the centered toast layout, whose RelativeLayout root holds a single TextView, to a typed
 * field. inflate loads the layout detached, adds it to a parent when asked, and passes the root to
 * bind, which finds the text view by ID or throws naming its resource.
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

public final class LayoutToastCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mTvToast;

  private LayoutToastCenterBinding(@NonNull RelativeLayout rootView, @NonNull TextView mTvToast) {
    this.rootView = rootView;
    this.mTvToast = mTvToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toast_center, parent, false);
    // attachToParent true needs a non-null parent, because the nullable parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastCenterBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always reports mTvToast.
    missingId: {
      id = R.id.mTvToast;
      TextView mTvToast = rootView.findViewById(id);
      if (mTvToast == null) {
        break missingId;
      }

      return new LayoutToastCenterBinding((RelativeLayout) rootView, mTvToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the loading layout, a LinearLayout root holding an ImageView and a TextView, as typed
 * fields. Both inflate overloads end in bind, which finds the two children by ID and either
 * returns the binding or throws NullPointerException with the missing view's resource name.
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

public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mImageViewAnime;

  @NonNull
  public final TextView mTvText;

  private LayoutLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mImageViewAnime, @NonNull TextView mTvText) {
    this.rootView = rootView;
    this.mImageViewAnime = mImageViewAnime;
    this.mTvText = mTvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the layout's own root; addView below attaches it
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked first, so if both children are absent the error names mImageViewAnime.
    missingId: {
      id = R.id.mImageViewAnime;
      ImageView mImageViewAnime = rootView.findViewById(id);
      if (mImageViewAnime == null) {
        break missingId;
      }

      id = R.id.mTvText;
      TextView mTvText = rootView.findViewById(id);
      if (mTvText == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass; a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new LayoutLoadingBinding((LinearLayout) rootView, mImageViewAnime, mTvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

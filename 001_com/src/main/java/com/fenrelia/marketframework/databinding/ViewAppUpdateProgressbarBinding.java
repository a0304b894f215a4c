/*
 * Binds the app-update progress bar layout, which is inflated directly into a caller-supplied
 * parent rather than standing alone. inflate attaches the layout's views to that parent and then
 * binds against the parent, so getRoot returns the parent itself. bind finds the container, the
 * progress text and the progress bar by ID and throws NullPointerException naming the first one it
 * cannot find.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenrelia.marketframework.R;

import java.util.Objects;

public final class ViewAppUpdateProgressbarBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind was given, which with inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout mLlProgressBar;

  @NonNull
  public final TextView mTvProgress;

  @NonNull
  public final ProgressBar mUpdateBar;

  private ViewAppUpdateProgressbarBinding(@NonNull View rootView,
      @NonNull LinearLayout mLlProgressBar, @NonNull TextView mTvProgress,
      @NonNull ProgressBar mUpdateBar) {
    this.rootView = rootView;
    this.mLlProgressBar = mLlProgressBar;
    this.mTvProgress = mTvProgress;
    this.mUpdateBar = mUpdateBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppUpdateProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it and it becomes the root; a null
    // fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent; its return value is ignored and lookups start
    // from parent instead.
    inflater.inflate(R.layout.view_app_update_progressbar, parent);
    // Binding against parent means lookups search everything under parent, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewAppUpdateProgressbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as container, text, then bar; the first null breaks out with id naming that
    // view.
    missingId: {
      id = R.id.mLlProgressBar;
      LinearLayout mLlProgressBar = rootView.findViewById(id);
      if (mLlProgressBar == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mTvProgress;
      TextView mTvProgress = rootView.findViewById(id);
      if (mTvProgress == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mUpdateBar;
      ProgressBar mUpdateBar = rootView.findViewById(id);
      if (mUpdateBar == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a plain View.
      return new ViewAppUpdateProgressbarBinding(rootView, mLlProgressBar, mTvProgress, mUpdateBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

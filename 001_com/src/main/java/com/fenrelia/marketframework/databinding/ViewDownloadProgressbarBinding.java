/*
 * Binds the download progress layout, inflated directly into a caller-supplied parent, to typed
 * fields for its container, progress bar, MovingTextView and progress text. inflate requires the
 * parent, attaches the layout to it and binds against that parent, so getRoot returns the parent
 * rather than a view from the layout. bind checks the four IDs in order and throws
 * NullPointerException with the resource name of the first one it cannot find. bind can also be
 * called directly on any view that already contains these children.
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.view.MovingTextView;

import java.util.Objects;

public final class ViewDownloadProgressbarBinding implements ViewBinding {
  /**
   * Whatever view bind was given; with inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout mLayoutProgress;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final MovingTextView mTvDownload;

  @NonNull
  public final TextView mTvProgress;

  private ViewDownloadProgressbarBinding(@NonNull View rootView,
      @NonNull RelativeLayout mLayoutProgress, @NonNull ProgressBar mProgressBar,
      @NonNull MovingTextView mTvDownload, @NonNull TextView mTvProgress) {
    this.rootView = rootView;
    this.mLayoutProgress = mLayoutProgress;
    this.mProgressBar = mProgressBar;
    this.mTvDownload = mTvDownload;
    this.mTvProgress = mTvProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because it is both the attach target and the binding root.
    Objects.requireNonNull(parent, "parent");
    // Attaching inflate: the views land under parent, so the return value is not needed.
    inflater.inflate(R.layout.view_download_progressbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDownloadProgressbarBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the message after a break names the missing view.
    missingId: {
      id = com.fenrelia.classichtvmarket.R.id.mLayoutProgress;
      RelativeLayout mLayoutProgress = rootView.findViewById(id);
      if (mLayoutProgress == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mProgressBar;
      ProgressBar mProgressBar = rootView.findViewById(id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mTvDownload;
      // The result is assigned as MovingTextView, so a view of another class with this ID fails
      // with ClassCastException rather than a missing-view error.
      MovingTextView mTvDownload = rootView.findViewById(id);
      if (mTvDownload == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mTvProgress;
      TextView mTvProgress = rootView.findViewById(id);
      if (mTvProgress == null) {
        break missingId;
      }

      // Reached only when all four views exist.
      return new ViewDownloadProgressbarBinding(rootView, mLayoutProgress, mProgressBar,
          mTvDownload, mTvProgress);
    }
    // Turns the numeric ID into its resource name, such as ...:id/mTvProgress, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

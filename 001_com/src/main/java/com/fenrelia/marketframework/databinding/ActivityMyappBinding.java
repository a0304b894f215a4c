/*
 * Holds direct references to the root RelativeLayout and four child views of the activity_myapp
 * layout, with no observed data and no rebinding. inflate builds the view tree and hands it to
 * bind. bind looks up each view by id and either returns a new instance or throws a
 * NullPointerException naming the first id it could not find.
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
import com.fenrelia.marketframework.view.LoadingView;
import com.fenrelia.marketframework.view.RecyclerViewTV;

/**
 * A view binding class for the layout 'activity_myapp.xml'. Can be accessed through
 * {@link R.layout#activity_myapp}.Once it's built, use {@link #inflate(LayoutInflater)} or
 * {@link #bind(View)} methods to inflate it.
 * <p>
 * The {@link RelativeLayout} of the inflated XML file is returned in {@link #getRoot()}.
 */
@SuppressWarnings("all")
public final class ActivityMyappBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingView mLoadView;

  @NonNull
  public final RecyclerViewTV mLvManageAppList;

  @NonNull
  public final TextView mTvTitle;

  @NonNull
  public final View mViewSpaceLine;

  private ActivityMyappBinding(@NonNull RelativeLayout rootView, @NonNull LoadingView mLoadView,
      @NonNull RecyclerViewTV mLvManageAppList, @NonNull TextView mTvTitle,
      @NonNull View mViewSpaceLine) {
    this.rootView = rootView;
    this.mLoadView = mLoadView;
    this.mLvManageAppList = mLvManageAppList;
    this.mTvTitle = mTvTitle;
    this.mViewSpaceLine = mViewSpaceLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent still supplies layout params, then adds the
   * view itself; attachToParent true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static ActivityMyappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_myapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyappBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id holding the lookup that failed and falls through to the
    // error path below.
    missingId: {
      // mLoadView and mLvManageAppList use ids from com.fenrelia.classichtvmarket.R, the other two
      // use this module's R.
      id = com.fenrelia.classichtvmarket.R.id.mLoadView;
      LoadingView mLoadView = rootView.findViewById(com.fenrelia.classichtvmarket.R.id.mLoadView);
      if (mLoadView == null) {
        break missingId;
      }

      id = com.fenrelia.classichtvmarket.R.id.mLvManageAppList;
      RecyclerViewTV mLvManageAppList = rootView.findViewById(com.fenrelia.classichtvmarket.R.id.mLvManageAppList);
      if (mLvManageAppList == null) {
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView mTvTitle = rootView.findViewById(R.id.mTvTitle);
      if (mTvTitle == null) {
        break missingId;
      }

      id = R.id.mViewSpaceLine;
      View mViewSpaceLine = rootView.findViewById(R.id.mViewSpaceLine);
      if (mViewSpaceLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivityMyappBinding((RelativeLayout) rootView, mLoadView, mLvManageAppList,
          mTvTitle, mViewSpaceLine);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the missing
    // view; for an unknown id it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

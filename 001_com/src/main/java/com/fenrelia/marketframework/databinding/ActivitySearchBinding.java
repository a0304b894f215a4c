/*
 * Declares the abstract data binding type for the activity_search layout. It holds final
 * references to the layout's buttons, input field, keyboard rows, lists, loading view and text
 * views, plus two bindable variables: a SearchViewModel and a SearchActivity. Subclasses implement
 * setModel and setActivity and do the change tracking; this type only stores the references and
 * offers getters. The static inflate and bind overloads pass R.layout.activity_search and a
 * binding component to ViewDataBinding, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.fenrelia.marketframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.ui.SearchActivity;
import com.fenrelia.marketframework.view.LoadingView;
import com.fenrelia.marketframework.view.RecyclerViewTV;
import com.fenrelia.marketframework.viewmodel.SearchViewModel;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  /**
   * mBtA to mBtZ and mBtKey0 to mBtKey9 are all Button fields, final and set once by the
   * constructor in the order of its parameters.
   */
  @NonNull
  public final Button mBtA;

  @NonNull
  public final Button mBtB;

  @NonNull
  public final Button mBtC;

  @NonNull
  public final Button mBtD;

  @NonNull
  public final Button mBtE;

  @NonNull
  public final Button mBtF;

  @NonNull
  public final Button mBtG;

  @NonNull
  public final Button mBtH;

  @NonNull
  public final Button mBtI;

  @NonNull
  public final Button mBtJ;

  @NonNull
  public final Button mBtK;

  @NonNull
  public final Button mBtKey0;

  @NonNull
  public final Button mBtKey1;

  @NonNull
  public final Button mBtKey2;

  @NonNull
  public final Button mBtKey3;

  @NonNull
  public final Button mBtKey4;

  @NonNull
  public final Button mBtKey5;

  @NonNull
  public final Button mBtKey6;

  @NonNull
  public final Button mBtKey7;

  @NonNull
  public final Button mBtKey8;

  @NonNull
  public final Button mBtKey9;

  @NonNull
  public final Button mBtL;

  @NonNull
  public final Button mBtM;

  @NonNull
  public final Button mBtN;

  @NonNull
  public final Button mBtO;

  @NonNull
  public final Button mBtP;

  @NonNull
  public final Button mBtQ;

  @NonNull
  public final Button mBtR;

  @NonNull
  public final Button mBtS;

  @NonNull
  public final Button mBtT;

  @NonNull
  public final Button mBtU;

  @NonNull
  public final Button mBtV;

  @NonNull
  public final Button mBtW;

  @NonNull
  public final Button mBtX;

  @NonNull
  public final Button mBtY;

  @NonNull
  public final Button mBtZ;

  /**
   * The layout's EditText reference; nothing here reads or changes its text.
   */
  @NonNull
  public final EditText mEtSearchInput;

  /**
   * mKeyboardLine1 to mKeyboardLine6 and the three mLl fields below are LinearLayout containers,
   * not buttons.
   */
  @NonNull
  public final LinearLayout mKeyboardLine1;

  @NonNull
  public final LinearLayout mKeyboardLine2;

  @NonNull
  public final LinearLayout mKeyboardLine3;

  @NonNull
  public final LinearLayout mKeyboardLine4;

  @NonNull
  public final LinearLayout mKeyboardLine5;

  @NonNull
  public final LinearLayout mKeyboardLine6;

  @NonNull
  public final LinearLayout mLlDelete;

  @NonNull
  public final LinearLayout mLlKeyClear;

  @NonNull
  public final LinearLayout mLlWidget;

  @NonNull
  public final LoadingView mLoadView;

  /**
   * Two separate RecyclerViewTV references; nothing here attaches adapters or data to them.
   */
  @NonNull
  public final RecyclerViewTV mRecyclerPopRecommend;

  @NonNull
  public final RecyclerViewTV mRecyclerSearchResult;

  @NonNull
  public final TextView mTvNull;

  @NonNull
  public final TextView mTvPageCount;

  @NonNull
  public final TextView mTvRecommend;

  @NonNull
  public final TextView mTvSearch;

  /**
   * Holds whatever a subclass setter last assigned; getModel returns null until then.
   */
  @Bindable
  protected SearchViewModel mModel;

  /**
   * Same arrangement as mModel, read back through getActivity.
   */
  @Bindable
  protected SearchActivity mActivity;

  /**
   * The subclass passes every view already cast, in exactly this order; _localFieldCount goes to
   * ViewDataBinding to size the slots for observed fields.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button mBtA, Button mBtB, Button mBtC, Button mBtD, Button mBtE, Button mBtF, Button mBtG,
      Button mBtH, Button mBtI, Button mBtJ, Button mBtK, Button mBtKey0, Button mBtKey1,
      Button mBtKey2, Button mBtKey3, Button mBtKey4, Button mBtKey5, Button mBtKey6,
      Button mBtKey7, Button mBtKey8, Button mBtKey9, Button mBtL, Button mBtM, Button mBtN,
      Button mBtO, Button mBtP, Button mBtQ, Button mBtR, Button mBtS, Button mBtT, Button mBtU,
      Button mBtV, Button mBtW, Button mBtX, Button mBtY, Button mBtZ, EditText mEtSearchInput,
      LinearLayout mKeyboardLine1, LinearLayout mKeyboardLine2, LinearLayout mKeyboardLine3,
      LinearLayout mKeyboardLine4, LinearLayout mKeyboardLine5, LinearLayout mKeyboardLine6,
      LinearLayout mLlDelete, LinearLayout mLlKeyClear, LinearLayout mLlWidget,
      LoadingView mLoadView, RecyclerViewTV mRecyclerPopRecommend,
      RecyclerViewTV mRecyclerSearchResult, TextView mTvNull, TextView mTvPageCount,
      TextView mTvRecommend, TextView mTvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBtA = mBtA;
    this.mBtB = mBtB;
    this.mBtC = mBtC;
    this.mBtD = mBtD;
    this.mBtE = mBtE;
    this.mBtF = mBtF;
    this.mBtG = mBtG;
    this.mBtH = mBtH;
    this.mBtI = mBtI;
    this.mBtJ = mBtJ;
    this.mBtK = mBtK;
    this.mBtKey0 = mBtKey0;
    this.mBtKey1 = mBtKey1;
    this.mBtKey2 = mBtKey2;
    this.mBtKey3 = mBtKey3;
    this.mBtKey4 = mBtKey4;
    this.mBtKey5 = mBtKey5;
    this.mBtKey6 = mBtKey6;
    this.mBtKey7 = mBtKey7;
    this.mBtKey8 = mBtKey8;
    this.mBtKey9 = mBtKey9;
    this.mBtL = mBtL;
    this.mBtM = mBtM;
    this.mBtN = mBtN;
    this.mBtO = mBtO;
    this.mBtP = mBtP;
    this.mBtQ = mBtQ;
    this.mBtR = mBtR;
    this.mBtS = mBtS;
    this.mBtT = mBtT;
    this.mBtU = mBtU;
    this.mBtV = mBtV;
    this.mBtW = mBtW;
    this.mBtX = mBtX;
    this.mBtY = mBtY;
    this.mBtZ = mBtZ;
    this.mEtSearchInput = mEtSearchInput;
    this.mKeyboardLine1 = mKeyboardLine1;
    this.mKeyboardLine2 = mKeyboardLine2;
    this.mKeyboardLine3 = mKeyboardLine3;
    this.mKeyboardLine4 = mKeyboardLine4;
    this.mKeyboardLine5 = mKeyboardLine5;
    this.mKeyboardLine6 = mKeyboardLine6;
    this.mLlDelete = mLlDelete;
    this.mLlKeyClear = mLlKeyClear;
    this.mLlWidget = mLlWidget;
    this.mLoadView = mLoadView;
    this.mRecyclerPopRecommend = mRecyclerPopRecommend;
    this.mRecyclerSearchResult = mRecyclerSearchResult;
    this.mTvNull = mTvNull;
    this.mTvPageCount = mTvPageCount;
    this.mTvRecommend = mTvRecommend;
    this.mTvSearch = mTvSearch;
  }

  /**
   * Implemented by the subclass; the annotation allows null.
   */
  public abstract void setModel(@Nullable SearchViewModel model);

  @Nullable
  public SearchViewModel getModel() {
    return mModel;
  }

  public abstract void setActivity(@Nullable SearchActivity activity);

  @Nullable
  public SearchActivity getActivity() {
    return mActivity;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated view is added to root.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking the component as a plain Object; the overloads above and below
   * delegate to it or to its twin.
   */
  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  /**
   * No parent: inflates with root null and attachToRoot false, so the XML root's layout params are
   * not applied.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  /**
   * For a view already inflated from activity_search, returns its binding using the default
   * component.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding made is the one for activity_search, then casts the
    // result to this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}

/*
 * Resolves a layout id or a root tag to one of nine binding classes by position: LAYOUT_NAMES,
 * layoutIds() and the switch in getDataBinder must list the layouts in the same order, because the
 * index found in one picks the entry in the others. getDataBinder checks the root's tag before
 * building the binding, and getLayoutId maps a tag back to its layout id. collectDependencies adds
 * the library's base-adapter mapper so the merged mapper consults it as well.
 */
package com.fenrelia.marketframework;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrelia.marketframework.databinding.ActivityAboutusBindingImpl;
import com.fenrelia.marketframework.databinding.ActivityAppDetailBindingImpl;
import com.fenrelia.marketframework.databinding.ActivityMainBindingImpl;
import com.fenrelia.marketframework.databinding.ActivitySearchBindingImpl;
import com.fenrelia.marketframework.databinding.ActivityWelcomeBindingImpl;
import com.fenrelia.marketframework.databinding.DialogOpenAppBindingImpl;
import com.fenrelia.marketframework.databinding.FragmentAppListBindingImpl;
import com.fenrelia.marketframework.databinding.FragmentHomeCategoryBindingImpl;
import com.fenrelia.marketframework.databinding.FragmentRecommendBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data-binding mapper: maps each data-binding layout to its binding class. The root of
 * such a layout carries the tag "layout/<name>_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /** Layout names, in the same order as layoutIds(). */
  private static final String[] LAYOUT_NAMES = {
      "activity_aboutus", "activity_app_detail", "activity_main", "activity_search",
      "activity_welcome", "dialog_open_app", "fragment_app_list", "fragment_home_category",
      "fragment_recommend"};

  /**
   * Indexed by BR id: positions 0, 1 and 2 must match BR._all, BR.activity and BR.model.
   */
  private static final String[] BR_NAMES = {"_all", "activity", "model"};

  /**
   * A new array is built on every call; indexOf and getLayoutId each scan it linearly.
   */
  private static int[] layoutIds() {
    return new int[] {
        R.layout.activity_aboutus, R.layout.activity_app_detail, R.layout.activity_main,
        R.layout.activity_search, R.layout.activity_welcome, R.layout.dialog_open_app,
        R.layout.fragment_app_list, R.layout.fragment_home_category, R.layout.fragment_recommend};
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int index = indexOf(layoutId);
    // An unknown layout id gives null rather than an error, so the merged mapper can try its other
    // mappers.
    if (index < 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // For example activity_search, at index 3, needs the tag "layout/activity_search_0"; any other
    // tag throws.
    if (!("layout/" + LAYOUT_NAMES[index] + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[index] + " is invalid. Received: " + tag);
    }
    switch (index) {
      case 0: return new ActivityAboutusBindingImpl(component, view);
      case 1: return new ActivityAppDetailBindingImpl(component, view);
      case 2: return new ActivityMainBindingImpl(component, view);
      case 3: return new ActivitySearchBindingImpl(component, view);
      case 4: return new ActivityWelcomeBindingImpl(component, view);
      case 5: return new DialogOpenAppBindingImpl(component, view);
      case 6: return new FragmentAppListBindingImpl(component, view);
      case 7: return new FragmentHomeCategoryBindingImpl(component, view);
      // default stands for index 8; index can only be 0 to 8 here because indexOf found it among
      // nine ids.
      default: return new FragmentRecommendBindingImpl(component, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this app has a <merge> root, so none binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unmatched tag both give 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    int[] ids = layoutIds();
    for (int i = 0; i < LAYOUT_NAMES.length; i++) {
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
        return ids[i];
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 2 give null.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static int indexOf(int layoutId) {
    int[] ids = layoutIds();
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] == layoutId) {
        return i;
      }
    }
    return -1;
  }
}

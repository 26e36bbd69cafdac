/*
 * Abstract data-binding class for the comp_main_list layout. It exposes an animated graph layout,
 * two RecyclerViews, a heading layout and a label as final fields, and holds two variables: a
 * loading flag and a ListHolder. Each getter returns whatever the subclass setter last stored.
 * Every static inflate and bind overload resolves to R.layout.comp_main_list through
 * ViewDataBinding, using DataBindingUtil's default component when none is passed.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

import app.viewmodel.ListHolder;

public abstract class CompMainListBinding extends ViewDataBinding {
  public final CustomAnimatedLinearLayout graphLayout;

  public final RecyclerView graphList;

  public final LinearLayout lableHeading;

  public final RecyclerView tableData;

  public final TextView tableLabel;

  /**
   * False until the subclass setter stores a value; it is read back only through getIsLoading.
   */
  protected boolean mIsLoading;

  /**
   * Null until set; the getter returns the stored reference unchanged.
   */
  protected ListHolder mTabListviewmodel;

  protected CompMainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedLinearLayout graphLayout, RecyclerView graphList, LinearLayout lableHeading,
      RecyclerView tableData, TextView tableLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graphLayout = graphLayout;
    this.graphList = graphList;
    this.lableHeading = lableHeading;
    this.tableData = tableData;
    this.tableLabel = tableLabel;
  }

  /**
   * The implementation only stores the flag; it sets no dirty bit and requests no rebind.
   */
  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsLoading() {
    return mIsLoading;
  }

  /**
   * Like the loading setter, the implementation only stores the reference.
   */
  public abstract void setTabListviewmodel(ListHolder tabListviewmodel);

  public ListHolder getTabListviewmodel() {
    return mTabListviewmodel;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static CompMainListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<CompMainListBinding>inflateInternal(inflater, R.layout.comp_main_list, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no container shapes the root's layout parameters.
   */
  public static CompMainListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<CompMainListBinding>inflateInternal(inflater, R.layout.comp_main_list, null, false, component);
  }

  /**
   * The view must be the root of a comp_main_list layout, because the result is cast to this type.
   */
  public static CompMainListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListBinding bind(View view, Object component) {
    return (CompMainListBinding)bind(component, view, R.layout.comp_main_list);
  }
}

/*
 * Abstract data-binding class for the comp_graph_list_item layout. It holds the root animated
 * layout, a PieChart, and a radio group with two buttons as final fields, plus the ItemViewModel
 * bound as graphItem. Every static inflate and bind overload resolves to
 * R.layout.comp_graph_list_item through ViewDataBinding. When no component is given, it uses
 * DataBindingUtil's default. The subclass implements setGraphItem and binds the item's title.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

import app.viewmodel.ItemViewModel;

public abstract class CompGraphListItemBinding extends ViewDataBinding {
  public final CustomAnimatedLinearLayout complianceGraphLayout;

  public final PieChart pieCommom;

  public final RadioButton radioButton1;

  public final RadioButton radioButton2;

  public final RadioGroup radioGroup;

  /**
   * Set only through the subclass setter, which also registers this binding as an observer of the
   * item.
   */
  protected ItemViewModel mGraphItem;

  protected CompGraphListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedLinearLayout complianceGraphLayout, PieChart pieCommom, RadioButton radioButton1,
      RadioButton radioButton2, RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.complianceGraphLayout = complianceGraphLayout;
    this.pieCommom = pieCommom;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioGroup = radioGroup;
  }

  /**
   * The implementation swaps the observer from the old item to the new one before storing it and
   * scheduling a rebind.
   */
  public abstract void setGraphItem(ItemViewModel graphItem);

  public ItemViewModel getGraphItem() {
    return mGraphItem;
  }

  /**
   * With attachToRoot true, the inflated root is added to root; otherwise root only shapes the
   * layout parameters.
   */
  public static CompGraphListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompGraphListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<CompGraphListItemBinding>inflateInternal(inflater, R.layout.comp_graph_list_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout parameters are not resolved against a container.
   */
  public static CompGraphListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompGraphListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<CompGraphListItemBinding>inflateInternal(inflater, R.layout.comp_graph_list_item, null, false, component);
  }

  /**
   * The view must be the root of a comp_graph_list_item layout, because the result is cast to this
   * type.
   */
  public static CompGraphListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompGraphListItemBinding bind(View view, Object component) {
    return (CompGraphListItemBinding)bind(component, view, R.layout.comp_graph_list_item);
  }
}

/*
 * Abstract data-binding class for the comp_main_list_item layout. It holds five
 * CustomAnimatedLinearLayout fields and declares no bound variables, so it has no setters or
 * getters beyond the views. The static inflate and bind overloads each resolve to
 * R.layout.comp_main_list_item through ViewDataBinding. When no component is given, they use
 * DataBindingUtil's default.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

public abstract class CompMainListItemBinding extends ViewDataBinding {
  public final CustomAnimatedLinearLayout assignLayout;

  public final CustomAnimatedLinearLayout complianceMainLayout;

  public final CustomAnimatedLinearLayout forumLayout;

  public final CustomAnimatedLinearLayout quizLayout;

  public final CustomAnimatedLinearLayout topLayout;

  /**
   * The local field count is passed up unchanged; the five layouts are stored as given, in
   * parameter order.
   */
  protected CompMainListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedLinearLayout assignLayout, CustomAnimatedLinearLayout complianceMainLayout,
      CustomAnimatedLinearLayout forumLayout, CustomAnimatedLinearLayout quizLayout,
      CustomAnimatedLinearLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignLayout = assignLayout;
    this.complianceMainLayout = complianceMainLayout;
    this.forumLayout = forumLayout;
    this.quizLayout = quizLayout;
    this.topLayout = topLayout;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; otherwise root only supplies
   * layout parameters.
   */
  public static CompMainListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<CompMainListItemBinding>inflateInternal(inflater, R.layout.comp_main_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against a container.
   */
  public static CompMainListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<CompMainListItemBinding>inflateInternal(inflater, R.layout.comp_main_list_item, null, false, component);
  }

  /**
   * The view must be the root of a comp_main_list_item layout, because the result is cast to this
   * type.
   */
  public static CompMainListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CompMainListItemBinding bind(View view, Object component) {
    return (CompMainListItemBinding)bind(component, view, R.layout.comp_main_list_item);
  }
}

/*
 * Exposes the root of the tab_item layout, a CustomAnimatedLinearLayout, through a binding with no
 * variables, and offers static factories that inflate the layout or wrap an existing view. The
 * shorter factories pass DataBindingUtil's default component to the deprecated overloads. Those
 * hand R.layout.tab_item to ViewDataBinding and cast the result to this type.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

public abstract class TabItemBinding extends ViewDataBinding {
  public final CustomAnimatedLinearLayout complianceMainLayout;

  protected TabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedLinearLayout complianceMainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // This view is set once, and because it is the layout's root it is also what getRoot returns.
    this.complianceMainLayout = complianceMainLayout;
  }

  public static TabItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static TabItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TabItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (TabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tab_item, root, attachToRoot, component);
  }

  @Deprecated
  public static TabItemBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent and attachToRoot false, the tab view is returned detached.
    return (TabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tab_item, null, false, component);
  }

  @Deprecated
  public static TabItemBinding bind(View view, Object component) {
    return (TabItemBinding)ViewDataBinding.bind(component, view, R.layout.tab_item);
  }
}

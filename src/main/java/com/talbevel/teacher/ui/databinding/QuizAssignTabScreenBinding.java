/*
 * Binding for the quiz_assign_tab_screen layout that holds its TabLayout and ViewPager, plus a
 * MainViewModel variable that a subclass sets through setMainViewModel and getMainViewModel reads
 * back. The inflate and bind overloads route to ViewDataBinding.inflateInternal or bind with that
 * fixed layout id, filling in DataBindingUtil's default component when none is passed.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.MainViewModel;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.teacher.ui.R;

public abstract class QuizAssignTabScreenBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Null until the subclass's setMainViewModel stores a model.
   */
  protected MainViewModel mMainViewModel;

  /**
   * The views are stored as passed; tabs and viewPager differ in type, so a swapped call would not
   * compile.
   */
  protected QuizAssignTabScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static QuizAssignTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; with attachToRoot true, the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizAssignTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuizAssignTabScreenBinding>inflateInternal(inflater, R.layout.quiz_assign_tab_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuizAssignTabScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuizAssignTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the inflated root comes back detached for the caller to
    // place.
    return ViewDataBinding.<QuizAssignTabScreenBinding>inflateInternal(inflater, R.layout.quiz_assign_tab_screen, null, false, component);
  }

  public static QuizAssignTabScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuizAssignTabScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns the base ViewDataBinding type.
    return (QuizAssignTabScreenBinding)bind(component, view, R.layout.quiz_assign_tab_screen);
  }
}

/*
 * Declares final references to a course row's two animated text views and two alpha-animated
 * layouts, along with two bindable variables: a CourseListDTO and an EmptyBindingModel. Subclasses
 * implement both setters and receive the cast views through the constructor. The static inflate
 * and bind overloads route to ViewDataBinding with the course_list_item layout id, falling back to
 * DataBindingUtil's default component.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.teacher.ui.R;

import app.viewmodel.EmptyBindingModel;

public abstract class CourseListItemBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; non-null by contract.
   */
  @NonNull
  public final CustomAnimatedTextView courseFullName;

  @NonNull
  public final CustomAlphaAnimatedLinearLayout courseHeader;

  @NonNull
  public final CustomAlphaAnimatedLinearLayout courseHeaderParent;

  @NonNull
  public final CustomAnimatedTextView numberTopic;

  /**
   * Read by the subclass's bind pass; null until setCourse runs.
   */
  @Bindable
  protected CourseListDTO mCourse;

  /**
   * Stored by setCourseListModel; getCourseListModel returns it unchanged.
   */
  @Bindable
  protected EmptyBindingModel mCourseListModel;

  protected CourseListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedTextView courseFullName, CustomAlphaAnimatedLinearLayout courseHeader,
      CustomAlphaAnimatedLinearLayout courseHeaderParent, CustomAnimatedTextView numberTopic) {
    // The subclass passes 1 here, reserving one observed local field.
    super(_bindingComponent, _root, _localFieldCount);
    this.courseFullName = courseFullName;
    this.courseHeader = courseHeader;
    this.courseHeaderParent = courseHeaderParent;
    this.numberTopic = numberTopic;
  }

  /**
   * Implementations decide whether a new course triggers a rebind.
   */
  public abstract void setCourse(@Nullable CourseListDTO course);

  @Nullable
  public CourseListDTO getCourse() {
    return mCourse;
  }

  public abstract void setCourseListModel(@Nullable EmptyBindingModel courseListModel);

  @Nullable
  public EmptyBindingModel getCourseListModel() {
    return mCourseListModel;
  }

  @NonNull
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root or only takes root's layout
    // parameters.
    return ViewDataBinding.<CourseListItemBinding>inflateInternal(inflater, R.layout.course_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving attachment to the caller.
    return ViewDataBinding.<CourseListItemBinding>inflateInternal(inflater, R.layout.course_list_item, null, false, component);
  }

  public static CourseListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CourseListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from course_list_item.
    return (CourseListItemBinding)bind(component, view, R.layout.course_list_item);
  }
}

/*
 * Declares final references to a course row's two animated text views and two plain LinearLayouts
 * for the course_list_item_kids layout. It also holds bindable CourseListDTO and EmptyBindingModel
 * variables. Subclasses supply the cast views and implement both setters. The static inflate and
 * bind overloads reach ViewDataBinding with this layout id, substituting DataBindingUtil's default
 * component when none is given.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.teacher.ui.R;

import app.viewmodel.EmptyBindingModel;

public abstract class CourseListItemKidsBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned.
   */
  @NonNull
  public final CustomAnimatedTextView courseFullName;

  @NonNull
  public final LinearLayout courseHeader;

  @NonNull
  public final LinearLayout courseLayout;

  @NonNull
  public final CustomAnimatedTextView numberTopic;

  /**
   * Null until a subclass's setCourse stores a course.
   */
  @Bindable
  protected CourseListDTO mCourse;

  /**
   * Returned unchanged by getCourseListModel.
   */
  @Bindable
  protected EmptyBindingModel mCourseListModel;

  protected CourseListItemKidsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedTextView courseFullName, LinearLayout courseHeader, LinearLayout courseLayout,
      CustomAnimatedTextView numberTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseFullName = courseFullName;
    this.courseHeader = courseHeader;
    this.courseLayout = courseLayout;
    this.numberTopic = numberTopic;
  }

  /**
   * Subclasses decide whether storing the course marks the binding dirty.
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
  public static CourseListItemKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CourseListItemKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters for the inflated row.
    return ViewDataBinding.<CourseListItemKidsBinding>inflateInternal(inflater, R.layout.course_list_item_kids, root, attachToRoot, component);
  }

  @NonNull
  public static CourseListItemKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CourseListItemKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must attach the returned root view.
    return ViewDataBinding.<CourseListItemKidsBinding>inflateInternal(inflater, R.layout.course_list_item_kids, null, false, component);
  }

  public static CourseListItemKidsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CourseListItemKidsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from course_list_item_kids; the cast relies on that layout id.
    return (CourseListItemKidsBinding)bind(component, view, R.layout.course_list_item_kids);
  }
}

/*
 * Exposes final, typed references to the sixteen views of the topic_row_merged layout, including a
 * PieChart, a ViewSwitcher and a CommonWebView, along with static factories that inflate the
 * layout or attach to a view already inflated from it. Each factory passes the layout id to
 * ViewDataBinding and casts the returned subclass to this type. Unlike the course-list binding, it
 * declares no model variable, so callers set the row's views directly through these fields.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.PieChart;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.teacher.ui.R;

/**
 * Abstract; the instance returned by the factories is the concrete subclass that ViewDataBinding
 * creates for this layout id.
 */
public abstract class TopicRowMergedBinding extends ViewDataBinding {
  /**
   * The capitalised name is the field name callers must use.
   */
  public final PieChart Pie;

  public final CustomAnimatedImageButton arrowNext;

  public final CustomAnimatedTextView lastreadtimevalue;

  public final CustomAnimatedImageViewLayout lockbtn;

  public final CustomAnimatedLinearLayout locklayout;

  public final CommonWebView locktext;

  public final CustomAnimatedLinearLayout mainrow;

  public final ViewSwitcher profileSwitcher;

  public final CustomAnimatedTextView progressCount;

  public final RadioButton radiobutton;

  public final CustomAnimatedTextView scheduletimevalue;

  public final CustomAnimatedRelativeLayout topicHeader;

  public final CustomAnimatedTextView topiclastread;

  public final CustomAnimatedLinearLayout topiclastreadlinear;

  public final CustomAnimatedTextView topicname;

  public final CustomAnimatedTextView topicscheduletime;

  /**
   * Arguments are positional; the three CustomAnimatedLinearLayout and seven
   * CustomAnimatedTextView parameters can be swapped without a compile error, so the order must
   * stay in step with the subclass.
   */
  protected TopicRowMergedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PieChart Pie, CustomAnimatedImageButton arrowNext, CustomAnimatedTextView lastreadtimevalue,
      CustomAnimatedImageViewLayout lockbtn, CustomAnimatedLinearLayout locklayout,
      CommonWebView locktext, CustomAnimatedLinearLayout mainrow, ViewSwitcher profileSwitcher,
      CustomAnimatedTextView progressCount, RadioButton radiobutton,
      CustomAnimatedTextView scheduletimevalue, CustomAnimatedRelativeLayout topicHeader,
      CustomAnimatedTextView topiclastread, CustomAnimatedLinearLayout topiclastreadlinear,
      CustomAnimatedTextView topicname, CustomAnimatedTextView topicscheduletime) {
    // Runs before the field assignments so the base holds the component and the root first.
    super(_bindingComponent, _root, _localFieldCount);
    this.Pie = Pie;
    this.arrowNext = arrowNext;
    this.lastreadtimevalue = lastreadtimevalue;
    this.lockbtn = lockbtn;
    this.locklayout = locklayout;
    this.locktext = locktext;
    this.mainrow = mainrow;
    this.profileSwitcher = profileSwitcher;
    this.progressCount = progressCount;
    this.radiobutton = radiobutton;
    this.scheduletimevalue = scheduletimevalue;
    this.topicHeader = topicHeader;
    this.topiclastread = topiclastread;
    this.topiclastreadlinear = topiclastreadlinear;
    this.topicname = topicname;
    this.topicscheduletime = topicscheduletime;
  }

  /**
   * The cast depends on R.layout.topic_row_merged resolving to a subclass of this type.
   */
  @Deprecated
  public static TopicRowMergedBinding bind(View view, Object component) {
    return (TopicRowMergedBinding)bind(component, view, R.layout.topic_row_merged);
  }

  /**
   * Falls back to the component registered with DataBindingUtil.setDefaultComponent, which may be
   * null.
   */
  public static TopicRowMergedBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicRowMergedBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Passing attachToRoot false is the usual choice for list rows, where the parent adds the view
    // later. root then supplies only layout parameters.
    return (TopicRowMergedBinding)inflateInternal(inflater, R.layout.topic_row_merged, root, attachToRoot, component);
  }

  public static TopicRowMergedBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicRowMergedBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent, so no parent layout parameters are applied to the row's root.
    return (TopicRowMergedBinding)inflateInternal(inflater, R.layout.topic_row_merged, null, false, component);
  }

  public static TopicRowMergedBinding inflate(LayoutInflater inflater) {
    // Shortcut for the parentless overload above, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}

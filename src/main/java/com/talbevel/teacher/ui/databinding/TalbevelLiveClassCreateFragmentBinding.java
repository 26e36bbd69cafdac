/*
 * Holds typed references to the thirteen widgets of the live class creation screen. Its static
 * helpers build a binding either by inflating talbevel_live_class_create_fragment or by wrapping a
 * view already inflated from it. Each helper ends in the library's inflateInternal or bind call
 * with that layout id, and the concrete binding registered for the layout performs the view
 * lookup.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

/**
 * Typed access to the views of talbevel_live_class_create_fragment. The layout declares no
 * variables, so there is no model getter or setter here.
 */
public abstract class TalbevelLiveClassCreateFragmentBinding extends ViewDataBinding {
  public final LinearLayout blockLinear;

  public final Spinner blockSpinner;

  public final Button checkBtn;

  public final Spinner courseSpinner;

  public final LinearLayout courselinear;

  public final TextView datePicker;

  public final EditText descriptionTxt;

  public final EditText duration;

  public final EditText nameTxt;

  public final Spinner organisserSpinner;

  public final Button saveBtn;

  public final LinearLayout topicLinear;

  public final Spinner topicSpinner;

  /**
   * Subclasses pass the views already looked up, in this parameter order. _localFieldCount is how
   * many observables the subclass may register; TalbevelLiveClassCreateFragmentBindingImpl passes
   * 0.
   */
  protected TalbevelLiveClassCreateFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout blockLinear, Spinner blockSpinner, Button checkBtn,
      Spinner courseSpinner, LinearLayout courselinear, TextView datePicker,
      EditText descriptionTxt, EditText duration, EditText nameTxt, Spinner organisserSpinner,
      Button saveBtn, LinearLayout topicLinear, Spinner topicSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockLinear = blockLinear;
    this.blockSpinner = blockSpinner;
    this.checkBtn = checkBtn;
    this.courseSpinner = courseSpinner;
    this.courselinear = courselinear;
    this.datePicker = datePicker;
    this.descriptionTxt = descriptionTxt;
    this.duration = duration;
    this.nameTxt = nameTxt;
    this.organisserSpinner = organisserSpinner;
    this.saveBtn = saveBtn;
    this.topicLinear = topicLinear;
    this.topicSpinner = topicSpinner;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true, with the default binding
   * component.
   */
  public static TalbevelLiveClassCreateFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is attached nowhere.
   */
  public static TalbevelLiveClassCreateFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelLiveClassCreateFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout resource and builds the binding for it; the type
    // argument relies on that layout id mapping to this class.
    return ViewDataBinding.<TalbevelLiveClassCreateFragmentBinding>inflateInternal(inflater, R.layout.talbevel_live_class_create_fragment, root, attachToRoot, component);
  }

  @Deprecated
  public static TalbevelLiveClassCreateFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<TalbevelLiveClassCreateFragmentBinding>inflateInternal(inflater, R.layout.talbevel_live_class_create_fragment, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static TalbevelLiveClassCreateFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelLiveClassCreateFragmentBinding bind(View view,
      Object component) {
    // The cast assumes view came from talbevel_live_class_create_fragment.
    return (TalbevelLiveClassCreateFragmentBinding)bind(component, view, R.layout.talbevel_live_class_create_fragment);
  }
}

/*
 * Abstract binding for the talbevel_whiteboard_pencil_box layout, holding final references to six
 * size ImageViews, six FrameLayout selectors, a close TextView and a RelativeLayout. It declares
 * no variables, so apart from the view fields it offers only the static factories. The inflate
 * overloads pass R.layout.talbevel_whiteboard_pencil_box and a binding component to
 * ViewDataBinding.inflateInternal, and the bind overloads pass them to the base bind. The short
 * forms use DataBindingUtil.getDefaultComponent().
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public abstract class TalbevelWhiteboardPencilBoxBinding extends ViewDataBinding {
  /**
   * btnSize1 to btnSize6 and selectorSize1 to selectorSize6 share only their numbers; this binding
   * links no pair and sets no listener.
   */
  @NonNull
  public final ImageView btnSize1;

  @NonNull
  public final ImageView btnSize2;

  @NonNull
  public final ImageView btnSize3;

  @NonNull
  public final ImageView btnSize4;

  @NonNull
  public final ImageView btnSize5;

  @NonNull
  public final ImageView btnSize6;

  @NonNull
  public final TextView closeBtn;

  /**
   * RelativeLayout field; like every view here it is final and set once in the constructor.
   */
  @NonNull
  public final RelativeLayout colorBalloon;

  @NonNull
  public final FrameLayout selectorSize1;

  @NonNull
  public final FrameLayout selectorSize2;

  @NonNull
  public final FrameLayout selectorSize3;

  @NonNull
  public final FrameLayout selectorSize4;

  @NonNull
  public final FrameLayout selectorSize5;

  @NonNull
  public final FrameLayout selectorSize6;

  /**
   * Assigns views by parameter position; many parameters share a type, so swapped arguments still
   * compile but bind the wrong views.
   */
  protected TalbevelWhiteboardPencilBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnSize1, ImageView btnSize2, ImageView btnSize3,
      ImageView btnSize4, ImageView btnSize5, ImageView btnSize6, TextView closeBtn,
      RelativeLayout colorBalloon, FrameLayout selectorSize1, FrameLayout selectorSize2,
      FrameLayout selectorSize3, FrameLayout selectorSize4, FrameLayout selectorSize5,
      FrameLayout selectorSize6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSize1 = btnSize1;
    this.btnSize2 = btnSize2;
    this.btnSize3 = btnSize3;
    this.btnSize4 = btnSize4;
    this.btnSize5 = btnSize5;
    this.btnSize6 = btnSize6;
    this.closeBtn = closeBtn;
    this.colorBalloon = colorBalloon;
    this.selectorSize1 = selectorSize1;
    this.selectorSize2 = selectorSize2;
    this.selectorSize3 = selectorSize3;
    this.selectorSize4 = selectorSize4;
    this.selectorSize5 = selectorSize5;
    this.selectorSize6 = selectorSize6;
  }

  /**
   * With attachToRoot true the pencil box is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static TalbevelWhiteboardPencilBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalbevelWhiteboardPencilBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TalbevelWhiteboardPencilBoxBinding>inflateInternal(inflater, R.layout.talbevel_whiteboard_pencil_box, root, attachToRoot, component);
  }

  @NonNull
  public static TalbevelWhiteboardPencilBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attach; the component goes straight to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static TalbevelWhiteboardPencilBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TalbevelWhiteboardPencilBoxBinding>inflateInternal(inflater, R.layout.talbevel_whiteboard_pencil_box, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated pencil box view, using the default component.
   */
  public static TalbevelWhiteboardPencilBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelWhiteboardPencilBoxBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a talbevel_whiteboard_pencil_box layout for this cast to hold.
    return (TalbevelWhiteboardPencilBoxBinding)bind(component, view, R.layout.talbevel_whiteboard_pencil_box);
  }
}

/*
 * Abstract data-binding class for the book_list_item layout. It exposes four text views and the
 * top layout as final fields, holds the bound BookDataModel, and offers static inflate and bind
 * factories. Every overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.book_list_item, using DataBindingUtil's default component when none is passed. The
 * concrete subclass implements setDataModel and writes the model's values into the views.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.bean.BookDataModel;
import com.talbevel.teacher.ui.R;

public abstract class BookListItemBinding extends ViewDataBinding {
  public final TextView dateId;

  public final TextView durationId;

  public final TextView endTimeId;

  /**
   * Written only by the subclass setter; the getter returns it as stored, so it may be null before
   * a model is set.
   */
  protected BookDataModel mDataModel;

  public final TextView startTimeId;

  public final LinearLayout toplayout;

  protected BookListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateId, TextView durationId, TextView endTimeId, TextView startTimeId,
      LinearLayout toplayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateId = dateId;
    this.durationId = durationId;
    this.endTimeId = endTimeId;
    this.startTimeId = startTimeId;
    this.toplayout = toplayout;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind rather than
   * updating views immediately.
   */
  public abstract void setDataModel(BookDataModel dataModel);

  public BookDataModel getDataModel() {
    return mDataModel;
  }

  /**
   * With attachToRoot true, the inflated view is also added to root; with false, root only
   * supplies layout parameters.
   */
  public static BookListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BookListItemBinding>inflateInternal(inflater, R.layout.book_list_item, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout's root layout parameters are not resolved against any container.
   */
  public static BookListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<BookListItemBinding>inflateInternal(inflater, R.layout.book_list_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated book_list_item layout, because the result is cast to
   * this binding type.
   */
  public static BookListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookListItemBinding bind(View view, Object component) {
    return (BookListItemBinding)bind(component, view, R.layout.book_list_item);
  }
}

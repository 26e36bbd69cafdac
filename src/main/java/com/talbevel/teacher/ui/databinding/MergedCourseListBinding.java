/*
 * Holds references to the views of the merged_course_list layout that have fields here, plus an
 * ArrayListModel variable, on top of ViewDataBinding. Callers get an instance from the static
 * inflate overloads, which all end in ViewDataBinding.inflateInternal with
 * R.layout.merged_course_list, or from bind for a view that is already inflated. The concrete
 * subclass supplies the views and implements setMainViewModel. The view fields are final and
 * assigned once in the constructor, so they stay fixed for the life of the binding, while
 * mMainViewModel can change and is read back by getMainViewModel.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ArrayListModel;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.PieChart;
import com.talbevel.teacher.ui.R;

/**
 * Abstract, so the subclass maps the views and applies variables; this class only stores the
 * references and offers the factory methods.
 */
public abstract class MergedCourseListBinding extends ViewDataBinding {
  @NonNull
  public final PieChart Pie;

  @NonNull
  public final CustomAnimatedRelativeLayout bott;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CustomAnimatedLinearLayout bottomlin;

  /**
   * The five image buttons, btnMlive through btntopic, share one type, so only the order of the
   * constructor arguments tells them apart.
   */
  @NonNull
  public final CustomAnimatedImageButton btnMlive;

  @NonNull
  public final CustomAnimatedImageButton btnchat;

  @NonNull
  public final CustomAnimatedImageButton btnforum;

  @NonNull
  public final CustomAnimatedImageButton btnmessagelist;

  @NonNull
  public final CustomAnimatedImageButton btntopic;

  @NonNull
  public final CustomAnimatedLinearLayout courseDecLayout;

  @NonNull
  public final LinearLayout courseMainLayout;

  @NonNull
  public final CustomAnimatedLinearLayout courseViewLayout;

  @NonNull
  public final CustomAnimatedTextView courseaccess;

  @NonNull
  public final CustomAnimatedTextView courseheading;

  @NonNull
  public final CustomAnimatedRelativeLayout courseheadinglinear;

  @NonNull
  public final CustomAnimatedTextView courseteacher;

  @NonNull
  public final CustomAnimatedTextView courseteacherHadding;

  @NonNull
  public final CustomAnimatedImageViewLayout courseteacherImage;

  @NonNull
  public final CustomAnimatedLinearLayout date;

  @NonNull
  public final TextView descDetails;

  @NonNull
  public final TextView descTitle;

  @NonNull
  public final CustomAnimatedLinearLayout detailContainer;

  @NonNull
  public final CustomAnimatedLinearLayout espListStatus2;

  @NonNull
  public final CustomAnimatedLinearLayout espListStatus3;

  @NonNull
  public final CustomAnimatedButton freeCoursePayNowBtn;

  @NonNull
  public final CustomAnimatedButton gotoSyncSummary;

  @NonNull
  public final CustomAnimatedLinearLayout heading;

  @NonNull
  public final CustomAnimatedButton insertlayout;

  @NonNull
  public final CustomAnimatedButton insertlayoutTopic;

  @NonNull
  public final CustomAnimatedRelativeLayout linearCourseList;

  /**
   * This is one of two RecyclerView fields, with recyclerView below; only the argument position
   * decides which list view lands in which field.
   */
  @NonNull
  public final RecyclerView listcourse;

  @NonNull
  public final CustomAnimatedTextView liststatus;

  @NonNull
  public final CustomAnimatedTextView liststatusTopic;

  @NonNull
  public final CustomAnimatedLinearLayout mLiveAction;

  @NonNull
  public final CustomAnimatedLinearLayout meliuTopicL;

  @NonNull
  public final CustomAnimatedLinearLayout noCourseLayout;

  @NonNull
  public final CustomAnimatedTextView paidCourseStartDate;

  @NonNull
  public final CustomAnimatedLinearLayout pielinear;

  @NonNull
  public final CustomAnimatedLinearLayout pielinearlayout;

  @NonNull
  public final CustomAnimatedTextView progressCount;

  @NonNull
  public final RadioButton radiobutton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomAnimatedTextView startdate;

  @NonNull
  public final LinearLayout startdatelayout;

  @NonNull
  public final CustomAnimatedLinearLayout tabParent;

  @NonNull
  public final CustomAnimatedLinearLayout teachers;

  @NonNull
  public final CustomAnimatedTextView timeoutTimer;

  @NonNull
  public final CustomAnimatedTextView topicDescription;

  @NonNull
  public final CustomAnimatedLinearLayout topmain;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewline;

  protected ArrayListModel mMainViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and each view argument is stored in its
   * matching field. Many arguments share a type, such as the CustomAnimatedLinearLayout and
   * CustomAnimatedTextView views, so a misordered call still compiles but wires the wrong view
   * into a field.
   */
  protected MergedCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PieChart Pie, CustomAnimatedRelativeLayout bott, LinearLayout bottomLayout,
      CustomAnimatedLinearLayout bottomlin, CustomAnimatedImageButton btnMlive,
      CustomAnimatedImageButton btnchat, CustomAnimatedImageButton btnforum,
      CustomAnimatedImageButton btnmessagelist, CustomAnimatedImageButton btntopic,
      CustomAnimatedLinearLayout courseDecLayout, LinearLayout courseMainLayout,
      CustomAnimatedLinearLayout courseViewLayout, CustomAnimatedTextView courseaccess,
      CustomAnimatedTextView courseheading, CustomAnimatedRelativeLayout courseheadinglinear,
      CustomAnimatedTextView courseteacher, CustomAnimatedTextView courseteacherHadding,
      CustomAnimatedImageViewLayout courseteacherImage, CustomAnimatedLinearLayout date,
      TextView descDetails, TextView descTitle, CustomAnimatedLinearLayout detailContainer,
      CustomAnimatedLinearLayout espListStatus2, CustomAnimatedLinearLayout espListStatus3,
      CustomAnimatedButton freeCoursePayNowBtn, CustomAnimatedButton gotoSyncSummary,
      CustomAnimatedLinearLayout heading, CustomAnimatedButton insertlayout,
      CustomAnimatedButton insertlayoutTopic, CustomAnimatedRelativeLayout linearCourseList,
      RecyclerView listcourse, CustomAnimatedTextView liststatus,
      CustomAnimatedTextView liststatusTopic, CustomAnimatedLinearLayout mLiveAction,
      CustomAnimatedLinearLayout meliuTopicL, CustomAnimatedLinearLayout noCourseLayout,
      CustomAnimatedTextView paidCourseStartDate, CustomAnimatedLinearLayout pielinear,
      CustomAnimatedLinearLayout pielinearlayout, CustomAnimatedTextView progressCount,
      RadioButton radiobutton, RecyclerView recyclerView, CustomAnimatedTextView startdate,
      LinearLayout startdatelayout, CustomAnimatedLinearLayout tabParent,
      CustomAnimatedLinearLayout teachers, CustomAnimatedTextView timeoutTimer,
      CustomAnimatedTextView topicDescription, CustomAnimatedLinearLayout topmain, View viewDivider,
      View viewline) {
    // The base class gets the component, root and count before any view field is assigned, so
    // those final fields are still unset during that call.
    super(_bindingComponent, _root, _localFieldCount);
    this.Pie = Pie;
    this.bott = bott;
    this.bottomLayout = bottomLayout;
    this.bottomlin = bottomlin;
    this.btnMlive = btnMlive;
    this.btnchat = btnchat;
    this.btnforum = btnforum;
    this.btnmessagelist = btnmessagelist;
    this.btntopic = btntopic;
    this.courseDecLayout = courseDecLayout;
    this.courseMainLayout = courseMainLayout;
    this.courseViewLayout = courseViewLayout;
    this.courseaccess = courseaccess;
    this.courseheading = courseheading;
    this.courseheadinglinear = courseheadinglinear;
    this.courseteacher = courseteacher;
    this.courseteacherHadding = courseteacherHadding;
    this.courseteacherImage = courseteacherImage;
    this.date = date;
    this.descDetails = descDetails;
    this.descTitle = descTitle;
    this.detailContainer = detailContainer;
    this.espListStatus2 = espListStatus2;
    this.espListStatus3 = espListStatus3;
    this.freeCoursePayNowBtn = freeCoursePayNowBtn;
    this.gotoSyncSummary = gotoSyncSummary;
    this.heading = heading;
    this.insertlayout = insertlayout;
    this.insertlayoutTopic = insertlayoutTopic;
    this.linearCourseList = linearCourseList;
    this.listcourse = listcourse;
    this.liststatus = liststatus;
    this.liststatusTopic = liststatusTopic;
    this.mLiveAction = mLiveAction;
    this.meliuTopicL = meliuTopicL;
    this.noCourseLayout = noCourseLayout;
    this.paidCourseStartDate = paidCourseStartDate;
    this.pielinear = pielinear;
    this.pielinearlayout = pielinearlayout;
    this.progressCount = progressCount;
    this.radiobutton = radiobutton;
    this.recyclerView = recyclerView;
    this.startdate = startdate;
    this.startdatelayout = startdatelayout;
    this.tabParent = tabParent;
    this.teachers = teachers;
    this.timeoutTimer = timeoutTimer;
    this.topicDescription = topicDescription;
    this.topmain = topmain;
    this.viewDivider = viewDivider;
    this.viewline = viewline;
  }

  /**
   * Implemented by the subclass, which stores the model in mMainViewModel so that getMainViewModel
   * returns it.
   */
  public abstract void setMainViewModel(@Nullable ArrayListModel mainViewModel);

  @Nullable
  public ArrayListModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static MergedCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MergedCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every binding returned describes merged_course_list whatever
    // the caller passes; the type argument only sets the return type.
    return ViewDataBinding.<MergedCourseListBinding>inflateInternal(inflater, R.layout.merged_course_list, root, attachToRoot, component);
  }

  @NonNull
  public static MergedCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToRoot false, through the two-argument overload
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MergedCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the inflated root gets no layout parameters from a container, and it
    // comes back detached for the caller to place and size.
    return ViewDataBinding.<MergedCourseListBinding>inflateInternal(inflater, R.layout.merged_course_list, null, false, component);
  }

  /**
   * For a view already inflated from merged_course_list; the default component is filled in.
   */
  public static MergedCourseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MergedCourseListBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind(Object, View, int) returns the base type, so the result is cast;
    // the layout id tells it which binding to build for the view.
    return (MergedCourseListBinding)bind(component, view, R.layout.merged_course_list);
  }
}

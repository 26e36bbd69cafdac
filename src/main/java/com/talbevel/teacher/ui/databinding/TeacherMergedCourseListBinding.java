/*
 * Holds typed references to the views of the teacher_merged_course_list layout, plus one
 * ArrayListModel slot, and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. Each factory hands the layout resource id to ViewDataBinding's
 * bind or inflateInternal, which builds the concrete subclass, and then casts the result back to
 * this type. The protected constructor sets every view field once, with arguments the subclass
 * supplies. The model is written through the abstract setMainViewModel and read back through
 * getMainViewModel. The non-deprecated overloads pass DataBindingUtil's default component, and the
 * deprecated ones take the component explicitly.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ArrayListModel;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

/**
 * Abstract so that callers see the views by type while the per-layout setter and rebinding logic
 * stay in the subclass that the factory methods return.
 */
public abstract class TeacherMergedCourseListBinding extends ViewDataBinding {
  public final CustomAnimatedRelativeLayout bott;

  public final LinearLayout bottomLayout;

  public final CustomAnimatedLinearLayout bottomlin;

  public final CustomAnimatedImageButton btnMlive;

  public final ImageView btnchat;

  public final ImageView btnforum;

  public final ImageView btnmessagelist;

  public final CustomAnimatedImageButton btnmessagelist1;

  public final CustomAnimatedImageButton btnmessagelist2;

  public final CustomAnimatedImageButton btnmessagelist3;

  public final CustomAnimatedImageButton btnmessagelist4;

  public final CustomAnimatedImageButton btntopic;

  public final CustomAnimatedLinearLayout courseDecLayout;

  public final CustomAnimatedLinearLayout courseViewLayout;

  public final CustomAnimatedTextView courseheading;

  public final CustomAnimatedRelativeLayout courseheadinglinear;

  public final CustomAnimatedTextView courseteacherHaddings;

  public final CustomAnimatedTextView courseteachers;

  public final TextView descDetails;

  public final TextView descTitle;

  public final CustomAnimatedLinearLayout detailContainer;

  public final CustomAnimatedLinearLayout espListStatus2;

  public final CustomAnimatedLinearLayout espListStatus3;

  public final CustomAnimatedButton freeCoursePayNowBtn;

  public final CustomAnimatedButton gotoSyncSummary;

  public final CustomAnimatedButton insertlayout;

  public final CustomAnimatedButton insertlayoutTopic;

  public final CustomAnimatedRelativeLayout linearCourseList;

  /**
   * A separate view from recyclerView below; the two RecyclerViews are located independently and
   * can hold different adapters.
   */
  public final RecyclerView listcourse;

  public final CustomAnimatedTextView liststatus;

  public final CustomAnimatedTextView liststatusTopic;

  public final CustomAnimatedLinearLayout mLiveAction;

  public final LinearLayout maincourseList;

  public final CustomAnimatedLinearLayout meliuTopicL;

  public final CustomAnimatedLinearLayout noCourseLayout;

  public final CustomAnimatedTextView paidCourseStartDate4;

  public final RadioButton radiobutton;

  public final RadioButton radiobutton1;

  public final RecyclerView recyclerView;

  public final ScrollView scrollMain;

  public final CustomAnimatedTextView startdate4;

  public final LinearLayout startdatelayout4;

  public final CustomAnimatedLinearLayout tabParent;

  public final CustomAnimatedLinearLayout teacherss;

  public final CustomAnimatedTextView timeoutTimer;

  public final CustomAnimatedTextView topicDescription;

  public final CustomAnimatedLinearLayout topmain;

  public final View viewDivider;

  /**
   * Protected so the subclass setter can assign it. It stays null until setMainViewModel is
   * called, so getMainViewModel returns null before then.
   */
  protected ArrayListModel mMainViewModel;

  /**
   * Arguments are taken by position and must follow the order the subclass passes them in. Several
   * share a type (btnmessagelist1 to btnmessagelist4, the RadioButtons, the RecyclerViews), so
   * swapping two of them still compiles and silently binds the wrong view. _localFieldCount sizes
   * the base class's tracking of observed fields.
   */
  protected TeacherMergedCourseListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomAnimatedRelativeLayout bott, LinearLayout bottomLayout,
      CustomAnimatedLinearLayout bottomlin, CustomAnimatedImageButton btnMlive, ImageView btnchat,
      ImageView btnforum, ImageView btnmessagelist, CustomAnimatedImageButton btnmessagelist1,
      CustomAnimatedImageButton btnmessagelist2, CustomAnimatedImageButton btnmessagelist3,
      CustomAnimatedImageButton btnmessagelist4, CustomAnimatedImageButton btntopic,
      CustomAnimatedLinearLayout courseDecLayout, CustomAnimatedLinearLayout courseViewLayout,
      CustomAnimatedTextView courseheading, CustomAnimatedRelativeLayout courseheadinglinear,
      CustomAnimatedTextView courseteacherHaddings, CustomAnimatedTextView courseteachers,
      TextView descDetails, TextView descTitle, CustomAnimatedLinearLayout detailContainer,
      CustomAnimatedLinearLayout espListStatus2, CustomAnimatedLinearLayout espListStatus3,
      CustomAnimatedButton freeCoursePayNowBtn, CustomAnimatedButton gotoSyncSummary,
      CustomAnimatedButton insertlayout, CustomAnimatedButton insertlayoutTopic,
      CustomAnimatedRelativeLayout linearCourseList, RecyclerView listcourse,
      CustomAnimatedTextView liststatus, CustomAnimatedTextView liststatusTopic,
      CustomAnimatedLinearLayout mLiveAction, LinearLayout maincourseList,
      CustomAnimatedLinearLayout meliuTopicL, CustomAnimatedLinearLayout noCourseLayout,
      CustomAnimatedTextView paidCourseStartDate4, RadioButton radiobutton,
      RadioButton radiobutton1, RecyclerView recyclerView, ScrollView scrollMain,
      CustomAnimatedTextView startdate4, LinearLayout startdatelayout4,
      CustomAnimatedLinearLayout tabParent, CustomAnimatedLinearLayout teacherss,
      CustomAnimatedTextView timeoutTimer, CustomAnimatedTextView topicDescription,
      CustomAnimatedLinearLayout topmain, View viewDivider) {
    // Must run first. The base class keeps the component and the root, and sets up observed-field
    // tracking from _localFieldCount before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bott = bott;
    this.bottomLayout = bottomLayout;
    this.bottomlin = bottomlin;
    this.btnMlive = btnMlive;
    this.btnchat = btnchat;
    this.btnforum = btnforum;
    this.btnmessagelist = btnmessagelist;
    this.btnmessagelist1 = btnmessagelist1;
    this.btnmessagelist2 = btnmessagelist2;
    this.btnmessagelist3 = btnmessagelist3;
    this.btnmessagelist4 = btnmessagelist4;
    this.btntopic = btntopic;
    this.courseDecLayout = courseDecLayout;
    this.courseViewLayout = courseViewLayout;
    this.courseheading = courseheading;
    this.courseheadinglinear = courseheadinglinear;
    this.courseteacherHaddings = courseteacherHaddings;
    this.courseteachers = courseteachers;
    this.descDetails = descDetails;
    this.descTitle = descTitle;
    this.detailContainer = detailContainer;
    this.espListStatus2 = espListStatus2;
    this.espListStatus3 = espListStatus3;
    this.freeCoursePayNowBtn = freeCoursePayNowBtn;
    this.gotoSyncSummary = gotoSyncSummary;
    this.insertlayout = insertlayout;
    this.insertlayoutTopic = insertlayoutTopic;
    this.linearCourseList = linearCourseList;
    this.listcourse = listcourse;
    this.liststatus = liststatus;
    this.liststatusTopic = liststatusTopic;
    this.mLiveAction = mLiveAction;
    this.maincourseList = maincourseList;
    this.meliuTopicL = meliuTopicL;
    this.noCourseLayout = noCourseLayout;
    this.paidCourseStartDate4 = paidCourseStartDate4;
    this.radiobutton = radiobutton;
    this.radiobutton1 = radiobutton1;
    this.recyclerView = recyclerView;
    this.scrollMain = scrollMain;
    this.startdate4 = startdate4;
    this.startdatelayout4 = startdatelayout4;
    this.tabParent = tabParent;
    this.teacherss = teacherss;
    this.timeoutTimer = timeoutTimer;
    this.topicDescription = topicDescription;
    this.topmain = topmain;
    this.viewDivider = viewDivider;
  }

  /**
   * The cast holds only because this layout id resolves to a subclass of this type in the binding
   * lookup that ViewDataBinding.bind performs.
   */
  @Deprecated
  public static TeacherMergedCourseListBinding bind(View view, Object component) {
    return (TeacherMergedCourseListBinding)bind(component, view, R.layout.teacher_merged_course_list);
  }

  /**
   * Uses the component registered through DataBindingUtil.setDefaultComponent, or null if none was
   * registered.
   */
  public static TeacherMergedCourseListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeacherMergedCourseListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root supplies only layout parameters and the caller adds the
    // returned root view itself. With true, the view is added to root during inflation.
    return (TeacherMergedCourseListBinding)inflateInternal(inflater, R.layout.teacher_merged_course_list, root, attachToRoot, component);
  }

  public static TeacherMergedCourseListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeacherMergedCourseListBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given, so the inflated root gets no parent layout parameters until the caller
    // attaches it somewhere.
    return (TeacherMergedCourseListBinding)inflateInternal(inflater, R.layout.teacher_merged_course_list, null, false, component);
  }

  public static TeacherMergedCourseListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Left to the subclass, which decides whether storing a new model also schedules a rebind.
   */
  public abstract void setMainViewModel(ArrayListModel mainViewModel);

  public ArrayListModel getMainViewModel() {
    return mMainViewModel;
  }
}

/*
 * Concrete binding for teacher_merged_course_list that finds its views once and tracks pending
 * rebinds with a dirty-flag field. A static table maps view ids to slots in a 48-entry array.
 * mapBindings fills that array from the inflated tree, and the private constructor casts each slot
 * into the parent's fields. invalidateAll sets the flags and requests a rebind, executeBindings
 * clears them, and hasPendingBindings reports whether they are non-zero. setMainViewModel only
 * stores the model, and executeBindings writes nothing to the views.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ArrayListModel;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

public class TeacherMergedCourseListBindingImpl extends TeacherMergedCourseListBinding {
  /**
   * Null because this layout declares no included sub-layouts whose bindings need tracking.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array. Slots run from 2 to 47; slots 0 and 1 are
   * not listed here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds =  new SparseIntArray();
    sViewsWithIds.put(R.id.liststatus, 2);
    sViewsWithIds.put(R.id.esp_list_status2, 3);
    sViewsWithIds.put(R.id.gotoSyncSummary, 4);
    sViewsWithIds.put(R.id.esp_list_status3, 5);
    sViewsWithIds.put(R.id.maincourseList, 6);
    sViewsWithIds.put(R.id.tabParent, 7);
    sViewsWithIds.put(R.id.listcourse, 8);
    sViewsWithIds.put(R.id.scroll_main, 9);
    sViewsWithIds.put(R.id.detail_container, 10);
    sViewsWithIds.put(R.id.courseViewLayout, 11);
    sViewsWithIds.put(R.id.meliuTopicL, 12);
    sViewsWithIds.put(R.id.btnmessagelist1, 13);
    sViewsWithIds.put(R.id.courseheading, 14);
    sViewsWithIds.put(R.id.radiobutton1, 15);
    sViewsWithIds.put(R.id.btnmessagelist2, 16);
    sViewsWithIds.put(R.id.courseDecLayout, 17);
    sViewsWithIds.put(R.id.descTitle, 18);
    sViewsWithIds.put(R.id.descDetails, 19);
    sViewsWithIds.put(R.id.btnmessagelist4, 20);
    sViewsWithIds.put(R.id.startdatelayout4, 21);
    sViewsWithIds.put(R.id.startdate4, 22);
    sViewsWithIds.put(R.id.paid_course_start_date4, 23);
    sViewsWithIds.put(R.id.btnmessagelist3, 24);
    sViewsWithIds.put(R.id.teacherss, 25);
    sViewsWithIds.put(R.id.courseteacher_haddings, 26);
    sViewsWithIds.put(R.id.courseteachers, 27);
    sViewsWithIds.put(R.id.courseheadinglinear, 28);
    sViewsWithIds.put(R.id.topmain, 29);
    sViewsWithIds.put(R.id.radiobutton, 30);
    sViewsWithIds.put(R.id.free_course_pay_now_btn, 31);
    sViewsWithIds.put(R.id.bott, 32);
    sViewsWithIds.put(R.id.bottomlin, 33);
    sViewsWithIds.put(R.id.btnmessagelist, 34);
    sViewsWithIds.put(R.id.btnforum, 35);
    sViewsWithIds.put(R.id.btntopic, 36);
    sViewsWithIds.put(R.id.btnchat, 37);
    sViewsWithIds.put(R.id.mLiveAction, 38);
    sViewsWithIds.put(R.id.btn_mlive, 39);
    sViewsWithIds.put(R.id.timeoutTimer, 40);
    sViewsWithIds.put(R.id.liststatusTopic, 41);
    sViewsWithIds.put(R.id.topicDescription, 42);
    sViewsWithIds.put(R.id.recyclerView, 43);
    sViewsWithIds.put(R.id.bottom_layout, 44);
    sViewsWithIds.put(R.id.view_divider, 45);
    sViewsWithIds.put(R.id.insertlayoutTopic, 46);
    sViewsWithIds.put(R.id.insertlayout, 47);
  }

  /**
   * Starts as -1, with all bits set, so hasPendingBindings is already true before the
   * constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1;

  public TeacherMergedCourseListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 48 slots, which is the highest index in sViewsWithIds (47) plus one. Adding a view without
    // enlarging this count leaves no slot for it.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
  }

  private TeacherMergedCourseListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index must match the slot assigned to that id in sViewsWithIds. For example, slot
    // 32 holds R.id.bott and feeds the first parameter, bott. Slot 0, the root, becomes
    // linearCourseList, and slot 1 becomes noCourseLayout.
    super(bindingComponent, root, 0, (CustomAnimatedRelativeLayout) bindings[32]
        , (LinearLayout) bindings[44]
        , (CustomAnimatedLinearLayout) bindings[33]
        , (CustomAnimatedImageButton) bindings[39]
        , (ImageView) bindings[37]
        , (ImageView) bindings[35]
        , (ImageView) bindings[34]
        , (CustomAnimatedImageButton) bindings[13]
        , (CustomAnimatedImageButton) bindings[16]
        , (CustomAnimatedImageButton) bindings[24]
        , (CustomAnimatedImageButton) bindings[20]
        , (CustomAnimatedImageButton) bindings[36]
        , (CustomAnimatedLinearLayout) bindings[17]
        , (CustomAnimatedLinearLayout) bindings[11]
        , (CustomAnimatedTextView) bindings[14]
        , (CustomAnimatedRelativeLayout) bindings[28]
        , (CustomAnimatedTextView) bindings[26]
        , (CustomAnimatedTextView) bindings[27]
        , (TextView) bindings[19]
        , (TextView) bindings[18]
        , (CustomAnimatedLinearLayout) bindings[10]
        , (CustomAnimatedLinearLayout) bindings[3]
        , (CustomAnimatedLinearLayout) bindings[5]
        , (CustomAnimatedButton) bindings[31]
        , (CustomAnimatedButton) bindings[4]
        , (CustomAnimatedButton) bindings[47]
        , (CustomAnimatedButton) bindings[46]
        , (CustomAnimatedRelativeLayout) bindings[0]
        , (RecyclerView) bindings[8]
        , (CustomAnimatedTextView) bindings[2]
        , (CustomAnimatedTextView) bindings[41]
        , (CustomAnimatedLinearLayout) bindings[38]
        , (LinearLayout) bindings[6]
        , (CustomAnimatedLinearLayout) bindings[12]
        , (CustomAnimatedLinearLayout) bindings[1]
        , (CustomAnimatedTextView) bindings[23]
        , (RadioButton) bindings[30]
        , (RadioButton) bindings[15]
        , (RecyclerView) bindings[43]
        , (ScrollView) bindings[9]
        , (CustomAnimatedTextView) bindings[22]
        , (LinearLayout) bindings[21]
        , (CustomAnimatedLinearLayout) bindings[7]
        , (CustomAnimatedLinearLayout) bindings[25]
        , (CustomAnimatedTextView) bindings[40]
        , (CustomAnimatedTextView) bindings[42]
        , (CustomAnimatedLinearLayout) bindings[29]
        , (View) bindings[45]
        );
    // Clears the tags on the two views filled without an id entry, so their getTag returns null
    // after mapping.
    this.linearCourseList.setTag(null);
    this.noCourseLayout.setTag(null);
    // Stores this binding on the root view, which lets DataBindingUtil.getBinding and bind on the
    // same view return this instance instead of mapping again.
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Locked because hasPendingBindings and executeBindings read and write the same flags.
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Called outside the lock. It only schedules executeBindings and does not run it inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction or invalidateAll until executeBindings resets the flags to
        // 0.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Id 13 is the only variable this binding accepts and routes to setMainViewModel. A
    // non-ArrayListModel object throws ClassCastException at the cast, and any other id returns
    // false, leaving state unchanged.
    if (13 == variableId) {
      setMainViewModel((ArrayListModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMainViewModel(ArrayListModel MainViewModel) {
    // Only stores the model. No flag is set and no rebind is requested, so the views do not change
    // when the model is replaced.
    this.mMainViewModel = MainViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since the base was constructed with zero local fields and nothing is observed.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Resets the flags so hasPendingBindings returns false. No view is written here.
        mDirtyFlags = 0;
    }
  }
}

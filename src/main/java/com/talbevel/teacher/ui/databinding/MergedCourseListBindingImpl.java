/*
 * Concrete binding for merged_course_list. A static table maps view ids to slots, and the public
 * constructor fills a 51-slot array through ViewDataBinding.mapBindings, then passes each slot,
 * cast to its view type, to the superclass fields. The only variable, the ArrayListModel, is
 * reached through setVariable with id 13 or through setMainViewModel, and it is stored without
 * marking anything dirty. Dirty state lives in mDirtyFlags: invalidateAll sets a bit and requests
 * a rebind, hasPendingBindings reports it, and executeBindings clears it without writing to any
 * view.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ArrayListModel;

import com.talbevel.teacher.ui.R;

public class MergedCourseListBindingImpl extends MergedCourseListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are R.id values and values are slot indexes into the bindings array. The indexes
        // run from 2 to 50, each used once, so slots 0 and 1 are the only ones not found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.liststatus, 2);
        sViewsWithIds.put(R.id.esp_list_status2, 3);
        sViewsWithIds.put(R.id.gotoSyncSummary, 4);
        sViewsWithIds.put(R.id.esp_list_status3, 5);
        sViewsWithIds.put(R.id.courseMainLayout, 6);
        sViewsWithIds.put(R.id.tabParent, 7);
        sViewsWithIds.put(R.id.listcourse, 8);
        sViewsWithIds.put(R.id.detail_container, 9);
        sViewsWithIds.put(R.id.courseViewLayout, 10);
        sViewsWithIds.put(R.id.meliuTopicL, 11);
        sViewsWithIds.put(R.id.courseheadinglinear, 12);
        sViewsWithIds.put(R.id.topmain, 13);
        sViewsWithIds.put(R.id.heading, 14);
        sViewsWithIds.put(R.id.courseheading, 15);
        sViewsWithIds.put(R.id.radiobutton, 16);
        sViewsWithIds.put(R.id.courseDecLayout, 17);
        sViewsWithIds.put(R.id.descTitle, 18);
        sViewsWithIds.put(R.id.descDetails, 19);
        sViewsWithIds.put(R.id.teachers, 20);
        sViewsWithIds.put(R.id.courseteacher_image, 21);
        sViewsWithIds.put(R.id.courseteacher_hadding, 22);
        sViewsWithIds.put(R.id.courseteacher, 23);
        sViewsWithIds.put(R.id.date, 24);
        sViewsWithIds.put(R.id.startdatelayout, 25);
        sViewsWithIds.put(R.id.startdate, 26);
        sViewsWithIds.put(R.id.paid_course_start_date, 27);
        sViewsWithIds.put(R.id.pielinear, 28);
        sViewsWithIds.put(R.id.pielinearlayout, 29);
        sViewsWithIds.put(R.id.Pie, 30);
        sViewsWithIds.put(R.id.progressCount, 31);
        sViewsWithIds.put(R.id.courseaccess, 32);
        sViewsWithIds.put(R.id.free_course_pay_now_btn, 33);
        sViewsWithIds.put(R.id.viewline, 34);
        sViewsWithIds.put(R.id.bott, 35);
        sViewsWithIds.put(R.id.bottomlin, 36);
        sViewsWithIds.put(R.id.btnmessagelist, 37);
        sViewsWithIds.put(R.id.btnforum, 38);
        sViewsWithIds.put(R.id.btntopic, 39);
        sViewsWithIds.put(R.id.btnchat, 40);
        sViewsWithIds.put(R.id.mLiveAction, 41);
        sViewsWithIds.put(R.id.btn_mlive, 42);
        sViewsWithIds.put(R.id.timeoutTimer, 43);
        sViewsWithIds.put(R.id.liststatusTopic, 44);
        sViewsWithIds.put(R.id.topicDescription, 45);
        sViewsWithIds.put(R.id.recyclerView, 46);
        sViewsWithIds.put(R.id.bottom_layout, 47);
        sViewsWithIds.put(R.id.view_divider, 48);
        sViewsWithIds.put(R.id.insertlayoutTopic, 49);
        sViewsWithIds.put(R.id.insertlayout, 50);
    }

    public MergedCourseListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[50] is read in the private constructor, so the array needs 51 entries, one more
        // than the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private MergedCourseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange never handling a field. Each cast must
        // match the view in the layout at that slot; for example, bindings[30] must be a PieChart,
        // or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (com.talbevel.app.animation.PieChart) bindings[30]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[47]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[36]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[42]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[40]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[38]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[37]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[39]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[10]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[32]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[15]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[12]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[23]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[22]
            , (com.talbevel.app.animation.CustomAnimatedImageViewLayout) bindings[21]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[5]
            , (com.talbevel.app.animation.CustomAnimatedButton) bindings[33]
            , (com.talbevel.app.animation.CustomAnimatedButton) bindings[4]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[14]
            , (com.talbevel.app.animation.CustomAnimatedButton) bindings[50]
            , (com.talbevel.app.animation.CustomAnimatedButton) bindings[49]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[44]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[41]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[11]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[27]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[28]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[29]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[31]
            , (android.widget.RadioButton) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[7]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[20]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[43]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[45]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[13]
            , (android.view.View) bindings[48]
            , (android.view.View) bindings[34]
            );
        // linearCourseList (slot 0) and noCourseLayout (slot 1) are the views with no id entry;
        // their tags are cleared now that the fields hold them.
        this.linearCourseList.setTag(null);
        this.noCourseLayout.setTag(null);
        // Tags the root so that later bind calls on the same view can find this binding.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets, and no code here tests single bits, so any
                // non-zero value counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use when writing, so it
        // sees their latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 13 is routed to setMainViewModel, and an object of the wrong type for it makes the
        // cast throw ClassCastException. Any other id leaves the binding unchanged and returns
        // false, so the caller knows it was not taken.
        if (13 == variableId) {
            setMainViewModel((ArrayListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable ArrayListModel MainViewModel) {
        // Only the field changes: no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from the model.
        this.mMainViewModel = MainViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the constructor passes a count of 0, so every
        // change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state and writes to no view; after this, hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

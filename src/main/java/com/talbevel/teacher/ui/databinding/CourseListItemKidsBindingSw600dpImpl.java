/*
 * Binds a CourseListDTO onto the wide-screen variant of the course list row. It shows the course's
 * full name and its topic count followed by " Topics". Each change sets a bit in mDirtyFlags under
 * the instance lock and requests a rebind. executeBindings swaps the mask for zero, reads the
 * course once and writes both texts when the course or full-invalidation bit is set. The private
 * constructor unpacks the five-slot view array from mapBindings, clears the view tags and
 * invalidates everything, so the first pass fills the row.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.teacher.ui.R;

import app.viewmodel.EmptyBindingModel;

public class CourseListItemKidsBindingSw600dpImpl extends CourseListItemKidsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The header and layout views carry ids but no expressions, so they occupy slots 3 and 4
        // after the root and the two bound text views.
        sViewsWithIds.put(R.id.courseHeader, 3);
        sViewsWithIds.put(R.id.courseLayout, 4);
    }

    /**
     * Bits: 0x1 list model, 0x2 course, 0x4 everything. The initial -1 keeps a pass pending until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;

    public CourseListItemKidsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        // Finds the root's views and collects them into a five-element array for the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private boolean onChangeCourseListModel(EmptyBindingModel CourseListModel, int fieldId) {
        // Only fieldId 0, the whole-object change, marks the model dirty and reports a needed
        // rebind; any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a concurrent setter's bit
        // survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseNoOfTopic = null;
        com.talbevel.app.bean.CourseListDTO course = mCourse;
        java.lang.String courseCourseFullName = null;
        java.lang.String courseNoOfTopicCourseTopics = null;

        // 0x6 matches the course bit or the invalidate-all bit. For example, a topic count of "12"
        // becomes "12 Topics". Java string concatenation turns a null course or a null count into
        // "null Topics", while the full name stays null.
        if ((dirtyFlags & 0x6L) != 0) {
                    
                        if (course != null) {
                            // read course.noOfTopic
                            courseNoOfTopic = course.getNoOfTopic();
                            // read course.courseFullName
                            courseCourseFullName = course.getCourseFullName();
                        }
                        // read course.noOfTopic + " Topics"
                        courseNoOfTopicCourseTopics = (courseNoOfTopic)  + " Topics";
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.courseFullName, courseCourseFullName);
            TextViewBindingAdapter.setText(this.numberTopic, courseNoOfTopicCourseTopics);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag test is done under the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own satisfies the 0x6 check in executeBindings, so both views are
                // refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the single observable local field declared in the constructor.
                return onChangeCourseListModel((EmptyBindingModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setCourse(CourseListDTO Course) {
        // Stores the course, marks bit 0x2, announces property id 5 and schedules a rebind. The
        // view text updates on the next executeBindings.
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setCourseListModel(EmptyBindingModel CourseListModel) {
        // Stores the model without marking a dirty bit or requesting a rebind.
        this.mCourseListModel = CourseListModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Variable id 6 is the list model and id 5 is the course. Unknown ids return false, and a
        // value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setCourseListModel((EmptyBindingModel) variable);
        }
        else if (5 == variableId) {
            setCourse((CourseListDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private CourseListItemKidsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field; the views come from slots 2, 3, 4 and 1 in the order the
        // parent's constructor expects.
        super(bindingComponent, root, 1
            , (CustomAnimatedTextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (CustomAnimatedTextView) bindings[1]
            );
        // Clearing these tags removes the markers that mapBindings used to locate the views.
        this.courseFullName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberTopic.setTag(null);
        // Attaches this binding to the root and then forces a full first pass.
        setRootTag(root);
        invalidateAll();
    }
}

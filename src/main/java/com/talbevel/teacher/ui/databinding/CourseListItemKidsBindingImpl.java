/*
 * Binds a CourseListDTO onto a course list row by writing the course's full name and its topic
 * count into two text views. Changes are recorded as bits in mDirtyFlags, which is guarded by the
 * instance lock. Setters and invalidateAll set bits and request a rebind, and executeBindings
 * takes and clears the mask before reading the course and pushing its values to the views. The
 * private constructor receives the view array built by mapBindings, hands the typed views to the
 * parent and then calls invalidateAll, so the first pass writes every bound value.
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

public class CourseListItemKidsBindingImpl extends CourseListItemKidsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 3 and 4 in the array
        // built by mapBindings. Slot 0 is the root and slots 1 and 2 are the two bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.courseHeader, 3);
        sViewsWithIds.put(R.id.courseLayout, 4);
    }

    /**
     * Bit 0x1 marks the list model, 0x2 the course and 0x4 a full invalidation. Starting at -1
     * sets every bit, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;

    public CourseListItemKidsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Walks the root view and fills a five-slot array, which the private constructor then
        // unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Marks bit 0x1 only when fieldId is 0, the id for the whole observable object changing.
     * Returning true tells the parent that a rebind is owed.
     */
    private boolean onChangeCourseListModel(EmptyBindingModel CourseListModel, int fieldId) {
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
        // The mask is copied and cleared under the lock, so a setter running at the same moment
        // sets bits for the next pass and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringCourseGetNoOfTopic = null;
        com.talbevel.app.bean.CourseListDTO course = mCourse;
        java.lang.String courseGetCourseFullName = null;

        // 0x6 covers the course bit and the full-invalidation bit, so a change that sets only 0x1
        // leaves both texts untouched. With a null course both strings stay null and are passed to
        // the views as null.
        if ((dirtyFlags & 0x6L) != 0) {
                
                    if (course != null) {
                        // read course.noOfTopic
                        javaLangStringCourseGetNoOfTopic = course.getNoOfTopic();
                        // read course.courseFullName
                        courseGetCourseFullName = course.getCourseFullName();
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.courseFullName, courseGetCourseFullName);
            TextViewBindingAdapter.setText(this.numberTopic, javaLangStringCourseGetNoOfTopic);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here: 0x4 alone passes the 0x6 test, so
                // both texts are rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observable slot, which matches the count of 1 passed
                // to the parent.
                return onChangeCourseListModel((EmptyBindingModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setCourse(CourseListDTO Course) {
        // The course is stored before bit 0x2 is set. Property id 5 is then announced and a rebind
        // is scheduled; the texts themselves change only when executeBindings runs.
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setCourseListModel(EmptyBindingModel CourseListModel) {
        // Only stores the model; it sets no dirty bit and requests no rebind.
        this.mCourseListModel = CourseListModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Variable id 6 is the list model and id 5 is the course. Any other id returns false, and
        // a value of the wrong type throws ClassCastException.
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

    private CourseListItemKidsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one observable local field, then the views in slots 2, 3, 4 and 1 in the parent's
        // parameter order.
        super(bindingComponent, root, 1
            , (CustomAnimatedTextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (CustomAnimatedTextView) bindings[1]
            );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.courseFullName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberTopic.setTag(null);
        // Links the root view to this binding so that later lookups on the root return this
        // object.
        setRootTag(root);
        invalidateAll();
    }
}

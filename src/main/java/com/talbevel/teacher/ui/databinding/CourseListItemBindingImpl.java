/*
 * Fills a course row from a CourseListDTO: the full name goes to one text view, and the topic
 * count, followed by a line break and a label, goes to the other. Setting the course marks bit
 * 0x2, notifies property 5 and requests a rebind. executeBindings then takes and clears the flags
 * under the lock, and writes both texts when bit 0x2 or 0x4 is set. The EmptyBindingModel is
 * stored without marking anything. Its change reports arrive through local field 0 and only set
 * bit 0x1, which updates no view.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.teacher.ui.R;

public class CourseListItemBindingImpl extends CourseListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only courseHeader is found by id; slots 0 to 2 (root, numberTopic, courseFullName) are
        // filled by the mapping without an id entry.
        sViewsWithIds.put(R.id.courseHeader, 3);
    }

    public CourseListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CourseListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, which onFieldChange handles as case 0.
        super(bindingComponent, root, 1
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[2]
            , (com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout) bindings[3]
            , (com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout) bindings[0]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[1]
            );
        this.courseFullName.setTag(null);
        this.courseHeaderParent.setTag(null);
        this.numberTopic.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to no setter but falls inside the 0x6 mask, so the first pass writes
                // both texts even before a course is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 stores the course and id 6 the model; any other id returns false.
        if (5 == variableId) {
            setCourse((com.talbevel.app.bean.CourseListDTO) variable);
        }
        else if (6 == variableId) {
            setCourseListModel((app.viewmodel.EmptyBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourse(@Nullable com.talbevel.app.bean.CourseListDTO Course) {
        this.mCourse = Course;
        synchronized(this) {
            // 0x2 is inside the 0x6 mask tested by executeBindings, so both texts refresh on the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCourseListModel(@Nullable app.viewmodel.EmptyBindingModel CourseListModel) {
        // No dirty bit or rebind here; no text in this binding reads the model.
        this.mCourseListModel = CourseListModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCourseListModel((app.viewmodel.EmptyBindingModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCourseListModel(app.viewmodel.EmptyBindingModel CourseListModel, int fieldId) {
        // Field id 0 is the catch-all property id, so only whole-object changes mark bit 0x1.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a setter called during the pass
            // queue a fresh one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseNoOfTopicCourse = null;
        java.lang.String courseCourseFullName = null;
        // The local copy keeps one course for the whole pass.
        com.talbevel.app.bean.CourseListDTO course = mCourse;
        java.lang.String courseNoOfTopicCourseJavaLangString = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null course leaves both strings null, and concatenation then gives "null
                // \nTopics". A count of "12" gives "12 \nTopics", shown on two lines.
                if (course != null) {
                    // read course.noOfTopic
                    courseNoOfTopicCourse = course.getNoOfTopic();
                    // read course.courseFullName
                    courseCourseFullName = course.getCourseFullName();
                }


                // read (course.noOfTopic) + (" \nTopics")
                courseNoOfTopicCourseJavaLangString = (courseNoOfTopicCourse) + (" \nTopics");
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter skips the write when the text already matches.
            TextViewBindingAdapter.setText(this.courseFullName, courseCourseFullName);
            TextViewBindingAdapter.setText(this.numberTopic, courseNoOfTopicCourseJavaLangString);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseListModel
        flag 1 (0x2L): course
        flag 2 (0x4L): null
    flag mapping end*/
}

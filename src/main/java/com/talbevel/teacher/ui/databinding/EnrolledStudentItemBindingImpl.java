/*
 * Fills an enrolled student row from a SummaryViewModel, writing its title and summary into two
 * text views and choosing a present or absent icon from its available flag.
 * setAttendQRItemViewModel registers the model as observable field 0, stores it, sets bit 0x1 and
 * requests a rebind. Whole-object change notices from the model set the same bit through
 * onFieldChange. executeBindings swaps the dirty mask for zero under the lock, reads the model
 * once and, when bit 0x1 or 0x2 is present, pushes all three values. The private constructor maps
 * fourteen view slots, clears tags on the bound views and invalidates everything for the first
 * pass.
 */
package com.talbevel.teacher.ui.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.util.RecyclerViewItemSwipUtil;
import com.talbevel.teacher.ui.R;

import app.viewmodel.SummaryViewModel;

public class EnrolledStudentItemBindingImpl extends EnrolledStudentItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 13 hold views that have ids but no expressions. Slot 0 is the root and slots
        // 1 to 3 are the name, email and status views written by executeBindings.
        sViewsWithIds.put(R.id.present_layout, 4);
        sViewsWithIds.put(R.id.present_image_layout, 5);
        sViewsWithIds.put(R.id.present_image, 6);
        sViewsWithIds.put(R.id.absent_image_layout, 7);
        sViewsWithIds.put(R.id.absent_image, 8);
        sViewsWithIds.put(R.id.regular_layout, 9);
        sViewsWithIds.put(R.id.student_profile_imageview, 10);
        sViewsWithIds.put(R.id.imagelayout, 11);
        sViewsWithIds.put(R.id.attendDropDown, 12);
        sViewsWithIds.put(R.id.reasonAttendChange, 13);
    }

    /**
     * Bit 0x1 marks the view model and 0x2 a full invalidation. The initial -1 keeps
     * hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public EnrolledStudentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the root's fourteen views into an array indexed by the slots above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private boolean onChangeAttendQRItemViewModel(SummaryViewModel AttendQRItemViewModel, int fieldId) {
        // fieldId 0 means the whole model changed. Notices for any other field id return false and
        // do not trigger a rebind.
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
        // Copying and zeroing the mask in one locked step keeps bits set by a concurrent setter
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on a single model even if the setter
        // runs meanwhile.
        SummaryViewModel attendQRItemViewModel = mAttendQRItemViewModel;
        boolean attendQRItemViewModelAvailable = false;
        java.lang.String attendQRItemViewModelSummary = null;
        java.lang.String attendQRItemViewModelTitle = null;
        Drawable attendQRItemViewModelAvailableDrawable = null;

        // 0x3 matches either the model bit or the invalidate-all bit. With a null model the texts
        // are null and available stays false, so the absent_24 icon is shown.
        if ((dirtyFlags & 0x3L) != 0) {
                
                
                    if (attendQRItemViewModel != null) {
                        // read attendQRItemViewModel.summary
                        attendQRItemViewModelSummary = attendQRItemViewModel.getSummary();
                        // read attendQRItemViewModel.available
                        attendQRItemViewModelAvailable = attendQRItemViewModel.isAvailable();
                        // read attendQRItemViewModel.title
                        attendQRItemViewModelTitle = attendQRItemViewModel.getTitle();
                    }
                // Records in the local copy of the mask which branch the available flag took: 0x8
                // for true and 0x4 for false.
                if((dirtyFlags & 0x3L) != 0) {
                    if(attendQRItemViewModelAvailable) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read attendQRItemViewModel.available ? @drawable/present_24 : @drawable/absent_24
                    attendQRItemViewModelAvailableDrawable = AppCompatResources.getDrawable(attendQRItemViewModelAvailable ? studentEnrolledStatusImageView.getContext() : studentEnrolledStatusImageView.getContext(), attendQRItemViewModelAvailable ? R.drawable.present_24 : R.drawable.absent_24);
        }
        // All three views are written together, so partial updates do not happen.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.studentEmailTextView, attendQRItemViewModelSummary);
            // For example, available true loads present_24 from the status view's context, and
            // false loads absent_24.
            ImageViewBindingAdapter.setImageDrawable(this.studentEnrolledStatusImageView, attendQRItemViewModelAvailableDrawable);
            TextViewBindingAdapter.setText(this.studentNameTextView, attendQRItemViewModelTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask is tested under the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone passes the 0x3 test, so all three views are rewritten on the
                // next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only registered slot, matching the count of 1 passed to the
                // parent.
                return onChangeAttendQRItemViewModel((SummaryViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setAttendQRItemViewModel(SummaryViewModel AttendQRItemViewModel) {
        // Registers the new model as local field 0 before storing it, so its change notices reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, AttendQRItemViewModel);
        this.mAttendQRItemViewModel = AttendQRItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 1 to this binding's own listeners, then schedules the pass that
        // updates the views.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts. Any other id returns false, and a value
        // of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setAttendQRItemViewModel((SummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private EnrolledStudentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field. The views are taken from the array in the parent
        // constructor's parameter order, with slot 0, the root, passed as the swipe layout.
        super(bindingComponent, root, 1
            , (CustomAnimatedImageViewLayout) bindings[8]
            , (CustomAnimatedLinearLayout) bindings[7]
            , (Spinner) bindings[12]
            , (LinearLayout) bindings[11]
            , (CustomAnimatedImageViewLayout) bindings[6]
            , (CustomAnimatedLinearLayout) bindings[5]
            , (FrameLayout) bindings[4]
            , (CustomEditText) bindings[13]
            , (RecyclerViewItemSwipUtil) bindings[0]
            , (CustomAnimatedRelativeLayout) bindings[9]
            , (CustomAnimatedTextView) bindings[2]
            , (CustomAnimatedImageViewLayout) bindings[3]
            , (CustomAnimatedTextView) bindings[1]
            , (CustomAnimatedImageViewLayout) bindings[10]
            );
        // Removes the markers mapBindings used to locate the root and the three bound views.
        this.recyclerViewItemSwipUtil.setTag(null);
        this.studentEmailTextView.setTag(null);
        this.studentEnrolledStatusImageView.setTag(null);
        this.studentNameTextView.setTag(null);
        // Links this binding to the root view and then forces a full first pass.
        setRootTag(root);
        invalidateAll();
    }
}

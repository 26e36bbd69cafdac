/*
 * Concrete binding for the compliance item that locates the root card and eight text views and
 * keeps a dirty-flag word for the data-binding runtime. The constructor maps the views, tags the
 * root and calls invalidateAll, which sets flag 0x2 and requests a rebind. executeBindings then
 * clears every flag and writes nothing to the views. setVariable is the generic entry point and
 * forwards one variable ID to setCompMainItem.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

import app.viewmodel.PlainBindingModel;

public class TalbevelComplianceRecyclerviewItemBindingImpl extends TalbevelComplianceRecyclerviewItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the array that mapBindings fills. Slot 0 is left for the root
     * card, so the indexes here run 1 to 8 and the array size is 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.invite_student_name, 1);
        sViewsWithIds.put(R.id.invite_student_email_id, 2);
        sViewsWithIds.put(R.id.invite_student_mobile_number, 3);
        sViewsWithIds.put(R.id.invite__enrollment_date, 4);
        sViewsWithIds.put(R.id.invite_student__date, 5);
        sViewsWithIds.put(R.id.invite_student_enrollment, 6);
        sViewsWithIds.put(R.id.invite_student_enrollment_status, 7);
        sViewsWithIds.put(R.id.enrollment_status, 8);
    }

    public TalbevelComplianceRecyclerviewItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The cast order must follow the superclass constructor; for example, bindings[1], found by
     * R.id.invite_student_name, becomes inviteStudentName. The 1 is the local field count, so
     * there is one observable slot.
     */
    private TalbevelComplianceRecyclerviewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[8]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[4]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[5]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[6]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[7]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[1]
            );
        // Clears the tag used to find the root during mapping. setRootTag then links the root view
        // back to this binding.
        this.cardviewMainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any earlier bits are dropped and only the
                // catch-all flag 0x2 remains until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other ID returns false, so the caller knows this binding has no such variable.
        if (3 == variableId) {
            setCompMainItem((PlainBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompMainItem(PlainBindingModel CompMainItem) {
        this.mCompMainItem = CompMainItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCompMainItem((PlainBindingModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change, sets flag 0x1 and reports the change as handled.
     * Any other field ID returns false.
     */
    private boolean onChangeCompMainItem(PlainBindingModel CompMainItem, int fieldId) {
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
        synchronized(this) {
            // Clearing the flags under the lock pairs with hasPendingBindings, which reports true
            // while any bit is set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CompMainItem
        flag 1 (0x2L): null
    flag mapping end*/
}

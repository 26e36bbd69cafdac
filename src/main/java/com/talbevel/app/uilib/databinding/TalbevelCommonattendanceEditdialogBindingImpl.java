/*
 * Builds the dialog binding from an inflated root: mapBindings collects the views into an array
 * using the ids in sViewsWithIds, the private constructor casts the slots to the field types and
 * passes them up, and bindRoot runs last with the same array.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the generated implementation of TalbevelCommonattendanceEditdialogBinding. The layout binds no expressions: slot 0 is
 * the root and every other view is found by its id.
 */
public class TalbevelCommonattendanceEditdialogBindingImpl extends TalbevelCommonattendanceEditdialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.securityCodeId, 1);
        sViewsWithIds.put(R.id.correctBtn, 2);
        sViewsWithIds.put(R.id.cancelBtn, 3);
    }

    public TalbevelCommonattendanceEditdialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array is made inside the this() call because Java needs the super call to come
        // first; 4 is the three mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TalbevelCommonattendanceEditdialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        bindRoot(root, bindings);
    }
}

/*
 * Finds the dialog's seven views by id into slots 1 to 7 of an 8-entry array, with slot 0 kept for
 * the root LinearLayout. Each slot is cast to its field type and passed in the parent's name
 * order, and bindRoot then runs.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the generated implementation of TalbevelCommonattendaceDialogBinding. The layout binds no expressions: slot 0 is
 * the root and every other view is found by its id.
 */
public class TalbevelCommonattendaceDialogBindingImpl extends TalbevelCommonattendaceDialogBinding {

    /**
     * No included layouts, so null goes to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewHeader, 1);
        sViewsWithIds.put(R.id.courseId, 2);
        sViewsWithIds.put(R.id.groupId, 3);
        sViewsWithIds.put(R.id.dateId, 4);
        sViewsWithIds.put(R.id.codeId, 5);
        sViewsWithIds.put(R.id.doneBtn, 6);
        sViewsWithIds.put(R.id.cancelBtn, 7);
    }

    public TalbevelCommonattendaceDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the root slot plus the seven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TalbevelCommonattendaceDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // cancelBtn, from slot 7, comes first because the parent orders its parameters by name.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        bindRoot(root, bindings);
    }
}

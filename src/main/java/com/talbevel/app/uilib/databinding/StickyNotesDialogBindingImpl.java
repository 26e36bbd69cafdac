/*
 * Builds the dialog binding. mapBindings finds the ten views by id into slots 1 to 10 of an
 * 11-entry array. Each slot is cast to its field type and handed to the parent in its parameter
 * order. bindRoot then runs and treats slot 0 as the root LinearLayout.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the generated implementation of StickyNotesDialogBinding. The layout binds no expressions: slot 0 is
 * the root and every other view is found by its id.
 */
public class StickyNotesDialogBindingImpl extends StickyNotesDialogBinding {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewHeader, 1);
        sViewsWithIds.put(R.id.Subject, 2);
        sViewsWithIds.put(R.id.desciptionText, 3);
        sViewsWithIds.put(R.id.linearWeb, 4);
        sViewsWithIds.put(R.id.desciptionWeb, 5);
        sViewsWithIds.put(R.id.dateTimeLinear, 6);
        sViewsWithIds.put(R.id.dateId, 7);
        sViewsWithIds.put(R.id.timeId, 8);
        sViewsWithIds.put(R.id.doneBtn, 9);
        sViewsWithIds.put(R.id.cancelBtn, 10);
    }

    public StickyNotesDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the root slot plus the ten id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StickyNotesDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // cancelBtn comes first, from slot 10, because the parent orders its parameters by name
        // while slots follow the table above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.webkit.WebView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        bindRoot(root, bindings);
    }
}

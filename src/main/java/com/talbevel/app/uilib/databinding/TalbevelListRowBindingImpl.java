/*
 * Builds the row binding from an inflated root: mapBindings fills an eleven-slot array using the
 * ids in sViewsWithIds, and the private constructor casts each slot to its field's type and passes
 * the views up in field order. bindRoot runs last with the same array.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the generated implementation of TalbevelListRowBinding. The layout binds no expressions: slot 0 is
 * the root and every other view is found by its id.
 */
public class TalbevelListRowBindingImpl extends TalbevelListRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filelinear, 1);
        sViewsWithIds.put(R.id.fileImage, 2);
        sViewsWithIds.put(R.id.filename, 3);
        sViewsWithIds.put(R.id.fileSize, 4);
        sViewsWithIds.put(R.id.downloadingfilestatus, 5);
        sViewsWithIds.put(R.id.downloadProgress, 6);
        sViewsWithIds.put(R.id.profileSwitcher, 7);
        sViewsWithIds.put(R.id.activtynxtarrow, 8);
        sViewsWithIds.put(R.id.locklayout, 9);
        sViewsWithIds.put(R.id.locktext, 10);
    }

    public TalbevelListRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the ten mapped ids plus the root slot; the array is made inside the this() call
        // because Java needs the super call to come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TalbevelListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched by number, not by position: for example R.id.locktext maps to 10, so
        // bindings[10] is cast to WebView and becomes locktext, the ninth argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.webkit.WebView) bindings[10]
            , (android.widget.ViewSwitcher) bindings[7]
            );
        bindRoot(root, bindings);
    }
}

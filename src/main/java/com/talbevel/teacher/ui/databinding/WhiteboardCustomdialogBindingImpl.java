/*
 * Maps the whiteboard_customdialog view tree onto the WhiteboardCustomdialogBinding fields and
 * binds no data. The public constructor fills a 13-slot array through mapBindings and
 * sViewsWithIds. The private constructor casts the slots into the superclass fields and keeps the
 * root LinearLayout from slot 0 in a private field. It then tags the root and marks everything
 * dirty, and later passes only clear the dirty flag.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class WhiteboardCustomdialogBindingImpl extends WhiteboardCustomdialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Example: selectorSize3 goes in slot 5 and btnSize3 in slot 6. Slot 0 is kept for the
        // root, which gives 13 slots for 12 ids plus the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selectorSize1, 1);
        sViewsWithIds.put(R.id.btnSize1, 2);
        sViewsWithIds.put(R.id.selectorSize2, 3);
        sViewsWithIds.put(R.id.btnSize2, 4);
        sViewsWithIds.put(R.id.selectorSize3, 5);
        sViewsWithIds.put(R.id.btnSize3, 6);
        sViewsWithIds.put(R.id.selectorSize4, 7);
        sViewsWithIds.put(R.id.btnSize4, 8);
        sViewsWithIds.put(R.id.selectorSize5, 9);
        sViewsWithIds.put(R.id.btnSize5, 10);
        sViewsWithIds.put(R.id.selectorSize6, 11);
        sViewsWithIds.put(R.id.btnSize6, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WhiteboardCustomdialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private WhiteboardCustomdialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. The six buttons read slots 2, 4, 6, 8, 10 and 12, and the six
        // selectors read slots 1, 3, 5, 7, 9 and 11. The casts are ordered to match the superclass
        // parameters, not the slots.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            );
        // The root has no id in sViewsWithIds; it is found by its binding tag and kept here only
        // so its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a lookup of the binding for that view returns
        // this instance.
        setRootTag(root);
        // Schedules the first pass, which has nothing to write; hasPendingBindings reports true
        // until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds the views of a list item whose root and four sections are CustomAnimatedLinearLayout
 * views, all found in one walk of the view tree. The constructor maps the tree into a five-slot
 * array and passes the views to the parent constructor in the parent's parameter order. It then
 * tags the root and schedules a first bind. No variables or observed fields exist, so a bind pass
 * only clears the dirty flag.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class CompMainListItemBindingImpl extends CompMainListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id gets its own array slot, from 1 to 4; slot 0 holds the root view.
        sViewsWithIds.put(R.id.topLayout, 1);
        sViewsWithIds.put(R.id.assignLayout, 2);
        sViewsWithIds.put(R.id.quizLayout, 3);
        sViewsWithIds.put(R.id.forumLayout, 4);
    }

    public CompMainListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root plus the four id-mapped sections.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CompMainListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. The slots are reordered to match the parent's parameters:
        // slot 2 comes first and the root, slot 0, comes second.
        super(bindingComponent, root, 0
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[0]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[1]
            );
        this.complianceMainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x1 exists, so invalidation sets that bit alone instead of all bits.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything, since this binding declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

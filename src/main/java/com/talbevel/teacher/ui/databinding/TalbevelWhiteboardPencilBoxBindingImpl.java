/*
 * Concrete binding for the whiteboard pencil box layout. A static id table assigns slots,
 * mapBindings fills a 14-slot array, and the slots are cast and passed to the superclass's view
 * fields. With no variables and no observed fields, binding comes down to managing mDirtyFlags:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class TalbevelWhiteboardPencilBoxBindingImpl extends TalbevelWhiteboardPencilBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // closeBtn takes slot 1, then each size n pairs its selector at slot 2n with its button at
        // 2n+1; for size 3, selectorSize3 is 6 and btnSize3 is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeBtn, 1);
        sViewsWithIds.put(R.id.selectorSize1, 2);
        sViewsWithIds.put(R.id.btnSize1, 3);
        sViewsWithIds.put(R.id.selectorSize2, 4);
        sViewsWithIds.put(R.id.btnSize2, 5);
        sViewsWithIds.put(R.id.selectorSize3, 6);
        sViewsWithIds.put(R.id.btnSize3, 7);
        sViewsWithIds.put(R.id.selectorSize4, 8);
        sViewsWithIds.put(R.id.btnSize4, 9);
        sViewsWithIds.put(R.id.selectorSize5, 10);
        sViewsWithIds.put(R.id.btnSize5, 11);
        sViewsWithIds.put(R.id.selectorSize6, 12);
        sViewsWithIds.put(R.id.btnSize6, 13);
    }

    public TalbevelWhiteboardPencilBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indexes 0 through 13; slot 0 has no id entry and holds the RelativeLayout
        // passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private TalbevelWhiteboardPencilBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields, which matches onFieldChange
        // declining every change; each cast must match the layout's view at that slot.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            );
        // This tag is cleared once the view is held in a field; setRootTag then tags the root so
        // that later bind calls on it can find this binding.
        this.colorBalloon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending in hasPendingBindings, and 0x1 is the only
                // bit set here.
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
        // Accepts every id and reports it as set, yet stores nothing; this class has no variable
        // field.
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
            // Clears the pending state without writing to any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

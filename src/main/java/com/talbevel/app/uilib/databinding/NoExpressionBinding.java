package com.talbevel.app.uilib.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Stands in for what the generated implementations share for a layout that binds no expressions and declares no
 * variables: the root of slot 0 is untagged, and a rebind only clears the pending state.
 */
public abstract class NoExpressionBinding extends ViewDataBinding {

    protected NoExpressionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /** Untags the layout's root (slot 0, a LinearLayout) and the given root, then marks everything for a rebind. */
    protected void bindRoot(View root, Object[] bindings) {
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only clears the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

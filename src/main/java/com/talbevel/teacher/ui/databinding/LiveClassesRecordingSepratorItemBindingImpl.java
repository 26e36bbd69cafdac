/*
 * Implements the separator binding without writing anything to its views. The header and loading
 * setters only store their values, and executeBindings just zeroes the dirty mask. No observable
 * fields are registered, so onFieldChange always returns false. invalidateAll still sets a bit,
 * which keeps hasPendingBindings true until the next pass runs.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

import app.viewmodel.MyRecordingViewModel;

public class LiveClassesRecordingSepratorItemBindingImpl extends LiveClassesRecordingSepratorItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The date view has an id but no expression, so it takes slot 1 after the root in slot 0.
        sViewsWithIds.put(R.id.recordingTextDate, 1);
    }

    /**
     * The initial -1 leaves a pass pending until executeBindings first clears the mask.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;

    public LiveClassesRecordingSepratorItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Walks the root and fills a two-slot array: the root layout and the date text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clears the mask only; no view is read or written during the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as owed, so hasPendingBindings returns true until
                // executeBindings runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setHeader(MyRecordingViewModel Header) {
        // Stores the header without setting a dirty bit or requesting a rebind.
        this.mHeader = Header;
    }

    @Override
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 10 is the header and id 11 is the loading flag. Other ids return false, and
        // a null value for id 11 throws NullPointerException when the Boolean is unboxed.
        if (10 == variableId) {
            setHeader((MyRecordingViewModel) variable);
        }
        else if (11 == variableId) {
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private LiveClassesRecordingSepratorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; slot 1 becomes the date view.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Links the binding to the root and schedules a first pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notice can ask for a rebind.
        return false;
    }
}

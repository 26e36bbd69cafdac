/*
 * Concrete binding for comp_main_list with a ScrollView as root. Slots 1 to 5 hold the views
 * mapped by id. Its two variables are plain holders: the setters store values without marking
 * anything dirty, and executeBindings only clears the mask. Nothing in the views is driven from
 * isLoading or the ListHolder here. The mask exists only so that hasPendingBindings reports true
 * after construction or invalidateAll, until the next binding pass.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

import app.viewmodel.ListHolder;

public class CompMainListBindingImpl extends CompMainListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every child view comes from this id map, since none has a bound expression; slot 0 is
        // the root ScrollView.
        sViewsWithIds.put(R.id.graphLayout, 1);
        sViewsWithIds.put(R.id.graphList, 2);
        sViewsWithIds.put(R.id.lableHeading, 3);
        sViewsWithIds.put(R.id.tableData, 4);
        sViewsWithIds.put(R.id.tableLabel, 5);
    }

    // views
    private final ScrollView mboundView0;

    private long mDirtyFlags = -1L;

    public CompMainListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CompMainListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, so no observable is registered and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This schedules one pass, whose only effect is to clear the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 11 goes to the loading flag and id 19 to the list holder; any other id returns false.
        // A null passed for id 11 fails on the unboxing cast.
        if (11 == variableId) {
            setIsLoading((boolean) variable);
        }
        else if (19 == variableId) {
            setTabListviewmodel((ListHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsLoading(boolean IsLoading) {
        // Only stored, so callers that want visible changes must update the views themselves.
        this.mIsLoading = IsLoading;
    }
    @Override
    public void setTabListviewmodel(ListHolder TabListviewmodel) {
        this.mTabListviewmodel = TabListviewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the mask is the only work, which makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}

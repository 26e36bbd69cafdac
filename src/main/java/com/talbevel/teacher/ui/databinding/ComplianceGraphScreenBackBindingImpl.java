/*
 * Binds the compliance graph back screen. One walk of the view tree fills a ten-slot array: nine
 * id-mapped views go to the parent constructor, and the root relative layout is kept in a private
 * field. The single variable, a ResourceHolderModel, can be set through setVariable with id 13 or
 * directly; either way it is only stored. Dirty flags track pending work under the instance lock.
 * executeBindings writes nothing to the views and only resets the flags.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class ComplianceGraphScreenBackBindingImpl extends ComplianceGraphScreenBackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 9 in this order; slot 0 is the root.
        sViewsWithIds.put(R.id.topLayout, 1);
        sViewsWithIds.put(R.id.navigation, 2);
        sViewsWithIds.put(R.id.layoutAssign, 3);
        sViewsWithIds.put(R.id.piechart, 4);
        sViewsWithIds.put(R.id.layoutQuiz, 5);
        sViewsWithIds.put(R.id.piechart1, 6);
        sViewsWithIds.put(R.id.layoutForum, 7);
        sViewsWithIds.put(R.id.piechart2, 8);
        sViewsWithIds.put(R.id.fragments_container, 9);
    }
    // views
    @NonNull
    private final com.talbevel.app.animation.CustomAnimatedRelativeLayout mboundView0;

    public ComplianceGraphScreenBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ComplianceGraphScreenBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[7]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[5]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
            , (com.github.mikephil.charting.charts.PieChart) bindings[4]
            , (com.github.mikephil.charting.charts.PieChart) bindings[6]
            , (com.github.mikephil.charting.charts.PieChart) bindings[8]
            , (android.view.View) bindings[1]
            );
        // The parent declares no root field, so slot 0 is held here and its tag is cleared.
        this.mboundView0 = (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the MainViewModel bit; invalidation sets it alone rather than restoring
                // the all-ones initial value.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any id other than 13 returns false and changes nothing.
        if (13 == variableId) {
            // A non-null value of another type under id 13 throws ClassCastException; null is
            // stored as is.
            setMainViewModel((app.viewmodel.ResourceHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable app.viewmodel.ResourceHolderModel MainViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.mMainViewModel = MainViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock so hasPendingBindings reads false until the next
            // invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): MainViewModel
    flag mapping end*/
}

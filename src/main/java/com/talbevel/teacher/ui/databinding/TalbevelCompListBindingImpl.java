/*
 * Binds a CounterState to the talbevel_comp_list views: statusLabel becomes the text of
 * liststatus, secondaryCount its visibility, and primaryCount the visibility of complianceList.
 * Each of the three observables has its own dirty bit, and the model and invalidate-all bits cover
 * all of them. Setters and listeners only set bits under the instance lock and request a rebind.
 * executeBindings takes and clears the bits, re-registers the observables it re-reads, and touches
 * only the views those bits affect.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CounterState;

/**
 * All three views carry binding expressions, so every view here is reached by tag rather than by
 * id.
 */
public class TalbevelCompListBindingImpl extends TalbevelCompListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id, so there is no id-to-slot table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.talbevel.app.animation.CustomAnimatedRelativeLayout rootLayout;

    public TalbevelCompListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots: 0 is the root layout, 1 is liststatus and 2 is complianceList.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TalbevelCompListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching updateRegistration 0, 1 and 2 in
        // executeBindings.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[1]
            );
        // Clears the lookup tags on each bound view once it is held in a field.
        this.complianceList.setTag(null);
        this.liststatus.setTag(null);
        // The root is held privately; no expression in executeBindings writes to it.
        this.rootLayout = (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is in all three masks (0x19, 0x1a and 0x1c), so it recomputes every
                // expression.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any unconsumed bit counts as pending work.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is handled; setComplianceViewModel passes the same id to
        // notifyPropertyChanged.
        if (4 == variableId) {
            setComplianceViewModel((CounterState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComplianceViewModel(@Nullable CounterState ComplianceViewModel) {
        this.mComplianceViewModel = ComplianceViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three masks, so a new model re-reads all three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 is secondaryCount, 1 is statusLabel and 2 is primaryCount, as registered in
        // executeBindings. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeComplianceViewModelPeopleLabel((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeComplianceViewModelMessageLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeComplianceViewModelCourseRecycler((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComplianceViewModelPeopleLabel(androidx.databinding.ObservableInt ComplianceViewModelPeopleLabel, int fieldId) {
        // A change reported with field id 0 sets bit 0x1, and returning true triggers a rebind.
        // Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeComplianceViewModelMessageLabel(androidx.databinding.ObservableField<java.lang.String> ComplianceViewModelMessageLabel, int fieldId) {
        // Bit 0x2 lies only in mask 0x1a, so just liststatus text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeComplianceViewModelCourseRecycler(androidx.databinding.ObservableInt ComplianceViewModelCourseRecycler, int fieldId) {
        // Bit 0x4 lies only in mask 0x1c, so just complianceList visibility changes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps a change made during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt complianceViewModelPeopleLabel = null;
        int complianceViewModelSecondaryCount = 0;
        androidx.databinding.ObservableField<java.lang.String> complianceViewModelMessageLabel = null;
        androidx.databinding.ObservableInt complianceViewModelCourseRecycler = null;
        java.lang.String complianceViewModelMessageLabelGet = null;
        int complianceViewModelCourseRecyclerGet = 0;
        CounterState complianceViewModel = mComplianceViewModel;

        // Example: a primaryCount change sets 0x4. 0x4 & 0x1c is nonzero, while 0x4 & 0x19 and 0x4
        // & 0x1a are zero, so only primaryCount is re-read.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (complianceViewModel != null) {
                    complianceViewModelPeopleLabel = complianceViewModel.secondaryCount;
                }
                // Registering null when the model is absent drops the listener on the previous
                // model's secondaryCount.
                updateRegistration(0, complianceViewModelPeopleLabel);
                if (complianceViewModelPeopleLabel != null) {
                    complianceViewModelSecondaryCount = complianceViewModelPeopleLabel.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (complianceViewModel != null) {
                    complianceViewModelMessageLabel = complianceViewModel.statusLabel;
                }
                updateRegistration(1, complianceViewModelMessageLabel);
                if (complianceViewModelMessageLabel != null) {
                    complianceViewModelMessageLabelGet = complianceViewModelMessageLabel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (complianceViewModel != null) {
                    complianceViewModelCourseRecycler = complianceViewModel.primaryCount;
                }
                updateRegistration(2, complianceViewModelCourseRecycler);
                if (complianceViewModelCourseRecycler != null) {
                    complianceViewModelCourseRecyclerGet = complianceViewModelCourseRecycler.get();
                }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The int is used directly as a visibility value, so primaryCount must hold
            // View.VISIBLE, INVISIBLE or GONE. With no model it stays 0, which is View.VISIBLE.
            this.complianceList.setVisibility(complianceViewModelCourseRecyclerGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A missing model or statusLabel leaves the text null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.liststatus, complianceViewModelMessageLabelGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // secondaryCount likewise becomes liststatus visibility; a null model yields 0 and so
            // keeps it visible.
            this.liststatus.setVisibility(complianceViewModelSecondaryCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): complianceViewModel.secondaryCount
        flag 1 (0x2L): complianceViewModel.statusLabel
        flag 2 (0x4L): complianceViewModel.primaryCount
        flag 3 (0x8L): complianceViewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}

/*
 * Shows a university name from a UniversityViewModel in a list row. setUniversityViewModel stores
 * the model, registers it in observable slot 0 and raises flag 0x1. A change the model reports
 * through that slot raises the same flag via onFieldChange. executeBindings then reads
 * getUniversityName and writes it to the text view whenever either flag is set. Flag reads and
 * writes happen under the instance lock, but the view update itself runs outside it.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.UniversityViewModel;

public class UniversityListItemBindingImpl extends UniversityListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view here is found by id. The root and the text view are located by their binding
        // tags and fill slots 0 and 1 of the two-entry array.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout mboundView0;
    @NonNull
    private final com.talbevel.app.animation.CustomAnimatedTextView mboundView1;

    public UniversityListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private UniversityListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observable slot that setUniversityViewModel
        // uses for the model.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout) bindings[0];
        // Clears the tag used to locate the view, leaving it untagged after mapping; the same is
        // done for the text view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talbevel.app.animation.CustomAnimatedTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind. Combined with the 0x3 mask in executeBindings, it
                // rewrites the text even when no model was ever set.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the id this binding accepts for its one variable. Any other id returns false, so
        // the caller can tell that the variable does not belong to this layout.
        if (20 == variableId) {
            setUniversityViewModel((UniversityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUniversityViewModel(@Nullable UniversityViewModel UniversityViewModel) {
        // Moves the registration to the new model, so changes from a previously set model no
        // longer reach onFieldChange.
        updateRegistration(0, UniversityViewModel);
        this.mUniversityViewModel = UniversityViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces variable 20 to this binding's own property listeners before scheduling the
        // rebind.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUniversityViewModel((UniversityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUniversityViewModel(UniversityViewModel UniversityViewModel, int fieldId) {
        // Only fieldId 0 marks the row dirty. A notification for any other property id returns
        // false and leaves the text unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a change that arrives during
            // the pass sets the flags again and is handled by the next rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringUniversityViewModelUniversityGet = null;
        UniversityViewModel universityViewModel = mUniversityViewModel;

        // Example: right after construction the flags hold 0x2, and 0x2 & 0x3 is non-zero, so this
        // block runs. With no model set, the name simply stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (universityViewModel != null) {
                    javaLangStringUniversityViewModelUniversityGet = universityViewModel.getUniversityName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model therefore sends null text to the adapter rather than skipping the
            // write.
            TextViewBindingAdapter.setText(this.mboundView1, javaLangStringUniversityViewModelUniversityGet);
        }
    }
    // dirty flag: 0x1 view model changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete recording-list binding that turns changes in MyRecordingViewModel and the loading flag
 * into view updates. Setters and the observed recording list set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, reads only the inputs whose bits are
 * set, and applies the recycler data, the list visibility and the empty-text visibility. After
 * construction, the methods here read and write mDirtyFlags only inside synchronized(this),
 * because setters and rebinds can run at different times.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class TalbevelRecordingListBindingImpl extends TalbevelRecordingListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the draggable panel is found by id, at slot 3; slots 0 to 2 are the root, the list
        // and the empty text, whose tags the constructor clears.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.draggable_panel, 3);
    }
    // views
    @NonNull
    private final com.talbevel.app.animation.CustomAnimatedRelativeLayout mboundView0;

    public TalbevelRecordingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the length of the bindings array, slots 0 through 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TalbevelRecordingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the recording list, observed as field 0.
        super(bindingComponent, root, 1
            , (com.talbevel.app.dragableview.DraggablePanel) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.listrecording.setTag(null);
        this.mboundView0 = (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noRecordingText.setTag(null);
        setRootTag(root);
        // Marks every input dirty so the first rebind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, contained in all three masks used by executeBindings (0xb, 0xc,
                // 0xa), so each view update runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setMyRecordingViewModel((app.viewmodel.MyRecordingViewModel) variable);
        }
        else if (11 == variableId) {
            // The variable must be a non-null Boolean; unboxing null throws NullPointerException.
            setIsLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyRecordingViewModel(@Nullable app.viewmodel.MyRecordingViewModel MyRecordingViewModel) {
        this.mMyRecordingViewModel = MyRecordingViewModel;
        synchronized(this) {
            // 0x2 lies in masks 0xb and 0xa, so the recycler data and empty-text visibility are
            // recomputed, but not the list visibility under 0xc.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // 0x4 lies only in mask 0xc, so only the list visibility is recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one registered in executeBindings through updateRegistration(0,
        // recording); other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMyRecordingViewModelRecording((androidx.databinding.ObservableArrayList<app.model.ContentItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyRecordingViewModelRecording(androidx.databinding.ObservableArrayList<app.model.ContentItem> MyRecordingViewModelRecording, int fieldId) {
        // Only fieldId 0 counts; it sets flag 0x1, found only in mask 0xb, so the recycler setup
        // and re-registration rerun. Returning true makes the base class schedule a rebind.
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
            // Snapshot and clear happen under one lock, so a change arriving during the update
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableArrayList<app.model.ContentItem> myRecordingViewModelRecording = null;
        boolean myRecordingViewModelTimetableEvents = false;
        app.viewmodel.MyRecordingViewModel myRecordingViewModel = mMyRecordingViewModel;
        int myRecordingViewModelTimetableEventsViewVISIBLEViewGONE = 0;
        boolean isLoading = mIsLoading;
        boolean isLoadingBoolFalse = false;

        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {

                // With a null view model, timetableEvents stays false, so the empty text is set to
                // GONE.
                if (myRecordingViewModel != null) {
                    // read myRecordingViewModel.timetableEvents
                    myRecordingViewModelTimetableEvents = myRecordingViewModel.timetableEvents;
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(myRecordingViewModelTimetableEvents) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read myRecordingViewModel.timetableEvents ? View.VISIBLE : View.GONE
                myRecordingViewModelTimetableEventsViewVISIBLEViewGONE = ((myRecordingViewModelTimetableEvents) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                if (myRecordingViewModel != null) {
                    // read myRecordingViewModel.recording
                    myRecordingViewModelRecording = myRecordingViewModel.recording;
                }
            // Moves the observer to the current list on each pass; registering null drops it, so a
            // replaced list stops triggering rebinds.
            updateRegistration(0, myRecordingViewModelRecording);
        }
        // Example: after setIsLoading(true) only 0x4 is set, so this yields false and the list's
        // visibility is set from false.
        if ((dirtyFlags & 0xcL) != 0) {

                // read !isLoading
                isLoadingBoolFalse = !isLoading;
        }
        if ((dirtyFlags & 0xbL) != 0) {

            app.binding.ViewBindings.setupRecyclerView(this.listrecording, myRecordingViewModelRecording);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            app.binding.ViewBindings.setVisibility(this.listrecording, isLoadingBoolFalse);
        }
        // timetableEvents true makes noRecordingText VISIBLE; false makes it GONE, so it takes no
        // layout space.
        if ((dirtyFlags & 0xaL) != 0) {

            this.noRecordingText.setVisibility(myRecordingViewModelTimetableEventsViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myRecordingViewModel.recording
        flag 1 (0x2L): myRecordingViewModel
        flag 2 (0x4L): isLoading
        flag 3 (0x8L): null
        flag 4 (0x10L): myRecordingViewModel.timetableEvents ? View.VISIBLE : View.GONE
        flag 5 (0x20L): myRecordingViewModel.timetableEvents ? View.VISIBLE : View.GONE
    flag mapping end*/
}

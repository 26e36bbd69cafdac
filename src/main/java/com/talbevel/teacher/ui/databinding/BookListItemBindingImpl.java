/*
 * Concrete binding for book_list_item. It maps the layout's six views into an array, passes five
 * to the base fields and keeps the CardView root itself, then copies the BookDataModel's date,
 * duration, end time and start time into the text views. A long bitmask tracks stale state: the
 * setter sets bit 0x1 and invalidateAll sets bit 0x2. Each change requests a rebind, and
 * executeBindings later takes and clears the mask under the object lock before it touches any
 * view.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.bean.BookDataModel;
import com.talbevel.teacher.ui.R;

public class BookListItemBindingImpl extends BookListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The top layout has an id but no bound expression, so it is mapped to slot 5 explicitly;
        // slots 0 to 4 come from the bound views.
        sViewsWithIds.put(R.id.toplayout, 5);
    }

    // views
    private final CardView mboundView0;

    /**
     * Starting at all bits set means a binding is pending until executeBindings first clears the
     * mask.
     */
    private long mDirtyFlags = -1L;

    public BookListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six is the size of the slot array, covering indexes 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BookListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
        );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.dateId.setTag(null);
        this.durationId.setTag(null);
        this.endTimeId.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.startTimeId.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the text views are filled, or cleared when no model is set,
        // even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns the mask rather than OR-ing into it, so pending bits become 0x2 alone;
            // that still falls inside the 0x3 test, so all four views are refreshed.
            mDirtyFlags = 0x2L;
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
        // Only variable id 8 is accepted, and it goes to setDataModel; any other id returns false
        // and changes nothing.
        if (8 == variableId) {
            setDataModel((BookDataModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDataModel(BookDataModel DataModel) {
        this.mDataModel = DataModel;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to snapshot and clear
            // the mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable is registered and there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is cleared at once, so a model set during this pass sets a bit again and
        // causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.talbevel.app.bean.BookDataModel dataModel = mDataModel;
        java.lang.String dataModelDate = null;
        java.lang.String dataModelDuration = null;
        java.lang.String dataModelEndTime = null;
        java.lang.String dataModelStartTime = null;

        // Either bit triggers a full reread. For example, setDataModel on a clean binding leaves
        // dirtyFlags at 0x1, and 0x1 & 0x3 = 1, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, all four strings stay null, and setText then empties the text
                // views.
                if (dataModel != null) {
                    // read dataModel.date
                    dataModelDate = dataModel.getDate();
                    // read dataModel.duration
                    dataModelDuration = dataModel.getDuration();
                    // read dataModel.endTime
                    dataModelEndTime = dataModel.getEndTime();
                    // read dataModel.startTime
                    dataModelStartTime = dataModel.getStartTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.dateId, dataModelDate);
            TextViewBindingAdapter.setText(this.durationId, dataModelDuration);
            TextViewBindingAdapter.setText(this.endTimeId, dataModelEndTime);
            TextViewBindingAdapter.setText(this.startTimeId, dataModelStartTime);
        }
    }
}

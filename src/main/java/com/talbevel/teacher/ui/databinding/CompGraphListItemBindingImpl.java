/*
 * Concrete binding for comp_graph_list_item that shows the item's graphTitle in a CustomTextView.
 * It observes two things: slot 0 watches the ItemViewModel and slot 1 watches its graphTitle
 * ObservableField. Changes become bits in a mask: 0x1 for the item, 0x2 for the title field, and
 * 0x4 for invalidateAll. executeBindings clears the mask under the lock, re-registers slot 1 on
 * the current title field, and writes the title text. For example, setting a new title calls
 * onFieldChange(1, field, 0), which sets 0x2 and returns true; the next pass then reads get() and
 * updates the text.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.views.CustomTextView;
import com.talbevel.teacher.ui.R;

import app.viewmodel.ItemViewModel;

public class CompGraphListItemBindingImpl extends CompGraphListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These four views have ids but no bound expressions, so they get fixed slots 2 to 5; slot
        // 0 is the root and slot 1 is the title view.
        sViewsWithIds.put(R.id.pieCommom, 2);
        sViewsWithIds.put(R.id.radioGroup, 3);
        sViewsWithIds.put(R.id.radioButton2, 4);
        sViewsWithIds.put(R.id.radioButton1, 5);
    }

    // views
    private final CustomTextView mboundView1;

    /**
     * All bits set at start means a binding is pending until the first executeBindings run.
     */
    private long mDirtyFlags = -1L;

    public CompGraphListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CompGraphListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are reserved: one for the item and one for its title field.
        super(bindingComponent, root, 2
                , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[0]
                , (com.github.mikephil.charting.charts.PieChart) bindings[2]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioGroup) bindings[3]
        );
        this.complianceGraphLayout.setTag(null);
        this.mboundView1 = (com.talbevel.app.views.CustomTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any pending bits with 0x4, which still passes the 0x7 test in
            // executeBindings.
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
        // Only variable id 9 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (9 == variableId) {
            setGraphItem((ItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGraphItem(ItemViewModel GraphItem) {
        // Registration comes before the field assignment; a null item only drops the old
        // registration.
        updateRegistration(0, GraphItem);
        this.mGraphItem = GraphItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which observed object changed: slot 0 is the item and slot 1 its
        // current title field.
        switch (localFieldId) {
            case 0: {
                return onChangeGraphItem((ItemViewModel) object, fieldId);
            }
            case 1: {
                return onChangeGraphItemGraphTitle((ObservableField<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeGraphItem(ItemViewModel GraphItem, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other property id returns false and does not
        // trigger a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGraphItemGraphTitle(ObservableField<java.lang.String> GraphItemGraphTitle, int fieldId) {
        // The same fieldId rule applies to the title field; returning true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ItemViewModel graphItem = mGraphItem;
        java.lang.String graphItemGraphTitleGet = null;
        ObservableField<java.lang.String> graphItemGraphTitle = null;

        // Any of the three bits rereads the title, so replacing the item, changing its title, or
        // invalidating all end in the same path.
        if ((dirtyFlags & 0x7L) != 0) {

                if (graphItem != null) {
                    // read graphItem.graphTitle
                    graphItemGraphTitle = graphItem.graphTitle;
                }
                // This runs even when the item is null, which detaches slot 1 from the previous
                // item's title field so that stale field stops triggering rebinds.
                updateRegistration(1, graphItemGraphTitle);

                // With no item or no title field, the text stays null and setText empties the
                // view.
                if (graphItemGraphTitle != null) {
                    // read graphItem.graphTitle.get()
                    graphItemGraphTitleGet = graphItemGraphTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, graphItemGraphTitleGet);
        }
    }
}

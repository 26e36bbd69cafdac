/*
 * Connects the views of a topic row layout to the typed fields of TopicRowMergedBinding, and there
 * are no data variables to push into them. The public constructor runs mapBindings over the
 * inflated tree. sViewsWithIds gives each view that has an id a slot in a 16-entry array, and the
 * private constructor then casts those slots into the superclass fields. After that, the
 * dirty-flag methods only record that a rebind is pending. executeBindings clears that flag,
 * because nothing is written into the views.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class TopicRowMergedBindingImpl extends TopicRowMergedBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put ties a view id to its slot in the bindings array. Slot 0 is left for the row's
        // root, which is why the numbers start at 1 and the array passed to mapBindings has 16
        // entries (slots 0 to 15).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profileSwitcher, 1);
        sViewsWithIds.put(R.id.topicHeader, 2);
        sViewsWithIds.put(R.id.topicname, 3);
        sViewsWithIds.put(R.id.Pie, 4);
        sViewsWithIds.put(R.id.progressCount, 5);
        sViewsWithIds.put(R.id.topiclastread, 6);
        sViewsWithIds.put(R.id.lastreadtimevalue, 7);
        sViewsWithIds.put(R.id.topiclastreadlinear, 8);
        sViewsWithIds.put(R.id.topicscheduletime, 9);
        sViewsWithIds.put(R.id.scheduletimevalue, 10);
        sViewsWithIds.put(R.id.arrow_next, 11);
        sViewsWithIds.put(R.id.radiobutton, 12);
        sViewsWithIds.put(R.id.locklayout, 13);
        sViewsWithIds.put(R.id.locktext, 14);
        sViewsWithIds.put(R.id.lockbtn, 15);
    }

    public TopicRowMergedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TopicRowMergedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered. The casts follow the
        // superclass parameter order, not slot order. For example, the first argument reads slot 4
        // because R.id.Pie was put at 4 above. If a slot number or a view type in the layout
        // changes without the matching cast, a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (com.talbevel.app.animation.PieChart) bindings[4]
            , (com.talbevel.app.animation.CustomAnimatedImageButton) bindings[11]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[7]
            , (com.talbevel.app.animation.CustomAnimatedImageViewLayout) bindings[15]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[13]
            , (com.talbevel.app.customui.CommonWebView) bindings[14]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[0]
            , (android.widget.ViewSwitcher) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[5]
            , (android.widget.RadioButton) bindings[12]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[10]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[6]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[8]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[9]
            );
        // mainrow is slot 0, the root located by its binding tag rather than by id; clearing the
        // tag leaves it untagged after mapping.
        this.mainrow.setTag(null);
        // Stores this binding on the root view, so a later lookup of the root's binding returns
        // this instance.
        setRootTag(root);
        // Sets the dirty flag and schedules the first pass, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class has. Plain assignment is enough because a full
                // invalidation covers every other pending state.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so clearing the flag is the whole pass and makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Maps the topic_row_merged_kids view tree onto the TopicRowMergedKidsBinding fields and binds no
 * data. The public constructor collects the views into a 16-slot array through mapBindings and
 * sViewsWithIds, and the private constructor casts each slot into its superclass field. It then
 * tags the root with this binding and marks everything dirty. Every later pass only clears the
 * dirty flag, since the layout declares no variables.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class TopicRowMergedKidsBindingImpl extends TopicRowMergedKidsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot from 1 to 15. Slot 0 holds the root, which has no entry here
        // and is found by its binding tag.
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

    public TopicRowMergedKidsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TopicRowMergedKidsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. The argument order matches the superclass constructor rather
        // than slot order. For example, arrowNext is the second argument but reads slot 11, where
        // R.id.arrow_next was put. A mismatched view type in the layout surfaces as a
        // ClassCastException here.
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
        // Clears the binding tag that marked the root for mapping, leaving mainrow untagged.
        this.mainrow.setTag(null);
        // Records this binding on the root view, so looking up the binding for that view returns
        // this instance.
        setRootTag(root);
        // Schedules the first, empty pass; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag here. Assigning it rather than OR-ing it is enough
                // because there is nothing else to track.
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
        // Nothing is bound, so resetting the flag under the lock is the complete pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

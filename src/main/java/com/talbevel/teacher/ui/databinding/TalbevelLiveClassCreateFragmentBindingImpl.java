/*
 * Finds the root ScrollView and thirteen id-tagged widgets of the live class creation layout and
 * hands them to the parent's fields. With no variables and no observed fields, its rebind cycle
 * only clears the single dirty bit. As a result the binding never writes to the views, and whoever
 * holds it drives them entirely.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public class TalbevelLiveClassCreateFragmentBindingImpl extends TalbevelLiveClassCreateFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Slot 0 is the root, found by its tag; slots 1 to 13 follow the ids below.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameTxt, 1);
    sViewsWithIds.put(R.id.descriptionTxt, 2);
    sViewsWithIds.put(R.id.courselinear, 3);
    sViewsWithIds.put(R.id.courseSpinner, 4);
    sViewsWithIds.put(R.id.topicLinear, 5);
    sViewsWithIds.put(R.id.topicSpinner, 6);
    sViewsWithIds.put(R.id.blockLinear, 7);
    sViewsWithIds.put(R.id.blockSpinner, 8);
    sViewsWithIds.put(R.id.organisserSpinner, 9);
    sViewsWithIds.put(R.id.datePicker, 10);
    sViewsWithIds.put(R.id.checkBtn, 11);
    sViewsWithIds.put(R.id.duration, 12);
    sViewsWithIds.put(R.id.saveBtn, 13);
  }

  // views
  private final ScrollView mboundView0;

  public TalbevelLiveClassCreateFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 14 slots: the root plus thirteen ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private TalbevelLiveClassCreateFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable fields, so no registration ever feeds onFieldChange.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.Spinner) bindings[8]
        , (android.widget.Button) bindings[11]
        , (android.widget.Spinner) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[12]
        , (android.widget.EditText) bindings[1]
        , (android.widget.Spinner) bindings[9]
        , (android.widget.Button) bindings[13]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.Spinner) bindings[6]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the root's binding tag after mapping; the root is kept only in the private
    // mboundView0.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag and stands for a full invalidation.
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered, so every change notice is declined.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to push into the views; clearing the flag only makes hasPendingBindings
      // report false afterwards.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}

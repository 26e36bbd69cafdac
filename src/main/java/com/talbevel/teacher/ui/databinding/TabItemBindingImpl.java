/*
 * Builds the TabItemBinding for a layout with one view and no expressions, so binding only sets
 * and clears a dirty flag.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;

public class TabItemBindingImpl extends TabItemBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// No ids need mapping, because the single bindings slot holds the root, which becomes
		// complianceMainLayout.
		sViewsWithIds = null;
	}

	public TabItemBindingImpl (DataBindingComponent bindingComponent, View root) {
		this (bindingComponent, root,
		      mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private TabItemBindingImpl (DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super (bindingComponent, root, 0,
		       (CustomAnimatedLinearLayout) bindings[0]);
		this.complianceMainLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll () {
		synchronized (this) {
			// 0x1 is the only bit, and a non-zero value keeps hasPendingBindings true until
			// executeBindings resets it to zero.
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings () {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable (int variableId, Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange (int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings () {
		// Nothing is written to the view; clearing the flags is the whole pass.
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
	/**
	 * Starts with all bits set and is narrowed to 0x1 by the constructor's invalidateAll.
	 */
	private long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Creates the binding for the university welcome popup by inflating
 * talbevel_popup_dialog_university or by binding a view already inflated from it. The binding
 * declares no view fields, so callers reach its views through getRoot(). The overloads without a
 * component add DataBindingUtil.getDefaultComponent() and pass to the deprecated overload of the
 * same kind, which gives the layout id to ViewDataBinding and casts the result to this type.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_popup_dialog_university layout.
 * The welcome popup shown for a university; it has no views that the code reads.
 */
public abstract class TalbevelPopupDialogUniversityBinding extends NoExpressionBinding {

    /**
     * Only the shared arguments are taken, since there are no view fields to set; _localFieldCount
     * passes through unchanged.
     */
    protected TalbevelPopupDialogUniversityBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static TalbevelPopupDialogUniversityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelPopupDialogUniversityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelPopupDialogUniversityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelPopupDialogUniversityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TalbevelPopupDialogUniversityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_popup_dialog_university, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelPopupDialogUniversityBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false the root comes back unattached, so the caller
        // must add it wherever it is shown.
        return (TalbevelPopupDialogUniversityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_popup_dialog_university, null, false, component);
    }

    @Deprecated
    public static TalbevelPopupDialogUniversityBinding bind(View view, Object component) {
        return (TalbevelPopupDialogUniversityBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_popup_dialog_university);
    }
}

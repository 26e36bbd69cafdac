/*
 * Gives typed access to the student welcome popup's one text view, and creates the binding by
 * inflating talbevel_popup_dialog_student or by binding a view already inflated from it. Each
 * overload without a component adds DataBindingUtil.getDefaultComponent() and passes to the
 * deprecated overload of the same kind, which gives the layout id to ViewDataBinding and casts the
 * result to this type.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_popup_dialog_student layout.
 * The welcome popup shown to a student.
 */
public abstract class TalbevelPopupDialogStudentBinding extends NoExpressionBinding {
    public final android.widget.TextView welcomeTextId;

    /**
     * welcomeTextId is final and set only here, so a subclass must supply the view when it is
     * built.
     */
    protected TalbevelPopupDialogStudentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView welcomeTextId
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.welcomeTextId = welcomeTextId;
    }

    public static TalbevelPopupDialogStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelPopupDialogStudentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelPopupDialogStudentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelPopupDialogStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TalbevelPopupDialogStudentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_popup_dialog_student, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelPopupDialogStudentBinding inflate(LayoutInflater inflater, Object component) {
        // The root is inflated with no parent and is not attached, so the caller must add it to a
        // window or a parent itself.
        return (TalbevelPopupDialogStudentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_popup_dialog_student, null, false, component);
    }

    @Deprecated
    public static TalbevelPopupDialogStudentBinding bind(View view, Object component) {
        // view must be the root of this layout for the cast to hold.
        return (TalbevelPopupDialogStudentBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_popup_dialog_student);
    }
}

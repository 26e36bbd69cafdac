/*
 * Gives typed access to the attendance edit dialog's code field and its two buttons, and creates
 * the binding in two ways: inflate builds the layout, and bind wraps a view already inflated from
 * it. Each overload without a component adds DataBindingUtil.getDefaultComponent() and passes to
 * its deprecated twin. That twin hands this layout's id to ViewDataBinding and casts the result to
 * this type. The view fields are final and are set once in the constructor.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_commonattendance_editdialog layout.
 * The dialog that corrects the security code of an attendance record.
 */
public abstract class TalbevelCommonattendanceEditdialogBinding extends NoExpressionBinding {
    public final android.widget.Button cancelBtn;
    public final android.widget.Button correctBtn;
    public final android.widget.EditText securityCodeId;

    /**
     * A subclass passes the views in field order (cancelBtn, correctBtn, securityCodeId), and
     * _localFieldCount goes on unchanged to NoExpressionBinding.
     */
    protected TalbevelCommonattendanceEditdialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button cancelBtn
        , android.widget.Button correctBtn
        , android.widget.EditText securityCodeId
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.correctBtn = correctBtn;
        this.securityCodeId = securityCodeId;
    }

    public static TalbevelCommonattendanceEditdialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelCommonattendanceEditdialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelCommonattendanceEditdialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelCommonattendanceEditdialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TalbevelCommonattendanceEditdialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_commonattendance_editdialog, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelCommonattendanceEditdialogBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false returns the root unattached, so the caller must
        // add it wherever it is shown.
        return (TalbevelCommonattendanceEditdialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_commonattendance_editdialog, null, false, component);
    }

    @Deprecated
    public static TalbevelCommonattendanceEditdialogBinding bind(View view, Object component) {
        // view must be the root of an inflated talbevel_commonattendance_editdialog layout for the
        // cast to this type to hold.
        return (TalbevelCommonattendanceEditdialogBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_commonattendance_editdialog);
    }
}

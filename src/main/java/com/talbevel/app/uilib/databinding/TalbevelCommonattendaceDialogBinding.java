/*
 * Typed holder for the talbevel_commonattendace_dialog layout: two Buttons and five TextViews as
 * final fields, set once through the constructor. The static inflate and bind methods go through
 * ViewDataBinding for that layout id and cast the result to this type. The short forms pass
 * DataBindingUtil's default component to the deprecated long forms.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_commonattendace_dialog layout.
 * The confirmation dialog for a new attendance: course, group, date and code.
 */
public abstract class TalbevelCommonattendaceDialogBinding extends NoExpressionBinding {
    public final android.widget.Button cancelBtn;
    /**
     * codeId, courseId, dateId and groupId are TextViews; nothing in this class writes their text.
     */
    public final android.widget.TextView codeId;
    public final android.widget.TextView courseId;
    public final android.widget.TextView dateId;
    public final android.widget.Button doneBtn;
    public final android.widget.TextView groupId;
    public final android.widget.TextView textViewHeader;

    /**
     * Parameters follow the fields in name order ignoring case. The five TextView parameters, and
     * the two Buttons, can be swapped without a compile error, so keep this order when adding a
     * view.
     */
    protected TalbevelCommonattendaceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button cancelBtn
        , android.widget.TextView codeId
        , android.widget.TextView courseId
        , android.widget.TextView dateId
        , android.widget.Button doneBtn
        , android.widget.TextView groupId
        , android.widget.TextView textViewHeader
    ) {
        // The first three arguments pass to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.codeId = codeId;
        this.courseId = courseId;
        this.dateId = dateId;
        this.doneBtn = doneBtn;
        this.groupId = groupId;
        this.textViewHeader = textViewHeader;
    }

    /**
     * With attachToRoot true the dialog layout is also added to root.
     */
    public static TalbevelCommonattendaceDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and unattached.
     */
    public static TalbevelCommonattendaceDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout for the cast to hold.
     */
    public static TalbevelCommonattendaceDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelCommonattendaceDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Throws ClassCastException if data binding maps this layout id to another class.
        return (TalbevelCommonattendaceDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_commonattendace_dialog, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelCommonattendaceDialogBinding inflate(LayoutInflater inflater, Object component) {
        return (TalbevelCommonattendaceDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_commonattendace_dialog, null, false, component);
    }

    @Deprecated
    public static TalbevelCommonattendaceDialogBinding bind(View view, Object component) {
        return (TalbevelCommonattendaceDialogBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_commonattendace_dialog);
    }
}

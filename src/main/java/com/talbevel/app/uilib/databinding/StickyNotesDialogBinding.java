/*
 * Typed view holder for the sticky_notes_dialog layout: ten views exposed as final fields and
 * filled once by a subclass constructor. Every static inflate and bind method ends in
 * ViewDataBinding and casts the result to this type. They therefore work only when data binding
 * maps that layout to this class. The short forms pass DataBindingUtil's default component to the
 * deprecated long forms.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the sticky_notes_dialog layout.
 * The add or edit sticky note dialog: subject, description (editable or as a web view), date and time.
 */
public abstract class StickyNotesDialogBinding extends NoExpressionBinding {
    public final android.widget.Button cancelBtn;
    public final android.widget.TextView dateId;
    public final android.widget.LinearLayout dateTimeLinear;
    /**
     * The description has two views, an EditText and a WebView; the binding keeps both and leaves
     * it to the caller which one is shown.
     */
    public final android.widget.EditText desciptionText;
    public final android.webkit.WebView desciptionWeb;
    public final android.widget.Button doneBtn;
    public final android.widget.LinearLayout linearWeb;
    public final android.widget.EditText Subject;
    public final android.widget.TextView textViewHeader;
    public final android.widget.TextView timeId;

    /**
     * Parameters follow the fields in name order ignoring case, so Subject sits between linearWeb
     * and textViewHeader. Both Buttons, both LinearLayouts and the TextViews can be swapped
     * without a compile error, so keep this order when adding a view.
     */
    protected StickyNotesDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button cancelBtn
        , android.widget.TextView dateId
        , android.widget.LinearLayout dateTimeLinear
        , android.widget.EditText desciptionText
        , android.webkit.WebView desciptionWeb
        , android.widget.Button doneBtn
        , android.widget.LinearLayout linearWeb
        , android.widget.EditText Subject
        , android.widget.TextView textViewHeader
        , android.widget.TextView timeId
    ) {
        // The first three arguments pass to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored exactly as given; a null stays null, since the fields are final.
        this.cancelBtn = cancelBtn;
        this.dateId = dateId;
        this.dateTimeLinear = dateTimeLinear;
        this.desciptionText = desciptionText;
        this.desciptionWeb = desciptionWeb;
        this.doneBtn = doneBtn;
        this.linearWeb = linearWeb;
        this.Subject = Subject;
        this.textViewHeader = textViewHeader;
        this.timeId = timeId;
    }

    /**
     * Uses the default component; with attachToRoot true the dialog layout is also added to root.
     */
    public static StickyNotesDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and unattached.
     */
    public static StickyNotesDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of sticky_notes_dialog for the cast to hold.
     */
    public static StickyNotesDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StickyNotesDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Throws ClassCastException if data binding maps R.layout.sticky_notes_dialog to another
        // class.
        return (StickyNotesDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sticky_notes_dialog, root, attachToRoot, component);
    }

    @Deprecated
    public static StickyNotesDialogBinding inflate(LayoutInflater inflater, Object component) {
        return (StickyNotesDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sticky_notes_dialog, null, false, component);
    }

    @Deprecated
    public static StickyNotesDialogBinding bind(View view, Object component) {
        // Binds an existing view against this layout id and casts the result here.
        return (StickyNotesDialogBinding) ViewDataBinding.bind(component, view, R.layout.sticky_notes_dialog);
    }
}

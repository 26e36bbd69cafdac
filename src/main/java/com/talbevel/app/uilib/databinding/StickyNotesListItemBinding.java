/*
 * Typed holder for one sticky_notes_list_item view: the delete and edit icons and the description
 * text as final fields, plus a sticky variable of type MessagesAdapaterEntity. Unlike the other
 * bindings in this package it extends ViewDataBinding directly, because it declares a variable,
 * which NoExpressionBinding's setVariable would refuse. Storing the note is left to a subclass's
 * setSticky, and getSticky returns whatever that setter kept. The static methods inflate or bind
 * through ViewDataBinding and cast the result to this type.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the sticky_notes_list_item layout.
 * One sticky note card: the note text and date, with edit and delete icons.
 */
public abstract class StickyNotesListItemBinding extends ViewDataBinding {
    public final android.widget.ImageView delete;
    public final android.widget.TextView descriptionId;
    public final android.widget.ImageView edit;
    /**
     * The note shown in this card. Only the subclass setter assigns it.
     */
    protected MessagesAdapaterEntity mSticky;

    /**
     * Views arrive in name order, delete, descriptionId, edit; the two ImageView parameters can be
     * swapped without a compile error.
     */
    protected StickyNotesListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView delete
        , android.widget.TextView descriptionId
        , android.widget.ImageView edit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.descriptionId = descriptionId;
        this.edit = edit;
    }

    /**
     * Subclasses store the note in mSticky, which getSticky then returns.
     */
    public abstract void setSticky(MessagesAdapaterEntity Sticky);

    /**
     * Null until a note has been set, since mSticky has no initial value.
     */
    public MessagesAdapaterEntity getSticky() {
        return mSticky;
    }

    /**
     * Uses the default component; with attachToRoot true the row is also added to root.
     */
    public static StickyNotesListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static StickyNotesListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of sticky_notes_list_item for the cast to hold.
     */
    public static StickyNotesListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StickyNotesListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Throws ClassCastException if data binding maps this layout to another class.
        return (StickyNotesListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sticky_notes_list_item, root, attachToRoot, component);
    }

    @Deprecated
    public static StickyNotesListItemBinding inflate(LayoutInflater inflater, Object component) {
        return (StickyNotesListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sticky_notes_list_item, null, false, component);
    }

    @Deprecated
    public static StickyNotesListItemBinding bind(View view, Object component) {
        return (StickyNotesListItemBinding) ViewDataBinding.bind(component, view, R.layout.sticky_notes_list_item);
    }
}

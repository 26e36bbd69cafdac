/*
 * Gives typed access to the sticky notes screen's note list and add button, and creates the
 * binding by inflating talbevel_sticky_notes_layout or by binding a view already inflated from it.
 * Each overload without a component adds DataBindingUtil.getDefaultComponent() and passes to the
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
 * Stands in for the binding class that data binding generates for the talbevel_sticky_notes_layout layout.
 * The sticky notes screen: the note list and the add button.
 */
public abstract class TalbevelStickyNotesLayoutBinding extends NoExpressionBinding {
    public final android.widget.Button addNoteButton;
    /**
     * The RecyclerView shows nothing until a caller gives it a layout manager and an adapter.
     */
    public final androidx.recyclerview.widget.RecyclerView notesList;

    /**
     * Views arrive in field order, addNoteButton then notesList, which is the reverse of their
     * slot numbers 2 and 1 in the Impl.
     */
    protected TalbevelStickyNotesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button addNoteButton
        , androidx.recyclerview.widget.RecyclerView notesList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNoteButton = addNoteButton;
        this.notesList = notesList;
    }

    public static TalbevelStickyNotesLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelStickyNotesLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelStickyNotesLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelStickyNotesLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TalbevelStickyNotesLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_sticky_notes_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelStickyNotesLayoutBinding inflate(LayoutInflater inflater, Object component) {
        return (TalbevelStickyNotesLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_sticky_notes_layout, null, false, component);
    }

    @Deprecated
    public static TalbevelStickyNotesLayoutBinding bind(View view, Object component) {
        return (TalbevelStickyNotesLayoutBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_sticky_notes_layout);
    }
}

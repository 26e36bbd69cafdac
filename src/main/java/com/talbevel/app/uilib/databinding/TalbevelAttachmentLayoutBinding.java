/*
 * Typed holder for the talbevel_attachment_layout layout, with two final fields, a Button and a
 * RecyclerView, set once by a subclass constructor. The static methods inflate or bind that layout
 * through ViewDataBinding, using the default component unless one is passed, and cast the result
 * to this type.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_attachment_layout layout.
 * The attachment list screen: the file list and the download-all button.
 */
public abstract class TalbevelAttachmentLayoutBinding extends NoExpressionBinding {
    public final android.widget.Button downLoadAll;
    /**
     * Exposed as is; nothing here sets its adapter, so callers must.
     */
    public final androidx.recyclerview.widget.RecyclerView listfile;

    /**
     * Parameters are in name order, downLoadAll then listfile; their types differ, so passing them
     * swapped does not compile.
     */
    protected TalbevelAttachmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button downLoadAll
        , androidx.recyclerview.widget.RecyclerView listfile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downLoadAll = downLoadAll;
        this.listfile = listfile;
    }

    /**
     * With attachToRoot true the layout is also added to root.
     */
    public static TalbevelAttachmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelAttachmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelAttachmentLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelAttachmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if data binding maps talbevel_attachment_layout to this class.
        return (TalbevelAttachmentLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_attachment_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelAttachmentLayoutBinding inflate(LayoutInflater inflater, Object component) {
        return (TalbevelAttachmentLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_attachment_layout, null, false, component);
    }

    @Deprecated
    public static TalbevelAttachmentLayoutBinding bind(View view, Object component) {
        // Binds an existing root view of this layout and casts the result here.
        return (TalbevelAttachmentLayoutBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_attachment_layout);
    }
}

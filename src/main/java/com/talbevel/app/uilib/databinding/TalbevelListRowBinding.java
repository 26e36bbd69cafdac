/*
 * Gives typed access to the ten views of one attachment row, from the file icon and name to the
 * download status, the lock notice and the arrow. It creates the binding either by inflating
 * talbevel_list_row or by binding a view already inflated from it. Overloads without a component
 * add DataBindingUtil.getDefaultComponent() and pass to the deprecated overload of the same kind,
 * which gives the layout id to ViewDataBinding and casts the result. The fields are final and are
 * set once in the constructor.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the talbevel_list_row layout.
 * One attachment row: file icon, name and size, a download status line, a lock notice and the next arrow.
 */
public abstract class TalbevelListRowBinding extends NoExpressionBinding {
    public final android.widget.ImageView activtynxtarrow;
    public final android.widget.LinearLayout downloadingfilestatus;
    public final android.widget.TextView downloadProgress;
    public final android.widget.ImageView fileImage;
    public final android.widget.LinearLayout filelinear;
    public final android.widget.TextView filename;
    public final android.widget.TextView fileSize;
    public final android.widget.LinearLayout locklayout;
    /**
     * The lock notice is a WebView, not a TextView, so its content is shown through WebView
     * loading methods rather than setText.
     */
    public final android.webkit.WebView locktext;
    /**
     * A ViewSwitcher holds two children and shows one at a time, switched with showNext or
     * showPrevious.
     */
    public final android.widget.ViewSwitcher profileSwitcher;

    /**
     * Views arrive in field order, which is not the slot order of the id map in
     * TalbevelListRowBindingImpl.
     */
    protected TalbevelListRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView activtynxtarrow
        , android.widget.LinearLayout downloadingfilestatus
        , android.widget.TextView downloadProgress
        , android.widget.ImageView fileImage
        , android.widget.LinearLayout filelinear
        , android.widget.TextView filename
        , android.widget.TextView fileSize
        , android.widget.LinearLayout locklayout
        , android.webkit.WebView locktext
        , android.widget.ViewSwitcher profileSwitcher
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activtynxtarrow = activtynxtarrow;
        this.downloadingfilestatus = downloadingfilestatus;
        this.downloadProgress = downloadProgress;
        this.fileImage = fileImage;
        this.filelinear = filelinear;
        this.filename = filename;
        this.fileSize = fileSize;
        this.locklayout = locklayout;
        this.locktext = locktext;
        this.profileSwitcher = profileSwitcher;
    }

    /**
     * For a list row, passing the parent with attachToRoot false lets the row take that parent's
     * layout parameters without being added to it.
     */
    public static TalbevelListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelListRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TalbevelListRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TalbevelListRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_list_row, root, attachToRoot, component);
    }

    @Deprecated
    public static TalbevelListRowBinding inflate(LayoutInflater inflater, Object component) {
        return (TalbevelListRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.talbevel_list_row, null, false, component);
    }

    @Deprecated
    public static TalbevelListRowBinding bind(View view, Object component) {
        return (TalbevelListRowBinding) ViewDataBinding.bind(component, view, R.layout.talbevel_list_row);
    }
}

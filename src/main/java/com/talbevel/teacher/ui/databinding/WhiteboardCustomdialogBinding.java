/*
 * Holds typed handles to the twelve views of the whiteboard_customdialog layout. There are six
 * ImageViews, btnSize1 to btnSize6, and six FrameLayouts, selectorSize1 to selectorSize6. The
 * protected constructor assigns each field once from the views a subclass found by id. The static
 * inflate and bind overloads create or attach an instance through ViewDataBinding helpers using
 * R.layout.whiteboard_customdialog. No data variables are declared, so the binding acts only as a
 * typed view lookup.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public abstract class WhiteboardCustomdialogBinding extends ViewDataBinding {
    /**
     * The fields pair up by number: btnSizeN goes with selectorSizeN. In the subclass they sit in
     * adjacent slots, with selectorSizeN at 2N-1 and btnSizeN at 2N.
     */
    @NonNull
    public final android.widget.ImageView btnSize1;
    @NonNull
    public final android.widget.ImageView btnSize2;
    @NonNull
    public final android.widget.ImageView btnSize3;
    @NonNull
    public final android.widget.ImageView btnSize4;
    @NonNull
    public final android.widget.ImageView btnSize5;
    @NonNull
    public final android.widget.ImageView btnSize6;
    @NonNull
    public final android.widget.FrameLayout selectorSize1;
    @NonNull
    public final android.widget.FrameLayout selectorSize2;
    @NonNull
    public final android.widget.FrameLayout selectorSize3;
    @NonNull
    public final android.widget.FrameLayout selectorSize4;
    @NonNull
    public final android.widget.FrameLayout selectorSize5;
    @NonNull
    public final android.widget.FrameLayout selectorSize6;

    /**
     * All six ImageView parameters share one type and all six FrameLayouts share another. A
     * swapped argument in the subclass's super call would therefore compile and put the wrong view
     * in a field. Keep the order btnSize1 to btnSize6, then selectorSize1 to selectorSize6.
     */
    protected WhiteboardCustomdialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnSize1
        , android.widget.ImageView btnSize2
        , android.widget.ImageView btnSize3
        , android.widget.ImageView btnSize4
        , android.widget.ImageView btnSize5
        , android.widget.ImageView btnSize6
        , android.widget.FrameLayout selectorSize1
        , android.widget.FrameLayout selectorSize2
        , android.widget.FrameLayout selectorSize3
        , android.widget.FrameLayout selectorSize4
        , android.widget.FrameLayout selectorSize5
        , android.widget.FrameLayout selectorSize6
    ) {
        // Runs before any field is set, so the base class has its root and binding state in place
        // first.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSize1 = btnSize1;
        this.btnSize2 = btnSize2;
        this.btnSize3 = btnSize3;
        this.btnSize4 = btnSize4;
        this.btnSize5 = btnSize5;
        this.btnSize6 = btnSize6;
        this.selectorSize1 = selectorSize1;
        this.selectorSize2 = selectorSize2;
        this.selectorSize3 = selectorSize3;
        this.selectorSize4 = selectorSize4;
        this.selectorSize5 = selectorSize5;
        this.selectorSize6 = selectorSize6;
    }

    @NonNull
    public static WhiteboardCustomdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The component is null unless the app set a default one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WhiteboardCustomdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new tree is added to root. With false, root only shapes the
        // layout params and the caller adds the view itself, for example as a dialog's content.
        return (WhiteboardCustomdialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.whiteboard_customdialog, root, attachToRoot, component);
    }
    @NonNull
    public static WhiteboardCustomdialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WhiteboardCustomdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent at all, so the root's layout_ attributes have nothing to resolve
        // against until the view is placed.
        return (WhiteboardCustomdialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.whiteboard_customdialog, null, false, component);
    }
    public static WhiteboardCustomdialogBinding bind(@NonNull View view) {
        // Use this when the tree is already inflated, for example by a dialog that set this layout
        // as its content itself.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WhiteboardCustomdialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the runtime which binding to build, so the view must come from
        // whiteboard_customdialog.
        return (WhiteboardCustomdialogBinding)bind(component, view, R.layout.whiteboard_customdialog);
    }


}

/*
 * Declares the binding type for the recording separator item, exposing one date TextView and two
 * variables: a MyRecordingViewModel header and a loading flag. The protected constructor stores
 * the text view that a concrete subclass extracts. The static bind and inflate methods resolve the
 * live_classes_recording_seprator_item layout and cast the library's result to this type, using
 * DataBindingUtil's default component unless one is passed in. The two setters are abstract, so
 * whether they affect the view depends on the implementation.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

import app.viewmodel.MyRecordingViewModel;

public abstract class LiveClassesRecordingSepratorItemBinding extends ViewDataBinding {

    /**
     * Stores the header set through setHeader; it is null until one is set.
     */
    protected MyRecordingViewModel mHeader;
    /**
     * Holds the loading flag; it reads false until setIsLoading is called.
     */
    protected boolean mIsLoading;
    public final TextView recordingTextDate;

    /**
     * Stores the date view unchanged; _localFieldCount is passed straight to the parent.
     */
    protected LiveClassesRecordingSepratorItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView recordingTextDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordingTextDate = recordingTextDate;
    }

    /**
     * Binds an already inflated separator view with the default component.
     */
    public static LiveClassesRecordingSepratorItemBinding bind(View view) {
        return LiveClassesRecordingSepratorItemBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the inflated row is added to root or only takes layout
     * parameters from it.
     */
    public static LiveClassesRecordingSepratorItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return LiveClassesRecordingSepratorItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MyRecordingViewModel getHeader() {
        return mHeader;
    }

    public boolean getIsLoading() {
        return mIsLoading;
    }

    @Deprecated
    public static LiveClassesRecordingSepratorItemBinding bind(View view, Object component) {
        // Returns the binding the library associates with this view for the separator layout, cast
        // to this type.
        return (LiveClassesRecordingSepratorItemBinding) ViewDataBinding.bind(component, view, R.layout.live_classes_recording_seprator_item);
    }

    @Deprecated
    public static LiveClassesRecordingSepratorItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (LiveClassesRecordingSepratorItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_classes_recording_seprator_item, root, attachToRoot, component);
    }

    public static LiveClassesRecordingSepratorItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return LiveClassesRecordingSepratorItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveClassesRecordingSepratorItemBinding inflate(LayoutInflater inflater, Object component) {
        return (LiveClassesRecordingSepratorItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_classes_recording_seprator_item, null, false, component);
    }

    public abstract void setHeader(MyRecordingViewModel Header);

    public abstract void setIsLoading(boolean IsLoading);
}

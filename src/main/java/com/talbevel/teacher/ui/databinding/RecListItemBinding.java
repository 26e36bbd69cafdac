/*
 * Declares the view handles and variables for a recording list row, and the static factories that
 * inflate the rec_list_item layout or attach to an existing view. The shorter factories forward to
 * the deprecated overloads with DataBindingUtil's default component. Those pass
 * R.layout.rec_list_item to ViewDataBinding and cast the returned subclass back to this type. The
 * row's ContentItem and RecordingListAdapter live in protected fields that the subclass setters
 * write and the getters here read.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

import app.adapters2.RecordingListAdapter;
import app.model.ContentItem;

/**
 * Each public view field is final and assigned once in the constructor, so a binding refers to the
 * same views for its whole life; the subclass supplies them from its mapped bindings array.
 */
public abstract class RecListItemBinding extends ViewDataBinding {
    public final ProgressBar circularProgressBar;
    public final CustomAnimatedImageViewLayout conferenceImage;
    public final CustomAnimatedLinearLayout conferenceListLayout;
    public final CustomAnimatedTextView courseName;
    public final CustomAnimatedTextView courseNameText;
    public final CustomAnimatedLinearLayout datelinear;
    public final CustomAnimatedImageViewLayout deleteRecording;
    public final CustomAnimatedImageViewLayout downloadRecording;
    public final CustomAnimatedLinearLayout imagelayout;
    public final CustomAnimatedTextView recordingDuration;
    public final CustomAnimatedTextView recordingName;
    public final CustomAnimatedTextView recordingNameText;
    public final CustomAnimatedRelativeLayout recordingOperation;
    public final CustomAnimatedTextView startText;
    public final CustomAnimatedTextView startTimeText;
    public final CustomAnimatedTextView statusText;
    public final CustomAnimatedLinearLayout surveyenddatelinear;
    public final CustomAnimatedLinearLayout surveylistdatalinear;
    public final CustomAnimatedLinearLayout surveystartdatelinear;
    public final CustomAnimatedTextView timeText;
    public final CustomAnimatedLinearLayout topsurveylayout;
    /**
     * Stays null until setRecording runs; the subclass then binds null text and its default
     * visibilities.
     */
    protected ContentItem mRecording;
    /**
     * Written by setRecordingListAdapter and returned by the getter; no binding expression in the
     * subclass reads it.
     */
    protected RecordingListAdapter mRecordingListAdapter;

    protected RecListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar circularProgressBar, CustomAnimatedImageViewLayout conferenceImage,
        CustomAnimatedLinearLayout conferenceListLayout, CustomAnimatedTextView courseName,
        CustomAnimatedTextView courseNameText, CustomAnimatedLinearLayout datelinear,
        CustomAnimatedImageViewLayout deleteRecording,
        CustomAnimatedImageViewLayout downloadRecording, CustomAnimatedLinearLayout imagelayout,
        CustomAnimatedTextView recordingDuration, CustomAnimatedTextView recordingName,
        CustomAnimatedTextView recordingNameText,
        CustomAnimatedRelativeLayout recordingOperation, CustomAnimatedTextView startText,
        CustomAnimatedTextView startTimeText, CustomAnimatedTextView statusText,
        CustomAnimatedLinearLayout surveyenddatelinear,
        CustomAnimatedLinearLayout surveylistdatalinear,
        CustomAnimatedLinearLayout surveystartdatelinear, CustomAnimatedTextView timeText,
        CustomAnimatedLinearLayout topsurveylayout) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track, and the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.circularProgressBar = circularProgressBar;
        this.conferenceImage = conferenceImage;
        this.conferenceListLayout = conferenceListLayout;
        this.courseName = courseName;
        this.courseNameText = courseNameText;
        this.datelinear = datelinear;
        this.deleteRecording = deleteRecording;
        this.downloadRecording = downloadRecording;
        this.imagelayout = imagelayout;
        this.recordingDuration = recordingDuration;
        this.recordingName = recordingName;
        this.recordingNameText = recordingNameText;
        this.recordingOperation = recordingOperation;
        this.startText = startText;
        this.startTimeText = startTimeText;
        this.statusText = statusText;
        this.surveyenddatelinear = surveyenddatelinear;
        this.surveylistdatalinear = surveylistdatalinear;
        this.surveystartdatelinear = surveystartdatelinear;
        this.timeText = timeText;
        this.topsurveylayout = topsurveylayout;
    }

    /**
     * Inflates the row with root as its parent and attaches it only when attachToRoot is true; a
     * non-null root still supplies layout parameters when the row is not attached.
     */
    public static RecListItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil
                                .getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the row has no layout parameters until a parent or adapter gives
     * it some.
     */
    public static RecListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from rec_list_item instead of inflating a new one.
     */
    public static RecListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecListItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on rec_list_item resolving to a subclass of this type.
        return (RecListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rec_list_item, root, attachToRoot, component);
    }

    @Deprecated
    public static RecListItemBinding inflate(LayoutInflater inflater,
        Object component) {
        // Same as the four-argument form with a null parent and attachToRoot false.
        return (RecListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rec_list_item, null, false, component);
    }

    @Deprecated
    public static RecListItemBinding bind(View view, Object component) {
        // The argument order here is component first, then view, then layout id.
        return (RecListItemBinding)ViewDataBinding.bind(component, view, R.layout.rec_list_item);
    }

    public ContentItem getRecording() {
        return mRecording;
    }

    /**
     * The implementation stores the item, sets a dirty bit and requests a rebind so the row's text
     * and visibilities refresh.
     */
    public abstract void setRecording(ContentItem recording);

    public RecordingListAdapter getRecordingListAdapter() {
        return mRecordingListAdapter;
    }

    /**
     * The implementation only stores the adapter, so setting it does not refresh the row.
     */
    public abstract void setRecordingListAdapter(
        RecordingListAdapter recordingListAdapter);
}

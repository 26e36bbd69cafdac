/*
 * Declares the binding type for the enrolled student list item, exposing its fourteen views as
 * public final fields plus a SummaryViewModel variable. The protected constructor only stores the
 * views that a concrete subclass has extracted from the layout. The static bind and inflate
 * methods either use DataBindingUtil's default component or take one explicitly. They all resolve
 * to the enrolled_student_item layout id and cast the library's result to this type. Setting the
 * view model is left abstract, so how a change reaches the views depends on the subclass.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.util.RecyclerViewItemSwipUtil;
import com.talbevel.teacher.ui.R;

import app.viewmodel.SummaryViewModel;

public abstract class EnrolledStudentItemBinding extends ViewDataBinding {

    /**
     * Holds the view model most recently passed to setAttendQRItemViewModel. It is null until a
     * value is set, and the getter returns it as is.
     */
    protected SummaryViewModel mAttendQRItemViewModel;
    public final CustomAnimatedImageViewLayout absentImage;
    public final CustomAnimatedLinearLayout absentImageLayout;
    public final Spinner attendDropDown;
    public final LinearLayout imagelayout;
    public final CustomAnimatedImageViewLayout presentImage;
    public final CustomAnimatedLinearLayout presentImageLayout;
    public final FrameLayout presentLayout;
    public final CustomEditText reasonAttendChange;
    /**
     * This field receives the layout's root view, which is of this swipe-layout type.
     */
    public final RecyclerViewItemSwipUtil recyclerViewItemSwipUtil;
    public final CustomAnimatedRelativeLayout regularLayout;
    public final CustomAnimatedTextView studentEmailTextView;
    public final CustomAnimatedImageViewLayout studentEnrolledStatusImageView;
    public final CustomAnimatedTextView studentNameTextView;
    public final CustomAnimatedImageViewLayout studentProfileImageview;

    /**
     * _localFieldCount tells the parent how many observable objects the subclass tracks. Each view
     * argument is stored unchanged in its matching public field, in declaration order.
     */
    protected EnrolledStudentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomAnimatedImageViewLayout absentImage, CustomAnimatedLinearLayout absentImageLayout, Spinner attendDropDown, LinearLayout imagelayout, CustomAnimatedImageViewLayout presentImage, CustomAnimatedLinearLayout presentImageLayout, FrameLayout presentLayout, CustomEditText reasonAttendChange, RecyclerViewItemSwipUtil recyclerViewItemSwipUtil, CustomAnimatedRelativeLayout regularLayout, CustomAnimatedTextView studentEmailTextView, CustomAnimatedImageViewLayout studentEnrolledStatusImageView, CustomAnimatedTextView studentNameTextView, CustomAnimatedImageViewLayout studentProfileImageview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.absentImage = absentImage;
        this.absentImageLayout = absentImageLayout;
        this.attendDropDown = attendDropDown;
        this.imagelayout = imagelayout;
        this.presentImage = presentImage;
        this.presentImageLayout = presentImageLayout;
        this.presentLayout = presentLayout;
        this.reasonAttendChange = reasonAttendChange;
        this.recyclerViewItemSwipUtil = recyclerViewItemSwipUtil;
        this.regularLayout = regularLayout;
        this.studentEmailTextView = studentEmailTextView;
        this.studentEnrolledStatusImageView = studentEnrolledStatusImageView;
        this.studentNameTextView = studentNameTextView;
        this.studentProfileImageview = studentProfileImageview;
    }

    /**
     * Binds an already inflated view using the default binding component.
     */
    public static EnrolledStudentItemBinding bind(View view) {
        return EnrolledStudentItemBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the inflated layout is added to root. Otherwise root only supplies
     * layout parameters.
     */
    public static EnrolledStudentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return EnrolledStudentItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the stored view model without copying it.
     */
    public SummaryViewModel getAttendQRItemViewModel() {
        return mAttendQRItemViewModel;
    }

    @Deprecated
    public static EnrolledStudentItemBinding bind(View view, Object component) {
        // Returns the binding that the library associates with this view for the
        // enrolled_student_item layout, cast to this type.
        return (EnrolledStudentItemBinding) ViewDataBinding.bind(component, view, R.layout.enrolled_student_item);
    }

    @Deprecated
    public static EnrolledStudentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates enrolled_student_item and returns its binding. component is passed to the
        // library unchanged.
        return (EnrolledStudentItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.enrolled_student_item, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the new root is neither attached nor given a container's layout
     * parameters.
     */
    public static EnrolledStudentItemBinding inflate(LayoutInflater inflater) {
        return EnrolledStudentItemBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EnrolledStudentItemBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the view is returned detached.
        return (EnrolledStudentItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.enrolled_student_item, null, false, component);
    }

    /**
     * Implementations store the model and decide which dirty bits and notifications follow.
     */
    public abstract void setAttendQRItemViewModel(SummaryViewModel AttendQRItemViewModel);
}

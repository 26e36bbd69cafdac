/*
 * Gives typed access to one compliance list item. The static factories inflate or bind the
 * talbevel_compliance_recyclerview_item layout through ViewDataBinding and return an instance
 * whose view fields are already filled. Each shorter factory passes DataBindingUtil's default
 * component to its deprecated twin, which takes the component explicitly. The PlainBindingModel
 * variable is held in mCompMainItem here, while the subclass setter is what writes it.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

import app.viewmodel.PlainBindingModel;

/**
 * Abstract binding for the talbevel_compliance_recyclerview_item layout. It exposes the root card
 * and eight text views as final fields, assigned once in the constructor.
 */
public abstract class TalbevelComplianceRecyclerviewItemBinding extends ViewDataBinding {

    /**
     * Read by getCompMainItem. Only a subclass assigns it, so it is null until setCompMainItem
     * runs.
     */
    protected PlainBindingModel mCompMainItem;

    public final CardView cardviewMainLayout;
    public final CustomAnimatedTextView enrollmentStatus;
    public final CustomAnimatedTextView inviteEnrollmentDate;
    public final CustomAnimatedTextView inviteStudentDate;
    public final CustomAnimatedTextView inviteStudentEmailId;
    public final CustomAnimatedTextView inviteStudentEnrollment;
    public final CustomAnimatedTextView inviteStudentEnrollmentStatus;
    public final CustomAnimatedTextView inviteStudentMobileNumber;
    public final CustomAnimatedTextView inviteStudentName;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
     * register. The view arguments are stored as given, so callers must keep this exact order.
     * Eight of them share the CustomAnimatedTextView type, so a swapped pair would still compile
     * but point fields at the wrong views.
     */
    protected TalbevelComplianceRecyclerviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardviewMainLayout, CustomAnimatedTextView enrollmentStatus, CustomAnimatedTextView inviteEnrollmentDate, CustomAnimatedTextView inviteStudentDate, CustomAnimatedTextView inviteStudentEmailId, CustomAnimatedTextView inviteStudentEnrollment, CustomAnimatedTextView inviteStudentEnrollmentStatus, CustomAnimatedTextView inviteStudentMobileNumber, CustomAnimatedTextView inviteStudentName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardviewMainLayout = cardviewMainLayout;
        this.enrollmentStatus = enrollmentStatus;
        this.inviteEnrollmentDate = inviteEnrollmentDate;
        this.inviteStudentDate = inviteStudentDate;
        this.inviteStudentEmailId = inviteStudentEmailId;
        this.inviteStudentEnrollment = inviteStudentEnrollment;
        this.inviteStudentEnrollmentStatus = inviteStudentEnrollmentStatus;
        this.inviteStudentMobileNumber = inviteStudentMobileNumber;
        this.inviteStudentName = inviteStudentName;
    }

    /**
     * The concrete binding supplies the body, and its setVariable routes its one accepted variable
     * ID here.
     */
    public abstract void setCompMainItem(PlainBindingModel compMainItem);

    public PlainBindingModel getCompMainItem() {
        return mCompMainItem;
    }

    /**
     * Inflates under root using the default component. With attachToRoot false, root only supplies
     * layout params and the caller adds the returned root view itself.
     */
    public static TalbevelComplianceRecyclerviewItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelComplianceRecyclerviewItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<TalbevelComplianceRecyclerviewItemBinding>inflateInternal(inflater, R.layout.talbevel_compliance_recyclerview_item, root, attachToRoot, component);
    }

    /**
     * No parent is passed, so the inflated root gets no container layout params and is returned
     * detached.
     */
    public static TalbevelComplianceRecyclerviewItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelComplianceRecyclerviewItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<TalbevelComplianceRecyclerviewItemBinding>inflateInternal(inflater, R.layout.talbevel_compliance_recyclerview_item, null, false, component);
    }

    /**
     * Wraps an already inflated view instead of inflating a new one.
     */
    public static TalbevelComplianceRecyclerviewItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelComplianceRecyclerviewItemBinding bind(View view, Object component) {
        // Expects a view inflated from talbevel_compliance_recyclerview_item. The result is cast to
        // this type.
        return (TalbevelComplianceRecyclerviewItemBinding)bind(component, view, R.layout.talbevel_compliance_recyclerview_item);
    }
}

/*
 * Declares the student attendance row binding: seven public view fields, the AttendanceRecord3
 * variable mStudent, and static factories that inflate R.layout.studentattendance_list_item or
 * bind a view already inflated from it. The short inflate and bind forms add DataBindingUtil's
 * default component and call the longer forms. Those forms hand the layout id to ViewDataBinding,
 * which returns the subclass that implements setStudent and fills the fields.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.uilib.R;

public abstract class StudentattendanceListItemBinding extends ViewDataBinding {
    /**
     * The view fields are final and set once in the constructor; a subclass passes them in from
     * its mapped view array.
     */
    public final android.widget.TextView absentStatus;
    public final android.widget.TextView codeText;
    public final android.widget.ImageView editBtn;
    public final android.widget.TextView presentStatus;
    public final android.widget.TextView studentName;
    public final android.widget.Switch switchId;
    public final android.widget.ImageView validationImageId;
    /**
     * Protected so the implementing subclass can assign it in setStudent; getStudent returns the
     * last value set, or null if none has been set.
     */
    protected AttendanceRecord3 mStudent;

    protected StudentattendanceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView absentStatus
        , android.widget.TextView codeText
        , android.widget.ImageView editBtn
        , android.widget.TextView presentStatus
        , android.widget.TextView studentName
        , android.widget.Switch switchId
        , android.widget.ImageView validationImageId
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.absentStatus = absentStatus;
        this.codeText = codeText;
        this.editBtn = editBtn;
        this.presentStatus = presentStatus;
        this.studentName = studentName;
        this.switchId = switchId;
        this.validationImageId = validationImageId;
    }
    /**
     * Implementations store the record and schedule a rebind of the row views.
     */
    public abstract void setStudent(AttendanceRecord3 Student);
    public AttendanceRecord3 getStudent() {
        return mStudent;
    }
    public static StudentattendanceListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a container itself.
     */
    public static StudentattendanceListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The result is cast to this type; the view is expected to be the root of a
     * studentattendance_list_item layout.
     */
    public static StudentattendanceListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StudentattendanceListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The layout id is fixed here, so every binding these factories return describes the same
        // row layout.
        return ViewDataBinding.<StudentattendanceListItemBinding>inflateInternal(inflater, R.layout.studentattendance_list_item, root, attachToRoot, component);
    }
    @Deprecated
    public static StudentattendanceListItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<StudentattendanceListItemBinding>inflateInternal(inflater, R.layout.studentattendance_list_item, null, false, component);
    }
    @Deprecated
    public static StudentattendanceListItemBinding bind(View view, Object component) {
        return (StudentattendanceListItemBinding)bind(component, view, R.layout.studentattendance_list_item);
    }
}

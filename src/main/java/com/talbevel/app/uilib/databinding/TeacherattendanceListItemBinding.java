/*
 * Declares the teacher attendance row binding: four public view fields, the AttendanceRecord3
 * variable mStudent, and inflate and bind factories for R.layout.teacherattendance_list_item. The
 * short forms add DataBindingUtil's default component. The longer forms pass the layout id to
 * ViewDataBinding, which builds the subclass that does the binding.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.uilib.R;

public abstract class TeacherattendanceListItemBinding extends ViewDataBinding {
    public final android.widget.TextView absentStatus;
    public final android.widget.CheckBox checkbox1;
    public final android.widget.TextView presentStatus;
    public final android.widget.Switch switch1;
    /**
     * Holds the last record given to setStudent, or null until one is given; getStudent returns
     * it.
     */
    protected AttendanceRecord3 mStudent;

    protected TeacherattendanceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView absentStatus
        , android.widget.CheckBox checkbox1
        , android.widget.TextView presentStatus
        , android.widget.Switch switch1
    ) {
        // Each view field is assigned once here and never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.absentStatus = absentStatus;
        this.checkbox1 = checkbox1;
        this.presentStatus = presentStatus;
        this.switch1 = switch1;
    }
    public abstract void setStudent(AttendanceRecord3 Student);
    public AttendanceRecord3 getStudent() {
        return mStudent;
    }
    public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent and not attached, so the caller must place the returned root view.
     */
    public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TeacherattendanceListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<TeacherattendanceListItemBinding>inflateInternal(inflater, R.layout.teacherattendance_list_item, root, attachToRoot, component);
    }
    @Deprecated
    public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<TeacherattendanceListItemBinding>inflateInternal(inflater, R.layout.teacherattendance_list_item, null, false, component);
    }
    @Deprecated
    public static TeacherattendanceListItemBinding bind(View view, Object component) {
        // The result is cast to this type, and the fixed layout id decides which binding is
        // produced.
        return (TeacherattendanceListItemBinding)bind(component, view, R.layout.teacherattendance_list_item);
    }
}

/*
 * Declares the binding type for the university_list_item layout. It exposes no view fields and
 * carries one variable, a UniversityViewModel. The subclass implements setUniversityViewModel to
 * store the model in mUniversityViewModel and schedule a rebind. The inflate and bind overloads
 * produce an instance from a new or an existing view tree through ViewDataBinding helpers keyed by
 * R.layout.university_list_item.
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
import app.viewmodel.UniversityViewModel;

public abstract class UniversityListItemBinding extends ViewDataBinding {
    /**
     * Written only by the subclass setter. It stays null until a model is set, and the next rebind
     * reads its text from whatever is stored here.
     */
    protected UniversityViewModel mUniversityViewModel;

    protected UniversityListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation stores the model, registers it for change notifications and requests a
     * rebind. A null argument is allowed and drops the registration.
     */
    public abstract void setUniversityViewModel(@Nullable UniversityViewModel UniversityViewModel);

    public UniversityViewModel getUniversityViewModel() {
        return mUniversityViewModel;
    }

    @NonNull
    public static UniversityListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set globally.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UniversityListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UniversityListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.university_list_item, root, attachToRoot, component);
    }
    @NonNull
    public static UniversityListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UniversityListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row has no LayoutParams until a container such as a list
        // adds it.
        return (UniversityListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.university_list_item, null, false, component);
    }
    public static UniversityListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static UniversityListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from university_list_item, because the layout id decides which
        // binding the runtime builds.
        return (UniversityListItemBinding)bind(component, view, R.layout.university_list_item);
    }


}

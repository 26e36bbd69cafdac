/*
 * Typed entry point for the edcoach login screen. The static factories inflate or bind
 * talbevel_edcoach_login and return an instance whose final view fields hold the login form,
 * university picker, logo and support views. Shorter overloads fill in DataBindingUtil's default
 * component and defer to the deprecated ones that take it explicitly. The UniversityListModel
 * variable is stored in mLoginView, and the subclass setter writes it and schedules the view
 * update.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.teacher.ui.R;

import app.viewmodel.UniversityListModel;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract binding for talbevel_edcoach_login. It holds 17 view references and the loginView
 * variable.
 */
public abstract class TalbevelEdcoachLoginBinding extends ViewDataBinding {

    /**
     * Null until setLoginView runs. getLoginView returns it unchanged.
     */
    protected UniversityListModel mLoginView;

    public final CustomAnimatedLinearLayout autoCompleteLayout;
    public final Button btnLogin;
    public final CustomAlphaAnimatedTextView forgotpassword;
    public final ScrollView layScroll;
    public final CustomAnimatedImageViewLayout learningicon;
    public final ImageView loginInfo;
    public final CustomEditText loginPasssword;
    public final CustomAnimatedTextView loginSupport;
    public final CustomEditText loginUser;
    public final CustomAnimatedLinearLayout mainLay;
    public final CustomAnimatedRelativeLayout mainParent;
    public final CustomAnimatedLinearLayout poweredTalbevel;
    public final ImageView showPass;
    public final LinearLayout spinnerLayout;
    public final AutoCompleteTextView universityAutoCompleteTextView;
    public final CircleImageView universityLogo;
    public final TextView warningMessage;

    /**
     * Seventeen view arguments follow _localFieldCount and are assigned one to one in declaration
     * order. loginUser and loginPasssword share a type, as do several layouts, so swapped
     * arguments would compile yet point fields at the wrong views.
     */
    protected TalbevelEdcoachLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomAnimatedLinearLayout autoCompleteLayout, Button btnLogin, CustomAlphaAnimatedTextView forgotpassword, ScrollView layScroll, CustomAnimatedImageViewLayout learningicon, ImageView loginInfo, CustomEditText loginPasssword, CustomAnimatedTextView loginSupport, CustomEditText loginUser, CustomAnimatedLinearLayout mainLay, CustomAnimatedRelativeLayout mainParent, CustomAnimatedLinearLayout poweredTalbevel, ImageView showPass, LinearLayout spinnerLayout, AutoCompleteTextView universityAutoCompleteTextView, CircleImageView universityLogo, TextView warningMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoCompleteLayout = autoCompleteLayout;
        this.btnLogin = btnLogin;
        this.forgotpassword = forgotpassword;
        this.layScroll = layScroll;
        this.learningicon = learningicon;
        this.loginInfo = loginInfo;
        this.loginPasssword = loginPasssword;
        this.loginSupport = loginSupport;
        this.loginUser = loginUser;
        this.mainLay = mainLay;
        this.mainParent = mainParent;
        this.poweredTalbevel = poweredTalbevel;
        this.showPass = showPass;
        this.spinnerLayout = spinnerLayout;
        this.universityAutoCompleteTextView = universityAutoCompleteTextView;
        this.universityLogo = universityLogo;
        this.warningMessage = warningMessage;
    }

    /**
     * The concrete binding supplies the body, so callers can set the model through this type
     * without knowing the implementation class.
     */
    public abstract void setLoginView(UniversityListModel loginView);

    public UniversityListModel getLoginView() {
        return mLoginView;
    }

    /**
     * Inflates under root with the default component. With attachToRoot false, root only supplies
     * layout params and the caller adds the view itself.
     */
    public static TalbevelEdcoachLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelEdcoachLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<TalbevelEdcoachLoginBinding>inflateInternal(inflater, R.layout.talbevel_edcoach_login, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is returned
     * detached.
     */
    public static TalbevelEdcoachLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelEdcoachLoginBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<TalbevelEdcoachLoginBinding>inflateInternal(inflater, R.layout.talbevel_edcoach_login, null, false, component);
    }

    /**
     * For a view tree that already exists, where only the binding object is needed.
     */
    public static TalbevelEdcoachLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TalbevelEdcoachLoginBinding bind(View view, Object component) {
        // Expects a view inflated from talbevel_edcoach_login. The result is cast to this type.
        return (TalbevelEdcoachLoginBinding)bind(component, view, R.layout.talbevel_edcoach_login);
    }
}

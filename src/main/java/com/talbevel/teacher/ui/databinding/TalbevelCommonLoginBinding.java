/*
 * Exposes the views of the talbevel_common_login layout as typed fields, plus the static inflate
 * and bind entry points for that layout. Each inflate overload either supplies the default binding
 * component from DataBindingUtil or passes the caller's one through, then hands inflation to
 * ViewDataBinding.inflateInternal with the layout id. bind does the same for a view that already
 * exists. The data binding library picks the concrete subclass from the layout id, and that
 * subclass fills the view fields and reacts to setLoginView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UniversityListModel;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.teacher.ui.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for the talbevel_common_login layout. Each public field is a view from that layout and is
 * final, so it keeps the instance resolved at construction. The subclasses hold the expression
 * wiring.
 */
public abstract class TalbevelCommonLoginBinding extends ViewDataBinding {
  @NonNull
  public final CustomAnimatedLinearLayout autoCompleteLayout;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button callGraph;

  @NonNull
  public final CustomAlphaAnimatedTextView forgotpassword;

  @NonNull
  public final ScrollView layScroll;

  @NonNull
  public final ImageView loginInfo;

  @NonNull
  public final CustomEditText loginPasssword;

  @NonNull
  public final CustomAnimatedTextView loginSupport;

  @NonNull
  public final CustomEditText loginUser;

  @NonNull
  public final CustomAnimatedLinearLayout mainLay;

  @NonNull
  public final CustomAnimatedRelativeLayout mainParent;

  @NonNull
  public final CustomAnimatedLinearLayout poweredTalbevel;

  @NonNull
  public final ImageView showPass;

  @NonNull
  public final LinearLayout spinnerLayout;

  @NonNull
  public final AutoCompleteTextView universityAutoCompleteTextView;

  @NonNull
  public final CircleImageView universityLogo;

  @NonNull
  public final TextView warningMessage;

  /**
   * Holds the bound model. The subclasses' setLoginView writes it before marking the binding
   * dirty. It stays null until a model is bound.
   */
  protected UniversityListModel mLoginView;

  /**
   * The views arrive already located and cast by the subclass. _localFieldCount is the number of
   * observable slots the subclass registers, which is 2 for both login implementations.
   */
  protected TalbevelCommonLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAnimatedLinearLayout autoCompleteLayout, Button btnLogin, Button callGraph,
      CustomAlphaAnimatedTextView forgotpassword, ScrollView layScroll, ImageView loginInfo,
      CustomEditText loginPasssword, CustomAnimatedTextView loginSupport,
      CustomEditText loginUser, CustomAnimatedLinearLayout mainLay,
      CustomAnimatedRelativeLayout mainParent, CustomAnimatedLinearLayout poweredTalbevel,
      ImageView showPass, LinearLayout spinnerLayout,
      AutoCompleteTextView universityAutoCompleteTextView, CircleImageView universityLogo,
      TextView warningMessage) {
    // The base class sizes its listener table from _localFieldCount, so the count must cover every
    // slot a subclass later passes to updateRegistration.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteLayout = autoCompleteLayout;
    this.btnLogin = btnLogin;
    this.callGraph = callGraph;
    this.forgotpassword = forgotpassword;
    this.layScroll = layScroll;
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
   * Each implementation sets its own dirty bit and requests a rebind. A null model is accepted: on
   * the next pass both edit texts get null text.
   */
  public abstract void setLoginView(@Nullable UniversityListModel loginView);

  @Nullable
  public UniversityListModel getLoginView() {
    return mLoginView;
  }

  @NonNull
  public static TalbevelCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this when inflating into a parent. Layout params are taken from root, and attachToRoot
    // decides whether the view is added to it, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TalbevelCommonLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the next method, so both pass
   * R.layout.talbevel_common_login.
   */
  @NonNull
  @Deprecated
  public static TalbevelCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TalbevelCommonLoginBinding>inflateInternal(inflater, R.layout.talbevel_common_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TalbevelCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container and is never attached.
    return ViewDataBinding.<TalbevelCommonLoginBinding>inflateInternal(inflater, R.layout.talbevel_common_login, null, false, component);
  }

  /**
   * Binds a view already inflated from talbevel_common_login; the layout id is passed so the
   * matching binding is built.
   */
  public static TalbevelCommonLoginBinding bind(@NonNull View view) {
    // The view must come from talbevel_common_login, or the layout-id lookup in the next method
    // will not produce this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelCommonLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to one of this class's subclasses.
    return (TalbevelCommonLoginBinding)bind(component, view, R.layout.talbevel_common_login);
  }
}

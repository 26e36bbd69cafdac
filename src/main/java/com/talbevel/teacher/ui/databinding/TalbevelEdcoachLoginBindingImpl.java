/*
 * Keeps the username and password fields of the login form in step with two
 * ObservableField<String> members of a UniversityListModel. setLoginView stores the model, sets
 * dirty flag 0x4 and requests a rebind. executeBindings then reads both fields, registers them as
 * observable slots 0 and 1, and pushes their strings into loginUser and loginPasssword. When
 * either field changes later, onFieldChange marks only that field's flag, so the next pass
 * rewrites only its own view. Every read and write of mDirtyFlags happens under the binding's own
 * lock, so flag updates do not interleave.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.teacher.ui.R;

import app.viewmodel.UniversityListModel;

public class TalbevelEdcoachLoginBindingImpl extends TalbevelEdcoachLoginBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views without binding expressions are listed here. Slots 0, 1 and 2 are left for
     * mainParent, loginUser and loginPasssword, which the layout marks for binding, so these
     * indexes run 3 to 16 and the array size is 17.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layScroll, 3);
        sViewsWithIds.put(R.id.autoCompleteLayout, 4);
        sViewsWithIds.put(R.id.universityLogo, 5);
        sViewsWithIds.put(R.id.spinner_layout, 6);
        sViewsWithIds.put(R.id.warningMessage, 7);
        sViewsWithIds.put(R.id.universityAutoCompleteTextView, 8);
        sViewsWithIds.put(R.id.mainLay, 9);
        sViewsWithIds.put(R.id.login_info, 10);
        sViewsWithIds.put(R.id.showPass, 11);
        sViewsWithIds.put(R.id.forgotpassword, 12);
        sViewsWithIds.put(R.id.btn_login, 13);
        sViewsWithIds.put(R.id.loginSupport, 14);
        sViewsWithIds.put(R.id.poweredTalbevel, 15);
        sViewsWithIds.put(R.id.learningicon, 16);
    }

    public TalbevelEdcoachLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 gives two observable slots, one per ObservableField. Each cast takes the array index
     * the constructor parameter expects; for example, bindings[1] is loginUser and bindings[2] is
     * loginPasssword.
     */
    private TalbevelEdcoachLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
            , (android.widget.Button) bindings[13]
            , (com.talbevel.app.animation.CustomAlphaAnimatedTextView) bindings[12]
            , (android.widget.ScrollView) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedImageViewLayout) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (com.talbevel.app.animation.CustomEditText) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[14]
            , (com.talbevel.app.animation.CustomEditText) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // The tags used to locate the bound views are cleared once mapping is done.
        this.loginPasssword.setTag(null);
        this.loginUser.setTag(null);
        this.mainParent.setTag(null);
        setRootTag(root);
        // This replaces the all-ones field initializer with 0x8, so the first rebind reads both
        // fields even before any model is set. With no model, both views get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 falls inside both masks 0xd and 0xe, so a full invalidation refreshes
                // both views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable ID this binding accepts.
        if (12 == variableId) {
            setLoginView((UniversityListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginView(UniversityListModel LoginView) {
        this.mLoginView = LoginView;
        synchronized(this) {
            // Flag 0x4 falls inside both masks 0xd and 0xe in executeBindings, so a new model
            // refreshes the username and password together.
            mDirtyFlags |= 0x4L;
        }
        // Uses the same ID 12 that setVariable accepts, so listeners on this binding learn that
        // loginView changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for userName and 1
        // for pasword.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewUserName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeLoginViewPasword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewUserName(ObservableField<String> LoginViewUserName, int fieldId) {
        // fieldId 0 is what ObservableField.set reports, so each set marks flag 0x1 and returns
        // true, which makes the runtime request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewPasword(ObservableField<String> LoginViewPasword, int fieldId) {
        // Same rule for the password, which marks flag 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are copied and then zeroed under the lock, a change arriving
            // during this pass sets new bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginViewUserNameLoginUseandroidText = null;
        java.lang.String loginViewLoginViewPaswordPaswordLoginPasssweandroidText = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewUserName = null;
        UniversityListModel loginView = mLoginView;
        androidx.databinding.ObservableField<java.lang.String> loginViewPasword = null;
        java.lang.String loginViewUserNameLoginViewUserNameGet = null;
        java.lang.String loginViewPaswordPaswordGet = null;

        // 0xf is the union of all four flags, so nothing is read when no flag is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. For example, after only a password change the flags are 0x2: 0x2
            // & 0xd is 0, so this username block is skipped, while 0x2 & 0xe is 0x2, so the
            // password block runs.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (loginView != null) {
                        // read LoginView.userName
                        loginViewUserName = loginView.userName;
                    }
                // Registering on every pass moves the listener to the current model's field. With
                // a null model the value is null and slot 0 is cleared.
                updateRegistration(0, loginViewUserName);


                // A null model or null field leaves the text null.
                if (loginViewUserName != null) {
                    // read LoginView.userName.get()
                    loginViewUserNameLoginViewUserNameGet = loginViewUserName.get();
                }
                loginViewUserNameLoginUseandroidText = loginViewUserNameLoginViewUserNameGet;
            }
            // 0xe is 0x2|0x4|0x8, the password's own flag plus the model and catch-all flags.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (loginView != null) {
                        // read LoginView.pasword
                        loginViewPasword = loginView.pasword;
                    }
                updateRegistration(1, loginViewPasword);


                if (loginViewPasword != null) {
                    // read LoginView.pasword.get()
                    loginViewPaswordPaswordGet = loginViewPasword.get();
                }
                loginViewLoginViewPaswordPaswordLoginPasssweandroidText = loginViewPaswordPaswordGet;
            }
        }
        // The views are written outside the lock, using the values read above and gated by the
        // same masks that gated the reads.
        if ((dirtyFlags & 0xeL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.loginPasssword, loginViewLoginViewPaswordPaswordLoginPasssweandroidText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.loginUser, loginViewUserNameLoginUseandroidText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LoginView.userName
        flag 1 (0x2L): LoginView.pasword
        flag 2 (0x4L): LoginView
        flag 3 (0x8L): null
    flag mapping end*/
}

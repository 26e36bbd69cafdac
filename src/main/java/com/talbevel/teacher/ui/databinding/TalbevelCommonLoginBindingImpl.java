/*
 * Pushes two observable strings of a UniversityListModel into the loginUser and loginPasssword
 * edit texts of the talbevel_common_login layout. setLoginView and the observable listeners only
 * set bits in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those
 * bits, re-registers listeners on statusText and detailText, and writes text only into the views
 * whose bits were set. Apart from its initializer, every access to mDirtyFlags happens under the
 * instance lock, so a change that arrives during a pass is kept for the next one. The constructor
 * calls invalidateAll, so the first pass updates both views.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UniversityListModel;

import com.talbevel.teacher.ui.R;

/**
 * Implementation for the default talbevel_common_login layout. Only loginUser and loginPasssword
 * carry expressions, fed from the model's statusText and detailText.
 */
public class TalbevelCommonLoginBindingImpl extends TalbevelCommonLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 to 2 are not listed
        // because the root and the two edit texts are located through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.callGraph, 14);
        sViewsWithIds.put(R.id.loginSupport, 15);
        sViewsWithIds.put(R.id.poweredTalbevel, 16);
    }

    public TalbevelCommonLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array: slots 0 to 16, one for each view cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TalbevelCommonLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two observable slots used by updateRegistration(0, ...) and
        // updateRegistration(1, ...) in executeBindings. The casts follow the slot numbers: 0 is
        // mainParent (the root), 1 is loginUser and 2 is loginPasssword.
        super(bindingComponent, root, 2
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (com.talbevel.app.animation.CustomAlphaAnimatedTextView) bindings[12]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.talbevel.app.animation.CustomEditText) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[15]
            , (com.talbevel.app.animation.CustomEditText) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags mapBindings used to find these three views. setRootTag then records this
        // binding on the root view.
        this.loginPasssword.setTag(null);
        this.loginUser.setTag(null);
        this.mainParent.setTag(null);
        setRootTag(root);
        // This must run after the fields are assigned, since the pass it schedules writes into
        // loginUser and loginPasssword.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed. Bit 0x8 alone is enough because both
                // masks in executeBindings (0xd and 0xe) include it, so every expression is
                // recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a change that arrived after the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 12 is handled. setLoginView passes the same id to notifyPropertyChanged. Any
        // other id leaves the binding untouched and returns false.
        if (12 == variableId) {
            setLoginView((UniversityListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginView(@Nullable UniversityListModel LoginView) {
        this.mLoginView = LoginView;
        synchronized(this) {
            // Bit 0x4 lies in both masks 0xd and 0xe, so a new model re-reads and re-registers
            // both statusText and detailText.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of the binding itself that the model property changed, then schedules
        // a pass.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for statusText and 1 for
        // detailText. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginViewPasword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewUserName(androidx.databinding.ObservableField<java.lang.String> LoginViewUserName, int fieldId) {
        // Only field id 0 marks the view dirty; ObservableField.set reports with that id.
        // Returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewPasword(androidx.databinding.ObservableField<java.lang.String> LoginViewPasword, int fieldId) {
        // Bit 0x2 is only in mask 0xe, so a detailText change rebinds loginPasssword and leaves
        // loginUser alone.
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
        // Reading and clearing in one locked step means an update landing while views are written
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginViewUserNameGet = null;
        UniversityListModel loginView = mLoginView;
        java.lang.String loginViewPaswordGet = null;

        // Example: after setLoginView only 0x4 is set, so both blocks run. After a statusText
        // change only 0x1 is set: 0x1 & 0xd is nonzero but 0x1 & 0xe is zero, so detailText is
        // neither re-read nor re-registered.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> loginViewUserName = null;
                if (loginView != null) {
                    loginViewUserName = loginView.statusText;
                }
                // This runs even with null, so a listener on the previous model's statusText is
                // dropped when the model is cleared or replaced.
                updateRegistration(0, loginViewUserName);
                if (loginViewUserName != null) {
                    loginViewUserNameGet = loginViewUserName.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> loginViewPasword = null;
                if (loginView != null) {
                    loginViewPasword = loginView.detailText;
                }
                updateRegistration(1, loginViewPasword);
                if (loginViewPasword != null) {
                    loginViewPaswordGet = loginViewPasword.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With a null model or a null detailText, loginViewPaswordGet stays null and the edit
            // text is given null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginPasssword, loginViewPaswordGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Uses the same mask as the statusText block, so text is written only when its value
            // was just re-read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginUser, loginViewUserNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginView.statusText
        flag 1 (0x2L): loginView.detailText
        flag 2 (0x4L): loginView
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}

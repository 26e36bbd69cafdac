/*
 * Keeps two text fields of a login layout in step with a UniversityListModel's userName and
 * pasword observable fields. The constructor finds 22 views, clears their binding tags and marks
 * everything dirty. After that, setLoginView and field-change callbacks set bits in mDirtyFlags
 * and ask for a rebind. executeBindings takes and clears those bits under the lock, moves its
 * listeners to whichever field objects the current model holds, and pushes only the changed values
 * into the views. Bit 0x1 is userName, 0x2 pasword, 0x4 the model itself and 0x8 a full
 * invalidation.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.UniversityListModel;

import com.talbevel.teacher.ui.R;

public class TalbevelGroupLoginBindingImpl extends TalbevelGroupLoginBinding {

    /**
     * There are no included layouts, so null is passed on to the view mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slots 0 to 2 (the root, loginUser and
     * loginPasssword) are found by tag rather than listed here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layScroll, 3);
        sViewsWithIds.put(R.id.autoCompleteLayout, 4);
        sViewsWithIds.put(R.id.universityLogo, 5);
        sViewsWithIds.put(R.id.spinner_layout, 6);
        sViewsWithIds.put(R.id.warningMessage, 7);
        sViewsWithIds.put(R.id.universityAutoCompleteTextView, 8);
        sViewsWithIds.put(R.id.nointernet_layout, 9);
        sViewsWithIds.put(R.id.mainLay, 10);
        sViewsWithIds.put(R.id.login_info, 11);
        sViewsWithIds.put(R.id.showPass, 12);
        sViewsWithIds.put(R.id.forgotpassword, 13);
        sViewsWithIds.put(R.id.btn_login, 14);
        sViewsWithIds.put(R.id.text_signUp, 15);
        sViewsWithIds.put(R.id.registerLinear, 16);
        sViewsWithIds.put(R.id.register, 17);
        sViewsWithIds.put(R.id.loginSupport, 18);
        sViewsWithIds.put(R.id.poweredTalbevel, 19);
        sViewsWithIds.put(R.id.poweredTalbevelText, 20);
        sViewsWithIds.put(R.id.learningicon, 21);
    }

    public TalbevelGroupLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 is the total slot count: the three tagged views plus the 19 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private TalbevelGroupLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding can listen to, matching registration
        // slot 0 (userName) and slot 1 (pasword).
        super(bindingComponent, root, 2
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
            , (android.widget.Button) bindings[14]
            , (com.talbevel.app.animation.CustomAlphaAnimatedTextView) bindings[13]
            , (android.widget.ScrollView) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedImageViewLayout) bindings[21]
            , (android.widget.ImageView) bindings[11]
            , (com.talbevel.app.animation.CustomEditText) bindings[2]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[18]
            , (com.talbevel.app.animation.CustomEditText) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[10]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags the view mapping read on the three views that carry bound expressions.
        this.loginPasssword.setTag(null);
        this.loginUser.setTag(null);
        this.mainParent.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills both text fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-ing. 0x8 alone lies inside both the 0xd and 0xe masks, so
                // it forces both fields to be re-read.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id of LoginView. Any other id leaves this binding untouched and
        // reports false, so the caller knows this layout lacks that variable.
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
            // Bit 0x4 lies in both masks, so a new model re-reads both userName and pasword and
            // moves both listener registrations to its fields.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that the LoginView variable changed, before the rebind
        // is queued.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
        // userName, 1 for pasword. Any other slot is declined.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewUserName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeLoginViewPasword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewUserName(ObservableField<String> LoginViewUserName, int fieldId) {
        // Field id 0 is the whole-value notice ObservableField sends on set; returning true asks
        // for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewPasword(ObservableField<String> LoginViewPasword, int fieldId) {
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
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UniversityListModel loginView = mLoginView;
        java.lang.String loginViewUserNameJavaLangObjectNullLoginViewUserNameGet = null;
        java.lang.String loginViewPaswordJavaLangObjectNullLoginViewPaswordGet = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewUserName = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewPasword = null;

        // 0xf is every bit, so this only skips all reads when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is userName (0x1), model (0x4) and full invalidation (0x8). Example: if only
            // userName fired, dirtyFlags is 0x1; 0x1 & 0xd is 1, so this block runs, while 0x1 &
            // 0xe is 0, so the password block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (loginView != null) {
                    // read LoginView.userName
                    loginViewUserName = loginView.userName;
                }
                // When the model is null, registering a null field drops any listener left on a
                // previous model's userName.
                updateRegistration(0, loginViewUserName);


                if (loginViewUserName != null) {
                    // read LoginView.userName.get()
                    loginViewUserNameJavaLangObjectNullLoginViewUserNameGet = loginViewUserName.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (loginView != null) {
                    // read LoginView.pasword
                    loginViewPasword = loginView.pasword;
                }
                // Same re-registration in slot 1 for the password field.
                updateRegistration(1, loginViewPasword);


                if (loginViewPasword != null) {
                    // read LoginView.pasword.get()
                    loginViewPaswordJavaLangObjectNullLoginViewPaswordGet = loginViewPasword.get();
                }
            }
        }
        // With no model or a null field, the text is set from null; otherwise it is set from the
        // field's current value.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.loginPasssword, loginViewPaswordJavaLangObjectNullLoginViewPaswordGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.loginUser, loginViewUserNameJavaLangObjectNullLoginViewUserNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LoginView.userName
        flag 1 (0x2L): LoginView.pasword
        flag 2 (0x4L): LoginView
        flag 3 (0x8L): null
    flag mapping end*/
}

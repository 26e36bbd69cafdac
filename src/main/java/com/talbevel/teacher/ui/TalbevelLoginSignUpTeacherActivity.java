/*
 * Shows a welcome dialog over the fragment's own view: a swipeable slider of seven images with
 * headings and texts, plus login and sign-up buttons. The dialog is built and shown in
 * onCreateView and shares the isButtonClicked flag with its dismiss listener. Dismissing through a
 * button opens the next screen and keeps the activity, while any other dismissal, such as a back
 * press, finishes the host activity. onDestroyView detaches the listener before dismissing, so
 * tearing down the view does not finish the activity.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.customui.CirclePageIndicator;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.SliderPagerAdapter;

public class TalbevelLoginSignUpTeacherActivity extends TalbevelModuleSearchImplActivity {

    Context context;
    CustomDialog dialog;
    ViewPager viewPager;
    CirclePageIndicator circleIndicator;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Set true by a button just before it dismisses the dialog; the dismiss listener reads it and
     * then resets it to false.
     */
    private  boolean  isButtonClicked;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public boolean onBackPressedFragment() {

        // cancel() also leads to a dismiss, so if no button was pressed, the dismiss listener
        // finishes the host activity.
        if(dialog!=null) {
            this.dialog.cancel();
            this.dialog.dismiss();
        }
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ApplicationUtil.IS_FIRST = "yes";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.talbevel_login_sign_up_teacher, container, false);
        // CustomDialog is an inner class, so it reads this fragment's isButtonClicked, dialog and
        // context fields directly.
        dialog = new CustomDialog(getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!isButtonClicked){
                    getActivity().finish();
                }else {
                    isButtonClicked = false;
                }
            }
        });
        dialog.show();
        return v;

    }

    @Override
    public void onDestroyView() {
        if (dialog != null) {
            // The listener is removed first; otherwise this dismiss would count as a non-button
            // dismissal and finish the activity.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(75, false);
    }

    private class CustomDialog extends Dialog {
        ViewPager viewPager;
        CirclePageIndicator circleIndicator;
        /**
         * Seven slide images, passed to SliderPagerAdapter together with the content and heading
         * string arrays, which are read from resources once per dialog instance.
         */
        int[] imageUrls = {R.drawable.slider_first_logo, R.drawable.slider_create_course, R.drawable.slider_how_to_make_money,
                R.drawable.slider_teacher_benefits, R.drawable.slider_invite_students, R.drawable.slider_add_activities, R.drawable.slider_add_content};
        String[] stringText = ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.string_array_contents_in_login_slide);
        String[] stringTextHeading = ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.string_array_heading_in_login_slide);

        public CustomDialog(Activity activity) {
            super(activity, R.style.forgotDialog);
        }

        /**
         * Clears only the FLAG_FULLSCREEN bit and keeps the other window flags, so the status bar
         * stays visible over the dialog.
         */
        private void KeepStatusBar() {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, because Android rejects window
            // features once content has been set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.talbevel_login_sign_up_teacher);
            KeepStatusBar();
            viewPager = (ViewPager) findViewById(R.id.view_pager_home);
            // The fade duration is in milliseconds, so 10000 is ten seconds.
            viewPager.setScrollBarFadeDuration(10000);
            circleIndicator = (CirclePageIndicator) findViewById(R.id.indicator_home);


            SliderPagerAdapter adapter = new SliderPagerAdapter(getActivity(),imageUrls,stringText,stringTextHeading);

            viewPager.setAdapter(adapter);
            circleIndicator.setStrokeColor(getContext().getResources().getColor(R.color.greyColor));
            circleIndicator.setPageColor(getContext().getResources().getColor(R.color.circle_indicator_unselect_color));
            circleIndicator.setViewPager(viewPager);
            circleIndicator.setRadius(6.5f);

            CustomAnimatedButton mTalbevelLogin = (CustomAnimatedButton) findViewById(R.id.talbevel_login_button);
            CustomAnimatedButton mTalbevelSignUp = (CustomAnimatedButton) findViewById(R.id.talbevel_sign_up_button);

            mTalbevelLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The flag must be set before dismiss, because the dismiss listener reads it to
                   // decide whether to finish the activity.
                   isButtonClicked = true;
                    dialog.dismiss();
                    ApplicationUtil.openClass(TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null), (AppCompatActivity) context);
                }
            });
            mTalbevelSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a connection the dialog stays open: an alert is shown and
                    // checkInternet is handed the activity.
                    if (!ApplicationUtil.checkInternetConn(context)) {
                        FragmentActivity activity = getActivity();
                        ApplicationUtil.showAlertDialog(activity, getString(R.string.settings_dialog_msg)).show();
                        checkInternet(activity);
                    } else {
                        isButtonClicked = true;
                        dialog.dismiss();
                        // An app-wide flag is set before opening the sign-up screen, and the
                        // bundle names this fragment under previousFragment.
                        ApplicationUtil.FROM_LOGIN_SIGN_UP = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("previousFragment","TalbevelLoginSignUpTeacherActivity");
                        ApplicationUtil.openClassNotAdded(TalbevelSignUpTeacher.newInstance(TalbevelSignUpTeacher.class.getName(), bundle), "TalbevelLoginSignUpTeacherActivity",bundle);
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Locks the host activity to portrait whenever this fragment becomes visible; this is
        // skipped when the fragment is not attached.
        if (isVisibleToUser) {
            Activity currentActivity = getActivity();
            if (currentActivity != null)
                currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}

/*
 * Collects a title and description for a new video and, once both contain more than spaces and
 * camera and microphone access are granted, hands them to the video capture screen. Although it is
 * named as an activity, it runs fragment callbacks. newInstance packs the arguments, onCreate
 * unpacks them, and onCreateView binds the views and wires both the Next button and the keyboard's
 * GO/DONE action to the same launchNextScreen path. That path checks permissions, validates the
 * text in startCreateVideo, and writes the text into the AddContentUploadDTO from getInstance. It
 * then opens a create-video screen chosen by SDK level, and a granted permission request resumes
 * it through onRequestPermissionsResult.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;

//used for content create
public class TalbevelAddVideoDescriptionActivity extends TalbevelModuleSearchImplActivity {

    /**
     * Set in onCreate from the "fragmentname" argument; nothing else in this screen reads it.
     */
    String identityForFragment;
    /**
     * Parameters for this screen: the nested "parameters" bundle, or the bundle from
     * ApplicationUtil when none was passed. launchAddVideoMain forwards it only when it carries
     * "fromScreen".
     */
    Bundle bundle;
    /**
     * The host activity cast in onAttach; onResume reports this screen to it.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private CustomAnimatedButton btnNext;
    /**
     * Stored in onAttach and needed by onCreateView onwards for permission checks, toasts,
     * resources and the keyboard helper.
     */
    private Context context;
    private View view;
    private EditText editTextTitle, editTextDesc;
    private LinearLayout maincreateVideo;
    /**
     * Snapshot of the two fields taken in startCreateVideo; launchAddVideoMain reads these rather
     * than the EditTexts.
     */
    private String textTitle, textDesc;
    private CustomAnimatedTextView pageHeading;
    private SimpleAlphaAnimatedTextView topHeaderText;

    /**
     * Only btnNext is handled; clicks from any other view id do nothing.
     */
    View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnNext) {
                launchNextScreen();
            }
        }
    };

    /**
     * The caller's bundle is nested under "parameters", and onCreate reads it back from there,
     * so "fromScreen" is looked up on the caller's bundle.
     */
    public static TalbevelAddVideoDescriptionActivity newInstance(String fragmentName, Bundle arguments) {
        TalbevelAddVideoDescriptionActivity fragment = new TalbevelAddVideoDescriptionActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", arguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement GetSelected, so this screen can
        // only be attached to such an activity.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

        // Entering this screen enables the navigation drawer and, when one is registered, unlocks
        // it so it can be swiped open.
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        if (ApplicationUtil.getInstance().getDrawer() != null)
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the screen is created without newInstance; the fallback below
        // then supplies the bundle.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

        // Also covers newInstance having been called with a null bundle.
        if (null == bundle)
            bundle = ApplicationUtil.getInstance().getBundleInfo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.talbevel_add_description_activity, container, false);

        initContext(context);

        btnNext = (CustomAnimatedButton) view.findViewById(R.id.btnNext);
        pageHeading = (CustomAnimatedTextView) view.findViewById(R.id.createVideoDesc);
        editTextTitle = (EditText) view.findViewById(R.id.editTextTitle);
        editTextDesc = (EditText) view.findViewById(R.id.editTextDesc);
        maincreateVideo = (LinearLayout) view.findViewById(R.id.maincreateVideo);
        // The heading lives in the shared toolbar rather than in this layout, so it is looked up
        // through ApplicationUtil; the toolbar must exist before this view is created.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        btnNext.setOnClickListener(myClick);

        // Runs after the lookups above because it writes to topHeaderText, pageHeading and
        // btnNext.
        initDataLocal();

        editTextDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // GO or DONE on the description keyboard behaves like tapping Next, with focus
                // cleared before validation starts.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    editTextDesc.clearFocus();
                    launchNextScreen();
                }
                // Returning true marks every editor action as handled, including ones other than
                // GO and DONE.
                return true;
            }
        });

        sendAnalyticsData("Video Description");

        return view;
    }

    @SuppressLint("NewApi")
    private void initDataLocal() {

        topHeaderText.setText(""+getString(R.string.textVideoAdd));

        // Lets touches on the root layout dismiss the keyboard; the helper needs the host
        // activity, hence the cast of context.
        ApplicationUtil.setUpUIForHideKeyboard(maincreateVideo, (Activity) context);

        pageHeading.setText(""+getString(R.string.textAttachVideoDesc));


        try {
            // A non-empty theme string is parsed as a color such as "#1E88E5". A badly formatted
            // value makes parseColor throw, which is logged and leaves the button's layout
            // background in place.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                btnNext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                btnNext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }


    private void launchAddVideoMain() {
        // Both snapshot strings are set only after startCreateVideo has run; until then this
        // method opens nothing.
        if (null != textTitle && null != textDesc) {

            // The title, description and content type are written to the AddContentUploadDTO from
            // getInstance; the bundles built below do not carry them.
            AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
            addContentUploadDTO.setTitle(textTitle);
            addContentUploadDTO.setDescription(textDesc);
            addContentUploadDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_ATTACHVIDEO);

            // API 21 and below open TalbevelCreateVideoActivity, and newer versions open
            // TalbevelCreateVideoActivityForNewApi. In each branch a "fromScreen" bundle is reused
            // and tagged, and otherwise a fresh bundle carries only the previous-fragment tag.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (null != bundle && bundle.containsKey("fromScreen")) {
                    bundle.putString(context.getResources().getString(R.string.previous_fragment), "RefrenceTalbevelAddVideoDescriptionFragment");
                    ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class.getName(), bundle), "RefrenceTalbevelAddVideoDescriptionFragment", bundle);
                } else {
                    // This local bundle hides the field, so the field stays unchanged and the new
                    // screen receives only the previous_fragment key.
                    Bundle bundle = new Bundle();
                    bundle.putString(context.getResources().getString(R.string.previous_fragment), "RefrenceTalbevelAddVideoDescriptionFragment");
                    ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class.getName(), bundle), "RefrenceTalbevelAddVideoDescriptionFragment", bundle);
                }
            }else {
                if (null != bundle && bundle.containsKey("fromScreen")) {
                    // Same key as in the older-API branch, resolved through the application
                    // context instead of this screen's context.
                    bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), "RefrenceTalbevelAddVideoDescriptionFragment");
                    ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class.getName(), bundle), "RefrenceTalbevelAddVideoDescriptionFragment", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), "RefrenceTalbevelAddVideoDescriptionFragment");
                    ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class.getName(), bundle), "RefrenceTalbevelAddVideoDescriptionFragment", bundle);
                }
            }

        }
    }


    private void launchNextScreen() {

        // When checkDeviceOSVersion returns false, no runtime check is made and creation goes
        // ahead directly.
        if (ApplicationUtil.checkDeviceOSVersion()) {
            // Both permissions must already be granted. If either one is missing, both are
            // requested again.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                //Permission Granted
                startCreateVideo();
            } else {
                // Request code 1 is the case handled in onRequestPermissionsResult, which calls
                // startCreateVideo when both come back granted.
                ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
            }
        } else {
            startCreateVideo();
        }

    }

    private void startCreateVideo() {

        // The texts are read on each attempt, so edits made while a permission dialog was open are
        // included.
        textTitle = editTextTitle.getText().toString();
        textDesc = editTextDesc.getText().toString();
        if (null != textTitle) {
            // Only spaces are removed before the length test, so "   " becomes "" and is rejected,
            // while a lone tab or newline counts as content.
            if (textTitle.replace(" ", "").length() < 1) {
                Toast.makeText(context, ""+getString(R.string.txtblanTitle), Toast.LENGTH_LONG).show();
                return;
            }

        }
        // Checked after the title, so when both are blank only the title message is shown.
        if (null != textDesc) {
            if (textDesc.replace(" ", "").length() < 1) {
                Toast.makeText(context, ""+getString(R.string.txtblankDescription), Toast.LENGTH_LONG).show();
                return;
            }

        }

        launchAddVideoMain();

    }

    /**
     * Highlights this screen in the navigation and logs the screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(72, false);
        sendAnalyticEventDataFireBase("Add Video Description", "", "course", "Video Description", "view_screen");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Both CAMERA and RECORD_AUDIO, in request order, must be granted to continue.
            // If either is denied or cancelled, the user stays on this screen.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    startCreateVideo();

                } else if (grantResults.length > 0) {
                    // permission denied

                }
                return;
            }

        }
    }

}

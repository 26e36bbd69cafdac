/*
 * Collects a title and a description for an audio item and hands them on to
 * TalbevelAddAudioActivity through the AddContentUploadDTO singleton. Arguments are unpacked in
 * onAttach, views are bound in onCreateView, and then initDataLocal and setListenerLocal run, in
 * that order. The Next button and a GO or DONE action on the description field both lead to
 * launchNextScreen. That method checks the input, then launchAddAudioMain either opens the next
 * screen or requests RECORD_AUDIO with code 6. When the grant arrives, onRequestPermissionsResult
 * picks the flow back up.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

/**
 * Screen that collects a title and description for an audio attachment. It stores them in the
 * shared AddContentUploadDTO and then opens TalbevelAddAudioActivity, asking for RECORD_AUDIO first
 * when the OS version check requires it.
 */
public class TalbevelAddAudioDescriptionActivity extends TalbevelModuleSearchImplActivity {

    /**
     * Set in onAttach from the host. It is used for toasts and permission checks, and it is cast
     * to Activity and AppCompatActivity, so the host must be an AppCompatActivity.
     */
    private Context context;
    /**
     * The host cast to GetSelected in onAttach; onResume reports this screen to it.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private CustomAnimatedButton btnNext;
    private LinearLayout maincreateVideo;
    private CustomAnimatedTextView pageHeading;
    private EditText editTextTitle,editTextDesc;
    private String fromActivity,topicId,blockId,courseId,courseName ;
    /**
     * The caller's bundle from the "parameters" argument, or ApplicationUtil's stored bundle when
     * that is absent; it can still be null if both are missing.
     */
    private Bundle bundle;
    private SimpleAlphaAnimatedTextView topHeaderText;


    /**
     * Only btnNext is handled; clicks on any other view fall through without effect.
     */
    View.OnClickListener myClick=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnNext:
                    launchNextScreen();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Must run after onCreateView has bound topHeaderText, maincreateVideo, pageHeading and
     * btnNext, because each of them is dereferenced here.
     */
    @SuppressLint("NewApi")
    private void initDataLocal()
    {
        topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.textAudioAdd));

        ApplicationUtil.setUpUIForHideKeyboard(maincreateVideo,(Activity) context);

        pageHeading.setText(ApplicationUtil.getApplicatioContext().getString(R.string.textAttachAudioDesc));

        // Any exception here, such as a colour string that Color.parseColor cannot read, is only
        // logged, and the button keeps its layout background.
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                btnNext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                btnNext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
    /**
     * Both arguments must be non-null, or nothing happens. The DTO is a shared singleton, so
     * whatever reads it next sees this title, description and the attach-audio content type.
     */
    private void launchAddAudioFragment(String title, String desc) {
        if (title != null && desc!= null) {
            AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
            addContentUploadDTO.setTitle(title);
            addContentUploadDTO.setDescription(desc);
            addContentUploadDTO.setAddContentType(ApplicationConstantTeacher.ADD_CONTENT_ATTACHAUDIO);
            // A caller bundle that contains "fromScreen" is reused, so all of its keys travel on
            // to the next screen together with previous_fragment; this mutates the caller's bundle
            // itself.
            if (bundle!=null && bundle.containsKey("fromScreen")) {
                bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment),"RefrenceTalbevelAddAudioDescriptionFragment");

                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(),bundle),
                        "RefrenceTalbevelAddAudioDescriptionFragment",bundle);
            }else{
                // This local shadows the field, and the next screen gets only the
                // previous_fragment key.
                Bundle bundle = new Bundle();
                bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment),"RefrenceTalbevelAddAudioDescriptionFragment");

                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(),bundle),
                        "RefrenceTalbevelAddAudioDescriptionFragment",bundle);
            }
        }
    }

    /**
     * When checkDeviceOSVersion returns false, the next screen opens at once with no permission
     * check.
     */
    private void launchAddAudioMain(String title,String desc)
    {

        if(ApplicationUtil.checkDeviceOSVersion()) {

            // If permission is already granted, the next screen opens directly. Otherwise a
            // request with code 6 is made, and onRequestPermissionsResult resumes with that same
            // code.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED )
            {

                launchAddAudioFragment(title,desc);

            } else {
                // First time or requesting again
                ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 6);

            }
        }else {

            // launch audio activity UI
            launchAddAudioFragment(title,desc);
        }

    }

    /**
     * Validates the title first, so when both fields are blank only the title toast is shown.
     */
    private void launchNextScreen()
    {
        String title = editTextTitle.getText().toString();
        String desc =  editTextDesc.getText().toString();
        // Only space characters are stripped before the length test, so "   " becomes "" and is
        // rejected, while a tab or a newline counts as content.
        if(title != null && (title.replace(" ", "").length() < 1))
        {
            Toast.makeText(context,ApplicationUtil.getApplicatioContext().getString(R.string.txtblanTitle),Toast.LENGTH_LONG).show();
        }
        else if(desc != null && (desc.replace(" ", "").length() < 1))
        {
            Toast.makeText(context,ApplicationUtil.getApplicatioContext().getString(R.string.txtblankDescription),Toast.LENGTH_LONG).show();
        }else{

            launchAddAudioMain(title,desc);
        }

    }

    /**
     * The caller's bundle is nested under "parameters", and onAttach reads it back from there,
     * so keys such as "fromScreen" are looked up on the caller's bundle.
     */
    public static TalbevelAddAudioDescriptionActivity newInstance(String className, Bundle bundle)
    {
        TalbevelAddAudioDescriptionActivity talbevelAddAudioDescriptionFragment = new TalbevelAddAudioDescriptionActivity();

        Bundle args = new Bundle();
        args.putString("fragmentname", className);
        args.putBundle("parameters", bundle);
        talbevelAddAudioDescriptionFragment.setArguments(args);

        return talbevelAddAudioDescriptionFragment;
    }

    /**
     * Must run after the views are bound.
     */
    private void setListenerLocal()
    {
        btnNext.setOnClickListener(myClick);
        editTextDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The description field's GO or DONE action acts like Next; focus is cleared
                // before validation and launch.
                if (i == EditorInfo.IME_ACTION_GO || i==EditorInfo.IME_ACTION_DONE) {
                    editTextDesc.clearFocus();
                    launchNextScreen();

                }
                // Returning true consumes every editor action, including ones other than GO and
                // DONE.
                return true;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    String identityForFragment;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

        // The drawer is enabled and, if ApplicationUtil holds one, unlocked whenever this screen
        // attaches.
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        if (ApplicationUtil.getInstance().getDrawer() != null) {
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initContext receives the context stored in onAttach, so onAttach must already have run.
        View view = inflater.inflate(R.layout.talbevel_add_description_activity, container, false);

        initContext(context);

        btnNext=(CustomAnimatedButton)view.findViewById(R.id.btnNext);
        pageHeading=(CustomAnimatedTextView) view.findViewById(R.id.createVideoDesc);
        editTextTitle=(EditText)view.findViewById(R.id.editTextTitle);
        editTextDesc=(EditText)view.findViewById(R.id.editTextDesc);
        maincreateVideo=(LinearLayout)view.findViewById(R.id.maincreateVideo);

        Toolbar toolbar = ApplicationUtil.getInstance().getToolBar();
        // The header text view lives in the shared toolbar from ApplicationUtil, not in this
        // layout.
        topHeaderText = toolbar.findViewById(R.id.topHeaderText);

        initDataLocal();

        setListenerLocal();

        sendAnalyticsData("Add Audio Description");
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 6: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a grant, the text fields are read again at this point instead of reusing
                    // the values checked earlier, so edits made while the dialog was showing are
                    // included without passing the blank check a second time.
                    launchAddAudioFragment(editTextTitle.getText().toString(),editTextDesc.getText().toString());

                } else if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    }

                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells the host which screen is showing, using index 73 and false, each time this screen
        // resumes.
        getSelected.getSelectedFragmentName(73,false);

        // A view_screen analytics event is logged on every resume, not only on the first display.
        sendAnalyticEventDataFireBase("Add Audio Description","","View Module","course","view_screen");
    }
}

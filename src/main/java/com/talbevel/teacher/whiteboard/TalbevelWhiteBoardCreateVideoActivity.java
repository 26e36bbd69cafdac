/*
 * A screen, run as a fragment through setArguments and onCreateView, where the teacher starts a
 * new content item, either a whiteboard video described by a title and description or a YouTube
 * link typed into the title field. The caller's bundle supplies the course, topic and block ids;
 * onCreateView binds the views, reads those ids, prepares the shared AddContentUploadDTO singleton
 * and wires the listeners. The Next button and the description's done or go key both run
 * launchPublishScreen. It validates the fields and then fills the singleton and opens either
 * CreateVideoFragment or WhiteboardYoutubeFragment through ApplicationUtil.openClass.
 */
package com.talbevel.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class TalbevelWhiteBoardCreateVideoActivity extends TalbevelModuleSearchImplActivity {

    private Context context;
    private CustomAnimatedButton btnNext;
    private EditText editTextTitle, editTextDesc;
    private LinearLayout maincreateVideo, textViewDesclay;
    private RelativeLayout relativeYoutube;
    private CheckBox checkboxYoutube;
    /**
     * Mirrors the YouTube checkbox, written only by myCheckListener, and decides in
     * launchPublishScreen whether the title field is read as a URL or as a title.
     */
    private boolean checkBoxYoutube = false;
    private CustomAnimatedTextView textViewExample, textViewTitle;
    /**
     * The course, topic and block ids come from the caller's bundle and are read only when it
     * holds "fromScreen"; otherwise they stay null and are passed on as null by
     * launchWhiteBoardMain.
     */
    private String blockId, topicId, textTitle, textDesc, courseName, courseServerId, fromActivity;
    /**
     * Nested "parameters" bundle from newInstance, or the bundle held by ApplicationUtil when
     * there is none; the YouTube path may add keys to it.
     */
    Bundle bundle;
    private SimpleAlphaAnimatedTextView topHeaderText;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    String identityForFragment;
    private View view;
    /**
     * Needs every view looked up by onCreateView first, so it must run after those findViewById
     * calls.
     */
    @SuppressLint("NewApi")
    private void initDataLocal() {
        topHeaderText.setText(ApplicationUtil.getApplicatioContext().getResources().
                getString(R.string.txtCreateVideo));
        ApplicationConstantTeacher.mpseekPosition = 0;
        ApplicationUtil.setUpUIForHideKeyboard(maincreateVideo,
                (Activity) context);
        textViewExample.setPaintFlags(textViewExample.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The DTO is a singleton shared with later screens: the screen size is recorded here and
        // any YouTube URL left from an earlier item is cleared.
        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        if (!ApplicationUtilsTeacher.isNull(addContentUploadDTO)) {
            addContentUploadDTO.setDeviceWidthResolution(ApplicationUtil.getDeviceWidthResolution(context));
            addContentUploadDTO.setDeviceHeightResolution(ApplicationUtil.getDeviceHeightResolution(context));
            addContentUploadDTO.setYoutubeUrl("");
        }
        // A non-empty theme string goes to Color.parseColor, which throws IllegalArgumentException
        // unless it is a colour string such as "#RRGGBB"; an empty one falls back to the green
        // resource.
        if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
            btnNext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }
        else {
            btnNext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        }
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The analytics event is sent before validation, so it fires even when
            // launchPublishScreen only shows a toast.
            if (v.getId() == R.id.btnNext) {
                sendAnalyticEventDataFireBase("White Board", "", "course", "Publish Screen", "view_screen");
                launchPublishScreen();
            }
        }
    };

    /**
     * Checks run in a fixed order: empty title first, with a message that depends on the mode,
     * then the YouTube branch, which never checks the description, and only then the empty
     * description check for the whiteboard path.
     */
    private void launchPublishScreen() {
        textTitle = editTextTitle.getText().toString().trim();
        textDesc = editTextDesc.getText().toString().trim();
        // trim never returns null, so only the length test decides; for example "   " trims to ""
        // with length 0 and shows the toast, while " a b " trims to "a b" and passes.
        if (textTitle != null && textTitle.replace(" ", "").length() < 1) {
            if(checkBoxYoutube){
                Toast.makeText(context, getString(R.string.txtblankYoutubeURl), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context, getString(R.string.txtblanTitle), Toast.LENGTH_LONG).show();
            }
        }else if (checkBoxYoutube) {
            // In YouTube mode the title field holds the URL, so its trimmed text is passed as the
            // link.
            launchYoutubeActivity(editTextTitle.getText().toString().trim());
        }else if (textDesc != null && textDesc.replace(" ", "").length() < 1) {
            Toast.makeText(context, getString(R.string.txtblankDescription), Toast.LENGTH_LONG).show();
        }
        else{
            launchWhiteBoardMain();
        }
    }

    /**
     * Writes the validated title and description plus the ids from the bundle into the singleton,
     * marks it as whiteboard content and opens CreateVideoFragment with a fresh bundle.
     */
    private void launchWhiteBoardMain() {
        if (textTitle != null && textDesc != null) {
            AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
            addContentUploadDTO.setTitle(textTitle);
            addContentUploadDTO.setDescription(textDesc);
            addContentUploadDTO.setBlockId(blockId);
            addContentUploadDTO.setCourseServerId(courseServerId);
            // The DTO takes a list, but this screen always sends a single entry, which is null
            // when no topicId was supplied.
            ArrayList<String> topicIdList = new ArrayList<>();
            topicIdList.add(topicId);
            addContentUploadDTO.setTopicIdList(topicIdList);
            addContentUploadDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD);
            Bundle bundle = new Bundle();
            bundle.putString("previousFragment", "TalbevelTopicContentFragment");
            ApplicationUtil.openClass(CreateVideoFragment.newInstance(CreateVideoFragment.class.getName(), bundle), (AppCompatActivity) getActivity());

        }
    }

    /**
     * Stops at the first failed check: no connection, then an empty URL, then a URL that
     * isValidUrl rejects, then one with no video id; each case shows a popup and opens nothing.
     */
    @SuppressLint("NewApi")
    private void launchYoutubeActivity(String youtubeURL) {
        if (ApplicationUtil.checkInternetConn(context)) {
            if (youtubeURL != null && !youtubeURL.isEmpty()) {
                if (ApplicationUtilsTeacher.isValidUrl(youtubeURL)) {
                    String youtubeCode = ApplicationUtilsTeacher.getYoutubeVideoId(youtubeURL);
                    if (youtubeCode != null && !youtubeCode.isEmpty()) {
                        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
                        addContentUploadDTO.setTitle(textTitle);
                        addContentUploadDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE);
                        // fromActivity is set only when the bundle field was non-null, so here the
                        // URL and video id are added to the caller's bundle and its other keys
                        // travel along; otherwise a new bundle carries just these two keys.
                        if (fromActivity != null) {
                            bundle.putString("youtubeUrl", youtubeURL);
                            bundle.putString("videoId", youtubeCode);
                            ApplicationUtil.openClass(WhiteboardYoutubeFragment.newInstance(WhiteboardYoutubeFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("youtubeUrl", youtubeURL);
                            bundle.putString("videoId", youtubeCode);
                            ApplicationUtil.openClass(WhiteboardYoutubeFragment.newInstance(WhiteboardYoutubeFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
                        }
                    } else {
                        ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.txtValidYoutubeUrl));
                    }
                } else {
                    ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.txtValidYoutubeUrl));
                }

            } else {
                ApplicationUtil.showAlertPopUp(context, getString(R.string.txtValidUrl));
            }
        } else {
            ApplicationUtil.showAlertPopUp(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING);
        }
    }

    /**
     * The caller's bundle is nested under "parameters". onCreate keeps that nested bundle,
     * so keys read in onCreateView are looked up in it.
     */
    public static TalbevelWhiteBoardCreateVideoActivity newInstance(String identityName, Bundle bundle) {
        TalbevelWhiteBoardCreateVideoActivity talbevel_createVideoActivity = new TalbevelWhiteBoardCreateVideoActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", identityName);
        args.putBundle("parameters", bundle);
        talbevel_createVideoActivity.setArguments(args);
        return talbevel_createVideoActivity;
    }

    private void setListenerLocal() {
        btnNext.setOnClickListener(myClick);
        checkboxYoutube.setOnCheckedChangeListener(myCheckListener);
        // Returns true for every action, so the keyboard event is always consumed, but only done
        // or go clears focus and submits.
        editTextDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE){
                    editTextDesc.clearFocus();
                    launchPublishScreen();
                }
                return true;
            }
        });
        // Same submit path as the description field, attached to the example text view.
        textViewExample.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE){
                    textViewExample.clearFocus();
                    launchPublishScreen();
                }
                return true;
            }
        });
    }

    /**
     * Each toggle empties both fields, so text typed in one mode is never read as a URL or a title
     * in the other, then swaps which inputs and which title label are shown.
     */
    CompoundButton.OnCheckedChangeListener myCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                // INVISIBLE rather than GONE keeps the description's space in the layout while
                // YouTube mode is on.
                editTextDesc.setVisibility(View.INVISIBLE);
                textViewDesclay.setVisibility(View.INVISIBLE);
                editTextTitle.setText(null);
                editTextDesc.setText(null);
                relativeYoutube.setVisibility(View.VISIBLE);
                textViewTitle.setText(ApplicationUtil.getApplicatioContext().getResources().
                        getString(R.string.txtYoutubeURl));

            }else{
                editTextDesc.setVisibility(View.VISIBLE);
                textViewDesclay.setVisibility(View.VISIBLE);
                relativeYoutube.setVisibility(View.GONE);
                editTextTitle.setText(null);
                editTextDesc.setText(null);
                textViewTitle.setText(ApplicationUtil.getApplicatioContext().getResources().
                        getString(com.talbevel.app.uilib.R.string.titleHead));
            }
            checkBoxYoutube = isChecked;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement GetSelected; otherwise this cast throws ClassCastException on
        // attach. onResume relies on this reference being set.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the screen was built through newInstance; without them the
        // fallback below supplies the bundle.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        // Without a caller bundle, the bundle falls back to the one held by ApplicationUtil.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // onAttach has already set context, which initContext and the helpers below use. The
            // views must be bound before the bundle is read and before initDataLocal and
            // setListenerLocal run.
            view = inflater.inflate(R.layout.talbevel_createvideo_activity, container, false);

            initContext(context);
            btnNext = (CustomAnimatedButton) view.findViewById(R.id.btnNext);
            editTextTitle = (EditText) view.findViewById(R.id.editTextTitle);
            editTextDesc = (EditText) view.findViewById(R.id.editTextDesc);
            maincreateVideo = (LinearLayout) view.findViewById(R.id.maincreateVideo);
            checkboxYoutube = (CheckBox) view.findViewById(R.id.checkboxYoutube);
            relativeYoutube = (RelativeLayout) view.findViewById(R.id.relativeYoutube);
            textViewDesclay = (LinearLayout) view.findViewById(R.id.textdesclay);
            textViewExample = (CustomAnimatedTextView) view.findViewById(R.id.textExample);
            textViewTitle = (CustomAnimatedTextView) view.findViewById(R.id.textTitle);
            // The header lives in the host toolbar held by ApplicationUtil, not in this layout, so
            // that toolbar must be set before this view is created.
            topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            if (bundle != null) {
                // Without "fromScreen" none of the five keys is read, even if present, and
                // fromActivity stays null, which later picks the fresh-bundle YouTube branch.
                if (bundle.containsKey("fromScreen")) {
                    fromActivity = bundle.getString("fromScreen");
                    courseName = bundle.getString("courseName");
                    courseServerId = bundle.getString("courseId");
                    topicId = bundle.getString("topicId");
                    blockId = bundle.getString("blockId");
                }
            }
            initDataLocal();
            setListenerLocal();
            sendAnalyticsData("White Board");
            return view;
        }

        @Override
        public void onResume () {
            super.onResume();
            // Reports this screen's number to the host each time it resumes, using the listener
            // cast in onAttach.
            getSelected.getSelectedFragmentName(78,false);
        }
    }

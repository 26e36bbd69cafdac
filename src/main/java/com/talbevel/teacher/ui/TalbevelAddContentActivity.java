/*
 * Shows a menu of five content-creation rows and, on a tap, logs a Firebase analytics event and
 * opens the matching screen through ApplicationUtil.openClassNotAdded. The bundle handed to those
 * screens comes from the "parameters" argument that newInstance sets, or from the bundle
 * ApplicationUtil holds when that argument is null. The bundle's "fromScreen" value picks the back
 * target and whether the bundle is forwarded. The shared AddContentUploadDTO singleton is reset
 * when its activity name is another screen's; this check runs on view creation, on every resume
 * and on back press. onAttach must run before onCreateView, because onCreateView uses the context
 * stored there.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.teacher.whiteboard.TalbevelWhiteBoardCreateVideoActivity;

import shared.config.flags.FeatureFlags;

public class TalbevelAddContentActivity extends TalbevelModuleSearchImplActivity {

    /**
     * All five rows share the myClick listener; attachVideoRow is bound to R.id.addVideoRow.
     */
    private CustomAnimatedLinearLayout addContentRow, addNoteRow, attachFileRow, addAudioRow, attachVideoRow;
    /**
     * Host activity, cast in onAttach, which onResume notifies of the current selection.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    /**
     * Holds the bundle's "fromScreen" string; it is null when there is no bundle or no such key,
     * and it selects the route in every launch method.
     */
    private String fromActivity;
    /**
     * Comes from the "parameters" argument or the ApplicationUtil fallback, and is passed to each
     * launched screen's newInstance.
     */
    private Bundle bundle;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private String courseName, courseId, blockId, topicId;

    /**
     * Dispatches on the clicked view's id; each branch logs an "action_performed" event labelled
     * with the row's action, then launches, and any other id does nothing.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addContentRow:
                    sendAnalyticEventDataFireBase("Add Content", "", "AddModule", "Create Video", "action_performed");
                    launchCreateVideo();
                    break;
                case R.id.addVideoRow:
                    sendAnalyticEventDataFireBase("Add Content", "", "AddModule", "Add Video", "action_performed");
                    launchAddVideo();
                    break;
                case R.id.addAudioRow:
                    sendAnalyticEventDataFireBase("Add Content", "", "AddModule", "Add Audio", "action_performed");
                    launchAddAudio();
                    break;
                case R.id.addNoteRow:
                    sendAnalyticEventDataFireBase("Add Content", "", "AddModule", "Add Note", "action_performed");
                    launchAddTeacherStickyNotes();
                    break;
                case R.id.attachFileRow:
                    sendAnalyticEventDataFireBase("Add Content", "", "AddModule", "Attach file", "action_performed");
                    launchAttachFile();
                    break;
            }
        }
    };

    /**
     * Arguments are stored under "fragmentname" and "parameters". onCreate keeps the
     * "parameters" bundle and forwards it to every launched screen.
     */
    public static TalbevelAddContentActivity newInstance(String fragmentName, Bundle extra) {
        TalbevelAddContentActivity f = new TalbevelAddContentActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        // extra may be null; onCreateView then falls back to the bundle held by ApplicationUtil.
        args.putBundle("parameters", extra);
        f.setArguments(args);
        return f;
    }

    /**
     * Called from onCreateView and again from onResume, so the header text and the upload-state
     * check are applied on first display and on every return. It needs the toolbar from
     * ApplicationUtil to contain topHeaderText.
     */
    private void initDataLocal() {
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.contentscreen));
        AddContentUploadDTO addContentUploadDto = AddContentUploadDTO.getInstance();
        String activityName = null;
        // Guards against the singleton being null; in that case activityName stays null and
        // nothing is reset.
        if (!ApplicationUtilsTeacher.isNull(addContentUploadDto)) {
            activityName = addContentUploadDto.getActivityName();
        }
        // Pending upload data belongs to another screen, so discard it
        if ((activityName != null) && (!activityName.equalsIgnoreCase(TalbevelTopicContentActivity.class.getName()))) {
            AddContentUploadDTO.getInstance().reset();
        }
    }

    /**
     * When fromScreen was present, the bundle is forwarded and "TalbevelTopicContentFragment" is the
     * back target. Otherwise no bundle is passed and "RefrenceTalbevelAddContentFragment" is used.
     * The other launch methods follow the same rule.
     */
    private void launchAddAudio() {
        // Even on the else branch, newInstance still receives bundle, which may be non-null but
        // lack "fromScreen"; only the third argument to openClassNotAdded becomes null.
        if (fromActivity != null)
            ApplicationUtil.openClassNotAdded(TalbevelAddAudioDescriptionActivity.newInstance(TalbevelAddAudioDescriptionActivity.class.getName(), bundle), "TalbevelTopicContentFragment", bundle);
        else
            ApplicationUtil.openClassNotAdded(TalbevelAddAudioDescriptionActivity.newInstance(TalbevelAddAudioDescriptionActivity.class.getName(), bundle), "RefrenceTalbevelAddContentFragment", null);

    }

    private void launchAddTeacherStickyNotes() {
        if (fromActivity != null)
            ApplicationUtil.openClassNotAdded(TalbevelAddTeacherNotesActivity.newInstance(TalbevelAddTeacherNotesActivity.class.getName(), bundle), "TalbevelTopicContentFragment", bundle);
        else
            ApplicationUtil.openClassNotAdded(TalbevelAddTeacherNotesActivity.newInstance(TalbevelAddTeacherNotesActivity.class.getName(), bundle), "RefrenceTalbevelAddContentFragment", null);

    }

    private void launchAddVideo() {
        if (fromActivity != null)
            ApplicationUtil.openClassNotAdded(TalbevelAddVideoDescriptionActivity.newInstance(TalbevelAddVideoDescriptionActivity.class.getName(), bundle), "TalbevelTopicContentFragment", bundle);
        else
            ApplicationUtil.openClassNotAdded(TalbevelAddVideoDescriptionActivity.newInstance(TalbevelAddVideoDescriptionActivity.class.getName(), bundle), "RefrenceTalbevelAddContentFragment", null);
    }

    private void launchAttachFile() {
        if (fromActivity != null)
            ApplicationUtil.openClassNotAdded(TalbevelAttachFileActivity.newInstance(TalbevelAttachFileActivity.class.getName(), bundle), "TalbevelTopicContentFragment", bundle);
        else
            ApplicationUtil.openClassNotAdded(TalbevelAttachFileActivity.newInstance(TalbevelAttachFileActivity.class.getName(), bundle), "RefrenceTalbevelAddContentFragment", null);

    }

    /**
     * Same two-way routing as the other launchers; here the target is the whiteboard
     * video-creation screen.
     */
    private void launchCreateVideo() {
        if (fromActivity != null)
            ApplicationUtil.openClassNotAdded(TalbevelWhiteBoardCreateVideoActivity.newInstance(TalbevelWhiteBoardCreateVideoActivity.class.getName(), bundle), "TalbevelTopicContentFragment",
                    bundle);
        else
            ApplicationUtil.openClassNotAdded(TalbevelWhiteBoardCreateVideoActivity.newInstance(TalbevelWhiteBoardCreateVideoActivity.class.getName(), bundle), "RefrenceTalbevelAddContentFragment", null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        // The cast throws ClassCastException if the host does not implement GetSelected. The
        // drawer is then enabled and, when present, unlocked.
        super.onAttach(activity);
        context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        if (ApplicationUtil.getInstance().getDrawer() != null) {
            // 0 = drawer unlocked
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(0);
        }
    }

    @Override
    public boolean onBackPressedFragment() {
        // Repeats the reset check from initDataLocal before delegating to super, so stale upload
        // data is cleared before navigating back. A null activity name leaves the DTO untouched.
        AddContentUploadDTO addContentUploadDto = AddContentUploadDTO.getInstance();
        String activityName = null;
        if (!ApplicationUtilsTeacher.isNull(addContentUploadDto)) {
            activityName = addContentUploadDto.getActivityName();
        }
        if ((activityName != null) && (!activityName.equalsIgnoreCase(TalbevelTopicContentActivity.class.getName()))) {
            AddContentUploadDTO.getInstance().reset();
        }
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            // Only this bundle is kept from the arguments; it may still be null if newInstance was
            // given null.
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false inflates without attaching, because the framework adds the returned view
        // to the container.
        View view = inflater.inflate(R.layout.talbevel_add_content_activity, container, false);
        // The fallback applies only when no argument bundle exists. For example, newInstance(name,
        // null) leaves bundle null here, so getBundleInfo() is used if it is non-null.
        if (bundle == null) {
            Bundle b = ApplicationUtil.getInstance().getBundleInfo();
            if (b != null) {
                bundle = b;
            }
        }
        if (bundle != null) {
            fromActivity = bundle.getString("fromScreen");

        }
        // Relies on context having been set in onAttach; before that it is null.
        initContext(context);
        addContentRow = (CustomAnimatedLinearLayout) view.findViewById(R.id.addContentRow);
        attachFileRow = (CustomAnimatedLinearLayout) view.findViewById(R.id.attachFileRow);
        addNoteRow = (CustomAnimatedLinearLayout) view.findViewById(R.id.addNoteRow);
        attachVideoRow = (CustomAnimatedLinearLayout) view.findViewById(R.id.addVideoRow);
        addAudioRow = (CustomAnimatedLinearLayout) view.findViewById(R.id.addAudioRow);

        // The ApplicationUtil bundle is set to null only when no "fromScreen" value was found;
        // otherwise it is left in place.
        if (fromActivity == null) {
            ApplicationUtil.getInstance().setBundleInfo(null);
        }

        initDataLocal();
        // Must follow the findViewById calls above, or the listeners would be set on null fields.
        setListenerLocal();
        sendAnalyticsData("Talbevel Add Content Screen ");
        return view;
    }

    private void setListenerLocal() {
        addContentRow.setOnClickListener(myClick);
        attachFileRow.setOnClickListener(myClick);
        addNoteRow.setOnClickListener(myClick);
        attachVideoRow.setOnClickListener(myClick);
        addAudioRow.setOnClickListener(myClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It reports to the host, hides the toolbar's liveBtn (toolbar is an
        // inherited field), re-runs initDataLocal, sets FeatureFlags.NEW to false and logs a
        // "view_screen" event.
        getSelected.getSelectedFragmentName(54, false);
        CustomAnimatedImageButton liveBtn = (CustomAnimatedImageButton) toolbar.findViewById(R.id.liveBtn);
        liveBtn.setVisibility(View.GONE);
        initDataLocal();
        FeatureFlags.NEW = false;
        sendAnalyticEventDataFireBase("Add Content", "", "course", "Add Content", "view_screen");
    }

}

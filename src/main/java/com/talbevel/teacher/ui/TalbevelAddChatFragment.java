/*
 * Shows a form for adding or updating a chat, with a name, a multi-line description, a start date
 * chosen through TalbevelDateTimePicker and a session-time spinner filled from a string array.
 * onAttach stores the host and toolbar. onCreate unpacks the arguments. onCreateView reads the ids
 * from the bundle, inflates and binds the views, sets the toolbar title, and only then wires the
 * listeners and the spinner adapter. The date picker reports back through the OnDateSelectListener
 * callbacks.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.adapters.DrawerToggleHelper;

import java.util.Calendar;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelDateTimePicker;
import com.talbevel.app.util.TalbevelProgressDialog;

public class TalbevelAddChatFragment extends TalbevelModuleSearchImplActivity implements OnDateSelectListener {
    private Context context;
    private View view;
    private CustomAnimatedTextView chatStartDate;
    private TalbevelProgressDialog progressDialog;
    private ViewFlipper mViewFlipper;
    private CustomAnimatedButton submitBtn;
    private CustomEditText chatName;
    private CustomEditTextDecription chatDescription;
    /**
     * The host cast in onAttach.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private String courseType, courseName;
    private long startAssignmentTimeStamp;
    private long endAssignmentTimeStamp;
    private long cutOffTimeStamp;
    private String assignmentId, courseServerId, topicId, blockId, blockUniqueId, editChat, updateString = "";
    /**
     * The caller's bundle from the "parameters" argument, or ApplicationUtil's stored bundle as a
     * fallback; onCreateView reads its keys.
     */
    Bundle bundle;
    private String moduleType, assigncmid;
    private Spinner chatSessionTimeSpinner;
    private ArrayAdapter<String> sessionTimeAdapter;
    private Handler errorhandler, loaderDismisshandler, updateAssignErrorhandler, updateAssignmentHandler, addAssignmentHandler,
            editAssignmentSyncHandler;
    /**
     * One week in milliseconds: 1000*60*60*24*7 = 604,800,000. This is computed as an int, which
     * fits because it is below 2,147,483,647, and then it is boxed and unboxed into a long.
     */
    private long week = new Long(1000 * 60 * 60 * 24 * 7);

    private CustomAnimatedLinearLayout maxUploadLayout;
    private CustomAnimatedLinearLayout wordLimitLayout;
    private ArrayAdapter<String> maxAttemptAdapter;
    private long courseEndDate;

    private String lockDrawer;
    private ArrayAdapter<String> uploadFileAdapter;
    private DrawerToggleHelper myCustomToggleListener;
    private Toolbar toolbar;
    View.OnClickListener myClick = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chatStartDate:
                    // The fragment passes itself as the listener, so the picked date comes back
                    // through onDateSet here.
                    TalbevelDateTimePicker dateTime = new TalbevelDateTimePicker(TalbevelAddChatFragment.this,
                            context, "Date", "StartDate", false);
                    dateTime.show(getFragmentManager(), "DatePicker");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs chatSessionTimeSpinner to be bound and getActivity() to be non-null, so it runs late
     * in onCreateView.
     */
    private void initDataLocal() {
        sessionTimeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown,
                ApplicationUtil.getApplicatioContext().getResources().getStringArray(R.array.chatSessionTimeList));

        chatSessionTimeSpinner.setAdapter(sessionTimeAdapter);

    }

    /**
     * Stores the class name under "fragmentname" and the caller's bundle under "parameters";
     * onCreate reads both back.
     */
    public static TalbevelAddChatFragment newInstance(String className, Bundle bundle) {
        TalbevelAddChatFragment talbevelCreateAssignmentFragment = new TalbevelAddChatFragment();

        Bundle args = new Bundle();
        args.putString("fragmentname", className);
        args.putBundle("parameters", bundle);
        talbevelCreateAssignmentFragment.setArguments(args);

        return talbevelCreateAssignmentFragment;
    }

    private void setListenerLocal() {

        submitBtn.setOnClickListener(myClick);
        chatStartDate.setOnClickListener(myClick);
        // Turning off single-line mode together with IME_FLAG_NO_ENTER_ACTION makes the Enter key
        // insert new lines in the description instead of firing an editor action.
        chatDescription.setSingleLine(false);
        chatDescription.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        chatDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Leaves every editor action on the description to the default handling.
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    String identityForFragment;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        this.context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

        toolbar = ApplicationUtil.getInstance().getToolBar();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();

        // A failure while enabling the drawer is only logged, so attaching goes on.
        try {
            ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info("oncreate called add assignment screen");
        // Runs before onCreateView, which depends on bundle having been resolved here.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

    }

    String previousFragment = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (bundle != null) {
            // With an "operation" key, the screen is in update mode and reads the course,
            // assignment, topic, module and chatcmid ids. courseName, blockId and blockUniqueId
            // then stay null.
            if (bundle.containsKey("operation")) {

                courseServerId = bundle.getString("courseId");
                assignmentId = bundle.getString("assignmentId");
                topicId = bundle.getString("topicId");
                moduleType = bundle.getString("moduleType");
                editChat = bundle.getString("operation");
                assigncmid = bundle.getString("chatcmid");

            } else {
                // In add mode, the course, topic and block ids are read, and previousFragment is
                // read when the caller supplied one.
                courseServerId = bundle.getString("courseId");
                courseName = bundle.getString("courseName");
                topicId = bundle.getString("topicId");
                blockId = bundle.getString("blockId");
                blockUniqueId = bundle.getString("blockUniqueId");
                if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT))
                    previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);

            }
        }

        view = inflater.inflate(R.layout.talbevel_add_chat_layout, container, false);

        chatName = view.findViewById(R.id.chatName);
        chatDescription = view.findViewById(R.id.chatDescription);
        chatStartDate = view.findViewById(R.id.chatStartDate);

        chatSessionTimeSpinner = view.findViewById(R.id.session_Times);
        submitBtn = view.findViewById(R.id.chat_submit);
        // The header text view comes from the shared toolbar, and the cast requires it to be a
        // SimpleAlphaAnimatedTextView.
        TextView textTopHeader = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);

        textTopHeader.setVisibility(View.VISIBLE);
        // editChat is non-null only in update mode, so it selects the "update" or the "add" title.
        if (editChat != null) {

            textTopHeader.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.update_chat));
        } else {

            textTopHeader.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.add_chat));
        }

        CustomAnimatedImageButton searchbtnmain = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        // The shared toolbar's search button is hidden while this form is shown.
        searchbtnmain.setVisibility(View.GONE);

        setListenerLocal();

        // Listeners and the adapter are set only after every findViewById above has run, because
        // both use the bound views.
        initDataLocal();
        setHelpURL();
        sendAnalyticsData("TalbevelAddChatFragment");
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDateSet(String startDate, String dateType) {

    }

    @Override
    public void onDateSet(String startDate, String dateType, Calendar calendar) {
        // The start-date picker reports here; the field shows the picked day.
        chatStartDate.setText(startDate);
    }

    /**
     * Time callbacks leave the form unchanged; the picker opened here is in "Date" mode.
     */
    @Override
    public void onTimeSet(String startTime, String dateType) {

    }

    @Override
    public void onTimeSet(String startTime, String dateType, long timeStamp) {

    }
}

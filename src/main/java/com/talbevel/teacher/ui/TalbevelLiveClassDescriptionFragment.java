/*
 * Shows one live class's details to a teacher and lets them open the class's join link. On view
 * creation it reads ids from the nested "parameters" bundle. When the course and topic ids are
 * non-empty, it loads the record from the local database on a background thread and posts to a
 * handler that fills the views on the creating thread. The start button's click fires a
 * class-details network service. The fragment listens for sync results between onResume and
 * onStop; on success it opens the join URL from the response, and failures go through a handler
 * that dismisses the progress dialog and shows an alert.
 */
package com.talbevel.teacher.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.sync.task.ClassDetailsService;

/**
 * Implements ISyncWorkerSubscriber so the sync event manager can report the class-details worker's
 * outcome. The bundle field assigned in onCreate is not declared here, so it comes from the
 * superclass.
 */
public class TalbevelLiveClassDescriptionFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private String fragmentName;
    /**
     * These ids and liveClassCmId are filled from the parameters bundle in onCreateView and stay
     * null when the bundle or a key is absent.
     */
    private String liveClassServerId;
    private String liveClassCourseServerId;
    private String liveClassTopicServerId;
    private String liveClassBlockServerId;
    private CustomAnimatedTextView liveClassDescriptionDetail;
    private CustomAnimatedTextView liveClassDescriptionName;
    private CustomAnimatedTextView liveClassDescriptionStartDateTime;
    private CustomAnimatedTextView liveClassDescriptionDuration;
    private CustomAnimatedTextView liveClassDetailGoToTopicContent;
    CustomAlphaAnimatedImageViewLayout attachmentIcon;
    private CustomAnimatedTextView liveClassDescriptionMessageToStudent;
    private Context context;
    /**
     * Receives what 0 after a successful join and what 1 on any failure. Both dismiss the progress
     * dialog; only 1 also shows an alert.
     */
    private Handler liveClassDetailHandler;
    /**
     * Written by the background loader thread and read on the handler's thread only after the
     * loader posts its message. It stays null until loading finishes, or if the database returns
     * nothing.
     */
    private ProfileDetails liveClassesBean;
    private Handler displayLiveClassDetailHandler;
    Button joinButton;
    private Toolbar toolbar;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Created by the start button's click and reset to null by dismissDialog.
     */
    private ProgressDialog pushprogressDialog;
    Button startButton;
    Handler joinButtonVisibility;
    private String liveClassCmId;


    /**
     * Nulling the field after dismissing makes a second call a no-op. This matters because the
     * catch block and the handler can both dismiss for the same failure.
     */
    private void dismissDialog() {
        if (pushprogressDialog != null) {
            pushprogressDialog.dismiss();
            pushprogressDialog = null;
        }
    }

    /**
     * Each field is written only when its value is non-null, so missing data leaves the layout's
     * default text. For example, heading "Maths" and section "Week 1" give "Maths," plus the
     * live_class string, a space and "Week 1". The message line is always set; a null start time
     * is formatted by String.format as the text null.
     */
    private void displayDetailOnUi() {
        if (liveClassesBean != null) {
            if ((liveClassesBean.getDetailHeading() != null) && (liveClassesBean.getSectionTitle() != null)) {
                liveClassDescriptionDetail.setText(liveClassesBean.getDetailHeading() + "," + context.getResources().getString(R.string.live_class) + " " + liveClassesBean.getSectionTitle());
            }

            if (liveClassesBean.getName() != null) {
                liveClassDescriptionName.setText(liveClassesBean.getName());
            }

            if (liveClassesBean.getStartDateTime() != null) {
                liveClassDescriptionStartDateTime.setText(liveClassesBean.getStartDateTime());
            }

            if (liveClassesBean.getDuration() != null) {
                liveClassDescriptionDuration.setText(ApplicationUtil.getInstance().convertMinuteToHour(liveClassesBean.getDuration()));
            }

            if (liveClassesBean.getSectionTitle() != null) {
                liveClassDetailGoToTopicContent.setText("Click to Go back to " + liveClassesBean.getSectionTitle());
            }

            liveClassDescriptionMessageToStudent.setText(String.format(context.getResources().getString(R.string.live_class_detail_message_to_teacher), liveClassesBean.getStartDateTime()));

            // Tapping the icon opens topic content, passing the bean's course, topic and block ids
            // and names under the keys the receiving screen reads. The bean is read at click time,
            // so it reflects the loaded record.
            attachmentIcon.setBackgroundResource(R.drawable.block_section);
            attachmentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromLinkActivity", "topicLink");
                    bundle.putString("courserIdString", liveClassesBean.getCourseId());
                    bundle.putString("brdStrCourseName", liveClassesBean.getCourseName());
                    bundle.putString("topicIdString", liveClassesBean.getTopicId());
                    bundle.putString("blockId", liveClassesBean.getBlockId());
                    bundle.putString("brdStrTopicName", liveClassesBean.getTopicName());
                    ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelTopicContentActivity", bundle);
                }
            });
        }
    }


    /**
     * The handler is created before the thread starts, on the calling thread's looper, so it
     * exists and targets that thread when the loader posts. This method is called from
     * onCreateView, which runs on the main thread.
     */
    private void fetchLiveClassDetailDFromDbStudent(final String liveClassServerId, final String liveClassCourseServerId,
                                                    final String liveClassTopicServerId, final String liveClassBlockServerId) {

        displayLiveClassDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                displayDetailOnUi();
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the shared topic selection and block id in the ApplicationUtil singleton
                // before loading.
                ApplicationUtil.getInstance().setTopicSelected(null);
                ApplicationUtil.getInstance().setBlockUniqueID(null);
                // fetch data from database having liveclass data.
                liveClassesBean = new LiveClassEntity(context).getLiveClassDetailForTeacher(liveClassServerId, liveClassCourseServerId, liveClassTopicServerId, liveClassBlockServerId);
                // The callback ignores the message code and returns false; any message triggers a
                // redraw from the bean.
                displayLiveClassDetailHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Creates the fragment with the given fragment name and parameter bundle.
     *
     * @param mParam1 the fragment name
     * @param mParam2 the parameters bundle
     * @return the new fragment
     */
    public static TalbevelLiveClassDescriptionFragment newInstance(String mParam1, Bundle mParam2) {
        // The keys "fragmentname" and "parameters" must match the ones onCreate reads.
        TalbevelLiveClassDescriptionFragment fragment = new TalbevelLiveClassDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", mParam1);
        args.putBundle("parameters", mParam2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement GetSelected, otherwise this cast throws
        // ClassCastException during attach.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // Caches the shared toolbar, which onCreateView needs before any view lookup.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            // Assigned only when arguments exist; onCreateView checks it for null before reading
            // ids.
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_talbevel_live_class_description, container, false);
        // Reuses the shared toolbar: shows the header title and hides the search button for this
        // screen.
        TextView title = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.live_class_detail);
        CustomAnimatedImageButton id = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        id.setVisibility(View.INVISIBLE);

        liveClassDescriptionDetail = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_description_detail);
        liveClassDescriptionName = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_description_name);
        liveClassDescriptionStartDateTime = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_description_start_date_time);
        liveClassDescriptionDuration = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_description_duration);
        liveClassDetailGoToTopicContent = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_detail_go_to_topic_content);
        attachmentIcon = (CustomAlphaAnimatedImageViewLayout) mainView.findViewById(R.id.attachment_icon);
        liveClassDescriptionMessageToStudent = (CustomAnimatedTextView) mainView.findViewById(R.id.live_class_description_message_to_student);
        joinButton = (Button) mainView.findViewById(R.id.live_class_description_join_meeting_button);
        startButton = (Button) mainView.findViewById(R.id.startLiveClass);
        // A non-empty theme constant is parsed with Color.parseColor, which throws
        // IllegalArgumentException on a malformed value. An empty constant falls back to the
        // dark_blue resource.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
            startButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        else
            startButton.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        startButton.setVisibility(View.GONE);

        if (bundle != null) {
            liveClassServerId = bundle.getString("liveClassServerId");
            liveClassCourseServerId = bundle.getString("liveClassCourseServerId");
            liveClassTopicServerId = bundle.getString("liveClassTopicServerId");
            liveClassBlockServerId = bundle.getString("liveClassBlockServerId");
            liveClassCmId = bundle.getString("liveClassCmId");
        }

        // The database load needs both a non-empty course id and a non-empty topic id. The class
        // id and the block id are passed through even if null.
        if (liveClassCourseServerId != null && liveClassCourseServerId.length() > 0) {
            if (liveClassTopicServerId != null && liveClassTopicServerId.length() > 0) {
                fetchLiveClassDetailDFromDbStudent(liveClassServerId, liveClassCourseServerId, liveClassTopicServerId, liveClassBlockServerId);
            }
        }

        // Runs on the thread that created it, so dismissDialog and the alert touch UI from there
        // even when the message comes from a worker thread.
        liveClassDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissDialog();
                if (msg.what == 1) {
                    ApplicationUtil.showAlertDialog(context, "something went wrong");
                    return false;
                }
                return false;
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the dialog is shown, so an offline tap only shows
                // the no-internet alert.
                if (ApplicationUtil.checkInternetConn(context)) {
                    pushprogressDialog = ProgressDialog.show(getActivity(), "", "Please wait..");
                    pushprogressDialog.setCancelable(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The request is configured with liveClassCmId and handed to the
                                // event manager. The result arrives later through workerSucceed or
                                // workerFailed, not from this thread.
                                INetworkService networkService = SyncManager.getInstance().createService(ClassDetailsService.class);
                                if (null != networkService) {
                                    networkService.setEntityID(liveClassCmId);
                                    networkService.setContext(context);
                                    networkService.setInput();
                                    networkService.setISUIThread(true);
                                }
                                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                            } catch (Exception e) {
                                dismissDialog();
                                liveClassDetailHandler.sendEmptyMessage(1);
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }).start();
                } else {
                    ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                }
            }
        });


        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing on each resume and unsubscribing in onStop means worker results that arrive
        // while the fragment is stopped are not delivered here.
        getSelected.getSelectedFragmentName(82, false);
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    /**
     * Start notifications need no handling; the dialog is already shown by the click.
     */
    @Override
    public void startWorker(ISyncWorkerService workerService, boolean isEntityLevelSyncScheduleDiff) {
    }


    @Override
    public void workerFailed(ISyncWorkerService workerService) {

        // Only the class-details worker is handled; failures from other workers are ignored.
        if (workerService.getWorkerServiceName().equals("mod_schedulergtt_class_details")) {
            liveClassDetailHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        if (workerService.getWorkerServiceName().equals("mod_schedulergtt_class_details")) {
            // The raw response is parsed into a participant array, and the join URL of element 0
            // is used. An empty array throws ArrayIndexOutOfBoundsException here.
            String output = workerService.getWorkerReponse().toString();
            String uriName = ServiceResponseParser.getInstance().parseParticipantArray(output)[0].getJoinUrl();

            // Opens the URL with an ACTION_VIEW intent. The message 0 sent afterwards only
            // dismisses the progress dialog.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriName));
            context.startActivity(i);
            liveClassDetailHandler.sendEmptyMessage(0);
        }
    }
}

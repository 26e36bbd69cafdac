/*
 * Lists the sessions of one course and lets the user add sessions, move on to adding topics, or
 * leave course creation. onAttach takes the host context and the shared toolbar and drawer, and
 * must run before onCreateView, which places this screen's header and add button in that toolbar.
 * onCreate unpacks the argument bundle and registers for sync ID responses. onResume wires the
 * buttons and reloads sessions from the local repository on a worker thread, handing the result
 * back through a Handler. The same bundle is passed to every screen opened from here, and a sync
 * response can rewrite the course id it holds.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.interfaces.RemoveViewInterface;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.SessionListAdapter;
import app.attendance.data.CourseRepository;

import java.util.ArrayList;

/**
 * Fragment screen that also receives the adapter's view-removal callback and sync server-ID
 * updates.
 */
public class TalbevelInstructorLedSessionListFragment extends TalbevelModuleSearchImplActivity implements RemoveViewInterface, ISyncNotifyResponseIDService {

    private Toolbar toolbar;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Set by casting the host context in onAttach, so a host that does not implement GetSelected
     * fails there with ClassCastException.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private DrawerLayout leftDrawer;
    private Bundle bundle;
    private ImageView addMoreSession;

    private RecyclerView sessionListRecyclerview;
    private CustomAnimatedLinearLayout add_sessionlist;
    private CustomAnimatedImageViewLayout addsessionimage;
    private CustomAnimatedButton continueToAddTopic;


    /**
     * Stays null unless the bundle carries ApplicationUtil.PREVIOUS_FRAGMENT; only a non-null
     * value makes back press ask for confirmation.
     */
    private String previousFragment=null;
    /**
     * Written by the worker thread in fetchAllSessionListFromDB and read afterwards on the
     * Handler's thread.
     */
    ArrayList<InstructorLedSessionBean> instructorLedSessionBeanArrayList;
    private Handler fetchAllSessionListHandler;
    /**
     * Starts as the bundle's course_server_id and may be swapped for the server-assigned id in
     * updateServerID.
     */
    private String courseSeverID=null;
    private Context context;

    public TalbevelInstructorLedSessionListFragment() {
        // Required empty public constructor
    }

    /**
     * Nests the caller's bundle under "parameters"; onCreate reads it back from there.
     */
    public static TalbevelInstructorLedSessionListFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelInstructorLedSessionListFragment fragmentList = new TalbevelInstructorLedSessionListFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        fragmentList.setArguments(args);
        return fragmentList;
    }

    private void fetchAllSessionListFromDB() {
        // The Handler binds to the looper of the thread calling this method, the main thread when
        // called from onResume, so the callback can touch views safely.
        fetchAllSessionListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A null or empty result changes nothing, so whatever the layout shows by default
                // stays visible.
                if (instructorLedSessionBeanArrayList != null && instructorLedSessionBeanArrayList.size() > 0) {
                    sessionListRecyclerview.setVisibility(View.VISIBLE);
                    addMoreSession.setVisibility(View.VISIBLE);
                    add_sessionlist.setVisibility(View.GONE);
                    continueToAddTopic.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every load; it gets the toolbar add button and
                    // this fragment as its RemoveViewInterface.
                    SessionListAdapter sessionListAdapter = new SessionListAdapter(context, instructorLedSessionBeanArrayList, addMoreSession,TalbevelInstructorLedSessionListFragment.this);
                    sessionListRecyclerview.setAdapter(sessionListAdapter);
                }
                return false;
            }
        });

        new Thread(new Runnable() {

            public void run() {
                CourseRepository courseRepository = new CourseRepository(context);
                instructorLedSessionBeanArrayList = courseRepository.getCourseSessions(courseSeverID,printLog);
                // Message 0 only signals completion; the result travels through the shared field.
                fetchAllSessionListHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // These shared views are fetched here because onCreateView uses the toolbar before any of
        // its own views exist.
        toolbar = ApplicationUtil.getInstance().getToolBar();
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        leftDrawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public boolean onBackPressedFragment() {
        // Both branches return false; the only difference is that a known previous screen sets
        // DISABLE_BACK_PRESS and opens the confirmation dialog.
        if(previousFragment!=null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
            return false;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
        // onDestroy removes it again.
        SyncEventManager syncEventManager = SyncEventManager.getInstance();
        syncEventManager.addResponseIDService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncEventManager.getInstance().removeResponseIDService(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_talbevel_instructor_led_session_list, container, false);
        // Header and buttons come from the activity's shared toolbar, not from rootView, so
        // changes here affect the toolbar other screens also use.
        topHeaderText = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setText(context.getResources().getString(R.string.session_list));
        CustomAnimatedImageButton menuMainToolbar = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        menuMainToolbar.setVisibility(View.GONE);

        // The toolbar's generic image slot is reused as this screen's add-session button.
        addMoreSession= (ImageView) toolbar.findViewById(R.id.topHeaderImageView1);
        addMoreSession.setImageResource(R.drawable.add_event);

        // Without a bundle both ids stay null: back press then needs no confirmation and the
        // repository is queried with a null course id.
        if(bundle!=null){
            if(bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
                previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
            }
            if(bundle.containsKey("course_server_id")){
                courseSeverID = bundle.getString("course_server_id");
            }
        }
        continueToAddTopic = (CustomAnimatedButton)rootView.findViewById(R.id.continue_to_add_topic);
        sessionListRecyclerview = (RecyclerView)rootView.findViewById(R.id.session_list_recyclerview);
        add_sessionlist = (CustomAnimatedLinearLayout)rootView.findViewById(R.id.add_sessionlist);
        addsessionimage = (CustomAnimatedImageViewLayout)rootView.findViewById(R.id.addsession_image);
        sessionListRecyclerview.setHasFixedSize(true);
        sessionListRecyclerview.setNestedScrollingEnabled(true);

        // The RecyclerView needs a layout manager to lay out rows; a vertical list is used.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sessionListRecyclerview.setLayoutManager(mLayoutManager);
        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer stays locked closed and the navigation icon is removed while this screen is
        // in front.
        leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(null);
        addMoreSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar button is hidden before leaving so it does not show on the next
                // screen; the same bundle carries the course id forward.
                addMoreSession.setVisibility(View.GONE);
                ApplicationUtil.openClass(TalbevelAddInstructorLedSessionFragment.newInstance(TalbevelAddInstructorLedSessionFragment.class.getName(), bundle), (AppCompatActivity)context);
            }
        });

        addsessionimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelAddInstructorLedSessionFragment.newInstance(TalbevelAddInstructorLedSessionFragment.class.getName(), bundle), (AppCompatActivity)context);
            }
        });


        continueToAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic step with the same bundle, cast from getActivity rather than the
                // stored context.
                ApplicationUtil.openClass(TalbevelAddTopicFragment.newInstance(TalbevelAddTopicFragment.class.getName(), bundle), (AppCompatActivity) getActivity());
            }
        });
        // Reloading on every resume makes sessions added on the add screen appear on return.
        fetchAllSessionListFromDB();
    }

    @Override
    public void removeViewInterface(String viewName) {
        // Any other view name is ignored; this one switches to the empty state with only the
        // add-session layout showing.
        if(viewName.equalsIgnoreCase("SessionListView")){
            sessionListRecyclerview.setVisibility(View.GONE);
            addMoreSession.setVisibility(View.GONE);
            add_sessionlist.setVisibility(View.VISIBLE);
            continueToAddTopic.setVisibility(View.GONE);
        }
    }

    private void showBackPressMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                addMoreSession.setVisibility(View.GONE);
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
                // previousFragment is popped along with everything above it.
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only "No" clears the flag; "Yes" leaves DISABLE_BACK_PRESS true while the stack
                // is popped.
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Button colors are set in onShow because the dialog's buttons are not available until it
        // has been created and shown.
        alertDialog
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
                    }
                });
        alertDialog.show();
    }

    @Override
    public void updateServerID(String server_id, String responseFor,String local_server_id) {
        // Only course id responses matter here. For example, with courseSeverID "L7",
        // local_server_id "L7" and server_id "S42", the field becomes "S42"; a non-matching local
        // id leaves the field as it was.
        if(responseFor.equalsIgnoreCase("CourseServerID")){
            MLog.warn("create fragment ID on list session is === "+server_id+" response for == "+responseFor+" local_server_id == "+local_server_id);
            if(courseSeverID!=null && local_server_id!=null && courseSeverID.equalsIgnoreCase(local_server_id)){
                courseSeverID= server_id;
            }
            // The bundle is rewritten even without a match, so screens opened later with this
            // bundle always see the current courseSeverID.
            bundle.putString("course_server_id", courseSeverID);
        }
    }
}

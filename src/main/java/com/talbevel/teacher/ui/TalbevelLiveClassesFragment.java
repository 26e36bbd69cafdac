/*
 * Shows a teacher's live classes for one course in a vertical list, or an empty-state message when
 * there are none. Each time the fragment resumes, it picks the course from its arguments bundle,
 * else from the app-wide course selection, else the placeholder id "-1", and loads rows on a
 * background thread. Tapping a course in the right-hand drawer list reloads the list for that
 * course. Results come back through a Handler built on the calling thread and are tagged with a
 * generation number, so only the newest load updates the views. The toolbar, drawers and the
 * drawer's course list are shared objects taken from the ApplicationUtil singleton in onAttach,
 * which must run before onCreateView and onResume use them.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;
import app.adapters2.LiveClassAdapter;

import java.util.ArrayList;

public class TalbevelLiveClassesFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {
    private Context context;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Handler progressHandler;
    private Handler loadLiveClassListHandler;
    private TalbevelProgressDialog talbevelProgressDialog;
    private RecyclerView liveClassesRecyclerView;
    private LiveClassAdapter talbevelLiveClassesAdapter;
    private LinearLayout noCourseESPLayout;
    private CustomAnimatedTextView noCourseESP, secondLineWithImage, thirdLine;
    private CustomAnimatedLinearLayout noCourseLayout, noCourseMainLayout;
    private String courseIDStr, topicID;
    /**
     * Rows from the latest accepted load, also handed to the adapter; a null or empty list selects
     * the empty-state layout.
     */
    ArrayList<ProfileDetails> liveClassesBeanArrayList;
    private Toolbar toolbar;
    private DrawerLayout contentDrawerLayout, drawer;
    private DrawerToggleHelper myCustomToggleListener;
    private ListView listView;
    /**
     * Drawer course rows; element 1 of each row is the course server id that is compared with the
     * requested course.
     */
    private ArrayList<ArrayList<String>> newArrayListArrayList = new ArrayList<>();
    /**
     * Index of the drawer row shown as checked; it keeps its old value on resume if no row matches
     * the selected course.
     */
    private int listSelectedPostion = 0;
    /**
     * Bumped by each fetch and compared with Message.what in the callback; fetches start from
     * onResume or a drawer tap, and the callback runs on that same thread.
     */
    private int loadGeneration = 0;

    Bundle messageBundle = new Bundle();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
        this.contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        this.myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public boolean onBackPressedFragment() {
        ((CustomAnimatedImageButton) toolbar.findViewById(R.id.liveBtn)).setVisibility(View.GONE);
        return super.onBackPressedFragment();
    }

    /**
     * Wraps the caller's bundle under "parameters"; onCreate copies it into the inherited bundle
     * field, which onResume uses to pick course, topic and block.
     */
    public static TalbevelLiveClassesFragment newInstance(String strArg, Bundle bundle) {
        TalbevelLiveClassesFragment fragment = new TalbevelLiveClassesFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", strArg);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String fragmentName = getArguments().getString("fragmentname");
            this.bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talbevel_live_classes, container, false);

        SimpleAlphaAnimatedTextView topHeaderText = toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setVisibility(View.VISIBLE);
        topHeaderText.setText(R.string.liveclasses_nav);
        // INVISIBLE rather than GONE keeps the search button's space in the toolbar.
        CustomAnimatedImageButton searchImageButtonHome = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        searchImageButtonHome.setVisibility(View.INVISIBLE);

        liveClassesRecyclerView = (RecyclerView) v.findViewById(R.id.live_classes_recyclerView);
        liveClassesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liveClassesRecyclerView.addItemDecoration(new ListDivider(context));
        liveClassesRecyclerView.setLayoutManager(linearLayoutManager);
        noCourseESPLayout = (LinearLayout) v.findViewById(R.id.alert_message_linner_layout);
        noCourseMainLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.mainParent);
        noCourseESP = (CustomAnimatedTextView) v.findViewById(R.id.txfailedupdatemsg);
        secondLineWithImage = (CustomAnimatedTextView) v.findViewById(R.id.secondLineWithImage);
        thirdLine = (CustomAnimatedTextView) v.findViewById(R.id.thirdLine);
        // The course list lives in the right navigation view of the shared content drawer, not in
        // this fragment's layout, so contentDrawerLayout must already be set by onAttach.
        NavigationView navigationView = contentDrawerLayout.findViewById(R.id.nav_view_right);
        listView = navigationView.findViewById(R.id.course_list_view);
        noCourseLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.noCourseLayout);
        return v;
    }

    /**
     * Example: a resume starts load 1, then a drawer tap starts load 2; if load 1 finishes last,
     * its what of 1 no longer equals loadGeneration 2, so it is dropped and the screen keeps the
     * rows from load 2.
     */
    private Handler.Callback loadCourseListCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != loadGeneration) {
                return true;
            }
            liveClassesBeanArrayList = (ArrayList<ProfileDetails>) msg.obj;
            if (liveClassesBeanArrayList != null && liveClassesBeanArrayList.size() > 0) {
                liveClassesRecyclerView.setVisibility(View.VISIBLE);
                noCourseESPLayout.setVisibility(View.GONE);
                noCourseLayout.setVisibility(View.GONE);
                noCourseMainLayout.setVisibility(View.GONE);
                talbevelLiveClassesAdapter = new LiveClassAdapter(context, liveClassesBeanArrayList);
                liveClassesRecyclerView.setAdapter(talbevelLiveClassesAdapter);
            } else {
                liveClassesRecyclerView.setVisibility(View.GONE);
                noCourseESPLayout.setVisibility(View.VISIBLE);
                noCourseLayout.setVisibility(View.VISIBLE);
                noCourseMainLayout.setVisibility(View.VISIBLE);
                secondLineWithImage.setVisibility(View.GONE);
                thirdLine.setVisibility(View.GONE);
                noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.notenrollesp_liveclass));
            }
            return false;
        }
    };

    private void fetchLiveClassesFromDb(String courseid, String topicSelected, String blockUniqueID) {

        // new Handler(callback) binds to the current thread's Looper, so the callback touches
        // views on the thread that started the fetch, here the main thread.
        loadLiveClassListHandler = new Handler(loadCourseListCallback);
        // Captured as final so the worker thread tags its message with the generation it was
        // started for, even if later fetches bump the field.
        final int generation = ++loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ProfileDetails> result = new ArrayList<>();
                try {

                    // Clears the shared topic and block selection before loading, so they apply to
                    // this one load only; the arguments already passed keep their values.
                    ApplicationUtil.getInstance().setTopicSelected(null);
                    ApplicationUtil.getInstance().setBlockUniqueID(null);
                    // If the entity or query throws, the result stays an empty list, and the
                    // callback then shows the empty message.
                    LiveClassEntity iCourseEntity = new LiveClassEntity(context);
                    result = iCourseEntity.getAllLiveClassesListForTeacher(courseid, topicSelected, blockUniqueID);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                // The message carries the generation in what and the list in obj, and it is sent
                // whether or not the query succeeded.
                loadLiveClassListHandler.obtainMessage(generation, result).sendToTarget();
            }
        }).start();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addWorkerSubscriber in onResume, so the fragment is subscribed only while it
        // is resumed.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(81, false);
        SyncEventManager.getInstance().addWorkerSubscriber(this);

        // The shared toolbar button is hidden here and given a click handler that opens the
        // create-class screen.
        ImageButton liveBtn = (CustomAnimatedImageButton) toolbar.findViewById(R.id.liveBtn);
        liveBtn.setVisibility(View.GONE);
        liveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationUtil.openClass(TalbevelLiveClassCreateFragment.newInstance(TalbevelLiveClassCreateFragment.class.getName(), null), ApplicationUtil.getHomeInstance());

            }
        });

        // The cast fails if the drawer list's adapter is not a CourseListAdapter.
        newArrayListArrayList = ((CourseListAdapter) listView.getAdapter()).getRows();
        // An arguments bundle takes priority on every resume, so a fragment opened with parameters
        // reloads that course even after the user has picked another one in the drawer.
        if (bundle != null) {
            for (int i = 0; i < newArrayListArrayList.size(); i++) {
                // The first row whose id equals the requested course is checked; if none matches,
                // the earlier position is kept, but the load still runs with the bundle's ids.
                if (newArrayListArrayList.get(i).get(1).equals(bundle.getString("liveClassCourseServerId"))) {
                    listSelectedPostion = i;
                    break;
                }
            }
            fetchLiveClassesFromDb(bundle.getString("liveClassCourseServerId"), bundle.getString("liveClassTopicServerId"), bundle.getString("liveClassBlockServerId"));
        } else if (ApplicationUtil.getInstance().getCourseSelected() != null) {

            // There is no break here: each matching row triggers a fetch, and because each fetch
            // bumps loadGeneration, only the last result is shown; with no match, nothing is
            // loaded.
            for (int i = 0; i < newArrayListArrayList.size(); i++) {
                Log.e("newArrayListArrayList", newArrayListArrayList.get(i).toString());
                if (newArrayListArrayList.get(i).get(1).equals(ApplicationUtil.getInstance().getCourseSelected())) {
                    listSelectedPostion = i;
                    // Topic and block come from the shared selection, which the fetch thread then
                    // clears, so a later resume loads the whole course.
                    fetchLiveClassesFromDb(newArrayListArrayList.get(i).get(1), ApplicationUtil.getInstance().getTopicSelected(), ApplicationUtil.getInstance().getBlockUniqueID());
                }
            }
        } else {
            listSelectedPostion = 0;
            // With no bundle and no selected course, this loads course id "-1" and checks the
            // first drawer row.
            fetchLiveClassesFromDb("-1", null, null);
        }

        listView.setItemChecked(listSelectedPostion, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckedTextView tv = (CheckedTextView) view;
                listSelectedPostion = position;
                contentDrawerLayout.closeDrawers();
                ArrayList<String> stringArrayList = (ArrayList<String>) parent.getItemAtPosition(position);
                // Parsing to int and back normalizes the id, so "07" becomes "7"; a non-numeric id
                // throws NumberFormatException.
                int selectionValue = Integer.parseInt(stringArrayList.get(1));
                // Stored app-wide so that, when no bundle was given, the else-if branch of a later
                // resume reselects this course.
                ApplicationUtil.getInstance().setCourseSelected(String.valueOf(selectionValue));
                fetchLiveClassesFromDb(String.valueOf(selectionValue), null, null);
            }
        });

    }


    /**
     * Nulling the reference makes a second call do nothing.
     */
    private void dismissDialog() {
        if (talbevelProgressDialog != null) {
            talbevelProgressDialog.dismiss();
            talbevelProgressDialog = null;
        }
    }

    /**
     * Worker start, failure and success events received while subscribed are ignored by this
     * fragment.
     */
    @Override
    public void startWorker(ISyncWorkerService syncWorkerService, boolean runOnStart) {
    }

    @Override
    public void workerFailed(ISyncWorkerService syncWorkerService) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService syncWorkerService) {
    }
}

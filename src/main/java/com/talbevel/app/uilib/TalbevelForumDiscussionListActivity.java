/*
 * Shows the discussions of one course forum, or of a whole course, as a fragment-style screen. It
 * reads course and forum ids from the "parameters" bundle passed to newInstance, loads rows
 * through ForumEntity and renders them in a RecyclerView, or in an empty-state layout when there
 * are none. onAttach must run before onCreateView, because it sets the context and shared toolbar
 * that view setup uses. onCreateView builds two Handlers that the loader signals to either render
 * the list or show an error. A local broadcast, received between onStart and onStop, reloads the
 * list, and both add controls lead to AddDiscussionActivity through createConfirmDialog.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.ForumDiscussionAdapter;

import java.util.ArrayList;

public class TalbevelForumDiscussionListActivity extends TalbevelModuleSearchImplActivity {


    private Context context;

    private ForumDiscussionAdapter mListAdapter;

    /**
     * One inner list of strings per discussion row; loadForumDiscussionList replaces the whole
     * reference rather than appending, and the adapter is built over it.
     */
    private ArrayList<ArrayList<String>> forumDiscussionDbList = new ArrayList<ArrayList<String>>();

    private ProgressDialog progressDialog;
    private Handler progressHandler;
    private Handler errorHandler;
    /**
     * Set in onAttach by casting the host activity, so a host that does not implement this
     * interface fails with ClassCastException at attach; onResume calls it on every resume.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private String courseId;
    private String courseName;
    private String forumId;
    private String forumname;
    private String previousFragment = null;
    private String courseformattype = null;
    private LinearLayoutManager mLayoutManager;
    String fragmnetName;
    protected Handler handler;
    Toolbar toolbar;
    /**
     * Looked up in the shared toolbar rather than this fragment's layout, which is why onPause
     * hides it and onResume shows it again.
     */
    private ImageButton toolbarAddDiscussionButton;
    private CustomAnimatedImageViewLayout adddiscussionGrayImageView;
    private String userRole;
    private CustomAnimatedLinearLayout maincourseList;
    private CustomAlphaAnimatedTextView createCoursetext;
    private CustomAnimatedImageButton searchIcon;

    Bundle bundle;

    /**
     * Becomes true only when the bundle contains the key "fromOC", whatever its value; it switches
     * the loader to every discussion of the course and picks the adapter constructor that takes
     * the flag.
     */
    private boolean fromOC = false;

    /**
     * onCreate reads "fragmentname" and "parameters" back from getArguments(), so an instance
     * created without this factory has no arguments and fails there.
     */
    public static TalbevelForumDiscussionListActivity newInstance(String fragmentName, Bundle parameters) {
        TalbevelForumDiscussionListActivity fragment = new TalbevelForumDiscussionListActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);

        fragment.setArguments(args);
        return fragment;
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("prefs received broadcast receiver onreceive called");
            // The receiver is registered only for this action, so the else branch is reached only
            // if the filter in onStart changes. A match reloads the whole list.
            if (intent.getAction().equals("com.course.forum.screen")) {
                System.out.println(" prefs received broadcast intent action match update UI");
                loadForumDiscussionList();
            } else {
                System.out.println(" prefs not matched broadcast");
            }
        }
    };

    /**
     * When ApplicationUtil.checkInternetConn returns false, a dialog asks before opening the add
     * screen; otherwise the add screen opens at once. Both paths pass the same four keys, which
     * AddDiscussionActivity reads by these exact names.
     */
    protected void createConfirmDialog() {
        if (!ApplicationUtil.checkInternetConn(context)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("");
            alertDialog.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_DIALOG_ALERT, new String[]{"forumdiscussions"}, 1, true));
            alertDialog.setPositiveButton(R.string.cancel_btn_heading, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // The cancel label sits on the positive button and the OK label on the negative one,
            // so the action that opens AddDiscussionActivity is wired here rather than in
            // setPositiveButton.
            alertDialog.setNegativeButton(R.string.oktext,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("courseName", courseName);
                            bundle.putString("forum_id", forumId);
                            bundle.putString("courseIdString", courseId);
                            bundle.putString("forumNameString", forumname);
                            new AddDiscussionActivity(getActivity(), bundle,TalbevelForumDiscussionListActivity.this);
                        }
                    });
            alertDialog.show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("courseName", courseName);
            bundle.putString("forum_id", forumId);
            bundle.putString("courseIdString", courseId);
            bundle.putString("forumNameString", forumname);
            new AddDiscussionActivity(getActivity(), bundle,TalbevelForumDiscussionListActivity.this);
        }
    }

    /**
     * Called after each load through progressHandler, with the fragment's root view. Each call on
     * a non-empty list builds a fresh layout manager and adapter over the current list rather than
     * notifying an existing adapter.
     */
    public void createForumDiscussionListView(View view) {
        System.out.println("rendering forum discussionList.....");
        RecyclerView forumDiscussionList = (RecyclerView) view
                .findViewById(R.id.forumdiscussionlist);
        CustomAnimatedTextView statusText = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
        if (forumDiscussionDbList != null && !forumDiscussionDbList.isEmpty()) {
            maincourseList.setVisibility(View.GONE);
            toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
            forumDiscussionList.setVisibility(View.VISIBLE);

            mLayoutManager = new LinearLayoutManager(getActivity());
            forumDiscussionList.setLayoutManager(mLayoutManager);
            // The same RecyclerView is reused on every reload; without this check each reload
            // would stack another divider between rows.
            if (forumDiscussionList.getItemDecorationCount() == 0) {
                forumDiscussionList.addItemDecoration(new ListDivider(context));
            }


                if(fromOC){
                    mListAdapter = new ForumDiscussionAdapter(this, forumDiscussionDbList, courseId, courseName,
                            forumId, forumname, context, fromOC);
                }else {
                    mListAdapter = new ForumDiscussionAdapter(this, forumDiscussionDbList, courseId, courseName,
                            forumId, forumname, context);
                }
            forumDiscussionList.setAdapter(mListAdapter);
        } else {
            maincourseList.setVisibility(View.VISIBLE);
            forumDiscussionList.setVisibility(View.INVISIBLE);
            toolbarAddDiscussionButton.setVisibility(View.GONE);

        }
    }

    public void displayDiscussionNotSyncedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_POST_NOT_VIEW, new String[]{"forumdiscussions"}, 1, true));
        // Not cancelable, so the dialog closes only through its OK button, whose listener does
        // nothing beyond the default dismiss.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.oktext,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * The role is the first column of the first row from getStudentViewOfForum, normalised by
     * isUserRoleNull. If that query returns nothing or throws, userRole keeps its earlier value
     * (null on first call) and that value goes to ApplicationUtil.isStudentView.
     */
    public boolean isStudentView() {
            ForumEntity fEnt = new ForumEntity(courseId, forumId, context);
            try {
                ArrayList<ArrayList<String>> list = fEnt.getStudentViewOfForum();
                if (list != null && list.size() > 0) {
                    userRole = list.get(0).get(0);
                    userRole = ApplicationUtil.isUserRoleNull(userRole);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ApplicationUtil.isStudentView(userRole, context);
    }

    /**
     * Runs the query on the calling thread while a progress dialog shows, then posts to
     * progressHandler, which dismisses the dialog and renders on a later pass of the main loop.
     * The handlers are created in onCreateView, so this must not run before that.
     */
    public void loadForumDiscussionList() {
        progressDialog = ProgressDialog.show(context, "",
                getString(R.string.PROGRESS_MSG));
        try {
            // With fromOC the entity is built from the course id alone and returns all its
            // discussions; otherwise it is scoped to the one forum id.
            if (fromOC) {
                ForumEntity ent = new ForumEntity(courseId, context);
                forumDiscussionDbList = ent.getAllForumDiscussion();
            }else {
                ForumEntity ent = new ForumEntity(courseId, forumId, context);
                forumDiscussionDbList = ent.getForumDiscussion();
            }
            progressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // On failure forumDiscussionDbList keeps its previous contents and nothing is
            // rendered; errorHandler dismisses the dialog and shows the generic error.
            errorHandler.sendEmptyMessage(0);
            printLog.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The instance is kept across configuration changes, so fields such as the loaded list and
        // fromOC survive while the view is rebuilt.
        setRetainInstance(true);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        initContext(activity);
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        // The toolbar comes from the ApplicationUtil singleton and is shared with other screens;
        // onCreateView and onResume look up buttons inside it.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public boolean onBackPressedFragment() {
        // The flag is cleared on every back press; then one back-stack entry is popped if any
        // exist, otherwise the base class decides.
        if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
        }
        if (ApplicationUtil.getFragmentManager().getBackStackEntryCount() > 0) {
            return ApplicationUtil.getFragmentManager().popBackStackImmediate();
		}
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmnetName = getArguments().getString("fragmentname");
        bundle =getArguments().getBundle("parameters");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.talbevel_forum_discussion, container,
                false);
        try {
            // The toolbar lookups are wrapped so that a toolbar lacking these views is logged
            // instead of stopping view creation.
            toolbarAddDiscussionButton = (ImageButton) toolbar.findViewById(R.id.topHeaderButton1);
            toolbarAddDiscussionButton.setContentDescription(getString(R.string.create_discussion));
            searchIcon = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
            searchIcon.setVisibility(View.VISIBLE);
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
        maincourseList = (CustomAnimatedLinearLayout) view.findViewById(R.id.maincourseList);

        adddiscussionGrayImageView = (CustomAnimatedImageViewLayout) view.findViewById(R.id.adddiscussion_gray_imageView);
        try {

            // Each Handler binds to the looper of the thread creating it, here the one running
            // onCreateView; returning false lets Handler.handleMessage run after the callback,
            // which does nothing by default.
            progressHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    createForumDiscussionListView(view);
                    return false;
                }
            });

            errorHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    displayErrorMsg(getString(R.string.APPLICATION_ERROR));
                    return false;
                }
            });

            SimpleAlphaAnimatedTextView titleTextView = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
            titleTextView.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("discussion"));
            if (bundle != null) {
                previousFragment = bundle.getString("previousFragment");
                // The course id is read under "courserIdString", the same key onResume writes when
                // opening the topic list.
                courseId = bundle.getString("courserIdString");
                courseName = bundle.getString("courseName");
                forumId = bundle.getString("forum_id");
                forumname = bundle.getString("forumname");
                // When "activityType" is present, the id from "discussionId" overrides the one
                // from "forum_id" and is used as the forum id for loading and for new discussions.
                if (bundle.containsKey("activityType")) {
                    forumId = bundle.getString("discussionId");
                }
                if (bundle.containsKey("courseformattype")) {
                    courseformattype = bundle.getString("courseformattype");
                }
                if(bundle.containsKey("fromOC")){
                    fromOC = true;
                }
            }
            setHelpURL();

            // The add button's state is set from the role before the first load, and
            // createForumDiscussionListView later changes only its visibility.
            if (isStudentView()) {
                ApplicationUtil.disableView(toolbarAddDiscussionButton);
            } else {
                ApplicationUtil.enableView(toolbarAddDiscussionButton);
            }

            toolbarAddDiscussionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    sendAnalyticEventDataFireBase("Discussion List",
                            "", "AddModule", courseName, "action_performed");
                    createConfirmDialog();
                }
            });

            // First load at view creation; later reloads come from the "com.course.forum.screen"
            // broadcast.
            loadForumDiscussionList();

        } catch (Exception e) {
            printLog.logException(e);
        }
        // Set outside the try block, so this listener is attached even when the setup above threw.
        adddiscussionGrayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createConfirmDialog();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Records a view event in the device log store, with forumId as both the object and the
        // parameter, the current Unix time and the global userId.
        toolbarAddDiscussionButton.setVisibility(View.GONE);
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        String userId = ApplicationUtil.userId;
        String objectInteract = forumId;
        String param1 = forumId;
        String eventName = "\\mod_forum\\event\\course_module_viewed";
        String action = "view";
        ApplicationUtil.getDevicesavedAllLogsinDB(context, currentUnixTime, userId, objectInteract, eventName, action, param1);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(
                22, false);
        currentClassName = TalbevelForumDiscussionListActivity.class.getName();
        if (toolbarAddDiscussionButton != null) {
            // Other screens share this toolbar button, so its drawable is reset and it is shown on
            // every resume, even when the list is empty.
            toolbarAddDiscussionButton.setBackground(getResources().getDrawable(R.drawable.add_discussion));
            toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
        }
        // Only for the "collaborative" course format and when checkApplicationPackage returns
        // false, the toolbar text opens the topic list for the same course, with back press
        // disabled through the global flag.
        if (courseformattype != null && (courseformattype.equalsIgnoreCase("collaborative"))) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                createCoursetext = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse);
                createCoursetext.setVisibility(View.VISIBLE);
                createCoursetext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                createCoursetext.setText(context.getResources().getString(R.string.view_content_text));
                createCoursetext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApplicationUtil.DISABLE_BACK_PRESS = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("courserIdString", courseId);
                        bundle.putString("courseName", courseName);
                        bundle.putString("fromActivty", "course");
                        bundle.putString(ApplicationUtil.PREVIOUS_FRAGMENT, "TalbevelForumListActivity");
                        ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelTopicListActivity", "TalbevelForumListActivity", bundle);
                    }
                });
            }
        }

            sendAnalyticEventDataFireBase("Discussion List", "",
                    "forum", courseName, "view_screen");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so reloads are triggered only
        // while the screen is started, and each start registers the receiver exactly once.
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.course.forum.screen"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setHelpURL() {
        // Called from onCreateView, so helpWebURL is set only once a view has been created.
        helpWebURL = context.getString(R.string.forumHelpUrl);
    }
}

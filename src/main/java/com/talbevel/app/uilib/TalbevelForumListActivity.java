/*
 * Shows a course's forums. It first reads them from the database on a worker thread and posts the
 * result to the main thread, then refreshes them after a forum sync. onCreate resolves the
 * parameter bundle, and onCreateView reads the course from it. onCreateView then sets the title,
 * loads the stored list, subscribes to SyncEventManager and starts the sync; that order means a
 * sync that finishes quickly is still heard. workerSucceed reloads the list for "forum" workers
 * only, and onDestroyView unsubscribes so later syncs no longer reach this screen.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ForumListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import java.util.ArrayList;

import app.adapters.ForumListAdapter;

/**
 * The forums of one course (course forum button, topic "_forum", forum push, wall activity). Its
 * parameters are "courserIdString" and "courseName" ("courseformattype" is passed on to the
 * discussion list). The forums stored for the course are shown at once (ForumEntity.getForumList)
 * and shown again when the forum sync (ForumListSyncService, started here when online) has
 * finished. A row opens the discussion list of that forum (ForumListAdapter).
 */
public class TalbevelForumListActivity extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    /**
     * Hides the base class field of the same name. It is set in onAttach and is the copy used by
     * every method here.
     */
    private Context context;
    /**
     * Holds either the nested "parameters" bundle or, for the topic pane, the arguments
     * themselves; both the course values and the adapter read it.
     */
    private Bundle bundle;
    private String courseId;
    private String courseName;
    private View view;
    /**
     * Results of the background read are posted through this handler because views may only be
     * touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when the activity implements GetSelected; otherwise it stays null and onResume
     * skips the call.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    public static TalbevelForumListActivity newInstance(String fragmentName, Bundle parameters) {
        TalbevelForumListActivity fragment = new TalbevelForumListActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /** True for the pane placed inside the topic content screen, which leaves the toolbar alone. */
    protected boolean isPane() {
        return false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        initContext(activity);
        if (activity instanceof TalbevelDirectionHelpImplActivity.GetSelected) {
            getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built by newInstance the values come in "parameters"; the topic pane gets them directly.
        bundle = getArguments() == null ? null : getArguments().getBundle("parameters");
        if (bundle == null) {
            bundle = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that showForumList, which runs later from a posted task, can look up
        // the list views.
        view = inflater.inflate(R.layout.talbevel_forum_discussion, container, false);
        if (bundle != null) {
            courseId = bundle.getString("courserIdString");
            courseName = bundle.getString("courseName");
        }
        if (!isPane() && toolbar != null) {
            try {
                // The cast fails if the header is another view type; the exception is caught and
                // logged so the screen still opens without a title.
                SimpleAlphaAnimatedTextView title = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
                title.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("forum"));
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        setHelpURL();
        // Stored forums are shown first so the screen is filled before, or without, any network
        // reply.
        loadForumList();
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        syncForumList();
        return view;
    }

    /** Reads the course's forums from the database off the main thread, then shows them. */
    public void loadForumList() {
        // Each call starts its own thread, so a sync that ends during a load leads to two reads,
        // each posting its own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<String>> forums = null;
                try {
                    forums = new ForumEntity(courseId, context).getForumList();
                } catch (Exception e) {
                    printLog.logException(e);
                }
                // A failed read leaves forums null, and it becomes an empty list so the empty
                // state appears instead of a crash.
                final ArrayList<ArrayList<String>> list = forums == null ? new ArrayList<ArrayList<String>>() : forums;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showForumList(list);
                    }
                });
            }
        }).start();
    }

    private void showForumList(ArrayList<ArrayList<String>> forums) {
        // The posted task can arrive after the view is destroyed or the fragment is detached; in
        // that case it does nothing.
        if (view == null || !isAdded()) {
            return;
        }
        RecyclerView forumList = (RecyclerView) view.findViewById(R.id.forumdiscussionlist);
        CustomAnimatedLinearLayout emptyLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.maincourseList);
        CustomAnimatedTextView statusText = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
        // With no forums the list is hidden and the empty layout shows the label text built for
        // "forumdiscussions".
        if (forums.isEmpty()) {
            forumList.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            statusText.setText(ApplicationUtil.getLabelString(R.string.FORUM_POST_NOT_VIEW, new String[]{"forumdiscussions"}, 1, true));
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        statusText.setText("");
        forumList.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on every call, so each reload replaces the
        // whole list.
        forumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        forumList.setAdapter(new ForumListAdapter(context, forums, courseId, courseName,
                ApplicationUtil.getInstance().getContentDrawer(), bundle));
    }

    /** Asks the server for the forums of the user's courses when there is a login and a connection. */
    private void syncForumList() {
        // Without a token or a connection no sync is started, and only the stored forums are
        // shown.
        if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")
                || !ApplicationUtil.checkInternetConn(context)) {
            return;
        }
        INetworkService service = SyncManager.getInstance().createService(ForumListSyncService.class);
        if (service != null) {
            // The module type set here is what workerSucceed compares against to decide whether to
            // reload.
            service.setModuleType("forum");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(service);
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isUI) {
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // This subscriber receives the events of every sync worker, so only those reporting
        // "forum" trigger a reload.
        if (service != null && "forum".equals(service.getWorkerModuleType())) {
            loadForumList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The topic pane does not report itself as the current screen and sends no analytics,
        // leaving those to its host screen.
        if (!isPane()) {
            currentClassName = TalbevelForumListActivity.class.getName();
            if (getSelected != null) {
                getSelected.getSelectedFragmentName(22, false);
            }
            sendAnalyticEventDataFireBase("Forum List", "", "forum", courseName, "view_screen");
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes away stops a late sync success from starting a load
        // for a dead view.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        super.onDestroyView();
    }

    @Override
    protected void setHelpURL() {
        // The help address comes from a string resource and is stored in the base class field read
        // by the shared help helper.
        helpWebURL = context.getString(R.string.forumHelpUrl);
    }
}

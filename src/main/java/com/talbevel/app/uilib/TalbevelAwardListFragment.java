/*
 * Shows every stored award in a RecyclerView, with a progress dialog while loading and a status
 * text when there are none. onCreateView sets the shared toolbar title, shows the dialog, creates
 * progressHandler and starts loadAwardList on a worker thread. The worker stores the list in
 * listDBElemnt and always posts to progressHandler, which dismisses the dialog and either builds
 * the adapter or shows the status text.
 */
package com.talbevel.app.uilib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseInfo;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.AwardListAdapter;

import java.util.ArrayList;

/**
 * Shows the list of awards.
 */

public class TalbevelAwardListFragment extends TalbevelModuleSearchImplActivity {


    private TextView liststatus;
    private Handler progressHandler, errorhandler;
    private ProgressDialog progressBookmarkDialog;
    /**
     * Written by the loader thread and read by progressHandler; if loading throws it keeps its
     * earlier value, which is null on the first load.
     */
    private ArrayList<CourseInfo> listDBElemnt;
    private AwardListAdapter mListAdapter;
    private RecyclerView awardListView;
    private String fromLinkActivityValue;
    DrawerLayout drawer, contentDrawerLayout;
    Toolbar toolbar;
    Context context;
    RecyclerView.LayoutManager mLayoutManager;
    android.view.ActionMode actionMode;
    private int selectedCourseId = 0;
    private ArrayList<ArrayList<String>> listCourses;
    private LinearLayout noBookmarkESPLayout;
    private CustomAnimatedTextView noBookmarkESP;
    private CustomAnimatedButton insertLayout;
    private int listSelectedPostion = 0;
    private boolean actionModeButtonClicked = false;
    private Bundle bundle;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    public static TalbevelAwardListFragment newInstance(String name,Bundle mParam) {
        TalbevelAwardListFragment fragment = new TalbevelAwardListFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", mParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // Each attach resets the shared static message counter and selection flags in
        // ApplicationUtil.
        ApplicationUtil.messageMeCounter = 0;
        ApplicationUtil.selectedMessageFlag = false;
        ApplicationUtil.selectedAllMessageFlag = false;
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public void onCreate(Bundle mParam) {
        super.onCreate(mParam);
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
    }


    /**
     * @param courseId not used
     * fetch the award list on a background thread
     */
    private void loadAwardList(int courseId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BookmarksEntity bookmarksEntity = new BookmarksEntity();
                    listDBElemnt = bookmarksEntity.getAwardList();
                    // Success and failure both send the same message, so the progress dialog is
                    // dismissed in either case.
                    progressHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.printException(e);
                    progressHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talbevel_award_list, container, false);
        SimpleAlphaAnimatedTextView topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        // Uses the context saved in onAttach, so the view is only built after attach.
        topHeaderText.setText(context.getResources().getString(R.string.award_list));
        CustomAnimatedImageButton searchbtnmain = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        searchbtnmain.setVisibility(View.VISIBLE);
        liststatus = (TextView) view.findViewById(R.id.liststatus);

        // Shown before the load starts; dismissed by progressHandler or by onDestroyView,
        // whichever comes first.
        progressBookmarkDialog = ProgressDialog.show(getActivity(), "", getString(R.string.PROGRESS_MSG));

        try {
            // Created on the thread running onCreateView, so this callback runs there and can
            // touch views even though the loader posts from another thread.
            progressHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (progressBookmarkDialog != null)
                        progressBookmarkDialog.dismiss();
                    // A null or empty list shows liststatus and sets no adapter, so the
                    // RecyclerView stays empty.
                    if (listDBElemnt != null && listDBElemnt.size() > 0) {
                        liststatus.setVisibility(View.GONE);
                        setAwardAdapter();
                    } else {
                        liststatus.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            printLog.printException(e);
            errorhandler.sendEmptyMessage(0);
        }
        awardListView = (RecyclerView) view.findViewById(R.id.awardlist);
        // The argument is ignored by loadAwardList.
        loadAwardList(-1);

        return view;
    }

    /**
     * @param savedInstanceState retain this fragment across configuration changes
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance, with its fields, survives configuration changes, but onCreateView still
        // runs again, which shows the dialog and reloads the list.
        setRetainInstance(true);
    }

    /**
     * set award data to the list view
     */

    private void setAwardAdapter() {

        // Called only from progressHandler with a non-empty list; the adapter receives this
        // fragment as well as the list and printLog.
        mLayoutManager = new LinearLayoutManager(getActivity());
        awardListView.setLayoutManager(mLayoutManager);
        awardListView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        awardListView.addItemDecoration(new ListDivider(getActivity()));
        mListAdapter = new AwardListAdapter(context, listDBElemnt, printLog, this);
        awardListView.setAdapter(mListAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the view when the screen is left before
        // loading finishes.
        if (progressBookmarkDialog != null)
            progressBookmarkDialog.dismiss();
        super.onDestroyView();
    }




    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticEventDataFireBase("award List","","","","view_screen");
        // Reports screen id 187 to the host on each resume, here with this instance first and
        // false second.
        getSelected.getSelectedFragmentName(187, this);
        getSelected.getSelectedFragmentName(187, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop() on every stop, including when another screen covers this one.
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

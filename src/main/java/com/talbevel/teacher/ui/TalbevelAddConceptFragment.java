/*
 * Creates or edits a concept under a course topic. On an edit it first loads the stored concept
 * from the local database into the form. It validates the name and summary and writes the concept
 * to the local database on a worker thread. On success it shows a dialog that opens
 * TalbevelAddActivityFragment with the same bundle. Handlers created on the main thread carry
 * worker results back to the views, and blockId being set switches every step into update mode.
 * updateServerID rewrites the bundle's course and topic ids when sync replaces local ids with
 * server ids, so later screens receive the server values.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.CustomEditTextDecription;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.DrawerToggleHelper;
import app.sync.task.AddConceptService;

public class TalbevelAddConceptFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {
    private CustomEditText conceptNameText;
    private CustomEditTextDecription conceptSummaryText;
    private CustomAnimatedButton conceptSubmitBtn;
    private CheckBox conceptForumCheck;
    private DrawerLayout leftDrawer;
    private Toolbar toolbar;
    private DrawerToggleHelper myCustomToggleListener;
    private Context context;
    private Handler saveTopicConceptHandler;
    private TalbevelProgressDialog progressDialog;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * blockId is set only when the incoming bundle holds "editConcept". Its being non-null is what
     * selects update mode in onCreateView, loadLoader and the save thread.
     */
    private String courseServerId,previousFragment=null,topicServerId,isSyncedTopic,blockId,blockUniqueId,isSync,conceptNameGlobal;
    /**
     * Shared between worker threads and main-thread handlers: fetchSavedData replaces it, the save
     * thread fills it, and blockDataHandler reads it.
     */
    private TopicDetail blockListArrDTO;
    Bundle bundle;
    private Handler blockDataHandler;
    private Handler errorhandler;
    String identityForFragment;

    public TalbevelAddConceptFragment() {
    }

    /**
     * Wraps the caller's bundle under "parameters" so onCreate can unpack it, and keeps the
     * fragment name under "fragmentname".
     */
    public static TalbevelAddConceptFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelAddConceptFragment fragment = new TalbevelAddConceptFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so the ids read in onCreate and the
        // handlers stay in place.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The host activity must implement GetSelected, or this cast throws ClassCastException
        // when the fragment is attached.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        leftDrawer = ApplicationUtil.getInstance().getDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            identityForFragment=getArguments().getString("fragmentname");
            bundle=getArguments().getBundle("parameters");
        }
        if (bundle == null) {
            // With no "parameters" argument, falls back to the bundle ApplicationUtil holds, so
            // the screen can still be reached without newInstance arguments.
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
        if (bundle !=null) {
            if(bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)){
                previousFragment= bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
            }
         // Topic and edit ids are read only when "course_server_id" is present. Without it every
         // id stays null and the screen behaves as an add.
         if(bundle.containsKey("course_server_id")){
             courseServerId= bundle.getString("course_server_id");
             topicServerId= bundle.getString("topicServerId");
             isSyncedTopic= bundle.getString("isSyncedTopic");
             if(bundle.containsKey("editConcept")){
                 blockId= bundle.getString("blockId");
                 blockUniqueId= bundle.getString("blockUniqueId");
                 isSync= bundle.getString("isSync");
             }
         }else {
             MLog.debug("add concept courseid is not there in bundle");
         }
        }
        // Registered here so updateServerID receives id responses for as long as the fragment
        // exists; onDestroy removes it again.
        SyncEventManager.getInstance().addResponseIDService(TalbevelAddConceptFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncEventManager.getInstance().removeResponseIDService(this);
    }

    @Override
    public View onCreateView(LayoutInflater thislayoutInflater, ViewGroup zthisroot, Bundle zfragmentBundleinfo){
        View MainLayOuts = thislayoutInflater.inflate(R.layout.talbevel_add_concept_layout, zthisroot,false);
        conceptNameText = (CustomEditText) MainLayOuts.findViewById(R.id.conceptName);
        conceptSummaryText = (CustomEditTextDecription) MainLayOuts.findViewById(R.id.conceptDescription);
        conceptSubmitBtn = (CustomAnimatedButton) MainLayOuts.findViewById(R.id.concept_submit);
        conceptForumCheck = (CheckBox) MainLayOuts.findViewById(R.id.concept_forum_check);
        blockListArrDTO= new TopicDetail();
        conceptNameText.requestFocus();
        // Clears both fields first. In edit mode, blockDataHandler overwrites them later once the
        // stored concept has been loaded.
        clearFields();

        //Set the text for edit
        if(blockId!=null){
            conceptNameText.setText(conceptNameGlobal);
            conceptSubmitBtn.setText(getString(R.string.update));
            //Get the topic data from DB and set to Layout
            blockDataHandler= new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    conceptNameText.setText(blockListArrDTO.getLabel());
                    // The summary is kept in the url field (saveTopicConceptInDB stores it there),
                    // and is parsed as HTML when shown.
                    conceptSummaryText.setText(Html.fromHtml(blockListArrDTO.getUrl()));
                    return false;
                }
            });
            // Runs before errorhandler is assigned below. fetchSavedData only reaches errorhandler
            // through a post to the main thread, which runs after this method has returned.
            fetchSavedData();
        }

        //Error Handler
        errorhandler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                dismissLoader();
                ApplicationUtil.showAlertPopUpRestrict(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addConceptFail));
                return false;
            }
        });
        // The toolbar is shared through ApplicationUtil, so its header text view must be a
        // SimpleAlphaAnimatedTextView for this cast to hold.
        TextView topAppSmallTextView = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        topAppSmallTextView.setVisibility(View.VISIBLE);
        topAppSmallTextView.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.add_concept));
        return MainLayOuts;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(104, false);
        // Arriving from TalbevelClosedCoursePublish or TalbevelCourseTypeFrgrament locks the drawer
        // closed and removes the navigation icon, so leaving goes through back handling. From
        // other screens the drawer toggle is restored.
        if (null != previousFragment && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish") ||
                previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament"))) {
            leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toolbar.setNavigationIcon(null);
        } else {
            myCustomToggleListener.setDrawerIndicatorEnabled(true);
            myCustomToggleListener.syncState();
        }
        // Calling this on every resume just replaces the submit listener, because
        // setOnClickListener keeps only one.
        addListenerHandler();
        //Log the firebase event for addConcept
        sendAnalyticEventDataFireBase("Add Concept",previousFragment,"topic","Topic Concept","view_screen");
    }

    private void clearFields()
    {
        conceptNameText.setText("");
        conceptSummaryText.setText("");
    }
    private void addListenerHandler()
    {
        conceptSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View zview) {
                // Nothing is hidden or saved unless both fields hold non-blank text.
                if(validateData()){
                    hideSoftKeyBoard();
                    saveTopicConceptInDB();
                }

            }
        });
    }
    // loader
    private void loadLoader()
    {
        // The progress text depends on mode: the update message when blockId is set, the add
        // message otherwise.
        if(blockId!=null) {
            progressDialog = new TalbevelProgressDialog(context).show(context, "",
                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.updateConceptProgressLoader));
        }else{
            progressDialog = new TalbevelProgressDialog(context).show(context, "",
                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.addConceptProgressLoader));
        }

    }

    private void saveTopicConceptInDB()
    {
      loadLoader();
        if(bundle!=null)
        {
            // The topic id goes into key and the course id into subtitle. The concept name goes
            // into label and the summary into url. The forum checkbox sets the published flag.
            blockListArrDTO.setKey(topicServerId);
            blockListArrDTO.setSubtitle(courseServerId);//Course server id
            blockListArrDTO.setLabel(conceptNameText.getText().toString());
            blockListArrDTO.setUrl(conceptSummaryText.getText().toString());
            blockListArrDTO.resetLegacyThree("100");
            blockListArrDTO.resetLegacyOne("120");
            blockListArrDTO.setPublished(conceptForumCheck.isChecked());
            // Message 0 means added and 1 means updated. Both dialogs lead on to
            // TalbevelAddActivityFragment. An update also marks the bundle with fromScreen
            // "updateConcept" before it is handed on.
            saveTopicConceptHandler= new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                   dismissLoader();
                    // Any other what value only dismisses the loader, without showing a dialog.
                    switch(message.what)
                    {
                        case 0:
                            showAlertConcept(context, getString(R.string.addConceptSuccess));
                            break;
                        case 1:
                            // Set on the shared bundle before the dialog opens, so
                            // TalbevelAddActivityFragment receives it.
                            bundle.putString("fromScreen","updateConcept");
                            showAlertConcept(context, getString(R.string.updateConceptSuccess));
                            break;
                    }
                    return false;
                }
            });

            new Thread(new Runnable() {
                @Override
                public void run() {
                    BlockEntity blockEntity= new BlockEntity(context);
                    try {
                        if(blockId!=null) {
                            // On update, notes is set to the current Unix time in text form and
                            // code to blockId, so updateConceptToDB knows which row to change.
                            blockListArrDTO.setNotes(Long.toString(ApplicationUtil.getCurrentUnixTime())); //Setting DateTime as UnixFormat
                            blockListArrDTO.setCode(blockId);
                            blockEntity.updateConceptToDB(blockListArrDTO, context);
                            saveTopicConceptHandler.sendEmptyMessage(1);
                        }else{
                            // On insert, notes is "0". The new row id is then kept in footer as a
                            // string: row 42 becomes "42".
                            blockListArrDTO.setNotes("0");
                            long lastInsertedRow = blockEntity.addConceptToDB(blockListArrDTO);
                            blockListArrDTO.setFooter(""+lastInsertedRow);
                            saveTopicConceptHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        errorhandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }

    }
    /**
     * Loads the stored concept by blockId on a worker thread. The result replaces blockListArrDTO,
     * then code and summary are set to blockId and blockUniqueId before the handler fills the
     * views. On an exception the trace is printed and the error alert is shown.
     */
    private void fetchSavedData()
    {

        new Thread(new Runnable() {
            @Override
            public void run() {
                BlockEntity blockEntity= new BlockEntity();
                try {
                    // Replaces the object made in onCreateView. The blockId and blockUniqueId
                    // copied onto it below survive into a later update.
                    blockListArrDTO = blockEntity.fetchBlockValues(blockId);
                    blockListArrDTO.setCode(blockId);
                    blockListArrDTO.setSummary(blockUniqueId);
                    blockDataHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posts to the main thread first, so errorhandler is read only after
                    // onCreateView has finished assigning it.
                    blockDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorhandler.sendEmptyMessage(0);
                        }
                    });
                }
            }
        }).start();
    }
    private void sendConceptToServer(TopicDetail blockListArrDTO)
    {
        INetworkService addTopicService = SyncManager.getInstance().createService(AddConceptService.class);
        if(null != addTopicService)
        {
            if(blockListArrDTO.getTitle().equalsIgnoreCase("2")){
                addTopicService.setModuleType("updateConcept");
                addTopicService.setEntityID(blockListArrDTO.getCode());
            }else{
                addTopicService.setModuleType("addTopic");
                addTopicService.setEntityID(blockListArrDTO.getKey());
            }


            addTopicService.setEntityDTO(blockListArrDTO);
            addTopicService.setContext(context);
            addTopicService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(addTopicService);
    }



    ////Validate data in all fields
    private boolean validateData()
    {
        // Checks the name first and the summary only if the name passes, so at most one field
        // shows an error at a time.
        boolean cancel = false;
        View focusView = null;
        conceptNameText.setError(null);
        conceptSummaryText.setError(null);
        String NameString = conceptNameText.getText().toString().trim();
        String SummaryString = conceptSummaryText.getText().toString().trim();


        // Check for a valid concept name
        if (TextUtils.isEmpty(NameString))
        {
            conceptNameText.getText().clear();
            conceptNameText.setError(context.getString(R.string.add_concept_error));
            focusView = conceptNameText;
            cancel = true;
        }
        else if(TextUtils.isEmpty(SummaryString))
        {
            conceptSummaryText.getText().clear();
            conceptSummaryText.setError(context.getString(R.string.add_concept_summary_error));
            focusView = conceptSummaryText;
            cancel = true;
        }


        if (cancel)
        {
            focusView.requestFocus();
            return false;
        }
        else
            return true;
    }


    /**
     * OK opens TalbevelAddActivityFragment with this screen's bundle, so the course and topic ids
     * carry over.
     */
    public void showAlertConcept(final Context context, String messgBodyInfo)
    {

        AlertDialog.Builder zaltAlertDialog = new AlertDialog.Builder(context);
        zaltAlertDialog.setMessage(messgBodyInfo);
        // Not cancelable, so the only way out is OK, which always moves on to
        // TalbevelAddActivityFragment.
        zaltAlertDialog.setCancelable(false);
        zaltAlertDialog.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                    TalbevelAddActivityFragment activityFragment= TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(),bundle);
                   // The context must be an AppCompatActivity for this cast to hold. It is the
                   // activity stored in onAttach.
                   ApplicationUtil.openClass(activityFragment, (AppCompatActivity)context);
            }
        });

        zaltAlertDialog.create().show();
    }


    @Override
    public boolean onBackPressedFragment()
    {
        // When there is no previous fragment, or it is TalbevelTopicContent, nothing is done here.
        // Otherwise DISABLE_BACK_PRESS is set before navigating or prompting. Choosing No in the
        // prompt sets it back to false. The method returns false in every case.
        if(null != previousFragment && !previousFragment.equalsIgnoreCase("TalbevelTopicContent"))
        {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            // TalbevelClosedCoursePublish goes back without asking. Other course-creation screens
            // first confirm leaving the course creation process.
            if (!previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish"))
            {
                showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
            }
            else
            {
                // make previous fragment visible with animation
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            }
        }
        return false;
    }

    private void showBackPressMessage(String msg) {
        // Confirms leaving course creation. Yes pops the back stack up to and including
        // previousFragment. No clears DISABLE_BACK_PRESS so back presses work again.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // make previous fragment visible with animation
                ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtil.DISABLE_BACK_PRESS = false;
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The dialog's buttons exist only once it is shown, so their color is set in the show
        // listener rather than on the builder.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        context.getResources().getColor(R.color.green_text));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
            }
        });
        alertDialog.show();
    }

    public void dismissLoader()
    {
        // Setting progressDialog to null after dismissing lets repeated calls, from success and
        // error paths alike, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Called by SyncEventManager while this fragment is registered. It swaps a local id for its
     * server id only when the stored id matches local_server_id, ignoring case.
     */
    @Override
    public void updateServerID(String serverId, String entityType,
                               String local_server_id) {
        if(entityType.equalsIgnoreCase("CourseServerID")){
            MLog.warn("create closed course fragment ID on Add Concept is === " +serverId+ " response for == " +entityType+ " local_server_id == " +local_server_id);
            // Example: courseServerId "L5", local_server_id "L5", serverId "901" gives
            // courseServerId "901". If they differ, the old value is kept.
            if(null != courseServerId && null != local_server_id && courseServerId.equalsIgnoreCase(local_server_id)){
               courseServerId = serverId;
            }
            // The bundle is written even when no id changed, so it always holds the current course
            // id for the activity screen opened next.
            bundle.putString("course_server_id",courseServerId);
        }
        if(entityType.equalsIgnoreCase("topicServerID")){
            MLog.warn("create closed course fragment ID on Add concept is === " +serverId+ " response for == " +entityType+ " local_server_id == " +local_server_id);
            if(null != topicServerId && null != local_server_id && topicServerId.equalsIgnoreCase(local_server_id)){
               topicServerId = serverId;
            }
            // Same rule for the topic: a matching local topic id becomes the server id, and the
            // bundle's "topicServerId" is refreshed in either case.
            bundle.putString("topicServerId",topicServerId);
        }
    }
}

/*
 * Shows a review screen for one quiz's questions and lets the teacher add more questions or submit
 * the quiz. On every resume it loads the quiz and its questions in an AsyncTask, decrypting
 * question images along the way. It also counts the items still waiting to sync on a plain thread,
 * and both jobs return their results through Handlers built on the main thread. That count sets
 * the submit button's label and decides what a tap on it does. While started, the screen
 * subscribes to SyncEventManager: a successful worker marks its matching DataRecord as synced, and
 * once all are marked a success dialog pops back to previousFragment.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.ReviewQuizAdapter;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the three sync interfaces so SyncEventManager can deliver worker results, sync
 * callbacks and server-ID updates; only workerSucceed, workerFailed and updateServerID act on
 * them.
 */
public class TalbevelReviewAddQuizQustion extends TalbevelModuleSearchImplActivity implements
        ISyncWorkerSubscriber, ISyncSubscriber, ISyncNotifyResponseIDService {


    private Context context;
    /**
     * The host activity seen through its GetSelected interface; it is set in onAttach by casting
     * the context.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Toolbar toolbar;
    /**
     * Shared by the loading task and the submit path; onPostExecute nulls it, and it must still be
     * non-null there for the question list to be shown.
     */
    TalbevelProgressDialog progressDialog;
    /**
     * Holds the nested "parameters" bundle when present, otherwise the arguments themselves; it is
     * passed on to TalbevelQuizQuestionTypeFragment and gets a new quiz_server_id from
     * updateServerID.
     */
    private Bundle bundle;
    /**
     * The back-stack name to return to; null means a plain pop of the top entry.
     */
    private String previousFragment =null;
    private CustomAnimatedTextView reviewQuizName, reviewQuizType;
    private RecyclerView reviewQuestionListRecyclerView;
    private CustomAnimatedButton reviewSubmitQuestionButton,reviewAddMoreQuestions;
    /**
     * Written on the AsyncTask's background thread and read by showQuizQuestionHandler on the main
     * thread after onPostExecute.
     */
    private CourseDetails quizListDTO;
    private Handler showQuizQuestionHandler;
    private Handler submitOrSendBackButtonHandler;
    private Handler sendingCompletedHandler;
    private Handler sendingFailed;
    /**
     * The records whose sync status workerSucceed tracks; the success dialog fires only once every
     * one reads "true".
     */
    private DataRecord[] entityIdArrDTO;
    /**
     * Set by the background thread in fetchQuizSyncedCount; zero turns the submit button into a
     * way back to the quiz list.
     */
    private int quizToSyncedCount;
    private String quizId, courseId, topicId;


    public TalbevelReviewAddQuizQustion() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @return A new instance of fragment TalbevelReviewAddQuizQustion.
     */
    public static TalbevelReviewAddQuizQustion newInstance(String fragmentName,
                                                         Bundle parameters) {
        TalbevelReviewAddQuizQustion fragment = new TalbevelReviewAddQuizQustion();

        /**
         * Creates a new Bundle holding the fragment name and its parameters.
         */
        final Bundle args = new Bundle();
        // The caller's bundle is nested under "parameters" next to the name, and onCreate unwraps
        // it from there.
        args.putString("fragmentname", fragmentName);
        // Values passed on to this fragment.
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for resources and dialogs; it must implement GetSelected, otherwise
        // the next cast throws ClassCastException.
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The toolbar must already exist in ApplicationUtil, since onCreateView reads its header
        // text and search button.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Retrieve a value from the Bundle with getArguments() of a Fragment.
         */
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            // Falls back to the arguments when no nested bundle was set; with no arguments at all,
            // bundle stays null and onCreateView fails when it reads it.
            if (bundle == null)
                bundle = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_talbevel_review_add_quiz_qustion, container, false);
        TextView headerText = (SimpleAlphaAnimatedTextView) toolbar
                .findViewById(R.id.topHeaderText);
        // The shared toolbar shows this screen's title and hides the search button.
        headerText.setVisibility(View.VISIBLE);
        CustomAnimatedImageButton searchImageButton = (CustomAnimatedImageButton) toolbar
                .findViewById(R.id.searchbtnmain);
        searchImageButton.setVisibility(View.GONE);
        headerText.setText(context.getResources()
                .getString(R.string.quiz_review_add_question));

        // This ID can be replaced later by updateServerID once the server assigns one.
        quizId = bundle.getString("quiz_server_id");
        if(bundle.containsKey("previousFragment"))
            previousFragment =bundle.getString("previousFragment");

        reviewQuizName=(CustomAnimatedTextView) myFragmentView.findViewById(R.id.review_quiz_name);
        reviewQuizType = (CustomAnimatedTextView) myFragmentView.findViewById(R.id.review_quiz_type);

        reviewQuestionListRecyclerView = (RecyclerView) myFragmentView.findViewById(R.id.review_question_list_recyclerView);
        reviewQuestionListRecyclerView.setHasFixedSize(true);
        reviewQuestionListRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewQuestionListRecyclerView.setLayoutManager(layoutManager);

        reviewSubmitQuestionButton=(CustomAnimatedButton)myFragmentView.findViewById(R.id.review_submit_question_button);
        reviewAddMoreQuestions=(CustomAnimatedButton)myFragmentView.findViewById(R.id.review_add_more_questions);
        try {
            // The theme string goes through Color.parseColor, for example "#4CAF50"; an empty
            // string uses color_green, and a null theme or a string that parseColor rejects throws
            // and falls back to color_green in the catch.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                reviewAddMoreQuestions.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                reviewSubmitQuestionButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {

                reviewAddMoreQuestions.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                        .getColor(R.color.color_green));
                reviewSubmitQuestionButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                        .getColor(R.color.color_green));
            }
        }catch(Exception e){
            reviewAddMoreQuestions.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                    .getColor(R.color.color_green));
            reviewSubmitQuestionButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                    .getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }
        return myFragmentView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so that server-ID updates reach updateServerID.
        SyncEventManager.getInstance().addResponseIDService(this);
        // Reports this screen to the host activity through the interface cast in onAttach.
        getSelected.getSelectedFragmentName(87, false);
        // Both loads rerun on every resume, so the list and the button label pick up questions
        // added on screens opened from here.
        fetchQuizAllQuestion(quizId,courseId, topicId);
        fetchQuizSyncedCount(quizId, courseId, topicId);
        // Back press stays blocked unless the screen came from TalbevelQuizStartActivy; both
        // buttons clear the flag before they navigate.
        if (previousFragment != null && !previousFragment.equalsIgnoreCase("TalbevelQuizStartActivy")) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;

        }
        // These Handlers are built here on the main thread, so their callbacks run on it even when
        // messages are sent from sync or background threads.
        sendingCompletedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Closes the progress dialog shown by the submit button, if there is one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                // The dialog can't be cancelled, so OK and its back-stack pop are the only way
                // out.
                alertDialogBuilder.setCancelable(false);
                // set dialog message
                alertDialogBuilder
                        .setMessage("Question has been added Sucessfully");
                /**
                 * Adding one button -- Ok
                 */
                alertDialogBuilder
                        .setPositiveButton(context.getResources().getString(
                                R.string.ok_string),
                                new DialogInterface.OnClickListener() {
                                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the
                                    // entry named previousFragment is popped as well.
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Return to the fragment named previousFragment
                                        ApplicationUtil.getFragmentManager().popBackStack(previousFragment,1);
                                    }
                                });
                final AlertDialog alert = alertDialogBuilder
                        .create();
                // The button colour is set once the dialog is showing, because getButton has no
                // button to return before then.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button nbutton = alert
                                .getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(ApplicationUtil
                                .getApplicatioContext()
                                .getResources().getColor(R.color.green_text));
                    }
                });
                alert.show();
                // Returning false lets the plain Handler's own handleMessage run, and that does
                // nothing.
                return false;
            }
        });
        // On failure this only closes the progress dialog and logs; the user sees no message.
        sendingFailed = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                MLog.debug("Talbevel Review Quiz sending failed due to exception");
                return false;
            }
        });
        // Coming from TalbevelQuizStartActivy, this opens the question-type screen with the same
        // bundle so the quiz ID carries over; any other origin pops back inclusively to it, and a
        // null origin pops only the top entry.
        reviewAddMoreQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationUtil.DISABLE_BACK_PRESS = false;
                if (previousFragment != null) {
                    if(previousFragment.equalsIgnoreCase("TalbevelQuizStartActivy")) {
                        ApplicationUtil
                                .openClass(
                                        TalbevelQuizQuestionTypeFragment.newInstance(
                                                TalbevelQuizQuestionTypeFragment.class
                                                        .getName(), bundle),
                                        (AppCompatActivity) context);
                    }
                    else
                        ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
                } else {
                    ApplicationUtil.getFragmentManager().popBackStack();
                }

            }
        });
        reviewSubmitQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                    // With items pending and a connection, it shows a progress dialog and posts
                    // straight to sendingCompletedHandler; offline, it only says the quiz will
                    // sync later; with nothing pending, it opens the quiz assignment tabs.
                    if (quizToSyncedCount > 0) {
                        if (ApplicationUtil
                                .checkInternetConn(context)) {

                            progressDialog = new TalbevelProgressDialog(context);
                            progressDialog.setMessage(context.getResources()
                                    .getString(R.string.send_quiz_questions));
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            sendingCompletedHandler.sendEmptyMessage(0);
                        }else{
                            showAlertMessage("You have successfully submit a quiz. Once connected to device data/wifi quiz will be synced and uploaded.");
                        }

                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelQuizAssignmentTabViewLayout",null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    printLog.logException(e);
                }

            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        // Worker and sync subscriptions last from onStart to onStop, so worker results that arrive
        // while the screen is stopped are not seen here.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Subscriptions are removed on every stop and added again in onStart.
        printLog.log("createQuizQuestion Sync Event UnSubscribed", "");
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    /**
     * Decrypts each local image path in turn and runs on LongOperation's background thread; a
     * failure on one image is logged and the loop moves on to the next.
     */
    public void descryptQuizImages(ArrayList<String> quizImageList) {
        if (quizImageList != null && !quizImageList.isEmpty()) {

            for (int count = 0; count < quizImageList.size(); count++) {
                try {
                    // Null and empty entries are skipped.
                    if (quizImageList.get(count) != null && !quizImageList.get(count).equals("")) {
                        String fileName = "";
                        String inputPath = "";
                        // Paths containing "sdcard" are used as they are; other paths are prefixed
                        // with DBAdapter.basePath. The output name is whatever follows the first
                        // 32 or 15 characters, so a 40-character sdcard path keeps its last 8
                        // characters, and a shorter path throws and is caught below.
                        if (quizImageList.get(count).indexOf("sdcard") != -1) {
                            fileName = quizImageList.get(count).substring(32, quizImageList.get(count).length());
                            inputPath = quizImageList.get(count);
                        } else {
                            fileName = quizImageList.get(count).substring(15, quizImageList.get(count).length());
                            inputPath = DBAdapter.basePath + quizImageList.get(count);
                        }

                        File inputFile = new File(inputPath);
                        // The output File is built from that trimmed name alone, without a
                        // directory.
                        File outputFile = new File(fileName);
                        // From API 27 (O_MR1) on, decryption uses FileCipher with its own key;
                        // older releases use SecureFileStore with a key derived from a fixed
                        // string's bytes.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                            try {
                                FileCipher.decrypt(FileCipher.getKey(), inputFile, outputFile);
                            } catch (CryptoException ex) {
                                System.out.println(ex.getMessage());
                                ex.printStackTrace();
                            }
                        } else {
                            byte[] fkey = SecureFileStore.generateKey("YOUR_ENCRYPTION_KEY".getBytes());

                            String fname = outputFile.getName();
                            // SecureFileStore receives only the output file's name, along with the
                            // context.
                            SecureFileStore.decryptFile(inputFile, context, fkey, fname);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

            }
        }
printLog.log("quiz review list","quiz progress handler called");
    }



    //////////Sync Event Handler
    private boolean checkCourseDetailSyncStatus() {

        // Returns true only when every record's status equals "true", and the loop stops at the
        // first other value. For example, "true","false","true" stops at index 1 and returns
        // false; an empty array returns false.
        boolean isDetailSynced = false;

        for (int i = 0; i < entityIdArrDTO.length; i++) {
            DataRecord entityIdDTO = entityIdArrDTO[i];
            if (entityIdDTO.getSyncStatus() != null && entityIdDTO.getSyncStatus().equals("true")) {
                isDetailSynced = true;
            } else {
                isDetailSynced = false;
                break;
            }

        }

        return isDetailSynced;
    }

    /**
     * Marks the first record whose entity ID equals the worker's entity ID as synced and returns
     * its index, or -1 when none matches; a worker matching the second record returns 1.
     */
    private int setDetailResponseReceived(ISyncWorkerService service) {

        for (int i = 0; i < entityIdArrDTO.length; i++) {

            if (service.getworkerEntityID().equals(entityIdArrDTO[i].getEntityId())) {
                entityIdArrDTO[i].setSyncStatus("true");
                return i;
            }
        }

        return -1;
    }

    /**
     * The sync lifecycle and scheduling callbacks below have empty bodies and do nothing for this
     * screen.
     */
    @Override
    public void syncStarted(boolean added, Context activityInstance) {
    }

    @Override
    public void syncInteruppted(boolean added, Context activityInstance,
                                String siteUrl) {

    }

    @Override
    public void syncSucceed(boolean added, Context activityInstance,
                            String siteUrl) {

    }

    @Override
    public void setSyncScheduleTime(long interval) {

    }

    @Override
    public void setSyncHighScheduleTime(Context activityInstance) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean showProgressBar) {

    }

    @Override
    public void updateServerID(String entityFieldID, String entityType, String additionalEntityType) {
        // When the sync sends the quiz's server ID, it updates both the field and the bundle, so
        // later loads and the question-type screen use the new ID.
        if(entityType.equalsIgnoreCase("QuizServerID")){
            quizId = entityFieldID;
            bundle.putString("quiz_server_id", quizId);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {
            // A failure from any worker, whatever its service, closes the progress dialog.
            sendingFailed.sendEmptyMessage(0);
    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        String workerService = worker.getWorkerServiceName();
        // Only responses from the quiz question file service count toward the success check.
        if ((workerService != null)
                && (workerService.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL + "/mod/quizQuesFile.php"))) {
            final CourseDetails2 quizDetail;
            try {
                // A response that isn't a CourseDetails2 throws here, and the catch below logs it.
                quizDetail = (CourseDetails2) worker.getWorkerReponse();


                // When no records are tracked, a worker success never triggers the success dialog.
                if (entityIdArrDTO != null && entityIdArrDTO.length > 0) {
                    int index = setDetailResponseReceived(worker);
                    if (index > -1) {
                        MLog.debug("Quiz Question Sync Remaining");
                    } else if (index == -1) {
                        MLog.warn("Quiz Question Sync failed");
                    }


                    // The success dialog waits until every tracked record has been reported
                    // synced, not just the current one.
                    if (checkCourseDetailSyncStatus()) {
                        MLog.warn("Quiz Question Sync sucessed");
                        sendingCompletedHandler.sendEmptyMessage(0);
                    } else {
                        printLog.log("Quiz Question ", "Question ddddfdfsdf");
                    }

                }
            } catch (Exception e) {
                MLog.debug( "Quiz Question exception",e);
            }
        }
    }

    /**
     * This method will help in fetching quiz questions
     */
    private void fetchQuizAllQuestion(final String quizId, final String courseId,
                                      final String topicId) {

        new ArrayList<>();
        // Fills the header and the list once the background load finishes; a null quiz leaves the
        // screen as it was.
        showQuizQuestionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (quizListDTO != null) {
                    reviewQuizName.setText((quizListDTO.getSummary()));
                    // The type line is the quiz's location text, a space, then the quiz string
                    // resource.
                    reviewQuizType.setText((quizListDTO.getLocation()+" "+context.getResources().getString(R.string.quiz)));
                    if(quizListDTO.getLessons()!=null){
                        // The adapter gets a copy of the lessons list, so later changes to
                        // quizListDTO's list don't reach it.
                        ReviewQuizAdapter reviewQuizAdapter = new ReviewQuizAdapter(context, new ArrayList<>(quizListDTO.getLessons()));
                        reviewQuestionListRecyclerView.setAdapter(reviewQuizAdapter);
                    }
                }
                return false;
            }
        });

        // The string argument is ignored by doInBackground.
        new LongOperation().execute("");

    }


    /**
     * Shows a progress dialog, loads the quiz and decrypts its images off the main thread, then
     * hands the result to showQuizQuestionHandler.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private ArrayList<String> quizImageList = new ArrayList<>();
        @Override
        protected void onPreExecute() {

            // Showing progress dialog
            printLog.log("quiz review list",
                    "backgroundquiz Long operation pre execute called----> ");
            progressDialog = new TalbevelProgressDialog(context);
            // The field is replaced by the dialog that show returns.
            progressDialog = progressDialog
                    .show(
                            context,
                            "",
                            ApplicationUtil
                                    .getApplicatioContext()
                                    .getResources()
                                    .getString(
                                            R.string.PROGRESS_MSG));

        }

        @Override
        protected String doInBackground(String... params) {

            printLog
                    .log("quiz review list",
                            "backgroundassignment Long operation doinbackground called----> ");

            try {
                QuizEntity quizEntity = new QuizEntity(context);

                // A null result makes getLessons throw on the next line; the catch logs it, and
                // the handler later skips the null quiz.
                quizListDTO = quizEntity.getQuizAllQuestions(quizId,courseId,topicId);
                quizImageList=quizEntity.getQuizImageLocalPath(context,quizListDTO.getLessons());
                descryptQuizImages(quizImageList);


            } catch (Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
            }

            // The empty string returned here is not used by onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            printLog
                    .log("quiz review list",
                            "background quiz Long operation post execute called----> ");

            // The list is shown only if progressDialog is still set at this point; the submit path
            // can replace it and the sync Handlers close it without nulling it.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;

                showQuizQuestionHandler.sendEmptyMessage(0);
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Counts the quiz items that still need syncing, then relabels the submit button: "submit"
     * when the count is above zero, "back to quiz list" when it is zero.
     */
    private void fetchQuizSyncedCount(final String quizId, final String courseId,
                                      final String topicId) {


        submitOrSendBackButtonHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(quizToSyncedCount > 0){
                    reviewSubmitQuestionButton.setText(context.getResources().getString(R.string.submit_button));
                }else{
                    reviewSubmitQuestionButton.setText(context.getResources().getString(R.string.back_to_quiz_list));
                }
                return false;
            }
        });
        // The database count runs on a plain thread, and its result reaches the UI only through
        // submitOrSendBackButtonHandler.
        Thread thread = new Thread(new Runnable() {
            public void run() { // This thread runs in the background

                QuizEntity quizEntity = new QuizEntity(context);
                quizToSyncedCount = quizEntity.getQuizToSyncCount(quizId, courseId, topicId);

                submitOrSendBackButtonHandler.sendEmptyMessage(0);

            }
        });
        thread.start();

    }

    /**
     * Shows a non-cancelable message whose OK button only closes it; the button text turns green
     * once the dialog is showing.
     */
    private void showAlertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setCancelable(false);

        // set dialog message
        alertDialogBuilder.setMessage(message);
        /**
         * Adding one button -- Ok
         */
        alertDialogBuilder
                .setPositiveButton(context.getResources().getString(R.string.ok_string),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(ApplicationUtil
                        .getApplicatioContext().getResources()
                        .getColor(R.color.green_text));

            }
        });
        alertDialog.show();
    }
}

package com.talbevel.teacher.ui;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.o;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelForumlistOnTopiccontent;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelStickNotesFragment;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.webview.util.WebViewHelper;
import app.activity.AvailabilityChecks;
import app.adapters2.AttachmentListAdapter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TalbevelTopicContentActivity
 * <p>
 * This Activity is used for showing the TopicContent
 * (single Topic Data and attachments)
 */

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener,
        ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o, GetMediaFilesReady,
        ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
    private View view;
    private String topicId, topicSummury, topicName, blockReferenceScreen, activityType, submitTime, submit_user_id, courseIdString, brdStrCourseName;
    private Bundle bundle;
    private TalbevelTopicWebView mWebView;
    private Handler progressRenderHandler, singleHandlerAll;
    private DrawerLayout contentDrawerLayout;
    private CustomAnimatedTextView noConceptMessage, addContentMessage;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private CustomAnimatedLinearLayout mainLayoutContentMessage;
    private ArrayList<ArrayList<String>> topicNotesOnBlockDetailsList, forumDBList, listActivity, listActivityQuiz;
    private ArrayList<ChatRoomDto> chatRoomDbList;
    private Context context;
    private RelativeLayout layoutNoConceptMessage;
    private String addcontent;
    /**
     * This is a raw map from an assignment server id to the id that OpenDetailActivity should
     * receive instead. It is read in code 8.
     */
    private HashMap updateAssignIdList;
    private CustomAnimatedButton insertLayout;
    private CustomAlphaAnimatedTextView publishContent;
    private TalbevelProgressDialog progressDialog;
    private TalbevelProgressDialog topicLoadingDialog;

    AttachmentListAdapter talbevelTeacherAttachmentListAdapter;
    /**
     * These five bundles act as shared mailboxes for progressRenderHandler. The sender fills the
     * matching bundle and then sends a bare message code. The handler reads the bundle when it
     * runs, not when the message was sent, so if two messages are queued, both see whatever was
     * written last.
     */
    Bundle attachmentDataBundle = new Bundle();
    Bundle deleteAttachmentDataBundle = new Bundle();
    Bundle deleteWebViewAttachmentDataBundle = new Bundle();
    Bundle downloadWebViewAttachmentDataBundle = new Bundle();
    Bundle progressWebViewAttachmentDataBundle = new Bundle();

    /**
     * Here this is only logged, before the block data is set up in the web view.
     */
    private int topicFormatType;

    // Creates the handlers through which background work updates this screen, keyed by message code.
    private void allHandler() {
        // new Handler(Callback) binds to the Looper of the thread that calls allHandler(), and it
        // throws if that thread has none. Call this on the UI thread so the callbacks can touch
        // views.
        this.progressRenderHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                TalbevelTopicContentActivity.this.printLog.debug("sync screen", "sync is in handler waiting for render");
                switch (msg.what) {
                    // The loading icon is always set with position 0, whatever position the
                    // progress bundle holds.
                    case 1: {
                        String id = progressWebViewAttachmentDataBundle.getString("id");

                        WebViewHelper.setAttachLoadingIcon(mWebView,
                                progressWebViewAttachmentDataBundle.getString("id"), 0, context);
                    }
                    break;
                    case 2: {
                        // A missing "position" reads as 0, so item 0 is refreshed.
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(attachmentDataBundle.getInt("position"));

                    }
                    break;
                    // The delete bundle's position is refreshed in the list, and the user is told
                    // the delete finished.
                    case 3: {
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(deleteAttachmentDataBundle.getInt("position"));
                        Toast.makeText(context, "Delete Finished", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    // After a delete finishes, the web view shows the download icon again for that
                    // attachment.
                    case 4: {
                        String id = deleteWebViewAttachmentDataBundle.getString("id");
                        int position = deleteWebViewAttachmentDataBundle.getInt("position");

                        WebViewHelper.setAttachDownloadIcon(mWebView,
                                deleteWebViewAttachmentDataBundle.getString("id"),
                                deleteWebViewAttachmentDataBundle.getInt("position"), context);
                    }
                    break;
                    // After a download finishes, the web view shows the delete icon for that
                    // attachment.
                    case 5: {
                        String id = downloadWebViewAttachmentDataBundle.getString("id");
                        int position = downloadWebViewAttachmentDataBundle.getInt("position");

                        WebViewHelper.setAttachDeleteIcon(mWebView,
                                downloadWebViewAttachmentDataBundle.getString("id"),
                                downloadWebViewAttachmentDataBundle.getInt("position"), context);
                    }
                    break;
                    // This refreshes the same adapter row from the same bundle as code 2.
                    case 6: {
                        if (talbevelTeacherAttachmentListAdapter != null)
                            talbevelTeacherAttachmentListAdapter.notifyItemChanged(attachmentDataBundle.getInt("position"));

                    }
                    break;
                    // Unknown codes in this handler always produce a toast, unlike
                    // singleHandlerAll.
                    default:
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false passes the message on to Handler.handleMessage. That method is
                // not overridden here, so nothing more happens.
                return false;
            }
        });

        // Codes 19 and 21, and any code above 27, match no case and are silently ignored here.
        // progressRenderHandler, by contrast, shows a toast for unknown codes.
        this.singleHandlerAll = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        try {
                            final Fragment talbevelForumListActivity = new TalbevelForumlistOnTopiccontent();
                            Bundle args5 = new Bundle();
                            Log.e("dasdas", "talbevelForumListActivity");
                            args5.putString("courserIdString", TalbevelTopicContentActivity.this.courseIdString);
                            talbevelForumListActivity.setArguments(args5);
                            // The forum list arguments are also stored globally unless
                            // ApplicationUtil.IS_LIST_SINGLE is set.
                            if (!ApplicationUtil.IS_LIST_SINGLE) {
                                ApplicationUtil.getInstance().setBundleInfo(args5);
                            }
                            final FragmentTransaction ftforumList = getFragmentManager().j();
                            ftforumList.b(R.id.fragment_view, talbevelForumListActivity);
                            ftforumList.i();

                        } catch (final Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        break;
                    case 2:
                        HandlingSurveyInThread();
                        break;

                    case 3:
                        if (msg != null) {
                            Bundle b = new Bundle();
                            // Message.getData() creates an empty Bundle when none was set, so b is
                            // never null here. A message sent with no data lands in the null-type
                            // branch and shows the dialog.
                            b = msg.getData();
                            if (b != null && b.get("type") != null) {
                                // Only the exact values "attachment" and "page" suppress the
                                // dialog. Any other non-null type shows it, but the topic loading
                                // dialog is left open.
                                if ((b.containsKey("type") && b.get("type").equals("attachment")) || b.get("type").equals("page")) {
                                    // attachments and pages need no message
                                } else {
                                    AvailabilityChecks.showUnavailableDialog(context, "This Topic is not Available.");
                                }
                            } else if (b != null && b.get("type") == null) {
                                // With no type at all, the loading dialog is closed first so the
                                // unavailable dialog is not stacked beneath it.
                                if (topicLoadingDialog != null) {
                                    if (topicLoadingDialog.isShowing()) {
                                        topicLoadingDialog.dismiss();
                                    }
                                }
                                AvailabilityChecks.showUnavailableDialog(context, "This Topic is not Available.");
                            }
                        }
                        break;

                    case 4: {
                        // The timer is stopped before leaving for the notes screen.
                        TalbevelTopicContentActivity.this.stopTimer();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside noteActivityHandler Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("courseIdString", TalbevelTopicContentActivity.this.courseIdString);
                        bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                        bundle.putString("courseNameString", TalbevelTopicContentActivity.this.brdStrCourseName);
                        bundle.putString("screenUIFor", "notes");
                        // The key comes from a string resource so that it matches what the opened
                        // fragment reads back.
                        bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                        // University id 1 opens the discussion-style notes screen. Every other id
                        // opens sticky notes, with the same bundle.
                        if (ApplicationConstantBase.commonUniversityId == 1) {
                            final Fragment noteDiscussion = TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), bundle);
                            ApplicationUtil.openClass(noteDiscussion, (AppCompatActivity) TalbevelTopicContentActivity.this.context);
                        } else {
                            final Fragment noteDiscussion2 = TalbevelStickNotesFragment.newInstance(TalbevelStickNotesFragment.class.getName(), bundle);
                            ApplicationUtil.openClass(noteDiscussion2, (AppCompatActivity) TalbevelTopicContentActivity.this.context);
                        }
                        if (TalbevelTopicContentActivity.this.activityType != null && TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("TeacherNoteAddedActivity")) {
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside noteActivityHandler End ==========");
                        return false;
                    }
                    case 5: {
                        // An empty or missing forum list returns without stopping the timer or
                        // opening anything.
                        if (TalbevelTopicContentActivity.this.forumDBList == null || TalbevelTopicContentActivity.this.forumDBList.isEmpty()) {
                            return false;
                        }
                        // The first forum row must have at least nine columns, because column 8 is
                        // read before anything else. Only that first row is ever opened.
                        final String talbevelForumtype = TalbevelTopicContentActivity.this.forumDBList.get(0).get(6);
                        final String talbevelForumfiletype = TalbevelTopicContentActivity.this.forumDBList.get(0).get(7);
                        final String talbevelForumfileurl = TalbevelTopicContentActivity.this.forumDBList.get(0).get(8);
                        TalbevelTopicContentActivity.this.stopTimer();
                        Bundle bundle2 = new Bundle();
                        System.out.println("listDBElemnt.get(position).get(0)----> " + TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        // "courserIdString" is a key spelled exactly as the receiving screens
                        // expect it; the same spelling is used in code 1.
                        bundle2.putString("forum_id", TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        bundle2.putString("forumname", TalbevelTopicContentActivity.this.forumDBList.get(0).get(1));
                        bundle2.putString("modified_time", TalbevelTopicContentActivity.this.forumDBList.get(0).get(3));
                        bundle2.putString("courserIdString", TalbevelTopicContentActivity.this.courseIdString);
                        bundle2.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                        ApplicationUtil.getInstance().setCourseSelected(TalbevelTopicContentActivity.this.forumDBList.get(0).get(0));
                        TalbevelTopicContentActivity.this.contentDrawerLayout.h();
                        final Fragment talbevelForuml = TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle2);
                        ApplicationUtil.openClass(talbevelForuml, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        return false;
                    }
                    case 6: {
                        final Bundle b2 = msg.getData();
                        // The same code handles both the delete request and its completion. A
                        // bundle that contains the key "success", whatever its value, means the
                        // delete is finished. Without that key, the delete is started in a thread.
                        if (b2 != null && b2.containsKey("success")) {
                            if (TalbevelTopicContentActivity.this.progressDialog != null) {
                                TalbevelTopicContentActivity.this.progressDialog.dismiss();
                            }
                            Toast.makeText(TalbevelTopicContentActivity.this.getActivity(), TalbevelTopicContentActivity.this.getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside existBookmarkHandler  Start ==========");
                        TalbevelTopicContentActivity.this.deleteBookMarkInThread();
                        return false;
                    }
                    case 7: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside addBookmarkHandler Start ==========");
                        final Bundle b2 = msg.getData();
                        // The add flow works like code 6. The presence of "success" marks
                        // completion; without it, the add is started.
                        if (b2 != null && b2.containsKey("success")) {
                            if (TalbevelTopicContentActivity.this.progressDialog != null) {
                                TalbevelTopicContentActivity.this.progressDialog.dismiss();
                            }
                            Toast.makeText(TalbevelTopicContentActivity.this.context, TalbevelTopicContentActivity.this.getString(R.string.ADD_BOOKMARK_ALERT), Toast.LENGTH_SHORT).show();
                        } else {
                            TalbevelTopicContentActivity.this.addookmarkInThread();
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside addBookmarkHandler End ==========");
                        }
                        return false;
                    }
                    case 8: {
                        // With no assignment row, the user sees the "assignment closed" popup
                        // instead of the detail screen.
                        if (TalbevelTopicContentActivity.this.listActivity == null || TalbevelTopicContentActivity.this.listActivity.isEmpty()) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.assignmentClosed));
                        } else {
                            int submission = 0;
                            boolean isVisibleOnReview = false, isVisibleOnReviewSelected = false, isEvaluationPublishNow = false, emailNotification;
                            // Column 11 must hold an integer string. A null or non-numeric value
                            // throws NumberFormatException out of the handler.
                            submission = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11));
                            if (TalbevelTopicContentActivity.this.listActivity.get(0).get(14) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(14).equalsIgnoreCase("true")) {
                                emailNotification = true;
                            } else {
                                emailNotification = false;
                            }
                            // Rows whose column 8 is null or "quiz" (case-insensitive) open
                            // nothing here, and no message is shown.
                            if (TalbevelTopicContentActivity.this.listActivity.get(0).get(8) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(8).equalsIgnoreCase("quiz")) {
                                int markingPeriod, markingPeriodCounterType, commentsRequired;
                                // The three marking values are used only when columns 24, 25 and
                                // 26 are all non-empty. If any one is empty, all three fall back
                                // to 0. For example, "5", "" and "1" give 0, 0 and 0. When
                                // present, each must parse as an int.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(24) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(24).equalsIgnoreCase("") || TalbevelTopicContentActivity.this.listActivity.get(0).get(25) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(25).equalsIgnoreCase("") || TalbevelTopicContentActivity.this.listActivity.get(0).get(26) == null || TalbevelTopicContentActivity.this.listActivity.get(0).get(26).equalsIgnoreCase("")) {
                                    markingPeriod = 0;
                                    markingPeriodCounterType = 0;
                                    commentsRequired = 0;
                                } else {
                                    markingPeriod = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(24));
                                    markingPeriodCounterType = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(25));
                                    commentsRequired = Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(26));
                                }
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(22) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(22).equalsIgnoreCase("true")) {
                                    isVisibleOnReview = true;
                                }
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(23) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(23).equalsIgnoreCase("true")) {
                                    isVisibleOnReviewSelected = true;
                                }
                                String submit_id = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(6) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(6).isEmpty()) {
                                    // Single quotes in the server id are doubled so that the value
                                    // stays inside the SQL string literal. For example, a'b
                                    // becomes a''b.
                                    submit_id = ApplicationUtil.getInstance().getColumnFormTable(TalbevelTopicContentActivity.this.context, "assignment_submit", new String[]{"submit_id"}, " server_id='" + TalbevelTopicContentActivity.this.listActivity.get(0).get(6).replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                                }

                                // Publish-now is true for any non-empty value other than "1". For
                                // example, "0" or "2" give true, while "1", "" or null give false.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(10) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(10).equalsIgnoreCase("")) {
                                    if (!TalbevelTopicContentActivity.this.listActivity.get(0).get(10).equalsIgnoreCase("1")) {
                                        isEvaluationPublishNow = true;
                                    } else {
                                        isEvaluationPublishNow = false;
                                    }
                                } else {
                                    isEvaluationPublishNow = false;
                                }

                                String studentSubmitStatus = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(8) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(8).equalsIgnoreCase("quiz") && TalbevelTopicContentActivity.this.listActivity.get(0).get(27) != null) {
                                    studentSubmitStatus = TalbevelTopicContentActivity.this.listActivity.get(0).get(27);
                                }
                                String gradeType = null;
                                String gradeValue = null;
                                // Grade type and grade value are taken only as a pair. If either
                                // column is null, both stay null.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(2) != null && TalbevelTopicContentActivity.this.listActivity.get(0).get(3) != null) {
                                    gradeType = TalbevelTopicContentActivity.this.listActivity.get(0).get(2);
                                    gradeValue = TalbevelTopicContentActivity.this.listActivity.get(0).get(3);
                                }

                                String statusValue = null;
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).get(6) != null && !TalbevelTopicContentActivity.this.listActivity.get(0).get(6).isEmpty()) {
                                    statusValue = ApplicationUtil.getInstance().getColumnFormTable(TalbevelTopicContentActivity.this.context, "assignment_submit", new String[]{"status"}, " server_id='" + TalbevelTopicContentActivity.this.listActivity.get(0).get(6).replace("'", "''") + "'  and user_id='" + String.valueOf(ApplicationUtil.userId).replace("'", "''") + "'");
                                }

                                // submit_user_id and submitTime are fields. When this row does not
                                // supply them, they keep the values left by an earlier message.
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).size() > 31) {
                                    if (TalbevelTopicContentActivity.this.listActivity.get(0).get(32) != null) {
                                        TalbevelTopicContentActivity.this.submit_user_id = TalbevelTopicContentActivity.this.listActivity.get(0).get(32);
                                    }
                                }
                                final ArrayList<String> updatedDate = new ArrayList<String>();
                                if (TalbevelTopicContentActivity.this.listActivity.get(0).size() > 30) {
                                    if (TalbevelTopicContentActivity.this.listActivity.get(0).get(31) != null) {
                                        updatedDate.addAll(ApplicationUtil.getLastAccessTextForAgo(TalbevelTopicContentActivity.this.listActivity.get(0).get(31), TalbevelTopicContentActivity.this.context));
                                    }
                                }
                                // Index 1 of the "ago" list is used as the submit time, and only
                                // when the list has at least two entries.
                                if (updatedDate.size() > 1) {
                                    TalbevelTopicContentActivity.this.submitTime = updatedDate.get(1);
                                }
                                // When updateAssignIdList has an entry for the column 6 server id,
                                // that entry's value replaces the id passed to OpenDetailActivity.
                                // Otherwise column 6 is passed unchanged. All other arguments are
                                // the same in both calls.
                                if (TalbevelTopicContentActivity.this.updateAssignIdList.get((TalbevelTopicContentActivity.this.listActivity.get(0)).get(6)) != null) {
                                    TalbevelTopicContentActivity.this.OpenDetailActivity(TalbevelTopicContentActivity.this.listActivity.get(0).get(8), isVisibleOnReview, isVisibleOnReviewSelected, TalbevelTopicContentActivity.this.listActivity.get(0).get(7), TalbevelTopicContentActivity.this.updateAssignIdList.get(TalbevelTopicContentActivity.this.listActivity.get(0).get(6)).toString(), TalbevelTopicContentActivity.this.listActivity.get(0).get(16), TalbevelTopicContentActivity.this.listActivity.get(0).get(21), statusValue, TalbevelTopicContentActivity.this.listActivity.get(0).get(20), emailNotification, 0, TalbevelTopicContentActivity.this.listActivity.get(0).get(15), submit_id, studentSubmitStatus, markingPeriod, markingPeriodCounterType, commentsRequired, isEvaluationPublishNow, statusValue, gradeType, gradeValue, Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11)), TalbevelTopicContentActivity.this.submit_user_id, TalbevelTopicContentActivity.this.submitTime);
                                } else {
                                    TalbevelTopicContentActivity.this.OpenDetailActivity(TalbevelTopicContentActivity.this.listActivity.get(0).get(8), isVisibleOnReview, isVisibleOnReviewSelected, TalbevelTopicContentActivity.this.listActivity.get(0).get(7), TalbevelTopicContentActivity.this.listActivity.get(0).get(6), TalbevelTopicContentActivity.this.listActivity.get(0).get(16), TalbevelTopicContentActivity.this.listActivity.get(0).get(21), statusValue, TalbevelTopicContentActivity.this.listActivity.get(0).get(20), emailNotification, 0, TalbevelTopicContentActivity.this.listActivity.get(0).get(15), submit_id, studentSubmitStatus, markingPeriod, markingPeriodCounterType, commentsRequired, isEvaluationPublishNow, statusValue, gradeType, gradeValue, Integer.parseInt(TalbevelTopicContentActivity.this.listActivity.get(0).get(11)), TalbevelTopicContentActivity.this.submit_user_id, TalbevelTopicContentActivity.this.submitTime);
                                }
                            }
                        }
                        return false;
                    }
                    case 9: {
                        // Only the first chat room in the list is opened. An empty list shows a
                        // toast instead.
                        if (TalbevelTopicContentActivity.this.chatRoomDbList == null || TalbevelTopicContentActivity.this.chatRoomDbList.isEmpty()) {
                            Toast.makeText(TalbevelTopicContentActivity.this.getActivity(), R.string.NO_chat, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // The timer is stopped only when a screen is actually about to open.
                        TalbevelTopicContentActivity.this.stopTimer();
                        final Bundle bundle3 = new Bundle();
                        bundle3.putString("courserIdString", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getSubject());
                        bundle3.putString("courseName", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getConversationId());
                        bundle3.putString("chatId", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getChatRoomId());
                        bundle3.putString("chatRoomname", TalbevelTopicContentActivity.this.chatRoomDbList.get(0).getImageUrl());
                        bundle3.putString("screenUIFor", "userChat");
                        bundle3.putString("msgtime", "");
                        bundle3.putBoolean("adminActiveFlag", false);
                        bundle3.putString("chatRoomReadStatus", "read");
                        final Fragment chatFragment = TalbevelChatFragment.newInstance(TalbevelChatFragment.class.getName(), bundle3);
                        ApplicationUtil.openClass(chatFragment, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        return false;
                    }
                    case 10: {
                        // With no quiz row, the "quiz closed" popup is shown. Otherwise only the
                        // first quiz is opened.
                        if (TalbevelTopicContentActivity.this.listActivityQuiz == null || TalbevelTopicContentActivity.this.listActivityQuiz.isEmpty()) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.quizClosed));
                        } else {
                            TalbevelTopicContentActivity.this.openQuizDetailSingleItem(0);
                        }
                        return false;
                    }
                    // The error code only dismisses the progress dialog and shows nothing to the
                    // user.
                    case 11: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside errorHandler Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside errorHandler End ==========");
                        return false;
                    }
                    case 12: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicHandler Start ==========");
                        // The progress dialog is dismissed before the summary is rendered.
                        TalbevelTopicContentActivity.this.renderTopicSummary();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicHandler End ==========");
                        return false;
                    }
                    case 13: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicImageHandler  Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The progress dialog is dismissed before the summary images are
                        // refreshed.
                        TalbevelTopicContentActivity.this.refreshImagesInTopicSummary();
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside progressTopicImageHandler  End ==========");
                        return false;
                    }
                    case 14: {
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside topicContentHeaderHandler  Start ==========");
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The file dialog is shown only for these four activity types and only
                        // when topicId is non-empty. Clearing activityType, and writing the
                        // cleared value back into the bundle, means a later pass through this case
                        // does not show it again.
                        if (TalbevelTopicContentActivity.this.topicId != null && !TalbevelTopicContentActivity.this.topicId.equalsIgnoreCase("") && TalbevelTopicContentActivity.this.activityType != null && (TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("AttachmentAddedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("AttachmentUpdatedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("PageAddedActivity") || TalbevelTopicContentActivity.this.activityType.equalsIgnoreCase("PageUpdatedActivity"))) {
                            TalbevelTopicContentActivity.this.displayFileDialog(null, null);
                            TalbevelTopicContentActivity.this.activityType = "";
                            TalbevelTopicContentActivity.this.bundle.putString("activityType", TalbevelTopicContentActivity.this.activityType);
                        }
                        // The header is rendered whether or not the file dialog was shown.
                        TalbevelTopicContentActivity.this.renderTopicContentHeader(TalbevelTopicContentActivity.this.view);
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside topicContentHeaderHandler  End ==========");
                        return false;
                    }
                    case 15: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        // The title update and the scroll to a block happen only while the loading
                        // dialog is still showing, so they run at most once per loading dialog.
                        // The scroll depends only on the presence of "scrollBlock", while the
                        // target comes from "blockName".
                        if (TalbevelTopicContentActivity.this.topicLoadingDialog != null && TalbevelTopicContentActivity.this.topicLoadingDialog.isShowing()) {
                            TalbevelTopicContentActivity.this.topicLoadingDialog.dismiss();
                            if (TalbevelTopicContentActivity.this.topHeaderText != null) {
                                TalbevelTopicContentActivity.this.topHeaderText.setText(TalbevelTopicContentActivity.this.topicName);
                            }
                            if (TalbevelTopicContentActivity.this.bundle != null && TalbevelTopicContentActivity.this.bundle.containsKey("scrollBlock")) {
                                TalbevelTopicContentActivity.this.scrollToBlock(TalbevelTopicContentActivity.this.bundle.getString("blockName"));
                            }
                        }
                        Log.d("topic content", "load topic content topicSummary handler is called ->  " + TalbevelTopicContentActivity.this.topicSummury);
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside blankTopicContentHandler  Start ==========");

                        // The comparison uses the value "BlockRefrerence" exactly as spelled, so
                        // senders must use the same spelling. In that mode the insert button is
                        // shown instead of the attachment list.
                        if (TalbevelTopicContentActivity.this.blockReferenceScreen != null && TalbevelTopicContentActivity.this.blockReferenceScreen.equalsIgnoreCase("BlockRefrerence")) {
                            TalbevelTopicContentActivity.this.insertLayout.setVisibility(View.VISIBLE);
                        } else {
                            createAttachmentListView(TalbevelTopicContentActivity.this.view);
                        }

                        // When EMAIL_LOGIN is 0, the empty-content messages are never shown. When
                        // addcontent is non-null, the main message layout and the publish control
                        // are also hidden.
                        if (ApplicationConstantBase.EMAIL_LOGIN != 0) {
                            if (TalbevelTopicContentActivity.this.addcontent == null) {
                                TalbevelTopicContentActivity.this.layoutNoConceptMessage.setVisibility(View.VISIBLE);
                                TalbevelTopicContentActivity.this.noConceptMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.no_block_to_sync));
                            } else {
                                TalbevelTopicContentActivity.this.layoutNoConceptMessage.setVisibility(View.VISIBLE);
                                TalbevelTopicContentActivity.this.noConceptMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.nocontent_block_to_sync));
                                TalbevelTopicContentActivity.this.mainLayoutContentMessage.setVisibility(View.GONE);
                                TalbevelTopicContentActivity.this.addContentMessage.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.block_select));
                                TalbevelTopicContentActivity.this.publishContent.setVisibility(View.GONE);
                            }
                        }


                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside blankTopicContentHandler  End ==========");
                        return false;
                    }
                    case 16: {

                        // Code 16 only opens the right navigation drawer list.
                        showRightNavigationDrawerList();
                        break;
                    }
                    case 17: {
                        TalbevelTopicContentActivity.this.MLog.info("topic content load topic summary");
                        final Bundle args9 = msg.getData();
                        // A missing "block_blank" reads as 0, which loads the summary directly.
                        final int blockCount = args9.getInt("block_blank");
                        if (blockCount == 1) {
                            // A sync in progress blocks loading only for a blank topic, that is,
                            // when block_blank is 1. File sync alone does not block; it blocks
                            // only together with image sync. Course sync or the general sync flag
                            // block on their own.
                            if (ApplicationConstantBase.COURSE_SYNC_FLAG || (ApplicationConstantBase.FILE_SYNC_FLAG && ApplicationConstantBase.IMAGE_SYNC_FLAG) || ApplicationConstantBase.SYNC_FLAG) {
                                TalbevelTopicContentActivity.this.showDialog(TalbevelTopicContentActivity.this.getActivity(), ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sync_running_content_incomplete), false, false);
                                break;
                            }
                            TalbevelTopicContentActivity.this.loadTopicSummary();
                            break;
                        } else {
                            TalbevelTopicContentActivity.this.loadTopicSummary();
                            break;
                        }
                    }
                    case 18: {
                        if (TalbevelTopicContentActivity.this.progressDialog != null) {
                            TalbevelTopicContentActivity.this.progressDialog.dismiss();
                        }
                        TalbevelTopicContentActivity.this.MLog.info("=========== Inside bookmarkBlockHandler  Start ==========");
                        final Bundle args10 = msg.getData();
                        // "Type" must be present, or the call below throws. Only "1"
                        // (case-insensitive) means the block was bookmarked; any other value is
                        // treated as an unmark.
                        String type = args10.getString("Type");
                        String blockId = args10.getString("Id");
                        if (type.equalsIgnoreCase("1")) {
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside markBookMark  Start ==========");
                            WebViewHelper.setBookmarkSelectedIcon(mWebView, blockId, TalbevelTopicContentActivity.this.context);
                            Toast.makeText(TalbevelTopicContentActivity.this.context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.ADD_BOOKMARK_ALERT), Toast.LENGTH_SHORT).show();

                        } else {
                            WebViewHelper.setBookmarkIcon(mWebView, blockId, TalbevelTopicContentActivity.this.context);
                            Toast.makeText(TalbevelTopicContentActivity.this.context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.BOOKMARK_SUCCESSFULLY_DELETED), Toast.LENGTH_SHORT).show();
                            TalbevelTopicContentActivity.this.MLog.info("=========== Inside unMarkBookMark  End ==========");
                        }
                        return false;
                    }
                    case 20: {
                        // Only the title is refreshed. The title is skipped when the header view
                        // is not yet set.
                        if (TalbevelTopicContentActivity.this.topHeaderText != null) {
                            TalbevelTopicContentActivity.this.topHeaderText.setText(TalbevelTopicContentActivity.this.topicName);
                        }
                        return false;
                    }
                    case 22: {
                        TalbevelTopicContentActivity.this.MLog.info("topic content handler for format == " + TalbevelTopicContentActivity.this.topicFormatType);
                        // The blocks are set up in the web view, whatever the format logged above.
                        TalbevelTopicContentActivity.this.initBlockInWebData();
                        break;
                    }
                    case 23: {
                        // Without note rows, no badge is updated and the badges already shown are
                        // left as they are.
                        if (TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList == null || TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.isEmpty()) {
                            return false;
                        }
                        for (int i = 0; i < TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.size(); ++i) {
                            final String block_unique_id = TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.get(i).get(0);
                            // The note count is parsed and then re-stringified. For example, "07"
                            // is sent as "7", and a non-numeric count throws.
                            final int noteCount = Integer.parseInt(TalbevelTopicContentActivity.this.topicNotesOnBlockDetailsList.get(i).get(1));
                            // Each block gets its own JavaScript call with the id and count inside
                            // single-quoted literals, so block ids must not contain a single quote
                            // or a backslash.
                            TalbevelTopicContentActivity.this.mWebView.loadUrl("javascript:updateNotesBadgeCounterUpdate('" + block_unique_id + "','" + String.valueOf(noteCount) + "')");
                        }
                        return false;
                    }
                    case 24: {

                        final Bundle b3 = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, b3.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                // Column 2 of the block details row is the server id. The server
                                // id goes out as "blockId", while the local id from the message
                                // goes out as "blockIdNotes".
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                bundle.putString("fromScreen", "block_addContent");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockIdNotes", b3.getString("blockId"));
                                final Fragment addTalbevelActivity = TalbevelAddContentActivity.newInstance(TalbevelAddContentActivity.class.getName(), bundle);
                                // This opens through openClassNotAdded with the tag
                                // "TalbevelTopicContentFragment", unlike the other cases, which use
                                // openClass.
                                ApplicationUtil.openClassNotAdded(addTalbevelActivity, "TalbevelTopicContentFragment", bundle);
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 25: {
                        final Bundle b3 = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, b3.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                // The bundle is built exactly as in code 26, including fromScreen
                                // "block_addAssignment". Only the fragment that receives it
                                // differs.
                                bundle.putString("fromScreen", "block_addAssignment");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockUniqueId", b3.getString("blockId"));
                                bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                                final Fragment talbevelAddQuiz = TalbevelAddQuizFragment.newInstance(TalbevelAddQuizFragment.class.getName(), bundle);
                                ApplicationUtil.openClass(talbevelAddQuiz, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 26: {
                        final Bundle b3 = msg.getData();
                        try {
                            final BlockEntity blockEnt = new BlockEntity(TalbevelTopicContentActivity.this.topicId);
                            final ArrayList<ArrayList<String>> selectedBlockDetails = blockEnt.getTopicBlockDetails(TalbevelTopicContentActivity.this.topicId, b3.getString("blockId"));
                            if (selectedBlockDetails != null && selectedBlockDetails.size() > 0) {
                                final String serverId = selectedBlockDetails.get(0).get(2);
                                final Bundle bundle = new Bundle();
                                bundle.putString("fromScreen", "block_addAssignment");
                                bundle.putString("courseName", TalbevelTopicContentActivity.this.brdStrCourseName);
                                bundle.putString("courseId", TalbevelTopicContentActivity.this.courseIdString);
                                bundle.putString("topicId", TalbevelTopicContentActivity.this.topicId);
                                bundle.putString("blockId", serverId);
                                bundle.putString("blockUniqueId", b3.getString("blockId"));
                                bundle.putString(TalbevelTopicContentActivity.this.context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                                final Fragment talbevelAddAssignment = TalbevelAddAssignmentFragment.newInstance(TalbevelAddAssignmentFragment.class.getName(), bundle);
                                ApplicationUtil.openClass(talbevelAddAssignment, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                            }
                        } catch (Exception m) {
                            m.printStackTrace();
                            return false;
                        }
                        break;
                    }
                    case 27: {

                        Bundle args15 = msg.getData();
                        // CASE values 1 to 5 are handled. A missing CASE reads as 0 and, like any
                        // other value, does nothing.
                        if (args15.getInt("CASE") == 1) {
                            ApplicationUtil.showAlertPopUpRestrict(context, args15.getString("Data"));
                        } else if (args15.getInt("CASE") == 2) {
                            // The whole message bundle, including the "CASE" key, becomes the
                            // survey fragment's arguments.
                            final Fragment talbevelSurvey = TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), args15);
                            ApplicationUtil.openClass(talbevelSurvey, (AppCompatActivity) TalbevelTopicContentActivity.this.getActivity());
                        } else if (args15.getInt("CASE") == 3) {
                            TalbevelTopicContentActivity.this.displayAlertDialog();
                        } else if (args15.getInt("CASE") == 4) {
                            TalbevelTopicContentActivity.this.displayEndDateAlert();
                        } else if (args15.getInt("CASE") == 5) {
                            ApplicationUtil.showAlertPopUpRestrict(context, getResources().getString(R.string.surveyClosed));
                        }
                        return false;
                    }

                }
                return false;
            }
        });
    }


}

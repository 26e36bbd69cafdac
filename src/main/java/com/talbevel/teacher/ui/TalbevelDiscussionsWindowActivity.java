/*
 * Hosts one conversation-style child screen (notes, messages, forum posts, user chat or comments),
 * picked by the screenUIFor value of its parameter bundle, under a shared text bar and a pop-up
 * attachment panel. Each onResume rebinds the input views, handles any pending entry in
 * ApplicationUtil's shared bundle, and then initalizeData puts the chosen child into
 * mainframeLayout. Typed text from the send button, and attachment files once a confirmation
 * dialog has copied them into media/sent, go through setFragmentMessageSend to whichever child
 * fragment references are set. Attachment choices open other screens or the image chooser, going
 * through camera and audio runtime permission requests first. onPause reports the change in note
 * count through the static RefreshNoteBadge listener.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.RemoveChatCheckBoxListener;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.whiteboard.CreateVideoFragment;

import app.adapters2.AttachmentGridAdapter;
import app.activity.AvailabilityChecks;
import app.webview.util.WebViewHelper;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the message-fragment callback interface, so child fragments can hand note edits, long
 * presses and pop-up dismissal back to this screen. It also implements View.OnClickListener, whose
 * onClick closes the attachment panel.
 */
public class TalbevelDiscussionsWindowActivity extends TalbevelModuleSearchImplActivity implements TalbevelMessageFragment.communicateToDissCusssionWindow, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; onResume passes it to instantiateView again to look up
     * the input views.
     */
    View view;
    /**
     * Set whenever an attachment choice opens another screen. onPause reads it to skip the note
     * badge refresh for that pause, and then resets it to false.
     */
    private boolean isReferenceLinkClicked = false;
    private Bundle bundle;
    /**
     * Request code for the camera request made from the image chooser path. It is kept apart from
     * codes 1 (camera before video) and 6 (audio), which onRequestPermissionsResult handles
     * separately.
     */
    private static final int ALL_PERMISSIONS_RESULT = 107;
    TalbevelChatModuleFragment myChatModule;
    TalbevelForumPostFragment myForumFrag;
    TalbevelCommentFragment mycommentFrag;
    private MessageViewEditText messageText;
    /**
     * The attachment grid panel. It is shown and hidden with a circular reveal whose centre and
     * radius come from its current bounds.
     */
    LinearLayout mRevealView;
    private CustomAnimatedLinearLayout messageWindow;
    private GridView attachmentFileGridView;
    /**
     * Grid labels and icons, taken from the student or teacher resource arrays in onCreateView.
     * setDynamicTextForAdapter then overwrites the first six labels.
     */
    private String[] attachmentText;
    private TypedArray attachmentTypedArrayImage;
    /**
     * Request code for the image chooser; onActivityResult handles only this code.
     */
    private final int SELECT_IMAGE = 111;
    private final int SELECT_IMAGE_KITKAT = 112;
    private CustomAlphaAnimatedImageViewLayout imgAudio, imgVideo, imgImage, imgTopic, imgTopicSection, imgForum,
            imgQuiz, imgTeacherNotes, imgMyCourse, imgMyBookMark, imgWhiteboard, imgAssignmnet;
    private LinearLayout attachmentTopLayout;
    /**
     * Remembers whether audio or video was chosen, so the audio permission step knows which screen
     * to open after the grant. It stays null until openFragment sets it.
     */
    private String attachmentEventClicked = null;
    private LinearLayout msgTextTypeLayout;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Local id of the note being edited, or -1 for a new note. The edit handler sets it, and
     * setFragmentMessageSend passes it on once and then resets it to -1.
     */
    public int serverId = -1;
    /**
     * Main-thread handler that loads a note chosen for editing into the text box; editNotes posts
     * to it.
     */
    Handler handlerForEditRefresh;
    private Context context = null;
    /**
     * Copy of screenUIFor made by initalizeData. callRemoveCheckBoxListener uses it to choose the
     * code to send.
     */
    private String screenUI = "";
    /**
     * Role string filled by isStudentView; initalizeData sets it to "student" when it is still
     * empty.
     */
    private String userRole = "";
    /**
     * The current notes, messages or chat child fragment, set in initalizeData. Forum and comment
     * screens leave it at its earlier value.
     */
    RemoveChatCheckBoxListener removeChatCheckBoxListener;
    /**
     * Static, so the listener passed to the three-argument newInstance is shared by every instance
     * and stays set after that instance is gone. onPause calls it.
     */
    static RefreshNoteBadge refreshNoteBadge;
    int counter = 1;
    /**
     * Permissions found refused after a request; filled anew on each ALL_PERMISSIONS_RESULT
     * callback.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<String>();
    private ArrayList<String> permissions = new ArrayList<String>();
    /**
     * Subset of permissions not yet granted, computed in checkForPermisions and walked again when
     * the result arrives.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Net number of notes added while this screen was shown. setFragmentMessageSend raises it,
     * onPause subtracts the child's deleted count, and the result goes to the badge listener.
     */
    public int notesCounter = 0;
    /**
     * Block id taken from the notes bundle, passed to the notes fragment and reported with the
     * badge refresh.
     */
    private String blockId;
    private String activityType;

    /**
     * Name of the screen that opened this one. onPause refreshes the note badge only for the two
     * topic content screen names.
     */
    private String previousFragment;
    /**
     * Callback for the screen that opened this one. It receives the updated note count, the block
     * id and a flag that tells the two topic content screens apart.
     */
    public interface RefreshNoteBadge {
        public void getRefreshedNoteBadge(boolean olderFlagVal, int notesCounter, String blockId);
    }

    /**
     * Stores the fragment name under "fragmentname" and the caller's bundle under "parameters";
     * onCreate reads the "parameters" bundle back.
     */
    public static TalbevelDiscussionsWindowActivity newInstance(String _fragmentName, Bundle parameters) {
        TalbevelDiscussionsWindowActivity discussionsWindowActivity = new TalbevelDiscussionsWindowActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", _fragmentName);
        bundle.putBundle("parameters", parameters);
        discussionsWindowActivity.setArguments(bundle);
        return discussionsWindowActivity;
    }

    /**
     * Same packing as the two-argument form, but it also stores obj as the static badge listener.
     * obj must implement RefreshNoteBadge or the cast throws ClassCastException.
     */
    public static TalbevelDiscussionsWindowActivity newInstance(String _fragmentName,
                                                              Bundle parameters, Object obj) {
        TalbevelDiscussionsWindowActivity
                talbevelDirectionHepImplActivity = new TalbevelDiscussionsWindowActivity();
        Bundle bundle = new Bundle();
        refreshNoteBadge = (RefreshNoteBadge) obj;
        bundle.putString("fragmentname", _fragmentName);
        bundle.putBundle("parameters", parameters);
        talbevelDirectionHepImplActivity.setArguments(bundle);
        return talbevelDirectionHepImplActivity;
    }
    public void sendAttachment() {
    }
    /**
     * Keeps the host context for resources and dialogs. The host must implement GetSelected,
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context =context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    /**
     * Takes the parameter bundle from the arguments. When there is none, it falls back to
     * ApplicationUtil's shared bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The fragment name is read here but not kept.
            getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        if(bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
        // Run for its side effect: isStudentView fills userRole, which initalizeData later reads.
        if(isStudentView()){}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its fields and child fragment references, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    /**
     * Inflates the discussion layout, hides the global floating button and makes sure the
     * sent-media folder exists. It also wires the attachment grid, the toolbar views and the note
     * edit handler. The input views themselves are bound later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talbevel_discussion_detail, container, false);
        ApplicationUtil.getInstance().getFab().setVisibility(View.GONE);
        // confirmationDialogForAttachment copies attachments into this folder, so it must exist
        // before any send; mkdirs creates any missing parent folders too.
        File dir = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent");

        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (success) {
                MLog.debug("Multiple directories are created!");
            } else {
                MLog.debug("Failed to create multiple directories!");
            }
        }
        insertButtonForNotes = (CustomAnimatedButton) view.findViewById(R.id.insertButtonForNotes);
        containerView = (RelativeLayout) view.findViewById(R.id.linearMessageDeatail);
        mRevealView = (LinearLayout) view.findViewById(R.id.popUpViewtop_layout);
        messageWindow = (CustomAnimatedLinearLayout) view.findViewById(R.id.linearViewScrollMain);
        attachmentFileGridView = (GridView) view.findViewById(R.id.attachment_file_grid_view);
        // Tapping the message area closes the attachment panel at once, without animation.
        messageWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRevealView.getVisibility() == View.VISIBLE) {
                    mRevealView.setVisibility(View.GONE);
                }
            }
        });
        // A non-null bundle must carry screenUIFor here. Every screen other than forumPost gets
        // the student attachment set; forumPost, or a null bundle, gets the teacher set.
        if (bundle != null && !bundle.getString("screenUIFor").trim().equalsIgnoreCase("forumPost")) {
            attachmentText = context.getResources().getStringArray(R.array.message_module_attachement_student_array_list_text);
            attachmentTypedArrayImage = context.getResources().obtainTypedArray(R.array.message_module_attachemnt_student_array_list_image);
        } else {
            attachmentText = context.getResources().getStringArray(R.array.message_module_attachement_teacher_array_list_text);
            attachmentTypedArrayImage = context.getResources().obtainTypedArray(R.array.message_module_attachemnt_teacher_array_list_image);

        }
        // Fills the grid from these arrays; the arrays must be loaded before this call.
        setDynamicTextForAdapter(attachmentText, attachmentTypedArrayImage);
        attachmentFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid item's string form is the label; openFragment matches it against string
                // resources to pick an action.
                String selected = parent.getItemAtPosition(position).toString();
                openFragment(selected);
            }
        });
        // The toolbar belongs to the host, so the search button stays invisible after this screen
        // is gone unless another screen shows it again.
        CustomAnimatedImageButton searchButton = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        searchButton.setVisibility(View.INVISIBLE);
        topHeaderText = (SimpleAlphaAnimatedTextView)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        ApplicationUtil.getInstance().setInsertButtonFor(insertButtonForNotes);
        // Setting a listener makes the panel clickable, so taps inside it are consumed by the
        // panel and are not passed on to the views beneath it.
        mRevealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Runs on the main thread, because the handler is created there. It loads the note text
        // into the box and stores its id, so the next send is handled as an edit.
        handlerForEditRefresh = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle bundle = message.getData();
                serverId = bundle.getInt("messageLocalId");
                int totalSize;
                String messageStr = bundle.getString("MESSAGE", "");
                messageText.setText(messageStr);
                messageText.setFocusable(true);
                messageText.requestFocus();
                // Puts the caret after the last character; for "Hello" the length is 5, so the
                // selection is set to 5.
                totalSize = messageStr.length();
                messageText.setSelection(totalSize);
                // Returning false marks the message as not handled by the callback; nothing else
                // is done with it.
                return false;
            }
        });


        return view;
    }
    /**
     * Looks up the user's role for the course in the bundle and stores it in userRole. A
     * courserIdString key takes priority; otherwise courseSelected, which may hold a
     * comma-separated list, is used. Any exception, such as a missing courseSelected, is printed
     * and userRole keeps its earlier value. The result comes from ApplicationUtil.isStudentView
     * for the stored role.
     */
    private boolean isStudentView() {
        if (bundle != null) {
            UserEntity userEntity = new UserEntity();
            ArrayList<ArrayList<String>> roleList = null;
            try {
                if (bundle.containsKey("courserIdString")) {
                    roleList = userEntity.getUserRole(bundle.getString("courserIdString"));
                } else if (bundle.getString("courseSelected").contains(",")) {
                    String[] array = bundle.getString("courseSelected").split(",");
                    for (int index = 0; index < array.length; index++) {
                        roleList = userEntity.getUserRole(array[index]);
                        userRole = roleList.get(0).get(0);
                        if (userRole != null && userRole.equals("studentview")) {
                            break;
                        }
                    }
                } else {
                    roleList = userEntity.getUserRole(bundle.getString("courseSelected"));
                }
                // Re-reads the first role from whichever roleList the branches above left, and
                // normalises it with isUserRoleNull.
                if (null != roleList && roleList.size() > 0) {
                    userRole = roleList.get(0).get(0);
                    userRole = ApplicationUtil.isUserRoleNull(userRole);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return ApplicationUtil.isStudentView(userRole, context);
    }

    /**
     * Chooses the video screen by API level: levels 15 to 20 get TalbevelCreateVideoActivity, and
     * 21 and up get the new-API version. Below level 15, neither branch matches and nothing opens.
     */
    private void CreateVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            ApplicationUtil.openClassForRefrence(TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class.getName(), bundle), "TalbevelCreateVideoActivity", bundle);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            ApplicationUtil.openClassForRefrence(TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class.getName(), bundle), "TalbevelCreateVideoActivityForNewApi", bundle);
        }
    }
    private void launchImageChooser() {
        checkForPermisions();
    }

    /**
     * Only the camera permission is checked. On API 23 and up, any missing grant is requested with
     * ALL_PERMISSIONS_RESULT and the chooser waits for the answer. Below that, permissions are
     * fixed at install time, so the chooser opens at once.
     */
    private void checkForPermisions() {
        permissions.clear();
        permissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = findUnAskedPermissions(permissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else {
                Intent i = ApplicationUtil.getPickImageChooserIntent();
                startActivityForResult(i, SELECT_IMAGE);
            }
        } else {
            Intent i = ApplicationUtil.getPickImageChooserIntent();
            startActivityForResult(i, SELECT_IMAGE);
        }
    }

    /**
     * Returns the entries of wanted that hasPermission reports as not granted, in the same order.
     * An empty list means nothing needs to be requested.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {

        ArrayList result = new ArrayList();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Always reports granted below API 23, where there are no runtime grants. On 23 and up it asks
     * the context.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    /**
     * True from API 23, the first level above LOLLIPOP_MR1 (22).
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Handles three request codes. ALL_PERMISSIONS_RESULT comes from the image chooser path, 1
     * comes from the camera request before video, and 6 comes from the audio request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT: {
                permissionsRejected.clear();
                // Grants are read again with hasPermission, not from grantResults. Only the camera
                // is requested, so the chooser opens at most once.
                for (String perms : permissionsToRequest) {
                    if (hasPermission(perms)) {
                        Intent i = ApplicationUtil.getPickImageChooserIntent();
                        startActivityForResult(i, SELECT_IMAGE);
                    } else {
                        permissionsRejected.add(perms);
                    }
                }
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When the system advises giving a reason, a dialog explains it, and OK
                        // asks again for the refused permissions with the same code. Otherwise a
                        // refusal ends the flow with nothing opened.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
            }
            break;
            // Camera granted for video: the flow moves on to the audio check, which opens the
            // video screen once audio is also granted.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermissionForAudio();
                }
                break;
            }
            // Audio granted: opens the audio or the video screen according to
            // attachmentEventClicked, which openFragment set before the request.
            case 6: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
                        ApplicationUtil.openClassForRefrence(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
                    } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {
                        CreateVideo();
                    }
                }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Runs the action for the tapped attachment label and then closes the panel. Most branches set
     * isReferenceLinkClicked so the coming onPause skips the badge refresh. The video branch
     * leaves that to CreateVideo, and the image branch does not set it. Course, topic, topic
     * section and notes all open the course list and differ only in fromLinkActivity. Assignment
     * and quiz open the grade screen under TALBEVEL_FROM_LINK.
     */
    private void openFragment(String selectfragment) {
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
        if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.whiteboardheading))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "whiteboardLink");
            ApplicationUtil.openClassForRefrence(CreateVideoFragment.newInstance(CreateVideoFragment.class.getName(), bundle), "TalbevelWhiteBoardMainAcitivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
            attachmentEventClicked = context.getResources().getString(R.string.audioheading);
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "audioLink");
            // On devices where checkDeviceOSVersion holds, the audio screen opens only after the
            // audio permission step, which passes the screen's own bundle. The direct route passes
            // this branch's local bundle, which carries audioLink.
            if (ApplicationUtil.checkDeviceOSVersion()) {
                getPermissionForAudio();
            } else {
                ApplicationUtil.openClassForRefrence(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
            }
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {
            attachmentEventClicked = context.getResources().getString(R.string.videoheading);
            // Video first needs the camera permission and then audio, so it goes through
            // getPermissionForCamera when checkDeviceOSVersion holds.
            if (ApplicationUtil.checkDeviceOSVersion()) {
                getPermissionForCamera();
            } else {
                CreateVideo();
            }
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.imageheading))) {
            launchImageChooser();
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg__my_course))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "courseLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelCourseListActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_topic))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "topicLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelCourseListActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_topic_section))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "blockLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelCourseListActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_assigment))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_quiz))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("TALBEVEL_FROM_LINK", "quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_forum))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "forumLink");
            ApplicationUtil.openClassForRefrence(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), "TalbevelLauncherForumDiscussionListActivity", bundle);
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_my_bookmark))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "bookmarkLink");
            ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
        } else if (selectfragment.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_teacher))) {
            final Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "notesLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelCourseListActivity", bundle);
        }
        // Closes the panel by reversing a circular reveal. For a panel with left 0, right 600, top
        // 100 and bottom 500, the centre is (300, 300) and the radius is max(600, 400) = 600,
        // which shrinks to 0 over 500 ms. The panel is hidden at the end.
        if (mRevealView.getVisibility() == View.VISIBLE) {
            int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
            int cy = (mRevealView.getTop() + mRevealView.getBottom()) / 2;
            int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());
            animator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, finalRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);
            animator_reverse = animator.reverse();
            animator_reverse.addListener(new SupportAnimator.AnimatorListener() {

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationRepeat() {
                }

                @Override
                public void onAnimationEnd() {
                    mRevealView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel() {
                }
            });
            animator_reverse.start();
        }

    }

    /**
     * Opens the chosen audio or video screen when RECORD_AUDIO is already granted; otherwise it
     * asks with code 6. attachmentEventClicked must be set before this is called.
     */
    private void getPermissionForAudio() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
                ApplicationUtil.openClassForRefrence(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
            } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {
                CreateVideo();
            }
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(),
                    new String[]{Manifest.permission.RECORD_AUDIO}, 6);
        }
    }

    /**
     * First step of the video flow. When the camera is granted it moves straight on to the audio
     * check; otherwise it asks with code 1.
     */
    private void getPermissionForCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            getPermissionForAudio();
        } else {
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Replaces the first six labels with ApplicationUtil.getLabelString forms, in the order
     * course, topic, topic section, assignment, quiz, forum. textArray must have at least six
     * entries, or the writes throw ArrayIndexOutOfBoundsException.
     */
    private void setDynamicTextForAdapter(String[] textArray, TypedArray imageArray) {
        textArray[0] = ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1);
        textArray[1] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1);
        textArray[2] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1);
        textArray[3] = ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1);
        textArray[4] = ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1);
        textArray[5] = ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);
        AttachmentGridAdapter parseContentList = new AttachmentGridAdapter(context, textArray, imageArray);
        attachmentFileGridView.setAdapter(parseContentList);
    }

    /**
     * Shared by every open and close path. Each close builds a new forward reveal and keeps its
     * reverse in animator_reverse.
     */
    SupportAnimator animator, animator_reverse;

    /**
     * Marks a reference link as active and closes the attachment panel with the same reverse
     * reveal as openFragment. It does nothing more when the panel is not visible.
     */
    @Override
    public void onClick(View view) {
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
        if (mRevealView.getVisibility() == View.VISIBLE) {
            int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
            int cy = (mRevealView.getTop() + mRevealView.getBottom()) / 2;
            int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());

            animator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, finalRadius);

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);

            animator_reverse = animator.reverse();
            animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationRepeat() {

                }

                @Override
                public void onAnimationEnd() {
                    mRevealView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel() {

                }
            });
            animator_reverse.start();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The value 23 tells the host which screen is now selected.
        sendAnalyticsData("Talbevel Discussion Window Activity");
        getSelected.getSelectedFragmentName(23, false);
        // Must come before initalizeData, which shows and hides msgTextTypeLayout, messageText and
        // attachmentTopLayout.
        instantiateView(view);
        // This local bundle is the shared ApplicationUtil one, not the field. Its string_key
        // selects an attachment type, and any other value is inserted into the text box as a
        // reference.
        Bundle bundle = ApplicationUtil.getInstance().getBundleInfo();
        if (bundle != null && bundle.getString("string_key") != null) {
            String stringKey = bundle.getString("string_key");
            if (stringKey.equalsIgnoreCase("videoLink")) {
                // Video and audio pass "path|name" for flags 3 and 2. The whiteboard, flag 4,
                // passes the file name alone.
                confirmationDialogForAttachment(3, bundle.getString("video_file_path") + "|" + bundle.getString("video_file_name"));
            } else if (stringKey.equalsIgnoreCase("audioLink")) {
                confirmationDialogForAttachment(2, bundle.getString("audio_file_path") + "|" + bundle.getString("audio_file_name"));
            } else if (stringKey.equalsIgnoreCase("whiteBoardLink")) {
                bundle.getString("whiteboard_file_path");
                confirmationDialogForAttachment(4, bundle.getString("whiteboard_file_name"));
            } else {
                setFragmentText(bundle.getString("string_key"));
            }
            // Clears the shared bundle, so the same entry is not handled again on the next resume.
            ApplicationUtil.getInstance().setBundleInfo(null);
        }
        // Rebuilds the child screen on every resume, replacing any child already in
        // mainframeLayout.
        initalizeData();
        printLog.debug("discussion window add screen == ", " discussion window screen onresume called bundle is null");

    }

    /**
     * Initialize the screen data according to the screen selected
     */
    public void initalizeData() {
        // Chooses the child screen from screenUIFor and passes it the keys it needs. Values that
        // arrive null are passed on as null. When the bundle is null, only the role default at the
        // end runs.
        if (bundle != null) {
            screenUI = bundle.getString("screenUIFor");
            previousFragment = bundle.getString("previousFragment");
            // screenUIFor is trimmed before comparing and must be present, as must screenUIFor in
            // every other branch.
            if (screenUI.trim().equalsIgnoreCase("notes")) {
                String activityType = bundle.getString("activityType");
                if(activityType!=null && activityType.
                        equalsIgnoreCase("TeacherNoteAddedActivity")) {
                    // For a note-added entry, the notes child is shown only when noteIdString is
                    // present and checkNoteAvailable reports the note stored. Otherwise no child
                    // is placed.
                    if(bundle.containsKey("noteIdString")) {
                        Bundle fragmentArgs = new Bundle();
                        String noteId = bundle.getString("noteIdString");
                        int noteCount = AvailabilityChecks.checkNoteAvailable(noteId, context);
                        if(noteCount>0) {
                            String tableName = "notes";
                            String[] columns = {"topic_id", "course_id", "block_unique_id"};
                            // The note id is quoted with sqlEscapeString before it goes into the
                            // where clause.
                            String selection = " server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(noteId)) + " ";
                            ArrayList<ArrayList<String>> result = ApplicationUtil.getInstance()
                                    .uploadListFromDB(tableName, columns, selection, context);
                            // When the query finds no row, the notes fragment is still created,
                            // with only the arguments set so far (none).
                            if (null != result && !result.isEmpty()) {
                                String topicId = result.get(0).get(0);
                                String courseId = result.get(0).get(1);
                                String blockUniqueId = result.get(0).get(2);
                                fragmentArgs.putString("topicId", topicId);
                                fragmentArgs.putString("courseId", courseId);
                                fragmentArgs.putString("blockId", blockUniqueId);
                                fragmentArgs.putString("activityType", activityType);
                                fragmentArgs.putString("courseId", courseId);

                            }
                            myNoteFrag = myNoteFrag.newInstance(TalbevelNotesFragment.class.getName(), fragmentArgs, this);
                            removeChatCheckBoxListener = myNoteFrag;
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.replace(R.id.mainframeLayout, myNoteFrag);
                            transaction.commit();
                        }
                    }
                }else {
                    if(bundle.containsKey("blockId")) {
                       this.blockId = bundle.getString("blockId");
                    }
                    String refrenceScreen = bundle.getString("refrenceScreen");
                    String topicId = bundle.getString("topicId");
                    boolean refranceflag = bundle.getBoolean("notesRefrenceFlag");
                    String courseIdString = bundle.getString("courseIdString");
                    String courseNameString = bundle.getString("courseNameString");
                    String courseIdStr;
                    // Without an explicit course id, the course is looked up from the topic id.
                    if (courseIdString == null) {
                        TopicEntity topicEntity = new TopicEntity(topicId);
                        courseIdStr = topicEntity.getCourseID();
                    } else {
                        courseIdStr = courseIdString;
                    }
                    Bundle fragmentArgs = new Bundle();
                    fragmentArgs.putString("topicId", topicId);
                    fragmentArgs.putString("courseId", courseIdStr);
                    fragmentArgs.putString("blockId", blockId);
                    fragmentArgs.putString("refrenceScreen", refrenceScreen);
                    fragmentArgs.putBoolean("notesRefrenceFlag", refranceflag);
                    fragmentArgs.putString("courseNameString", courseNameString);
                    fragmentArgs.putString("activityType",activityType);
                    // Reference mode hides the text bar and keyboard, shows the insert button, and
                    // puts the course name into the text box. Otherwise the bar is shown and the
                    // insert button hidden.
                    if (refranceflag) {
                        msgTextTypeLayout.setFocusable(false);
                        ApplicationUtil.hideSoftKeyboardByView(getActivity(), msgTextTypeLayout);
                        msgTextTypeLayout.setVisibility(View.GONE);
                        messageText.setFocusable(false);
                        insertButtonForNotes.setVisibility(View.VISIBLE);
                        setFragmentText(courseNameString);
                    } else {
                        msgTextTypeLayout.setVisibility(View.VISIBLE);
                        messageText.setFocusable(true);
                        insertButtonForNotes.setVisibility(View.GONE);
                    }
                    myNoteFrag = myNoteFrag.newInstance(TalbevelNotesFragment.class.getName(), fragmentArgs, this);
                    removeChatCheckBoxListener = myNoteFrag;
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.mainframeLayout, myNoteFrag);
                    transaction.commit();
                }
            } else if (screenUI.trim().equalsIgnoreCase("messages")) {
                String sendername = bundle.getString("sendername");

                String userIdFrom = bundle.getString("userIdFrom");
                String userIdTo = bundle.getString("userIdTo");
                String msgtime = bundle.getString("msgtime");
                boolean adminActiveFlag = bundle.getBoolean("adminActiveFlag");
                String userrole = bundle.getString("userrole", "student");
                bundle.getString("searchElement");
                boolean isTheftAdminFlag = bundle.getBoolean("isTheftAdmin");
                String messageContent = bundle.getString("messageContent");
                boolean askteacher = bundle.getBoolean("askteacher");
                String participantname = bundle.getString("participantname");
                String unreadCount = bundle.getString("unreadCount");
                bundle.getString("searchElement");
                String courseSelected = bundle.getString("courseSelected");
                // A sender id of "-1" hides the text bar. It also cancels every notification from
                // the broadcast instance, and any failure there is logged.
                if (userIdFrom != null && !userIdFrom.equals(" ") && userIdFrom.equalsIgnoreCase("-1")) {
                    msgTextTypeLayout.setVisibility(View.GONE);
                    try {
                        if (ApplicationUtil.getInstance().getNotificationMessageInstanceBroadcast() != null) {
                            ApplicationUtil.getInstance().getNotificationMessageInstanceBroadcast().cancelAll();
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                String modName = null;
                if(bundle.containsKey("mod_name")) {
                    modName = bundle.getString("mod_name");
                }
                // Missing mod_name or fromBroadcast keys are passed as null and false.
                Boolean fromBroadcast = false;
                if(bundle.containsKey("fromBroadcast")) {
                    fromBroadcast = bundle.getBoolean("fromBroadcast");
                }

                Bundle fragmentArgs = new Bundle();
                // activityType is stored in the field only when present, so an earlier value can
                // carry over into later screens.
                if(bundle.containsKey("activityType")) {
                    activityType = bundle.getString("activityType");
                }
                fragmentArgs.putString("sendername", sendername);
                fragmentArgs.putString("userIdFrom", userIdFrom);
                fragmentArgs.putString("userIdTo", userIdTo);
                fragmentArgs.putString("msgtime", msgtime);
                fragmentArgs.putBoolean("adminActiveFlag", adminActiveFlag);
                fragmentArgs.putString("userrole", userrole);
                fragmentArgs.putBoolean("isTheftAdmin", isTheftAdminFlag);
                fragmentArgs.putBoolean("fromBroadcast", fromBroadcast);
                fragmentArgs.putString("messageContent", messageContent);
                fragmentArgs.putBoolean("askteacher", askteacher);
                fragmentArgs.putString("participantname", participantname);
                fragmentArgs.putString("unreadCount", unreadCount);
                fragmentArgs.putString("activityType", activityType);
                fragmentArgs.putString("courseSelected", courseSelected);
                fragmentArgs.putString("mod_name", modName);
                myMsgFrag = myMsgFrag.newInstance(TalbevelMessageFragment.class.getName(), fragmentArgs, this);
                removeChatCheckBoxListener = myMsgFrag;
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.mainframeLayout, myMsgFrag);
                transaction.commit();
            } else if (screenUI.trim().equalsIgnoreCase("forumPost")) {
                String discussionForumName = bundle.getString("string_key_forum_discussion");
                String discussionforum_id = bundle.getString("discussionforum_id");
                String forumid = bundle.getString("forumid");
                String discussionName = bundle.getString("discussionName");
                String refrenceScreen = bundle.getString("refrenceScreen", "no");
                String filteredMessageType = bundle.getString("filteredMessageType");
                // Forum discussion reference mode hides typing and shows the insert button. The
                // default "no" keeps typing enabled.
                if (refrenceScreen.equalsIgnoreCase("forumDiscussion")) {
                    msgTextTypeLayout.setVisibility(View.GONE);
                    messageText.setFocusable(false);
                    insertButtonForNotes.setVisibility(View.VISIBLE);
                } else {
                    messageText.setFocusable(true);
                    msgTextTypeLayout.setVisibility(View.VISIBLE);
                    insertButtonForNotes.setVisibility(View.GONE);
                }
                if(bundle.containsKey("activityType")) {
                    activityType = bundle.getString("activityType");
                }
                String courserIdString = bundle.getString("courserIdString");
                String courseName = bundle.getString("courseName");
                String filteredPostName = bundle.getString("filteredPostName");
                // The attachment bar is shown for post or discussion filters. The check below runs
                // after this one, so reference mode hides the bar even then.
                if (filteredMessageType != null && (filteredMessageType.equalsIgnoreCase("post") || filteredMessageType.equalsIgnoreCase("discussion"))) {
                    attachmentTopLayout.setVisibility(View.VISIBLE);
                }
                if (refrenceScreen != null && refrenceScreen.equalsIgnoreCase("forumDiscussion")) {
                    attachmentTopLayout.setVisibility(View.GONE);
                }
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putString("string_key_forum_discussion", discussionForumName);
                fragmentArgs.putString("discussionforum_id", discussionforum_id);
                fragmentArgs.putString("forumid", forumid);
                fragmentArgs.putString("discussionName", discussionName);
                fragmentArgs.putString("refrenceScreen", refrenceScreen);
                fragmentArgs.putString("activityType", activityType);
                fragmentArgs.putString("courserIdString", courserIdString);
                fragmentArgs.putString("courseName", courseName);
                fragmentArgs.putString("filteredPostName", filteredPostName);
                // The forum fragment receives the screen bundle itself, so it sees every key the
                // caller supplied.
                myForumFrag = myForumFrag.newInstance(TalbevelForumPostFragment.class.getName(), bundle, this);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.mainframeLayout, myForumFrag);
                transaction.commit();
            } else if (screenUI.trim().equalsIgnoreCase("userChat")) {
                String courserIdString = bundle.getString("courserIdString");
                String courseName = bundle.getString("courseName");
                String chatId = bundle.getString("chatId");
                String chatRoomname = bundle.getString("chatRoomname");
                String screenUIFor = bundle.getString("screenUIFor");
                String msgtime = bundle.getString("msgtime");
                boolean adminActiveFlag = bundle.getBoolean("adminActiveFlag");
                String chatRoomReadStatus = bundle.getString("chatRoomReadStatus");
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putString("courserIdString", courserIdString);
                fragmentArgs.putString("courseName", courseName);
                fragmentArgs.putString("chatId", chatId);
                fragmentArgs.putString("chatRoomname", chatRoomname);
                fragmentArgs.putString("screenUIFor", screenUIFor);
                fragmentArgs.putString("msgtime", msgtime);
                fragmentArgs.putBoolean("adminActiveFlag", adminActiveFlag);
                fragmentArgs.putString("chatRoomReadStatus", chatRoomReadStatus);
                // The chat fragment receives the screen bundle itself, and the toolbar title
                // becomes the chat room name.
                myChatModule = myChatModule.newInstance(TalbevelChatModuleFragment.class.getName(), bundle, this);
                removeChatCheckBoxListener = myChatModule;
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.mainframeLayout, myChatModule);
                transaction.commit();
                topHeaderText.setText(chatRoomname);
            } else if (screenUI.trim().equalsIgnoreCase("commentScreen")) {
                // Several keys are renamed for the comment fragment: courseIdString becomes
                // courseId, sendername becomes teacherName, submittedId becomes submitID and
                // mod_assign_type becomes modeName.
                String refrenceScreen = bundle.getString("refrenceScreen");
                String topicId = bundle.getString("topicId");
                boolean refranceflag = bundle.getBoolean("notesRefrenceFlag");
                String courseIdString = bundle.getString("courseIdString");
                String courseNameString = bundle.getString("courseNameString");
                String activityType = bundle.getString("activityType");
                String assignId = bundle.getString("assignId");
                String senderName = bundle.getString("sendername");
                String submitId = bundle.getString("submittedId");
                String modAssignType = bundle.getString("mod_assign_type");
                String sendtoUserName = bundle.getString("send_to");
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putString("topicId", topicId);
                fragmentArgs.putString("courseId", courseIdString);
                fragmentArgs.putString("refrenceScreen", refrenceScreen);
                fragmentArgs.putBoolean("notesRefrenceFlag", refranceflag);
                fragmentArgs.putString("courseNameString", courseNameString);
                fragmentArgs.putString("activityType", activityType);
                fragmentArgs.putString("assignId", assignId);
                fragmentArgs.putString("teacherName", senderName);
                fragmentArgs.putString("submitID", submitId);
                fragmentArgs.putString("userIdFrom", bundle.getString("userIdFrom"));
                fragmentArgs.putString("modeName",modAssignType);
                mycommentFrag = mycommentFrag.newInstance(TalbevelCommentFragment.class.getName(), fragmentArgs, this);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The title is the recipient name when checkApplicationPackage holds for this
                // context, and the sender name otherwise.
                if (ApplicationUtil.checkApplicationPackage(context)) {
                    topHeaderText.setText(sendtoUserName);
                } else {
                    topHeaderText.setText(senderName);
                }
                transaction.replace(R.id.mainframeLayout, mycommentFrag);
                transaction.commit();
            }
        }
        String userRole = this.userRole;
        // A null or blank role defaults to "student".
        if (userRole != null && !userRole.trim().equalsIgnoreCase("")) {
            if (!userRole.equals("student") && !userRole.equals("studentview") && !userRole.equals("teacher")) {
                userRole.equals("student_teacher");
            }
        } else {
            this.userRole = "student";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The floating button stays visible only while the stored notification_counter is
        // non-zero.
        if (getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, getActivity().MODE_PRIVATE).getInt("notification_counter", 0) == 0) {
            ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
        } else {
            ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
        }
        // Clears the global row-selection flag so other lists do not keep a selection.
        if (ApplicationUtil.isRowSelected) {
            ApplicationUtil.isRowSelected = false;
        }
    }

    /**
     * Binds the attachment button, the text bar and the send button. It runs on each resume, so
     * the listeners are set again on the same views.
     */
    public void instantiateView(View view) {
        CustomAlphaAnimatedImageViewLayout attachmentBtn = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.attachment);
        attachmentTopLayout = (LinearLayout) view.findViewById(R.id.attachmenttoplayout);
        msgTextTypeLayout = (LinearLayout) view.findViewById(R.id.messagetextlayout);
        CustomAlphaAnimatedImageViewLayout sendBtn = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.sendbtnid);
        messageText = (MessageViewEditText) view.findViewById(R.id.message_txt);
        attachmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears checkbox selections in the current child list before the panel opens or
                // closes.
                callRemoveCheckBoxListener(screenUI);
                int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
                int cy = (mRevealView.getTop() + mRevealView.getBottom()) / 2;
                int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());
                animator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, finalRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                // When the panel is hidden, the reveal starts and the panel is made visible at
                // once so it grows into view. Otherwise the reverse reveal plays and the panel is
                // hidden when it ends.
                if (mRevealView.getVisibility() == View.GONE) {
                    animator.start();
                    animator.addListener(new SupportAnimator.AnimatorListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationRepeat() {

                        }

                        @Override
                        public void onAnimationEnd() {

                        }

                        @Override
                        public void onAnimationCancel() {

                        }
                    });
                    mRevealView.setVisibility(View.VISIBLE);
                } else {
                    animator_reverse = animator.reverse();
                    animator_reverse.start();
                    animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
                        @Override
                        protected Object clone() throws CloneNotSupportedException {
                            return super.clone();
                        }

                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationRepeat() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            mRevealView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel() {

                        }
                    });
                }
            }
        });
        messageText.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed and sent with flag 0, which marks plain text. The box is
                // then cleared and the keyboard hidden.
                callRemoveCheckBoxListener(screenUI);
                String message = messageText.getText().toString().trim();
                messageText.clearComposingText();
                setFragmentMessageSend(message, 0);
                messageText.setText("");
                hideSoftKeyboard(messageText);
            }
        });
    }

    /**
     * For flags 1 to 3, filePath must have the form "sourcePath|fileName"; for flag 4 it is the
     * file name alone. On Yes the source is written into media/sent on a background thread, and
     * the new name is sent once that write succeeds.
     */
    public void confirmationDialogForAttachment(final int messageTypeFlag, final String filePath) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.confirmtext);
        alertDialogBuilder.setMessage(R.string.confirm_attachment)
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String path = "";
                // For flag 4, path is the plain file name and is sent directly.
                if (messageTypeFlag == 4) {
                    path = filePath;
                } else {
                    if (!filePath.equalsIgnoreCase("") && filePath.contains("|")) {
                        String currentFilePath = filePath;
                        // split takes a regular expression, so the bar is escaped. Index 0 is the
                        // source path and index 1 the file name.
                        String[] currentFilePathArray = currentFilePath.split("\\|");
                        final File source = new File(currentFilePathArray[0]);
                        // The new name is the current Unix time, an underscore and the original
                        // name; for example 1234 and photo.jpg give 1234_photo.jpg.
                        path = ApplicationUtil.getCurrentUnixTime() + "_" + currentFilePathArray[1];
                        final File des = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + path);

                        final String sentPath = path;
                        // The copy runs off the main thread. The send is posted back to the main
                        // looper only after a successful write, so a failed write is logged and
                        // nothing is sent.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WebViewHelper.writeCompressedBitmap(source.getAbsolutePath(), new FileOutputStream(des));
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setFragmentMessageSend(sentPath, messageTypeFlag);
                                        }
                                    });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    ApplicationUtil.loggerInfo(e);
                                }
                            }
                        }).start();
                        // Returning here stops the send below; for flags 1 to 3 the thread's send
                        // is the only one.
                        return;
                    }
                }
                // Reached for flag 4, or when filePath is empty or has no bar; in the latter case
                // path stays empty and that empty value is sent.
                setFragmentMessageSend(path, messageTypeFlag);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The int argument is the message type flag. Callers here pass 0 for text, 1 for an image, 2
     * for audio, 3 for video and 4 for a whiteboard. Every child fragment reference that is not
     * null receives the message.
     */
    public void setFragmentMessageSend(String message, int path) {
        if (myNoteFrag != null) {
            // The note is sent with serverId, and serverId is reset so the next send creates a new
            // note.
            myNoteFrag.sendNotesBtnClick(message, serverId, path);
            serverId = -1;
            // Only a new, non-empty note counts; two such notes give a count of 2. An edit or
            // empty text clears the child's edit flag instead.
            if(!myNoteFrag.actionEditModeClicked && message.trim().length()!=0){
           notesCounter++;
            }else{
                myNoteFrag.actionEditModeClicked = false;
            }
        }
        if (myMsgFrag != null) {
            myMsgFrag.sendMsgBtnClick(message, path);
        }
        if (myForumFrag != null) {
            myForumFrag.sendForumPost(message, path);
        }
        if (myChatModule != null) {
            myChatModule.sendchatPost(message, path);
        }
        if (mycommentFrag != null) {
            mycommentFrag.sendCommentPost(message, path);
        }

    }

    /**
     * Appends the text with a space on each side; "Hi" followed by "Algebra" gives "Hi Algebra ".
     * It then focuses the box, shows the keyboard and puts the caret at the end.
     */
    public void setFragmentText(String msg) {
        messageText.setText(messageText.getText().toString() + " " + msg + " ");
        messageText.requestFocus();
        InputMethodManager manager
                = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(
                messageText,
                InputMethodManager.SHOW_IMPLICIT);
        messageText.setSelection(messageText.getText().length());
    }

    /**
     * Hides the keyboard and closes the panel. If reverse returns null, the panel is hidden at
     * once, with no animation.
     */
    @Override
    public void onClickForDisablingPopView() {
        hideSoftKeyboard(messageText);
        if (mRevealView.getVisibility() == View.VISIBLE) {
            int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
            int cy = (mRevealView.getTop() + mRevealView.getBottom()) / 2;
            int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());
            animator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, finalRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);
            animator_reverse = animator.reverse();
            if (animator_reverse != null) {
                animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationRepeat() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        mRevealView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel() {

                    }
                });
                animator_reverse.start();
            } else {
                mRevealView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view argument is not used. The window's decor token hides the keyboard, and the window
     * is set to keep it hidden.
     */
    public void hideSoftKeyboard(View view) {
        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Focuses the view first, so showSoftInput has a focused target.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputManager.showSoftInput(view, 0);
    }

    /**
     * Reads the MediaStore DATA column for the URI. Any failure, including a null cursor or no
     * row, returns null, and the cursor is always closed in finally.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called by the notes child when a note is chosen for editing. The text and local id go to
     * handlerForEditRefresh, which fills the box on the main thread.
     */
    @Override
    public void editNotes(String textMsg, int localNotesId) {
        Message message = new Message();
        Bundle b = new Bundle();
        b.putInt("messageLocalId", localNotesId);
        b.putString("MESSAGE", textMsg);
        message.setData(b);
        handlerForEditRefresh.sendMessage(message);
    }

    /**
     * Sends 24 for notes, 10 for messages and 26 for user chat to the current child. Other screens
     * send nothing, so the listener only has to be set for these three.
     */
    private void callRemoveCheckBoxListener(String screenUI) {
        if (screenUI.equalsIgnoreCase("notes")) {
            removeChatCheckBoxListener.getRemoveChatCheckBoxListener(24);
        } else if (screenUI.equalsIgnoreCase("messages")) {
            removeChatCheckBoxListener.getRemoveChatCheckBoxListener(10);
        } else if (screenUI.equalsIgnoreCase("userChat")) {
            removeChatCheckBoxListener.getRemoveChatCheckBoxListener(26);
        }
    }

    @Override
    public void onDestroy() {
        MLog.info("discussion window on destroy called");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressedFragment() {
        ApplicationUtil.getInstance().getBundleInfo();
        return super.onBackPressedFragment();
    }

    /**
     * For the image chooser result, builds a "path|name" string and asks for confirmation as an
     * image, flag 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = "";
        if (requestCode == SELECT_IMAGE && null != data) {
            String messageText;
            // A content URI is turned into a file path, falling back to the URI path. A result
            // with no URI is read as a camera bitmap from the "data" extra and saved to a file
            // first.
            if (data.getData() != null) {
                Uri uri = data.getData();
                filePath = ApplicationUtil.getUpdatedPathFromURI(context, uri);
                if (filePath == null) {
                    messageText = uri.getPath() + "|" + ApplicationUtil.getFileNameWithExt(uri.getPath());
                } else {
                    messageText = filePath + "|" + ApplicationUtil.getFileNameWithExt(filePath);
                }
            } else {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    filePath = ApplicationUtil.saveImage(bitmap);
                }
                messageText = filePath + "|" + ApplicationUtil.getFileNameWithExt(filePath);
            }
            confirmationDialogForAttachment(1, messageText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the badge refresh only when no reference link was opened and the left drawer is
        // closed. Notes deleted in the child are subtracted from notesCounter first.
        if(!isReferenceLinkClicked && !ApplicationUtil.isLeftNavigationDrawerOpened){
            if(myNoteFrag!=null){
                if(myNoteFrag.deletedNotes>0) {
                    notesCounter = notesCounter - myNoteFrag.deletedNotes;
                }
            }
            // The host goes back to index 1, and the badge listener is told which of the two topic
            // content screens opened this one through the boolean.
            if(previousFragment!=null && previousFragment.equalsIgnoreCase("TalbevelTopicContentActivity")) {
                getSelected.getSelectedFragmentName(1, false);
                refreshNoteBadge.getRefreshedNoteBadge(true, notesCounter, blockId);
            }  else if(previousFragment!=null && previousFragment.equalsIgnoreCase("TalbevelTopicContentActivityASK")) {
                getSelected.getSelectedFragmentName(1, false);
                refreshNoteBadge.getRefreshedNoteBadge(false, notesCounter, blockId);
            }
        } else if(isReferenceLinkClicked && ApplicationUtil.isLeftNavigationDrawerOpened) {
            isReferenceLinkClicked = false;
        } else {
            isReferenceLinkClicked = false;
        }
        if (getActivity().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, getActivity().MODE_PRIVATE).getInt("notification_counter", 0) == 0) {
            ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
        } else {
            ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
        }
        // Hides the keyboard so it does not stay open over the next screen.
        hideSoftKeyBoard();
    }

    CustomAnimatedButton insertButtonForNotes;
    RelativeLayout containerView;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    AddContentUploadDTO whiteDto;
    TalbevelProgressDialog pd;
    /**
     * Child fragment references. initalizeData sets whichever one the current screen needs, and
     * setFragmentMessageSend delivers to every reference that is not null.
     */
    TalbevelMessageFragment myMsgFrag;
    TalbevelNotesFragment myNoteFrag;
}

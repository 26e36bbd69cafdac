package com.talbevel.app.uilib;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public Logger MLog;

    boolean is_first;
    protected ParticipantListDTO resDto = new ParticipantListDTO();
    private Context context;
    public String previousLogin;
    private SharedPreferences prefs;
    private Bitmap bitmapImg;
    private ArrayList<MenuResponse> menuLabelList;
    private Handler menuItemsHandler, userRenderHandler;
    private AppLogger printLog;
    private ArrayList<ChatRoomDto> chatRoomDbList;
    private Handler handlerNavigate;
    String discussionName = "", discussionId = "", fourmId = "";

    /**
     * Any failure is logged here and yields null instead of propagating, so callers must handle a
     * null bitmap even though the method declares Exception.
     */
    private Bitmap getProfileBitmap(File imgFile) throws Exception {
        Bitmap bitmap = null;
        try {
            final int REQUIRED_SIZE = 120;
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image dimensions and allocates no pixels. The stream
            // is then reopened for the real decode, because this one has already been consumed.
            o.inJustDecodeBounds = true;

            FileInputStream fis;

            fis = new FileInputStream(imgFile);

            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                // Picks the smallest power of two that brings the longer side down to
                // REQUIRED_SIZE or below. For a 1000px side, log(120/1000)/log(0.5) is about 3.06,
                // which rounds up to 4, so the scale is 16 and the side decodes to about 62px.
                // Images already within 120px keep scale 1.
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return bitmap;
    }

    private void hanlderMandatoryModuleAlerts() {
        ((CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);
        // Refreshes the shared connectivity flag each time this runs.
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);

        // The quiz and survey alerts appear only when the matching home-pressed flag is set and
        // the package check fails. The boolean tells displayQuizQuitAlert which of the two it is.
        if (ApplicationConstantBase.quizHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String msg = ApplicationUtil.getLabelString(R.string.quizleavealert,
                        new String[]{"quiz"}, 1, true);
                displayQuizQuitAlert(msg, false);
            }
        } else {
            ApplicationConstantBase.quizHomePressedEvent = false;
        }

        if (ApplicationConstantBase.surveyHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String msg = ApplicationUtil.getLabelString(R.string.surveyleavealert,
                        new String[]{
                                "survey"
                        }, 1, true);
                displayQuizQuitAlert(msg, true);
            }
        } else {
            ApplicationConstantBase.surveyHomePressedEvent = false;
        }
    }


    /**
     * @return true -> apk upalte failed , false -> apk update not failed
     */
    private boolean isUpdateFailed() {

        boolean vbool = false;

        try {

            if (!ApplicationConstantBase.IS_UPDATE_RUNNING) {
                MLog.warn("apk update is running flag is false == " + ApplicationConstantBase.IS_UPDATE_RUNNING);
                SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, Context.MODE_PRIVATE);

                // Only the presence of the "updateQuery" key counts, not its value. The result is
                // always false while an update is running.
                if (sharedPreferences.contains("updateQuery")) {
                    vbool = true;
                    return vbool;
                }
            } else {
                MLog.warn("apk update is already running so do not execute");
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        return vbool;
    }

    private void loadApplicationMenus() {
        UserEntity userOds;

        userOds = new UserEntity();

        if (ApplicationUtil.getMainNavigationView() != null) {
            try {
                // menuLabelList is assigned before the handler is signalled so that the handler
                // sees the new list. Nothing loads while no main navigation view exists.
                menuLabelList = userOds.getModuleMenus(context);
                menuItemsHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    private void loadUserProfile() {
        // Database and file work runs off the UI thread. Results reach the UI through
        // userRenderHandler.
        Thread userProfile = new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userOds;
                try {
                    userOds = new UserEntity(context);
                    resDto = new ParticipantListDTO();
                    resDto = userOds.getUserInfo();
                    is_first = userOds.anyUserFirstLogin();

                    ApplicationUtil.getInstance().setResDTO(resDto);
                    // A locally stored "previous_login" takes precedence over the user settings
                    // table, and "0" is the default if the stored value is missing.
                    if (prefs.contains("previous_login")) {
                        previousLogin = prefs.getString("previous_login", "0");
                    } else {
                        previousLogin = userOds.getUserSettings("previous_login", ApplicationUtil.userId);
                    }

                    printLog.logValue("home activity ", "user profile previous login is in home---> " + previousLogin);


                    try {
                        int diffKey = ApplicationUtil.checkApplicationDifferenceKey(context);
                        String imageUrl;

                        // When the difference key is 3, a parent user name is set and the parent
                        // id is not "1", the parent's profile image is shown instead of the user's
                        // own.
                        if (diffKey == 3
                                && !ApplicationUtil.userNameParent.isEmpty()
                                && !"1".equals(ApplicationUtil.userIdParent)) {
                            imageUrl = File.separator + DBAdapter.storageRoot + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent
                                    + "" + File.separator + "user.PNG";
                        } else {
                            imageUrl = File.separator + DBAdapter.storageRoot + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId
                                    + "" + File.separator + "user.PNG";
                        }
                        File imgFile = new File(imageUrl);

                        // If the file is absent, bitmapImg keeps whatever value it had before. The
                        // default drawable is used only when this block throws.
                        if (imgFile.exists()) {
                            bitmapImg = getProfileBitmap(imgFile);
                        }

                        MLog.warn("Profile image bitmap " + imageUrl + "file exits" + imgFile.exists());
                    } catch (Exception ex) {
                        ApplicationUtil.loggerInfo(ex);
                        ex.printStackTrace();

                        bitmapImg = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                R.drawable.user_default);

                        MLog.warn("Profile image bitmap exception ");
                    }

                    try {
                        String liveAlowe = userOds.getUserSettings("live_classes_config", ApplicationUtil.userId);
                        // Live classes are enabled only for the exact value "1". Null or any other
                        // value disables them.
                        if (liveAlowe != null && liveAlowe.equals("1")) {
                            ApplicationConstantBase.LIVE_CLASS_CONFIG = true;
                        } else {
                            ApplicationConstantBase.LIVE_CLASS_CONFIG = false;
                        }

                        // The render handler is signalled only after the profile fields above are
                        // set. If anything earlier throws, no message is sent.
                        userRenderHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        printLog.logException(e);
                    }

                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        });
        userProfile.start();
    }

    /**
     * Returns the view's bounds in screen coordinates. The result is null for a null view or when
     * the location lookup throws.
     */
    private Rect locateLogoutView(View v) {
        int location[] = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location2 = new Rect();
        location2.left = location[0];
        location2.top = location[1];
        location2.right = location2.left + v.getWidth();
        location2.bottom = location2.top + v.getHeight();

        return location2;
    }

    private void navigateLandingScreenBasedOnPackage() {
        // Each difference key maps to one landing fragment. For key 1, the package check chooses
        // between the teacher and kids dashboards, and unknown keys go to SessionFormatCourse.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
            }
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelDashBoardNavigator", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelKidsDashboardScreen", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelTeacherCourseListFragment", null);
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
        }
    }

    private void navigateToChatPost(final String course_id, final String activity_id, String course_name, String extraOne) {
        // Same looper rule as navigateToChatPost's sibling: the handler is created on the caller's
        // thread. Message 0 is sent only when at least one chat room exists, and only the first
        // room is used.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    // The first room's media URL field is parsed as a Unix time. A past time opens
                    // the chat directly, while a future time asks for confirmation first.
                    long dateTime = Long.parseLong(chatRoomDbList.get(0).getMediaUrl());
                    String msgdate = ApplicationUtil.getDateFromTime(dateTime);
                    if (dateTime < ApplicationUtil.getCurrentUnixTime()) {
                        bundle.putString("courserIdString", chatRoomDbList.get(0).getSubject());
                        bundle.putString("courseName", chatRoomDbList.get(0).getConversationId());
                        bundle.putString("chatId", chatRoomDbList.get(0).getChatRoomId());
                        bundle.putString("chatRoomname", chatRoomDbList.get(0).getImageUrl());
                        bundle.putString("screenUIFor", "userChat");
                        bundle.putString("msgtime", "");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("chatRoomReadStatus", "read");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("");
                        builder.setMessage("This Chatroom is unavailable and will open on " + msgdate + ".\nStill want to send a message, click Ok");
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Bundle bundle = new Bundle();
                                bundle.putString("courserIdString", chatRoomDbList.get(0).getSubject());
                                bundle.putString("courseName", chatRoomDbList.get(0).getConversationId());
                                bundle.putString("chatId", chatRoomDbList.get(0).getChatRoomId());
                                bundle.putString("chatRoomname", chatRoomDbList.get(0).getImageUrl());
                                bundle.putString("screenUIFor", "userChat");
                                bundle.putString("msgtime", "");
                                bundle.putBoolean("adminActiveFlag", false);
                                bundle.putString("chatRoomReadStatus", "read");
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                            }
                        });
                        AlertDialog alertDialogueChat = builder.create();
                        alertDialogueChat.show();
                    }
                } else {
                    navigateLandingScreenBasedOnPackage();
                }

                return false;
            }
        });
        Thread userChat = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    chatRoomDbList = new ArrayList<ChatRoomDto>();
                    UserChatEntity userChatEntity = new UserChatEntity(course_id, context);
                    chatRoomDbList = userChatEntity.getChatRoomDetailList(course_id, activity_id);
                    if (chatRoomDbList != null && chatRoomDbList.size() > 0) {
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        // A null or empty list and any exception both lead to the landing screen.
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        });
        userChat.start();
    }

    private void navigateToForumDiscussionFragment(String course_id, String discussionforum_id, String forumid, String course_name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("courserIdString", course_id);
        bundle.putString("courseName", course_name);
        // The selected course is recorded globally before the forum list opens.
        ApplicationUtil.getInstance().setCourseSelected(course_id);

        // For "delete" notifications, the discussion forum id is used as the forum id. Otherwise
        // forumid is used, and type must not be null.
        if (type.equalsIgnoreCase("delete")) {
            bundle.putString("forum_id", discussionforum_id);
            ApplicationUtil.getInstance().setForumSelected(discussionforum_id);
        } else {
            bundle.putString("forum_id", forumid);
            ApplicationUtil.getInstance().setForumSelected(forumid);
        }
        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance((TalbevelLauncherForumDiscussionListActivity.class.getName()),
                bundle), Home.this);
    }


    private void navigateToForumPost(final String course_id, final String activity_id, final String cmid, final String course_name, final String forumDiscussId, String forumDiscussionName, String notificationtype) {
        // Handler(Callback) binds to the looper of the calling thread, so this method must be
        // called from a looper thread such as the main thread. Dialogs and fragment navigation
        // then run there.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 0 means the discussion was found locally. In that case, and in the
                // fallback branch, a non-empty looked-up discussionId takes precedence over the
                // ids passed in.
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    if (!"".equals(discussionId))
                        bundle.putString("discussionforum_id", discussionId);
                    else
                        bundle.putString("discussionforum_id", forumDiscussId);
                    bundle.putString("courserIdString", course_id);
                    bundle.putString("courseName", course_name);
                    // The looked-up forum id replaces cmid only for "update" notifications. A null
                    // notificationtype throws here.
                    if (notificationtype.equalsIgnoreCase("update") && !"".equals(fourmId)) {
                        bundle.putString("forumid", fourmId);
                    } else {
                        bundle.putString("forumid", cmid);
                    }
                    bundle.putString("screenUIFor", "forumPost");

                    if (!"".equals(discussionId))
                        bundle.putString("discussionName", discussionName);
                    else
                        bundle.putString("discussionName", forumDiscussionName);

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                } else {

                    // With no local discussion row, the post still opens if the caller supplied a
                    // discussion id. Otherwise the app falls back to the landing screen.
                    if (forumDiscussId != null && !forumDiscussId.isEmpty()) {
                        Bundle bundle = new Bundle();
                        if (!"".equals(discussionId))
                            bundle.putString("discussionforum_id", discussionId);
                        else
                            bundle.putString("discussionforum_id", forumDiscussId);
                        bundle.putString("courserIdString", course_id);
                        bundle.putString("courseName", course_name);
                        if (notificationtype.equalsIgnoreCase("update") && !"".equals(fourmId)) {
                            bundle.putString("forumid", fourmId);
                        } else {
                            bundle.putString("forumid", cmid);
                        }
                        bundle.putString("screenUIFor", "forumPost");

                        if (!"".equals(discussionId))
                            bundle.putString("discussionName", discussionName);
                        else
                            bundle.putString("discussionName", forumDiscussionName);

                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                    } else {
                        navigateLandingScreenBasedOnPackage();
                    }
                }

                return false;
            }
        });
        Thread userChat = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ArrayList<String>> discussionDetails;
                    ForumEntity forumEntity = new ForumEntity(context);
                    discussionDetails = forumEntity.getDiscussionPostDetail(activity_id);
                    if (discussionDetails != null && discussionDetails.size() > 0) {
                        // Each detail row holds the discussion id at index 0, its name at 1 and
                        // the forum id at 2. These fields are written on the worker thread before
                        // message 0 is sent, so the handler reads them afterwards.
                        discussionId = discussionDetails.get(0).get(0);
                        discussionName = discussionDetails.get(0).get(1);
                        fourmId = discussionDetails.get(0).get(2);
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    printLog.logException(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        });
        userChat.start();
    }

}

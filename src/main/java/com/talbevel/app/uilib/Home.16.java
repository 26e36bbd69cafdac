package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBinding;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.logging.AppLogger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main activity. It hosts the navigation drawer, search, logout flow and notification checks, and
 * receives sync worker callbacks.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener , TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener{

    public Logger MLog;
    private Context context;
    private String language;
    private ImageView unversityLogo;
    private Boolean isTeacherApplication;
    DrawerLayout drawer;
    CircleImageView profileImage;
    public SearchView searchView;
    private CustomAnimatedTextView activityNavText;
    private CustomAnimatedImageButton searchSettingBtn;
    private Handler userOpenNotification;
    public List<ArticleCard> searchDataMainList;
    private Bitmap bitmapImg;
    private AppLogger printLog;
    public TalbevelProgressDialog progressDialog;
    public ModuleActivity selectedFragment;
    protected ParticipantListDTO resDto = new ParticipantListDTO();
    private ArrayList<String> moduleCheckboxList = new ArrayList<>();
    private Boolean selectedTopicFlag, selectedQuizFlag, selectedAssignFlag, selectedSurveyFlag, selectedForumFlag,
            selectedCourseFlag, selectedMessageFlag, selectedAdminMessageFlag, selectedParticipantNameFlag,
            selectedAdminParticipantNameFlag;

    ArrayList<ArrayList<String>> courseList;

    /**
     * Posts a reminder for overdue unsynced attendance, then reloads the course names in the
     * background.
     */
    public void sendNotification() {
        // Attendance records that are still unsynced after three days (259200 seconds)
        ArrayList<ArrayList<String>> attendenceList = ApplicationUtil.getInstance().uploadListFromDB(
                "common_attendance_detail",
                new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status",
                        "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated",
                        "lat_lng,is_deleted"},
                "is_sync='0' and attendance_time <=("
                        + ApplicationUtil.getCurrentUnixTime() + "- 259200)", context);
        // A null result counts the same as no overdue records, and no notification is posted.
        if (attendenceList != null && attendenceList.size() > 0) {
            ApplicationUtil.generateCommonNotification(context, "Push Notification", "Push Notification", null, 1121224);
        }
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    CoursesEntity coursesEntity = new CoursesEntity(context);
                    if (courseList != null) {
                        courseList.clear();
                        courseList = null;
                    }
                    // courseList is replaced before the query runs. If getAllCoursesName throws,
                    // the field is left as an empty list, not null.
                    courseList = new ArrayList<>();
                    courseList = coursesEntity.getAllCoursesName();
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        thread.start();
    }

    public void setApplicationLevelModuleLabel() {
        language = ModuleLabelSingleton.getCurrentLocale(context);
        activityNavText.setText(context.getResources().getString(R.string.activities));
        printLog.logValue("language changed of phone", " new lan is=== " + language);

        // Module labels are read from the database off the UI thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                UserEntity userEntity = new UserEntity();
                try {
                    ArrayList<ArrayList<String>> moduleLabelList = userEntity.getModuleLabels(context, language);
                    HashMap<String, String> moduleLabelMap = new HashMap<>();

                    // If two rows share a key, the later row's label wins.
                    for (int i = 0; i < moduleLabelList.size(); i++) {
                        moduleLabelMap.put((String) moduleLabelList.get(i).get(0), moduleLabelList.get(i).get(1));
                    }
                    if (moduleLabelList != null) {
                        // An empty label table falls back to the bundled asset JSON. In that case
                        // the singleton map is not replaced.
                        if (moduleLabelList.size() == 0) {

                            userEntity.loadJSONFromAsset(context);
                        } else {
                            ModuleLabelSingleton.moduleLabelHashMap = moduleLabelMap;
                        }
                    }

                    // The menus reload on this background thread after the labels are set. If any
                    // earlier step throws, the menus are not reloaded.
                    loadApplicationMenus();

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }

            }
        });
        thread.start();

    }


    /**
     * Changes the device-wide auto-rotate setting (1 = on, 0 = off), not just this activity.
     * Writing Settings.System needs the WRITE_SETTINGS permission, and a SecurityException is
     * thrown without it.
     */
    public void setAutoOrientationEnabled(boolean enabled) {
        Settings.System.putInt(
                getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                enabled ? 1 : 0
        );
    }


    @Override
    public void setSelectedFragment(ModuleActivity fragment) {
        // Forum-list-on-topic-content fragments are never stored. The previous selection stays
        // active for back handling, analytics and drawer callbacks.
        if (!(fragment instanceof TalbevelForumlistOnTopiccontent)) {
            this.selectedFragment = fragment;
        }
    }

    public void showCustomDialog(String lastSeenTime) {
        // Days elapsed since the given unix time
        long diff = ApplicationUtil.getCurrentUnixTime() - Long.parseLong(lastSeenTime);
        // Integer division drops partial days. For example, 200000 seconds gives 2 days.
        diff = diff / 86400;
        TalbevelPopupDialogUniversityBinding popupDialogUniversityBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.talbevel_popup_dialog_university, null, false);
        TalbevelPopupDialogStudentBinding popupDialogStudentBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.talbevel_popup_dialog_student, null, false);
        // Only the student layout receives the away text. The university layout is shown without
        // it.
        String welcomeText = "you have been away more than "+diff +" days";
        popupDialogStudentBinding.welcomeTextId.setText(welcomeText);
        AlertDialog.Builder customDialog = new AlertDialog.Builder(context);

        if (ApplicationUtil.checkApplicationPackage(context))
            customDialog.setView(popupDialogUniversityBinding.getRoot());
        else
            customDialog.setView(popupDialogStudentBinding.getRoot());

        final Dialog dialog = customDialog.create();

        // The animation style must be set before show() for the entry animation to use it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
    }

    protected void showCustomSearchDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.talbevel_search_module_list, null);

        final PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // A background drawable is what lets outside touches dismiss the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup opens at the left edge and just below the bottom of the search settings
        // button.
        Rect rect = locateLogoutView(searchSettingBtn);
        popup.showAtLocation(searchSettingBtn, Gravity.TOP | Gravity.LEFT, rect.left, rect.bottom);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });

        CheckBox quizCheck = popupView.findViewById(R.id.quizcheckbox);
        CheckBox courseCheck = popupView.findViewById(R.id.coursecheckbox);
        CheckBox forumCheck = popupView.findViewById(R.id.forumcheckbox);

        if (moduleCheckboxList.contains("Course")) {
            courseCheck.setChecked(true);
            Log.d("search", "search dialog course is added" + moduleCheckboxList);
        } else {
            courseCheck.setChecked(false);
            Log.d("search", "search dialog course is in else added" + moduleCheckboxList);
        }

        if (moduleCheckboxList.contains("Quiz")) {
            quizCheck.setChecked(true);
            Log.d("search", "search dialog quiz is added" + moduleCheckboxList);
        } else {
            quizCheck.setChecked(false);
            Log.d("search", "search dialog quiz is in else added" + moduleCheckboxList);
        }

        if (moduleCheckboxList.contains("Forum")) {
            forumCheck.setChecked(true);
            Log.d("search", "search dialog forum is added" + moduleCheckboxList);
        } else {
            forumCheck.setChecked(false);
            Log.d("search", "search dialog forum is in else added" + moduleCheckboxList);
        }

        // Listeners are attached only after the boxes were restored from moduleCheckboxList.
        // Restoring first keeps setChecked from firing them and adding duplicate entries.
        quizCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // One checkbox drives several search flags. Quiz also covers assign and survey,
                // Course covers topic, and Forum covers messages, admin messages and both
                // participant-name flags.
                if (b) {
                    // No duplicate check is needed here, because the listener fires only when the
                    // checked state actually changes.
                    moduleCheckboxList.add("Quiz");
                    selectedQuizFlag = true;
                    selectedAssignFlag = true;
                    selectedSurveyFlag = true;
                    Log.d("search", "search quiz is added" + moduleCheckboxList);
                } else {
                    if (moduleCheckboxList.contains("Quiz"))
                        moduleCheckboxList.remove("Quiz");
                    selectedQuizFlag = false;
                    selectedAssignFlag = false;
                    selectedSurveyFlag = false;
                    Log.d("search", "search quiz is removed" + moduleCheckboxList);

                }
            }
        });

        courseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    moduleCheckboxList.add("Course");
                    selectedCourseFlag = true;
                    selectedTopicFlag = true;
                    Log.d("search", "search course is added" + moduleCheckboxList);

                } else {
                    if (moduleCheckboxList.contains("Course"))
                        moduleCheckboxList.remove("Course");
                    selectedCourseFlag = false;
                    selectedTopicFlag = false;
                    Log.d("search", "search course is removed" + moduleCheckboxList);
                }
            }
        });

        forumCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    moduleCheckboxList.add("Forum");
                    selectedForumFlag = true;
                    selectedMessageFlag = true;
                    selectedAdminMessageFlag = true;
                    selectedParticipantNameFlag = true;
                    selectedAdminParticipantNameFlag = true;
                    Log.d("search", "search forum is added" + moduleCheckboxList);

                } else {
                    if (moduleCheckboxList.contains("Forum"))
                        moduleCheckboxList.remove("Forum");
                    selectedForumFlag = false;
                    selectedMessageFlag = false;
                    selectedAdminMessageFlag = false;
                    selectedParticipantNameFlag = false;
                    selectedAdminParticipantNameFlag = false;
                    Log.d("search", "search forum is removed" + moduleCheckboxList);
                }
            }
        });
    }

    /**
     * Reads the cached notification list on a background thread and passes it, sorted, to
     * userOpenNotification under the key "NOTIFICATION_DATA". A missing cache file is created
     * empty. The ObjectInputStream constructor then throws EOFException on the empty file, so
     * nothing is sent and the exception is only logged.
     */
    void showDialog() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String cachePath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"
                            + File.separator + "talbeVelCache";
                    File file = new File(cachePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    ArrayList tempModalList = (ArrayList) ois.readObject();
                    // Sorting needs every cached element to be Comparable. Otherwise a
                    // ClassCastException ends the read and no message is sent.
                    Collections.sort(tempModalList);
                    fis.close();
                    ois.close();
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putSerializable("NOTIFICATION_DATA", new ArrayList<>(tempModalList));
                    msg.setData(bun);
                    userOpenNotification.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        thread.start();
    }

    protected void showLogoutAlert() {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(getResources().getString(R.string.logoutalertmessage));
        // The dialog cannot be dismissed by tapping outside, so the user has to choose cancel or
        // yes.
        alertbox.setCancelable(false);

        alertbox.setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        alertbox.setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                // The analytics event is sent before the access tokens are cleared.
                if (selectedFragment != null)
                    selectedFragment.sendAnalyticEventData("Module Activity", "Logout Application", "DELETE", "User Logged out from Application");
                alertbox.setCancelable(true);

                ApplicationUtil.accessToken = "";
                ApplicationUtil.accessTokenParent = "";

                // With no connection or with course sync off, course finding is marked done before
                // logout.
                if (!ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }
                if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }
                if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                }
                if (!ApplicationUtil.isUserExist) {
                    ApplicationUtil.isUserExist = true;
                }

                logoutApp();
            }
        });

        final AlertDialog alertDialog = alertbox.create();
        // Button colours are set in onShow because AlertDialog creates its buttons only once the
        // dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.color_green));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.color_green));


            }
        });
        alertDialog.show();
    }

    protected void showSelectedSearchList() {
        try {
            // The search fragment opens only when there are results. The progress dialog is
            // dismissed in every case, including after an exception.
            if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                searchView.setFocusable(false);
                ApplicationUtil.openClass(TalbevelSearchFragment.newInstance(TalbevelSearchFragment.class.getName(), null), Home.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public void showUserProfileInfo(View navHeaderView) {

        TextView tv_user_name = (SimpleAlphaAnimatedTextView) navHeaderView.findViewById(R.id.nav_head_user_name);
        profileImage = (CircleImageView) navHeaderView.findViewById(R.id.user_pic_nav_header);

        LinearLayout headerLayout = navHeaderView.findViewById(R.id.navigation_header_linearLayout);
        unversityLogo = navHeaderView.findViewById(R.id.university_header_logo);
        headerLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

        LinearLayout ll3 = (CustomAnimatedLinearLayout) navHeaderView.findViewById(R.id.left_nav_drawer_header);
        SharedPreferences sharedLogo = getSharedPreferences("UniversityLogo", Context.MODE_PRIVATE);
        String logoPath = sharedLogo.getString("logoPath", "");
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            // In build config 1, the student app always shows the default logo. The teacher app
            // uses the stored logo file when its path is non-empty and fixes the height at 100 px.
            if (!isTeacherApplication) {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            } else if (logoPath != null && !logoPath.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(logoPath);
                unversityLogo.getLayoutParams().height = 100;
                unversityLogo.requestLayout();
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            }
            headerLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
            ll3.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.side_nav_bar_esp));

        }

        TextView tv_user_mobile_no = (SimpleAlphaAnimatedTextView) navHeaderView.findViewById(R.id.nav_head_user_mobile_no);

        try {
            Bitmap bm;
            File imgFile;

            String filePath = "";
            // With difference key 3 and a parent user set, the image path uses the parent's id
            // unless that id is "1". Example: "/root/FOLDER/42/user.PNG".
            if ((ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))) {
                filePath = File.separator + DBAdapter.storageRootName + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent
                        + File.separator + "user.PNG";
            } else {
                filePath = File.separator + DBAdapter.storageRootName + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId
                        + File.separator + "user.PNG";
            }
            imgFile = new File(filePath);
            MLog.warn("Path of the profile image " + filePath + "file exits" + imgFile.exists());
            // The file's existence only decides whether bitmapImg may be used, and the file is not
            // decoded here. With no file or no cached bitmap, the default avatar is shown.
            if (imgFile.exists()) {
                if (bitmapImg != null) {
                    profileImage.setImageBitmap(bitmapImg);
                } else {
                    bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.user_default);
                    profileImage.setImageBitmap(bm);
                }
            } else {
                bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.user_default);
                profileImage.setImageBitmap(bm);
            }
            // Tapping the avatar closes the drawer, clears the back-press block, tells the current
            // fragment, and opens the profile as not a first-time edit.
            profileImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    drawer.closeDrawer(GravityCompat.START);
                    if (ApplicationUtil.DISABLE_BACK_PRESS) {
                        ApplicationUtil.DISABLE_BACK_PRESS = false;
                    }
                    if (selectedFragment != null) {
                        selectedFragment.onLeftDrawerClicked(true);
                    }
                    ApplicationUtil.isProfleEditFirstTime = false;
                    displayUserProfile();
                }
            });
            tv_user_name.setText(resDto.getFirstName());
            // With email login enabled, only difference key 2 shows the email and other keys show
            // phone1. Without email login, the email is always shown.
            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    tv_user_mobile_no.setText(resDto.getEmail());
                } else {
                    tv_user_mobile_no.setText(resDto.getPhone1());
                }

            } else {
                tv_user_mobile_no.setText(resDto.getEmail());
            }
        } catch (Exception e) {
            printLog.logException(e);
        }
    }
}

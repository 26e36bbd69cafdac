/*
 * Shows the signed-in user's profile and lets the user edit it: first and last name, email, mobile
 * number, city, the enrolled courses, the last access time and the profile picture. onCreateView
 * sets up main-thread Handlers, inflates the layout, wires the listeners and starts background
 * loads that report back through those Handlers. It then shows local data at once, or, when the
 * "Login" argument is "login", first asks the server for fresh data. Each field's ViewSwitcher
 * flips between a read view and an edit view, and the is...Blank flags track which one is showing.
 * Saving writes the local user row, starts a server sync, and then either moves on in the
 * first-login flow or pops the back stack.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import app.sync.task.ProfilePictureUploadSync;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class TalbevelProfileEdit extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, View.OnKeyListener {

    /**
     * Request code for the camera capture intent. onActivityResult compares it with the incoming
     * code to tell a camera result from a gallery result, because the two codes differ (1337 and
     * 1).
     */
    private static final int CAMERA_PIC_REQUEST = 1337;
    /**
     * Request code for the gallery pick intent, shared by onContextItemSelected and
     * onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    /**
     * savetoDatabase fills these from the edit fields just before it writes.
     * setUpdatedValueToTextView then compares them with the last shown values. Starting them as
     * empty strings means the equalsIgnoreCase calls made on them never run on null.
     */
    private  String firstNameValue ="";
    private  String lastNameValue = "";
    private  String emailIdValue = "";
    private  String cityValue = "";
    private String mobNumValue="";
    /**
     * The "ago" text for the previous login, built by showLastAccessHandler. The value "0" means
     * no usable timestamp, and the last-access row is hidden in that case.
     */
    private String DueDateTimeFormatValue;
    /**
     * Each switcher holds a read child and an edit child. The Next buttons call showNext and then
     * focus the edit text, so showNext leads to the edit state and showPrevious back to the read
     * state.
     */
    private ViewSwitcher firstNameSwitcher, lastNameSwitcher, emailSwitcher,mobSwitcher, citySwitcher;

    private CustomAnimatedTextView enrollmentNumber, mobileNumber, firstNameTxt, lastNameTxt, emailTxt, cityTxt, courseListTxt, serverUrlName, lastAccess, lastaccesstxt, homeLocation;

    private CustomAlphaAnimatedTextView savebtnText;

    private CustomEditText textValfirstname_edit,textVallastname_edit,textValemail_edit,textValmob_edit,textValCity_edit;

    private ImageButton firstNext,lastNext,emailNext,mobnext,cityNext,firstPrevious,lastPrevious,emailPrevious,mobprivious,cityPrevious;
    private CustomAnimatedLinearLayout enrollmentNumberLinearLayout,skipbtnlinear;
    protected ParticipantListDTO participantListDTO;

    private  String userMobileNo = "";
    /**
     * Battery percentage from 0 to 100, written by batteryLevelReceiver through getBatteryLevel.
     * It is 0 when the broadcast lacks level or scale.
     */
    float batteryLevel = 0;
    private Handler handlerUpdate;
    /**
     * The picture decoded in showProfile and shown in profileImage. onDestroy recycles it.
     */
    Bitmap bitmapImg = null;

    private CustomAnimatedTextView courseEnrolledText;
    private CustomAnimatedLinearLayout lastAccessAndCourseEnrolledLayout;
    private CustomAlphaAnimatedTextView skipbtnText;

    private View openDialogView;
    /**
     * Course rows from CoursesEntity.getAllCoursesName. A worker thread writes this list and
     * showEnrolledCourse reads it on the main thread. It only uses column 0 of each row.
     */
    private ArrayList<ArrayList<String>> listDBElemntCourse;
    private Handler showCourseListHandler;
    /**
     * Raw previous-login value, set by the fetchLastAccessTime thread. showLastAccessHandler
     * parses it as a long.
     */
    private String previousLogin;
    private CustomAnimatedRelativeLayout profileimagelayout;
    /**
     * For each field, true means its switcher is taken to show the read child. Next sets the flag
     * false and Previous sets it true. validateEditTextValues calls showNext only while the flag
     * is true, so a field already in edit mode is not flipped back. isEmailDialogShown becomes
     * true when checkEmailCorrect passes and is reset in onCreateView.
     */
    private boolean isFirstNameBlank = true,isLastNameBlank = true,isCitytNameBlank = true, isEmailNameBlank = true, isMobNameBlank = true, isEmailDialogShown =false;
    private View profileView;
    private CustomAnimatedLinearLayout linear_child,savebtnlinear;
    private CustomAnimatedImageButton passwordLink, awardLink;
    private ImageView profileImage;
    private Handler changePasswordhandler;
    /**
     * Enrollment number read from user_setting in showProfile. A null value hides the enrollment
     * row, while an empty string leaves the row shown and blank.
     */
    private String enrollmentString;
    Toolbar toolbar;

    /**
     * Last values put on screen, which setUpdatedValueToTextView compares against. They start as
     * null, and equalsIgnoreCase(null) is false, so the first save flips every switcher back and
     * stores the new values. For example, saving "abc" with firstname null flips the switcher and
     * sets firstname to "abc".
     */
    private String firstname,lastname,emailId,mobileno,city;

    /**
     * The nested "parameters" bundle from the arguments, or ApplicationUtil's shared bundle when
     * that is absent. A "Login" value equal to "login" selects the first-login path everywhere in
     * this class.
     */
    private Bundle bundle;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    View view;
    private Handler showProfileHandler;
    private Handler errorNetworkMessageHandler;
    private Handler profileBroadcastHandler;
    private Handler showLastAccessHandler;
    /**
     * Progress dialog for the server fetch. Once set it is never cleared, and showProfileHandler
     * uses its non-null state as the signal to render.
     */
    ProgressDialog fetchprogressDialog;
    /**
     * The activity stored in onAttach. Every thread, handler and preference read here goes through
     * it, so nothing may run before onAttach.
     */
    Context context;

    /**
     * Wraps the caller's bundle under "parameters" next to the screen name under "fragmentname".
     * onCreate later unwraps only "parameters".
     */
    public static TalbevelProfileEdit newInstance(String fragmentName, Bundle bundle) {
        TalbevelProfileEdit fragment = new TalbevelProfileEdit();
        Bundle parameters = new Bundle();
        parameters.putString("fragmentname", fragmentName);
        parameters.putBundle("parameters", bundle);
        fragment.setArguments(parameters);
        return fragment;
    }

    /**
     * Registered only by registerReceiver(). getBatteryLevel unregisters it while handling the
     * first broadcast, so each registration yields a single reading.
     */
    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread and stores the computed percentage for later reads.
            batteryLevel = TalbevelProfileEdit.this.getBatteryLevel(intent);

        }
    };



    /**
     * Keeps this instance when the configuration changes, so its fields and Handlers outlive the
     * recreation of the host activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }




    // For Onclick Functionality
    private void click() {

        // Tapping an edit field clears any error that validateEditTextValues left on it. The
        // last-name, email, mobile and city fields below get the same listener.
        textValfirstname_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textValfirstname_edit.setError(null);
            }
        });

        // profile image change
        profileimagelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MLog.info("prfile pic change picture clicked");
                // The tapped view is kept so that onRequestPermissionsResult can open the menu on
                // it once permission is granted.
                profileView = v;
                // When checkDeviceOSVersion holds, the camera permission has to be granted at
                // runtime before the menu opens. Otherwise the menu opens straight away.
                if (ApplicationUtil.checkDeviceOSVersion()) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Registering the layout before showContextMenu is what makes
                        // onCreateContextMenu build the gallery and camera items for it.
                        TalbevelProfileEdit.this.registerForContextMenu(profileimagelayout);
                        v.showContextMenu();
                    } else {
                        // If the platform says a rationale should be shown, a toast explains
                        // first. Both branches then request with code 1, which
                        // onRequestPermissionsResult matches.
                        if (TalbevelProfileEdit.this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    1);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    1);
                        }
                    }
                } else {
                    TalbevelProfileEdit.this.registerForContextMenu(profileimagelayout);
                    v.showContextMenu();
                }

            }
        });


        // password edit
        passwordLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the change-password screen with no bundle, on the host activity cast to
                // AppCompatActivity.
                ApplicationUtil.openClass(TalbevelChangePassword.newInstance(TalbevelChangePassword.class.getName(), null), (AppCompatActivity) getActivity());

            }
        });

        // award list
        awardLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ApplicationUtil.openClass(TalbevelAwardListFragment.newInstance(TalbevelAwardListFragment.class.getName(), null), (AppCompatActivity) getActivity());

            }
        });

        textVallastname_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textVallastname_edit.setError(null);
            }
        });

        textValemail_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textValemail_edit.setError(null);
            }
        });

        textValmob_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textValmob_edit.setError(null);
            }
        });

        textValCity_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textValCity_edit.setError(null);
            }
        });

        firstNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the field as being in edit state, flips to the editor, then moves the
                // cursor to the end so typing appends to the current value. The other Next buttons
                // repeat this pattern for their own field.
                isFirstNameBlank = false;
                firstNameSwitcher.showNext();
                textValfirstname_edit.requestFocus();
                textValfirstname_edit.setSelection(textValfirstname_edit.getText().length());

            }

        });
         savebtnlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before validation, so it is recorded even when
                // validation blocks the save.
                sendAnalyticEventDataFireBase("Profile Edit","","EditProfile","","action_performed");
                // validateEditTextValues calls savetoDatabase only after every check passes.
                // Otherwise it leaves an error on the first failing field.
                validateEditTextValues();

            }

        });
        skipbtnlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Profile Edit","","EditProfile","","action_performed");

                // Skip does not save anything. It clears the welcome flag and continues the
                // first-login flow with FIRST_LOGIN set to true.
                ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                Bundle b = new Bundle();
                b.putBoolean("FIRST_LOGIN", true);
                dynamicNextScreenNavigation(b);



            }

        });
        firstPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous returns to the read view without copying anything, so the edit text
                // keeps whatever was typed until the next save or showProfile.
                isFirstNameBlank = true;
                firstNameSwitcher.showPrevious();

            }

        });

        lastNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLastNameBlank = false;
                lastNameSwitcher.showNext();
                textVallastname_edit.requestFocus();
                textVallastname_edit.setSelection(textVallastname_edit.getText().length());

            }

        });
        lastPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    isLastNameBlank = true;
                    lastNameSwitcher.showPrevious();
            }

        });
       // Same edit-state flow as the name fields. Whether the user can reach it depends on the
       // visibility set in onCreateView from EMAIL_LOGIN and the package name.
       emailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    isEmailNameBlank = false;
                    emailSwitcher.showNext();
                    textValemail_edit.requestFocus();
                    textValemail_edit.setSelection(textValemail_edit.getText().length());

            }

        });

        mobnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMobNameBlank = false;
                mobSwitcher.showNext();
                textValmob_edit.requestFocus();
                textValmob_edit.setSelection(textValmob_edit.getText().length());

            }

        });
        emailPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmailNameBlank = true;
                emailSwitcher.showPrevious();
            }
        });
        mobprivious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMobNameBlank = true;
                mobSwitcher.showPrevious();
            }
        });
        // The city row's Next. The whole city switcher is hidden when
        // checkApplicationDifferenceKey returns 2.
        cityNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCitytNameBlank = false;
                citySwitcher.showNext();
                textValCity_edit.requestFocus();
                textValCity_edit.setSelection(textValCity_edit.getText().length());
            }

        });
        cityPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCitytNameBlank = true;
                citySwitcher.showPrevious();
            }

        });
    }

    /**
     * Picks the next first-login step from the LOGIN_FLOW_DATA preferences, checking in order
     * terms, social, welcome and sponsor. The first step whose value is not 2 wins, and
     * SessionFormatCourse is the fallback. Missing keys read as 1, so empty preferences lead to
     * the terms screen. For example, terms=2 and social=1 opens the social screen.
     */
    private void dynamicNextScreenNavigation(Bundle b ){

        SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE);
        int termsValue = sharedPreferences.getInt(ApplicationConstantBase.TERMS_CONDITION_PREF_VALUE,1);
        int socialValue = sharedPreferences.getInt(ApplicationConstantBase.SOCIAL_PREF_VALUE,1);
        int welcomeValue = sharedPreferences.getInt(ApplicationConstantBase.WELCOME_PREF_VALUE,1);
        int sponsorValue = sharedPreferences.getInt(ApplicationConstantBase.SPONSOR_PREF_VALUE,1);

        // The terms screen uses openClassFinish, while every later step goes through
        // openTeacherStudentNavigationFragment.
        if(termsValue!=2){

            ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", b);

        }else if(socialValue!=2){

            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN", true);
            // The caller's bundle b is what gets passed on here, carrying FIRST_LOGIN to the
            // social screen.
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSocialMediaFragment", b);

        }else if(welcomeValue!=2){

            ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelConferenceWelcomeFragment",null);

        }else if(sponsorValue!=2){

            // The sponsor list receives FROM_WELCOME "YES" and a previousfragment label rather
            // than the caller's bundle.
            Bundle bundle = new Bundle();
            bundle.putString("FROM_WELCOME", "YES");
            bundle.putString("previousfragment","Welcome Screen");
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceSponsorList", bundle);

        }else {
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "SessionFormatCourse", null);
        }
    }

    /**
     * Loads course names on a new thread and always posts to showCourseListHandler afterwards,
     * even after an exception. That handler is created in onCreateView before this method is
     * called there, and it must exist before the thread posts.
     */
    private void fetchAllCourseList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                try {

                    MLog.info("popup called");
                    // An empty list is assigned before the query. If getAllCoursesName throws,
                    // showEnrolledCourse sees an empty list and hides the label instead of showing
                    // stale data.
                    listDBElemntCourse = new ArrayList<>();
                    listDBElemntCourse = coursesEntity.getAllCoursesName();
                    MLog.info("course list in edit profile page is----->" + listDBElemntCourse);
                }catch(Exception e){
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

                showCourseListHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Resolves the previous login time on a worker thread. It prefers the "previous_login"
     * preference and falls back to the user settings table when the key is missing or holds "0".
     * It always posts to showLastAccessHandler, even after an exception.
     */
    private void fetchLastAccessTime() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    UserEntity userEntity = new UserEntity();
                    SharedPreferences prefs = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,
                            Context.MODE_PRIVATE);

                    if (prefs.contains("previous_login")) {

                        previousLogin = prefs.getString("previous_login", "0");
                        // A stored "0" counts as no preference value, so the table lookup is tried
                        // instead.
                        if(previousLogin!=null && previousLogin.equals("0")){
                            previousLogin = userEntity.getUserSettings("previous_login", ApplicationUtil.userId);
                        }

                    } else {
                        previousLogin = userEntity.getUserSettings("previous_login", ApplicationUtil.userId);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                showLastAccessHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Handles the request with code 1 made in click(). An empty results array, as on a cancelled
     * request, takes the denied branch and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        if (i == 1) {
            if (ints.length > 0
                    && ints[0] == PackageManager.PERMISSION_GRANTED) {
                // profileView can be null if the request did not start from the picture tap. In
                // that case the menu is registered but not opened.
                this.registerForContextMenu(profileimagelayout);
                if(profileView!=null) {
                    profileView.showContextMenu();
                }
            }
            else {
                Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then uses a worker to start
     * LoginTokenSyncService with module type "editprofile" when online. The outcome arrives
     * through workerSucceed or workerFailed, which post showProfileHandler.
     */
    private void fetchProfileDataFromServer() {

      fetchprogressDialog =  ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.profile_info));
        // Created on the calling thread, so the offline alert is built there even though the
        // worker thread is what sends the message.
        errorNetworkMessageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getResources()
                        .getString(R.string.CHECK_INTERNET_CONNECTION)).show();
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ApplicationUtil.checkInternetConn(context)) {
                        // Service setup is skipped when createService returns null. The fire call
                        // then receives the result as it is.
                        INetworkService networkService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
                        if (networkService != null) {
                            networkService.setContext(context);
                            networkService.setInput();
                            networkService.setModuleType("editprofile");
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    }else{
                        // When there is no connection, the dialog is dismissed and the alert is
                        // queued through errorNetworkMessageHandler.
                        if (fetchprogressDialog != null) {
                            fetchprogressDialog.dismiss();
                        }
                        errorNetworkMessageHandler.sendEmptyMessage(0);
                    }
                }catch (Exception exception){
                    // On an exception the dialog is dismissed but no alert is shown, so the screen
                    // stays without fresh data until a sync callback arrives.
                    printLog.error(exception);
                    if (fetchprogressDialog != null) {
                        fetchprogressDialog.dismiss();
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps the activity as the context and casts it to GetSelected. A host activity that does not
     * implement that interface fails here with ClassCastException. The toolbar reference is also
     * captured for onCreateView and onResume.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    /**
     * Non-cancelable dialog used on the first-login path when EMAIL_LOGIN is 1. OK only dismisses
     * the progress dialog. The change-username text leaves the app for the site's own edit page
     * when online.
     */
    private void generateCheckDetailDialog() {
        // Makes the last-access and enrolled-course layout visible before the dialog covers the
        // screen.
        lastAccessAndCourseEnrolledLayout.setVisibility(View.VISIBLE);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.profile_edit_alert_dialog_box, null);
        TextView changeUserNameTextView = (TextView) dialogView.findViewById(R.id.change_usrname_textView);
        changeUserNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_blue_color));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(context.getString(R.string.ok_string), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (fetchprogressDialog != null) {
                    fetchprogressDialog.dismiss();
                }
            }
        });
        // The dialog is created before the link listener is attached, so the listener can dismiss
        // it.
        final AlertDialog alertDialog = dialogBuilder.create();
        changeUserNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ApplicationUtil.checkInternetConn(context)) {
                    alertDialog.dismiss();
                    if (fetchprogressDialog != null) {
                        fetchprogressDialog.dismiss();
                    }
                    int editProfilePage =1;
                    // Builds a token login URL with uid, wstoken, iseditprofile=1 and a redirect.
                    // The redirect is itself a user edit URL with id and course 1. Uri.encode
                    // keeps its ? and & inside the redirecturl value instead of splitting the
                    // outer query.
                    String uriFormate = String.format(ApplicationConstantBase.SERVICE_URL+"/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&iseditprofile=%3$s&redirecturl=%4$s", ApplicationUtil.userId, ApplicationUtil.accessToken,editProfilePage,
                            Uri.encode(String.format(ApplicationConstantBase.SERVICE_URL+"/user/edit.php?id=%1$s&course=%2$s",ApplicationUtil.userId, "1")));
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(uriFormate));
                    startActivity(in);

                } else {
                    Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                }


            }
        });


        // The button is recolored in onShow because the positive button is only available once the
        // dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(context.getResources().getColor(R.color.color_green));

            }
        });

        alertDialog.show();

    }

    /**
     * Sets TALBEVEL_PROFILE_EDIT_BACK to true only on the first-login path and to false otherwise.
     * It always returns false.
     */
    @Override
    public boolean onBackPressedFragment() {
        ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = bundle != null && bundle.getString("Login") != null && bundle.getString("Login").equals("login");
        return false;
    }

    /**
     * Item 0 opens the gallery picker and item 1 the camera. Both set THIRD_PART_INVOKE first, and
     * their results return through onActivityResult. Item 2 resets the picture to the default
     * drawable. Any other id also returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                MLog.info("profile pic from gallery");
                ApplicationConstant.THIRD_PART_INVOKE =true;
                Intent galleryintent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery picker starts only while the screen is attached, because
                // startActivityForResult needs a host.
                if (this.isAdded())
                    startActivityForResult(galleryintent, RESULT_LOAD_IMAGE);
                return true;
            case 1:
                MLog.info("profile pic from camera");
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_PIC_REQUEST);
                return true;
            case 2:
                profileImage.setImageResource(R.drawable.user_default);
                return true;
        }
        return true;
    }

    /**
     * Dialog for change profile picture(gallery and camera)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        // Clearing first keeps repeated long presses from stacking duplicate items.
        menu.clear();
        MLog.info("profile pic id is first called" + v.getId());

        if (v.getId() == R.id.editprofileimagelinear) {
            menu.setHeaderIcon(android.R.drawable.ic_menu_more);
            menu.setHeaderTitle(R.string.sethdrTitle_talbevelProfileEdit);

            // These item ids, 0 and 1, are the cases that onContextItemSelected switches on.
            menu.add(0, 0, 0, R.string.gallery);
            menu.add(0, 1, 0, R.string.camera);

            MLog.info("profile pic id is matched"+ v.getId());
        } else {
            MLog.info("profile pic id is not match--" + v.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the screen was built through newInstance. Otherwise bundle
        // stays null and onCreateView falls back to ApplicationUtil's bundle.
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }

    }

    /**
     * Order matters here. The Handlers are created first because the background loads started
     * later post to them. click() runs after every view is found because it dereferences them. The
     * path choice at the end either renders local data or waits for the server sync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContext(context);
        // Resetting the flag means that a new view requires checkEmailCorrect to pass again before
        // an invalid address is accepted.
        isEmailDialogShown = false;
        if(bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }

        /**
         * Update the ui from the handler.
         */
        showProfileHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Renders only when the progress dialog was ever created, which happens on the
                // first-login path. The field is never cleared, so every later GET_USER_TOKEN
                // callback also re-runs showProfile.
                if (fetchprogressDialog != null) {
                    fetchprogressDialog.dismiss();
                    showProfile();
                }
                return false;
            }
        });
        // Sends "com.refresh.profilePic" through LocalBroadcastManager on the application context
        // so listeners elsewhere can reload the picture. Both savetoDatabase and refreshScreen
        // post here.
        profileBroadcastHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("user profile refresh fun called--->");
                Intent intent = new Intent("com.refresh.profilePic");
                intent.setAction("com.refresh.profilePic");
                LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).sendBroadcast(intent);

                return false;
            }
        });

        showCourseListHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                showEnrolledCourse();

                return false;
            }
        });

        showLastAccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // An empty or null value becomes "0". For example, "" hides both the label and the
                // value. With a real timestamp and difference key 2, only the value is hidden and
                // the label stays.
                if(previousLogin!=null && !previousLogin.equals("")){
                    DueDateTimeFormatValue = ApplicationUtil.getGlobalDateFormatForAgo(Long.valueOf(previousLogin));
                }else{
                    DueDateTimeFormatValue = "0";
                }

                if (DueDateTimeFormatValue != null && !DueDateTimeFormatValue.equals("") && !DueDateTimeFormatValue.equals("0")) {
                    lastAccess.setText(DueDateTimeFormatValue);

                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                        lastAccess.setVisibility(View.GONE);
                    } else {
                        lastAccess.setVisibility(View.VISIBLE);
                    }
                } else {
                    lastaccesstxt.setVisibility(View.GONE);
                    MLog.info("previous login is 0");
                    lastAccess.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Reads the boolean "changestatus" from the message. A missing key counts as failure. On
        // success it toasts and pops the back stack.
        changePasswordhandler = new Handler(new Handler.Callback() {


            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("change password handler called");

                boolean success = false;

                if(msg!=null && msg.getData()!=null && msg.getData().containsKey("changestatus")){
                    success = msg.getData().getBoolean("changestatus");
                }



                if(success){
                    Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessage), Toast.LENGTH_LONG).show();
                    ApplicationUtil.getFragmentManager().popBackStack();

                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessagefail), Toast.LENGTH_LONG).show();
                }


                return false;
            }
        });


        view = inflater.inflate(
                R.layout.talbevel_profile_edit, container, false);
        firstNameSwitcher = view.findViewById(R.id.ViewSwitcher_firstname);
        firstNext = view.findViewById(R.id.firstname_next);
        courseEnrolledText = view.findViewById(R.id.courseenrolledtext);
        awardLink = view.findViewById(R.id.award);
        firstPrevious = view.findViewById(R.id.firstname_previous);
        lastNameSwitcher = view.findViewById(R.id.ViewSwitcher_lastname);
        lastNext = view.findViewById(R.id.lastname_next);
        lastAccessAndCourseEnrolledLayout = view.findViewById(R.id.lastaccess_and_course_enrolled_layout);
        lastPrevious = view.findViewById(R.id.lastname_previous);
        emailSwitcher = view.findViewById(R.id.ViewSwitcher_email);
        mobSwitcher = view.findViewById(R.id.ViewSwitcher_mob);
        emailNext = view.findViewById(R.id.email_next);

        mobnext = view.findViewById(R.id.mobile_next);
        // INVISIBLE keeps the hidden button's space, so the row layout does not shift between
        // EMAIL_LOGIN settings.
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            emailNext.setVisibility(View.VISIBLE);
            mobnext.setVisibility(View.INVISIBLE);
        }else{
            mobnext.setVisibility(View.VISIBLE);
            emailNext.setVisibility(View.INVISIBLE);
        }

        // Runs after the EMAIL_LOGIN choice and sets emailNext in both branches, so its final
        // visibility depends only on the package name prefix.
        if(context.getPackageName().startsWith("com.talbevel.teacher.ui.kids")){
            emailNext.setVisibility(View.GONE);
        }else{
            emailNext.setVisibility(View.VISIBLE);
        }
        savebtnlinear = view.findViewById(R.id.savebtnlinear);
        savebtnText = view.findViewById(R.id.saveprofile);

        skipbtnlinear = view.findViewById(R.id.skipbtnlinear);
        skipbtnText = view.findViewById(R.id.skipprofile);

        emailPrevious = view.findViewById(R.id.email_previous);
        citySwitcher = view.findViewById(R.id.ViewSwitcher_city);
        // Difference key 2 removes the city row from the layout.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==2)
        {
            citySwitcher.setVisibility(View.GONE);
        }
        else{
            citySwitcher.setVisibility(View.VISIBLE);
        }
        enrollmentNumber = view.findViewById(R.id.enrollmenttextval);
        cityNext = view.findViewById(R.id.city_next);
        cityPrevious = view.findViewById(R.id.city_previous);
        SimpleAlphaAnimatedTextView titleTxt = null;
        // Without a toolbar, titleTxt stays null. Both paths below check it before use.
        if (ApplicationUtil.getInstance().getToolBar() != null) {
            CustomAnimatedImageButton title =  ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
            title.setVisibility(View.INVISIBLE);
            titleTxt = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        }
        firstNameTxt = view.findViewById(R.id.profilefirstname);
        lastNameTxt = view.findViewById(R.id.profilelasttname);
        emailTxt = view.findViewById(R.id.profileemail);
        cityTxt = view.findViewById(R.id.profilecity);
        courseListTxt = view.findViewById(R.id.courselist);
        lastAccess = view.findViewById(R.id.lastaccess);
        lastaccesstxt = view.findViewById(R.id.lastaccesstxt);
        enrollmentNumberLinearLayout =  view.findViewById(R.id.enrollment_number_linearLayout);
        linear_child = view.findViewById(R.id.linear_child_id);
        // Hides the enrollment row for one specific service URL. The same row is hidden when
        // EMAIL_LOGIN is 0.
        if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("https://portal.example")) {
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }
        if(ApplicationConstantBase.EMAIL_LOGIN == 0){
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }
        profileImage = view.findViewById(R.id.editprofileimage);
        textValfirstname_edit = view.findViewById(R.id.profilefirstname_switch);
        // Each editor sends key events to onKey, where Enter hides the soft keyboard.
        textValfirstname_edit.setOnKeyListener(this);

        textVallastname_edit = view.findViewById(R.id.profilelasttname_switch);
        textVallastname_edit.setOnKeyListener(this);

        textValemail_edit = view.findViewById(R.id.profileemail_switch);
        textValemail_edit.setOnKeyListener(this);

        profileimagelayout = view.findViewById(R.id.editprofileimagelinear);

        textValCity_edit = view.findViewById(R.id.profilecity_switch);
        textValCity_edit.setOnKeyListener(this);

        passwordLink = view.findViewById(R.id.greyHeaderTextTwo);
        serverUrlName = view.findViewById(R.id.serverurl);

        mobileNumber = view.findViewById(R.id.mobilenotext);
        mobprivious = view.findViewById(R.id.mob_previous);
        textValmob_edit = view.findViewById(R.id.profilemob_switch);
        textValmob_edit.setOnKeyListener(this);

        // The listeners are wired only after every view above is found.
        click();

        // Both loads run on their own threads and update the UI through the Handlers created
        // above.
        fetchAllCourseList();
        fetchLastAccessTime();

        // This sets the enrollment row in both branches, which overrides the earlier settings. The
        // row ends up visible only when BUILD_CONFIG is not 1, EMAIL_LOGIN is not 0, the
        // difference key is neither 3 nor 2, and the app name is not "teacher". showProfile may
        // still hide it when no enrollment number exists.
        if(ApplicationConstantBase.BUILD_CONFIG!=1  && ApplicationConstantBase.EMAIL_LOGIN!=0 && ApplicationUtil.checkApplicationDifferenceKey(context)!=3) {
            enrollmentNumberLinearLayout.setVisibility(View.VISIBLE);
        }else{
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }
        if (ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")) {
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }

        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }

        // The course label wording depends on checkApplicationPackage.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            courseEnrolledText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.course_enroll_by_teacher));
        } else {
            courseEnrolledText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.courseenrolled));
        }

        currentClassName = TalbevelProfileEdit.class.getName();

        // First-login path: it shows the login header, hides password and award, clears the title,
        // marks first-time editing and fetches from the server. The form is filled only when a
        // sync callback reaches showProfileHandler.
        if (bundle != null && bundle.getString("Login") != null && bundle.getString("Login").equals("login")) {

            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
            passwordLink.setVisibility(View.GONE);
            awardLink.setVisibility(View.GONE);
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);
            RelativeLayout loginHeaderLayout = toolbar.findViewById(R.id.login_header);
            loginHeaderLayout.setVisibility(View.VISIBLE);
            if (titleTxt != null) {
                titleTxt.setText(null);
                titleTxt.setVisibility(View.GONE);
            }

            // onResume reads this flag to decide whether Skip is shown, and savetoDatabase clears
            // it after a successful first-login save.
            ApplicationUtil.isProfleEditFirstTime = true;

            if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                generateCheckDetailDialog();
            }

            fetchProfileDataFromServer();

        } else {
            // Normal path: local data is shown immediately and no server fetch is made.
            showProfile();

            // change password is visible for both teacher and student
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                passwordLink.setVisibility(View.VISIBLE);
            } else {
                passwordLink.setVisibility(View.VISIBLE);
            }
            // Difference keys 3 and 5 hide the child layout and the award link. INVISIBLE keeps
            // their space.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 || ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                linear_child.setVisibility(View.INVISIBLE);
                awardLink.setVisibility(View.INVISIBLE);
            } else {
                awardLink.setVisibility(View.VISIBLE);
            }
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
            ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
            if (titleTxt != null) {
                titleTxt.setText(R.string.editprofile_name);
                titleTxt.setVisibility(View.VISIBLE);
            }
        }
        // Reports this screen to the host through the GetSelected reference captured in onAttach.
        getSelected.getSelectedFragmentName(28, false);
        return view;
    }

    /**
     * Recycles the shown bitmap when the screen is destroyed. Any exception is logged so teardown
     * continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (bitmapImg != null)
                bitmapImg.recycle();
        }catch(Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    /**
     * Only Enter on key down hides the keyboard and consumes the event. Every other key, and Enter
     * on key up, returns false so the editor still handles it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)  &&  (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            ApplicationUtil.hideShowSoftKeyboard(ApplicationUtil.context, v);
            return true;
        }
        return false;

    }
    /**
     * Reloads the user record for other screens and unsubscribes from sync events, so
     * workerSucceed and workerFailed stop reaching this screen while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshScreen("profilePicture", context);
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    /**
     * Reads all five editors and updates the local user row, then refreshes the display, starts
     * the server sync and decides where to go next. An exception at any step skips the remaining
     * steps, including navigation and the refresh broadcast, and is only printed.
     */
    private void savetoDatabase() {


        firstNameValue = textValfirstname_edit.getText().toString();

        lastNameValue = textVallastname_edit.getText().toString();



        cityValue = textValCity_edit.getText().toString();

        emailIdValue = textValemail_edit.getText().toString();

        mobNumValue = textValmob_edit.getText().toString();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("first_name", firstNameValue);
            contentValues.put("last_name", lastNameValue);
            contentValues.put("email", emailIdValue);
            contentValues.put("city", cityValue);
            // phone1 is written only when EMAIL_LOGIN is 0. In the other mode the typed mobile
            // value is shown on screen but not stored.
            if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
                contentValues.put("phone1", mobNumValue);
            }
            // server_update_flag 1 and the modification time are written together with the field
            // values for the sync that updateDataOnServer starts.
            contentValues.put("server_update_flag", 1);
            contentValues.put("user_modified_time", ApplicationUtil.getCurrentUnixTime());
            UserEntity user = new UserEntity(context);
            user.updateUserDataInDB(contentValues);
            // Must follow the reads above, because setUpdatedValueToTextView uses the *Value
            // fields they set.
            setUpdatedValueToTextView();
            updateDataOnServer();

            if (bundle != null) {
                // First-login path: it clears the back and first-time flags, marks the email as
                // confirmed in configuration and preferences, then continues the onboarding flow.
                if (bundle.containsKey("Login") && bundle.getString("Login").equals("login")) {

                    ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = false;
                    ApplicationUtil.isProfleEditFirstTime =false;

                   ContentValues contentValues1= new ContentValues();
                   contentValues1.put("value",1);
                    UserEntity userEntity = new UserEntity();
                    userEntity.updateConfigurationDataInDB(contentValues1, "is_email_id_confirmed");

                    SharedPreferences prefs = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean(ApplicationConstantBase.EMAIL_SET,true).apply();
                    prefsEditor.commit();


                    // bundle2 survives only when the incoming bundle has isFromUpdate. Otherwise
                    // the terms screen gets null.
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Login", "login");
                    if (bundle != null && bundle.containsKey("isFromUpdate")){
                        bundle2.putString("isFromUpdate", bundle.getString("isFromUpdate"));
                    }else {
                        bundle2=null;
                    }

                    // Difference key 2 goes through dynamicNextScreenNavigation. Every other key
                    // goes straight to the terms screen.
                    if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {


                        ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                        Bundle b = new Bundle();
                        b.putBoolean("FIRST_LOGIN", true);

                        dynamicNextScreenNavigation(b);



                    }else{
                        ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", bundle2);
                    }

                } else ApplicationUtil.getFragmentManager().popBackStack();
            } else ApplicationUtil.getFragmentManager().popBackStack();

            // Reached after any of the three outcomes above, so the picture refresh broadcast
            // follows every completed save.
            profileBroadcastHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the saved values to the read views. For each field whose new value differs from the
     * last shown one, ignoring case, it flips the switcher back to the read child and records the
     * value. For example, last shown "abc" and saved "ABC" are equal, so that switcher does not
     * flip.
     */
    private void setUpdatedValueToTextView() {

        firstNameTxt.setText(firstNameValue);
        lastNameTxt.setText(lastNameValue);
        emailTxt.setText(emailIdValue);
        cityTxt.setText(cityValue);
        mobileNumber.setText(mobNumValue);

        if(!firstNameValue.equalsIgnoreCase(firstname)){
            firstNameSwitcher.showPrevious();
            firstname = firstNameValue;
        }
        if(!lastNameValue.equalsIgnoreCase(lastname)){
            lastNameSwitcher.showPrevious();
            lastname = lastNameValue;
        }

        if(!emailIdValue.equalsIgnoreCase(emailId)){
            emailSwitcher.showPrevious();
            emailId = emailIdValue;
        }

        if(!mobNumValue.equalsIgnoreCase(mobileno)){
            mobSwitcher.showPrevious();
            mobileno = mobNumValue;
        }

        if(!cityValue.equalsIgnoreCase(city)){
            citySwitcher.showPrevious();
            city = cityValue;
        }

    }

    /**
     * Joins column 0 of each course row with ", " and adds no separator after the last one. For
     * example, rows ["Math"] and ["Art"] give "Math, Art". A null or empty list hides the label
     * and sets empty text.
     */
    private void showEnrolledCourse(){

        String couseListName = "";
        if (listDBElemntCourse != null && listDBElemntCourse.size() > 0) {
            for (int i = 0; i < listDBElemntCourse.size(); i++) {

                if (i==listDBElemntCourse.size()-1){
                    MLog.info("last course=====>");
                    couseListName =couseListName+listDBElemntCourse.get(i).get(0);
                }else{
                    couseListName = couseListName + listDBElemntCourse.get(i).get(0)+", ";
                }

                MLog.info("course list name before loop---. "+couseListName);
            }
            MLog.info("course list name after loop---. "+couseListName);
        } else {
            courseEnrolledText.setVisibility(View.INVISIBLE);
        }
        courseListTxt.setText(couseListName);

    }


    /**
     * Get the data from the database and update the UI screen .
     */

    private void showProfile() {

        // showProfile runs on the main thread, so this Handler belongs to it. The message sent
        // below is handled after showProfile returns, filling the read and edit views from
        // participantListDTO.
        handlerUpdate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (participantListDTO != null) {

                    firstNameTxt.setText(participantListDTO.getFirstName());

                    textValfirstname_edit.setText(participantListDTO.getFirstName());


                    mobileNumber.setText(participantListDTO.getPhone1());

                    textValmob_edit.setText(participantListDTO.getPhone1());


                    lastNameTxt.setText(participantListDTO.getLastName());

                    textVallastname_edit.setText(participantListDTO.getLastName());

                    // A null enrollment hides the row, while an empty string leaves an empty row
                    // visible.
                    if (enrollmentString != null) {

                        enrollmentNumber.setText(enrollmentString);
                    } else {
                        enrollmentNumberLinearLayout.setVisibility(View.GONE);
                    }

                    emailTxt.setText(participantListDTO.getEmail());

                    textValemail_edit.setText(participantListDTO.getEmail());

                    serverUrlName.setText(ApplicationConstantBase.SERVICE_URL);
                    // The city is copied only when it is not null, empty or the text "null".
                    // Otherwise both city views keep their previous content.
                    if (participantListDTO.getCity() != null && !participantListDTO.getCity().equalsIgnoreCase("") && !participantListDTO.getCity().equalsIgnoreCase("null")) {
                        cityTxt.setText(participantListDTO.getCity());

                        textValCity_edit.setText(participantListDTO.getCity());
                    }

                        MLog.info("userfirst name is----->  "+  firstname);

                }
                return false;
            }
        });


        // A fresh DTO is created first, then replaced by getUserInfo. If the query throws, the
        // handler still has an empty DTO, but no message is sent.
        UserEntity userEntity = new UserEntity();
        participantListDTO = new ParticipantListDTO();
        try {

            // code for get the enrollment id
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB(
                    "user_setting", new String[]{"enrollment_number"},
                    "user_id='" + ApplicationUtil.userId + "'", context);
            ArrayList<String> entry;
            // The loop keeps only the last row's value. A null, "null" or empty entry in that row
            // yields "".
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    entry = list.get(i);
                    if (entry.get(0) != null && !entry.get(0).equalsIgnoreCase("null") && !entry.get(0).equals("")) {
                        enrollmentString = entry.get(0);
                    } else {
                        enrollmentString = "";
                    }
                }
            }

            // query for the get the all user info from the database.
            participantListDTO = userEntity.getUserInfo();
            handlerUpdate.sendEmptyMessage(0);

        }catch(Exception e){
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }


        String path;
        // Difference key 3 looks for the picture under the course id folder, while other keys use
        // the user id folder that onActivityResult writes to. When no file exists, the default
        // drawable is decoded instead.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            path = File.separator + DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + participantListDTO.getCourseId() + File.separator + "user" + ".PNG";
        } else {
            path = File.separator + DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId + File.separator + "user" + ".PNG";

        }
        File picFile = new File(path);
        if (picFile.exists()) {
            bitmapImg = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        } else {
            bitmapImg = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.user_default);
        }
        if (bitmapImg != null)
            profileImage.setImageBitmap(bitmapImg);
        MLog.info("user id from on compose page" + ApplicationUtil.userName);

    }

    /**
     * Starts LoginTokenSyncService on a worker thread with setEntityDTO(false) and no module type.
     * Errors are only printed, and the local save already made is kept.
     */
    private void updateDataOnServer() {

        /**
         * Sync the data to the server.
         */
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    INetworkService networkService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
                    if (networkService != null) {
                        networkService.setEntityDTO(false);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reloads the user record on a worker thread and stores it through ApplicationUtil.setResDTO,
     * then posts the picture refresh broadcast. profileBroadcastHandler exists because
     * onCreateView runs before onPause.
     */
    private void refreshScreen(String action, Context context) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    // Uses the outer context field, not the method's parameter.
                    UserEntity userEntity = new UserEntity(TalbevelProfileEdit.this.context);
                    ParticipantListDTO resDTO = new ParticipantListDTO();
                    resDTO = userEntity.getUserInfo();
                    ApplicationUtil.getInstance().setResDTO(resDTO);
                    profileBroadcastHandler.sendEmptyMessage(0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Converts the level and scale extras into a percentage. For example, level 45 with scale 50
     * gives 45/50*100 = 90.0. A missing extra reads as -1 and gives 0. The method also unregisters
     * batteryLevelReceiver, so it expects that receiver to be registered.
     */
    public float getBatteryLevel(Intent batteryStatus) {

        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        printLog.debug("Device Security currentLevel--", level + "");
        printLog.debug("--scale--", scale + "");
        float battery;
        if (level >= 0 && scale > 0) {

            battery = ((float) level / (float) scale) * 100.0f;
        } else {
            battery = 0;
        }
        printLog.debug("Device Security batteryval--", battery + "");
        // unregister class for broadcasting
        context.unregisterReceiver(batteryLevelReceiver);

        return battery;
    }

    /**
     * Handles camera and gallery results. The picture is scaled to 180x180 and stored as PNG in
     * the user's folder under storagePath. The user row's image_updated_flag is set, and an upload
     * through ProfilePictureUploadSync starts when a token exists and the device is online. Any
     * exception, such as missing extras, is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The analytics event fires for every result, including cancelled ones.
            sendAnalyticEventDataFireBase("Acme Profile ", "", "Profile Pic Changed", "Update", "action_performed");

            Bitmap photo = null;
            if (requestCode == CAMERA_PIC_REQUEST) {
                MLog.info("inside camera request code");
                Activity compatActivity = getActivity();
                // RESULT_OK is a static constant reached through the activity instance.
                if (resultCode == compatActivity.RESULT_OK) {
                    if (data != null) {
                        MLog.info("inside camera request code data not null");
                        // The camera returns only a small bitmap in the "data" extra, and no file
                        // is written by the camera here.
                        photo = (Bitmap) data.getExtras().get("data");
                        MLog.info("inside camera bitmap image======> "+photo);
                        // The image is stretched to 180x180 regardless of its aspect ratio, and
                        // false turns off bilinear filtering.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(photo, 180, 180, false);
                        profileImage.setImageBitmap(scaledBitmap);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 40 has no effect on the output.
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
                        MLog.info("byte array of camera image is------> "+stream);
                        // This decoded copy is only logged. What gets written to disk is the raw
                        // stream bytes.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
                        MLog.info("bitmap campera image is--------->  "+bitmap);
                        String imageDir = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME;

                        File folderImageName = new File(imageDir);
                        if (!folderImageName.exists()) {
                            folderImageName.mkdirs();
                        }
                        String str = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId;
                        File folderIDName = new File(str);
                        if (!folderIDName.exists()) {
                            folderIDName.mkdirs();
                        }
                        // The fixed name user.PNG overwrites any earlier picture. showProfile
                        // reads this same path for difference keys other than 3.
                        File file = new File(folderIDName, "user.PNG");
                        try {
                            MLog.info("going to write file on camera");
                            FileOutputStream foStream = new FileOutputStream(file);
                            // The inner finally closes the file even when the write fails, and the
                            // outer finally closes the byte stream.
                            try {
                                foStream.write(stream.toByteArray());
                            } finally {
                                foStream.close();
                            }
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("image_updated_flag", "1");
                            UserEntity user = new UserEntity();
                            user.updateUserDataInDB(contentValues);
                            // Without a token or a connection, only the flag in the user row is
                            // updated and no upload starts here.
                            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                                if (ApplicationUtil.checkInternetConn(context)) {
                                    INetworkService networkService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                                    if (networkService != null) {
                                        networkService.setContext(context);
                                        networkService.setInput();
                                    }
                                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    MLog.info("user has cancelled pic ");
                }
            }

            // gallery
            Activity completedActivity = getActivity();
            // This check is separate from the camera branch and runs for every result. It matches
            // only the gallery code 1 with RESULT_OK and non-null data.
            if (requestCode == RESULT_LOAD_IMAGE && completedActivity.RESULT_OK == resultCode && data != null) {
                MLog.info("profile pic from gallery is done");
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                MLog.info("profile pic from gallery is selected image is--->"+selectedImage);
                String filePath = null;
                // Asks MediaStore for the DATA column of the picked item. When the query returns
                // no cursor, the URI's own path is used instead.
                Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        //Retrieving the path of image
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                } else {
                    filePath = selectedImage.getPath();
                }

                MLog.warn("Selected image edit image path-" + filePath);
                // A path that does not point to an existing file leaves the picture unchanged and
                // nothing is stored.
                File f = new File(filePath);
                if (f.exists()) {
                    photo = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (photo != null) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(photo, 180, 180, false);
                        // The view shows the full-size decode, while the stored and uploaded copy
                        // is the 180x180 version.
                        profileImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
                        MLog.info("profile pic from gallery bitmap campera image is--------->  "+bitmap);
                        String imageDir = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME;
                        File folderImageName = new File(imageDir);
                        if (!folderImageName.exists()) {
                            folderImageName.mkdirs();
                        }
                        String str = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId;
                        File folderIDName = new File(str);
                        if (!folderIDName.exists()) {
                            folderIDName.mkdirs();
                        }
                        File file = new File(folderIDName, "user.PNG");
                        try {
                            FileOutputStream foStream = new FileOutputStream(file);
                            try {
                                foStream.write(stream.toByteArray());
                            } finally {
                                foStream.close();
                            }

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("image_updated_flag", "1");
                            UserEntity user = new UserEntity();
                            user.updateUserDataInDB(contentValues);
                            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                                if (ApplicationUtil.checkInternetConn(context)) {
                                    INetworkService networkService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                                    if (networkService != null) {
                                        networkService.setContext(context);
                                        networkService.setInput();
                                    }
                                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        MLog.info("images from content folder");
                    }

                }

            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onResume() {
        try {
            // Subscribes to sync events here and unsubscribes in onPause, so the GET_USER_TOKEN
            // callbacks only arrive while the screen is resumed.
            SyncEventManager.getInstance().addWorkerSubscriber(this);
            // A non-empty theme color is parsed with Color.parseColor. An unparsable value throws
            // and lands in the catch below, which applies the same defaults as an empty theme.
            if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
                savebtnlinear.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                skipbtnlinear.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            }else{
                // For FES service URLs the buttons turn green only when checkApplicationPackage
                // holds, and otherwise keep their layout color. All other URLs get blue.
                if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)){

                    if(ApplicationUtil.checkApplicationPackage(context)) {
                        savebtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                                .getColor(R.color.fes_color_green));
                        skipbtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                                .getColor(R.color.fes_color_green));
                    }
                }else {

                    savebtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                            .getColor(R.color.color_blue));
                    skipbtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                            .getColor(R.color.color_blue));
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)){

                if(ApplicationUtil.checkApplicationPackage(context)) {
                    savebtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                            .getColor(R.color.fes_color_green));
                    skipbtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                            .getColor(R.color.fes_color_green));
                }
            }else {

                savebtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                        .getColor(R.color.color_blue));
                skipbtnlinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
                        .getColor(R.color.color_blue));
            }
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE);
        // Skip is shown only when EDIT_PROFILE_PREF_VALUE is 3 and first-time editing is set. A
        // missing preference reads as 1 and hides it.
        int editProfilePrefValue = sharedPreferences.getInt(ApplicationConstantBase.EDIT_PROFILE_PREF_VALUE, 1);

        if(editProfilePrefValue==3 && ApplicationUtil.isProfleEditFirstTime){

                skipbtnlinear.setVisibility(View.VISIBLE);
        }else{
            skipbtnlinear.setVisibility(View.GONE);
        }

        sendAnalyticsData("Profile Edit");

        // The live button is hidden on this screen.
        CustomAnimatedImageButton liveImageButton = toolbar.findViewById(R.id.liveBtn);
        liveImageButton.setVisibility(View.GONE);
        super.onResume();


    }


    private void checkCameraPermission(){

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers batteryLevelReceiver for BATTERY_CHANGED. That broadcast is sticky, so the current
     * state is delivered right after registering.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        context.registerReceiver(batteryLevelReceiver,intentFilter);
    }



    @Override
    public void startWorker(ISyncWorkerService iSyncWorker, boolean b) {

    }

    /**
     * Only the GET_USER_TOKEN worker matters here. A failure still posts showProfileHandler, so
     * the form shows local data either way.
     */
    @Override
    public void workerFailed(ISyncWorkerService iSyncWorker) {
        if (iSyncWorker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)) {

            showProfileHandler.sendEmptyMessage(0);

        }


    }

    /**
     * Success posts the same message as failure. showProfile then reads whatever the sync stored
     * in the local tables.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorker) {
        if (iSyncWorker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)) {

            showProfileHandler.sendEmptyMessage(0);

        }


    }

    /**
     * helpWebURL is set from a string resource with the context from onAttach.
     */
    @Override
    protected void setHelpURL() {
     helpWebURL =   context.getString(R.string.editProfileHelpUrl);
    }

    protected void showCustomDialog(String textViewValue, final String key){

        if(key=="lastname"){
            textVallastname_edit.getText().length();
        }
    }

    /**
     * Returns false for null or empty input. It also returns false when the local part has only
     * digits and ._- symbols, or when the domain is the placeholder "change". Otherwise it passes
     * on the simple pattern or on the platform EMAIL_ADDRESS pattern. Both passing paths set
     * isEmailDialogShown.
     */
    boolean checkEmailCorrect(String mEmail){

        // Null and empty input return false straight away.
        if(mEmail!=null && !mEmail.equals("")) {

            Pattern pattern;
            Matcher matcher;
            final String EMAIL_PATTERN = "[0-9._-]+@[a-z]+\\.[a-z]+"; // local part made only of digits and symbols
            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(mEmail);


            if (matcher.matches()) {
                MLog.warn("apk update email contain number in starting");
                return false;
            } else {

                String EMAIL_PATTERN1 = "[a-zA-Z0-9._-]+@change\\.[a-z]+"; // the placeholder domain "change"
                pattern = Pattern.compile(EMAIL_PATTERN1);
                matcher = pattern.matcher(mEmail);
                if (matcher.matches()) {
                    MLog.warn("apk update email contains change.com");
                    return false;
                } else {

                    String EMAIL_PATTERN2 = "[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+"; // simple name@domain.tld form
                    pattern = Pattern.compile(EMAIL_PATTERN2);
                    matcher = pattern.matcher(mEmail);
                    if (matcher.matches()) {
                        MLog.warn("apk update email is correct pls proceed");
                        isEmailDialogShown = true;
                        return true;
                    }else if(!TextUtils.isEmpty(mEmail) && Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()){
                        isEmailDialogShown = true;
                        return true;
                    }else{

                        MLog.warn("apk update profile email is inside else"+mEmail);
                        return false;
                    }

                }


            }
        }else {
            MLog.info("update profile validate false"+mEmail);
            return false;
        }
    }

    boolean checkPhoneNo(String phoneNo){
        // The optional first character may be +, a comma, #, * or a digit. It is followed by 1 to
        // 19 digits, for a total length of 1 to 20. For example, "+919876543210" passes and
        // "12-34" fails.
        if (phoneNo.matches("^[+,#,*,[0-9]]?[0-9]{1,19}$")) {
            MLog.info("update profile validate  phone true" + phoneNo);
            return true;
        }
        // A failure shows the phone validation toast before returning false.
        Toast.makeText(context, R.string.Validator_PHONENO, Toast.LENGTH_SHORT).show();
        MLog.info("update profile validate  phone false" + phoneNo);
        return false;
    }

    /**
     * Checks the fields in order and stops at the first failure: first name, last name, email,
     * mobile, city, then email format. Each failure sets an error, focuses the field and flips its
     * switcher to edit if its flag says read. Blank checks use trimmed text, but savetoDatabase
     * stores the untrimmed text. The mobile field is required in every EMAIL_LOGIN mode.
     */
    private void validateEditTextValues() {

        if (textValfirstname_edit.getText().toString().trim().length() == 0) {

            textValfirstname_edit.setError(ApplicationUtil.getApplicatioContext().getResources()
                    .getString(R.string.Validator_EMPTY_USERNAME));
            textValfirstname_edit.requestFocus();
            textValfirstname_edit.setFocusable(true);


            if(isFirstNameBlank) {
                firstNameSwitcher.showNext();
                isFirstNameBlank = false;
            }

        } else if (textValfirstname_edit.getText().toString().trim().length() > 0 &&
                textVallastname_edit.getText().toString().trim().length() == 0) {
            // Reached only with a non-empty first name, so that field's error is cleared while the
            // last name gets one.
            textVallastname_edit.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_LNAME));
            textValfirstname_edit.setError(null);
            textVallastname_edit.requestFocus();
            textVallastname_edit.setFocusable(true);


            if(isLastNameBlank) {
                lastNameSwitcher.showNext();
                isLastNameBlank =false;
                isFirstNameBlank = true;
            }


        } else if (textValemail_edit.getText().toString().trim().length() == 0 &&
                textVallastname_edit.getText().toString().trim().length() > 0) {

            // Reached when the email is blank and the last name is filled in.
            textValemail_edit.setError(ApplicationUtil.getApplicatioContext().getResources()
                    .getString(R.string.Validator_EMAIL));

            textVallastname_edit.setError(null);
            textValemail_edit.requestFocus();
            textValemail_edit.setFocusable(true);
            if(isEmailNameBlank) {
                emailSwitcher.showNext();
                isEmailNameBlank = false;
                isLastNameBlank =true;
            }


        } else if (textValmob_edit.getText().toString().trim().length() == 0 &&
                textVallastname_edit.getText().toString().trim().length() > 0) {

            // Reached when the email is filled in but the mobile number is blank.
            textValmob_edit.setError(ApplicationUtil.getApplicatioContext().getResources()
                    .getString(R.string.Validator_Mobile));

            textVallastname_edit.setError(null);
            textValmob_edit.requestFocus();
            textValmob_edit.setFocusable(true);
            if(isMobNameBlank) {
                mobSwitcher.showNext();
                isMobNameBlank = false;
                isEmailNameBlank = true;
            }



        } else if (textValCity_edit.getText().toString().trim().length() == 0 &&
                textValemail_edit.getText().toString().trim().length() > 0) {

            // Reached when the city is blank and the email is filled in. The errors on mobile and
            // email are cleared because both passed.
            textValCity_edit.setError(ApplicationUtil.getApplicatioContext().getResources()
                    .getString(R.string.Validator_EMPTY_CITYNAME));
            textValmob_edit.setError(null);
            textValemail_edit.setError(null);
            textValCity_edit.requestFocus();
            textValCity_edit.setFocusable(true);
            if(isCitytNameBlank) {
                citySwitcher.showNext();
                isCitytNameBlank = false;
                isMobNameBlank =true;
            }


        } else if (textValCity_edit.getText().toString().trim().length() > 0) {
            // The email format is checked only once every field has a value. The alert and error
            // appear only while no earlier check in this view has passed.
            if (!checkEmailCorrect(textValemail_edit.getText().toString())) {
                if(!isEmailDialogShown){
                    ApplicationUtil.showAlertDialog(context, context.getResources().getString(R.string.emailchangeconfirm)).show();

                    textValemail_edit.setError(ApplicationUtil.getApplicatioContext().getResources()
                            .getString(R.string.Validator_EMAIL));
                    textValCity_edit.setError(null);
                    textValemail_edit.requestFocus();
                    textValemail_edit.setFocusable(true);
                    textValemail_edit.setSelection(textValemail_edit.getText().length());
                    if(isEmailNameBlank) {
                        emailSwitcher.showNext();
                        isEmailNameBlank = false;
                    }
                }else{

                    // Resetting the city and email flags before saving matches
                    // setUpdatedValueToTextView, which flips those switchers back to the read view
                    // when their values change.
                    isCitytNameBlank=true;
                    isEmailNameBlank =true;
                    savetoDatabase();
                }


            } else {
                isCitytNameBlank=true;
                isEmailNameBlank =true;
                savetoDatabase();

            }
        }
    }

    /**
     * Joins the user name, the device identifier from fetchDeviceIMEI, a fixed literal and the
     * given time into one string, then returns what getActualString produces from it.
     */
    private String getDeviceLocalToken(long timeDate, Context context) {
        String imeino = ApplicationUtil.fetchDeviceIMEI(context);
        String stirnginfo = ApplicationUtil.userName + imeino + "YOUR_TOKEN_SALT" + timeDate;
        MLog.info("prefeidned string is generated");
        return ApplicationUtil.getActualString(stirnginfo);
    }

}

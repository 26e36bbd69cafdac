package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;

import java.util.ArrayList;

/**
 * This fragment activates the user device.
 * When it is opened from the utility screen, it first fetches the user record from the server
 * and displays the details in the form. Then it either sends the updated record to the server
 * or takes the user back to the main screen.
 * First name, last name, email and city are mandatory and the email is validated.
 */
public class TalbevelAppRegistrationActivity extends ModuleActivity {
    /**
     * Input fields for the user details.
     */
    private CustomEditText userDeviceIMEIValue, userFnameValue, userLnameValue, zipCodeSpin,
            cityValue, emailValue, enrollmentTextValue;
    /**
     * Activate user info linear layout.
     */
    private CustomAlphaAnimatedLinearLayout ActivateLayoutbtn;
    /**
     * This is the parent form which holds all the layouts to display UI.
     */
    private CustomAnimatedLinearLayout registrationLayout;
    /**
     * This is the reset button to take user back to the main screen.
     */
    private CustomAlphaAnimatedTextView resetButton;
    /**
     * This is the activate button.
     */
    private CustomAlphaAnimatedTextView activateButton;
    /**
     * Country details loaded from the database.
     */
    private ArrayList<ArrayList<String>> listCountryDetail = null;
    /**
     * To store the fragment name.
     */
    String fragmnetName;
    /**
     * This instance holds the user detail fetched from server.
     */
    private CourseDetail regstnDTO = new CourseDetail();
    /**
     * Whether updating the user on the server succeeded.
     */
    private Boolean userInfoFlag = false;
    /**
     * Object of the progress dialog for registering user to server.
     */
    private ProgressDialog updateUserProgressDialog;
    /**
     * Linear layout  for no network scenario.
     */
    private CustomAnimatedLinearLayout noNtwrkRelative;
    /**
     * Different modes of activate user .
     */
    private String fromUtillData;
    /**
     * Object of activity instance.
     */
    private Context context;
    /**
     * toolbar instance of application toolbar.
     */
    private Toolbar toolbar;
    /**
     * Shared preference instance to hold and save application data.
     */
    SharedPreferences prefs;
    /**
     * This is the main class instance which holds the bundle data.
     */
    Bundle bundle;
    /**
     * Callback to report the selected fragment to the host activity.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Local broadcast object to register the broadcasts  locally.
     */
    LocalBroadcastManager localregister;
    /**
     * Header text view.
     */
    SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * List status label.
     */
    CustomAnimatedTextView liststatustxt;
    /**
     * Below field hold the network broadcasting, and used in onResume().
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Any exception here, including one from a broadcast with no action, is logged and
                // swallowed so the screen keeps running.
                if (intent.getAction().equals("com.net.check.broadcast")) {
                    updateUIOnNetworkChange();
                }
            } catch (Exception ex) {

                printLog.logException(ex);
            }
        }
    };

    /**
     * Fetch the details of user  from server  and re populate it into the user details field.
     */
    private void activateUserTalbevelDevice() {
        String talbevelDeviceImeiNo = ApplicationUtil.fetchDeviceIMEI(context);
        //at the time of activation device, user IMEI no must not be an editable text.
        userDeviceIMEIValue.setText(talbevelDeviceImeiNo);
        userDeviceIMEIValue.setClickable(false);
        userDeviceIMEIValue.setEnabled(false);
        // The grey text goes with setEnabled(false) to mark the field as read-only.
        userDeviceIMEIValue.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_grey_txt));
        if (regstnDTO != null) {
            // Fields are filled only when the status is "success", compared after trimming and
            // ignoring case (the parse status that parseUserProfiles keeps, see getResponseStatus).
            if (regstnDTO.getResponseStatus() != null && regstnDTO.getResponseStatus().trim().equalsIgnoreCase("success")) {
                userFnameValue.setText(regstnDTO.getFirstName());
                userFnameValue.requestFocus();
                // Places the cursor after the fetched first name.
                userFnameValue.setSelection(userFnameValue.getText().length());
                userLnameValue.setText(regstnDTO.getLastName());
                enrollmentTextValue.setText(regstnDTO.getEnrollmentNumber());
                enrollmentTextValue.setClickable(false);
                enrollmentTextValue.setEnabled(false);
                enrollmentTextValue.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_grey_txt));
                String countryDetail = regstnDTO.getCountryDetail();
                // The country detail must contain at least one '-', or reading index 1 throws.
                // Only the first two pieces are kept: "91-India" gives "91" and "India", while
                // "a-b-c" is shown as "a-b".
                String[] aryCountryDetail = countryDetail.split("-");
                String countryCode = aryCountryDetail[0];
                final String registerUserFullName = aryCountryDetail[1];
                emailValue.setText(regstnDTO.getEmail());
                // the email id acts as unique id, therefore not be able to edit.
                if(ApplicationConstantBase.EMAIL_LOGIN == 0) {
                    emailValue.setEnabled(false);
                }else {
                    emailValue.setEnabled(true);
                }
                cityValue.setText(regstnDTO.getCity());
                zipCodeSpin.setText(countryCode + '-' + registerUserFullName);
                zipCodeSpin.setClickable(false);
                zipCodeSpin.setEnabled(false);
                zipCodeSpin.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.light_grey_txt));
                // The save and reset buttons get their listeners only here, after a successful
                // fetch, so before that tapping them does nothing.
                ActivateLayoutbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            try {
                                String uFullname = registerUserFullName;
                                String fullName;
                                fullName = zipCodeSpin.getText().toString() + '-' + uFullname;
                                String firstname = userFnameValue.getText().toString();
                                String lastName = userLnameValue.getText().toString();
                                String email = emailValue.getText().toString();
                                // The checks and the update run only after a connection was found.
                                // Without one, the settings dialog is shown instead.
                                validateEditTextValues();
                            } catch (Exception ex) {
                                printLog.logException(ex);
                            }
                        } else {
                            showSettingsDialog();
                        }
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears the registered flag and commits it synchronously before swapping
                        // back to the main fragment.
                        ApplicationUtil.IS_FIRST = "yes";
                        prefs.edit().putBoolean("REGISTER_USER_FLAG", false).commit();
                        FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance("mELIMI", null));
                        fragmentTransaction.commit();
                    }
                });


            } else {

                System.out.println("device registration is blank dto----");
            }
        }
    }

    /**
     * This method checks if email is correct  or not.
     *
     * @param emailApi the email address to check.
     */
    private boolean checkEmailCorrect(String emailApi) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(emailApi)) {
            if (Patterns.EMAIL_ADDRESS.matcher(emailApi).matches()) {
                // Null or empty input returns false without running the pattern.
                return true;
            }
        }
        return isValid;
    }

    /**
     * Launch login screen of the application in case of issue has been resolved for activating the device.
     */
    private void launchLogin() {
        ApplicationConstant.THIRD_PART_INVOKE = false;
        ApplicationUtil.openClassFinish(context, "TalbevelMainActivity", null);
    }

    /**
     * Takes app name as parameter and returns the fragment instance.
     *
     * @param fragmentName is tab name which is used to assign  name to the fragment
     */
    public static TalbevelAppRegistrationActivity newInstance(String fragmentName, Bundle talbevelBundle) {
        TalbevelAppRegistrationActivity f = new TalbevelAppRegistrationActivity();
        Bundle bundle = new Bundle();
        // These two keys are read back in onCreate and must match there.
        bundle.putString("fragmentname", fragmentName);  //tabName passed as bundle to the  fragment.
        bundle.putBundle("parameters", talbevelBundle); //all the app metadata passed in the bundle to the fragment.
        f.setArguments(bundle); //setting the bundle to  the fragment.
        return f;
    }

    /**
     * Show Alert about edittext on empty entry of the value or not proper value.
     *
     * @param title title of the dialog
     */
    private void showDialog(String title, String msg, boolean launchReg, final boolean bool) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or whitespace-only title leaves the dialog without a title.
        if (title != null && (!title.trim().equalsIgnoreCase(""))) {
            builder.setTitle(title);
        }
        final boolean needToMove = bool;
        final boolean isLaunchLogin = launchReg;
        builder.setMessage(msg).setCancelable(
                false).setNeutralButton(R.string.oktext,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK always re-enables the activate layout. Login is launched only when
                        // both flags are true.
                        ActivateLayoutbtn.setEnabled(true);
                        ActivateLayoutbtn.setClickable(true);
                        if (needToMove && isLaunchLogin) {
                            launchLogin();
                        }
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * If Internet is not connected, show alert dialog to ask user to
     * change the settings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getActivity().getResources().getString(R.string.faliure_dialog_heading));
        builder.setMessage(ApplicationConstantBase.INTERNET_CONNECTION_STRING)
                .setCancelable(false)
                .setPositiveButton(R.string.settings_btn_heading,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // Set before leaving for the system settings. launchLogin, the
                                // blank-user alert and the fetch handler set it back to false.
                                ApplicationConstant.THIRD_PART_INVOKE = true;
                                dialog.dismiss();
                                Intent callSettings = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(callSettings);
                                ActivateLayoutbtn.setEnabled(true);
                                ActivateLayoutbtn.setClickable(true);

                            }
                        })
                .setNegativeButton(R.string.cancel_btn_heading,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // if this button is clicked , just close
                                // the dialog box and do nothing
                                dialog.dismiss();
                                ActivateLayoutbtn.setEnabled(true);
                                ActivateLayoutbtn.setClickable(true);

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This  method is  used to update the UI when the network state changes.
     */
    private void updateUIOnNetworkChange() {
        // The banner follows the current connection state. The click listener is set again on
        // every call and replaces the previous one.
        if (!ApplicationUtil.checkInternetConn(context)) {
            noNtwrkRelative.setVisibility(View.VISIBLE);
        } else {
            noNtwrkRelative.setVisibility(View.GONE);
        }
        noNtwrkRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settingsIntent);
            }
        });

    }

    /**
     * This method handles the  validation as per the requirement on the edit texts on UI.
     */
    private void validateEditTextValues() {
        // Only one field is flagged per tap, checked in the order first name, last name, email,
        // city. Each later branch can rely on the earlier fields being non-blank, so the extra
        // length checks in its condition always hold.
        if (userFnameValue.getText().toString().trim().length() == 0) {
            userFnameValue.requestFocus();
            userFnameValue.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.blank_fname_alert));
        }
        //check for the lastname.
        else if (userFnameValue.getText().toString().trim().length() > 0 && userLnameValue.getText().toString().trim().length() == 0) {
            userFnameValue.setError(null);
            userLnameValue.requestFocus();
            userLnameValue.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_LNAME));
        }

        //Add email conditions
        else if (emailValue.getText().toString().trim().length() == 0 && userLnameValue.getText().toString().trim().length() > 0) {
            emailValue.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMAIL));
            emailValue.requestFocus();
            userLnameValue.setError(null);
        }

        //Add cityname conditions
        else if (cityValue.getText().toString().trim().length() == 0 && emailValue.getText().toString().trim().length() > 0) {
            cityValue.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_CITYNAME));
            cityValue.requestFocus();
            emailValue.setError(null);
        }
        //User inputs are validated and sent to the server.
        else if (cityValue.getText().length() > 0) {
            cityValue.setError(null);
            if (checkEmailCorrect(emailValue.getText().toString())) {
                // Only these four values are copied from the form, untrimmed. Every other field of
                // regstnDTO keeps what the server sent, including the request key used by the
                // update.
                regstnDTO.setEmail(emailValue.getText().toString());
                regstnDTO.setFirstName(userFnameValue.getText().toString());
                regstnDTO.setLastName(userLnameValue.getText().toString());
                regstnDTO.setCity(cityValue.getText().toString());
                updateUserRecords(regstnDTO);
            } else {
                emailValue.requestFocus();
                emailValue.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMAIL));
            }
        }
    }




    /**
     * This method is to start activation process  from the thread.
     */
    protected void deviceThreadActivation() {
        // The fetch runs off the UI thread, and its result reaches the screen only through
        // successActivateUserInfoHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long unixTime = ApplicationUtil.getCurrentUnixTime();
                    String imei = ApplicationUtil.fetchDeviceIMEI(context);
                    String localToken = getDeviceLocalTokenForRegistn(unixTime);
                    // Replaces the field with whatever the server returns. If the call throws, the
                    // field keeps its earlier value, which starts as an empty CourseDetail.
                    regstnDTO = ApplicationUtil.getInstance().getWebServer().getOnlineRegistrationInfo(imei, localToken, unixTime,context);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Sent outside the try so the UI thread hears back after both success and failure.
                // The handler decides what to show from the status of regstnDTO.
                successActivateUserInfoHandler.sendEmptyMessage(0);

            }
        });
        thread.start();
    }

    /**
     * Handlers that report the results of the background threads on the UI thread.
     */
    private Handler successActivateUserInfoHandler;
    private Handler updateUserInfoHandler;

    public void displayBlankUserAlert(String alertMessage) {

        AlertDialog alertDialog = new AlertDialog.Builder(ApplicationUtil.getHomeInstance()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(alertMessage);
        alertDialog.setButton(ApplicationUtil.context.getResources()
                        .getString(R.string.oktext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This alert serves both success and failure. Either way, OK replaces the
                        // current screen with the main fragment.
                        ApplicationConstant.THIRD_PART_INVOKE = false;
                        FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance("mELIMI", null));
                        fragmentTransaction.commit();

                    }
                });

        // Shown only while the fragment still holds a context; otherwise only a log line is
        // printed.
        if (context != null) {
            alertDialog.show();
        } else {
            System.out.println("countdown context is null");
        }
    };

    /**
     * Returns device local token for registration.
     *
     * @param unixTime   current time in unix format
     * @return the local token for the registration request
     */
    public String getDeviceLocalTokenForRegistn(long unixTime) {
        String[] fillArray = new String[2];
        // The IMEI gets a leading "0" and the time is written as plain decimal text, so 42 becomes
        // "42". Both are passed as the two fill values for the sOne_appReg resource before
        // getActualString is applied.
        fillArray[0] = "0" + ApplicationUtil.fetchDeviceIMEI(context);
        fillArray[1] = "" + unixTime;
        String prefinedString = ApplicationUtil.getStringFormat(context, R.string.sOne_appReg, fillArray);
        return ApplicationUtil.getActualString(prefinedString);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        // The host activity must implement GetSelected, or this cast throws when the fragment is
        // attached.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    @Override
    public boolean onBackPressedFragment() {
        printLog.logMessage("talbevel app registration screen == "," back pressed is implemented in fragments ");
        return false;
    }

    @Override
    public void onfilterclicked(boolean isLocal, DrawerLayout drawerLayout) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Retrieve the bundle data from the activity and get the name of the fragment to be created.
        fragmnetName = getArguments().getString("fragmentname");

        //Retrieve the bundle of all the Talbevel Menu Metadata to be used to create the menu items.
        bundle = getArguments().getBundle("parameters");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talbevel_app_registration, container, false);
        toolbar = ApplicationUtil.getInstance().getToolBar();
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);

        // Mode 0 is Context.MODE_PRIVATE. The update handler and the reset button write to this
        // same preference file.
        prefs = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
        ActivateLayoutbtn = (CustomAlphaAnimatedLinearLayout) view.findViewById(R.id.activatebtnlinear);
        activateButton = (CustomAlphaAnimatedTextView) view.findViewById(R.id.activatebtn);
        activateButton.setText(R.string.savebtntxt);
        currentClassName = TalbevelAppRegistrationActivity.class.getName();
        resetButton = (CustomAlphaAnimatedTextView) view.findViewById(R.id.resetbtn);
        //Activate user layout form starts.
        registrationLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.linearregisterform);
        userDeviceIMEIValue = (CustomEditText) view.findViewById(R.id.imeinumberval);
        userFnameValue = (CustomEditText) view.findViewById(R.id.profilefirstname);
        noNtwrkRelative = (CustomAnimatedLinearLayout) view.findViewById(R.id.nontwrkrelative);
        userLnameValue = (CustomEditText) view.findViewById(R.id.profilelasttname);

        cityValue = (CustomEditText) view.findViewById(R.id.profilecity);
        emailValue = (CustomEditText) view.findViewById(R.id.profileemail);
        zipCodeSpin = (CustomEditText) view.findViewById(R.id.zipcodespinner);
        enrollmentTextValue = (CustomEditText) view.findViewById(R.id.enrollmenttext);
        // When EMAIL_LOGIN is 0, the enrollment field is hidden here and the email field is locked
        // after the fetch.
        if(ApplicationConstantBase.EMAIL_LOGIN == 0) {
            view.findViewById(R.id.lineAboveEnroll).setVisibility(View.GONE);
            enrollmentTextValue.setVisibility(View.GONE);
        }

        listCountryDetail = CountryDataUtil.getCountryDataFromDb(context);
        // The parameters bundle may be null when newInstance was given none. The server fetch
        // starts only when its "registationMode" key, spelled as here, equals "fromUtill".
        if (bundle != null) {
            fromUtillData = bundle.getString("registationMode");
            System.out.println("updated utility activty from utill in online mode is--->" + fromUtillData);
        }


        // Created on the thread running onCreateView, so handleMessage runs on that thread's
        // looper, where views may be touched. Returning false lets the Handler's own handleMessage
        // run as well.
        successActivateUserInfoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                System.out.println("device registrationt successActivateUserInfoHandler  called----> ");
                if (regstnDTO != null && regstnDTO.getResponseStatus() != null && regstnDTO.getResponseStatus().trim().equalsIgnoreCase("success")) {
                    System.out.println("device registration Long operation pre execute called----> regstnDTO is sucesss---> " + regstnDTO.getStatus());
                    activateUserTalbevelDevice();
                } else {
                    System.out.println("device registration Long operation pre execute called----> regstnDTO is fail---> " + (regstnDTO != null ? regstnDTO.getStatus() : null));
                    //Not found on the server
                    displayBlankUserAlert(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.BLANK_USER_ALERT));
                    TalbevelMainActivity.registerUserFlag = true;
                }
                ApplicationConstant.THIRD_PART_INVOKE = false;
                return false;
            }
        });
        updateUserInfoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (updateUserProgressDialog != null) {
                    updateUserProgressDialog.dismiss();
                }

                // Written by the worker thread just before it posts the message that triggers this
                // read.
                if (userInfoFlag.equals(true)) {
                    //Success found on the server
                    displayBlankUserAlert(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.SUCCESS_USER_ALERT));
                    TalbevelMainActivity.registerUserFlag = true;
                    // commit() writes synchronously. These two flags are set to true only here;
                    // the reset button puts REGISTER_USER_FLAG back to false.
                    SharedPreferences.Editor prfsEdt = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE).edit();
                    prfsEdt.putBoolean("activatedUserValue", true);
                    prfsEdt.putBoolean("REGISTER_USER_FLAG", true);
                    prfsEdt.commit();
                    ApplicationUtil.IS_FIRST = "yes";
                } else {
                    displayBlankUserAlert(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.FAILURE_USER_ALERT));
                }
                return false;
            }
        });
        if (fromUtillData != null) {
            if (fromUtillData.equals("fromUtill")) {
                deviceThreadActivation();
            }
        }
        // The form is made visible only in that mode or while an online registration is running.
        // Otherwise its visibility stays as the layout inflates it.
        if ((fromUtillData != null && fromUtillData.equals("fromUtill")) || ApplicationConstantBase.isOnlineRegistrationRunning) {
            updateUIOnNetworkChange();
            registrationLayout.setVisibility(View.VISIBLE);
            ApplicationUtil.setUpUIForHideKeyboard(view.findViewById(R.id.parentlinearregisterform), getActivity());
            System.out.println("updated utility activty from utill register form is  display--->" + fromUtillData);

        }

        userFnameValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error as soon as the user edits the field, so an old message does not
                // stay over new input.
                userFnameValue.setError(null);
            }
        });

        userLnameValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userLnameValue.setError(null);
            }
        });
        emailValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailValue.setError(null);
            }
        });

        cityValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cityValue.setError(null);
            }
        });
        setHelpURL();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftKeyBoard();


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            localregister.unregisterReceiver(broadcastReceiver);
        } catch(Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        localregister = LocalBroadcastManager.getInstance(getActivity());

        getSelected.getSelectedFragmentName(33, false);

        localregister.registerReceiver(broadcastReceiver,
                new IntentFilter("com.net.check.broadcast"));


    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Updates the user details to the server.
     *
     * @param regstnDTO is the bean class reference to be updated on server.
     */
    protected void updateUserRecords(final CourseDetail regstnDTO) {
        // Shown on the UI thread before the worker starts. updateUserInfoHandler dismisses it when
        // the result arrives.
        updateUserProgressDialog = ProgressDialog.show(context, "",
                getString(R.string.PROGRESS_MSG));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long unixTime = ApplicationUtil.getCurrentUnixTime();
                String deviceToken = ApplicationUtil.getDeviceLocalToken(unixTime, context );
                // The token and time are set on the same object that is sent. The time also goes
                // out separately as a string, so both carry the same value.
                regstnDTO.setDeviceToken(deviceToken);
                regstnDTO.setUnixTime(unixTime);
                String unixTimeString = String.valueOf(unixTime);
                regstnDTO.setRemarks("");
                try {
                    CourseDetail responseDTO = ApplicationUtil.getInstance().getWebServer().updateUserProfile(regstnDTO, unixTimeString, regstnDTO.getRequestKey());
                    if (responseDTO != null) {
                        // Any status other than "success", ignoring case, counts as a failure.
                        if (responseDTO.getResponseStatus().equalsIgnoreCase("success")) {
                            userInfoFlag = true;
                            updateUserInfoHandler.sendEmptyMessage(0);
                        } else {
                            userInfoFlag = false;
                            updateUserInfoHandler.sendEmptyMessage(0);
                        }
                    } else {
                        userInfoFlag = false;
                        updateUserInfoHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Exceptions are also reported through the handler, so the progress dialog is
                    // dismissed and the failure alert is shown.
                    e.printStackTrace();
                    printLog.logException(e);
                    userInfoFlag = false;
                    updateUserInfoHandler.sendEmptyMessage(0);
                }

            }
        });
        thread.start();
    }

    @Override
    public boolean isBackTrue() {
        return true;
    }
}

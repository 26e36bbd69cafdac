/*
 * Registers a student with a mobile number, name and email, and enrols them in one course as free
 * or paid. The host passes in course details and a wallet listener. onCreateView reads the course
 * details from the bundle, binds the views, builds the result handler, fills the country spinner
 * and sets the free/paid choice. The Register button validates the form, shows a progress dialog,
 * fills registerEnrollDTO and starts the request on a background thread. The SyncEventManager
 * subscription is taken in onStart. The answer arrives in workerSucceed or workerFailed, which set
 * returnMessage and wallentBalance and post code 0, 1 or 2 to enrolledHanlder, which then shows
 * the outcome on the UI thread.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.CoyuntryDataWithTermsandConditions;
import com.talbevel.app.bean.EnrolledStudentCourse;
import com.talbevel.app.bean.EnrolledStudent;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.bean.StudentPage;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.EnrolledStudentDetailSyncService;
import com.talbevel.app.sync.syncmanager.RegisterEnrollSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.listeners.WalletDetailListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TalbevelRegisterEnrolStudentFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, ISyncSubscriber {

    /**
     * Holds the "fragmentname" argument read in onCreate.
     */
    String identityForFragment;
    private View view;
    private CustomEditText editFname;
    private CustomEditText editLname;
    private CustomEditText editEmail;
    private CustomEditText editMobile;
    private CustomEditText editCity;
    private Spinner spinnerCountry;
    /**
     * Rebuilt by settingValueObject before each request. Its slots are: 1 first name, 2 last name,
     * 3 mobile, 4 email, 5 country code, 6 course id, 7 enrolment time and 8 enrol status.
     * createDataToDB and enrolledHanlder read it after the server answers.
     */
    private TextRecord registerEnrollDTO;
    //calling from network service
    private String returnMessage;
    /**
     * Created in registerEnrollStudent and dismissed by enrolledHanlder for every code it
     * receives.
     */
    private TalbevelProgressDialog progressDialog;
    private ArrayAdapter<String> dataAdapter;
    private CustomAnimatedButton registerEnroll;
    private CustomAnimatedTextView registerEnroltext;
    private String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    private String courseName;
    private String courseShortName;
    private String courseServerId;
    Bundle bundle;
    private RadioGroup radioGroupEnroll;
    private RadioButton freeRadioBtn;
    private RadioButton paidRadioBtn;
    private String usertype;
    private String courseType;
    private String courseCurrency;
    /**
     * Set from the "WalletBalance" field in workerSucceed. It feeds the paid success text, the
     * local wallet update and the wallet listener.
     */
    private String wallentBalance;
    private String courseAmount;
    private String courseCommission;
    private String courseMainTypeID;
    private CoyuntryDataWithTermsandConditions[] response;
    private ArrayList<CourseTypeDto> courseTypeDetail;
    private String courseEnrollmentType;
    private String webAccess;
    /**
     * Either "free" or "paid". It starts as "free" in initDataLocal, is overridden by
     * setListenerLocal and by the radio listener, and is copied into slot 8 when the request is
     * built.
     */
    private String enrollStatus;
    private CustomAnimatedTextView warningMessageTxt;
    /**
     * The host activity cast in onAttach. A host that does not implement this interface makes the
     * cast throw.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private String walletCurrency;
    private CustomAnimatedTextView courseNameTxt;
    /**
     * Built in onCreateView without an explicit Looper, so it runs on that thread's looper. Worker
     * callbacks from any thread therefore reach the UI through it. Code 0 is an error, 1 is a new
     * enrolment and 2 is an enrolment the server already knew about.
     */
    private Handler enrolledHanlder;
    private Handler progressHandler;
    private String courseID = "";
    /**
     * Static, so every instance shares the listener from the most recent newInstance call.
     * enrolledHanlder calls it on every success code.
     */
    private static WalletDetailListener updateWalletDetailListener;

    private Context context;
    /**
     * Index 0 holds country names and index 1 holds dial codes, aligned by position.
     */
    private ArrayList<ArrayList<String>> listCountryDetail = null;
    private List<String> listCountry;
    List<String> list = new ArrayList<>();
    List<String> countryCodes = new ArrayList<>();
    /**
     * Built in onCreateView as currency, a space, then commission. For example, "USD" and "150"
     * give "USD 150". It appears in the paid success text.
     */
    private String wallet = "";


    /**
     * Stores the newly registered student locally as one student with one course, taken from
     * registerEnrollDTO and the server's student id. The course gets sync status "0". The method
     * returns the entity's save result, or false if anything throws. Only workerSucceed calls it,
     * for status 1.
     */
    private boolean createDataToDB(String s) {
        boolean result = false;
        try {
            MLog.warn("register saving data dto is === " + registerEnrollDTO);
            List<EnrolledStudent> enrolledStudentsList = new ArrayList<>(1);
            ArrayList<EnrolledStudentCourse> courseList = new ArrayList<>(1);
            EnrolledStudentCourse course = new EnrolledStudentCourse();
            course.setCourseId(registerEnrollDTO.getText6());
            course.setTimeEnrolled(registerEnrollDTO.getText7());
            course.setEnrolStatus(registerEnrollDTO.getText8());
            course.setSyncStatus("0");
            courseList.add(course);
            EnrolledStudent enrolledStudent = new EnrolledStudent();
            enrolledStudent.setStudentId(s);
            enrolledStudent.setFirstName(registerEnrollDTO.getText1());
            enrolledStudent.setLastName(registerEnrollDTO.getText2());
            enrolledStudent.setEmail(registerEnrollDTO.getText4());
            // The username is "+code-mobile". For example, code "91" and mobile "9876543" give
            // "+91-9876543".
            enrolledStudent.setUsername("+" + registerEnrollDTO.getText5() + "-" + registerEnrollDTO.getText3());
            enrolledStudent.setCourses(courseList);
            enrolledStudentsList.add(enrolledStudent);
            StudentPage listStudentResponse = new StudentPage();
            listStudentResponse.setStudents(enrolledStudentsList);
            InviteStudentEntity response = new InviteStudentEntity();
            boolean status = response.saveEnrolledStudentList(listStudentResponse, getActivity());
            return status;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return result;
    }


    /**
     * Fills the spinner with a "select" entry followed by the country names. Spinner position p
     * therefore maps to countryCodes index p - 1. If the database returns null or an empty list,
     * only "select" is shown, and the country check in sendEnteredInfo can then never pass.
     */
    @SuppressLint("NewApi")
    private void initDataLocal() {
        // Sets the free default before setListenerLocal runs, so a course that matches no branch
        // there still enrols as free.
        freeRadioBtn.setChecked(true);
        enrollStatus = "free";
        listCountry = new ArrayList<>();
        listCountryDetail = CountryDataUtil.getCountryDataFromDb(getActivity());
        listCountry.add(ApplicationUtil.getInstance().getActivityContext().getString(R.string.select));
        if (listCountryDetail != null && listCountryDetail.size() > 0) {
            list = listCountryDetail.get(0);
            countryCodes = listCountryDetail.get(1);
        }
        for (int i = 0; i < list.size(); i++) {
            listCountry.add(list.get(i));
        }
        dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown, listCountry);
        spinnerCountry.setAdapter(dataAdapter);
        // The short name fills the first placeholder and the full name the second.
        String formattedString = String.format(getResources().getString(R.string.courseNameCodeTitle), courseShortName, courseName);
        courseNameTxt.setText(formattedString);
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                }
                return false;
            }
        });
    }


    /**
     * The view-facing values travel inside the "parameters" bundle. The listener is kept in a
     * static field instead of the arguments.
     */
    public static TalbevelRegisterEnrolStudentFragment newInstance(String value, Bundle b, WalletDetailListener updateWalletDetailListener) {
        TalbevelRegisterEnrolStudentFragment melmRegisterEnrolStudent = new TalbevelRegisterEnrolStudentFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", value);
        args.putBundle("parameters", b);
        TalbevelRegisterEnrolStudentFragment.updateWalletDetailListener = updateWalletDetailListener;
        melmRegisterEnrolStudent.setArguments(args);
        return melmRegisterEnrolStudent;
    }


    /**
     * Runs the register-and-enroll network call off the UI thread. The service is given the DTO,
     * the activity and the module type before setInput. The answer comes back through
     * workerSucceed or workerFailed, not through this method. Exceptions are only logged, so the
     * progress dialog is closed only by a handler message.
     */
    private void registerEnrollOnServer() {

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    INetworkService networkService = SyncManager.getInstance().getNetworkService(RegisterEnrollSyncService.class);
                    if (networkService != null) {
                        networkService.setEntityDTO(registerEnrollDTO);
                        networkService.setContext(getActivity());
                        networkService.setModuleType("register_enroll");
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().executeService(networkService);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        th.start();
    }


    /**
     * Validation must run before settingValueObject, which indexes countryCodes by spinner position - 1.
     * The progress dialog is shown before the request thread starts because enrolledHanlder
     * dismisses it for every outcome.
     */
    private void registerEnrollStudent() {
        // Without a connection the method shows an alert and sends nothing.
        boolean flag = ApplicationUtil.checkInternetConn(getActivity());
        if (flag) {
            boolean isValidate = sendEnteredInfo();
            if (isValidate) {
                progressDialog = new TalbevelProgressDialog(context);
                // Keeps the dialog that show returns, because that is the one enrolledHanlder
                // later dismisses.
                progressDialog = progressDialog.show(getActivity(), "",
                        ApplicationUtil.getApplicatioContext().getResources().getString(R.string.registerEnrollProgress));
                progressDialog.setCancelable(false);
                settingValueObject();
                registerEnrollOnServer();
            }
        } else {
            ApplicationUtil.showAlertInternet(context,
                    getString(R.string.NO_INTERNET));
        }
    }

    /**
     * Clears the form after a success and puts the spinner back on the "select" entry. The
     * free/paid choice is left as it was.
     */
    private void resetInputData() {
        editFname.setText("");
        editLname.setText("");
        editEmail.setText("");
        editMobile.setText("");
        spinnerCountry.setSelection(0);
    }

    private void setListenerLocal() {
        // Branch order matters. A free course with amount "0.00" offers only free. A free web
        // access with a non-zero amount offers both, defaulting to free. A paid course offers only
        // paid. The amount is compared as the exact string "0.00", so "0" does not count as zero.
        // If no branch matches, enrollStatus keeps the free default set in initDataLocal. All
        // three bundle values must be non-null here.
        if (courseEnrollmentType.equalsIgnoreCase("Free") && courseAmount.equalsIgnoreCase("0.00")) {
            MLog.warn("ENrollment type invite student free amount 0");
            paidRadioBtn.setVisibility(View.INVISIBLE);
            freeRadioBtn.setVisibility(View.VISIBLE);
            radioGroupEnroll.check(R.id.freeRadio);
            enrollStatus = "free";
        } else if (webAccess.equalsIgnoreCase("free") && !courseAmount.equalsIgnoreCase("0.00")) {
            MLog.warn("ENrollment type invite student free amount not  0");
            paidRadioBtn.setVisibility(View.VISIBLE);
            freeRadioBtn.setVisibility(View.VISIBLE);
            radioGroupEnroll.check(R.id.freeRadio);
            enrollStatus = "free";
        } else if (courseEnrollmentType.equalsIgnoreCase("paid")) {
            MLog.warn("ENrollment type invite student paid ");
            paidRadioBtn.setVisibility(View.VISIBLE);
            freeRadioBtn.setVisibility(View.INVISIBLE);
            enrollStatus = "paid";
            radioGroupEnroll.check(R.id.paidRadio);
        }


        // Registered after the programmatic check calls above, so those initial checks set
        // enrollStatus directly but leave warningMessageTxt untouched. Later user taps change both
        // the status and the warning text.
        radioGroupEnroll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.freeRadio:
                        enrollStatus = "free";
                        warningMessageTxt.setText(ApplicationUtil.getApplicatioContext().getString(R.string.freeStudentInfo));
                        break;
                    case R.id.paidRadio:
                        enrollStatus = "paid";
                        warningMessageTxt.setText(ApplicationUtil.getApplicatioContext().getString(R.string.paidStudentInfo));

                        break;
                }
            }
        });


        // The Next action on the email field moves focus to the country spinner and opens its
        // dropdown. Returning true marks every editor action as handled.
        editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView _view, int _actionId, KeyEvent _event) {
                if (_actionId == EditorInfo.IME_ACTION_NEXT) {
                    editEmail.clearFocus();
                    spinnerCountry.requestFocus();
                    spinnerCountry.performClick();
                }
                return true;
            }
        });
        // Logs an analytics event, then starts validation and sending.
        registerEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                sendAnalyticEventDataFireBase("TalbevelRegisterEnrolStudentFragment", "", "Teacher Enroll Student", "Enroll Student", "action_performed");
                registerEnrollStudent();
            }
        });
    }

    /**
     * Builds a fresh DTO for each request from the current form values, untrimmed even though
     * validation trims them. It relies on sendEnteredInfo having passed, so the spinner position
     * is at least 1.
     */
    private void settingValueObject() {
        MLog.info("settingdata called register screen");
        registerEnrollDTO = new TextRecord();
        registerEnrollDTO.setText6(courseID);
        registerEnrollDTO.setText1(editFname.getText().toString());
        registerEnrollDTO.setText2(editLname.getText().toString());
        registerEnrollDTO.setText4(editEmail.getText().toString());
        registerEnrollDTO.setText3(editMobile.getText().toString());
        // Country code of the selected country, without its leading sign
        registerEnrollDTO.setText5(countryCodes.get(spinnerCountry.getSelectedItemPosition() -1).substring(1));
        registerEnrollDTO.setText8(enrollStatus);
        // The enrolment time is the current Unix time as a string.
        registerEnrollDTO.setText7(ApplicationUtil.getCurrentUnixTime() + "");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Keeps the context used for dialogs, strings and the enrolled-student service, and unlocks
     * the navigation drawer while this screen is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        if (ApplicationUtil.getInstance().getDrawer() != null) {
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * When no "parameters" bundle was passed, course details come from the app-wide bundle held by
     * ApplicationUtil.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info("oncreate called register and Enroll screen");
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    /**
     * The order matters. Course values come from the bundle first, because the title, wallet text
     * and setListenerLocal read them. The handler is built before any request can be sent.
     * initDataLocal sets the free default before setListenerLocal may replace it.
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle savedInstanceState) {
        if (bundle != null) {
            courseServerId = bundle.getString("courseServerId");
            courseName = bundle.getString("courseName");
            courseShortName = bundle.getString("courseShortName");
            walletCurrency = bundle.getString("userCurrency");
            // The server course id doubles as the course id sent in slot 6.
            courseID = courseServerId;
            courseType = bundle.getString("courseType");
            courseCurrency = bundle.getString("courseCurrency");
            courseAmount = bundle.getString("courseAmount");
            courseCommission = bundle.getString("courseCommission");
            courseMainTypeID = bundle.getString("courseMainTypeID");
            // Read under the key spelled "couseEnrollmentType".
            courseEnrollmentType = bundle.getString("couseEnrollmentType");
            webAccess = bundle.getString("web_access");

        }
        view = _inflater.inflate(R.layout.talbevel_register_enrol_student, _container, false);
        MLog.info("oncreateView called register and Enroll screen");
        editFname = (CustomEditText) view.findViewById(R.id.esp_first_name);
        editLname = (CustomEditText) view.findViewById(R.id.esp_last_name);
        editEmail = (CustomEditText) view.findViewById(R.id.esp_email);
        editMobile = (CustomEditText) view.findViewById(R.id.esp_mob_no);
        spinnerCountry = (Spinner) view.findViewById(R.id.esp_countryspinner);
        registerEnroltext = (CustomAnimatedTextView) view.findViewById(R.id.regentext);
        registerEnroll = (CustomAnimatedButton) view.findViewById(R.id.registerEnrollbtn);
        radioGroupEnroll = (RadioGroup) view.findViewById(R.id.rgStatus);
        freeRadioBtn = (RadioButton) view.findViewById(R.id.freeRadio);
        paidRadioBtn = (RadioButton) view.findViewById(R.id.paidRadio);
        courseNameTxt = (CustomAnimatedTextView) view.findViewById(R.id.courseCodeText);
        warningMessageTxt = (CustomAnimatedTextView) view.findViewById(R.id.mainWariningMsg);
        // Chooses the professional title when the main type id contains "professional". With no
        // type id, the title stays as the layout sets it.
        if (courseMainTypeID != null) {
            if (courseMainTypeID.contains("professional")) {
                registerEnroltext.setText(context.getString(R.string.registerStudentprofessional));
            } else {
                registerEnroltext.setText(context.getString(R.string.registerStudent));

            }
        }
        wallet = courseCurrency + " ";
        wallet = wallet + courseCommission;
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Position 0 is the "select" entry, so focus moves to the mobile field only after
                // a real country is chosen.
                if (i>0)
                    editMobile.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
        spinnerCountry.setOnItemSelectedListener(listener);
        spinnerCountry.setFocusable(true);

        // Dismisses the progress dialog first for every code. Any non-zero code updates the wallet
        // listener, builds a title and body from the free/paid status sent and from whether the
        // enrolment is new (1) or already existing (2), clears the form and shows the success
        // dialog. Code 0 shows returnMessage in an alert.
        enrolledHanlder = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                String dialogMessage = "";
                String mObjStudent = "";
                if (message.what != 0) {
                    updateWalletDetailListener.updateWalletDetailListener(wallentBalance);
                    Resources res = ApplicationUtil.getApplicatioContext().getResources();
                    // Uses the status sent in the request, not the current radio selection, so
                    // changing the radio while waiting does not change the message.
                    if (registerEnrollDTO.getText8().equals("free")) {
                        if (message.what == 1) {
                            mObjStudent = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.freeRegister);
                            dialogMessage = String.format(res.getString(R.string.enrollMessage), (registerEnrollDTO.getText1() + " " + registerEnrollDTO.getText2()), courseName);
                            mObjStudent = mObjStudent + ApplicationUtil.getInstance().getActivityContext().getString(R.string.emailSendInfo);
                        } else if (message.what == 2) {
                            mObjStudent = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.RegisterEnrolfreelalready);
                            dialogMessage = String.format(res.getString(R.string.enrollMessagefreealready), (registerEnrollDTO.getText1() + " " + registerEnrollDTO.getText2()), courseName);
                            mObjStudent = mObjStudent + ApplicationUtil.getInstance().getActivityContext().getString(R.string.emailSendInfofreealready);
                        }
                    } else {
                        if (message.what == 1) {
                            // The paid text shows the commission with currency, then the wallet
                            // balance reported by the server.
                            mObjStudent = String.format(res.getString(R.string.paidRegisterEnroll), wallet, wallentBalance);
                            dialogMessage = String.format(res.getString(R.string.enrollMessagePaid), (registerEnrollDTO.getText1() + " " + registerEnrollDTO.getText2()), courseName);
                            mObjStudent = mObjStudent + ApplicationUtil.getInstance().getActivityContext().getString(R.string.emailSendInfo);
                        } else if (message.what == 2) {
                            mObjStudent = String.format(res.getString(R.string.paidRegisterEnrollalready), wallet, wallentBalance);
                            dialogMessage = String.format(res.getString(R.string.enrollMessagePaidalready), (registerEnrollDTO.getText1() + " " + registerEnrollDTO.getText2()), courseName);
                            mObjStudent = mObjStudent + ApplicationUtil.getInstance().getActivityContext().getString(R.string.emailSendInfoalready);
                        }
                    }
                    resetInputData();
                    ApplicationUtil.showDialog(ApplicationUtil.getInstance().getActivityContext(), "1", getString(R.string.successRegister), "0", "0", dialogMessage, mObjStudent);

                } else {
                    ApplicationUtil.showAlertPopUpRestrict(getActivity(), returnMessage);
                }
                return false;
            }
        });
        initDataLocal();
        setListenerLocal();
        setHelpURL();
        sendAnalyticsData("TalbevelRegisterEnrolStudentFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("on destroy called of register and Enroll screen");
        // Ends both subscriptions so a destroyed screen gets no more callbacks.
        SyncEventManager.getInstance().unsubscribeWorker(this);
        SyncEventManager.getInstance().unsubscribeSync(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.warn("Paused register and Enroll");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on every start, which pairs with the conditional unsubscribe in onStop.
        SyncEventManager.getInstance().subscribeWorker(this);
        SyncEventManager.getInstance().subscribeSync(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.debug("Register and enroll stoped");
        // Unsubscribes only while the app is in the foreground, for example when another screen
        // covers this one. If the app goes to the background mid-request, the subscription stays
        // and the result can still arrive.
        if (ApplicationUtil.isAppOnForeground()) {
            MLog.debug("Register and enroll unsubscribed");
            SyncEventManager.getInstance().unsubscribeWorker(this);
            SyncEventManager.getInstance().unsubscribeSync(this);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, marking and focusing that
     * field. The mobile number must be non-empty, must not start with "0" and must be 7 to 10
     * characters after trimming. For example, "12345" fails on length and "0123456" fails on the
     * leading zero. The country check comes last.
     */
    public boolean sendEnteredInfo() {
        boolean cancel = false;
        View focusView = null;
        // Reset errors.
        editFname.setError(null);
        editEmail.setError(null);
        editMobile.setError(null);
        if (TextUtils.isEmpty(editFname.getText().toString().trim())) {
            editFname.setError(getString(R.string.firstname_empty));
            focusView = editFname;
            cancel = true;
        } else if (TextUtils.isEmpty(editLname.getText().toString().trim())) {
            editLname.setError(getString(R.string.lastname_empty));
            focusView = editLname;
            cancel = true;
        } else if (TextUtils.isEmpty(editEmail.getText().toString().trim())) {
            editEmail.setError(getString(R.string.mail_empty_error));
            focusView = editEmail;
            cancel = true;
        } else if (!editEmail.getText().toString().trim().matches(EMAIL_REGEX)) {
            editEmail.setError(getString(R.string.mail_valid_error));
            focusView = editEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(editMobile.getText().toString().trim())) {
            editMobile.setError(getString(R.string.mob_empty_error));
            focusView = editMobile;
            cancel = true;
        } else if (!editEmail.getText().toString().trim().matches(EMAIL_REGEX)) {
            editEmail.setError(getString(R.string.mail_valid_error));
            focusView = editEmail;
            cancel = true;
        } else if (editMobile.getText().toString().trim().startsWith("0")) {
            editMobile.setError(getString(R.string.mob_Zero_start));
            focusView = editMobile;
            cancel = true;
        } else if (!TextUtils.isEmpty(editMobile.getText().toString().trim())
                && (editMobile.getText().toString().trim().length() > 10
                || editMobile.getText().toString().trim().length() < 7)) {
            editMobile.setError(getString(R.string.mob_valid_error));
            focusView = editMobile;
            cancel = true;
        } else if (spinnerCountry.getSelectedItemPosition() == 0) {
            // This cast requires the dropdown layout's root to be a TextView. Showing the error in
            // red on the "select" entry is how the user is told to pick a country.
            TextView errorText = (TextView) spinnerCountry.getSelectedView();
            errorText.setError(getString(R.string.country_select_error));
            errorText.setTextColor(Color.RED);
            errorText.setText(getString(R.string.countrytextselect));
            focusView = spinnerCountry;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Subscribes again as a worker after a sync is interrupted.
     */
    @Override
    public void syncInteruppted(boolean success, Context context, String moduleName) {
        SyncEventManager.getInstance().subscribeWorker(this);
    }

    @Override
    public void syncSucceed(boolean success, Context context, String moduleName) {
        // Subscribes again as a worker after a sync succeeds.
        SyncEventManager.getInstance().subscribeWorker(this);
    }

    /**
     * get the fragment name.
     *
     * @return fragment name.
     */
    @Override
    public String toString() {
        return TalbevelRegisterEnrolStudentFragment.class.getName();
    }

    /**
     * Handles only the register-and-enroll service. It takes the server's "message" as the error
     * text. If the response does not parse, returnMessage keeps its earlier value. Both paths post
     * code 0.
     */
    @Override
    public void workerFailed(ISyncWorkerService service) {
        if (service.getWorkerServiceName().equals(ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE)) {
            try {
                JSONObject record = new JSONObject(service.getWorkerReponse().toString());
                returnMessage = record.getString("message");
                enrolledHanlder.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                enrolledHanlder.sendEmptyMessage(0);
            }
        }
    }

    /**
     * on success listener
     */
    @Override
    public void workerSucceed(ISyncWorkerService service) {
        if (service.getWorkerServiceName().equals(ApplicationConstantBase.RESGISTER_ENROLL_STUDENT_SERVICE)) {
            try {
                MLog.warn("register screen worker succeed checking the DTO value " + registerEnrollDTO);
                JSONObject record = new JSONObject(service.getWorkerReponse().toString());
                int status = record.getInt("status");
                // JSONObject.getString either returns a value or throws, so studentId is never
                // null in the checks below.
                String studentId = record.getString("studentId");
                returnMessage = record.getString("message");
                wallentBalance = record.getString("WalletBalance");
                usertype = record.getString("usertype");
                if (status == 1 && studentId != null) {
                    boolean saveDataResult = createDataToDB(studentId);
                    if (saveDataResult) {
                        MLog.warn("register saving data success");
                        InviteStudentEntity response = new InviteStudentEntity();
                        response.updateWalletBalance(getActivity(), wallentBalance);
                        returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.warningWhileRegister);
                        enrolledHanlder.sendEmptyMessage(1);
                    } else {
                        MLog.warn("register saving data failed status false");
                        returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.savingDataIssue);
                        enrolledHanlder.sendEmptyMessage(0);
                    }
                } else if ((status == 2 || status == 3 || status == 6) && studentId != null) {
                    MLog.warn("register enroll web-service response is == ");
                    // Refreshes the enrolled-student list in the background before posting 2.
                    startStudentEnrolledService();
                    if (status == 2) {
                        returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.paid_enrolled);
                    } else if (status == 3) {
                        returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.free_enrolled);
                    } else if (status == 6) {
                        returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.already_free_enrolled);
                    }
                    enrolledHanlder.sendEmptyMessage(2);
                } else if (status == 4) {
                    // Shortfall is the commission minus the wallet balance. For example,
                    // commission "150.75" and balance "100" give 150.75 - 100 = "50.75". A balance
                    // that is not a number throws, and the catch below reports savingDataIssue.
                    String requriedBalance = BigDecimal.valueOf(Double.parseDouble(courseCommission))
                            .subtract(BigDecimal.valueOf(Double.parseDouble(wallentBalance))).stripTrailingZeros().toPlainString();
                    Resources res = ApplicationUtil.getApplicatioContext().getResources();
                    returnMessage = String.format(res.getString(R.string.no_balance), walletCurrency, wallentBalance, requriedBalance);
                    enrolledHanlder.sendEmptyMessage(0);
                } else if (status == 5) {
                    returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.message_nonstudent);
                    enrolledHanlder.sendEmptyMessage(0);
                } else if (status == 7){
                    returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.already_paid_enrolled);
                    enrolledHanlder.sendEmptyMessage(0);

                }else if (status == 8){
                    returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.mobile_exits);
                    enrolledHanlder.sendEmptyMessage(0);
                } else {
                    returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.warningWhileRegister);
                    enrolledHanlder.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                returnMessage = ApplicationUtil.getApplicatioContext().getString(R.string.savingDataIssue);
                enrolledHanlder.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Always 0.
     */
    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncHighScheduleTime(Context _context) {

    }

    @Override
    public void setSyncScheduleTime(long lastSyncTime) {
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean started) {

    }

    @Override
    public void syncStarted(boolean success, Context context) {
    }

    /**
     * Shows returnMessage under the given title with a single OK button that only closes the
     * dialog.
     */
    private void showResultAlert(String successMessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ApplicationUtil.getInstance().getActivityContext());
        alert.setTitle(successMessage);
        alert.setMessage(returnMessage);
        alert.setPositiveButton(R.string.oktext,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Queues the enrolled-student detail service on a background thread. The service's own name is
     * added to its list of pending service names before it is configured and executed. An
     * exception is rethrown on that thread rather than logged.
     */
    private void startStudentEnrolledService() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    INetworkService networkService = SyncManager.getInstance().getNetworkService(EnrolledStudentDetailSyncService.class);
                    if (networkService != null) {
                        CopyOnWriteArrayList<String> requestList = networkService.getTotalServiceNameList();
                        requestList.add(networkService.getServiceName());
                        networkService.setTotalServiceNameList(requestList);
                        networkService.setModuleType("enrolled_student");
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().executeService(networkService);
                } catch (Exception e) {
                    throw e;
                }
            }
        });
        th.start();
    }

}

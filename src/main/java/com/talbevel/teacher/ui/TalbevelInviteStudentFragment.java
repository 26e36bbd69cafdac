/*
 * Runs a teacher's "invite student" screen for one course, showing the teacher's wallet balance
 * and a tabbed pager of invite options. When the view is created, it reads the course id and
 * category from the argument bundle and starts a background thread that copies course pricing from
 * a local entity into that bundle. At the same time it asks the sync framework for commission
 * detail. The sync framework reports back through the worker callbacks, which are registered in
 * onResume and removed in onStop. Whether commission succeeds or fails, a main-thread handler
 * joins the course thread, closes the progress dialog and starts a credit lookup, whose handler
 * then fills in the balance and builds the tabs from the bundle. The add-credit button opens an
 * external checkout page whose URL carries an MD5 token, and the info icon shows how earnings are
 * split.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.InviteCommissionDto;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.InviteStudentCommissionSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters2.CourseTabsAdapter;
import app.listeners.WalletDetailListener;
import com.talbevel.teacher.ui.databinding.TabItemBinding;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Acts as the screen itself, as the tab pages' wallet listener and as a subscriber to sync and
 * worker events. The course fields below are written by background threads and read later by
 * main-thread handlers, so the order set out in onCreateView matters.
 */
public class TalbevelInviteStudentFragment extends TalbevelModuleSearchImplActivity implements View.OnClickListener, WalletDetailListener, ISyncSubscriber, ISyncWorkerSubscriber {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TabLayout tabLayout;
    Fragment fragment;
    ActionBar actionBar;

    /**
     * Host callback, taken from the attached context in onAttach and used in onResume to report
     * which screen is selected.
     */
    private TabItemBinding tabLayoutHorizontal;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    private View view;
    /**
     * Shared parameter bundle: the course thread adds course fields to it, the handlers add
     * commission and wallet fields, and CourseTabsAdapter is given the filled bundle.
     */
    private Bundle bundle;
    private ViewPager inviteStudentViewPager;
    private CourseTabsAdapter talbevelInviteStudentPagerAdapter;
    private CustomAnimatedImageViewLayout inviteStudentCreditInfoImageView;
    private CustomAnimatedButton addCreditButton;
    private CustomAnimatedTextView inviteStudentCurrencyTextView;
    /**
     * Result of the latest credit lookup: getUpdatedBy() is shown as the currency and
     * getCreatedBy() as the wallet detail.
     */
    private FormRecord searchAndEnrollDTO;
    private Handler getFetchedHandler;
    private String mParam1;
    private String mParam2;
    private Toolbar toolbar;
    private String courseCurrency;
    private String courseType;
    private String courseAmount;
    private String courseShortName;
    private String courseCommission;
    private String courseName;
    private String courseServerId;
    private String freeAmont;
    private String countryCurrency;
    private Handler getCreditInfoHandler;
    private TalbevelProgressDialog progressDialog;
    private String talbevelAmount;
    private String talbevelComission;
    private InviteCommissionDto teacherCommissionDTO;
    private String web_access;
    private Handler getInviteInfoHandler;
    private Handler getInviteInfoHandlerFailed;
    private String teacherCommission;
    private String mainCourseTypeCategoryId;
    private String courseMainTypeID;
    private String couseEnrollmentType;
    private ArrayList<String> courseTypeDetailList;
    private String[] tabTitles = {ApplicationUtil.getApplicatioContext().getResources().getString(R.string.regandenroll), ApplicationUtil.getApplicatioContext().getResources().getString(R.string.regandenroll), ApplicationUtil.getApplicatioContext().getResources().getString(R.string.regandenroll), "Search & Enroll Student", "Search & Enroll Student", "Generate Coupon Code", "Generate Coupon Code"};
    private int[] imageResId = {
            R.drawable.register_and_enroll,
            R.drawable.register_and_enroll,
            R.drawable.register_and_enroll,
            R.drawable.search_and_enroll,
            R.drawable.generate_coupon_code,
            R.drawable.generate_coupon_code,
            R.drawable.search_and_enroll
    };
    private int selectedTab = 0;

    /**
     * Defaults used until a successful commission reply replaces them; the two values are kept
     * summing to 100 whenever the reply sets them.
     */
    private String talbevelEarningPercentage = "20";
    private String teacherEarningPercentage = "80";
    /**
     * Guards the commission request in onCreateView; onPause clears it so that a view recreated
     * after a pause asks again.
     */
    private boolean fetchAgain = false;
    /**
     * Kept so the invite handlers can join it and be sure the bundle writes have finished before
     * they touch the bundle.
     */
    private Thread fetchCourseThread;

    /**
     * Packs the fragment name and caller parameters under "fragmentname" and "parameters", the
     * keys onCreate reads back.
     */
    public static TalbevelInviteStudentFragment newInstance(String fragmentName,
                                                          Bundle parameters) {
        System.out.println("invite called");
        TalbevelInviteStudentFragment fragment = new TalbevelInviteStudentFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the commission request from the course id and web access values held when it is
     * called, shows a blocking progress dialog and starts the sync request. One of the invite
     * handlers dismisses the dialog once the worker reports back.
     */
    private void settingValueObject() {

        MLog.info("settingdata called register screen");
        teacherCommissionDTO = new InviteCommissionDto();
        teacherCommissionDTO.setCourseId(courseServerId);
        teacherCommissionDTO.setWebAccess(web_access);
        progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.fetch_invite_detail));
        // Not cancelable, so the dialog stays up until getInviteInfoHandler or
        // getInviteInfoHandlerFailed dismisses it.
        progressDialog.setCancelable(false);
        startServiceForCommissionDeatil(context);
    }

    /**
     * Joins the service base URL, the course id and an MD5 hex of the given string; for course id
     * "42" the result ends "/course/checkout_teacher.php?id=42&payment_token=" followed by 32 hex
     * characters.
     */
    private String createTokenForURL(String analyticalUserName) {
        String checkoutURLString = ApplicationConstantBase.SERVICE_URL + "/course/checkout_teacher.php?id="
                + courseServerId + "&payment_token=" + md5(analyticalUserName);
        return checkoutURLString.toString();
    }

    /**
     * Loads course details on a worker thread. The list returned by getCourseProTypeDetail is read
     * by position: 0 amount, 1 type, 2 currency, 3 name, 4 short name, 5 main type id, 6
     * enrollment type, 7 web access, and 8 the commission, which is read only for closed courses.
     * If the course id or category is null or empty, or the list is empty, nothing is written and
     * no message is sent.
     */
    private void fetchCourseDetails(final String courseId) {

        fetchCourseThread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    Log.d("course type details", "External Webview -->  ");
                    CoursesEntity coursesEntity = new CoursesEntity(context);
                    // Both ids must be present before the entity is queried.
                    if (courseId != null && !courseId.isEmpty())
                        if (mainCourseTypeCategoryId != null && !mainCourseTypeCategoryId.isEmpty()) {
                            courseTypeDetailList = coursesEntity.getCourseProTypeDetail(courseId, mainCourseTypeCategoryId);
                            if (courseTypeDetailList != null && !courseTypeDetailList.isEmpty()) {
                                if (courseTypeDetailList.get(0) != null) {
                                    courseAmount = courseTypeDetailList.get(0);
                                }
                                if (courseTypeDetailList.get(1) != null) {
                                    courseType = courseTypeDetailList.get(1);
                                }
                                if (courseTypeDetailList.get(2) != null) {
                                    courseCurrency = courseTypeDetailList.get(2);
                                }
                                if (courseTypeDetailList.get(3) != null) {
                                    courseName = courseTypeDetailList.get(3);
                                }
                                if (courseTypeDetailList.get(4) != null) {
                                    courseShortName = courseTypeDetailList.get(4);
                                }
                                if (courseTypeDetailList.get(5) != null) {
                                    courseMainTypeID = courseTypeDetailList.get(5);
                                }
                                if (courseTypeDetailList.get(6) != null) {
                                    couseEnrollmentType = courseTypeDetailList.get(6);
                                }
                                if (courseTypeDetailList.get(7) != null) {
                                    web_access = courseTypeDetailList.get(7);
                                }
                                // For professional courses the commission is derived from the
                                // platform percentage held at that moment. For example, amount
                                // "500" with percentage "20" gives 500 / 100 * 20 = 100.0, stored
                                // as "100.0". A non-numeric amount throws and ends in the catch
                                // below.
                                if (mainCourseTypeCategoryId != null && mainCourseTypeCategoryId.equalsIgnoreCase("professional_course")) {
                                    Double doubleAmount = Double.parseDouble(courseAmount) / 100 * Integer.parseInt(talbevelEarningPercentage);
                                    courseCommission = String.valueOf(doubleAmount);
                                } else if (courseTypeDetailList.get(8) != null && mainCourseTypeCategoryId.equalsIgnoreCase("closed_course")) {
                                    courseCommission = courseTypeDetailList.get(8);
                                }
                                // These bundle writes run on the worker thread; the invite
                                // handlers call awaitCourseDetails before reading or overwriting
                                // these keys.
                                bundle.putString("courseName", courseName);
                                bundle.putString("courseShortName", courseShortName);
                                bundle.putString("courseType", courseType);
                                bundle.putString("courseCurrency", courseCurrency);
                                bundle.putString("courseAmount", courseAmount);
                                bundle.putString("courseCommission", courseCommission);
                                bundle.putString("couseEnrollmentType", couseEnrollmentType);
                                bundle.putString("courseMainTypeID", courseMainTypeID);
                                bundle.putString("web_access", web_access);
                            }
                        }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);

                    getFetchedHandler.sendEmptyMessage(0);
                }
            }
        };
        fetchCourseThread.start();
    }

    /**
     * Blocks the calling (main) thread until the course thread ends; it returns at once if no
     * fetch was started. On interruption it restores the interrupt flag and goes on without
     * waiting further.
     */
    private void awaitCourseDetails() {
        if (fetchCourseThread != null) {
            try {
                fetchCourseThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Fetches credit info for the user on a worker thread, then passes isCredit to
     * getCreditInfoHandler. true only refreshes the balance text; false also builds the tab pager.
     */
    private void getCreditInfo(final String userToken, final boolean isCredit) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                InviteStudentEntity inviteStudentEntity = new InviteStudentEntity(context);
                searchAndEnrollDTO = new FormRecord();
                // The fresh FormRecord above is replaced by whatever the entity returns, which may
                // be null; the handler checks for null.
                searchAndEnrollDTO = inviteStudentEntity.getCreditInfoDto(userToken);

                Message msg = new Message();
                Bundle data1 = new Bundle();
                data1.putBoolean("iscredit", isCredit);
                msg.setData(data1);
                getCreditInfoHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. A null
     * input is returned unchanged as null, and an empty string is returned if MD5 is unavailable.
     */
    public String md5(String s) {
        String digest = s;
        if (s != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(s.getBytes());
                byte[] hash = md.digest();
                // Signum 1 makes the number non-negative, but toString(16) drops leading zero
                // digits. A hash whose first byte is 0x0f gives only 31 characters, so one "0" is
                // prepended below.
                digest = new BigInteger(1, hash).toString(16);
                // left-pad with zeros to the full 32 hex characters
                while (digest.length() < 32)
                    digest = "0" + digest;
            } catch (NoSuchAlgorithmException ex) {
                ApplicationUtil.loggerInfo(ex);
                digest = "";
            }
        }
        return digest;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement GetSelected, or this cast throws ClassCastException;
        // the toolbar fetched next must exist before onCreateView uses it.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Add credit: after the connectivity check, builds the checkout URL and opens it in
            // the external web page screen. If the device is offline it shows the no-internet
            // alert instead.
            case R.id.add_credit_button:
                sendAnalyticEventDataFireBase("Examplesoft Invite Student", "", "Add Credit", "Invite Stduent", "action_performed");
                checkInternet(ApplicationUtil.getApplicatioContext());
                if (ApplicationUtil.checkInternetConn(ApplicationUtil.getInstance().getActivityContext())) {

                    // Generate hash token for the external webview URL
                    String url = createTokenForURL(ApplicationUtil.userId + courseName + courseServerId);
                    // The header text and URL are passed to the web view through static fields, so
                    // they must be set before openClass shows it.
                    ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT = this.getString(R.string.addCredit);
                    ApplicationConstantTeacher.EXTERNAL_PAGE_URL = url;

                    // Course details go along with the page so that the invite screen can be
                    // rebuilt when the user comes back from the web view.
                    Bundle bundleExternalWebView = new Bundle();
                    bundleExternalWebView.putString("fromScreenInvite", "invite");
                    bundleExternalWebView.putString("courseId", courseServerId);
                    bundleExternalWebView.putString("courseName", courseName);
                    bundleExternalWebView.putString("courseShortName", courseShortName);
                    bundleExternalWebView.putString("courseType", courseType);
                    bundleExternalWebView.putString("courseCurrency", courseCurrency);
                    bundleExternalWebView.putString("courseAmount", courseAmount);
                    bundleExternalWebView.putString("courseCommission", courseCommission);
                    ApplicationUtil.openClass(TalbevelExternalPageWebView.newInstance(
                            TalbevelExternalPageWebView.class.getName(), bundleExternalWebView), (AppCompatActivity) context);
                } else {
                    ApplicationUtil.showAlertInternet(context, this.getString(R.string.NO_INTERNET));
                }
                break;
            // Info icon: highlights itself, computes the teacher's share and shows the split in a
            // dialog; pressing OK in that dialog restores the icon's normal background.
            case R.id.invite_student_credit_info_imageView:
                sendAnalyticEventDataFireBase("TalbevelInviteStudentFragment","", "Get Credit Info", "Invite Stduent", "Teacher Invite Student");
                inviteStudentCreditInfoImageView.setBackgroundResource(R.drawable.info_credit_select);
                try {
                    // Teacher share is the amount minus the commission; for example 500 - 100
                    // gives "400.0". A missing or non-numeric value is only logged.
                    Double doubleEarning = Double.parseDouble(courseCommission);
                    Double doubleteacherAmount = Double.parseDouble(courseAmount) - doubleEarning;
                    teacherCommission = String.valueOf(doubleteacherAmount);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                // Empty percentages fall back to the 20/80 defaults; a null value is left as it
                // is.
                if (talbevelEarningPercentage != null && talbevelEarningPercentage.equals("")) {
                    talbevelEarningPercentage = "20";
                }
                if (teacherEarningPercentage != null && teacherEarningPercentage.equals("")) {
                    teacherEarningPercentage = "80";
                }
                String message = "";
                // Professional courses get the percentage message, with the teacher's percentage
                // first, such as "80%" then "20%". Any other main type id, including null, gets
                // the closed-course text.
                if (courseMainTypeID != null && courseMainTypeID.contains("professional")) {
                    message = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.credit_info_alert_message), teacherEarningPercentage + "%", talbevelEarningPercentage + "%");
                } else {
                    // closed course
                    message = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.credit_info_closed_course));
                }
                showInfoAlertDialog(getActivity(), message);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment name is read but not kept; only the nested parameters bundle is used.
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }

        // With no parameters passed in, falls back to the bundle held by ApplicationUtil, so
        // bundle can still be null if that is null too.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_talbevel_invite_student, container, false);
        addCreditButton = view.findViewById(R.id.add_credit_button);
        inviteStudentCreditInfoImageView = view.findViewById(R.id.invite_student_credit_info_imageView);
        inviteStudentCurrencyTextView = view.findViewById(R.id.invite_student_currency_textView);
        inviteStudentViewPager = view.findViewById(R.id.invite_student_view_pager);
        tabLayout = view.findViewById(R.id.sliding_tabs);

        // Adjusts the shared activity toolbar: hides the search and profile views and sets the
        // header text.
        CustomAnimatedImageButton searchOnToolbar = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchOnToolbar.setVisibility(View.GONE);
        SimpleAlphaAnimatedTextView toolbar_title = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
        toolbar_title.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.invite_student_header));
        View profileimage = toolbar.findViewById(R.id.login_header);
        profileimage.setVisibility(View.GONE);

        inviteStudentCreditInfoImageView.setOnClickListener(this);
        addCreditButton.setOnClickListener(this);

        // Runs on the main thread. When "iscredit" is true (after a user-token refresh) it only
        // updates the balance text. Otherwise, after the commission step, it also stores the
        // currency and wallet detail in the bundle and builds the pager and tab views from it.
        // When the record or either value is null, nothing changes and no tabs are built.
        getCreditInfoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg != null && msg.getData() != null && msg.getData().getBoolean("iscredit")) {
                    if (searchAndEnrollDTO != null && searchAndEnrollDTO.getUpdatedBy() != null && searchAndEnrollDTO.getCreatedBy() != null) {
                        countryCurrency = searchAndEnrollDTO.getUpdatedBy();
                        inviteStudentCurrencyTextView.setText(searchAndEnrollDTO.getUpdatedBy() + " " + searchAndEnrollDTO.getCreatedBy());
                    }
                } else {
                    // Checking any update with user credit info
                    if (searchAndEnrollDTO != null && searchAndEnrollDTO.getUpdatedBy() != null && searchAndEnrollDTO.getCreatedBy() != null) {
                        countryCurrency = searchAndEnrollDTO.getUpdatedBy();
                        inviteStudentCurrencyTextView.setText(searchAndEnrollDTO.getUpdatedBy() + " " + searchAndEnrollDTO.getCreatedBy());
                        bundle.putString("userCurrency", searchAndEnrollDTO.getUpdatedBy());
                        bundle.putString("userWalletDetail", searchAndEnrollDTO.getCreatedBy());
                        // The adapter gets this fragment as its listener, which is how
                        // updateWalletDetailListener is reached from the tab pages.
                        talbevelInviteStudentPagerAdapter = new CourseTabsAdapter(getChildFragmentManager(), getContext(), bundle, TalbevelInviteStudentFragment.this);
                        inviteStudentViewPager.setAdapter(talbevelInviteStudentPagerAdapter);
                        tabLayout.setSelectedTabIndicatorHeight(0);
                        tabLayout.setupWithViewPager(inviteStudentViewPager);
                        // The tabs are created by setupWithViewPager, so their custom views can
                        // only be set after that call.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            tab.setCustomView(talbevelInviteStudentPagerAdapter.createTabView(i));
                        }
                    }
                }
                return false;
            }
        });
        // Handles the course thread's failure signal (what = 0): shows an error popup and leaves
        // the screen.
        getFetchedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg != null && msg.getData() != null) {
                    switch (msg.what) {
                        case 0:
                            ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.error_fetchdata));
                            ApplicationUtil.getFragmentManager().popBackStack();
                            break;
                    }
                }
                return false;
            }
        });
        sendAnalyticsData("TalbevelInviteStudentFragment");

        // Commission success path. It waits for the course thread before writing, so the server's
        // m_amount replaces the "courseCommission" the thread may have written rather than being
        // overwritten by it afterwards. Then it starts the credit lookup that builds the tabs.
        getInviteInfoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                awaitCourseDetails();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                bundle.putString("courseCommission", talbevelAmount);
                getCreditInfo(ApplicationUtil.userId, false);
                return false;
            }
        });
        // Commission failure path. It keeps whatever commission the course thread put in the
        // bundle and still goes on to the credit lookup, so the tabs are built either way.
        getInviteInfoHandlerFailed = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                awaitCourseDetails();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }

                getCreditInfo(ApplicationUtil.userId, false);
                return false;
            }
        });
        if (bundle != null) {
            courseServerId = bundle.getString("courseServerId");
            mainCourseTypeCategoryId = bundle.getString("mainCourseTypeCategoryId");
            // Course details are fetched the same way whether or not "fromExternal" is present.
            if (bundle.containsKey("fromExternal")) {
                fetchCourseDetails(courseServerId);
            } else {
                fetchCourseDetails(courseServerId);
            }
            // The commission request is sent only when a course id exists and fetchAgain is false.
            // If the flag was already true, it is cleared instead and no request or progress
            // dialog follows for this view.
            if (courseServerId != null && !fetchAgain) {
                fetchAgain = true;
                settingValueObject();
            } else {
                fetchAgain = false;
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.warn("onpause called invite called");
        fetchAgain = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host as number 76 before subscribing to sync events, so
        // worker callbacks are delivered only between onResume and onStop.
        getSelected.getSelectedFragmentName(76, false);
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    /**
     * Both sync outcomes register this fragment again as a worker subscriber.
     */
    @Override
    public void syncInteruppted(boolean b, Context context, String s) {
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void syncSucceed(boolean b, Context context, String s) {
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    /**
     * Called by the tab pages with a new wallet detail; it is ignored until a credit lookup has
     * supplied the currency.
     */
    @Override
    public void updateWalletDetailListener(String walletDetail) {
        if (countryCurrency != null) {
            inviteStudentCurrencyTextView.setText(countryCurrency + " " + walletDetail);
        }
    }

    /**
     * Reacts only to the commission worker. The status is parsed, but every outcome, including a
     * parse error, takes the failure handler, so the screen still continues to the credit lookup.
     */
    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL)) {
            try {
                MLog.warn("getting the success response from invite stduent detail service" + teacherCommissionDTO);
                JSONObject jsonObject = new JSONObject(iSyncWorkerService.getWorkerReponse().toString());
                int status = jsonObject.getInt("status");
                getInviteInfoHandlerFailed.sendEmptyMessage(0);

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                getInviteInfoHandlerFailed.sendEmptyMessage(0);
            }
        }
    }

    /**
     * A GET_USER_TOKEN result refreshes only the balance text (isCredit true). A commission result
     * with status 1 stores the platform amount and percentage and takes the success handler. Any
     * other status or any exception takes the failure handler. The work is passed to handlers
     * created on the main thread in onCreateView.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {

        if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)) {
            try {
                getCreditInfo(ApplicationUtil.userId, true);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        } else if (iSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL)) {
            try {
                MLog.warn("getting the success response from invite stduent detail service" + teacherCommissionDTO);
                JSONObject jsonObject = new JSONObject(iSyncWorkerService.getWorkerReponse().toString());
                int status = jsonObject.getInt("status");
                if (status == 1) {

                    talbevelAmount = jsonObject.getString("m_amount");
                    String teacherAmount = jsonObject.getString("t_amount");
                    talbevelEarningPercentage = jsonObject.getString("percentage");
                    // Teacher percentage is the remainder to 100; for example "25" gives "75". A
                    // non-integer percentage such as "20.5" throws and falls into the catch, which
                    // takes the failure handler.
                    teacherEarningPercentage = String.valueOf(100 - Integer.parseInt(talbevelEarningPercentage));
                    getInviteInfoHandler.sendEmptyMessage(0);

                } else {
                    getInviteInfoHandlerFailed.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                getInviteInfoHandlerFailed.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The sync interface methods from here down are required by the interfaces and do nothing on
     * this screen; the schedule time is always reported as 0.
     */
    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void syncStarted(boolean b, Context context) {

    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {

    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, and OK also returns the info icon to
     * its unselected background.
     */
    private void showInfoAlertDialog(final FragmentActivity activity, final String message) {
        AlertDialog.Builder builderAlert = new AlertDialog.Builder(activity);
        builderAlert.setCancelable(false);
        builderAlert.setMessage(message);
        builderAlert.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                inviteStudentCreditInfoImageView.setBackgroundResource(R.drawable.info_credit_unselect);
            }
        });
        final AlertDialog alertDialog = builderAlert.create();
        // The positive button is coloured in onShow because AlertDialog.getButton returns null
        // until the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btn_ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn_ok.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        });
        alertDialog.show();


    }

    /**
     * Creates the commission service, adds its own name to its service-name list, attaches the
     * request DTO with module type "get_commision", prepares its input and fires the start event.
     * The reply comes back through workerSucceed or workerFailed under the
     * INVITE_STUDENT_COMMISSION_DETAIL worker name.
     */
    private void startServiceForCommissionDeatil(Context context) {
        INetworkService iSyncWorkerService = SyncManager.getInstance().createService(InviteStudentCommissionSyncService.class);
        if (null != iSyncWorkerService) {
            CopyOnWriteArrayList<String> totalNameList = iSyncWorkerService.getTotalServiceNameList();
            totalNameList.add(iSyncWorkerService.getServiceName());
            iSyncWorkerService.setTotalServiceNameList(totalNameList);
            iSyncWorkerService.setEntityDTO(teacherCommissionDTO);
            iSyncWorkerService.setModuleType("get_commision");
            iSyncWorkerService.setContext(context);
            iSyncWorkerService.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(iSyncWorkerService);

    }

}

/*
 * Implements the login screen: it signs a user in against the local SQLite user table where it can
 * and falls back to a server login, then routes to the first-login sync or to the course list.
 * onCreateView inflates the binding and calls setUpListener, which wires the views and then calls
 * setHandlerListener to build the main-thread Handlers before checkLoginScreenModification starts
 * its loader thread. Worker threads do the database reads, network logins and logo downloads, and
 * report back by sending what-codes to those Handlers; the Handlers change views and dismiss the
 * shared progressDialog. loginToUser picks one of five paths from the decrypted stored password,
 * the is_first flag and the stored username. CheckUserLoginValidation and multiLoginHandler write
 * the server reply into SharedPreferences, the user table and configuration rows before
 * loginsuccessHandler navigates away.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentTransaction;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.google.gson.Gson;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.bean.University;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelForgotPassword;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;
import com.talbevel.teacher.ui.abtract.TalbevelBaseLogin;
import com.talbevel.teacher.ui.databinding.TalbevelGroupLoginBinding;

import app.logging.LogConfig;
import app.sync.task.CentralServerInfoSync;
import app.adapters2.UniversityListAdapter;
import app.viewmodel.UniversityListModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TalbevelGroupTeacherLoginFragment extends TalbevelBaseLogin implements ISyncSubscriber, ISyncWorkerSubscriber, Observer {
    /**
     * Holds the nested "parameters" bundle from newInstance, or the whole arguments bundle when no
     * nested one was put, so onCreate can read previousFragment from either place.
     */
    Bundle bundle;
    String fragmentName;
    /**
     * The host activity, cast in onAttach; onResume reports this screen to it as fragment 21. A
     * host that does not implement the interface makes onAttach throw ClassCastException.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    /**
     * Read on the loader thread from the "last_logout_username" configuration row. The
     * forgot-password click splits it on '-' and passes the trimmed first part on, so a stored "X
     * - abc" gives "X".
     */
    private String userCountryCode;
    /**
     * The university picked in the dropdown, or picked automatically for bundle type 5;
     * loginsuccessHandler saves its URLs and colour to preferences when it is set.
     */
    private University universityGlobal;
    /**
     * globalResponse and globalUserNameValue keep the first-login reply so that loginerrorhandler
     * case 3 can replay multiLoginHandler after replacedb rebuilds the database. lastLoginUserName
     * is null until the loader thread reads it, and it is set to "" when no database file exists.
     * userRole is column 20 of the matched user row.
     */
    private String globalResponse, globalUserNameValue, currentdeviceimeinumber, lastLoginUserName, lastLoginType, previousFragment, errorMsg, userRole = "";
    /**
     * Each Handler here is created with the no-Looper constructor on the thread that runs
     * onCreateView, so it is bound to that thread's Looper. Worker threads post what-codes to
     * these Handlers and the callbacks then change views on the UI thread.
     */
    private Handler uiHandler, trailExpireHandler, loadViewModel, centralServerHandler, centralServerErrorHandler, multiLoginHandler, errorhandler,
            loginerrorhandler, loginexchandler, imeierrorhandler, progressDBHandler, progressLicenseHandler, continueAuthenticate, progressMainDBHandler,
            loginsuccessHandler, loginErrorHandler, roleMismatchHandler, universityHandler;
    /**
     * isCreateDBCalled makes sure createDatabaseAgain(true, ...) runs once per instance, which
     * matters because the instance is retained. loadUniversityOrNot comes from anyUserFirstLogin
     * and decides whether loadViewModel shows the university dropdown or the saved-user form.
     */
    private boolean isCreateDBCalled = false, is_forced = false, loadUniversityOrNot = false;
    /**
     * The progressDialog is shared by every login path. Handlers null it after dismissing so that
     * the next path builds a fresh one. The loading dialog covers the startup load and is
     * dismissed without being nulled.
     */
    private TalbevelProgressDialog progressDialog;
    private TalbevelProgressDialog loading;
    /**
     * Carries both the request and the reply of a server login. Before the call, secondTerm holds
     * the username, school holds the local user id ("0" on a first login) and courseCode holds the
     * plain password. The call returns a new object: courseName is "success" or not, timeSlot
     * holds the error text, imageUrl the role, lecturer the device id, notes the server user id
     * and firstTerm the token.
     */
    private CourseDetail lgnDTO;
    /**
     * The request built in authenticateUser; workerSucceed replaces it with the service response
     * and reads its status and page count.
     */
    private DataResponse centralUserDTO;

    private TalbevelGroupLoginBinding loginBinding;
    private Context context;
    Toolbar toolbar;
    SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Created by loadViewModel and bound to the layout. setupObserver makes this fragment observe
     * it, so its university list arrives through update.
     */
    private UniversityListModel loginViewModel;
    private UniversityListModel universityViewModel;
    /**
     * Stays null until universityHandler binds a list. LoginReceiver and the university text
     * watcher treat null as meaning no list has been loaded yet.
     */
    public UniversityListAdapter universityAdapter;
    /**
     * A white layer under the logo. Worker threads and the Glide failure listener write it, and
     * universityHandler puts it into the logo view on any what other than 0.
     */
    private LayerDrawable layerDrawable;
    private ArrayList<ArrayList<String>> courseArrayList;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in setUpListener, which runs from onCreateView, and unregistered in onStop.
     */
    BroadcastReceiver loginreciever;
    private NotificationManager mNM;
    /**
     * The last toast from showAToast, kept so that the next call can cancel it first.
     */
    public Toast mToast;

    /**
     * Required empty constructor
     */
    public TalbevelGroupTeacherLoginFragment() {
    }

    /**
     * Creates a new instance with the given fragment name and parameters.
     *
     * @return - TalbevelGroupTeacherLoginFragment
     */
    public static TalbevelGroupTeacherLoginFragment newInstance(String fragmentName, Bundle parameters) {
        // The name is stored under "fragmentname" and the caller's bundle is nested under
        // "parameters"; onCreate reads both back under the same keys. Passing null parameters
        // leaves that key null.
        TalbevelGroupTeacherLoginFragment talbevelGroupTeacherLoginFragment = new TalbevelGroupTeacherLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentName);
        bundle.putBundle("parameters", parameters);
        talbevelGroupTeacherLoginFragment.setArguments(bundle);
        return talbevelGroupTeacherLoginFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the fields, Handlers and the isCreateDBCalled flag when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

        // Takes the shared toolbar; setFullscreen hides it and exitFullscreen shows it again.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // newInstance called with null parameters, and the broadcast receiver below does that,
            // leaves no nested bundle. In that case the arguments bundle itself is searched for
            // previousFragment, which stays null when the key is missing.
            if (bundle == null) {
                bundle = getArguments();
            }
            if (bundle != null) {
                previousFragment = bundle.containsKey("previousFragment") ? bundle.getString("previousFragment") : null;
            }
        }
        // Has to exist before onCreateView runs, because setUpListener registers loginreciever on
        // it.
        localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext());
        initContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        loginBinding = (TalbevelGroupLoginBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.talbevel_group_login, container, false);
        // The dropdown starts hidden; loadViewModel shows it later, once the loader thread has
        // read loadUniversityOrNot.
        loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);
        setUpUi();
        // The order matters. setUpListener creates loadViewModel and the other Handlers through
        // setHandlerListener, and checkLoginScreenModification starts a thread that sends to
        // loadViewModel. Swapping the two calls would let that thread reach a Handler that is
        // still null.
        setUpListener(loginBinding);
        checkLoginScreenModification();
        return loginBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the receiver that addBroadCasts registered. Any exception is logged rather
            // than thrown.
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadCast);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses and drops the progress dialog so that it does not outlive the visible screen.
        // The worker subscriptions are also removed, so a central-check result that arrives later
        // is not delivered to a paused fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (loading != null) {
            loading.dismiss();
        }
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host that screen 21 is showing, then goes fullscreen.
        getSelected.getSelectedFragmentName(21, false);
        setFullscreen(getActivity());
        // The forgot-password link is hidden during a first login and shown otherwise.
        // logicToDisplayInputEditTextLogin applies the same rule.
        if (is_first) {
            loginBinding.forgotpassword.setVisibility(View.GONE);
        } else {
            loginBinding.forgotpassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Undoes what the screen set while it was visible: the network receiver, the sync
            // subscriptions and the fullscreen system bars with the hidden toolbar.
            localBroadcastManager.unregisterReceiver(loginreciever);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
        exitFullscreen(getActivity());
    }

    /**
     * Starts the central-server user check. It validates the username and password, shows the
     * progress dialog and builds a DataResponse with login type "username". It then subscribes
     * this fragment and fires UserCentralSeverAuthenticationService. The reply arrives later in
     * workerSucceed or workerFailed, and a success there leads on to loginToUser.
     */
    private void authenticateUser() {
        loginBinding.warningMessage.setVisibility(View.GONE);

        try {
            if (ApplicationUtil.checkInternetConn(context)) {
                if (loginBinding.loginUser.getText().toString().trim().equals("")) {
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.username_login_error));
                    return;
                }
                if (loginBinding.loginPasssword.getText().toString().trim().equals("")) {
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.toastTwo_mainActivity));
                    return;
                }
                // The username must be longer than five characters after trimming, so "abcde" is
                // rejected and "abcdef" passes.
                if (loginBinding.loginUser.getText().toString().trim().length() <= 5) {
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.login_username_restrict));
                    return;
                }

                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.university_fetch));
                } else {
                    progressDialog.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.university_fetch));
                }
                progressDialog.setCancelable(false);

                centralUserDTO = new DataResponse();
                centralUserDTO.setData(new UserLoginInfo());
                centralUserDTO.getData().setLoginType("username");
                // A username already placed in lgnDTO.secondTerm by an earlier loginToUser call is
                // sent in place of the field's text.
                if (lgnDTO != null && lgnDTO.getSecondTerm() != null && !lgnDTO.getSecondTerm().isEmpty()) {
                    centralUserDTO.getData().setUserName(lgnDTO.getSecondTerm().trim());
                } else {
                    centralUserDTO.getData().setUserName(loginBinding.loginUser.getText().toString().trim());
                }

                // The subscription is made before the event is fired, so the worker's completion
                // callback can reach this fragment. workerSucceed, workerFailed, onPause and
                // onStop remove it again.
                SyncEventManager.getInstance().addWorkerSubscriber(this);
                SyncEventManager.getInstance().addSyncSubscriber(this);

                INetworkService networkService = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);

                if (networkService != null) {
                    networkService.setContext(context);
                    networkService.setEntityDTO(centralUserDTO);
                    networkService.setInput();
                }

                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
            } else {
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.settings_dialog_msg)).show();
            }
        } catch (Exception e) {
            // Any failure while building or firing the request drops the dialog and shows the
            // generic unknown-error alert.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.unknown_error)).show();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Returns 0. The schedule, worker-start and sync-progress callbacks below have empty bodies.
     * Of the subscriber callbacks, this screen acts on workerSucceed and workerFailed.
     */
    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncScheduleTime(long syncScheduleTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean isMergeAll) {

    }

    @Override
    public void syncInteruppted(boolean isAutoSync, Context context, String caller) {

    }

    @Override
    public void syncStarted(boolean isAutoSync, Context context) {
    }

    @Override
    public void syncSucceed(boolean arg0, Context arg1, String arg2) {
    }

    @Override
    public void initializeLoginView() {

    }

    /**
     * Shows the loading dialog and then reads the startup state on a new thread, because DBAdapter
     * and UserEntity access the database. The results land in the fields, and loadViewModel what=0
     * applies them on the UI thread.
     */
    private void checkLoginScreenModification() {
        try {
            // The loading dialog stays up until loadViewModel runs or onPause dismisses it.
            loading = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            loading.setCancelable(false);

            loginBinding.universityLogo.setVisibility(View.GONE);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        Thread loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DBAdapter.getInstance(context);
                try {
                    UserEntity userEntity = new UserEntity();
                    // The configuration rows are read while the name is still unset. A rerun from
                    // LoginReceiver keeps the name found the first time, and it also keeps the ""
                    // that databasePathCountryListSet sets when no database file exists.
                    if (lastLoginUserName == null) {
                        lastLoginUserName = userEntity.getConfigurationInfo("central_server_login_user");
                        userCountryCode = userEntity.getConfigurationInfo("last_logout_username");

                        // A value of "0" or "" is treated as no central-server user recorded. The
                        // name then comes from "login_user_value", together with the
                        // "central_server_login_type" row.
                        if (lastLoginUserName.equals("0") || lastLoginUserName.isEmpty()) {
                            lastLoginUserName = userEntity.getConfigurationInfo("login_user_value");
                            lastLoginType = userEntity.getConfigurationInfo("central_server_login_type");
                        }
                    }
                    // The stored password is placed into ApplicationUtil.password here;
                    // loadViewModel copies it into the view model when it prefills the form.
                    ApplicationUtil.password = userEntity.getUserPassword();
                    ApplicationUtil.checkInternetStatus(context, 0);
                    loadUniversityOrNot = userEntity.anyUserFirstLogin();
                    // Sent only after every read has succeeded. If a read throws, the exception is
                    // logged and loadViewModel does not run.
                    loadViewModel.sendEmptyMessage(0);
                } catch (SQLException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (IOException e) {
                    ApplicationUtil.loggerInfo(e);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        loginThread.start();
    }

    public void setupObserver(Observable observable) {
        // Registers this fragment so that the model's notifyObservers calls reach update.
        observable.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof UniversityListModel) {
            if (universityAdapter == null) {
                UniversityListModel universityListModel = (UniversityListModel) observable;
                universityViewModel = universityListModel;
                if (universityViewModel.getUniversities() != null && universityViewModel.getUniversities().size() > 0) {
                    universityHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Glide failure path for logo downloads. It builds a white layer with the no_image drawable
     * and sends universityHandler what=1. Returning false lets Glide go on reporting the failure,
     * so the submit().get() call in the download thread throws and is logged, while the fallback
     * logo comes from here.
     */
    private RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
            try {
                Drawable drawable = getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.no_image);
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.talbevel.teacher.ui.R.color.white));
                layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, drawable});
                universityHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                ApplicationUtil.loggerInfo(ex);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide deliver the bitmap to the submit() future that the
            // download thread waits on.
            return false;
        }
    };

    /**
     * Rebuilds the local database on a new thread after the user agrees to log in as a different
     * user (loginerrorhandler case 4). It deletes the database file at
     * SD_CARD/FOLDER_NAME/DB_NAME, closes the adapter and creates, opens and upgrades a new
     * database. It then reloads the country list and sends loginerrorhandler what=3 to finish the
     * first login into the new database.
     */
    private void replacedb() {
        Thread loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String SD_file = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.DB_NAME;
                try {
                    File myFile = new File(SD_file);
                    myFile.delete();
                    DBAdapter dbAdapter = DBAdapter.getInstance(context);
                    dbAdapter.close();
                    DBAdapter.getInstance(context);
                    DBAdapter newDbAdapter = DBAdapter.getInstance(context);

                    try {
                        // The steps run in this order: create the file, open it, upgrade its
                        // schema, then fill the country table that the login needs.
                        newDbAdapter.createDataBase(context);
                        DBAdapter.openDataBase();
                        DBAdapter.upgradeDataBase();
                        ApplicationUtil.checkInternetStatus(context, 0);
                        CountryDataUtil.setCountryListINDB(context);
                        if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationConstantBase.EMAIL_LOGIN == 1)
                            ;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                    DBAdapter.getInstance(context);
                    dbAdapter.close();
                    DBAdapter.getInstance(context);
                    // Case 3 calls multiLoginHandler with the globalResponse and
                    // globalUserNameValue that the first-login thread saved before asking.
                    loginerrorhandler.sendEmptyMessage(3);

                } catch (Exception exp) {

                }

            }
        });
        loginThread.start();
    };

    /**
     * Shows an HTML-formatted message with a single OK button in the open_attendance_alert_message
     * layout. When isFromCase is false, OK reopens this login screen with registationMode
     * "fromUtill": through a fragment transaction when checkApplicationPackage is true, otherwise
     * through openTeacherStudentNavigationFragment. The central-check error handler passes true,
     * so there OK simply closes the dialog.
     */
    public void showDialog(Context mContext, String dialogMessage, boolean isFromCase) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View myView;
        CustomAnimatedButton attendBtn;
        CustomAnimatedTextView messageTxt;
        myView = inflater.inflate(com.talbevel.teacher.ui.R.layout.open_attendance_alert_message, null);
        messageTxt = myView.findViewById(com.talbevel.teacher.ui.R.id.message_txt);
        attendBtn = myView.findViewById(com.talbevel.teacher.ui.R.id.attendBtn);
        CustomAnimatedButton callService = (CustomAnimatedButton) myView.findViewById(com.talbevel.teacher.ui.R.id.callservice);
        messageTxt.setText(Html.fromHtml(dialogMessage));
        alertDialog.setView(myView);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(mContext.getString(com.talbevel.teacher.ui.R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFromCase) {
                    Bundle bundle = new Bundle();
                    bundle.putString("registationMode", "fromUtill");
                    if (ApplicationUtil.checkApplicationPackage(mContext)) {
                        FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(com.talbevel.teacher.ui.R.id.fragment_container, TalbevelGroupTeacherLoginFragment.newInstance("REgistation", bundle));
                        fragmentTransaction.commit();
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(mContext, "TalbevelGroupTeacherLoginFragment", bundle);
                    }
                }
            }
        });

        final androidx.appcompat.app.AlertDialog alert = alertDialog.create();
        // The positive button exists only once the dialog has been created and shown, so its
        // colour is set in the show listener rather than on the builder.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                android.widget.Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(com.talbevel.teacher.ui.R.color.green_text));

            }
        });
        alert.show();
    }

    /**
     * Wires the form. It sets the teacher hint, registers the network receiver, creates
     * universityHandler and continueAuthenticate, and attaches the focus, text, click, key and
     * editor listeners. It then resets lgnDTO and finishes with setHandlerListener, which builds
     * the remaining Handlers and prepares the database.
     */
    private void setUpListener(final TalbevelGroupLoginBinding loginBinding) {

        if (ApplicationUtil.checkApplicationPackage(context)) {
            loginBinding.loginUser.setHint(R.string.login_mode_teacher);
        }

        loginreciever = new LoginReceiver();

        localBroadcastManager.registerReceiver(loginreciever, new IntentFilter("com.net.check.broadcast"));
        // For what=0 it binds the university list that update stored. For any other what it puts
        // layerDrawable into the logo view. Returning false marks the message as not consumed,
        // which has no further effect on a Handler built with a callback and no handleMessage
        // override.
        universityHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {

                    try {
                        // Bundle type 5 picks the first university automatically and disables the
                        // dropdown, then reveals the form as a tap would. Other types bind an
                        // adapter so the user can filter and pick.
                        if (ApplicationUtil.checkApplicationBundle(context)==5) {
                            universityGlobal = (University) universityViewModel.getUniversities().get(0);
                            loginBinding.universityAutoCompleteTextView.setEnabled(false);
                            loginBinding.universityAutoCompleteTextView.setText(universityGlobal.getFullName());
                            loginBinding.loginUser.requestFocus();
                            logicToDisplayInputEditTextLogin(universityGlobal);
                        } else {
                            universityAdapter = new UniversityListAdapter(context, universityViewModel.getUniversities());
                            loginBinding.universityAutoCompleteTextView.setAdapter(universityAdapter);
                        }

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                } else {
                    loginBinding.universityLogo.setImageDrawable(layerDrawable);
                }
                return false;
            }
        });

        loginBinding.loginUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    // Shows the username hint while an empty username field has focus, and clears
                    // the warning line otherwise.
                    if (hasFocus && loginBinding.loginUser.getText().toString().isEmpty()) {
                        loginBinding.warningMessage.setVisibility(View.VISIBLE);
                        loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.login_username_info));
                    } else {
                        loginBinding.warningMessage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        loginBinding.loginPasssword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Does the same as the username listener, using the password-required text.
                if (hasFocus && loginBinding.loginPasssword.getText().toString().isEmpty()) {
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.toastTwo_mainActivity));
                } else {
                    loginBinding.warningMessage.setVisibility(View.GONE);
                }
            }
        });

        loginBinding.universityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Offline, every keystroke shows the connection toast; showAToast cancels the
                // previous toast so they do not pile up. Online, with non-empty text, the adapter
                // filters and the dropdown opens. Without an adapter the dropdown is opened after
                // 500 ms, giving the list time to arrive through update.
                if (!ApplicationUtil.checkInternetConn(context)) {
                    showAToast(ApplicationConstantBase.INTERNET_CONNECTION_STRING);
                } else {
                    try {
                        if (s.length() != 0) {
                            if (universityAdapter != null) {
                                loginBinding.universityAutoCompleteTextView.showDropDown();
                                universityAdapter.getFilter().filter(s);
                            } else {
                                loginBinding.universityAutoCompleteTextView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginBinding.universityAutoCompleteTextView.showDropDown();
                                    }
                                }, 500);
                            }
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        loginBinding.universityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object object = adapterView.getItemAtPosition(position);
                // Rows that are not University objects are ignored. A pick fills the text, moves
                // focus to the username and loads the university's logo and server settings.
                if (object instanceof University) {
                    universityGlobal = (University) object;
                    loginBinding.universityAutoCompleteTextView.setText(universityGlobal.getFullName());
                    loginBinding.loginUser.requestFocus();
                    logicToDisplayInputEditTextLogin(universityGlobal);
                }

            }
        });

        loginBinding.showPass.setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own toggle: 0 means the password is masked. The first tap
            // removes the transformation and shows login_eye, and the next tap restores
            // PasswordTransformationMethod and eye_inactive. On API 21 and later the drawable is
            // resolved against the activity theme.
            int button01pos = 0;

            @Override
            public void onClick(View v) {

                if (button01pos == 0) {
                    loginBinding.loginPasssword.setTransformationMethod(null);
                    button01pos = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.login_eye, context.getTheme()));
                    } else {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.login_eye));
                    }
                } else if (button01pos == 1) {
                    loginBinding.loginPasssword.setTransformationMethod(new PasswordTransformationMethod());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.eye_inactive, context.getTheme()));
                    } else {
                        loginBinding.showPass.setImageDrawable(getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.eye_inactive));
                    }
                    button01pos = 0;
                }

            }
        });

        loginBinding.loginPasssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Send action submits the form and reports the action as handled.
                // is_first picks the first-login entry point.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (is_first) {
                        firstLoginCheck();
                    } else {
                        loginToUser();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        loginBinding.loginPasssword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter key press submits the form as well. The method returns false,
                // so the key event is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (is_first) {
                        firstLoginCheck();
                    } else {
                        loginToUser();
                    }
                }
                return false;
            }
        });

        loginBinding.loginInfo.setOnClickListener(new View.OnClickListener() {
            int button01pos = 0;

            @Override
            public void onClick(View v) {

                try {
                    loginBinding.warningMessage.setVisibility(View.VISIBLE);
                    loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.login_info));
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }

            }
        });

        // Runs the central-server check only while the app is in the foreground, so a message that
        // arrives while the app is in the background starts nothing.
        continueAuthenticate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (ApplicationUtil.isAppOnForeground()) {
                    authenticateUser();
                }
                return false;
            }
        });

        loginBinding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_first) {
                    firstLoginCheck();
                } else {
                    loginToUser();
                }
            }
        });

        loginBinding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the sign-up page in whatever app handles ACTION_VIEW. If no app can
                    // handle it, the ActivityNotFoundException is logged.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://signup.example/teacher_signup/signup_teacher.php"));
                    startActivity(i);
                } catch (Exception E) {
                    ApplicationUtil.loggerInfo(E);
                }
            }
        });

        loginBinding.loginSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSupportAlert(context);

            }
        });

        loginBinding.forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the country code read at startup. Without it a toast is shown and the
                // forgot-password screen does not open.
                if (userCountryCode != null) {
                    String[] country = userCountryCode.split("-");
                    Bundle bundle = new Bundle();
                    bundle.putString("countryValue", country[0].trim());
                    ApplicationUtil.openClass(TalbevelForgotPassword.newInstance(TalbevelForgotPassword.class.getName(), bundle), (AppCompatActivity) getActivity());
                } else {
                    Toast.makeText(context, getString(com.talbevel.teacher.ui.R.string.no_country_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A fresh request carrier for this view. setHandlerListener runs last because
        // databasePathCountryListSet clears loginBinding.loginUser, which is bound only now.
        lgnDTO = new CourseDetail();
        setHandlerListener();
    }

    /**
     * Reveals the login form for a chosen university. It sets a 30-pixel top margin on the picker,
     * shows the logo and form, and starts a thread that fetches the logo. It then copies the base
     * URL, support email and submission mode into ApplicationConstantBase statics. Those copies
     * happen right away and do not wait for the download; if the layout step throws, the outer
     * catch skips them.
     */
    private void logicToDisplayInputEditTextLogin(University university) {
        try {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loginBinding.autoCompleteLayout.getLayoutParams();
            params.setMargins(0, 30, 0, 0);
            loginBinding.autoCompleteLayout.setLayoutParams(params);
            loginBinding.universityLogo.setVisibility(View.VISIBLE);
            loginBinding.mainLay.setVisibility(View.VISIBLE);

            if (is_first) {
                loginBinding.forgotpassword.setVisibility(View.GONE);
            } else {
                loginBinding.forgotpassword.setVisibility(View.VISIBLE);
            }

            try {
                Thread loginThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With both a short name and a logo name, the logo is fetched from
                            // CENTRAL_URL + "/device//" + shortName + "/" + logo. For shortName
                            // "abc" and logo "l.png" this gives CENTRAL_URL/device//abc/l.png.
                            // submit().get() blocks this worker thread until Glide finishes, and a
                            // missing name gives the no_image fallback straight away.
                            if(university.getShortName()!=null && university.getWidgetLogo()!=null){
                                RequestBuilder dd = Glide.with(context).asBitmap();
                                dd.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + university.getShortName() + "/"+university.getWidgetLogo());
                                dd.listener(requestListener);

                                Bitmap bitmap = (Bitmap) dd.submit().get();
                                Drawable image = new BitmapDrawable(getResources(), bitmap);
                                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.talbevel.teacher.ui.R.color.white));
                                layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, image});
                                universityHandler.sendEmptyMessage(1);
                            }else {
                                Drawable drawable = getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.no_image);
                                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.talbevel.teacher.ui.R.color.white));
                                layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, drawable});
                                universityHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                    }
                });
                loginThread.start();

            } catch (Exception ex) {
                ApplicationUtil.loggerInfo(ex);
            }

            // Later calls read these statics. openSupportAlert, for one, puts TO_EMAIL_ID into its
            // message when BUILD_CONFIG is not 1.
            ApplicationConstantBase.SERVICE_URL = university.getBaseUrl();
            ApplicationConstantBase.TO_EMAIL_ID = university.getSupportEmail();
            ApplicationConstantBase.SUBMISSION_MODE = university.getModSubmissionType();
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }
    }

    /**
     * Rebuilds this screen when "com.app.databaseVaraible" is broadcast, matched without regard to
     * case. It replaces fragment_container with a new instance that has null parameters, so the
     * new instance's onCreate falls back to its arguments bundle. addBroadCasts registers the
     * receiver and onDestroy removes it.
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.app.databaseVaraible")) {
                try {
                    FragmentTransaction fragmentTransaction = ApplicationUtil.getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(com.talbevel.teacher.ui.R.id.fragment_container, TalbevelGroupTeacherLoginFragment.newInstance(TalbevelGroupTeacherLoginFragment.class.getName(), null));
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    };


    /**
     * Routes a user who has just finished a first login. It sets START_SYNC_FLAG and builds a
     * bundle marked Login and FIRST_LOGIN. With BUILD_CONFIG 1 it starts the course-type and
     * enrollment syncs, then opens a screen that depends on the package, the tablet sign-up flag
     * and any pending course enrolment. Other configurations go to the profile editor through
     * openClassFinish.
     */
    @Override
    public void syncDataForFirstLogin() {

        ApplicationConstantBase.START_SYNC_FLAG = true;
        Bundle b = new Bundle();
        b.putString("Login", "login");
        b.putBoolean("FIRST_LOGIN", true);

        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            startCourseTypeSync(context);
            startSyncForEnrollment();

            if (ApplicationUtil.checkApplicationPackage(context)) {


                SharedPreferences signupSharedPreferences = context.getSharedPreferences(ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME, Context.MODE_PRIVATE);
                Boolean tabletSignup = signupSharedPreferences.getBoolean("TABLET_SIGNUP", false);
                // After a tablet sign-up, course creators go to course-type selection with this
                // screen recorded as the previous fragment; everyone else goes to the merged
                // course list. IS_FIRST becomes "no", so the next login takes the normal path in
                // loginsuccessHandler.
                if (tabletSignup) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                        b.putString(context.getResources().getString(com.talbevel.teacher.ui.R.string.previous_fragment),"TalbevelGroupTeacherLoginFragment");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", b);
                    }else{
                        ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment",b);
                    }
                }else{
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment",b);

                }
                ApplicationUtil.IS_FIRST = "no";
            } else {
                MLog.warn("Access Token");
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("enrollclikedpref", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
                ProfessionalCourseDTO professionalCourseDTO = null;
                // A pending course is looked up first in the shared bundle info and then as Gson
                // JSON in the "enrollclikedpref" preference, where "" means nothing is stored.
                if (ApplicationUtil.getInstance().getBundleInfo() != null && ApplicationUtil.getInstance().getBundleInfo().containsKey("enrollclikedpref")) {
                    professionalCourseDTO = (ProfessionalCourseDTO) ApplicationUtil.getInstance().getBundleInfo().getSerializable("enrollclikedpref");
                }
                if (professionalCourseDTO == null) {
                    String json = sharedpreferences.getString("enrollclikedpref", "");
                    if (!json.equalsIgnoreCase("")) {
                        Gson gson = new Gson();
                        professionalCourseDTO = gson.fromJson(json, ProfessionalCourseDTO.class);
                    }
                }
                if (professionalCourseDTO != null) {

                    Bundle paraB = new Bundle();
                    paraB.putString("From_login", "COURSE_LIST_PAYMENT");
                    paraB.putString("COURSE_ID", professionalCourseDTO.getCourseId());
                    paraB.putString("COURSE_NAME", professionalCourseDTO.getCourseName());
                    paraB.putSerializable("enrollclikedpref", professionalCourseDTO);
                    paraB.putString("previousFragment", "Auto_login");
                    //remove the enroll pref
                    sharedpreferences.edit().putString("enrollclikedpref", "").apply();
                    // Self-placed courses whose type is "free", compared without case, open the
                    // self-placed screen; every other course goes to the payment thank-you screen.
                    if (professionalCourseDTO.isSelfPlaced() && professionalCourseDTO.getCourseType().equalsIgnoreCase("free")) {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelSelfPlacedCourseFragment", paraB);
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", paraB);
                    }
                } else {
                    Bundle paraB = new Bundle();
                    paraB.putString("From_login", "FIRST_LOGIN");
                    paraB.putBoolean("FIRST_LOGIN", true);
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = true;
                    ApplicationUtil.isProfleEditFirstTime = false;

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelCourseTeacherMergedListFragment", paraB);
                    ApplicationUtil.IS_FIRST = "no";
                }

            }

        } else {

            ApplicationUtil.openClassFinish(context, "TalbevelProfileEdit", b);

        }

    }

    /**
     * Logs in on the server and, on success, stores the reply locally. It is called from the
     * worker threads in loginToUser, after the caller has filled lgnDTO. A "success" reply must
     * carry the STUDENTROLE role and pass the device-id check before credentials, the user row,
     * settings and configuration rows are written and loginsuccessHandler is sent. Failures go to
     * imeierrorhandler, roleMismatchHandler or loginerrorhandler.
     */
    @Override
    public void CheckUserLoginValidation(String userName) {

        try {

            lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);

            String response = lgnDTO.getCourseName();
            printLog.debug("login screen ", "response ------>" + response);

            if (response.equals("success")) {
                printLog.debug("login screen ", "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber is--->" + currentdeviceimeinumber);
                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                    // When this device reported no id and BUILD_CONFIG is 1 or EMAIL_LOGIN is 0,
                    // the server's lecturer value is adopted as the current id. The comparison
                    // below then passes.
                    if ((currentdeviceimeinumber == null || currentdeviceimeinumber.trim().equals("")) && (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN == 0)) {
                        currentdeviceimeinumber = lgnDTO.getLecturer();
                    }
                    // EMAIL_LOGIN 1 skips the device check. Otherwise the current id has to equal
                    // the reply's lecturer value or its code value.
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1 || currentdeviceimeinumber.equals(lgnDTO.getLecturer()) || currentdeviceimeinumber.equals(lgnDTO.getCode()) ) {
                        ApplicationUtil.userName = userName.trim();
                        String genratedPsw = "";
                        try {
                            // The user table keeps the DES-hex encrypted password.
                            // ApplicationUtil.password and the login preferences keep the plain
                            // text. If encryption fails, "" is stored in the table.
                            genratedPsw = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }
                        ApplicationUtil.password = loginBinding.loginPasssword.getText().toString();
                        printLog.debug("login screen ", "user email 2 " + lgnDTO.getSemester());

                        String fName = lgnDTO.getFaculty();
                        if (fName != null && !fName.equals("")) {
                            // Single quotes are doubled, so "O'Neil" becomes "O''Neil". Null and
                            // "" pass through unchanged.
                            fName = fName.replace("'", "''");
                        }
                        String lName = lgnDTO.getDepartment();
                        if (lName != null && !lName.equals("")) {
                            lName = lName.replace("'", "''");
                        }

                        SharedPreferences sharedPreferencesLogin = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorsharedPreferences = sharedPreferencesLogin.edit();

                        // Every putString here is followed by apply, so the edits made so far are
                        // written each time. The first and last names come from ApplicationUtil,
                        // which the local lookup in loginToUser filled, not from the reply.
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getNotes()).apply();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                        ContentValues addvalues = new ContentValues();
                        addvalues.put("user_server_id", lgnDTO.getNotes());
                        addvalues.put("first_name", fName);
                        addvalues.put("last_name", lName);

                        // With EMAIL_LOGIN 1 the stored user_name is the reply's secondTerm;
                        // otherwise it is the semester value, which is also written as email.
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1)
                            addvalues.put("user_name", lgnDTO.getSecondTerm());
                        else
                            addvalues.put("user_name", lgnDTO.getSemester());

                        addvalues.put("password", genratedPsw);
                        addvalues.put("email", lgnDTO.getSemester());
                        addvalues.put("phone1", lgnDTO.getYear());
                        addvalues.put("phone2", lgnDTO.getSection());
                        addvalues.put("city", lgnDTO.getBuilding());
                        addvalues.put("country", lgnDTO.getRoom());
                        addvalues.put("role", lgnDTO.getImageUrl());
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            addvalues.put("walletBalance", Long.valueOf(lgnDTO.getSize()));
                            addvalues.put("currency", lgnDTO.getType());

                        }
                        printLog.debug("login screen ", "username form server    " + lgnDTO.getSecondTerm());

                        // Updates the row whose user_server_id is the reply's notes value.
                        // escapeSqlLiteral doubles quotes inside the quoted literal.
                        ApplicationUtil.getInstance().updateDataInDB("user", addvalues, context, " user_server_id='" + escapeSqlLiteral(lgnDTO.getNotes()) + "'", null);

                        printLog.debug("login screen ", "updated apk build available on server is----> " + lgnDTO.getLabel());

                        // The settings row for ApplicationUtil.userId gets the build number,
                        // device flag, push token, enrolled courses and token from the reply.
                        ContentValues settingvalues = new ContentValues();
                        settingvalues.put("available_build", lgnDTO.getLabel());
                        settingvalues.put("device_safe_flag", lgnDTO.getClassNumber());
                        settingvalues.put("gcm_token", lgnDTO.getIcon());
                        settingvalues.put("enrolled_courses", lgnDTO.getColor());
                        settingvalues.put("token", lgnDTO.getFirstTerm());

                        SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // A non-null label has to be numeric. A value such as "12a" makes parseInt
                        // throw, and the outer catch then sends loginerrorhandler what=0.
                        if (lgnDTO.getLabel() != null)
                            editor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                        editor.apply();

                        UserEntity userEntity = new UserEntity();
                        userEntity.updateUserSettingDataInDB(settingvalues, ApplicationUtil.userId);
                        userEntity.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                        ContentValues securityMobileValues = new ContentValues();
                        securityMobileValues.put("value", lgnDTO.getGroupName());
                        userEntity.updateConfigurationDataInDB(securityMobileValues, "security_mobile_no");

                        ContentValues securityPasswordValues = new ContentValues();
                        securityPasswordValues.put("value", lgnDTO.getTag());
                        userEntity.updateConfigurationDataInDB(securityPasswordValues, "security_password");

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loginBinding.loginUser.getWindowToken(), 0);

                        // The login token in preferences is replaced only when the reply carries a
                        // non-empty one.
                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).apply();
                        }

                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);
                        try {
                            UserEntity userEntityLocalData = new UserEntity();
                            ContentValues contentValues = new ContentValues();
                            // Records the name as typed, so the loader thread can prefill it on
                            // the next start.
                            contentValues.put("value", loginBinding.loginUser.getText().toString());
                            userEntityLocalData.updateConfigurationDataInDB(contentValues, "central_server_login_user");

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                        // The success Handler is sent only while the app is in the foreground;
                        // otherwise the stored data stays and no navigation happens.
                        if (ApplicationUtil.isAppOnForeground()) {
                            loginsuccessHandler.sendEmptyMessage(0);
                        }

                    } else {
                        imeierrorhandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "imei mismatch fot this login");

                    }
                } else {
                    roleMismatchHandler.sendEmptyMessage(0);
                    printLog.debug("login screen ", "role mismatch fot this login");

                }
            } else {
                // For a non-success reply, timeSlot holds the server's message, which
                // loginerrorhandler case 1 shows.
                errorMsg = lgnDTO.getTimeSlot();
                loginerrorhandler.sendEmptyMessage(1);
                printLog.debug("login screen ", "Login faild");
                printLog.debug("login screen ", "worng credentials--------->");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including a failed parse, goes to case 0, which shows the current
            // errorMsg.
            loginerrorhandler.sendEmptyMessage(0);
        }
    }

    private static String escapeSqlLiteral(String value) {
        // String.valueOf turns null into "null". "a'b" becomes "a''b".
        return String.valueOf(value).replace("'", "''");
    }

    private void setSharedPreference(University university) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("server_url", university.getBaseUrl());
        editor.putString("support_email", university.getSupportEmail());
        editor.putString("theme_color", university.getColor().getUniversityColors().getColor());
        editor.putString("submissionMode", university.getModSubmissionType());
        editor.apply();

        if (ApplicationUtil.containsIgnoreCase(university.getBaseUrl(), "https"))
            ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
        else
            ApplicationConstantBase.SITE_URL_IS_HTTPS = false;


    }

    @Override
    public void workerFailed(ISyncWorkerService workerService) {
        // Reacts only to the central user-check worker, matched by its exact service name, and
        // only while the app is in the foreground. It unsubscribes and shows the generic
        // central-user error.
        if (workerService.getWorkerServiceName().equals("https://central.talbevel.com/check_central_user.php")) {
            if (ApplicationUtil.isAppOnForeground()) {
                SyncEventManager.getInstance().removeWorkerSubscriber(this);
                SyncEventManager.getInstance().removeSyncSubscriber(this);
                MLog.warn("getting the failure response from open central check user service");
                try {
                    centralServerErrorHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    centralServerErrorHandler.sendEmptyMessage(0);
                }
            }
        }

    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        // Reads the central check's response and ends the pending check. A trimmed status of
        // "success" moves on to loginToUser through centralServerHandler. Any other status shows
        // an error dialog, and the subscriptions are removed afterwards. A null status or data
        // throws, and the catch shows the generic error (what 0).
        if (workerService.getWorkerServiceName().equals("https://central.talbevel.com/check_central_user.php")) {
            if (ApplicationUtil.isAppOnForeground()) {
                centralUserDTO = (DataResponse) ((UserCentralSeverAuthenticationService) workerService).getServiceResponse();
                try {

                    // The dialog is rebuilt here because onPause may have dropped it while the
                    // check was running.
                    if (progressDialog == null) {
                        progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.university_fetch));
                    } else {
                        progressDialog.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.university_fetch));
                    }
                    if (centralUserDTO.getStatus().trim().equals("success")) {
                        centralServerHandler.sendEmptyMessage(0);
                    } else {
                        // A failed reply with page count 3 selects the not-exists message (what
                        // 3). Any other failure selects what 2, which the error Handler treats
                        // like 0.
                        if(centralUserDTO.getData().getPageCount()==3){
                            centralServerErrorHandler.sendEmptyMessage(3);
                        } else {
                            centralServerErrorHandler.sendEmptyMessage(2);
                        }
                    }
                    SyncEventManager.getInstance().removeWorkerSubscriber(this);
                    SyncEventManager.getInstance().removeSyncSubscriber(this);
                } catch (Exception e) {
                    MLog.warn("central service with exception "+e);
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    centralServerErrorHandler.sendEmptyMessage(0);
                }
            }
        }

    }

    private void setHandlerListener() {
        // After a successful central check, this runs the normal login with the entered
        // credentials.
        centralServerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (ApplicationUtil.isAppOnForeground()) {
                    loginToUser();
                }
                return false;
            }
        });

        centralServerErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msgs) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // The default label comes before case 3, but a switch matches case 3 by value
                // first. So what 3 shows central_user_notexits and every other code shows
                // central_user_error, with isFromCase true so OK just closes the dialog.
                switch (msgs.what) {
                    case 0:
                        showDialog(context, getResources().getString(com.talbevel.teacher.ui.R.string.central_user_error).toString(), true);
                        break;
                    default:
                        showDialog(context, getResources().getString(com.talbevel.teacher.ui.R.string.central_user_error).toString(), true);
                        break;
                    case 3:
                        showDialog(context, getResources().getString(com.talbevel.teacher.ui.R.string.central_user_notexits).toString(), true);
                        break;

                }
                return false;
            }
        });

        // Applies the startup state that the loader thread read. It binds a new
        // UniversityListModel and observes it, then drops the loading dialog. Without a pending
        // first login it prefills the last user and logo. Otherwise it shows the university
        // dropdown, or the no-internet layout when offline.
        loadViewModel = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loginViewModel = new UniversityListModel(context);
                loginBinding.setLoginView(loginViewModel);
                setupObserver(loginViewModel);
                if (loading != null) {
                    loading.dismiss();
                }
                if (!loadUniversityOrNot) {
                    loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);
                    loginBinding.mainLay.setVisibility(View.VISIBLE);
                    loginBinding.universityLogo.setVisibility(View.VISIBLE);
                    if (lastLoginUserName != null && !lastLoginUserName.equals("0")) {
                        // A stored name with a dash shows the part after the first dash: "X-jdoe"
                        // shows "jdoe", and "a-b-c" shows "b".
                        if (lastLoginUserName.contains("-")) {
                            String parts[] = lastLoginUserName.split("-");
                            loginBinding.loginUser.setText(parts[1]);
                            String lastLoginTrimUsername = loginBinding.loginUser.getText().toString();
                            loginViewModel.userName = new ObservableField<>(lastLoginTrimUsername);
                        } else {
                            loginViewModel.userName = new ObservableField<>(lastLoginUserName);
                            loginBinding.loginUser.setText(lastLoginUserName);
                        }
                        if (ApplicationUtil.password.isEmpty()) {
                            loginViewModel.pasword = new ObservableField<>(ApplicationUtil.password);
                        } else {
                            loginViewModel.pasword = new ObservableField<>(ApplicationUtil.password);
                        }
                        loginBinding.loginUser.setFocusable(true);
                        loginBinding.loginUser.clearFocus();
                        // The cached widget logo is used when it is at least 1024 bytes, because
                        // length/1024 is integer division. A 1023-byte file gives 0 and the logo
                        // is downloaded through getUniversityLogo.
                        if (ApplicationUtil.checkWidgetLogoPath().exists() && (ApplicationUtil.checkWidgetLogoPath().length() / 1024) > 0) {
                            final Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkWidgetLogoPath().getAbsolutePath());
                            Drawable image = new BitmapDrawable(getResources(), myBitmap);
                            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.talbevel.teacher.ui.R.color.white));
                            layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, image});
                            universityHandler.sendEmptyMessage(1);
                        } else {
                            getUniversityLogo();
                        }
                    }

                } else {
                    loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                        loginBinding.universityAutoCompleteTextView.setHintTextColor(Color.WHITE);
                    }

                    if (ApplicationUtil.checkApplicationBundle(context) == 5) {
                        loginBinding.mainLay.setVisibility(View.VISIBLE);
                        loginBinding.universityLogo.setVisibility(View.VISIBLE);
                        loginBinding.universityAutoCompleteTextView.setHint("");
                    }

                    // Online, the dropdown is shown and warningMessage shows the
                    // no_internet_details text. For bundle types other than 5, the form and logo
                    // stay hidden until a university is picked.
                    if (ApplicationUtil.checkInternetConn(context)) {
                        loginBinding.nointernetLayout.setVisibility(View.GONE);
                        loginBinding.universityLogo.setVisibility(View.VISIBLE);
                        loginBinding.mainLay.setVisibility(View.VISIBLE);
                        loginBinding.universityAutoCompleteTextView.setVisibility(View.VISIBLE);
                        loginBinding.warningMessage.setVisibility(View.VISIBLE);
                        loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.no_internet_details));

                        if (ApplicationUtil.checkApplicationBundle(context)!=5) {
                            loginBinding.mainLay.setVisibility(View.GONE);
                            loginBinding.universityLogo.setVisibility(View.GONE);
                        }
                    } else {
                        // Offline, everything except the no-internet layout is hidden and the
                        // connection alert is shown.
                        loginBinding.mainLay.setVisibility(View.GONE);
                        loginBinding.warningMessage.setVisibility(View.GONE);
                        loginBinding.universityLogo.setVisibility(View.GONE);
                        loginBinding.nointernetLayout.setVisibility(View.VISIBLE);
                        loginBinding.universityAutoCompleteTextView.setVisibility(View.GONE);
                        loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.no_internet_details));
                        ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                    }
                }
                return false;
            }
        });

        // The instance assigned here is the one that databasePathCountryListSet below passes to
        // createDatabaseAgain. The field is assigned a new Handler further down in this method.
        progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault(progressDialog, mNM);
                return false;
            }
        });

        reinitializeData(context);

        // Has to run after the binding exists, because it clears the username field when the
        // database file is missing.
        databasePathCountryListSet();

        // Handles a failed licence: it drops the dialog, shows the licence-failure dialog and
        // clears the password.
        progressLicenseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                showLicenseFaildialog();
                loginBinding.loginPasssword.setText("");
                return false;
            }
        });

        // The shared target for exceptions thrown inside the login worker threads. It shows
        // APPLICATION_ERROR.
        loginexchandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.APPLICATION_ERROR)).show();
                return false;
            }
        });
        // Used when a STUDENTROLE user's local password check fails while offline. It clears the
        // password, gives it focus and shows LOGIN_ERROR_MSG.
        loginErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loginBinding.loginPasssword.setText("");
                loginBinding.loginPasssword.requestFocus();
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.LOGIN_ERROR_MSG)).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return false;
            }
        });

        // Drops the dialog when building the first-login request throws.
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                checklastLoginUsername();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return false;
            }
        });

        // Server-login outcomes. Case 0 shows errorMsg after an error or exception. Case 1 shows
        // errorMsg for wrong credentials, refocuses the username and clears the password. Case 3
        // finishes a first login after replacedb. Case 4 asks whether to replace the local data
        // when a different user than the last one logs in. "Yes" leads through replacedb to case
        // 3; "No" ends the attempt, since the dialog is already gone.
        loginerrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                switch (msg.what) {
                    case 0:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        checklastLoginUsername();
                        ApplicationUtil.showAlertDialog(context, errorMsg).show();
                        break;
                    case 1:
                        ApplicationUtil.showAlertDialog(context, errorMsg).show();
                        checklastLoginUsername();
                        loginBinding.loginUser.setFocusable(true);
                        loginBinding.loginUser.requestFocus();
                        loginBinding.loginPasssword.setText("");
                        break;
                    case 3:
                        // This calls the multiLoginHandler method, not the field of the same name;
                        // Java tells them apart by the call syntax.
                        multiLoginHandler(globalResponse, globalUserNameValue);
                        break;
                    case 4:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                        dialog.setMessage(context.getString(com.talbevel.teacher.ui.R.string.new_user_login_alert));
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(context.getString(com.talbevel.teacher.ui.R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                replacedb();
                            }
                        });

                        dialog.setNegativeButton(context.getString(com.talbevel.teacher.ui.R.string.no_btn_heading), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = dialog.create();
                        alert.show();
                        break;
                }
                return false;
            }
        });

        // The device-id check in CheckUserLoginValidation failed. It clears the password,
        // re-enables the username field and shows DEVICEID_MATCH_ERROR.
        imeierrorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                loginBinding.loginPasssword.setText("");
                loginBinding.loginUser.setEnabled(true);
                loginBinding.loginUser.setFocusable(true);
                checklastLoginUsername();
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.DEVICEID_MATCH_ERROR)).show();
                return false;
            }
        });

        // The user row or server reply carried a role other than STUDENTROLE. It clears the
        // password, focuses the username and shows ROLE_MATCH_ERROR.
        roleMismatchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loginBinding.loginPasssword.setText("");
                loginBinding.loginUser.setEnabled(true);
                loginBinding.loginUser.setFocusable(true);
                loginBinding.loginUser.requestFocus();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.ROLE_MATCH_ERROR)).show();
                return false;
            }
        });

        // This replaces the Handler assigned earlier in this method and also runs
        // checkIsFirst(true). The earlier instance has already been handed to createDatabaseAgain.
        progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                checkIsFirst(true);
                checkIsDefault(progressDialog, mNM);
                return false;
            }
        });

        trailExpireHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.seventrailperiod));
                return false;
            }
        });
        // Completes a login on the UI thread. It stores the version data, device logins, dashboard
        // data and the chosen university's settings. IS_FIRST "yes", which multiLoginHandler sets
        // for a newly saved user, takes the first-login sync route. Otherwise the
        // BGNotificationService is restarted or started and the app version is checked against the
        // latest one from preferences.
        loginsuccessHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                updateVersionCode(lgnDTO);
                getDeviceAllLogInLoginScreen();
                updateDashboardData(context);
                if (universityGlobal != null)
                    setSharedPreference(universityGlobal);
                if (ApplicationUtil.IS_FIRST.equals("yes")) {
                    printLog.debug("", "login apk is isfirst-----> ");

                    try {
                        // The file log is configured for first logins unless isWipeData is set. A
                        // failure here is printed and does not stop the sync.
                        if (!ApplicationConstantBase.isWipeData) {
                            LogConfig config = new LogConfig();
                            config.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME +
                                    File.separator + ApplicationConstant.LOG_FILE_NAME, context);
                            config.getMaxFileSize();
                            config.applyConfiguration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    syncDataForFirstLogin();
                } else {
                    currentApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);
                    SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    int latestVersionCode = 0;
                    // latestVersionCode stays 0 when the preference is absent, so any installed
                    // version passes. With installed 12 and latest 15, the else branch below is
                    // taken.
                    if (sharedPreferences.contains("latestapk_version")) { //get latest version code if present in shared pref
                        latestVersionCode = sharedPreferences.getInt("latestapk_version", 0);
                    }

                    // A running service is stopped and started again with a Messenger for the home
                    // screen's sync-strip Handler. The same Intent object is reused for both
                    // calls, carrying the extra on the start.
                    if (isMyServiceRunning(BGNotificationService.class.getName())) {
                        Intent stopIntent = new Intent(context, BGNotificationService.class);
                        context.stopService(stopIntent);
                        SyncStripHandler progressHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
                        stopIntent.putExtra("SYNC_STRIP_MESSANGER", new Messenger(progressHandler));
                        context.startService(stopIntent);

                    } else {
                        Intent intent = new Intent(context, BGNotificationService.class);
                        context.startService(intent);

                    }

                    // An installed version at least as new as the latest opens the course list and
                    // enables the drawer. An older one sets is_forced, shows "LoginFails" and pops
                    // the back stack.
                    if (currentApkVersionCode >= latestVersionCode) {
                        ApplicationConstantBase.LOGIN_SUCCESS_FLAG = true;
                        TalbevelBaseLogin.FromLoginFlag = true;
                        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
                        sendAnalyticEventDataFireBase("User Login", previousFragment, "User Login", "Add", "User logged in");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherCourseListFragment", null);

                    } else {
                        is_forced = true;
                        TalbevelBaseLogin.FromLoginFlag = true;
                        ApplicationUtil.showAlertDialog(context, "LoginFails").show();
                        ApplicationUtil.getFragmentManager().popBackStack();
                    }
                }
                // The dialog is dismissed after navigation for every branch that does not throw.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return false;
            }
        });
        // Shows STRING_MULTI_LOGIN. This Handler shares its name with the multiLoginHandler method
        // below, and the two are separate members.
        multiLoginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ApplicationUtil.showAlertDialog(context, getString(com.talbevel.teacher.ui.R.string.STRING_MULTI_LOGIN)).show();
                return false;
            }
        });
        getExternalStoragePath();
    }

    /**
     * Builds progressDBHandler and another progressMainDBHandler, both running checkIsDefault.
     * Whichever of this method and setHandlerListener runs last decides which
     * progressMainDBHandler the field holds.
     */
    @Override
    public void addAllUIHandler() {
        progressDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault(progressDialog, mNM);
                return false;
            }
        });
        progressMainDBHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                checkIsDefault(progressDialog, mNM);
                return false;
            }
        });
    }

    /**
     * Finishes a first login after the server reported success. It runs on the first-login thread,
     * or on the UI thread when replayed by loginerrorhandler case 3. A STUDENTROLE reply stores
     * credentials with synchronous commits. A new user gets a user row, settings, device id and
     * security configuration, and IS_FIRST is set to "yes". Then loginsuccessHandler is sent. An
     * exception is printed and no Handler message is sent.
     */
    private void multiLoginHandler(String response, String username) {
        try {
            SharedPreferences sharedPreferencesLogin = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editorsharedPreferences = sharedPreferencesLogin.edit();
            MLog.warn("after login response as its is first login");
            MLog.warn("login screen response ------>" + response);
            if (response.equals("success")) {
                MLog.warn("after helpline response as its is first login");
                printLog.debug("login screen ", "login success------ deviceId----> " + lgnDTO.getLecturer() + "currentdeviceimeinumber third is--->" + currentdeviceimeinumber);

                if (lgnDTO.getImageUrl() != null && lgnDTO.getImageUrl().equals(ApplicationConstant.STUDENTROLE)) {
                    if ((currentdeviceimeinumber == null || currentdeviceimeinumber.trim().equals("")) && (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN == 0)) {
                        currentdeviceimeinumber = lgnDTO.getLecturer();
                    }
                    // The reply's lecturer value is replaced with this device's id, so the
                    // "device_id" configuration row written further down stores this device.
                    lgnDTO.setLecturer(currentdeviceimeinumber);
                    ApplicationUtil.userName = username;
                    ApplicationUtil.password = loginBinding.loginPasssword.getText().toString();

                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).commit();
                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();

                    UserEntity userEntity = new UserEntity();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", loginBinding.loginUser.getText().toString());
                    userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_user");

                    // For a user that isUserUpdated already reports, only the token is refreshed
                    // before success, and the user row is not written again.
                    if (!isUserUpdated(lgnDTO.getNotes(), lgnDTO)) {
                        printLog.debug("login screen ", "user email 2 " + lgnDTO.getSemester());
                        String genratedPsw = "";

                        // A blank password is encrypted as "", so the password column still holds
                        // an encrypted value.
                        if (ApplicationUtil.password != null && !ApplicationUtil.password.trim().equals("")) {
                            genratedPsw = DesHexCipher.encrypt(ApplicationUtil.password);
                            printLog.debug("login screen ", "first login password is encrypted not blank");
                        } else {
                            genratedPsw = DesHexCipher.encrypt("");
                            printLog.debug("login screen ", "first login password is encrypted blank");
                        }

                        String fName = lgnDTO.getFaculty();
                        if (fName != null && !fName.equals("")) {
                            fName = fName.replace("'", "''");
                        }
                        String lName = lgnDTO.getDepartment();
                        if (lName != null && !lName.equals("")) {
                            lName = lName.replace("'", "''");
                        }

                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERID, lgnDTO.getNotes()).commit();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, fName).commit();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_LASTNAME, lName).commit();
                        // The preferences username follows EMAIL_LOGIN here, while the user_name
                        // column written below comes from secondTerm in both cases.
                        if (ApplicationConstantBase.EMAIL_LOGIN == 1)
                            editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSecondTerm()).commit();
                        else
                            editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, lgnDTO.getSemester()).commit();
                        editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).commit();

                        MLog.warn("before save login response as its is first login");

                        ContentValues addvalues = new ContentValues();
                        addvalues.put("user_server_id", lgnDTO.getNotes());
                        addvalues.put("first_name", fName);
                        addvalues.put("last_name", lName);
                        addvalues.put("user_name", lgnDTO.getSecondTerm());
                        addvalues.put("password", genratedPsw);
                        addvalues.put("email", lgnDTO.getSemester());
                        addvalues.put("phone1", lgnDTO.getYear());
                        addvalues.put("phone2", lgnDTO.getSection());
                        addvalues.put("city", lgnDTO.getBuilding());
                        addvalues.put("country", lgnDTO.getRoom());
                        addvalues.put("role", lgnDTO.getImageUrl());
                        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                            addvalues.put("walletBalance", Long.valueOf(lgnDTO.getSize()));
                            addvalues.put("currency", lgnDTO.getType());

                        }
                        printLog.debug("login screen ", "username form server    " + lgnDTO.getSecondTerm());

                        // The returned count is used only for the log line.
                        long result = ApplicationUtil.getInstance().saveCourseInDB("user", null, addvalues, context);

                        MLog.warn("login result count after save is " + result);

                        UserEntity userEntityForUpdt = new UserEntity();
                        ContentValues contentValuest = new ContentValues();
                        // Marks the settings row as no longer a first login, alongside the reply's
                        // token and build data.
                        contentValuest.put("is_first", "no");
                        contentValuest.put("gcm_token", lgnDTO.getIcon());
                        contentValuest.put("available_build", lgnDTO.getLabel());
                        contentValuest.put("device_safe_flag", lgnDTO.getClassNumber());
                        contentValuest.put("token", lgnDTO.getFirstTerm());
                        contentValuest.put("enrolled_courses", lgnDTO.getColor());
                        userEntityForUpdt.updateUserSettingDataInDB(contentValuest, ApplicationUtil.userId);
                        userEntityForUpdt.updateGCMTokenForOtherUser(lgnDTO.getIcon());

                        SharedPreferences sharedPreferences = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (lgnDTO.getLabel() != null)
                            editor.putInt("available_build", Integer.parseInt(lgnDTO.getLabel()));
                        editor.putBoolean("REGISTER_USER_FLAG", true);
                        editor.apply();

                        printLog.debug("login screen ", "device imei number from sever is----> " + lgnDTO.getLecturer());
                        ContentValues deviceIdValues = new ContentValues();
                        deviceIdValues.put("value", lgnDTO.getLecturer());
                        userEntityForUpdt.updateConfigurationDataInDB(deviceIdValues, "device_id");

                        printLog.debug("login screen ", "updated apk a build available on server is----> " + lgnDTO.getLabel());

                        ApplicationUtil.ANALYTIC_DATA = new UserEntity().getUserSettings("get_analytic", ApplicationUtil.userId);

                        ContentValues securityMobileValues = new ContentValues();
                        securityMobileValues.put("value", lgnDTO.getGroupName());
                        userEntityForUpdt.updateConfigurationDataInDB(securityMobileValues, "security_mobile_no");

                        ContentValues securityPasswordValues = new ContentValues();
                        securityPasswordValues.put("value", lgnDTO.getTag());
                        userEntityForUpdt.updateConfigurationDataInDB(securityPasswordValues, "security_password");

                        // Sends loginsuccessHandler down the first-login sync route rather than
                        // the version check.
                        ApplicationUtil.IS_FIRST = "yes";
                        printLog.debug("login screen ", "update user access token in success deviceID match");
                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            ApplicationUtil.accessToken = lgnDTO.getFirstTerm();
                            editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                        }

                        MLog.warn("after save login response as its is first login");
                        loginsuccessHandler.sendEmptyMessage(0);
                    } else {
                        if (lgnDTO.getFirstTerm() != null && !lgnDTO.getFirstTerm().equals("")) {
                            editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_TOKEN, lgnDTO.getFirstTerm()).commit();
                        }
                        loginsuccessHandler.sendEmptyMessage(0);
                    }

                } else {
                    roleMismatchHandler.sendEmptyMessage(0);
                    printLog.debug("login screen ", "role mismatch fot this login");

                }

            } else {
                // For a non-success reply, timeSlot holds the message that loginerrorhandler case
                // 0 shows.
                errorMsg = lgnDTO.getTimeSlot();
                loginerrorhandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "Login faild");
                printLog.debug("login screen ", "worng credentials--------->");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves where the database lives and prepares it. An empty or null SD_CARD falls back to
     * internal storage, and DB_PATH becomes SD_CARD/FOLDER_NAME/, so "/data/x" with folder "f"
     * gives "/data/x/f/". An existing file is reopened once per retained instance. A missing file
     * clears the remembered username and is created as a first-time database.
     */
    private void databasePathCountryListSet() {

        if (DBAdapter.SD_CARD == null || DBAdapter.SD_CARD.equals("")) {
            DBAdapter.SD_CARD = ApplicationUtil.getInternalStoragePath();
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
            printLog.debug("login screen", " DBAdapter.SD_CARD=== null  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
        } else {
            printLog.debug("login screen", " DBAdapter.SD_CARD=== not null  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
            DBAdapter.DB_PATH = DBAdapter.SD_CARD + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
        }

        File dbfile = new File(DBAdapter.DB_PATH + ApplicationConstant.DB_NAME);
        printLog.debug("do nothing", " DBAdapter.SD_CARD outside  " + DBAdapter.SD_CARD + " == DBAdapter.DB_PATH == " + DBAdapter.DB_PATH);
        if (dbfile.exists()) {// the database is already created
            printLog.debug("do nothing", " nothing is required as database is already created");
            if (!isCreateDBCalled) {
                createDatabaseAgain(true, progressDBHandler, progressMainDBHandler);
                isCreateDBCalled = true;
            }
        } else {// the database is needed to create for first time
            printLog.debug("do nothing", " nothing is required as database is already not created");
            // With no database there is no user to prefill, and "" keeps the loader thread from
            // reading configuration rows for this instance.
            lastLoginUserName = "";
            loginBinding.loginUser.setText("");
            createDatabaseAgain(false, progressDBHandler, progressMainDBHandler);
        }

        // The country list, the current class name for the base class and the notification manager
        // are set up on both branches.
        setCountryListInDB();
        currentClassName = TalbevelGroupTeacherLoginFragment.class.getName();
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Left empty here, so the error Handlers that call it leave the username field as it is.
     */
    @Override
    public void checklastLoginUsername() {
    }

    /**
     * Shows the toolbar again and restores the system bars. On API 11 and later,
     * setSystemUiVisibility replaces the earlier flags, so LAYOUT_STABLE or VISIBLE clears the
     * hide and fullscreen bits. Older APIs force the window out of fullscreen.
     */
    @Override
    public void exitFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {//api level is more then 10 to exit from full screen

            if (TalbevelBaseLogin.isImmersiveAvailable()) {

                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Hides the toolbar and hides the system bars. With immersive mode available, the sticky
     * immersive flags let a swipe show the bars briefly and hide them again.
     */
    @Override
    public void setFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flags;
            if (TalbevelBaseLogin.isImmersiveAvailable()) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The first login: loginToUser checks the fields and, with no user stored yet, logs in on the
     * server.
     */
    private void firstLoginCheck() {
        loginToUser();
    }

    /**
     * Main login entry. It validates the form, maps the typed name to a stored user, and decrypts
     * that user's stored password. The result picks a path: a local check for a known user, a
     * licence sync for the licence-fail marker, server validation for the changed-device marker or
     * an empty stored password, and otherwise a first-login server login. For example, with
     * is_first false and no matching row, the stored password and name are both "", so the
     * first-login branch runs.
     */
    @Override
    public void loginToUser() {
        try {
            // Cancels the notification with this id through the notification-update instance when
            // one exists, then clears APK_NOTIFICATION_FLAG.
            if (ApplicationUtil.getInstance().getNotificationUpdateInstance() != null)
                ApplicationUtil.getInstance().getNotificationUpdateInstance().cancel(121212134);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        ApplicationConstantBase.APK_NOTIFICATION_FLAG = false;


        // Offline, checkInternet is called but the method carries on; the branches below check the
        // connection again before any network call.
        if (!ApplicationUtil.checkInternetConn(context)) {
            checkInternet(context);
        }


        loginBinding.warningMessage.setVisibility(View.GONE);
        String userNameVal = "";

        if (loginBinding.loginUser.getText() != null && !loginBinding.loginUser.getText().toString().trim().isEmpty()) {
            userNameVal = loginBinding.loginUser.getText().toString();
        }
        // Spaces are removed only for these emptiness checks; the lookups use the name as typed. A
        // username of spaces only is left as "" and stops here.
        String usr = userNameVal.replace(" ", "");
        if (usr.length() < 1) {
            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.toastOne_mainActivity));
            return;
        }
        if (loginBinding.loginPasssword.getText().toString().replace(" ", "").length() < 1) {
            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.toastTwo_mainActivity));
            return;
        }
        // A leading "+" shows a warning without returning, so the login still goes ahead.
        if (userNameVal.trim().startsWith("+")) {
            loginBinding.warningMessage.setVisibility(View.VISIBLE);
            loginBinding.warningMessage.setText(getString(com.talbevel.teacher.ui.R.string.username_login_error));
        } else {
            loginBinding.warningMessage.setVisibility(View.GONE);
        }

        try {
            // Turns the typed name into the stored user_name: an exact match ignoring case, or a
            // stored value ending in "-" plus the name, so "jdoe" finds "X-jdoe". Failing that, a
            // matching enrollment_number in user_setting gives its user_id. With no match the
            // typed name is kept.
            ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_name"}, "(user_name = '" + userNameVal.replace("'", "''") + "' COLLATE NOCASE OR user_name LIKE '%-" + userNameVal.replace("'", "''") + "')", context);
            if (userList != null && userList.size() > 0)
                userNameVal = userList.get(0).get(0);
            else {
                ArrayList<ArrayList<String>> userEnrollmentList = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"user_id"}, "(enrollment_number = '" + userNameVal.replace("'", "''") + "' COLLATE NOCASE)", context);
                if (userEnrollmentList != null && userEnrollmentList.size() > 0)
                    userNameVal = userEnrollmentList.get(0).get(0);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        currentdeviceimeinumber = ApplicationUtil.fetchDeviceIMEI(context);

        printLog.debug("login screen ", "current imei number===" + currentdeviceimeinumber + " userNameVal is--> " + userNameVal);

        String genratedPsw = "";
        try {
            genratedPsw = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        SharedPreferences sharedPreferencesLogin = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorsharedPreferences = sharedPreferencesLogin.edit();

        String sqlUserName = userNameVal.replace("'", "''");
        String databasePassword = "";
        String databaseUsername = "";
        // Looks for a row whose encrypted password matches and whose user_name, email or server id
        // equals the name. Columns are read by position: 1 user id, 2 first name, 3 last name, 4
        // username, 5 password, 20 role. When several rows match, the last one wins.
        ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password ='" + genratedPsw + "'and (user_name='" + sqlUserName + "' or email='" + sqlUserName + "' COLLATE NOCASE or user_server_id = '" + sqlUserName + "'))", context);

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                ArrayList<String> subList = arrayList.get(i);
                ApplicationUtil.userId = subList.get(1);
                ApplicationUtil.fname = subList.get(2);
                ApplicationUtil.lname = subList.get(3);
                ApplicationUtil.userName = subList.get(4);
                ApplicationUtil.password = subList.get(5);
                // On this path the user id is stored as the access token. Branch A's thread later
                // replaces it with the "token" user setting.
                ApplicationUtil.accessToken = subList.get(1);

                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();
                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                databasePassword = subList.get(5);
                databaseUsername = subList.get(4);
                userRole = subList.get(20);
                editorsharedPreferences.commit();

            }
        } else {
            printLog.debug("login screen ", "check if user has changed the password---> " + userNameVal);

            // No row matched the entered password, so the user is looked up by name or email
            // alone, as after a password change. The same fields are loaded, followed by
            // checkIsFirst(false).
            ArrayList<ArrayList<String>> arrayList2 = ApplicationUtil.getInstance().uploadListFromDB("user", null, "user_name='" + sqlUserName + "' or email='" + sqlUserName + "' COLLATE NOCASE", context);


            if (arrayList2 != null && arrayList2.size() > 0) {
                for (int j = 0; j < arrayList2.size(); j++) {
                    ArrayList<String> subList2 = arrayList2.get(j);
                    ApplicationUtil.userId = subList2.get(1);
                    ApplicationUtil.fname = subList2.get(2);
                    ApplicationUtil.lname = subList2.get(3);
                    ApplicationUtil.userName = subList2.get(4);
                    ApplicationUtil.password = subList2.get(5);

                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                    databasePassword = subList2.get(5);
                    databaseUsername = subList2.get(4);
                    userRole = subList2.get(20);
                }
                checkIsFirst(false);
            }
        }
        printLog.debug("login screen ", "login user id is---> " + ApplicationUtil.userId + " ApplicationUtil.userName is--> " + ApplicationUtil.userName);

        // The stored password may be a marker for a changed device or a failed licence instead of an encrypted password
        try {
            if (databasePassword == null || !databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
                if (databasePassword != null && !databasePassword.equals("")) {
                    databasePassword = DesHexCipher.decrypt(databasePassword);
                } else {
                    printLog.debug("login ", "dbPassword is-->  " + databasePassword + " databasePassword is--> ");
                    databasePassword = "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            databasePassword = "";
        }

        // Warns when a known user's row holds no usable password and this is not a first login.
        if (databasePassword.length() < 1 && !is_first && databaseUsername.trim().length() > 1) {
            Toast.makeText(context, getActivity().getResources().getString(com.talbevel.teacher.ui.R.string.loginwarning), Toast.LENGTH_SHORT).show();
        }
        if (databasePassword.length() < 1 && databaseUsername.trim().length() > 1) {
        }
        if (databasePassword != null && databasePassword.equals("#talbeVel@changed!6t3u")) {
            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(com.talbevel.teacher.ui.R.string.imeiwarning)).show();
        }
        if (databasePassword != null && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            ApplicationUtil.showAlertDialog(context, getActivity().getResources().getString(com.talbevel.teacher.ui.R.string.licensewarning)).show();
        }

        printLog.debug("login screen ", "login is_first is--> " + is_first + " dbUsername is--> " + databaseUsername);


        // Branch A: a known user with a real stored password. A thread repeats the password lookup
        // and logs in from local data when it matches. When it does not match, the thread goes to
        // the server online and to loginErrorHandler offline. A role other than STUDENTROLE goes
        // to roleMismatchHandler.
        if (!is_first && databasePassword.length() > 0 && !databasePassword.equals("#talbeVel@changed!6t3u") && !databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);

            final String userNameValue = userNameVal;
            final String passwordValue = "";

            Thread loginThread = new Thread("Thread1") {
                @Override
                public void run() {
                    if (userRole != null && !userRole.equals("")
                            && userRole.equals(ApplicationConstant.STUDENTROLE)) {
                        SharedPreferences sharedPreferencesLogin = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorsharedPreferences = sharedPreferencesLogin.edit();

                        printLog.debug("login screen ", "inside match device imei");
                        // Starts as "" and receives the stored password of the matched row before
                        // it is decrypted.
                        String databasePassword = passwordValue;
                        String genratedPsw = "";
                        try {
                            genratedPsw = DesHexCipher.encrypt(loginBinding.loginPasssword.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }
                        String sqlUserNameValue = userNameValue.replace("'", "''");
                        ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance().uploadListFromDB("user", null, "(password='" + genratedPsw + "'and (user_name='" + sqlUserNameValue + "' or email='" + sqlUserNameValue + "' COLLATE NOCASE or user_server_id ='" + sqlUserNameValue + "'))", context);
                        if (arrayList != null && arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                ArrayList<String> subList = arrayList.get(i);
                                ApplicationUtil.userId = subList.get(1);
                                ApplicationUtil.fname = subList.get(2);
                                ApplicationUtil.lname = subList.get(3);
                                ApplicationUtil.userName = subList.get(4);

                                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId).apply();
                                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_FIRSTNAME, ApplicationUtil.fname).apply();
                                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_LASTNAME, ApplicationUtil.lname).apply();
                                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_USERNAME, ApplicationUtil.userName).apply();
                                // A local login also marks the agreement and email steps as done
                                // in the login preferences.
                                editorsharedPreferences.putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).apply();
                                editorsharedPreferences.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();

                                databasePassword = subList.get(5);
                                try {
                                    ApplicationUtil.password = DesHexCipher.decrypt(databasePassword);
                                    editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                                printLog.debug("login screen ", "first login [pasword is decrpted here");
                            }

                            UserEntity userEntity = new UserEntity();
                            try {
                                // The token is read from the user's settings. An empty or missing
                                // token ends the thread without a Handler message.
                                ApplicationUtil.accessToken = userEntity.getUserSettings("token", ApplicationUtil.userId);
                                editorsharedPreferences.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).apply();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            }

                            if (ApplicationUtil.accessToken != null && ApplicationUtil.accessToken.trim().length() > 0) {

                                try {
                                    ApplicationUtil.ANALYTIC_DATA = userEntity.getUserSettings("get_analytic", ApplicationUtil.userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }

                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(loginBinding.loginUser.getWindowToken(), 0);

                                try {
                                    UserEntity userEntityLocalData = new UserEntity();
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("value", loginBinding.loginUser.getText().toString());
                                    userEntityLocalData.updateConfigurationDataInDB(contentValues, "central_server_login_user");

                                } catch (Exception e) {
                                    ApplicationUtil.loggerInfo(e);
                                }

                                if (ApplicationUtil.isAppOnForeground()) {
                                    loginsuccessHandler.sendEmptyMessage(0);
                                }
                            }
                        } else {
                            if (ApplicationUtil.checkInternetConn(context)) {
                                // Region "1" and the local user id go with the request on this
                                // path. The first-login branch sends school "0" and no region.
                                lgnDTO.setSecondTerm(userNameValue.trim());
                                lgnDTO.setSchool(ApplicationUtil.userId);
                                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());
                                lgnDTO.setRegion("1");

                                CheckUserLoginValidation(userNameValue.trim());
                            } else {
                                printLog.debug("login screen ", "worng credentials--------->");
                                loginErrorHandler.sendEmptyMessage(0);
                            }
                        }
                    } else {
                        roleMismatchHandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "role mismatch fot this login");

                    }
                }
            };
            loginThread.start();

        } else if (!is_first && databasePassword.length() > 0 && databasePassword.equals("#talbeVel@LicenseFail!6t3u")) {

            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);
            try {
                lgnDTO.setSecondTerm(userNameVal.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());
                Thread loginThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(context)) {

                                final INetworkService networkService = SyncManager.getInstance().createService(CentralServerInfoSync.class);

                                if (networkService != null) {
                                    DataRecord entitySync = new DataRecord();
                                    entitySync.setLicenseCheck(true);
                                    networkService.setEntityDTO(entitySync);
                                    networkService.setModuleType("central");
                                    networkService.setContext(context);
                                    networkService.setInput();
                                }
                                SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                            } else {
                                // Offline, this worker thread prepares its own Looper so it can
                                // build the alert and clear the dialog, then enters Looper.loop,
                                // which keeps the thread running.
                                Looper.prepare();
                                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                Looper.loop();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ApplicationUtil.loggerInfo(ex);
                            loginexchandler.sendEmptyMessage(0);
                            printLog.debug("login screen ", "error from screen....." + ex);
                        }
                    }
                });
                loginThread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
                loginexchandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "error from screen....." + ex);
            }
        } else if (databasePassword.length() > 1 && databasePassword.equals("#talbeVel@changed!6t3u") && !is_first && databaseUsername.trim().length() > 1) {
            printLog.debug("login screen ", "use device imei is changed");
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            } else {
                progressDialog.setMessage(getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
            }
            progressDialog.setCancelable(false);

            try {
                lgnDTO.setSecondTerm(userNameVal.trim());
                lgnDTO.setSchool(ApplicationUtil.userId);
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

                final String finalUserNameVal = userNameVal;
                Thread loginThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (ApplicationUtil.checkInternetConn(context)) {
                                CheckUserLoginValidation(finalUserNameVal.trim());
                            } else {
                                Looper.prepare();
                                ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                Looper.loop();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ApplicationUtil.loggerInfo(ex);
                            loginexchandler.sendEmptyMessage(0);
                            printLog.debug("login screen ", "error from screen....." + ex);
                        }
                    }
                });
                loginThread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
                loginexchandler.sendEmptyMessage(0);
                printLog.debug("login screen ", "error from screen....." + ex);
            }
        } else if (databasePassword.length() < 1 && !is_first && databaseUsername.trim().length() > 1) {
            printLog.debug("login screen ", "password changed or IMei changed database password length is less then 1" + userNameVal.trim());
            if (progressDialog == null) {
                progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.SERVICE_CALL_MSG));
            } else {
                progressDialog.setMessage(getString(com.talbevel.teacher.ui.R.string.SERVICE_CALL_MSG));
            }
            progressDialog.setCancelable(false);
            lgnDTO.setSecondTerm(userNameVal.trim());
            lgnDTO.setSchool(ApplicationUtil.userId);
            lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

            final String userNameVall = userNameVal;
            Thread loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            if (ApplicationUtil.getInstance().getWebServer() != null) {
                                CheckUserLoginValidation(userNameVall.trim());
                            }
                        } else {
                            // The alert and dialog changes are posted to the main Looper because
                            // this code runs on a worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ApplicationUtil.loggerInfo(ex);
                        loginexchandler.sendEmptyMessage(0);
                        printLog.debug("login screen ", "error from screen....." + ex);
                    }
                }
            });
            loginThread.start();
        } else {
            // Branch E: a first login, or a name with no usable local row. lgnDTO is sent with
            // school "0" and the plain password.
            try {
                userNameVal.trim();

                if (progressDialog == null) {
                    progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
                } else {
                    progressDialog.setMessage(getString(com.talbevel.teacher.ui.R.string.PROGRESS_MSG));
                }
                progressDialog.setCancelable(false);
                printLog.debug("login screen ", "net connectivity " + ApplicationUtil.checkInternetConn(context));
                if (lgnDTO == null)
                    lgnDTO = new CourseDetail();
                lgnDTO.setSecondTerm(userNameVal);

                lgnDTO.setSchool("0");
                lgnDTO.setCourseCode(loginBinding.loginPasssword.getText().toString());

                if (ApplicationUtil.checkInternetConn(context)) {
                    final String userNameValue = userNameVal;
                    Thread loginThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (ApplicationUtil.checkInternetConn(context)) {
                                    MLog.warn("after delete files as its is first login");
                                    lgnDTO = ApplicationUtil.getInstance().getWebServer().login(lgnDTO, context);
                                    String response = lgnDTO.getCourseName();
                                    SharedPreferences sharedPreferencesLogin = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorsharedPreferences = sharedPreferencesLogin.edit();

                                    MLog.warn("after login response as its is first login");
                                    MLog.warn("login screen response ------>" + response);

                                    globalResponse = response;
                                    globalUserNameValue = userNameValue;
                                    // The reply's username is compared with the last user on this
                                    // device. A match, or no recorded user (null, "" or "0"),
                                    // continues through multiLoginHandler; a different user
                                    // triggers the replace-data prompt (case 4). For example, last
                                    // "jdoe" and reply "asmith" gives case 4, and a non-success
                                    // reply shows its timeSlot message.
                                    if ((lastLoginUserName == null || lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm()) ||
                                            lastLoginUserName.equalsIgnoreCase("") || lastLoginUserName.equalsIgnoreCase("0")) && response.equalsIgnoreCase("success")) {
                                        multiLoginHandler(response, userNameValue);
                                    } else if (lastLoginUserName != null && !lastLoginUserName.equalsIgnoreCase(lgnDTO.getSecondTerm()) && response.equalsIgnoreCase("success")) {
                                        loginerrorhandler.sendEmptyMessage(4);
                                    } else if (!response.equalsIgnoreCase("success")) {
                                        errorMsg = lgnDTO.getTimeSlot();
                                        loginerrorhandler.sendEmptyMessage(0);
                                    }
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog = null;
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ApplicationUtil.loggerInfo(ex);
                                loginexchandler.sendEmptyMessage(0);
                                printLog.debug("login screen ", "error from screen....." + ex);
                            }
                        }
                    });
                    loginThread.start();
                } else {
                    ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                errorhandler.sendEmptyMessage(0);
                ApplicationUtil.loggerInfo(ex);
            }
        }
        // Runs at the end of every path that passes the field checks, right after any worker
        // thread is started and without waiting for it.
        getDeviceAllLogInLoginScreen();
    }


    /**
     * Fetches the logo of the university stored for the current SERVICE_URL on a worker thread,
     * using the same URL pattern and fallback listener as logicToDisplayInputEditTextLogin. If no
     * university is found, the exception is logged and the logo stays empty.
     */
    public void getUniversityLogo() {
        try {
            Thread loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        UniversityEntity universityEntity = new UniversityEntity(context);
                        University dto = universityEntity.getUniversityDTO(ApplicationConstantBase.SERVICE_URL);

                        RequestBuilder dd = Glide.with(context).asBitmap();
                        dd.load(ApplicationConstantBase.CENTRAL_URL + "/device//" + dto.getShortName() + "/"+dto.getWidgetLogo());
                        dd.listener(requestListener);

                        Bitmap bitmap = (Bitmap) dd.submit().get();
                        Drawable image = new BitmapDrawable(getResources(), bitmap);
                        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.talbevel.teacher.ui.R.color.white));
                        layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, image});

                        universityHandler.sendEmptyMessage(1);

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            });
            loginThread.start();
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }
    }

    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the network-check broadcast, the startup load is run again while no university
            // list has been bound, so a list that failed to load earlier can arrive later.
            if (intent.getAction().equals("com.net.check.broadcast")) {
                try {
                    if (universityAdapter == null) {
                        checkLoginScreenModification();
                    }

                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }
    }

    public void showAToast(String msg) {
        // Cancelling the previous toast keeps repeated calls, one per offline keystroke, from
        // queuing up.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void setUpUi() {
    }

    @Override
    public void createMoodleViews() {
    }

    @Override
    public void addBroadCasts() {
        // Registers the receiver that rebuilds this screen when the database broadcast arrives;
        // onDestroy removes it.
        IntentFilter filter = new IntentFilter("com.app.databaseVaraible");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadCast, filter);
    }

    /**
     * Logs a support-click analytics event and shows the support message, whose OK button opens a
     * mail client. With BUILD_CONFIG 1 the message is support_esp filled with a phone number and
     * an email, the number chosen by package. Otherwise it names TO_EMAIL_ID, which the chosen
     * university set.
     */
    @Override
    public void openSupportAlert(Context context) {
        sendAnalyticEventDataFireBase("User Login", previousFragment, "User Login", "Add", "User support click");
        String message;
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            // Index 0 holds the phone number and index 1 the email, matching the order in which
            // getStringFormat fills the support_esp placeholders.
            String[] supportValues = new String[2];
            supportValues[1] = getString(com.talbevel.teacher.ui.R.string.support_esp_email);
            if (ApplicationUtil.checkApplicationPackage(context)) {
                supportValues[0] = getString(com.talbevel.teacher.ui.R.string.support_esp_teacher_number);
            } else {
                supportValues[0] = getString(com.talbevel.teacher.ui.R.string.support_esp_student_number);
            }
            message = ApplicationUtil.getStringFormat(context, com.talbevel.teacher.ui.R.string.support_esp, supportValues);
        } else {
            message = ApplicationUtil.getStringFormat(context, com.talbevel.teacher.ui.R.string.support_selection_message, new String[]{ApplicationConstantBase.TO_EMAIL_ID});
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(com.talbevel.teacher.ui.R.string.oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMailClientApplication(false);
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The button is coloured once the dialog is shown, because AlertDialog creates its buttons
        // only then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.talbevel.teacher.ui.R.color.color_green));
            }
        });
        alertDialog.show();
    }
}

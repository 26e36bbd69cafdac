/*
 * Shows a screen for changing the signed-in user's password and sends the change to the server
 * through the sync layer. When Done is tapped, the click handler checks connectivity and shows a
 * progress dialog. It then rejects blank fields with a toast, requires the new and confirm entries
 * to match, and checks the entered current password against the decrypted one in the local user
 * table before passing a PasswordChangeSync service to SyncEventManager. The fragment subscribes
 * to sync worker events, and workerSucceed or workerFailed post a message to
 * changePasswordhandler, which dismisses the progress dialog and shows either a success dialog
 * that pops the back stack or a failure toast. Subscriptions are added in onCreateView and
 * onResume and removed in onPause.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.PasswordChangeSync;

import java.util.ArrayList;

/**
 * Creating class and implementing the required methods For change password
 * functionality
 */

public class TalbevelChangePassword extends TalbevelModuleSearchImplActivity
        implements ISyncWorkerSubscriber, ISyncSubscriber {

    View view;
    CustomEditText mOldPasswordEditText;
    CustomEditText mNewPasswordEditText;
    CustomEditText mConfirmNewPasswordEditText;
    /**
     * Host activity cast in onAttach; onResume reports this screen to it.
     */
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Shared by the Done click (shows it), the handler and failed validation (dismiss it) and
     * onStop (cancels and clears it), so each use checks for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreateView on the UI thread, so messages posted from workerSucceed and
     * workerFailed are handled on that thread, where dialogs and toasts may be shown.
     */
    Handler changePasswordhandler;
    /**
     * Set in onAttach; every toast, dialog, database lookup and connectivity check here uses this
     * activity context rather than the application context.
     */
    Context context;

    /**
     * Packs the name under "fragmentname" and the caller's bundle under "parameters", the two keys
     * onCreate reads back through getArguments.
     */
    public static TalbevelChangePassword newInstance(
            String fragmentName, Bundle bundle) {
        TalbevelChangePassword mp = new TalbevelChangePassword();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        mp.setArguments(args);
        return mp;
    }

    @Override
    public void syncStarted(boolean taskStarted, Context context) {

    }

    @Override
    public void syncSucceed(boolean taskSuccess, Context context, String downloadTask) {
        // Re-registers for worker results after a sync run, so a later PASSWORD_CHANGE result
        // still reaches workerSucceed or workerFailed.
        SyncEventManager.getInstance().addWorkerSubscriber(this); // adding to worker subscriber list
    }

    @Override
    public void syncInteruppted(boolean taskInteruppted, Context context, String broadCastText) {
        // Same re-registration as syncSucceed, applied when the sync is interrupted.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    /*
     * validation for changing password if any field blank
     */

    private void blankFieldValidation(final EditText newpassword, final EditText oldpassword, final Context context) {

        // Toasts a message for the first blank case it finds and returns nothing. For example, if
        // new and confirm are both empty, the newpswblankalert toast appears whatever the old
        // field holds. The Done listener calls its own boolean version instead, because that
        // anonymous class declares a method with the same name.
        if (!mNewPasswordEditText.getText().toString().equals("") &&
                !mConfirmNewPasswordEditText.getText().toString().equals("") &&
                !oldpassword.getText().toString().equals("")) {


            MLog.info("change password field is not blank");

        } else {

            if (mNewPasswordEditText.getText().toString().equals("") &&
                    mConfirmNewPasswordEditText.getText().toString().equals(""))
                Toast.makeText(context, context.getResources().getString(R.string.newpswblankalert), Toast.LENGTH_LONG).show();

              else if (oldpassword.getText().toString().equals(""))
                Toast.makeText(context, context.getResources().getString(R.string.oldpswdblankalert), Toast.LENGTH_LONG).show();
               else if (mConfirmNewPasswordEditText.getText().toString().equals(""))
                Toast.makeText(context, context.getResources().getString(R.string.confirmpswblankalert), Toast.LENGTH_LONG).show();
                else if (mNewPasswordEditText.getText().toString().equals(""))
                Toast.makeText(context, context.getResources().getString(R.string.firstpswblankalert), Toast.LENGTH_LONG).show();

            MLog.info("change password field is  blank");
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        context = activity;
        // Throws ClassCastException if the host activity does not implement GetSelected, since the
        // cast is unchecked here.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Stored in the inherited fragmnetName field, alongside bundle below, for use by the
            // base class.
            fragmnetName = getArguments().getString("fragmentname"); // fragment name

        }

        bundle = getArguments().getBundle("parameters"); // bundle contains initial data
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Subscriptions are made here as well as in onResume, so the fragment is registered before
        // the first onResume and again after each onPause.
        view = inflater.inflate(R.layout.talbevel_change_password, container,
                false);
        SyncEventManager.getInstance().addWorkerSubscriber(this); // adding to worker subscriber list
        SyncEventManager.getInstance().addSyncSubscriber(this);  // adding to sync subscriber list

        mOldPasswordEditText = (CustomEditText) view
                .findViewById(R.id.oldtextvalue);
        mNewPasswordEditText = (CustomEditText) view
                .findViewById(R.id.newtextvalue);
        mConfirmNewPasswordEditText = (CustomEditText) view
                .findViewById(R.id.confirmtextvalue);
        LinearLayout DoneLinear = (CustomAlphaAnimatedLinearLayout) view
                .findViewById(R.id.DoneBtnLinear);
        DoneLinear.setClickable(true);
        try {
            // Chooses the Done background. A non-empty theme colour is used unless SERVICE_URL
            // contains FES and checkApplicationPackage is false, in which case green is used. An
            // empty theme also gives green.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        DoneLinear.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                    } else {
                        DoneLinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                    }
                } else {
                    DoneLinear.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }

            } else {

                DoneLinear.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

            }
        } catch (Exception e) {

            ApplicationUtil.loggerInfo(e);
        }
        // The header lives in the shared toolbar, not in this layout, so it is fetched through
        // ApplicationUtil.
        TextView textView = (TextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        textView.setText(R.string.changepasswordheading);

        CustomAlphaAnimatedTextView donetext = (CustomAlphaAnimatedTextView) view
                .findViewById(R.id.donetext);
        donetext.setText(R.string.donebtntxt);

        final CustomAnimatedTextView canceltext = (CustomAnimatedTextView) view
                .findViewById(R.id.canceltext);
        canceltext.setText(R.string.cancelbtntxt);

        /*
         * click on cancel button and call back to prevoius screen
         */

        canceltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the entered values and returns to the previous fragment without
                // any validation.
                ApplicationUtil.getFragmentManager().popBackStack();

            }
        });
        mOldPasswordEditText.setText(mOldPasswordEditText.getText().toString()
                .trim());
        mNewPasswordEditText.setText(mNewPasswordEditText.getText().toString()
                .trim());
        mNewPasswordEditText.setText(mConfirmNewPasswordEditText.getText().toString()
                .trim());


        MLog.info("change password fields trimmed");

        DoneLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // progress bar is showed
                if (ApplicationUtil.checkInternetConn(context)) { // checking internet connection

                    // Shown before validation so it covers the whole request. It is dismissed at
                    // once if validation fails, or by the handler once the worker reports back.
                    progressDialog = ProgressDialog.show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
                    // Resolves to the anonymous class's boolean blankFieldValidation, which also
                    // runs passwordValidation and starts the network request when all checks pass.
                    if (blankFieldValidation(mNewPasswordEditText, mOldPasswordEditText, context)) {

                        // Sends a Firebase analytics event only when validation passed and the
                        // request was started.
                        sendAnalyticEventDataFireBase("Acme Change Password", "", "Password Change",
                                "", "action_performed");

                    } else {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {

                    displayErrorMsg(getString(R.string.NOT_INTERNET_CONN)); // showing dialog message
                }
                // Writes a local log row for every Done tap, whatever the connection or validation
                // outcome, with the current user as both actor and actee.
                long unixTime = ApplicationUtil.getCurrentUnixTime();
                String actor = ApplicationUtil.userId;
                String actee = ApplicationUtil.userId;
                String object = "\\core\\event\\user_password_updated";
                String verb = "view";
                String currentUserID = actor;

                ApplicationUtil.getDevicesavedAllLogsinDB(context, unixTime, actor, actee, object, verb, currentUserID);


            }


            // Returns true only when all three fields are filled and passwordValidation succeeds.
            // Blank cases are tested from most to fewest empty fields, so a single toast names
            // every empty field. For example, old "abc" with new and confirm both empty skips the
            // first three branches and shows newpswblankalert.
            private boolean blankFieldValidation(final EditText newpassword, final EditText oldpassword, final Context context) {

                if (!mNewPasswordEditText.getText().toString().equals("") &&
                        !mConfirmNewPasswordEditText.getText().toString().equals("") &&
                        !oldpassword.getText().toString().equals("")) {


                    MLog.info("change password field is not blank");
                    return passwordValidation(mNewPasswordEditText, mConfirmNewPasswordEditText, oldpassword, context);

                } else {

                    if (oldpassword.getText().toString().equals("") &&
                            mNewPasswordEditText.getText().toString().equals("") &&
                            mConfirmNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.all_fields_blank), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (oldpassword.getText().toString().equals("") &&
                            mConfirmNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.current_and_confirm_password), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (oldpassword.getText().toString().equals("") &&
                            mNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.current_and_new_password_blank), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (mNewPasswordEditText.getText().toString().equals("") &&
                            mConfirmNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.newpswblankalert), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (oldpassword.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.oldpswdblankalert), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (mConfirmNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.confirmpswblankalert), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if (mNewPasswordEditText.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.firstpswblankalert), Toast.LENGTH_LONG).show();
                        MLog.info("change password field is  blank");
                        return false;
                    }


                }
                return false;
            }

            // Returns false after a toast on mismatch or a wrong current password, and true once
            // the request has been handed to the sync layer. The new and confirm entries are
            // compared before the stored password is consulted.
            private boolean passwordValidation(EditText newPasswordEditText, EditText confirmNewPasswordEditText, EditText oldPasswordEditText, Context context) {

                String savedoldPassword = "";
                ArrayList<?> arrayList = null;
                // Under difference key 3, the parent account's row is used when userNameParent is
                // non-empty and userIdParent is not "1". Every other case reads the row for the
                // current userId.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    if (!ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                        arrayList = ApplicationUtil.getInstance().uploadListFromDB("user",
                                new String[]{"password"}, "user_server_id=='"
                                        + ApplicationUtil.userIdParent + "'", context);

                    } else {
                        arrayList = ApplicationUtil.getInstance().uploadListFromDB("user",
                                new String[]{"password"}, "user_server_id=='"
                                        + ApplicationUtil.userId + "'", context);
                    }
                } else {
                    arrayList = ApplicationUtil.getInstance().uploadListFromDB("user",
                            new String[]{"password"}, "user_server_id=='"
                                    + ApplicationUtil.userId + "'", context);


                }
                // With no matching row, savedoldPassword stays "", so any entered current password
                // fails the comparison below, because blank input was already rejected.
                if (arrayList != null && arrayList.size() > 0) {
                    // Each row holds one password column. If several rows match, the last one that
                    // decrypts wins. A failed decrypt keeps the previous value, which is "" for
                    // the first row.
                    for (int i = 0; i < arrayList.size(); i++) {

                        ArrayList<?> user_name = (ArrayList<?>) arrayList
                                .get(i);
                        String newencryptedPassword;
                        newencryptedPassword = (String) user_name.get(0);

                        try {
                            savedoldPassword = DesHexCipher.decrypt(newencryptedPassword);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MLog.info("change password first saved old password is read");


                    }

                }
                if (newPasswordEditText.getText().toString()
                        .equals(confirmNewPasswordEditText.getText().toString())) {

                    // Compares the untrimmed field text with the stored password, while the values
                    // sent below are trimmed.
                    if (!oldPasswordEditText.getText().toString()
                            .equals(savedoldPassword)) {


                        Toast.makeText(context, context.getResources().getString(R.string.incoorectoldpasswordmessage), Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        MLog.info("change password field is matched");
                        try {
                            INetworkService service = SyncManager.getInstance().createService(PasswordChangeSync.class);

                            if (service != null) {
                                // PasswordChangeSync reads a DataRecord: the current password as text9, the new one as text12
                                DataRecord domain = new DataRecord();
                                domain.setText9(oldPasswordEditText.getText().toString().trim());
                                domain.setText12(newPasswordEditText.getText().toString().trim());
                                service.setEntityDTO(domain);
                                service.setContext(context);
                                // Difference key 3 marks the request with module type "parent",
                                // matching the parent-row lookup above.
                                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                                    service.setModuleType("parent");
                                }
                                // setInput runs only after the record, context and module type are
                                // set on the service.
                                service.setInput();

                            }
                            // Starts the request asynchronously. The outcome arrives later through
                            // workerSucceed or workerFailed with the PASSWORD_CHANGE name.
                            SyncEventManager.getInstance().fireEventStartNetwork(service);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        }

                        // Returns true once the current password matches, including when
                        // createService returned null or threw, since both paths fall through to
                        // here.
                        return true;
                    }
                } else {

                    MLog.info("change password field is not  matched");
                    // Only the two new-password fields are cleared, so the user keeps the current
                    // password entry and retypes the new one.
                    newPasswordEditText.setText("");
                    confirmNewPasswordEditText.setText("");

                    Toast
                            .makeText(context, context.getResources().getString(R.string.psswrdmismatchmsg), Toast.LENGTH_LONG)
                            .show();
                    return false;
                }

            }

            // Builds its result by concatenating the user name, the device IMEI from
            // fetchDeviceIMEI, a fixed string and the given time, then returning
            // ApplicationUtil.getActualString of that text.
            private String getDeviceLocalToken(long unixTime) {

                String mImei = ApplicationUtil.fetchDeviceIMEI(context);
                String mPreferString = ApplicationUtil.userName + mImei + "<TOKEN_SALT>" + unixTime;
                MLog.info("prefeidned string is created");


                return ApplicationUtil.getActualString(mPreferString);
            }
        });
        changePasswordhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Defaults to failure, so a message without data or without the "changestatus" key
                // ends in the failure toast.
                boolean passwordChangedStatus = false;
                MLog.info("change password handler called");
                if (message != null) {
                    if (message.getData() != null) {
                        if (message.getData().containsKey("changestatus")) {
                            passwordChangedStatus = message.getData().getBoolean("changestatus");
                        }
                    }
                }
                // Dismissed before either outcome is shown, so the result dialog or toast is not
                // hidden behind the spinner.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }
                if (passwordChangedStatus) {
                    DialogInterface.OnClickListener dialogClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            //Yes button clicked
                                            ApplicationUtil.getFragmentManager().popBackStack();
                                            break;

                                    }
                                }
                            };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String passwordchangedMsg = context.getResources().getString(R.string.passwordchangedmessage);
                    // Not cancelable, so the user must press OK. That pops this fragment off the
                    // back stack after a successful change.
                    builder.setMessage(passwordchangedMsg).setPositiveButton(context.getString(R.string.ok_string), dialogClickListener).setCancelable(false).show();
                } else {

                    Toast
                            .makeText(context, context.getResources().getString(R.string.passwordchangedmessagefail), Toast.LENGTH_LONG)
                            .show();
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {

        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the additions in onResume, so a paused screen receives no worker or sync
        // events.
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps the dialog from outliving a stopped screen. Setting the field to
        // null makes the handler's later dismiss call skip it.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
        // Other workers share the subscriber list, so only the PASSWORD_CHANGE worker's result is
        // passed to the handler.
        if (workerService.getWorkerServiceName().equals(ApplicationConstantBase.PASSWORD_CHANGE)) {
            Message message = Message.obtain();
            Bundle bundleData = new Bundle();
            bundleData.putBoolean("changestatus", true);
            message.setData(bundleData);
            changePasswordhandler.sendMessage(message);
        }

    }

    @Override
    public void workerFailed(ISyncWorkerService workerService) {
        // Mirrors workerSucceed but posts changestatus false, which leads the handler to show the
        // failure toast.
        if (workerService.getWorkerServiceName().equals(ApplicationConstantBase.PASSWORD_CHANGE)) {
            Message message = Message.obtain();
            Bundle bundleData = new Bundle();
            bundleData.putBoolean("changestatus", false);
            message.setData(bundleData);
            changePasswordhandler.sendMessage(message);
        }

    }

    /**
     * The remaining sync-callback methods are required by the interfaces but do nothing here.
     */
    @Override
    public void startWorker(ISyncWorkerService workerService,
                            boolean startAutoWorker) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long scheduleTime) {

    }

    public long getSyncScheduleTime() {
        // Always 0; this screen keeps no sync schedule.
        return 0;
    }

    @Override
    public void onResume() {
        SyncEventManager.getInstance().addWorkerSubscriber(this); // removed in onPause
        SyncEventManager.getInstance().addSyncSubscriber(this);
        // Tells the host activity, through the callback captured in onAttach, which fragment is
        // now shown.
        getSelected.getSelectedFragmentName(86, false);

        sendAnalyticEventDataFireBase("Acme Change Password", "", "Password Change", "", "view_screen");
        super.onResume();
    }

}

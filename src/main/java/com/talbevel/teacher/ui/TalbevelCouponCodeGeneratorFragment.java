/*
 * Takes a coupon value typed by the user for one course, confirms it in a dialog and sends a
 * coupon request through the sync framework on a background thread. Course details come from the
 * fragment arguments or, failing those, from an app-wide bundle. The user's credit record is
 * loaded through InviteStudentEntity on another thread; it gates the request and fills the cost
 * text. The reply arrives through the worker callbacks, which parse the JSON into shared fields
 * and post 1 or 0 to a main-thread handler. That handler closes the progress dialog and shows
 * either the new codes or a low-wallet popup, while onStart and onStop manage the sync
 * subscriptions.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.CouponCodeDTO;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.entities.InviteStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.GenerateCouponCodeSyncService;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.R;

import app.listeners.WalletDetailListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Registers as both a worker subscriber and a sync subscriber; only workerSucceed, workerFailed
 * and syncSucceed act on events.
 */
public class TalbevelCouponCodeGeneratorFragment extends TalbevelModuleSearchImplActivity
        implements ISyncWorkerSubscriber, ISyncSubscriber {
    private View view;
    /**
     * Course parameters, taken from the arguments in onCreate or from ApplicationUtil's bundle
     * when the arguments carry none.
     */
    Bundle bundle;
    private String courseName;
    private String courseShortName;
    private String courseCurrency;
    private String courseAmount;
    private String courseCommission;
    private String courseType;
    private String courseServerId;
    private String returnMessage;
    /**
     * Set from the reply's WalletBalance and DeductedBalance keys in workerSucceed, then read by
     * generateHandler and showResultAlert.
     */
    private String walletBalance;
    private String deductedBalance;
    private String courseID;
    private Context context;
    private CustomEditText editNumberCoupon;
    /**
     * Built in onCreateView; the worker callbacks post 1 for an accepted reply and 0 for anything
     * else.
     */
    private Handler generateHandler;
    /**
     * Receives one empty message once the credit record has loaded and then redraws the cost text.
     */
    private Handler getCreditInfoHandler;
    /**
     * Shown when the user confirms, then cancelled and set back to null by generateHandler when
     * the reply arrives.
     */
    private TalbevelProgressDialog progressDialog;
    private CustomAnimatedButton generateCouponBtn;
    /**
     * Rebuilt by settingValueObject for each confirmed request and handed to the network service
     * as its entity.
     */
    private CouponCodeDTO couponCodeDTO;
    /**
     * Credit record loaded in initDataLocal; its createdBy value gates the button and its
     * updatedBy value fills the first slot of the cost texts.
     */
    private FormRecord searchAndEnrollDTO;
    private CustomAnimatedTextView cashDeductTxt;
    private String currency;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; the success
     * branch of generateHandler calls it directly, so it must be set through newInstance before a
     * request succeeds.
     */
    private static WalletDetailListener updateWalletDetailListener;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * The commission as text, built in initDataLocal and used as the amount slot of both cost
     * messages.
     */
    String wallet = "";
    private CustomAnimatedTextView courseNameTxt;
    /**
     * Codes split from the reply's comma-separated coupon_codes value and shown in the result
     * dialog's grid.
     */
    private ArrayList<String> couponlist;
    /**
     * Read from the fragmentname argument in onCreate.
     */
    String identityForFragment;

    /**
     * synch call to generate coupon code
     */
    private void generateCouponCode() {
        // Each call starts a new thread, so the result never comes back here but later through
        // workerSucceed or workerFailed; couponCodeDTO must already be built, which the confirm
        // dialog does just before.
        Thread generateCouponCodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    INetworkService serviceCall = SyncManager.getInstance().createService(GenerateCouponCodeSyncService.class);
                    if (serviceCall != null) {
                        serviceCall.setEntityDTO(couponCodeDTO);
                        serviceCall.setContext(getActivity());
                        serviceCall.setModuleType("generate_coupon");
                        serviceCall.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(serviceCall);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        generateCouponCodeThread.start();
    }

    /**
     * loading data to screen
     */
    @SuppressLint("NewApi")
    private void initDataLocal() {
        // Fills the course title and cost text at once from bundle values, then refreshes the cost
        // text after the credit record loads.
        final Resources res = ApplicationUtil.getApplicatioContext().getResources();
        wallet = "";
        // String concatenation turns a null courseCommission into the text "null" rather than
        // throwing.
        wallet = wallet + courseCommission;
        // deductCash takes a currency first and an amount second, e.g. courseCurrency "USD" and
        // courseCommission "50" go in as the first and second arguments.
        final String cashDeduct = String.format(res.getString(R.string.deductCash), courseCurrency, wallet);
        final String coursename = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.courseNameCodeTitle);
        // courseNameCodeTitle receives the short name first and the full name second.
        final String coursenameFinal = String.format(coursename, courseShortName, courseName);
        courseNameTxt.setText(coursenameFinal);
        cashDeductTxt.setText(cashDeduct);
        // Built before the loading thread starts because that thread posts to it; a Handler built
        // with only a callback binds to the current thread's looper, here the main thread running
        // onCreateView, so the callback may touch views.
        getCreditInfoHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message arg0) {
                // Redraws only when the record and both its updatedBy and createdBy values exist;
                // updatedBy takes the slot courseCurrency filled, while the amount stays wallet.
                if (searchAndEnrollDTO != null && searchAndEnrollDTO.getUpdatedBy() != null && searchAndEnrollDTO.getCreatedBy() != null) {
                    String balanceMessage = String.format(res.getString(R.string.deductCash), searchAndEnrollDTO.getUpdatedBy(), wallet);
                    cashDeductTxt.setText(balanceMessage);
                }
                return false;
            }

        });

        Thread init = new Thread(new Runnable() {
            public void run() {
                InviteStudentEntity iSEntity = new InviteStudentEntity(getActivity());
                // The empty FormRecord is replaced at once by the loaded record, so the field
                // briefly holds an empty record before the load ends.
                searchAndEnrollDTO = new FormRecord();
                searchAndEnrollDTO = iSEntity.getCreditInfoDto(ApplicationUtil.userId);
                // Posts even if the loaded record is null; the handler's checks cover that case.
                getCreditInfoHandler.sendEmptyMessage(0);
            }
        });
        init.start();
    }

    /**
     * Stores the name and bundle under the fragmentname and parameters keys that onCreate reads
     * back; the listener goes into the static field instead of the arguments.
     */
    public static TalbevelCouponCodeGeneratorFragment newInstance(String fragmentName,
                                                                Bundle bundle, WalletDetailListener updateWalletDetailListener) {
        TalbevelCouponCodeGeneratorFragment fragment = new TalbevelCouponCodeGeneratorFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        TalbevelCouponCodeGeneratorFragment.updateWalletDetailListener = updateWalletDetailListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * local listener
     */
    private void setListenerLocal() {
        // Handles Next and Done from the keyboard. Unlike the button, this path rejects a value
        // starting with 0 but skips the connectivity and credit checks, e.g. "05" shows
        // coupon_restric while "5" opens the confirm dialog.
        editNumberCoupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!editNumberCoupon.getText().toString().equals("")) {
                        if(editNumberCoupon.getText().toString().startsWith("0")){
                            displayErrorMsg(getString(R.string.coupon_restric));
                        } else {
                            final String coupanCode = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.confirmCouponCode);
                            final String couponCodeFinal = String.format(coupanCode, editNumberCoupon.getText().toString());
                            simpleDialog(couponCodeFinal);
                        }
                    } else {
                        displayErrorMsg(getString(R.string.enter_coupon_code_error));
                    }
                }
                // Returning true for every action, including ones not handled above, marks each
                // editor action as consumed.
                return true;
            }
        });

        // Checks run in this order: connectivity, a loaded credit record, createdBy above zero,
        // then a non-empty field. E.g. createdBy "0" clears the field and shows wallet_low, while
        // "12" with the field holding "3" asks to confirm 3. createdBy goes through
        // Long.parseLong, so it must be a decimal integer string.
        generateCouponBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ApplicationUtil.checkInternetConn(context)) {
                    if (searchAndEnrollDTO != null && searchAndEnrollDTO.getCreatedBy() != null) {
                        if (Long.parseLong(searchAndEnrollDTO.getCreatedBy()) > 0) {
                            if (!editNumberCoupon.getText().toString().equals("")) {
                                final String coupanCode = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.confirmCouponCode);
                                final String couponCodeFinal = String.format(coupanCode, editNumberCoupon.getText().toString());
                                simpleDialog(couponCodeFinal);
                            } else {
                                displayErrorMsg(getString(R.string.enter_coupon_code_error));
                            }
                        } else {
                            // A zero credit value and a record not yet loaded both clear the field
                            // and show the same wallet_low alert.
                            editNumberCoupon.setText("");
                            ApplicationUtil.showAlertDialog(context,
                                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.wallet_low)).show();
                        }
                    } else {
                        editNumberCoupon.setText("");
                        ApplicationUtil.showAlertDialog(context,
                                ApplicationUtil.getApplicatioContext().getResources().getString(R.string.wallet_low)).show();
                    }
                } else {
                    ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                }
            }

        });
    }

    /**
     * setting up value for the coupon generation request
     */
    private void settingValueObject() {
        // The field text is copied as typed; this runs before the request starts, since
        // generateHandler clears the field once the reply arrives.
        couponCodeDTO = new CouponCodeDTO();
        couponCodeDTO.setCourseId(courseServerId);
        couponCodeDTO.setCouponCode(editNumberCoupon.getText().toString());
    }

    /**
     * dialog show
     */
    private void showResultAlert(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key closes it as well as the OK button.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.talbevel_coupon_alert_message);
        final Resources res = ApplicationUtil.getApplicatioContext().getResources();
        CustomAnimatedTextView information1 = (CustomAnimatedTextView) dialog.findViewById(R.id.information1);
        // couponTransacMessage is filled with updatedBy, the deducted amount, updatedBy again and
        // the new balance, all set by workerSucceed and the credit load.
        information1.setText(String.format(res.getString(R.string.couponTransacMessage), searchAndEnrollDTO.getUpdatedBy(),
                deductedBalance, searchAndEnrollDTO.getUpdatedBy(), walletBalance));
        CustomAnimatedTextView information2 = (CustomAnimatedTextView) dialog.findViewById(R.id.information2);
        information2.setText(ApplicationUtil.getApplicatioContext()
                .getString(R.string.couponInfo));
        CustomAnimatedTextView informationHead = (CustomAnimatedTextView) dialog.findViewById(R.id.informationHead);
        informationHead.setText(String.format(res.getString(R.string.generateCouponNumber), editNumberCoupon.getText()));
        CustomAnimatedTextView status = (CustomAnimatedTextView) dialog.findViewById(R.id.status_textView);
        status.setText(ApplicationUtil.getApplicatioContext().getString(R.string.successCouponCode));

        // Each entry of couponlist becomes one grid cell.
        GridView gridview = (GridView) dialog.findViewById(R.id.couponGrid);
        // Building the adapter also replaces this fragment's context field with the activity
        // context passed in (see ImageAdapter's constructor).
        ImageAdapter imageadapter = new ImageAdapter(ApplicationUtil.getInstance().getActivityContext(), couponlist);
        gridview.setAdapter(imageadapter);

        CustomAnimatedButton ok = (CustomAnimatedButton) dialog.findViewById(R.id.ok_btn_id);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * starts the login token sync service on a worker thread
     */
    private void updateDataOnServer() {
        // Passes false as the entity and the context captured in onAttach; exceptions are only
        // printed.
        Thread updateData = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    INetworkService serviceCall = SyncManager.getInstance().createService(LoginTokenSyncService.class);
                    if (serviceCall != null) {
                        serviceCall.setEntityDTO(false);
                        serviceCall.setContext(context);
                        serviceCall.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(serviceCall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateData.start();
    }

    /*
     * fragment Life cycles
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for connectivity checks, alerts and the progress dialog; the cast below throws
        // ClassCastException if the host does not implement GetSelected.
        context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        // The drawer is unlocked only when ApplicationUtil holds one.
        if (ApplicationUtil.getInstance().getDrawer() != null) {
            ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
        // Covers both a missing arguments bundle and arguments without a parameters entry.
        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
        MLog.warn("coupon generation on create called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        MLog.warn("coupon generation on createView called");
        // fetching data from bundle
        if (bundle != null) {
            courseServerId = bundle.getString("courseServerId");
            courseName = bundle.getString("courseName");
            courseShortName = bundle.getString("courseShortName");
            // courseID mirrors courseServerId; the request itself uses courseServerId.
            courseID = courseServerId;
            courseType = bundle.getString("courseType");
            courseCurrency = bundle.getString("courseCurrency");
            courseAmount = bundle.getString("courseAmount");
            courseCommission = bundle.getString("courseCommission");
        }
        view = inflater.inflate(R.layout.talbevel_coupon_code_layout, container,
                false);
        cashDeductTxt = (CustomAnimatedTextView) view.findViewById(R.id.cashDeduct);
        editNumberCoupon = (CustomEditText) view.findViewById(R.id.numberCoupon);
        courseNameTxt = (CustomAnimatedTextView) view.findViewById(R.id.coursenameText);
        generateCouponBtn = (CustomAnimatedButton) view.findViewById(R.id.generateCouponbtn);

        // In both outcomes it clears the field and drops the progress dialog. A nonzero what
        // notifies the listener with the new balance and shows the codes; zero logs a failure
        // event and shows wallet_low whatever message the server sent.
        generateHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message arg0) {
                MLog.warn("coupon generation handler called");
                editNumberCoupon.setText("");
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (arg0.what != 0) {
                    updateWalletDetailListener.updateWalletDetailListener(walletBalance);
                    showResultAlert(ApplicationUtil.getApplicatioContext().getString(R.string.success));
                } else {
                    sendAnalyticEventDataFireBase("TalbevelCouponCodeGeneratorFragment", "", "Coupon Code Generation Failed", "Coupon Code", "view_screen");
                    ApplicationUtil.showAlertPopUpRestrict(getActivity(),
                            ApplicationUtil.getApplicatioContext().getString(R.string.wallet_low));
                }
                return false;
            }
        });
        // initDataLocal writes to the views at once, so it must follow the findViewById calls
        // above.
        initDataLocal();
        setListenerLocal();
        setHelpURL();
        sendAnalyticsData("TalbevelCouponCodeGeneratorFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.warn("coupon generation on start called");
        // Subscriptions start here; onStop removes them only when isAppOnForeground returns true,
        // so otherwise the fragment stays subscribed and replies can still reach generateHandler.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.debug("coupon generation on stop called");
        printLog.writeLog("coupon generation on stop called", "");
        if (ApplicationUtil.isAppOnForeground()) {
            MLog.debug("coupon generation on unsubscribed");
            printLog.writeLog("coupon generation on unsubscribed", "");
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.warn("coupon generation on destroy called");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.warn("coupon generation on pause called");
    }

    /**
     * Yes shows a non-cancelable progress dialog, logs an event, builds the DTO and starts the
     * request; No only closes the dialog. The builder uses ApplicationUtil's activity context, not
     * the context field.
     */
    public void simpleDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApplicationUtil
                .getInstance().getActivityContext());
        alertDialog.setTitle(ApplicationUtil.getApplicatioContext().getString(R.string.confirmtext));
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(
                ApplicationUtil.getApplicatioContext().getString(R.string.yes_btn_heading),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MLog.warn("generating progress dialog");
                        progressDialog = new TalbevelProgressDialog(context).show(getActivity(),
                                "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.generateCouponProgress));
                        progressDialog.setCancelable(false);
                        sendAnalyticEventDataFireBase("TalbevelCouponCodeGeneratorFragment", "", "Coupon Code Generation", "Coupon Code", "action_performed");
                        // settingValueObject must come first because the request thread reads
                        // couponCodeDTO.
                        settingValueObject();
                        generateCouponCode();
                    }
                });

        alertDialog.setNegativeButton(
                ApplicationUtil.getApplicatioContext().getString(R.string.no_btn_heading),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /*
     * re-subscribes for worker events once a sync has succeeded
     */
    @Override
    public void syncSucceed(boolean isHighPriority, Context context, String moduleType) {
        // Each successful sync adds this fragment as a worker subscriber again, even if onStop
        // removed it.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    /**
     * This and the other empty callbacks below satisfy the interfaces and do nothing here;
     * getSyncScheduleTime reports 0.
     */
    @Override
    public void syncInteruppted(boolean isHighPriority, Context context, String moduleType) {

    }

    @Override
    public void syncStarted(boolean isHighPriority, Context context) {


    }

    @Override
    public void setSyncHighScheduleTime(Context mContext) {

    }

    /*
     * For scheduling the next synch data time
     */
    @Override
    public void setSyncScheduleTime(long mTimeStamp) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean cancelIfRunning) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // Acts only on the coupon worker. It posts 0 whether or not the reply parses, so the
        // progress dialog closes either way, and the parsed status and message do not change that.
        if (service.getWorkerServiceName().equals(ApplicationConstantBase.GET_COUPON_CODE)) {
            try {
                final JSONObject json = new JSONObject(service.getWorkerReponse().toString());
                int failureReason = json.getInt("status");
                returnMessage = json.getString("message");
                generateHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                generateHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // All five keys must be present: a missing one makes JSONObject throw, which lands in the
        // catch and posts 0. Status 1, 2 or 3 counts as success; any other status posts 0.
        if (service.getWorkerServiceName().equals(ApplicationConstantBase.GET_COUPON_CODE)) {
            MLog.warn("coupon generation handler call starts == ");
            Log.d("TALBEVEL_LOG", service.getWorkerReponse().toString() + "");
            try {
                final JSONObject json = new JSONObject(service.getWorkerReponse().toString());
                int successReason = json.getInt("status");
                returnMessage = json.getString("message");
                String coupons = json.getString("coupon_codes");
                walletBalance = json.getString("WalletBalance");
                deductedBalance = json.getString("DeductedBalance");
                // E.g. "A1,B2,C3" gives three codes; a value with no comma, even an empty one,
                // gives a single entry.
                couponlist = new ArrayList<String>(Arrays.asList(coupons.split(",")));

                if (successReason == 1 || successReason == 2 || successReason == 3) {
                    // The new balance is stored through InviteStudentEntity before 1 is posted, so
                    // the stored value matches what the listener receives.
                    InviteStudentEntity ise = new InviteStudentEntity();
                    ise.updateWalletBalance(getActivity(), walletBalance);
                    generateHandler.sendEmptyMessage(1);
                } else {
                    generateHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                generateHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Feeds the result grid one row per code and reuses row views through a ViewHolder kept in
     * each view's tag.
     */
    @SuppressWarnings("unused")
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<String> couponLists = new ArrayList<>();

        public ImageAdapter(Context c, ArrayList<String> couponNumberArray) {
            // context here is the enclosing fragment's field, so this replaces the context later
            // used by the button's connectivity check and the progress dialog.
            context = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list is kept by reference, so it is the same list couponlist held when the
            // adapter was built.
            couponLists = couponNumberArray;
        }

        public int getCount() {
            return couponLists.size();
        }

        /**
         * getItem and getItemId return fixed values; getView reads couponLists directly by
         * position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when no view is offered for reuse; otherwise the holder from
            // the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.talbevel_coupon_row, null);
                holder = new ViewHolder();
                holder.textviewCoupon = (CustomAnimatedTextView) convertView.findViewById(R.id.textviewCoupon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textviewCoupon.setText("" +
                    couponLists.get(position).toString());

            return convertView;
        }


        class ViewHolder {
            CustomAnimatedTextView textviewCoupon;
        }
    }

    @Override
    public String toString() {
        // Returns the fully qualified class name.
        return TalbevelCouponCodeGeneratorFragment.class.getName();
    }

}

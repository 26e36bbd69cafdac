/*
 * Lets a parent edit their profile, add children by security code and change the profile picture,
 * with the user's data kept in the local database and synced with the server. onCreateView builds
 * the handlers and views, then either loads the profile straight from the database or, when the
 * argument bundle's "Login" key is "login", first starts a server fetch. Background threads and
 * sync workers report back through Handlers built on the main thread, and
 * workerSucceed/workerFailed route results by worker name. Saving validates the fields, writes a
 * flagged row, starts an upload and then either steps through the login screens or pops the back
 * stack.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.ItemArrayHolder;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.StateCache;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;

import app.adapters.DrawerToggleHelper;
import app.sync.task.ChildRoleTask;
import app.sync.task.ProfilePictureUploadSync;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class TalbevelParentProfileEdit extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, OnKeyListener{
	View view;
	Context context;
	/**
	 * Set true only after a child is added with status 1; savetoDatabase uses it to start one
	 * manual sync and then clears it, so each successful add causes at most one sync.
	 */
	private boolean ifkidsAdded = false;
	private CustomEditText emailTxt, mobileNumber, lastNameTxt, firstNameTxt, cityTxt;
	protected ParticipantListDTO participantListDTO;
	private CircleImageView profileImage, profileimagelayout,passwordLink;
	/**
	 * Request code for the gallery pick in onContextItemSelected and onActivityResult; it must
	 * stay different from CAMERA_PIC_REQUEST so the two result branches never both run.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	Toolbar toolbar ;
	private DrawerToggleHelper myCustomToggleListener;
	private TextView courseEnrolledText,courseListTxt,lastAccess,kidsInfo,kidsDetailText;
	private ArrayList<ArrayList<String>> listDBElemntCourse;
	private String firstname,mobileno,lastname,city, emailId;
	private CustomAnimatedImageButton awardLink;
	ProgressDialog fetchprogressDialog;
	private Handler showProfileHandler, errorNetworkMessageHandler, showCourseListHandler,
			addKidsHandlers, profileBroadcastHandler,changePasswordhandler,showLastAccessHandler;
	private Handler handlerUpdate;
	Button savebtnText;
	private Button addKidsBtn;
	private CustomAlphaAnimatedTextView skipbtnText;
	private CustomAnimatedLinearLayout savebtnlinear, lastAccessAndCourseEnrolledLayout;
	private String enrollmentString,previousLogin;
	private CustomEditText serverUrlName, enrollmentNumber,homeLocation,lastaccesstxt;
	private LinearLayout parentlayout,popupLayout;
	private CustomAnimatedRelativeLayout parentRelativelayout;
	private ItemArrayHolder addChildDTO;
	private TalbevelProgressDialog progressDialog;
	private String DueDateTimeFormatValue;
	/**
	 * Request code for the camera capture; paired with the first branch of onActivityResult.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private CustomEditText securityCodeInputText;
	private ImageView closeButtonDialog;
	private TextView addKids;
	private Button addKidsButton;
	private View openDialogView;
	private Bundle bundle;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	/**
	 * Copies of the edit fields taken when saving; setUpdatedValueToTextView writes them back to
	 * the views and into the cached firstname/lastname/emailId/mobileno/city fields.
	 */
	private String firstNameValue = "";
	private String lastNameValue = "";
	private String emailIdValue = "";
	private String cityValue = "";
	private String mobNumValue = "";
	private String userMobileNo = "";

	float batteryLevel = 0;
	Bitmap bitmapImg = null;

	private boolean isFirstNameBlank = true;
	private boolean isLastNameBlank = true;
	private boolean isCitytNameBlank = true;
	private boolean isEmailNameBlank = true;
	private boolean isMobNameBlank = true;
	/**
	 * Set true by checkEmailCorrect on any accepted address and reset in onCreateView; while true,
	 * validateEditTextValues shows no dialog or error for a rejected address, so the form is
	 * neither saved nor flagged.
	 */
	private boolean isEmailDialogShown = false;
	/**
	 * Rebuilt by each initPopupViewControls call, so the add-child dialog always reads its code
	 * from the latest inflated layout.
	 */
	private View popupInputDialogView = null;
	/**
	 * The clicked picture view, kept so onRequestPermissionsResult can open the context menu on it
	 * once camera permission arrives.
	 */
	private View profileView;

	/**
	 * Sends the entered security code through ChildRoleTask. The result arrives in workerSucceed
	 * or workerFailed under "talbevel_core_addremove_role" and is read from this same addChildDTO by
	 * addKidsHandlers. Replacing the object before the reply comes in would lose the status.
	 */
	private void callTheServiceToAddKids() {
		// The dialog stays up until addKidsHandlers dismisses it after workerSucceed or
		// workerFailed.
		this.progressDialog = new TalbevelProgressDialog(this.context).show(this.context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.add_child_progress));
		this.addChildDTO = new ItemArrayHolder();
		this.addChildDTO.setSecurityCode(this.securityCodeInputText.getText().toString());
		INetworkService downloadWorkerService = SyncManager.getInstance().createService(ChildRoleTask.class);
		if (downloadWorkerService != null) {
			downloadWorkerService.setEntityDTO(this.addChildDTO);
			downloadWorkerService.setModuleType("add_child");
			downloadWorkerService.setContext(this.context);
			downloadWorkerService.setInput();
		}
		// Fired even when createService returned null; the worker's name
		// "talbevel_core_addremove_role" is what routes its result back to addKidsHandlers.
		SyncEventManager.getInstance().fireEventStartNetwork(downloadWorkerService);
	}

	/**
	 * Wires the picture, password, award, save and email views; called from onCreateView after
	 * every view has been looked up, since each listener target must already be non-null.
	 */
	private void click() {
		this.profileimagelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				MLog.info("prfile pic change picture clicked");
				profileView = view;
				// When the OS version check fails the menu opens with no camera permission
				// request; when it passes, the menu opens only once CAMERA is granted.
				if (ApplicationUtil.checkDeviceOSVersion()){
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						// Registration must come before showContextMenu so that
						// onCreateContextMenu is called for this view.
						registerForContextMenu(profileimagelayout);
						view.showContextMenu();

					} else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
						Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
						// Request code 1 is the one onRequestPermissionsResult handles; on grant
						// it reopens the menu on profileView.
						requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
					} else {
						requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
					}
				} else {
					registerForContextMenu(profileimagelayout);
					view.showContextMenu();
				}
			}
		});
		this.passwordLink.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				ApplicationUtil.openClass(TalbevelChangePassword.newInstance(TalbevelChangePassword.class.getName(), null), (AppCompatActivity) getActivity());
			}
		});

		this.awardLink.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ApplicationUtil.openClass(TalbevelAwardListFragment.newInstance(TalbevelAwardListFragment.class.getName(), null), (AppCompatActivity) getActivity());
			}
		});

		// Save runs through validateEditTextValues, which writes to the database only when every
		// check passes.
		this.savebtnText.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				sendAnalyticEventDataFireBase("Profile Edit", "", "EditProfile", "", "action_performed");
				validateEditTextValues();
			}
		});
		// A click marks the email field as touched; nothing else in this class reads the flag.
		this.emailTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isEmailNameBlank = false;
			}
		});
	}
	
	/**
	 * Picks the next login screen from four LOGIN_FLOW_DATA preferences, each defaulting to 1,
	 * where the value 2 means that step is done. The first step not yet at 2 wins: for example
	 * terms=2, social=2, welcome=1 opens the welcome fragment, and all four at 2 open
	 * "SessionFormatCourse". Only the terms branch finishes the current screen through
	 * openClassFinish.
	 */
	private void dynamicNextScreenNavigation(Bundle bundle) {
		SharedPreferences sharedPreferences = this.context.getSharedPreferences(ApplicationConstantBase.
				LOGIN_FLOW_DATA, Context.MODE_PRIVATE);
		int termsAndConditionPref = sharedPreferences.getInt(ApplicationConstantBase.
				TERMS_CONDITION_PREF_VALUE, 1);
		int socialPref = sharedPreferences.getInt(ApplicationConstantBase.
				SOCIAL_PREF_VALUE, 1);
		int welcomePref = sharedPreferences.getInt(ApplicationConstantBase.
				WELCOME_PREF_VALUE, 1);
		int sponsertPref = sharedPreferences.getInt(ApplicationConstantBase.
				SPONSOR_PREF_VALUE, 1);
		if (termsAndConditionPref != 2) {
			ApplicationUtil.openClassFinish(this.context, "TalbevelTermsAndConditionsFragment", bundle);
		} else {
			if (socialPref != 2) {
				ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("FIRST_LOGIN", true);
				// The social media screen receives the caller's bundle.
				ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelSocialMediaFragment", bundle);
			} else {
				if (welcomePref != 2) {
					ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelConferenceWelcomeFragment", null);
				} else {
					if (sponsertPref != 2) {
						// The sponsor list gets a fresh bundle marking it as reached from the
						// welcome screen, replacing the parameter.
						bundle = new Bundle();
						bundle.putString("FROM_WELCOME", "YES");
						bundle.putString("previousfragment", "Welcome Screen");
						ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "TalbevelConferenceSponsorList", bundle);
					} else {
						ApplicationUtil.openTeacherStudentNavigationFragment(this.context, "SessionFormatCourse", null);
					}
				}
			}
		}
	}

	/**
	 * Used only in login mode. The progress dialog stays up until showProfileHandler dismisses it
	 * after the GET_USER_TOKEN worker reports, or until the offline or exception paths below
	 * dismiss it.
	 */
	private void fetchProfileDataFromServer() {
		fetchprogressDialog = ProgressDialog
				.show(getActivity(),
						"",
						getActivity().getResources().getString(
								R.string.profile_info));
		// Built here on the calling (main) thread before the worker thread starts, so the thread's
		// sendEmptyMessage shows the alert on the main thread.
		errorNetworkMessageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				ApplicationUtil.showAlertDialog(context, ApplicationUtil.getApplicatioContext().getResources().getString(R.string.CHECK_INTERNET_CONNECTION)).show();
				return false;
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Offline, no service is created; only the error alert is shown.
					if (ApplicationUtil
							.checkInternetConn(context)) {
						INetworkService downloadWorkerService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
						if (downloadWorkerService != null) {
							downloadWorkerService.setContext(context);
							downloadWorkerService.setInput();
							downloadWorkerService.setModuleType("editprofile");
						}
						// Module type "editprofile" marks this fetch; the worker's reply comes
						// back under GET_USER_TOKEN.
						SyncEventManager.getInstance().fireEventStartNetwork(downloadWorkerService);
					} else {
						if(fetchprogressDialog != null)
							fetchprogressDialog.dismiss();
						errorNetworkMessageHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					printLog.logException(e);
					if (fetchprogressDialog != null) {
						fetchprogressDialog.dismiss();
					}
				}

			}
		}).start();
	}

	/**
	 * Login-mode dialog shown when EMAIL_LOGIN is 1; it cannot be cancelled by back or outside
	 * taps, so the user leaves through OK or through the link text.
	 */
	private void generateCheckDetailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View alertCheckViewDetail = inflater.inflate(R.layout.profile_edit_alert_dialog_box, null);
		final TextView textView = (TextView) alertCheckViewDetail.findViewById(R.id.change_usrname_textView);
		textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_blue_color));
		builder.setCancelable(false);
		builder.setView(alertCheckViewDetail);
		// OK closes the dialog through the builder and also clears the fetch progress dialog, so
		// the profile form is usable even if the fetch has not reported yet.
		builder.setPositiveButton(this.context.getString(R.string.ok_string), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (fetchprogressDialog != null) {
					fetchprogressDialog.dismiss();
				}
			}
		});
		final AlertDialog alertDialog = builder.create();
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//dismiss the alert dialog.
				if(ApplicationUtil.checkInternetConn(context)){
					// Reached only with connectivity; offline, a toast is shown and the dialog
					// stays open.
					alertDialog.dismiss();
					if (fetchprogressDialog != null) {
						fetchprogressDialog.dismiss();
					}
					// Example with user id 42:
					// SERVICE_URL/loginthroughtoken.php?uid=42&wstoken=<access
					// token>&iseditprofile=1&redirecturl=<encoded SERVICE_URL/user/edit.php?id=42&course=1>.
					String url = String.format(ApplicationConstantBase.SERVICE_URL+"/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&iseditprofile=%3$s&redirecturl=%4$s", ApplicationUtil.userId,
							ApplicationUtil.accessToken,1,
							Uri.encode(String.format(ApplicationConstantBase.SERVICE_URL+ "/user/edit.php?id=%1$s&course=%2$s", ApplicationUtil.userId,
									"1")));

					// ACTION_VIEW hands the token URL to whichever app handles it, normally a
					// browser.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);

				}else{
					Toast.makeText(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
				}
			}
		});
		// Dialog buttons exist only once the dialog is shown, so the positive button's colour is
		// set in onShow rather than on the builder.
		alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor( R.color.color_green ));
			}
		});
		alertDialog.show();
	}

	/**
	 * Joins userName, the device IMEI, a fixed string and the given time in that order, then
	 * returns what getActualString derives from the joined text; the same inputs give the same
	 * token.
	 */
	private String getDeviceLocalToken(long time, Context context) {
		String deviceIMEI = ApplicationUtil.fetchDeviceIMEI(context);
		String prefinedString = ApplicationUtil.userName + deviceIMEI + "DEVICE_TOKEN_SALT_PLACEHOLDER" + time;
		MLog.info("prefeidned string is generated");
		String actualSaltString = ApplicationUtil.getActualString(prefinedString);
		return actualSaltString;
	}
	
	/**
	 * Inflates a new add_child_popup each time, replacing the previous addKidsButton,
	 * securityCodeInputText and closeButtonDialog references.
	 */
	private void initPopupViewControls() {
		this.popupInputDialogView = LayoutInflater.from(this.context).inflate(R.layout.add_child_popup, null);
		this.addKidsButton = (Button) this.popupInputDialogView.findViewById(R.id.addKidsDialog);
		this.popupLayout = (LinearLayout) this.popupInputDialogView.findViewById(R.id.popLayout);
		this.securityCodeInputText = (CustomEditText) this.popupInputDialogView.findViewById(R.id.securityCode);
		this.closeButtonDialog = (ImageView) this.popupInputDialogView.findViewById(R.id.closeDialog);
		// A non-empty APPLICATION_COLOR_THEME is parsed by Color.parseColor, which throws
		// IllegalArgumentException for text it cannot parse; an empty theme uses color_green.
		if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
			popupLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
		} else {
			popupLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
		}
	}
	
	/**
	 * Compares the given fully qualified class name with each entry the ActivityManager reports as
	 * running; startManualSync uses it to choose between restarting and starting
	 * BGNotificationService.
	 */
	private boolean isMyServiceRunning(String serviceName) {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the class name and the caller's bundle under "parameters"; onCreate reads that bundle
	 * back into the bundle field.
	 */
	public static TalbevelParentProfileEdit newInstance(final String className, final Bundle bundle){
		final TalbevelParentProfileEdit fragment = new TalbevelParentProfileEdit();
		final Bundle args = new Bundle();
		args.putString("fragmentname", className);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the add-child dialog on a freshly inflated popup; setCancelable(false) means only the
	 * close button dismisses it.
	 */
	private void openAlertDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setCancelable(false);
		this.initPopupViewControls();
		builder.setView(this.popupInputDialogView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		this.addKidsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only code gives a toast and keeps the dialog open;
				// otherwise an online check decides between the service call and the no-internet
				// alert.
				if (TalbevelParentProfileEdit.this.securityCodeInputText.getText().toString().trim().isEmpty()) {
					Toast.makeText(TalbevelParentProfileEdit.this.context, TalbevelParentProfileEdit.this.context.getResources().
							getString(R.string.enter_student_code), Toast.LENGTH_LONG).show();
				} else {
					if (ApplicationUtil.checkInternetConn(TalbevelParentProfileEdit.this.context)) {
						TalbevelParentProfileEdit.this.callTheServiceToAddKids();
					} else {
						ApplicationUtil.showAlertInternet(TalbevelParentProfileEdit.this.context,TalbevelParentProfileEdit.this.getString(R.string.NO_INTERNET));
					}
				}
			}
		});

		this.closeButtonDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling closes only the dialog; any request already sent still reports to
				// addKidsHandlers.
				alertDialog.cancel();
			}
		});
	}
	/**
	 * Runs from onPause: on a background thread it reloads the parent's record, hands it to
	 * ApplicationUtil.setResDTO, and then has profileBroadcastHandler send the
	 * "com.refresh.profilePic" local broadcast from the main thread.
	 */
	private void refreshScreen(String fragName, final Context context) {
		final Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					UserEntity entity = new UserEntity(TalbevelParentProfileEdit.this.context);
					ParticipantListDTO participantListDTO = new ParticipantListDTO();
					participantListDTO = entity.getUserInfoParent();
					ApplicationUtil.getInstance().setResDTO(participantListDTO);
					profileBroadcastHandler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		t.start();
	}

	/**
	 * Called only after validation passes. It copies the fields, writes them to the user row,
	 * shows the stored values, starts the server upload, and then moves on. In login mode that
	 * means marking the email as confirmed and opening the next flow screen; otherwise it pops
	 * back to the previous fragment. Any exception is printed and the rest of the steps are
	 * skipped.
	 */
	private void savetoDatabase() {
		this.firstNameValue = this.firstNameTxt.getText().toString();
		this.lastNameValue = this.lastNameTxt.getText().toString();
		this.cityValue = this.cityTxt.getText().toString();
		this.emailIdValue = this.emailTxt.getText().toString();

		this.mobNumValue = this.mobileNumber.getText().toString();
		try {
			ContentValues profileDataValue = new ContentValues();
			profileDataValue.put("first_name", this.firstNameValue);
			profileDataValue.put("last_name", this.lastNameValue);
			profileDataValue.put("email", this.emailIdValue);
			profileDataValue.put("city", this.cityValue);
			// The phone number is written only when EMAIL_LOGIN is 0; with email login the stored
			// phone1 is left unchanged.
			if(ApplicationConstantBase.EMAIL_LOGIN == 0) {
				profileDataValue.put("phone1", this.mobNumValue);
			}
			// server_update_flag 1 and the modification time mark the row as changed locally,
			// which is the state the upload started by updateDataOnServer works from.
			profileDataValue.put("server_update_flag", 1);
			profileDataValue.put("user_modified_time", ApplicationUtil.getCurrentUnixTime());
			UserEntity userEntity = new UserEntity(this.context);
			userEntity.updateUserDataInDB(profileDataValue);
			this.setUpdatedValueToTextView();
			updateDataOnServer();
			// A child added earlier in this session triggers a manual sync through the home
			// screen's sync strip; the flag is cleared so the next save does not sync again.
			if (this.ifkidsAdded) {
				SyncStripHandler mSyncStripHandler = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
				startManualSync(new Messenger(mSyncStripHandler));
				this.ifkidsAdded = false;
			}
			// Login-mode path: getString("Login").equals also runs when the key exists, so the key
			// check comes first to avoid calling equals on null.
			if (this.bundle != null && this.bundle.containsKey("Login") && this.bundle.getString("Login").equals("login")) {
				ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = false;
				ApplicationUtil.isProfleEditFirstTime = false;
				// Sets the is_email_id_confirmed configuration value to 1 and the EMAIL_SET
				// preference, so the login flow treats the email as set.
				ContentValues emailValues = new ContentValues();
				emailValues.put("value", 1);
				new UserEntity().updateConfigurationDataInDB(emailValues, "is_email_id_confirmed");
				SharedPreferences sharedPref = this.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();
				editor.commit();
				Bundle termsBundle = new Bundle();
				termsBundle.putString("Login", "login");
				// Here termsBundle keeps "isFromUpdate" only when the incoming bundle had it;
				// otherwise the terms fragment receives null.
				if (this.bundle != null && this.bundle.containsKey("isFromUpdate")) {
					termsBundle.putString("isFromUpdate", this.bundle.getString("isFromUpdate"));
				} else {
					termsBundle = null;
				}
				// A difference key of 2 goes through the preference-driven flow in
				// dynamicNextScreenNavigation; any other key opens the terms screen with
				// termsBundle, which may be null.
				if (ApplicationUtil.checkApplicationDifferenceKey(this.context) == 2) {
					ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
					Bundle bundle = new Bundle();
					bundle.putBoolean("FIRST_LOGIN", true);
					dynamicNextScreenNavigation(bundle);
				} else {
					ApplicationUtil.openClassFinish(this.context, "TalbevelTermsAndConditionsFragment", termsBundle);
				}
			} else {
				ApplicationUtil.getFragmentManager().popBackStack();
			}
			// Sent after navigation so listeners of "com.refresh.profilePic" pick up the saved
			// data.
			this.profileBroadcastHandler.sendEmptyMessage(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the saved values in the fields and updates the cached values. The comparisons ignore
	 * case, so for example firstname "Ann" is kept when the new value is "ann".
	 */
	private void setUpdatedValueToTextView() {
		this.firstNameTxt.setText(this.firstNameValue);
		this.lastNameTxt.setText(this.lastNameValue);
		this.emailTxt.setText(this.emailIdValue);
		this.cityTxt.setText(this.cityValue);
		this.mobileNumber.setText(this.mobNumValue);

		if (!this.firstNameValue.equalsIgnoreCase(this.firstname)) {
			this.firstname = this.firstNameValue;
		}
		if (!this.lastNameValue.equalsIgnoreCase(this.lastname)) {
			this.lastname = this.lastNameValue;
		}
		if (!this.emailIdValue.equalsIgnoreCase(this.emailId)) {
			this.emailId = this.emailIdValue;
		}
		if (!this.mobNumValue.equalsIgnoreCase(this.mobileno)) {
			this.mobileno = this.mobNumValue;
		}
		if (!this.cityValue.equalsIgnoreCase(this.city)) {
			this.city = this.cityValue;
		}
	}

	/**
	 * Joins the first column of each listDBElemntCourse row with ", ", with no separator after the
	 * last: rows ["Math"] and ["Art"] give "Math, Art". With a null or empty list the "enrolled"
	 * label is hidden and the course text is set to "".
	 */
	private void showEnrolledCourse() {
		String coursename ="";
		if(listDBElemntCourse!= null && listDBElemntCourse.size() > 0){
			for (int i = 0; i < listDBElemntCourse.size(); i++) {
				if(i == listDBElemntCourse.size()-1){
					MLog.info("last course=====>");
					coursename = coursename + listDBElemntCourse.get(i).get(0);
				}else {
					coursename = coursename + listDBElemntCourse.get(i).get(0) + ", ";
				}
				MLog.info("course list name before loop---. "+ coursename);
			}
			MLog.info("course list name after loop---. "+ coursename);
		}else{
			courseEnrolledText.setVisibility(View.INVISIBLE);
		}
		courseListTxt.setText(coursename);

	}

	/**
	 * Loads the profile from the database and the stored picture into the views. The update
	 * Handler is created on the calling thread, so callers must be on the main thread
	 * (onCreateView, showProfileHandler or addKidsHandlers). After a database failure the handler
	 * message is not sent, and the picture path uses an empty ParticipantListDTO.
	 */
	private void showProfile() {
		handlerUpdate = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if (participantListDTO != null){
					if(participantListDTO.getFirstName() != null)
						firstNameTxt.setText(participantListDTO .getFirstName());

					if(participantListDTO.getPhone1()!= null)
						mobileNumber.setText(participantListDTO.getPhone1());

					if(participantListDTO.getLastName() != null)
						lastNameTxt.setText(participantListDTO.getLastName());

					if(participantListDTO.getEmail() != null) {
						emailTxt.setText(participantListDTO.getEmail());
					}
					// A non-null empty kids string hides the kids detail text; null or non-empty
					// text goes into kidsInfo.
					if (participantListDTO.getKidsDetailString() != null && participantListDTO.getKidsDetailString().isEmpty()) {
						kidsDetailText.setVisibility(View.GONE);
					} else {
						kidsInfo.setText(participantListDTO.getKidsDetailString());
					}

					serverUrlName.setText(ApplicationConstantBase.SERVICE_URL);
					// A city that is null, empty or the literal text "null" leaves the city field
					// as it was.
					if (participantListDTO.getCity() != null && !participantListDTO.getCity().equalsIgnoreCase("") && !participantListDTO.getCity().equalsIgnoreCase("null")) {
						cityTxt.setText(participantListDTO.getCity());
						cityTxt.setText(participantListDTO.getCity());
					}
					MLog.info("userfirst name is----->  "+ firstname);
				}
				return false;
			}
		});

		participantListDTO = new ParticipantListDTO();
		UserEntity userEntityObj = new UserEntity();
		try {
			ArrayList<ArrayList<String>> list = null;
			String COL_NAME = "enrollment_number";
			// Reads enrollment_number for the current user. After the loop, enrollmentString holds
			// the last row's value, with null, empty or "null" turned into "".
			list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{COL_NAME}, "user_id='" + ApplicationUtil.userId + "'", context);

			ArrayList<String> row = null;
			String enrollmentValue = "";
			if (list != null && list.size() > 0) {
				for (int index = 0; index < list.size(); ++index) {
					row = list.get(index);
					if(row.get(0)!= null &&  !row.get(0).equalsIgnoreCase("null") && !row.get(0).equals("")){
						enrollmentValue = row.get(0);
					}else{
						enrollmentValue = "";
					}
					enrollmentString = enrollmentValue;
				}
			}

			participantListDTO = userEntityObj.getUserInfoParent();
			// The handler runs the view updates only after participantListDTO has been replaced by
			// the database record.
			handlerUpdate.sendEmptyMessage(0);
		}catch (Exception e){
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		String filepath = null;
		// A difference key of 3 looks for the picture under the course id folder; every other key
		// uses the user id folder. In both cases the file is "user.PNG" below FOLDER_NAME.
		if(ApplicationUtil.checkApplicationDifferenceKey(context) ==3){
			filepath = File.separator + DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + participantListDTO.getCourseId() + File.separator + "user" + ".PNG";
		}else{
			filepath = File.separator + DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId + File.separator + "user" + ".PNG";
		}

		File imgFile = new File(filepath);
		// When no stored picture exists the default drawable is used; the result is kept in
		// bitmapImg, which onDestroy recycles.
		if (imgFile.exists()) {
			bitmapImg = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		} else {
			bitmapImg = BitmapFactory.decodeResource(this.context.getApplicationContext().getResources(), R.drawable.user_default);
		}

		if(bitmapImg !=null)
			profileImage.setImageBitmap(bitmapImg);

		MLog.info("user id from on compose page" + ApplicationUtil.userName);
	}

	/**
	 * Starts a full background sync only when there is an access token and a connection. Any sync
	 * already marked as running has its progress columns in user_setting reset to '0' before the
	 * new request. The messenger is passed to the service as "SYNC_STRIP_MESSANGER" so it can
	 * report progress to the sync strip.
	 */
	private void startManualSync(final Messenger mService) {
		Thread backGThread = new Thread("Thread1") {
			@Override
			public void run() {
				try {
					if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(TalbevelParentProfileEdit.this.context)) {
						if (ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG) {
							TalbevelParentProfileEdit.this.MLog.error("sync is stopped as new sync request is found so let it get completed");
							try {
								ApplicationUtil.getInstance().executeQuery("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'", TalbevelParentProfileEdit.this.context);
							} catch (Exception e) {
								ApplicationUtil.loggerInfo(e);
							}
						} else {
							TalbevelParentProfileEdit.this.MLog.warn("sync was not running earlier so new request is processed");
						}
						ApplicationUtil.DOWNLOADING_DIRECTORY = TalbevelParentProfileEdit.this.context.getResources().getString(R.string.wait_sync);
						ApplicationUtil.DOWNLOADING_DIRECTORY = TalbevelParentProfileEdit.this.context.getResources().getString(R.string.wait_sync_running);
						ApplicationConstantBase.COURSE_SYNC_FLAG = true;
						ApplicationConstantBase.COURSE_FINDER_DONE = false;
						ApplicationConstantBase.SYNC_FLAG = false;
						ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = false;
						if (TalbevelParentProfileEdit.this.isMyServiceRunning("com.talbevel.app.background.BGNotificationService")) {
							ApplicationConstantBase.START_SYNC_FLAG = true;
							ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
							ApplicationConstantBase.isRegularSyc = true;
							ApplicationConstant.SYNC_TEMP_FLAG = true;
							ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true;
							Intent intentService = new Intent(TalbevelParentProfileEdit.this.getActivity(), BGNotificationService.class);
							intentService.putExtra("SYNC_STRIP_MESSANGER", mService);
							// A running BGNotificationService is stopped and started again so it
							// picks up the new flags and messenger; otherwise it is simply
							// started.
							TalbevelParentProfileEdit.this.getActivity().stopService(intentService);
							TalbevelParentProfileEdit.this.getActivity().startService(intentService);
						} else {
							ApplicationConstantBase.START_SYNC_FLAG = true;
							ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
							ApplicationConstantBase.isRegularSyc = true;
							Intent intentService = new Intent(TalbevelParentProfileEdit.this.getActivity(), BGNotificationService.class);
							ApplicationConstant.SYNC_TEMP_FLAG = true;
							ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true;

							intentService.putExtra("SYNC_STRIP_MESSANGER", mService);
							TalbevelParentProfileEdit.this.getActivity().startService(intentService);
						}
						// The shared StateCache is emptied once the sync request has been sent.
						StateCache.getInstance().getCache().clear();
					} else {
						TalbevelParentProfileEdit.this.MLog.warn("sync not started due to login or wifi");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					ApplicationUtil.loggerInfo(ex);
				}
			}
		};
		backGThread.start();
	}

	/**
	 * Starts the LoginTokenSyncService upload on a background thread with false as its entity;
	 * unlike fetchProfileDataFromServer, no module type is set.
	 */
	private void updateDataOnServer() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					INetworkService downloadWorkerService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
					if (downloadWorkerService != null) {
						downloadWorkerService.setEntityDTO(false);
						downloadWorkerService.setContext(TalbevelParentProfileEdit.this.context);
						downloadWorkerService.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(downloadWorkerService);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		t.start();

	}

	private void validateEditTextValues(){

				if (firstNameTxt.getText().toString().trim().length() == 0) {
					firstNameTxt.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_USERNAME));
					firstNameTxt.requestFocus();
					firstNameTxt.setFocusable(true);
				} else if (firstNameTxt.getText().toString().trim().length() > 0 && lastNameTxt.getText().toString().trim().length() == 0) {
					lastNameTxt.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_LNAME));
					firstNameTxt.setError(null);
					lastNameTxt.requestFocus();
					lastNameTxt.setFocusable(true);
				} else if (this.emailTxt.getText().toString().trim().length() == 0 && lastNameTxt.getText().toString().trim().length() > 0) {
					this.emailTxt.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMAIL));
					lastNameTxt.setError(null);
					this.emailTxt.requestFocus();
					this.emailTxt.setFocusable(true);
				} else if (mobileNumber.getText().toString().trim().length() == 0 && lastNameTxt.getText().toString().trim().length() > 0) {
					mobileNumber.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_Mobile));
					lastNameTxt.setError(null);
					mobileNumber.requestFocus();
					mobileNumber.setFocusable(true);
				} else if (mobileNumber.getText().toString().trim().length() < 5 ) {
					mobileNumber.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_Mobile_Digit));
					lastNameTxt.setError(null);
					mobileNumber.requestFocus();
					mobileNumber.setFocusable(true);
				}else if(!checkEmailCorrect(emailTxt.getText().toString())){
					if(!isEmailDialogShown) {
						ApplicationUtil.showAlertDialog(this.context, this.context.getResources().getString(R.string.emailchangeconfirm)).show();
						this.emailTxt.setError(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.Validator_EMAIL));
						cityTxt.setError(null);
						this.emailTxt.requestFocus();
						this.emailTxt.setFocusable(true);
						emailTxt.setSelection(emailTxt.getText().length());
					}
				}
				else {
					savetoDatabase();
				}

	}

	boolean checkEmailCorrect(String email) {
		if (email != null && !email.equals("")) {

			if(email.matches("[0-9._-]+@[a-z]+\\.[a-z]+")){
				MLog.warn("apk update email contain number in starting");
				return false;
			}else if(email.matches("[a-zA-Z0-9._-]+@change\\.[a-z]+")){
				MLog.warn("apk update email contains change.com");
				return false;
			}else if(email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")){
				MLog.warn("apk update email is correct pls proceed");
				isEmailDialogShown = true;
				return true;
			} else if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				isEmailDialogShown = true;
				return true;
			} else {
				MLog.warn("apk update profile email is inside else"+email);
				return false;
			}
		} else {
			MLog.info("update profile validate false"+email);
			return false;
		}
	}

	boolean checkPhoneNo(String phone) {
		// The first character may be one optional character from the bracket class, followed by 1
		// to 19 digits: "+1234" and "12345" match, "12-34" does not. On a mismatch a toast is
		// shown as well.
		if (phone.matches("^[+,#,*,[0-9]]?[0-9]{1,19}$")) {
			MLog.info("update profile validate  phone true"+phone);
			return true;
		} else {
			Toast.makeText(this.context, R.string.Validator_PHONENO, Toast.LENGTH_SHORT).show();
			MLog.info("update profile validate  phone false"+phone);
			return false;
		}
	}

	/**
	 * Returns the charge as a percentage: level 45 with scale 100 gives 45.0, and level 3 with
	 * scale 4 gives 75.0. A missing or negative level, or a scale of 0 or below, gives 0. The
	 * receiver unregisters itself here, so each registerReceiver call yields at most one reading.
	 */
	public float getBatteryLevel(Intent intent) {
		int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		printLog.debug("Device Security currentLevel--", "" + currentLevel);
		printLog.debug("--scale--", "" + scale);
		float batteryval = 0;
		if (currentLevel >= 0 && scale > 0) {
			batteryval = ((float) currentLevel / (float) scale) * 100;
		}
		printLog.debug("Device Security batteryval--", "" + batteryval);
		context.unregisterReceiver(this.batteryLevelReceiver);
		return batteryval;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retain this fragment across configuration changes.
		this.setRetainInstance(true);
	}

	/**
	 * Handles both picture sources. A captured or picked image is scaled to 180x180, saved as PNG
	 * in storagePath/FOLDER_NAME/<id>/user.PNG, and the user row gets image_updated_flag "1". The
	 * upload worker starts at once only with a token and a connection; otherwise the flag keeps
	 * the picture marked for upload. The analytics event is sent for every result, including
	 * cancelled ones.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			String filedownlodremarginid = "";
			// The picture is filed under the parent's id when a parent user name is set and the
			// parent id is not "1"; otherwise under the current user id.
			if (!ApplicationUtil.userNameParent.isEmpty() && !ApplicationUtil.userIdParent.equals("1")) {
				filedownlodremarginid = ApplicationUtil.userIdParent;
			} else {
				filedownlodremarginid = ApplicationUtil.userId;
			}

			sendAnalyticEventDataFireBase("Brightlearn Profile ", "", "Profile Pic Changed", "Update", "action_performed");

			if (requestCode == CAMERA_PIC_REQUEST ) {
				MLog.info("inside camera request code");
				if (resultCode == getActivity().RESULT_OK){
					if(data != null) {
						MLog.info("inside camera request code data not null");
						// The camera intent was started without an output URI, so the "data" extra
						// holds only the small bitmap the camera app returns.
						Bitmap photo = (Bitmap) data.getExtras().get("data");
						MLog.info("inside camera bitmap image======> " + photo);
						Bitmap scaled = Bitmap.createScaledBitmap(photo, 180, 180, false);
						this.profileImage.setImageBitmap(scaled);

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						scaled.compress(Bitmap.CompressFormat.PNG, 40 /*ignored for PNG*/, bos);

						MLog.info("byte array of camera image is------> " + bos);

						Bitmap img = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);
						MLog.info("bitmap campera image is--------->  "+ img);
						// Both the base folder and the per-user folder are created when missing,
						// so FileOutputStream can open user.PNG.
						String filepath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME;
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						String userFolderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + filedownlodremarginid;
						File userFolder = new File(userFolderPath);
						if (!userFolder.exists()) {
							userFolder.mkdirs();
						}
						String fileName = "user" + ".PNG";
						File pictureFile = new File(userFolder, fileName);
						try {
							MLog.info("going to write file on camera");
							FileOutputStream fos = new FileOutputStream(pictureFile);
							try {
								fos.write(bos.toByteArray());
							} finally {
								fos.close();
							}
							ContentValues values = new ContentValues();
							values.put("image_updated_flag", "1");
							UserEntity entity = new UserEntity();
							entity.updateUserDataInDB(values);
							// Offline or without a token no upload is started here; the
							// image_updated_flag set above records the change.
							if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
								INetworkService downloadWorkerService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
								if (downloadWorkerService != null) {
									downloadWorkerService.setContext(context);
									downloadWorkerService.setInput();
								}
								SyncEventManager.getInstance().fireEventStartNetwork(downloadWorkerService);
							}
						} catch (IOException e) {
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
						} catch (Exception e) {
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
						} finally {
							try {
								if (bos != null) {
									bos.close();
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
				} else {
					MLog.info("user has cancelled pic ");
					// user cancelled Image capture
				}
			}
			// Gallery result: the file path comes from the MediaStore DATA column, or from the
			// URI's own path when the query returns no cursor.
			if ((requestCode == RESULT_LOAD_IMAGE)) {
				if (resultCode == getActivity().RESULT_OK) {
					if (data != null) {
						MLog.info("profile pic from gallery is done");
						// Let's read picked image data - its URI
						Uri pickedImage = data.getData();
						// Let's read picked image path using content resolver

						String[] filePath = {MediaStore.Images.Media.DATA};
						MLog.info("profile pic from gallery is selected image is--->" + pickedImage);

						final String imageFilePath;
						Cursor cursor = this.context.getContentResolver().query(pickedImage, filePath, null, null, null);
						if(cursor!=null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePath[0]);
							imageFilePath = cursor.getString(columnIndex);
							cursor.close();
						}else{
							imageFilePath = pickedImage.getPath();
						}

						MLog.warn("Selected image edit image path-" + imageFilePath);
						File imgFile = new File(imageFilePath);
						// A missing file or an image that cannot be decoded leaves the current
						// picture and the stored file untouched.
						if (imgFile.exists()) {
							final Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
							if (myBitmap != null) {
								// Now we need to set the GUI ImageView data with data read from the picked file.
								Bitmap scaled = Bitmap.createScaledBitmap(myBitmap, 180, 180, false);
								this.profileImage.setImageBitmap(BitmapFactory.decodeFile(imageFilePath));

								// From here the steps match the camera branch: compress, write
								// user.PNG, flag the row and start the upload when online.
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								scaled.compress(Bitmap.CompressFormat.PNG, 40 /*ignored for PNG*/, bos);

								Bitmap img = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);

								MLog.info("profile pic from gallery bitmap campera image is--------->  " + img);

								String filepath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME;
								File file = new File(filepath);
								if (!file.exists()) {
									file.mkdirs();
								}
								String userFolderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + filedownlodremarginid;
								File userFolder = new File(userFolderPath);
								if (!userFolder.exists()) {
									userFolder.mkdirs();
								}
								String fileName = "user" + ".PNG";
								File pictureFile = new File(userFolder, fileName);
								try {
									FileOutputStream fos = new FileOutputStream(pictureFile);
									fos.write(bos.toByteArray());
									fos.close();
									ContentValues values = new ContentValues();
									values.put("image_updated_flag", "1");
									UserEntity entity = new UserEntity();
									entity.updateUserDataInDB(values);
									if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
										INetworkService downloadWorkerService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
										if (downloadWorkerService != null) {
											downloadWorkerService.setContext(context);
											downloadWorkerService.setInput();
										}
										SyncEventManager.getInstance().fireEventStartNetwork(downloadWorkerService);
									}
								} catch (IOException e) {
									e.printStackTrace();
									ApplicationUtil.loggerInfo(e);
								} catch (Exception e) {
									e.printStackTrace();
									ApplicationUtil.loggerInfo(e);
								} finally {
									try {
										if (bos != null) {
											bos.close();
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
							} else {
								MLog.info("images from content folder");
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			ApplicationUtil.loggerInfo(exception);
		}
	}

	/**
	 * The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected, otherwise this
	 * cast throws ClassCastException. The toolbar and drawer toggle are captured here because
	 * login mode in onCreateView uses them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) this.context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
	}

	/**
	 * Sets TALBEVEL_PROFILE_EDIT_BACK true only when the screen was opened in login mode, then
	 * returns false.
	 */
	@Override
	public boolean onBackPressedFragment() {
		ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = (this.bundle != null && this.bundle.getString("Login").equals("login"));
		return false;
	}

	/**
	 * Item ids match those added in onCreateContextMenu: 0 opens the gallery and 1 opens the
	 * camera. THIRD_PART_INVOKE is set before handing off to the external activity. Id 2 only
	 * resets the shown image and changes no stored file.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();
		switch (item.getItemId()) {
			case 0:
				MLog.info("profile pic from gallery");
				ApplicationConstant.THIRD_PART_INVOKE = true;

				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// The gallery start is guarded by isAdded because startActivityForResult on a
				// detached fragment throws.
				if (isAdded()) {
					this.startActivityForResult(intent, RESULT_LOAD_IMAGE);
				}
				return true;
			case 1:
				MLog.info("profile pic from camera");
				ApplicationConstant.THIRD_PART_INVOKE = true;
				Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				this.startActivityForResult(photoIntent, CAMERA_PIC_REQUEST);
				return true;
			case 2:
				profileImage.setImageResource(R.drawable.user_default);
				return true;
		}
		return true;
	}

	/**
	 * The system calls this to perform initial setup for each
	 * fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			bundle = this.getArguments().getBundle("parameters");
		}
	}

	/**
	 * Menus for any view other than the picture stay empty after clear, so no items appear for
	 * them.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.clear();
		MLog.info("profile pic id is first called" + v.getId());
		if (v.getId() == R.id.editprofileimagelinear) {
			menu.setHeaderIcon(android.R.drawable.ic_menu_more);
			menu.setHeaderTitle(R.string.sethdrTitle_talbevelProfileEdit);
			menu.add(0, 0, 0, R.string.gallery);
			menu.add(0, 1, 0, R.string.camera);
			MLog.info("profile pic id is matched" + v.getId());
		} else {
			MLog.info("profile pic id is not match--" + v.getId());
		}
	}

	/**
	 * Order matters: every Handler is built before showProfile, fetchProfileDataFromServer or a
	 * worker callback can send to it, and the views are looked up before click() wires them. The
	 * bundle falls back to ApplicationUtil's stored bundle when no arguments were given. The
	 * "Login" value then chooses between login mode (hidden headers, optional email dialog, server
	 * fetch) and normal edit mode (direct database load).
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initContext(context);
		isEmailDialogShown = false;
		if(this.bundle == null){
			this.bundle = ApplicationUtil.getInstance().getBundleInfo();
		}

		// Dismisses the fetch dialog and reloads the profile only when fetchprogressDialog exists,
		// which is only after fetchProfileDataFromServer has run in this instance.
		showProfileHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (fetchprogressDialog != null) {
					fetchprogressDialog.dismiss();
					showProfile();
				}
				return false;
			}
		});

		// what 0 comes from workerSucceed and any other value from workerFailed. On success the
		// profile is reloaded and the status set by ChildRoleTask picks the message: 1 = added, 2
		// = code not found, 3 = already added. Any other status shows nothing.
		addKidsHandlers = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					if (TalbevelParentProfileEdit.this.progressDialog != null) {
						TalbevelParentProfileEdit.this.progressDialog.dismiss();
					}
					showProfile();
					if (TalbevelParentProfileEdit.this.addChildDTO.getStatus() == 1) {
						if (TalbevelParentProfileEdit.this.securityCodeInputText != null) {
							TalbevelParentProfileEdit.this.securityCodeInputText.setText("");
						}
						ifkidsAdded = true;
						ApplicationUtil.showAlertDialog(TalbevelParentProfileEdit.this.context, TalbevelParentProfileEdit.this.context.getResources().getString(R.string.success_addkid));
					} else if (TalbevelParentProfileEdit.this.addChildDTO.getStatus() == 2) {
						ApplicationUtil.showAlertDialog(TalbevelParentProfileEdit.this.context, TalbevelParentProfileEdit.this.context.getResources().getString(R.string.code_not_found));
					} else if (TalbevelParentProfileEdit.this.addChildDTO.getStatus() == 3) {
						ApplicationUtil.showAlertDialog(TalbevelParentProfileEdit.this.context, TalbevelParentProfileEdit.this.context.getResources().getString(R.string.child_already_added));
					}
				} else {
					// On failure the worker's message is read from the same addChildDTO created in
					// callTheServiceToAddKids.
					ApplicationUtil.showAlertDialog(TalbevelParentProfileEdit.this.context, TalbevelParentProfileEdit.this.addChildDTO.getMessage());
				}
				return false;
			}
		});

		// Sends the "com.refresh.profilePic" local broadcast through the application context.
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
			public boolean handleMessage(Message msg){
				showEnrolledCourse();
				return false;
			}
		});
		// Reads "changestatus" from the message bundle, defaulting to false; true shows the
		// success toast and pops back, and false or missing shows the failure toast.
		changePasswordhandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				MLog.info("change password handler called");
				boolean chagestatus = false;
				if(message != null && message.getData()!= null) {
					if(message.getData().containsKey("changestatus"))
						chagestatus = message.getData().getBoolean("changestatus");
				}
				if (chagestatus) {

					Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessage), Toast.LENGTH_LONG).show();
					ApplicationUtil.getFragmentManager().popBackStack();
				}

				else
					Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessagefail), Toast.LENGTH_LONG).show();
				return false;
			}
		});

		this.view = inflater.inflate(R.layout.talbevel_parent_profile_edit, container, false);
		awardLink = (CustomAnimatedImageButton) this.view.findViewById(R.id.award);

		lastAccessAndCourseEnrolledLayout  = (CustomAnimatedLinearLayout) this.view.findViewById(R.id.lastaccess_and_course_enrolled_layout);

		savebtnlinear  = (CustomAnimatedLinearLayout) this.view.findViewById(R.id.savebtnlinear);

		savebtnText = (Button) this.view.findViewById(R.id.saveprofile);

		skipbtnText = (CustomAlphaAnimatedTextView) this.view.findViewById(R.id.skipprofile);

		addKidsBtn = (Button) this.view.findViewById(R.id.addKidsBtn);

		enrollmentNumber = (CustomEditText) this.view.findViewById(R.id.enrollmenttextval);

		TextView subHeaderView = null;
		// With a toolbar, its search button is hidden and its header text view is kept so the two
		// modes below can set or hide it.
		if (ApplicationUtil.getInstance().getToolBar() != null) {
			CustomAnimatedImageButton popUpMenu = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
			popUpMenu.setVisibility(View.INVISIBLE);
			subHeaderView = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
		}

		courseEnrolledText = (TextView) this.view.findViewById(R.id.courseenrolledtext);

		firstNameTxt = (CustomEditText) this.view.findViewById(R.id.profilefirstname);

		lastNameTxt = (CustomEditText) this.view.findViewById(R.id.profilelasttname);

		emailTxt = (CustomEditText) this.view.findViewById(R.id.profileemail);

		cityTxt = (CustomEditText) this.view.findViewById(R.id.profilecity);

		courseListTxt = (TextView) this.view.findViewById(R.id.courselist);

		if(!ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("https://portal.brightlearn.example")){
			if(ApplicationConstantBase.EMAIL_LOGIN ==0){
			}
		}
		profileImage = (CircleImageView) this.view.findViewById(R.id.editprofileimage);

		profileimagelayout = (CircleImageView) this.view.findViewById(R.id.editprofileimagelinear);
		passwordLink = (CircleImageView) this.view.findViewById(R.id.greyHeaderTextTwo);
	
		serverUrlName = (CustomEditText) this.view.findViewById(R.id.serverurl);

		mobileNumber = (CustomEditText) this.view.findViewById(R.id.mobilenotext);
		
		parentlayout = (LinearLayout) this.view.findViewById(R.id.parentlayout);
		parentRelativelayout = (CustomAnimatedRelativeLayout) this.view.findViewById(R.id.parentRelative);
		addKids = (TextView) this.view.findViewById(R.id.addKids);
		kidsInfo = (TextView) this.view.findViewById(R.id.kidsInfo);
		kidsDetailText= (TextView) this.view.findViewById(R.id.kidsDetailText);


		// click() runs after every view it wires has been found.
		this.click();
		currentClassName = TalbevelParentProfileEdit.class.getName();


		// Enter on key release moves focus along the form: first name to last name, last name to
		// email, and email to mobile.
		emailTxt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP)
				{
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						emailTxt.clearFocus();
						mobileNumber.requestFocus();
						return true;
					}
				}
				return false;
			}
		});
		firstNameTxt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP)
				{
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						firstNameTxt.clearFocus();
						lastNameTxt.requestFocus();
						return true;
					}
				}
				return false;
			}
		});
		lastNameTxt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP)
				{
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						lastNameTxt.clearFocus();
						emailTxt.requestFocus();
						return true;
					}
				}
				return false;
			}
		});

		// The text link and the button open the same add-child dialog.
		addKids.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				openAlertDialog();
			}
		});

		addKidsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openAlertDialog();
			}
		});

		// Login mode: the login header is shown, unless the difference key is 4, in which case it
		// is made invisible. The drawer header, password link and award link are hidden. The
		// profile comes from the server through fetchProfileDataFromServer instead of straight
		// from the database.
		if (this.bundle != null && this.bundle.getString("Login").equals("login")) {
			ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
			this.passwordLink.setVisibility(View.GONE);
			this.awardLink.setVisibility(View.GONE);
			final View drawerHeader = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header);
			drawerHeader.setVisibility(View.GONE);
			final RelativeLayout hider = (RelativeLayout) this.toolbar.findViewById(R.id.login_header);
			if (ApplicationUtil.checkApplicationDifferenceKey(this.context) == 4) {
				hider.setVisibility(View.INVISIBLE);
			} else {
				hider.setVisibility(View.VISIBLE);
			}

			if (subHeaderView != null) {
				subHeaderView.setText(null);
				subHeaderView.setVisibility(View.GONE);
			}

			this.myCustomToggleListener.setDrawerIndicatorEnabled(true);
			this.myCustomToggleListener.syncState();
			ApplicationUtil.isProfleEditFirstTime = true;
			// With email login (EMAIL_LOGIN 1) the dialog for editing details in the browser is
			// shown before the fetch starts.
			if(ApplicationConstantBase.EMAIL_LOGIN ==1) {

				generateCheckDetailDialog();
			}
			fetchProfileDataFromServer();
		} else {
			// Normal mode loads straight from the database, hides the login header and shows the
			// drawer header and the edit-profile title.
			showProfile();
			this.passwordLink.setVisibility(View.GONE);
			if(ApplicationUtil.checkApplicationDifferenceKey(this.context) == 3) {
				this.awardLink.setVisibility(View.INVISIBLE);
			} else {

				this.awardLink.setVisibility(View.INVISIBLE);
			}

			final View hider = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header);
			hider.setVisibility(View.GONE);
			View drawerHeader = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header);
			drawerHeader.setVisibility(View.VISIBLE);

			if (subHeaderView != null) {
				subHeaderView.setText(R.string.editprofile_name);
				subHeaderView.setVisibility(View.VISIBLE);
			}
		}


		// Reports this screen to the host activity through GetSelected with the values 28 and
		// false.
		this.getSelected.getSelectedFragmentName(28, false);
		return this.view;
	}

	/**
	 * Recycles the profile bitmap loaded by showProfile; a recycled bitmap can no longer be drawn.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
		if(bitmapImg != null)
		bitmapImg.recycle();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Enter on key press hides the soft keyboard and consumes the event, so the view never sees
	 * it.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				(keyCode == KeyEvent.KEYCODE_ENTER))
		{
			ApplicationUtil.hideShowSoftKeyboard(ApplicationUtil.context, v);
			return true;
		}
		return false;
	}
	
	/**
	 * Refreshes the shared profile data and broadcast, then unsubscribes, so sync results stop
	 * reaching this fragment until onResume subscribes again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.refreshScreen("profilePicture", this.context);
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
	}
	
	/**
	 * Only request code 1 from click() is handled; an empty result array, which happens when the
	 * request is interrupted, counts as denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					registerForContextMenu(profileimagelayout);
					if(profileView != null)
						profileView.showContextMenu();

				} else {
					Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Subscribes for sync worker callbacks, paired with the removal in onPause. A theme colour
	 * that cannot be parsed throws inside the try, so the backgrounds keep their previous colour.
	 */
	@Override
	public void onResume() {
		try{
			SyncEventManager.getInstance().addWorkerSubscriber(this);
			if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
				parentlayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
				parentRelativelayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				parentlayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				parentRelativelayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE).getInt(ApplicationConstantBase.EDIT_PROFILE_PREF_VALUE, 1);

		sendAnalyticsData("Profile Edit");

		super.onResume();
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
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Registers batteryLevelReceiver for ACTION_BATTERY_CHANGED; that broadcast is sticky, so
	 * onReceive runs right away with the current level and then unregisters.
	 */
	public void registerReceiver() {

		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(this.batteryLevelReceiver, ifilter);

	}
	
	@Override
	protected void setHelpURL() {
		helpWebURL = context.getString(R.string.editProfileHelpUrl);
	}
	
	/**
	 * Stores each reading in batteryLevel; getBatteryLevel also unregisters this receiver.
	 */
	BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			batteryLevel = getBatteryLevel(intent);
		}
	};
	
	/**
	 * Worker names choose the handler: GET_USER_TOKEN reloads the profile as on success, and the
	 * add-role worker sends what 1 so addKidsHandlers shows the failure message.
	 */
	@Override
	public void workerFailed(ISyncWorkerService worker) {
		if (worker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)) {
			showProfileHandler.sendEmptyMessage(0);
		}
		else if (worker.getWorkerServiceName().equals("talbevel_core_addremove_role")) {
		    this.addKidsHandlers.sendEmptyMessage(1);
		}
	}
	
	/**
	 * GET_USER_TOKEN success goes to showProfileHandler, and the add-role worker sends what 0 so
	 * addKidsHandlers reads the status.
	 */
	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		if (worker.getWorkerServiceName().equals(ApplicationConstantBase.GET_USER_TOKEN)) {
		    this.showProfileHandler.sendEmptyMessage(0);
		}
 		else if(worker.getWorkerServiceName().equals("talbevel_core_addremove_role")){
			this.addKidsHandlers.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Worker start events need no action on this screen.
	 */
	@Override
	public void startWorker(ISyncWorkerService worker, boolean errStatus) {
	}
}

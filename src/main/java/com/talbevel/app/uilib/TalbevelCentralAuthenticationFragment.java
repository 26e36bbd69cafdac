/*
 * Runs a full-screen form where the user picks username (a phone number), email or enrollment
 * number, types a value and sends it to a central user-check service. The radio listener sets
 * selectedField, modeOfAuthentication and errorMessage, and authenticateUser reads them to
 * validate input, show a progress dialog and start UserCentralSeverAuthenticationService through
 * SyncEventManager. The worker callbacks filter by service name and read the response into
 * centralUserDTO. On success a background thread saves the login type and value, then a
 * main-thread handler stores server URL, support email and theme colour and shows a dialog whose
 * OK button moves on to registration or login. Failures go to a second handler that picks the
 * error text from the message code.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

public class TalbevelCentralAuthenticationFragment extends TalbevelModuleSearchImplActivity implements ISyncSubscriber, ISyncWorkerSubscriber {
	private View view;
	private CustomEditText valueInputTextEdit;
	private RadioGroup selectValue;
	/**
	 * Starts as "username" to match modeOfAuthentication 3 and the first hint, before any radio
	 * button is touched.
	 */
	private String selectedField = "username";
	private CustomAlphaAnimatedButton userAuthenticateButton;
	private Handler centralServerHandler;
	private Handler centralServerErrorHandler;
	private Context context;
	private DataResponse centralUserDTO;
	private TalbevelProgressDialog progressDialog;
	/**
	 * Login type code saved by updateConfig: 3 for username, 1 for email, 2 for enrollment number,
	 * as set in the radio listener.
	 */
	private int modeOfAuthentication = 3;
	/**
	 * Holds the message for an empty input; validatePhone overwrites it with a format message, and
	 * authenticateUser puts the saved value back afterwards.
	 */
	private String errorMessage = "";
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	/**
	 * Checks run in order: network, then non-empty input, then format, and each failure shows its
	 * own alert without starting a request.
	 */
	private void authenticateUser() {
		try {
			if (ApplicationUtil.checkInternetConn(context)) {
				if (!valueInputTextEdit.getText().toString().equals("")) {
					// Kept because validatePhone replaces errorMessage. With email selected and
					// "abc" typed, the alert shows emailFormatError and errorMessage then returns
					// to email_select_error for the next empty submit.
					String emptyFieldMessage = errorMessage;
					if (validatePhone(selectedField, valueInputTextEdit.getText().toString())) {
						errorMessage = emptyFieldMessage;
						// This dialog stays up until a handler or the catch block calls
						// dismissLoader.
						progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch));
						centralUserDTO = new DataResponse();
						centralUserDTO.setData(new UserLoginInfo());
						// The selected field name goes into loginType and the typed value into
						// username, which the service sends as which_field and check_user.
						centralUserDTO.getData().setLoginType(selectedField);
						centralUserDTO.getData().setUserName(valueInputTextEdit.getText().toString()
						);
						// Subscribing before the start event is fired means the worker callbacks
						// reach this fragment.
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

						ApplicationUtil.showAlertDialog(context, errorMessage).show();
						errorMessage = emptyFieldMessage;
					}
				} else {
					ApplicationUtil.showAlertDialog(context, errorMessage).show();
				}
			} else {
				ApplicationUtil.showAlertDialog(context, getString(R.string.settings_dialog_msg)).show();
			}

		} catch (Exception e) {
			// Any exception on the way to the request closes the loader and shows a generic error
			// instead of leaving the dialog open.
			dismissLoader();
			ApplicationUtil.showAlertDialog(context, getString(R.string.unknown_error)).show();
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * True on API 19 and above; the fullscreen helpers use it to choose between two sets of system
	 * UI flags.
	 */
	public static boolean isImmersiveAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // 19
	}

	/**
	 * Navigation fragment new instance
	 *
	 * @param string parameters
	 * @param bundle parameters
	 * @return TalbevelCentralAuthenticationFragment class object
	 */
	public static TalbevelCentralAuthenticationFragment newInstance(String string, Bundle bundle) {
		// The name and nested bundle go under the "fragmentname" and "parameters" keys of the
		// arguments.
		TalbevelCentralAuthenticationFragment navigationActivity = new TalbevelCentralAuthenticationFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", string);
		args.putBundle("parameters", bundle);
		navigationActivity.setArguments(args);
		return navigationActivity;
	}

	/**
	 * Needs centralUserDTO filled from a successful response, because the colour config and base
	 * URL are read from it; a null config or base URL throws here.
	 */
	private void setSharedPreference(String central_activtaed, String sendToEmailStr, String submissionMode) {
		SharedPreferences prefs = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("server_url", central_activtaed);
		editor.putString("support_email", sendToEmailStr);
		editor.putString("theme_color", centralUserDTO.getData().getColorConfig().getUniversityColors().getColor());
		editor.putString("submissionMode", submissionMode);
		editor.apply();
		MLog.warn("university url on Auth" + central_activtaed);
		// An empty base URL keeps the current SERVICE_URL. The HTTPS flag is derived from the
		// resulting SERVICE_URL.
		if (!centralUserDTO.getData().getBaseUrl().isEmpty()) {
			// Static constants are updated besides preferences so code that reads them sees the
			// new server at once, without reloading preferences.
			ApplicationConstantBase.SERVICE_URL = centralUserDTO.getData().getBaseUrl();
		}
		ApplicationConstantBase.TO_EMAIL_ID = sendToEmailStr;
		ApplicationConstantBase.APPLICATION_COLOR_THEME = centralUserDTO.getData().getColorConfig().getUniversityColors().getColor().trim();
		ApplicationConstantBase.SUBMISSION_MODE = submissionMode;
		// A case-insensitive substring match: any service URL containing "https" anywhere sets the
		// flag.
		if (ApplicationUtil.containsIgnoreCase(ApplicationConstantBase.SERVICE_URL, "https")) {
			ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
		} else {
			ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
		}

	}

	/**
	 * The sync callbacks below have empty bodies; the screen acts only through workerSucceed and
	 * workerFailed.
	 */
	@Override
	public void syncStarted(boolean b, Context context) {

	}

	/**
	 * Stores the central login type and the matching user value in the configuration table.
	 *
	 * @param userLoginInfo user login info
	 */

	private void updateConfig(final UserLoginInfo userLoginInfo) {
		// The database writes run off the main thread, and the result goes back through
		// centralServerHandler, which was created on the main thread in onCreateView and so runs
		// its callback there.
		new Thread(new Runnable() {
			public void run() {
				try {
					ContentValues cv = new ContentValues();
					// The type code is written first under central_server_login_type, and the
					// matching field from the response then goes under central_server_login_user.
					cv.put("value", modeOfAuthentication);
					UserEntity userEntity = new UserEntity();
					userEntity.updateConfigurationDataInDB(cv, "central_server_login_type");
					if (modeOfAuthentication == 1) {
						ContentValues cvCentralUser = new ContentValues();
						cvCentralUser.put("value", userLoginInfo.getEmail());
						userEntity.updateConfigurationDataInDB(cvCentralUser, "central_server_login_user");
					} else if (modeOfAuthentication == 2) {
						ContentValues cvCentralUser = new ContentValues();
						cvCentralUser.put("value", userLoginInfo.getEnrollmentNumber());
						userEntity.updateConfigurationDataInDB(cvCentralUser, "central_server_login_user");
					} else if (modeOfAuthentication == 3) {
						ContentValues cvCentralUser = new ContentValues();
						cvCentralUser.put("value", userLoginInfo.getUsername());
						userEntity.updateConfigurationDataInDB(cvCentralUser, "central_server_login_user");
					}
					// Sent only after every write has succeeded; if one throws, the exception is
					// logged, no message is sent and no dialog appears.
					centralServerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}


			}
		}).start();
	}


	/**
	 * validate phone
	 *
	 * @param selectedField selected field
	 * @param userInputText user entered value
	 */

	private boolean validatePhone(String selectedField, String userInputText) {
		// Starts true, so any field other than username or email, such as enrollmentnumber, passes
		// with errorMessage unchanged.
		boolean valid = true;
		if (selectedField.equalsIgnoreCase("username")) {
			// The username must begin with "+" and also match the platform phone pattern; digits
			// without a leading plus fail.
			valid = userInputText.startsWith("+") && android.util.Patterns.PHONE.matcher(userInputText).matches();
			// Set whether or not the check passes; authenticateUser restores the empty-field
			// message afterwards.
			errorMessage = context.getResources().getString(R.string.phoneFormatError);

		} else if (selectedField.equalsIgnoreCase("email")) {
			valid = android.util.Patterns.EMAIL_ADDRESS.matcher(userInputText).matches();
			errorMessage = context.getResources().getString(R.string.emailFormatError);
		}
		return valid;

	}

	public void dismissLoader() {
		// The field is set to null after dismissing, so a second call, for example from both a
		// handler and an exception path, does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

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
	public void syncSucceed(boolean b, Context context, String s) {

	}


	@Override
	public void syncInteruppted(boolean b, Context context, String s) {

	}

	@Override
	public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {

	}

	/**
	 * Counterpart of setFullscreen: shows the toolbar again and resets system UI flags, using the
	 * window force-not-fullscreen flag on API 10 and below.
	 */
	public void exitFullscreen(Activity activity) {
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (isImmersiveAvailable()) {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			} else {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		} else {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Resources, dialogs, preferences and network calls all use this stored activity context.
		this.context = activity;
		ApplicationUtil.getInstance().setDrawerEnableDisable(false);
		// The host activity has to implement GetSelected, or this cast throws when the fragment
		// attaches.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initContext(context);
		checkInternet(context);
		MLog.info("oncreate called exampleapp central server authentication screen");
		view = inflater.inflate(R.layout.talbevel_central_auth_page, container, false);
		userAuthenticateButton = view.findViewById(R.id.centralGo);
		userAuthenticateButton.setText(R.string.gotext);
		selectValue = view.findViewById(R.id.valueselect);
		valueInputTextEdit = view.findViewById(R.id.valueInput);
		// Default empty-input message for the username choice that is preselected.
		errorMessage = context.getResources().getString(R.string.username_auth_error);
		CustomAnimatedImageButton searchBtn = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
		searchBtn.setVisibility(View.GONE);
		RadioButton enroll_number = view.findViewById(R.id.enroll_number);
		// On the package that checkApplicationPackage accepts, the enrollment option is hidden,
		// leaving only username and email.
		if (ApplicationUtil.checkApplicationPackage(context)) {
			enroll_number.setVisibility(View.GONE);
		}else
		{
			enroll_number.setVisibility(View.VISIBLE);
		}
		// Swaps the toolbar to its login header while this screen is shown.
		ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
		ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);

		selectValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButtonId = selectValue.getCheckedRadioButtonId();
				RadioButton checkedButton = selectValue.findViewById(checkedRadioButtonId);
				MLog.info("Authenticate central server" + checkedButton.getText());
				// The choice is matched by comparing the checked button's label with string
				// resources, so labels must equal those strings. Each branch clears the input and
				// sets hint, keyboard type, field name, type code and empty-field message
				// together.
				if (checkedButton.getText().toString().equals(context.getResources().getString(R.string.username_auth))) {
					MLog.info("username selected");
					valueInputTextEdit.setHint(context.getResources().getString(R.string.username_auth_hint));
					valueInputTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
					valueInputTextEdit.setText("");
					selectedField = "username";
					modeOfAuthentication = 3;
					errorMessage = context.getResources().getString(R.string.username_auth_error);
				}
				if (checkedButton.getText().toString().equals(context.getResources().getString(R.string.email_select))) {
					MLog.info("email selected");
					valueInputTextEdit.setHint(context.getResources().getString(R.string.email_select_hint));
					selectedField = "email";
					valueInputTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					valueInputTextEdit.setText("");
					errorMessage = context.getResources().getString(R.string.email_select_error);
					modeOfAuthentication = 1;
				}
				if (checkedButton.getText().toString().equals(context.getResources().getString(R.string.enroll_number))) {
					MLog.info("username selected");
					valueInputTextEdit.setHint(context.getResources().getString(R.string.enroll_number_hint));
					valueInputTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					selectedField = "enrollmentnumber";
					valueInputTextEdit.setText("");
					modeOfAuthentication = 2;
					errorMessage = context.getResources().getString(R.string.enroll_number_error);
				}
				// Focus goes back to the input after every switch so typing can continue straight
				// away.
				valueInputTextEdit.setFocusable(true);
				valueInputTextEdit.requestFocus();

			}

		});
		valueInputTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the IME send action submits; other editor actions return false and get
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					authenticateUser();
					handled = true;
				}
				return handled;
			}
		});
		valueInputTextEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					authenticateUser();
				}
				// Returns false even after submitting, so the key event is not consumed.
				return false;
			}
		});

		/*
		 *
		 * Central screen Go button in onclick listener function
		 *
		 *
		 * */

		userAuthenticateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				authenticateUser();
			}
		});


		// Success path: closes the loader, saves server settings with submission mode "1", then
		// shows the university name from the response in a non-failure dialog.
		centralServerHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				setSharedPreference(centralUserDTO.getData().getBaseUrl(), centralUserDTO.getData().getSupportEmail(), "1");
				String successMessage = String.format(getResources().getString(R.string.central_user_success), centralUserDTO.getData().getUniversityName());
				showDialog(context, successMessage, false
				);
				return false;
			}
		});

		/* central authentication fail occur the handler call the alert error function
		 *
		 * */

		centralServerErrorHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				dismissLoader();
				// Codes come from workerSucceed and workerFailed: 3 means the user does not exist,
				// while 0, 2 and any other code show the general error.
				switch (msg.what) {
					case 0:
						showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
						break;
					default:
						showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
						break;
					case 3:
						showDialog(context, getResources().getString(R.string.central_user_notexits).toString(), true);
						break;
				}
				return false;
			}
		});

		// Repeats the network check from the start of this method after the view and listeners are
		// in place.
		checkInternet(context);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the subscribers again on each resume because onStop removes them.
		getSelected.getSelectedFragmentName(157,false);
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		SyncEventManager.getInstance().addSyncSubscriber(this);
		setFullscreen(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		SyncEventManager.getInstance().removeSyncSubscriber(this);

		exitFullscreen(getActivity());
	}
	/**
	 * Hides the toolbar and sets immersive system UI flags, or the window fullscreen flag on API
	 * 10 and below; exitFullscreen in onStop undoes it.
	 */
	public void setFullscreen(Activity activity)
	{
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			int newUiOptions = isImmersiveAvailable() ? 5894 : 1028;
			activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
		else
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * show dialog
	 *
	 * @param context context
	 * @param msg     msg
	 */
	public void showDialog(final Context context, String msg, final boolean failed) {

		final AlertDialog.Builder internetSettingsDialog = new AlertDialog.Builder(context);

		//set dialog message
		LayoutInflater inflater = LayoutInflater.from(context);
		View alertDialogView = inflater.inflate(R.layout.open_attendance_alert_message, null);
		final CustomAnimatedTextView message = alertDialogView.findViewById(R.id.message_txt);
		CustomAnimatedButton attendBtn = alertDialogView.findViewById(R.id.attendBtn);
		CustomAnimatedButton apiCallingBtn = alertDialogView.findViewById(R.id.callservice);
		message.setText(Html.fromHtml(msg));
		internetSettingsDialog.setView(alertDialogView);
		// Not cancelable, so the dialog closes only through its OK button.
		internetSettingsDialog.setCancelable(false);
		internetSettingsDialog.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only a success dialog navigates: to a registration screen inside
				// fragment_container on the package checkApplicationPackage accepts, and to the
				// login screen otherwise. A failure dialog just closes and leaves the form for
				// another try.
				if (!failed) {
					Bundle bundle = new Bundle();
					bundle.putString("registationMode", "fromUtill");
					if(ApplicationUtil.checkApplicationPackage(context))
					{
						FragmentTransaction transaction = ApplicationUtil.getFragmentManager().beginTransaction();
						transaction.replace(R.id.fragment_container, TalbevelMainActivity.newInstance("REgistation", bundle));
						transaction.commit();
					}else
					{
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", bundle);
					}
				}
			}
		});
		AlertDialog alertDialog = internetSettingsDialog.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dlg) {
				// The button colour can only be set once the dialog is showing, because getButton
				// returns the button only after it has been created.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.green_text));
			}
		});
		alertDialog.show();

	}

	@Override
	public void workerFailed(ISyncWorkerService absSyncWorkerService) {
		// Events from other workers share this subscriber, so only the central check-user service,
		// matched by its full service name, is handled here.
		if (absSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php")) {
			// Unsubscribing here stops further worker events from reaching this screen after the
			// failure.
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

	@Override
	public void workerSucceed(ISyncWorkerService absSyncWorkerService) {
		if (absSyncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.CENTRAL_URL + "/check_central_user.php")) {
			// Replaces the request DTO with the parsed response, which setSharedPreference and the
			// success handler then read.
			centralUserDTO = (DataResponse) ((UserCentralSeverAuthenticationService) absSyncWorkerService).getServiceResponse();
			try {
				if (centralUserDTO.getStatus().trim().equals("success")) {
					updateConfig(centralUserDTO.getData());
				} else {
					// A non-success status with page count 3 is shown as "user does not exist",
					// and any other non-success status as the general error through code 2.
					if (centralUserDTO.getData().getPageCount() == 3) {
						centralServerErrorHandler.sendEmptyMessage(3);
					} else {
						centralServerErrorHandler.sendEmptyMessage(2);
					}
				}
			} catch (Exception e) {
				MLog.warn("central service with exception " + e);
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				// A missing status or data field ends up here and shows the general error, so the
				// loader does not stay open.
				centralServerErrorHandler.sendEmptyMessage(0);

			}
		}
	}
}

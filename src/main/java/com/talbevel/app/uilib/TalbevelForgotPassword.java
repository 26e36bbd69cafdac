/*
 * Runs the forgot-password screen: the user chooses username mode (country code from a spinner
 * plus a number) or email mode, and the value is resolved to a stored user name in the local
 * database before the sync server's forgotPassword call is made. onCreate starts a background
 * check of the stored "password" column against a fixed marker and shows a license dialog on a
 * match. Each network or database step runs on a new Thread and reports back through Handlers made
 * on the main thread; progressHandler reads the shared passwordChangeStatus field that the worker
 * sets just before messaging it. onResume rebuilds the result handlers and enters fullscreen, and
 * onStop leaves it.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.KeyValuePair;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TalbevelForgotPassword extends TalbevelModuleSearchImplActivity {

	/**
	 * Submit button; both its click and the Enter key on numberTv call forgetPasswordFunction.
	 */
	private Button doneBtnLinear;
	private CustomAnimatedRelativeLayout linearForget;
	private CustomAlphaAnimatedTextView CancelBtnTxt;
	/**
	 * Cancel area; onCreateView gives it a listener that routes back to a login fragment, and
	 * changePasswordFromServer later sets a listener with the same routing again.
	 */
	private CustomAnimatedRelativeLayout cancelBtnLinear;
	/**
	 * Email input, visible only while the email radio button is checked.
	 */
	private EditText emailOrUsername;
	/**
	 * The displayed text of these radio buttons, not their ids, is compared with string resources
	 * to choose between the "u" and "e" flows.
	 */
	RadioButton userName;
	RadioButton email;
	/**
	 * Created by changePasswordFromServer and dismissed by whichever handler receives the outcome.
	 */
	private TalbevelProgressDialog progressDialog;
	/**
	 * Each of these handlers is built with a Callback and no Looper, so it binds to the thread
	 * that creates it (the main thread in onCreate or onResume) and lets worker threads hand
	 * results to the UI.
	 */
	private Handler forgetPasswordHandler;
	private Handler progressHandler;
	/**
	 * Built in onCreate before checkAuthentication starts its thread, so it already exists when
	 * that thread posts.
	 */
	private Handler progressLicenseForgetPwdHandler;
	private Handler forgetuserNameHandler;
	/**
	 * Spinner labels; countryCodes holds the matching codes. Both are replaced in onCreateView
	 * only when CountryDataUtil returns rows, otherwise they stay empty.
	 */
	List<String> list = new ArrayList<>();
	List<String> countryCodes = new ArrayList<>();
	/**
	 * The host is cast to this callback in onAttach; onResume reports screen id 47 to it.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected ;
	/**
	 * Host context kept from onAttach and used for dialogs, database queries and system services,
	 * also on worker threads.
	 */
	private Context context;
	/**
	 * Country spinner; its selected position is used as an index into countryCodes when a username
	 * is built.
	 */
	private Spinner zipCodeSpinDialog;
	/**
	 * Number field of the username flow; its text is joined to the chosen code as
	 * "<code>-<number>".
	 */
	private EditText numberTv;
	CustomAnimatedTextView topInstruction;
	private RadioGroup selectValue;
	/**
	 * Written on the worker thread in changeUserPassword just before progressHandler is messaged,
	 * then read by that handler to choose the success or error dialog.
	 */
	private boolean passwordChangeStatus = false;
	/**
	 * Shown and hidden together with viewId when the radio choice changes.
	 */
	private TextInputLayout userValueParent;
	private View viewId;
	private CustomAnimatedTextView selectCountryTextViewForgotPassword;
	private View countryCodeNumberDivider;
	private View numberDivider;

	/**
	 * Restyles the screen for white text on a coloured background: inputs, dividers, radio buttons
	 * and the cancel label turn white, and the submit button gets a white background with green
	 * text.
	 */
	private void changeDesigForESP() {
		linearForget.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.modified_background_color));
		doneBtnLinear.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.white_background));
		doneBtnLinear.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
		CancelBtnTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		emailOrUsername.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		numberTv.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		zipCodeSpinDialog.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));
		CancelBtnTxt.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.hyperlink_text_white));
		selectCountryTextViewForgotPassword.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.login_green_border));
		countryCodeNumberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		userName.setTextColor(context.getResources().getColor(R.color.white));
		email.setTextColor(context.getResources().getColor(R.color.white));
		viewId.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		numberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

	}

	/**
	 * Switches text and dividers to black and black_alpha; unlike the two other design methods it
	 * leaves the root background, the submit button and the spinner unchanged.
	 */
	private void changeDesignAccordingly() {

		CancelBtnTxt.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.hyperlink_text));
		CancelBtnTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
		numberTv.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
		emailOrUsername.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
		userName.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
		email.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black));
		countryCodeNumberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));
		numberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.black_alpha));

	}

	/**
	 * Touches the same views as changeDesigForESP, but takes the colours for the root, button
	 * text, radio buttons, dividers and country hint from the resources ending in _ku.
	 */
	private void changeDesignForKU() {
		linearForget.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
		doneBtnLinear.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.white_background));
		countryCodeNumberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.input_border_ku));
		viewId.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.input_border_ku));
		numberDivider.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.input_border_ku));
		selectCountryTextViewForgotPassword.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.hintcolor_ku));
		doneBtnLinear.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
		userName.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
		email.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.univerColor_ku));
		CancelBtnTxt.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		emailOrUsername.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		CancelBtnTxt.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.hyperlink_text_white));
		numberTv.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		zipCodeSpinDialog.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));

	}

	/**
	 * Logs an analytics event, then reads the "password" column of every row in the "user" table
	 * on a new thread and reports through progressLicenseForgetPwdHandler whether it equals a
	 * fixed marker string.
	 */
	private void checkAuthentication() {
		sendAnalyticEventDataFireBase("Forgot Password","","Forgot Password" ,"Add","action_performed");
		new Thread("Thread1") {
			@Override
			public void run() {

				// Despite its name this holds the stored password value; it stays empty when the
				// query returns null or no rows.
				String deviceToken = "";
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				try {
					String[] selectionUserColumn = { "password" };
					ArrayList<ArrayList<String>> checkrecoered = ApplicationUtil.getInstance().uploadListFromDB("user", selectionUserColumn, null, context);
					if (checkrecoered != null) {
						if (checkrecoered.size() > 0) {
							// The loop overwrites deviceToken on each pass, so with several rows
							// only the last row's value is compared.
							for (int i = 0; i < checkrecoered.size(); i++) {
								ArrayList<String> items = checkrecoered.get(i);
								deviceToken = items.get(0);
							}
						}
					}
					// The flag travels in the message's data Bundle; a missing key reads back as
					// false in the handler.
					if (deviceToken != null && !deviceToken.equals("") && deviceToken.equals("#app@LicenseFail!6t3u")) {
						data.putBoolean("isAuthenticationFail", true);
					} else {
						data.putBoolean("isAuthenticationFail", false);
					}
					msg.setData(data);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
					e.printStackTrace();
					data.putBoolean("isAuthenticationFail", false);
				}
				// Sent after the try/catch so the handler runs in every case and can dismiss
				// progressDialog.
				progressLicenseForgetPwdHandler.sendMessage(msg);
			}

		}.start();
	}

	/*
	Create device token
	 */
	private String getDeviceLocalToken(long currentTimeMillis, String userName) {
		// The token input is the user name, the device IMEI, a fixed salt and the timestamp joined
		// in that order; getActualString turns it into the returned token. The same timestamp is
		// stored as createdAt on the CourseDetail that carries the token.
		String preFeildnString = userName + ApplicationUtil.fetchDeviceIMEI(context) + "YOUR_TOKEN_SALT" + currentTimeMillis;
		printLog.log("login screen ", "prefeidned string is created");
		return ApplicationUtil.getActualString(preFeildnString);
	}

	/*
	Escapes single quotes so a value can be placed inside a quoted SQL literal
	 */
	private static String escapeSqlValue(String value) {
		// Doubling each quote keeps the value inside one literal: O'Neil becomes O''Neil, which
		// SQL reads back as O'Neil. A null value gives null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * KITKAT is API level 19, the first level that has the immersive sticky system UI flags used
	 * in setFullscreen.
	 */
	public static boolean isImmersiveAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Stores className under "fragmentname" and bundle under "parameters"; onCreate reads both
	 * keys back.
	 */
	public static TalbevelForgotPassword newInstance(String className, Bundle bundle) {
		TalbevelForgotPassword myFragment = new TalbevelForgotPassword();
		Bundle args = new Bundle();
		args.putString("fragmentname", className);
		args.putBundle("parameters", bundle);
		myFragment.setArguments(args);
		return myFragment;
	}

	/**
	 * Not cancelable by back or outside touch; the OK button only closes the dialog.
	 */
	private void showLicenseFaildialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getString(R.string.licensemodulefail));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
			}
		});
		builder.show();
	}

	/**
	 * The host must implement GetSelected, otherwise the cast throws ClassCastException during
	 * attach.
	 */
	@Override
	public void onAttach(Context hostContext) {
		super.onAttach(hostContext);
		this.context = hostContext;
		getSelected  = (TalbevelDirectionHelpImplActivity.GetSelected) hostContext;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fragmnetName = getArguments().getString("fragmentname");
		}
		// "parameters" may hold null; onCreateView then falls back to the default country code.
		bundle = getArguments().getBundle("parameters");
		// Created before checkAuthentication so the worker thread always finds a handler to post
		// to.
		progressLicenseForgetPwdHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				boolean isAuthenticationFail = false;
				if (msg != null) {
					isAuthenticationFail = msg.getData().getBoolean("isAuthenticationFail");
				}
				if (isAuthenticationFail) {
					showLicenseFaildialog();
				}
				return false;
			}
		});
		checkAuthentication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the container attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.talbevel_forgot_password, container, false);
		// Index 0 holds the country labels shown in the spinner and index 1 the matching codes.
		// Both lists must stay the same length and order, because a spinner position is used
		// directly as an index into countryCodes.
		ArrayList<ArrayList<String>> talbevelFinalList = CountryDataUtil.getCountryDataFromDb(context);
		// When the result is null or empty, list and countryCodes keep their empty initial lists
		// and the spinner has no entries.
		if (talbevelFinalList != null) {
			if (talbevelFinalList.size() > 0) {
				list = talbevelFinalList.get(0);
				countryCodes = talbevelFinalList.get(1);
			}
		}
		doneBtnLinear = (Button) rootView.findViewById(R.id.DoneBtnLinear);
		linearForget = (CustomAnimatedRelativeLayout) rootView.findViewById(R.id.linear_forget);
		final CustomAnimatedLinearLayout usernamelinear = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.usernamelinear);
		emailOrUsername = (EditText) rootView.findViewById(R.id.userValue);
		userValueParent = (TextInputLayout) rootView.findViewById(R.id.userValueParent);
		viewId = (View) rootView.findViewById(R.id.viewId);
		cancelBtnLinear = (CustomAnimatedRelativeLayout) rootView.findViewById(R.id.CancelBtnLinear);
		CancelBtnTxt = (CustomAlphaAnimatedTextView) rootView.findViewById(R.id.greybtntxt);
		userName = (RadioButton) rootView.findViewById(R.id.username);
		email = (RadioButton) rootView.findViewById(R.id.email);
		CancelBtnTxt.setText(R.string.cancelbtntxt);
		selectValue = (RadioGroup) rootView.findViewById(R.id.valueselect);

		// A non-empty APPLICATION_COLOR_THEME is parsed as a colour string such as "#3366CC"; a
		// malformed or null value throws, is logged, and the layout's own background stays.
		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				linearForget.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				linearForget.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_talbevel));
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		countryCodeNumberDivider = (View)rootView.findViewById(R.id.countryCode_number_divider);
		numberDivider = (View)rootView.findViewById(R.id.number_divider);
		selectCountryTextViewForgotPassword = (CustomAnimatedTextView)rootView.findViewById(R.id.select_country_textView_forgot_password);
		zipCodeSpinDialog = (Spinner) rootView.findViewById(R.id.zipcodespinner);
		topInstruction = (CustomAnimatedTextView) rootView.findViewById(R.id.topinstruction);
		// getView only delegates to super, so the adapter behaves as a plain ArrayAdapter over
		// list.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.talbevel_spinnertext, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};

		dataAdapter.setDropDownViewResource(R.layout.dropdown);
		zipCodeSpinDialog.setAdapter(dataAdapter);
		// Tapping the code field opens the spinner's dropdown through performClick, so the field
		// works as the spinner's visible face.
		final EditText zipcodePlaceholder = ((EditText) rootView.findViewById(R.id.zipcodeTxt));
		numberTv = (EditText) rootView.findViewById(R.id.numberTxt);

		numberTv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int cd, KeyEvent event) {
				// Acts only on the key-down of Enter: hides the keyboard and submits. Returning
				// false leaves the event to the default key handling as well.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (cd == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputManager != null) {
							inputManager.hideSoftInputFromWindow(numberTv.getWindowToken(), 0);
						}
						forgetPasswordFunction();
					}
				}
				return false;
			}
		});

		if (ApplicationConstantBase.BUILD_CONFIG == 0) {
			ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://customer.example/learning");
		}
		zipcodePlaceholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zipCodeSpinDialog.performClick();
			}
		});
		// Example: with countryCodes ["1", "254", "44"] and no bundle, index becomes 1. indexOf
		// gives -1 when the code is absent, and that value is passed to setSelection as is.
		int index = 0;
		if (bundle != null) {
			// The caller passes the country as the code string, not the label, so the lookup is
			// done in countryCodes.
			String zipCode = bundle.getString("countryValue");
			index = countryCodes.indexOf(zipCode);
		} else {
			if (countryCodes != null) {
				index = countryCodes.indexOf("254");
			}
		}

		zipCodeSpinDialog.setSelection(index);
		// The listener only logs; the selected position is read later in forgetPasswordFunction.
		zipCodeSpinDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				printLog.log("login screen ", "zipCodeSpinDialog onItemSelected");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Username mode shows the code-and-number row and hides the email input; email mode does
		// the reverse. Focus moves to the input that becomes visible, and the match depends on the
		// button texts equalling R.string.username and R.string.email.
		selectValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				printLog.log("login screen ", "forget password radio selected value----" + checkedId);
				int selectedId = selectValue.getCheckedRadioButtonId();
				// find the radiobutton by returned id
				RadioButton radioButton = (RadioButton) selectValue.findViewById(selectedId);
				printLog.log("login screen ", "forget password radio selected value----" + radioButton.getText());
				if (radioButton.getText().toString().equals(context.getResources().getString(R.string.username))) {
					printLog.log("login screen ", "forget password radio selected value----Username:");
					usernamelinear.setVisibility(View.VISIBLE);
					userValueParent.setVisibility(View.GONE);
					viewId.setVisibility(View.GONE);
					numberTv.setFocusable(true);
					numberTv.requestFocus();
				}
				if (radioButton.getText().toString().equals(context.getResources().getString(R.string.email))) {
					printLog.log("login screen ", "forget password radio selected value----Email:");
					userValueParent.setVisibility(View.VISIBLE);
					viewId.setVisibility(View.VISIBLE);
					usernamelinear.setVisibility(View.GONE);
					emailOrUsername.setFocusable(true);
					emailOrUsername.requestFocus();
				}
			}
		});

		doneBtnLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * forget password on done btn click logic is written
				 */
				forgetPasswordFunction();
			}
		});

		// Routing: key 2 opens one login fragment; key 4 with bundle 2 or 4, and key 5 with bundle
		// 3 or 5, open specific ones; other bundle values under keys 4 and 5 open nothing; any
		// other key opens the default login screen.
		cancelBtnLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
					ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
				} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
					if (ApplicationUtil.checkApplicationBundle(context) == 2) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
					} else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
					}
				} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
					if (ApplicationUtil.checkApplicationBundle(context) == 3) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", null);
					} else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
					}
				} else {
					ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
				}

				printLog.log("login screen ", "forget password cancel btn is clecked-->");

			}
		});
		// With EMAIL_LOGIN 0 only the email flow is offered; performClick checks the email button,
		// which fires the change listener and shows the email input.
		if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
			userName.setVisibility(View.GONE);
			usernamelinear.setVisibility(View.GONE);
			email.performClick();
			email.setSelected(true);
			topInstruction.setText(getString(R.string.forgotpasswordmessageemail));
		} else {
			userName.setVisibility(View.VISIBLE);
			topInstruction.setText(getString(R.string.forgotpasswordmessage));
		}
		return rootView;

	}

	/**
	 * The progress dialog is shown on the calling thread before the worker starts. The worker
	 * checks connectivity; when offline it dismisses the dialog and stops.
	 */
	public void changePasswordFromServer(final String type, final String uservalue, final CustomAnimatedRelativeLayout cancelBtnLinear) {
		progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.PROGRESS_MSG));
	
		new Thread(new Runnable() {

			@Override
			public void run() {

				ApplicationUtil.checkInternetStatus(context, 0);
				if (ApplicationUtil.checkInternetConn(context)) {
				
					try {
						KeyValuePair valuePairs = new KeyValuePair();
						CourseDetail courseDetail = new CourseDetail();
						// CourseDetail carries the current user id as school, the request time as
						// createdAt and, once a user is found, the device token as extra.
						courseDetail.setSchool(ApplicationUtil.userId);
						long currentTime = ApplicationUtil.getCurrentUnixTime();
						courseDetail.setCreatedAt(currentTime);
						if (type.equals("e")) {
							String userDetailQuery = "Select user_name from user WHERE  email = '" + escapeSqlValue(uservalue) + "' COLLATE NOCASE";
							printLog.log("login screen ", "forget password selected query for email is--->" + userDetailQuery);
							ArrayList<ArrayList<String>> userDetailList = ApplicationUtil.getInstance().selectListFromQuery(userDetailQuery, context);
							if (userDetailList != null && !userDetailList.isEmpty()) {
								String userName = userDetailList.get(0).get(0);
								String localToken = getDeviceLocalToken(currentTime, userName);
								courseDetail.setExtra(localToken);
								changeUserPassword(type, uservalue, valuePairs, localToken, currentTime, courseDetail, userName);
							} else {
								forgetPasswordHandler.sendEmptyMessage(0);
							}
						} else if (type.equals("u")) {
							String userDetailQuery = "Select user_name from user WHERE  user_name = '" + escapeSqlValue(uservalue) + "'";
							printLog.log("login screen ", "forget password selected query for email is--->" + userDetailQuery);
							ArrayList<ArrayList<String>> userDetailList = ApplicationUtil.getInstance().selectListFromQuery(userDetailQuery, context);
							if (userDetailList != null && !userDetailList.isEmpty()) {
								String userName = userDetailList.get(0).get(0);
								String localToken = getDeviceLocalToken(currentTime, userName);
								courseDetail.setExtra(localToken);
								changeUserPassword(type, uservalue, valuePairs, localToken, currentTime, courseDetail, userName);
							} else {
								forgetuserNameHandler.sendEmptyMessage(0);
							}
						}

						// Sets a cancel listener with the same routing as the one from
						// onCreateView.
						cancelBtnLinear.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
									ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
								} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
									if (ApplicationUtil.checkApplicationBundle(context) == 2) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachLoginFragment", null);
									} else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
									}
								} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
									if (ApplicationUtil.checkApplicationBundle(context) == 3) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelEdcoachTeacherLoginFragment", null);
									} else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
										ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
									}
								} else {
									ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
								}

							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}
				} else {
					progressDialog.dismiss();
					printLog.log("login screen ", "no network to fetch inbox list");
				}
			
			}
		})
		.start();

	}

	protected void changeUserPassword(final String type, final String uservalue, KeyValuePair valuePairs, String localToken, long currentTime, CourseDetail courseDetail, String userName) {
		try {

			// Calling code to get sync server data for change password
			valuePairs = ApplicationUtil.getInstance().getSyncServer().forgotPassword(type, uservalue.toLowerCase(), courseDetail, context);
			if (valuePairs != null && valuePairs.getKey().equals("1")) {
				passwordChangeStatus = true;
				printLog.log("login screen ", "message response  " + valuePairs.getKey());
				printLog.log("login screen ", "message response  " + valuePairs.getValue());
				String updateQuery = "UPDATE user SET password='' where user_name = '" + uservalue + "' OR email = '" + uservalue + "'";
				// passwordChangeStatus is set before this message so the handler reads the result
				// of this request.
				progressHandler.sendEmptyMessage(0);
			} else {
				passwordChangeStatus = false;
				progressHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			e.printStackTrace();
			passwordChangeStatus = false;
			progressHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Shows the toolbar again. setSystemUiVisibility replaces the whole flag set, so after the
	 * second call only SYSTEM_UI_FLAG_VISIBLE remains.
	 */
	public void exitFullscreen(Activity activity) {
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {

			if (isImmersiveAvailable()) {
				activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		} else {
			// FLAG_FORCE_NOT_FULLSCREEN is the counterpart of the FLAG_FULLSCREEN set in setFullscreen.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/**
	 * Validation passes as soon as either input has non-blank text; with both blank, an alert
	 * appears whose text depends on EMAIL_LOGIN. The radio text then picks the flow: username mode
	 * sends the code at the spinner position plus "-" plus the untrimmed number, so "44" and "123"
	 * give "44-123"; email mode sends the trimmed email.
	 */
	public void forgetPasswordFunction() {
		int selectedId = selectValue.getCheckedRadioButtonId();
		// find the radiobutton by returned id
		RadioButton radioButton = (RadioButton) selectValue.findViewById(selectedId);
		printLog.log("login screen ", "forget password enterd value is--->" + emailOrUsername + "number length is-->" + numberTv.toString().trim().length() + "entered value is-->" + numberTv.toString().trim());
		if (emailOrUsername.getText().toString().trim().length() <= 0 && numberTv.getText().toString().trim().length() <= 0) {
			printLog.log("login screen ", "forget password enterd value is blank--->" + emailOrUsername);
			if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
				ApplicationUtil.showAlertDialog(context, getString(R.string.FORGET_PWD_EMPTY_ERROR)).show();
			} else {
				ApplicationUtil.showAlertDialog(context, getString(R.string.FORGET_PWD_EMPTY_ERROR_email)).show();
			}
		} else {

			if (ApplicationUtil.checkInternetConn(context)) {
				if (radioButton.getText().toString().equals(ApplicationUtil.getInstance().getActivityContext().getString(R.string.username))) {
					String userNameValue = countryCodes.get(zipCodeSpinDialog.getSelectedItemPosition()) + "-" + numberTv.getText().toString();
					printLog.log("login screen ", "forget password enterd value is username--->" + userNameValue);
					changePasswordFromServer("u", userNameValue, cancelBtnLinear);
				}
				if (radioButton.getText().toString().equals(ApplicationUtil.getInstance().getActivityContext().getString(R.string.email))) {
					String forgetPasswordText = emailOrUsername.getText().toString().trim();
					printLog.log("login screen ", "forget password enterd value is email--->" + forgetPasswordText);
					changePasswordFromServer("e", forgetPasswordText, cancelBtnLinear);
				}
			} else {
				// No connection: nothing is sent and only the alert is shown.
				ApplicationUtil.showAlertDialog(context, ApplicationConstantBase.INTERNET_CONNECTION_STRING).show();
			}
		}
	}

	/**
	 * Each resume reports screen id 47 to the host, rebuilds the three result handlers on the main
	 * thread and enters fullscreen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getSelected.getSelectedFragmentName(47, false);
		// Receives the no-match result of the email lookup, shows the wrong-email alert and
		// dismisses the progress dialog.
		forgetPasswordHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ApplicationUtil.showAlertDialog(context, getString(R.string.WRONG_EMAILID_MESSAGE)).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return false;
			}
		});

		// Same as forgetPasswordHandler, for a username with no matching row.
		forgetuserNameHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				printLog.log("", "forgetPasswordHandler handler called");
				ApplicationUtil.showAlertDialog(context, getString(R.string.WRONG_USERNAME_MESSAGE)).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return false;
			}
		});

		// Success shows a non-cancelable dialog whose OK button routes to a login fragment;
		// failure shows an alert whose text depends on EMAIL_LOGIN. Either way the progress dialog
		// is dismissed.
		progressHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (passwordChangeStatus) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog.setMessage(getString(R.string.PASSWORD_CHANGE_MESSAGE));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(context.getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This routing checks the key only for 2 and then the bundle for 4 or
							// 5 directly, so it can differ from the cancel button's routing.
							if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
							} else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupLoginFragment", null);
							} else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelGroupTeacherLoginFragment", null);
							} else {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
							}

						}
					});
					AlertDialog alert = alertDialog.create();
					alert.show();
				} else {
					if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
						ApplicationUtil.showAlertDialog(context, getString(R.string.PASSWORD_CHANGE_MESSAGE_ERROR)).show();
					} else {
						ApplicationUtil.showAlertDialog(context, getString(R.string.PASSWORD_ERROR_EMAIL)).show();
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				return false;
			}
		});
		// Fullscreen lasts while the screen is visible; onStop restores the system bars through
		// exitFullscreen.
		setFullscreen(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		exitFullscreen(getActivity());
	}

	/**
	 * Hides the toolbar. From API 19 the sticky immersive flags also hide the navigation bar and
	 * let bars reappear only briefly after a swipe; from API 11 to 18 only the status bar is
	 * hidden and layout extends under it.
	 */
	public void setFullscreen(Activity activity) {
		ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (isImmersiveAvailable())
				flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

			activity.getWindow().getDecorView().setSystemUiVisibility(flags);
		} else {
			// FLAG_FULLSCREEN is the pre-API 11 way to hide the
			// status bar.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

}

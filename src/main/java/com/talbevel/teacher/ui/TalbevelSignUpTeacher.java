/*
 * Runs a teacher sign-up form: it fills a country spinner from a background country lookup, checks
 * the entered fields in a fixed order, packs them into a StudentProfile and hands that object to
 * the sync layer on a worker thread. Server replies arrive through the ISyncWorkerSubscriber
 * callbacks. These turn the JSON status into a message code for the openThankYou handler, which
 * dismisses the progress dialog and then opens the thank-you screen or shows a field error or an
 * alert. The subscriber is registered only between onResume and onPause. A clickable span in the
 * terms text opens the teacher terms page in a web-view dialog whose script bridge can also set
 * the acceptance flag.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomCheckedTextview;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.CoyuntryDataWithTermsandConditions;
import com.talbevel.app.bean.StudentProfile;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountryDataUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.sync.task.TeacherSignupService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class TalbevelSignUpTeacher extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {
	private String mParam1;
	private String mParam2;
	Spinner spinnerCountry, spinnerReffer;
	CheckBox checkBoxTermsAndCondition;
	CustomEditText espFirstName, editEmail, editCity, editprogram,
            editRefferOther, editRefferRelative, espLastName, editMobile;
	// Filled from the referral string array in onCreateView; the referral listener treats spinner
	// position 0 as nothing chosen, 1 as "friend" and any higher position as "other".
	public static String[] refferList;
	// Written both by the checkbox click listener and by the page script through
	// isCheckBoxChecked, so whichever ran last decides; sendEnteredInfo reads only this flag,
	// never the checkbox state itself.
	private boolean isTermsAndConditionChecked = false;
	ArrayAdapter<String> refferAdapter, dataAdapter;
	String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
	CustomAlphaAnimatedButton signUpButton;
	private static final String ARG_PARAM1 = "param1";
	CustomAnimatedTextView textOffer, termCondition;
    CommonWebView termsAndConditionWebView;
	// Entry 0 is the "select" prompt added in onCreateView; the country thread appends one
	// "phoneCode fullName" entry per response element in the same order, so spinner position p
	// always maps to response[p - 1].
	List<String> list = new ArrayList<>();
	Context context;
	// Null until the country thread has run; every lookup into it subtracts one from the spinner
	// position because of the prompt entry in list.
	CoyuntryDataWithTermsandConditions[] response;
	private boolean isEdittextVisible = false;

	// Origin name taken from the arguments in onCreateView; it decides the back behaviour and is
	// passed on to analytics and to the thank-you screen.
	private String previousFragment;
	private Bundle bundle;
	// Rebuilt by setDto on each submit; the network thread and the success branch of workerSucceed
	// read this same instance.
	StudentProfile signUpDTO;
	// Created in signUpTeacher and dismissed and nulled by openThankYou for every result code, so
	// a second submit gets a fresh dialog.
	private TalbevelProgressDialog progressDialog;
	private TextInputLayout espFirstNameTextInputLayout;
	private TextInputLayout espLastNameTextInputLayout,
			textViewOfferOtherTextInputLayout;
	private TextInputLayout espEmailTextInputLayout;
	private TextInputLayout espCityTextInputLayout;
	private TextInputLayout espProgramTextInputLayout;
	private TextInputLayout textviewofferRelativeTextInputLayout;
	// Set to "friend" or "other" by the referral spinner listener and left unchanged when position
	// 0 is chosen; setDto copies it into the profile.
	String whoReferredYou;
	private View referredTermsConditionDivider;
	String message;
	// Runs on the thread that built it in onCreateView, so the country thread can hand off adapter
	// creation to the UI thread through it.
	private Handler progressHandler;
	// Receives the result codes 1 to 8 from the sync callbacks, which may run off the UI thread,
	// and performs all resulting UI work.
	Handler openThankYou;
	// Fed by the terms web view whenever a link is tapped; the message bundle carries the target
	// under "THIRD_URL".
	private Handler openBrowser;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private CustomAnimatedTextView espMobNoTextView, espRefferspinnerTextView;
	Toolbar toolbar;
	private Dialog dialog;
	private static final String ARG_PARAM2 = "param2";
	ArrayList<ArrayList<String>> listCountryDetail;

	public TalbevelSignUpTeacher() {
		// Required empty public constructor
	}

	// Styling used when BUILD_CONFIG is not 0: white text on every input and the same spinner
	// background drawable on both spinners.
	@TargetApi(Build.VERSION_CODES.M)
	private void changeDesigForESP() {
		espFirstName.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		espLastName.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editMobile.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editEmail.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editCity.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editprogram.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editRefferOther.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		editRefferRelative.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		spinnerCountry.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));
		spinnerReffer.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.login_spinner_ku));
	}

	// Returns true when the name holds anything other than ASCII letters: "Paris" gives false,
	// "New York" gives true because of the space, and an empty string gives false since [a-zA-Z]*
	// matches zero letters.
	private boolean cityRestriction(String name) {
		String regexStr = "[a-zA-Z]*";
		Pattern pattern = Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(name);
		return !matcher.matches();

	}
	// Wraps text in an HTML font tag, e.g. ("Hi", "#fff") gives "<font color=#fff>Hi</font>"; the
	// caller must render it as HTML for the colour to apply.
	private String getColoredSpanned(String text, String color) {
		return "<font color=" + color + ">" + text + "</font>";
	}

	// Uses the window token of this fragment's root view, so it only works while the view exists,
	// i.e. between onCreateView and view destruction.
	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) ApplicationUtil
				.getApplicatioContext().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	// The caller's bundle is nested under "parameters"; onCreateView looks there for
	// "previousFragment" and falls back to the outer bundle when that key holds no bundle.
	public static TalbevelSignUpTeacher newInstance(String param1, Bundle params) {
		TalbevelSignUpTeacher fragment = new TalbevelSignUpTeacher();
		Bundle args = new Bundle();

		args.putString("fragmentname", param1);
		args.putBundle("parameters", params);
		fragment.setArguments(args);
		return fragment;
	}

	// Runs the service setup on a new thread so the UI thread is not blocked; the reply does not
	// come back here but through workerSucceed or workerFailed, matched by worker name.
	private void sendSignUpDataOnServer() {
		Thread addToDownloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					INetworkService networkService = SyncManager.getInstance().createService(
							TeacherSignupService.class);

					if (networkService != null) {
						// The service receives the signUpDTO object itself, so setDto must have
						// finished before this thread starts, which signUpTeacher guarantees by
						// its call order.
						networkService.setEntityDTO(signUpDTO);
						networkService.setContext(context);
						networkService.setModuleType("signup");
						networkService.setInput();
					}

					SyncEventManager.getInstance().fireEventStartNetwork(
							networkService);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		addToDownloadThread.start();
	}

	// Copies the form fields and fixed values into a new StudentProfile through the setters shown;
	// a maintainer changing the request should follow this pairing of field to setter as it stands
	// and not go by the setter names.
	private void setDto() {
		signUpDTO = new StudentProfile();
		signUpDTO.setUserName(espFirstName.getText().toString());
		signUpDTO.setMobileNumber(espLastName.getText().toString());
		signUpDTO.setEmailAddress(editEmail.getText().toString());
		signUpDTO.setDateOfBirth(editMobile.getText().toString());
		signUpDTO.setHouseNumber(editCity.getText().toString());
		// The -1 offset skips the prompt entry: spinner position 3 reads response[2].
		// sendEnteredInfo has already rejected position 0, so the index is never -1 when called
		// from signUpTeacher.
		if (response != null && response.length > 0) {
			signUpDTO.setStreetName(response[spinnerCountry
					.getSelectedItemPosition() - 1].getShortName());
			signUpDTO.setJobTitle(response[spinnerCountry
					.getSelectedItemPosition() - 1].getCountryId() + "");
		}
		signUpDTO.setPostalCode(editprogram.getText().toString());
		signUpDTO.setReferenceNumber(whoReferredYou);
		signUpDTO.setAllergies(editRefferRelative.getText().toString());
		signUpDTO.setBloodGroup(editRefferOther.getText().toString());
		// Current Unix time as text; setEmployer below is filled the same way from a second call.
		signUpDTO.setDegreeName(ApplicationUtil.getCurrentUnixTime() + "");
		signUpDTO.setMedicalNotes(ApplicationConstant.UTM_CAMPAIGN);
		signUpDTO.setLanguageCode("en");

		signUpDTO.setSchoolName("1");
		signUpDTO.setUtmSource(ApplicationConstant.UTM_SOURCE);
		signUpDTO.setGraduationYear("1");
		signUpDTO.setDistrictName("0");
		signUpDTO.setNationality("0");
		signUpDTO.setEmployer(ApplicationUtil.getCurrentUnixTime() + "");
		signUpDTO.setEmergencyContact("test");
		signUpDTO.setVisaStatus(ApplicationConstant.UTM_MEDIUM);
		signUpDTO.setPassportNumber(ApplicationUtil
				.fetchDeviceIMEI(context));
		signUpDTO.setOrganization(ApplicationConstant.ORGANIZATION);
		// Also stores the program name in a static field, so other screens see it even if the
		// server later rejects the sign-up.
		ApplicationConstantTeacher.TEACHER_PROGRAM_NAME = editprogram.getText().toString();

	}

	private void showAlerDialog(Context context, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok_string),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	// The submit path shared by the button and the Enter key on both referral fields: validation
	// first, then the connectivity check, and only then the progress dialog and the background
	// send. If validation fails, no dialog is shown and nothing is sent.
	private void signUpTeacher() {
		if (sendEnteredInfo()) {
			if (ApplicationUtil.checkInternetConn(context)) {
				progressDialog = new TalbevelProgressDialog(context).show(
						context,
						"",
						ApplicationUtil
								.getApplicatioContext()
								.getResources()
								.getString(R.string.signup_progress));
                // setDto must run before sendSignUpDataOnServer because the worker thread reads
                // signUpDTO when it starts.
                setDto();
                sendAnalyticEventDataFireBase("SignUp Screen", previousFragment, "Signup", "Sign Up", "action_performed");
                sendSignUpDataOnServer();
			} else {
				displayErrorMsg(TalbevelSignUpTeacher.this.
						getString(R.string.NOT_INTERNET_CONN));
			}
		}
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		// Drawer access is wrapped so a missing toolbar or drawer is only logged and does not stop
		// the attach.
		try {
			ApplicationUtil.getInstance().setDrawerEnableDisable(true);
			ApplicationUtil.getInstance().getDrawer()
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

	}


	@Override
	public boolean onBackPressedFragment() {
		// FROM_LOGIN_SIGN_UP is true only when this screen was opened from
		// TalbevelLoginSignUpTeacherActivity. Any other origin, including null, clears it.
		if (previousFragment != null
				&& previousFragment.equalsIgnoreCase("TalbevelLoginSignUpTeacherActivity")) {
			// Flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named by
			// previousFragment is popped along with everything above it.
			ApplicationUtil.getFragmentManager().popBackStack(previousFragment, 1);
			ApplicationUtil.FROM_LOGIN_SIGN_UP = true;
		} else {
			ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
		}

		return super.onBackPressedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			bundle = getArguments();
			if (bundle == null) {
				bundle = ApplicationUtil.getInstance().getBundleInfo();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talbevel_signup_form, container,
				false);
		// Clearing first keeps a single prompt entry when the view is created again for the same
		// fragment instance.
		list.clear();
		list.add(getResources().getString(R.string.select_signup));
		// Toolbar lookups are guarded; if the header views cannot be found, the error is logged
		// and the form still builds.
		try {
			View toolbar = ApplicationUtil.getInstance().getToolBar()
					.findViewById(R.id.login_header);
			toolbar.setVisibility(View.VISIBLE);

			ApplicationUtil.getInstance().getToolBar()
					.findViewById(R.id.all_header).setVisibility(View.GONE);

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.email_send_sucessfully);
		espFirstName = (CustomEditText)view.findViewById(R.id.esp_first_name);
        espFirstNameTextInputLayout = (TextInputLayout) view
				.findViewById(R.id.esp_first_name_text_input_layout);

		refferList = getResources().getStringArray(R.array.refersArray);
		espLastName = (CustomEditText)view.findViewById(R.id.esp_last_name);
		 editEmail = (CustomEditText)view.findViewById(R.id.esp_email);
		 editMobile = (CustomEditText)view.findViewById(R.id.esp_mob_no);
		 editCity = (CustomEditText)view.findViewById(R.id.esp_city);
		spinnerCountry = (Spinner) view.findViewById(R.id.esp_countryspinner);
		editprogram = (CustomEditText)view.findViewById(R.id.esp_program);
		spinnerReffer = (Spinner) view.findViewById(R.id.esp_refferspinner);
		editRefferOther = (CustomEditText)view
				.findViewById(R.id.textviewoffer_other);
		editRefferRelative = (CustomEditText)view
				.findViewById(R.id.textviewoffer_relative);
		textOffer = (CustomAnimatedTextView) view.findViewById(R.id.offertext);
		signUpButton = (CustomAlphaAnimatedButton) view
				.findViewById(R.id.esp_signupbtn);
		termCondition = (CustomAnimatedTextView) view
				.findViewById(R.id.term_condition);
		referredTermsConditionDivider = view
				.findViewById(R.id.referred_terms_condition_divider);


        SpannableString ss = new SpannableString(ApplicationUtil
                .getApplicatioContext().getResources()
                .getString(R.string.terms_condition));
        termCondition.setTextColor(ContextCompat.getColor(context, R.color.white));

        // The clickable, italic and white spans all cover characters 29 up to 49 of the terms
        // string; if that string resource gets shorter, setSpan throws IndexOutOfBoundsException,
        // so the offsets must change with the text.
        ss.setSpan(
                new MyClickableSpan(ss), 29, 49,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), 29, 49,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ApplicationUtil
                        .getApplicatioContext().getResources()
                        .getColor(R.color.white)), 29, 49,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        termCondition.setText(ss, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        termCondition.setMovementMethod(LinkMovementMethod.getInstance());

		// BUILD_CONFIG 0 together with the one service address compared here selects
		// changeDesignForKU, config 0 with any other address selects changeDesignAccordingly, and
		// every other config uses changeDesigForESP; the spinner adapters below repeat the same
		// test for their text colour.
		if (ApplicationConstantBase.BUILD_CONFIG == 0) {
			if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("http://portal.example/learning")) {
				changeDesignForKU();
			} else {
				changeDesignAccordingly();
			}
		} else {
			changeDesigForESP();
		}
		AdapterView.OnItemSelectedListener countrySelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the prompt and is skipped; for position p the student and teacher
				// amounts of response[p - 1] are stored for the terms page script in
				// onPageFinished.
				if (position > 0) {
					firstPArameter = response[position - 1]
							.getAmount().getStudentamount();
					secondParameter = response[position - 1]
							.getAmount().getTeacheramount();
					editMobile.requestFocus();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinnerCountry.setOnItemSelectedListener(countrySelectedListener);
		spinnerCountry.setFocusable(true);
		spinnerReffer.setFocusable(true);

		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signUpTeacher();
			}
		});
		checkBoxTermsAndCondition = (CheckBox) view
				.findViewById(R.id.esp_checkbox);
		// The flag only changes when the box is clicked, so a page-script call to
		// isCheckBoxChecked can leave it different from the visible box.
		checkBoxTermsAndCondition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				CheckBox selectedCheckBox = (CheckBox)clickedView;
				if(selectedCheckBox.isChecked())
					isTermsAndConditionChecked = true;
				else
					isTermsAndConditionChecked = false;
			}
		});

		// Message what 1 means the country list loaded, and the adapters for both spinners are
		// built here on the UI thread; what 0 means no country data and leaves the spinners
		// without adapters.
		progressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message message) {
				if (message.what != 0) {
					dataAdapter = new ArrayAdapter<String>(context,
							R.layout.dropdown, list) {
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView,
									parent);

							if (ApplicationConstantBase.BUILD_CONFIG == 0) {
								if (ApplicationConstantBase.SERVICE_URL
										.equalsIgnoreCase("http://portal.example/learning")) {
									((CustomCheckedTextview) view)
											.setTextColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.white));
								} else {
									((CustomCheckedTextview) view)
											.setTextColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.black));
								}
							} else {
								((CustomCheckedTextview) view).setTextColor(ApplicationUtil
										.getApplicatioContext().getResources()
										.getColor(R.color.white));
							}
							return view;
						}
					};
					// This adapter wraps list itself, so the prompt at index 0 stays the spinner's
					// first item.
					spinnerCountry.setAdapter(dataAdapter);
					// Creating adapter for spinner

					refferAdapter = new ArrayAdapter<String>(context,
							R.layout.dropdown, refferList) {
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView,
									parent);
							if (ApplicationConstantBase.BUILD_CONFIG == 0) {
								if (ApplicationConstantBase.SERVICE_URL
										.equalsIgnoreCase("http://portal.example/learning")) {
									((CustomCheckedTextview) view)
											.setTextColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.white));
								} else {
									((CustomCheckedTextview) view)
											.setTextColor(ApplicationUtil
													.getApplicatioContext()
													.getResources()
													.getColor(R.color.black));
								}
							} else {
								((CustomCheckedTextview) view).setTextColor(ApplicationUtil
										.getApplicatioContext().getResources()
										.getColor(R.color.white));
							}
							return view;
						}
					};
					spinnerReffer.setAdapter(refferAdapter);
				}

				return false;

			}
		});
			// CountryDataUtil.getCountryList runs off the UI thread; the thread appends to list
			// before it messages progressHandler, so the adapter sees every entry when it is
			// built.
			Thread progress = new Thread(new Runnable() {
				@Override
				public void run() {
					response = CountryDataUtil.getCountryList();
					try {
						if (response != null) {
							for (int i = 0; i < response.length; i++) {
								list.add(response[i].getPhoneCode() + " " + response[i].getFullName());
							}
							// Only after the loop ends is the adapter built, so the spinner never
							// shows a partly filled list.
							progressHandler.sendEmptyMessage(1);

						} else {
							progressHandler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			progress.start();
		spinnerReffer
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,
							int position, long id) {
						// Position 0 hides and clears both referral fields. Position 1 shows the
						// relative field and clears the other one, and any higher position does
						// the reverse. Clearing the hidden field means its stale text never
						// reaches setDto, and hiding it makes the isShown checks in
						// sendEnteredInfo skip it.
						if (position == 0) {
							editRefferRelative.setVisibility(View.GONE);
							editRefferOther.setVisibility(View.GONE);
							editRefferRelative.setText(null);
							editRefferOther.setText(null);
							isEdittextVisible = true;
							referredTermsConditionDivider.setVisibility(View.GONE);
						} else if (position == 1) {
							editRefferOther.setVisibility(View.GONE);
							editRefferRelative.setVisibility(View.VISIBLE);
							editRefferRelative.requestFocus();
							editRefferOther.setText(null);
							isEdittextVisible = false;
							whoReferredYou = "friend";
							referredTermsConditionDivider.setVisibility(View.VISIBLE);
							ApplicationUtil.hideShowSoftKeyboard(context,
									editRefferRelative);
						} else {
							editRefferRelative.setVisibility(View.GONE);
							editRefferOther.setVisibility(View.VISIBLE);
							editRefferOther.requestFocus();
							editRefferRelative.setText(null);
							isEdittextVisible = false;
							referredTermsConditionDivider.setVisibility(View.VISIBLE);
							whoReferredYou = "other";
							ApplicationUtil.hideShowSoftKeyboard(context,
									editRefferOther);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Dismisses the progress dialog first, whatever the code, so the user is never left behind
		// a spinner after any reply.
		openThankYou = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message message) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Codes come from workerSucceed and workerFailed: 1 success, 2 mobile taken, 3
				// email taken, 5 and 6 referral problems, 7 device identifier taken, 4 and 8 the
				// generic sign-up error. Other codes only dismiss the dialog.
				switch (message.what) {
				case 1: {
					try {
						Bundle parameters = new Bundle();
						parameters.putString("mail", signUpDTO.getEmailAddress());
						parameters.putString("previousFragment", previousFragment);
                        // The email is read back from signUpDTO, so this must run after setDto,
                        // which the submit order ensures.
                        ApplicationUtil.openClass(TalbevelThankyouAndCoursePayment.newInstance("From_login", parameters),
                                (AppCompatActivity) context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 2: {
					editMobile.setError("Mobile no already exist");
					editMobile.requestFocus();
					break;
				}
				case 3: {
					editEmail.setError("Email address already exist");
					editEmail.requestFocus();
					break;
				}
				case 5: {
					editRefferRelative
							.setError("Referral email address not exist");
					editRefferRelative.requestFocus();
					break;
				}
				case 6: {
					editRefferOther.setError("Referral Other is already exist");
					editRefferOther.requestFocus();
					break;
				}
				case 4:
				case 8: {
					ApplicationUtil.showAlertDialog(context,
							getString(R.string.signup_error_message)).show();
					break;
				}
				case 7: {
					ApplicationUtil.showAlertDialog(context,
									"Your IMEI already exist").show();
					break;
				}
				}
				return false;
			}
		});
		// The nested "parameters" bundle set by newInstance takes priority; when that key has no
		// bundle, the outer arguments are read instead.
		if (bundle != null) {
			Bundle params = bundle.getBundle("parameters");
			previousFragment = (params != null ? params : bundle)
					.getString("previousFragment");
		}
		// Asks before leaving the app: Yes sets the browser and home flags and starts an
		// ACTION_VIEW intent for the link, while Cancel only closes the dialog.
		openBrowser = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				final String url = msg.getData().getString(
						"THIRD_URL");
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setPositiveButton(getString(R.string.yes_btn_heading),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// These flags are set before the browser starts so that other code
								// reading them sees the app as left on purpose.
								ApplicationConstant.WEB_BROSER_OPENED = true;
								ApplicationConstantBase.setHomeButtonPressed(true);
								ApplicationConstant.THIRD_PART_INVOKE = true;
								dialog.dismiss();
								final Intent intent = new Intent(
										Intent.ACTION_VIEW).setData(Uri
										.parse(url));
								getActivity().startActivity(intent);

							}
						});
				builder.setNegativeButton(R.string.cancel_string,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.setMessage(ApplicationUtil
						.getApplicatioContext()
						.getResources()
						.getString(R.string.signup_browser_exit_dialog));
				dialog.show();
				return false;
			}
		});
		// Opens the keyboard on the first field as soon as the form is built.
		espFirstName.requestFocus();
		ApplicationUtil.hideShowSoftKeyboard(context,
				espFirstName);

		// Each watcher clears its field's error after every edit, so an error from sendEnteredInfo
		// or from the server disappears once the user types.
		espFirstName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				espFirstName.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		espLastName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				espLastName.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Next on the email field jumps straight to the country spinner and opens its dropdown,
		// skipping the fields between them in the layout order.
		editEmail.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					hideKeyboard();
					editEmail.clearFocus();
					spinnerCountry.requestFocus();
					spinnerCountry.performClick();

				}
				// Returning true consumes every editor action on this field, including those other
				// than Next.
				return true;
			}
		});
		editEmail.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editEmail.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		editMobile.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editMobile.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		editCity.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editCity.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		editprogram.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editprogram.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		editprogram.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editprogram.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		// Next or Done on the program field opens the referral spinner, which is the next input
		// sendEnteredInfo checks.
		editprogram.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					editprogram.clearFocus();
					spinnerReffer.requestFocus();
					spinnerReffer.performClick();

				}
				return true;
			}
		});

		editRefferRelative.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editRefferRelative.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		editRefferOther.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				editRefferOther.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Enter key-down submits the form; returning true stops the key from also reaching the
		// field.
		editRefferRelative.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {

					signUpTeacher();
					return true;
				}
				return false;
			}
		});

		editRefferOther.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					signUpTeacher();
					return true;
				}
				return false;
			}
		});

		// Reports the screen view under the name "TalbevelSignUpFragment" each time the view is
		// created.
		sendAnalyticsData("TalbevelSignUpFragment");
		return view;
	}

	private void changeDesignAccordingly()
    {
    }

	/**
	 * Clickable span that opens the teacher terms and conditions in a dialog.
	 */
	class MyClickableSpan extends ClickableSpan {
		public MyClickableSpan(SpannableString ss) {
		}

		public void onClick(View textView) {

            final String webpage = ApplicationConstantBase.
                    assetsurl+"terms_conditions_teacher.html";

            View radioButtonView = getLayoutInflater(null)
                    .inflate(R.layout.term_condition_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(radioButtonView);
            termsAndConditionWebView = (CommonWebView) radioButtonView
                    .findViewById(R.id.terms_and_condition_dialog);
            termsAndConditionWebView.setScrollbarFadingEnabled(true);
            termsAndConditionWebView.setWebChromeClient(new MyWebChromeClient());
            termsAndConditionWebView.getSettings().setJavaScriptEnabled(true);
            termsAndConditionWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Only when a country is chosen does the page get the two amounts, passed to
                    // its changeTexts function as quoted strings.
                    if(spinnerCountry.getSelectedItemPosition()>0)
                        termsAndConditionWebView.loadUrl("javascript:changeTexts('"+firstPArameter+"','"+secondParameter+"')");

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("THIRD_URL", url);
                    msg.setData(bundle);
                    openBrowser.sendMessage(msg);
                    return true;
                }
            });

            termsAndConditionWebView.loadUrl(webpage);
            // The page reaches Java under the name "TalbevelTermsAndConditionsFragment"; renaming it
            // breaks any page script that calls that name.
            termsAndConditionWebView
                    .addJavascriptInterface(new TermsAndConditionJavaScriptInterface(
                                    getActivity()),
                            "TalbevelTermsAndConditionsFragment");
            // Not cancelable, so the dialog closes only through its OK button.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.oktext,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });
			final AlertDialog alertDialog = builder.create();
			alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface shownDialog) {
					// The colour is set in onShow because the dialog's buttons exist only once it
					// is shown; getButton before show would return null.
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_green));
				}
			});
            alertDialog.show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the clickable range in the link colour with an underline; this runs in
			// addition to the white ForegroundColorSpan on the same range.
			ds.setColor(getResources().getColor(R.color.link_color));
			ds.setUnderlineText(true);
		}
	}

	// Methods marked @JavascriptInterface can be called by the terms page under the name set in
	// onClick.
	public class TermsAndConditionJavaScriptInterface {
		Context context;

		TermsAndConditionJavaScriptInterface(Context c) {
			context = c;
		}

		public @JavascriptInterface
		void alertMessage() {
			// Calls from page script come in on a WebView background thread, so the alert is
			// posted to the main looper before it is built.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setCancelable(false);
			builder.setMessage(context
					.getString(R.string.terms_and_condition_alert_dialog));
			builder.setPositiveButton(context.getString(R.string.ok_string),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.create().show();
			}
			});
		}

		public @JavascriptInterface
		void isCheckBoxChecked(boolean flag) {
			// Lets the page set the acceptance flag that sendEnteredInfo checks, without touching
			// the visible checkbox.
			isTermsAndConditionChecked = flag;
		}

		public @JavascriptInterface
		void sendEmail() {

		}

		public @JavascriptInterface
		void accepted() {

		}
	}

	// onJsAlert confirms at once and returns true, so page alerts show no native dialog and the
	// script keeps running.
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Redraws the web view each time loading progresses.
			if (view != null)
				view.invalidate();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public boolean onFragmentKeyDown() {
		// Sets the same home and third-party flags as the browser confirm, then defers to the base
		// class for the return value.
		ApplicationConstantBase.setHomeButtonPressed(true);
		ApplicationConstant.THIRD_PART_INVOKE = true;
		return super.onFragmentKeyDown();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unsubscribing here means replies that arrive while the screen is paused are not handled,
		// and the progress dialog stays up until the screen resumes and a later reply comes in.
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getSelected.getSelectedFragmentName(62, false);
		// Subscribes again on every resume; the value 62 is passed to the host as given.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
	}

	// Clears old errors, then checks fields in a fixed else-if order and stops at the first
	// failure, putting the error on that view and focusing it. The order is: first and last name,
	// email empty or malformed, mobile empty, starting with 0 or of bad length, city, country,
	// program, referral choice, the referral field that is visible, and last the terms flag. It
	// returns true only when every check passes.
	public boolean sendEnteredInfo() {
		boolean cancel = false;
		espFirstName.setError(null);
		editEmail.setError(null);
		editMobile.setError(null);
		editCity.setError(null);
		editprogram.setError(null);
		editRefferOther.setError(null);
		editRefferRelative.setError(null);
		View focusView = null;

		if (TextUtils.isEmpty(espFirstName.getText().toString().trim())) {
			espFirstName.setError(ApplicationUtil.getApplicatioContext()
					.getResources().getString(R.string.firstname_empty));
			// Focus goes to the TextInputLayout around the first name, not the edit field itself.
			focusView = espFirstNameTextInputLayout;
			cancel = true;
		} else if (TextUtils.isEmpty(espLastName.getText().toString().trim())) {
			espLastName.setError(getString(R.string.lastname_empty));
			focusView = espLastName;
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
		} else if ((!TextUtils
				.isEmpty(editMobile.getText().toString().trim()) && editMobile
				.getText().toString().trim().length() > 10)
				|| editMobile.getText().toString().trim().length() < 7) {
			editMobile.setError(getString(R.string.mob_valid_error));
			focusView = editMobile;
			cancel = true;
		} else if (TextUtils.isEmpty(editCity.getText().toString().trim())) {
			editCity.setError(getString(R.string.city_empty));
			focusView = editCity;
			cancel = true;
		} else if (spinnerCountry.getSelectedItemPosition() == 0) {
			// The spinner shows no inline error of its own, so the selected item view gets the
			// error, red text and the prompt text instead.
			TextView selectedTextView = (TextView) spinnerCountry
					.getSelectedView();
			selectedTextView
					.setError(getString(R.string.country_select_error));
			selectedTextView.setTextColor(Color.RED);
			selectedTextView.setText(getString(R.string.countrytextselect));
			focusView = spinnerCountry;

			cancel = true;
		}else if (TextUtils.isEmpty(editprogram.getText().toString().trim())) {
			editprogram.setError(getString(R.string.program_empty));
			focusView = editprogram;
			cancel = true;
		} else if (spinnerReffer.getSelectedItemPosition() == 0) {
			TextView selectedTextView = (TextView) spinnerReffer
					.getSelectedView();
			selectedTextView.setError(getString(R.string.refselect));
			selectedTextView.setTextColor(Color.RED);
			selectedTextView.setText(getString(R.string.refselect));
			focusView = spinnerReffer;

			cancel = true;
		} else if (TextUtils
				.isEmpty(editRefferRelative.getText().toString().trim())
				&& editRefferRelative.isShown()) {
			editRefferRelative.setError(getString(R.string.refmail_empty));
			focusView = editRefferRelative;
			cancel = true;
		} else if (!editRefferRelative.getText().toString().trim()
				.matches(EMAIL_REGEX) && editRefferRelative.isShown()) {
			editRefferRelative.setError(getString(R.string.refmail_valid));
			focusView = editRefferRelative;
			cancel = true;
		} else if (TextUtils.isEmpty(editRefferOther.getText().toString()
				.trim())
				&& editRefferOther.isShown()) {
			editRefferOther.setError(getString(R.string.refother_empty));
			focusView = editRefferOther;
			cancel = true;
		} else if (!isTermsAndConditionChecked) {
			ApplicationUtil.showAlertDialog(context, getString(R.string.checkbox_notchecked)).show();
			focusView = checkBoxTermsAndCondition;
			cancel = true;
		}else{
			cancel = false;
		}

		if (cancel) {
			focusView.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void workerFailed(ISyncWorkerService workerService) {
		if (workerService.getWorkerServiceName()
				.equals("local_melimucourse_teacher_signup")) {
			openThankYou.sendEmptyMessage(8);
		}
	}

	// Student and teacher amounts of the chosen country, set by the country spinner listener and
	// passed to the terms page script; both stay empty until a country is picked.
	String firstPArameter="",secondParameter="";
	@Override
	public void workerSucceed(ISyncWorkerService workerService) {
		if (workerService.getWorkerServiceName()
				.equals("local_melimucourse_teacher_signup")) {
			Log.d("TALBEVEL_LOG",""+workerService.getWorkerReponse().toString());
			try {
				JSONObject jsonObject = new JSONObject(
						workerService.getWorkerReponse().toString());
				int result = jsonObject.getInt("status");
				// On success two preference files are written before the handler runs, so the
				// thank-you screen can already read them.
				if (result == 1) {

					SharedPreferences mPref = context.getSharedPreferences(
							ApplicationConstantBase.APP_SHARED_PREFS_INFO,
							getActivity().MODE_PRIVATE);
					Editor firstTimeUserFlagEditor = mPref.edit();
					firstTimeUserFlagEditor.putBoolean(
							"FIRST_TIME_USER", false);
					// The value stored under "Selected_Country_ID" is the phone code of
					// response[position - 1], using the same prompt offset as setDto.
					firstTimeUserFlagEditor
							.putString(
									"Selected_Country_ID",
									response[spinnerCountry.getSelectedItemPosition() - 1].getPhoneCode());
					firstTimeUserFlagEditor.apply();

					SharedPreferences mPrefSignup = context.getSharedPreferences(
							ApplicationConstantBase.SIGNUP_SHARED_PREF_NAME,
							Context.MODE_PRIVATE);
					Editor signuoItemSelectedEditor = mPrefSignup.edit();

					signuoItemSelectedEditor.putBoolean(
							"TABLET_SIGNUP", true);
					// getPostalCode returns what setDto copied from the program field, so the
					// program name is saved here.
					signuoItemSelectedEditor.putString(
							"PROGRAM_NAME", signUpDTO.getPostalCode());
					signuoItemSelectedEditor.apply();
					openThankYou.sendEmptyMessage(1);
				} else if (result == 2) {
					openThankYou.sendEmptyMessage(2);
				} else if (result == 3) {
					openThankYou.sendEmptyMessage(3);
				} else if (result == 4) {
					openThankYou.sendEmptyMessage(4);
				} else if (result == 5) {
					openThankYou.sendEmptyMessage(5);
				} else if (result == 6) {
					openThankYou.sendEmptyMessage(6);
				} else if (result == 7) {
					openThankYou.sendEmptyMessage(7);
				} else {
					openThankYou.sendEmptyMessage(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				openThankYou.sendEmptyMessage(8);
			}
		}
	}

	private void changeDesignForKU() {
	}

	// Start events need no handling on this screen; the progress dialog is already shown in
	// signUpTeacher.
	@Override
	public void startWorker(ISyncWorkerService workerService, boolean repeat) {
	}
}

package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.util.ApplicationConstant;

/**
 * Drawer item 31 (when it is not the payment entry): the LMS course catalogue, signed in with the
 * user's token, where the user asks to be enrolled in a course. It is the external web page with
 * the catalogue as its address and the menu title as header.
 */
public class TalbevelRequestForEnrollment extends TalbevelExternalWebViewPage {

	/** The catalogue page of the LMS, relative to SERVICE_URL. */
	public static final String REQUEST_ENROLLMENT_PAGE = "/course/index.php";

	public static TalbevelRequestForEnrollment newInstance(String fragmentname, Bundle bundle) {
		TalbevelRequestForEnrollment fragment = new TalbevelRequestForEnrollment();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT = getString(R.string.str_esp_menu_request_enrollment);
		ApplicationConstant.EXTERNAL_PAGE_URL = REQUEST_ENROLLMENT_PAGE;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelRequestForEnrollment.class.getName();
	}

	@Override
	protected void setHelpURL() {
		this.helpWebURL = getString(R.string.requestForEnrollHelpUrl);
	}
}

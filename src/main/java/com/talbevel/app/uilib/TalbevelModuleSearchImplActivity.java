package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.util.ApplicationUtil;

/**
 * Base fragment of the module screens placed in Home. It takes everything from ModuleActivity
 * (logging, analytics, logout, the openers of linked content, the help and keyboard helpers) and
 * adds the shared toolbar of Home. Back handling: a screen that does not override
 * onBackPressedFragment leaves back to Home's rules (false), and isBackTrue reports true so that
 * Home applies them.
 * <p>
 * ModuleActivity.newInstance creates a plain instance, which shows the default layout.
 */
public class TalbevelModuleSearchImplActivity extends ModuleActivity {

	/** The toolbar of Home; set when the screen is created and again on every resume. */
	protected Toolbar toolbar;

	/** The activity the screen is attached to; set in onAttach. */
	protected Context context;

	/**
	 * Gives a new screen its name and parameters as its arguments ("fragmentname", "parameters"),
	 * which onCreate reads back; returns the screen.
	 */
	protected static <T extends TalbevelModuleSearchImplActivity> T withArguments(T fragment, String fragmentname, Bundle parameters) {
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", parameters);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbar = ApplicationUtil.getInstance().getToolBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		toolbar = ApplicationUtil.getInstance().getToolBar();
	}

	/**
	 * Returns true when the screen has handled the back press itself. The base screen does not.
	 */
	@Override
	public boolean onBackPressedFragment() {
		return false;
	}

	/**
	 * Returns false to keep Home from acting on this back press; the base screen lets it act.
	 */
	@Override
	public boolean isBackTrue() {
		return true;
	}
}

package com.talbevel.app.uilib;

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

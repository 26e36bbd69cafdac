package com.talbevel.app.uilib;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.interfaces.TalbevelDirectionHelp;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;

/**
 * Base fragment. It reads the standard fragmentname/parameters arguments, links to the host
 * through GetSelected and supplies no-op hooks for subclasses.
 */
public abstract class TalbevelDirectionHelpImplActivity extends Fragment
		implements TalbevelDirectionHelp,IShowCaseViewListener {
	// ======================== LOCAL VARIABLES
	// ===============================================================================
	public Bundle bundle;
	private Context context;
	public GetSelected ActivityContext; // interface object

	public String fragmnetName; // current fragment name

	/**
	 * This methods responsible for create instance to this class.
	 * 
	 * @param string
	 *            , Fragment Name
	 * @param bundle
	 *            , Passed perameter.
	 * @return BookMarkListActivity, new instance.
	 */
	public static TalbevelDirectionHelpImplActivity newInstance(String string,
			Bundle bundle) {
		// This always builds a BookMarkListActivity, whatever name is passed. The name is only
		// stored as an argument.
		BookMarkListActivity fragment = new BookMarkListActivity();
		Bundle bundle2 = new Bundle(); // for pass perameter on instantiate
		bundle2.putString("fragmentname", string);
		bundle2.putBundle("parameters", bundle);
		fragment.setArguments(bundle2);
		return fragment;
	}

	/**
	 * This method responsible for initialize the context of activity.
	 * 
	 * @param ContextActivity
	 *            , context of activity
	 */
	protected void initContext(Context ContextActivity) {
		context = ContextActivity;
	}

	/**
	 * Returns the view's bounds in screen coordinates, or null for a null view. For example, a
	 * view at (10, 20) of size 100x40 gives left 10, top 20, right 110, bottom 60.
	 */
	public Rect locateLogoutView(View v) {
		Rect rect = null;
		int[] i = new int[2];
		try {
			if (v == null) {
				return rect;
			}
			v.getLocationOnScreen(i);
		} catch (NullPointerException e) {
			return rect;
		}

		rect = new Rect();
		rect.left = i[0];
		rect.top = i[1];
		rect.right = rect.left + v.getWidth();
		rect.bottom = rect.top + v.getHeight();
		return rect;
	}

	// =================================== LIFE CYCLE
	// METHODS========================================================
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); // call parent method.

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		ActivityContext = (GetSelected) activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Get FragmentName and Parms */
		if (getArguments() != null) {

			fragmnetName = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");

		}

	}

	/**
	 * Marks a third-party invocation and a home button press; the key event
	 * is not consumed.
	 */
	@Override
	public boolean onFragmentKeyDown() {
		// Both flags are static, so they are seen across the whole app.
		ApplicationConstant.THIRD_PART_INVOKE = true;
		ApplicationConstantBase.setHomeButtonPressed(true);

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
// Registers this fragment as the showcase listener every time it resumes.
ActivityContext.initializeIshowCaseListener(this);
	}

	// ====================================USER DEFINED
	// INTERFACE=========================================

	/**
	 * Callbacks the hosting activity provides to its fragments.
	 */
	public interface GetSelected {
		public void getSelectedFragmentName(int getTitleId, boolean lock);

		public void getSelectedFragmentName(int fragmentId,
				TalbevelDirectionHelpImplActivity identityForFragment);

		public void initializeIshowCaseListener(TalbevelDirectionHelpImplActivity ishowCaseViewListener);
		
		public void refreshOrganisationLogo(String orgaid,String userId);
	}

	/**
	 * No-op default. Subclasses override it when they react to the left drawer.
	 */
	public void onLeftDrawerClicked(boolean b) {
		
		
	}

	public void onDrawerDisable(String string) {
		
		
	}

	public void onfilterclicked(boolean b,DrawerLayout drawerLayout) {
		
		
	}

	public void dismissDialogHelp(View v, String string, View arrowView) {
		
		
	}

	@Override
	public void getShowCaseDrawerEvent(int showCaseEvent, boolean isDrawerClick) {
	
		
	}
}

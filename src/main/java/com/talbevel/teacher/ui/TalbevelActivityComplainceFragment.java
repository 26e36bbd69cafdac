/*
 * Hosts a tab strip bound to a view pager inside the shared toolbar screen. newInstance stores the
 * fragment name and a nested parameter bundle in the arguments, and onCreate unpacks them again.
 * onCreate then calls initContext with the context saved in onAttach, which relies on onAttach
 * having run before onCreate. The pager's adapter gets a fragment list that starts empty and uses
 * the home activity's fragment manager.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapters2.FragmentTabAdapter;
import app.viewmodel.CounterState;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity Compliance list data
 * 
 */
public class TalbevelActivityComplainceFragment 
							extends TalbevelModuleSearchImplActivity	{
	private Context context=null;
	Bundle bundle=null;
	String fragmentName=null;
	
	@SuppressWarnings("unused")
	private List<Fragment> mFragments;
	private ViewPager mViewPager;
	@SuppressWarnings("unused")
	private TabLayout mTabLayout;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private LinearLayoutManager mLayoutManager=null;
	SimpleAlphaAnimatedTextView topHeaderText=null;
	RelativeLayout courseListRelative=null;
	Toolbar toolbar=null;
	private CounterState complianceViewModel;

	public static TalbevelActivityComplainceFragment newInstance(

			String fragmentName,Bundle bundle){

		TalbevelActivityComplainceFragment talbevelAllCourse= new TalbevelActivityComplainceFragment();
		Bundle args = new Bundle();
		// These two keys must match the ones read back in onCreate.
		args.putString("fragmentname",fragmentName);
		args.putBundle("parameters",bundle);
		talbevelAllCourse.setArguments(args);
		return talbevelAllCourse;
	}

	/**
	 * Sets up the view pager and its tabs
	 * 
	 * @param view
	 */

	private void setUpView(View view){
		// The list starts empty and is handed to the adapter by reference.
		mFragments = new ArrayList<>();
		mViewPager = (ViewPager) view.findViewById(R.id.vp_fragments_container);
		// The adapter uses the home activity's support fragment manager rather than this
		// fragment's child manager.
		mViewPager.setAdapter(new FragmentTabAdapter(ApplicationUtil.getHomeInstance().getSupportFragmentManager(), mFragments));
		mTabLayout = (TabLayout) view.findViewById(R.id.tl_tabs_container);
		mTabLayout.setupWithViewPager(mViewPager);


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes, so the fields set in onAttach and
		// onCreate survive.
		setRetainInstance(true);
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		getSelected=(TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar= ApplicationUtil.getInstance().getToolBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){

			fragmentName=getArguments().getString("fragmentname");
			bundle=getArguments().getBundle("parameters");
			if(bundle==null){
				// When no nested "parameters" bundle was supplied, the arguments bundle itself is
				// used, so callers may put their values at the top level.
				bundle=getArguments();
			}
		}
		// This uses the context from onAttach, which the fragment lifecycle calls before onCreate.
		initContext(context);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.talbevel_comp_activity_list,container, false);
		setUpView(v);
		return v;

	}


	@Override
	public void onStart() {
		super.onStart();
	}

}

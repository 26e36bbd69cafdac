/*
 * Hosts a four-tab organization management screen: a ViewPager whose pages come from an
 * OrganizationPagerAdapter that is given the four tab titles. The pager uses the child fragment
 * manager, so its pages belong to this fragment. onResume reconfigures the shared toolbar and
 * drawer toggle taken from the ApplicationUtil singleton in onAttach, so onAttach must run before
 * onResume.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;
import app.lib.teacher.adapters.OrganizationPagerAdapter;

public class TalbevelManageQrganizationCourseTabFragment extends TalbevelModuleSearchImplActivity {

    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    private Toolbar toolbar;
    private DrawerToggleHelper myCustomToggleListener;
    private ViewPager manageOrganizationViewpager;
    private TabLayout organizationTabLayout;
    private OrganizationPagerAdapter talbevelOrganizationViewPagerAdapter;
    /**
     * Resolved from the application context when the fragment object is constructed, so the titles
     * use the locale in effect at that moment; they are passed to the adapter in this order.
     */
    CharSequence Titles[] = {ApplicationUtil.getApplicatioContext().getResources().getString(R.string.organization_course),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.manage_course),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.manage_category),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.manage_teacher)};

    /**
     * Stores the name and the caller's bundle as arguments, which the framework keeps when it
     * re-creates the fragment.
     */
    public static TalbevelManageQrganizationCourseTabFragment newInstance(String strArg, Bundle bundle) {
        TalbevelManageQrganizationCourseTabFragment fragment = new TalbevelManageQrganizationCourseTabFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", strArg);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.toolbar = ApplicationUtil.getInstance().getToolBar();
        this.myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_talbevel_manage_organizational_tab, container, false);
        // getChildFragmentManager ties the tab pages to this fragment's lifecycle rather than to
        // the activity's fragment manager.
        talbevelOrganizationViewPagerAdapter = new OrganizationPagerAdapter(getChildFragmentManager(), getContext(), Titles);
        manageOrganizationViewpager = (ViewPager) v.findViewById(R.id.viewpager);
        manageOrganizationViewpager.setAdapter(talbevelOrganizationViewPagerAdapter);
        organizationTabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(109, false);
        // Re-enables the drawer indicator, and syncState redraws it to match the drawer's open or
        // closed state, which another screen may have changed.
        myCustomToggleListener.setDrawerIndicatorEnabled(true);
        myCustomToggleListener.syncState();
        // Switches the shared toolbar from the login header to the general header; search is then
        // hidden with GONE, which frees its space.
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        CustomAnimatedImageButton searchImageButtonHome = toolbar.findViewById(R.id.searchbtnmain);
        searchImageButtonHome.setVisibility(View.GONE);
        SimpleAlphaAnimatedTextView topHeaderText = toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setVisibility(View.VISIBLE);
        topHeaderText.setText(R.string.create_course);
    }
}

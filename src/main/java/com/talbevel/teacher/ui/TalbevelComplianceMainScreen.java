/*
 * Fragment-style screen that shows one tab per compliance entry and a child fragment for the
 * selected tab. onCreateView builds the view and sets up the tab listener and the main-thread
 * Handler. It then starts a worker thread that reads the tab list into compTabList and messages
 * the Handler, which adds the tabs or shows the empty layout. Selecting a tab puts that tab's name
 * into a new TalbevelComplianceTabFragment and swaps it into the child container. The Handler must
 * exist before getAllTabData starts the worker, and context must already be set by onAttach.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.TabInfo;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.databinding.ComplianceGraphScreenBinding;

import app.viewmodel.ResourceHolderModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself as an Observer of its ResourceHolderModel; the update callback below has an
 * empty body, so notifications change nothing on screen.
 */
public class TalbevelComplianceMainScreen extends TalbevelModuleSearchImplActivity implements Observer {
    private ComplianceGraphScreenBinding complianceBinding;
    private List<Fragment> mFragments;
    private TabLayout mTabLayout;
    private String mParties[] = {"", ""};
    /**
     * Written by the worker thread in getAllTabData and read only by the Handler callback after
     * the worker's message, so it stays null until that message arrives.
     */
    private ArrayList<TabInfo> compTabList;

    private Context context;
    private Handler dataFetchingHandler;
    private ResourceHolderModel complianceViewModel;
    /**
     * Holds the tab fragment created by the most recent tab selection; each selection replaces it
     * with a new instance.
     */
    private TalbevelComplianceTabFragment fragment;

    /**
     * Replaces the content of the fragment container with the given fragment.
     *
     * @param tabName fragment to show
     * @return true if the fragment was loaded
     * @throws Exception
     */
    private boolean loadFragment(Fragment tabName) throws Exception {
        // A null fragment leaves the container untouched and returns false; otherwise replace
        // removes whatever the container held, and commit applies the change asynchronously.
        if (tabName != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, tabName);
            transaction.commit();
            return true;
        }
        return false;
    }

    /**
     * Adds a tab with a custom view; the icon is taken from the logo file named after the tab,
     * or from the bundled asset for its position.
     *
     * @param mainTabs layout to add the tab to
     * @param tabLabel text shown on the tab
     * @param tabIcon  icon value of the tab
     * @param tabName  name stored on the tab and used to find its logo file
     * @param position index of the tab
     * @throws IOException if the asset icon cannot be opened
     */
    private void addTab(TabLayout mainTabs, String tabLabel, String tabIcon, String tabName, int position) throws IOException {
        Drawable logo = null;
        // Asset names are 1-based while tab indices start at 0, so the tab at index 0 falls back
        // to images/tab1.png.
        position = position + 1;
        // A logo file named after the tab, e.g. "attendance.png" for tab name "attendance", takes
        // priority over the bundled asset.
        if (ApplicationUtil.checkFileLogoPath(tabName + ".png").exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkFileLogoPath(tabName + ".png").getAbsolutePath());
            logo = new BitmapDrawable(getResources(), myBitmap);
        } else {
            // try-with-resources closes the asset stream; a missing asset throws IOException to
            // the Handler, which prints it and goes on to the next tab.
            try (InputStream assetStream = context.getAssets().open("images/" + "tab" + position + ".png")) {
                logo = Drawable.createFromStream(assetStream, null);
            }
        }

        TabLayout.Tab tab = mainTabs.newTab();
        // The tag carries the tab name so onTabSelected can read it back and pass it to the child
        // fragment.
        tab.setTag(tabName);
        View v = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.icon);
        TextView textView = (TextView) v.findViewById(R.id.tabTitle);
        imageView.setImageDrawable(logo);
        textView.setText(tabLabel);
        tab.setCustomView(v);
        tab.setText(tabLabel);
        mainTabs.addTab(tab);
    }

    private void getAllTabData() {
        // Reads the tab data off the main thread and hands control back through
        // dataFetchingHandler rather than touching views here.
        Thread tasksDataFetchingThread = new Thread(new Runnable() {
            public void run() {
                AttendanceEntity tabList = new AttendanceEntity(context);
                compTabList = tabList.getTabData();
                dataFetchingHandler.sendEmptyMessage(0);
            }
        });
        tasksDataFetchingThread.start();
    }

    /**
     * TabLayout customization
     */
    private void setUpPagerView() {
        try {
            complianceBinding.navigateCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationUtil.openClass(TalbevelTeacherCourseListFragment.newInstance(TalbevelTeacherCourseListFragment.class.getName(), null), (AppCompatActivity) getActivity());

                }
            });

            // Created on the thread running onCreateView, so the callback runs on that thread's
            // Looper (the main thread) and may change views; it must exist before getAllTabData,
            // or the worker would find it null.
            dataFetchingHandler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    // An empty list adds no tabs and shows noLayout instead of the tab content.
                    if (compTabList.size() > 0) {
                        for (int i = 0; i < compTabList.size(); i++) {
                            try {
                                addTab(complianceBinding.mainTabs, compTabList.get(i).getTabLabel(), compTabList.get(i).getTabIcon(), compTabList.get(i).getTabName(), i);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // TabLayout selects the first tab added to an empty layout, which
                            // already fired onTabSelected through the listener registered below,
                            // so this call reaches onTabReselected.
                            complianceBinding.mainTabs.getTabAt(0).select();
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                        complianceBinding.noLayout.setVisibility(View.GONE);
                    } else {
                        complianceBinding.noLayout.setVisibility(View.VISIBLE);
                    }
                    // Returning false lets Handler fall through to its own handleMessage after
                    // this callback.
                    return false;
                }
            });
            complianceBinding.mainTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every tab added by addTab has a custom view with this icon, so the lookup
                    // finds it for those tabs.
                    ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.icon);
                    // An empty theme string falls back to the color_green resource; otherwise the
                    // string is parsed as a color and used to tint the active icon.
                    if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                        int color = Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME);
                        icon.setColorFilter(color);
                    } else {
                        icon.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));

                    }

                    // Each selection builds a fresh child fragment whose only argument is the
                    // "tabName" stored on the tab's tag.
                    Bundle bundle = new Bundle();
                    String activeTabName = (String) tab.getTag();
                    bundle.putString("tabName", activeTabName);
                    fragment = new TalbevelComplianceTabFragment();
                    fragment.setArguments(bundle);
                    try {
                        loadFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                    ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.icon);
                    // Multiplying by white leaves every pixel's color as it is, so this undoes the
                    // tint applied when the tab was selected.
                    icon.setColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);

                }

                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // The tab bar and the empty-state layout use the same theme color rule as the selected
            // tab icon.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                complianceBinding.tabParent.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                complianceBinding.noLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                complianceBinding.tabParent.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                complianceBinding.noLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Stores the name under "fragmentname" and the caller's bundle under "parameters"; onCreate
     * reads both keys back.
     */
    public static TalbevelComplianceMainScreen newInstance(String fragmentName, Bundle bundle) {
        TalbevelComplianceMainScreen mainScreenObject = new TalbevelComplianceMainScreen();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        mainScreenObject.setArguments(args);
        return mainScreenObject;
    }

    public void removeTab(int position) {
        // An empty tab layout or a position at or past the tab count returns without removing
        // anything.
        if (mTabLayout.getTabCount() < 1 || position >= mTabLayout.getTabCount()) {
            return;
        }
        mTabLayout.removeTabAt(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeping the instance across configuration changes means onCreateView can run again with
        // the old view model still held.
        setRetainInstance(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement GetSelected, or this cast throws ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // Without a nested "parameters" bundle, the whole argument bundle stands in as the
            // parameters.
            if (bundle == null) {
                bundle = getArguments();
            }
        }
        // Uses the context saved in onAttach, which runs before onCreate.
        initContext(context);
    }

    Bundle bundle;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    Toolbar toolbar;
    SimpleAlphaAnimatedTextView topHeaderText;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view model created in onCreateView.
        complianceViewModel.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    String fragmentName;
    RelativeLayout courseListRelative;
    /**
     * Inflates the compliance layout, sets up the tabs and starts loading the tab data.
     *
     * @param inflater           inflates Layout View
     * @param container          used to add Layout
     * @param savedInstanceState if any.
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        complianceBinding = DataBindingUtil.inflate(inflater, R.layout.compliance_graph_screen, container, false);
        mTabLayout = complianceBinding.mainTabs;
        setUpPagerView();
        // On a retained instance whose view is rebuilt, the previous model is detached and closed
        // before a new one replaces it.
        if (complianceViewModel != null) {
            complianceViewModel.deleteObserver(this);
            complianceViewModel.close();
        }
        complianceViewModel = new ResourceHolderModel(context);
        setupObserver(complianceViewModel);
        getAllTabData();
        return complianceBinding.getRoot();
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any failure while reporting to the host or setting the toolbar title is logged, and
            // the resume goes on.
            getSelected.getSelectedFragmentName(184, false);
            // The title view lives in the shared toolbar, not in this screen's layout.
            topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            topHeaderText.setText(ApplicationUtil.getLabelString(R.string.assignment, new String[]{"compliance"}, 1));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Adds this screen as an observer of the given model; onCreateView calls it once for each new
     * model.
     */
    public void setupObserver(Observable observable) {
        observable.addObserver(this);
    }

}

/*
 * Shows a compliance screen for one tab, loaded from AttendanceEntity: a horizontal list of graph
 * summaries, a row of column headings and a vertical table of rows. Each load runs on a new worker
 * thread and hands its result back through one of three Handlers built in addListners, so views
 * are only touched in the handler callbacks. The loads run in a chain: graph list, then headings
 * for the selected graph, then table rows with the current filter. loadTableData restarts the
 * chain from the headings step. Results pass through shared fields rather than inside the
 * messages, and the tab name from the fragment arguments gates every load.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DrawerToggleHelper;
import app.adapters2.ComplianceGraphAdapter;
import app.adapters2.GraphTableAdapter;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ComplianceGraphItem;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.bean.SelectOption;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.entities.AttendanceEntity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.teacher.ui.databinding.CompMainListBinding;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

/**
 * The host activity must implement GetSelected, because onAttach casts the context to it. The
 * Observer interface is implemented, but its update callback is empty.
 */
public class TalbevelComplianceTabFragment extends TalbevelModuleSearchImplActivity implements Observer {
    /**
     * Index into compTabGraphList of the graph whose headings and table are shown. It is public
     * and read on each heading request, so it must stay below the list size.
     */
    public int graphSelectedIndex = 0;
    public Handler dataHeaderHandler;
    public SimpleAlphaAnimatedTextView topHeaderText;
    DraggablePanel draggablePanel;
    VideoPlayerFragment placeFragment;
    /**
     * Table rows. The worker thread in getGraphTableData replaces them, and dataTableHandler reads
     * them once the success message arrives.
     */
    private ArrayList<SelectOption> tableData;
    private GraphTableAdapter tableDataAdapter;
    private int listSelectedPostion;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<ArrayList<String>> newArrayListArrayList = new ArrayList<>();
    private ComplianceGraphAdapter graphListAdapter;
    private TalbevelProgressDialog talbevelProgressDialog;
    private DrawerLayout drawer;
    private DrawerLayout contentDrawerLayout;
    private DrawerToggleHelper myCustomToggleListener;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Column headings of the selected graph. Their count sets the heading widths and the columns
     * handed to GraphTableAdapter.
     */
    private ArrayList<ComplianceGraphItem> comHeadingList;
    private ArrayList<GraphSummary> compTabGraphList;
    /**
     * Read in onCreate from the arguments. Every loader skips its query when it is null or empty.
     */
    private String tabName;
    private boolean backHandler = false;
    /**
     * Filter passed to the table query. It stays empty until loadTableData sets it and is kept for
     * later loads.
     */
    private String globleTableFilter = "";
    private RecyclerView conferenceListView;
    private ListView listView;
    private CustomAnimatedTextView conferenceliststatus;
    private Handler progressHandler;
    private Handler dataFetchingHandler;
    private Handler dataTableHandler;
    private boolean online;
    private Context context;
    private CompMainListBinding complianceBinding;

    private void addListners() {
        try {
            // Each handler is bound to the looper of the thread running addListners, which is the
            // main thread when called from onCreateView, so worker threads post here to update
            // views. Returning false from each callback lets the Handler's own handleMessage run
            // as well.
            dataFetchingHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Graph summaries scroll sideways, and a new manager is set on every message.
                    LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    complianceBinding.graphList.setLayoutManager(manager);
                    try {
                        // With graphs present it shows the graph and table areas and starts the
                        // heading load for the selected graph. With none, it hides both and shows
                        // the label instead.
                        if (compTabGraphList != null && compTabGraphList.size() > 0) {
                            graphListAdapter = new ComplianceGraphAdapter(context, compTabGraphList, TalbevelComplianceTabFragment.this);
                            complianceBinding.graphList.setAdapter(graphListAdapter);

                            // Headings must load before the table, because both the table query
                            // and the table adapter take the heading list.
                            setGraphTableHeading(compTabGraphList.get(graphSelectedIndex));
                            complianceBinding.graphLayout.setVisibility(View.VISIBLE);
                            complianceBinding.tableData.setVisibility(View.VISIBLE);
                            complianceBinding.tableLabel.setVisibility(View.GONE);

                        } else {
                            complianceBinding.graphLayout.setVisibility(View.GONE);
                            complianceBinding.tableData.setVisibility(View.GONE);
                            complianceBinding.tableLabel.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                    return false;
                }
            });
            dataHeaderHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    try {


                        // Old headings are removed first, so a reload after a filter change does
                        // not stack a second row of labels.
                        complianceBinding.lableHeading.removeAllViews();
                        if (comHeadingList != null && comHeadingList.size() > 0) {
                            // Integer weight per heading. With 3 headings each gets 100 / 3 = 33,
                            // so the weights total 99 and the row is shared evenly.
                            int textWeightnew = 100 / comHeadingList.size();
                            for (int i = 0; i < comHeadingList.size(); i++) {


                                TextView tv = new TextView(context);


                                tv.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, textWeightnew));
                                tv.setText(comHeadingList.get(i).getLabel());
                                tv.setTextSize(12);
                                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                                tv.setGravity(Gravity.START);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setMaxLines(1);
                                tv.setTextColor(context.getResources().getColor(R.color.dark_grey_header));
                                complianceBinding.lableHeading.addView(tv);

                            }
                            // Table rows are requested only after the heading views exist, and
                            // only when at least one heading came back.
                            getGraphTableData(compTabGraphList.get(graphSelectedIndex),comHeadingList);
                        }

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                    return false;
                }
            });
            dataTableHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Every message dismisses the loader; only the success message (what == 1)
                    // sets the adapter.
                    dismissLoader();
                    if(msg.what==1){
                        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        complianceBinding.tableData.setLayoutManager(manager);
                        try {
                            // Without headings no adapter is set, and the table keeps whatever
                            // adapter it had before.
                            if (tableData!= null &&comHeadingList != null && comHeadingList.size()>0) {
                                tableDataAdapter = new GraphTableAdapter(context, tableData, TalbevelComplianceTabFragment.this,comHeadingList);
                                complianceBinding.tableData.setAdapter(tableDataAdapter);

                            }

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }
                    }


                    return false;
                }
            });

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Loads graph summaries on a new thread and leaves them in compTabGraphList, and the empty
     * message tells dataFetchingHandler to render them. If the tab name is missing, no message is
     * sent and the layout stays as inflated.
     */
    private void getGraphdata() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                AttendanceEntity attendanceEntity = new AttendanceEntity(context);
                if (TalbevelComplianceTabFragment.this.tabName != null && !TalbevelComplianceTabFragment.this.tabName.isEmpty()) {
                    compTabGraphList = attendanceEntity.getTabGraphData(TalbevelComplianceTabFragment.this.tabName);
                    dataFetchingHandler.sendEmptyMessage(0);
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the fragment with the name under "fragmentname" and the caller's bundle nested under
     * "parameters", which is where onCreate looks for "tabName".
     */
    public static TalbevelComplianceTabFragment newInstance(String fragmentName, Bundle bundle) {
        TalbevelComplianceTabFragment fragment = new TalbevelComplianceTabFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Does nothing when no dialog was created. Otherwise it dismisses the most recent dialog from
     * getGraphTableData.
     */
    public void dismissLoader(){
        if(talbevelProgressDialog!=null){
            talbevelProgressDialog.dismiss();
        }
    }
    /**
     * Shows a progress dialog, then queries rows for the given graph, headings and current filter
     * on a new thread. Success sends 1 to dataTableHandler and a JSONException sends 0. Both close
     * the dialog, but only 1 fills the table.
     */
    public void getGraphTableData(final GraphSummary complianceGraphDTO, ArrayList<ComplianceGraphItem> comHeadingList) {
        try {
            talbevelProgressDialog = new TalbevelProgressDialog(context)
                    .show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    AttendanceEntity attendanceEntity = new AttendanceEntity(context);
                    if (TalbevelComplianceTabFragment.this.tabName != null && !TalbevelComplianceTabFragment.this.tabName.isEmpty()) {
                        // tableData is reset to an empty list before the query, so a failed query
                        // leaves it empty instead of holding the previous rows.
                        tableData = new ArrayList<>();
                        try {
                            tableData = attendanceEntity.getTabGraphTableData(TalbevelComplianceTabFragment.this.tabName, complianceGraphDTO, comHeadingList, globleTableFilter);
                            dataTableHandler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dataTableHandler.sendEmptyMessage(0);
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            // If the dialog or the thread cannot be started, no message will arrive, so the loader
            // is closed here.
            dismissLoader();
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Stores the new filter and reruns the heading and table chain for the selected graph. It then
     * clears the selected state and radio check of every other graph item on screen.
     */
    public void loadTableData(String globleTableFilter) {
        this.globleTableFilter = globleTableFilter;

        if (compTabGraphList != null && compTabGraphList.size() > 0) {

            setGraphTableHeading(compTabGraphList.get(graphSelectedIndex));

            try {
                // Deselect every graph item other than the selected one
                for (int i = 0; i < compTabGraphList.size(); i++) {
                    if (i != graphSelectedIndex) {
                        // Positions not currently laid out return null and are skipped.
                        RecyclerView.ViewHolder holder = complianceBinding.graphList.findViewHolderForAdapterPosition(i);
                        if (holder == null) {
                            continue;
                        }
                        holder.itemView.setSelected(false);
                        // Relies on the item layout: the root's second child is a LinearLayout
                        // whose first child is the RadioGroup. Any other shape throws, and the
                        // catch below logs it.
                        final ViewGroup ll = (ViewGroup) holder.itemView;
                        final LinearLayout innerLayout = (LinearLayout) ll.getChildAt(1);
                        final RadioGroup radioGroup = (RadioGroup) innerLayout.getChildAt(0);
                        radioGroup.clearCheck();
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as the loaded lists
        // survive.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // The drawer, toggle and toolbar come from the shared ApplicationUtil instance, not from
        // the host activity.
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments follow the layout from newInstance. When no nested "parameters" bundle exists,
        // the arguments themselves are searched for "tabName".
        if (getArguments() != null) {
            TalbevelComplianceTabFragment.this.fragmnetName = getArguments().getString("fragmentname");
            Bundle bundle = getArguments().getBundle("parameters");
            TalbevelComplianceTabFragment.this.bundle = bundle;
            if (bundle == null) {
                TalbevelComplianceTabFragment.this.bundle = getArguments();
            }
            if (TalbevelComplianceTabFragment.this.bundle != null) {
                TalbevelComplianceTabFragment.this.tabName = TalbevelComplianceTabFragment.this.bundle.getString("tabName");


            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        complianceBinding = DataBindingUtil.inflate(inflater,
                R.layout.comp_main_list, container, false);
        // The handlers must exist before getGraphdata starts its thread, because that thread posts
        // straight to dataFetchingHandler.
        addListners();
        getGraphdata();
        return complianceBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host through GetSelected with the fixed id 183 and false.
        getSelected.getSelectedFragmentName(183, false);
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance()
                .getToolBar().findViewById(R.id.topHeaderText);
        // The title is looked up in the module label map under "compliance".
        topHeaderText.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("compliance"));

        sendAnalyticEventDataFireBase("Compliance", "Left Menu", "View Module", "Compliance", "view_screen");

        CustomAnimatedImageButton searchbtn = (CustomAnimatedImageButton) ApplicationUtil.getInstance()
                .getToolBar().findViewById(R.id.searchbtnmain);
        // The search button is made visible on every resume.
        searchbtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Observer callback with no body, so notifications change nothing.
     */
    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Loads column headings for the given graph's id on a new thread and signals
     * dataHeaderHandler. That handler builds the heading row and then requests the table.
     */
    public void setGraphTableHeading(final GraphSummary complianceGraphDTO) {
        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    AttendanceEntity attendanceEntity = new AttendanceEntity(context);
                    if (TalbevelComplianceTabFragment.this.tabName != null && !TalbevelComplianceTabFragment.this.tabName.isEmpty()) {
                        comHeadingList = attendanceEntity.getTabGraphHeadData(TalbevelComplianceTabFragment.this.tabName, complianceGraphDTO.getGraphId());
                        dataHeaderHandler.sendEmptyMessage(0);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}

/*
 * Builds a teacher dashboard view and keeps it in step with a DashboardModel that this screen
 * observes. The lifecycle callbacks must run in this order: onAttach saves the context and host
 * hooks, onCreate reads the arguments, and onCreateView inflates the data-bound layout, creates
 * and subscribes to the model, fills the tile labels, and applies colour theming and navigation
 * click handlers. The model then pushes changes through update(), where the key found in the
 * Bundle decides which part of the UI is refreshed: the last-read course, the progress pie chart,
 * the course name or the user name. onResume sets up the shared toolbar.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CalendarEvent;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.TalbevelProfileEdit;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.teacher.ui.databinding.TalbevelTeacherDashboardBinding;

import app.adapters.DrawerToggleHelper;
import app.viewmodel.DashboardModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as a java.util.Observer of DashboardModel, so each notifyObservers call on the model
 * arrives at update() on the thread that made the call.
 */
public class TalbevelTeacherDashboardScreen extends TalbevelModuleSearchImplActivity implements Observer {

    private DrawerLayout courselistDrawerLayout;
    protected Handler handler;
    private DrawerToggleHelper myCustomToggleListener;
    Toolbar toolbar;
    /**
     * Created in onCreateView, and every UI method below writes through it, so those methods only
     * work once the view has been inflated.
     */
    private TalbevelTeacherDashboardBinding melimukidsbinding;
    TalbevelProgressDialog progressDialog = null;
    /**
     * Replaced on every onCreateView, and onCreateView detaches this screen from the old instance
     * first.
     */
    private DashboardModel dashboardViewModel;

    private View view;

    /**
     * Slice colours for the progress pie, used in this order. setData adds two entries, so the
     * progress slice takes the first colour and the remainder slice takes the second.
     */
    public static final int[] COLORS_GRAPH ={rgb("#22B14C"), rgb("#ff5722"),rgb("#e74c3c"),rgb("#3498db")};


    /**
     * A RelativeSizeSpan covering the whole string scales it to 70% of the chart's center text
     * size. For "42%" the span covers indices 0 to 3.
     */
    private SpannableString generateCenterSpannableText(String score) {
        SpannableString s = new SpannableString(score);
        s.setSpan(new RelativeSizeSpan(.7f), 0, s.length(), 0);

        return s;
    }

    /**
     * Saved in onAttach and used later to build the model and to load resources and drawables, so
     * it must be set before onCreateView runs.
     */
    private Context context;
    String identityForFragment;
    Bundle bundle;
    RecyclerView.LayoutManager mLayoutManager;
    LocalBroadcastManager localBroadcastManager;
    /**
     * The host context, cast in onAttach. onResume reports to it which screen is selected.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;

    public TalbevelTeacherDashboardScreen() {
        // Required empty public constructor
    }

    /**
     * Stores the screen name under "fragmentname" and the caller's bundle under "parameters",
     * which are the keys onCreate reads back. parameterBundle may be null.
     */
    public static TalbevelTeacherDashboardScreen newInstance(String fragmentname,Bundle parameterBundle) {
        TalbevelTeacherDashboardScreen fragment = new TalbevelTeacherDashboardScreen();
        Bundle args = new Bundle();
        args.putString("fragmentname",fragmentname);
        args.putBundle("parameters",parameterBundle);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be saved here because onCreateView passes it to the DashboardModel constructor.
        this.context = context;
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        // Throws ClassCastException when the host does not implement GetSelected.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, identityForFragment and bundle stay null.
        if (getArguments() != null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // If no "parameters" bundle was supplied, the whole arguments bundle is used instead,
            // so bundle then holds the "fragmentname" key as well.
            if (bundle == null){
                bundle = getArguments();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned root view to the
        // container.
        melimukidsbinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_teacher_dashboard,
                container, false);
        // The view can be created again on the same instance. Detaching the previous model stops
        // update() from being called by two models.
        if (dashboardViewModel != null) {
            dashboardViewModel.deleteObserver(this);
        }
        dashboardViewModel = new DashboardModel(context);
        setupObserver(dashboardViewModel);
        // setUpListners reads dashboardViewModel.getUserBitmap(), so the model has to exist before
        // this point.
        setUpUi();
        setUpListners();
        return melimukidsbinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fixed values 211 and false to the host through GetSelected.
        getSelected.getSelectedFragmentName(211,false);
        // Any failure while looking up or casting the toolbar views is logged, and the remaining
        // toolbar changes in this block are skipped.
        try {
            SimpleAlphaAnimatedTextView toptitleText = ((SimpleAlphaAnimatedTextView) (ApplicationUtil.getInstance().getToolBar()).findViewById(R.id.topHeaderText));
            toptitleText.setText(context.getResources().getString(R.string.dashboard_text));
            // The title is shown, the search button is shown and the live button is hidden each
            // time this screen resumes.
            toptitleText.setVisibility(View.VISIBLE);
            ((CustomAnimatedImageButton) (ApplicationUtil.getInstance().getToolBar()).findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);
            ((CustomAnimatedImageButton) (ApplicationUtil.getInstance().getToolBar()).findViewById(R.id.liveBtn)).setVisibility(View.GONE);
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }

    }
    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("DashboardLog","In Stop Method");
    }

    /**
     * Acts only when the source is a DashboardModel and arg is not null. arg is cast to Bundle and
     * is assumed to be one. Keys are tested in a fixed order, so a bundle holding several keys
     * refreshes only the first match: lastread, then timetable, progressData, courselist and
     * userFullName.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(arg!=null&&o instanceof DashboardModel) {
            DashboardModel d = (DashboardModel) o;
            // This local shadows the field of the same name that onCreate filled.
            Bundle bundle = (Bundle) arg;
            if (bundle.containsKey("lastread")) {
                    // A last-read time of 0 means nothing has been read yet, so the card is
                    // hidden. The texts below are still written in that case.
                    if (dashboardViewModel.getLastReadCourse().getLastReadTime() == 0) {
                        melimukidsbinding.lastseenLayout.setVisibility(View.GONE);
                    } else {
                        melimukidsbinding.lastseenLayout.setVisibility(View.VISIBLE);
                    }

                    melimukidsbinding.lastcoursename.setText(dashboardViewModel.getLastReadCourse().getCourseName());
                    // Index 0 is shown as hours, 1 as minutes and 2 as seconds. For the array [1,
                    // 5, 3] the text reads " 1 hr:5 min:3 sec".
                    int[] timeArray = ApplicationUtil.splitToComponentTimes(dashboardViewModel.getLastReadCourse().getTimeSpent());
                    melimukidsbinding.timespent.setText(" "+timeArray[0]+" hr:"+timeArray[1]+" min:"+timeArray[2]+" sec");
                    melimukidsbinding.kidsTopicname.setText(dashboardViewModel.getLastReadCourse().getTopicName());
                    melimukidsbinding.lastreadtime.setText(ApplicationUtil.getDayDateTimeAnotherFormat(dashboardViewModel.getLastReadCourse().getLastReadTime()));
            }else if (bundle.containsKey("timetable")) {
                // timetable updates are ignored on this screen
            }else if(bundle.containsKey("progressData")) {
                // Uses d, the model that sent the notification, while the lastread branch reads
                // the dashboardViewModel field.
                setUpGraphdata(d.getProgressNames());
            }else if (bundle.containsKey("courselist")) {
                setUpNameCourse(d.getDisplayCourses());
            }else if(bundle.containsKey("userFullName")) {
                setUpFullName();
            }
        }
    }

    private void setUpTimeTableData(ArrayList<CalendarEvent> calendarcollection) {

    }


    /**
     * Removes '#' and parses the rest as a hex long, then keeps the low three bytes as red, green
     * and blue. For "#ff5722", r=0xff=255, g=0x57=87 and b=0x22=34. Any alpha byte in an
     * eight-digit value is dropped because Color.rgb sets full opacity. Input that is not hex
     * throws NumberFormatException.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Builds a pie with two slices whose sizes are count and range. Because the chart uses percent
     * values, each slice is drawn as its share of count+range. For progress 42 the entries are 42
     * and 58.
     */
    private void setData(int count, int range, PieChart chart) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < 2; i++) {
            // i==0 adds the count slice first, which places it first around the center and gives
            // it the first colour.
            if (i == 0)
                entries.add(new PieEntry( count));
            else
                entries.add(new PieEntry((float) range));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : COLORS_GRAPH)
            colors.add(c);

        // The data set takes slice colours from this list in order, so only the first two entries
        // are used for the two slices.
        dataSet.setColors(colors);

        ChartData<IPieDataSet> data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A text size of 0 keeps slice values from being drawn. The percentage is shown only
        // through the center text.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        // Clears any highlighted slice. The chart is redrawn by the animateY call that
        // setUpGraphdata makes after this method.
        chart.highlightValues(null);
        chart.invalidate();
        chart.setData(data);
    }

    private void setUpFullName(){
        if(dashboardViewModel!=null) {
            melimukidsbinding.kidsName.setText(dashboardViewModel.getUserFullName());
        }
    }
    /**
     * The progress percentage is read from index 1, and only when the list has exactly three
     * entries. Otherwise, and when parsing fails, it stays 0. For ["a","75","b"] the center shows
     * "75%" and the slices are 75 and 25.
     */
    private void setUpGraphdata(ArrayList<String> analyticsParameterValueNoList) {
        int progress = 0;
        try {
            if (analyticsParameterValueNoList != null && !analyticsParameterValueNoList.isEmpty() && analyticsParameterValueNoList.size() == 3) {
                if (analyticsParameterValueNoList.get(1) != null) {
                    progress = Integer.parseInt(analyticsParameterValueNoList.get(1));
                }
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }

        // Every progressData update reconfigures the whole chart before new data is set.
        melimukidsbinding.pieProgress.setUsePercentValues(true);
        melimukidsbinding.pieProgress.getDescription().setEnabled(false);
        melimukidsbinding.pieProgress.setExtraOffsets(0, 0, 0, 0);
        melimukidsbinding.pieProgress.setDragDecelerationFrictionCoef(0.95f);
        melimukidsbinding.pieProgress.setCenterText(generateCenterSpannableText(progress + "%"));
        melimukidsbinding.pieProgress.setDrawHoleEnabled(true);
        melimukidsbinding.pieProgress.setHoleColor(Color.WHITE);
        melimukidsbinding.pieProgress.setTransparentCircleColor(Color.WHITE);
        melimukidsbinding.pieProgress.setTransparentCircleAlpha(110);
        // A hole radius of 85% leaves a thin ring around the center text.
        melimukidsbinding.pieProgress.setHoleRadius(85f);
        melimukidsbinding.pieProgress.setTransparentCircleRadius(85f);
        melimukidsbinding.pieProgress.setDrawCenterText(true);
        melimukidsbinding.pieProgress.setRotationAngle(0);
        melimukidsbinding.pieProgress.setRotationEnabled(false);
        melimukidsbinding.pieProgress.setHighlightPerTapEnabled(false);
        melimukidsbinding.pieProgress.setCenterTextSize(16);
        melimukidsbinding.pieProgress.setDrawCenterText(true);
        melimukidsbinding.pieProgress.setDrawSliceText(false);
        // The second slice is whatever remains up to 100, so the two slices together represent
        // 100.
        setData(progress, (100-progress), melimukidsbinding.pieProgress);
        // Animates the slices in over 1400 ms. This also redraws the chart with the data set just
        // above.
        melimukidsbinding.pieProgress.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        melimukidsbinding.pieProgress.getLegend().setEnabled(false);
        melimukidsbinding.pieProgress.setEntryLabelColor(Color.WHITE);
        melimukidsbinding.pieProgress.setEntryLabelTextSize(10f);
    }

    /**
     * Tile captions are looked up by key in ModuleLabelSingleton.moduleLabelHashMap. A failure
     * here, for example a map that is not yet filled, is logged, and the captions after the
     * failing one are left unset.
     */
    private void setUpUi(){
        try {
            melimukidsbinding.courseText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("courses"));
            melimukidsbinding.assignmentText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("assignment"));
            melimukidsbinding.quizText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("quiz"));
            melimukidsbinding.participantText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipant"));
            melimukidsbinding.forumText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("forum"));
            melimukidsbinding.eventsText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("communityevents"));
            melimukidsbinding.bookmarkText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("bookmark"));
            melimukidsbinding.surveyText.setText(ModuleLabelSingleton.moduleLabelHashMap.get("survey"));
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }
    /*
    * setUpNameCourse method set the text value for course list and kids name
    * */
    private void setUpNameCourse(String courseName){
        // Writes both the course text and the user name, and only when a model exists.
        if(dashboardViewModel!=null){
            melimukidsbinding.kidsCourse.setText(courseName);
            melimukidsbinding.kidsName.setText(dashboardViewModel.getUserFullName());
        }

    }

    private void setupObserver(DashboardModel dashboardModel){
        // Registers this screen with the model, which then calls update() on each change
        // notification.
        dashboardModel.addObserver(this);
    }

    /**
     * Applies theming first and then attaches click handlers. Later steps override earlier ones:
     * the theme-colour block replaces the header background set by the first block, and the FES
     * block, which runs last, sets the header drawable and icon tints again.
     */
    private void setUpListners(){
        // The header drawable depends on whether SERVICE_URL contains the MAVERICKS marker. Apart
        // from that, every app-bundle value gets the same drawable.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            melimukidsbinding.layoutTop.setBackground(ContextCompat.getDrawable(context, R.drawable.mav_background));
        } else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                ApplicationUtil.checkApplicationBundle(context) == 2 ||
                ApplicationUtil.checkApplicationBundle(context) == 4 ||
                ApplicationUtil.checkApplicationBundle(context) == 5) {
            melimukidsbinding.layoutTop.setBackground(ContextCompat.getDrawable(context, R.drawable.edcoach_main_background));
        }else{
            melimukidsbinding.layoutTop.setBackground(ContextCompat.getDrawable(context, R.drawable.edcoach_main_background));
        }

        // A non-empty APPLICATION_COLOR_THEME is parsed with Color.parseColor, which throws
        // IllegalArgumentException for an unrecognised colour string. Nothing here catches it.
        if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
            melimukidsbinding.layoutTop.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.courseDash.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.assignDash.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.quizImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.messageImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.chatImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.forumImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.eventImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.bookImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.surveyImage.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.videoDash.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.audioDash.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            melimukidsbinding.attachDash.setColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }else
        {
            // With no theme colour configured, the header and every icon use color_green from the
            // application context's resources.
            melimukidsbinding.layoutTop.setBackgroundColor(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.courseDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.assignDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.quizImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.messageImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.chatImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.forumImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.eventImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.bookImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.surveyImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.videoDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.audioDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
            melimukidsbinding.attachDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.color_green));
        }

        // When SERVICE_URL contains the FES marker, the FES drawable and fes_color_green replace
        // whatever the blocks above applied.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
            melimukidsbinding.layoutTop.setBackground(ContextCompat.getDrawable(context, R.drawable.teacher_fes_background));
            melimukidsbinding.courseDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.assignDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.quizImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.messageImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.chatImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.forumImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.eventImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.bookImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.surveyImage.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.videoDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.audioDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
            melimukidsbinding.attachDash.setColorFilter(ApplicationUtil.getApplicatioContext()
                    .getResources().getColor(R.color.fes_color_green));
        }


        // The avatar is taken from the model once, at view creation. Later model updates do not
        // change it.
        melimukidsbinding.profileimagekids.setImageBitmap(dashboardViewModel.getUserBitmap());

        // Each tile handler builds its target with newInstance and passes it to
        // ApplicationUtil.openClass together with the home instance.
        melimukidsbinding.courseNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelTeacherCourseListFragment.newInstance(TalbevelTeacherCourseListFragment.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });

        melimukidsbinding.assignNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // whichTab 0 opens the tab layout on its first tab. quizNav below passes 1 for the
                // second tab.
                bundle.putInt("whichTab",0);
                ApplicationUtil.openClass(TalbevelQuizAssignmentTabViewLayout.newInstance(TalbevelQuizAssignmentTabViewLayout.class.getName(), bundle),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.profileimagekids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelProfileEdit.newInstance(TalbevelProfileEdit.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.surveyNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.messageNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.chatNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.forumNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.eventNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        melimukidsbinding.elibNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), null),
                        ApplicationUtil.getHomeInstance());
            }
        });
        // Opens the event calendar with "All" passed under "calenderCourseName".
        melimukidsbinding.eventNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("calenderCourseName","All");
                ApplicationUtil.openClass(TalbevelNewEventCalendar.newInstance(TalbevelNewEventCalendar.class.getName(), bundle),
                        ApplicationUtil.getHomeInstance());
            }
        });
        // These three handlers use openClassNotAdded with the same tag string and no extra bundle.
        melimukidsbinding.topicpNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClassNotAdded(TalbevelAddVideoDescriptionActivity.newInstance(TalbevelAddVideoDescriptionActivity.class.getName(),
                        null), "RefrenceTalbevelAddContentFragment", null);
            }
        });
        melimukidsbinding.assignpNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClassNotAdded(TalbevelAttachFileActivity.newInstance(TalbevelAttachFileActivity.class.getName(),
                        null), "RefrenceTalbevelAddContentFragment", null);
            }
        });
        melimukidsbinding.quizpNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClassNotAdded(TalbevelAddAudioDescriptionActivity.newInstance(TalbevelAddAudioDescriptionActivity.class.getName(),
                        null), "RefrenceTalbevelAddContentFragment", null);
            }
        });
        melimukidsbinding.lastseenNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the visibility rule in update(): navigation happens only when a
                // last-read record exists and its time is not 0, so tapping while no record exists
                // does nothing.
                if(dashboardViewModel!=null&&dashboardViewModel.getLastReadCourse()!=null&&dashboardViewModel.getLastReadCourse().getLastReadTime()!=0){
                    Bundle bundle = new Bundle();
                    // The topic id is converted to a string by concatenation, while the course id
                    // is passed as it is.
                    bundle.putString("topicIdString",""+dashboardViewModel.getLastReadCourse().getTopicId());
                    bundle.putString("courserIdString",dashboardViewModel.getLastReadCourse().getCourseId());
                    bundle.putString("brdStrCourseName",dashboardViewModel.getLastReadCourse().getCourseName());
                    bundle.putString("brdStrTopicName",dashboardViewModel.getLastReadCourse().getTopicName());
                    bundle.putString("fromLinkActivity","topicLink");
                    ApplicationUtil.openClass(TalbevelTopicContentActivity.newInstance(TalbevelTopicContentActivity.class.getName(), bundle),
                            ApplicationUtil.getHomeInstance());

                }

            }
        });

        melimukidsbinding.quizNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // whichTab 1 opens the quiz/assignment layout on its second tab.
                bundle.putInt("whichTab",1);
                ApplicationUtil.openClass(TalbevelQuizAssignmentTabViewLayout.newInstance(TalbevelQuizAssignmentTabViewLayout.class.getName(), bundle),
                        ApplicationUtil.getHomeInstance());
            }
        });
    }

}

package com.talbevel.app.uilib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.customui.TipWindow;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,  ModuleActivity.BackHandlerInterface , View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    SimpleWebView webView;
    public SearchView searchView;
    public TalbevelProgressDialog progressDialog;
    public ModuleActivity selectedFragment;
    public Logger MLog;
    public List<ArticleCard> searchDataMainList;
    DrawerLayout drawer;
    DrawerToggleHelper myCustomToggleListener;
    NavigationView navigationView;
    CustomAnimatedImageViewLayout activityNav;
    CustomAnimatedImageViewLayout settingNav;
    DrawerLayout drawerLayoutRight;
    LinearLayout promotionLinear;
    View view;


    private Context context;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private Handler searchHandler;
    private Handler errorhandler;
    public ViewSwitcher viewSwitcher;
    private CustomAnimatedImageButton searchSettingBtn;
    private ImageView unversityLogo;
    private ImageView imgTalbevelHeader;
    private ArrayList<String> moduleCheckboxList = new ArrayList<>();

    private Boolean selectedTopicFlag;
    private Boolean selectedQuizFlag;
    private Boolean selectedAssignFlag;
    private Boolean selectedSurveyFlag;
    private Boolean selectedForumFlag;
    private Boolean selectedCourseFlag;
    private Boolean selectedMessageFlag;
    private Boolean selectedAdminMessageFlag;
    private Boolean selectedParticipantNameFlag;
    private Boolean selectedAdminParticipantNameFlag;
    private Boolean isRightDrawerOpened;
    private Boolean navigationItemSelected;

    private Handler handlerSome;
    private String serverUrl;
    private AppLogger printLog;
    private TipWindow tipWindow;
    private LinearLayout coursetTypeFilter;

    private ImageButton fab;

    private void setListners(){

        promotionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelPromotionalFragment.newInstance(TalbevelPromotionalFragment.class.getName(), null),Home.this);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the shared DISABLE_BACK_PRESS flag before a dialog or another screen
                // opens. The same reset appears in the other navigation handlers.
                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showDialog();
            }
        });

        settingNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                // The current fragment is told about the drawer click before the next screen is
                // opened over it.
                if(Home.this.selectedFragment!=null){
                    Home.this.selectedFragment.onLeftDrawerClicked(true);
                }
                ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(),null),Home.this);
                drawer.closeDrawer(Gravity.START);
            }

        });

        activityNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                if(Home.this.selectedFragment!=null){
                    Home.this.selectedFragment.onLeftDrawerClicked(true);
                }

                // The package check chooses between the activity-wall screen and the
                // teacher/student navigation fragment.
                if(ApplicationUtil.checkApplicationPackage(Home.this.context)){
                    ApplicationUtil.openClass(ActivityWallMainActivity.newInstance(ActivityWallMainActivity.class.getName(),null),Home.this);
                }else{
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this.context,"ActivityWallList",null);
                }
                drawer.closeDrawer(Gravity.START);
            }
        });

        // The filter view may be absent from the layout, so its listener is attached only when it
        // was found.
        if(coursetTypeFilter!=null) {
            coursetTypeFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRightDrawerOpened is a Boolean and is unboxed here, so it must be assigned
                    // before this click arrives or the check throws.
                    if (isRightDrawerOpened) {
                        drawerLayoutRight.closeDrawer(Gravity.RIGHT);
                    } else {
                        // Hides the left navigation view and locks the left drawer closed while
                        // the right filter drawer is open, so the two cannot be open together.
                        navigationView.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        openDrawer(v.getId());
                    }
                }
            });
        }
        webView.setWebViewClient(new Home.ClientWebView());
        // navigationItemSelected is unboxed here, so it must be non-null when setListners runs.
        // Afterwards it is always true.
        if (!navigationItemSelected) {
            navigationItemSelected = true;
        }
    }

    // Keeps every link inside the web view.
    private class ClientWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    private void setOrganisationLogo(String imagePath){
        // The path is stored under "logoPath" before any branch runs, even when it is empty.
        // imagePath must not be null, or equalsIgnoreCase throws.
        SharedPreferences settings = getSharedPreferences("UniversityLogo", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("logoPath", imagePath);
        editor.apply();

        if (imagePath.equalsIgnoreCase("")) {
            if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                        unversityLogo.setImageBitmap(myBitmap);
                    } else {
                        // If setting the header image fails, the catch still gives the university
                        // logo the bundled default.
                        try {
                            unversityLogo.setImageResource(R.drawable.mavericks_logo);
                            imgTalbevelHeader.setImageResource(R.drawable.mavericks_logo);
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                            unversityLogo.setImageResource(R.drawable.mavericks_logo);
                        }
                    }
                } else {
                    unversityLogo.setImageResource(R.drawable.mavericks_logo);
                }
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
            }
        } else {
            if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    // In email-login mode the passed path is ignored and the stored logo file is
                    // used. If that file is missing, the view keeps whatever image it already had.
                    if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                        unversityLogo.setImageBitmap(myBitmap);
                    }
                } else {
                    unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                    // decodeFile returns null for a missing or unreadable file, and
                    // setImageBitmap(null) then leaves the view empty.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                    // Layout heights are in pixels, so this is 100 px on every screen density.
                    // requestLayout makes the new height take effect.
                    unversityLogo.getLayoutParams().height = 100;
                    unversityLogo.requestLayout();
                    unversityLogo.setImageBitmap(myBitmap);
                }
            } else {
                unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                unversityLogo.getLayoutParams().height = 100;
                unversityLogo.requestLayout();
                unversityLogo.setImageBitmap(myBitmap);
            }
        }

    }

    private void setSearchView() {

        final CustomAnimatedImageButton searchBtnMain = findViewById(R.id.searchbtnmain);
        topHeaderText = findViewById(R.id.topHeaderText);
        // Difference key 4 selects the kid-style drawables and hint styling throughout this
        // method.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
           
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                topHeaderText.setTextColor(getResources().getColor(R.color.mav_color));
            } else {
                // Bundle values 2 to 5 share one header colour, and any other value falls through
                // to orange.
                if (ApplicationUtil.checkApplicationBundle(context) == 2
                        || ApplicationUtil.checkApplicationBundle(context) == 3
                        || ApplicationUtil.checkApplicationBundle(context) == 4
                        || ApplicationUtil.checkApplicationBundle(context) == 5) {
                    topHeaderText.setTextColor(getResources().getColor(R.color.edcoach_dark));
                } else {
                    topHeaderText.setTextColor(getResources().getColor(R.color.color_orange));
                }
            }
            searchBtnMain.setBackgroundResource(R.drawable.search_header_top_kid);
        } else if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                topHeaderText.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            topHeaderText.setTextColor(getResources().getColor(R.color.white));
        }
        final CustomAnimatedImageButton searchBackBtn = findViewById(R.id.searchBackbtn);
        viewSwitcher = findViewById(R.id.viewswitcher);
        // The switcher and search view are shared through the ApplicationUtil instance, so they
        // must be set before other code asks for them.
        ApplicationUtil.getInstance().setViewSwitcher(viewSwitcher);
        searchView = findViewById(R.id.searchViewInCourseList);
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {

            searchView.setQueryHint(Html.fromHtml("<font color = #6a6a6a>" + getResources().getString(R.string.your_str) + "</font>"));

            searchBackBtn.setBackgroundResource(R.drawable.back_in_search_kid);
            // The SearchView's inner text field and close button have no public ids and are looked
            // up by name. getIdentifier returns 0 when the name is absent.
            int id = searchView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = searchView.findViewById(id);
            textView.setTextColor(Color.BLACK);

            int closeId = getResources().getIdentifier("android:id/search_close_btn", null, null);
            final ImageView closeBtn = (ImageView) searchView.findViewById(closeId);
            closeBtn.setImageResource(R.drawable.close_button_search_kid);

        }
        // Applies to every variant. The key-4 branch above sets the same hint again.
        searchView.setQueryHint(Html.fromHtml("<font color = #6a6a6a>" + getResources().getString(R.string.your_str) + "</font>"));

        ApplicationUtil.getInstance().setGlobalSearchView(searchView);

        // Set animations for switching views
        viewSwitcher.setOutAnimation(context, R.anim.right_to_left);
        viewSwitcher.setInAnimation(context, R.anim.left_to_right);

        // Set handlers for search module actions
        searchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                printLog.logValue("home screen", "search handler called");

                if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                    showSelectedSearchList();
                } else {
                    String alertMessage = getResources().getString(R.string.INVALID_SEARCH_ALERT);
                    displayBlankSerchAlert(alertMessage);
                    if (progressDialog != null) {
                        //dismiss the progress dialog
                        progressDialog.dismiss();
                    }
                }
                // Returning false leaves the message unconsumed, so Handler.handleMessage also
                // runs.
                return false;
            }
        });

        /**
         * Dismisses the progress dialog and shows an application error alert.
         * */
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen", "error handler called");
                if (progressDialog != null) {
                    //dismiss the progress dialog
                    progressDialog.dismiss();
                }

                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR));
                return false;
            }
        });

        topHeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipWindow = new TipWindow(Home.this);
                // The tooltip stays visible for 4000 ms.
                tipWindow.setDisplayDuration(4000);
                tipWindow.mTvContent.setText(topHeaderText.getText());
                if (!tipWindow.isTooltipShown()) {
                    tipWindow.showToolTip(v);
                } else {
                    tipWindow.dismissTooltip();
                }
            }
        });

        searchBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("View Switcher", "clickedIn");

                // Closes any open drawer before the header swaps to the search field.
                if (myCustomToggleListener.isAnyDrawerVisible()) {
                    myCustomToggleListener.hideDrawer();
                }
                viewSwitcher.showNext();
                // Clears the previous query. setIconified(false) and requestFocusFromTouch then
                // expand the field and give it focus for typing.
                searchView.setQuery("", false);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });
        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSwitcher.showPrevious();
            }
        });
        searchSettingBtn = findViewById(R.id.settingbtn);

        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            searchSettingBtn.setBackgroundResource(R.drawable.setting_topic_menu_kid);
        }
        // Entries are appended on every call, so calling this method twice duplicates them.
        moduleCheckboxList.add("Course");
        moduleCheckboxList.add("Quiz");
        moduleCheckboxList.add("Forum");

        /**
         * Every module type is selected for search by default.
         * */
        selectedTopicFlag = true;
        selectedQuizFlag = true;
        selectedAssignFlag = true;
        selectedSurveyFlag = true;
        selectedForumFlag = true;
        selectedCourseFlag = true;
        selectedMessageFlag = true;
        selectedAdminMessageFlag = true;
        selectedParticipantNameFlag = true;
        selectedAdminParticipantNameFlag = true;
        searchSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ApplicationUtil.DISABLE_BACK_PRESS){
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showCustomSearchDialog();
            }
        });

        /**
         * Runs the search when the query is submitted.
         * */
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                // Returning true marks the submit as handled, so SearchView does not fire its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Nothing happens while typing. A search only runs on submit.
                return true;
            }

            public void callSearch(String query) {

                searchValidRecords(query);
            }

        });
    }

    private void setServiceUrlFromDB() {

        // Created before the worker thread starts, so it exists when run() posts to it. It runs on
        // the thread that calls this method, so the logo and theme views are touched there and not
        // on the worker.
        handlerSome = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (ApplicationUtil.checkUniveristyLogoPath().exists()) {
                  
                    setUniversityLogo(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                } else {
                    setUniversityLogo("");
                }
                setUniversityTheme();

                return false;
            }
        });

        MLog.warn("Fetching the server url from DB");
        // The database read runs off the calling thread. Its results go into shared static
        // constants that other screens read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    UserEntity entity = new UserEntity();
                    ArrayList<String> properties = entity.universityUserCheck(context);
                    // An empty list leaves every constant unchanged and posts no message. A
                    // non-empty list is read at indexes 0 to 4, so it needs at least five entries;
                    // a shorter one throws inside the try, is only logged, and the logo and theme
                    // are not refreshed.
                    if (properties.size() > 0) {

                        // An empty first entry keeps the current SERVICE_URL, but serverUrl below
                        // still receives the empty string.
                        if (!properties.get(0).isEmpty())
                            ApplicationConstantBase.SERVICE_URL = properties.get(0);
                        ApplicationConstantBase.TO_EMAIL_ID = properties.get(1);
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = properties.get(2).trim();
                        // A null fourth entry keeps the previous SUBMISSION_MODE.
                        if (properties.get(3) != null) {
                           
                            ApplicationConstantBase.SUBMISSION_MODE = properties.get(3);
                        }
                        ApplicationConstantBase.IS_MICORSOFT_LOGIN_ENABLE = properties.get(4);
                        serverUrl = properties.get(0);
                        handlerSome.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    MLog.warn("Exception while fetching the server url from DB");
                }
            }
        }).start();
    }


    /**
     * Only email-login mode changes the logos. An empty or missing path shows the bundled default
     * in both header images. The navigation menu icons are tinted in every mode.
     */
    private void setUniversityLogo(String imagePath) {
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            // The logo view is found again through view, so view must already be inflated.
            unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                imgTalbevelHeader.setImageBitmap(myBitmap);
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                unversityLogo.setImageResource(R.drawable.mavericks_logo);
                imgTalbevelHeader.setImageResource(R.drawable.mavericks_logo);
                
            }
        }

        tintNavigationMenuIcon();

    }
}

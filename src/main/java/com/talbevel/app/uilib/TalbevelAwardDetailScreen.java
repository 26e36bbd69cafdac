/*
 * Shows the detail of one award: its title, description, course label, issuer, HTML criteria and a
 * circular logo tinted with the app theme colour. newInstance packs a name and a parameter bundle,
 * onCreate unpacks them, and onCreateView reads "awardId" and calls setListener. setListener
 * creates three Handlers and then starts a worker thread that loads the award into awardListDTO.
 * handlerAward fills the views and calls setAwardLogo, which decodes a cached file or falls back
 * to a Glide download on another worker thread. Worker threads never touch views: they store
 * results in shared fields and post empty messages that the Handlers act on.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseInfo;
import com.talbevel.app.entities.BookmarksEntity;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class TalbevelAwardDetailScreen extends TalbevelModuleSearchImplActivity {


    private TextView medalName, medalDescription, medalCourseName, issuerName, medalCreteria;
    private LinearLayout medalCourseNameLayout;
    private CustomAnimatedLinearLayout tabParent;
    DrawerLayout drawer, contentDrawerLayout;
    Toolbar toolbar;
    ListView listView;
    View view;
    private Context context;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * All three are created in setListener on the thread running onCreateView, so their callbacks
     * run on that thread's Looper; worker threads only call sendEmptyMessage on them.
     */
    private Handler handlerAward, errorhandler,awardImageHandler;
    /**
     * Written by the fetchAwardDetail worker thread, then read by handlerAward and by the logo
     * loaders; it stays null if the lookup returned nothing.
     */
    private CourseInfo awardListDTO;
    private int themeColor;
    private CircleImageView awardLogo;
    /**
     * Stays 0 when the parameter bundle is null or has no "awardId" key.
     */
    private int awardId=0;
    private CustomAnimatedLinearLayout noDataLayout;
    /**
     * Set by whichever path produced an image (cached file, download or failure placeholder), then
     * applied by awardImageHandler; the value present when the message is handled is what gets
     * shown.
     */
    private LayerDrawable layerDrawable;
    DrawerToggleHelper myCustomToggleListener;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Bundle bundle;

    /**
     * The caller's bundle is stored under "parameters"; onCreateView expects it to carry an int
     * under "awardId".
     */
    public static TalbevelAwardDetailScreen newInstance(String name, Bundle mParam) {
        TalbevelAwardDetailScreen fragment = new TalbevelAwardDetailScreen();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", mParam);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request listener class of the Glide lib
     */

    private RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {

        // Builds the award_place placeholder over a white layer and posts it for display;
        // returning false leaves Glide's normal failure handling in place, so the blocking get()
        // in getSetAwardLogo then throws and its catch logs that.
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            Drawable mDrawable;
            try {
                mDrawable = getResources().getDrawable(com.talbevel.app.uilib.R.drawable.award_place);
                Drawable backgroundDrawable = new ColorDrawable(getResources().getColor(com.talbevel.app.uilib.R.color.white));
                layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, mDrawable});
                awardImageHandler.sendEmptyMessage(0);
            } catch (Exception exception) {
                ApplicationUtil.loggerInfo(exception);
            }
            return false;
        }

        // Returning false lets Glide deliver the bitmap to the future that getSetAwardLogo is
        // waiting on.
        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement GetSelected, otherwise attaching throws
        // ClassCastException.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        // Drawers and toolbar come from the ApplicationUtil singleton, not from the attached
        // context.
        contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        toolbar = ApplicationUtil.getInstance().getToolBar();
        drawer = ApplicationUtil.getInstance().getDrawer();
    }


    /**
     * @param awardId
     * fetch award details on a background thread
     */
    private void fetchAwardDetail(int awardId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BookmarksEntity courseEntity = new BookmarksEntity(context);
                    // The result is stored before the message is sent, so handlerAward always
                    // reads the value from this run; on an exception awardListDTO is left
                    // unchanged and errorhandler shows a toast instead.
                    awardListDTO = courseEntity.getAward(awardId);
                    handlerAward.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.printException(e);
                    errorhandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * download award image from server
     */
    private void getSetAwardLogo() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UniversityEntity universityEntity=new UniversityEntity(context);
                        universityEntity.getUniversityDTO(ApplicationConstantBase.SERVICE_URL);
                        // submit().get() blocks this worker thread until Glide finishes; the URL
                        // is the award's getType() value with forcedownload=1 and the static
                        // access token appended as query parameters.
                        Bitmap bitmap = Glide.with(context)
                                .asBitmap()
                                .load(awardListDTO.getType() + "?forcedownload=1&token=" + ApplicationUtil.accessToken)
                                .listener(requestListener)
                                .submit().get();
                        // A white ColorDrawable sits under the bitmap so transparent pixels show
                        // white inside the circular view.
                        BitmapDrawable mDrawable = new BitmapDrawable(getResources(), bitmap);
                        Drawable backgroundDrawable = new ColorDrawable(getResources().getColor(com.talbevel.app.uilib.R.color.white));
                        layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, mDrawable});
                        // The view is updated through the handler because this code runs off the
                        // Looper thread.
                        awardImageHandler.sendEmptyMessage(0);
                    } catch (Exception exception)
                    {
                        ApplicationUtil.loggerInfo(exception);
                    }
                }
            });
            thread.start();

        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
        }

    }

    /**
     * set award image to view
     */
    private void setAwardLogo() {
        try{
            // The cache path is derived from getStatus(); awardListDTO is non-null here because
            // the only caller, handlerAward, checks it first.
            File awardLogoFile = ApplicationUtil.checkAwardLogoPath(awardListDTO.getStatus());
            // Integer division needs at least 1024 bytes: a 900-byte file gives 0 and is
            // downloaded again, while a 2048-byte file gives 2 and is decoded from disk.
            if (awardLogoFile.exists() && awardLogoFile.length() / 1024 > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(ApplicationUtil.checkAwardLogoPath(awardListDTO.getStatus()).getAbsolutePath());
                BitmapDrawable awardLogo = new BitmapDrawable(getResources(), bitmap);
                Drawable backgroundDrawable = new ColorDrawable(getResources().getColor(com.talbevel.app.uilib.R.color.white));
                layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, awardLogo});
                // Even though this runs on the handler thread already, the drawable is applied
                // through a posted message like the other two paths.
                awardImageHandler.sendEmptyMessage(0);
            } else {
                getSetAwardLogo();
            }
        }
catch (Exception e)
{
    e.printStackTrace();
}

    }

    /**
     * apply the theme colour, set up the handlers and load the award
     */
    private void setListener() {



        // A non-empty theme string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // an empty one falls back to color_green.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
            themeColor = Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME);
        else
            themeColor = ApplicationUtil.getApplicatioContext().getResources().getColor(com.talbevel.app.uilib.R.color.color_green);

        tabParent.setBackgroundColor(themeColor);

        awardLogo.setBorderColor(themeColor);



        // Each field is written only when non-null, so a missing value leaves the layout's own
        // text in that view.
        handlerAward = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try{

                    if(awardListDTO!=null) {
                        if (awardListDTO.getTitle() != null)
                            medalName.setText(awardListDTO.getTitle());
                        if (awardListDTO.getUrl() != null)
                            medalDescription.setText(awardListDTO.getUrl());
                        if (awardListDTO.getLabel() != null) {
                            // The label is inserted into the course_award_text format string;
                            // issuer below uses issuer_name_award the same way.
                            medalCourseName.setText(String.format(context.getString(com.talbevel.app.uilib.R.string.course_award_text), awardListDTO.getLabel()));
                        }

                        if (awardListDTO.getDescription() != null)
                            issuerName.setText(String.format(context.getString(com.talbevel.app.uilib.R.string.issuer_name_award), awardListDTO.getDescription()));
                        if (awardListDTO.getSubtitle() != null)
                            medalCreteria.setText(Html.fromHtml(awardListDTO.getSubtitle()));
                        // The logo is loaded only after detail data has arrived.
                        setAwardLogo();
                    }
                    else {
                        // A null result shows the same error toast as a failed fetch.
                        Toast.makeText(context, "" + getString(com.talbevel.app.uilib.R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    ApplicationUtil.loggerInfo(e);
                }
                return false;
            }


        });
        errorhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Toast.makeText(context, "" + getString(com.talbevel.app.uilib.R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        awardImageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                awardLogo.setImageDrawable(layerDrawable);
                return false;
            }
        });

        // The fetch starts last, after all three handlers exist, so the worker thread never posts
        // to a null handler.
        fetchAwardDetail(awardId);
    }

    /**
     * @param savedInstanceState
     * fetch bundle data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String getCurrentDate = savedInstanceState.getString("currentDate");
        }
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(com.talbevel.app.uilib.R.layout.award_detail_screen, container, false);

        medalName = (TextView) view.findViewById(com.talbevel.app.uilib.R.id.medalName);
        medalDescription = (TextView) view.findViewById(com.talbevel.app.uilib.R.id.medalDescription);
        medalCourseName = (TextView) view.findViewById(com.talbevel.app.uilib.R.id.medalCourseName);
        medalCourseNameLayout = (LinearLayout) view.findViewById(com.talbevel.app.uilib.R.id.medalCourseNameLayout);
        issuerName = (TextView) view.findViewById(com.talbevel.app.uilib.R.id.issuerName);
        medalCreteria = (TextView) view.findViewById(com.talbevel.app.uilib.R.id.medalCreteria);
        tabParent = (CustomAnimatedLinearLayout) view.findViewById(com.talbevel.app.uilib.R.id.tabParent);
        awardLogo = (CircleImageView) view.findViewById(com.talbevel.app.uilib.R.id.awardLogo);

        // This is read before setListener runs, so the fetch uses this id.
        if (bundle != null && bundle.containsKey("awardId"))
            awardId = bundle.getInt("awardId");

        // setListener runs on every view creation, so each return to this screen fetches the award
        // again.
        setListener();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume logs a screen view and reports screen id 188 to the host, first with false
        // and then with this instance.
        sendAnalyticEventDataFireBase("Award detail screen","","","","view_screen");
        getSelected.getSelectedFragmentName(188, false);
        getSelected.getSelectedFragmentName(188, this);
        // The header text and search button belong to the shared toolbar, so they are reset on
        // every resume to replace whatever the previous screen set.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(com.talbevel.app.uilib.R.id.topHeaderText);

        CustomAnimatedImageButton searchbtnmain = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(com.talbevel.app.uilib.R.id.searchbtnmain);
        searchbtnmain.setVisibility(View.GONE);

        topHeaderText.setText(getString(com.talbevel.app.uilib.R.string.award_detail_text));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
    }



}

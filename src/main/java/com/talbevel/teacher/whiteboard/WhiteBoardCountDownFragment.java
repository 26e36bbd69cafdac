/*
 * Runs a three-step countdown in landscape before recording starts, then replaces itself with the
 * whiteboard drawing screen. Each onResume starts a new Timer whose task posts 1, 2 and 3 to the
 * countdown button one second apart. On the fourth tick the task cancels the timer and opens the
 * drawing screen on the UI thread, and onPause cancels the timer early. The count field is shared
 * between runs and is not reset on resume, so a countdown stopped by a pause carries on from where
 * it left off. The previous-fragment name read in onCreate is passed on to the drawing screen.
 */
package com.talbevel.teacher.whiteboard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class WhiteBoardCountDownFragment extends TalbevelModuleSearchImplActivity {

    private String previousFragment;
    private Button countDownButton;
    private Context context;
    TalbevelDirectionHelpImplActivity.GetSelected listener;
    private Timer timer;
    /**
     * Next value to show. It is written only on the timer thread, and volatile makes each write
     * visible to other threads. Any value above 3 ends the countdown.
     */
    private volatile Integer count = 1;
    private View rootView;
    Bundle parameters;

    /**
     * Packs the name and the caller's parameters into the arguments. onCreate reads the parameters
     * back from the "parameters" key.
     */
    public static WhiteBoardCountDownFragment newInstance(String fragmentName, Bundle parameter) {
        WhiteBoardCountDownFragment f = new WhiteBoardCountDownFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameter);
        f.setArguments(args);
        return f;
    }

    // Shows 1..3 once per second, then opens the drawing screen.
    class CountDownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. Count starts at 1 and the period is 1000 ms, so the ticks
            // at 0, 1 and 2 s show 1, 2 and 3, and the tick at 3 s finds count at 4 and leaves.
            // Count is raised here on the timer thread, so each check does not depend on the
            // posted runnable having run.
            if (count >3) {
                timer.cancel();
                openNextScreenOnUiThread();
            }
            else {
                final Integer shown = count;
                count++;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownButton.setText(shown.toString());
                    }
                });
            }
        }
    }

    /**
     * Timer callbacks do not run on the main thread, so the fragment transaction in openNextScreen
     * is posted to the UI thread.
     */
    private void openNextScreenOnUiThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
         context = activity;
        // The host context must implement GetSelected, or this cast throws ClassCastException.
        // Context is kept here because onCreate needs it for resources, and onAttach runs first.
        listener = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ApplicationUtil.getInstance().setDrawerEnableDisable(true);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean onBackPressedFragment() {
        return super.onBackPressedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            parameters = getArguments().getBundle("parameters");
            // Falls back to the arguments themselves, so a caller may put the previous-fragment
            // key directly in the arguments instead of in a nested bundle.
            if (parameters == null) {
                parameters = getArguments();
            }
            if (parameters != null) {
                previousFragment = parameters.getString(context.getResources().getString(R.string.previous_fragment));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rootView = inflater.inflate(R.layout.talbevel_whiteboard_count_down, container, false);
        TextView msgCountDown = (TextView) rootView.findViewById(R.id.msgCountDown);
        LinearLayout toolsLayout = (LinearLayout) rootView.findViewById(R.id.toolbox_tools);
        CustomAlphaAnimatedLinearLayout bottomContainer = (CustomAlphaAnimatedLinearLayout) rootView.findViewById(R.id.btnStopRecord);
        TextView countText = (TextView) rootView.findViewById(R.id.lblBoardNo);
        countText.setText("1/5");

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SegoeScript.ttf");
        // The toolbox and bottom bar stay visible but cannot be clicked while the countdown runs.
        toolsLayout.setClickable(false);
        bottomContainer.setClickable(false);
        msgCountDown.setTypeface(font);

        // The title view belongs to the activity toolbar, not to rootView, so it is looked up
        // through the ApplicationUtil singleton.
        SimpleAlphaAnimatedTextView title = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().
                getToolBar().findViewById(R.id.topHeaderText);
        title.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtAdddVideo));

        // Kept in a field for the timer task. onResume, which starts the timer, runs after
        // onCreateView, so the button is set before the first tick posts text.
        countDownButton = (Button) rootView.findViewById(R.id.imgCountDown);


        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops further ticks. A cancelled Timer cannot be scheduled again, so onResume creates a
        // new one.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the first tick fires at once and shows 1.
        timer.schedule(new CountDownTask(), 0, 1000);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        listener.getSelectedFragmentName(68, false);
        sendAnalyticEventDataFireBase("White Board count Down", previousFragment, "course", "count down started", "view_screen");

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void openNextScreen() {

        Bundle parameter = new Bundle();
        // Passes the previous-fragment name on under the same resource key that onCreate used to
        // read it.
        parameter.putString(context.getResources().getString(R.string.previous_fragment), previousFragment);
        ApplicationUtil.openClass(WhiteboardDrawingFragment.newInstance(WhiteboardDrawingFragment.class.getName(), parameter), (AppCompatActivity) getActivity());

    }

}

/*
 * Shows the image file named by the "imagePath" parameter in a pinch-zoom dialog and, when Done is
 * pressed, hands the full-size bitmap back through a listener. newInstance stores the listener in
 * a static field and packs the name and parameter bundle as arguments. onCreate reads that bundle,
 * and onCreateView inflates the layout, builds a UI-thread handler and then starts decoding. A
 * background thread decodes and scales the image, then messages the handler, which shows the
 * scaled copy, enables Done and caps zoom at 2x. Cancel, Done and a cancelled dialog each clear
 * the static listener, so a later press cannot call it again.
 */
package com.talbevel.teacher.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import app.logging.AppLogger;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.customui.PinchImageView;
import com.talbevel.teacher.ui.R;

import java.io.File;

public class ImagePreviewFragment extends DialogFragment {
    /**
     * Class variables
     **/

    private View rootView;
    /**
     * Full-size decode, written on the background thread; this is the bitmap given to the
     * listener, not the scaled preview.
     */
    Bitmap originalBitmap ;
    /**
     * Preview copy shown in the PinchImageView; it stays null when decoding or scaling fails.
     */
    Bitmap scaledBitmap;
    private String imagePath = null;
    private Context context;
    private Handler handler;
    private PinchImageView imageView;
    Bundle parameters;
    private CustomAnimatedButton cancelButton;
    private CustomAnimatedButton doneButton;
    /**
     * Receives the original bitmap together with the view's resized width and height, truncated to
     * int.
     */
    interface OnImageDoneListener
    {
        void onImageDone(Bitmap image, int width, int height);
    }
    /**
     * Needs parameters from onCreate and the handler and buttons from onCreateView to be set
     * first; the view argument is not read. A missing "imagePath" gives a null path, and the File
     * constructor throws on it.
     */
    private void initDataLocal(View view) {

        this.context = getActivity();

        new AppLogger().getInstance();

        parameters.getBoolean("isCamera");
        imagePath= parameters.getString("imagePath");
        final File imageFile = new File(imagePath);
        // Decoding runs off the UI thread; the bitmap fields it writes are read by the handler
        // only after the message below arrives.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // Target size is half the screen width and two thirds of the height in dp,
                    // e.g. 800x480 dp gives 400x320. A failed decode yields null and
                    // createScaledBitmap throws; the message below is sent either way.
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, ApplicationUtil.getScreenWidthInDp(context)/2, ApplicationUtil.getScreenHeightInDp(context)*2/3, true);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    ApplicationUtil.loggerInfo(e1);

                }
                // Decoding has ended: Done is enabled on the UI thread.
                handler.sendEmptyMessage(1);

            }


        });
        thread.start();
        cancelButton.setText(R.string.cancelbtntxt);
        doneButton.setText(R.string.donebtntxt);
        // Done stays disabled until the handler runs, so it cannot pass on a bitmap that is still
        // being decoded.
        doneButton.setEnabled(false);
        ApplicationConstantTeacher.WHITEBOARD_END_RECORDING = true;

    }

    /**
     * The listener goes into a static field rather than the arguments, so each call replaces the
     * one stored by any earlier instance.
     */
    public static ImagePreviewFragment newInstance(String fragmentName, Bundle parameters, OnImageDoneListener onImageDoneListener) {

        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle arg = new Bundle();
        arg.putString("fragmentname", fragmentName);
        arg.putBundle("parameters", parameters);
        listener=onImageDoneListener;
        fragment.setArguments(arg);
        return fragment;
    }
    public static OnImageDoneListener listener;
    private void setListener() {
        cancelButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancelBtn:
                    listener = null;
                    dismiss();
                    break;
                case R.id.doneBtn:
                    if (listener != null) {
                        // The size is read from the PinchImageView at the moment Done is pressed,
                        // while the bitmap passed is the unscaled original.
                        listener.onImageDone(originalBitmap, (int) imageView.getResizedWidth(), (int) imageView.getResizedHeight());
                    }
                    listener = null;
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Back press or a touch outside the dialog ends here; clearing the listener means no image is
     * delivered.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;


        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            parameters = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context=getActivity();
        rootView = inflater.inflate(R.layout.talbevel_pincheffect_activity, container, false);

        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        imageView = (PinchImageView) rootView.findViewById(R.id.imgTouchView);
        cancelButton = (CustomAnimatedButton) rootView.findViewById(R.id.cancelBtn);
        doneButton = (CustomAnimatedButton) rootView.findViewById(R.id.doneBtn);

        // Created in onCreateView on the UI thread, so handleMessage runs there; it must exist
        // before initDataLocal starts the thread that messages it. Any message triggers the same
        // update.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                imageView.setImageBitmap(scaledBitmap);
                doneButton.setEnabled(true);
                imageView.setMaxZoom(2f);
                return false;
            }
        });

        initDataLocal(rootView);
        setListener();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forces landscape only when the fragment becomes visible and is still attached to an
     * activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }



}

/*
 * Runs a landscape whiteboard screen that records drawing on an OpenGL stroke view against a
 * countdown from 9:59. It offers pen colours, brush sizes, an eraser, five boards, inserted text
 * and images from the camera, the gallery or a shared file. onCreateView finds the views, initData
 * hands the stroke view colour and size lists built from the layout, and setListener attaches the
 * click handlers. pauseDrawing, startTimer and stopTimer, with pauseGlSurface and resumeGlSurface,
 * stop and restart the clock and the drawing and audio capture around popups and external
 * activities. Images pass from an activity result through CameraImageLoadTask, the
 * ImagePreviewFragment dialog, onImageDone and a preview popup to onImageTransformed, which draws
 * them; stopRecording either starts a merge or opens WhiteBoardEndRecordingFragment.
 */
package com.talbevel.teacher.whiteboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.StrokeRenderer;
import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.TouchView;
import com.peltenia.touchgllib.opengl2.OpenGL2TouchGLSurfaceView;
import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.CameraRecordUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.TalbevelSubmitAssignmentDetailActivity;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.TalbevelWhiteboardPencilBoxBinding;

import shared.config.flags.FeatureFlags;
import app.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WhiteboardDrawingFragment extends com.talbevel.teacher.whiteboard.VideoPreviewFragment implements com.talbevel.teacher.whiteboard.tools.widget.WhiteboardCallback, ImagePreviewFragment.OnImageDoneListener {

	/**
	 * selectedColor is the highlighted colour option, or null while the eraser is active;
	 * lastColor keeps the colour that selectEraser replaced so a pencil click can restore it.
	 */
	private com.talbevel.teacher.whiteboard.tools.widget.ColorOption selectedColor = null;
	private com.talbevel.teacher.whiteboard.tools.widget.ColorOption lastColor = null;
	/**
	 * Shared by selectSize and selectPencilSize, so whichever ran last holds the highlighted size
	 * button that the next selection greys out.
	 */
	private com.talbevel.teacher.whiteboard.tools.widget.SizeOption selectedSize = null;

	private ArrayList<com.talbevel.teacher.whiteboard.tools.widget.ColorOption> colorOptions;
	private ArrayList<com.talbevel.teacher.whiteboard.tools.widget.SizeOption> sizeOptions;
	/**
	 * Rebuilt on each showPencilBox call from that popup's own buttons; selectPencilSize sends the
	 * position of its option in this list to the stroke view.
	 */
	private ArrayList<com.talbevel.teacher.whiteboard.tools.widget.SizeOption> pencilSizeOptions;

	private ImageView nextButton;
	private ImageView prevButton;
	private int recordingCount;

	private TextView boardNumberLabel;

	/**
	 * Zero-based board index, kept within 0 to 4 by the next and previous buttons and shown
	 * one-based over five, such as "3/5" for index 2.
	 */
	private int currentBoard = 0;
	private Button dropDownButton;
	private LinearLayout eraserLayout, textInsertLayout;
	private TextView countDownLabel;
	private PopupWindow fontSizeDropDown;
	private DecimalFormat timeFormat;
	private com.talbevel.teacher.whiteboard.tools.widget.ImageSourcePopup imageSourcePopup;
	private com.talbevel.teacher.whiteboard.tools.widget.ImagePreviewPopup imagePreview;
	private CustomAlphaAnimatedLinearLayout stopRecordButton;
	private LinearLayout addImageLayout;
	private com.talbevel.teacher.whiteboard.tools.widget.ImagePopupWindow imagePopup;
	private ImageButton eraserButton;
	private ImageButton clearButton;
	private ImageButton eraserIcon;
	private ImageView pencilIcon;
	private View leftDrawer;
	private View toolboxTools = null;
	private View toolboxPicker = null;
	/**
	 * The code also casts this view to TouchView and OpenGL2TouchGLSurfaceView, so the layout's
	 * view must be of a class that is all three or those casts throw ClassCastException.
	 */
	private StrokeRenderer glSurfaceView;
	private File cameraImageFile;
	private View rootView;
	private TalbevelProgressDialog loadingDialog = null;
	private String previousFragmentName;
	private TalbevelProgressDialog progressDialog;
	/**
	 * Set only by the 500 ms countdown started in onStart; until then the stop button logs a
	 * warning instead of stopping.
	 */
	private boolean audioReady = false;
	/**
	 * Static, so it outlives this fragment instance; onPause rebuilds it when set, and
	 * ImageRenderTask dismisses and clears it when rendering ends.
	 */
	protected static Dialog renderingDialog;

	/**
	 * Order matters: an entry's position is the index passed to the stroke view's setColor, and
	 * selectEraser relies on index 3 being the white entry.
	 */
	int[] penColors = { 
		0xffc00000, // Dark red
		0xffff0000, // Red
		0xffffc000, // Orange
		0xffffffff, // White
		0xffffff00, // Yellow
		0xff92d050, // Lime
		0xff00b050, // Green
		0xff00b0f0, // Turquoise
		0xff002060, // Blue
		0xff7030a0, // Purple
	};
	/**
	 * True while a popup or an image load is in progress; stopRecording returns without effect
	 * while it is set, and onStart clears it once instead of running its restart work.
	 */
	private boolean popupShowing = false;
	/**
	 * Countdown state: startTime is the uptime at the latest startTimer call, elapsedMillis the
	 * time since then, accumulatedMillis the earlier running spans banked by pauseDrawing, and
	 * totalMillis their sum at the last tick.
	 */
	private long startTime = 0;
	private Handler handler = new Handler();
	long elapsedMillis = 0;
	long accumulatedMillis = 0;
	long totalMillis = 0;
	/**
	 * The countdown starts at minutesLimit:secondsLimit, here 9:59, so recording stops once 599
	 * seconds have run.
	 */
	private long minutesLimit = 9;
	private long secondsLimit = 59;
	/**
	 * A zero delay reposts the tick as soon as the main thread's queue reaches it, so the label
	 * refreshes continuously rather than once a second.
	 */
	private long tickInterval = 0;
	/**
	 * Each entry is both the drop-down label and, through the view tag, the font size parsed by
	 * DropDownItemClickListener; showImageSourcePopup resets the button text to the first entry on
	 * dismiss.
	 */
	private String[] fontSizeNames = { "20", "25", "32", "40" };
	
	/**
	 * Unpacks an ARGB int into floats from 0 to 1 ordered red, green, blue, alpha. Alpha needs the
	 * unsigned shift because a set top byte makes the int negative; the other channels are masked
	 * first, so dividing by the place value works like a shift. For 0xffc00000 this gives about
	 * {0.753, 0, 0, 1.0}, since 0xc0 is 192 and 192/255 is about 0.753.
	 */
	private float[] toColorFloats(int argb) {
		float a;
		float r;
		float g;
		float b;
		
		a = (float)((argb & 0xff000000) >>> 24) / 255f;
		r = (float)((argb & 0x00ff0000) / 0x010000) / 255f;
		g = (float)((argb & 0x0000ff00) / 0x0100) / 255f;
		b = (float)((argb & 0x000000ff) / 0x01) / 255f;
		
		return new float[]{r, g, b, a};
	}

	/**
	 * Reposts itself through handler until the countdown reaches zero; startTimer posts it, and
	 * stopTimer and pauseDrawing remove it.
	 */
	private Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Counts only from the latest startTimer; adding accumulatedMillis carries over spans
            // banked before earlier pauses.
            elapsedMillis = SystemClock.uptimeMillis() - startTime;
            int totalSecs;

            totalMillis = accumulatedMillis + elapsedMillis;
            totalSecs = (int)(totalMillis / 1000);
            int minutes = totalSecs / 60;
            int seconds = totalSecs % 60;

            // Shows the time remaining as minutes and zero-padded seconds. For totalMillis 65000,
            // totalSecs is 65, minutes 1 and seconds 5, so the label reads "8:54".
            countDownLabel.setText((minutesLimit - minutes) + ":"
				    + timeFormat.format(secondsLimit - seconds));
            
            // Both remainders are zero together at 599 seconds, when the tick stops the clock and
            // ends the recording instead of reposting.
            if((minutesLimit - minutes) == 0 
            	    && (secondsLimit - seconds) == 0){
                stopTimer();
                stopRecording();
                
            } else {
                handler.postDelayed(this, tickInterval);
            }
        }
    }; 

	private void showPencilBox(View view, final Context context) {
		// A fresh list each time the box opens, filled from the new popup's binding before
		// selectPencilSize looks the chosen option up in it.
		pencilSizeOptions = new ArrayList<com.talbevel.teacher.whiteboard.tools.widget.SizeOption>(6);
		
		final PopupWindow popupWindow = new PopupWindow(context);
		
		TalbevelWhiteboardPencilBoxBinding binding = 
				DataBindingUtil.inflate(LayoutInflater.from(getContext()), 
						R.layout.talbevel_whiteboard_pencil_box, null, false);
		
		popupWindow.setContentView(binding.getRoot());
		
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);
		
    	// The same six widths as createSizeOptions, so a pencil-box position maps to the same
    	// stroke-view size index as the matching toolbox position.
    	ArrayList<float[]> sizes = new ArrayList<float[]>(6);
		sizes.add(new float[] { 5.0f });
		sizes.add(new float[] { 8.0f });
		sizes.add(new float[] { 12.0f });
		sizes.add(new float[] { 15.0f });
		sizes.add(new float[] { 18.0f });
		sizes.add(new float[] { 22.0f });
		
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(0)[0], binding.btnSize1, binding.selectorSize1, 0));
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(1)[0], binding.btnSize2, binding.selectorSize2, 1));
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(2)[0], binding.btnSize3, binding.selectorSize3, 2));
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(3)[0], binding.btnSize4, binding.selectorSize4, 3));
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(4)[0], binding.btnSize5, binding.selectorSize5, 4));
		pencilSizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context, sizes.get(5)[0], binding.btnSize6, binding.selectorSize6, 5));
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// setListener stores 0 under this key on each view creation, so the box opens with the
		// first, 5.0 width highlighted unless another position has been written since.
		selectPencilSize(pencilSizeOptions.get(sharedPref.getInt("size_position", 0)));
		
		binding.closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Each item is split on commas and its first part used as both shown text and tag; the plain
	 * numbers in fontSizeNames contain no comma, so "25" shows as 25 and is tagged "25". A new
	 * TextView is built on every call, ignoring convertView.
	 */
	private ArrayAdapter<String> createSizeAdapter(String[] fontSizeNames) {
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fontSizeNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String[] FontSizeWithName = getItem(position).split(",");
                String resolutionName = FontSizeWithName[0];
                String font= FontSizeWithName[0];
                // context2 is set in onAttach, onCreate and initData, all of which run before the
                // list can show any rows.
                TextView view = new TextView(context2);
                view.setText(resolutionName);                
				view.setTag(font);
                view.setTextSize(20);
                view.setPadding(10, 10, 10, 10);
                view.setTextColor(android.graphics.Color.WHITE);
                return view;
            }
        };
    }

    /**
     * The cancel button has no listener, so cancelling only closes the dialog without asking for
     * the permission again.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
    	new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(getString(R.string.ok_string), okListener)
        .setNegativeButton(getString(R.string.cancel_string), null)
        .create()
        .show();
    }

	/**
	 * The two argument keys are read back in onCreate, which keeps the nested bundle as
	 * parameters2.
	 */
	public static WhiteboardDrawingFragment newInstance(String fragmentname, Bundle parameters) {
		WhiteboardDrawingFragment f = new WhiteboardDrawingFragment();

		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", parameters);
		f.setArguments(args);
		return f;
	}

	/**
	 * Returns the float form of all ten pen colours for setStrokes, while filling colorOptions
	 * with buttons for the first three colours plus extra options from ColorPickerPopup. Needs
	 * rootView, so it can run only after onCreateView has inflated the layout. Java evaluates
	 * setStrokes' arguments left to right, so this runs before createSizeOptions.
	 */
	private List<float[]> createColorOptions() {
		colorOptions = new ArrayList<com.talbevel.teacher.whiteboard.tools.widget.ColorOption>(6);
		List<float[]> colors = new ArrayList<float[]>();
		
		for (int pc : penColors) {
			colors.add(toColorFloats(pc));
		}
		
		colorOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.ColorOption(
				penColors[0], 
				(ImageButton)rootView.findViewById(R.id.btnColor1), 
				(FrameLayout)rootView.findViewById(R.id.selectorColor1)));
		colorOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.ColorOption(
				penColors[1], 
				(ImageButton)rootView.findViewById(R.id.btnColor2), 
				(FrameLayout)rootView.findViewById(R.id.selectorColor2)));
		colorOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.ColorOption(
				penColors[2],
				(ImageButton)rootView.findViewById(R.id.btnColor3), 
				(FrameLayout)rootView.findViewById(R.id.selectorColor3)));
		
		// The picker gets penColors from index 1 onward, nine colours, together with the list
		// built so far.
		colorOptions.addAll(com.talbevel.teacher.whiteboard.tools.widget.ColorPickerPopup.buildExtraColors(getActivity().getApplicationContext(), 
				Arrays.copyOfRange(penColors, 1, penColors.length), 
				colorOptions));
		
        final FrameLayout showColorPopup = (FrameLayout)rootView.findViewById(R.id.selectorColorPopup);
		final ImageButton colorPopupButton = (ImageButton)rootView.findViewById(R.id.btnColorPopup);
        // One handler serves both the popup frame and its button, opening a new picker anchored at
        // whichever view was clicked.
        View.OnClickListener colorPopupHandler = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                new com.talbevel.teacher.whiteboard.tools.widget.ColorPickerPopup(getActivity().getApplicationContext())
	    				.showAtAnchor(rootView, view);
			}        	
        };
        showColorPopup.setOnClickListener(colorPopupHandler);
        colorPopupButton.setOnClickListener(colorPopupHandler);
		return colors;
	}

	/**
	 * Fills sizeOptions from the toolbox buttons and returns the six widths for setStrokes; each
	 * option's constructor index matches its position in both lists, which selectSize relies on
	 * when it sends indexOf to the stroke view.
	 */
	private List<float[]> createSizeOptions() {
		sizeOptions = new ArrayList<com.talbevel.teacher.whiteboard.tools.widget.SizeOption>(6);
		
		ArrayList<float[]> sizes = new ArrayList<float[]>(6);
		sizes.add(new float[] { 5.0f });
		sizes.add(new float[] { 8.0f });
		sizes.add(new float[] { 12.0f });
		sizes.add(new float[] { 15.0f });
		sizes.add(new float[] { 18.0f });
		sizes.add(new float[] { 22.0f });
		
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(0)[0],
				(ImageView)rootView.findViewById(R.id.btnSize1),
				(FrameLayout)rootView.findViewById(R.id.selectorSize1),
				0));
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(1)[0],
				(ImageView)rootView.findViewById(R.id.btnSize2),
				(FrameLayout)rootView.findViewById(R.id.selectorSize2),
				1));
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(2)[0],
				(ImageView)rootView.findViewById(R.id.btnSize3),
				(FrameLayout)rootView.findViewById(R.id.selectorSize3),
				2));
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(3)[0],
				(ImageView)rootView.findViewById(R.id.btnSize4),
				(FrameLayout)rootView.findViewById(R.id.selectorSize4),
				3));
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(4)[0],
				(ImageView)rootView.findViewById(R.id.btnSize5),
				(FrameLayout)rootView.findViewById(R.id.selectorSize5),
				4));
		sizeOptions.add(new com.talbevel.teacher.whiteboard.tools.widget.SizeOption(context2, sizes.get(5)[0],
				(ImageView)rootView.findViewById(R.id.btnSize6),
				(FrameLayout)rootView.findViewById(R.id.selectorSize6),
				5));
		return sizes;
	}

	/**
	 * Applies a picked font size: closes the drop-down, copies the row text onto the button,
	 * leaves text-insert mode and passes the parsed tag to imageSourcePopup. That popup exists by
	 * then because the drop-down button becomes visible only after showImageSourcePopup has
	 * created it.
	 */
	public class DropDownItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			view.getContext();
			Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
			// A 10 ms fade gives brief feedback on the picked row before the popup closes.
			fadeInAnimation.setDuration(10);
			view.startAnimation(fadeInAnimation);
			fontSizeDropDown.dismiss();
			//    reading the string name from textView selected in dropDown list.
			String dropDownItemName = ((TextView)view).getText().toString();
			//    changing lable
			dropDownButton.setText(dropDownItemName);
			
			// The tag set in createSizeAdapter holds the same digits as the label, so parseInt
			// turns "32" into 32.
			String fontSize = ((TextView) view).getTag().toString();
			setInsertTextMode(false);
			
			if (fontSize != null) {
				imageSourcePopup.setFontSize(Integer.parseInt(fontSize));
			}
		}
	}

	/**
	 * Built once in initData and reused for every click; setWidth takes pixels, so the 120 width
	 * does not scale with screen density.
	 */
	public PopupWindow createFontSizeDropDown() {
		PopupWindow popupWindow = new PopupWindow(getActivity());
		ListView listViewItems = new ListView(getActivity());
		listViewItems.setAdapter(createSizeAdapter(fontSizeNames));		
		listViewItems
				.setOnItemClickListener(new DropDownItemClickListener());
		popupWindow.setFocusable(true);
		popupWindow.setWidth(120);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listViewItems);
		return popupWindow;
	}

	/**
	 * Resets startTime so elapsed time counts from now, while accumulatedMillis keeps earlier
	 * spans; also resumes audio and drawing through resumeGlSurface.
	 */
	public void startTimer() {
		startTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerTick, tickInterval);
        resumeGlSurface();
    }
	
	/**
	 * Clears the banked time, so a later startTimer counts again from 9:59, unlike pauseDrawing,
	 * which keeps it.
	 */
	public void stopTimer() {        
	    accumulatedMillis = 0;
	    handler.removeCallbacks(timerTick);
    }
	
	@Override
	public void openGallery() {
		// Stops the clock and capture before leaving for the picker; onActivityResult with request
		// code 2 handles the return.
		pauseDrawing();
		
		if (paused) {
			toggleRecording();
		}
		
		// Marks an external chooser as open; ImageRenderTask clears the flag after an image has
		// been rendered.
		ApplicationConstant.FILE_CHOOSER = true;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    startActivityForResult(intent, 2);
	}

	/**
	 * Looks the three views up again on every call. In insert mode the font-size button takes the
	 * place of the text icon and label; leaving it swaps them back, and both branches request
	 * layout so the drawer resizes.
	 */
	@Override
	public void setInsertTextMode(boolean insertMode) {
		dropDownButton = (Button)rootView.findViewById(R.id.buttonShowDropDown);
		ImageView insertTextIcon = (ImageView)rootView.findViewById(R.id.imgInsertText);
		TextView insertTextLabel = (TextView)rootView.findViewById(R.id.btnInsertText);
		
		if (insertMode) {
			dropDownButton.setVisibility(View.VISIBLE);
			insertTextIcon.setVisibility(View.GONE);
			insertTextLabel.setVisibility(View.GONE);
			leftDrawer.requestLayout();
			dropDownButton.requestLayout();
		} else {
			insertTextIcon.setVisibility(View.VISIBLE);
			insertTextLabel.setVisibility(View.VISIBLE);
			dropDownButton.setVisibility(View.GONE);
			if (leftDrawer != null) {
				leftDrawer.requestLayout();
			}
			dropDownButton.requestLayout();
		}
	}

	/**
	 * Final step of image insertion: draws the placed bitmap into the GL surface, leaves text
	 * mode, restarts the clock and clears imagePreview so a later back press no longer tries to
	 * dismiss it.
	 */
	@Override
	public void onImageTransformed(Bitmap image, PointF position, PointF size) {
		((OpenGL2TouchGLSurfaceView)glSurfaceView).drawBitmap(image, position, size);
		setInsertTextMode(false);
		startTimer();
		imagePreview = null;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void hideSystemUi() {
		// Low-profile mode only dims the system bars; it is reapplied after each activity result
		// and on each start.
		getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	
	/**
	 * Called by ImagePreviewFragment with the size chosen there; the scaled copy is shown in a
	 * popup centred over the GL view and kept in imagePreview until onImageTransformed or a back
	 * press clears it. Any exception, such as an image that cannot be scaled, shows the
	 * image-not-supported alert.
	 */
	@Override
	public void onImageDone(Bitmap image, int width, int height) {
	    
	    try {
	      OpenGL2TouchGLSurfaceView glView = ((OpenGL2TouchGLSurfaceView)this.glSurfaceView);
	
	      // convert the incoming image to the width/height
	      Bitmap bitmapResized = Bitmap.createScaledBitmap(image, width, height, true);
	      
	      // store it for later reference
	      imagePreview = new com.talbevel.teacher.whiteboard.tools.widget.ImagePreviewPopup(ApplicationUtil.getInstance().getActivityContext(), bitmapResized, bitmapResized.getWidth(), bitmapResized.getHeight());
	      imagePreview.showAtLocation(glView, Gravity.CENTER, 0, 0);
	    } catch (Exception e) {
	    	ApplicationUtil.showAlertPopUpRestrict(context2, getString(R.string.imageNotSupported));
	      e.printStackTrace();
	      ApplicationUtil.loggerInfo(e);
	    }
	}

	/**
	 * Finds the colour's position in penColors by linear search; for 0xffff0000 the loop stops at
	 * 1, and a colour not in the array leaves index at penColors.length, 10. Clears the old colour
	 * highlight and the eraser highlight first.
	 */
	public void setPenColor(@ColorInt int pencil) {
		if (selectedColor != null) {
			selectedColor.btnColor.setBackground(null);
		}

		eraserIcon.setBackground(null);
    	// Left null here; selectColor sets the new option right after this returns.
    	selectedColor = null;

		int index = 0;
		for (int i = 0; i < penColors.length && penColors[i] != pencil; i++) {
			index++;
		}
		glSurfaceView.setColor(index);
	}

	/**
	 * Highlights the chosen pencil-box option and greys the previous one, whichever list it came
	 * from, then sends its position in pencilSizeOptions to the stroke view.
	 */
	@Override
	public void selectPencilSize(com.talbevel.teacher.whiteboard.tools.widget.SizeOption s) {
		if (selectedSize != null)
			selectedSize.btnSize.setBackground(getResources().getDrawable(com.talbevel.app.uilib.R.drawable.editprofil_background_grey));
		
		selectedSize = s;
		selectedSize.btnSize.setBackground(getResources().getDrawable(com.talbevel.app.uilib.R.drawable.editprofile_background_black));
		glSurfaceView.setSize(pencilSizeOptions.indexOf(s));
	}
	/**
	 * Same as selectPencilSize for the toolbox buttons, looking the index up in sizeOptions;
	 * initData calls it with the first option.
	 */
	public void selectSize(com.talbevel.teacher.whiteboard.tools.widget.SizeOption s) {
		if (selectedSize != null)
			selectedSize.btnSize.setBackground(getResources().getDrawable(com.talbevel.app.uilib.R.drawable.editprofil_background_grey));
		
		selectedSize = s;
		selectedSize.btnSize.setBackground(getResources().getDrawable(com.talbevel.app.uilib.R.drawable.editprofile_background_black));
		glSurfaceView.setSize(sizeOptions.indexOf(s));
	}
	
	/**
	 * setPenColor must run first because it clears selectedColor, which is then set to the new
	 * option and highlighted together with the pencil icon.
	 */
	@Override
	public void selectColor(com.talbevel.teacher.whiteboard.tools.widget.ColorOption c) {
		setPenColor(c.colorValue);
		selectedColor = c;
		selectedColor.btnColor.setBackground(getResources().getDrawable(R.drawable.whiteboard_ic_selection));
		pencilIcon.setBackground(getResources().getDrawable(R.drawable.whiteboard_ic_selection));
	}

	/**
	 * Launches with request code 1, handled in onActivityResult as a camera capture, and asks the
	 * camera app to write into mFile. From Android 7 a FileProvider content URI is used; its
	 * authority is the package name plus a fixed suffix and has to match a declared provider.
	 */
	public void launchCamera(File mFile, Intent takePictureIntent) {
		Uri photoURI;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoURI = FileProvider.getUriForFile(getActivity(),
					getActivity().getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui",
					mFile);
		} else {
			photoURI = Uri.fromFile(mFile);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.d("MyApp", "SDK >= 23");
			// Marshmallow+
			if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				// Without the permission the camera is not launched on this call; the request is
				// sent, and when no rationale should be shown a dialog offers to ask again.
				Log.d("MyApp", "Request permission");
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
						1);
				if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					showMessageOKCancel(getString(com.talbevel.app.uilib.R.string.allow_camera),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
											1);
								}
							}
					);
				}
			} else {
				ApplicationConstant.FILE_CHOOSER = true;
				Log.d("MyApp", "Permission granted: taking pic");
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, 1);
			}
		} else {
			ApplicationConstant.FILE_CHOOSER = true;
			Log.d("MyApp", "Android < 6.0");
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			startActivityForResult(takePictureIntent, 1);
		}
	}

	/**
	 * Runs from onCreateView after the views are found. Builds the slide panel around the drawer
	 * and toolboxes, registers this fragment, hands the colour and size lists to the stroke view,
	 * selects the first colour and size, and creates the font-size drop-down that setListener's
	 * handler shows later.
	 */
	public void initData() {
		context2 = getActivity();
		// Boards start at index 0, so the label starts at the first of five.
		boardNumberLabel.setText("1/5");

		new AppLogger().getInstance();

		/* whiteboard Sliding panel */
		whiteboardSurface = new com.talbevel.teacher.whiteboard.view.SlidePanelGestureListener(getActivity(),
				leftDrawer,
				toolboxTools,
				toolboxPicker);
		com.talbevel.teacher.whiteboard.tools.widget.WhiteboardRegistry.register(this);

		/* Toolbox */
		glSurfaceView.setStrokes(createColorOptions(), createSizeOptions());
		selectColor(colorOptions.get(0));
		selectSize(sizeOptions.get(0));

		((TouchView)glSurfaceView).setAudioListener(
				TouchGlobals.getAudioSession());
		
		Log.i(WhiteboardDrawingFragment.class.getSimpleName(), "Initialized GL surface view");

		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(@NonNull Message message) {
				if (progressDialog != null)
					progressDialog.dismiss();
				Bundle param = new Bundle();
				param.putString("cameraFacing", cameraFacing);
				ApplicationUtil.openClass(
						WhiteBoardEndRecordingFragment.newInstance(
								WhiteBoardEndRecordingFragment.class.getName(),
								param),
						(AppCompatActivity)getActivity());
				return false;
			}
		});

		// Lets onStart run its startup block; onStop and onActivityResult set it back to true.
		released = false;
		fontSizeDropDown = createFontSizeDropDown();
	}

	/**
	 * Same preparation as openGallery, then creates a uniquely named temp JPEG in the public
	 * Pictures folder and passes it to launchCamera. The file stays in cameraImageFile for
	 * CameraImageLoadTask to read and ImageRenderTask to delete.
	 */
	@Override
	public void openCamera2() {
		pauseDrawing();
		
		if (paused) {
			toggleRecording();
		}
		
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			{
				String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				File storageDir = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES);
				try {
					photoFile = File.createTempFile(
							imageFileName,  /* prefix */
							".jpg",         /* suffix */
							storageDir      /* directory */
					);
					cameraImageFile = photoFile;
				} catch (IOException ex) {
					ex.printStackTrace();
					ApplicationUtil.loggerInfo(ex);
					// Without a file there is no camera launch and no activity result, so the
					// clock and capture are restarted here to undo pauseDrawing.
					startTimer();
				}

				// Continue only if the File was successfully created
				if (photoFile != null) {
					launchCamera(photoFile, takePictureIntent);
				}
			}
		} else {
			Log.e(WhiteboardDrawingFragment.class.getName(),
					"Could not get camera Intent. Aborting photo.");
			// Same restart when no app can take the picture.
			startTimer();
			return;
		}
	}

	public void clearCanvas(View v) {
		((OpenGL2TouchGLSurfaceView)glSurfaceView).clearCanvas();
	}

	/**
	 * Index 3 is white in penColors, so the eraser draws in white. The current colour is kept in
	 * lastColor for the pencil button, and the clicked eraser view is highlighted instead of the
	 * pencil.
	 */
	public void selectEraser(View v) {
		glSurfaceView.setColor(3);
		if (selectedColor != null) {
			lastColor = selectedColor;
			selectedColor.btnColor.setBackground(null);
			selectedColor = null;
		}
		v.setBackground(getResources().getDrawable(R.drawable.whiteboard_ic_selection));
		pencilIcon.setBackground(null);
	}

	public void showImagePopup(View view) {
		// While this is true, stopRecording does nothing. Any touch, also one outside that dismisses
		// the popup, clears the flag. The countdown keeps running, as showing the popup does not pause it.
		popupShowing  = true;
		
		imagePopup = new com.talbevel.teacher.whiteboard.tools.widget.ImagePopupWindow(getActivity().getApplicationContext());
		imagePopup.inflateLayout(R.layout.talbevel_whiteboard_pop_image);
		imagePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		imagePopup.setTouchInterceptor(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					imagePopup.dismiss();
					popupShowing  = false;
					return true;
				}
				
				popupShowing  = false;
				return false;
			}
		});
	}

	/**
	 * isMerging is set here before any work, so later calls from the tick, the stop button or a
	 * back press return at once while it stays set; an open popup also holds the stop off.
	 */
	public void stopRecording() {
		if (isMerging) {
			return;
		}
		
		if (popupShowing) {
			return;
		}
		
		isMerging = true;
		Log.d("DrawingActivity", "Stoping recording called time");
		((TouchView)glSurfaceView).resume();
		TalbevelCameraRecordingDTO dto = null;
		dto = TalbevelCameraRecordingDTO.getInstance();

		if (paused) {
			dto.setCanRecord(canRecord);
		}

		stopTimer();
		ApplicationConstantTeacher.WHITEBOARD_END_RECORDING = true;

		// recordingCount keeps its previous value when the DTO has no videos.
		if (dto.getVideoList() != null && !dto.getVideoList().isEmpty()) {
			recordingCount = dto.getVideoList().size();
		}

		// Quality 1 is chosen only when CameraRecordUtil reports multiple front-camera videos and
		// the device density is below 180 dpi; every other case uses 0.
		if (CameraRecordUtil.checkFrontMultipleVideo(cameraFacing, recordingCount)) {
			if (ApplicationUtilsTeacher.getDeviceDpi(context2) < 180) {
				dto.setVideoQuality(1);
			} else {
				dto.setVideoQuality(0);
			}

		} else {
			dto.setVideoQuality(0);
		}

		// A merge starts only if recording is paused, the DTO enables and requires a merge, more
		// than one video exists and the camera faces front. Otherwise recording is toggled if
		// paused and the end screen opens with the output path, camera facing and previous
		// fragment name.
		if (paused && dto != null && dto.isMergeEnabled() && dto.isMergeRequired() && dto != null && dto.getVideoList() != null && dto.getVideoList().size() > 1 && cameraFacing != null && cameraFacing.equalsIgnoreCase("front")) {
			startMerge();
		} else {
			if (paused) toggleRecording();
			dto.setOutputPath(outputPath);

			Bundle param = new Bundle();
			param.putString("cameraFacing", cameraFacing);
			param.putString(context2.getResources().getString(R.string.previous_fragment), previousFragmentName);
			ApplicationUtil.openClass(WhiteBoardEndRecordingFragment.newInstance(WhiteBoardEndRecordingFragment.class.getName(), param), (AppCompatActivity) getActivity());
		}
	}

	/**
	 * Pauses the clock and capture, blocks stopRecording while the text popup is open and switches
	 * to insert mode. Dismissing resets the drop-down label to "20", the first font size, and
	 * restarts the clock.
	 */
	public void showImageSourcePopup(View view) {
		pauseDrawing();
		popupShowing = true;
		imageSourcePopup = new com.talbevel.teacher.whiteboard.tools.widget.ImageSourcePopup(getActivity(), dropDownButton);
		imageSourcePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		setInsertTextMode(true);
		imageSourcePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupShowing = false;
				if (dropDownButton != null) {
					dropDownButton.setText("20");
				}
				startTimer();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Each result forces landscape and sets released, so onStart skips its startup block, then
	 * dispatches on request code: 0 pops the back stack on success, 1 and 2 load a camera or
	 * gallery image, 4 renders from the shared bundle. Code 1 restarts the clock in every case,
	 * code 2 only on cancel, so a picked gallery image keeps the clock stopped until
	 * onImageTransformed restarts it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		released = true;

		switch (requestCode) {
			case 0:
				if (resultCode == getActivity().RESULT_OK) {
					ApplicationUtil.getFragmentManager().popBackStack();
				}
				break;

			case 1: //capture image
				final Bundle data = new Bundle();
				loadingDialog = new TalbevelProgressDialog(context2).show(context2, "", "Loading Image for Resizing ...");
				loadingDialog.setCancelable(false);
				ApplicationUtilsTeacher.dimProgressDialogBackground(loadingDialog);

				if (imagePopup != null) {
					imagePopup.dismiss();
					imagePopup = null;
				}
				if(resultCode == getActivity().RESULT_OK) {
					// Held until CameraImageLoadTask finishes, so a countdown reaching zero during
					// the load does not end the recording.
					popupShowing = true;
					data.putBoolean("isCamera", true);
					new CameraImageLoadTask(true).execute(resultIntent);
				} else { // canceled
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
				startTimer();
				break;

			case 2: //gallery image
				loadingDialog = new TalbevelProgressDialog(context2).show(context2, "", "Loading Image for Resizing ...");
				loadingDialog.setCancelable(false);
				ApplicationUtilsTeacher.dimProgressDialogBackground(loadingDialog);

				if (imagePopup != null) {
					imagePopup.dismiss();
					imagePopup = null;
				}
				if(resultCode == getActivity().RESULT_OK) {
					popupShowing = true;
					new CameraImageLoadTask(false).execute(resultIntent);
				} else {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					startTimer();
				}
				break;

			case 4:
				// Rebuilds the image from the shared bundle in ApplicationUtil, scaled to the
				// width and height stored there.
				new ImageRenderTask(false).execute();
				startTimer();
				break;

			default:
				break;
		}
		hideSystemUi();
	}

    /**
     * Resolves the picked image to a file path off the main thread, then opens the
     * ImagePreviewFragment dialog on the main thread. The path travels through the imagePath
     * field; the task's result is always null.
     */
    public class CameraImageLoadTask extends AsyncTask<Intent, String, String> {
    	private String imagePath = null;
    	boolean isCamera = false;
    	
		public CameraImageLoadTask(boolean isCamera) {
			super();
			// Runs on the thread that creates the task, the main thread in onActivityResult.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.isCamera = isCamera;
		}

		@Override
		protected String doInBackground(Intent... params) {
			if (isCamera) {
				// For camera captures the path is the temp file created in openCamera2, so
				// cameraImageFile must still be set.
				imagePath = cameraImageFile.getAbsolutePath();
			} else {
				Uri selectedImageUri = params[0].getData();
				// Gallery results carry a content URI that CameraRecordUtil turns into a file
				// path.
				imagePath = CameraRecordUtil.getPath(context2, selectedImageUri);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// While paused, the output folder and camera are set up again and recording toggled
			// back on before the preview appears.
			if (paused) {
				createFolderPath();
				initCamera();
				toggleRecording();
			}
			whiteboardSurface.hide2();

			// Cleared only now, so stopRecording stayed blocked for the whole load.
			popupShowing = false;

			final Bundle data = new Bundle();
			data.putBoolean("isCamera", isCamera);
			data.putString("imagePath", imagePath);
			showResultDialog(data);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
    }

    /**
     * Decodes the image named in ApplicationUtil's shared bundle and shows it in a preview popup
     * the size of the window. With fromStoredFile false the bundle must also carry width, height
     * and isCamera, and the bitmap is scaled to them; with true, as from handleSharedImage, it is
     * decoded at its own size.
     */
    public class ImageRenderTask extends AsyncTask<Void, String, String> {
    	String imagePath;
    	Bitmap bitmap;
    	boolean isCameraImage = false;
    	/**
    	 * Separate from the fragment's progressDialog field of the same name; it covers only this
    	 * task.
    	 */
    	TalbevelProgressDialog progressDialog = null;
    	boolean fromStoredFile = false;
    	int bitmapHeight;
		int bitmapWidth;

		public ImageRenderTask(boolean fromStoredFile) {
			super();
			this.fromStoredFile = fromStoredFile;
		}

		@Override
		protected String doInBackground(Void... params) {
			Bundle b = ApplicationUtil.getInstance().getBundleInfo();

			if (!fromStoredFile) {
				// Floats are floored to whole pixels, so a stored width of 412.7 becomes 412.
				bitmapHeight = (int)Math.floor(b.getFloat("height", 0));
				bitmapWidth = (int)Math.floor(b.getFloat("width", 0));
				imagePath = b.getString("imagePath");
				isCameraImage = b.getBoolean("isCamera");
				bitmap = loadScaledBitmap(bitmapHeight, bitmapWidth, imagePath);
			} else {
				imagePath = b.getString("imagePath");
				bitmap = BitmapFactory.decodeFile(imagePath);
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			imagePreview = new com.talbevel.teacher.whiteboard.tools.widget.ImagePreviewPopup(getActivity().getApplicationContext(), bitmap, getActivity().getWindow().getDecorView().getWidth(), getActivity().getWindow().getDecorView().getHeight());
			imagePreview.showAtLocation(rootView, Gravity.CENTER, 0, 0);

			if (!fromStoredFile) {
				if (isCameraImage) {
					// The camera temp file is deleted once its pixels are in memory; gallery and
					// shared files are left in place.
					cameraImageFile.delete();
				}
			}

			whiteboardSurface.hide2();
			popupShowing = false;

			// Clears the static rendering dialog as well, since onPause may have rebuilt it while
			// this task ran.
			if(renderingDialog!= null){
				renderingDialog.dismiss();
				renderingDialog.cancel();
				renderingDialog = null;
			}

			ApplicationConstant.FILE_CHOOSER = false;

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new TalbevelProgressDialog(context2).show(context2, "Rendering Image...", "Please wait....");
			progressDialog.setCancelable(false);

			if (!fromStoredFile) {
				if (paused) {
					createFolderPath();
					initCamera();
					toggleRecording();
				}
			}

		}
    }
    
    /**
     * Scales width and height independently, so the result takes the requested shape. For a
     * 1000x500 source with height 400 and width 400 the factors are 0.4 and 0.8, giving 400x400.
     * Height comes first in the parameters. Returns null when the file does not exist.
     */
    public Bitmap loadScaledBitmap(int newHeight, int newWidth, String path) {
    	Bitmap result = null;
    	File image = new File(path);
    	
    	if (image.exists()) {
	    	// decodeFile loads the whole image at full size before it is scaled.
	    	Bitmap source = BitmapFactory.decodeFile(image.getAbsolutePath());
	    	int sourceWidth = source.getWidth();
	    	int sourceHeight = source.getHeight();	    	
	    	Matrix matrix = new Matrix();
			matrix.postScale((float)newWidth / sourceWidth, (float)newHeight / sourceHeight);
			result = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);
    	}
    	
    	return result;
    }
    
	/**
	 * Resets the stored pencil size position to 0, then attaches each toolbar click handler. Runs
	 * after initData, which has built fontSizeDropDown and the option lists these handlers use.
	 */
	public void setListener() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context2);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("size_position", 0);
		editor.apply();

		//select pencil
		pencilIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eraserIcon.setBackground(null);
				// Restores the colour the eraser replaced before the size box opens.
				if (lastColor != null) selectColor(lastColor);
				showPencilBox(v, context2);
			}
		});

		//insert text icon button
		textInsertLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImageSourcePopup(v);
			}
		});

		//font size select
		dropDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("Touch coordinates : " +
						"x=" + String.valueOf(view.getX()) + "y=" + String.valueOf(view.getY()));
				fontSizeDropDown.showAsDropDown(view, -5, 0);
			}
		});
		
		eraserLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        System.out.println("================ linearEraser ====================");
		    }
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenGL2TouchGLSurfaceView instance = (OpenGL2TouchGLSurfaceView)glSurfaceView;
				// Moves forward while below index 4. From index 0 it calls setBrushWidth(0), moves
				// to 1, calls setBrushColor(1) and shows "2/5"; at index 4 clicks do nothing.
				if(currentBoard < 4){
					instance.setBrushWidth(currentBoard);
					++currentBoard;
					instance.setBrushColor(currentBoard);
					boardNumberLabel.setText((currentBoard + 1) + "/5");
				}
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenGL2TouchGLSurfaceView instance = (OpenGL2TouchGLSurfaceView)glSurfaceView;
				// Mirror of the next button: stops at index 0, calling setBrushWidth with the old
				// index and setBrushColor with the new one.
				if(currentBoard > 0){
					instance.setBrushWidth(currentBoard);
					--currentBoard;
					instance.setBrushColor(currentBoard);
					boardNumberLabel.setText((currentBoard + 1) + "/5");
				}
			}
		});

		stopRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks within the first 500 ms after onStart are refused with a warning.
				if (audioReady) {
					stopRecording();
				} else {
					MLog.warn("audio recorder is not started please wait.");
				}
			}
		});
		
		addImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            showImagePopup(view);
			}
		});
		
		eraserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectEraser(view);
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearCanvas(view);
			}
		});

	}

	/**
	 * The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected, or the cast
	 * throws ClassCastException; onResume reports this screen through it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context2 = context;
		selectionCallback = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.getActivity().setRequestedOrientation(
        		ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Acts only while WHITE_BOARD_DRAWING is false and sets it true. It then closes the open image
	 * preview, or else the image popup with clock and recording resumed, or else ends the
	 * recording. The back stack is popped in every case and false returned.
	 */
	@Override
	public boolean onBackPressedFragment() {
		if (!ApplicationUtil.WHITE_BOARD_DRAWING) {
			ApplicationUtil.WHITE_BOARD_DRAWING = true;
			
			if (imagePreview != null) {
				imagePreview.dismiss();
				imagePreview = null;
			}
			else {			
				if (imagePopup != null) {
					imagePopup.dismiss();
					startTimer();
					if (paused){
						createFolderPath();
						initCamera();
						toggleRecording();
					}
					imagePopup = null;
		
				} else {
					stopRecording();
				}
			}
		}


		ApplicationUtil.getFragmentManager().popBackStack();
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While a merge is in progress the recording flag and the arguments from newInstance are
		// left as they were.
		if(isMerging) {
			return;
		}
		
		recording = false;
		this.context2 = this.getActivity();

		if (getArguments() != null) {
			String mFragmentname = getArguments().getString("fragmentname");
			parameters2 = getArguments().getBundle("parameters");
		}
	}

	/**
	 * Inflates without a parent, fills the view fields, then calls initData and setListener in
	 * that order, since the listeners use objects initData creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.talbevel_whiteboard_drawing,
				null, false);
		this.rootView = view;

		// for toolbar dynamic title change
		try {
			ApplicationUtil.getInstance().getToolBar()
					.findViewById(R.id.login_header)
					.setVisibility(View.GONE);
			ApplicationUtil.getInstance().getToolBar()
					.findViewById(R.id.all_header)
					.setVisibility(View.VISIBLE);
			CustomAnimatedImageButton search = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar()
					.findViewById(R.id.searchbtnmain);
			search.setVisibility(View.GONE);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		
		eraserIcon = (ImageButton)view.findViewById(R.id.imgEraser);
		pencilIcon = (ImageView)view.findViewById(R.id.imgPencil);

		leftDrawer = view.findViewById(R.id.left_drawer);

		nextButton = (ImageView) view.findViewById(R.id.imgNext);
		prevButton = (ImageView) view.findViewById(R.id.imgPrev);

		addImageLayout = (LinearLayout) view.findViewById(R.id.addImage);
		stopRecordButton = (CustomAlphaAnimatedLinearLayout) view.findViewById(R.id.btnStopRecord);
		// Same id as eraserIcon, so the button selectEraser highlights is the one setPenColor
		// clears.
		eraserButton = (ImageButton)view.findViewById(R.id.imgEraser);
		clearButton = (ImageButton)view.findViewById(R.id.imgClear);
		toolboxTools = view.findViewById(R.id.toolbox_tools);
		toolboxPicker = view.findViewById(R.id.toolbox_picker);
		boardNumberLabel = (TextView) view.findViewById(R.id.lblBoardNo);

		glSurfaceView = (StrokeRenderer)view.findViewById(R.id.openGLTouchGLSurfaceView1);
		countDownLabel = (TextView) view.findViewById(R.id.lblCountDown);
		timeFormat = new DecimalFormat("00");

		RelativeLayout drawer_layout = (RelativeLayout) view.findViewById(R.id.drawer_layout);
		FrameLayout content_frame = (FrameLayout) view.findViewById(R.id.content_frame);

		dropDownButton = (Button)view.findViewById(R.id.buttonShowDropDown);
		eraserLayout = (LinearLayout)view.findViewById(R.id.linearEraser);
		textInsertLayout = (LinearLayout)view.findViewById(R.id.inserText);

		stopRecordButton.setClickable(true);

		try{
			ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty();
		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}

		// Falls back to the shared bundle in ApplicationUtil when no arguments were given.
		if (parameters2 == null) {
			parameters2 = ApplicationUtil.getInstance()
					.getBundleInfo();
		}

		if (parameters2 != null) {
			previousFragmentName = parameters2
					.getString(context2.getResources().getString(
							R.string.previous_fragment));
			
			//drawImageFromPinch
			if (parameters2.containsKey("fromPinch") && parameters2.getBoolean("fromPinch")) {
				// A pinch source renders the image held in the shared bundle at once and restarts
				// the clock.
				new ImageRenderTask(false).execute();
				startTimer();
			}
		}

		Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(@NonNull Message message) {
					Toast.makeText(getActivity(), getString(R.string.error_pdf), Toast.LENGTH_LONG).show();
					return false;
				}
		});

		SimpleAlphaAnimatedTextView pageHeader = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar()
		.findViewById(R.id.topHeaderText);
		pageHeader.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtAdddVideo));
		initData();
		setListener();
		sendAnalyticsData("TalbevelWhiteBoardDrawingActivity");
		Log.i(WhiteboardDrawingFragment.class.getSimpleName(), "Initialized GL surface view");
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Allows free rotation while away and pauses capture. If a rendering dialog exists, it is
	 * replaced by a new full-screen translucent one that is set up but not shown here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		pauseGlSurface();
		
        if(renderingDialog != null){
			renderingDialog = new Dialog(context2, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			renderingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			renderingDialog.setCancelable(false);
			renderingDialog.setContentView(com.talbevel.app.uilib.R.layout.talbevel_updatecheck_transparent);
			TextView loaderText = (TextView) renderingDialog.findViewById(com.talbevel.app.uilib.R.id.countertxt);
			loaderText.setText("Rendering Image...");
			renderingDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			renderingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	/**
	 * Restores landscape and capture, reports this screen with the code 53 through the host
	 * callback and logs a view event. With the feature flag on, a session opened from the
	 * assignment submit screen is popped straight away.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resumeGlSurface();
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		selectionCallback.getSelectedFragmentName(53, false);
		sendAnalyticEventDataFireBase("White Board Drawing", previousFragmentName, "course",
				"White Board Drawing",
				"view_screen");	
		if (FeatureFlags.enabled) {
			AddContentUploadDTO addVideoRecording = AddContentUploadDTO.getInstance();
			if (addVideoRecording != null && addVideoRecording.getSourceClassName() != null
					&& addVideoRecording.getSourceClassName().equalsIgnoreCase(TalbevelSubmitAssignmentDetailActivity.class.getName()))

				ApplicationUtil.getFragmentManager().popBackStack();
		}
	}

	/**
	 * The startup block runs only with the feature flag off and released false, which initData
	 * sets and onStop and onActivityResult clear. A merge in progress skips it, and a pending
	 * popupShowing is cleared instead. Otherwise the touch view is paused and enabled, the clock
	 * and capture restarted, the screen kept on and any shared image rendered.
	 */
	@Override
	public void onStart() {
		super.onStart();

		hideSystemUi();
		if (!FeatureFlags.enabled && !released) {

			if(isMerging) {
				return;
			}
			if(popupShowing) {
				popupShowing = false;
				return;
			}

			TouchView tv = ((TouchView)this.glSurfaceView);
			tv.pause();
			((View) tv).setEnabled(true);

			startTimer();
			this.getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ApplicationConstantTeacher.WHITEBOARD_END_RECORDING = false;
			handleSharedImage();
		}
		
		// After 500 ms the stop button is unlocked and the slide panel hidden; this is reached
		// unless the block above returned early.
		new CountDownTimer(500, 500) {

		     @Override
		     public void onTick(long millisUntilFinished) {
		     }

		     @Override
		     public void onFinish() {
		    	 audioReady = true;
		    	 whiteboardSurface.hide2();
		     }
		  }.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		released = true;
	}

	/**
	 * Acts only when the upload DTO names the assignment submit screen as its source. For an
	 * "imageFile" type the path goes into the shared bundle, and ImageRenderTask renders it at its
	 * own size.
	 */
	public void handleSharedImage() {
		AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();

		if (!ApplicationUtilsTeacher.isNull(addContentUploadDTO)
				&& TalbevelSubmitAssignmentDetailActivity.class.getName().equalsIgnoreCase(
						addContentUploadDTO.getSourceClassName())) {

			String type = addContentUploadDTO.getFileType();

			if (addContentUploadDTO.getFilePaths() != null) {
				
				// Only the first listed path is used.
				String path  = addContentUploadDTO.getFilePaths().get(0);
				
				if (type != null && !type.isEmpty()
						&& type.equalsIgnoreCase("imageFile")) {
					if (path != null && !path.isEmpty()) {

						Bundle data = new Bundle();
						data.putString("imagePath", path);
						data.putBoolean("isCamera", false);
						// putting bundle value to singleton object.
						ApplicationUtil.getInstance().setBundleInfo(data);

						new ImageRenderTask(true).execute();
					}

				} else if (type != null && !type.isEmpty()
						&& type.equalsIgnoreCase("pdfFile")) {
					
				}

			}
		}
	}
	
	/**
	 * Banks the running span before stopping the tick. With 30 s banked and 12 s since the last
	 * start, accumulatedMillis becomes 42000, and the next startTimer continues the label from
	 * 9:17 rather than 9:59.
	 */
	public void pauseDrawing() {
		accumulatedMillis = accumulatedMillis + elapsedMillis;
	    handler.removeCallbacks(timerTick);
	    pauseGlSurface();
	}

	/**
	 * Stops the touch view first, then pauses audio, the reverse of resumeGlSurface.
	 */
	public void pauseGlSurface() {
		((TouchView) this.glSurfaceView).stop();
		TouchGlobals.getAudioSession().pauseRecording();
	}
	public void resumeGlSurface() {
		// Recording is un-paused first: start() waits for the first recorded buffer.
		TouchGlobals.getAudioSession().resumeRecording();
		((TouchView) this.glSurfaceView).start();
	}

    /**
     * Removes any fragment tagged "dialog" and adds the transaction to the back stack before
     * showing the new ImagePreviewFragment. This fragment is passed as its listener, which gets
     * the chosen image through onImageDone.
     */
    void showResultDialog(Bundle b) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        
        if (prev != null) {
            ft.remove(prev);
        }
        
        ft.addToBackStack(null);
        
        // Create and show the dialog
        ImagePreviewFragment imagePreview = ImagePreviewFragment.newInstance("FragmentDialog", b, this);
        imagePreview.show(ft, "dialog");
    }
}

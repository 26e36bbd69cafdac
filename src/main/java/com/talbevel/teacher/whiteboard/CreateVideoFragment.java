/*
 * Lets the user choose camera and audio options for a whiteboard recording and then starts the
 * countdown screen. onAttach keeps the host activity and the toolbar. onCreateView binds the
 * views, resets the shared TalbevelCameraRecordingDTO singleton and wires the listeners, in that
 * order. Pressing record asks for RECORD_AUDIO first on OS versions where
 * ApplicationUtil.checkDeviceOSVersion() is true. Recording then writes the camera flag, the audio
 * flag and an even-rounded surface size into the singleton and opens the countdown screen. A back
 * press resets the singleton again, so no choices carry over to the next visit.
 */
package com.talbevel.teacher.whiteboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.TouchGlobals;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelSubmitAssignmentDetailActivity;
import com.talbevel.teacher.ui.R;
import shared.config.flags.FeatureFlags;

/**
 * Whiteboard recording setup screen: collects camera and audio choices into the shared
 * TalbevelCameraRecordingDTO singleton, then hands off to WhiteBoardCountDownFragment.
 */
public class CreateVideoFragment extends TalbevelModuleSearchImplActivity {
	
	/**
	 * Nothing in the shown code changes this value, so startRecording always stores true for
	 * audio.
	 */
	private boolean audioEnabled=true;
	
	private Context context;
	
	private CustomAnimatedRelativeLayout surfaceParent;
	
	private Button recordButton;
	
	private CustomAnimatedTextView maxDurationLabel;
	
	private CheckBox cameraCheckBox=null;
	
	/**
	 * Set to true by setupCameraDefaults; after that it follows the checkbox through
	 * cameraCheckListener, and startRecording copies it into the singleton.
	 */
	private boolean cameraEnabled=false;
	
	private CustomAnimatedImageButton cameraButton;
	
	private View rootView;
	
	/**
	 * The host activity, cast in onAttach; onResume uses it to report this screen to the host.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected selectionListener;
	
	private Toolbar toolbar;
	
	/**
	 * Read from the arguments in onCreate, then passed on to analytics and to the countdown
	 * screen.
	 */
	private String previousFragment;
	
	Bundle parameters; 
	
	
	/**
	 * The caller's bundle is stored under "parameters"; onCreate reads that bundle and falls back
	 * to the top-level arguments when it is absent.
	 */
	public static CreateVideoFragment newInstance(String param1,
			Bundle parameters) {
		CreateVideoFragment fragmentSecond = new CreateVideoFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", param1);
		args.putBundle("parameters", parameters);
		fragmentSecond.setArguments(args);
		return fragmentSecond;
	}
	
	
	/**
	 * Reacts only to cameraCheckBox. Checking it shows the camera surface container, and
	 * unchecking it removes the container from layout (GONE). cameraEnabled is updated in both
	 * branches, so startRecording always stores the choice last made.
	 */
	CompoundButton.OnCheckedChangeListener cameraCheckListener =new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			
			if(button==cameraCheckBox){
				
				if(checked){
					cameraEnabled=true;
					surfaceParent.setVisibility(View.VISIBLE);
				}else{
					cameraEnabled=false;
					surfaceParent.setVisibility(View.GONE);
				}
			}
			
		}
	};
	
	/**
	 * Must run after maxDurationLabel is bound in onCreateView. The label's '#' placeholder
	 * becomes "10". Resetting the singleton clears any values left from an earlier recording.
	 */
	private void setupCameraDefaults(){
		context=getActivity();
		maxDurationLabel.setText(getResources().getString(R.string.lblMaxVideoDuration).replace("#", "10"));
		TalbevelCameraRecordingDTO recordingDto = TalbevelCameraRecordingDTO.getInstance();
        recordingDto.reset();
        cameraEnabled=true;
	}
	
	/**
	 * Consumes taps on the camera button without doing anything.
	 */
	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * Dereferences the bound views, so it must run after onCreateView has found them, or it throws
	 * NullPointerException.
	 */
	private void bindListeners(){
		cameraButton.setOnClickListener(emptyClickListener);
		cameraCheckBox.setOnCheckedChangeListener(cameraCheckListener);

		recordButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (ApplicationUtil.checkDeviceOSVersion()){
					// Audio permission has to be granted at runtime here
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
						startRecording();
					} else {
						// The answer arrives in onRequestPermissionsResult, which starts recording
						// only when the permission is granted; a denial leaves the screen
						// unchanged.
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 6); // Ask for audio permission
					}
				} else {
					startRecording();
				}
			}
		});
	}
	public void startRecording(){
		sendAnalyticEventDataFireBase("Main White Board", previousFragment, "course", "Recording started","view_screen");
		cameraButton.setVisibility(View.GONE);
		TalbevelCameraRecordingDTO recordingDto = TalbevelCameraRecordingDTO.getInstance();
		recordingDto.setCameraEnabled(cameraEnabled);
		// Inside this branch audio is set only when the camera is on, but a later line stores
		// audioEnabled unconditionally, so the singleton gets the audio flag either way.
		if(cameraEnabled){
			recordingDto.setAudioEnabled(audioEnabled);
		}
		// Odd pixel sizes are rounded up to even ones: a dimension of 301 px becomes 302, while
		// 300 stays 300. Height below follows the same rule.
		Integer width = context.getResources().getDimensionPixelSize(
								R.dimen.camerasurface_width);
		if (width % 2 != 0) {
            width = width + 1;
        }
		recordingDto.setWidth(width);
		Integer height = context.getResources().getDimensionPixelSize(R.dimen.camerasurface_height);
		if(height % 2 != 0){
			height=height+1;
		}
		recordingDto.setHeight(height);
        recordingDto.setAudioEnabled(audioEnabled);
        Bundle parameter = new Bundle();
        // Uses the string-resource key that onCreate reads, so the next screen can read
        // previousFragment back.
        parameter.putString(context.getResources().getString(R.string.previous_fragment),previousFragment);
        ApplicationUtil.openClassNotAdded(WhiteBoardCountDownFragment.newInstance(WhiteBoardCountDownFragment.class.getName(),parameter),"RefrenceTalbevelWhiteBoardMainFragment",parameter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context=activity;
		// Throws ClassCastException if the host activity does not implement GetSelected.
		selectionListener = (TalbevelDirectionHelpImplActivity.GetSelected) context;	
		toolbar=ApplicationUtil.getInstance().getToolBar();
		ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
		if(ApplicationUtil.getInstance().getDrawer()!=null){
			ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}
	@Override
	public boolean onBackPressedFragment() {
		TalbevelCameraRecordingDTO recordingDto = TalbevelCameraRecordingDTO.getInstance();
	    // Clears the setup so a later visit starts from defaults.
	    recordingDto.reset();
		return super.onBackPressedFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("fragmentname");
			parameters = getArguments().getBundle("parameters");
			if(parameters==null){
				parameters=getArguments();
			}
			
			if(parameters!=null){
				previousFragment=parameters.getString("previousFragment");
			}
			if(parameters!=null){
				// When parameters is non-null, this read replaces the one above, so the value kept
				// is the one under the string-resource key, or null if that key is missing. It
				// relies on context having been set in onAttach.
				previousFragment=parameters.getString(context.getResources().getString(R.string.previous_fragment));
			}

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		String title=ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtCreateVideo);

		 // toolbar was captured in onAttach, which runs before this method.
		 SimpleAlphaAnimatedTextView topHeaderText=(SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
		 topHeaderText.setText(title);
		 
		 TouchGlobals.setAppContext(getActivity());
			rootView=inflater.inflate(R.layout.talbevel_whiteboard_main,container, false);
			
			initContext(context);
		maxDurationLabel = (CustomAnimatedTextView) rootView.findViewById(R.id.lblMaxDuration);
	
	    cameraButton=(CustomAnimatedImageButton)rootView.findViewById(R.id.imgBtnCamera);
	    
	    cameraCheckBox = (CheckBox) rootView.findViewById(R.id.chkAddCamera);
	    
		surfaceParent = (CustomAnimatedRelativeLayout)rootView.findViewById(R.id.relativeSurfaceParent);
		recordButton =(CustomAnimatedButton)rootView.findViewById(R.id.startRecordingButton);
	    // Runs after every findViewById above because both calls use the bound views.
	    setupCameraDefaults();
	    bindListeners();
	    sendAnalyticsData("Main White Board");
	    return rootView;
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 6){    // Request Code for recording audio
			// An empty grantResults array, as with a cancelled request, is treated like a denial
			// and nothing starts.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				startRecording();
			}
		}
	}


	@Override
    public void onResume() {
        super.onResume();
        // Allows free rotation on this screen; the preview screen forces landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        selectionListener.getSelectedFragmentName(79, false);
		// When the flag is on and the upload singleton names TalbevelSubmitAssignmentDetailActivity
		// (case-insensitive), F0 is called on the fragment manager every time this screen resumes.
		if(FeatureFlags.WebViewTeacherDash){
			AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
			if (addContentUploadDTO != null && addContentUploadDTO.getFragmentName() != null
					&& addContentUploadDTO.getFragmentName().equalsIgnoreCase(TalbevelSubmitAssignmentDetailActivity.class.getName())) {
				ApplicationUtil.getFragmentManager().popBackStack();
			}
		}
    }
    
}

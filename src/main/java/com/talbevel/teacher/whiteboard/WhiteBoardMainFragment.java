package com.talbevel.teacher.whiteboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The whiteboard main screen. As a screen it is the recording set-up (CreateVideoFragment, "Main
 * White Board"), placed in Home like every other screen. Started as an activity
 * (CameraRecordFragment.returnToWhiteboard, FLAG_ACTIVITY_CLEAR_TOP) it brings Home back to that
 * screen, closing the recording screens above it, and finishes.
 */
public class WhiteBoardMainFragment extends AppCompatActivity {

	/** Back stack entry added when the recording set-up opens the count-down. */
	private static final String MAIN_ENTRY = "RefrenceTalbevelWhiteBoardMainFragment";

	public static CreateVideoFragment newInstance(String identityName, Bundle bundle) {
		return CreateVideoFragment.newInstance(identityName, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager manager = ApplicationUtil.getHomeInstance() != null ? ApplicationUtil.getFragmentManager() : null;
		if (manager == null) {
			// No Home yet: start the app's host, which shows its landing screen.
			startActivity(new Intent(this, Home.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (!manager.isStateSaved() && hasEntry(manager)) {
			manager.popBackStack(MAIN_ENTRY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			ApplicationUtil.openClassNotAdded(newInstance(WhiteBoardMainFragment.class.getName(), bundle), "TalbevelWhiteBoardMainAcitivity", bundle);
		}
		finish();
	}

	private static boolean hasEntry(FragmentManager manager) {
		for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
			if (MAIN_ENTRY.equals(manager.getBackStackEntryAt(i).getName())) {
				return true;
			}
		}
		return false;
	}
}

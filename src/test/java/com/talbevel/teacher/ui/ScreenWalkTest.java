package com.talbevel.teacher.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The walk from the first screen on a phone of 360 by 740 dp, as the start takes it: sign-in, the dashboard's tiles, the
 * drawer's screens and their dialogs. Each control and text that a screen shows has a size, lies on the screen and is
 * reached by a touch at its middle (AppLauncher's check), and each step's view is there to take its touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {AppLauncher.DeviceRecorder.class, AppLauncher.DeviceSpeaker.class, AppLauncher.DeviceDebug.class,
        BackgroundSyncTest.PlayServicesPresent.class, AppLauncher.DevicePush.class})
public class ScreenWalkTest {
    @Test
    public void screensNearTheStartShowTheirControlsWhole() throws Exception {
        AppLauncher walk = new AppLauncher();
        walk.walk("tap:select_language_next_imageView;tap:forgotpassword;tap:CancelBtnLinear;type:loginUser=teacher;type:loginPasssword=Teacher#2024;"
                + "tap:btn_login;wait:5;tap:savebtnlinear;wait:10;session;tap:courseText;back;tap:forumText;tap:Pond visit;back;back;"
                + "tap:eventsText;back;tap:bookmarkText;back;drawer:26;drawer:21;drawer:18;drawer:52;drawer:14;drawer:55;drawer:36;drawer:12;"
                + "header:user_pic_nav_header");
        assertEquals(new ArrayList<String>(), walk.faults);
    }
}

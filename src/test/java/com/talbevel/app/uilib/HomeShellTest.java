package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.entities.NotificationEntities;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelTeacherDashboardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Jobs 19-26 of shared/JOBS.md: the screens Home's drawer, header, strip, search and button open. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void drawerHeaderAndStripOpenTheirScreens() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity, 3);
        assertTrue(screen(home) instanceof TalbevelSettingActivity);
        home.findViewById(R.id.promotionLinear).performClick();
        waitFor(() -> screen(home) instanceof TalbevelPromotionalFragment, 3);
        assertTrue(screen(home) instanceof TalbevelPromotionalFragment);
        nav.getHeaderView(0).findViewById(R.id.activityWallNavigation).performClick();
        waitFor(() -> screen(home) instanceof ActivityWallMainActivity, 3);
        assertTrue(screen(home) instanceof ActivityWallMainActivity);
        home.onNavigationItemSelected(new RoboMenuItem(35));
        waitFor(() -> screen(home) instanceof HelpDescription, 3);
        assertTrue(screen(home) instanceof HelpDescription);
        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen, 3);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherDashboardScreen);
    }

    @Test
    public void searchResultsAreListed() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        ArticleCard card = new ArticleCard();
        card.setDate("Course");
        card.setSummary("Algebra");
        card.setRichText(new android.text.SpannableStringBuilder("Algebra"));
        card.setSpannedText("Algebra");
        home.searchDataMainList = new ArrayList<>(Collections.singletonList(card));
        home.showSelectedSearchList();
        waitFor(() -> screen(home) instanceof TalbevelSearchFragment, 3);
        RecyclerView list = findRecycler(screen(home).getView());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void floatingButtonListsTheCachedNotifications() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        File cache = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + "talbeVelCache");
        cache.getParentFile().mkdirs();
        NotificationEntities entry = new NotificationEntities();
        entry.setModifiedTime("1700000000");
        entry.setActivityValue("{\"topmessage\":\"Sync done\",\"date\":1700000000,\"actionbuttons\":{\"0\":\"View\"},"
                + "\"entityAction\":\"SyncSummary\",\"entityClass\":\"ActivityWallMainActivity\"}");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(new ArrayList<>(Collections.singletonList(entry)));
        }
        home.findViewById(R.id.fab).performClick();
        waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") instanceof NotificationDialog, 5);
        assertTrue(home.getFragmentManager().findFragmentByTag("dialog") instanceof NotificationDialog);
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}

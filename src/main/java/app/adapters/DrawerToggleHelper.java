package app.adapters;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle of Home, which has two drawer layouts: the navigation drawer on the left (the one
 * the toolbar button opens) and the course drawer on the right. Screens reach it through
 * ApplicationUtil to find out whether a drawer is open and to close both.
 */
public class DrawerToggleHelper extends ActionBarDrawerToggle {

    private final DrawerLayout leftDrawerLayout;
    private final DrawerLayout rightDrawerLayout;
    private int drawerState = DrawerLayout.STATE_IDLE;
    private Thread pendingThread;
    private final List<Thread> queuedThreads = new ArrayList<>();

    public DrawerToggleHelper(Activity activity, DrawerLayout leftDrawerLayout, DrawerLayout rightDrawerLayout,
                              Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, leftDrawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.leftDrawerLayout = leftDrawerLayout;
        this.rightDrawerLayout = rightDrawerLayout;
    }

    /**
     * True when the left or the right drawer is open.
     */
    public boolean isAnyDrawerVisible() {
        return (leftDrawerLayout != null && leftDrawerLayout.isDrawerOpen(GravityCompat.START))
                || (rightDrawerLayout != null && rightDrawerLayout.isDrawerOpen(GravityCompat.END));
    }

    /**
     * Closes both drawers.
     */
    public void hideDrawer() {
        if (leftDrawerLayout != null) {
            leftDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (rightDrawerLayout != null) {
            rightDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Starts the thread now when no drawer is moving, else as soon as the drawer comes to rest, so
     * that loading work does not stutter the drawer animation.
     */
    public void runWhenIdle(Thread thread) {
        if (drawerState == DrawerLayout.STATE_IDLE) {
            thread.start();
        } else if (pendingThread == null) {
            pendingThread = thread;
        } else {
            queuedThreads.add(thread);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        drawerState = newState;
        if (newState == DrawerLayout.STATE_IDLE && pendingThread != null) {
            Thread thread = pendingThread;
            pendingThread = null;
            thread.start();
            List<Thread> queued = new ArrayList<>(queuedThreads);
            queuedThreads.clear();
            for (Thread next : queued) {
                next.start();
            }
        }
    }
}

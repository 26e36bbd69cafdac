package app.lib.teacher.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talbevel.teacher.ui.TalbevelClosedCourseTabFragment;
import com.talbevel.teacher.ui.TalbevelProfessionalCourseTabFragment;

/**
 * Pages of the organisation management screen. Titles are given in the order organisation
 * course, manage course, manage category, manage teacher; only the pages that have a screen are
 * shown (the organisation course page, TalbevelProfessionalCourseTabFragment, and the course
 * page, TalbevelClosedCourseTabFragment).
 */
public class OrganizationPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGES_WITH_SCREEN = 2;

    private final CharSequence[] titles;

    public OrganizationPagerAdapter(FragmentManager fm, Context context, CharSequence[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return Math.min(titles.length, PAGES_WITH_SCREEN);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TalbevelProfessionalCourseTabFragment();
        }
        return new TalbevelClosedCourseTabFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

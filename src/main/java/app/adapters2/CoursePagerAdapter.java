/*
 * Pager adapter with fixed page content: position 0 builds a TalbevelProfessionalCourseTabFragment
 * and position 1 a TalbevelClosedCourseTabFragment. The page count and every page title come from
 * the titles array given to the constructor.
 */
package app.adapters2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talbevel.teacher.ui.TalbevelClosedCourseTabFragment;
import com.talbevel.teacher.ui.TalbevelProfessionalCourseTabFragment;

public class CoursePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    CharSequence titles[];

    public CoursePagerAdapter(androidx.fragment.app.FragmentManager fm, Context context, CharSequence[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 yield a fragment; any other position falls through to null.
        switch (position) {
            case 0:
                return new TalbevelProfessionalCourseTabFragment();
            case 1:
                return new TalbevelClosedCourseTabFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

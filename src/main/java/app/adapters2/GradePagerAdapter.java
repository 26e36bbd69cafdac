/*
 * Supplies grade pages to a view pager, with the page count fixed by the int passed to the
 * constructor. Each page is a new TalbevelQuizAssignmentGradeActivity fragment whose assign_only
 * argument is true for page 0 and false for every other page. Titles are read from the given array
 * by position, so the array needs at least as many entries as there are pages.
 */
package app.adapters2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talbevel.teacher.ui.TalbevelQuizAssignmentGradeActivity;

import java.util.ArrayList;

public class GradePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final String[] titles;
    private final int count;

    public GradePagerAdapter(FragmentManager fm, Context context, String[] titles, int session_assign_only_with_submitter_section_enabled) {
        super(fm);
        this.titles = titles;
        // This value is used directly as the page count.
        this.count = session_assign_only_with_submitter_section_enabled;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (position == 0) {
            TalbevelQuizAssignmentGradeActivity assignment = new TalbevelQuizAssignmentGradeActivity();
            bundle.putBoolean("assign_only", true);
            assignment.setArguments(bundle);
            fragments.add(assignment);
            return assignment;
        } else {
            TalbevelQuizAssignmentGradeActivity assignment = new TalbevelQuizAssignmentGradeActivity();
            bundle.putBoolean("assign_only", false);
            assignment.setArguments(bundle);
            fragments.add(assignment);
            return assignment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

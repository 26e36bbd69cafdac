/*
 * A state pager adapter holding a list of fragments; as written it reports zero pages and returns
 * null items, and only getPageTitle reads the list.
 */
package app.adapters2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {

        super(fm);

        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return null;
    }

    @Override
    public int getCount() {

        return 0;
    }

    // The tab title is the fragment's class name.
    @Override
    public CharSequence getPageTitle(int position) {

        // position must fall inside the fragments list, since List.get throws for an index outside
        // it.
        return this.fragments.get(position).getClass().getSimpleName();
    }
}

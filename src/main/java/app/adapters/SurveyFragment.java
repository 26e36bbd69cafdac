/*
 * Abstract base for pagers whose pages are fragments taken from a FragmentManager.
 */
package app.adapters;

public abstract class SurveyFragment extends androidx.fragment.app.FragmentStatePagerAdapter {

	protected SurveyFragment(androidx.fragment.app.FragmentManager fm) {
		super(fm);
	}
}

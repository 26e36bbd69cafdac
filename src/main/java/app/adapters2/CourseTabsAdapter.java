/*
 * Pager adapter for four enrolment tabs, each backed by a fragment built from the shared arguments
 * bundle and, for the first three, the WalletDetailListener. Titles and icons live in parallel
 * arrays indexed by tab position, and createTabView turns one position into a custom tab view
 * showing that title and icon. getCount follows the titles array, so both arrays and the switch in
 * getItem must keep the same length and order.
 */
package app.adapters2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.listeners.WalletDetailListener;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelCouponCodeGeneratorFragment;
import com.talbevel.teacher.ui.TalbevelRegisterEnrolStudentFragment;
import com.talbevel.teacher.ui.TalbevelSearchAndEnrollTabFragment;
import com.talbevel.teacher.ui.TalbevelStudentRepresentativeTabFragment;

public class CourseTabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    Context context;
    /**
     * Resolved through the application context when the adapter is constructed, not through the
     * context passed in; the index order must match tabIcons and getItem.
     */
    private String[] tabTitles = new String[]{ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tab_register_enroll),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tab_search_enroll),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tab_generate_coupon),
            ApplicationUtil.getApplicatioContext().getResources().getString(R.string.tab_student_representative)
    };

    /**
     * Positions 1 and 3 use the same drawable.
     */
    private int[] tabIcons = new int[]{
            com.talbevel.teacher.ui.R.drawable.register_and_enroll,
            com.talbevel.teacher.ui.R.drawable.search_and_enroll,
            com.talbevel.teacher.ui.R.drawable.generate_coupon_code,
            com.talbevel.teacher.ui.R.drawable.search_and_enroll
    };
    Bundle arguments;
    WalletDetailListener enrolmentData;

    public CourseTabsAdapter(androidx.fragment.app.FragmentManager fm,
                             Context context, Bundle arguments,
                             WalletDetailListener enrolmentData) {
        super(fm);
        this.context = context;
        this.arguments = arguments;
        this.enrolmentData = enrolmentData;
    }

    /**
     * position must be 0 to 3 or the array lookups throw; the view is inflated without a parent,
     * so whoever calls this attaches it.
     */
    public View createTabView(int position) {
        View tabView = LayoutInflater.from(context).inflate(com.talbevel.teacher.ui.R.layout.custom_tabview_layout, null);
        CustomAnimatedTextView title = (CustomAnimatedTextView) tabView.findViewById(com.talbevel.teacher.ui.R.id.tab_textView);
        title.setText(tabTitles[position]);
        CustomAnimatedImageViewLayout icon = (CustomAnimatedImageViewLayout) tabView.findViewById(com.talbevel.teacher.ui.R.id.tab_imageView);
        icon.setImageResource(tabIcons[position]);
        return tabView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Each fragment gets its class name as the first factory argument; the first three
                // also receive enrolmentData, while case 3 gets only arguments.
                return TalbevelRegisterEnrolStudentFragment.newInstance(TalbevelRegisterEnrolStudentFragment.class.getName(), arguments, enrolmentData);
            case 1:
                return TalbevelSearchAndEnrollTabFragment.newInstance((TalbevelSearchAndEnrollTabFragment.class.getName()), arguments, enrolmentData);
            case 2:
                return TalbevelCouponCodeGeneratorFragment.newInstance((TalbevelCouponCodeGeneratorFragment.class.getName()), arguments, enrolmentData);
            case 3:
                return TalbevelStudentRepresentativeTabFragment.newInstance((TalbevelStudentRepresentativeTabFragment.class.getName()), arguments);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns a placeholder, so position 0 gives "Item 1"; the localized titles in tabTitles
        // are used only by createTabView.
        return "Item " + (position + 1);
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		super.instantiateItem(container, position);
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every existing page as gone on each
		// notifyDataSetChanged, so all pages are destroyed and rebuilt through getItem.
		return POSITION_NONE;
	}
}

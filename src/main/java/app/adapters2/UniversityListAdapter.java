/*
 * Backs a list of University items that can be searched by name through a Filter. On first use,
 * filtering copies items into originalItems. Each run then builds a new list of entries whose full
 * or short name contains the lowercased query, and publishResults swaps that list into
 * filteredItems. getCount, getItem and getView read only filteredItems, so nothing shows until a
 * filter has published once. A shared lock guards the copies made of originalItems.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import app.viewmodel.UniversityViewModel;

import com.talbevel.app.bean.University;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.UniversityListItemBinding;

import java.util.ArrayList;

public class UniversityListAdapter extends BaseAdapter implements Filterable {
	public ArrayList<University> items;

	/**
	 * Snapshot of items taken on the first filter run and searched by every later run.
	 */
	public ArrayList<University> originalItems;
	/**
	 * The list shown; it is null until the first publishResults, and getCount treats null as
	 * empty.
	 */
	private ArrayList<University> filteredItems;
	public Context context;

	private UniversityFilter filter;
	private final Object lock = new Object();

	public UniversityListAdapter(Context context, ArrayList<University> items) {

		this.context=context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UniversityListItemBinding binding;

		// A new row is inflated and its binding stored in the tag; recycled rows reuse that
		// binding.
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.university_list_item, null);
			binding = DataBindingUtil.bind(convertView);
			convertView.setTag(binding);
		}
		else
		{
			binding =  (UniversityListItemBinding) convertView.getTag();
		}

		// A fresh view model wraps the item at this position in the filtered list.
		binding.setUniversityViewModel(new UniversityViewModel(filteredItems.get(position),context));
		return binding.getRoot();
	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filteredItems != null ? filteredItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new UniversityFilter();
		}
		return filter;
	}

	private class UniversityFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			final FilterResults oReturn = new FilterResults();


			// performFiltering runs on the Filter's worker thread, hence the lock around copies of
			// originalItems.
			if (originalItems == null) {
				synchronized (lock) {
					originalItems = new ArrayList<>(items);
				}
			}
			if ( constraint != null && constraint.length() != 0)
			{
				// Lowercasing both the query and the names makes the match case-insensitive: a
				// query "Tech" matches any full or short name containing "tech" in any case.
				constraint = constraint.toString().toLowerCase();
				ArrayList<University> results;
				synchronized (lock) {
					results = new ArrayList<>(originalItems);
				}
				oReturn.values = results;
				oReturn.count = results.size();

				final int count = results.size();
				final ArrayList<University> newItems = new ArrayList<>();

				for (int i = 0; i < count; i++) {
					University universityPojo = results.get(i);
					if (universityPojo.getFullName().toLowerCase().contains(constraint)
							|| universityPojo.getShortName().toLowerCase().contains(constraint)) {
						newItems.add(universityPojo);
					}
				}
				oReturn.values = newItems;
				oReturn.count = newItems.size();
			}
			else {
				// add all objects
				ArrayList<University> list;
				synchronized (lock) {
					list = new ArrayList<>(originalItems);
				}
				// A null or empty query returns a copy of all original items.
				oReturn.values = list;
				oReturn.count = list.size();
			}
			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			filteredItems = (ArrayList<University>) results.values;
			// An empty result invalidates the list rather than just notifying a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}

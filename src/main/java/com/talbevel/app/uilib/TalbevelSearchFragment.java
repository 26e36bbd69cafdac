/*
 * Lists the search results that the host Home activity already holds in searchDataMainList. No
 * query is run here. The fragment only wraps that list in a RecyclerView with SearchListAdapter,
 * which also receives the Home instance. A "no data" message is shown above the list when it is
 * empty.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.ArticleCard;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SearchListAdapter;

/**
 * Result list of the toolbar search. Home fills searchDataMainList (searchValidRecords) before it
 * opens this screen; each row is drawn and opened by SearchListAdapter.
 */
public class TalbevelSearchFragment extends TalbevelModuleSearchImplActivity {

    public static TalbevelSearchFragment newInstance(String fragmentName, Bundle parameters) {
        TalbevelSearchFragment fragment = new TalbevelSearchFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be Home; any other activity throws ClassCastException
        // here.
        Home home = (Home) getActivity();
        // A null list becomes an empty one, so both the empty check and the adapter work on a
        // non-null list.
        List<ArticleCard> items = home.searchDataMainList != null ? home.searchDataMainList : new ArrayList<ArticleCard>();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // On an empty list the message is added above the RecyclerView, which is still added, with
        // no rows.
        if (items.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.no_data_available);
            empty.setPadding(24, 24, 24, 24);
            root.addView(empty);
        }
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SearchListAdapter(getActivity(), home, items));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}

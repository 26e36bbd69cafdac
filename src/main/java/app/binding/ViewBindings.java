/*
 * Static helpers that attach a vertical list adapter over an observable item list to a
 * RecyclerView, and turn a boolean into view visibility.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.RecordingListAdapter;
import app.model.ContentItem;

public class ViewBindings {

    public static void setupRecyclerView(RecyclerView recyclerView, ObservableArrayList<ContentItem> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        RecordingListAdapter adapter = new RecordingListAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
    }

    public static void setVisibility(View view, boolean visible) {
        // A false value gives GONE rather than INVISIBLE, so the hidden view also gives up its
        // layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

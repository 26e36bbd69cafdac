/*
 * Shows BookDataModel items through data binding. Each row inflates book_list_item into a
 * generated binding kept by its view holder, and binding a row hands the model at that position to
 * that binding.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.BookDataModel;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.BookListItemBinding;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself rather than a copy, so later
     * edits to that list show once the adapter is notified.
     */
    public List<BookDataModel> books = new ArrayList<>();

    public BookListAdapter(Context context, List<BookDataModel> data) {
        this.books = data;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        BookDataModel book = books.get(position);
        holder.binding.setDataModel(book);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BookListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.book_list_item, parent, false);
        return new BookViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing on size().
        if (books != null && books.size() > 0)
            return books.size();
        else
            return 0;
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once per holder; onBindViewHolder only swaps the data model on it.
         */
        BookListItemBinding binding;

        public BookViewHolder(BookListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

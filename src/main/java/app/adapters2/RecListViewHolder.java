/*
 * Holds the data-binding object for a rec list row so an adapter can fill it. Its onClick does
 * nothing, and the constructor does not register it as a listener.
 */
package app.adapters2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.teacher.ui.databinding.RecListItemBinding;

public class RecListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Kept so binding code can reach the row's generated views.
     */
    final RecListItemBinding binding;

    public RecListViewHolder(RecListItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Holds a separator row in a recordings list and toggles its expansion on tap. The click asks an
 * ExpansionListener to flip the state for the row's adapter position, then reads the state back
 * and shows a minus icon when expanded or a plus icon otherwise, at the end of the date text.
 */
package app.adapters2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.LiveClassesRecordingSepratorItemBinding;

public class RecordingSeparatorViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    final LiveClassesRecordingSepratorItemBinding binding;
    private final ExpansionListener listener;
    Drawable minusIcon;
    Drawable plusIcon;

    public RecordingSeparatorViewHolder(LiveClassesRecordingSepratorItemBinding binding,
            ExpansionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;

        // Both icons are loaded once per holder and reused on every click.
        minusIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.live_minus);
        plusIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.live_plus);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's position is
        // pending, and that value is passed to the listener as is.
        final int adapterPosition = getAdapterPosition();
        listener.toggle(adapterPosition);
        if (listener.isExpanded(adapterPosition)) {
            binding.recordingTextDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    minusIcon, null);
        } else {
            binding.recordingTextDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    plusIcon, null);
        }
    }

    /**
     * toggle is called before isExpanded, so isExpanded must report the state after the flip.
     */
    public interface ExpansionListener {

        boolean isExpanded(int position);

        void toggle(int position);
    }

}

/*
 * Shows a list of courses as data-bound rows and keeps one row drawn as selected. The selected
 * index lives in a static field, so it is shared by every instance of the adapter. It starts at 0,
 * which means the first row is highlighted until the user taps another. Tapping an unselected
 * header does four things in order: it resets the look of the previously remembered header and
 * number view, highlights the tapped one, asks the fragment to load that course's topics, and then
 * records the new position. The context used for colors and drawables is captured when a row is
 * created, so binding depends on creation having run first, as RecyclerView always arranges.
 */
package app.adapters2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;
import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelCourseTeacherMergedListFragment;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.CourseListItemBinding;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> {
    /**
     * Static, so its value outlives any one adapter and is seen by all of them; it is read on
     * every bind to decide which row is highlighted.
     */
    static int selectedPosition;
    /**
     * Header of the row currently drawn as selected. It is set either when that position is bound
     * or when a header is clicked, so the click handler can un-highlight it later.
     */
    private CustomAlphaAnimatedLinearLayout selectedCourseHeader;
    /**
     * Incremented on every getItemCount call, purely to feed the log line there.
     */
    int itemCountCalls = 0;
    private List<CourseListDTO> courses;
    private Context context;
    private CustomAnimatedTextView selectedNumberView;
    TalbevelCourseTeacherMergedListFragment fragment;

    public CourseListAdapter(Context context,List<CourseListDTO> courses,
            AppLogger mLogger,
            TalbevelCourseTeacherMergedListFragment fragment,
            CustomAnimatedButton loadMoreBtnInstance,
            RecyclerView mRecyclerView) throws Exception {
        this.courses = courses;
        this.fragment = fragment;
    }

    /**
     * The row position itself serves as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single view type, so any recycled holder fits any position.
        return 1;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseListItemBinding itemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.course_list_item, parent, false);
        // Captured here because onBindViewHolder and the click handler use it to resolve colors
        // and drawables.
        context = parent.getContext();
        return new CourseViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final CourseViewHolder holder, final int position) {
        holder.binding.setCourse(courses.get(position));
        holder.binding.executePendingBindings();
        // The tag holds the bound position and is read back on click as the second argument to the
        // fragment call.
        holder.binding.courseHeader.setTag(position);
        if (position==selectedPosition)
        {
            holder.binding.courseHeader.setSelected(true);
            holder.binding.numberTopic.setTextColor(context.getResources().getColor(R.color.black));
            holder.binding.numberTopic.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.course_selected_true));
            // Remember this row's views so a later click on another row can reset them.
            selectedCourseHeader=holder.binding.courseHeader;
            selectedNumberView=holder.binding.numberTopic;
        }
        else
        {
            holder.binding.courseHeader.setSelected(false);
            holder.binding.numberTopic.setTextColor(context.getResources().getColor(R.color.white));
            holder.binding.numberTopic.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.course_unselected_true));
        }
        // The listener is rebuilt on every bind and captures the position from that bind.
        holder.binding.courseHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // A click on the header that is already selected does nothing.
                if(!v.isSelected()) {
                        if (selectedCourseHeader != null) {
                            selectedCourseHeader.setSelected(false);
                            if (selectedNumberView != null) {
                                selectedNumberView.setTextColor(context.getResources().getColor(R.color.white));
                                selectedNumberView.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.course_unselected_true));
                            }
                        }
                        v.setSelected(true);
                        holder.binding.numberTopic.setTextColor(context.getResources().getColor(R.color.black));
                        holder.binding.numberTopic.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.course_selected_true));
                        selectedCourseHeader = (CustomAlphaAnimatedLinearLayout) v;
                        // Both casts assume the clicked view is the header layout and that its
                        // first child is the number text view.
                        selectedNumberView = (CustomAnimatedTextView) ((CustomAlphaAnimatedLinearLayout) v).getChildAt(0);
                        // Passes the course id at the captured position, together with the
                        // position stored in the header tag.
                        fragment.loadTopicListOnCourseSelection(courses.get(position).getCourseId(), (Integer) holder.binding.courseHeader.getTag());
                        selectedPosition = position;
                    }
                }catch (Exception e) {
                    // Any exception during the switch is handed to the logger instead of
                    // propagating out of the click.
                    ApplicationUtil.loggerInfo(e);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("count", String.valueOf(++itemCountCalls));
        // The count is the current size of the course list the adapter was given; no copy is made.
        return courses.size();
    }

    /**
     * Holds the generated binding so a bind can set the course and reach the header and number
     * views.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        final CourseListItemBinding binding;

        public CourseViewHolder(CourseListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;

        }
    }
}

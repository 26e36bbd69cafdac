/*
 * RecyclerView adapter that shows one row per CourseTypeDto: its full name, a duration range, a
 * fee and its status. The duration and fee text depend on the case-insensitive short name, with
 * university, school and short courses shown in months and crash courses in days.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class CourseTypeAdapter extends RecyclerView.Adapter<CourseTypeAdapter.CourseTypeViewHolder> {
    /**
     * Kept by reference rather than copied; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<CourseTypeDto> courseTypes;
    private Context context;

    public CourseTypeAdapter(Context context, ArrayList<CourseTypeDto> courseTypes) {
        this.context = context;
        this.courseTypes = courseTypes;
    }

    @Override
    public void onBindViewHolder(CourseTypeViewHolder holder, int position) {
        holder.nameView.setText(courseTypes.get(position).getFullname());
        // getShortname must not be null, since equalsIgnoreCase is called on it. University,
        // school and short share one format: both bounds go through getDurationInMonths with true
        // and are joined as "<min>-<max> Months"; the fee is currency, a space and
        // getMaxTalbevelAmount, so currency "USD" with amount 500 shows "USD 500".
        if (courseTypes.get(position).getShortname().equalsIgnoreCase("University")) {
            holder.durationView.setText(ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMinDuration(), true) + "-" + ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMaxDuration(), true) + " Months");
            holder.feeView.setText(courseTypes.get(position).getCurrency() + " " + courseTypes.get(position).getMaxTalbevelAmount());
        } else if (courseTypes.get(position).getShortname().equalsIgnoreCase("school")){
            holder.durationView.setText(ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMinDuration(), true) + "-" + ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMaxDuration(), true) + " Months");
            holder.feeView.setText(courseTypes.get(position).getCurrency() + " " + courseTypes.get(position).getMaxTalbevelAmount());
        }else if (courseTypes.get(position).getShortname().equalsIgnoreCase("short")){
            holder.durationView.setText(ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMinDuration(), true) + "-" + ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMaxDuration(), true) + " Months");
            holder.feeView.setText(courseTypes.get(position).getCurrency() + " " + courseTypes.get(position).getMaxTalbevelAmount());
        }else if (courseTypes.get(position).getShortname().equalsIgnoreCase("crash")){
            // Crash courses pass false to getDurationInMonths and label the range in Days.
            holder.durationView.setText(ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMinDuration(), false) + "-" + ApplicationUtil.getInstance().getDurationInMonths(courseTypes.get(position).getMaxDuration(), false) + " Days");
            holder.feeView.setText(courseTypes.get(position).getCurrency() + " " + courseTypes.get(position).getMaxTalbevelAmount());
        }
        // A short name matching none of the four leaves the duration and fee views untouched, so a
        // recycled holder keeps the text it showed before; status is set for every row.
        holder.feeTypeView.setText(courseTypes.get(position).getStatus());
    }

    @Override
    public CourseTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's own layout parameters are not applied,
        // and the item gets default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.closed_course_talbevel_fee_dialog_list_item, null);
        return new CourseTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return courseTypes.size();
    }

    /**
     * Looks up the four text views once per inflated row so onBindViewHolder only sets text.
     */
    public class CourseTypeViewHolder extends RecyclerView.ViewHolder {
        private CustomAnimatedTextView nameView;
        private CustomAnimatedTextView durationView;
        private CustomAnimatedTextView feeView;
        private CustomAnimatedTextView feeTypeView;

        public CourseTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (CustomAnimatedTextView) itemView.findViewById(R.id.closed_course_type_dialog_name);
            durationView = (CustomAnimatedTextView) itemView.findViewById(R.id.closed_course_type_dialog_duration);
            feeView = (CustomAnimatedTextView) itemView.findViewById(R.id.closed_course_type_dialog_fee);
            feeTypeView = (CustomAnimatedTextView) itemView.findViewById(R.id.closed_course_type_dialog_fee_type);
        }
    }
}

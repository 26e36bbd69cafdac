/*
 * Lists course types with a fee text and, when showEarnings is set, a teacher earning text. The
 * shortname picks one of four format strings, for university, school, short and crash courses.
 * Each is filled with the currency and a max amount joined by a space, plus the matching USD
 * amount. The same showEarnings flag decides in the holder whether the earnings layout is shown
 * and its text view looked up, so binding touches earningText only in holders that found it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.uilib.R;

import java.util.ArrayList;

public class CourseFeeAdapter extends RecyclerView.Adapter <CourseFeeAdapter.CourseViewHolder> {
    Context context;
    /**
     * Fixed at construction and read both by the holder constructor and by binding; both must
     * agree, because earningText stays null in holders built while it is false.
     */
    private boolean showEarnings;

    ArrayList<CourseTypeDto> courses;
    /**
     * The list is kept by reference; getItemCount calls size() on it directly, so it must not be
     * null.
     */
    public CourseFeeAdapter(Context context, ArrayList<CourseTypeDto> courses, boolean showEarnings) {
        this.context=context;
        this.courses=courses;
        this.showEarnings= showEarnings;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        if(showEarnings) {
            // The shortname is matched ignoring case, and a null shortname throws. A shortname
            // matching none of the four sets nothing, so a recycled holder keeps the previous
            // row's texts.
            if (courses.get(position).getShortname().equalsIgnoreCase("university")) {
                holder.headingText.setText(courses.get(position).getFullname());
                // Example: currency "INR", max student amount 500 and USD amount 6 give a first
                // argument "INR 500" and a second argument 6. String.format throws if the resource
                // asks for more than two arguments or a conversion that does not fit their types.
                String fee = String.format(context.getString(R.string.fee_univerity_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);

                // The earning uses the same format string as the fee, filled with the teacher
                // amounts instead of the student ones.
                String earning = String.format(context.getString(R.string.fee_univerity_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxTeacherAmount(),courses.get(position).getMaxTeacherAmountUsd());
                holder.earningText.setText(earning);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("school")) {
                // Each branch differs only in the format resource; heading, argument order and
                // amounts are the same across all four.
                holder.headingText.setText(courses.get(position).getFullname());
                String fee = String.format(context.getString(R.string.fee_school_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);
                String earning = String.format(context.getString(R.string.fee_school_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxTeacherAmount(),courses.get(position).getMaxTeacherAmountUsd());
                holder.earningText.setText(earning);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("short")) {
                holder.headingText.setText(courses.get(position).getFullname());

                String fee = String.format(context.getString(R.string.fee_short_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);

                String earning = String.format(context.getString(R.string.fee_short_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxTeacherAmount(),courses.get(position).getMaxTeacherAmountUsd());
                holder.earningText.setText(earning);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("crash")) {
                holder.headingText.setText(courses.get(position).getFullname());
                String fee = String.format(context.getString(R.string.fee_crash_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);

                String earning = String.format(context.getString(R.string.fee_crash_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxTeacherAmount(),courses.get(position).getMaxTeacherAmountUsd());
                holder.earningText.setText(earning);

            }
        }else {
            // Without earnings only the heading and the fee are set; the earning view and its
            // container keep the state from the layout file.
            if (courses.get(position).getShortname().equalsIgnoreCase("university")) {
                holder.headingText.setText(courses.get(position).getFullname());
                String fee = String.format(context.getString(R.string.fee_univerity_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("school")) {
                holder.headingText.setText(courses.get(position).getFullname());
                String fee = String.format(context.getString(R.string.fee_school_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("short")) {
                holder.headingText.setText(courses.get(position).getFullname());

                String fee = String.format(context.getString(R.string.fee_short_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);
            }
            else if (courses.get(position).getShortname().equalsIgnoreCase("crash")) {
                holder.headingText.setText(courses.get(position).getFullname());
                String fee = String.format(context.getString(R.string.fee_crash_course), courses.get(position).getCurrency() + " " + courses.get(position).getMaxStudentAmount(),courses.get(position).getMaxStudentAmountUsd());
                holder.feeText.setText(fee);
            }
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must hold the heading, fee and earning text views and the
        // teacher_earning_layout container that the holder looks up.
        View view=LayoutInflater.from(context).inflate(R.layout.faq_dialog_adapter_view,parent,false);
        return new CourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * An inner class rather than static, so the constructor can read the adapter's showEarnings.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder{
        CustomAlphaAnimatedTextView headingText,feeText,earningText;

        CourseViewHolder(View view){
            super(view);
            // The container is cast to CustomAlphaAnimatedLinearLayout and held as a LinearLayout;
            // the view in the layout must be of that type or the cast fails.
            LinearLayout layout1=(CustomAlphaAnimatedLinearLayout)view.findViewById(R.id.teacher_earning_layout);

            if (showEarnings) {
                // Only the visible case is set here; with showEarnings false the container keeps
                // the visibility declared in the layout.
                layout1.setVisibility(View.VISIBLE);
                headingText = (CustomAlphaAnimatedTextView)view.findViewById(R.id.courseTypeHeading);
                feeText = (CustomAlphaAnimatedTextView)view.findViewById(R.id.course_fee_text);
                earningText= (CustomAlphaAnimatedTextView)view.findViewById(R.id.teacher_earning_text);

            }else {
                headingText = (CustomAlphaAnimatedTextView)view.findViewById(R.id.courseTypeHeading);
                feeText = (CustomAlphaAnimatedTextView)view.findViewById(R.id.course_fee_text);
            }

        }
    }
}

/*
 * Binds a list of attendance records to RecyclerView rows, each showing the student's name, email,
 * a fixed icon and a present or absent image chosen from the record's status string. The holder
 * looks up its four views once per inflated row, and onBindViewHolder fills them by position from
 * the list given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.AttendanceViewHolder> {
    private Context context;
    private ArrayList<AttendanceDetail>records;


    public AttendanceListAdapter(Context context, ArrayList<AttendanceDetail> records){
        this.context=context;
        // The list is stored by reference, not copied, and both getItemCount and binding index
        // into it, so a null list fails on first use.
        this.records=records;
    }
    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        holder.nameText.setText(records.get(position).getStudentName());
        holder.emailText.setText(records.get(position).getEmail());
        // The icon is the same for every row and does not depend on the record.
        holder.studentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.student_icon));
        // Status "1" shows present and "0" shows absent. Any other value clears the image. A null
        // status throws NullPointerException.
        if (records.get(position).getAttendanceStatus().equalsIgnoreCase("1")) {
            holder.statusImage.setImageResource(com.talbevel.app.uilib.R.drawable.present_24);
        } else if (records.get(position).getAttendanceStatus().equalsIgnoreCase("0")) {
            holder.statusImage.setImageResource(com.talbevel.app.uilib.R.drawable.absent_24);
        } else {
            // Clearing is needed because holders are recycled; without it a reused row would keep
            // the previous record's status image.
            holder.statusImage.setImageDrawable(null);
        }

    }



    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself; the parent supplies only
        // layout parameters.
        View view= LayoutInflater.from(context).inflate(R.layout.talbevel_absent_present_record_data,parent,false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return  records.size();
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder{
        private CustomAnimatedTextView  nameText,emailText;
        private CustomAnimatedImageViewLayout studentImage,statusImage;
        public AttendanceViewHolder(View view) {
            super(view);
            // The name view id comes from the ui library's R class while the other three come from
            // the app's R; the layout must hold all four ids with these view types or the casts
            // fail.
            nameText=(CustomAnimatedTextView)view.findViewById(com.talbevel.app.uilib.R.id.student_name);
            emailText=(CustomAnimatedTextView)view.findViewById(R.id.email);
            studentImage=(CustomAnimatedImageViewLayout)view.findViewById(R.id.student_image);
            statusImage=(CustomAnimatedImageViewLayout)view.findViewById(R.id.student_status);
        }
    }
}

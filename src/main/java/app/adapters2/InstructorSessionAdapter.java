/*
 * Lists instructor-led sessions in a RecyclerView, with date header entries mixed into the same
 * list. An entry that carries date separator text becomes a header row (view type 1); any other
 * entry becomes a session row (view type 0). Session rows show the name, start and end times and
 * availability text. The edit button opens the session editing fragment with the course and
 * session server ids, and it uses the stored context as the hosting AppCompatActivity.
 */
package app.adapters2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelAddInstructorLedSessionFragment;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class InstructorSessionAdapter extends RecyclerView.Adapter<InstructorSessionAdapter.SessionViewHolder> {
    private ArrayList<InstructorLedSessionBean> sessions;
    /**
     * Used to inflate rows and, cast to AppCompatActivity, to open the edit screen, so it must be
     * an AppCompatActivity for editing to work.
     */
    private Context context;

    public InstructorSessionAdapter(Context context, ArrayList<InstructorLedSessionBean> sessionList) {
        this.context = context;
        sessions = sessionList;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        // DateHeaderViewHolder extends SessionViewHolder, so the subtype test is what separates
        // the two kinds of row; headers only get their date text set.
        if(!(holder instanceof DateHeaderViewHolder)){
            holder.sessionName.setText(sessions.get(position).getSessionName());
            holder.startTime.setText(sessions.get(position).getStartTime());
            holder.endTime.setText(sessions.get(position).getEndTime());
            holder.availableDuring.setText(sessions.get(position).getAvailableDuring());
        }else {
            ((DateHeaderViewHolder) holder).dateText.setText(sessions.get(position).getDateSeparator());
        }
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SessionViewHolder viewHolder;
        // View type 0 inflates the session row; every other type inflates the date header. Both
        // are inflated without a parent.
        if(viewType==0){
            View itemView = LayoutInflater.from(context).inflate(R.layout.instructor_led_publish_session_list_item,null);
            viewHolder = new SessionViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.date_seprator_item,null);
            viewHolder = new DateHeaderViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    // Entries that carry a date separator text are shown as date headers.
    @Override
    public int getItemViewType(int position) {
        if(sessions.get(position).getDateSeparator()==null){
            return 0;
        }else{
            return 1;
        }
    }

    public class SessionViewHolder extends RecyclerView.ViewHolder{
        private CustomAnimatedTextView sessionName;
        private CustomAnimatedTextView startTime;
        private CustomAnimatedTextView endTime;
        private CustomAnimatedTextView availableDuring;
        private CustomAnimatedImageViewLayout editButton;

        public SessionViewHolder(View sessionItem) {
            super(sessionItem);
            sessionName = (CustomAnimatedTextView) sessionItem.findViewById(R.id.publish_list_session_name);
            CustomAnimatedTextView dayText = (CustomAnimatedTextView) sessionItem.findViewById(R.id.publish_list_session_day);
            startTime = (CustomAnimatedTextView) sessionItem.findViewById(R.id.publish_list_session_start_time_item);
            endTime = (CustomAnimatedTextView) sessionItem.findViewById(R.id.publish_list_session_end_time_item);
            availableDuring = (CustomAnimatedTextView) sessionItem.findViewById(R.id.publish_list_session_available_during_item);
            editButton=(CustomAnimatedImageViewLayout) sessionItem.findViewById(R.id.publish_list_edit_session_name);
           // Rows whose layout has no edit button get no click listener.
           if( editButton!= null) {
               editButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Bundle bundle=new Bundle();
                       // The position is read at click time, so it follows moves. It is -1 for a
                       // row no longer in the adapter, and the click is then ignored.
                       int position = getAdapterPosition();
                       if (position == RecyclerView.NO_POSITION) {
                           return;
                       }
                       // Both ids come from the entry at the click-time position.
                       bundle.putString("course_server_id",sessions.get(position).getCourseServerId());
                       bundle.putString("session_server_id",sessions.get(position).getSessionServerId());
                       ApplicationUtil.openClass(TalbevelAddInstructorLedSessionFragment.newInstance(TalbevelAddInstructorLedSessionFragment.class.getName(), bundle),
                               (AppCompatActivity) context);
                   }
               });
           }
        }
    }
    /**
     * Runs the session holder's lookups first, then finds the date text.
     */
    private class DateHeaderViewHolder extends SessionViewHolder {
        private final CustomAnimatedTextView dateText;

        public DateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = (CustomAnimatedTextView) itemView.findViewById(R.id.date_seprator);
        }
    }
}

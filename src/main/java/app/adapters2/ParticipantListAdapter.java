/*
 * Shows enrolled participants in a RecyclerView, one row per ParticipantListDTO, with a full name
 * and an email. The list is held by reference, and each bind reads the item at its position. First
 * and last name are joined with a single space, so first "X" and last "Y" display as "X Y".
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.teacher.ui.R;

import java.util.List;

public class ParticipantListAdapter extends RecyclerView.Adapter<ParticipantListAdapter.ParticipantViewHolder>{

    private Context context;
    private List<ParticipantListDTO> participants;

    /**
     * Accepts a FragmentActivity but keeps it only as a Context for inflating rows.
     */
    public ParticipantListAdapter(FragmentActivity context,List<ParticipantListDTO> participants){
        this.context = context;
        this.participants = participants;
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets no layout params from the RecyclerView here.
        View view =  LayoutInflater.from(context).inflate(R.layout.enrolled_student_attendance_item, null);
        ParticipantViewHolder studentHolderView = new ParticipantViewHolder(view);
        return studentHolderView;
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, int position) {
        holder.nameView.setText(participants.get(position).getFirstName() + " " + participants.get(position).getLastName());
        holder.emailView.setText(participants.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    /**
     * Looks up the name and email views once per created row, so binds do no lookups.
     */
    class ParticipantViewHolder extends RecyclerView.ViewHolder {
        private CustomAnimatedTextView nameView;
        private CustomAnimatedTextView emailView;

        ParticipantViewHolder(View itemView) {
            super(itemView);
             nameView= (CustomAnimatedTextView)itemView.findViewById(R.id.student_name_textView);
            emailView  = (CustomAnimatedTextView)itemView.findViewById(R.id.student_email_textView);
            CustomAnimatedImageViewLayout imageView =(CustomAnimatedImageViewLayout) itemView.findViewById(R.id.student_profile_imageview);
        }
    }
}

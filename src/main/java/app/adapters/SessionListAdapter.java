/*
 * Shows a list of instructor-led sessions broken up by separator rows in a RecyclerView, where any
 * item with a non-null separator title is drawn as a header. Session rows carry edit and delete
 * buttons. Edit hides the header image and opens the add-session fragment for that course and
 * session. Delete asks for confirmation, updates storage on a worker thread and then, through a
 * Handler, removes the row from the shared list. It also removes a separator left with no sessions
 * beneath it and tells the remove listener once the list is empty.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.interfaces.RemoveViewInterface;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelAddInstructorLedSessionFragment;
import com.talbevel.teacher.ui.R;

import app.attendance.data.CourseRepository;

import java.util.ArrayList;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.SessionViewHolder> {

    private Context context;

    /**
     * Kept by reference, so rows removed here also vanish from the caller's list.
     */
    private ArrayList<InstructorLedSessionBean> sessions;

    /**
     * Called with "SessionListView" once the last item, separator or session, has been removed.
     */
    private RemoveViewInterface removeListener;

    private ImageView headerImage;

    public SessionListAdapter(Context context, ArrayList<InstructorLedSessionBean> items, ImageView headerImage, RemoveViewInterface removeListener) {

        this.context = context;
        this.sessions = items;
        this.headerImage = headerImage;
        this.removeListener = removeListener;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        // Both holder kinds share one base class, so the subclass check picks which views to fill.
        if(!(holder instanceof SeparatorViewHolder)) {
            holder.nameText.setText(this.sessions.get(position).getSessionName());
            holder.startTimeText.setText(this.sessions.get(position).getStartTime());
            holder.endTimeText.setText(this.sessions.get(position).getEndTime());
            holder.availableText.setText(this.sessions.get(position).getAvailableDuring());
        }else{
            ((SeparatorViewHolder)holder).titleText.setText(this.sessions.get(position).getSeparatorTitle());
        }
    }

    @Override
    public int getItemCount() {
        return this.sessions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means separator and type 0 means session; onCreateViewHolder depends on these two
        // values.
        return this.sessions.get(position).getSeparatorTitle() != null ? 1 : 0;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SessionViewHolder viewHolder;
        if(viewType == 0) {
            // Inflated with no parent, so the row's layout parameters come from the RecyclerView's
            // defaults.
            View root = LayoutInflater.from(context).inflate(R.layout.session_list_recycler_view_item, null);
            viewHolder = new SessionViewHolder(root);
        }
        else{
            View root = LayoutInflater.from(context).inflate(R.layout.live_classes_event_seprator_item, null);
            viewHolder = new SeparatorViewHolder(root);
        }
        return viewHolder;
    }

    public class SessionViewHolder extends RecyclerView.ViewHolder {

        private CustomAnimatedTextView nameText;
        private CustomAnimatedTextView startTimeText;
        private CustomAnimatedTextView endTimeText;
        private CustomAnimatedTextView availableText;

        private LinearLayout mainLayout;

        private final CustomAnimatedImageViewLayout editView;
        private final CustomAnimatedImageViewLayout deleteView;

        private Handler handler;

        public SessionViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.session_main_linear_layout);
            nameText = (CustomAnimatedTextView) itemView.findViewById(R.id.session_name_item);
            startTimeText = (CustomAnimatedTextView) itemView.findViewById(R.id.session_start_time_item);
            endTimeText = (CustomAnimatedTextView) itemView.findViewById(R.id.session_end_time_item);
            availableText = (CustomAnimatedTextView) itemView.findViewById(R.id.session_available_during_item);

            editView = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.session_edit_image_view_item);
            deleteView = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.session_delete_image_view_item);

            // Separator holders run this constructor too; listeners are attached only when the
            // session's main layout is found in the inflated view.
            if( mainLayout != null){

                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the holder is
                        // bound, so it follows rows that have moved after earlier deletions.
                        showDeleteDialog(getAdapterPosition());
                    }
                });

                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header image is hidden before the edit fragment is opened over this
                        // screen.
                        headerImage.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("course_server_id", sessions.get(getAdapterPosition()).getCourseServerId());
                        bundle.putString("session_server_id", sessions.get(getAdapterPosition()).getSessionServerId());
                        String fragmentName = TalbevelAddInstructorLedSessionFragment.class.getName();
                        ApplicationUtil.openClass(TalbevelAddInstructorLedSessionFragment.newInstance(fragmentName, bundle),(AppCompatActivity) context);
                    }
                });
            }

        }

        private void showDeleteDialog(int position){
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            // The session's name fills the format placeholder in the confirmation message.
            builder.setMessage(String.format(context.getResources().getString(R.string.delete_session_message),
                    sessions.get(position).getSessionName()));
            // The dialog can't be cancelled by touching outside it; only the two buttons close it.
            builder.setCancelable(false);
            builder.setPositiveButton(context.getResources().getString(
                    R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSession();
                }
            });

            // The negative button simply closes the dialog and changes nothing.
            builder.setNegativeButton(context.getResources().getString(R.string.negativebtn_surveyActi), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {

                    (dialog.getButton(-1)).setTextColor(context.getResources().getColor(
                            R.color.green_text));
                    (dialog.getButton(-2)).setTextColor(context.getResources().getColor(
                            R.color.green_text));
                }
            });
            dialog.show();
        }
        private void deleteSession(){

            // Built with no Looper, so it binds to the thread calling deleteSession, here the UI
            // thread of the dialog click. The list and the adapter are therefore changed there,
            // not on the worker thread.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int position = getAdapterPosition();
                    sessions.remove(position);
                    notifyItemRemoved(position);
                    // drop a separator that no longer has sessions below it
                    if(position > 1){
                        if(sessions.get(position-1).getSeparatorTitle() != null &&
                                (position >= sessions.size() || sessions.get(position).getSeparatorTitle() != null)){
                            sessions.remove(position-1);
                            notifyItemRemoved(position-1);
                        }
                    }else{
                        // At position 1, the item above is index 0; it is removed when nothing
                        // follows or the next item is another separator. Nothing is removed above
                        // position 0.
                        if(position == 1 && (position >= sessions.size() || sessions.get(position).getSeparatorTitle() != null)) {
                            sessions.remove(0);
                            notifyItemRemoved(0);
                        }
                    }
                    // Runs after the separator cleanup, so the listener fires only when no rows,
                    // separators included, remain.
                    if(sessions.size() == 0){
                        removeListener.removeViewInterface("SessionListView");
                    }
                    return false;
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // A record that is synced with status "N", or has status "E", is marked
                        // deleted through the repository using its server ids rather than dropped
                        // locally.
                        if ((sessions.get(getAdapterPosition()).getSyncFlag().equalsIgnoreCase("1") &&
                                sessions.get(getAdapterPosition()).getRecordStatus().equalsIgnoreCase("N")) ||
                                sessions.get(getAdapterPosition()).getRecordStatus().equalsIgnoreCase("E")){
                            InstructorLedSessionBean courseBean = new InstructorLedSessionBean();
                            courseBean.setSessionServerId(sessions.get(getAdapterPosition()).getSessionServerId());
                            courseBean.setCourseServerId(sessions.get(getAdapterPosition()).getCourseServerId());
                            CourseRepository repository = new CourseRepository(context);
                            repository.markSessionDeleted(courseBean);
                        } else if(sessions.get(getAdapterPosition()).getSyncFlag().equalsIgnoreCase("0")){
                            // A record whose sync flag is "0" is removed straight from the
                            // session_list table, with its id escaped as an SQL literal.
                            ApplicationUtil.getInstance().deleteRowInTable("session_list", "where session_server_id="+DatabaseUtils.sqlEscapeString(String.valueOf(sessions.get(getAdapterPosition()).getSessionServerId())), context);
                        }
                        // Sent only when the storage step finished without an exception; on
                        // failure the error is logged and the row stays in the list.
                        handler.sendEmptyMessage(0);
                    }catch (Exception e){
                        ApplicationUtil.loggerInfo(e);
                    }
                }
            }).start();
        }

    }

    /**
     * Reuses the session holder's constructor and adds only the title view found in the separator
     * layout.
     */
    private class SeparatorViewHolder extends SessionViewHolder {

        private final CustomAlphaAnimatedTextView titleText;

        private SeparatorViewHolder(View itemView) {
            super(itemView);
            titleText = (CustomAlphaAnimatedTextView) itemView.findViewById(R.id.live_class_list_seprator_text_view);
        }
    }
}

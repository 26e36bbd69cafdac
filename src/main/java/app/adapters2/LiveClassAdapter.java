/*
 * A RecyclerView adapter that lists live classes from ProfileDetails. Any item with a non-null
 * separator title is drawn as a header row. Tapping a row opens the class description, and the
 * edit button opens the create form filled with the item's fields. The delete button removes the
 * class from the database on a background thread, then hands the item to a Handler that drops it
 * from the list and animates its removal. The Handler is rebuilt each time a holder is created,
 * and every bind registers the adapter as a sync worker subscriber, although its worker callbacks
 * are empty.
 */
package app.adapters2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ProfileDetails;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelLiveClassCreateFragment;
import com.talbevel.teacher.ui.TalbevelLiveClassDescriptionFragment;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.LiveClassHolder> implements ISyncWorkerSubscriber {

    /**
     * The constructor replaces this empty default with the caller's list, so rows removed by the
     * delete handler also disappear from the caller's list.
     */
    private ArrayList<ProfileDetails> items = new ArrayList<>();
    /**
     * Used to inflate rows and read resources, and cast to AppCompatActivity when a row is tapped,
     * so it must be an activity.
     */
    private Context context;
    /**
     * Stays null until the first onCreateViewHolder; a delete click needs a holder to exist, so
     * the handler is set before any delete thread uses it.
     */
    private Handler handler;

    public LiveClassAdapter(Context context, ArrayList<ProfileDetails> items){
        this.context = context;
        this.items = items;
    }

    /**
     * An inner class, so the click listeners can read the adapter's items and context at click
     * time.
     */
    public class LiveClassHolder extends RecyclerView.ViewHolder {

        private final CustomAnimatedTextView nameView;
        private final CustomAnimatedTextView startDateView;
        private final CustomAnimatedTextView durationView;
        private final CustomAnimatedTextView organizerView;
        private final LinearLayout liveClassLayout;
        private final LinearLayout editButton;
        private final LinearLayout deleteButton;

        /**
         * Separator rows also run this constructor, so any of these views can be null when the
         * layout lacks them; the null checks below skip the listeners in that case.
         */
        private LiveClassHolder(View itemView) {
            super(itemView);
            liveClassLayout = itemView.findViewById(R.id.live_class_linear_layout);
            editButton = itemView.findViewById(R.id.editLiveBtn);
            deleteButton = itemView.findViewById(R.id.delteLiveBtn);
            nameView = itemView.findViewById(R.id.live_class_name);
            organizerView = itemView.findViewById(R.id.live_class_organizer_name);
            startDateView = itemView.findViewById(R.id.live_class_start_date_time);
            durationView = itemView.findViewById(R.id.live_class_duration);

            if(liveClassLayout != null){
                liveClassLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The item is looked up by getAdapterPosition when the click happens, not
                        // when the row was bound, so the bundle matches the row's current place in
                        // the list.
                        Bundle bundle = new Bundle();
                        bundle.putString("liveClassServerId", items.get(getAdapterPosition()).getServerId());
                        bundle.putString("liveClassCmId", items.get(getAdapterPosition()).getCmId());
                        bundle.putString("liveClassCourseServerId", items.get(getAdapterPosition()).getCourseServerId());
                        bundle.putString("liveClassTopicServerId", items.get(getAdapterPosition()).getTopicServerId());

                        // Opens the description fragment on the adapter's context cast to an
                        // activity.
                        ApplicationUtil.openClass(TalbevelLiveClassDescriptionFragment.newInstance(TalbevelLiveClassDescriptionFragment.class.getName(), bundle), (AppCompatActivity)context);

                    }
                });
            }

            if(editButton != null){
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // The edit form receives the item's cm id under the key liveClassServerId.
                        bundle.putString("liveClassServerId", items.get(getAdapterPosition()).getCmId());
                        bundle.putString("liveClassName", items.get(getAdapterPosition()).getName());
                        bundle.putString("liveClassDescription", items.get(getAdapterPosition()).getDescription());
                        // the form parses a timestamp: the class list keeps it in detailO (getStartDateTime is the shown "hh:mm a")
                        bundle.putString("liveClassStartDateTime", items.get(getAdapterPosition()).getDetailO());
                        bundle.putString("liveClassDuration", items.get(getAdapterPosition()).getDuration());
                        bundle.putString("liveClassCourseServerId", items.get(getAdapterPosition()).getCourseServerId());

                        // The edit form is opened on the home activity from ApplicationUtil, not
                        // on the adapter's context.
                        ApplicationUtil.openClass(TalbevelLiveClassCreateFragment.newInstance(TalbevelLiveClassCreateFragment.class.getName(), bundle), ApplicationUtil.getHomeInstance());

                    }
                });
            }

            if(deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read once on the UI thread; NO_POSITION means the row is
                        // no longer laid out, and the click is ignored.
                        final int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The item is captured before the thread starts, so the background work
                        // never reads the list while it may be changing.
                        final ProfileDetails item = items.get(position);
                        // The database delete runs off the UI thread; only the list update goes
                        // back through the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TeacherGradeEntity entity = new TeacherGradeEntity(context);
                                entity.deleteLiveClassTeacher(item.getCmId());
                                // The deleted item travels with the message, so the
                                // handler finds this row's current index.
                                handler.sendMessage(handler.obtainMessage(0, item));
                            }
                        }).start();
                    }
                });
            }

        }

    }
    /**
     * Extends LiveClassHolder so onCreateViewHolder can return either kind of holder under one
     * type; it inherits the listener setup for any views that its layout has.
     */
    private class SeparatorHolder extends LiveClassHolder{
        private final CustomAlphaAnimatedTextView separatorView;
        private SeparatorHolder(View itemView) {
            super(itemView);
            separatorView = itemView.findViewById(R.id.live_class_list_seprator_text_view);
        }
    }

    @Override
    public LiveClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveClassHolder holder = null;
        // A viewType of 0 comes from getItemViewType for ordinary rows; any other value builds a
        // separator.
        if(viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The row is inflated with no parent, so layout params declared on the layout's root
            // element are not applied.
            View view = layoutInflater.inflate(R.layout.live_classes_recycler_item, null);
            holder = new LiveClassHolder(view);
        }else{
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.live_classes_event_seprator_item, null);
            holder = new SeparatorHolder(view);
        }

        // Each new holder replaces the handler; every instance removes rows the same way, and a
        // delete thread uses whichever one is current when it posts.
        createHandler();
        return holder;
    }


    // Removes the deleted live class row once the background delete has finished.
    private void createHandler(){
        // Handler(Callback) uses the calling thread's looper; onCreateViewHolder runs on the UI
        // thread, so the removal runs there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                    // The row is found by the item it carries, not by the old position: if a row
                    // at 3 is deleted after the row at 1 was removed, indexOf returns 2 and row 2
                    // is removed. An item that is no longer in the list gives -1 and nothing
                    // happens.
                    int index = items.indexOf(msg.obj);
                    if (index >= 0) {
                        items.remove(index);
                        notifyItemRemoved(index);
                    }

                // Returning false lets Handler.handleMessage run as well; by default it does
                // nothing.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(LiveClassHolder holder, int position) {
        // This runs on every bind, not just once per adapter.
        SyncEventManager.getInstance().addWorkerSubscriber(this);

        if(!(holder instanceof SeparatorHolder)) {
            holder.nameView.setText(items.get(position).getName());
            holder.organizerView.setText(items.get(position).getOrganizerName());
            // The row shows the formatted start time.
            holder.startDateView.setText(items.get(position).getFormattedStartDateTime());
            // The duration is stored in minutes and turned into hour text by ApplicationUtil.
            holder.durationView.setText(ApplicationUtil.getInstance().convertMinuteToHour(items.get(position).getDuration()));

        }else if(holder instanceof SeparatorHolder){
            // The separator text is title, comma, the live_class string, then the suffix; for
            // example, the title "Today", a live_class string of "Live Class" and the suffix "
            // (2)" give "Today, Live Class (2)".
            String buttonLabel = items.get(position).getSeparatorTitle() + ", " + (context.getResources().getString(R.string.live_class) + items.get(position).getSeparatorSuffix());
            ((SeparatorHolder)holder).separatorView.setText(buttonLabel);
        }

    }

    // Rows with a separator title are shown as separators (type 1).
    @Override
    public int getItemViewType(int position) {
        return (items.get(position).getSeparatorTitle() != null) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The worker callbacks are empty, so the subscription made in onBindViewHolder changes nothing
     * in this adapter.
     */
    @Override
    public void startWorker(ISyncWorkerService worker, boolean startTime) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {

    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {

    }
}

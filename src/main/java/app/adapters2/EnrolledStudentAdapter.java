/*
 * A RecyclerView adapter that shows a list of StudentRecord rows through a data-binding layout,
 * and listens for sync worker results. Each holder creates its SummaryViewModel on its first bind
 * and then reuses it for later rows by swapping the item. When the attendance-marking worker
 * succeeds, its response is read as JSON and status 1 posts message 0 to a main-looper Handler. A
 * status other than 1, a parse error or a worker failure posts message 1 instead. The sync
 * lifecycle callbacks do nothing here.
 */
package app.adapters2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StudentRecord;
import app.viewmodel.SummaryViewModel;

import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ViewBinderHelper;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.EnrolledStudentItemBinding;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class EnrolledStudentAdapter extends RecyclerView.Adapter<EnrolledStudentAdapter.StudentHolder> implements ISyncWorkerSubscriber, ISyncSubscriber {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setStudents is called;
     * onBindViewHolder reads rows from it by position.
     */
    private List<StudentRecord> students;
    /**
     * Holds only the binding of the most recently inflated row; each StudentHolder keeps its own
     * binding for binding data.
     */
    private EnrolledStudentItemBinding binding;
    /**
     * Bound to the main looper, so the 0/1 result codes are handled on the UI thread even when a
     * worker callback runs on another thread.
     */
    private Handler handler;


    /**
     * Stores the given list reference as is and redraws every row; a null list would make
     * getItemCount throw.
     */
    public void setStudents(List<StudentRecord> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    public EnrolledStudentAdapter(Context context) {
        new ViewBinderHelper();
        // Uses the main looper explicitly, so the adapter can be built on any thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.students = Collections.emptyList();
    }

    public static class StudentHolder extends RecyclerView.ViewHolder {
        EnrolledStudentItemBinding binding;

        public StudentHolder(EnrolledStudentItemBinding binding) {
            // The row's root view is the binding's recyclerViewItemSwipUtil view, which
            // RecyclerView measures and recycles.
            super(binding.recyclerViewItemSwipUtil);
            this.binding = binding;
        }

        /**
         * The first bind of a holder creates the view model with the row's context; on later binds
         * of a recycled holder, the existing view model just receives the new record.
         */
        public void bind(StudentRecord wifiDirect) {
            if (binding.getAttendQRItemViewModel() == null) {
                binding.setAttendQRItemViewModel(
                        new SummaryViewModel(wifiDirect, itemView.getContext()));
            } else {
                binding.getAttendQRItemViewModel().setItem(wifiDirect);
            }
        }
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, int position) {
        holder.bind(students.get(position));

    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is passed only for layout params.
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.enrolled_student_item, parent, false);
        return new StudentHolder(binding);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }


    @Override
    public void startWorker(ISyncWorkerService worker, boolean initialStart) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        // Only the worker with this exact service name is handled; results from any other worker
        // are ignored.
        if (worker.getWorkerServiceName().equals("local_melimucourse_mark_update_attendance_service")) {
            try {
                // For example, the response {"status":1} sends message 0, {"status":0} sends 1,
                // and a response with no "status" key throws a JSONException, which the catch
                // turns into message 1.
                JSONObject responseMessage = new JSONObject(worker.getWorkerReponse().toString());
                int checkValue = (responseMessage.getInt("status"));
                if (checkValue == 1) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {
        // A failure of the attendance worker always reports code 1, the same code a non-1 status
        // produces on success.
        if (worker.getWorkerServiceName().equals("local_melimucourse_mark_update_attendance_service")) {
            try {

                handler.sendEmptyMessage(1);

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                handler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * The sync lifecycle callbacks are empty, so only the worker results above have any effect.
     */
    @Override
    public void syncStarted(boolean patient, Context username) {

    }

    @Override
    public void syncSucceed(boolean patient, Context username, String message) {

    }

    @Override
    public void syncInteruppted(boolean patient, Context username, String error) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }

    @Override
    public void setSyncHighScheduleTime(Context username) {

    }
}

/*
 * Lists enrolled students on an attendance sheet and lets a row be marked present or absent. A tap
 * checks connectivity, rejects rows whose status is "2" and rejects taps while the fragment's
 * isRunning flag is set. Otherwise it changes the row's AttendanceDetail in place, builds a JSON
 * payload and starts a thread that hands an AttendanceUpdateSync service to the sync event
 * manager. As a worker subscriber, workerSucceed and workerFailed turn the outcome into message 0
 * or 1 on a Handler. That Handler forwards success or failure to the fragment's own handlers.
 */
package app.adapters2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.RecyclerViewItemSwipUtil;
import com.talbevel.app.util.ViewBinderHelper;
import com.talbevel.teacher.ui.TalbevelAttendanceSheetFragment;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sync.task.AttendanceUpdateSync;

public class AttendanceSheetAdapter extends RecyclerView.Adapter implements ISyncWorkerSubscriber, ISyncSubscriber {

    /**
     * Ties each row's swipe layout to a student user id in onBindViewHolder; saveState and
     * restoreState pass its state through a Bundle.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private LayoutInflater inflater;
    /**
     * The adapter's own ArrayList holds the same AttendanceDetail objects as the caller's list.
     * Adding or removing there does not change the rows, but status changes made here are visible
     * to anyone holding those objects.
     */
    private ArrayList<AttendanceDetail> students;
    private TalbevelAttendanceSheetFragment fragment;
    private Context context;
    /**
     * Handler(Callback) binds to the Looper of the thread that runs the constructor, so results
     * reported from worker callbacks are handled on that thread.
     */
    private Handler handler;
    public void restoreState(Bundle savedInstanceState) {
        viewBinderHelper.restoreStates(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public AttendanceSheetAdapter(Context context, ArrayList<AttendanceDetail> students, TalbevelAttendanceSheetFragment fragment) {

        this.context = context;

        this.students = new ArrayList<>(students);

        inflater = LayoutInflater.from(context);

        this.fragment = fragment;

        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // what 0 means the server accepted the change; any other value, which both worker
                // callbacks send as 1, is passed on as a failure.
                switch (message.what){

                    case 0:

                        fragment.attendanceChangeHandlerHandler.sendEmptyMessage(0);

                        break;

                    default:

                        fragment.attendanceChangeFailedHandler.sendEmptyMessage(0);
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {

        return students.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final StudentViewHolder holder = (StudentViewHolder) viewHolder;
        // A position outside the list is skipped, leaving a recycled holder showing whatever it
        // was last bound to.
        if (students !=null
                && position >= 0
                && position < students.size()) {
            AttendanceDetail student = students.get(position);
            // The swipe layout is bound before the row content, keyed by student user id so each
            // student keeps its own swipe state across recycling.
            viewBinderHelper.bind(holder.swipeUtil, student.getStudentUserId());
            holder.bind(student);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.enrolled_student_attendance_sheet_item, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void startWorker(ISyncWorkerService workerTask, boolean shouldCheckNetwork) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService workerTask) {

        // Only the attendance-update service is handled here. A response whose "status" is 1
        // counts as success; any other status, or a response that cannot be parsed or has no
        // status, counts as failure.
        if(workerTask.getWorkerServiceName().equals("local_melimucourse_mark_update_attendance_service")) {

           try {

               JSONObject res = new JSONObject(workerTask.getWorkerReponse().toString());

               int status = res.getInt("status");

               if(status == 1){
                   handler.sendEmptyMessage(0);
               }else{
                   handler.sendEmptyMessage(1);
               }

           } catch(Exception e) {
               e.printStackTrace();
               ApplicationUtil.loggerInfo(e);
               handler.sendEmptyMessage(1);
           }



        }
    }

    @Override
    public void workerFailed(ISyncWorkerService workerTask) {
        // Any failure of the attendance-update service is reported as message 1; other services
        // are ignored.
        if(workerTask.getWorkerServiceName().equals("local_melimucourse_mark_update_attendance_service")) {

            try {

                handler.sendEmptyMessage(1);

            } catch(Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                handler.sendEmptyMessage(1);
            }



        }
    }

    /**
     * Scheduling and sync lifecycle callbacks from the subscriber interfaces take no action in
     * this adapter.
     */
    @Override
    public void setSyncScheduleTime(long syncScheduleTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void syncStarted(boolean isBackground, Context syncContext) {

    }

    @Override
    public void syncSucceed(boolean isBackground, Context syncContext, String syncTime) {

    }

    @Override
    public void syncInteruppted(boolean isBackground, Context syncContext, String syncTime) {

    }

    /**
     * One attendance row: the name, email, status icon and spinner are kept for bind, and the
     * present and absent button layouts carry the click handlers that start an update.
     */
    class StudentViewHolder extends RecyclerView.ViewHolder {


        private CustomAnimatedTextView nameText;
        private CustomAnimatedTextView emailText;
        private Spinner attendSpinner;
        private CustomAnimatedImageViewLayout statusImage;
        private RecyclerViewItemSwipUtil swipeUtil;
        private CustomAnimatedLinearLayout presentLayout;
        private CustomAnimatedLinearLayout absentLayout;

        StudentViewHolder(View v) {
            super(v);
            final View view = v;
            this.nameText = (CustomAnimatedTextView) view.findViewById(R.id.student_name_textView);
            this.emailText = (CustomAnimatedTextView) view.findViewById(R.id.student_email_textView);
            CustomAnimatedImageViewLayout profileImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.student_profile_imageview);
            this.attendSpinner = (Spinner) view.findViewById(R.id.attendDropDown);
            CustomEditText reasonEditText = (CustomEditText) view.findViewById(R.id.reasonAttendChange);
            this.statusImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.student_enrolled_status_imageView);
            final FrameLayout leftView = (FrameLayout) view.findViewById(R.id.present_layout);
            this.swipeUtil = (RecyclerViewItemSwipUtil) view.findViewById(R.id.recyclerView_item_swip_util);
            CustomAnimatedImageViewLayout presentImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.present_image);
            CustomAnimatedImageViewLayout absentImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.absent_image);

            absentLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.absent_image_layout);
            presentLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.present_image_layout);

            // Present flow: send an analytics event, require a connection, refuse locked rows and
            // refuse while the fragment is running. The row is then flagged as updated and set to
            // "1" before the request goes out, so the list already holds the new status while the
            // request is in flight.
            presentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    fragment.sendAnalyticEventDataFireBase("Attendance Sheet", "",
                            "attendance", "Mark Present", "action_performed");

                    if(ApplicationUtil.checkInternetConn(context)) {

                        // Status "2" is treated as fixed; tapping shows the not-changeable dialog
                        // instead of sending anything.
                        if(!students.get(getAdapterPosition()).getAttendanceStatus().equalsIgnoreCase("2")) {

                            // While fragment.isRunning is set, no update is made and the fragment
                            // shows the update-not-allowed message.
                            if(!fragment.isRunning) {

                                students.get(getAdapterPosition()).setAttendanceUpdated(true);

                                students.get(getAdapterPosition()).setAttendanceStatus("1");

                                markAttendance("1");

                            }else{

                                fragment.showDialog(context,
                                        ApplicationUtil.getApplicatioContext().getResources()
                                                .getString(R.string.update_not_allowed), false);

                            }
                        }else{
                            showNotChangeableDialog();
                        }

                    }else{

                        ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                    }
                }
            });

            // Absent flow, the same checks and order as the present button but setting status "0".
            absentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    fragment.sendAnalyticEventDataFireBase("Attendance Sheet", "",
                            "attendance", "Mark Absent", "action_performed");

                    if(ApplicationUtil.checkInternetConn(context)) {

                        if(!students.get(getAdapterPosition()).getAttendanceStatus().equalsIgnoreCase("2")) {

                            if(!fragment.isRunning) {

                                students.get(getAdapterPosition()).setAttendanceUpdated(true);

                                students.get(getAdapterPosition()).setAttendanceStatus("0");

                                markAttendance("0");

                            }else{

                                fragment.showDialog(context,
                                        ApplicationUtil.getApplicatioContext().getResources()
                                                .getString(R.string.update_not_allowed), false);

                            }
                        }else{
                            showNotChangeableDialog();
                        }

                    }else{

                        ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                    }
                }
            });
        }

        /**
         * Builds {"att_uid": attendance id, "studentAttendArray": [{"studentId": user id,
         * "attendanceStatus": status}]} for the tapped row. It then starts the fragment's progress
         * dialog and submits the payload. If building the JSON throws, the error is only printed,
         * no progress dialog starts and nothing is sent.
         */
        private void markAttendance(String status) {

            try {

                JSONObject updateAttendance = new JSONObject();
                updateAttendance.put("att_uid", students.get(getAdapterPosition()).getAttendanceId());

                JSONArray studentAttendArray = new JSONArray();

                JSONObject itemObject = new JSONObject();
                itemObject.put("studentId", students.get(getAdapterPosition()).getStudentUserId());
                itemObject.put("attendanceStatus", status);

                studentAttendArray.put(itemObject);
                updateAttendance.put("studentAttendArray", studentAttendArray);

                fragment.startProgressDialog();
                submitAttendance(updateAttendance);

            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A non-cancelable notice with a single OK button whose click handler does nothing beyond
         * the default dismissal.
         */
        private void showNotChangeableDialog(){

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(context.getResources()
                            .getString(R.string.attendence_can_not_change));

            builder.setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            final AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; the button only exists once the
                    // dialog is shown, which is why its colour is set in the show listener.
                    Button affirmButton = dialog.getButton(-1);
                    affirmButton.setTextColor(context.getResources()
                            .getColor(R.color.color_green));
                }
            });

            dialog.show();
        }

        private void submitAttendance(final JSONObject attendanceJSONs) {

            // Runs off the UI thread, so the service is built and the network event is fired from
            // this worker thread. The row is taken now: a list reloaded meanwhile detaches this holder.
            final int position = getAdapterPosition();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The record carries the tapped row's course id, the whole JSON payload in its
                    // duration field and the adapter's full student list as entries.
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    attendanceRecord.setCourseId(students.get(position).getCourseId());
                    attendanceRecord.setDuration(attendanceJSONs.toString());

                    if(students !=null) {

                        attendanceRecord.setEntries(students);
                    }

                    // The service setters run only when createService returns one; the
                    // start-network event is fired either way.
                    INetworkService service = SyncManager.getInstance().createService(AttendanceUpdateSync.class);

                    if(service != null) {
                        service.setEntityDTO(attendanceRecord);
                        service.setEntityID(students.get(position).getStudentUserId());
                        service.setModuleType("change_attendance");
                        service.setContext(context);
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                }
            }).start();
        }


        /**
         * Status "1" hides the present button, leaves absent, selects spinner index 1 and shows
         * the present icon. "0" does the mirror with spinner index 0 and the absent icon.
         */
        public void bind(AttendanceDetail student) {

            nameText.setText(student.getStudentName());

            emailText.setText(student.getStudentEmail());

            if(student.getAttendanceStatus().equals("1")){
                presentLayout.setVisibility(CustomAnimatedLinearLayout.GONE);
                absentLayout.setVisibility(CustomAnimatedLinearLayout.VISIBLE);
                attendSpinner.setSelection(1);
                statusImage.setImageDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.present_24));
            }else if(student.getAttendanceStatus().equals("0")){
                presentLayout.setVisibility(CustomAnimatedLinearLayout.VISIBLE);
                absentLayout.setVisibility(CustomAnimatedLinearLayout.GONE);
                attendSpinner.setSelection(0);
                statusImage.setImageDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.absent_24));
            }else{
                // Any other status, including "2", shows both buttons, selects index 0 and shows
                // the pending icon.
                presentLayout.setVisibility(CustomAnimatedLinearLayout.VISIBLE);
                absentLayout.setVisibility(CustomAnimatedLinearLayout.VISIBLE);
                attendSpinner.setSelection(0);
                statusImage.setImageDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.pending_24));
            }
        }

    }
}

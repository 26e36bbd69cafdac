/*
 * Lists attendance records through data binding, with an edit button on each row for correcting
 * the record's security code. An edit is refused when the record is older than
 * commonAttendanceTime or is already validated. Otherwise a dialog checks the new code and builds
 * a packed attendance code from it. The database update runs on a worker thread. The worker
 * reports back through messageHandler, created on the binding thread: code 0 means not updated, 1
 * means success with the row in arg1, and 2 means any other count or an exception.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendanceEditdialogBinding;
import com.talbevel.app.uilib.databinding.StudentattendanceListItemBinding;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.StudentViewHolder> {

    /**
     * Rebuilt by initHandler on each bind. Handler(Callback) attaches to the looper of the
     * creating thread, so messages from the worker are handled on the thread that binds rows.
     */
    Handler messageHandler;
    /**
     * One or more hexadecimal digits. String.matches tests the whole string, so no other
     * characters are allowed anywhere.
     */
    String securityCodePattern = "^[0-9A-Fa-f]+$";
    /**
     * Not read by handler case 1, which takes the edited position from the arg1 of message 1.
     */
    Bundle extras = new Bundle();
    /**
     * Replaced by the constructor argument; getItemCount treats null or empty as zero rows.
     */
    private List<AttendanceRecord3> students = new ArrayList<>();
    Context context;
    private Location location;
    public StudentAttendanceAdapter(Context context, List<AttendanceRecord3> passedStudents, Location location) {
        students = passedStudents;
        this.context = context;
        this.location = location;

    }

    /**
     * Elapsed time is current Unix time minus the record's attendanceTime, which must parse as a
     * long or parseLong throws. The limit is divided by 60 for the message, so a
     * commonAttendanceTime of 600 is shown as 10. The time check comes first, so an expired record
     * gets that message even if it is also validated.
     */
    @SuppressLint({ "StringFormatInvalid", "StringFormatMatches" })
    private void checkAndEdit(int position) {
       if((ApplicationUtil.getCurrentUnixTime() - Long.parseLong(students.get(position).getAttendanceTime())) > ApplicationConstantBase.commonAttendanceTime){
            ApplicationUtil.showAlertDialog(context,String.format(context.getString(R.string.cannot_edit_attendance_code), (ApplicationConstantBase.commonAttendanceTime / 60)));
        }
        else if(students.get(position).getIsValidated() == 1)
       {
           ApplicationUtil.showAlertDialog(context, context.getString(R.string.not_updated_string));
       }else {
           showEditDialog(students.get(position).getSecurityCode(),position);
       }

    }

    private void initHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        ApplicationUtil.showAlertDialog(context,context.getString(R.string.not_updated_string));
                        break;

                    case 1:
                        // The posted runnable that updates the record was queued on this same
                        // handler before message 1, so the row is rebound with the new codes
                        // already in place.
                        notifyItemChanged(msg.arg1);
                        ApplicationUtil.showAlertDialog(context, context.getString(R.string.attendance_edited_successfully));

                        break;
                    case 2:
                        ApplicationUtil.showAlertDialog(context,context.getString(R.string.something_went_wrong));
                        break;
                }
                // Returning false lets Handler.handleMessage run after the callback as well.
                return false;
            }
        });
    }

    private void showEditDialog(String securityCode, int position) {
        final TalbevelCommonattendanceEditdialogBinding dialogBinding =
                (TalbevelCommonattendanceEditdialogBinding)
                        DataBindingUtil.inflate(LayoutInflater.from(context),
                                R.layout.talbevel_commonattendance_editdialog, null, false);

        // A non-empty theme string is parsed with Color.parseColor, which throws
        // IllegalArgumentException if it is not a valid color; an empty string falls back to
        // dark_blue for both buttons.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            dialogBinding.correctBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            dialogBinding.cancelBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            dialogBinding.correctBtn.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
            dialogBinding.cancelBtn.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogBinding.getRoot());
         final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // The text is filled in after show(), pre-loading the record's current security code.
        dialogBinding.securityCodeId.setText(securityCode);
        dialogBinding.correctBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, longer than 10, then not hexadecimal. The length
                // checks trim the text but the pattern does not, so " AB12" passes the length
                // checks and then fails the pattern.
                if (dialogBinding.securityCodeId.getText().toString().trim().length() == 0) {
                    dialogBinding.securityCodeId.setError(context.getString(R.string.enter_security_code));
                } else if (dialogBinding.securityCodeId.getText().toString().trim().length() > 10) {
                    dialogBinding.securityCodeId.setError(context.getString(R.string.please_enter_security_code_less_then_ten_char));
                }else if (!dialogBinding.securityCodeId.getText().toString().matches(securityCodePattern)) {
                    dialogBinding.securityCodeId.setError(context.getString(R.string.please_enter_valid_security_code));
                }  else {
                    Long createdTime = ApplicationUtil.getCurrentUnixTime();
                    String batchId = dialogBinding.securityCodeId.getText().toString().trim();
                    // The packed code is courseServerId, the trimmed code and the mid-morning
                    // timestamp for now, joined by "_". For example, course "7", code "AB12" and
                    // timestamp "1000" give "7_AB12_1000". parseLong throws if the timestamp text
                    // is not numeric.
                    String packedCode = students.get(position).getCourseServerId() + "_" + batchId + "_" + Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(createdTime));
                    updateSecurityCode(position,batchId,packedCode);
                    dialog.dismiss();
                }
            }
        });
        dialogBinding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs the database write on a new thread and reports only through messageHandler. A count of
     * -1 sends 0. Zero or more posts the in-memory update and then sends 1 with the position in
     * arg1. Any other count, or any exception, sends 2.
     */
    private void updateSecurityCode(int position, String securityCode, String packedCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonAttendanceEntity commonAttendanceEntity = new CommonAttendanceEntity(context);
                    int count = commonAttendanceEntity.updateSecurityCodeInDB(students.get(position), securityCode, packedCode);
                    if (count == -1) {
                        messageHandler.sendEmptyMessage(0);
                    } else if (count == 0 || count > 0) {
                        // The setters are posted to the handler rather than run on the worker, so
                        // the list is changed on the handler's thread.
                        final Handler handler = messageHandler;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                students.get(position).setSecurityCode(securityCode);
                                students.get(position).setAttendanceCode(packedCode);
                            }
                        });
                        handler.sendMessage(handler.obtainMessage(1, position, 0));
                    } else {
                        messageHandler.sendEmptyMessage(2);
                    }
                } catch (Exception ae) {
                    ApplicationUtil.loggerInfo(ae);
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * The click listener captures the position from this bind; checkAndEdit and the later update
     * both index the list with it.
     */
    @Override
    public void onBindViewHolder(final StudentViewHolder holder, final int position) {
        initHandler();
        AttendanceRecord3 student = students.get(position);
        holder.binding.setStudent(student);
        holder.binding.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               checkAndEdit(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        if (students != null && students.size() > 0) {
            return students.size();
        }
        return 0;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentattendanceListItemBinding studentattendanceListItemBinding =
                (StudentattendanceListItemBinding)
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.studentattendance_list_item,
                                parent, false);

        return new StudentViewHolder(studentattendanceListItemBinding);
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        StudentattendanceListItemBinding binding;

        public StudentViewHolder(StudentattendanceListItemBinding studentListItemBinding) {
            super(studentListItemBinding.getRoot());
            binding = studentListItemBinding;
        }
    }
}

/*
 * Lists attendance records with a present/absent switch and a validation checkbox on each row.
 * Each user change stamps the record with the course, attendance code, group, security code and
 * timestamps given to the constructor, marks it unsynced (isSync 0), and writes it through
 * CommonAttendanceEntity.updateStudentAttendanceInDB. When that write reports a count above zero,
 * fresh summary counts from getAttendanceStatus are pushed into the shared header layoutBinding by
 * CommonAttendanceSystem.setUpStatus, together with the total row count.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.uilib.CommonAttendanceSystem;
import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.CommonAttendanceLayoutBinding;
import com.talbevel.app.uilib.databinding.TeacherattendanceListItemBinding;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class TeacherAttendanceAdapter extends RecyclerView.Adapter<TeacherAttendanceAdapter.TeacherViewHolder> {
    private ArrayList<AttendanceRecord3> teachers;
    private Context context;
    /**
     * Holds only the most recently inflated row binding; each holder keeps its own binding, which
     * is the one used in onBindViewHolder.
     */
    private TeacherattendanceListItemBinding itemBinding;
    /**
     * The constructor fills these from courseServerId, attendanceCode, groupServerId and password
     * in that order; the names are kept as they stand.
     */
    String courseId;
    String termId;
    String sessionId;
    String batchId;
    /**
     * Written into both attendanceTime and createdDate on every change, so those fields reflect
     * this value rather than the moment of the edit; modifiedTime takes the current time instead.
     */
    private long timestamp;
    private Location location;
    CommonAttendanceLayoutBinding layoutBinding;

    public TeacherAttendanceAdapter(Context context, CommonAttendanceLayoutBinding layoutBinding, ArrayList<AttendanceRecord3> teachers,
                                    String courseServerId, String attendanceCode, String groupServerId,String password, long timestamp, Location location) {
        this.teachers = teachers;
        this.context = context;
        this.courseId = courseServerId;
        this.termId = attendanceCode;
        this.sessionId = groupServerId;
        this.batchId = password;
        this.timestamp = timestamp;
        this.location = location;
        this.layoutBinding = layoutBinding;
     }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final TeacherViewHolder holder, final int position) {
        // An empty or null list already gives zero rows, so the guard only protects direct calls.
        if (teachers != null && teachers.size() > 0) {
            final AttendanceRecord3 teacher = teachers.get(position);
            // A fresh entity and status helper are made per bind and shared by both listeners of
            // this row.
            final CommonAttendanceEntity attendanceEntity = new CommonAttendanceEntity(context);
            final CommonAttendanceSystem attendanceSystem = new CommonAttendanceSystem();
            holder.binding.setStudent(teacher);
            holder.binding.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // isPressed filters out changes not made by a touch, such as setChecked calls
                    // from code or data binding, so those never write to the database.
                    if (buttonView.isPressed()) {
                        // Any switch change also ticks the validation box and sets isValidated to
                        // 1, then records 1 for present or 0 for absent.
                        holder.binding.checkbox1.setChecked(true);
                        teachers.get(position).setIsValidated(1);
                        if (isChecked) {
                            holder.binding.absentStatus.setVisibility(View.GONE);
                            holder.binding.presentStatus.setVisibility(View.VISIBLE);
                            teachers.get(position).setAttendanceStatus(1);
                        } else {
                            holder.binding.absentStatus.setVisibility(View.VISIBLE);
                            holder.binding.presentStatus.setVisibility(View.GONE);
                            teachers.get(position).setAttendanceStatus(0);
                        }
                        teachers.get(position).setModifiedTime(ApplicationUtil.getCurrentUnixTime() + "");
                        teachers.get(position).setAttendanceCode(termId);
                        // A null or empty group id is stored as "0".
                        if (sessionId != null && sessionId.length() > 0) {
                            teachers.get(position).setGroupServerId(sessionId);
                        } else {
                            teachers.get(position).setGroupServerId("0");
                        }

                        teachers.get(position).setCourseServerId(courseId);
                        teachers.get(position).setSecurityCode(batchId);
                        teachers.get(position).setAttendanceTime(timestamp + "");
                        teachers.get(position).setCreatedDate(timestamp + "");
                        teachers.get(position).setIsSync(0);
                        int count = attendanceEntity.updateStudentAttendanceInDB(teachers.get(position), location);
                        if (count > 0) {
                            // Summary counts are refreshed only after a write that changed rows; a
                            // count of zero or less only logs.
                            int attendance[] = attendanceEntity.getAttendanceStatus(courseId, sessionId, termId, batchId);
                            attendanceSystem.setUpStatus(attendance, layoutBinding,teachers.size());
                        } else {
                            Log.d("Not Updated", "Not Updated");
                        }
                    } else {
                        Log.d("not pressed", "not pressed");
                    }
                }
            });
            holder.binding.checkbox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    teachers.get(position).setModifiedTime(ApplicationUtil.getCurrentUnixTime() + "");
                    teachers.get(position).setAttendanceCode(termId);
                    teachers.get(position).setAttendanceTime(timestamp + "");
                    teachers.get(position).setCreatedDate(timestamp + "");
                    if (sessionId != null && sessionId.length() > 0) {
                        teachers.get(position).setGroupServerId(sessionId);
                    } else {
                        teachers.get(position).setGroupServerId("0");
                    }

                    teachers.get(position).setCourseServerId(courseId);
                    teachers.get(position).setSecurityCode(batchId);

                    // The checkbox maps to isValidated 1 or 0 and leaves attendanceStatus
                    // unchanged, unlike the switch.
                    if (checkBox.isChecked()) {
                        teachers.get(position).setIsValidated(1);
                    } else {
                        teachers.get(position).setIsValidated(0);
                    }
                    teachers.get(position).setIsSync(0);
                    int count = attendanceEntity.updateStudentAttendanceInDB(teachers.get(position), location);
                    if (count > 0) {
                        int attendance[] = attendanceEntity.getAttendanceStatus(courseId, sessionId, termId, batchId);
                        attendanceSystem.setUpStatus(attendance, layoutBinding,teachers.size());
                    } else {
                        Log.d("Not Updated", "Not Updated");
                    }
                    // Once clicked, the checkbox stops taking clicks for the rest of this view's
                    // life, since nothing in this adapter makes it clickable again.
                    checkBox.setClickable(false);
                }
            });

        }
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the root view to the parent itself.
        itemBinding =
                (TeacherattendanceListItemBinding)
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.teacherattendance_list_item,
                                parent, false);
        return new TeacherViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        if (teachers != null && teachers.size() > 0) {
            return teachers.size();
        }
        return 0;
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder {

        TeacherattendanceListItemBinding binding;

        public TeacherViewHolder(TeacherattendanceListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }
    }
}

/*
 * Lists course events in a RecyclerView and opens a matching detail or edit screen when one is
 * tapped. Two constructors set up either a list of ContactDetails items or rows of string columns.
 * getItemCount, onBindViewHolder and the holder constructor all choose between them with the same
 * check, BUILD_CONFIG equal to 1 and APP_NAME "teacher", so the constructor used must match that
 * check or the unset list throws. In the teacher case the holder's click listener calls
 * openItemDetail. Otherwise onBindViewHolder wires the label to openRow, which dispatches on
 * column 2 to assignment grades, quiz start, timetable detail or the add-event screen.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ContactDetails;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class CourseEventAdapter extends
        RecyclerView.Adapter<CourseEventAdapter.CourseEventViewHolder> {

    Context context;
    private ArrayList<ContactDetails> items;
    ArrayList<ArrayList<String>> rows;
    /**
     * Compared against column 4 of the quiz alert row to choose which quiz branch runs.
     */
    private String practiceType                     = "practice";
    private String liveType                         = "live";
    /**
     * Both lock flags are overwritten on each assignment click and then passed on to
     * openAssignmentGrades.
     */
    private boolean lockStatus;
    private boolean userFlagLock;




    /**
     * Item-based constructor; rows stays null, so it fits only when the teacher build check is
     * true.
     */
    public CourseEventAdapter(Context ctx, ArrayList<ContactDetails> items) {
        context = ctx;
        this.items = items;
    }

    /**
     * Row-based constructor; items stays null, so it fits only when the teacher build check is
     * false.
     */
    public CourseEventAdapter(Context ctx, ArrayList<ArrayList<String>> rows,
                              int i) {
        this.context = ctx;
        this.rows = rows;

    }


    /**
     * Called with the position captured at bind time and does nothing when rows is null or empty.
     * Column 2 selects the branch: "assignment", "assign" and "quiz" must match exactly,
     * "timetable_event" matches in any case, and any other value opens the add-event screen.
     */
    private void openRow(final int position) {
        if (rows != null && !rows.isEmpty()) {

            // The match is case-sensitive, so a row typed "Assign" goes to the final add-event
            // branch instead of here.
            if (rows.get(position).get(2)
                    .equals("assignment") || rows.get(position).get(2).equals("assign")) {

                // Columns 15 and 16 count as true only when they equal "true" in any case; null or
                // any other text gives false.
                boolean flagAnswer = rows.get(position) != null
                        && rows.get(position).get(15) != null
                        && rows.get(position).get(15)
                        .equalsIgnoreCase("true");
                boolean flagFile = rows.get(position) != null
                        && rows.get(position).get(16) != null
                        && rows.get(position).get(16)
                        .equalsIgnoreCase("true");


                lockStatus = rows.get(position).get(13) != null && rows.get(position).get(13).equalsIgnoreCase("true");
                // userFlagLock is false when column 10 is empty
                userFlagLock = false;
                // A non-empty column 10 locks the user unless it is exactly "1"; for example "0"
                // or "2" sets userFlagLock to true.
                if (rows.get(position).get(10) != null && !rows.get(position).get(10).equalsIgnoreCase("")) {
                    userFlagLock = !rows.get(position).get(10).equalsIgnoreCase("1");
                }


                // The row needs at least 19 columns. Column 17 fills both the course id and
                // topicidTeacher, column 5 the start date and column 4 the end date.
                openAssignmentGrades(rows.get(position).get(2),flagAnswer,
                        flagFile,
                        rows.get(position).get(9),
                        rows.get(position).get(8),
                        rows.get(position).get(17),
                        rows.get(position).get(3),
                        rows.get(position).get(18),
                        lockStatus,
                        rows.get(position).get(14),
                        userFlagLock,
                        rows.get(position).get(17),
                        rows.get(position).get(5),
                        rows.get(position).get(4));
            } else if (rows.get(position).get(2)
                    .equals("quiz")) {

                String startTimeString      = rows.get(position).get(14);
                // Besides the case shown in the existing comment, column 13 "FALSE" with column 12
                // "Quiz" also opens nothing, while column 13 "true" goes on to load the quiz alert
                // row.
                if(rows.get(position).size() > 13 && rows.get(position).get(13) != null && rows.get(position).get(13).equalsIgnoreCase("false")
                        && rows.get(position).get(12) != null && !rows.get(position).get(12).equals("") && rows.get(position).get(12).equalsIgnoreCase("quiz")) {
                    // locked quiz: nothing is opened
                }
                else {
                    // Column 8 of the event row is the key passed to the quiz alert lookup.
                    String quizid = rows.get(position).get(8);
                    ArrayList<ArrayList<String>> listDBElemnt
                            = new ArrayList<>();
                    // The first row returned for this quiz id must exist, or get() throws before
                    // any date handling.
                    listDBElemnt = new AlertListEntity().getQuizAlertList(quizid,context);
                    String formattedstartdateget = "";
                    // If parsing or formatting fails, the date stays an empty string instead of
                    // stopping the click.
                    try {
                        long startdateget = Long.parseLong(listDBElemnt.get(0).get(1));
                        formattedstartdateget
                                = ApplicationUtil.selectedDeviceTimeZone(context, startdateget);
                    } catch (Exception ignored) {

                    }
                    // Also turns a null result from the time-zone formatting into an empty string.
                    if (formattedstartdateget == null || formattedstartdateget.equals(""))
                        formattedstartdateget = "";
                    String formattedenddateget = "";
                    try {
                        long enddateget = Long.parseLong(listDBElemnt.get(0).get(2));
                        formattedenddateget
                                = ApplicationUtil.selectedDeviceTimeZone(context, enddateget);
                    } catch (Exception ignored) {

                    }
                    if (formattedenddateget == null || formattedenddateget.equals(""))
                        formattedenddateget = "";
                    // A stored start of null, "" or "0" is shown as "-", replacing any formatted
                    // value; for example a raw "0" parses and formats, and is then overwritten
                    // here.
                    if (listDBElemnt.get(0).get(1) == null
                            || listDBElemnt.get(0).get(1).equals("")
                            || listDBElemnt.get(0).get(1).equals("0"))
                        formattedstartdateget = "-";
                    if (listDBElemnt.get(0).get(2) == null
                            || listDBElemnt.get(0).get(2).equals("")
                            || listDBElemnt.get(0).get(2).equals("0"))
                        formattedenddateget = "-";
                    // Column 4 picks the branch. "live" or any other value that is not "practice"
                    // takes this branch. "practice" fails this test but passes the next one,
                    // because it is not "live". Only a null column 4 reaches the final branch. The
                    // first two branches build identical bundles for the quiz start screen.
                    if(listDBElemnt.get(0).get(4) != null &&  !listDBElemnt.get(0).get(4).equals(practiceType)){
                        Bundle bundle = new Bundle();
                        bundle.putString("quizpracticetype", listDBElemnt.get(0)
                                .get(4));
                        // The quiz id sent to the screen comes from column 10 of the alert row,
                        // not from the event row's column 8 used for the lookup.
                        bundle.putString("quizid", listDBElemnt.get(0).get(10));
                        bundle.putString("quizname", listDBElemnt.get(0)
                                .get(0));
                        bundle.putString("quizdesc", listDBElemnt.get(0)
                                .get(6));
                        bundle.putString("quizstarttime", formattedstartdateget);
                        bundle.putString("quizendtime", formattedenddateget);
                        bundle.putString("quizattemptallowed", listDBElemnt.get(0)
                                .get(7));
                        bundle.putString("quizmyattempt", listDBElemnt.get(0)
                                .get(8));
                        bundle.putString("quizduration", listDBElemnt.get(0)
                                .get(9));
                        bundle.putString("starttimestring", listDBElemnt.get(0)
                                .get(1));
                        bundle.putString("endtimestring", listDBElemnt.get(0)
                                .get(2));
                        bundle.putString("displayfeedback", listDBElemnt.get(0)
                                .get(11));
                        bundle.putString("quiztopicname", listDBElemnt.get(0)
                                .get(12));
                        bundle.putString("topicId", listDBElemnt.get(0).get(16));
                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("1001", bundle),
                                (AppCompatActivity) context);
                    }
                    else if(listDBElemnt.get(0).get(4) != null && !listDBElemnt.get(0).get(4).equals(liveType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("quizpracticetype", listDBElemnt.get(0)
                                .get(4));
                        bundle.putString("quizid", listDBElemnt.get(0).get(10));
                        bundle.putString("quizname", listDBElemnt.get(0)
                                .get(0));
                        bundle.putString("quizdesc", listDBElemnt.get(0)
                                .get(6));
                        bundle.putString("quizstarttime", formattedstartdateget);
                        bundle.putString("quizendtime", formattedenddateget);
                        bundle.putString("quizattemptallowed", listDBElemnt.get(0)
                                .get(7));
                        bundle.putString("quizmyattempt", listDBElemnt.get(0)
                                .get(8));
                        bundle.putString("quizduration", listDBElemnt.get(0)
                                .get(9));
                        bundle.putString("starttimestring", listDBElemnt.get(0)
                                .get(1));
                        bundle.putString("endtimestring", listDBElemnt.get(0)
                                .get(2));
                        bundle.putString("displayfeedback", listDBElemnt.get(0)
                                .get(11));
                        bundle.putString("quiztopicname", listDBElemnt.get(0)
                                .get(12));
                        bundle.putString("topicId", listDBElemnt.get(0).get(16));
                        ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("1001", bundle),
                                (AppCompatActivity) context);
                    }
                    else{
                        System.out.println("quiz is online");
                        Bundle bundle = new Bundle();
                        System.out.println("listDBElemnt.get(0).get(5)----> "
                                + listDBElemnt.get(0).get(5));
                        bundle.putString("quizURL", listDBElemnt.get(0).get(5));
                    }
                }

            }
            else if(rows.get(position).get(2).equalsIgnoreCase("timetable_event")){
                Bundle bundle = new Bundle();
                bundle.putString("course_server_id", rows.get(position).get(9));
                bundle.putString("time_table_event_server_id", rows.get(position).get(8));
                ApplicationUtil.openTeacherStudentNavigationFragment(context,
                        "TalbevelTimeTableEventDetailFragment",bundle);
            }
            else {
                // Types such as "course", "user" or "local" end up here and open the add-event
                // screen in display mode; column 5 fills both eventStartTime and event.
                Bundle bundle = new Bundle();
                bundle.putString("addEventFrom", "displayPersonalEvent");
                bundle.putString("eventTitle", rows.get(position).get(0));
                bundle.putString("eventDescription", rows.get(position).get(1));
                bundle.putString("eventType", rows.get(position).get(2));
                bundle.putString("eventStartTime", rows.get(position).get(5));
                bundle.putString("eventEndTime", rows.get(position).get(4));
                bundle.putString("event", rows.get(position).get(5));
                bundle.putString("eventTypeSome", rows.get(position).get(6));
                ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance("1001",bundle),
                        (AppCompatActivity) context);
            }
        }
    }

    /**
     * Packs the arguments into one bundle, storing the lock time under "lockMessage" and a fixed
     * previousFragment value, then opens the assignment grade list through the Finish variant of
     * the navigation helper.
     */
    protected void openAssignmentGrades(String moduleType,boolean flagAnswer, boolean flagFile, String topicid,
                                        String assignmentid,String courseid,String coursename,String submitStatus,boolean lockStatus,String lockedTime,boolean userFlagLock,String topicidTeacher,
                                        String assignmentStartTime,String assignmentEndtime) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flagOnlineText", flagAnswer);
        bundle.putBoolean("flagUploadFile", flagFile);
        bundle.putString("topicId", topicid);
        bundle.putString("assignmentId", assignmentid);
        bundle.putString("courseId", courseid);
        bundle.putString("courseName", coursename);
        bundle.putString("submitStatus", submitStatus);
        bundle.putBoolean("lockStatus", lockStatus);
        bundle.putString("lockMessage", lockedTime);
        bundle.putBoolean("userFlagLock", userFlagLock);
        bundle.putString("startDate", assignmentStartTime);
        bundle.putString("endDate", assignmentEndtime);
        bundle.putString("moduleType", moduleType);
        bundle.putString("previousFragment", "TalbevelCourseList");

        ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,
                "TalbevelAssignmentDetailGradeList",bundle);

    }



    @Override
    public void onBindViewHolder(CourseEventViewHolder eventViewHolder,
                                 final int position) {
        // In this case getPhone holds the event type: assignments show getTitle and quizzes show
        // getCity. A row of any other type keeps whatever the recycled holder showed before.
        if(ApplicationConstantBase.BUILD_CONFIG == 1
                && ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            if (items.get(position).getPhone()
                    .equalsIgnoreCase("Assignment")) {
                eventViewHolder.applyIconForType(items.get(position).getPhone());
                eventViewHolder.name.setText(items.get(position).getTitle());
            } else if (items.get(position).getPhone()
                    .equalsIgnoreCase("quiz")) {
                eventViewHolder.applyIconForType(items.get(position).getPhone());
                eventViewHolder.name.setText(items.get(position).getCity());
            }
        }
        else {
            // Column 2 chooses the icon and column 0 gives the label. Only the label view gets the
            // click listener, and it captures the position at bind time.
            eventViewHolder.applyIconForType(rows.get(position).get(2));
            eventViewHolder.name.setText(rows.get(position).get(0));

            eventViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRow(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same check as onBindViewHolder so the count matches the list being indexed.
        if(ApplicationConstantBase.BUILD_CONFIG == 1
                &&  ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
            return items.size();
        }
        else {
            return rows.size();
        }

    }

    @Override
    public CourseEventViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                    int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.course_list_assignment_in_course_adapter,
                viewGroup, false);

        return new CourseEventViewHolder(v);
    }

    public class CourseEventViewHolder extends RecyclerView.ViewHolder {
        CustomAnimatedTextView name;

        CustomAnimatedImageViewLayout icon;

        public CourseEventViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused across rebinds.
            icon = (CustomAnimatedImageViewLayout) itemView
                    .findViewById(R.id.eventIcon_changes);
            name = (CustomAnimatedTextView) itemView
                    .findViewById(R.id.eventNameValue_changes);


            // In the teacher case the listener is set once per holder, and openItemDetail reads
            // getAdapterPosition at click time instead of a bound position.
            if(ApplicationConstantBase.BUILD_CONFIG == 1
                    &&  ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher")){
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openItemDetail();
                    }
                });
            }
        }

        /**
         * Types are compared case-insensitively, except "timetable_event", which must match
         * exactly. "local" and any unmatched type, for example "Timetable_Event", leave the
         * drawable null, which clears the icon. A null type throws at the first comparison.
         */
        private void applyIconForType(String type) {
            String currentType = type;
            Drawable iconImage = null;
            if(currentType.equalsIgnoreCase("assignment") || currentType.equalsIgnoreCase("assign")){
                iconImage = context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.assignment_course_event);
            }
            else if(currentType.equalsIgnoreCase("quiz")){
                iconImage = context.getResources().getDrawable(R.drawable.quiz_course_event);
            }
            else if(currentType.equalsIgnoreCase("course")){
                iconImage = context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.course_event_event);
            }
            else if(currentType.equalsIgnoreCase("user")){
                iconImage = context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.user_event_event);
            }
            else if(currentType.equalsIgnoreCase("local")){
                // local events have no icon
            }
            else if(currentType.equals("timetable_event")){
                iconImage = context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.timetable_grey);
            }

            icon.setImageDrawable(iconImage);

        }
        /**
         * Reads the type from getPhone. For quizzes it sends getPostcode, getEmail and getAddress
         * as quiz, topic and course ids, and for assignments getName and getType as assignment id
         * and module type. Any other type opens nothing.
         */
        private void openItemDetail(){
            if(items.get(getAdapterPosition()).getPhone().equalsIgnoreCase("quiz")){
                Bundle bundle = new Bundle();
                bundle.putString("quizid", items.get(getAdapterPosition()).getPostcode());
                bundle.putString("topicId", items.get(getAdapterPosition()).getEmail());
                bundle.putString("courseId", items.get(getAdapterPosition()).getAddress());
                ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance("1001", bundle),
                        (AppCompatActivity) context);
            }
            else if(items.get(getAdapterPosition()).getPhone().equalsIgnoreCase("Assignment")){
                Bundle bundle = new Bundle();
                bundle.putString("assignmentId", items.get(getAdapterPosition()).getName());
                bundle.putString("moduleType", items.get(getAdapterPosition()).getType());
                bundle.putString("topicId", items.get(getAdapterPosition()).getEmail());
                bundle.putString("courseId", items.get(getAdapterPosition()).getAddress());
                ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context,
                        "TalbevelAssignmentDetailGradeList",
                        bundle);
            }

        }
    }
}

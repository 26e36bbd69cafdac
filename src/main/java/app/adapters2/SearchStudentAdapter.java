/*
 * Shows searched students as rows with two text lines and a toggle image, and tracks which
 * students the user has toggled on. updateStudents reconciles the shown list with a new one
 * through remove, insert and move steps. Each step sends its own RecyclerView notification, so
 * rows animate instead of the whole list rebinding. Tapping a row's image flips the record's
 * archived flag and swaps the image. It also adds or removes a small record holding that student's
 * id in selectedStudents, which getSelectedIds joins for the caller.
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
import com.talbevel.app.bean.FormRecord;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.SearchResultViewHolder> {


    private Context context;
    /**
     * Reordered in place by updateStudents. Membership is tested through contains and indexOf, so
     * it depends on FormRecord.equals.
     */
    private ArrayList<FormRecord> students;
    /**
     * Holds new records that carry only the owner id of each toggled-on student, not the rows' own
     * records.
     */
    private ArrayList<FormRecord> selectedStudents=new ArrayList<>();
    /**
     * Shared scratch value for the click handler. It holds the tapped record's archived state from
     * before the flip.
     */
    boolean enrolled = false;

    public SearchStudentAdapter(FragmentActivity context, ArrayList<FormRecord> students) {
        super();


        this.context = context;
        this.students = new ArrayList<>(students);

    }

    private void insertStudent(int position, FormRecord item) {
        students.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Inserts each record absent from students at its index in newStudents. Because removals ran
     * first, each index is at most the current size when newStudents has no duplicates, so add(i,
     * …) stays in range.
     */
    private void addMissingStudents(ArrayList<FormRecord> newStudents) {
        for (int i = 0, count = newStudents.size(); i < count; i++) {
            final FormRecord student = newStudents.get(i);
            if (!students.contains(student)) {
                insertStudent(i, student);
            }
        }
    }

    /**
     * Walks target indexes from last to first and moves each record to its place in newStudents.
     * Example: students [B, A] and new [A, B]. At index 1, B is found at 0 and moved, giving [A,
     * B]. At index 0, A is already in place.
     */
    private void moveStudents(ArrayList<FormRecord> newStudents) {
        for (int toPosition = newStudents.size() - 1; toPosition >= 0; toPosition--) {
            final FormRecord student = newStudents.get(toPosition);
            final int fromPosition = students.indexOf(student);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveStudent(fromPosition, toPosition);
            }
        }
    }

    /**
     * Iterating backwards means removing index i never shifts an index still to be visited.
     */
    private void removeMissingStudents(ArrayList<FormRecord> newStudents) {
        for (int i = students.size() - 1; i >= 0; i--) {
            final FormRecord student = students.get(i);
            if (!newStudents.contains(student)) {
                removeStudent(i);
            }
        }
    }

    /**
     * The list change and the notification use the same two indexes, so the view animates exactly
     * the move the list made.
     */
    private void moveStudent(int fromPosition, int toPosition) {
        FormRecord student = students.remove(fromPosition);
        students.add(toPosition, student);
        notifyItemMoved(fromPosition, toPosition);
    }

    private FormRecord removeStudent(int position) {
        FormRecord student = students.remove(position);
        notifyItemRemoved(position);
        return student;
    }

    // Removes, inserts and moves items so the shown list matches newStudents.
    public void updateStudents(ArrayList<FormRecord> newStudents) {
        // The order matters. Removing first keeps the insert indexes in range, and moving last
        // sorts both kept and new records into newStudents' order.
        removeMissingStudents(newStudents);
        addMissingStudents(newStudents);
        moveStudents(newStudents);


    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // The record's priority value fills the name line and its location fills the email line.
        // Archived true shows the enroll drawable; false shows enrolled.
        holder.nameView.setText(students.get(position).getPriority());
        holder.emailView.setText(students.get(position).getLocation());
        holder.enrolledStatusView.setBackgroundResource(students.get(position).isArchived() ? R.drawable.enroll : R.drawable.enrolled);





    }

    @Override
    public SearchStudentAdapter.SearchResultViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // With a null root, the layout_ attributes on the item's root element are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.search_and_enroll_recyclerview_item,
                null);
        SearchStudentAdapter.SearchResultViewHolder holder = new SearchStudentAdapter.SearchResultViewHolder(v);
        return holder;
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {


        private CustomAnimatedImageViewLayout enrolledStatusView;
        private CustomAnimatedTextView nameView;
        private CustomAnimatedTextView emailView;

        SearchResultViewHolder(View itemView) {
            super(itemView);

            CustomAnimatedImageViewLayout profileThumbView = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.searched_student_profile_imageview);
            nameView=(CustomAnimatedTextView) itemView.findViewById(R.id.searched_student_name_textView);
            emailView=(CustomAnimatedTextView) itemView.findViewById(R.id.searched_student_email_textView);

            enrolledStatusView = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.searched_student_enrolled_status_imageView);

            enrolledStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The record is looked up by its position at tap time. Example: archived false
                    // becomes true, the enroll image is shown, and the id is added. A second tap
                    // makes it false again, shows enrolled, and removes the id.
                    enrolled=students.get(getAdapterPosition()).isArchived();

                    // Both branches pass the record's new archived value to setStudentSelected, so
                    // true adds the id and false removes it.
                    if (enrolled){
                        enrolledStatusView.setBackgroundResource(R.drawable.enrolled);
                        students.get(getAdapterPosition()).setArchived(false);
                        setStudentSelected(students.get(getAdapterPosition()).isArchived(),students.get(getAdapterPosition()).getId());
                    }
                    else{
                        enrolledStatusView.setBackgroundResource(R.drawable.enroll);
                        students.get(getAdapterPosition()).setArchived(true);
                        setStudentSelected(students.get(getAdapterPosition()).isArchived(),students.get(getAdapterPosition()).getId());
                    }

                }

            });


        }
    }

    /**
     * Returns null when nothing is selected. Otherwise it joins the owner ids with "||"; for
     * example, ids "7" and "9" give "7||9".
     */
    public String getSelectedIds(){
        String ids=null;
        if(selectedStudents!=null && selectedStudents.size()>0){
            for (int i=0;i<selectedStudents.size();i++){
                if(ids!=null){
                    ids= ids+"||"+selectedStudents.get(i).getOwner();
                }else{
                    ids=String.valueOf(selectedStudents.get(i).getOwner());
                }
            }
        }

        return ids;
    }

    /**
     * Returns the live list, so a caller that changes it also changes this adapter's selection.
     */
    public ArrayList<FormRecord> getSelectedStudents(){
        return selectedStudents;
    }

    /**
     * true appends a new record holding the id, without checking for an existing entry. false
     * removes every entry whose owner equals the id, ignoring case.
     */
    public ArrayList<FormRecord> setStudentSelected(boolean visisbility,String id){

        if(visisbility){
            FormRecord formRecord=new FormRecord();
            formRecord.setOwner(id);
        selectedStudents.add(formRecord);
        }else {
            for (int i=0;i<selectedStudents.size();i++){
                // After a removal, i-- makes the loop re-check the slot that the next element
                // shifted into. For example, owners [5, 5, 8] with id 5 leave [8]. A null owner
                // would throw here.
                if (selectedStudents.get(i).getOwner().equalsIgnoreCase(id)){
                    selectedStudents.remove(i);
                    i--;
                }
            }

            FormRecord formRecord=new FormRecord();
            formRecord.setOwner(id);
            selectedStudents.remove(formRecord);
        }


        return selectedStudents;
    }




}

/*
 * Shows student records as cards with five bold-labelled lines and an enroll button, and queues an
 * enrollment request when that button is tapped. The constructor copies the given list.
 * onCreateViewHolder inflates each card, and onBindViewHolder fills the text and shows or hides
 * the button based on the record's start-date value. A tap shares a progress dialog with the
 * owning fragment, checks connectivity, builds a request record from the tapped row and passes it
 * to enrollStudent, which queues a sync service on a background thread. The click path calls the
 * fragment and logger given to the constructor, so both must be non-null.
 */
package app.adapters2;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SearchAndEnrollSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.TalbevelSearchAndEnrollTabFragment;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SearchEnrollAdapter extends RecyclerView.Adapter<SearchEnrollAdapter.InviteStudentViewHolder> {

	/**
	 * Copied in the constructor, so adding to or removing from the caller's list afterwards does
	 * not change the rows shown here.
	 */
	private ArrayList<FormRecord> students;
	private Context context;
	/**
	 * Request record built by the latest tap. It is replaced on every tap and also stored through
	 * ApplicationUtil before the request is queued.
	 */
	private FormRecord selectedStudent;
	/**
	 * Set only when a tap finds that the fragment has no dialog. It is then handed to the
	 * fragment, and it is cancelled here if there is no connection.
	 */
	private TalbevelProgressDialog progressDialog;
	private final Logger logger;
	private TalbevelSearchAndEnrollTabFragment fragment;
	public SearchEnrollAdapter(FragmentActivity context, ArrayList<FormRecord> students,
							   TalbevelSearchAndEnrollTabFragment searchAndEnrollTabFragment,Logger logger) {
		super();
		this.context = context;
		// The copy is shallow: the FormRecord objects themselves are still shared with the caller.
		this.students = new ArrayList<>(students);
        this.fragment=searchAndEnrollTabFragment;
		this.logger=logger;



	}


	@Override
	public int getItemCount() {
		return students.size();
	}





    /**
     * Looks up the search-and-enroll sync service, fills it with the record, the context and the
     * "enrollStudentPaid" module type, then adds it to SyncEventManager. All of this runs on a new
     * thread, so the tap handler returns at once. If no service is found, nothing is queued.
     * Exceptions are only printed, so the caller gets no failure signal.
     */
    private void enrollStudent(FormRecord studentRecord) {
        // Gives the anonymous Runnable a final reference it can capture.
        final FormRecord student = studentRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    INetworkService httpsyncservice = SyncManager.getInstance()
                            .getSyncService(SearchAndEnrollSyncService.class);
                    if (null != httpsyncservice) {
                        httpsyncservice.setEntityDTO(student); // inputDTOs
                        httpsyncservice.setContext(context);
                        httpsyncservice.setModuleType("enrollStudentPaid");
                        // setInput runs last, after the entity, context and module type have been
                        // set on the service.
                        httpsyncservice.setInput();
                        SyncEventManager.getInstance().addSyncEvent(httpsyncservice);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }



	/**
	 * Each line is built as "<b>label</b> value" and parsed by Html.fromHtml, so only the label is
	 * bold. Record values are appended as they are, so any markup characters in them are read as
	 * HTML too.
	 */
	@Override
	public void onBindViewHolder(InviteStudentViewHolder holder, int position) {

		String nameLabel = context.getResources().getString(R.string.search_student_name);
		StringBuilder studentName=new StringBuilder();
		studentName.append("<b>"+nameLabel+"</b> ").append(students.get(position).getPriority());
		holder.nameView.setText(Html.fromHtml(studentName.toString()));
		String emailLabel = context.getResources().getString(R.string.search_student_email);
		StringBuilder studentEmail=new StringBuilder();
		studentEmail.append("<b>"+emailLabel+"</b> ").append(students.get(position).getLocation());
		holder.emailView.setText(Html.fromHtml(studentEmail.toString()));
		String mobileLabel = context.getResources().getString(R.string.search_student_mobile);
		StringBuilder studentMobile=new StringBuilder();
		studentMobile.append("<b>"+mobileLabel+"</b> ").append(students.get(position).getNotes());
		holder.mobileView.setText(Html.fromHtml(studentMobile.toString()));
		String enrollmentDateLabel = context.getResources().getString(R.string.search_student_enrollment_date);
		StringBuilder studentEnrollmentDate=new StringBuilder();
		// getEndDate must hold a decimal number string. Long.parseLong throws
		// NumberFormatException on null, empty or non-numeric text, and that would stop this bind.
		studentEnrollmentDate.append("<b>"+enrollmentDateLabel+"</b> ").append(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(Long.parseLong(students.get(position).getEndDate()), null, 76));
		holder.enrollmentDateView.setText(Html.fromHtml(studentEnrollmentDate.toString()));
		String enrollmentStatusLabel = context.getResources().getString(R.string.search_student_enrollment_status);
		// A start date of "paid", in any letter case, picks the paid string. Anything else,
		// including "free", picks the free string. A null start date throws here.
		String enrollmentStatus=(students.get(position).getStartDate().equalsIgnoreCase("paid"))?context.getResources().getString(R.string.paid)
				:context.getResources().getString(R.string.free);
		StringBuilder studentEnrollmentStatus=new StringBuilder();
		studentEnrollmentStatus.append("<b>"+enrollmentStatusLabel+"</b> ").append(enrollmentStatus);
		holder.statusView.setText(Html.fromHtml(studentEnrollmentStatus.toString()));


		// Only "free" shows the button and only "paid" hides it. For any other value the recycled
		// holder keeps its previous visibility; for example, a holder last bound to a paid row
		// stays invisible.
		if (students.get(position).getStartDate().equalsIgnoreCase("free")){
            holder.enrollButton.setVisibility(View.VISIBLE);
        }
        else if (students.get(position).getStartDate().equalsIgnoreCase("paid")){
            holder.enrollButton.setVisibility(View.INVISIBLE);
        }

	}

	@Override
	public SearchEnrollAdapter.InviteStudentViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false applies the parent's layout params without
		// adding the view, because RecyclerView attaches it itself.
		View v = LayoutInflater.from(context).inflate(R.layout.invite_student_recyclerview_item, parent, false);
		SearchEnrollAdapter.InviteStudentViewHolder holder = new SearchEnrollAdapter.InviteStudentViewHolder(v);
		return holder;
	}

	/**
	 * An inner class, so the click handler can reach the adapter's students, context, fragment,
	 * logger and progressDialog.
	 */
	public class InviteStudentViewHolder extends RecyclerView.ViewHolder {


		CustomAnimatedTextView nameView;
		CustomAnimatedTextView emailView;
		CustomAnimatedTextView mobileView;
		CustomAnimatedTextView enrollmentDateView;
		CustomAnimatedTextView statusView;
		CustomAnimatedButton enrollButton;

		public InviteStudentViewHolder(View view) {
			super(view);
			nameView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_name);
			emailView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_email_id);
			mobileView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_mobile_number);
			enrollmentDateView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_enrollment_date);
			statusView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_enrollment_status);
			enrollButton=(CustomAnimatedButton) view.findViewById(R.id.invite_student_paid_for_enrollment_button);

            // setStateListAnimator exists only from API 21. Clearing it removes the button's
            // default press elevation animation.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                enrollButton.setStateListAnimator(null);
            }
            enrollButton.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View v) {
					// A dialog is created only when the fragment holds none, so repeated taps
					// reuse the fragment's dialog. This adapter never calls show on it.
					if(fragment.getProgressDialogMain()!=null){
						logger.warn("search and enroll tab progresssearch and enroll tab progress not null");
					}else{
						logger.warn("search and enroll tab progresssearch and enroll tab progress null and create");
						progressDialog= new TalbevelProgressDialog(context);
						progressDialog.setMessage("Enrolling Students");
						progressDialog.setCancelable(false);
						fragment.setProgressDialogMain(progressDialog);
					}

					// The row is found with getAdapterPosition at tap time rather than at bind
					// time, so it matches where the holder currently sits in the list.
					if(ApplicationUtil.checkInternetConn(context)) {
                        // The request carries the row's title as category, the row's id as owner,
                        // status "paid", and the current Unix time as description.
                        selectedStudent = new FormRecord();
                        selectedStudent.setCategory(students.get(getAdapterPosition()).getTitle());
                        selectedStudent.setOwner(students.get(getAdapterPosition()).getId());
                        selectedStudent.setStatus("paid");
                        selectedStudent.setDescription(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
						ApplicationUtil.getInstance().setSearchAndEnrollDTO(selectedStudent);
                        enrollStudent(selectedStudent);
					}else{
						// This is the adapter's own field, so it is set only if some earlier tap
						// created a dialog. A dialog that came from the fragment is not cancelled
						// here.
						if (null != progressDialog) {
							progressDialog.cancel();
							progressDialog.dismiss();

						}
						ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
					}


				}
			});


		}

	}

}

/*
 * Lists students with bold-labelled details and a button that either makes a student a
 * representative or removes that role, after a confirmation dialog. Binding sets the button text
 * from the record's version value: "1" for remove, "0" for make. On confirmation, the adapter
 * shares a progress dialog with the owning fragment and checks connectivity. It then builds a
 * request record with the action "remove" or "add" and passes it to makeRepresentative, which
 * queues the representative sync service on a background thread. The click path calls the fragment
 * and logger given to the constructor, so both must be non-null.
 */
package app.adapters2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.MakeRepresentativeSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.TalbevelStudentRepresentativeTabFragment;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class StudentRepresentativeAdapter extends RecyclerView.Adapter<StudentRepresentativeAdapter.RepresentativeViewHolder> {

	/**
	 * A shallow copy made in the constructor; the caller's list and this one share the same record
	 * objects.
	 */
	ArrayList<FormRecord> students;
	Context context;
	/**
	 * Request record built by the latest confirmed tap. It is replaced each time and also stored
	 * through ApplicationUtil.
	 */
	private FormRecord representativeStudent;
	/**
	 * Created only when the fragment has no dialog, then handed to the fragment. It is cancelled
	 * here when there is no connection.
	 */
	private TalbevelProgressDialog progressDialog;
	private final Logger logger;
	private TalbevelStudentRepresentativeTabFragment fragment;
	/**
	 * Kept between taps. A row whose version is neither "1" nor "0" sends whatever the previous
	 * confirmed tap set, or "add" if there was none.
	 */
	private String action="add";

	public StudentRepresentativeAdapter(FragmentActivity context, ArrayList<FormRecord> students,
							   TalbevelStudentRepresentativeTabFragment representativeTabFragment,Logger logger) {
		super();
		this.context = context;
		this.students = new ArrayList<>(students);
		this.fragment=representativeTabFragment;
		this.logger=logger;



	}


	@Override
	public int getItemCount() {
		return students.size();
	}





	/**
	 * Fills the representative sync service with the record, the context and the
	 * "makeRepresentative" module type, then queues it on a new thread. If the service is missing,
	 * nothing is queued. Exceptions are printed and passed to ApplicationUtil.loggerInfo but not
	 * reported to the caller.
	 */
	private void makeRepresentative(FormRecord studentRecord) {
		final FormRecord student = studentRecord;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					INetworkService httpsyncservice = SyncManager.getInstance()
							.getSyncService(MakeRepresentativeSyncService.class);
					if (null != httpsyncservice) {
						httpsyncservice.setEntityDTO(student); // inputDTOs
						httpsyncservice.setContext(context);
						httpsyncservice.setModuleType("makeRepresentative");
						httpsyncservice.setInput();
						SyncEventManager.getInstance().addSyncEvent(httpsyncservice);

					}

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}

			}
		}).start();
	}


	/**
	 * Each line is "<b>label</b> value" parsed by Html.fromHtml. Record values are appended
	 * unchanged, so markup characters in them are parsed as HTML too.
	 */
	@Override
	public void onBindViewHolder(RepresentativeViewHolder holder, int position) {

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
		// Long.parseLong throws on a null, empty or non-numeric end date, so this field must hold
		// a number string.
		studentEnrollmentDate.append("<b>"+enrollmentDateLabel+"</b> ").append(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(Long.parseLong(students.get(position).getEndDate()), null, 76));
		holder.enrollmentDateView.setText(Html.fromHtml(studentEnrollmentDate.toString()));
		String enrollmentStatusLabel = context.getResources().getString(R.string.search_student_enrollment_status);
		// A start date of "paid", in any case, gives the paid string; any other value gives free.
		// A null start date throws.
		String enrollmentStatus=(students.get(position).getStartDate().equalsIgnoreCase("paid"))?context.getResources().getString(R.string.paid)
				:context.getResources().getString(R.string.free);
		StringBuilder studentEnrollmentStatus=new StringBuilder();
		studentEnrollmentStatus.append("<b>"+enrollmentStatusLabel+"</b> ").append(enrollmentStatus);
		holder.statusView.setText(Html.fromHtml(studentEnrollmentStatus.toString()));


		// Values other than "1" and "0" leave the button text the recycled holder already had.
		if (students.get(position).getVersion().equalsIgnoreCase("1")){
			holder.actionButton.setText(context.getString(R.string.remove_representative));
		}
		else if (students.get(position).getVersion().equalsIgnoreCase("0")){
			holder.actionButton.setText(context.getString(R.string.make_representative));
		}

	}

	@Override
	public RepresentativeViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false applies its layout params while leaving the
		// attaching to RecyclerView.
		View v = LayoutInflater.from(context).inflate(R.layout.talbevel_student_representative_recyclerview_item, parent, false);
		RepresentativeViewHolder holder = new RepresentativeViewHolder(v);
		return holder;
	}

	/**
	 * An inner class, so its listeners can use the adapter's list, context, fragment, logger and
	 * action fields.
	 */
	public class RepresentativeViewHolder extends RecyclerView.ViewHolder {


		CustomAnimatedTextView nameView;
		CustomAnimatedTextView emailView;
		CustomAnimatedTextView mobileView;
		CustomAnimatedTextView enrollmentDateView;
		CustomAnimatedTextView statusView;
		CustomAnimatedButton actionButton;

		public RepresentativeViewHolder(View view) {
			super(view);
			nameView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_name);
			emailView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_email_id);
			mobileView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_mobile_number);
			enrollmentDateView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_enrollment_date);
			statusView=(CustomAnimatedTextView) view.findViewById(R.id.invite_student_enrollment_status);
			actionButton=(CustomAnimatedButton) view.findViewById(R.id.make_remove_representative);

			// setStateListAnimator exists only from API 21 onward. Clearing it removes the default
			// press elevation animation.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				actionButton.setStateListAnimator(null);
			}
			actionButton.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View v) {

					// The dialog is built on ApplicationUtil's activity context, and its title and
					// button labels come from the application context. Version "1" picks the
					// remove message; any other value picks the add message.
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationUtil.getInstance().getActivityContext());
					builder.setTitle(ApplicationUtil.getApplicatioContext().getString(R.string.confirmtext));
					builder.setMessage(students.get(getAdapterPosition()).getVersion().equals("1")?context.getString(R.string.alert_remove).toString()
							:context.getString(R.string.alert_add_student).toString());
					builder.setPositiveButton(ApplicationUtil.getApplicatioContext().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The fragment's existing dialog is reused. A new one is built only
							// when the fragment has none, and it is not shown here.
							if(fragment.getProgressDialogMain()!=null){
								logger.warn("student representative tab progressstudent representative tab progress not null");
							}else{
								logger.warn("student representative tab progressstudent representative tab progress null and create");
								progressDialog= new TalbevelProgressDialog(context);
								progressDialog.setMessage(context.getString(R.string.make_prepresentatve));
								progressDialog.setCancelable(false);
								fragment.setProgressDialogMain(progressDialog);
							}
							// The row is looked up with getAdapterPosition when Yes is pressed, so
							// it reflects the holder's position at that moment.
							if(ApplicationUtil.checkInternetConn(context)) {
								representativeStudent = new FormRecord();
								representativeStudent.setCategory(students.get(getAdapterPosition()).getTitle());
								representativeStudent.setOwner(students.get(getAdapterPosition()).getId());
								// The request's version is set to the action word. For example, a
								// row with version "1" sends version "remove", and one with "0"
								// sends "add".
								if (students.get(getAdapterPosition()).getVersion().equals("1"))
									action="remove";
								else if (students.get(getAdapterPosition()).getVersion().equals("0"))
									action="add";
							    representativeStudent.setVersion(action);
								ApplicationUtil.getInstance().setSearchAndEnrollDTO(representativeStudent);
								makeRepresentative(representativeStudent);
							}else{
								// Only the adapter's own dialog field is cancelled. A dialog that
								// the fragment already held stays as it was.
								if (null != progressDialog) {
									progressDialog.cancel();
									progressDialog.dismiss();

								}
								ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
							}
						}
					});
					// Choosing No only closes the dialog: no request is built and no progress
					// dialog is created.
					builder.setNegativeButton(ApplicationUtil.getApplicatioContext().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();


				}
			});


		}

	}

}

/*
 * Shows a vertical list of absent attendance records, with a divider between rows and, for each
 * record, its student id, its session name and two fixed icons. The list arrives only through the
 * two-argument constructor. When the fragment is recreated through the empty constructor, the list
 * stays null and the adapter reports zero rows.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class TalbevelAbsentStudent extends Fragment {

	Context context;
	View view;
	/**
	 * Set only by the two-argument constructor and never stored in the fragment arguments, so it
	 * is null after the system rebuilds the fragment.
	 */
	private ArrayList<AttendanceRecord> apsentlist;

	public TalbevelAbsentStudent() {
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Replaces any context given to the constructor; the adapter inflates each row with this
		// field.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recycler_of_absent_present, container, false);
		
		RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
		// A fixed size is allowed because the list passed to the constructor is not changed here.
		recycler.setHasFixedSize(true);
		
		// use a linear layout manager
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler.setLayoutManager(manager);
		
		AbsentRecyclerAdapter adapter = new AbsentRecyclerAdapter();
		
		// The divider drawable is read through the application-wide context held by
		// ApplicationUtil, not through this fragment's context.
		recycler.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources().getDrawable(R.drawable.line_divider)));
		recycler.setAdapter(adapter);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
		
	@SuppressLint("ValidFragment")
	public TalbevelAbsentStudent(Context context, ArrayList<AttendanceRecord> apsentlist) {
		this.context = context;
		this.apsentlist = apsentlist;
	}

	private class AbsentRecyclerAdapter extends RecyclerView.Adapter<AbsentRecyclerAdapter.MyViewHolder>{

		public class MyViewHolder extends RecyclerView.ViewHolder {
			CustomAnimatedTextView student_name;
			CustomAnimatedTextView student_email;
			CustomAnimatedImageViewLayout student_image;
			CustomAnimatedImageViewLayout student_status;
			
			public MyViewHolder(View view) {
				super(view);
				student_name = (CustomAnimatedTextView) view.findViewById(R.id.student_name);
				student_email = (CustomAnimatedTextView) view.findViewById(R.id.email);
				student_image = (CustomAnimatedImageViewLayout) view.findViewById(R.id.student_image);
				student_status = (CustomAnimatedImageViewLayout) view.findViewById(R.id.student_status);
			}
		}

		@Override
		public int getItemCount() {
			// the list is missing when the fragment is recreated through the empty constructor
			return apsentlist == null ? 0 : apsentlist.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// The name view gets the record's student id and the email view gets its session name.
			holder.student_name.setText(apsentlist.get(position).getStudentId());
			holder.student_email.setText(apsentlist.get(position).getSessionName());
			holder.student_image.setImageResource(R.drawable.student_icon);
			// Every row gets the same status icon because every record in this list is an absence.
			holder.student_status.setImageResource(R.drawable.close);
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Rows are inflated from the context field, so onAttach or the constructor must have
			// set it before the first bind.
			View itemView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.talbevel_absent_present_record_data,
							parent, false);
			return new MyViewHolder(itemView);
		}
		
	}
}

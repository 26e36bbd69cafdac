/*
 * Fetches the graded submissions for one assignment on a background thread and lists them for the
 * teacher. onCreateView finds the views, then initializeData creates three main-thread handlers
 * before loadAssignmentFeedbackList starts the worker, because the worker posts to them. The
 * worker stores its result in listGraded and listGradedSubmitted. A handler then dismisses the
 * progress dialog and calls initData, which binds LazyAdapter or shows the empty text. Each row's
 * click packs fields of its entry into a bundle and opens the submission detail screen, using the
 * assignmentId and topicId read from the arguments in onAttach.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseEntry;
import com.talbevel.app.bean.EventList;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.ArrayList;

/**
 * This class shows teachers the list of students whose submissions for an assignment have been graded.
 */
public class TalbevelGradedStudentListFragment extends Fragment {

	private ListView listView;
	private Context context;
	private LazyAdapter mListAdapter;
	private CustomAnimatedTextView liststatustxt;
	/**
	 * Holds the last result of getLastAccessTextForAgo; shared by all rows and overwritten on each
	 * bind.
	 */
	ArrayList<String> courseDataList;
	public TalbevelGradeSubmittedMainActionBar tabBarScreen;
	private TalbevelProgressDialog progressDialog;
	private Handler blankProgressHandler,errorhandler,progressHandler;
	/**
	 * Starts as an empty list, so when the fetch returns null initData still finds no items and
	 * shows NO_RECORDS.
	 */
	private ArrayList<CourseEntry> listGradedSubmitted = new ArrayList<CourseEntry>();
	private ArrayList<CourseEntry> listGraded = new ArrayList<CourseEntry>();
	private String assignmentId,topicId;
	
	public TalbevelGradedStudentListFragment() {
	}

	/**
	 * A fragment recreated by the system goes through the no-argument constructor, so tabBarScreen
	 * is null in that case.
	 */
	@SuppressLint("ValidFragment")
	public TalbevelGradedStudentListFragment(TalbevelGradeSubmittedMainActionBar tabBarScreen) {
		this.tabBarScreen=tabBarScreen;
	}	
	

	/**
	 * Runs on the main thread via a handler. A null or empty result hides the list and shows the
	 * NO_RECORDS text instead of an adapter. The text comes from the application context: the
	 * screen may have been left while the list loaded, and the fragment's own getString then throws.
	 */
	private void initData() {
		if (listGradedSubmitted != null && !listGradedSubmitted.isEmpty()) {
			mListAdapter = new LazyAdapter();
			listView.setAdapter(mListAdapter);
		} else {
			listView.setVisibility(View.INVISIBLE);
			liststatustxt.setVisibility(View.VISIBLE);
			liststatustxt.setText(ApplicationUtil.getApplicatioContext().getString(R.string.NO_RECORDS));
		}
	}

	
	private void loadAssignmentFeedbackList() {
		 // The dialog is shown before the worker starts; any of the three handlers dismisses it.
		 progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.PROGRESS_MSG));
		 Thread t = new Thread(new Runnable() {
			 @Override
			public void run() {
				 EventList getListAll=null;
				 try {
					 AssignmentEntity assignmentEntity = new AssignmentEntity(topicId, assignmentId, context);
					
					 // Runs off the main thread; any exception here or in reading the items goes
					 // to errorhandler, which only dismisses the dialog and leaves the list
					 // unbound.
					 getListAll =assignmentEntity.getAssignmentGradeDetail(assignmentId);
					 if (getListAll != null) {
						 if (getListAll != null) {
							 listGraded = getListAll.getItems();
						 }
						 // Both fields point to the same list, so row text and click data read the
						 // same entry for a given position.
						 listGradedSubmitted = listGraded;
						 progressHandler.sendEmptyMessage(0);
					 } else {
						 // A null result goes to blankProgressHandler, and initData then shows
						 // NO_RECORDS because listGradedSubmitted is still its initial empty list.
						 blankProgressHandler.sendEmptyMessage(0);
					 }
				 }catch (Exception e) {
					 errorhandler.sendEmptyMessage(0);
				 }
			 }
		 });
		 t.start();
	}
		
	
    public class LazyAdapter extends BaseAdapter {
		 @Override
			public int getCount() {
	        	 if(listGradedSubmitted==null)
	        		 return 0;
				return listGradedSubmitted.size();
			}
	   
			@Override
			public Object getItem(int position) {
				// Returns the position, not the entry; callers that need an entry must index the
				// list themselves.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				  View vi = convertView;
				  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  ViewHolder viewHolder;
				  // Newly inflated rows keep their ViewHolder as the view tag; recycled rows read
				  // it back instead of looking the views up again.
				  if(convertView==null){
					  viewHolder=new ViewHolder();
					  vi = inflater.inflate(R.layout.talbevel_graded_submitted_list_row, null);
					  viewHolder.txtStudentName=(CustomAnimatedTextView)vi.findViewById(R.id.txtStudentName); 
					  viewHolder.txtSubmittedTime=(CustomAnimatedTextView)vi.findViewById(R.id.txtSubmittedTime);
					  viewHolder.textbadgequiz=(CustomAnimatedTextView)vi.findViewById(R.id.textbadgequiz);
					  viewHolder.mainListRow=(CustomAnimatedRelativeLayout)vi.findViewById(R.id.mainListRow);
					  vi.setTag(viewHolder);
				  }else{
					  viewHolder =(ViewHolder) convertView.getTag();
				  }
				  // The name text shows the entry's start time and end time joined by two spaces.
				  viewHolder.txtStudentName.setText(listGradedSubmitted.get(position).getStartTime()+"  "+ listGradedSubmitted.get(position).getEndTime());
				  // When the id is null, the time and badge texts are not set, so a recycled row
				  // keeps whatever text it showed before.
				  if(listGradedSubmitted.get(position).getId()!=null){
					  courseDataList =ApplicationUtil.getLastAccessTextForAgo(listGradedSubmitted.get(position).getId(),context);
					   
					  // Only element 1 of the returned list is shown.
					  viewHolder.txtSubmittedTime.setText(courseDataList.get(1));
					  viewHolder.textbadgequiz.setText(listGradedSubmitted.get(position).getName());
				  }
			
				  // A new listener is set on each bind, so the captured position always matches
				  // the row currently shown.
				  viewHolder.mainListRow.setOnClickListener(new View.OnClickListener() {
					    @Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// Maps entry fields to detail keys: location to submitId, code to
							// submitById, teacher to moduleType.
							bundle.putString("submitId", listGraded.get(position).getLocation());
							bundle.putString("submitById", listGraded.get(position).getCode());
							bundle.putString("assignmentId",assignmentId);
							bundle.putString("moduleType", listGraded.get(position).getTeacher());
							bundle.putString("topicId", topicId);
							bundle.putString("send_to",listGradedSubmitted.get(position).getStartTime()+"  "
							+ listGradedSubmitted.get(position).getEndTime());
							Class<?> cs = TalbevelSubmitAssignmentDetailActivity.class;
							// Requires the host activity to be an AppCompatActivity, or the cast
							// throws.
							ApplicationUtil.openClass(TalbevelSubmitAssignmentDetailActivity.newInstance(cs.getName(), bundle),(AppCompatActivity) getActivity());
						}
					});
		 return vi;
				}

			 class ViewHolder{
				 public ViewHolder() {
					}
				CustomAnimatedTextView txtStudentName;
				CustomAnimatedTextView txtSubmittedTime;
				CustomAnimatedTextView  textbadgequiz;
				CustomAnimatedRelativeLayout mainListRow;
			}
	 }
		
	public void initView(View view){
		listView=(ListView)view.findViewById(R.id.listStudent);
		liststatustxt=(CustomAnimatedTextView)view.findViewById(R.id.liststatus);
	}
	
	/**
	 * Called by the handlers after initData.
	 */
	public void setListener() {}
	
	public void initializeData() {
		blankProgressHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(progressDialog!=null)
					progressDialog.dismiss();
				initData();
				setListener();
			}
		};
		
		errorhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		};
		// Catches exceptions from binding so a failure after the view is gone is only printed.
		progressHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					if(progressDialog!=null)
						progressDialog.dismiss();
					initData();
					setListener();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		// Must come last: the worker thread may post to any of the handlers created above.
		loadAssignmentFeedbackList();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=getActivity();
		// Arguments must be set before attach, or getArguments returns null and this throws.
		assignmentId=getArguments().getString("assignmentId");  
		topicId=getArguments().getString("topicId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talbevel_graded_submitted_list, container, false);
		initView(view);
		context=getActivity();
		initializeData();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

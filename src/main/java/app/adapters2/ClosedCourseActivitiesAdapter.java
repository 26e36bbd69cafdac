/*
 * Binds a list of PartRecord rows into a RecyclerView, one card per record, showing a concept
 * title and description plus four activity counters. The caller supplies the context and the list.
 * onCreateViewHolder inflates a row, and ActivitiesViewHolder looks up its views once.
 * onBindViewHolder then fills them for each position. Each counter block is shown with its number
 * when the matching part is positive and hidden when it is zero.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

/**
 * Adapter for showing the list of activities of a completed course.
 */
public class ClosedCourseActivitiesAdapter extends RecyclerView.Adapter<ClosedCourseActivitiesAdapter.ActivitiesViewHolder>{
	/**
	 * Held by reference, not copied, so the caller's later edits to this list are what later binds
	 * and getItemCount read.
	 */
	private ArrayList<PartRecord> items;
	private Context context;

	public ClosedCourseActivitiesAdapter(Context context,ArrayList<PartRecord> items){
		this.context=context;
		this.items=items;
	}

	@Override
	public ActivitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the row gets no layout params from the RecyclerView at
		// inflation.
		View view =  LayoutInflater.from(context).inflate(R.layout.closed_course_publish_acitivities_list_item, null);
		ActivitiesViewHolder activitiesViewHolder = new ActivitiesViewHolder(view);
		return activitiesViewHolder;
	}

	@Override
	public void onBindViewHolder(ActivitiesViewHolder holder, int position)
	{
		holder.conceptName.setText(items.get(position).getPartA());
		// The description is the localized prefix string followed directly by PartA; no separator
		// is added here.
		String conceptName = context.getResources().getString(R.string.review_your_activities_closed_course) + items.get(position).getPartA();
		holder.conceptDescription.setText(conceptName);
		// PartC holds the quiz count as text and must parse as an int, or parseInt throws
		// NumberFormatException and the bind fails. For "3" the quiz block is shown with "3"; for
		// "0" it is set to GONE so it takes no space.
		if(Integer.parseInt(items.get(position).getPartC())>0)
		{
			holder.quizLayout.setVisibility(View.VISIBLE);
			holder.quizCount.setText(items.get(position).getPartC());
		}else if(Integer.parseInt(items.get(position).getPartC())==0)
		{
			holder.quizLayout.setVisibility(View.GONE);
		}
		// PartB drives the assignment counter with the same show-or-hide rule.
		if(Integer.parseInt(items.get(position).getPartB())>0)
		{
			holder.assignmentLayout.setVisibility(View.VISIBLE);
			holder.assignmentCount.setText(items.get(position).getPartB());
		}else if(Integer.parseInt(items.get(position).getPartB())==0)
		{
			holder.assignmentLayout.setVisibility(View.GONE);
		}
		// PartD drives the forum counter.
		if(Integer.parseInt(items.get(position).getPartD())>0)
		{
			holder.forumLayout.setVisibility(View.VISIBLE);
			holder.forumCount.setText(items.get(position).getPartD());
		}else if(Integer.parseInt(items.get(position).getPartD())==0)
		{
			holder.forumLayout.setVisibility(View.GONE);
		}
		// PartE drives the chat counter.
		if(Integer.parseInt(items.get(position).getPartE())>0)
		{
			holder.chatLayout.setVisibility(View.VISIBLE);
			holder.chatCount.setText(items.get(position).getPartE());
		}else if(Integer.parseInt(items.get(position).getPartE())==0)
		{
			holder.chatLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Caches the ten child views of a row, so binding does no view lookups.
	 */
	public class ActivitiesViewHolder extends RecyclerView.ViewHolder {
		private CustomAnimatedTextView conceptName;
		private CustomAnimatedTextView conceptDescription;
		private SimpleAlphaAnimatedTextView assignmentCount;
		private SimpleAlphaAnimatedTextView forumCount;
		private SimpleAlphaAnimatedTextView quizCount;
		private SimpleAlphaAnimatedTextView chatCount;
		private RelativeLayout forumLayout;
		private RelativeLayout assignmentLayout;
		private RelativeLayout quizLayout;
		private RelativeLayout chatLayout;


		public ActivitiesViewHolder(View itemView) {
			super(itemView);
			conceptName= (CustomAnimatedTextView)itemView.findViewById(R.id.activity_concept_name);
			conceptDescription  = (CustomAnimatedTextView)itemView.findViewById(R.id.activity_concept_name_description);
			assignmentCount  = (SimpleAlphaAnimatedTextView)itemView.findViewById(R.id.closed_course_assignment_count);
			forumCount  = (SimpleAlphaAnimatedTextView)itemView.findViewById(R.id.closed_course_forum_count);
			quizCount  = (SimpleAlphaAnimatedTextView)itemView.findViewById(R.id.closed_course_quiz_count);
			chatCount  = (SimpleAlphaAnimatedTextView)itemView.findViewById(R.id.closed_course_chat_count);
			forumLayout=(RelativeLayout)itemView.findViewById(R.id.closed_course_forum_count_relative_layout);
			assignmentLayout=(RelativeLayout)itemView.findViewById(R.id.closed_course_assignment_count_relative_layout);
			quizLayout=(RelativeLayout)itemView.findViewById(R.id.closed_course_quiz_count_relative_layout);
			chatLayout=(RelativeLayout)itemView.findViewById(R.id.closed_course_chat_count_relative_layout);
		}
	}
}

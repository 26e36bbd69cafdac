/*
 * Builds one quiz question as a RelativeLayout, in one of three forms chosen by questionType.
 * "gapselect" splits questionText at "[[n]]" placeholders and puts a spinner of all item fieldB
 * values in each gap. "ddmatch" adds one row per item: its fieldK text and the same kind of
 * spinner. "ddwtos" puts coloured drop targets in the gaps. When an answer container is given, one
 * draggable chip per item is added to it, and AnswerDragListener2 is attached so chips can be
 * dropped back. All of this is built once, in buildViews, which each constructor calls last.
 */
package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.interfaces.GetAnswerInteractiveQuiz;
import com.talbevel.app.uilib.R;

import java.util.ArrayList;
import java.util.List;

public class DragDropQuestionView extends RelativeLayout implements GetAnswerInteractiveQuiz {
	Context context;
	ArrayList<GenericRecord> items;
	ArrayList<String> options;
	String questionText;
	ArrayList<List<String>> savedAnswers;
	String questionType;
	LinearLayout answerContainer;
	LayoutWhichAddViewToNewLine questionLayout;
	String questionTag = "questiontag";
	String answerTag = "answertag";
	/**
	 * Spinner holders get this base plus groupIndex as their id, so the first gap gets 111111;
	 * ddwtos drop gaps use groupIndex alone.
	 */
	int spinnerIdBase = 111111;
	/**
	 * Answer slots get this base plus the item's list position, so the third item gets 222224.
	 */
	int answerIdBase = 222222;
	String quizMode="";
	/**
	 * Counts the gaps or match rows built so far; only one questionType branch runs, so it numbers
	 * just that branch's controls.
	 */
	int groupIndex = 0;
	/**
	 * Returned as-is by getAnswer; nothing in this class assigns it beyond the empty default.
	 */
	public String answer = "";
	String savedAnswerText;
	/**
	 * This constructor leaves quizMode empty, so the ddwtos review branch is never taken and the
	 * gaps start blank.
	 */
	public DragDropQuestionView(Context context,String questionText,String questionType,ArrayList<GenericRecord> items,LinearLayout answerContainer) {
		
		super(context);
		this.questionText = questionText;
		this.context = context;
		this.questionType = questionType;
		this.items = items;
		this.answerContainer = answerContainer;
		buildViews();
		
	}

	/**
	 * Placeholders are "[[" ... "]]" pairs in questionText, scanned left to right. Example: "The
	 * [[1]] sat on the [[2]]." gives text "The ", a gap, text " sat on the ", a gap, and, once no
	 * further "[[" is found, the remaining text ".".
	 */
	private void buildViews() {
		
		// Because this view is passed as the root, the layout is attached to this view and the
		// call returns this view.
		RelativeLayout v1 = (RelativeLayout)RelativeLayout.inflate(getContext(), R.layout.question_view_for_dd_quiz, this);
		questionLayout = (LayoutWhichAddViewToNewLine)v1.findViewById(R.id.main_view_question);
		// These hold the first "[[" and first "]]"; when there are none the loops below don't run,
		// and addRemainingText(0) shows the whole text.
		int first = questionText.indexOf("[[");
		int second = questionText.indexOf("]]");
		if(questionType.equalsIgnoreCase("gapselect"))
		{
			options = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				options.add(items.get(i).getFieldB());
			}
			int lastValue = 0;
			// Tracing "The [[1]] sat.": first=4 and second=7, so the text "The " is shown, then a
			// gap for item 1, then lastValue=9 and the search goes on from there.
			while(first>=0&&second>0&&lastValue<questionText.length())
			
			
			{	
				Log.d("QUS", "First string"+first);
				
				TextView topic = new TextView(context);
				topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
				topic.setText(questionText.substring(lastValue, first));
				questionLayout.addView(topic);
				
				lastValue = second+2;
				
				LinearLayout l = new LinearLayout(context);

				Spinner spinner = new Spinner(context);
				spinner.setAdapter(new StringSpinnerAdapter(context,options));
				l.setId(groupIndex+spinnerIdBase);
				// Each gap reads the item named by its 1-based placeholder number, as in ddwtos.
				GenericRecord gapItem = items.get(Integer.parseInt(questionText.substring(first+2, second))-1);
				// The tag holds questiontag, then the item's fieldJ, then its fieldA, joined by
				// "|".
				l.setTag(questionTag+"|"+gapItem.getFieldJ()+"|"+gapItem.getFieldA());
				
				l.setPadding((int)context.getResources().getDimension(R.dimen.padding5), (int)context.getResources().getDimension(R.dimen.padding2), 0, 0);
				l.addView(spinner);
				questionLayout.addView(l);
				
				String blah = questionText.substring(first+2, second);
				Log.d("FIRST_GROUP_VALUE", ""+blah);
				
				// The next "[[" is searched for after the current one, and the next "]]" after the
				// current gap's end, so each pair is used once.
				first = questionText.indexOf("[[",first+2);
				second = questionText.indexOf("]]",lastValue);
				groupIndex++;
			}
			// Shows any text after the last "]]"; nothing is added when the text ends with a
			// placeholder.
			addRemainingText(lastValue);
			
		}
		else if(questionType.equalsIgnoreCase("ddmatch"))
		{
			options = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				options.add(items.get(i).getFieldB());
			}
			// Match rows come one per item in list order and ignore placeholders in questionText.
			for (int i = 0; i < items.size(); i++) {
				
				Log.d("QUS", "First string"+first);
				
				TextView topic = new TextView(context);
				topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
				topic.setText(items.get(i).getFieldK());
				questionLayout.addView(topic);
				
				
				LinearLayout l = new LinearLayout(context);

				Spinner spinner = new Spinner(context);
				spinner.setAdapter(new StringSpinnerAdapter(context,options));
				l.setId(groupIndex+spinnerIdBase);
				l.setTag(questionTag+"|"+items.get(i).getFieldJ()+"|"+items.get(i).getFieldA());
				
				l.setPadding((int)context.getResources().getDimension(R.dimen.padding5), (int)context.getResources().getDimension(R.dimen.padding2), 0, 0);
				l.addView(spinner);
				questionLayout.addView(l);
				
				groupIndex++;
				
			}
			
		}
		else if(questionType.equalsIgnoreCase("ddwtos")){
			
			// Steps through the saved answers one gap at a time, in the same order as the
			// placeholders.
			int savedIndex = 0;
			int lastValue = 0;
			while(first>=0&&second>0&&lastValue<questionText.length())
			
			
			{	
				Log.d("QUS", "First string"+first);
				
				TextView topic = new TextView(context);
				topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
				topic.setText(questionText.substring(lastValue, first));
				questionLayout.addView(topic);
				
				lastValue = second+2;
				
				LinearLayout l = new LinearLayout(context);
				int group;
				String groupId = null;
				

				// when reviewing a past quiz, use the saved answer for this gap
				if (quizMode.equalsIgnoreCase("QuizReview")&& !quizMode.isEmpty() && 	savedAnswerText!=null) 
				{
					// Saved answers are comma-separated item numbers, one per gap; the entry for
					// this gap must be numeric, because it is parsed below to pick the item.
					String	savedAnswertotal[]=savedAnswerText.split(",");
					groupId = savedAnswertotal[savedIndex];
					// The group comes from the second element of this gap's saved list, not from
					// the item.
					group = Integer.parseInt(savedAnswers.get(savedIndex).get(1));
					savedIndex++;
				}
				// otherwise take the choice number from the placeholder in the question text
				else
				{
					groupId = questionText.substring(first+2, second);
					group = items.get(Integer.parseInt(groupId)-1).getFieldJ();
				}
				
			
				TextView topic1 = new TextView(context);
				// The gap is made as wide in ems as its item's fieldB has characters, so it fits
				// the answer that belongs there.
				topic1.setMinEms(items.get(Integer.parseInt(groupId)-1).getFieldB().length());
				topic1.setPadding(5, 5, 5, 5);
				topic1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
				// In review mode the gap shows its item's fieldB with five spaces on each side,
				// the same way answer chips are shown.
				if (quizMode.equalsIgnoreCase("QuizReview")&& !quizMode.isEmpty()) 
				{
					topic1.setText("     "+items.get(Integer.parseInt(groupId)-1).getFieldB()+"     ");
				}
				// Groups 1 to 8 pick the matching drawable; any other group leaves the gap without
				// a background.
				if(group == 1)
				{
					
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_1_drawable));
				}
				else if(group == 2)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_2_drawable));
				}
				else if(group == 3)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_3_drawable));
				}
				else if(group == 4)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_4_drawable));
				}
				else if(group == 5)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_5_drawable));
				}
				else if(group == 6)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_6_drawable));
				}
				else if(group == 7)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_7_drawable));
				}
				else if(group == 8)
				{
					l.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_8_drawable));
				}
				
				l.setId(groupIndex);
				// Gap tags start with questiontag, so AnswerDragListener2 sees a chip whose parent
				// carries this tag as sitting in a gap.
				l.setTag(questionTag+"|"+group);
				// The listener is given this view as well as the context.
				l.setOnDragListener(new AnswerDragListener(context, this));
				l.addView(topic1);
				questionLayout.addView(l);
				
				
			
				
				
				String blah = questionText.substring(first+2, second);
				Log.d("FIRST_GROUP_VALUE", ""+blah);
				
				first = questionText.indexOf("[[",first+2);
				second = questionText.indexOf("]]",lastValue);
				groupIndex++;
				
				
				
			}
			addRemainingText(lastValue);
			
			
		}
		
		// With no container, no chips are built and no drop-back listener is set.
		if(answerContainer!=null)
		{
		for (int i = 0; i < items.size(); i++) {
			
			LinearLayout l = new LinearLayout(context);
			
			TextView topic = new TextView(context);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) context.getResources().getDimension(R.dimen.padding5), (int) context.getResources().getDimension(R.dimen.padding5), (int) context.getResources().getDimension(R.dimen.padding5), (int) context.getResources().getDimension(R.dimen.padding5));
			l.setLayoutParams(params);
			
			
			// Five spaces on each side pad the chip text.
			topic.setText("     "+items.get(i).getFieldB()+"     ");
			topic.setTag(items.get(i).getFieldB()+"|"+i+"|"+items.get(i).getFieldJ());
			topic.setTextSize(20);
			topic.setPadding(50, 0, 0, 0);
			topic.setPadding(50, 0, 50, 0);
			int group = items.get(i).getFieldJ();
			String itemId = items.get(i).getFieldA();
			
			if(group == 1)
			{
				
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_1_drawable));
			}
			else if(group == 2)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_2_drawable));
			}
			else if(group == 3)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_3_drawable));
			}
			else if(group == 4)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_4_drawable));
			}
			else if(group == 5)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_5_drawable));
			}
			else if(group == 6)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_6_drawable));
			}
			else if(group == 7)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_7_drawable));
			}
			else if(group == 8)
			{
				topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_8_drawable));
			}
			// Each chip can be dragged.
			topic.setOnTouchListener(new DragStartListener());
			topic.setTag(answerTag+"|"+group+"|"+itemId);
			
			l.setId(answerIdBase+i);
			// The slot and its chip share the tag "answertag|group|itemId". AnswerDragListener2
			// finds the slot by that equal tag and reads the group as its second field.
			l.setTag(answerTag+"|"+group+"|"+itemId);
			l.addView(topic);
			answerContainer.addView(l);
			
		}
		// Set once on the whole container, so a drop anywhere in the answer list is handled.
		answerContainer.setOnDragListener(new AnswerDragListener2(context));
		}
		
	}
	
	/**
	 * Appends questionText from the given index on as a last TextView, but only if that index is
	 * inside the text.
	 */
	private void addRemainingText(int from) {
		if (from < questionText.length()) {
			TextView rest = new TextView(context);
			rest.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.myText2));
			rest.setText(questionText.substring(from));
			questionLayout.addView(rest);
		}
	}
	
	@Override
	public void addView(View child, int index) {
		
		super.addView(child, index);
	}
	
	public String getAnswer() {
		return answer;
	}

	/**
	 * All fields are set before buildViews, because it reads quizMode, savedAnswers and
	 * savedAnswerText while building the ddwtos gaps.
	 */
	public DragDropQuestionView(Context context, String appAnswer,
			ArrayList<List<String>> savedAnswers, String quizMode,
			String questionText, String questionType,
			ArrayList<GenericRecord> items, LinearLayout answerContainer) {
		super(context);
		this.questionText = questionText;
		this.context = context;
		this.questionType = questionType;
		this.items = items;
		this.quizMode=quizMode;
		this.answerContainer = answerContainer;
		this.savedAnswers = savedAnswers;
		this.savedAnswerText = appAnswer;
		buildViews();
		
	}

}

/*
 * Lists course topics in a RecyclerView, showing each topic's completion as a pie chart plus its
 * schedule, last-access text and lock state. Each topic is a TextItem2 read through numbered
 * getters. Tap behaviour depends on linkType. With "topicLink", each row shows a radio button;
 * picking one records topicId and topicName, and the shared linkButton builds an entity link
 * string, stores it through ApplicationUtil and pops the back stack. With "notesLink" or
 * "blockLink", a row tap opens the notes or topic content screen with a bundle of course and topic
 * details. In any other case a tap either slides in a lock message or asks the fragment to show
 * the topic's contents, and it does the latter only once.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelNotesDiscussionFragment;
import com.talbevel.teacher.ui.TalbevelTeacherCourseListFragment;
import com.talbevel.teacher.ui.databinding.TopicRowMergedKidsBinding;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

	public Context context;
	private List<TextItem2> topics;
	private Context viewContext;
	/**
	 * -1 means no topic is selected; otherwise it holds the index of the selected row in topics.
	 */
	int selectedPosition = -1;
	/**
	 * Counts getItemCount calls, for logging only.
	 */
	int itemCountCalls = 0;
	/**
	 * The single checked radio button across all rows. Selecting another one unchecks it, which
	 * keeps at most one checked.
	 */
	private RadioButton selectedButton = null;

	TalbevelTeacherCourseListFragment fragment;
	private Bundle bundleInfo;
	private String topicId;

	private String topicName;

	/**
	 * completion, color and isRecentActivity are copied into the blockLink bundle as they stand;
	 * their defaults are 0, "" and false.
	 */
	private int completion;
	private String color = "";
	private boolean isRecentActivity = false;
	private String courseName;

	private String courseId;
	/**
	 * A button outside the list. Every topicLink bind sets its listener again, and the last one
	 * set wins, but all of them read the same fields.
	 */
	CustomAnimatedButton linkButton;
	private String entityLink;
	private String linkType;
	private String previousFragment;
	/**
	 * Once true, later plain row taps no longer call displayTopicContentList for as long as this
	 * adapter exists.
	 */
	private boolean contentListShown = false;

	protected AppLogger errorHandler;

	public TopicListAdapter(Context context, List<TextItem2> topics,
							AppLogger errorHandler,
							TalbevelTeacherCourseListFragment talbevelTeacherCourseListFragment, CustomAnimatedButton linkButton, RecyclerView tListView) throws Exception{
		this.context = context;
		this.errorHandler = errorHandler;
		this.topics = topics;
		this.fragment = talbevelTeacherCourseListFragment;
		this.linkButton = linkButton;
		this.bundleInfo = new Bundle();
	}

	@Override
	public int getItemCount() {
		// Logs a running call count at error level on every call.
		Log.e("count", String.valueOf(++itemCountCalls));
		return topics.size();
	}
	@Override
	public long getItemId(int position) {
		// Uses the position as the item id, so ids follow positions rather than topics.
		return position;
	}

	@Override
	public void onBindViewHolder(TopicViewHolder holder, int position1) {

		// Shows child 0 (the normal row) because a recycled holder may still be showing the lock
		// panel.
		holder.binding.profileSwitcher.setDisplayedChild(0);
		int position = position1;

		// getText6 must be a numeric string or parseInt throws. For example, 70 gives a fill slice
		// of 70 and a background slice of 30.
		int completionPercent = Integer.parseInt(topics.get(position).getText6());
		int defecit = 100 - completionPercent;
		// viewContext is set in onCreateViewHolder, which RecyclerView always calls for a holder
		// before binding it.
		holder.binding.progressCount.setText(ApplicationUtil.getStringFormat(viewContext,
				R.string.progressCountNo, new String[]{completionPercent + "%"}));
		holder.binding.Pie.setSlice("background", (defecit), ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.color_greybutton));
		holder.binding.Pie.setSlice("fill", (completionPercent), ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.color_orange));

		// the showcase intent for the first row is built but never sent
		if(position1 == 0){
			Intent openStartingPoint = new Intent("com.topic.screen");
			Bundle topiclistshowcase = new Bundle();
			topiclistshowcase.putBoolean("showcase", true);
			openStartingPoint.putExtras(topiclistshowcase);
			openStartingPoint.setAction("com.topic.screen");
		}

		// A row counts as locked when getText12 is "false" (ignoring case) and getText13 is
		// "topic"; getText14 is the title placed in the lock message.
		String isTopicLock = topics.get(position1).getText12();
		String blockType = topics.get(position1).getText13();
		String title = topics.get(position1).getText14();

		if (linkType != null && linkType.equalsIgnoreCase("topicLink")) {

			holder.binding.arrowNext.setVisibility(View.INVISIBLE);
			holder.binding.radiobutton.setVisibility(View.VISIBLE);
			// The tag carries the row index to the shared click handler.
			holder.binding.radiobutton.setTag(position1);
			holder.binding.radiobutton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					RadioButton r = (RadioButton) v;

					selectedPosition = (int) r.getTag();

					if (r.isChecked()) {
						// if a button is currently selected
						if (selectedButton != null) {
							// if the current selection is not this button
							if (selectedButton != r) {
								// clear the current selection
								if (selectedButton != null)
									selectedButton.setChecked(false);

								// set the current selection to this button
								selectedButton = r;
								selectedButton.setChecked(true);

								// here we set the value of the selected position
								selectedPosition = position1;

							}
						} else {
							// set the current selection to this button
							selectedButton = r;
							selectedButton.setChecked(true);

							// here we set the value of the selected position
							selectedPosition = position1;

						}
					} else {

						// Unchecking the selected button clears the selection, so both the index
						// and the button reset.
						if (selectedButton != null && selectedButton == r)
							selectedButton.setChecked(false);

						selectedPosition = -1;
						selectedButton = null;
					}

					if (selectedPosition != -1) {

						// set placeholder value for the selected
						topics.get(selectedPosition).setPlaceholderB(r.isActivated());

						// topicId and topicName persist in fields after the row is deselected, so
						// linkButton still uses the last picked topic.
						topicId = topics.get(selectedPosition).getText1();
						topicName = topics.get(selectedPosition).getText4();
					}
				}
			});

			linkButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no topic ever picked, the fragment shows its blank-link alert instead.
					if (topicId != null && !topicId.equals("")) {

						ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

						// For example, topicId "12" and topicName "Algebra" give
						// "[entity:Topic##entityid:12##name:Algebra##extraparams:]".
						entityLink = "[entity:Topic##entityid:" + topicId + "##name:" + topicName + "##extraparams:"
								+ "]";
						bundleInfo.putString("string_key",entityLink);
						// The link is stored through the ApplicationUtil instance before the back
						// stack pops, so the screen it returns to can read it.
						ApplicationUtil.getInstance().setBundleInfo(bundleInfo);
						// 1 pops the back stack up to and including previousFragment
						ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
					} else {
						fragment.displayBlankAlertMessage(viewContext.getResources()
								.getString(com.talbevel.teacher.ui.R.string.blank_refrence_link_alert));

					}
				}
			});
		}

		else{
			// Outside topicLink mode, the arrow shows the lock image for locked rows and the next
			// arrow for all others.
			if ((isTopicLock != null && isTopicLock.equalsIgnoreCase("false"))
					&& (blockType != null && !blockType.equals("")) && blockType.equalsIgnoreCase("topic")) {
				holder.binding.arrowNext.setBackgroundResource(com.talbevel.teacher.ui.R.drawable.lock_btn);

			} else {
				holder.binding.arrowNext.setBackgroundResource(com.talbevel.teacher.ui.R.drawable.next_arrow);
			}
		}
			 // Resets the title colour on every bind so a recycled row starts from the primary
			 // colour.
			 holder.binding.topicname.setTextColor(ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.primary_textcolor));
		// Both values must parse as longs. A zero in either one gives the default start label
		// instead of a date range.
		long startDateTime = Long.parseLong( topics.get(position1).getText7() );
		long endDateTime = Long.parseLong(topics.get(position1).getText8());

		if (startDateTime != 0 && endDateTime != 0) {
			try {
				String displayDate = ApplicationUtil.selectedDateOnTimeZoneGlobal(startDateTime, endDateTime);
				holder.binding.scheduletimevalue.setText(" " + displayDate);
			} catch (Exception e) {
				// When formatting fails, the exception is logged and the schedule text keeps
				// whatever a previous bind left there.
				errorHandler.logException(e);
			}
		} else {
			holder.binding.scheduletimevalue.setText(ApplicationUtil.getApplicatioContext().getResources()
					.getString(R.string.topicstatrt_Topiclist));
		}

		holder.binding.topicname.setText(topics.get(position1).getText4());

		final String brdStrTopicName = topics.get(position1).getText4();

		final String startScheduleTime = topics.get(position1).getText7();

		final String endScheduleTime = topics.get(position1).getText8();

		// Null or "0" counts as never accessed and shows a grey placeholder; otherwise element 1
		// of the returned list is shown in parentheses.
		if (topics.get(position1).getText11() != null && !topics.get(position1).getText11().equals("0")) {
			ArrayList<String> status = ApplicationUtil.getLastAccessTextForAgo(topics.get(position1).getText11(), viewContext);
			holder.binding.lastreadtimevalue.setText("(" + status.get(1) + ")");
			// Restores the label and colour captured when the holder was created, since the
			// never-accessed branch changes both on recycled rows.
			holder.binding.topiclastread.setText(holder.lastReadLabel);
			holder.binding.topiclastread.setTextColor(holder.lastReadDefaultColor);
		} else {
			holder.binding.lastreadtimevalue.setText("");
			holder.binding.topiclastread.setText("(" + viewContext.getResources().getString(com.talbevel.teacher.ui.R.string.topicLastRead_Topiclist) + ")");
			holder.binding.topiclastread.setTextColor(ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.color_grey));
		}


		holder.binding.mainrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Bundle topicArguments = new Bundle();

				// Clears the lock web view on every tap before any new message is loaded.
				holder.binding.locktext.loadDataWithBaseURL(null, "", "", "", null);

				if (linkType != null && linkType.equalsIgnoreCase("topicLink") ) {
					// rows only select a topic while choosing a topic link
				} else if (linkType != null && linkType.equalsIgnoreCase("notesLink")){
					topicArguments.putString("courseIdString", courseId);
					topicArguments.putString("topicId", topics.get(position1).getText1());
					topicArguments.putString("courseNameString", courseName);
					topicArguments.putString("screenUIFor", "notes");

					topicArguments.putString("refrenceScreen", "notes");
					topicArguments.putBoolean("notesRefrenceFlag", true);
					topicArguments.putString("fromLinkActivity", "notesLink");
					if (previousFragment != null) {
						topicArguments.putString(viewContext.getResources().getString(com.talbevel.teacher.ui.R.string.previous_fragment), previousFragment);
					}
					TalbevelNotesDiscussionFragment testContentsList = TalbevelNotesDiscussionFragment
							.newInstance(TalbevelNotesDiscussionFragment.class.getName(), topicArguments);
					ApplicationUtil.openClassForRefrence(testContentsList, "TalbevelTopicListActivity", topicArguments);
				} else if (linkType != null && linkType.equalsIgnoreCase("blockLink")) {
					// only for refrence link
					if (isTopicLock != null && isTopicLock.equalsIgnoreCase("false")) {
						// In blockLink mode, the lock check looks only at getText12, not at the
						// block type; the message slides in from the left through showPrevious.
						String[] lockMessageParts = {" " + title};
						String lockHTMLAlert = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>"
								+ ApplicationUtil.getStringFormat(viewContext,
								com.talbevel.teacher.ui.R.string.lockmsg_Alertlist, lockMessageParts) + "</body></html>";
						holder.binding.locktext.loadDataWithBaseURL(null, lockHTMLAlert, "text/html", "utf-8", null);
						holder.binding.locktext.setScrollbarFadingEnabled(true);
						Animation toLeftAnimationSlider = AnimationUtils.makeInAnimation(viewContext, true);
						toLeftAnimationSlider.setDuration(700);
						holder.binding.profileSwitcher.setAnimation(toLeftAnimationSlider);
						holder.binding.profileSwitcher.showPrevious();
					} else {
						topicArguments.putBoolean("fromTopicList", true);
						topicArguments.putString("topicIdString", topics.get(position1).getText1());
						topicArguments.putString("brdStrTopicName", brdStrTopicName);
						topicArguments.putString("topicCompletion", completion + "");
						topicArguments.putString("color", color);
						topicArguments.putString("currentTopicCompletion", topics.get(position1).getText6());
						topicArguments.putString("topicStartTime", startScheduleTime);
						topicArguments.putString("topicEndTime", endScheduleTime);
						topicArguments.putBoolean("isRecentActivity", isRecentActivity);
						topicArguments.putString("brdStrCourseName", courseName);
						topicArguments.putString("courserIdString", courseId);

						topicArguments.putString("refrenceScreen", "BlockRefrerence");
						topicArguments.putString("fromLinkActivity", "blockLink");
						if (previousFragment != null) {
							topicArguments.putString(viewContext.getResources().getString(com.talbevel.teacher.ui.R.string.previous_fragment), previousFragment);
						}
						// Opens the topic content screen with the full bundle, using the finishing
						// variant of the navigation call.
						ApplicationUtil.openTeacherStudentNavigationFragmentFinish(viewContext, "TalbevelTopicContentActivity", topicArguments);
					}


				} else {
					// topic lock
					if ((isTopicLock != null && isTopicLock.equalsIgnoreCase("false")) && (blockType != null && !blockType.equals("")) && blockType.equalsIgnoreCase("topic")) {
						// Plain mode uses the same lock test as the arrow icon. The message slides
						// in through showNext, and the early return keeps the content list from
						// opening.
						String[] lockMessageParts = {" " + title};
						String lockHTMLAlert = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>"
								+ ApplicationUtil.getStringFormat(viewContext,
								com.talbevel.teacher.ui.R.string.lockmsg_Alertlist, lockMessageParts) + "</body></html>";
						holder.binding.locktext.loadDataWithBaseURL(null, lockHTMLAlert, "text/html", "utf-8", null);
						holder.binding.locktext.setScrollbarFadingEnabled(true);
						Animation toRightAnimationSlider;
						final AnimationUtils toRightAnimationSliderInnerLayout = null;
						toRightAnimationSlider = toRightAnimationSliderInnerLayout.makeInAnimation(viewContext, false);
						toRightAnimationSlider.setDuration(700);
						holder.binding.profileSwitcher.setAnimation(toRightAnimationSlider);
						holder.binding.profileSwitcher.showNext();
						return;
					}

					// The flag is set before the call, so a second tap during the same adapter
					// lifetime does nothing.
					if (!contentListShown) {
						contentListShown = true;
						fragment.displayTopicContentList(position1, brdStrTopicName, startScheduleTime,
								endScheduleTime);

					}

				}

			}
		});

		// Tapping the lock panel slides back to the normal row view.
		holder.binding.locklayout.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {

				Animation toLeftAnimation;
				final AnimationUtils toLeftAnimationSliderInnerlayout = null;
				toLeftAnimation = toLeftAnimationSliderInnerlayout.makeInAnimation(viewContext, true);
				toLeftAnimation.setDuration(700);
				holder.binding.profileSwitcher.setAnimation(toLeftAnimation);
				holder.binding.profileSwitcher.showPrevious();

			}

		});

	}

	@Override
	public int getItemViewType(int position)
	{
		// Every row uses the same view type.
		return 1;
	}

	@Override
	public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		TopicRowMergedKidsBinding b = DataBindingUtil
				.inflate(LayoutInflater.from(parent.getContext()), com.talbevel.teacher.ui.R.layout.topic_row_merged_kids, parent, false);
		// Captured here because binding reads resources and strings through this context.
		viewContext = parent.getContext();
		return new TopicViewHolder(b);
	}

	public class TopicViewHolder extends RecyclerView.ViewHolder
	{
		final TopicRowMergedKidsBinding binding;
		/**
		 * Captured from the freshly inflated layout, before any bind changes them, so later binds
		 * can restore the default look.
		 */
		final ColorStateList lastReadDefaultColor;
		final CharSequence lastReadLabel;

		public TopicViewHolder(TopicRowMergedKidsBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
			this.lastReadDefaultColor = binding.topiclastread.getTextColors();
			this.lastReadLabel = binding.topiclastread.getText();
		}
	}
}

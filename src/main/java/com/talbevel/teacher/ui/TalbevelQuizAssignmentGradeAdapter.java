/*
 * Shows a course's quizzes and assignments as an expandable list. Each group row is one module,
 * and its single child row holds an assignment's submitted and graded counts plus a grade button.
 * Every backing row is a list of strings read by fixed index, and index 7 holds the module type
 * that decides routing. Taps, long presses and the grade button all lead to
 * initializeAssignmentQuizActivity, then OpenDetailActivity or openQuizDetail, which open the next
 * screen with a Bundle. In reference mode, radio buttons pick one row whose id, name and type feed
 * the reference-link getters. Feedback attachments and teacher lists load on worker threads and
 * reach the UI through a Handler or fields read later.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.TalbevelWebView;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CustomDialogImpl;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter to show the quizzes and assignments of a course in an expandable list
 * 
 */
public class TalbevelQuizAssignmentGradeAdapter extends BaseExpandableListAdapter {

	Context mContext;
	/**
	 * Backing rows, one per group. The constructor stores the caller's list by reference, so the
	 * delete path's remove also shrinks the caller's list. Indices read here include 0 name, 1 and
	 * 2 start and end times, 5 server id, 6 topic id, 7 module type, and 15 or 11 the course id
	 * for assignment or quiz rows.
	 */
	ArrayList<ArrayList<String>> listGrpElement = new ArrayList<ArrayList<String>>();
	/**
	 * Feedback attachment rows, replaced by fetchFeedbackList's worker thread. Each row holds the
	 * file id at 0, the file name at 1 and the encryption type at 2, the order openFile takes them
	 * in.
	 */
	ArrayList<ArrayList<String>> FeedbackDBList = new ArrayList<ArrayList<String>>();
	/**
	 * Course id chosen by the latest click or menu action: index 15 for "assign" or "assignment"
	 * rows, index 11 for "quiz" rows. For any other type the previous value is kept, because every
	 * listener writes this one field.
	 */
	String courseId;
	private String assignmentReferenceLink;
	/**
	 * Finished by a group click when non-null, so an open action mode closes before the next
	 * screen opens.
	 */
	ActionMode mActionMode;
	/**
	 * Reference selection values, these and assignmentRefName and assignmentRefModeName, copied
	 * from the row at selectedPosition on each reference-mode bind and on each radio tap. They
	 * stay null outside reference mode, which makes both reference-link getters return "".
	 */
	String assignmentRefServerId;
	String assignmentRefName;
	/** Course ID */
	private int coursId;
	String assignmentRefModeName;
	private boolean isReference;
	private ExpandableListView expList;
	/**
	 * Overwritten by every getGroupView call, so it refers only to the radio button of the most
	 * recently bound group.
	 */
	private RadioButton radiobuttonValue;
	/**
	 * Holds whichever list dialog opened last, the feedback picker or the teacher picker, so a row
	 * tap in either inner adapter can dismiss it.
	 */
	private Dialog dialog;
	private ListView dialog_ListView;
	/**
	 * Parallel arrays split from teacherList's comma-separated values: the name and id at the same
	 * index belong to the same teacher. LazyAdapterAskTeacher counts rows from teacherId and reads
	 * names by the same position.
	 */
	private String[] teacherNameArray;
	private String[] teacherId;
	private String userIdFrom;
	private String senderName;
	/**
	 * Time label of the last message with a chosen teacher. The teacher picker sets it, and the
	 * single-teacher path in displayDialogMessage sends it as "msgtime" without recomputing it, so
	 * there it is "" unless the picker ran earlier.
	 */
	private String dateStr = "";
	/**
	 * Shared by fetchFeedbackList, which creates it, and by feedbackListHandler and the delete
	 * dialog's cancel button, which dismiss it when non-null.
	 */
	private TalbevelProgressDialog progressDialog;
	/**
	 * Index of the checked group in reference mode. It starts at 0, so the first row counts as
	 * selected until the user taps another radio button.
	 */
	int selectedPosition = 0;
	private static final int REQUEST_CODE = 1001;
	/**
	 * Created in the constructor without a Looper argument, so it is bound to the constructing
	 * thread's Looper. The adapter must therefore be built on a thread that has one, normally the
	 * main thread, and its callback then runs there.
	 */
	private Handler feedbackListHandler;

	/**
	 * Teacher ids and names of the course.
	 */
	private ArrayList<ArrayList<String>> teacherList;
	TalbevelQuizAssignmentGradeActivity gradeActivity;

	/**
	 * Stores the rows, course id, mode flag and list view, then prepares feedbackListHandler.
	 * Nothing is fetched or bound here; the list calls getGroupView and getChildView later.
	 */
	public TalbevelQuizAssignmentGradeAdapter(final Context mContext,
			final ArrayList<ArrayList<String>> listGrpElement,
			final ExpandableListView expandableListContent,
			final int intCourseId, final boolean isReference,
			final TalbevelQuizAssignmentGradeActivity gradeActivity) {
		this.mContext = mContext;
		this.coursId = intCourseId;
		this.isReference = isReference;
		this.listGrpElement = listGrpElement;
		this.expList = expandableListContent;
		this.gradeActivity = gradeActivity;
		/** To display Submitted feedback list or not */
		feedbackListHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(android.os.Message arg0) {
				// Runs once fetchFeedbackList's worker has replaced FeedbackDBList, so the
				// progress dialog that method opened is closed first. One attachment is opened at
				// once, two or more get the picker from openFeedbackDialog, and a null or empty
				// list shows the blank-feedback message. For example, three rows lead to the
				// picker dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (FeedbackDBList != null && !FeedbackDBList.isEmpty()) {
					// open feedback attachment if only one attachment file
					// exist
					if (FeedbackDBList.size() == 1) {
						openFile(FeedbackDBList.get(0).get(0), FeedbackDBList
								.get(0).get(1), FeedbackDBList.get(0).get(2));
					} else {
						openFeedbackDialog();
					}
				} else {
					openblankFeedbackDialog(
							mContext,
							mContext.getResources()
									.getString(
											R.string.openblankFeedbackDialog_quizAssignAdapter));
				}

				// With a Handler.Callback, returning false lets Handler.handleMessage run as well.
				// The base handleMessage does nothing, so the result here has no further effect.
				return false;
			}

		});
	}

	@Override
	public Object getChild(final int arg0, final int arg1) {
		// Children are addressed by index only; the one child of each group has no object of its
		// own.
		return arg1;
	}

	@Override
	public View getChildView(final int arg0, final int arg1,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView, so each bind builds
		// fresh views and attaches fresh listeners.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(
				R.layout.talbevel_quiz_assignment_grade_row_child, null);
		final CustomAnimatedTextView ecord_submittedtxt = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtSubmittedCount);
		final CustomAnimatedTextView ecord_gradedtxt = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtGradedCount);
		final LinearLayout linearSubmitted = (LinearLayout) convertView
				.findViewById(R.id.linearSubmitted);
		final LinearLayout linearGraded = (LinearLayout) convertView
				.findViewById(R.id.linearGraded);
		final CustomAlphaAnimatedButton gradeBtn = (CustomAlphaAnimatedButton) convertView
				.findViewById(R.id.imgBtnGrade);

		/** Setting dynamic theme color set from the Server */
		try {
			/** Set application themed colour */
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				gradeBtn.setBackgroundColor(Color
						.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				/** Default color for Talbevel is GREEN */
				gradeBtn.setBackgroundColor(
						ApplicationUtil.getApplicatioContext().getResources()
								.getColor(R.color.color_green));
			}
		} catch (Exception e) {
			// Reached when Color.parseColor cannot parse the theme string and throws
			// IllegalArgumentException. The button then gets the same green used for an empty
			// theme, and the exception is logged.
			gradeBtn.setBackgroundColor(
					ApplicationUtil.getApplicatioContext().getResources()
							.getColor(R.color.color_green));
			ApplicationUtil.loggerInfo(e);
		}

		// Tags the button with its group position; the click listener itself uses the captured
		// arg0 rather than this tag.
		gradeBtn.setTag(arg0);

		/** Moduletype like Quiz/Assignment */
		final String gradeModeType = listGrpElement.get(arg0).get(7);
		/** Server Id of the selected module */
		final String serverId = listGrpElement.get(arg0).get(5);

		/** Topic Id of the selected module */
		final String topicId = listGrpElement.get(arg0).get(6);

		final String mod_ID = listGrpElement.get(arg0).get(5);

		/** Submission count value for Assignment */
		if (gradeModeType != null
				&& !gradeModeType.equalsIgnoreCase("quiz")) {

			// Only non-quiz rows fill the counts and get a grade listener; a quiz child keeps the
			// layout's default texts. Index 24 is the graded count and 23 the submitted count.
			// Null, empty and the literal text "null" in any case all show "-": "5" shows 5,
			// "NULL" shows "-".
			if (listGrpElement.get(arg0).get(24) != null
					&& !listGrpElement.get(arg0).get(24).equalsIgnoreCase("")
					&& !listGrpElement.get(arg0).get(24)
					.equalsIgnoreCase("null")) {
				ecord_gradedtxt.setText(""
						+ listGrpElement.get(arg0).get(24));

			} else {
				ecord_gradedtxt.setText("-");
			}
			if (listGrpElement.get(arg0).get(23) != null
					&& !listGrpElement.get(arg0).get(23).equalsIgnoreCase("")
					&& !listGrpElement.get(arg0).get(23)
							.equalsIgnoreCase("null")) {
				ecord_submittedtxt
						.setText("" + listGrpElement.get(arg0).get(23));
			} else {
				ecord_submittedtxt.setText("-");
			}

			/** Grade button opens the grading screen of the module */
			gradeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Recomputes the course id when the button is clicked, index 15 for assignment
					// types, then passes isGrade true. OpenDetailActivity then sends an assignment
					// row to the graded-submissions screen rather than the assignment detail list.
					if (listGrpElement.get(arg0).get(7)
							.equalsIgnoreCase("assign")
							|| listGrpElement.get(arg0).get(7)
									.equalsIgnoreCase("assignment")) {
						courseId = listGrpElement.get(arg0).get(15);
					} else if (listGrpElement.get(arg0).get(7)
							.equalsIgnoreCase("quiz")) {
						courseId = listGrpElement.get(arg0).get(11);
					}
					initializeAssignmentQuizActivity(arg0, serverId, courseId,
							true);
				}
			});

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(final int arg0) {
		// Every group has exactly one child, the counts row built by getChildView.
		return 1;
	}

	@Override
	public Object getGroup(final int arg0) {
		return arg0;
	}

	@Override
	public int getGroupCount() {
		// One group per backing row; the delete path's remove lowers this count before
		// notifyDataSetChanged.
		return listGrpElement.size();

	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh group row is inflated for each bind, as in getChildView, so listeners and the
		// radio button reference are set up anew each time.
		convertView = inflater.inflate(
				R.layout.talbevel_quiz_assignment_grade_row_group, null);

		/**
		 * Moduletype like Assignment/Quiz
		 */
		final String moduleType = listGrpElement.get(groupPosition).get(7);

		/**
		 * Server Id of the selected module
		 */
		final String serverId = listGrpElement.get(groupPosition).get(5);

		/**
		 * Topic Id of the selected module
		 */
		final String topicId = listGrpElement.get(groupPosition).get(6);

		if (listGrpElement.get(groupPosition).get(13) != null) {
			listGrpElement.get(groupPosition).get(13)
					.equalsIgnoreCase("true");
		}

		/**
		 * drop down imageview icon
		 */
		final ImageView drop_down = (ImageView) convertView
				.findViewById(R.id.imgDropDown);

		final CustomAnimatedTextView textAssignmentName = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtQuizAssignmentName);
		textAssignmentName.setText(""
				+ listGrpElement.get(groupPosition).get(0));

		/**
		 * Icon of the current group/selected module
		 */
		final ImageView groupIcon = (CustomAnimatedImageViewLayout) convertView
				.findViewById(R.id.imageQuizAssignment);
		/**
		 * Texts of the selected Module Assignment/Quiz
		 */
		final TextView grouptypeText = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtQuizAssignType);

		/**
		 * Texts of the selected Module Assignment/Quiz
		 */
		final TextView assignmentClosesInText = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtClosesInDate);
		final TextView assignmentClosesInDate = (CustomAnimatedTextView) convertView
				.findViewById(R.id.txtClosesIn);

		/** Radion button for reference item */
		radiobuttonValue = (RadioButton) convertView
				.findViewById(R.id.radiobutton);

		/**
		 * Children layout for Assignment/Quiz
		 */
		final LinearLayout assignmentSimpleview = (CustomAnimatedLinearLayout) convertView
				.findViewById(R.id.assignment_detail_simpleviewlinearlayout);

		if (!isReference) {
			// The long-press menu exists only outside reference mode. Edit and Delete resolve the
			// course id the same way the click paths do, then pass the moduleType, serverId and
			// topicId captured when this row was bound.
			assignmentSimpleview.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The popup anchors to the pressed view and takes its context from
					// gradeActivity.getActivity(), not from mContext.
					PopupMenu popup = new PopupMenu(gradeActivity.getActivity(), v);
					popup.getMenuInflater().inflate(R.menu.context_menu_for_quiz_assignment, popup.getMenu());

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							// Menu ids pick the action; returning true marks the item handled, and
							// false leaves other items to default handling.
							if (item.getItemId() == R.id.quiz_assignment_edit) {
								if (listGrpElement.get(groupPosition).get(7)
										.equalsIgnoreCase("assign")
										|| listGrpElement.get(groupPosition)
												.get(7)
												.equalsIgnoreCase("assignment")) {
									courseId = listGrpElement.get(groupPosition)
											.get(15);
								} else if (listGrpElement.get(groupPosition)
										.get(7).equalsIgnoreCase("quiz")) {
									courseId = listGrpElement.get(groupPosition)
											.get(11);
								}
								editActivityMethod(moduleType, courseId, serverId,
										topicId, groupPosition);
								return true;
							} else if (item.getItemId() == R.id.quiz_assignment_item_delete) {
								if (listGrpElement.get(groupPosition).get(7)
										.equalsIgnoreCase("assign")
										|| listGrpElement.get(groupPosition)
												.get(7)
												.equalsIgnoreCase("assignment")) {
									courseId = listGrpElement.get(groupPosition)
											.get(15);
								} else if (listGrpElement.get(groupPosition)
										.get(7).equalsIgnoreCase("quiz")) {
									courseId = listGrpElement.get(groupPosition)
											.get(11);
								}
								deleteActivityMethod(moduleType, courseId, serverId,
										topicId, "", groupPosition);
								return true;
							}
							return false;

						}
					});
					popup.show();
					// Returning true consumes the long press, so the plain click listener set
					// below does not also fire for the same press.
					return true;
				}
			});
		}

		/**
		 * On click event for Assignment / Quiz child module and call its
		 * respective method
		 */
		assignmentSimpleview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				/** Finish Action Mode if showing */
				if (mActionMode != null) {
					mActionMode.finish();
				}
				final View parent = (View) v.getParent();
				// Tints the tapped row's parent to mark it. The tint lives on this view only, and
				// the next bind inflates a fresh row without it.
				parent.setBackgroundColor(ApplicationUtil.context.getResources()
						.getColor(R.color.list_click_color));
				if (listGrpElement.get(groupPosition).get(7)
						.equalsIgnoreCase("assign")
						|| listGrpElement.get(groupPosition).get(7)
								.equalsIgnoreCase("assignment")) {

					courseId = listGrpElement.get(groupPosition).get(15);

				} else if (listGrpElement.get(groupPosition).get(7)
						.equalsIgnoreCase("quiz")) {
					courseId = listGrpElement.get(groupPosition).get(11);
				}
				// isGrade false sends an assignment to its detail list and a quiz to its start or
				// web screen through openQuizDetail.
				initializeAssignmentQuizActivity(groupPosition, serverId,
						courseId, false);
			}
		});

		if (isReference) {

			// Reference mode hides the arrow, disables the icon and shows a radio button checked
			// only on selectedPosition. It then re-reads the reference values from the selected
			// row on every bind, so the getters reflect the selection even if no radio was tapped.
			// With the default 0, the first row's id, name and type are held.
			drop_down.setVisibility(View.GONE);
			groupIcon.setEnabled(false);
			radiobuttonValue.setVisibility(View.VISIBLE);
			radiobuttonValue.setChecked(groupPosition == selectedPosition);
			assignmentRefServerId = listGrpElement.get(selectedPosition).get(5);
			assignmentRefName = listGrpElement.get(selectedPosition).get(0);
			assignmentRefModeName = listGrpElement.get(selectedPosition)
					.get(7);
			radiobuttonValue.setTag(groupPosition);
			radiobuttonValue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds this row's position. notifyDataSetChanged re-binds every
					// group, so only the tapped row shows checked. Tapping group 3, for example,
					// sets selectedPosition to 3 and copies row 3's index 5, 0 and 7 values.
					selectedPosition = (Integer) v.getTag();
					assignmentRefServerId = listGrpElement.get(selectedPosition)
							.get(5);
					assignmentRefName = listGrpElement.get(selectedPosition).get(
							0);
					assignmentRefModeName = listGrpElement.get(selectedPosition)
							.get(7);
					notifyDataSetChanged();

				}

			});
		}

		/**
		 * Display Assignment/Quiz type if it is Quiz: Quiz type like (online,
		 * offline) if it is Assignment: type name as (online, offline, upload)
		 */
		if (moduleType != null && !moduleType.equalsIgnoreCase("quiz")) {

			// For non-quiz rows, index 17 is the online flag and 18 the upload flag, and the label
			// is set only when both are non-empty. "true"/"true" gives the combined label,
			// "true"/other gives online, other/"true" gives upload, and any other pair gives
			// offline. For example, "TRUE" and "no" give online; an empty flag leaves the layout
			// default.
			final String isAssignOnlineType = listGrpElement.get(groupPosition)
					.get(17);
			final String isUploadType = listGrpElement.get(groupPosition).get(
					18);
			if (isAssignOnlineType != null
					&& !isAssignOnlineType.equalsIgnoreCase("")
					&& isUploadType != null
					&& !isUploadType.equalsIgnoreCase("")) {
				if (isAssignOnlineType.equalsIgnoreCase("true")
						&& isUploadType.equalsIgnoreCase("true")) {
					grouptypeText.setText(R.string.txtQuizAssignType_quizAssignAdapter);
				} else if (isAssignOnlineType.equalsIgnoreCase("true")) {
					grouptypeText.setText(R.string.onlinetext);
				} else if (isUploadType.equalsIgnoreCase("true")) {
					grouptypeText.setText(R.string.uploadtext);
				} else {
					grouptypeText.setText(R.string.offlinetext);
				}
			}

		} else {
			// Quiz rows, and rows with a null type, show the practice type text at index 8 as is.
			grouptypeText.setText(listGrpElement.get(groupPosition).get(8));
		}

		final LinearLayout assignment_quiz_id = (LinearLayout) convertView
				.findViewById(R.id.relativeUpperView);

		// setting closes in date
		final ArrayList<String> assignCloseDate = ApplicationUtil.getDateText(
				listGrpElement.get(groupPosition).get(1), listGrpElement
						.get(groupPosition).get(2), mContext);
		// getDateText builds two strings from the start and end values at indices 1 and 2. Element
		// 0 goes to the view with id txtClosesIn and element 1 to the view with id
		// txtClosesInDate.
		assignmentClosesInDate.setText(assignCloseDate.get(0));
		assignmentClosesInText.setText(assignCloseDate.get(1));

		/** Show the drop down arrow only for assignments */
		if ((moduleType != null)
				&& ((moduleType.equalsIgnoreCase("assignment")) || (moduleType
						.equalsIgnoreCase("assign")))) {
			// The arrow shows only for assignment types outside reference mode. In reference mode
			// it was already hidden above, and other types hide it here.
			if (!isReference) {
				drop_down.setVisibility(View.VISIBLE);
			}

		} else {
			drop_down.setVisibility(View.GONE);
		}
		if ((listGrpElement.get(groupPosition).get(7) != null)
				&& (listGrpElement.get(groupPosition).get(7)
						.equalsIgnoreCase("quiz")) && !isReference) {
			// Outside reference mode, a quiz header opens the quiz screen directly through
			// openQuizDetail, without going through initializeAssignmentQuizActivity.
			assignment_quiz_id.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					openQuizDetail(groupPosition);
				}
			});
		}
		/** Setting Icons like Assignment/Quiz module */
		if ((listGrpElement.get(groupPosition) != null)
				&& (listGrpElement.get(groupPosition).get(7) != null)
				&& ((listGrpElement.get(groupPosition).get(7)
						.equalsIgnoreCase("assignment")) || (listGrpElement
						.get(groupPosition).get(7).equalsIgnoreCase("assign")))) {

			// Assignment types get the assignment icon. Every other value, including "quiz" and
			// unknown types, gets the quiz icon.
			groupIcon.setImageResource(R.drawable.assignment);

		} else {
			groupIcon.setImageResource(R.drawable.quiz);
		}

		// The arrow image follows the expansion state the list passes in: up when expanded, down
		// when collapsed.
		if (isExpanded) {
			drop_down.setBackground(mContext.getResources().getDrawable(
					R.drawable.arrow_up));
		} else {
			drop_down.setBackground(mContext.getResources().getDrawable(
					R.drawable.arrow_down));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are raw positions, which shift when a row is deleted, so the list is told they are
		// not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(final int arg0, final int arg1) {
		return true;
	}

	@Override
	public long getChildId(final int arg0, final int arg1) {
		// Child ids are the child index, which is 0 for the one child of every group.
		return arg1;
	}

	@Override
	public long getGroupId(final int arg0) {
		// Group ids equal the group position, matching getGroup.
		return arg0;
	}

	public String getFileExt(final String fileName) {
		// Returns the text after the last dot, e.g. "notes.v2.pdf" gives "pdf". A name without
		// a dot gives an empty extension.
		final int lastIndexOf = fileName.lastIndexOf(".");
		if (lastIndexOf < 0) {
			return "";
		}
		final String name = fileName.substring(0, lastIndexOf);
		final String ext = fileName.substring(lastIndexOf + 1, fileName.length());
		return ext;
	}

	protected void openFeedbackDialog() {
		// Builds the attachment picker through CustomDialogImpl.initFeedback with a
		// LazyAdapterFeedbackList. It is stored in the shared dialog field so that a row tap can
		// dismiss it after opening the file.
		dialog = new CustomDialogImpl() {

			@Override
			public void closeDialog() {
				super.closeDialog();
			}

		}.initFeedback(mContext, R.layout.talbevel_custom_dialog_list,
				R.id.dialoglist, new LazyAdapterFeedbackList(this));
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface arg0, final int keyCode,
					final KeyEvent event) {
				// The back key cancels the picker and is consumed; other keys continue to normal
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.cancel(); // dismiss dialog
					return true; // pretend we've processed it
				} else {
					return false; // pass on to be processed as normal
				}
			}
		});
	}

	public class LazyAdapterFeedbackList extends BaseAdapter {
		public LazyAdapterFeedbackList(final TalbevelQuizAssignmentGradeAdapter courseItem) {

		}

		@Override
		public int getCount() {
			// The row count follows FeedbackDBList, which the worker has already replaced before
			// feedbackListHandler opens this dialog.
			return FeedbackDBList.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Each call inflates a new row; the ViewHolder here only groups the looked-up views
			// and is not stored on the row.
			final ViewHolder holder = new ViewHolder();
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.talbevel_feedback_list_row,
					null);
			holder.mainFilelayout = (LinearLayout) convertView
					.findViewById(R.id.mainListRow);
			holder.feedbackName = (CustomAnimatedTextView) convertView
					.findViewById(R.id.attachmentname);
			holder.attachmentImage = (ImageView) convertView
					.findViewById(R.id.attachment_icon);
			holder.feedbackName.setText(FeedbackDBList.get(position).get(1));
			// The icon comes from the extension of the file name at index 1, trimmed and compared
			// without case. "Report.PDF" gives "PDF" and the pdf icon, and "clip.3gp" gives the
			// video icon. An unlisted extension, or a name with no dot and therefore an empty
			// extension, keeps the layout's default image.
			final String feedBackExt = getFileExt(FeedbackDBList.get(position)
					.get(1));

			if (feedBackExt.trim().equalsIgnoreCase("doc")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.doc_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("docx")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.doc_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("txt")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.txt_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("pdf")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.pdf_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("ppt")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.ppt_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("mp4")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("wmv")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("mov")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("mpg")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("flv")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("3gp")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.video_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("mp3")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.audio_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("ogg")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.audio_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("xls")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.xls_icon));
			}

			else if (feedBackExt.trim().equalsIgnoreCase("xlsx")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.xls_icon));
			}

			else if (feedBackExt.trim().equalsIgnoreCase("swf")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.swf_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("png")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.image_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("jpeg")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.image_icon));
			} else if (feedBackExt.trim().equalsIgnoreCase("jpg")) {
				holder.attachmentImage.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.image_icon));
			}

			holder.mainFilelayout.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(final View arg0) {

					// Opens the tapped attachment by its id, name and encryption type, then closes
					// the picker held in the dialog field.
					openFile(FeedbackDBList.get(position).get(0), FeedbackDBList
							.get(position).get(1), FeedbackDBList.get(position)
							.get(2));
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout mainFilelayout;
			CustomAnimatedTextView feedbackName;
			ImageView attachmentImage;
		}
	}

	private void fetchTeacherList(final String courseId) {
		// Loads teacherList off the main thread. The field is assigned only when the load returns,
		// so displayDialogMessage must run after that. On failure the exception is logged, and
		// teacherList keeps its previous value, which is null before any successful load.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final TeacherGradeEntity teacherGradeObj = new TeacherGradeEntity(mContext);
					teacherList = teacherGradeObj.getTeacherNameList(courseId, mContext);
				} catch (final Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}

	private void openFile(final String fileID, final String fileName,
			final String encryptedtype) {
		final EncryptedFileHandler encryptedFileHandler = new EncryptedFileHandler(
				mContext);
		// The target path is storagePath, then FOLDER_NAME, then "content", then the attachment's
		// file name. Decryption uses the encryption type from index 2 of the feedback row. Any
		// exception is printed and logged, and the user sees nothing.
		final File destFile = new File(DBAdapter.storagePath + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator + "content"
				+ File.separator + fileName);

		try {
			encryptedFileHandler
					.decryptToTempAndOpen(destFile, mContext, encryptedtype,
							fileName);
		} catch (final Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}

	protected void openTextFeedbackDialog(final String htmlContainText) {
		// A local Dialog, separate from the dialog field, so showing it does not replace the
		// list-dialog reference that the pickers dismiss.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.talbevel_help_button);

		final TextView text = (CustomAnimatedTextView) dialog
				.findViewById(R.id.helptext);
		final TextView headerText = (CustomAnimatedTextView) dialog
				.findViewById(R.id.titletext);
		headerText.setText(R.string.feedbacktitle);
		// A null or empty string leaves the layout's text in place; anything else is rendered as
		// HTML through Html.fromHtml.
		if (htmlContainText != null && !htmlContainText.equalsIgnoreCase("")) {
			text.setText(Html.fromHtml(htmlContainText));
		}
		final Button dialogButtonOK = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected void fetchFeedbackList(final String mod_ID) {
		// The progress dialog is shown before the worker starts and kept in the field so
		// feedbackListHandler can close it when the list arrives.
		progressDialog = new TalbevelProgressDialog(mContext);
		progressDialog = progressDialog.show(mContext, "",
				mContext.getString(R.string.PROGRESS_MSG));
		final Thread fetchFeedbackListThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final TeacherGradeEntity teacherAssignObj = new TeacherGradeEntity(mContext);
					// FeedbackDBList is replaced before the message is sent, so the handler reads
					// the new list. If getFeedbackList throws, the exception is only printed, no
					// message is sent, and the handler does not run.
					FeedbackDBList = teacherAssignObj.getFeedbackList(mod_ID);
					feedbackListHandler.sendEmptyMessage(0);
				} catch (final Exception e) {
					System.out.println(e);
				}
			}
		});
		fetchFeedbackListThread.start();
	}

	protected void displayDialogMessage(final String message) {
		// Needs teacherList loaded by fetchTeacherList with at least one row, where index 1 holds
		// comma-separated teacher ids and index 2 the matching names. Only the negative button's
		// listener acts; the positive one just lets the dialog close.
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.negativebtn_surveyActi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

					}
				});
		builder.setNegativeButton(R.string.positivebtn_surveyActi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// A comma in the id list means several teachers. Ids "12,15" with names
						// "T1,T2" give two-entry arrays and the picker from OpenListOfTeacher. A
						// single id such as "12" opens the conversation at once, with that teacher
						// as sender and the current user as recipient.
						if (teacherList.get(0).get(1).contains(",")) {
							teacherNameArray = teacherList.get(0).get(2)
									.split(",");
							teacherId = teacherList.get(0).get(1).split(",");
							// Let the user pick one of the teachers
							OpenListOfTeacher(teacherNameArray);
						} else {
							senderName = teacherList.get(0).get(2);
							userIdFrom = teacherList.get(0).get(1);
							final Bundle bundleAnnouncementStart = new Bundle();
							bundleAnnouncementStart.putBoolean("askteacher",
									false);
							bundleAnnouncementStart.putString("sendername",
									senderName);
							bundleAnnouncementStart.putString("userIdFrom",
									userIdFrom);
							bundleAnnouncementStart.putString("userIdTo",
									ApplicationUtil.userId);
							// dateStr is sent as the field stands: "" unless the teacher picker
							// set it during an earlier selection.
							bundleAnnouncementStart.putString("msgtime",
									dateStr);
							bundleAnnouncementStart.putString("screenUIFor",
									"messages");
							bundleAnnouncementStart.putString("userrole",
									"teacher");
							bundleAnnouncementStart.putString("unreadCount", "0");
							ApplicationUtil.openClass(TalbevelDiscussionsWindowActivity
									.newInstance(TalbevelDiscussionsWindowActivity.class
											.getName(),
											bundleAnnouncementStart),
											(AppCompatActivity) mContext);
						}
					}
				});
		builder.show();
	}

	// To show all teacher name into dialog list.
	protected void OpenListOfTeacher(final String[] teachArray) {
		// Same dialog pattern as openFeedbackDialog, with a close button. The rows come from the
		// teacherId and teacherNameArray fields, which displayDialogMessage fills before calling
		// here.
		dialog = new CustomDialogImpl() {

			@Override
			public void closeDialog() {
				super.closeDialog();
			}

		}.init(mContext, R.layout.talbevel_courselist, R.id.listfile,
				new LazyAdapterAskTeacher(this), R.id.btnClose);

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface arg0, final int keyCode,
					final KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.cancel(); // dismiss dialog
					return true; // pretend we've processed it
				} else {
					return false; // pass on to be processed as normal
				}
			}
		});

	}

	// Teacher list adapter

	public class LazyAdapterAskTeacher extends BaseAdapter {
		public LazyAdapterAskTeacher(final TalbevelQuizAssignmentGradeAdapter courseItem) {

		}

		@Override
		public int getCount() {
			// The row count comes from teacherId, and names are read by the same position, so
			// teacherNameArray must hold at least as many entries.
			return teacherId.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {

			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {

			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView;

			rowView = inflater.inflate(R.layout.talbevel_course_listrow, null);
			final ViewHolder holder = new ViewHolder();
			holder.mainFilelayout = (LinearLayout) rowView
					.findViewById(R.id.mainListRow);
			// Tags the row with the teacher id; the click listener still reads teacherId by the
			// captured position.
			holder.mainFilelayout.setTag(teacherId[position]);

			holder.courseName = (CustomAnimatedTextView) rowView
					.findViewById(R.id.textListRow);
			holder.courseName.setText(teacherNameArray[position]);
			holder.courseName.setTextColor(mContext.getResources().getColor(
					R.color.dark_green_txt));
			holder.mainFilelayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// quotes are doubled so the id stays inside the SQL literal
					final String quotedTeacherId = teacherId[position].replace("'", "''");
					final String query = "SELECT mi.timecreated  FROM message_inbox mi WHERE ( mi.useridfrom = '"
							+ quotedTeacherId + "' OR mi.useridto = '"
							+ quotedTeacherId
							+ "' )  ORDER BY  mi.timecreated DESC LIMIT 1";
					// Runs the query synchronously in the click handler. It returns the newest
					// timecreated among messages where this teacher is sender or recipient, and at
					// most one row because of LIMIT 1.
					final ArrayList<ArrayList<String>> lastmessageTimeStamp = ApplicationUtil
							.getInstance().selectListFromQuery(query, mContext);
					if (lastmessageTimeStamp != null
							&& !lastmessageTimeStamp.isEmpty()) {
						// changeDateTime2's output is split on "||" into a date part and a time
						// part. A date equal to today's string shows only the time, one equal to
						// yesterday's string shows the localized word for yesterday, and any other
						// date is shown as is.
						final String dateStamp = ApplicationUtil
								.changeDateTime2(Long
										.parseLong(lastmessageTimeStamp.get(0)
												.get(0)));
						final String[] timeSplit = dateStamp
								.split("\\|\\|");
						final String timeStamp = ApplicationUtil
								.getMessageDateString("today");
						final String timeStampyesterday = ApplicationUtil
								.getMessageDateString("yesterday");
						if (timeSplit[0].equals(timeStamp)) {
							dateStr = timeSplit[1];
						} else if (timeSplit[0].equals(timeStampyesterday)) {
							dateStr = mContext.getResources().getString(
									R.string.yesterday_searchimp);
						} else {
							dateStr = timeSplit[0];
						}
					} else {
						// With no messages with this teacher, the time label is empty.
						dateStr = "";
					}
					// The bundle matches the single-teacher path in displayDialogMessage, with the
					// tapped teacher as "userIdFrom" and the current user as "userIdTo". The
					// picker closes after the discussion screen opens.
					userIdFrom = teacherId[position];
					senderName = teacherNameArray[position];
					final Bundle bundleAnnouncementStart = new Bundle();
					bundleAnnouncementStart.putBoolean("askteacher", false);
					bundleAnnouncementStart.putString("sendername", senderName);
					bundleAnnouncementStart.putString("userIdFrom", userIdFrom);
					bundleAnnouncementStart.putString("msgtime", dateStr);
					bundleAnnouncementStart.putString("userIdTo",
							ApplicationUtil.userId);
					bundleAnnouncementStart.putString("screenUIFor", "messages");
					bundleAnnouncementStart.putString("userrole", "teacher");
					bundleAnnouncementStart.putString("unreadCount", "0");
					ApplicationUtil.openClass(TalbevelDiscussionsWindowActivity
							.newInstance(TalbevelDiscussionsWindowActivity.class
									.getName(), bundleAnnouncementStart),
									(AppCompatActivity) mContext);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			return rowView;
		}

		class ViewHolder {
			LinearLayout mainFilelayout;
			CustomAnimatedTextView courseName;
		}
	}

	protected void openblankFeedbackDialog(final Context mContext,
			final String message) {
		// Not cancelable, so the back key and outside touches do not close it. The user must press
		// OK, and AlertDialog dismisses the dialog after that button's listener runs.
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.oktext,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						builder.create().dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {
				// The button color is set in onShow because AlertDialog creates its buttons only
				// when shown; getButton returns null before that.
				alert.getButton(AlertDialog.BUTTON_POSITIVE)
				.setTextColor(mContext.getResources().getColor(R.color.color_green));

			}
		});
		alert.show();

	}

	/**
	 * To delete selected module
	 *
	 * @param moduleType -
	 *            Quiz/Assignment
	 * @param courseId -
	 *            Course Id of the selected module
	 * @param modulServerId -
	 *            Server of the selected module
	 * @param topicId -
	 *            Topic Id of the selected module
	 * @param assignmentJSONObj2
	 * @param groupPosition
	 */
	private void deleteActivityMethod(final String moduleType, final String courseId,
			final String modulServerId, final String topicId,
			final String assignmentJSONObj2, final int groupPosition) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The delete runs only after the user confirms.
		builder.setMessage(mContext.getString(R.string.delete_message_for_assignment_quiz));
		builder.setNegativeButton(R.string.negativebtn_surveyActi,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// Cancel deletes nothing; it only closes a progress dialog still
								// held in the field.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						});
		builder.setPositiveButton(R.string.positivebtn_surveyActi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// The Handler is created inside the click callback, on the main thread.
						// Its callback, which removes the row and refreshes the list, therefore
						// runs on the main thread after the worker sends its message.
						final Handler deleteAlertAttemptCompleteImpHandleObj = new Handler(
								new Handler.Callback() {

									@Override
									public boolean handleMessage(final Message msg) {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										// remove the row and notify list
										listGrpElement.remove(groupPosition);
										notifyDataSetChanged();
										return false;
									}

								});

						// The row is removed on the main thread, with notifyDataSetChanged, once
						// the worker sends its message. A delete starts only for the types "Quiz",
						// "assign" and "assignment" (case-insensitive); for any other type,
						// confirming does nothing further.
						if (listGrpElement.get(groupPosition).get(7)
								.equalsIgnoreCase("Quiz")) {
							final Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {

									// delete in database
									final TeacherGradeEntity deletePopupObj = new TeacherGradeEntity(
											mContext);
									// Deletes by the server id at index 5, read on the worker
									// thread when it runs.
									deletePopupObj
											.deleteQuizTeacher(listGrpElement
													.get(groupPosition).get(5));
									deleteAlertAttemptCompleteImpHandleObj
									.sendEmptyMessage(0);
								}
							});
							thread.start();
						} else if (listGrpElement.get(groupPosition).get(7)
								.equalsIgnoreCase("assign")
								|| listGrpElement.get(groupPosition).get(7)
										.equalsIgnoreCase("assignment")) {
							final Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {

									// delete in database
									final TeacherGradeEntity deletePopupObj = new TeacherGradeEntity(
											mContext);
									deletePopupObj
											.deleteAssignmentTeacher(listGrpElement
													.get(groupPosition).get(5));
									deleteAlertAttemptCompleteImpHandleObj
									.sendEmptyMessage(0);
								}
							});
							thread.start();

						}
					}
				});
		final AlertDialog alertDialog = builder.create();
		// Both buttons are colored green in onShow, once they exist.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				final Button positiveButton = alertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				positiveButton.setTextColor(mContext.getResources().getColor(
						R.color.color_green));
				final Button negativeButton = alertDialog
						.getButton(AlertDialog.BUTTON_NEGATIVE);
				negativeButton.setTextColor(mContext.getResources().getColor(
						R.color.color_green));
			}
		});
		alertDialog.show();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {

			}
		});
	}

	/**
	 * To edit selected Assignment/Quiz module
	 *
	 * @param moduleType -
	 *            Assignment/Quiz
	 * @param courseId -
	 *            Course Id of the selected module
	 * @param modulServerId -
	 *            Server id of the selected module
	 * @param topicId -
	 *            Topic Id of the selected Module
	 * @param groupPosition
	 */
	private void editActivityMethod(final String moduleType, final String courseId,
			final String modulServerId, final String topicId, final int groupPosition) {
		// Assignment types open the add-assignment screen in "edit" mode, with index 26 as
		// "assigncmid". Any other type is treated as a quiz: it sends index 18 as "quizLocalId"
		// and index 17 as "quizcmid", and opens through openClassNotAdded with this screen's name
		// under the previous_fragment key.
		if (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign")) {
			final Bundle assignmentBundle = new Bundle();
			assignmentBundle.putString("topicId", topicId);
			assignmentBundle.putString("assignmentId", modulServerId);
			assignmentBundle.putString("courseId", courseId);
			assignmentBundle.putString("moduleType",
					moduleType);
			assignmentBundle.putString("operation", "edit");
			assignmentBundle.putString("assigncmid", listGrpElement.get(groupPosition).get(26));
			ApplicationUtil.openClass(TalbevelAddAssignmentFragment.newInstance(
					TalbevelAddAssignmentFragment.class.getName(),
					assignmentBundle), (AppCompatActivity) mContext);
		} else {
			final Bundle cpintent = new Bundle();
			cpintent.putString("topicId", topicId);
			cpintent.putString("quizId", modulServerId);
			cpintent.putString("courseId", courseId);
			cpintent.putString("moduleType", moduleType);
			cpintent.putString("operation", "edit");
			cpintent.putString("quizLocalId", listGrpElement.get(groupPosition).get(18));
			cpintent.putString("quizcmid", listGrpElement.get(groupPosition).get(17));
			cpintent.putString(mContext.getResources().getString(R.string.previous_fragment),
					"TalbevelQuizAssignmentGradeActivity");
			ApplicationUtil.openClassNotAdded(TalbevelAddQuizFragment.newInstance(
					TalbevelAddQuizFragment.class.getName(), cpintent),
					"TalbevelQuizAssignmentGradeActivity",
					cpintent);
		}

	}

	/**
	 * To alert user that an online quiz needs an internet connection
	 */
	private void displayOnlineQuizAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The message text comes from INTERNET_CONNECTION_STRING. The dialog is not cancelable, so
		// OK is the way out.
		String notopiccourse = ApplicationConstantBase.INTERNET_CONNECTION_STRING;
		builder.setMessage(notopiccourse);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
			}
		});
		final AlertDialog alert = builder.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {
				// Button colors are applied once the dialog is shown, when getButton can return
				// them.
				alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
						mContext.getResources().getColor(R.color.color_green));
				alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
						mContext.getResources().getColor(R.color.color_green));

			}
		});
		alert.show();
	}

	public void initializeAssignmentQuizActivity(final int arg1,
			final String modulServerId, final String courseId,
			final boolean isGrade) {
		String onlinequizURL;
		String quizTopicName;
		boolean isCompleted;

		onlinequizURL = null;
		// Index 14 is the online quiz URL and 16 the quiz topic name. Index 13 marks the row
		// completed only when it reads "true" in any case; null or any other text means not
		// completed.
		onlinequizURL = listGrpElement.get(arg1).get(14);
		quizTopicName = listGrpElement.get(arg1).get(16);

		if ((listGrpElement.get(arg1).get(13) != null)
				&& (listGrpElement.get(arg1).get(13)
						.equalsIgnoreCase("true"))) {
			isCompleted = true;
		} else {
			isCompleted = false;
		}

		int selectedAnswerValue = 0;
		int hintValue = 0;
		int shuffleValue = 0;
		boolean isOnline = false;
		boolean isUpload = false;
		boolean multipleAttemptValue = false;

		String startTimeString = null;
		String endTimeString = null;

		if ((listGrpElement.get(arg1).get(7) != null)
				&& !listGrpElement.get(arg1).get(7).equalsIgnoreCase("quiz")) {
			// For non-quiz rows, the three integers come from indices 19, 20 and 21 only when all
			// three are non-null and non-empty. Otherwise all three stay 0.
			if ((listGrpElement.get(arg1).get(19) != null)
					&& !listGrpElement.get(arg1).get(19).equalsIgnoreCase("")
					&& (listGrpElement.get(arg1).get(20) != null)
					&& !listGrpElement.get(arg1).get(20).equalsIgnoreCase("")
					&& (listGrpElement.get(arg1).get(21) != null)
					&& !listGrpElement.get(arg1).get(21).equalsIgnoreCase("")) {
				selectedAnswerValue = Integer.parseInt(listGrpElement.get(arg1)
						.get(19));
				hintValue = Integer.parseInt(listGrpElement.get(arg1).get(20));
				shuffleValue = Integer.parseInt(listGrpElement.get(arg1)
						.get(21));
			}
			if ((listGrpElement.get(arg1).get(17) != null)
					&& listGrpElement.get(arg1).get(17)
							.equalsIgnoreCase("true")) {
				isOnline = true;
			}
			if ((listGrpElement.get(arg1).get(18) != null)
					&& listGrpElement.get(arg1).get(18)
							.equalsIgnoreCase("true")) {
				isUpload = true;
			}
			// Index 9 holds the allowed attempts. "1" means a single attempt and gives false; any
			// other non-empty value, such as "3" or "0", gives true; null or empty keeps false.
			if ((listGrpElement.get(arg1).get(9) != null)
					&& !listGrpElement.get(arg1).get(9).equalsIgnoreCase("")) {

				if (listGrpElement.get(arg1).get(9).equalsIgnoreCase("1")) {
					multipleAttemptValue = false;
				} else {
					multipleAttemptValue = true;
				}
			}

			// Start and end times are taken together, or both stay null if either is missing.
			if ((listGrpElement.get(arg1).get(1) != null)
					&& (listGrpElement.get(arg1).get(2) != null)) {

				startTimeString = listGrpElement.get(arg1).get(1);
				endTimeString = listGrpElement.get(arg1).get(2);
			}
		}

		String assignmentLocalId = "";
		if (listGrpElement.get(arg1).get(7) != null
				&& (listGrpElement.get(arg1).get(7)
						.equalsIgnoreCase("assignment") || listGrpElement
						.get(arg1).get(7).equalsIgnoreCase("assign"))) {
			// The local id is read from index 25 only for assignment types; quiz rows pass "".
			assignmentLocalId = listGrpElement.get(arg1).get(25);
		}

		// OpenDetailActivity routes on the module type at index 7 and on isGrade; position lets
		// the quiz route re-read the same row.
		OpenDetailActivity(listGrpElement.get(arg1).get(7), isOnline, isUpload,
				listGrpElement.get(arg1).get(6), listGrpElement.get(arg1)
						.get(5), courseId, quizTopicName, null, isCompleted,
				arg1, onlinequizURL, null, selectedAnswerValue, hintValue,
				shuffleValue, multipleAttemptValue, null, startTimeString,
				endTimeString, isGrade, assignmentLocalId);
	}

	/**
	 * Method to display selected Module's information.
	 *
	 * @param moduleType -
	 *            Assignment/Quiz
	 * @param isOnline -
	 *            (Quiz online, offline or assignment online)
	 * @param isUpload -
	 *            if upload type then true otherwise false
	 * @param topicId -
	 *            Topic Id for the selected module
	 * @param serverId -
	 *            Server Id for the selected module
	 * @param courseId -
	 *            Course Id for the selected module
	 * @param extraId -
	 *            Extra parameter like quiztopic name, assignmentJSONObj2
	 * @param extraName
	 * @param isCompleted -
	 *            Whether module completed or not
	 * @param position -
	 *            Group position(currently selected row item)
	 * @param quizOnlineURL -
	 *            Quiz Online URL
	 * @param extraUrl
	 * @param selectedAnswerType -
	 *            selected answer selected before for the quiz type(single or
	 *            multiple)
	 * @param hintType -
	 *            Hint type for the quiz type (show or hide)
	 * @param shuffleType -
	 *            selected type multiple choice question (shuffle or unshuffled)
	 * @param allowMultipleAttempt -
	 *            whether multiple attempt allowed or not
	 * @param view
	 * @param startTimeString -
	 *            Assignment start time string.
	 * @param endTimeString -
	 *            Assignment end time string.
	 * @param assignmentLocalId -
	 */
	protected void OpenDetailActivity(final String moduleType, final boolean isOnline,
			final boolean isUpload, final String topicId, final String serverId,
			final String courseId, final String extraId, final String extraName,
			final boolean isCompleted, final int position,
			final String quizOnlineURL, final String extraUrl,
			final int selectedAnswerType, final int hintType,
			final int shuffleType, final boolean allowMultipleAttempt,
			final String view, final String startTimeString,
			final String endTimeString, final boolean isGrade, final String assignmentLocalId) {

		// There are three routes. Grading an assignment opens TalbevelGradeSubmittedMainActionBar,
		// and viewing an assignment opens TalbevelAssignmentDetailGradeList with the local id
		// added. Any other type, including quizzes and a null type, goes to openQuizDetail with
		// the row position.
		if (isGrade && moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign"))) {
			final Bundle assignmentBundle = new Bundle();
			assignmentBundle.putString("topicId", topicId);
			assignmentBundle.putString("assignmentId", serverId);
			assignmentBundle.putString("courseId", courseId);
			assignmentBundle.putString("moduleType", moduleType);
			ApplicationUtil.openClass(TalbevelGradeSubmittedMainActionBar.newInstance(TalbevelGradeSubmittedMainActionBar.class.getName(),
							assignmentBundle), (AppCompatActivity) mContext);

		} else if (!isGrade && moduleType != null
				&& (moduleType.equalsIgnoreCase("assignment") || moduleType.equalsIgnoreCase("assign"))) {
			final Bundle assignmentBundle = new Bundle();
			assignmentBundle.putString("topicId", topicId);
			assignmentBundle.putString("assignmentId", serverId);
			assignmentBundle.putString("courseId", courseId);
			assignmentBundle.putString("assignmentLocalId", assignmentLocalId);
			assignmentBundle.putString("moduleType", moduleType);
			ApplicationUtil.openClass(TalbevelAssignmentDetailGradeList.newInstance(TalbevelAssignmentDetailGradeList.class.getName(), assignmentBundle), (AppCompatActivity) mContext);

		} else {
			openQuizDetail(position);
		}
	}

	protected void openQuizDetail(final int position) {
		// The practice type at index 8 is trimmed and compared, ignoring case, with the localized
		// onlinequiztext string. An online quiz's bundle carries only "quizURL" from index 14.
		final String quizPracticeType = listGrpElement.get(position).get(8);
		final Bundle quizBundle = new Bundle();
		if (quizPracticeType != null
				&& quizPracticeType.trim().equalsIgnoreCase(
						mContext.getResources().getString(
								R.string.onlinequiztext))) {
			quizBundle.putString("quizURL", listGrpElement.get(position)
					.get(14));
		} else {
			String startTime = "";
			String endTime;
			try {
				// The start and end values at indices 1 and 2 are parsed as longs and formatted
				// for the device time zone. If index 1 is "", a NumberFormatException skips both,
				// and both become "0". If only the end fails, the start stays formatted and the
				// end becomes "0".
				startTime = ApplicationUtil.selectedDeviceTimeZone(
						mContext,
						Long.parseLong(listGrpElement.get(position).get(1)));
				endTime = ApplicationUtil
						.selectedDeviceTimeZone(
								mContext,
								Long.parseLong(listGrpElement.get(position)
										.get(2)));
			} catch (final NumberFormatException e) {
				e.printStackTrace();
				endTime = "";
			} catch (final Exception e) {
				e.printStackTrace();
				endTime = "";
			}
			if (startTime == null || startTime.equals("")) {
				startTime = "0";
			}

			if (endTime == null || endTime.equals("")) {
				endTime = "0";
			}
			quizBundle.putString("quizpracticetype", listGrpElement.get(position)
					.get(8));
			quizBundle.putString("quizid", listGrpElement.get(position).get(5));
			quizBundle.putString("quizname", listGrpElement.get(position)
					.get(0));
			quizBundle.putString("quizdesc", listGrpElement.get(position)
					.get(4));
			quizBundle.putString("quizstarttime", startTime);
			quizBundle.putString("quizendtime", endTime);
			quizBundle.putString("quizattemptallowed", listGrpElement.get(position)
					.get(9));
			/** Set quizduration only when the row has it */
			if((listGrpElement.get(position).size() > 19) &&
			    (listGrpElement.get(position).get(19) != null)){
				// The size check prevents reading past the end of rows with 19 or fewer entries;
				// such rows send an empty duration.
				quizBundle.putString("quizduration", listGrpElement.get(position)
						.get(19));
			}else {
				quizBundle.putString("quizduration", "");
			}
			// The teacher's view starts the attempt count at "0".
			quizBundle.putString("quizmyattempt", "0");
			/**
			 * To manage display Feedback menu option in Quiz Attempt Detail
			 * Screen
			 */
			quizBundle.putString("displayfeedback", listGrpElement.get(position)
					.get(11));
			quizBundle.putString("quiztopicname", listGrpElement.get(position)
					.get(3));
			quizBundle.putString("quizcmid", listGrpElement.get(position)
					.get(17));
			quizBundle.putString("starttimestring", listGrpElement.get(position)
					.get(1));
			quizBundle.putString("endtimestring", listGrpElement.get(position)
					.get(2));
			// The course id comes from the constructor's int, not from the row's index 11 or 15.
			quizBundle.putString("courseId", "" + coursId);
			quizBundle.putString("topicId", listGrpElement.get(position)
					.get(6));

		}

		openQuiz(quizPracticeType, quizBundle);
	}

	private void openQuiz(final String quizPracticeType, final Bundle intent) {

		if (quizPracticeType != null
				&& quizPracticeType.trim().equalsIgnoreCase(
						mContext.getResources().getString(
								R.string.onlinequiztext))) {
			// An online quiz opens its URL in the web view, not the start screen. Without a
			// connection, the alert is shown.
			if (ApplicationUtil.checkInternetConn(mContext)) {
				ApplicationUtil.openClass(TalbevelWebView.newInstance(
						TalbevelWebView.class.getName(), intent),
						(AppCompatActivity) mContext);
			} else {
				displayOnlineQuizAlert();
			}
		} else {
			// Any type other than the online one, including null, opens TalbevelQuizStartActivity
			// with the full quiz bundle built in openQuizDetail.
			ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(
					TalbevelQuizStartActivity.class.getName(), intent),
					(AppCompatActivity) mContext);
		}

	}

	/**
	 * @return the assignmentRefServerId
	 */
	public String getAssignmentRefServerId() {
		return assignmentRefServerId;
	}

	/**
	 * @return the assignmentReferenceLink
	 */
	public String getAssignmentReferenceLink() {
		// For id "42", name "Essay" and type "assign", the result is
		// "[entity:Assignment##entityid:42##name:Essay##extraparams:modulename=assign]". A null or
		// empty id gives "". The name and type are concatenated as they are, so a null value
		// appears as the text "null".
		if (assignmentRefServerId != null
				&& !assignmentRefServerId.equals("")) {
			assignmentReferenceLink = "[entity:Assignment##entityid:"
					+ assignmentRefServerId + "##name:" + assignmentRefName
					+ "##extraparams:modulename=" + assignmentRefModeName
					+ "]";
		} else {
			assignmentReferenceLink = "";
		}
		return assignmentReferenceLink;
	}

	/**
	 * @return the expList
	 */
	public ExpandableListView getExpList() {
		// Returns the list view passed to the constructor.
		return expList;
	}

	public String getQuizReferenceLink() {
		// Uses the same format as getAssignmentReferenceLink, with "Quiz" as the entity. Both
		// write assignmentReferenceLink, so the field holds whichever link was built last.
		if (assignmentRefServerId != null
				&& !assignmentRefServerId.equals("")) {
			assignmentReferenceLink = "[entity:Quiz##entityid:"
					+ assignmentRefServerId + "##name:" + assignmentRefName
					+ "##extraparams:modulename=" + assignmentRefModeName
					+ "]";
		} else {
			assignmentReferenceLink = "";
		}
		return assignmentReferenceLink;
	}
}

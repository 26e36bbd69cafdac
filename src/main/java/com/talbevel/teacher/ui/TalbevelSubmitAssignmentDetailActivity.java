/*
 * Builds the grading page in code and fills it from the local database. onCreate reads the ids
 * from the "parameters" bundle, and onCreateView builds the views and calls loadSubmission.
 * loadSubmission runs four queries on a worker thread and posts the rows to showSubmission on the
 * main thread. showSubmission sets maxGrade and cmid, which saveGrade later reads, so a save
 * before loading ends checks against 100 and sends a null cmid. saveGrade and postComment each
 * move their storage or network work to a new thread. openLocalFile hands this activity to
 * FileOpener as its GetMediaFilesReady listener.
 */
package com.talbevel.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.CommentsEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerActivity;
import com.talbevel.app.interfaces.DownloadFileTaskListener;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;

import app.adapters.FileOpener;
import app.sync.task.AddCommentSync;
import app.download.DownloadTask;

/**
 * One student's submission of an assignment, as the teacher grades it: the submitted text and
 * files, the grade and feedback (stored and sent through AssignmentEntity.submitAssignmentGrade)
 * and the comments on the submission (stored through CommentsEntity for upload).
 */
public class TalbevelSubmitAssignmentDetailActivity extends TalbevelModuleSearchImplActivity implements GetMediaFilesReady {

	private Bundle bundle;
	/**
	 * Set once in onCreate. assignmentId, submitUserId and submitId key every query in
	 * loadSubmission, and studentName is only displayed.
	 */
	private String assignmentId, submitId, submitUserId, topicId, moduleType, studentName;
	/**
	 * Upper bound for a valid grade. It is replaced by the activities row's grade when that value
	 * parses, and otherwise stays 100.
	 */
	private int maxGrade = 100;
	/**
	 * Null until showSubmission finds the activities row, and passed as it stands to
	 * submitAssignmentGrade.
	 */
	private String cmid;
	TextView statusText, submissionText;
	LinearLayout filesLayout, commentsLayout;
	EditText gradeEdit, feedbackEdit, commentEdit;
	Button saveGradeButton, sendCommentButton;
	/**
	 * Worker threads post their results through this main-looper handler, because views may only
	 * be changed on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static TalbevelSubmitAssignmentDetailActivity newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelSubmitAssignmentDetailActivity(), fragmentname, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids arrive nested under "parameters". An empty Bundle is used when that key is
		// absent, so the reads below give null or their defaults instead of throwing.
		bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Each id is read from its first key and falls back to a second key. The list fragment
		// passes "assignmentId", "submitById" and "send_to".
		assignmentId = bundle.getString("assignmentId", bundle.getString("assignId"));
		submitId = bundle.getString("submitId");
		submitUserId = bundle.getString("submitById", bundle.getString("submit_user_id"));
		topicId = bundle.getString("topicId");
		moduleType = bundle.getString("moduleType");
		// Defaults to "" when neither name key is present, so the name view shows nothing.
		studentName = bundle.getString("send_to", bundle.getString("sendername", ""));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		// 12dp in pixels; at density 2.0 this is 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		page.setPadding(pad, pad, pad, pad);
		scroll.addView(page);

		TextView name = new TextView(getActivity());
		name.setText(studentName);
		name.setTextSize(18);
		page.addView(name);
		statusText = new TextView(getActivity());
		page.addView(statusText);
		submissionText = new TextView(getActivity());
		page.addView(submissionText);
		filesLayout = new LinearLayout(getActivity());
		filesLayout.setOrientation(LinearLayout.VERTICAL);
		page.addView(filesLayout);

		gradeEdit = new EditText(getActivity());
		// Allows a decimal point, matching saveGrade's Double parse of values such as 7.5.
		gradeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		page.addView(gradeEdit);
		feedbackEdit = new EditText(getActivity());
		feedbackEdit.setHint(R.string.feedbacktitle);
		page.addView(feedbackEdit);
		saveGradeButton = new Button(getActivity());
		saveGradeButton.setText(R.string.savebtntxt);
		saveGradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveGrade();
			}
		});
		page.addView(saveGradeButton);

		commentsLayout = new LinearLayout(getActivity());
		commentsLayout.setOrientation(LinearLayout.VERTICAL);
		page.addView(commentsLayout);
		commentEdit = new EditText(getActivity());
		page.addView(commentEdit);
		sendCommentButton = new Button(getActivity());
		sendCommentButton.setText(R.string.submit_button);
		sendCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postComment();
			}
		});
		page.addView(sendCommentButton);
		// Loading starts only after every view field exists, because showSubmission writes into
		// them.
		loadSubmission();
		return scroll;
	}

	/** Reads the submission, its files and comments off the main thread and shows them. */
	private void loadSubmission() {
		final DBAdapter db = DBAdapter.getInstance(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Row 0 gives the maximum grade (column 0) and cmid (column 1).
					final ArrayList<ArrayList<String>> activity = db.getListFromQuery(
							"SELECT grade, cmid FROM activities WHERE server_id = ?", new String[]{assignmentId});
					// Columns in order are online text, grade, feedback and grading status, which
					// showSubmission reads by index 0 to 3.
					final ArrayList<ArrayList<String>> detail = db.getListFromQuery(
							"SELECT onlinetext, grade, feedbackcomment, gradingstatus FROM assignment_grade_detail WHERE assignment_server_id = ? AND submit_user_id = ?",
							new String[]{assignmentId, submitUserId});
					// Rows marked as feedback files are left out. The name, URL and size columns
					// feed openSubmittedFile in that order.
					final ArrayList<ArrayList<String>> files = db.getListFromQuery(
							"SELECT file_name, file_url, file_size FROM assignment_grade_files WHERE assignment_server_id = ? AND submit_user_id = ? AND module_file_type != 'feedback'",
							new String[]{assignmentId, submitUserId});
					// Keyed by submitId rather than the student id, oldest first, so
					// addCommentView appends them in time order.
					final ArrayList<ArrayList<String>> comments = db.getListFromQuery(
							"SELECT content FROM assignment_comment WHERE assign_id = ? AND submit_id = ? ORDER BY time_created",
							new String[]{assignmentId, submitId});
					// All four results are posted together, so showSubmission fills the page in
					// one pass.
					handler.post(new Runnable() {
						@Override
						public void run() {
							showSubmission(activity, detail, files, comments);
						}
					});
				} catch (Exception e) {
					// A failed query posts nothing and leaves the page empty.
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}

	private void showSubmission(ArrayList<ArrayList<String>> activity, ArrayList<ArrayList<String>> detail,
			ArrayList<ArrayList<String>> files, ArrayList<ArrayList<String>> comments) {
		// The fragment may have been detached while the queries ran; getActivity can then be null,
		// and new views could not be built.
		if (!isAdded()) {
			return;
		}
		if (activity != null && !activity.isEmpty()) {
			try {
				// The cast truncates, so a stored "10.5" gives a maximum of 10.
				maxGrade = (int) Double.parseDouble(activity.get(0).get(0));
			} catch (Exception e) {
				// no maximum grade stored: keep the default
			}
			cmid = activity.get(0).get(1);
		}
		// For example, "0 - 100".
		gradeEdit.setHint("0 - " + maxGrade);
		if (detail != null && !detail.isEmpty()) {
			ArrayList<String> row = detail.get(0);
			// The literal text "null" is treated like a missing value. The online text is rendered
			// as HTML.
			submissionText.setText(row.get(0) != null && !"null".equals(row.get(0)) ? Html.fromHtml(row.get(0), Html.FROM_HTML_MODE_LEGACY) : "");
			statusText.setText(row.get(3) != null ? row.get(3) : "");
			// A grade already typed is kept. A stored value such as "8/10" is cut at the slash,
			// filling "8".
			if (row.get(1) != null && !"null".equals(row.get(1)) && gradeEdit.getText().length() == 0) {
				gradeEdit.setText(row.get(1).split("/")[0]);
			}
			if (row.get(2) != null && !"null".equals(row.get(2)) && feedbackEdit.getText().length() == 0) {
				feedbackEdit.setText(row.get(2));
			}
		}
		// Both lists are cleared before refilling, so a repeated load does not duplicate rows.
		filesLayout.removeAllViews();
		if (files != null) {
			for (final ArrayList<String> file : files) {
				TextView fileView = new TextView(getActivity());
				fileView.setText(file.get(0));
				fileView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Indexes 0, 1 and 2 are the name, URL and size, in the order
						// loadSubmission selected them.
						openSubmittedFile(file.get(0), file.get(1), file.get(2));
					}
				});
				filesLayout.addView(fileView);
			}
		}
		commentsLayout.removeAllViews();
		if (comments != null) {
			for (ArrayList<String> comment : comments) {
				addCommentView(comment.get(0));
			}
		}
	}

	/** Opens a submitted file from the student's folder under content/tempgrade, fetched there first from the LMS: students' files of one name stay apart. */
	private void openSubmittedFile(String fileName, String fileUrl, String fileSize) {
		// For example, <internal
		// storage>/<FOLDER_NAME>/content/tempgrade/<submitUserId>/<fileName>.
		final File local = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
				+ File.separator + "content" + File.separator + "tempgrade" + File.separator + submitUserId, fileName);
		// A copy already on disk is opened directly, so later taps on the same file skip the
		// network.
		if (local.exists()) {
			openLocalFile(local);
			return;
		}
		// The student's folder must exist before the download writes into it.
		local.getParentFile().mkdirs();
		String url = fileUrl + "&token=" + ApplicationUtil.accessToken; // as TeacherGradeEntity.getGradeFiles hands it
		try {
			// The task gets local's folder and file name, and onDownloadComplete then opens local.
			new DownloadTask(getActivity(), url, local.getParent(), new DownloadFileTaskListener() {
				public void onDownloadStarted(DownloadTask task) {
				}

				public void onProgressUpdate(DownloadTask task) {
				}

				public void onDownloadComplete(DownloadTask task) {
					// The download can finish after the fragment is gone, when getActivity would
					// be null.
					if (isAdded()) {
						openLocalFile(local);
					}
				}

				public void onDownloadFailed(DownloadTask task, Throwable error) {
					// Removes any partial file, so the exists() check above does not reuse it on
					// the next tap.
					local.delete();
					if (isAdded()) {
						ApplicationUtil.showAlertPopUp(getActivity(), getString(R.string.openblankFeedbackDialog_quizAssignAdapter));
					}
				}
			}, fileName, fileSize).execute(url);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			ApplicationUtil.showAlertPopUp(getActivity(), getString(R.string.openblankFeedbackDialog_quizAssignAdapter));
		}
	}

	private void openLocalFile(File local) {
		try {
			// Passing this makes onMediaFilesReady the listener FileOpener receives.
			new FileOpener(getActivity()).openSubmittedFile(getActivity(), "false", local.getPath(), this);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/** Checks the typed grade against the assignment's maximum, then stores and sends it. */
	void saveGrade() {
		String typed = gradeEdit.getText().toString().trim();
		double grade;
		try {
			// Empty or non-numeric text, such as "" or "abc", ends here with an error on the
			// field.
			grade = Double.parseDouble(typed);
		} catch (NumberFormatException e) {
			gradeEdit.setError(getString(R.string.maxGradeError));
			return;
		}
		// Both bounds are inclusive: with maxGrade 100, 0 and 100 pass, while 100.5 and -1 are
		// rejected.
		if (grade < 0 || grade > maxGrade) {
			gradeEdit.setError(getString(R.string.maxGradeLimitError));
			return;
		}
		// The typed text is sent, not the parsed double, so "7.50" goes exactly as written.
		final String gradeValue = typed;
		final String feedback = feedbackEdit.getText().toString().trim();
		// Blocks a second save until the result is posted back; the button is re-enabled on both
		// outcomes.
		saveGradeButton.setEnabled(false);
		// The context is captured on the main thread, because getActivity may be null once the
		// worker runs after a detach.
		final android.content.Context ctx = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					saved = new AssignmentEntity(topicId, assignmentId, ctx).submitAssignmentGrade(moduleType, submitUserId, cmid, "",
							feedback, gradeValue, assignmentId, submitId, maxGrade, submitUserId);
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				// Copied into a final local so the posted Runnable can read it; an exception
				// leaves it false.
				final boolean done = saved;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) {
							return;
						}
						saveGradeButton.setEnabled(true);
						if (done) {
							// For example, "<assign_graded text>: 8/100".
							statusText.setText(getString(R.string.assign_graded) + ": " + gradeValue + "/" + maxGrade);
						} else {
							ApplicationUtil.showAlertPopUp(getActivity(), getString(R.string.alertmsg_AssDetailGrade));
						}
					}
				});
			}
		}).start();
	}

	/** Stores a comment on the submission for upload and shows it under the others. */
	void postComment() {
		String text = commentEdit.getText().toString().trim();
		// Empty or all-space input stores and sends nothing.
		if (text.isEmpty()) {
			return;
		}
		AssignmentComment comment = new AssignmentComment();
		comment.setAssignId(assignmentId);
		comment.setSubmitId(submitId);
		comment.setContent(text);
		// Unix time; loadSubmission orders comments by this column.
		comment.setTimeCreated(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
		// The comment is stored on the main thread first, and the returned comment's getId()
		// becomes the sync entity id below.
		final AssignmentComment saved = new CommentsEntity(getActivity()).addCommentInDB(comment);
		// sent to the LMS as the comment pane sends its comments (TalbevelCommentFragment.sendMessageToServer)
		final android.content.Context context = getActivity().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uploads only with a non-empty access token and a connection. Otherwise the
				// comment is only stored in the database.
				if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
					INetworkService service = SyncManager.getInstance().createService(AddCommentSync.class);
					if (service != null) {
						service.setEntityID(saved.getId());
						service.setModuleType("addcomments");
						service.setEntityDTO(saved);
						service.setContext(context);
						service.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(service);
				}
			}
		}).start();
		// The comment is displayed at once from the typed text, without waiting for the upload.
		commentEdit.setText("");
		addCommentView(text);
	}

	/**
	 * Appends at the bottom, keeping the oldest-first order of the loaded comments.
	 */
	private void addCommentView(String text) {
		TextView view = new TextView(getActivity());
		view.setText(text);
		commentsLayout.addView(view);
	}

	@Override
	public void onMediaFilesReady(Bundle bundle) {
		Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
		// the player's grade mode: a submission is watched, without its note and track buttons
		bundle.putBoolean("FROM_SUBMIT_ASSIGNMENT_GRADE", true);
		intent.putExtra("SAMPLE", bundle);
		startActivity(intent);
	}
}

/*
 * Turns reference tokens of the form [entity:TYPE##entityid:ID##name:NAME##extraparams:EXTRA]
 * inside message text into short "[TYPE:NAME]" labels and, on request, makes each label clickable.
 * ParseReferenceLinkMessage returns the rewritten text, and ParseReferenceLinkDTO returns a
 * TextItem describing the last token found. Both use addClickablePart, whose spans read the entity
 * id, name, type and extra params back from that TextItem. A click picks a screen by the entity
 * type and opens it through ApplicationUtil with a Bundle of arguments. The assignment and
 * teacher-notes paths first load data on a background thread and hand the result to a Handler
 * created on the clicking thread; the assignment result is kept in a shared field.
 */
package com.talbevel.app.uilib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talbevel.app.bean.TextItem;
import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AlertListEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalbevelParseLinkMessageActivity {

	/**
	 * Used for package lookups, database access and every screen that ApplicationUtil opens from
	 * this class.
	 */
	Context context;
	/**
	 * Collects the raw text of every token matched by either parse method; entries accumulate
	 * across calls on the same instance.
	 */
	private List<String> listMatches = new ArrayList<String>();
	/**
	 * Set when a token is found; ParseReferenceLinkMessage clears it at its start, while
	 * ParseReferenceLinkDTO does not.
	 */
	private boolean interlinkFlag = false;
	/**
	 * Created anew on each assignment click and used by that click's background thread to report
	 * back.
	 */
	private Handler openAssignmentHandler;
	/**
	 * Written by the background loader thread and read by the handler after it has been messaged.
	 */
	private UserProfile2 assignmentDetailDTO;
	private ModuleActivity moduleActivity;
	private int averageMarks;
	private int highestMarks;
	private int userMarks;
	private boolean lockFlag;
	private static final int REQUEST_CODE = 1003;
	Handler progressHandler;
	private boolean isUserFlagLock;

	public TalbevelParseLinkMessageActivity(Context context) {

		this.context = context;
	}

	public TalbevelParseLinkMessageActivity(Context context, ModuleActivity hostActivity) {
		this.context = context;
		this.moduleActivity = hostActivity;
	}

	/**
	 * Chooses the destination screen and its Bundle from a loaded record; a null record opens
	 * nothing. Teacher builds go to TalbevelAssignmentDetailGradeList. Other builds go to
	 * TalbevelSubmitAssignmentDetailActivity only when the region is set, the city is "assignment"
	 * or "assign", and page size and page number are both 1; otherwise they go to the grade list.
	 * Keys are filled from getters whose names differ from the keys (topicId from getUpdatedAt,
	 * courseId from getScore), so keep those pairs as they are.
	 */
	private void openAssignmentFragment(UserProfile2 assignmentDetailDTO) {

		if (assignmentDetailDTO != null) {
			// APP_NAME is compared case-insensitively, so "Teacher" also takes this branch.
			if (ApplicationConstant.APP_NAME
					.equalsIgnoreCase("teacher")) {
				Bundle data = new Bundle();
				if (assignmentDetailDTO.getUpdatedAt() != null)
					data.putString("topicId", String.valueOf(assignmentDetailDTO
							.getUpdatedAt()));
				if (assignmentDetailDTO.getCreatedAt() != null)
					data.putString("assignmentId",
							String.valueOf(assignmentDetailDTO.getCreatedAt()));
				if (assignmentDetailDTO.getScore() != null)
					data.putString("courseId",
							String.valueOf(assignmentDetailDTO.getScore()));
				if (assignmentDetailDTO.getGender() != null)
					data.putString("assignmentLocalId",
							assignmentDetailDTO.getGender());
				if(assignmentDetailDTO.getPhoneNumber() != null)
				data.putString("moduleType",assignmentDetailDTO.getPhoneNumber());
				data.putString("previousFragment", "ModuleActivity");
				ApplicationUtil
				.openTeacherStudentFragmentNotAdded(
						context,
						"TalbevelAssignmentDetailGradeList",
						"ModuleActivity",data);
	
			} else {
				if (assignmentDetailDTO.getRegion() != null
						&& assignmentDetailDTO.getCity() != null
						&& (assignmentDetailDTO.getCity()
								.equalsIgnoreCase("assignment") || assignmentDetailDTO
								.getCity().equalsIgnoreCase("assign"))) { 
					// Both values must be exactly 1; for page size 1 and page number 2, the grade
					// list below is opened instead.
					if(assignmentDetailDTO.getPageSize() == 1
							&& assignmentDetailDTO.getPageNumber() == 1) {
						Bundle data = new Bundle();
						if (assignmentDetailDTO.getCountry() != null)
							data.putString("sendername", assignmentDetailDTO
									.getCountry());
						
						if (assignmentDetailDTO.getSequence() != null)
							data.putString("submitId",
									String.valueOf(assignmentDetailDTO
											.getSequence()));
						if (assignmentDetailDTO.getCreatedAt() != null)
							data.putString("assignId",
									String.valueOf(assignmentDetailDTO
											.getCreatedAt()));
						// assignment grade details

						String gradeString;
						// A grade value is worked out only when all three strings are non-null and
						// non-empty; otherwise gradeString stays empty and no ProgressValue key is
						// put.
						if (assignmentDetailDTO.getUrl() == null || 
								assignmentDetailDTO.getUrl().equalsIgnoreCase("") ||
								assignmentDetailDTO.getCode() == null ||
								assignmentDetailDTO.getCode().equalsIgnoreCase("") ||
								assignmentDetailDTO.getName() == null || 
								assignmentDetailDTO.getName().equalsIgnoreCase(""))
							gradeString = "";
						else{
							// Integer.parseInt throws NumberFormatException if any of the three
							// strings is not a plain integer, for example "12.5", and nothing here
							// catches it.
							int pass = Integer.parseInt(assignmentDetailDTO.getUrl());
							int passWith = Integer.parseInt(assignmentDetailDTO.getCode());
							int merit = Integer.parseInt(assignmentDetailDTO.getName());
							gradeString = "" + ApplicationUtil.getGradeMarksValue(pass,
									passWith, merit);
							data.putString("ProgressValue", gradeString);	
						}

						if (assignmentDetailDTO.getDescription() != null)
							data.putString("courseName",
									assignmentDetailDTO.getDescription());
						if (assignmentDetailDTO.getRegion() != null)
							data.putString("assignmentSubmitted",
									assignmentDetailDTO.getRegion());
						// This moduleType is replaced further down when getPhoneNumber is
						// non-null, because that later put uses the same key; the computed type
						// survives only when the phone number is null.
						data.putString(
								"moduleType",
								ApplicationUtil
										.getAssignmentType(
												assignmentDetailDTO
														.isVisible(),
												assignmentDetailDTO
														.isEnabled(), context));
						if (assignmentDetailDTO.getUpdatedAt() != null)
							data.putString("topicId", String
									.valueOf(assignmentDetailDTO
											.getUpdatedAt()));
						data.putBoolean("flagOnlineText",
								assignmentDetailDTO.isEnabled());
						data.putBoolean("flagUploadFile",
								assignmentDetailDTO.isVisible());
						if (assignmentDetailDTO.getScore() != null)
							data.putString("courseId",
									String.valueOf(assignmentDetailDTO
											.getScore()));
						if (assignmentDetailDTO.getRegion() != null)
							data.putString("submitStatus",
									assignmentDetailDTO.getRegion());
						if (assignmentDetailDTO.getTitle() != null)
							data.putString("gradeStatus",
									assignmentDetailDTO.getTitle());
						data.putBoolean("lockStatus",
								assignmentDetailDTO.isActive());
						if (assignmentDetailDTO.getNote() != null)
							data.putString("lockMessage",
									assignmentDetailDTO.getNote());
						// Inside this branch page size is always 1, so userFlagLock is always
						// false here; in the other branches it is true for any page size other
						// than 1.
						if (assignmentDetailDTO.getPageSize() == 1)
							data.putBoolean("userFlagLock", false);
						else
							data.putBoolean("userFlagLock", true);
						// Start and end times are passed only when present and positive; a zero or
						// negative value leaves the key out of the Bundle.
						if((assignmentDetailDTO.getStartTime() != null) && (assignmentDetailDTO.getStartTime() > 0))
							data.putString("startDate",String.valueOf(assignmentDetailDTO.getStartTime()));
						if((assignmentDetailDTO.getEndTime() != null) && (assignmentDetailDTO.getEndTime() > 0))
							data.putString("endDate",String.valueOf(assignmentDetailDTO.getEndTime()));
						if(assignmentDetailDTO.getPhoneNumber() != null)
							data.putString("moduleType",assignmentDetailDTO.getPhoneNumber());
						data.putString("previousFragment", "ModuleActivity");
						ApplicationUtil
						.openTeacherStudentFragmentNotAdded(
								context,
								"TalbevelSubmitAssignmentDetailActivity", "ModuleActivity" ,data);
					}else {
					// Same keys as the final else branch below: the assignment id goes under
					// serverId and the country under teacherName, unlike the submit screen's
					// assignId and sendername.
					Bundle data = new Bundle();
					data.putBoolean("flagOnlineText",
							assignmentDetailDTO.isEnabled());
					data.putBoolean("flagUploadFile",
							assignmentDetailDTO.isVisible());
					if (assignmentDetailDTO.getUpdatedAt() != null)
						data.putString("topicId",
								String.valueOf(assignmentDetailDTO
										.getUpdatedAt()));
					if (assignmentDetailDTO.getCreatedAt() != null)
						data.putString("serverId",
								String.valueOf(assignmentDetailDTO
										.getCreatedAt()));
					if (assignmentDetailDTO.getScore() != null)
						data.putString("courseId",
								String.valueOf(assignmentDetailDTO.getScore()));
					if (assignmentDetailDTO.getDescription() != null)
						data.putString("courseName",
								assignmentDetailDTO.getDescription());
					if (assignmentDetailDTO.getRegion() != null)
						data.putString("submitStatus",
								assignmentDetailDTO.getRegion());
					if (assignmentDetailDTO.getTitle() != null)
						data.putString("gradeStatus",
								assignmentDetailDTO.getTitle());
					data.putBoolean("lockStatus",
							assignmentDetailDTO.isActive());
					if (assignmentDetailDTO.getNote() != null)
						data.putString("lockMessage",
								assignmentDetailDTO.getNote());
					if (assignmentDetailDTO.getSequence() != null)
						data.putString("submitId",
								String.valueOf(assignmentDetailDTO
										.getSequence()));
					if (assignmentDetailDTO.getCountry() != null)
						data.putString("teacherName",
								assignmentDetailDTO.getCountry());
					if (assignmentDetailDTO.getPageSize() == 1)
						data.putBoolean("userFlagLock", false);
					else
						data.putBoolean("userFlagLock", true);
					if((assignmentDetailDTO.getStartTime() != null) && (assignmentDetailDTO.getStartTime() > 0))
					data.putString("startDate",String.valueOf(assignmentDetailDTO.getStartTime()));
					if((assignmentDetailDTO.getEndTime() != null) && (assignmentDetailDTO.getEndTime() > 0))
						data.putString("endDate",String.valueOf(assignmentDetailDTO.getEndTime()));
					if(assignmentDetailDTO.getPhoneNumber() != null)
						data.putString("moduleType",assignmentDetailDTO.getPhoneNumber());
					data.putString("previousFragment", "ModuleActivity");
					ApplicationUtil
					.openTeacherStudentFragmentNotAdded(
							context,
							"TalbevelAssignmentDetailGradeList",
							"ModuleActivity",data);
				}
				} 
				else {
					// Reached when the region is null or the city is neither "assignment" nor
					// "assign", compared case-insensitively.
					Bundle data = new Bundle();
					data.putBoolean("flagOnlineText",
							assignmentDetailDTO.isEnabled());
					data.putBoolean("flagUploadFile",
							assignmentDetailDTO.isVisible());
					if (assignmentDetailDTO.getUpdatedAt() != null)
						data.putString("topicId",
								String.valueOf(assignmentDetailDTO
										.getUpdatedAt()));
					if (assignmentDetailDTO.getCreatedAt() != null)
						data.putString("serverId",
								String.valueOf(assignmentDetailDTO
										.getCreatedAt()));
					if (assignmentDetailDTO.getScore() != null)
						data.putString("courseId",
								String.valueOf(assignmentDetailDTO.getScore()));
					if (assignmentDetailDTO.getDescription() != null)
						data.putString("courseName",
								assignmentDetailDTO.getDescription());
					if (assignmentDetailDTO.getRegion() != null)
						data.putString("submitStatus",
								assignmentDetailDTO.getRegion());
					if (assignmentDetailDTO.getTitle() != null)
						data.putString("gradeStatus",
								assignmentDetailDTO.getTitle());
					data.putBoolean("lockStatus",
							assignmentDetailDTO.isActive());
					if (assignmentDetailDTO.getNote() != null)
						data.putString("lockMessage",
								assignmentDetailDTO.getNote());

					if (assignmentDetailDTO.getSequence() != null)
						data.putString("submitId",
								String.valueOf(assignmentDetailDTO
										.getSequence()));
					if (assignmentDetailDTO.getCountry() != null)
						data.putString("teacherName",
								assignmentDetailDTO.getCountry());
					if (assignmentDetailDTO.getPageSize() == 1)
						data.putBoolean("userFlagLock", false);
					else
						data.putBoolean("userFlagLock", true);	
					if((assignmentDetailDTO.getStartTime() != null) && (assignmentDetailDTO.getStartTime() > 0))
						data.putString("startDate",String.valueOf(assignmentDetailDTO.getStartTime()));
						if((assignmentDetailDTO.getEndTime() != null) && (assignmentDetailDTO.getEndTime() > 0))
							data.putString("endDate",String.valueOf(assignmentDetailDTO.getEndTime()));
					if(assignmentDetailDTO.getPhoneNumber() != null)
						data.putString("moduleType",assignmentDetailDTO.getPhoneNumber());
					data.putString("previousFragment", "ModuleActivity");
					ApplicationUtil
					.openTeacherStudentFragmentNotAdded(
							context,
							"TalbevelAssignmentDetailGradeList",
							"ModuleActivity",data);
				}
			}
		}
		
	}

	/**
	 * Rewrites refrenceText into a local builder the same way ParseReferenceLinkMessage does. It
	 * returns the TextItem built for the last matched token, whose interText holds that token's
	 * label, or null when nothing matched. With htmlLink true, the label becomes an anchor whose
	 * href joins the id, type and extra params with "|#|". refrenceText must be non-null, because
	 * trim() is called on it.
	 */
	public TextItem ParseReferenceLinkDTO(String refrenceText, boolean link,
			boolean htmlLink) {
		
		// Replaced on each match, so only the last token's TextItem reaches the return.
		TextItem interDto = null;
		SpannableStringBuilder newText = new SpannableStringBuilder();
		SpannableStringBuilder newText2 = new SpannableStringBuilder();
		SpannableStringBuilder ss = new SpannableStringBuilder();

		newText.append(refrenceText);
		
			if (refrenceText.trim() != "") {
				// Captures four fields: type, id, name and extra params, each a run of characters
				// other than "]" plus one optional extra character. For "See
				// [entity:Quiz##entityid:42##name:Week 1##extraparams:x] now", the groups are
				// "Quiz", "42", "Week 1" and "x".
				Pattern pattern = Pattern
					.compile("\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]");
				Matcher matcher = null;
				matcher = pattern.matcher(refrenceText);

				while (matcher.find()) {
					interDto = new TextItem();
					interlinkFlag = true;
					interDto.setInterlinkFlag(true);

					String entityType;

					ArrayList<String> localList = new ArrayList<String>();
					ArrayList<ArrayList<String>> localMatcher = new ArrayList<ArrayList<String>>();

					System.out.println(" matched is === " + matcher.group());
					entityType = matcher.group(1);
					String entityId = matcher.group(2);
					String entityName = matcher.group(3);
					String extraParams = matcher.group(4);

					localList.add(0, entityType);
					localList.add(1, entityId);
					localList.add(2, entityName);
					localList.add(3, extraParams);

					localMatcher.add(localList);

					listMatches.add(matcher.group());

					// The clickable span reads these back: title is the id, imageUrl the type,
					// subtitle the name, and body the extra params, which the AndroidApp case uses
					// as a package name.
					interDto.setTitle(entityId);
					interDto.setImageUrl(entityType);
					interDto.setBody(extraParams);
					interDto.setSubtitle(entityName);

					String strOrgRefrence = "[" + entityType + ":" + entityName + "]";
					String strRefrence = "[" + entityType + ":" + entityName + "]";

					int matchStart = matcher.start();
					int matchEnd = matcher.end();

					String refrenceTextNew = null;
					// With htmlLink, the example token becomes <a href="42|#|Quiz|#|x">[Quiz:Week
					// 1]</a>; without it, the label is just "[Quiz:Week 1]".
					if (htmlLink) {
						refrenceTextNew = "<a href=\"" + entityId + "|#|" + entityType + "|#|" + extraParams + "\">[" + entityType + ":" + entityName
								+ "]</a>";
					} else {
						refrenceTextNew = "[" + entityType + ":" + entityName + "]";
					}

					
					int start = matcher.start();
					interDto.setInterStart(start);

					// With link set, addClickablePart puts a ClickableSpan on the bracketed part
					// of the label; otherwise the label is plain text with no spans.
					if (link)
						ss = addClickablePart(refrenceTextNew, interDto);
					else {
						newText2 = new SpannableStringBuilder();
						newText2.append(strRefrence);
						ss = newText2;
					}

					
						if (interlinkFlag == true) {
							interDto.setInterText(ss);
							interDto.setInterlinkFlag(true);
						}
				
					
					// quoteReplacement stops "$" or "\" in the fields from being read as group
					// references. Only the first token is replaced, and the new label no longer
					// matches the pattern, so each pass removes exactly one token and the loop
					// ends when none remain.
					refrenceText = refrenceText.replaceFirst(
							"\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]",
							Matcher.quoteReplacement(refrenceTextNew));
					
					// matchStart and matchEnd come from the matcher over refrenceText but are applied to
					// newText. Each pass must therefore put text of the same length into both, or
					// later offsets land in the wrong place. newText.replace returns newText
					// itself, so after the loop ss is the fully rewritten builder.
					ss = newText.replace(matchStart, matchEnd, ss);
					// scan again from the start of the text with this match replaced
					matcher.reset(refrenceText);
				}
				if (!interlinkFlag) {
					newText2 = new SpannableStringBuilder(refrenceText);
					ss = newText2;
				}

			}
		
		return interDto;
	}

	/**
	 * Rewrites each reference token in refrenceText to "[TYPE:NAME]", clickable when link is true,
	 * and returns the rewritten text. Text without tokens comes back as an unstyled copy.
	 * refrenceText must be non-null, because trim() is called on it.
	 */
	public SpannableStringBuilder ParseReferenceLinkMessage(
			String refrenceText, boolean link, boolean htmlLink) {
		// Cleared first so that the no-match check below reflects only this call.
		interlinkFlag=false;
		SpannableStringBuilder newText = new SpannableStringBuilder();
		SpannableStringBuilder newText2 = new SpannableStringBuilder();
		SpannableStringBuilder ss = new SpannableStringBuilder();
		newText.append(refrenceText);

			if (refrenceText.trim() != "") {
				Pattern pattern = Pattern
						.compile("\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]");
				Matcher matcher = null;
				matcher = pattern.matcher(refrenceText);

				// Each pass handles the first remaining token in the updated text. A fresh
				// TextItem per token lets each label's spans open their own entity.
				while (matcher.find()) {
					TextItem interDto = new TextItem();
					interlinkFlag = true;
					interDto.setInterlinkFlag(true);

					String entityType;

					ArrayList<String> localList = new ArrayList<String>();
					ArrayList<ArrayList<String>> localMatcher = new ArrayList<ArrayList<String>>();

					System.out.println(" matched is === " + matcher.group());
					entityType = matcher.group(1);
					String entityId = matcher.group(2);
					String entityName = matcher.group(3);
					String extraParams = matcher.group(4);

					localList.add(0, entityType);
					localList.add(1, entityId);
					localList.add(2, entityName);
					localList.add(3, extraParams);

					localMatcher.add(localList);

					listMatches.add(matcher.group());

					interDto.setTitle(entityId);
					interDto.setImageUrl(entityType);
					interDto.setBody(extraParams);
					interDto.setSubtitle(entityName);

					String strOrgRefrence = "[" + entityType + ":" + entityName + "]";
					String strRefrence = "[" + entityType + ":" + entityName + "]";

					int matchStart = matcher.start();
					int matchEnd = matcher.end();

					String refrenceTextNew = null;
				
						refrenceTextNew = "[" + entityType + ":" + entityName + "]";
					

					int start = matcher.start();
					interDto.setInterStart(start);

					if (link) 
						ss = addClickablePart(refrenceTextNew, interDto);
					else {
						newText2 = new SpannableStringBuilder();
						newText2.append(strRefrence);
						ss = newText2;
					}

						if (interlinkFlag == true) {
							interDto.setInterText(ss);
							interDto.setInterlinkFlag(true);
						}

					refrenceText = refrenceText.replaceFirst(
							"\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]",
							Matcher.quoteReplacement(refrenceTextNew));
					
					// Same offset rule as in ParseReferenceLinkDTO: refrenceText and newText must
					// receive text of the same length for matchStart and matchEnd to stay valid.
					ss = newText.replace(matchStart, matchEnd, ss);
					// scan again from the start of the text with this match replaced
					matcher.reset(refrenceText);
				}
				// No token matched, so the result is a plain copy of the input with no spans.
				if (!interlinkFlag) {
					newText2 = new SpannableStringBuilder(refrenceText);
					ss = newText2;
				}

			}
		// After at least one match this is newText, holding every replaced label and its spans.
		return ss;
	}

	/**
	 * Scans str for bracket pairs, finding each "]" from its "[" and the next "[" from the end of
	 * the previous pair. The click handler picks an open method by entity type and passes it the
	 * id and name stored in the shared TextItem.
	 */
	public SpannableStringBuilder addClickablePart(String str,
			final TextItem inter) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		// Every "[...]" pair gets its own ClickableSpan, and all spans share the same TextItem.
		// For "[Quiz:Week 1]", spanStart is 0 and spanEnd is 12 + 1 = 13, so the span covers both
		// brackets.
		int spanStart = str.indexOf("[");
		int spanEnd = 0;
		while (spanStart != -1) {
			
			final TextItem copiedInterDto = inter; 
			
			spanEnd = str.indexOf("]", spanStart) + 1;

			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					// Clicks are ignored while ApplicationUtil.isRowSelected is true.
					if (ApplicationUtil.isRowSelected == false) {
							TextView textView = (TextView) widget;
							Spanned s = (Spanned) textView.getText();
							int start = s.getSpanStart(this);
							String refId = copiedInterDto.getTitle();
							String refName = copiedInterDto.getSubtitle();
							String refType = copiedInterDto.getImageUrl();

							

							// Types are compared case-insensitively; a type not listed in this
							// chain, such as "Lesson", makes the click do nothing.
							if (refType != null
									&& refType.equalsIgnoreCase("Quiz")) {
								openQuizRefrenceModule(refId, refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("Assignment")
									|| refType.equalsIgnoreCase("assign")) {
									openAssignmentRefrenceModule(refId, refName, refType);
							} else if (refType != null
									&& refType.equalsIgnoreCase("Course")) {
								openCourseRefrenceModule(refId, refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("Topic")) {
								openTopicRefrenceModule(refId,refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("Bookmark")) {
								openBookmarkRefrenceModule(refId, refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("TeacherNotes")) {
									openNotesRefrenceModule(refId, refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("ForumDiscussion")) {
								openForumRefrenceModule(refId, refName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("TopicBlock")) {
								// block name follows the colon in the reference name
								String blockName= refName.split("\\:")[1]; 
								openBlockRefrenceModule(refId, refName,blockName);
							} else if (refType != null
									&& refType.equalsIgnoreCase("AndroidApp")) {
								// The extra params field serves as the package name to launch, or
								// to look up in the store.
								launchAndroidApp(copiedInterDto.getBody());
							}
					}
				}
			}, spanStart, spanEnd, 0);
			// Searching from spanEnd skips the pair just handled, so "[A:1] and [B:2]" gets two
			// separate spans.
			spanStart = str.indexOf("[", spanEnd);
		}
		return ssb;
	}

	/**
	 * Starts the app with the given package name when ApplicationUtil reports it available;
	 * otherwise opens the app's store page.
	 */
	protected void launchAndroidApp(String packageName) {

		boolean check = ApplicationUtil.checkApplicationAvailable(packageName, context);

		if (check) {

			PackageManager packageManager = context.getPackageManager();

			// getLaunchIntentForPackage returns null for a package with no launcher activity; in
			// that case nothing is started.
			Intent it = packageManager.getLaunchIntentForPackage(packageName);
			if (it != null)
				context.startActivity(it);

		} else {

			// The market: scheme needs an installed app to handle it; without one, startActivity
			// throws ActivityNotFoundException and the web store page is opened instead.
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));

			}
		}

	}

	/**
	 * Loads the assignment record for refId and refType off the calling thread, then runs
	 * openAssignmentFragment on the thread that created the Handler. That is the thread making
	 * this call, which is the UI thread when reached from a click.
	 */
	protected void openAssignmentRefrenceModule(final String refId,
			final String refName, final String refType) {

		openAssignmentHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// A null result shows ApplicationUtil's dialog instead of opening a screen.
				if (assignmentDetailDTO != null) {
					openAssignmentFragment(assignmentDetailDTO);
				} else {
					ApplicationUtil.getInstance().showDialog(context);
				}
				return false;
			}
		});

		// The result is written to the shared assignmentDetailDTO field before the message is
		// sent, so the handler reads the value just loaded.
		Thread assignmentThread = new Thread(new Runnable() {

			@Override
			public void run() {
				assignmentDetailDTO = new UserProfile2();
				AlertListEntity owAlertListEntity = new AlertListEntity();
				assignmentDetailDTO = owAlertListEntity
						.getAssignmentAlertList(refId, refType, context);

				openAssignmentHandler.sendEmptyMessage(0);
			}
		});
		assignmentThread.start();
		
	}

	/**
	 * Opens the topic content screen for topic refId, using the same keys as a plain topic link,
	 * plus scrollBlock and the blockName taken from the reference name.
	 */
	protected void openBlockRefrenceModule(String refId, String refName,
			String blockName) {
		Bundle data = new Bundle();
		data.putBoolean("fromTopicList", true);
		data.putString("topicIdString", refId);
		data.putString("activityType",
				"TopicContentList");
		
		data.putString("scrollBlock", "blockScroll");
		
		data.putString("blockName", blockName);
		data.putString("brdStrTopicName",refName);
		data.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context,
				"TalbevelTopicContentActivity", data);
	
		
	}

	/**
	 * Same Bundle and screen as openTopicRefrenceModule, so a bookmark reference opens the topic
	 * whose id is refId.
	 */
	protected void openBookmarkRefrenceModule(String refId, String refName) {
		Bundle data = new Bundle();
		data.putBoolean("fromTopicList", true);
		data.putString("topicIdString", refId);
		data.putString("activityType",
				"TopicContentList");
		data.putString("brdStrTopicName",refName);
		data.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context,
				"TalbevelTopicContentActivity", data);
		
	}

	/**
	 * Keep the key spellings courserIdString and fromActivty as written, because Bundle lookups
	 * match keys exactly.
	 */
	protected void openCourseRefrenceModule(String refId, String refName) {

		Bundle data = new Bundle();
		data.putString("courserIdString", refId);
		data.putString("activityType",
				"topicList");
		data.putString("fromActivty", "course");
		data.putString("courseName", refName);
		
		
		data.putString("url_overriding","yes");
		
		data.putString(ApplicationUtil.PREVIOUS_FRAGMENT, "TalbevelDiscussionWindow");
		ApplicationUtil.openTeacherStudentFragmentNotAdded(context,"TalbevelTopicListActivity",
					"TalbevelDiscussionWindow",data);
		
	}

	/**
	 * Opens the forum post list for discussion refId through the navigation-fragment path.
	 */
	protected void openForumRefrenceModule(String refId, String refName) {
		Bundle data = new Bundle();
		data.putString("activityType",
				"forumPostList");
		data.putString("screenUIFor", "forumPost");
		data.putString("discussionforum_id", refId);
		ApplicationUtil.openTeacherStudentNavigationFragment(context,
				"TalbevelForumDiscussionWindowFragment", data);
		
	}

	/**
	 * Looks up the note row for refId on a background thread and opens the notes screen with its
	 * topic id, note server id, course id and block id. When no row matched or the topic id is
	 * empty, it shows ApplicationUtil's dialog instead.
	 */
	protected void openNotesRefrenceModule(final String refId,
			final String refName) {
		Handler notesHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				Bundle bundle = msg.getData();
				
				// An empty Bundle, from a query that returned no rows, fails this check, because
				// getString returns null for a missing key.
				if(bundle.getString("topicId")!=null && !bundle.getString("topicId").equalsIgnoreCase("")){
				
				bundle.putString("activityType",
						"TeacherNoteAddedActivity");
				bundle.putString("screenUIFor", "notes");
				
				ApplicationUtil.openTeacherStudentNavigationFragment(context,
						"TalbevelNotesDiscussionFragment", bundle);
				}
				else {
					ApplicationUtil.getInstance().showDialog(context);
				}
					return false;
			}
		});
		
		Thread get_def_thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The id is bound through the ? placeholder, so refId is passed as a value and not
				// spliced into the SQL text.
				String mParam = "select topic_id,server_id,course_id,block_unique_id" +
						" from notes where id = ?";
					Log.d("TALBEVEL_LOADER","Inlaod background");
					DBAdapter.getInstance(context);
					Cursor cursor = DBAdapter.getDatabase()
							.rawQuery(mParam, new String[] { refId });
					Bundle bundle = new Bundle();
					// If several rows share the id, each row overwrites the same keys, and the
					// last row's values are the ones sent.
					if (cursor.moveToFirst()) {
						do {
							bundle.putString("topicId",cursor.getString(0));
							bundle.putString("noteIdString",cursor.getString(1));
								bundle.putString("courseId",cursor.getString(2));
								bundle.putString("blockId", cursor.getString(3));
						} while (cursor.moveToNext());
					}
					cursor.close();
					
					// The message is handled on the thread that created notesHandler, which is the
					// thread that called this method.
					Message msg = new Message();
					msg.setData(bundle);
					notesHandler.sendMessage(msg);
				}
		});
		get_def_thread.start();
	}

	/**
	 * Builds the quiz screen itself with newInstance and passes it to ApplicationUtil.openClass,
	 * unlike the other handlers, which give ApplicationUtil a screen name.
	 */
	protected void openQuizRefrenceModule(String refId, String refName) {

		Bundle data = new Bundle();
		data.putString("activityType",
				"quizStart");
		data.putBoolean("isRecentActivity", false);
		data.putString("quizid", refId);

		ApplicationUtil
				.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(),
										data), null);
	}

	/**
	 * Opens the topic content list for topic refId, with refName passed under brdStrTopicName.
	 */
	protected void openTopicRefrenceModule(String refId, String refName) {
		Bundle data = new Bundle();
		data.putBoolean("fromTopicList", true);
		data.putString("topicIdString", refId);
		data.putString("activityType",
				"TopicContentList");
		data.putString("brdStrTopicName",refName);
		data.putBoolean("isRecentActivity", false);
		ApplicationUtil.openTeacherStudentNavigationFragment(context,
				"TalbevelTopicContentActivity", data);
	}
	

}

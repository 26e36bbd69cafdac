package com.talbevel.app.uilib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The new-discussion form of a forum, opened by the discussion lists' add button with "courseName",
 * "forum_id" and "courseIdString". It asks for the discussion's subject and first message; with
 * both filled it stores the discussion through ForumEntity.addForumDiscussion (which also adds the
 * wall activity and, when online, sends it with ForumDiscussionSyncTask) and sends the
 * "com.course.forum.screen" broadcast on which the lists reload. An empty field keeps the form
 * open with the app's blank-fields message.
 */
public class AddDiscussionActivity {

    private final Context context;
    private final String courseId;
    private final String forumId;
    private final Fragment caller;
    private final EditText subjectText;
    private final EditText messageText;
    private final AlertDialog dialog;

    public AddDiscussionActivity(Context context, Bundle bundle, Fragment caller) {
        this.context = context;
        this.caller = caller;
        this.courseId = bundle.getString("courseIdString");
        this.forumId = bundle.getString("forum_id");

        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        subjectText = new EditText(context);
        subjectText.setHint(R.string.discussion_name);
        subjectText.setSingleLine(true);
        messageText = new EditText(context);
        messageText.setHint(R.string.discussiontxt);
        messageText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        form.addView(subjectText);
        form.addView(messageText);

        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.create_discussion)
                .setView(form)
                .setNegativeButton(R.string.cancelbtntxt, null)
                .setPositiveButton(R.string.oktext, null)
                .create();
        dialog.show();
        // Set after show so that a blank field does not close the form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDiscussion();
            }
        });
    }

    private void addDiscussion() {
        String subject = subjectText.getText().toString().trim();
        String message = messageText.getText().toString().trim();
        if (subject.equals("") || message.equals("")) {
            (subject.equals("") ? subjectText : messageText).setError(context.getString(R.string.all_fields_blank));
            return;
        }
        try {
            // A discussion that could not be stored keeps the form open with what was typed.
            if (!new ForumEntity(courseId, forumId, context).addForumDiscussion(subject, message, forumId)) {
                subjectText.setError(context.getString(R.string.some_issue_encountered));
                return;
            }
        } catch (Exception e) {
            // Only the steps after the discussion row's insert throw, so the form closes and the
            // lists reload to show the stored row.
            ApplicationUtil.loggerInfo(e);
        }
        dialog.dismiss();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.course.forum.screen"));
        if (caller instanceof ModuleActivity) {
            ((ModuleActivity) caller).sendAnalyticEventDataFireBase("Discussion List", "", "AddDiscussion", subject, "action_performed");
        }
    }
}

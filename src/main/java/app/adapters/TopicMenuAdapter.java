/*
 * Builds menu rows, each made of an icon, a topic label and an optional count badge. The badge
 * starts hidden and is shown only when the row's label equals the attachments, notes or
 * quiz_and_assignment string resource, or the literal "Scorm", and that topic's count is above
 * zero. Counts below ten are padded with one space on each side, so 3 shows as " 3 " and 12 as
 * "12".
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class TopicMenuAdapter extends ArrayAdapter<String> {

	/**
	 * May be null; a null or empty list hides the attachments badge.
	 */
	private ArrayList<ArrayList<String>> attachments;
	private ArrayList<ArrayList<String>> scormItems;
	private int notesCount;
	/**
	 * Kept as text. A null value or "0" hides the badge; any other value must parse as an integer.
	 */
	private String quizCount;
	private final Context context;
	/**
	 * Parallel to topics, so it needs an entry for every topic index.
	 */
	private final Integer[] icons;
	private final String[] topics;

	public TopicMenuAdapter(Context context, String[] topics, Integer[] icon, ArrayList<ArrayList<String>> attachments, ArrayList<ArrayList<String>> scormItems, int notesCount, String quizCount, boolean showCountDropdown) {
		// The layout passed here is not the one getView shows, because getView inflates its own
		// row.
		super(context, R.layout.talbevel_topic_communiaction_row, topics);
		this.context = context;
		this.topics = topics;
		this.icons = icon;
		this.attachments = attachments;
		this.notesCount = notesCount;
		this.quizCount = quizCount;
		this.scormItems = scormItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is never reused.
		convertView = inflater.inflate(com.talbevel.app.uilib.R.layout.talbevel_topic_menu_row, null, false);

		SimpleAlphaAnimatedTextView txtView = (SimpleAlphaAnimatedTextView) convertView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
		txtView.setText(topics[position]);
		imageView.setImageResource(icons[position]);

		TextView txtCountOfItem = (SimpleAlphaAnimatedTextView) convertView.findViewById(R.id.textbadge);
		// Starts hidden, because rows for topics without a count never show the badge.
		txtCountOfItem.setVisibility(View.INVISIBLE);

		if (topics[position].equals(context.getString(com.talbevel.app.uilib.R.string.attachments))) {
			if (attachments != null && attachments.size() > 0) {
				txtCountOfItem.setVisibility(View.VISIBLE);
				if (attachments.size() >= 10) {
					txtCountOfItem.setText(Integer.toString(attachments.size()));
				} else {
					StringBuilder sb = new StringBuilder(" ").append(attachments.size()).append(" ");
					txtCountOfItem.setText(sb.toString());
				}
			} else {
				txtCountOfItem.setVisibility(View.INVISIBLE);
			}
		}
		// Matched against the literal "Scorm" rather than a string resource, unlike the other
		// three topics.
		if (topics[position].equals("Scorm")) {
			if (scormItems != null && scormItems.size() > 0) {
				txtCountOfItem.setVisibility(View.VISIBLE);
				if (scormItems.size() >= 10) {
					txtCountOfItem.setText(Integer.toString(scormItems.size()));
				} else {
					StringBuilder sb = new StringBuilder(" ").append(scormItems.size()).append(" ");
					txtCountOfItem.setText(sb.toString());
				}
			} else {
				txtCountOfItem.setVisibility(View.INVISIBLE);
			}
		}

		if (topics[position].equals(context.getString(com.talbevel.app.uilib.R.string.notes))) {
			// A zero or negative count hides the badge.
			if (notesCount > 0) {
				txtCountOfItem.setVisibility(View.VISIBLE);
				if (notesCount >= 10) {
					txtCountOfItem.setText(Integer.toString(notesCount));
				} else {
					StringBuilder sb = new StringBuilder(" ").append(Integer.toString(notesCount)).append(" ");
					txtCountOfItem.setText(sb.toString());
				}
			} else {
				txtCountOfItem.setVisibility(View.INVISIBLE);
			}
		}
		if (topics[position].equals(context.getString(com.talbevel.app.uilib.R.string.quiz_and_assignment))) {
			if ((quizCount != null) && (!quizCount.equals("0"))) {
				txtCountOfItem.setVisibility(View.VISIBLE);
				// A non-numeric quizCount makes Integer.parseInt throw a NumberFormatException
				// here. For example, "7" shows as " 7 " and "15" shows unchanged.
				if (Integer.parseInt(quizCount) >= 10) {
					txtCountOfItem.setText(quizCount);
				} else {
					StringBuilder sb = new StringBuilder(" ").append(quizCount).append(" ");
					txtCountOfItem.setText(sb.toString());
				}

			} else {
				txtCountOfItem.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}

package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.entities.PinedSharedBean;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

/**
 * List adapter showing the full text of each pinned shared message.
 */
public class PinedShareMessageAdapter extends ArrayAdapter<PinedSharedBean> {

    private ArrayList<PinedSharedBean> messages;
    private Context context;

    public PinedShareMessageAdapter(ArrayList<PinedSharedBean> users, Context context) {
        super(context, R.layout.pined_share_message_list_item, users);
        this.messages = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the same list passed to the super constructor.
        return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored in the row's tag, so a recycled row skips findViewById.
        MessageViewHolder viewHolder = null;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pined_share_message_list_item, parent, false);
            viewHolder.messageText = (CustomAnimatedTextView) convertView.findViewById(R.id.pined_share_message);
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        // Populate the data from the data object via the viewHolder object
        // into the template view.
        PinedSharedBean messageObject = messages.get(position);
        // Text is set on every call because a recycled row still shows the previous message.
        viewHolder.messageText.setText(messageObject.getPinedFullMessage());
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Caches the message view of one row.
     */
    private class MessageViewHolder {
        CustomAnimatedTextView messageText;
    }
}

/*
 * Shows a list of ProgressRecord bookmarks in two modes, chosen by listType. In "bookmarkLink"
 * mode each row has a radio button for picking a single bookmark. Otherwise, a touch on a row is
 * passed to the owning BookMarkListActivity. Checked rows are kept apart from the radio choice, in
 * a SparseBooleanArray keyed by adapter position. toggleSelection, clearSelection and removeItem
 * keep that array in step with the list. When the shared reference-link button is pressed, the
 * chosen bookmark's code and label are packed into a bracketed string, stored in a Bundle through
 * ApplicationUtil, and the fragment back stack is popped.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ProgressRecord;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getBookmarkCount then reports zero rows, so no row is ever bound.
     */
    private ArrayList<ProgressRecord> bookmarks;
    Context context;
    BookMarkListActivity activity;
    String listType;
    /**
     * Adapter position of the radio-selected row in "bookmarkLink" mode; removeItem resets or
     * shifts it so it keeps pointing at the same bookmark.
     */
    int selectedPosition = -1;// no selection by default
    /**
     * Set together with selectedEntityName by a radio click and read only when the reference-link
     * button is pressed; a null or empty value means nothing was chosen.
     */
    private String selectedEntityId;
    private String selectedEntityName;
    private CustomAnimatedButton referenceLinkButton;
    private String bookmarkInfo;
    /**
     * Keys are the adapter positions of checked rows; every stored value is true, because
     * toggleSelection deletes a key instead of storing false, so size() equals the number of
     * checked rows.
     */
    private SparseBooleanArray checkedPositions;

    public BookmarkAdapter(Context context_, ArrayList<ProgressRecord> bookmarks_, AppLogger appLoggerNew,
                           String listType, BookMarkListActivity context_activity,
                           CustomAnimatedButton referenceLinkButton) {
        context = context_;
        this.bookmarks = bookmarks_;
        activity = context_activity;
        this.listType = listType;
        this.referenceLinkButton = referenceLinkButton;
        checkedPositions = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return getBookmarkCount();
    }

    /**
     * Position 0 reports type 2 and every other row type 1; onCreateViewHolder inflates the same
     * row layout for both types.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)){
            return 2;
        }
        return 1;
    }
    public void clearSelection(){
        checkedPositions.clear();
        notifyDataSetChanged();
    }
    public int getBookmarkCount() {
        if (bookmarks == null) {
            return 0;
        } else {
            return bookmarks.size();
        }
    }

    /**
     * Counting keys is enough because unchecked rows are deleted rather than stored as false.
     */
    public int getSelectedCount(){
        return checkedPositions.size();
    }

    /**
     * Returns adapter positions, not bookmark codes, in ascending order, since SparseBooleanArray
     * keeps its keys sorted; for example, checking rows 5 and then 2 yields [2, 5].
     */
    public List<Integer> getSelectedIds() {
        List<Integer> items = new ArrayList<>(checkedPositions.size());
        for (int i = 0; i < checkedPositions.size(); i++) {
            items.add(checkedPositions.keyAt(i));
        }
        return items;
    }
    /**
     * Position must be a valid index, because ArrayList.remove throws otherwise. Checked keys
     * above the removed row move down by one and the removed key is dropped; for example, checked
     * {1, 3, 5} with position 3 removed becomes {1, 4}.
     */
    public void removeItem(int position) {
        bookmarks.remove(position);
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < checkedPositions.size(); i++) {
            int key = checkedPositions.keyAt(i);
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, true);
            }
        }
        checkedPositions = shifted;
        // A radio choice on the removed row is cleared, and a choice below it moves up by one to
        // follow its bookmark; for example, 5 becomes 4 when row 3 goes.
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else if (selectedPosition > position) {
            selectedPosition--;
        }
        // Notified only after the list and both selection states are updated, so rows rebound by
        // the animation read the shifted state.
        notifyItemRemoved(position);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only BookmarkViewHolder instances.
        final BookmarkAdapter.BookmarkViewHolder myViewHolder = (BookmarkAdapter.BookmarkViewHolder) holder;
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {//kid application different key
            myViewHolder.deleteIcon.setImageResource(R.drawable.bookmark_topic_menu_kid);
        }
        final String owner = bookmarks.get(position).getOwner();

        // A checked row is activated and its mainRow deselected; an unchecked row is the reverse.
        // Both are set on every bind, so recycled views do not keep an old state.
        myViewHolder.itemView.setActivated(checkedPositions.get(position, false));
        if(checkedPositions.get(position, false)){
            myViewHolder.mainRow.setSelected(false);
        }else{
            myViewHolder.mainRow.setSelected(true);
        }
        // A tag of "0" (after trim) shows the name in green and the status line in italic; any
        // other tag, including null, restores the normal color and style.
        if (bookmarks.get(position).getTag() != null && bookmarks.get(position).getTag().trim().equals("0")) {
            myViewHolder.nameText.setTypeface(null, Typeface.NORMAL);
            myViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_green));
            myViewHolder.blockNameText.setTypeface(null, Typeface.ITALIC);
        } else {
            myViewHolder.nameText.setTypeface(null, Typeface.NORMAL);
            myViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.primary_textcolor));
            myViewHolder.blockNameText.setTypeface(null, Typeface.NORMAL);
        }
        // A null region counts as "not 0" here, so that row takes this branch. The label is
        // shortened with cutStringToValue(…, 100), and the status line appears only when both
        // region and status are non-null. A region of "0" shows the raw label with no status line.
        if (!"0".equalsIgnoreCase(bookmarks.get(position).getRegion())) {
            if (bookmarks.get(position).getLabel() != null) {
                myViewHolder.nameText.setText(ApplicationUtil.cutStringToValue(bookmarks.get(position).getLabel(), 100));
            } else {
                myViewHolder.nameText.setText("");
            }
            if (bookmarks.get(position).getRegion() != null && bookmarks.get(position).getStatus() != null) {
                myViewHolder.blockNameText.setVisibility(View.VISIBLE);
                myViewHolder.blockNameText.setText(ApplicationUtil.cutStringToValue(bookmarks.get(position).getStatus(), 100));
            } else {
                myViewHolder.blockNameText.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.nameText.setText(bookmarks.get(position).getLabel());
            myViewHolder.blockNameText.setVisibility(View.GONE);
        }
        // set up using listType whether call from reference link tab or bookmark list
        if (listType != null && listType.equalsIgnoreCase("bookmarkLink")) {
            myViewHolder.arrowNext.setVisibility(View.GONE);
            myViewHolder.radioButton.setVisibility(View.VISIBLE);
            // The click handler takes the holder's current adapter position as selectedPosition,
            // so a row moved up by a removal still picks its own bookmark.
            myViewHolder.radioButton.setChecked(position == selectedPosition);
            myViewHolder.radioButton.setTag(position);
            myViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The holder's current position is used instead of the bound position, which
                    // may have shifted since binding; NO_POSITION means the row has no current
                    // position, so the click is ignored.
                    int pos = myViewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = pos;
                    selectedEntityId = bookmarks.get(pos).getCode();
                    selectedEntityName = bookmarks.get(pos).getLabel();
                    // Rebinding every row unchecks the radio of the previous choice, which keeps
                    // the choice single.
                    notifyDataSetChanged();
                }
            });
        } else {
            // Acts only on ACTION_UP, and returns false so the touch is not consumed and other
            // handlers on the row still receive it. The owner value is passed both as the first
            // and the fourth argument.
            myViewHolder.mainRow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int pos = myViewHolder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            activity.onTouchClickBookmark(bookmarks.get(pos).getOwner(), v, bookmarks.get(pos), bookmarks.get(pos).getOwner(), pos);
                        }
                    }
                    return false;
                }

            });
        }
        // Each bind replaces this shared button's listener. The handler reads selectedEntityId and
        // selectedEntityName only at click time, so it behaves the same whichever row was bound
        // last.
        referenceLinkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no radio choice, an alert is shown and the screen stays open.
                if (selectedEntityId != null && !selectedEntityId.equals("")) {
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                    // With code "42" and label "Intro", this gives
                    // "[entity:Bookmark##entityid:42##name:Intro##extraparams:]".
                    bookmarkInfo = "[" + "entity:" + "Bookmark" + "##" + "entityid:" + selectedEntityId +
                            "##" + "name:" + selectedEntityName + "##" + "extraparams:" + "]";
                    Bundle bundle = new Bundle();
                    bundle.putString("string_key", bookmarkInfo);
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    // The bundle is stored before popping, so it is already set when this list
                    // leaves the back stack.
                    ApplicationUtil.getFragmentManager().popBackStack();

                } else {
                    activity.displayBlankAlertMessage(activity.getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.talbevel_bookmark_listrow, parent, false);
        return new BookmarkViewHolder(view);
    }
    /**
     * Flips one row: the first call on position 2 stores true and a second call deletes the key.
     * Only that row is rebound.
     */
    public void toggleSelection(int pos){
        if (checkedPositions.get(pos, false)) {
            checkedPositions.delete(pos);
        } else {
            checkedPositions.put(pos, true);
        }
        notifyItemChanged(pos);
    }
    /**
     * Only position 0 is treated as the header.
     */
    private boolean isHeaderPosition(int position){
        return position == 0;
    }
    /**
     * Looks up each row view once by id and keeps it, so binds reuse these references instead of
     * searching the layout again.
     */
    public  static class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        RadioButton radioButton;
        LinearLayout mainRow;
        CustomAnimatedTextView nameText,  blockNameText;
        CustomAnimatedImageViewLayout deleteIcon;
        private ImageView arrowNext;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            deleteIcon = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.delete_icon);
            mainRow = (LinearLayout) itemView.findViewById(R.id.mainListRow);
            nameText = (CustomAnimatedTextView) itemView.findViewById(R.id.bookmarkname);
            blockNameText = (CustomAnimatedTextView) itemView.findViewById(R.id.txtBlockName);
            radioButton = (RadioButton) itemView.findViewById(R.id.radiobutton);
            arrowNext = (ImageView) itemView.findViewById(R.id.arrow_next);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
            Toast.makeText(v.getContext(),R.string.clicked_string, Toast.LENGTH_SHORT);
        }
    }
}

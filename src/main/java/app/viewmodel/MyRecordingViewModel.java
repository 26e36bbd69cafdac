package app.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableArrayList;

import app.model.ContentItem;

import java.util.List;

/**
 * Model of the recordings list: the recordings shown, and whether the empty-list text is shown
 * (the binding reads {@link #timetableEvents} for that).
 */
public class MyRecordingViewModel {

    public final ObservableArrayList<ContentItem> recording = new ObservableArrayList<ContentItem>();
    public boolean timetableEvents;

    public MyRecordingViewModel(Context context) {
    }

    /** Replaces the list; the empty-list text shows when there are none. */
    public void setRecordings(List<ContentItem> items) {
        recording.clear();
        if (items != null) {
            recording.addAll(items);
        }
        timetableEvents = recording.isEmpty();
    }
}

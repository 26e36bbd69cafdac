/*
 * Fills a recording list row from a ContentItem: text views get the item's subject, grade, creator
 * and formatted time, and three views are shown or hidden by its public, downloadable and selected
 * flags. setRecording and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the item outside the
 * lock, and writes to the views only when bit 0x1 or 0x4 is set. The adapter variable is stored,
 * but no view reads it.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

import app.adapters2.RecordingListAdapter;
import app.model.ContentItem;

public class RecListItemBindingImpl extends RecListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without an expression are found by id into slots 8 to 20. Slots 0 to 7 hold the
        // root and the seven views that executeBindings writes, which mapBindings locates by their
        // layout tags, so the array needs 21 entries.
        sViewsWithIds.put(R.id.topsurveylayout, 8);
        sViewsWithIds.put(R.id.imagelayout, 9);
        sViewsWithIds.put(R.id.conference_image, 10);
        sViewsWithIds.put(R.id.recordingDuration, 11);
        sViewsWithIds.put(R.id.surveylistdatalinear, 12);
        sViewsWithIds.put(R.id.surveystartdatelinear, 13);
        sViewsWithIds.put(R.id.recordingNameText, 14);
        sViewsWithIds.put(R.id.surveyenddatelinear, 15);
        sViewsWithIds.put(R.id.courseNameText, 16);
        sViewsWithIds.put(R.id.datelinear, 17);
        sViewsWithIds.put(R.id.startText, 18);
        sViewsWithIds.put(R.id.recordingOperation, 19);
        sViewsWithIds.put(R.id.circular_progress_bar, 20);
    }

    public RecListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private RecListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These arguments must follow the superclass parameter order; for example bindings[2] is
        // courseName and bindings[1] is recordingName, so swapping either line swaps which view
        // gets which value.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[20]
            , (CustomAnimatedImageViewLayout) bindings[10]
            , (CustomAnimatedLinearLayout) bindings[0]
            , (CustomAnimatedTextView) bindings[2]
            , (CustomAnimatedTextView) bindings[16]
            , (CustomAnimatedLinearLayout) bindings[17]
            , (CustomAnimatedImageViewLayout) bindings[6]
            , (CustomAnimatedImageViewLayout) bindings[5]
            , (CustomAnimatedLinearLayout) bindings[9]
            , (CustomAnimatedTextView) bindings[11]
            , (CustomAnimatedTextView) bindings[1]
            , (CustomAnimatedTextView) bindings[14]
            , (CustomAnimatedRelativeLayout) bindings[19]
            , (CustomAnimatedTextView) bindings[18]
            , (CustomAnimatedTextView) bindings[3]
            , (CustomAnimatedTextView) bindings[7]
            , (CustomAnimatedLinearLayout) bindings[15]
            , (CustomAnimatedLinearLayout) bindings[12]
            , (CustomAnimatedLinearLayout) bindings[13]
            , (CustomAnimatedTextView) bindings[4]
            , (CustomAnimatedLinearLayout) bindings[8]
            );
        // Tags are cleared only on slots 0 to 7, the views that mapBindings located by tag.
        this.conferenceListLayout.setTag(null);
        this.courseName.setTag(null);
        this.deleteRecording.setTag(null);
        this.downloadRecording.setTag(null);
        this.recordingName.setTag(null);
        this.startTimeText.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and falls inside the 0x5 mask that executeBindings
                // tests, so the next pass rebinds every view even with no recording set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 15 takes a ContentItem and id 16 a RecordingListAdapter; a value of the wrong type
        // throws ClassCastException at the cast, and any other id returns false.
        if (15 == variableId) {
            setRecording((ContentItem) variable);
        }
        else if (16 == variableId) {
            setRecordingListAdapter((RecordingListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecording(ContentItem Recording) {
        this.mRecording = Recording;
        synchronized(this) {
            // Bit 0x1 marks the recording as changed. notifyPropertyChanged uses the same id 15
            // that setVariable accepts, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setRecordingListAdapter(RecordingListAdapter RecordingListAdapter) {
        // Unlike setRecording, this sets no dirty bit and requests no rebind, because no view
        // depends on the adapter.
        this.mRecordingListAdapter = RecordingListAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setRecording that arrives
            // during binding leaves a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once into a local, so the whole pass uses one item even if setRecording
        // replaces the field meanwhile.
        ContentItem recording = mRecording;
        java.lang.String recordingSubject = null;
        int isPublicRecordingCourseNameAndroidVisibilityViewGONEViewVISIBLE = 0;
        java.lang.String recordingUserName = null;
        java.lang.String recordingGrade = null;
        boolean recordingIsPublic = false;
        boolean recordingIsSelected = false;
        int isSelectedRecordingStatusTextAndroidVisibilityViewGONEViewVISIBLE = 0;
        boolean recordingIsDownloadable = false;
        int isDownloadableRecordingDownloadRecordingAndroidVisibilityViewGONEViewVISIBLE = 0;
        java.lang.String recordingFormattedTime = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null recording the strings stay null and the flags stay false, so the
                // text views are cleared, deleteRecording and downloadRecording become VISIBLE and
                // statusText becomes GONE.
                if (recording != null) {
                    recordingSubject = recording.subject;
                    recordingUserName = recording.createdBy;
                    recordingGrade = recording.grade;
                    recordingFormattedTime = recording.formattedTime;
                    recordingIsPublic = recording.isPublic;
                    recordingIsDownloadable = recording.isDownloadable;
                    recordingIsSelected = recording.isSelected;

                if((dirtyFlags & 0x5L) != 0) {
                    if(recordingIsPublic) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(recordingIsDownloadable) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(recordingIsSelected) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

            // Example: isPublic true, isDownloadable false and isSelected true give
            // deleteRecording GONE, downloadRecording VISIBLE and statusText VISIBLE.
            isPublicRecordingCourseNameAndroidVisibilityViewGONEViewVISIBLE = recordingIsPublic ? View.GONE : View.VISIBLE;
            isSelectedRecordingStatusTextAndroidVisibilityViewGONEViewVISIBLE = recordingIsSelected ? View.VISIBLE : View.GONE;
            isDownloadableRecordingDownloadRecordingAndroidVisibilityViewGONEViewVISIBLE = recordingIsDownloadable ? View.GONE : View.VISIBLE;
        }
        // Text goes through TextViewBindingAdapter.setText, which leaves a view alone when its
        // text already matches, so rebinding the same item does not reset the views.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.courseName, recordingSubject);
            this.deleteRecording.setVisibility(isPublicRecordingCourseNameAndroidVisibilityViewGONEViewVISIBLE);
            this.downloadRecording.setVisibility(isDownloadableRecordingDownloadRecordingAndroidVisibilityViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.recordingName, recordingGrade);
            TextViewBindingAdapter.setText(this.startTimeText, recordingUserName);
            this.statusText.setVisibility(isSelectedRecordingStatusTextAndroidVisibilityViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.timeText, recordingFormattedTime);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the value with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Lists recordings in collapsible sections. Items of the given list with a non-empty language
 * field become section headers, and the rest become recordings; both are kept in list order in
 * recordings and undatedRecordings. getItemCount rebuilds positionRows from expandedSections,
 * mapping each adapter position to a GraphRow that points at a header or a recording.
 * onBindViewHolder, getItemViewType, isExpanded and toggle all read that map, so it must match the
 * last count. Recording rows can be played through the recordings fragment, downloaded with a
 * DownloadTask into the LiveClass folder, or deleted after confirmation. Each download or delete
 * writes the is_downloaded flag to the database on a background thread.
 */
package app.adapters2;

import android.accounts.NetworkErrorException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.error.FileAlreadyExistException;
import com.talbevel.app.interfaces.DownloadFileTaskListener;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelMyRecordingListFragment;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.LiveClassesRecordingSepratorItemBinding;
import com.talbevel.teacher.ui.databinding.RecListItemBinding;

import app.model.ContentItem;
import app.download.DownloadTask;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Serves as the expansion listener that header holders call for the expanded state and for
 * toggling.
 */
public class RecordingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements RecordingSeparatorViewHolder.ExpansionListener {

    private static final int RECORDING_VIEW_TYPE = 0;
    private static final int DATE_VIEW_TYPE = 1;
    /**
     * The LiveClass folder, set again by each download.
     */
    protected File liveClassDir;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind, dialog or
     * download uses it.
     */
    private Context context;
    private ArrayList<ContentItem> recordings;
    /**
     * Maps each adapter position to a row: a header row holds an index into recordings, and a
     * recording row holds an index into undatedRecordings.
     */
    private SparseArray<GraphRow> positionRows;
    /**
     * Maps a section index to 1 when the section is expanded; a missing key reads as 0, which
     * means collapsed.
     */
    private SparseIntArray expandedSections;
    private ArrayList<ContentItem> undatedRecordings;
	/**
	 * Holds only the most recently started download, which is the one cancelDownload can stop.
	 */
	private DownloadTask downloadTask;
    /**
     * The unsplit list that countSectionRows walks to find how many recordings follow each header.
     */
    private androidx.databinding.ObservableList<ContentItem> recordingList;
	private RecyclerView recyclerView;


    public RecordingListAdapter(RecyclerView recyclerView, androidx.databinding.ObservableList<ContentItem> list) {
        this.recordingList = list;
        this.recyclerView = recyclerView;
		setRecordings(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case RECORDING_VIEW_TYPE:
                RecListItemBinding recordinListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rec_list_item, parent, false);
                viewHolder = new RecListViewHolder(recordinListItemBinding);
                break;
            case DATE_VIEW_TYPE:
                LiveClassesRecordingSepratorItemBinding liveClassesRecordingSepratorItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.live_classes_recording_seprator_item, parent, false);
                viewHolder = new RecordingSeparatorViewHolder(liveClassesRecordingSepratorItemBinding, this);
                break;
            default:
                RecListItemBinding recListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rec_list_item, parent, false);
                viewHolder = new RecListViewHolder(recListItemBinding);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // positionRows was filled by the latest getItemCount, so the row matches the position
        // RecyclerView asks for.
        GraphRow row = positionRows.get(position);
        if (viewType == RECORDING_VIEW_TYPE) {
            bindRecordingRow(holder, position, row);
        } else {
            bindDateRow(holder, position, row);
        }

    }

    private void bindDateRow(RecyclerView.ViewHolder holder, final int position, GraphRow row) {
        final int sectionIndex = row.getIndex();
        RecordingSeparatorViewHolder recordingSeparatorViewHolder = (RecordingSeparatorViewHolder) holder;
        // The header's text is its language field.
        recordingSeparatorViewHolder.binding.recordingTextDate.setText(recordings.get(sectionIndex).language);

        // A non-empty theme color string is parsed with Color.parseColor, which throws
        // IllegalArgumentException for an invalid color; otherwise the green resource is used.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            recordingSeparatorViewHolder.binding.recordingTextDate.setTextColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
        } else {
            recordingSeparatorViewHolder.binding.recordingTextDate.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        }

        // Expanded headers show the minus icon and collapsed ones the plus icon.
        if (isExpanded(position)) {
            recordingSeparatorViewHolder.binding.recordingTextDate.setCompoundDrawablesWithIntrinsicBounds(null, null, recordingSeparatorViewHolder.minusIcon, null);
        } else {
            recordingSeparatorViewHolder.binding.recordingTextDate.setCompoundDrawablesWithIntrinsicBounds(null, null, recordingSeparatorViewHolder.plusIcon, null);

        }
    }

    private void bindRecordingRow(RecyclerView.ViewHolder holder, final int position, GraphRow row) {
        // Index into undatedRecordings, as set by getItemCount.
        final int sectionIndex = row.getIndex();
        final RecListViewHolder recListViewHolder = (RecListViewHolder) holder;
        recListViewHolder.binding.downloadRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download button is hidden and the progress bar shown before the download
                // starts; a failed download brings the button back.
                recListViewHolder.binding.downloadRecording.setVisibility(View.GONE);
                recListViewHolder.binding.circularProgressBar.setVisibility(View.VISIBLE);
                // Arguments map by position: title becomes videoServerId, author becomes
                // downloadUrl, sortOrder becomes langNo and description becomes the saved file
                // name.
                downloadRecording(recListViewHolder, undatedRecordings.get(sectionIndex).title, undatedRecordings.get(sectionIndex).author, String.valueOf(undatedRecordings.get(sectionIndex).sortOrder), undatedRecordings.get(sectionIndex).description);
            }
        });

        recListViewHolder.binding.deleteRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description is the file name to delete, and the title is the id whose
                // download flag is reset.
                showDeleteDialog(context, context.getString(com.talbevel.app.uilib.R.string.delete_confirm), undatedRecordings.get(sectionIndex).description, recListViewHolder, undatedRecordings.get(sectionIndex).title);
            }
        });

        recListViewHolder.binding.topsurveylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plays only when the host activity is Home and its selected fragment is the
				// recordings list.
				if (recyclerView.getContext() != null && recyclerView.getContext() instanceof Home) {
					if (((Home) recyclerView.getContext()).selectedFragment instanceof TalbevelMyRecordingListFragment) {
						// An empty description means there is no file to play, so an alert
						// formatted with the thumbnail and subject fields is shown instead.
						// Otherwise the fragment plays the recording and is told whether a local
						// file exists.
						if (!undatedRecordings.get(sectionIndex).description.equalsIgnoreCase("")) {
							((TalbevelMyRecordingListFragment) ((Home) recyclerView.getContext()).selectedFragment).onVideoPlay(undatedRecordings.get(sectionIndex).description, undatedRecordings.get(sectionIndex).author, isRecordingDownloaded(undatedRecordings.get(sectionIndex).description));
						} else {
							ApplicationUtil.showAlertDialog(context, String.format(context.getString(com.talbevel.app.uilib.R.string.recording_expires), undatedRecordings.get(sectionIndex).thumbnail, undatedRecordings.get(sectionIndex).subject));
						}
					}
				}
			}
		});

        // executePendingBindings applies the recording now rather than at the next frame, so a
        // recycled row does not briefly show the previous recording.
        if (undatedRecordings != null && undatedRecordings.size() > 0) {
            recListViewHolder.binding.setRecording(undatedRecordings.get(sectionIndex));
            recListViewHolder.binding.executePendingBindings();
        }
    }

    // number of recordings listed after the section's header, up to the next header
    private int countSectionRows(ContentItem sectionRow) {
        int nextRow = 0;
        boolean isSectionMatch = false;
        int currentRow = 0;

        // The last item whose language matches the header case-insensitively sets currentRow. The
        // next item with a different non-empty language ends the section, while items with null or
        // empty language, the recordings, are skipped.
        for (int i = 0; i < recordingList.size(); i++) {
            if (recordingList.get(i).language != null && recordingList.get(i).language.equalsIgnoreCase(sectionRow.language)) {
                isSectionMatch = true;
                currentRow = i;
            } else if (isSectionMatch && recordingList.get(i).language != null && !recordingList.get(i).language.isEmpty()) {
                nextRow = i;
                break;
            }
        }
        // With no later header, nextRow stays 0 and the list end is used. For [A, r, r, B, r],
        // section A gives 3 - 0 - 1 = 2 and section B gives 5 - 3 - 1 = 1.
        if (nextRow == 0) {
            nextRow = recordingList.size();
            return nextRow - currentRow - 1;
        } else return nextRow - currentRow - 1;
    }

    /**
     * Looks for the file under the same LiveClass path that downloadRecording writes to and
     * showDeleteDialog deletes from, so the three paths have to stay the same.
     */
    private boolean isRecordingDownloaded(String filename) {
        String path = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "LiveClass" + File.separator + filename;
        File f = new File(path);

        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the download task whose listener updates the row's progress bar and buttons
     * and marks the recording as downloaded once the download is completed.
     */
	private DownloadTask createDownloadTask(final RecListViewHolder holder, final String downloadUrlString, final String saveAsFileNameString, final String downloadFileLocationString, final String langStringNo, final String videoServerId) throws MalformedURLException {
		// The recording bound when the download starts. Listener callbacks compare it with the
		// holder's current recording, so a holder recycled for another row is not changed.
		final ContentItem item = holder.binding.getRecording();
		DownloadFileTaskListener listener = new DownloadFileTaskListener() {
			@Override
			public void onDownloadFailed(DownloadTask task, Throwable throwable) {
				if (throwable != null) {
					if (throwable instanceof FileAlreadyExistException) {
					}
				} else {
					if (throwable instanceof NetworkErrorException) {
					}
					if (throwable instanceof FileAlreadyExistException) {
					}
				}

				if (throwable != null) {
					if (throwable instanceof FileAlreadyExistException) {
					}
				}
				// Only a row still showing this recording gets its download button back.
				if (isShowing(holder, item)) {
					holder.binding.downloadRecording.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onProgressUpdate(DownloadTask task) {
				if (isShowing(holder, item)) {
					// The total progress is cast to int for the progress bar.
					holder.binding.circularProgressBar.setProgress((int) task.getTotalProgress()); //update progress bar
				}
			}

			@Override
			public void onDownloadStarted(DownloadTask task) {
				try {
					//Set progress bar visible
					if (isShowing(holder, item)) {
						holder.binding.circularProgressBar.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// If updating the progress bar throws, a "com.updateapk.progress" broadcast is
					// sent.
					e.printStackTrace();
					Intent intent = new Intent("com.updateapk.progress");
					context.sendBroadcast(intent);
				}
			}

			@Override
			public void onDownloadComplete(DownloadTask task) {
				if (isShowing(holder, item)) {
					holder.binding.circularProgressBar.setVisibility(View.GONE);
					holder.binding.deleteRecording.setVisibility(View.VISIBLE);
				}
				if (((Home) recyclerView.getContext()).selectedFragment instanceof TalbevelMyRecordingListFragment) {
					((TalbevelMyRecordingListFragment) ((Home) recyclerView.getContext()).selectedFragment).sendAnalyticEventDataFireBase("My Recording", "", "", "Recording Dowload", "action_performed");
				}
				// The flag is written even when the row now shows another recording, since it
				// belongs to the recording rather than the view.
				RecordingListAdapter.this.markDownloaded(videoServerId, "yes");
			}
		};
		// The task gets the URL, target folder, listener, file name and language number.
		return new DownloadTask(context, downloadUrlString, downloadFileLocationString, listener, saveAsFileNameString, langStringNo);
	}

	/**
	 * Uses an identity comparison: true only while the holder is still bound to that same
	 * ContentItem object.
	 */
	private boolean isShowing(RecListViewHolder holder, ContentItem item) {
		return holder.binding.getRecording() == item;
	}

	private void markDownloaded(final String videoServerId, final String downloaded) {
		// The database update runs on a new thread, so it stays off the UI thread; failures are
		// only logged.
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("is_downloaded", downloaded);
					// Sets is_downloaded on the liveclass_recording rows whose video_server_id
					// equals the given id.
					ApplicationUtil.getInstance().updateDataInDB("liveclass_recording", values, context, "video_server_id=?", new String[]{videoServerId});
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		});
		thread.start();
	}

    /**
     * @param position is the position of the cell in the view.
     * @return whether the section of the row at the position is expanded.
     */
    @Override
    public boolean isExpanded(int position) {
		// Resolves the position to its header's section index through positionRows; header holders
		// call it with header positions.
		int sectionRow = positionRows.get(position).getIndex();
		return expandedSections.get(sectionRow) == 1;
	}

    /**
     * Expands or collapses the section of the selected cell and notifies the adapter of the
     * range of rows that were inserted or removed.
     *
     * @param position is the position of the selected cell.
     */
    @Override
    public void toggle(int position) {
        int sectionRow = positionRows.get(position).getIndex();
        // The rows are counted before the state changes, so the same number is inserted as later
        // removed.
        int rows = countSectionRows(recordings.get(sectionRow));

        // expandedSections is updated before notifying, because RecyclerView then asks
        // getItemCount, which rebuilds positionRows with the new state. Rows go in or out right
        // after the header, starting at position + 1.
        if (expandedSections.get(sectionRow) == 0) {
            expandedSections.put(sectionRow, 1);
            notifyItemRangeInserted(position + 1, rows);
        } else {
            expandedSections.put(sectionRow, 0);
            notifyItemRangeRemoved(position + 1, rows);

        }
        boolean newExpandValue = isExpanded(sectionRow);
    }

    /**
     * @return the number of cells active in the adapter.
     */
    @Override
    public int getItemCount() {
        if (recordings != null && undatedRecordings != null) {
            int count = 0;
            int previousSectionSize = 0;
            // The map is cleared and rebuilt on every call, so it always reflects the current
            // expandedSections.
            positionRows.clear();

            // maps each position to a date header or to a recording of an expanded section
            for (int i = 0; i < recordings.size(); i++) {
                positionRows.put(count, new GraphRow(i, DATE_VIEW_TYPE));
                ++count;
                int sectionRow = countSectionRows(recordings.get(i));
                if (expandedSections.get(i) != 0) {
                    for (int j = 0; j < sectionRow; j++) {
                        // count minus the headers so far gives the recordings shown before this
                        // one, and previousSectionSize adds those of collapsed sections. For sizes
                        // 2 (collapsed) and 3 (expanded), the second section's rows at positions
                        // 2, 3 and 4 get indexes 2, 3 and 4.
                        positionRows.put(count, new GraphRow(count - (i + 1) + previousSectionSize, RECORDING_VIEW_TYPE));
                        count++;
                    }
                } else {
                    // Collapsed sections add their size, so indexes in later sections skip over
                    // their recordings.
                    previousSectionSize = previousSectionSize + sectionRow;
                }
            }
            return count;
        } else {
            // Before a non-empty list has been set, both lists are null and the adapter shows
            // nothing.
            return 0;
        }
    }

    /**
     * @return an integer value for the cell to help the adapter distinguish between views with more than one
     * type of cell content.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the value of DATE_VIEW_TYPE.
        if (positionRows.get(position).getType() == 1) {
            return DATE_VIEW_TYPE;
        } else {
            return RECORDING_VIEW_TYPE;
        }
    }

    /**
     * Downloads a recording into the LiveClass folder, adding the access token to the download URL.
     *
     * @param videoServerId is the id of the recording whose download flag is set
     * @param downloadUrl   is a string for the downloading source
     * @param langNo        is passed on to the download task
     * @param title         is the name under which the file is saved
     */
    protected void downloadRecording(final RecListViewHolder holder, String videoServerId, String downloadUrl, String langNo, String title) {
        String targetFile;

        // The content folder is created if missing, and so is the LiveClass subfolder below it.
        String targetDir = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator;

        File f = new File(targetDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        // The token is appended with "&", so the URL is expected to already have a query string.
        downloadUrl = downloadUrl + "&token=" + ApplicationUtil.accessToken;

        targetFile = title;
        String destDir = targetDir + "LiveClass" + File.separator;

        this.liveClassDir = new File(destDir);
        if (!this.liveClassDir.exists()) {
            this.liveClassDir.mkdirs();
        }

        try {
			// Replaces any earlier task in downloadTask; if creating or starting the task throws,
			// the download button is shown again.
			downloadTask = createDownloadTask(holder, downloadUrl, targetFile, destDir, langNo, videoServerId);
			downloadTask.execute(downloadUrl);
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
            holder.binding.downloadRecording.setVisibility(View.VISIBLE);
        }
	}

	public void cancelDownload(boolean t) {
		if (downloadTask != null)
			downloadTask.cancel(true);
	}

    public void setRecordings(androidx.databinding.ObservableList<ContentItem> list) {
        // A null or empty list leaves the adapter as it was.
        if (list != null && list.size() > 0) {
            recordings = new ArrayList<>();
            undatedRecordings = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).language != null && !list.get(i).language.isEmpty()) {
                    recordings.add(list.get(i));
                } else {
                    undatedRecordings.add(list.get(i));
                }
            }
            int totalSize = undatedRecordings.size() + recordings.size();
            positionRows = new SparseArray<GraphRow>(totalSize);

            expandedSections = new SparseIntArray(recordings.size());
            // Only the first section starts expanded; all others read as 0.
            expandedSections.put(0, 1);
            // Rebinds all rows, which also makes RecyclerView call getItemCount and so rebuild
            // positionRows.
            notifyDataSetChanged();
        }
    }

    /**
     * Shows a confirmation dialog and deletes the downloaded recording file from the LiveClass folder.
     *
     * @param context    is used for the dialog, the strings and the toasts.
     * @param question   is a string for an alert for confirmation before the delete
     * @param fileName   is the file to be deleted
     * @param holder     is the row whose download and delete buttons are updated.
     * @param videoRefId is the id of the recording whose download flag is reset
     */
    public void showDeleteDialog(final Context context, String question, final String fileName, final RecListViewHolder holder, final String videoRefId) {

        final String destDir = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "LiveClass" + File.separator;
        final String fileNamePath = destDir + fileName;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(question);
        // The dialog can't be dismissed from outside, so the user must pick OK or Cancel.
        builder.setCancelable(false);

        builder.setPositiveButton(context.getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                File deleteFile = new File(fileNamePath);
                if (deleteFile.exists()) {
                    // On success the flag is reset and the row swaps to the download button; if
                    // the delete fails, the delete button stays.
                    if (deleteFile.delete()) {
                        RecordingListAdapter.this.markDownloaded(videoRefId, "no");
                        Toast.makeText(context, context.getString(com.talbevel.app.uilib.R.string.recording_file_deleted),
                                Toast.LENGTH_LONG).show();

                        holder.binding.deleteRecording.setVisibility(View.GONE);
                        holder.binding.downloadRecording.setVisibility(View.VISIBLE);
                        ((TalbevelMyRecordingListFragment) ((Home) recyclerView.getContext()).selectedFragment).sendAnalyticEventDataFireBase("My Recording", "", "", "Recording Deleted", "action_performed");
                    } else {
                        holder.binding.deleteRecording.setVisibility(View.VISIBLE);
                        holder.binding.downloadRecording.setVisibility(View.GONE);
                        Toast.makeText(context, context.getString(com.talbevel.app.uilib.R.string.recording_file_not_deleted),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing file only shows a toast; the buttons and the flag are left as they
                    // are.
                    Toast.makeText(context, context.getString(com.talbevel.app.uilib.R.string.recording_file_not_exits),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel only dismisses the dialog.
        builder.setNegativeButton(context.getResources().getString(R.string.cancelbtntxt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }

        });

        builder.show();
    }

}

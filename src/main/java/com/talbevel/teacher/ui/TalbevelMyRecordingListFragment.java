/*
 * Builds a list of finished live-class recordings grouped by day from the local database, and
 * keeps that list current with the server. onCreateView binds a MyRecordingViewModel, shows the
 * loading state and starts a background read through loadRecordings. When a connection exists, it
 * also fires GetLiveClassRecordingService through the sync event bus. The fragment listens on that
 * bus from onResume to onStop, and a successful recording sync runs loadRecordings again so the
 * list picks up the stored rows. Each database row becomes either a day header or a recording
 * item. onVideoPlay opens a local file when the recording is downloaded, and otherwise streams the
 * URL with the access token added.
 */
package com.talbevel.teacher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.GetLiveClassRecordingService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.databinding.TalbevelRecordingListBinding;

import app.model.ContentItem;
import app.viewmodel.MyRecordingViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "My recordings" (left drawer item 53; its file was missing from this copy). Lists the
 * recordings of finished live classes by day (UniversityEntity.getMyRecordingDetail) through
 * RecordingListAdapter, which downloads, deletes and plays them; the list is refreshed from the
 * server with GetLiveClassRecordingService when online.
 */
public class TalbevelMyRecordingListFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    private TalbevelRecordingListBinding binding;
    private MyRecordingViewModel myRecordingViewModel;
    /**
     * Bound to the main looper, so results built on the worker thread in loadRecordings are
     * applied to the views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TalbevelMyRecordingListFragment() {
        // Required empty public constructor
    }

    public static TalbevelMyRecordingListFragment newInstance(String fragmentName, Bundle bundle) {
        return withArguments(new TalbevelMyRecordingListFragment(), fragmentName, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.talbevel_recording_list, container, false);
        myRecordingViewModel = new MyRecordingViewModel(context);
        binding.setMyRecordingViewModel(myRecordingViewModel);
        // The loading state stays on until the first background read posts its items.
        binding.setIsLoading(true);
        binding.noRecordingText.setText(R.string.no_record_found_for_assignment_quiz);
        // Stored rows are shown first, without waiting for the network; the server refresh reloads
        // the list later through workerSucceed.
        loadRecordings();
        // When offline, only locally stored recordings are shown and no sync request is made.
        if (ApplicationUtil.checkInternetConn(context)) {
            INetworkService service = SyncManager.getInstance().createService(GetLiveClassRecordingService.class);
            // createService can return null, and then no refresh is fired.
            if (service != null) {
                service.setContext(context);
                service.setInput();
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title is wrapped so that a missing toolbar or header view is only logged and
        // does not stop the screen.
        try {
            SimpleAlphaAnimatedTextView topHeaderText = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            topHeaderText.setVisibility(View.VISIBLE);
            topHeaderText.setText(R.string.viewRecordingTile);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        sendAnalyticEventDataFireBase("My Recording", "", "View Module", "Recording", "view_screen");
        // This subscription is paired with the removal in onStop, so reloads only happen while the
        // screen is started.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    /** Reads the recordings of all courses off the main thread and shows them. */
    private void loadRecordings() {
        // Each call starts a new thread, so a reload triggered by workerSucceed can overlap an
        // earlier read; whichever posts last decides what is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContentItem> items = new ArrayList<>();
                try {
                    // The rows mix two kinds: String entries become headers and list entries
                    // become recordings. The loop keeps the order the query returned.
                    for (Object row : new UniversityEntity(context).getMyRecordingDetail("-1")) {
                        items.add(row instanceof String ? dateHeader((String) row) : recording((ArrayList<String>) row));
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the worker thread finishes.
                        if (binding == null) {
                            return;
                        }
                        myRecordingViewModel.setRecordings(items);
                        // The view model is rebound after setRecordings, and
                        // executePendingBindings applies the change at once instead of on the next
                        // frame.
                        binding.setMyRecordingViewModel(myRecordingViewModel);
                        binding.setIsLoading(false);
                        binding.executePendingBindings();
                    }
                });
            }
        }).start();
    }

    /** A date header: RecordingListAdapter takes items with a language as the day's header. */
    private ContentItem dateHeader(String date) {
        // The date goes in the sixth argument, the same position that recording() leaves null.
        // Every other field is blank, zero or false.
        return new ContentItem("", "", 0, 0, "", date, "", "", 0, 0, 0, "", 0, "", false, false, false, "", "", "", false, "");
    }

    /**
     * One row of getMyRecordingDetail: 0 video id, 1 video name, 3 class name, 5 download URL,
     * 6 duration, 7 start time, 8 size, 9 creation time, 13 downloaded flag, 14 course name,
     * 15/16 teacher name. The recording sync stores no file name (12): the file is saved and
     * played under the name its download URL ends in; a class without one has no recording.
     */
    private ContentItem recording(ArrayList<String> row) {
        String fileName = row.get(5) == null ? "" : new File(Uri.parse(row.get(5)).getPath()).getName();
        // Only the text "yes", in any case, counts as downloaded; null or any other value gives
        // false.
        boolean downloaded = "yes".equalsIgnoreCase(row.get(13));
        // Start time and duration go through toLong and are narrowed to int, so text that does not
        // parse becomes 0.
        ContentItem item = new ContentItem(row.get(0), fileName, 0, 0, fileName, null, row.get(3), row.get(2),
                (int) toLong(row.get(7)), (int) toLong(row.get(6)), 0, row.get(5), 0, row.get(14),
                downloaded, fileName.isEmpty(), true, row.get(1), "", "", !downloaded, "");
        item.author = row.get(5);
        // The size is narrowed from long to int to fit sortOrder, so a value above
        // Integer.MAX_VALUE wraps.
        item.sortOrder = (int) toLong(row.get(8));
        // A null name part becomes the text "null" through string concatenation.
        item.createdBy = row.get(15) + " " + row.get(16);
        return item;
    }

    /**
     * Null, empty or non-numeric text gives 0 instead of throwing; for example, "90" gives 90 and
     * "" gives 0.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Plays a downloaded recording from the LiveClass folder, otherwise streams it from url. */
    public void onVideoPlay(String fileName, String url, boolean downloaded) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (downloaded) {
                // The path is internal storage/FOLDER_NAME/content/LiveClass/fileName, using the
                // name that recording() took from the download URL.
                File file = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                        + File.separator + "content" + File.separator + "LiveClass" + File.separator + fileName);
                // The authority must match a FileProvider declared for this package. The
                // read-grant flag lets the receiving player open the content URI.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".com.talbevel.teacher.ui", file), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // The token is added after "&" as one more query parameter; for example, "…?id=5"
                // becomes "…?id=5&token=…".
                intent.setDataAndType(Uri.parse(url + "&token=" + ApplicationUtil.accessToken), "video/*");
            }
            // If no app can handle ACTION_VIEW, this throws; the error is logged and no analytics
            // event is sent.
            startActivity(intent);
            sendAnalyticEventDataFireBase("My Recording", "", "", "Recording Play", "action_performed");
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean hasNw) {
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Only the recording sync triggers a reload; other services on the bus are ignored.
        if (service instanceof GetLiveClassRecordingService) {
            loadRecordings();
        }
    }
}

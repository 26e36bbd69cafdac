/*
 * Merges the clips recorded through CameraRecordFragment into one MP4 file and then opens the
 * end-of-recording screen. startMerge reads the clip names from the shared
 * TalbevelCameraRecordingDTO and runs VideoMergeTask. The task's onPreExecute shows a
 * non-cancelable progress dialog and toggles the inherited recorder, stopping it when a recording
 * is running. doInBackground parses each clip, appends their video tracks into one track and
 * writes output-<millis>.mp4. onPostExecute deletes the source clips on success, opens
 * WhiteBoardEndRecordingFragment and dismisses the dialog. onStop cancels a running task, and
 * onDestroy deletes the recorded clips again on a background thread.
 */
package com.talbevel.teacher.whiteboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.googlecode.mp4parser.BasicContainer;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to present the user with a preview of their recorded whiteboard video
 */

public class VideoPreviewFragment extends CameraRecordFragment {

    //preview fragment variables
    Bundle parameters2;
    String outputFolder;
    TalbevelDirectionHelpImplActivity.GetSelected selectionCallback;
    /**
     * Kept so onStop can cancel a merge that is still running.
     */
    private AsyncTask<String,Integer,String> mergeTask;
    private AsyncTask<Void,Void,Void> cleanupTask;
    private ArrayList<String> recordedFiles;
    private String outputPath2;
    private String folderPath;
    /**
     * Activity context saved in onAttach, separate from the inherited context field; the progress
     * dialog is built with it.
     */
    protected Context context2;
    protected boolean isMerging = false;
    /**
     * Runs on its own thread and reads recordedFiles and folderPath as set by startMerge, so
     * before startMerge nothing is deleted. It returns at once on a null or empty list. The result
     * of delete is ignored, so a clip already removed after a successful merge is skipped quietly
     * when onDestroy calls this again.
     */
    public void deleteRecordedFiles() {
        new Thread(){
            @Override
            public void run() {
                if (recordedFiles == null || recordedFiles.isEmpty()){
                    return;
                }
                for (int i = 0; i < recordedFiles.size(); i++) {
                    File file = new File(folderPath + File.separator + recordedFiles.get(i));	// get the current file to be deleted..
                    file.delete(); // ..and delete it
                }
            }
        }.start();

    }

    /**
     * The list comes from the shared DTO, where createFolderPath appends one name per clip, such
     * as whiteboardvideo<seconds>.mp4.
     */
    public void startMerge() {
        recordedFiles = TalbevelCameraRecordingDTO.getInstance().getRecordedFiles();
        // createFolderPath records each clip into this folder; the merged video is written there too.
        folderPath = shared.config.flags.FeatureFlags.storageDirectory;
        outputFolder = folderPath;
        mergeTask = new VideoMergeTask(folderPath, recordedFiles).execute();
    }

    /**
     * Holds its own folder and list references taken at construction; the execute parameters are
     * ignored.
     */
    private class VideoMergeTask extends AsyncTask<String, Integer, String> {
        private String folderPath;
        private ArrayList<String> files;
        private TalbevelProgressDialog progressDialog;

        private VideoMergeTask(String _folderPath, ArrayList<String> _recordedFiles) {
            folderPath = _folderPath;
            files = _recordedFiles;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                List<Movie> videos = new ArrayList<Movie>();
                // Each clip is parsed with mp4parser; one unreadable clip aborts the whole merge,
                // and null is returned.
                for (int i = 0; i < files.size(); i++) {
                    File clip = new File(folderPath, files.get(i));
                    Movie video = MovieCreator.build(clip.getAbsolutePath());
                    videos.add(video);
                }
                List<Track> videoTracks = new LinkedList<Track>();
                List<Track> audioTracks = new LinkedList<Track>();
                // Only tracks with the "vide" handler are kept; "soun" tracks match but are not
                // added, so audioTracks stays empty and the merged file has no audio track.
                for (Movie movie : videos) {
                    for (Track track : movie.getTracks()) {
                        if (track.getHandler().equals("soun")) {
                            //no audio will be recorded!!
                        }
                        if (track.getHandler().equals("vide")) {
                            videoTracks.add(track);
                        }
                    }
                }
                Movie result = new Movie();
                if (audioTracks.size() > 0) {
                    result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
                if (videoTracks.size() > 0) {
                    // AppendTrack joins the samples in list order, which follows the file list;
                    // for example, clips of 10 s and 5 s become one 15 s track.
                    result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }

                BasicContainer container = (BasicContainer) new DefaultMp4Builder().build(result);

                String vctid = "" + (new Date()).getTime();

                // The name uses the current time in milliseconds, giving output-<millis>.mp4 in
                // the recording folder.
                outputPath2 = String.format(outputFolder + File.separator + String.format("output-%s.mp4", vctid));
                RandomAccessFile raf = new RandomAccessFile(outputPath2, "rw");
                WritableByteChannel fc = raf.getChannel();

                // The finally block closes the channel and file even when writing throws; that
                // exception is then caught below, and null is returned.
                try {
                    container.writeContainer(fc);
                } finally {
                    fc.close();
                    raf.close();
                }
                // The merged path is stored only after the write has completed.
                TalbevelCameraRecordingDTO.getInstance().setMergedVideoPath(outputPath2);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return outputPath2;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Source clips are deleted only once the merge succeeded. The end screen then opens
            // either way and receives cameraFacing.
            if (result != null) {
                // The end screen opens whether or not the merge succeeded, with cameraFacing
                // passed on.
                deleteRecordedFiles();
            }
            Bundle bundle = new Bundle();
            bundle.putString("cameraFacing", cameraFacing);
            ApplicationUtil.openClass(WhiteBoardEndRecordingFragment.newInstance(WhiteBoardEndRecordingFragment.class.getName(), bundle), ((AppCompatActivity) getActivity()));

                progressDialog.dismiss();

        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {

             // Runs on the UI thread before doInBackground; the dialog is not cancelable, so it
             // stays up until onPostExecute or onCancelled dismisses it.
             progressDialog = new TalbevelProgressDialog(context2)
                    .show(context2, "", "Loading Preview.Please wait...");
            progressDialog.setCancelable(false);
            ApplicationUtilsTeacher.dimProgressDialogBackground(progressDialog);
            toggleRecording();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context2 = context;
        selectionCallback = (TalbevelDirectionHelpImplActivity.GetSelected)context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("fragmentname");
            parameters2 = getArguments().getBundle("parameters");
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the clips whatever the merge result was, using the list and folder captured by
        // startMerge.
        super.onDestroy();
        deleteRecordedFiles();
    }

    @Override
    public void onStop() {
        // After cancel, onCancelled runs instead of onPostExecute, so the dialog is dismissed but
        // the end screen is not opened and the clips are not deleted there.
        if (mergeTask != null) {	// if it was still running, kill it
            mergeTask.cancel(true);
        }
        if (cleanupTask != null) {
            cleanupTask.cancel(true);
        }
        super.onStop(); // pass on the request
    }

}

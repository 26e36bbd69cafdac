/*
 * Downloads one URL to a file in the background on Android, streaming the response into the file
 * and publishing the percentage read. onPreExecute records the start time and tells the listener.
 * doInBackground copies the bytes and keeps any exception in error instead of throwing it.
 * onProgressUpdate turns each published percentage into totalProgress for the listener, and
 * onPostExecute reports either failure or completion. The address fetched is the first argument
 * given to execute, not the one passed to the constructor.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talbevel.app.interfaces.DownloadFileTaskListener;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

public class DownloadTask extends AsyncTask<String, String, String> {

    private DownloadFileTaskListener listener;
    private Throwable error;
    private File targetFile;
    private File tempFile;
    private boolean cancelled = false;
    private long percent;
    private long lastProgress;
    private long startOffset;
    private long totalSize;
    private long totalProgress;
    private long startTime;
    private Logger logger;

    /**
     * The url argument is only parsed so that a malformed address fails here. fileSize must be a
     * decimal long, or Long.parseLong throws NumberFormatException.
     */
    public DownloadTask(Context context, String url,
                        String downloadDirectory, DownloadFileTaskListener listener,
                        String fileName, String fileSize) throws MalformedURLException{
        // validates the URL
        new URL(url);
        this.listener = listener;
        this.targetFile = new File(downloadDirectory, fileName);
        // Built from the same directory and name as targetFile, so both fields name one path.
        this.tempFile = new File(downloadDirectory, fileName);
        this.totalSize = Long.parseLong(fileSize);
        if (logger == null)
            logger = Logger.getLogger(ApplicationUtil.class);
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        if(this.listener != null) this.listener.preDownload(this);
    }

    @Override
    protected String doInBackground(String... args) {
        int count;
        long total = 0;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(args[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = connection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);
            //will open the file if it exists, if not it will create new file
            output = new FileOutputStream(tempFile);

            byte data[] = new byte[1024];

            while ((count = input.read(data)) != -1) {
                // With a content length of 2048 and 512 bytes read so far, the progress published
                // is "25". When the server sends no length, getContentLength gives -1 and nothing
                // is published.
                total += count;
                // publishing the progress....
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);

            }
            // flushing output
            output.flush();
            // closing streams

            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure, such as a bad URL or an I/O error, is kept in error rather than thrown,
            // so onPostExecute can route it to errorDownload.
            this.error = e;
            ApplicationUtil.loggerInfo(e);
        } finally {
            // These run on every path, including failures where the explicit close calls above
            // were never reached.
            FileHelper.closeQuietly(output);
            FileHelper.closeQuietly(input);
        }
        // The result is always null; success or failure is carried by error and cancelled.
        return null;
    }

    public long getTotalProgress() {
        return totalProgress;
    }
    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        // Either a cancel or a stored error sends the listener errorDownload. When the task was
        // only cancelled, error is null.
        if (cancelled || error != null) {
            if (error != null) {
                Log.v("DownloadRecording", "Download failed." + error.getMessage());
            }
            if (this.listener != null) this.listener.errorDownload(this, error);
        } else {
            tempFile.renameTo(targetFile);
            if (this.listener != null) this.listener.finishDownload(this);
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        if(progress.length > 1){
            // A two-value update replaces totalSize with the second value, and -1 there is
            // reported to the listener as an error.
            totalSize = Integer.parseInt(progress[1]);
            if(totalSize == -1){
                if (this.listener != null) this.listener.errorDownload(this, error);
            }
        }
        else {
            long currentProgress = System.currentTimeMillis();
            // progress[0] is the percentage string from doInBackground, 0 to 100. startOffset is
            // added to it to form totalProgress.
            percent = Integer.parseInt(progress[0]);
            totalProgress = percent+startOffset;
            lastProgress = totalProgress;
            logger.warn("Progress percentage"+totalProgress+"--"+lastProgress);
            if (this.listener != null) this.listener.updateProcess(this);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Sets the flag that onPostExecute checks to choose errorDownload.
        cancelled = true;
    }

}

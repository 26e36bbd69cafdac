/*
 * Downloads one file over HTTP into the app's scorm content folder and reports the outcome to a
 * DownloadZipTaskListener. The constructor checks the URL format. doInBackground fetches the URL
 * with OkHttp, writes the body to disk in 4096-byte chunks and returns the string "true" or
 * "false". onPostExecute turns that string into onDownloadComplete with the task id. onPreExecute
 * reports the start, and onProgressUpdate forwards either an error status or a progress value to
 * the listener.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.DownloadZipTaskListener;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.log4j.Logger;

public class ScormDownloadTask extends AsyncTask<String, String, String> {
    private String fileName;
    private DownloadZipTaskListener listener;
    private String url;
    private long progressStatus;
    private Throwable error;
    private long progress;
    private long overallProgress;
    private long baseProgress;
    private long startTime;
    private long percent;
    private int taskId;
    private Logger logger;

    /**
     * Throws MalformedURLException before any field besides url is set, so a bad URL never
     * produces a task.
     */
    public ScormDownloadTask(Context context, int taskId, String scormUrl, String fileName, DownloadZipTaskListener listener) throws MalformedURLException {
        this.url=scormUrl;
        // Validates the URL; throws MalformedURLException for a bad one.
        new URL(this.url);
        this.listener = listener;
        this.fileName = fileName;
        this.taskId = taskId;
        // The logger is always null at this point, so every task logs under the ApplicationUtil
        // category.
        if (logger == null) {
            logger = Logger.getLogger(ApplicationUtil.class);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Each task builds its own client and performs a blocking call on the background thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get().build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Only status 200 or 201 is treated as success; any other code closes the response and
            // returns "false".
            if (response.code() == 200 || response.code() == 201) {
                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Log.d("Scorm Tag", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                InputStream input = null;
                OutputStream output = null;
                try {
                    input = response.body().byteStream();
                    final byte data[] = new byte[4096];
                    long total = 0;
                    // OkHttp reports -1 when no length is sent. The size comparison below is then
                    // skipped.
                    long fileLength = response.body().contentLength();
                    // The target folder must already exist, or FileOutputStream throws
                    // FileNotFoundException, which the IOException catch below turns into "false".
                    String mFilePath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "scorms" + File.separator + fileName;
                    File file = new File(mFilePath);
                    // An existing file with the same name is overwritten.
                    output = new FileOutputStream(file);
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        total += count;
                        // Cancellation is checked after each chunk of up to 4096 bytes. An early
                        // return removes the partial file from disk.
                        if (isCancelled()) {
                            output.close();
                            file.delete();
                            return "false";
                        }
                    }

                    output.flush();
                    output.close();

                    // For example, a declared length of 10,000 with 8,192 bytes written returns
                    // "false".
                    if (fileLength != -1 && total != fileLength) {
                        return "false";
                    }
                } catch (IOException ignored) {
                    return "false";
                } finally {
                    // Runs on every exit, including the cancel and size-check returns. Closing the
                    // output a second time has no effect, and an IOException from close reaches
                    // the outer catch.
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                }
                return "true";
            } else {
                response.close();
                return "false";
            }
        } catch (IOException e) {
            // Network failures from execute() end here and report "false".
            e.printStackTrace();
            return "false";
        }
    }


    public long getProgress() {
        return progress;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // AsyncTask skips onPostExecute for a cancelled task, so a cancelled download does not
        // reach onDownloadComplete.
        if (result.equals("true")) {
            listener.onDownloadComplete(ScormDownloadTask.this, true, taskId);
        } else {
            listener.onDownloadComplete(ScormDownloadTask.this, false, taskId);
        }
    }

    @Override
    protected void onProgressUpdate(String... progressList) {
        // Two values carry a status, a single value carries the progress.
        if (progressList.length > 1) {
            // The second element is parsed as an int, and a non-numeric value throws
            // NumberFormatException on the UI thread.
            progressStatus = Integer.parseInt(progressList[1]);
            // A status of -1 signals a failed download.
            if (progressStatus == -1) {
                if (null != listener) {
                    listener.onDownloadError(this, error);
                }
            }

        } else {
            long currentTime = System.currentTimeMillis();
            percent = Integer.parseInt(progressList[0]);
            // The new percentage is added to baseProgress, and the sum is stored in both progress
            // and overallProgress.
            progress = overallProgress = percent + baseProgress;
            logger.warn("Progress percentage" + progress + "--" + overallProgress);
            if (null != listener) {
                listener.onDownloadProgress(ScormDownloadTask.this);
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // Recorded on the UI thread just before doInBackground starts.
        startTime = System.currentTimeMillis();
        if (null != listener) {
            listener.onDownloadStarted(ScormDownloadTask.this);
        }
    }
}

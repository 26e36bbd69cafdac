/*
 * Downloads one file from a URL into a participant folder under DBAdapter.storagePath on an
 * AsyncTask worker thread, then reports the outcome to an OnTaskCompleted listener on the UI
 * thread. doInBackground sets the shared fields downloadSucceeded, filePath and responseOk, and
 * onPostExecute only reads them, so the listener sees the values left by the finished background
 * run. ApplicationConstantBase.SITE_URL_IS_HTTPS decides which connection class the opened
 * connection is cast to. A file whose copy does not finish is deleted before the listener is told.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ParticipantFileDownloader extends AsyncTask<String, String, String> {

    private String filePath = "";
    private boolean downloadSucceeded = false;
    private OnTaskCompleted listener;
    private String fileName;
    private String folderPath = "";
    /**
     * Starts true and is cleared only when the status check rejects the response, so a failure
     * while connecting reports responseOk true with downloadSucceeded false, letting the listener
     * tell an HTTP rejection from an I/O error.
     */
    private boolean responseOk = true;
    private String url = null;

    /**
     * cat becomes the file name inside the participant folder, so a second download with the same
     * cat truncates and overwrites the earlier file.
     */
    public ParticipantFileDownloader(Context context, String url, String cat, OnTaskCompleted listener) {
        this.url = url;
        this.listener = listener;
        this.fileName = cat;
    }

    @Override
    protected String doInBackground(String... param) {
        try {
            // Target folder for participant files, created if it does not exist yet
            folderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "participant";
            filePath = folderPath + File.separator + fileName;
            // using the folder path create a file object
            File folder = new File(folderPath);
            // using url create a url object
            URL urlObject = new URL(url);
            HttpsURLConnection httpsURLConnection = null;
            HttpURLConnection urlConnection = null;
            String contentType = null;
            int responseCode = 0;
            InputStream inputStream = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Both branches send the same GET with a Connection: Close header; only the connection
            // class differs, and exactly one of the two connection variables ends up non-null.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                //SSL code
                httpsURLConnection = (HttpsURLConnection) urlObject.openConnection();
                httpsURLConnection.setRequestProperty("Connection", "Close");
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(false);
                httpsURLConnection.connect();
                responseCode = httpsURLConnection.getResponseCode();
                contentType = httpsURLConnection.getContentType();
            } else {
                urlConnection = (HttpURLConnection) urlObject.openConnection();
                urlConnection.setRequestProperty("Connection", "Close");
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                responseCode = urlConnection.getResponseCode();
                contentType = urlConnection.getContentType();
            }
            // a 206 response carrying JSON is treated as an error
            if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_PARTIAL && !contentType.toLowerCase().contains("application/json"))) {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                    inputStream = httpsURLConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getInputStream();
                }
            } else {
                // Any other status, for example 404 or a 206 whose content type contains
                // application/json, leaves inputStream null; nothing is copied below, the empty
                // file is deleted and the listener gets responseOk false.
                responseOk = false;
            }
            // The file is created or truncated before the stream check; it is removed again if
            // the download does not succeed.
            OutputStream output = new FileOutputStream(filePath);
            try {
                byte data[] = new byte[1024];
                if (inputStream != null) {
                    int count;
                    // Copies in 1024-byte chunks until read returns -1; a read may fill less than
                    // the buffer, so only the first count bytes are written.
                    while ((count = inputStream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    // Set only after the whole stream is copied and flushed; an exception in the
                    // loop skips it, so the finally block deletes the partial file before the
                    // outer catch logs the error.
                    downloadSucceeded = true;
                }
            } finally {
                // Nested finally blocks make the disconnect and the delete run even when closing
                // one of the streams throws.
                try {
                    output.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (!downloadSucceeded) {
                        new File(filePath).delete();
                    }
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            // Any failure from URL parsing, connecting, reading or closing ends here; responseOk
            // keeps whatever value it already had.
            downloadSucceeded = false;
        }
        // The result is unused; onPostExecute reads the fields instead.
        return null;
    }

    /**
     * Executes on the UI thread after {@link #doInBackground(Object[])}
     * complete
     */
    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onTaskCompleted(downloadSucceeded, fileName, filePath, responseOk);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}

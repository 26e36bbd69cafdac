/*
 * Downloads one file from a URL into a sponsor folder under DBAdapter.storagePath on an AsyncTask
 * worker thread and passes the outcome to an OnTaskCompleted listener on the UI thread.
 * doInBackground sets downloadSucceeded, filePath and responseOk, and onPostExecute hands them on
 * unchanged. Connections and streams are declared before the try so one finally block can close
 * them with FileHelper.closeQuietly, disconnect, and remove an incomplete file.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SponsorFileDownloader extends AsyncTask<String, String, String> {

    private String filePath = "";
    private boolean downloadSucceeded = false;
    private OnTaskCompleted listener;
    private String fileName;
    private String folderPath = "";
    /**
     * Starts true and is cleared only by a rejected status, so a connect or read failure reports
     * responseOk true with downloadSucceeded false.
     */
    private boolean responseOk = true;
    private String url = null;

    /**
     * cat is the file name inside the sponsor folder; a repeated name truncates the earlier file
     * when the output stream opens.
     */
    public SponsorFileDownloader(Context context, String url, String cat, OnTaskCompleted listener) {
        this.url = url;
        this.listener = listener;
        this.fileName = cat;
    }

    @Override
    protected String doInBackground(String... param) {
        // Declared outside the try so the finally block can reach them; whichever stays null was
        // never opened.
        HttpsURLConnection httpsURLConnection = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            // Target folder for sponsor files, created if it does not exist yet
            folderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
            filePath = folderPath + File.separator + fileName;
            // using the folder path create a file object
            File folder = new File(folderPath);
            // using url create a url object
            URL urlObject = new URL(url);
            String contentType = null;
            int responseCode = 0;
            if (!folder.exists()) {
                folder.mkdirs();
            }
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
                // With a rejected status inputStream stays null, so the read below throws, the
                // catch marks the download failed, and the finally block deletes the file that was
                // just created.
                responseOk = false;
            }
            // The file is created or truncated before any bytes are read; it is removed again
            // if the download does not succeed.
            output = new FileOutputStream(filePath);
            byte data[] = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1, writing only the count bytes each
            // read returned.
            while ((count = inputStream.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            inputStream.close();
            // Set only after both closes return, so an error while closing also counts as a failed
            // download.
            downloadSucceeded = true;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            downloadSucceeded = false;
        } finally {
            // Runs on every path, after the catch has logged any error; exactly one of the two
            // connections is non-null.
            FileHelper.closeQuietly(output);
            FileHelper.closeQuietly(inputStream);
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // output is non-null only once the FileOutputStream was created, so a failure before
            // that, such as a connect error, leaves an existing file with the same name in place.
            if (!downloadSucceeded && output != null) {
                new File(filePath).delete();
            }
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

/*
 * Downloads one file over HTTP or HTTPS on a background thread into a "university" folder under
 * the app storage path, then reports to a listener. doInBackground connects to the URL given as
 * the first argument, checks the status and streams the body to disk, recording the outcome in the
 * success and responseOk fields. onPostExecute passes those fields, the file name and the local
 * path to the listener; the task's own result is always null.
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
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class UniversityFileDownloader extends AsyncTask<String, String, String> {
	private OnTaskCompleted listener;
	private String localPath = "";
	/**
	 * True only once the body is fully written and the streams are closed; any exception sets it
	 * to false.
	 */
	private boolean success = false;
	private String folderPath = "";
	private String fileName;
	/**
	 * Cleared only by a rejected status, so an exception leaves it true while success is false.
	 */
	private boolean responseOk = true;

	public UniversityFileDownloader(Context context, String _fileName, OnTaskCompleted listener) {
		this.listener = listener;
		this.fileName = _fileName;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			InputStream input 				= null;
			OutputStream output 			= null;

			HttpsURLConnection httpsUrlConnection 	= null;
			javax.net.ssl.SSLSocketFactory sslSocketFactory = null;
			KeyStore trustStore 			= null;

			HttpURLConnection httpConnection 	= null;
			int responseCode 					= 0;
			URL url 							= null;
			String contentType 					= "";

			folderPath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "university";
			localPath 	= folderPath + File.separator + fileName;
			File destinationFile = new File(folderPath);
	
			// There is no fallback URL: a null first argument makes new URL throw
			// MalformedURLException, and no arguments at all makes params[0] throw; the catch
			// reports both as a failed download.
			url = new URL(params[0]);
	
			if(!destinationFile.exists()){
				destinationFile.mkdirs();
			}
	
			if(ApplicationConstantBase.SITE_URL_IS_HTTPS) {

				// This factory enables only TLSv1.1 and TLSv1.2 on the sockets it creates.
				sslSocketFactory = new TlsSocketFactory();

				httpsUrlConnection = (HttpsURLConnection) url.openConnection();
				httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
	
				httpsUrlConnection.setRequestProperty("Connection", "Close");
				httpsUrlConnection.setRequestMethod("GET");
				httpsUrlConnection.setDoInput(true);
				httpsUrlConnection.setDoOutput(false);
				httpsUrlConnection.connect();
				responseCode 	= httpsUrlConnection.getResponseCode();
				contentType 	= httpsUrlConnection.getContentType();
	
			}else {

				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("Connection", "Close");
				httpConnection.setRequestMethod("GET");
				httpConnection.setDoInput(true);
				httpConnection.setDoOutput(false);
				httpConnection.connect();
				responseCode = httpConnection.getResponseCode();
				contentType = httpConnection.getContentType();
			}
	
			// Accepts only 200, or 206 whose content type lacks application/json; 206 with
			// "application/json" fails, while 200 with the same type passes.
			if (responseCode != 200 && (responseCode != 206 || contentType.toLowerCase().contains(
					"application/json"))){
				responseOk = false;
			}
			else {
				if(ApplicationConstantBase.SITE_URL_IS_HTTPS){
					input = httpsUrlConnection.getInputStream();
				}else{
					input = httpConnection.getInputStream();
				}
				try {
					// Any earlier file at localPath is overwritten.
					output = new FileOutputStream(localPath);
		
					byte data[] = new byte[1024];
					int count;
					// Only the count bytes actually read are written, since a read can fill just
					// part of the 1024-byte buffer.
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}
		
					output.flush();
				} finally {
					try {
						if (output != null) {
							output.close();
						}
					} finally {
						input.close();
						// The same flag that chose which connection to open picks which one to
						// disconnect, so the connection actually used is closed.
						if(ApplicationConstantBase.SITE_URL_IS_HTTPS){
							httpsUrlConnection.disconnect();
						}else{
							httpConnection.disconnect();
						}
					}
				}
				success = true;
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			success = false;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if(listener != null)
			listener.onTaskCompleted(success, fileName, localPath, responseOk);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

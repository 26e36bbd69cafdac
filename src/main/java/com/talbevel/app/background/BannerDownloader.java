/*
 * Downloads one banner file over HTTP or HTTPS on a background thread into a "banner" folder under
 * the app storage path, then reports to a listener. doInBackground picks the URL, connects, checks
 * the status and streams the body to disk, recording the outcome in the success and responseOk
 * fields. onPostExecute hands those fields, the file name and the local path to the listener. The
 * task's String result is always null, so the outcome travels only through these fields.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.bean.UserLoginInfo;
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

public class BannerDownloader extends AsyncTask<String, String, String> {
	private OnTaskCompleted listener;
	private UserLoginInfo 	banner;
	private String localPath = "";
	/**
	 * Becomes true only after the whole body is written and the streams are closed; any exception
	 * sets it back to false.
	 */
	private boolean success = false;
	private String folderPath = "";
	private String fileName;
	/**
	 * Starts true and turns false only when the status check rejects the response, so a network
	 * exception reports success false with responseOk still true.
	 */
	private boolean responseOk = true;

	public BannerDownloader(Context context, UserLoginInfo banner, String _fileName, OnTaskCompleted listener) {
		this.banner 	= banner;
		this.listener 	= listener;
		this.fileName	= _fileName;
		this.listener  	= listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			InputStream input 						= null;
			OutputStream output 					= null;

			HttpsURLConnection httpsUrlConnection 	= null;
			KeyStore trustStore 			= null;

			HttpURLConnection httpConnection 	= null;
			int responseCode 					= 0;
			URL url 							= null;
			String contentType 					= "";

			folderPath 	= DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "banner";
			localPath 	= folderPath + File.separator + fileName;
			File destinationFile = new File(folderPath);
	
			// A null first argument falls back to the banner's base URL; executing with no
			// arguments makes params[0] throw, which the catch turns into success false.
			if (params[0] == null) {
				url = new URL(banner.getBaseUrl());
			}
			else {
				url = new URL(params[0]);
			}
	
			// The folder has to exist before FileOutputStream can create a file inside it.
			if (!destinationFile.exists()) {
				destinationFile.mkdirs();
			}

			if(ApplicationConstantBase.SITE_URL_IS_HTTPS) {

				httpsUrlConnection = (HttpsURLConnection) url.openConnection();
				// Sockets from this factory have only TLSv1.1 and TLSv1.2 enabled.
				httpsUrlConnection.setSSLSocketFactory(new TlsSocketFactory());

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
				responseCode 	= httpConnection.getResponseCode();
				contentType 	= httpConnection.getContentType();
			}
	
			// Only 200, or 206 whose content type lacks application/json, is accepted: 404 fails,
			// 206 with "application/json; charset=utf-8" fails, and 200 passes whatever its
			// content type.
			if (responseCode != 200 && ((responseCode != 206) || (contentType.toLowerCase().contains(
					"application/json")))){
				responseOk = false;
			}
			else {
				if(ApplicationConstantBase.SITE_URL_IS_HTTPS){
					input = httpsUrlConnection.getInputStream();
				}else{
					input = httpConnection.getInputStream();
				}
				try {
				output = new FileOutputStream(localPath);
		 
				byte data[] = new byte[1024];
				int count;
				// read can return fewer than 1024 bytes, so only count bytes are written; a
				// 2500-byte body might arrive as 1024, 1024 and 452, then -1.
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
		 
				output.flush();
				} finally {
					// The nested finally still closes the input stream and the connections if
					// closing the output throws.
					try {
						if (output != null) {
							output.close();
						}
					} finally {
						input.close();
						if (httpsUrlConnection != null) {
							httpsUrlConnection.disconnect();
						}
						if (httpConnection != null) {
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
		if (listener != null) {
			listener.onTaskCompleted(success, fileName, localPath, responseOk);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

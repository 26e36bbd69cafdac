/*
 * Downloads the URL given at construction into a "conference" folder under the app folder, using
 * one GET request and the given file name. The work runs in the background, and the outcome is
 * reported on the UI thread. The varargs passed to execute are ignored. The background step writes
 * success, validResponse and filePath, and onPostExecute reads them to notify the listener and to
 * send a local "com.refresh.conference" broadcast carrying the local path.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.content.Intent;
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
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ConferenceDownloadTask extends AsyncTask<String, String, String>
{
	private Context context;
	private String url;
	private OnTaskCompleted listener;
	private String fileName;
	private String filePath = "";
	private boolean success = false;
	private String folderPath = "";
	private boolean validResponse = true;

	public ConferenceDownloadTask(Context mContext, String urlPara, String fileNamePara, OnTaskCompleted taskCompleted)
	{
		context = mContext;
		url = urlPara;
		listener = taskCompleted;
		fileName = fileNamePara;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(String... f_url)
	{
		InputStream input = null;
		OutputStream output = null;
		HttpsURLConnection conn = null;
		HttpURLConnection conn_http = null;
		try
		{
			int count = 0;
			byte data[] = new byte[1024];
			
			folderPath = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "conference";
			// filePath is set before any network call, so the listener and broadcast always get a
			// path, even when nothing was written.
			filePath = folderPath + File.separator + fileName;

			File videoFolder = new File(folderPath);
			
			URL url1 = new URL(url);
			
			if (!videoFolder.exists())
			{
				videoFolder.mkdirs();
			}

			if (ApplicationConstantBase.SITE_URL_IS_HTTPS)
			{
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());			        
				// Loading with null creates an empty key store.
				trusted.load(null, null);
				
				TlsSocketFactory2 sf = new TlsSocketFactory2(trusted);
				sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
				
				javax.net.ssl.SSLSocketFactory sf1 = HttpsURLConnection.getDefaultSSLSocketFactory();
							
				conn = (HttpsURLConnection) url1.openConnection();
				// The connection uses the platform default SSL socket factory fetched just above.
				conn.setSSLSocketFactory(sf1);
				// "Connection: Close" asks the server not to keep the connection open after this
				// one download.
				conn.setRequestProperty("Connection", "Close");
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.connect();
				int responseCode = conn.getResponseCode();
				String contentType = conn.getContentType();
				
				// Only 200, or 206 whose content type lacks "application/json", is accepted. For
				// example, 404 fails at once without checking the type, and 206 with
				// "application/json; charset=utf-8" fails on the second test. A 206 reply with no
				// content type throws here, and the catch records failure.
				if(responseCode != HttpURLConnection.HTTP_OK && (responseCode != HttpURLConnection.HTTP_PARTIAL || contentType.toLowerCase().contains("application/json")))
				{
					validResponse = false;
				}
				else
				{
					input = conn.getInputStream();
				}
			}
			else
			{
				conn_http = (HttpURLConnection) url1.openConnection();
				conn_http.setRequestProperty("Connection", "Close");
				conn_http.setRequestMethod("GET");
				conn_http.setDoInput(true);
				conn_http.setDoOutput(false);
				conn_http.connect();
				int responseCode = conn_http.getResponseCode();
				String contentType = conn_http.getContentType();
				
				if(responseCode != HttpURLConnection.HTTP_OK && (responseCode != HttpURLConnection.HTTP_PARTIAL || contentType.toLowerCase().contains("application/json")))
				{
					validResponse = false;
					input = null;
				}
				else
				{
					input = conn_http.getInputStream();
				}
			}

			// A rejected response returns before any file is created, leaving success false.
			if (input == null)
			{
				return null;
			}

			output = new FileOutputStream(filePath);

			// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while ((count = input.read(data)) != -1)
			{
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			// success is set only after the whole body has been copied and the streams closed.
			success = true;

			return null;
		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
			success = false;
		}
		finally
		{
			// Runs on every path, including the early return and exceptions, so streams are closed
			// and connections released.
			FileHelper.closeQuietly(output);
			FileHelper.closeQuietly(input);
			if (conn != null)
			{
				conn.disconnect();
			}
			if (conn_http != null)
			{
				conn_http.disconnect();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url)
	{
		if (listener != null)
		{
			// validResponse lets the listener tell a server rejection (false) apart from a failure
			// during transfer (true with success false).
			listener.onTaskCompleted(success, fileName, filePath, validResponse);
		}
		
		androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
		// The broadcast is sent whether or not the download succeeded, so receivers must check the
		// file at the given path.
		Intent sendBroadcast = new Intent("com.refresh.conference");
		sendBroadcast.setAction("com.refresh.conference");
		sendBroadcast.putExtra("conference_file_path_local", filePath);
		broadcastManager.sendBroadcast(sendBroadcast);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}

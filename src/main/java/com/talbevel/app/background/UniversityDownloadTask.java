/*
 * Downloads the URL passed as the first execute argument into a "university" folder under the app
 * folder, using one GET request and the file name given at construction. The background step
 * records success, validResponse and filePath. On the UI thread, onPostExecute then notifies the
 * listener and sends a local "com.refresh.university" broadcast with the local path. Both are
 * skipped when there is no listener or the file is named "widget.png".
 */
package com.talbevel.app.background;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talbevel.app.bean.UserLoginInfo;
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

public class UniversityDownloadTask extends AsyncTask<String, String, String>
{
	private Context context;
	private OnTaskCompleted listener;
	private String fileName;
	private String filePath = "";
	private boolean success = false;
	private String folderPath = "";
	private boolean validResponse = true;

	public UniversityDownloadTask(Context mContext, UserLoginInfo userLoginInfo, String fileNamePara, OnTaskCompleted taskCompleted)
	{
		context = mContext;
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

			folderPath = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "university";
			// filePath is set before any network call, so the listener always receives a path,
			// even when nothing was written.
			filePath = folderPath + File.separator + fileName;

			File videoFolder = new File(folderPath);

			// At least one argument is needed; calling execute with none throws here, and the
			// catch records failure.
			URL url = new URL(f_url[0]);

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
				
				conn = (HttpsURLConnection) url.openConnection();
				// The connection uses the platform default SSL socket factory fetched just above.
				conn.setSSLSocketFactory(sf1);
				conn.setRequestProperty("Connection", "Close");
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.connect();
				int responseCode = conn.getResponseCode();
				String contentType = conn.getContentType();
				
				// Only 200, or 206 whose content type lacks "application/json", is accepted. For
				// example, 500 fails at once, and 206 with "application/json" fails on the type
				// test. A 206 reply with no content type throws, and the catch records failure.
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
				conn_http = (HttpURLConnection) url.openConnection();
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

			// A rejected response returns before any file is created, and the finally block still
			// disconnects.
			if (input == null)
			{
				return null;
			}

			output = new FileOutputStream(filePath);

			// Copies the body in chunks of up to 1024 bytes until end of stream.
			while ((count = input.read(data)) != -1)
			{
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			// success is set only once the full body has been copied and the streams closed.
			success = true;
		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
			success = false;
		}
		finally
		{
			// Runs on every exit path, so streams are closed and connections released even after
			// an exception.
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
		// The name test ignores case, so "WIDGET.PNG" is also excluded from both the callback and
		// the broadcast.
		if (listener != null && !fileName.equalsIgnoreCase("widget.png"))
		{
			// validResponse lets the listener tell a server rejection (false) apart from a
			// transfer failure (true with success false).
			listener.onTaskCompleted(success, fileName, filePath, validResponse);
			androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
			Intent sendBroadcast = new Intent("com.refresh.university");
			sendBroadcast.setAction("com.refresh.university");
			sendBroadcast.putExtra("university_file_path_local", filePath);
			broadcastManager.sendBroadcast(sendBroadcast);
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}

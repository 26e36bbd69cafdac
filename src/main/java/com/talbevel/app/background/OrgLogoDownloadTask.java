/*
 * Keeps the organisation logo folder in step with the logo URL given at construction. For a usable
 * URL, it downloads the logo once into an "orglogo" folder under the app folder, naming the file
 * after the URL, and skips the download if that file already exists. For null, empty or "no", it
 * deletes the whole folder instead. Both paths also set the shared
 * ApplicationConstant.ORG_LOGO_FOLDER value. onPostExecute then sends a local "com.leftmenu.org"
 * broadcast with the path, either when no path was built or when the file is present.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StatFs;

import com.talbevel.app.database.DBAdapter;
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

import org.apache.commons.io.FileUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class OrgLogoDownloadTask extends AsyncTask<Void, Void, Void>
{
	private Context context;
	private String logoUrl;
	private String filePath = "";
	private String folderPath = "";
	
	public OrgLogoDownloadTask(Context mContext, String logoUrlPara)
	{
		context = mContext;
		logoUrl = logoUrlPara;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			// The checks are case-insensitive, so "NO" also counts as no logo.
			if(logoUrl != null && !logoUrl.equalsIgnoreCase("no") && !logoUrl.equalsIgnoreCase(""))
			{
				// Sets the folder path stored in ApplicationConstant.ORG_LOGO_FOLDER, which ends
				// with a separator so a file name can be appended directly.
				ApplicationConstant.ORG_LOGO_FOLDER = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "orglogo" + File.separator;
				
				File logoFolder = new File(ApplicationConstant.ORG_LOGO_FOLDER);
	
				URL url = null;
				HttpsURLConnection conn = null;
				HttpURLConnection conn_http = null;
				InputStream input  = null;
				OutputStream output = null;
				byte data[] = new byte[1024];
				int count = 0;
				
				if (!logoFolder.exists())
				{
					logoFolder.mkdirs();
				}
				
				folderPath = ApplicationConstant.ORG_LOGO_FOLDER;
				// The local file name comes from the URL, so a new logo URL gets a new file, while
				// the same URL hits the existence check below.
				filePath = folderPath + ApplicationUtil.getFileNameWithExt(logoUrl);
						
				File logoFile = new File(filePath);
				
				// An existing file is reused as-is, and no request is made.
				if(!logoFile.exists())
				{
					StatFs stat = new StatFs(folderPath);
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					
					url = new URL(logoUrl);
					
					if (ApplicationConstantBase.SITE_URL_IS_HTTPS)
					{	
						KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
						trusted.load(null, null);
						
						TlsSocketFactory2 sf = new TlsSocketFactory2(trusted);
			    		sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			    		
			    		javax.net.ssl.SSLSocketFactory sf1 = HttpsURLConnection.getDefaultSSLSocketFactory();
			    		
						conn = (HttpsURLConnection) url.openConnection();
						conn.setSSLSocketFactory(sf1);
						conn.setRequestProperty("Connection", "Close");
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.connect();
						int responseCode = conn.getResponseCode();
						String contentType = conn.getContentType();
						
						// Accepts 200, 301, 302, 303 and 304, or 206 whose content type lacks
						// "application/json"; any other code leaves input null, so nothing is
						// written.
						if(responseCode == HttpURLConnection.HTTP_OK ||
							responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
							responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
							responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
							responseCode == HttpURLConnection.HTTP_NOT_MODIFIED ||
							(responseCode == HttpURLConnection.HTTP_PARTIAL && !contentType.toLowerCase().contains("application/json"))				
							)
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
						
						if(responseCode == HttpURLConnection.HTTP_OK ||
							responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
							responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
							responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
							responseCode == HttpURLConnection.HTTP_NOT_MODIFIED ||
							(responseCode == HttpURLConnection.HTTP_PARTIAL && !contentType.toLowerCase().contains("application/json"))				
							)
						{
							input = conn_http.getInputStream();
						}	
					}
					
					// saved becomes true only when the body yielded at least one byte.
					boolean saved = false;
					try
					{
						if (input != null)
						{
							output = new FileOutputStream(filePath);
							long total = 0;
							
							while ((count = input.read(data)) != -1)
							{
								output.write(data, 0, count);
								total += count;
							}			
							
							output.flush();
							output.close();
							// Nulling output after closing means the finally block has nothing
							// left to close on the normal path.
							output = null;
							saved = total > 0;
						}
					}
					finally
					{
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
						// Deletes the file when nothing was saved: no accepted response, an empty
						// body, or an exception during the copy. For example, after a 404 the file
						// is never created, and the delete just returns false. Removing a partial
						// or empty file keeps a later run from treating it as a finished logo at
						// the existence check.
						if (!saved)
						{
							logoFile.delete();
						}
					}
				}
			}
			else
			{
				ApplicationConstant.ORG_LOGO_FOLDER = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "orglogo" + File.separator;
				
				File logoFolder = new File(ApplicationConstant.ORG_LOGO_FOLDER);
				
				if (logoFolder.exists())
				{
					// FileUtils.deleteDirectory removes the folder together with everything inside
					// it.
					FileUtils.deleteDirectory(logoFolder);
				}
			}
		}
		catch(Exception e)
		{
			// Exceptions from any step, including the folder deletion, are logged and not
			// rethrown.
			ApplicationUtil.loggerInfo(e);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		// An empty path means the no-logo branch ran, or the task failed before naming the file;
		// the broadcast then carries an empty path.
		if(filePath.equalsIgnoreCase(""))
		{
				androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
				Intent sendBroadcast = new Intent("com.leftmenu.org");
				sendBroadcast.setAction("com.leftmenu.org");
				sendBroadcast.putExtra("file_path", filePath);
				broadcastManager.sendBroadcast(sendBroadcast);	
		}
		else if(new File(filePath).exists())
		{
				androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
				Intent sendBroadcast = new Intent("com.leftmenu.org");
				sendBroadcast.setAction("com.leftmenu.org");
				sendBroadcast.putExtra("file_path", filePath);
				broadcastManager.sendBroadcast(sendBroadcast);	
		}
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}

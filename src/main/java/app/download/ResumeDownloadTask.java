/*
 * Downloads one file over HTTP or HTTPS into a ".download" side file and can resume a partial one
 * with a Range request. It renames the side file to the target only on success. download picks one
 * of four cases from the target and side files, checks free storage, then copyStream appends the
 * body through ProgressRandomAccessFile. Every write there publishes a byte count, and
 * onProgressUpdate turns it into percent and speed. copyStream reads speed back to detect a
 * stalled transfer. Exceptions are stored in error, and onPostExecute reports them or the finished
 * file to the listener.
 */
package app.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.error.FileAlreadyExistException;
import com.talbevel.app.error.NoMemoryException;
import com.talbevel.app.interfaces.ResumeDownloadTaskListener;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class ResumeDownloadTask extends AsyncTask<Void, Integer, Long> {

	private ResumeDownloadTaskListener listener;
	private Throwable error = null;
	private File targetFile;
	private File tempFile;
	private boolean cancelled = false;
	private long percent;
	/**
	 * Bytes already in the side file when a resumed request starts. It is 0 for a fresh download,
	 * or when the server sent the whole file again.
	 */
	private long resumeOffset;
	/**
	 * Starts from the constructor's fileSize string. It is set again from the two-value
	 * publishProgress in download.
	 */
	long totalSize = 0;
	/**
	 * Bytes per millisecond from onProgressUpdate, computed with integer division, so any rate
	 * under 1000 bytes per second reads as 0.
	 */
	private long speed;
	private long startTime;
	private long currentProgress;
	private long elapsedTime;

	private Context context;
	private String url;

	/**
	 * Only one of the two connections is used per task, chosen each time by the same test:
	 * SITE_URL_IS_HTTPS and a URL containing "https".
	 */
	HttpsURLConnection httpsConnection = null;
	HttpURLConnection httpConnection = null;

	private RandomAccessFile outputFile;

	public ResumeDownloadTask(Context context, String url, String downloadDirectory, ResumeDownloadTaskListener listener,
			String fileName, String fileSize) throws MalformedURLException {
		this.url = url;
		// validates the URL
		new URL(url);
		this.listener = listener;
		this.targetFile = new File(downloadDirectory, fileName);
		// The partial download lives under the target name plus ".download". It is renamed to
		// targetFile only in onPostExecute after success.
		this.tempFile = new File(downloadDirectory, fileName + ".download");
		this.context = context;
		this.totalSize = Long.parseLong(fileSize);
	}

	InputStream inputStream = null;

	private long download() throws NetworkErrorException, IOException, FileAlreadyExistException, NoMemoryException,
			KeyStoreException, NoSuchAlgorithmException, CertificateException, KeyManagementException, UnrecoverableKeyException {
        Log.v("DownloadTask","totalSize: "+totalSize);

        // Fails before any connection is opened. doInBackground stores the exception and returns
        // -1.
        if(!ApplicationUtil.isNetworkAvailable(context))
            throw new NetworkErrorException("Network blocked.");

		URL connectUrl = new URL(url);
		// A target file that already has the expected length is not fetched again. The
		// FileAlreadyExistException ends up in error and goes to errorDownload.
		if (targetFile.exists() && totalSize == targetFile.length()) {
            Log.v(null, "Output file already exists. Skipping download.");
            throw new FileAlreadyExistException("File already exists. Skipping download.");
		}else if(tempFile.exists() && tempFile.length()!=totalSize){

            if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https")) {

                if (httpsConnection != null) {
                    httpsConnection.disconnect();
                    httpsConnection = null;
                }

                // An empty keystore, initialised by load(null, null), is handed to
                // TlsSocketFactory2. Its SSL context then supplies the socket factory for this
                // connection.
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);

                TlsSocketFactory2 sslSocketFactory = new TlsSocketFactory2(trusted);
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                // resume from the end of the partial file
                httpsConnection = (HttpsURLConnection) connectUrl.openConnection();
                // Asks only for the missing tail. A 4096-byte side file sends "bytes=4096-",
                // meaning byte 4096 through the end.
                httpsConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                httpsConnection.setSSLSocketFactory(sslSocketFactory.getSslContext().getSocketFactory());
                httpsConnection.setRequestProperty("Connection", "Close");
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setDoInput(true);
                httpsConnection.setDoOutput(false);
                httpsConnection.connect();
            }else {

                if (httpConnection != null) {
                    httpConnection.disconnect();
                    httpConnection = null;
                }

                httpConnection = (HttpURLConnection) connectUrl.openConnection();
                httpConnection.setRequestProperty("Connection", "Close");
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(false);
                httpConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                httpConnection.connect();
            }

			// A server that ignores the Range answers 200 with the whole file instead of 206 with
			// the missing tail: the partial file is dropped, so the whole file is written anew.
			if ((ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https") ? httpsConnection : httpConnection)
					.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// After the delete, tempFile.length() is 0, so resumeOffset below becomes 0 and
				// copyStream writes from the start.
				tempFile.delete();
			}
			resumeOffset = tempFile.length();
        }else if (tempFile.exists() && tempFile.length()==totalSize) {
			// A complete side file that was never renamed is also treated as already present.
			throw new FileAlreadyExistException("File already exists. Skipping download.");
		}else{

            // No side file exists, so the whole file is requested with no Range header.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https")) {

                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);

                TlsSocketFactory2 sslSocketFactory = new TlsSocketFactory2(trusted);
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                httpsConnection = (HttpsURLConnection) connectUrl.openConnection();
                httpsConnection.setSSLSocketFactory(sslSocketFactory.getSslContext().getSocketFactory());
                httpsConnection.setRequestProperty("Connection", "Close");
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setDoInput(true);
                httpsConnection.setDoOutput(false);
                httpsConnection.connect();

                // Will force a connect
                int response = httpsConnection.getResponseCode();
                String checkContentType = httpsConnection.getContentType();
            }else {
                httpConnection = (HttpURLConnection) connectUrl.openConnection();

                httpConnection.setRequestProperty("Connection", "Close");
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(false);
                httpConnection.connect();

                // Will force a connect
                int response = httpConnection.getResponseCode();
                String checkContentType = httpConnection.getContentType();
            }
		}

        // The body is read from whichever connection the branch above opened.
        if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https")) {
            inputStream = httpsConnection.getInputStream();
        }else {
            inputStream = httpConnection.getInputStream();
        }

		Log.v("DownloadTask", "File is not complete, download now.");
		Log.v("DownloadTask", "File length:" + tempFile.length() + " totalSize:" + totalSize);
        long storage = StorageUtils.getAvailableStorage();
        Log.i(null, "storage:" + storage + " totalSize:" + totalSize);
        // Compares only the bytes still missing with free storage. For totalSize 10,000,000 and a
        // 4,000,000-byte side file, 6,000,000 bytes must be available.
        if ((totalSize - tempFile.length()) > storage) {
            throw new NoMemoryException("SD card no memory.");
        }

        // Each write through this file publishes progress. "rw" opens the side file, or creates it
        // when absent, without truncating it.
        outputFile = new ProgressRandomAccessFile(tempFile, "rw");

        // The two-value form goes through the totalSize branch of onProgressUpdate, not the
        // percentage branch.
        publishProgress(0, (int) totalSize);
        int length = copyStream(inputStream, outputFile);

		// The bytes already on disk plus those just copied must equal totalSize. For example, 4000
		// resumed plus 6000 copied matches 10000. The check is skipped when the size is -1 or the
		// task was cancelled.
		if ((resumeOffset + length) != totalSize && totalSize != -1 && !cancelled) {
			throw new IOException("Download incomplete: " + length + " != " + totalSize);
		}

		Log.v("DownloadTask", "Download completed successfully.");
		return length;
	}

	/**
	 * Appends the stream to the end of out and returns the number of bytes copied in this call, or
	 * -1 when either argument is null. It closes both streams and disconnects in every case.
	 */
	public int copyStream(InputStream input, RandomAccessFile out) throws IOException, NetworkErrorException {
		if (input == null || out == null) {
			return -1;
		}
		byte[] buffer = new byte[1024 * 8];
		int count = 0;
		long start = 0;
		BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        Log.v("DownloadTask","length"+out.length());
		try {
			// Seeking to the current length makes the writes land after any resumed bytes. The
			// loop ends at end of stream or once a cancel is seen.
			for (out.seek(out.length()); !cancelled && !isCancelled();) {
				int n = in.read(buffer, 0, buffer.length);
				if (n == -1) {
					break;
				}
				out.write(buffer, 0, n);
				count += n;

				if(!ApplicationUtil.isNetworkAvailable(context))
					throw new NetworkErrorException("Network blocked.");

				// give up when no speed has been measured for more than 50 seconds
				if(speed == 0){
					if(start > 0){
						long m = System.currentTimeMillis();
						if(m - start > 50000){
							throw new ConnectTimeoutException("connection time out.");
						}
					}else{
						start = System.currentTimeMillis();
					}
				}else{
					start = -1;
				}
			}
		}finally {
            // Runs on normal end and on any exception thrown in the loop, so the connection and
            // all three streams are released either way.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https")) {
                if (httpsConnection != null)
                    httpsConnection.disconnect();
            }else {
                if (httpConnection != null)
                    httpConnection.disconnect();
            }
            if(out != null) out.close();
            if(in != null) in.close();
            if(input != null) input.close();
        }
		return count;
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		if(this.listener != null) this.listener.preDownload(this);
	}

	@Override
	protected Long doInBackground(Void... args) {
		try {
			return download();
		} catch (NetworkErrorException e) {
			error = e;
		} catch (FileAlreadyExistException e) {
			error = e;
		} catch (NoMemoryException e) {
			error = e;
		} catch (IOException e) {
			error = e;
		} catch (KeyStoreException e) {
            error = e;
		} catch (NoSuchAlgorithmException e) {
            error = e;
		} catch (CertificateException e) {
            error = e;
		} catch (KeyManagementException e) {
            error = e;
		} catch (UnrecoverableKeyException e) {
            error = e;
		} finally {
            // Disconnects again here, since download can fail before copyStream runs its own
            // cleanup.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https")) {
                if (httpsConnection != null)
                    httpsConnection.disconnect();
            }else {
                if (httpConnection != null)
                    httpConnection.disconnect();
            }
		}
		return -1L; //failed.
	}

	public long getPercent() {
		return percent;
	}

	public long getDownloadedSize(){
        // currentProgress counts only this run's bytes, so the resumed offset is added back.
        return currentProgress + resumeOffset;
	}

	public long getTotalSize(){
		return totalSize;
	}

	@Override
	protected void onPostExecute(Long file_url) {
		// Any of -1, the cancel flag or a stored error sends errorDownload. Otherwise the side
		// file becomes the target.
		if (file_url == -1 || cancelled || error != null) {
			if (error != null) {
				Log.v("DownloadTask", "Download failed." + error.getMessage());
			}
			if(this.listener != null) this.listener.errorDownload(this, error);
		} else {
			tempFile.renameTo(targetFile);
			if(this.listener != null) this.listener.finishDownload(this);
		}
	}

    private final class ProgressRandomAccessFile extends RandomAccessFile {

        /**
         * Counts the bytes written through this instance only, so it starts at 0 even when
         * resuming.
         */
        private int bytesWritten = 0;

        public ProgressRandomAccessFile(File file, String mode)
                throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            this.bytesWritten += count;
            publishProgress(this.bytesWritten);
        }
    }

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// setting progress percentage
		if(progress.length > 1){
			totalSize = progress[1];
			if(totalSize == -1){
				if (this.listener != null) this.listener.errorDownload(this, error);
			}
		}
		else {
			// percent covers the whole file, including resumed bytes. With resumeOffset 1000,
			// currentProgress 500 and totalSize 3000, it is 50. speed uses only this run's bytes:
			// 40960 bytes after 8000 ms gives 5.
			elapsedTime = System.currentTimeMillis() - startTime;
			currentProgress = progress[0];
			percent = (resumeOffset + currentProgress) * 100 / totalSize;
			speed = currentProgress / elapsedTime;
			if (this.listener != null) this.listener.updateProcess(this);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		// Runs on the UI thread and sets the flag that stops the copyStream loop.
		cancelled = true;
	}
}

/*
 * Decrypts stored content files into a temp folder and hands the result to a viewer app chosen by
 * file extension, and writes encrypted copies of files and streams. decryptToTempAndOpen builds
 * the destination path and calls decryptFile, which stores the paths and size in fields and starts
 * a background task. From SDK O_MR1 on, that task lets FileCipher do the work; below it, it
 * streams through an AES cipher and reports percent progress. When the task returns null, openFile
 * maps the extension to a MIME type and starts a viewer, showing a store-link dialog if none
 * starts. The running task reads the fields, so a second decryptFile call on the same instance
 * replaces what the first task reads.
 */
package com.talbevel.app.encryptionserver;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

/**
 * Decrypts downloaded content files to a temp folder and opens them with a viewer app,
 * and writes encrypted copies of files and streams.
 */
public class EncryptedFileHandler {
	private   String path=null;
	private File   destFile=null;
	private  long totalSize=0;
	private File sourceFile;
 /**
  * Static, so every instance shares it; each constructor sets it again, relative to
  * DBAdapter.storagePath.
  */
 public static String tempFolder;
	private TalbevelProgressDialog progressDialog;
  		
	/**
	 * When set, viewers are started for a result; otherwise the passed context starts them.
	 */
	AppCompatActivity activity=null;
	
	public EncryptedFileHandler()
	{
		tempFolder =  ApplicationConstant.FOLDER_NAME +"/content/"+".temp";
		String decryptFolder =   ApplicationConstant.FOLDER_NAME +"/content/decrypt";
	}
	/**
	 * Constructor that keeps the context as the activity used to start viewer apps.
	 * @param context
	 */
	
	public EncryptedFileHandler(Context context)
	{
		this();
		// The context must be an AppCompatActivity, or this cast throws ClassCastException.
		activity=(AppCompatActivity) context;
	}
	
	/**
	 * Method To recursively delete a files
	 * @param fileOrDirectory
	 */
	static void deleteRecursively(File fileOrDirectory) {

		// Children go first, because File.delete does not remove a directory that still has
		// entries.
		if (fileOrDirectory.isDirectory())
		{

			for (File child : fileOrDirectory.listFiles())
				deleteRecursively(child);

		}
			fileOrDirectory.delete();
	}
	
	/**
	 * Method To Check File Format is Of Video or Not ?
	 * @param fileToCheck
	 * @return
	 */
	private boolean isVideoFile(File fileToCheck)
	{
		String fileNameString = fileToCheck.getName();
		// The extension is the text after the last dot, so "clip.final.mp4" gives "mp4"; a name
		// with no dot gives the whole name, as lastIndexOf returns -1.
		String format = fileNameString.substring(fileNameString.lastIndexOf('.') + 1);
		
			// Matches are case-sensitive, so "MP4" is not treated as video.
			if (format.trim().equals("flv"))
				return true;
		
			if (format.trim().equals("mp4"))
				return true;
		
			if (format.trim().equals("mp3"))
				return true;

			if (format.trim().equals("3gp"))
				return true;
		
			if (format.trim().equals("mkv"))
				return true;
		
			if (format.trim().equals("avi"))
				return true;
		
			if (format.trim().equals("divx"))
				return true;
		
			if (format.trim().equals("mpeg"))
				return true;
		
			return false;
	}
	
	public static void resetDownloadState(Context context, String filename ){
		
		//Delete file
		File file = new File( DBAdapter.storagePath +File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + filename);
		// The stored file is removed first, so the reset rows below point to no leftover file.
		if( file.exists() )	file.delete();
		
		//Reset Sync table
		try {
				// quotes doubled so the name stays a literal in the where clause
				String quotedName = filename == null ? null : filename.replace("'", "''");
				// Status, failure count and downloaded size all return to 0 for the matching sync
				// row.
				ContentValues values = new ContentValues();
				values.put("status", 0);
				values.put("failed_count", 0);
				values.put("downloaded_file_size", 0);
	 			ApplicationUtil.getInstance().updateDataInDB("sync_table",values,context, "name='"+quotedName+"'",null);

				ContentValues cValues = new ContentValues();
				cValues.put("status",0);
				cValues.put("failed_count", 0); //Reset
	 			ApplicationUtil.getInstance().updateDataInDB("content", cValues, context, "file_name='"+quotedName+"'", null);
 				
				
			} catch (Exception e) {
				// Database errors are printed and swallowed, so callers get no sign that the reset
				// failed.
				e.printStackTrace();
			}
	}

	
	/**
	 * Method To decrypt file to specific destination !
	 * @param path - Path
	 * @param destFile - destination file
	 * @param context - Context
	 * @param totalSize - Size
	 * @param sourceFile_ - Source File To decrypt
	 * @param fileName - Name of file to be decrypted.
	 * @throws Exception
	 */
	public void decryptFile(String path,File destFile,final Context context, String totalSize,File sourceFile_, final String fileName)  throws Exception
	{
		
		// These fields are what the background task reads, so they must be set before execute is
		// called.
		this.path=path;
		this.destFile=destFile;
		this.sourceFile=sourceFile_;

		// A null or empty size leaves the previous value in place (0 for a new instance), and then
		// no progress is published; text that is not a number throws NumberFormatException here,
		// before the task starts.
		if(totalSize!=null && !totalSize.isEmpty())
			this.totalSize=Long.parseLong(totalSize);
		
		AsyncTask<String, String, String>task = new AsyncTask<String, String, String>()
				{

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if(progressDialog != null)
							progressDialog.dismiss();
						
						try {
							// Only null means success; "failed" from the cipher path skips
							// opening, while the older path also returns null after the errors it
							// catches.
							if (result == null)
								openFile(EncryptedFileHandler.this.destFile,context);
						} catch (Exception e) {

							e.printStackTrace();
						}
						
					}

					@Override
					protected void onProgressUpdate(String... progress) {
						super.onProgressUpdate(progress);
						// The value is a percentage from 0 to 100, matching the dialog's max.
						int prog = Integer.parseInt(progress[0]);
						progressDialog.setProgress(prog);
						
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						
						// This runs on the UI thread before doInBackground, so the dialog exists
						// when progress arrives.
						progressDialog = new TalbevelProgressDialog(context);
						progressDialog.setMessage(context.getString(R.string.openfile));
						progressDialog.setMax(100);
						progressDialog.setProgressStyle(1); // horizontal bar
						progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbardraw));
						progressDialog.setCancelable(false);
						progressDialog.show();
					}

					@Override
					protected String doInBackground(String... params) {
						

						System.out.println("Arun : BEfore path = "+ EncryptedFileHandler.this.path);
						// Only the stored path string changes; destFile and sourceFile keep their
						// names.
						EncryptedFileHandler.this.path = EncryptedFileHandler.this.path.replace(" ", "_");
						OutputStream outputStream;
						long fileLength,total=0;
						try
						{
							 		// Opening the stream creates or empties destFile before either
							 		// decryption path runs.
							 		outputStream = new FileOutputStream(EncryptedFileHandler.this.destFile);
							
									System.out.println("Arun :Downloading file  =  "+ EncryptedFileHandler.this.path );
							fileLength=EncryptedFileHandler.this.totalSize;
							
							InputStream inputStream = new FileInputStream(sourceFile);
							
							// check ver
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ){ 
								// On the newer path both streams are closed at once, because
								// FileCipher reads sourceFile and writes destFile itself.
								outputStream.close();
								inputStream.close();
								try {
									 String cipherKey =  FileCipher.getKey();
									 	  FileCipher.decrypt(cipherKey,sourceFile,EncryptedFileHandler.this.destFile);
								}catch(CryptoException e){
									System.out.println(e.getMessage());
									e.printStackTrace();
									// This result tells onPostExecute not to open the file.
									return "failed";
								}
								return null;
							}
							
							
							String keyString = "THIS IS THE KEY";
							
							
							// The AES key is derived from the key string by
							// SecureFileStore.generateKey, and the same key is used in the write
							// methods below.
							byte[] key =SecureFileStore.generateKey(keyString.getBytes());
							
								try {
						            byte[] buffer = new byte[1024];
						            int bufferLength = 0;
						            
						            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
						            
						            Cipher cipher = Cipher.getInstance("AES");
						            
						            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
						            

						            // Wrapping the file stream means each written block is
						            // decrypted before it reaches destFile.
						            outputStream = new CipherOutputStream(outputStream,cipher);
						            
									// read returns -1 at end of file; a 0-byte read writes nothing
									// and the loop goes on.
									while ((bufferLength = inputStream.read(buffer)) >= 0) {
										total += bufferLength;
										outputStream.write(buffer, 0, bufferLength);
										// publishing the progress....
										if (fileLength > 0)
											publishProgress("" + (int) ((total * 100) / fileLength));
									}
									outputStream.flush();
									outputStream.close();

								} 
								catch (IOException e) {
									e.printStackTrace();
									// A read or write failure resets the download records for
									// fileName and deletes its stored file.
									EncryptedFileHandler.resetDownloadState( context, fileName);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
				            // Closing again here releases the streams when the loop threw before
				            // its own close; errors from these calls are only printed.
				            try {
								outputStream.flush();
								outputStream.close();
								inputStream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						return null;
					}

				};
				task.execute("");

	}

	/**
	 * 
	 * Method is for open any type of document on page. Video files are handed to playVideo.
	 * @param  file - File to open
	 * @param  context - Context of class
	 * @throws Exception
	 **/
	
	public void openFile(File file,Context context) throws Exception
	{
		
		// A file: URI is passed to the viewer, with read permission granted by a flag below.
		Uri pathName=Uri.fromFile(file);
		 
		String fileNameString = file.getName();
		String  format = fileNameString.substring(fileNameString.lastIndexOf('.') + 1);
		Intent intent = new Intent(Intent.ACTION_VIEW);
			
		// Extensions that isVideoFile accepts go to playVideo and return without starting any
		// activity.
		if (this.isVideoFile(file)) 
		{   //.flv,.avi,.mp4
			playVideo(file);
			return;
		}
		else
		{
			// Most matches here are case-sensitive; the image and HTML ones use equalsIgnoreCase.
			if 		(format.trim().equals("wmv"))  intent.setDataAndType(pathName,"video/*");
			else if (format.trim().equals("m4v"))  intent.setDataAndType(pathName,"video/*");
			else if (format.trim().equals("mpg")) intent.setDataAndType(pathName,"video/*");			
			else if (format.trim().equals("xls")) intent.setDataAndType(pathName,"application/vnd.ms-excel");
			else if (format.trim().equals("xlsx")) intent.setDataAndType(pathName,"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			else if (format.trim().equals("zip")) intent.setDataAndType(pathName,"application/zip");
			else if (format.trim().equals("rar")) intent.setDataAndType(pathName,"application/rar");
			else if (format.trim().equals("tar")) intent.setDataAndType(pathName,"application/tar");
			else if (format.trim().equals("tar")) intent.setDataAndType(pathName,"application/tar");
			else if (format.trim().equals("txt")) 
			{
				intent.setDataAndType(pathName,"text/plain");
			}
			else if (format.trim().equals("ppt")) 
			{
				intent.setDataAndType(pathName,"application/vnd.ms-powerpoint");
			}
			else if (format.trim().equals("pptx"))
			{
				intent.setDataAndType(pathName,"application/vnd.openxmlformats-officedocument.presentationml.presentation");
			}
			else if (format.trim().equals("pptm")) 
			{
				intent.setDataAndType( pathName,"application/vnd.openxmlformats-officedocument.presentationml.presentation");
			}
			
			
			else if (format.trim().equals("doc")) 
			{
					intent.setDataAndType(pathName,"application/msword");
			}
			else if (format.trim().equals("docx"))
			{
				intent.setDataAndType(pathName,"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			}
			else if (format.trim().equals("pdf")) 
			{
				System.out.println("pdf file");
				intent.setDataAndType(pathName,"application/pdf");
			}
			
			else if (format.trim().equalsIgnoreCase("jpg")) {
				System.out.println("jpg file");
				intent.setDataAndType(pathName,"image/*");
			}
			else if (format.trim().equalsIgnoreCase("JPG"))
			{
				System.out.println("JPG file");
				intent.setDataAndType(pathName,"image/*");
			}
			else if (format.trim().equalsIgnoreCase("png")) 
			{
				System.out.println("png file");
				intent.setDataAndType(pathName,"image/*");
			}
			else if (format.trim().equalsIgnoreCase("PNG"))
			{
				System.out.println("PNG file");
				intent.setDataAndType(pathName,"image/*");
			}
			else if (format.trim().equalsIgnoreCase("gif")) {
				
				System.out.println("gif file");
				intent.setDataAndType(pathName,"image/*");
			}
			
			else if (format.trim().equalsIgnoreCase("jpeg")) {
				System.out.println("jpeg file");
				intent.setDataAndType(pathName,"image/*");
			}
			else if (format.trim().equalsIgnoreCase("bmp")) {
				System.out.println("bmp file");
				intent.setDataAndType(pathName,"image/*");
			}
			
			else if (format.trim().equalsIgnoreCase("htm")) {
				System.out.println("htm file");
				intent.setDataAndType(pathName,"text/html");
			}
			
			else if (format.trim().equalsIgnoreCase("html")) {
				System.out.println("html file");
				intent.setDataAndType(pathName,"text/html");
			}
			else if (format.trim().equalsIgnoreCase("php")) {
				System.out.println("php file");
				intent.setDataAndType(pathName,"text/html");
			}
			else if (format.trim().equals("epub")) {
				intent.setDataAndType(pathName,"application/epub+zip");
			}	
			else if (format.trim().equals("wav")) 
			{
				intent.setDataAndType(pathName,"audio/*");
			}
			else if (format.trim().equals("mp3")) 
			{
				intent.setDataAndType(pathName,"audio/*"); 
			}
			else if (format.trim().equals("mp4")) 
			{
				intent.setDataAndType(pathName,"video/*"); 
			}
			else intent.setDataAndType(pathName,"application/"+format.trim());
		}
	
		// setFlags replaces any flags, and addFlags then keeps CLEAR_TOP while adding read
		// permission.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) ;
		try
		{
			if (activity != null)
				activity.startActivityForResult(intent, 1788);
			else
				context.startActivity(intent);
		}catch (Exception e)
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			// Starting fails when no app handles the intent, and then the user is offered a store
			// link matched to the same extension.
			showViewerAppDialog(format, context);
		}
			
		
	}

	/**
	 * Method to decrypt file to temp folder and open accordingly.
	 * @param  file - File to decrypt
	 * @param  context - Context for class ( Activity/ Fragments).
	 * @throws Exception
	 **/
	public void decryptToTempAndOpen(File file,Context context, String totalSize,String fileName)  throws Exception
	{
		String sourcePath = file.getAbsolutePath();
		
		String tempFileName = file.getName();
		// mkdir creates only the last folder level, so the folders above it must already exist.
		File tempDirFile = new File(DBAdapter.storagePath+ File.separator + tempFolder);
		tempDirFile.mkdir();
		// The temp copy keeps the source name, so its extension still decides how openFile treats
		// it.
		File destFile = new File(tempDirFile.getAbsolutePath() + "/" +tempFileName);
		
		try
		{
			// decryptFile returns once the task is scheduled, so this catch sees only setup errors
			// such as a bad size string; errors inside the task do not reach it.
			decryptFile(sourcePath,destFile,context,totalSize,file,fileName);
			
		}catch (Exception e)
		{
			
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
	}
	/**
	 *Method to Play video on screen .
	 */
	public void playVideo(File file)
	{
			Intent intent;
			intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "video/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) ;
		    
			TalbevelAudioVideoSampleSource videoSample = new  TalbevelAudioVideoSampleSource();
		     
		      // The sample source gets the file's URI string, such as "file:/.../clip.mp4".
		      videoSample.setVideoUrl(file.toURI().toString());
		      
		      Bundle bundle = new Bundle();
		      bundle.putSerializable("SAMPLE_SOURCE", videoSample);
		      bundle.putBoolean("FROM_SUBMIT_ASSIGNMENT_GRADE", true );
	}
	
	public void deleteFile(File file)
	{
			// Same order as deleteRecursively: children are removed before the directory itself.
			if (file.isDirectory())
				for (File child : file.listFiles())
					deleteRecursively(child);

			file.delete();
	}
	
	/**
	 * To Ask User to Download the Appropriate Application if not available.
	 * @param format - Name of Format
	 * @param context - Context of class.
	 */
	public void showViewerAppDialog(String format,Context context)
	{
		
		String link;
		// The extension groups follow those in openFile, so each type that failed to open gets a
		// matching app link.
		if(format.trim().equals("wmv") || format.trim().equals("m4v") || format.trim().equals("mpg")|| format.trim().equals("wav"))
			link=context.getString(R.string.linkMxPlayer);
		else	if(format.trim().equals("xls") || format.trim().equals("xlsx") || format.trim().equals("txt")
				||format.trim().equals("ppt") || format.trim().equals("pptx") ||format.trim().equals("pptm") ||
				format.trim().equals("doc") || format.trim().equals("docx")
					)
		{
			link=context.getString(R.string.linkOfficeSuit);
			
		}
		else 	if(format.trim().equals("pdf")) link="https://play.google.com/store/apps/details?id=com.adobe.reader";
		
		else    if(format.trim().equalsIgnoreCase("jpg") || format.trim().equalsIgnoreCase("JPG")|| format.trim().equalsIgnoreCase("png")
				|| format.trim().equalsIgnoreCase("PNG") || format.trim().equalsIgnoreCase("gif") || format.trim().equalsIgnoreCase("jpeg")
				|| format.trim().equalsIgnoreCase("bmp"))
		{
			link=context.getString(R.string.linkFastImageViewer);
		}
		else 	 if(format.trim().equalsIgnoreCase("htm") || format.trim().equalsIgnoreCase("html") || format.trim().equalsIgnoreCase("php"))
		{
			link=context.getString(R.string.linkFireFox);
		}
		
		else if(format.trim().equals("epub")) link=context.getString(R.string.linkEpubReader);
		
		else if(format.trim().equals("zip") || format.trim().equals("rar") || format.trim().equals("tar")) 
			link=context.getString(R.string.linkZipFile);
		else link=context.getString(R.string.linkGooglePlay);
		
		// The dialog is kept in a field so the close button's listener can dismiss it.
		popupDialog = new Dialog(context);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popupDialog.setContentView(R.layout.application_popup);
		
		TextView message=(TextView)popupDialog.findViewById(R.id.textDialogLink);
		// The link is underlined between the two message strings, which fromHtml turns into styled
		// text.
		message.setText(Html.fromHtml(context.getString(R.string.downloadApplicationLinkBefore)+" <u>"+link+"</u> "+context.getString(R.string.downloadApplicationLinkNext)));
		
		popupDialog.show();
		ImageButton btnClose=(ImageButton)popupDialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupDialog.dismiss();

			}
		});
	}
	/**
	 * Holds the last dialog shown; a new call replaces it.
	 */
	private Dialog popupDialog;
	
	public boolean writeEncryptedFile(File destFile, String sourcePath, long totalSize) throws IOException
	{
		System.out.println("Arun :Inside write encrypted file ");
		FileOutputStream outputStream = null;
		try
		{
							// The SDK check matches decryptFile, so files written here are read
							// back by the same path on the same device.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
									 	String cipherKey = FileCipher.getKey();
										FileCipher.encrypt(cipherKey,new File(sourcePath),destFile);
							}
							else
							{
								String keyString = "THIS IS THE KEY";
							
								byte[] key =SecureFileStore.generateKey(keyString.getBytes());
		
								outputStream = new FileOutputStream(destFile);
								// On older SDKs SecureFileStore encrypts with the same derived key
								// that decryptFile uses.
								SecureFileStore.encryptFile(sourcePath, outputStream, key);
							}
							System.out.println("Arun : WriteEnc file Successful");
							return true;
					} catch (Exception e) {
						System.out.println("Arun : WriteEnc file unsuccessful  !!!!!!!!");
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
						// Errors become false; only an IOException from the close in finally
						// leaves this method as an exception.
						return false;
					}finally{
						if(outputStream!=null)	outputStream.close();
								
					}

		
	}

	public boolean writeEncryptedStream(File destFile, InputStream  inputStream) throws IOException
	{
		System.out.println("Arun :Inside write encrypted file ");
		FileOutputStream outputStream = null;
			try
			{
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
							
										String cipherKey = FileCipher.getKey();
										
										// FileCipher.encrypt works on files, so the stream is
										// first read to its end into a cache file.
										File cacheFile  = File.createTempFile("northwind", ".temp", ApplicationUtil.getApplicatioContext().getCacheDir());
										 
										//Copy inputStream to a file, encrypt it, and forget.
										FileUtils.copyInputStreamToFile(inputStream, cacheFile);
									 
										try {
											FileCipher.encrypt(cipherKey,cacheFile,destFile);
										} finally {
											// The cache copy is deleted even when encryption
											// throws.
											cacheFile.delete();
										}
								}
								else
								{
									String keyString = "THIS IS THE KEY";
								
									byte[] key =SecureFileStore.generateKey(keyString.getBytes());
			
									outputStream = new FileOutputStream(destFile);
									// Here the stream goes straight to SecureFileStore, with no
									// cache copy.
									SecureFileStore.encryptStream(inputStream, outputStream, key);
								}
								System.out.println("Arun : WriteEnc file Successful");
								return true;
						} catch (Exception e) {
							System.out.println("Arun : WriteEnc file unsuccessful  !!!!!!!!");
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
							// Failures are logged and return false, as in writeEncryptedFile.
							return false;
						}finally{
							if(outputStream!=null)	outputStream.close();
									
						}

	 
	}
	

	
	
}

package app.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.google.android.exoplayer.framework.TalbevelAudioWithSubtitle;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.FileHelper;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.ui.TalbevelSubmitAssignmentDetailActivity;
import com.talbevel.teacher.ui.TalbevelTopicContentActivity;
import com.talbevel.teacher.ui.PdfViewerActivityClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class FileOpener {

    /**
     * The encoded source read by decryptAndOpen's background task; reassigned on every
     * decryptAndOpen call.
     */
    private File sourceFile;
    /**
     * Shared by both AsyncTasks: onPreExecute creates it, onProgressUpdate updates it and
     * onPostExecute dismisses it, so a task started before another ends replaces the reference.
     */
    private TalbevelProgressDialog progressDialog;
    /**
     * Static, so one logger serves every instance; it is assigned by the two-argument constructor
     * and used in decryptAndOpen's onPostExecute.
     */
    private static Logger logger;
    /**
     * Artist name given to the media player; set from prepareFile's audioTitle.
     */
    String sourceName;
    /**
     * Note ids and title copied into the player source; set by prepareFile, and sendMediaSource
     * reads it without a null check.
     */
    NotesListDTO notesList;
    /**
     * Receives the Bundle holding the player source; set by prepareFile or openSubmittedFile. When
     * it is null, the bundle is built but not delivered.
     */
    GetMediaFilesReady mediaListener;
    /**
     * Path text of the file being converted; besides the space replacement, it only appears in
     * console output.
     */
    private String filePath = null;
    /**
     * Destination of the readable copy; the background task writes it and onPostExecute opens it.
     */
    private File outputFile = null;
    /**
     * Expected byte count from decryptAndOpen's isThumbnailVisible argument, used as the progress
     * denominator; 0 turns progress reporting off.
     */
    private long totalSize = 0;
    /**
     * The activity given to the constructor; openSubmittedFile launches its viewers from it.
     */
    AppCompatActivity activity;
    /**
     * Screen that launches viewers in the three-argument openFile; set by the two-argument
     * constructor or the eight-argument openFile.
     */
    TalbevelTopicContentActivity topicActivity;
    /**
     * The latest install-suggestion dialog, kept so the close button's listener can dismiss it.
     */
    private Dialog dialog;


    /**
     * Constructor for openSubmittedFile callers: only the activity is stored, so topicActivity
     * stays null and the static logger keeps its current value.
     */
    public FileOpener(Context context) {
        // The context must be an AppCompatActivity; any other Context throws ClassCastException
        // here.
        activity = (AppCompatActivity) context;
        String mediaPath = ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ".temp" ;
    }

    /**
     * Constructor for the topic screen: it stores both the activity and the screen used by the
     * three-argument openFile, and it sets the shared static logger.
     */
    public FileOpener(Context context , TalbevelTopicContentActivity mActivity) {
        activity = (AppCompatActivity) context;
        topicActivity = mActivity;
        String mediaPath = ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ".temp" ;
        logger = Logger.getLogger(FileOpener.class);
    }

    /**
     * Decides, from the text after the last dot, whether a file goes to the in-app media player.
     * Matching is exact after trimming, so lecture.mp4 gives true and lecture.MP4 gives false. For
     * a name with no dot, lastIndexOf returns -1, substring starts at 0, and the whole name is
     * compared. mp3 is in the list, so that audio type also takes the player path.
     */
    private boolean isVideoFile(File file){

        String filePath = file.getName();
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (extension.trim().equals("flv")) {
            return true;
        }
        else if (extension.trim().equals("mp4")) {
            return true;
        }
        else if (extension.trim().equals("3gp")) {
            return true;
        }
        else if (extension.trim().equals("mkv")) {
            return true;
        }
        else if (extension.trim().equals("avi")) {
            return true;
        }
        else if (extension.trim().equals("divx")) {
            return true;
        }
        else if (extension.trim().equals("mpeg")) {
            return true;
        }
        else if (extension.trim().equals("mp3")) {
            return true;
        }
        return false;
    }

    /**
     * Produces a readable copy of sourceFile at outFile on a background thread and, on success,
     * opens it with the three-argument openFile. isThumbnailVisible carries the expected byte
     * count for progress. downLoadedmediaPath is passed to EncryptedFileHandler.resetDownloadState
     * when a read or write fails, and selectedMediaPath becomes openFile's mediaFilePath. The
     * fields are assigned before the task starts because the task reads them, not its own
     * parameters.
     */
    public void decryptAndOpen(String fileName, File outFile , final Context contxt , final String isThumbnailVisible ,File sourceFile,final String downLoadedmediaPath , final String selectedMediaPath) throws Exception {

        this.filePath = fileName;
        this.outputFile = outFile;
        this.sourceFile = sourceFile;
        // A null or empty size leaves totalSize at its previous value (0 on a new instance). A
        // non-numeric size throws NumberFormatException out of this method before any task starts.
        if (isThumbnailVisible!=null && !isThumbnailVisible.isEmpty())
        {
            totalSize = Long.parseLong(isThumbnailVisible);
        }

        // onPreExecute runs on the UI thread before doInBackground, so the progress dialog exists
        // before the first publishProgress.
        new AsyncTask<String, String, Boolean>()
        {

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                // The dialog is dismissed before any alert or viewer appears, on success and
                // failure alike.
                if(progressDialog!=null)
                    progressDialog.dismiss();

                // true means doInBackground reached its end without an exception; every failure
                // path shows the same please-download alert.
                if(result)
                {
                    logger.warn("application resource file open descryption is success");
                    try
                    {
                        // Exceptions raised while opening, such as FileProvider rejecting a path
                        // it is not configured for, become the same alert instead of escaping on
                        // the UI thread.
                        openFile(outputFile, contxt, selectedMediaPath);
                    }
                    catch (Exception e)
                    {
                        ApplicationUtil.loggerInfo(e);
                        ApplicationUtil.showAlertDialog(contxt , contxt.getResources().getString(R.string.please_dowload_msg)).show();
                    }
                }
                else
                {
                    logger.warn("application resource file open descryption is fail");
                    ApplicationUtil.showAlertDialog(contxt , contxt.getResources().getString(R.string.please_dowload_msg)).show();
                }
            }

            // Runs off the UI thread and returns true only when the copy finished. Any exception
            // it catches turns into false, and onPostExecute reports that.
            protected Boolean doInBackground(String... strings) {


                System.out.println("Alex : BEfore path = "+ filePath);

                // Only the filePath field changes; the files read and written are still sourceFile
                // and outputFile as given.
                filePath = filePath.replace(" ","_");
                FileOutputStream  outputStream = null;
                InputStream iStream = null;
                try {

                        // Opening outputFile truncates any earlier copy; both streams opened in
                        // this try are closed in finally on every return.
                        outputStream = new FileOutputStream(outputFile);
                        System.out.println("Alex :Downloading file  =  "+ filePath);
                        int i;
                        int res;
                        // Narrowed to int: a size beyond Integer.MAX_VALUE wraps, and if it wraps
                        // to zero or below, the total > 0 check skips progress.
                        int total = (int)totalSize;
                        byte[] buf = new byte[1024];
                        long outputTotal = 0;

                        iStream =new FileInputStream(sourceFile);

                        byte[] keyValue;
                        // On API 27 (O_MR1) and newer, the whole job goes to
                        // FileCipher.encryptFile with a key from FileCipher.generateKey, writing
                        // sourceFile to outputFile. This branch publishes no progress, and a
                        // CryptoException makes the task report failure.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                        {
                            try
                            {
                                String key = FileCipher.generateKey();
                                FileCipher.encryptFile(key,sourceFile,outputFile);
                            }
                            catch (CryptoException e)
                            {
                                System.out.println(e.getMessage());
                                e.printStackTrace();
                                return false;
                            }
                        }
                        else
                        {
                            // Older devices derive an AES key with SecureFileStore.deriveKey from
                            // the bytes of a constant string and stream the file through a cipher
                            // in DECRYPT_MODE.
                            keyValue = SecureFileStore.deriveKey("ENCRYPTION_KEY_PLACEHOLDER".getBytes());
                            try
                            {
                                SecretKey secretKey = new SecretKeySpec(keyValue, "AES");
                                // The bare name leaves mode and padding to the security provider's
                                // default for AES.
                                Cipher cipher = Cipher.getInstance("AES");  // transformation of the algorithm
                                cipher.init(Cipher.DECRYPT_MODE, secretKey);

                                System.out.println("block size is === " + cipher.getBlockSize());

                                // CipherOutputStream transforms bytes as they are written, so each
                                // chunk of up to 1024 bytes read from sourceFile is converted and
                                // written to outputFile in turn.
                                CipherOutputStream outstream = new CipherOutputStream(outputStream, cipher);
                                // read returns -1 at end of file; a zero-byte read just loops
                                // again.
                                while ((res = iStream.read(buf)) >= 0) {
                                    i = res;
                                    outputTotal += i;
                                    outstream.write(buf, 0, i);

                                    // Percent done: with total 2048, after the first 1024 bytes
                                    // (1024 * 100) / 2048 = 50. Because outputTotal is a long, the
                                    // multiplication does not overflow for large files.
                                    if (total > 0)
                                        publishProgress("" + (int) ((outputTotal * 100) / total));
                                }

                                // close runs the cipher's final step, which emits the last block;
                                // without it the copy would be incomplete.
                                outstream.flush();
                                outstream.close();
                                iStream.close();
                            }
                            catch (IOException e)
                            {
                                // Only read or write failures reset the download state for
                                // downLoadedmediaPath. Other errors, such as an unavailable
                                // algorithm or a rejected key, reach the outer catch and just
                                // return false.
                                ApplicationUtil.loggerInfo(e);
                                EncryptedFileHandler.resetDownloadState(contxt, downLoadedmediaPath);
                                return false;
                            }
                        }
                    }

                    catch (FileNotFoundException e)
                    {
                        // Raised when sourceFile is missing or outputFile's folder cannot be
                        // written; the task reports failure without resetting the download state.
                        ApplicationUtil.loggerInfo(e);
                        return false;
                    }

                    catch (Exception exception)
                    {
                        ApplicationUtil.loggerInfo(exception);
                        return false;
                    }
                    finally
                    {
                        // Runs on every path, including after the streams were already closed on
                        // success.
                        FileHelper.closeQuietly(iStream);
                        FileHelper.closeQuietly(outputStream);
                    }

                    return true;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

                // values[0] is the percentage text from publishProgress, parsed back to an int for
                // the 0 to 100 bar.
                progressDialog.setProgress(Integer.parseInt(values[0]));

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable horizontal bar whose maximum of 100 matches the published
                // percentage; it stays up until onPostExecute dismisses it.
                progressDialog = new TalbevelProgressDialog(contxt).show(contxt, "", contxt.getString(com.talbevel.teacher.ui.R.string.openfile));
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(contxt.getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.seekbardraw));
                progressDialog.setCancelable(false);
            }
        }.execute("");
    }

    /*********************** Decrypting files************************/

    public void decryptAssociatedFiles(final  ArrayList<ArrayList<String>> fileList, final Context contxt ,final  String thumbnail) {


        // Converts each listed file in turn on a background thread, then calls sendMediaSource.
        // Each inner list holds name (0), type (1), expected size (2) and a tag (3). The task
        // appends the readable copy's path, which sendMediaSource reads at index 4 for
        // four-element entries such as the one prepareFile builds. A failure on one file is logged
        // and the loop moves on, and sendMediaSource still runs even if every file failed.
        new AsyncTask<String, String, String>()
        {

            // Collects every output path in loop order, including paths whose conversion failed.
            ArrayList<String> downLoadedSourceList = new ArrayList<>();

            protected void onProgressUpdate(String... values)
            {
                super.onProgressUpdate(values);

                progressDialog.setProgress(Integer.parseInt(values[0]));

            }

            protected void onPreExecute()
            {
                super.onPreExecute();

                // Same dialog setup as decryptAndOpen; the bar restarts from zero for each file
                // because outputTotal is per file.
                progressDialog = new TalbevelProgressDialog(contxt).show(contxt, "", contxt.getString(com.talbevel.teacher.ui.R.string.openfile));
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(contxt.getResources().getDrawable(com.talbevel.teacher.ui.R.drawable.seekbardraw));
                progressDialog.setCancelable(false);
            }

            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);

                // result is always null, so the hand-off below happens however many files
                // converted.
                if(progressDialog!=null)
                    progressDialog.dismiss();

                try
                {
                    // Exceptions while building the player source, such as a null notesList or an
                    // entry with fewer than five elements, are printed and dropped, and the
                    // listener then receives nothing.
                    sendMediaSource (downLoadedSourceList ,thumbnail,fileList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            protected String doInBackground(String... strings) {

                System.out.println("Alex : BEfore path = "+ filePath);
                // Each iteration has its own streams and its own try block, so one file's error
                // never stops the remaining files.
                for (int i = 0; i < fileList.size() ; i++)
                {
                    FileOutputStream  outputStream = null;
                    InputStream iStream = null;
                    try
                    {
                        // Output goes under internal storage in FOLDER_NAME/content/.temp, while
                        // the source is read from content under DBAdapter.storageRoot; both use
                        // the entry's name from index 0.
                        String mediaPathConsume = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "content" + File.separator + ".temp";

                        File encodedFile = new File(DBAdapter.storageRoot
                                + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "content" + File.separator
                                + fileList.get(i).get(0));

                        final File tempConsumeFile = new File(mediaPathConsume + File.separator + fileList.get(i).get(0));
                        // The path is appended before any I/O, so it is present even when this
                        // file later fails, which keeps sendMediaSource's index lookup in range.
                        fileList.get(i).add(tempConsumeFile.getAbsolutePath());
                        downLoadedSourceList.add(tempConsumeFile.getAbsolutePath());
                        File file = new File(mediaPathConsume);
                        // The folder must exist before FileOutputStream is created, which
                        // otherwise fails with FileNotFoundException.
                        if (!file.exists())
                        {
                            file.mkdirs();
                        }

                        outputStream = new FileOutputStream(tempConsumeFile);
                        System.out.println("Alex :Downloading file  =  "+ filePath);
                        int bytesRead;
                        int res;
                        // Index 2 must be a decimal int: non-numeric text throws
                        // NumberFormatException, which is caught below for this file only. It is
                        // parsed on both branches, and on the older-device branch a value of 0
                        // makes the percentage division throw ArithmeticException on the first
                        // chunk, ending this file's copy.
                        int total = Integer.parseInt(fileList.get(i).get(2));
                        byte[] buf = new byte[1024];
                        long outputTotal = 0;
                        iStream =new FileInputStream(encodedFile);

                        byte[] keyValue;
                        // API 27 and newer hand the file to FileCipher as decryptAndOpen does; a
                        // CryptoException is printed and the loop continues without progress.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            try {
                                String key = FileCipher.generateKey();
                                FileCipher.encryptFile(key,encodedFile,tempConsumeFile);
                            }

                            catch (CryptoException e) {
                                System.out.println(e.getMessage());
                                e.printStackTrace();

                            }


                        }
                        else
                        {

                            // Same key derivation and streaming cipher as decryptAndOpen's
                            // older-device branch, but progress is published without a total > 0
                            // guard.
                            keyValue = SecureFileStore.deriveKey("ENCRYPTION_KEY_PLACEHOLDER".getBytes());
                            SecretKey secretKey = new SecretKeySpec(keyValue, "AES");
                            Cipher cipher = Cipher.getInstance("AES");  // transformation of the algorithm
                            cipher.init(Cipher.DECRYPT_MODE, secretKey);
                            CipherOutputStream outstream = new CipherOutputStream(outputStream, cipher);
                            while ((res = iStream.read(buf)) >= 0) {
                                bytesRead = res;
                                outputTotal += bytesRead;
                                outstream.write(buf, 0, bytesRead);

                                publishProgress("" + (int) ((outputTotal * 100) / total));
                            }
                            // Closing the CipherOutputStream finishes the cipher and writes its
                            // last block; finally then closes both streams again quietly.
                            iStream.close();
                            outstream.flush();
                            outstream.close();
                        }

                    } catch (FileNotFoundException e) {
                        // Each catch only prints and logs; the output path stays in both lists, so
                        // the entry still reaches sendMediaSource.
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);

                    }
                    catch(IOException exception)
                    {

                        exception.printStackTrace();
                        ApplicationUtil.loggerInfo(exception);


                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                        ApplicationUtil.loggerInfo(exception);

                    }
                    finally
                    {
                        FileHelper.closeQuietly(iStream);
                        FileHelper.closeQuietly(outputStream);
                    }
                }
                // onPostExecute ignores this value.
                return null;
            }
        }.execute("");
    }

    /**
     * Opens a downloaded course attachment for the topic screen, as the topic screen's own openFile does:
     * prepareFile decrypts the stored file into content/.temp, then opens that readable copy (a video's
     * sample source goes to the topic screen).
     */
    public void openFile(File f, final Context contxt, String size, String fileName, String fileType, NotesListDTO dto, String courseId, TalbevelTopicContentActivity mActivity) throws Exception
    {
        // The arguments line up with prepareFile by position. size becomes the expected byte count
        // and fileType becomes the artist name. dto becomes the note, courseId becomes the value
        // checked by BlockEntity.checkIFVideo, and mActivity becomes the media listener.
        // topicActivity is set first because the three-argument openFile, reached later from
        // decryptAndOpen, launches viewers from it.
        topicActivity = mActivity;
        prepareFile(f, contxt, size, fileName, fileType, dto, courseId, mActivity);
    }

    /**
     * Opens a readable file. Types accepted by isVideoFile go to sendVideoSource with
     * mediaFilePath as the thumbnail, PDFs go to PdfViewerActivityClass, and everything else goes
     * to an ACTION_VIEW intent typed by extension. topicActivity must be set, or the PDF and
     * intent launches throw NullPointerException.
     */
    public void openFile(File f, final Context contxt, String mediaFilePath) throws Exception
    {

        Uri path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            path = FileProvider.getUriForFile(contxt, contxt.getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui", f);
        }
        else
            path = Uri.fromFile(f);

        String filePath = f.getName();
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        if (isVideoFile(f))
        {
            sendVideoSource(f,path , mediaFilePath);
        }
        else
        {
            if (extension.trim().equals("pdf"))
            {
                // The viewer path is rebuilt from the file name alone under content/.temp, so it
                // points at f only when f lives in that folder, as prepareFile's output does.
                String pdfPath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"
                        + File.separator + ".temp" + File.separator + filePath;

                Intent intentPdf = new Intent(ApplicationUtil.getHomeInstance(), PdfViewerActivityClass.class);
                intentPdf.putExtra(PdfViewerActivityClass.SAMPLE_FILE, pdfPath);
                PdfViewerActivityClass.SAMPLE_FILE = pdfPath;
                topicActivity.startActivity(intentPdf);
            }
            else
            {
                // Extensions map to MIME types so Android can pick a viewer app. Image and
                // web-page checks ignore case and the others are exact, so a name ending in .DOCX
                // falls through to the generic type.
                if (extension.trim().equals("wmv"))
                {
                    intent.setDataAndType(path, "video/*");
                }
                else if (extension.trim().equals("m4v"))
                {
                    intent.setDataAndType(path, "video/*");
                }
                else if (extension.trim().equals("mpg")) {
                    intent.setDataAndType(path, "video/*");
                }
                else if (extension.trim().equals("xls")) {
                    intent.setDataAndType(path, "application/vnd.ms-excel");
                }
                else if (extension.trim().equals("xlsx")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                }
                else if (extension.trim().equals("zip")) {
                    intent.setDataAndType(path, "application/zip");
                }
                else if (extension.trim().equals("rar")) {
                    intent.setDataAndType(path, "application/rar");
                }
                else if (extension.trim().equals("tar")) {
                    intent.setDataAndType(path, "application/tar");
                }
                else if (extension.trim().equals("tar")) {
                    intent.setDataAndType(path, "application/tar");
                }
                else if (extension.trim().equals("txt")) {
                    intent.setDataAndType(path, "text/plain");
                }
                else if (extension.trim().equals("ppt")) {
                    intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                }
                else if (extension.trim().equals("pptx")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                }
                else if (extension.trim().equals("pptm")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                }
                else if (extension.trim().equals("doc")) {
                    intent.setDataAndType(path, "application/msword");
                }
                else if (extension.trim().equals("docx")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                }
                else if (extension.trim().equals("pdf")) {
                    // PDF files are opened in the PDF viewer above
                }
                else if (extension.trim().equalsIgnoreCase("jpg")) {
                    System.out.println("jpg file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("JPG")) {
                    System.out.println("JPG file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("png")) {
                    System.out.println("png file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("PNG")) {
                    System.out.println("PNG file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("gif")) {
                    System.out.println("gif file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("jpeg")) {
                    System.out.println("jpeg file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("bmp")) {
                    System.out.println("bmp file");
                    intent.setDataAndType(path, "image/*");
                }
                else if (extension.trim().equalsIgnoreCase("htm")) {
                    System.out.println("htm file");
                    intent.setDataAndType(path, "text/html");
                }
                else if (extension.trim().equalsIgnoreCase("html")) {
                    System.out.println("html file");
                    intent.setDataAndType(path, "text/html");
                }
                else if (extension.trim().equalsIgnoreCase("php")) {
                    System.out.println("php file");
                    intent.setDataAndType(path, "text/html");
                }
                else if (extension.trim().equals("epub")) {
                    intent.setDataAndType(path, "application/epub+zip");
                }
                else if (extension.trim().equals("wav")) {
                    intent.setDataAndType(path, "audio/*");
                }
                else if (extension.trim().equals("mp3")) {
                    intent.setDataAndType(path, "audio/*");
                }
                else if (extension.trim().equals("mp4"))
                {
                    intent.setDataAndType(path, "video/*");

                }
                else
                {
                    // Fallback: the extension itself becomes the subtype, so notes.odt gives
                    // application/odt. If no installed app accepts that, the install dialog
                    // appears.
                    intent.setDataAndType(path, "application/" + extension.trim());
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces rather than adds, so only FLAG_GRANT_READ_URI_PERMISSION is in
                // effect; that grant lets the receiving app read the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try
                {

                    // The shared THIRD_PART_INVOKE flag is set before the launch; the result
                    // returns to topicActivity with request code 1788.
                    ApplicationConstant.THIRD_PART_INVOKE = true;
                    topicActivity.startActivityForResult(intent, 1788);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);

                    // Reached when startActivityForResult throws, such as
                    // ActivityNotFoundException when no app handles the type; the dialog suggests
                    // an app for this extension.
                    showAppInstallDialog(extension , contxt);
                }

            }
        }

    }

    /**
     * Opens a submitted file that is already readable at the path extraParam, with no conversion
     * step. The assignment screen becomes the media listener. Videos go to sendVideoSource with
     * isTumbnailVisible as the thumbnail, PDFs go to PdfViewerActivityClass, and other types go to
     * ACTION_VIEW launched from the constructor's activity.
     */
    public void openSubmittedFile(final Context contxt,String isTumbnailVisible,String extraParam,TalbevelSubmitAssignmentDetailActivity submitActivity) throws Exception
    {
        mediaListener= submitActivity;

        String filePath;

        File f = new File(extraParam);
        Uri path;
        // Same content-URI rule as the three-argument openFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(contxt, contxt.getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui", f);
        } else
            path = Uri.fromFile(f);


        // Only the extension comes from the URL-decoded name, for example My%20Essay.pdf decodes
        // to My Essay.pdf and gives pdf; isVideoFile still checks the raw name.
        filePath = URLDecoder.decode(f.getName(),"UTF-8");
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        if (isVideoFile(f))
        {
            sendVideoSource(f,path,isTumbnailVisible);
        }
        else
        {
            if (extension.trim().equals("pdf")) {
                String pdfPath= null;
                // The student app reads the PDF from content/<decoded name> under internal
                // storage; an app name other than student or teacher leaves pdfPath null.
                if(ApplicationConstant.APP_NAME.equalsIgnoreCase("student"))
                {
                    pdfPath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"
                            + File.separator + filePath;
                }
                else  if(ApplicationConstant.APP_NAME.equalsIgnoreCase("teacher"))
                {
                    // the grading screen keeps each student's files in the student's own folder under tempgrade
                    pdfPath = f.getPath();
                }

                Intent intentPdf = new Intent(activity,PdfViewerActivityClass.class);
                intentPdf.putExtra(PdfViewerActivityClass.SAMPLE_FILE, pdfPath);
                // A null path leaves the static SAMPLE_FILE unchanged, while the extra is still
                // put with a null value.
                if(pdfPath!=null){
                    PdfViewerActivityClass.SAMPLE_FILE= pdfPath;
                }
                activity.startActivity(intentPdf);
            } else {
                // Same extension-to-MIME table as the three-argument openFile.
                if (extension.trim().equals("wmv")) {
                    intent.setDataAndType(path, "video/*");
                } else if (extension.trim().equals("m4v")) {
                    intent.setDataAndType(path, "video/*");
                } else if (extension.trim().equals("mpg")) {
                    intent.setDataAndType(path, "video/*");
                } else if (extension.trim().equals("xls")) {
                    intent.setDataAndType(path, "application/vnd.ms-excel");
                } else if (extension.trim().equals("xlsx")) {
                    intent.setDataAndType(path,
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                } else if (extension.trim().equals("zip")) {
                    intent.setDataAndType(path, "application/zip");
                } else if (extension.trim().equals("rar")) {
                    intent.setDataAndType(path, "application/rar");
                } else if (extension.trim().equals("tar")) {
                    intent.setDataAndType(path, "application/tar");
                } else if (extension.trim().equals("tar")) {
                    intent.setDataAndType(path, "application/tar");
                } else if (extension.trim().equals("txt")) {
                    intent.setDataAndType(path, "text/plain");
                } else if (extension.trim().equals("ppt")) {
                    intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                } else if (extension.trim().equals("pptx")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                } else if (extension.trim().equals("pptm")) {
                    intent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                } else if (extension.trim().equals("doc")) {
                    intent.setDataAndType(path, "application/msword");
                } else if (extension.trim().equals("docx")) {
                    intent.setDataAndType(
                            path,
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                } else if (extension.trim().equals("pdf")) {
                    intent.setDataAndType(path, "application/pdf");
                } else if (extension.trim().equalsIgnoreCase("jpg")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("JPG")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("png")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("PNG")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("gif")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("jpeg")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("bmp")) {
                    intent.setDataAndType(path, "image/*");
                } else if (extension.trim().equalsIgnoreCase("htm")) {
                    intent.setDataAndType(path, "text/html");
                } else if (extension.trim().equalsIgnoreCase("html")) {
                    intent.setDataAndType(path, "text/html");
                } else if (extension.trim().equalsIgnoreCase("php")) {
                    intent.setDataAndType(path, "text/html");
                } else if (extension.trim().equals("epub")) {
                    intent.setDataAndType(path, "application/epub+zip");
                } else if (extension.trim().equals("wav")) {
                    intent.setDataAndType(path, "audio/*");
                } else if (extension.trim().equals("mp3")) {
                    intent.setDataAndType(path, "audio/*");
                } else if (extension.trim().equals("mp4")){
                    intent.setDataAndType(path, "video/*");
                }else {
                    intent.setDataAndType(path, "application/" + extension.trim());
                }
                // As in openFile, the second setFlags replaces the first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ApplicationConstant.THIRD_PART_INVOKE = true;
                    // Launched from the constructor's activity, not from topicActivity.
                    activity.startActivityForResult(intent, 1788);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    showAppInstallDialog(extension, contxt);
                }
            }
        }
    }

    /**************************Send Media files****************************/

    public void sendMediaSource (ArrayList<String> fileList , String isThumbnailVisible , ArrayList<ArrayList<String>> downloadedMediasList) {

        // Builds one player source from the converted entries: the Video entry supplies the video
        // URL, and each language entry becomes an audio track paired with a subtitle file. Type
        // comparisons ignore case, and if several entries have type Video, the last one's path
        // wins.
        TalbevelAudioVideoSampleSource talbevelSampleSource = new TalbevelAudioVideoSampleSource();
        for (int i = 0; i < downloadedMediasList.size(); i++)
        {
            //Send Video
            if(downloadedMediasList.get(i).get(1).equalsIgnoreCase("Video"))
            {
                talbevelSampleSource.setVideoUrl(downloadedMediasList.get(i).get(4));
            }
            // For a language entry, every entry whose tag (index 3) starts with subtitle and ends
            // with this entry's name (index 0) is a candidate, and the last match in list order
            // becomes the subtitle. For an audio entry named fr.m4a, an entry tagged
            // subtitle_fr.m4a matches.
            if(downloadedMediasList.get(i).get(1).equalsIgnoreCase("language"))
            {
                TalbevelAudioWithSubtitle audioWithSubtitle = new TalbevelAudioWithSubtitle();
                audioWithSubtitle.setAudioUrl(downloadedMediasList.get(i).get(4));
                for(int j=0 ; j<downloadedMediasList.size() ; j++)
                {
                    if((downloadedMediasList.get(j).get(3).startsWith("subtitle")) &&(downloadedMediasList.get(j).get(3).endsWith(downloadedMediasList.get(i).get(0))))
                    {
                        audioWithSubtitle.setSubtitleUrl(downloadedMediasList.get(j).get(4));
                    }
                }
                // Added even when no subtitle matched, so such a track has only an audio URL.
                talbevelSampleSource.addSubtitle(audioWithSubtitle);
            }
        }

        Log.d("Lernova",""+talbevelSampleSource.toString());

        // notesList is dereferenced without a check, so prepareFile must have stored a non-null
        // note first; otherwise this throws, and decryptAssociatedFiles' onPostExecute only prints
        // the exception.
        talbevelSampleSource.setVideoId(notesList.getNoteId());
        talbevelSampleSource.setCourseId(notesList.getCourseId());
        talbevelSampleSource.setTopicId(notesList.getTopicId());
        talbevelSampleSource.setTitle(notesList.getNoteName());
        // This is the thumbnail argument from decryptAssociatedFiles, which prepareFile fills with
        // its trancriptVisible value.
        talbevelSampleSource.setThumbnail(isThumbnailVisible);
        talbevelSampleSource.setArtist(sourceName);

        Bundle bundle = new Bundle();
        // The listener reads the source under the key SAMPLE_SOURCE; putSerializable requires the
        // source to be Serializable.
        bundle.putSerializable("SAMPLE_SOURCE", talbevelSampleSource);

        // With no listener, the bundle is built and dropped.
        if(mediaListener!=null)
           mediaListener.onMediaFilesReady(bundle);
    }

    /***************Check for encrypted file if exist****************/
    public void prepareFile(final File encoded, Context context, String isThumbnailVisible, String operationType, final String audioTitle, NotesListDTO list, final String trancriptVisible, GetMediaFilesReady mediaFilesReady) throws Exception
    {
        // Entry point for course files: it stores the listener, artist name and note for the later
        // hand-off, then picks a path. A video with associated files gets one batch conversion
        // covering those files and itself. Anything else is converted alone by decryptAndOpen into
        // content/.temp under the same name and then opened.
        mediaListener = mediaFilesReady;
        sourceName = audioTitle;
        String filename = encoded.getAbsolutePath();
        final String mediaName = encoded.getName();


        notesList = list;
        BlockEntity block = new BlockEntity();
        // The same trancriptVisible value selects the branch and, on the video branch, also
        // selects the associated-file list.
        if(block.checkIFVideo(trancriptVisible))
        {
            ArrayList<ArrayList<String>> assiciatedFileList = block.getAllassociatedfileForVideo(trancriptVisible);

            ArrayList<String> strings = new ArrayList<>();
            // The main file is appended as a four-element entry holding its name, type video, its
            // expected size and tag video, which matches the layout decryptAssociatedFiles and
            // sendMediaSource read.
            strings.add(0, mediaName);
            strings.add(1, "video");
            strings.add(2, isThumbnailVisible);
            strings.add(3, "video");
            assiciatedFileList.add(strings);

            // trancriptVisible fills the thumbnail position here and ends up as the player's
            // thumbnail.
            decryptAssociatedFiles(assiciatedFileList, context , trancriptVisible);
        }
        else
        {
            // This is the same .temp folder that the three-argument openFile rebuilds for PDFs, so
            // the converted copy's name has to equal the encoded file's name.
            final String mediaPath = ApplicationUtil.getInternalStoragePath() + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ".temp";

            final File file = new File(mediaPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            final File downloadingmediaFile = new File(file, mediaName);

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };

            System.out.println("fileName" + mediaName);
            try
            {
                // mediaName is the path given to resetDownloadState on a read or write failure,
                // and trancriptVisible becomes openFile's mediaFilePath, which is the thumbnail
                // for videos.
                decryptAndOpen(filename, downloadingmediaFile, context, isThumbnailVisible, encoded, mediaName, trancriptVisible);
            }
            catch (Exception e)
            {
                // Exceptions thrown before the task starts, such as a non-numeric size, are logged
                // here instead of reaching the caller.
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        }

    }

    /**
     * Builds a player source for a single file whose video URL is the string form of the given
     * Uri: a content URI from API 24 on, otherwise a file URI. Unlike sendMediaSource, every
     * metadata field is null-checked, so a missing note or artist, as from openSubmittedFile, just
     * leaves those fields unset.
     */
    public void sendVideoSource(File vide ,Uri path , String thumbnail)
    {
        TalbevelAudioVideoSampleSource talbevelSampleSource = new TalbevelAudioVideoSampleSource();
        String string = path+"";
        String sub_eng=string +"eng_subtitle.srt";
        String sub_fren=string +"french_subtitle.srt";
        String audio_fren=string +"french_audio.m4a";
        String audio_eng=string +"eng_audio.mp3";
        String videoS=string +"video.mp4";

        //Video Source
        talbevelSampleSource.setVideoUrl(string);

        if (notesList != null && notesList.getNoteId() != null) {
            talbevelSampleSource.setVideoId(notesList.getNoteId());
        }
        if (notesList != null) {
            talbevelSampleSource.setCourseId(notesList.getCourseId());
            talbevelSampleSource.setTopicId(notesList.getTopicId());
        }
        if (notesList != null && notesList.getNoteName() != null) {
            talbevelSampleSource.setTitle(notesList.getNoteName());
        }
        if (sourceName != null) {
            talbevelSampleSource.setArtist(sourceName);
        }


        // A null thumbnail leaves the source's own default in place.
        if (thumbnail != null) {
            talbevelSampleSource.setThumbnail(thumbnail);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("SAMPLE_SOURCE", talbevelSampleSource);

        if(mediaListener!=null)
            mediaListener.onMediaFilesReady(bundle);
    }

    /******************Method To Show Download This Application****************/

    public void showAppInstallDialog(String extension, Context contxt) {
        // Picks a store or app link by extension and shows it in a dialog. Video, audio, office,
        // image, web-page and epub types each map to a link resource. PDF uses a literal store
        // address, and every other extension gets the generic linkGooglePlay resource.
        String link = "";
        if (extension.trim().equals("wmv")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkMxPlayer);
        } else if (extension.trim().equals("m4v")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkMxPlayer);
        } else if (extension.trim().equals("mpg")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkMxPlayer);
        } else if (extension.trim().equals("wav")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkMxPlayer);
        } else if (extension.trim().equals("xls")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("xlsx")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("txt")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("ppt")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("pptx")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("pptm")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("doc")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("docx")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkOfficeSuit);
        } else if (extension.trim().equals("pdf")) {
            link = "https://play.google.com/store/apps/details?id=com.adobe.reader";
        } else if (extension.trim().equalsIgnoreCase("jpg")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("JPG")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("png")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("PNG")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("gif")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("jpeg")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("bmp")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFastImageViewer);
        } else if (extension.trim().equalsIgnoreCase("htm")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFireFox);
        } else if (extension.trim().equalsIgnoreCase("html")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFireFox);
        } else if (extension.trim().equalsIgnoreCase("php")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkFireFox);
        } else if (extension.trim().equals("epub")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkEpubReader);
        } else {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkGooglePlay);
        }

        // Archives have no case in the chain, so they land in its final else; this check runs
        // afterwards and replaces that default with linkZipFile.
        if (extension.trim().equals("zip") || extension.trim().equals("rar") || extension.trim().equals("tar")) {
            link = contxt.getString(com.talbevel.teacher.ui.R.string.linkZipFile);
        }

        // Kept in the field so the close listener below can dismiss it; each call replaces the
        // field.
        dialog = new Dialog(contxt);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(com.talbevel.teacher.ui.R.layout.application_popup);

        TextView tvDes = (TextView) dialog.findViewById(com.talbevel.teacher.ui.R.id.textDialogLink);
        // Html.fromHtml renders the u tag, so the link text appears underlined between the before
        // and after strings.
        tvDes.setText(Html.fromHtml(contxt.getString(com.talbevel.teacher.ui.R.string.downloadApplicationLinkBefore) + " <u>" + link + "</u> " + contxt.getString(com.talbevel.teacher.ui.R.string.downloadApplicationLinkNext)));
        dialog.show();

        // The close button is looked up after show(); its listener dismisses the dialog through
        // the field.
        ImageButton btnClose = (ImageButton) dialog.findViewById(com.talbevel.teacher.ui.R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

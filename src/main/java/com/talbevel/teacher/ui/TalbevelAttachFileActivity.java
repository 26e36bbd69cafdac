/*
 * Lets a user type a title, pick any file through the system content picker, copy it into a local
 * save directory, and then either store it as an attachment record for a known block or go on to
 * course or topic selection. Control runs from the shared click listener to the picker, back
 * through onActivityResult and getPath, into a background copy task, and ends in the file grid and
 * then publishFile or launchCourseActivity. State is shared through instance fields, the
 * AddContentUploadDTO singleton and static flags on ApplicationUtil and ApplicationConstant.
 * Handlers created during onCreateView carry worker-thread results back to dialogs, so
 * onCreateView must run before any copy or publish starts.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.ContactInfo;
import com.talbevel.app.entities.FileShareEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.ImageFileSyncService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.TopicResourceListSyncService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;

import shared.config.flags.FeatureFlags;
import app.adapters.DrawerToggleHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uses fragment-style callbacks (onAttach, onCreate, onCreateView, getArguments, getActivity). It
 * also receives upload results through UploadCallback, and it takes sync events as a subscriber
 * only between onResume and onPause.
 */
public class TalbevelAttachFileActivity extends TalbevelModuleSearchImplActivity implements UploadCallback, ISyncWorkerSubscriber, ISyncSubscriber {
    /**
     * Matched in onActivityResult so that only results from launchFileExplorer's picker are
     * handled.
     */
    private final int REQUEST_CODE =1001;
    /**
     * Target ids copied from the incoming bundle in onCreateView; a null or empty blockId makes
     * Next go to course selection instead of publishing.
     */
    private String courseServerId = "" ,topicId ="", blockId ="";
    /**
     * Replaced by new lists on every copy run, so after a completed copy each holds exactly one
     * entry. Entry 0 of each feeds publishFile and the success message, and the size of
     * listFilePath gates the Next button.
     */
    private ArrayList<String> listFileName,listFilePath;
    /**
     * The two upload-alert handlers show their alert only when this is non-null.
     */
    private AddContentUploadDTO wbDto;
    private CustomAnimatedButton btnNext,greenBtnBrowse;
    private EditText editTextFilePath,editTextTitle;
    /**
     * Taken from the displayed path once Next passes validation; launchCourseActivity does nothing
     * while this is null.
     */
    private String textFilePath;
    /**
     * Dialog shown during a copy or a publish; dismissLoader closes it and sets it back to null.
     */
    private TalbevelProgressDialog progressDialog;
    /**
     * addFileSyncHandler reports a stored attachment, and errorFilehandler reports a failed copy
     * or store; both are created in setListenerLocal.
     */
    private Handler addFileSyncHandler,errorFilehandler;
    private String courseName;
    /**
     * Created in initDataLocal; both close pd first and then route to showUploadAlert.
     */
    private Handler alertDialogHandler,alertFailedHandler;

    /**
     * Closes the progress dialog when the copy task ends, whether it succeeded or failed.
     */
    public Handler loadFileHandler ;
    /**
     * Shows the chosen path; Next validates the text of this view, not editTextFilePath.
     */
    private CustomAnimatedTextView textFileTitle;
    private CustomAnimatedRelativeLayout relativeFileUpload,listRelativeFile;
    private ImageButton btnClose;
    /**
     * A single listener shared by Next and all the browse views, which dispatches on the view id.
     */
    View.OnClickListener myClick;
    View view;
    /**
     * identityForFragment holds the fragmentname argument; uploadMessage keeps the text passed to
     * onUploadComplete.
     */
    String identityForFragment,uploadMessage;
    private GridView gridViewFiles;
    private CustomGridViewAdapter customGridAdapter;
    private Handler errorhandler;
    /**
     * Shows the retry dialog after onUploadFailed.
     */
    private Handler reSubmitFileHandler;
    /**
     * Closed by the upload and retry handlers before they show their own alerts.
     */
    private TalbevelProgressDialog pd;
    private LinearLayout linearFilePath;
    private androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Set after the first upload alert, so showUploadAlert shows at most one alert per instance.
     */
    private boolean ifonce = false;
    /**
     * fromActivity comes from the fromScreen key and decides which back stack entry the alerts pop
     * to; previousFragment decides drawer locking in onResume.
     */
    private String fromActivity,previousFragment = null;
    private SimpleAlphaAnimatedTextView topHeaderText;
    private String blockUniqueId;
    private DrawerToggleHelper myCustomToggleListener;
    private DrawerLayout leftDrawer;
    private Toolbar toolbar;
    /**
     * Parameters read by onCreateView: the nested parameters bundle from newInstance, or the
     * bundle kept by ApplicationUtil when the arguments supply none.
     */
    Bundle bundle;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Host context taken in onAttach and replaced by getActivity() in initDataLocal; used for
     * dialogs, toasts and the database entity.
     */
    private Context context;

    /**
     * Builds the click listener here so that it already exists when setListenerLocal attaches it
     * to the views.
     */
    public TalbevelAttachFileActivity(){
        myClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next checks, in order, that a title is present, that a displayed path is present
                // and that at least one file was copied. Only then does it publish (when a blockId
                // came in and the device is online) or move on to course selection.
                switch (v.getId()) {
                    case R.id.btnNext:

                        if ((editTextTitle.getText().toString().trim().length() == 0)){
                            Toast.makeText(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtblanTitle),Toast.LENGTH_LONG).show();
                        }else  if ((textFileTitle.getText().toString().trim().length() == 0)){
                            Toast.makeText(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtblankFilePath),Toast.LENGTH_LONG).show();

                        }
                        else if (textFileTitle.getText().toString().trim().length() > 0 && editTextTitle.getText().toString().trim().length() >0)
                        {
                            // Stored so that launchCourseActivity, which requires it, can proceed.
                            textFilePath= textFileTitle.getText().toString();
                            // The path text can be present while listFilePath is empty, for
                            // example after the source file was missing during the copy, so the
                            // copied list is checked as well.
                            if (textFileTitle != null && listFilePath.size()<1) {
                                Toast.makeText(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtblankFilePath),Toast.LENGTH_LONG).show();
                            } else {

                            // A blockId means the target block is already known, so the attachment
                            // is stored directly; without one the user still has to choose a
                            // course.
                            if (blockId !=null && !blockId.equals("")){
                                // Connectivity is checked only before publishing; moving on to
                                // course selection needs no connection.
                                if (ApplicationUtil.checkInternetConn(context)) {
                                    publishFile();
                                } else {
                                    ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                                }                                     }
                                else {
                                launchCourseActivity();
                            }
                        }
                        }
                        break;
                    // The path row, the browse button and the path field all open the same picker.
                    case R.id.linearFilePath:
                        launchFileExplorer();

                        break;
                    case R.id.greenBtnBrowse:
                        launchFileExplorer();

                        break;
                    case R.id.editTextFilePath:
                        launchFileExplorer();
                        break;
                        // The tap area opens the picker only after a title is typed, because the
                        // copy task reads the title into listFileName. It then falls through to
                        // default, which only breaks.
                        case R.id.relativeTapView:
                            if ((editTextTitle.getText().toString().trim().length() == 0)){
                                Toast.makeText(context,ApplicationUtil.getApplicatioContext().getResources().getString(R.string.txtblanTitle),Toast.LENGTH_LONG).show();
                            }else{
                                launchFileExplorer();
                            }
                    default:
                        break;
                }

            }

        };
    }

    /**
     * Returns the _data column of the first row that matches uri and the given filter. It returns
     * null when there is no cursor, no row or any exception, and the cursor is closed in every
     * case.
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private String getPath(Uri uri) {
        try {
            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                String[] split;
                if (isExternalStorageDocument(uri)) {
                    split = DocumentsContract.getDocumentId(uri).split(":");
                    // Only the primary volume is mapped; ids for other volumes fall through to
                    // return null.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    if (!TextUtils.isEmpty(id)) {
                        // A raw: id already carries the absolute path after its prefix.
                        if (id.startsWith("raw:")) {
                            return id.replaceFirst("raw:", "");
                        }
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                            return getDataColumn(context, contentUri, null, null);
                        } catch (NumberFormatException e) {
                            Log.e("FileUtils", "Downloads provider returned unexpected uri " + uri.toString(), e);
                            return null;
                        }
                    }
                } else if (isMediaDocument(uri)) {
                    split = DocumentsContract.getDocumentId(uri).split(":");
                    Uri contentUri = null;
                    // For any type other than image, video or audio, contentUri stays null and the
                    // query is still made with it.
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return
                            getDataColumn(context, contentUri,"_id=?", new String[]{ split[1] });

                }
            } else {
                // For non-document Uris, the content scheme is resolved through _data and the file
                // scheme gives its path directly; any other scheme gives null.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    return getDataColumn(context, uri, null, null);
                }
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
            return null;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        }
    }
    /**
     * Opens the system picker for content of any MIME type, and the result comes back to
     * onActivityResult with REQUEST_CODE. The copy task's onPostExecute sets FILE_CHOOSER back to
     * false.
     */
    private void launchFileExplorer() {
        ApplicationConstant.FILE_CHOOSER = ApplicationConstant.THIRD_PART_INVOKE = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from this screen's picker that carries data; a
        // cancelled pick leaves every field as it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            Uri uri = data.getData();
            printLog.debug("Otg cable path", uri.toString());
            // Get the path
            String path = getPath(uri);
            // A path that cannot be resolved is ignored, so no copy starts and nothing on screen
            // changes.
            if (path != null && !path.equalsIgnoreCase("")) {
                // The copy starts first, and the path fields update at once while it runs in the
                // background.
                copyFileToContent(path);
                if (editTextFilePath != null) {
                    editTextFilePath.setText(path);
                }

                if (!path.isEmpty()) {
                    // Shows the picked path, which is the text that Next validates.
                    textFileTitle.setText(path);
                }else{

                    if (textFileTitle.getText().toString().isEmpty()){
                        listRelativeFile.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Copies one file, given by its path, into FeatureFlags.SAVE_DIRECTORY off the UI thread and
     * replaces any file of the same name there. It records the copied path and the typed title in
     * listFilePath, listFileName and the AddContentUploadDTO singleton. It returns null on success
     * or when the source is missing, and returns the IOException's text on failure.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... aurl) {
            // New lists on every run. A missing source leaves them empty, which later stops Next
            // with the blank-path toast.
            listFilePath =new ArrayList<>();
            listFileName =new ArrayList<>();
            int count;
            File fromFile = new File(aurl[0]);
            if (fromFile.exists()) {
                String fileName = fromFile.getName();
                long totalSize = fromFile.length();


                InputStream input = null;
                OutputStream output = null;
                try {
                    input = new FileInputStream(fromFile);

                    String dirSave = FeatureFlags.SAVE_DIRECTORY;

                    File f = new File(dirSave);
                    // mkdir creates only the last directory level; if its parents are missing,
                    // FileOutputStream then throws and the error text is returned.
                    if (!f.exists()) {
                        f.mkdir();
                    } else {
                        Log.d("output", "file already created");
                    }

                    File file = new File(f, fileName);
                    // Removes an earlier copy with the same name before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Copies in 1 KB chunks and logs the percent done: a 2048-byte file gives 50
                    // after the first chunk and 100 after the second. An empty file ends the loop
                    // at once, so a totalSize of zero is never divided by.
                    while ((count = input.read(data)) > 0) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / totalSize));
                        output.write(data, 0, count);
                    }
                    output.flush();

                    // The streams are closed here and again in finally; a second close of a file
                    // stream has no effect.
                    output.close();
                    input.close();
                    // The DTO carries the file name and both lists on to later screens and to
                    // onPostExecute, which rebuilds the grid from its name list.
                    AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
                    dto.setFileName(fileName);
                    listFilePath.add(dirSave+File.separator+fileName);

                    // Reads the title field from this background thread; the grid shows this
                    // title, not the file name.
                    listFileName.add(editTextTitle.getText().toString());
                    dto.setFileNameList(listFileName);
                    dto.setFilePathList(listFilePath);

                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    // Any non-null return tells onPostExecute that the copy failed.
                    return e.toString();
                } finally {
                    closeQuietly(output);
                    closeQuietly(input);
                }
            } else {
                Log.d("output", "apk db backup from file path not exists--------> " + fromFile);
            }
            return null;
        }

        /**
         * Closes a stream that was left open when an IOException interrupted the copy; a failure
         * to close is only logged.
         */
        private void closeQuietly(Closeable c) {
            if (c == null) {
                return;
            }
            try {
                c.close();
            } catch (IOException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }


        /**
         * Runs on the UI thread once the copy ends. After a failed copy an error is shown instead;
         * otherwise the grid is rebuilt from the DTO name list. loadFileHandler closes the
         * progress dialog.
         */
        @Override
        protected void onPostExecute(String unused) {
            if (unused != null) {
                ApplicationConstant.FILE_CHOOSER = false;
                loadFileHandler.sendEmptyMessage(0);
                errorFilehandler.sendEmptyMessage(0);
                return;
            }
            // The grid is rebuilt from the DTO's name list, which holds whatever the last
            // completed copy stored.
            AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
            customGridAdapter = new CustomGridViewAdapter(context, dto.getFileNameList());
            gridViewFiles.setAdapter(customGridAdapter);
            listRelativeFile.setVisibility(View.VISIBLE);
            ApplicationConstant.FILE_CHOOSER = false;
            loadFileHandler.sendEmptyMessage(0);


        }
    }
    /**
     * Shows the upload dialog and then starts the copy; the dialog stays open until onPostExecute
     * fires loadFileHandler.
     */
    protected void copyFileToContent(String filePath) {
        progressDialog = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.upload_file));
        new DownloadFileAsync().execute(filePath);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
        leftDrawer = ApplicationUtil.getInstance().getDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() !=null) {
            identityForFragment = getArguments().getString("fragmentname");
            bundle = getArguments();
            if (bundle != null && bundle.containsKey("fragmentname")) {
                this.bundle = this.getArguments().getBundle("parameters");
            }
        }
        if(this.bundle==null){
            this.bundle = ApplicationUtil.getInstance().getBundleInfo();
            }
    }

 @SuppressLint("NewApi")
   private void initDataLocal() {
      this.context = this.getActivity();
      topHeaderText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.textAttachFile));
      // When the view is rebuilt, the list row appears again only if an earlier copy in this
      // instance left entries.
      if(listFileName!=null && listFileName.size()>0 && listFilePath!=null && listFilePath.size()>0){
      listRelativeFile.setVisibility(View.VISIBLE); }else{
          listRelativeFile.setVisibility(View.GONE);}





            // Posted by deleteRecord when deleting throws.
            errorhandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    displayErrorMsg(getString(R.string.DELETE_FILE_FAIL_ALERT_MESSAGE));
                    return false;
                }
            });

                loadFileHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        dismissLoader();
                        return false;
                    }
                });
                reSubmitFileHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // The retry dialog cannot be cancelled: Yes publishes again when online,
                        // and No leaves the screen by popping the back stack.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        androidx.appcompat.app.AlertDialog.Builder build = new androidx.appcompat.app.AlertDialog.Builder(context)
                                .setTitle(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.file_failed))
                                .setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.msgRetry))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (ApplicationUtil.checkInternetConn(context)) {
                                            publishFile();
                                        } else {
                                            ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                                        }                                     }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                                        // Pops back to and including TalbevelTopicContentFragment
                                        // when the screen came from a fromScreen bundle, otherwise
                                        // to the entry named ApplicationUtil.identifier. The flag
                                        // 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE.
                                        if (fromActivity != null)
                                            ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
                                        else
                                            ApplicationUtil.getFragmentManager().popBackStackImmediate(ApplicationUtil.identifier, 1);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert);
                        build.show();
                        return false;
                    }
                });
                alertDialogHandler = new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        if (pd != null)
                            pd.dismiss();
                        // The text sent under the key msg is passed on, but for type 0
                        // showUploadAlert replaces it with the success text or the offline text.
                        String data = msg.getData().getString("msg");
                        if (wbDto != null) {
                            showUploadAlert(data, 0);
                        }
                        return false;
                    }
                });
                alertFailedHandler = new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        if (pd != null)
                            pd.dismiss();
                        // what 0 shows the upload error text; 2 to 5 all show the sync text; any
                        // other value only closes pd.
                        switch (msg.what) {
                            case 0:
                                if (wbDto != null) {
                                    showUploadAlert(getResources().getString(R.string.error_file_upload), 1);
                                }
                                break;
                            case 2:
                                if (wbDto != null) {
                                    showUploadAlert(getResources().getString(R.string.file_upload_sync), 1);
                                }
                                break;
                            case 3:
                                if (wbDto != null) {
                                    showUploadAlert(getResources().getString(R.string.file_upload_sync), 1);
                                }
                                break;
                            case 4:
                                if (wbDto != null) {
                                    showUploadAlert(getResources().getString(R.string.file_upload_sync), 1);
                                }
                                break;
                            case 5:
                                if (wbDto != null) {
                                    showUploadAlert(getResources().getString(R.string.file_upload_sync), 1);
                                }
                                break;
                        }
                        return false;
                    }
                });

            try {
                // A configured theme colour takes priority over the default green. A malformed
                // colour string makes parseColor throw, which is logged and leaves Next's
                // background unchanged.
                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty() ){
                    btnNext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));}
                else{
                    btnNext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green)); }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.talbevel_attach_file_activity, container, false);
        btnNext=(CustomAnimatedButton)view.findViewById(R.id.btnNext);
        editTextFilePath=(EditText)view.findViewById(R.id.editTextFilePath);
        editTextTitle=(EditText)view.findViewById(R.id.editTextTitle);
        linearFilePath=(LinearLayout)view.findViewById(R.id.linearFilePath);
        greenBtnBrowse=(CustomAnimatedButton)view.findViewById(R.id.greenBtnBrowse);
        gridViewFiles= (GridView)view.findViewById(R.id.gridViewFiles);
        // The header text view belongs to the shared toolbar, not to this layout.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        relativeFileUpload= (CustomAnimatedRelativeLayout)view.findViewById(R.id.relativeTapView);
        listRelativeFile = (CustomAnimatedRelativeLayout) view.findViewById(R.id.listRelative);
        textFileTitle= (CustomAnimatedTextView)  view.findViewById(R.id.textFileTitle);
        btnClose = (ImageButton) view.findViewById(R.id.btnClose);
        if (bundle!=null) {
                // There are two bundle shapes: fromExternal carries courseServerId and
                // blockUniqueId, and fromScreen carries courseId and courseName. Either one turns
                // Next into a publish button. When both keys are present, the fromScreen values
                // overwrite the ids.
                if (bundle.containsKey("fromExternal")) {

                    courseServerId = bundle.getString("courseServerId");
                    topicId = bundle.getString("topicId");
                    blockId = bundle.getString("blockId");
                    btnNext.setText(getString(R.string.publishText));
                    blockUniqueId =bundle.getString("blockUniqueId");
                    if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT))

                        previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);

                }
                if (bundle.containsKey("fromScreen")){
               fromActivity = bundle.getString("fromScreen");
               courseName = bundle.getString("courseName");
               courseServerId = bundle.getString("courseId");
               topicId = bundle.getString("topicId");
               blockId = bundle.getString("blockId");
               btnNext.setText(getString(R.string.publishText));
               blockId = bundle.getString("blockId"); }
            }
            initDataLocal();
            setListenerLocal();
        sendAnalyticsData("TalbevelAttachFileActivity");
            return view;
        }

            /**
             * Wires the clicks and creates the two handlers that publishFile and the copy task
             * post to.
             */
            private void setListenerLocal() {
                btnNext.setOnClickListener(myClick);
                greenBtnBrowse.setOnClickListener(myClick);
                linearFilePath.setOnClickListener(myClick);
                editTextFilePath.setOnClickListener(myClick);
                relativeFileUpload.setOnClickListener(myClick);
                // Close clears only the shown path and hides the list. The copied file, the lists
                // and the DTO entries stay, and Next then stops at the blank-path check.
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listRelativeFile.setVisibility(View.GONE);
                        textFileTitle.setText("");
                    }
                });
                addFileSyncHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        dismissLoader();
                        // The success text uses the first typed title and courseName; courseName
                        // is set only by a fromScreen bundle.
                        String msgText = String.format(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.FILE_SUCCESS_MSG), listFileName.get(0), courseName);
                        ApplicationUtil.showAlertPopUp(context, msgText);
                        return false;
                    }
                });
                errorFilehandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        displayErrorMsg(getString(R.string.FILE_FAIL_ALERT_MESSAGE));
                        return false;
                    }
                });
            }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    @Override
    public void onResume() {
        super.onResume();
        if (editTextFilePath!=null){
            editTextFilePath.setText(ApplicationUtil.SELECTED_FILE_PATH);
        }

        getSelected.getSelectedFragmentName(71, false);
        // When the screen is reached from either of the two named publish-flow screens, the drawer
        // stays locked closed and the toolbar has no navigation icon; otherwise the drawer toggle
        // is turned back on and synced.
        if (previousFragment != null && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish") || previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament"))) {

                leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setNavigationIcon(null);

        }else {
            // The toggle may not have existed during onAttach, so it is fetched again here.
            if (myCustomToggleListener == null)
                myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
            if (myCustomToggleListener != null) {

                myCustomToggleListener.setDrawerIndicatorEnabled(true);
                myCustomToggleListener.syncState();
            }
        }
                // Subscribes on every resume; onPause removes both subscriptions.
                SyncEventManager.getInstance().addSubscriber(this);
                SyncEventManager.getInstance().addWorkerSubscriber(this);
            sendAnalyticEventDataFireBase("Attach File ",previousFragment,"attachment view","Attach file","view_screen");

        }

    @Override
            public void onPause() {
                super.onPause();
                SyncEventManager.getInstance().removeSubscriber(this);
                SyncEventManager.getInstance().removeWorkerSubscriber(this);
            }



            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            // upload a file...
            private void publishFile() {
                progressDialog=new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sendingMsg));
                MLog.warn("add file prgress dialog created" + progressDialog);

                // threading started for addding file in background....
                Thread thd = new Thread("Thread") {
                    @Override
                    public void run() {
                        try {
                            // the attachment data is carried in the fields of a ContactInfo record
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setName(courseServerId);
                            contactInfo.setEmail(topicId);
                            contactInfo.setPhone(blockId);
                            contactInfo.setCity(listFileName.get(0));
                            contactInfo.setState(listFilePath.get(0));
                            contactInfo.setNotes("");
                            contactInfo.setAge(12313);
                            contactInfo.setZipCode(blockUniqueId);

                            FileShareEntity shareEntity = new FileShareEntity(context);
                            long insertKey = shareEntity.addAttachFileToDb(contactInfo);
                            contactInfo.setFax(Long.toString(insertKey));

                            Bundle bundle = new Bundle();
                            bundle.putInt("isSync", 0);
                            Message msg = new Message();
                            msg.setData(bundle);
                            addFileSyncHandler.sendMessage(msg);

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                            errorFilehandler.sendEmptyMessage(0);
                        }
                    }

                };
                thd.start();
            }

            // dissmiss the progressDialog..
            public void dismissLoader() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }

    /**
     * To launch Course Activity.
     */
    private void launchCourseActivity() {
        // Requires textFilePath, which Next sets. Marks the DTO as an attach-file item and clears
        // SELECTED_FILE_PATH. It then opens the topic list when the DTO's calling class is
        // TalbevelTopicContentActivity, and otherwise opens the course list with the
        // reference-link flag on and previousFragment passed along.
        if (textFilePath != null) {
            AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
            dto.setAddContentType(ApplicationConstantTeacher.ADD_CONTENT_ATTACHFILE);
            ApplicationUtil.SELECTED_FILE_PATH = "";
            if (!ApplicationUtilsTeacher.isNull(dto)) {
                if(TalbevelTopicContentActivity.class.getName().equalsIgnoreCase(dto.getCallingClassName())){
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "addcontent");
                    ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(),bundle), (AppCompatActivity)getActivity());

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "addcontent");
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                    bundle.putString(ApplicationUtil.getApplicatioContext().getString(R.string.previous_fragment), previousFragment);
                    ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
                }

            }
        }

    }

    /**
     * Wraps the caller's parameters under the key parameters, next to fragmentname, which is the
     * shape that onCreate unpacks.
     */
    public static TalbevelAttachFileActivity newInstance(String fragmentName, Bundle parameters) {
        TalbevelAttachFileActivity fragment = new TalbevelAttachFileActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    // to delete the file from phone memory...
    public boolean deleteRecord(int position) {
        boolean isDelete = false;
        try {
            String filePath = listFilePath.get(position);
            File file = new File(filePath);
            if (file.exists()) {
                isDelete = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            errorhandler.sendEmptyMessage(0);
        }
        return isDelete;
    }

    // alert for any error...
    @Override
    public void displayErrorMsg(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(context.getString(R.string.info_string));
        alertDialog.setMessage(msg);
        alertDialog.setButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Confirms deletion of grid item fileId. The No label sits on the positive button and only
     * closes the dialog. Yes, on the negative button, deletes the file, removes index fileId from
     * the DTO's name and path lists when their sizes allow, then shows a toast and refreshes the
     * grid.
     */
    public void displayFile(String aMessage, final int fileId) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(aMessage);
        alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    deleteRecord(fileId);
                    AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
                    // A name is removed only while both the DTO list and listFileName have entries
                    // and the index is in range; paths are checked against listFilePath in the
                    // same way.
                    if (dto.getFileNameList() != null && dto.getFileNameList().size() > 0 && listFileName!=null && listFileName.size()>0){
                    if (dto.getFileNameList()!=null && dto.getFileNameList().size() > 0 && dto.getFileNameList().size() > fileId) {
                        dto.getFileNameList().remove(fileId);
                    }}
                    if (dto.getFilePathList()!=null && dto.getFilePathList().size() > 0 && listFilePath.size() > 0  && listFilePath.size() > fileId){
                        if (dto.getFilePathList()!=null && dto.getFilePathList().size() > 0 && dto.getFilePathList().size() > fileId)
                            dto.getFilePathList().remove(fileId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Runs after the try block, so the toast appears even when the deletion threw.
                Toast.makeText(context, getString(R.string.FILE_DELETE_SUCCESS_MSG), Toast.LENGTH_SHORT).show();
                if (customGridAdapter!=null)
                customGridAdapter.notifyDataSetChanged();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onUploadComplete(String msg) {
        Log.i("AttachFileActivity", "upload()successfully");
        startResourseSyncService();
        uploadMessage = msg;
    }

    @Override
    public void onUploadFailed() {
        // Going through the handler shows the retry dialog on the thread that created it in
        // initDataLocal.
        reSubmitFileHandler.sendEmptyMessage(0);
    }

    /**
     * Runs startTopicResourceSync on a new thread; failures are only logged.
     */
    private void startResourseSyncService()
    {
        Thread thd = new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    startTopicResourceSync(context);
                } catch (Exception e) {
                    printLog.error(e);
                }
            }

        };
        thd.start();
    }

    /**
     * val 0 means success: msg is replaced by the success text when online and by the
     * add-content-offline text otherwise. Any other val shows msg as given. OK closes the dialog,
     * clears the reference-link flag and pops the back stack in the same way as the retry dialog's
     * No.
     */
    public void showUploadAlert(String msg, int val) {
        if (!ifonce) {
            if(val == 0) {
                if (ApplicationUtil.checkInternetConn(context)){
                    msg = ApplicationUtil.getApplicatioContext().getString(R.string.file_success);
                }else{
                    msg = getString(R.string.addContentInternet);
                }
            }
            androidx.appcompat.app.AlertDialog.Builder build = ApplicationUtil.showAlertDialogTeacher(context, msg)
                    .setPositiveButton(ApplicationUtil.getApplicatioContext().getString(R.string.oktext), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                            if (fromActivity!= null)
                                ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", 1);
                            else
                                ApplicationUtil.getFragmentManager().popBackStackImmediate(ApplicationUtil.identifier, 1);
                        }
                    });
            // Kept in the field so that the OK listener can dismiss it; ifonce then blocks any
            // further alert.
            alertDialog = build.create();
            alertDialog.show();
            ifonce = true;
        }
    }

    /**
     * Configures the topic-block sync service with entity attach_block, module topicblock and a
     * data string built from context. It appends the service's own name to its list of service
     * names and hands the service to SyncEventManager.
     */
    private void startTopicBlockActivity(Context context) {

        String token = ApplicationUtil.createDataString(context);
        INetworkService iNetworkService = SyncManager.getInstance().getService(AssignGetTopicBlockActivitySyncService.class);
        if (iNetworkService != null) {
            CopyOnWriteArrayList<String> list = iNetworkService.getTotalServiceNameList();
            list.add(iNetworkService.getServiceName());

            iNetworkService.setTotalServiceNameList(list);
            iNetworkService.setEntityID("attach_block");
            iNetworkService.setISUIThread(true);
            iNetworkService.setDataString(token);
            iNetworkService.setModuleType("topicblock");
            iNetworkService.setContext(context);
            iNetworkService.setInput();
        }
        SyncEventManager.getInstance().startService(iNetworkService);
    }

    /**
     * Uses the same setup for the topic-resource service, with entity attach_resource, module
     * topicresource and priority set; no data string is given.
     */
    private void startTopicResourceSync(Context context) {
        INetworkService iNetworkService = SyncManager.getInstance().getService(TopicResourceListSyncService.class);
        if (iNetworkService != null) {
            CopyOnWriteArrayList<String> list = iNetworkService.getTotalServiceNameList();
            list.add(iNetworkService.getServiceName());
            iNetworkService.setTotalServiceNameList(list);
            iNetworkService.setEntityID("attach_resource");
            iNetworkService.setISUIThread(true);
            iNetworkService.setModuleType("topicresource");
            iNetworkService.setContext(context);
            iNetworkService.setIsPrior(true);
            iNetworkService.setInput();
        }
        SyncEventManager.getInstance().startService(iNetworkService);
    }

    /**
     * Sets IMAGE_SYNC_FLAG and then starts the image file service, configured with only its name
     * list and context.
     */
    private void startImageDownloadSync(Context context) {
        ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
        INetworkService iNetworkService = SyncManager.getInstance().getService(ImageFileSyncService.class);
        if (iNetworkService != null) {
            CopyOnWriteArrayList<String> list = iNetworkService.getTotalServiceNameList();
            list.add(iNetworkService.getServiceName());
            iNetworkService.setTotalServiceNameList(list);
            iNetworkService.setContext(context);
            iNetworkService.setInput();

        }
        SyncEventManager.getInstance().startService(iNetworkService);
    }

    /**
     * Sets FILE_SYNC_FLAG and starts the resource file service with entity attach_file and the
     * UI-thread setting on.
     */
    private void startFileDownloadSync(Context context) {
        ApplicationConstantBase.FILE_SYNC_FLAG = true;
        INetworkService iNetworkService = SyncManager.getInstance().getService(ResourceFileSyncService.class);
        if (iNetworkService != null) {
            CopyOnWriteArrayList<String> list = iNetworkService.getTotalServiceNameList();
            list.add(iNetworkService.getServiceName());
            iNetworkService.setTotalServiceNameList(list);
            iNetworkService.setEntityID("attach_file");
            iNetworkService.setISUIThread(true);
            iNetworkService.setContext(context);
            iNetworkService.setInput();

        }
        SyncEventManager.getInstance().startService(iNetworkService);
    }

    @Override
    public void workerSucceed(ISyncWorkerService syncWorkerService) {

    }
    @Override
    public void syncSucceed(boolean isStarted, Context mContext, String des_Type) {

    }

    @Override
    public void syncStarted(boolean isStarted, Context mContext) {

    }

    @Override
    public void syncInteruppted(boolean isStarted, Context mContext, String des_type) {

    }

    @Override
    public void workerFailed(ISyncWorkerService syncWorkerService) {
        MLog.debug("service falied while adding the file-- " + syncWorkerService.getWorkerServiceName());
    }

    @Override
    public void startWorker(ISyncWorkerService syncWorkerService, boolean isUIThread) {

    }

    /**
     * Always returns 0; setSyncScheduleTime and setSyncHighScheduleTime ignore their input.
     */
    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncScheduleTime(long l) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public boolean onBackPressedFragment() {
        AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
        if (dto!=null) {
            if (dto.getFilePathList()!=null)
                dto.getFilePathList().clear();
            if (dto.getFileNameList()!=null)
                dto.getFileNameList().clear();
        }
        return false;
    }

    /**
     * Holds a grid row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class RecordHolder {
        CustomAnimatedTextView txtTitle;
        ImageView imageItem;
        View viewLineSecond;
        ImageButton btnClose;
    }

    /**
     * A grid of typed titles in which each row's close button opens displayFile for its position.
     * It reads the list it was given, so removals from that list show up after
     * notifyDataSetChanged.
     */
    public class CustomGridViewAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> dataFileName = new ArrayList<String>();

        public CustomGridViewAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.dataFileName = data;

        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (dataFileName == null) {
                return 0;
            } else {
                return dataFileName.size();
            }

        }

        @Override
        public Object getItem(int position) {
            return dataFileName.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since titles may repeat.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordHolder holder = null;
            if (convertView == null) {
                // Requires context to be an Activity for this cast.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.multiplefile_row_grid_whiteboard, parent, false);
                holder = new RecordHolder();
                holder.txtTitle = (CustomAnimatedTextView) convertView.findViewById(R.id.textTitle);
                holder.imageItem = (ImageView) convertView.findViewById(R.id.imageFile);
                holder.viewLineSecond = (View) convertView.findViewById(R.id.viewLineSecond);
                holder.btnClose = (ImageButton) convertView.findViewById(R.id.btnClose);
                convertView.setTag(holder);
            } else {
                holder = (RecordHolder) convertView.getTag();
            }
            final String file_name = dataFileName.get(position);
            holder.txtTitle.setText("" + file_name);
            if (position==dataFileName.size())
                holder.viewLineSecond.setVisibility(View.VISIBLE);

            // The listener is set again on every bind, so a recycled row acts on its current
            // position.
            holder.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayFile(getString(R.string.DELETE_FILE_ALERT_MESSAGE), position);
                }
            });


            return convertView;


        }


    }

}

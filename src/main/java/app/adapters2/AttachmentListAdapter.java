/*
 * Shows attachment rows (downloadable files, pages, links and apps) in a RecyclerView and acts on
 * taps. onCreateViewHolder inflates a data-bound row, and onBindViewHolder fills it from the row's
 * string list, picks the status and file-type icons, and attaches three click listeners. The arrow
 * button deletes a downloaded file or starts startInstantDownload, which works on a background
 * thread, writes the new status to the database and to the row, and reports back through the
 * Handler that each bind creates. The shared downloadHolder and positionBundle fields tell that
 * Handler which row to change. Tapping the row body dismisses the constructor's dialog and opens
 * the file, page, link or app.
 */
package app.adapters2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FileOpener;

import com.talbevel.app.bean.ContentDownloadDTO;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.uilib.databinding.TalbevelListRowBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelTopicContentActivity;
import com.talbevel.teacher.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each row is a list of strings read by index. 0 is the title. 1 is the file name or package
 * name. 4 is the server id. 5 is the resource status or page description. 6 is the size in bytes
 * or page content (a page's id is at 2), 7 the type ("resource", "page", "url" or "app"), 12 the
 * link and 14 the download percent.
 */
public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.FileViewHolder> implements ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

    /**
     * Used for resources, toasts and starting activities; the code also casts it to Activity for
     * startActivityForResult and to AppCompatActivity for the page screen.
     */
    Context context;
    /**
     * The caller's list itself is kept, not a copy, so status writes such as set(5, "2") made here
     * are seen by the caller, and the caller's changes are seen here.
     */
    private ArrayList<ArrayList<String>> items = new ArrayList<ArrayList<String>>();
    /**
     * Cast to TalbevelTopicContentActivity whenever a downloaded file is opened.
     */
    private final TalbevelModuleSearchImplActivity activity;
    /**
     * Every open path calls dismiss() on it, so it must be non-null by the time a row is tapped.
     */
    public Dialog dialog;
    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime. It is shared by all
     * rows, so a tap on row B within one second of a tap on row A is ignored.
     */
    public long lastClickTime = 0;
    private boolean clickLocked;
    /**
     * Status of the row bound most recently. onBindViewHolder sets it and then reads it for the
     * icon choice in the same call, so it only holds that row's value during the bind.
     */
    private String syncStatus = "0";
    /**
     * The row body tapped last, which gets the click highlight color.
     */
    private View clickedView = null;
    /**
     * Replaced by createHandler on every bind; the download thread uses whichever handler is
     * current when it posts or sends.
     */
    private Handler handler;
    /**
     * Set from the constructor's moduleId and instanceId and copied into the NotesListDTO when a
     * file is opened.
     */
    String topicId, courseId;
    /**
     * Holder of the row whose download started last; message 1 switches this holder to its
     * progress view.
     */
    FileViewHolder downloadHolder;
    /**
     * Carries a row position under the key "position" from the download thread to message 0, which
     * has no arguments of its own.
     */
    Bundle positionBundle = new Bundle();

    /**
     * Only stores references; the Handler is created later, when rows are bound.
     */
    public AttachmentListAdapter(Context context, ArrayList<ArrayList<String>> items, Dialog dialog,
                                 String moduleId, String instanceId, TalbevelModuleSearchImplActivity activity) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        this.topicId = moduleId;
        this.courseId = instanceId;
        this.activity = activity;
    }

    // 1: download started, 0: refresh the row at the stored position, 2: error
    private void createHandler() {
        // No Looper is given, so the Handler runs on the thread that calls createHandler, the UI
        // thread during binding, which lets the download thread change views through it.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    downloadHolder.binding.activtynxtarrow.setVisibility(View.GONE);
                    downloadHolder.binding.downloadingfilestatus.setVisibility(View.VISIBLE);
                    downloadHolder.binding.downloadProgress.setVisibility(View.VISIBLE);
                }else if (msg.what == 0){
                    notifyItemChanged(positionBundle.getInt("position"));
                }else if (msg.what == 2){
                    Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
    }


	private void openAppOrStore(String appName, String applicationName, String applicationPkg){
        if (ApplicationUtil.checkApplicationAvailable(applicationPkg, context)) {
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationPkg);
            ((Activity) context).startActivityForResult(LaunchIntent,1789);
        } else {
            // This will open the play store to download the app
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + applicationPkg)));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + applicationPkg)));
            }
        }
	}

    /**
     * Opens a downloaded file from storagePath/FOLDER_NAME/content. activity must be a
     * TalbevelTopicContentActivity, since that cast runs outside the try.
     */
    private void openContentFile( String fileName, String id, String course_id,String size,String file_type){

        // The same activity is passed both to the FileOpener constructor and to openFile.
        FileOpener opener = new FileOpener(context,(TalbevelTopicContentActivity) activity);
        // Downloaded files live under storagePath/FOLDER_NAME/content, the same folder that
        // startInstantDownload writes to and deleteAttachment removes from.
        File file = new File(DBAdapter.storagePath+File.separator+ ApplicationConstant.FOLDER_NAME+File.separator+ "content"+File.separator+fileName);
        NotesListDTO dto = new NotesListDTO();
        dto.setTopicId(topicId);
        dto.setCourseId(courseId);
        try {
            TopicEntity topicEntity = new TopicEntity(topicId,context);
            opener.openFile(file, context, size, fileName, file_type,dto,course_id,(TalbevelTopicContentActivity) activity);
            // The read count is updated only if openFile returns without throwing; any exception
            // skips it and is logged.
            topicEntity.updateTopicReadAttachmentCount(id);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        // The view event is logged whether or not opening succeeded, using the current Unix time,
        // the user id and course_id in both id slots.
        long timeStampInt = ApplicationUtil.getCurrentUnixTime();
        String userIdInt = ApplicationUtil.userId;
        ApplicationUtil.getDevicesavedAllLogsinDB(context, timeStampInt, userIdInt, course_id, "\\mod_resource\\event\\course_module_viewed","view",course_id);
    }

    /**
     * Asks before deleting a downloaded file. setCancelable(false) means back or an outside tap
     * cannot close it; only the two buttons do.
     */
    private void showDeleteDialog(final int position, final FileViewHolder holder){
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                context);
        dialog.setTitle(R.string.delete_string);
        dialog.setMessage(R.string.msg_delete_text);
        dialog.setIcon(R.drawable.delete);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.delete_string,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // On confirm the file and its database record are reset, then the row's status
                // becomes "0" and its arrow shows the download icon without a full rebind.
                if (deleteAttachment(items.get(position))) {
                    items.get(position).set(5, "0");
                    holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
                }
                dialog.dismiss();
            }

        });

        dialog.setNegativeButton(R.string.canceltext,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                final int which) {
                dialog.dismiss();
            }

        });
        dialog.create().show();
    }

    /**
     * Starts an on-demand download for one row on a new thread, so the database query and the
     * service setup stay off the UI thread.
     */
    private void startInstantDownload(final ArrayList<String> attachmentItem,final Context mContext, FileViewHolder holder){

        // Stored before the thread starts so that message 1 knows which row to switch to its
        // progress view.
        downloadHolder = holder;
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The server id at index 4 is trimmed and parsed. Text such as "12a"
                            // throws NumberFormatException, which the catch below turns into the
                            // error toast.
                            long serverId = Long.parseLong(attachmentItem.get(4).trim());
                            // Finds a pending download: a sync_table row marked 'D' for this
                            // server id whose own status or linked content status is 0. The
                            // selected column order gives the indices read below: 0 server id, 2
                            // name, 3 downloaded file size.
                            String query = "SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and  (s.status=0 or c.status=0) and s.server_id="+serverId;
                            ArrayList<ArrayList<String>> arrData = ApplicationUtil.getInstance()
                                    .executeQuery(query, mContext);
                            // A match means the file still has to be fetched. No match sends
                            // control to the else branch, which marks the row as already
                            // downloaded.
                            if(arrData!=null && arrData.size() > 0){
                                ContentDownloadDTO contentDto= new ContentDownloadDTO();
                                // The link at index 12 gets the access token added with '&', which
                                // makes it a further query parameter when the link already has a
                                // query string.
                                String mediaUrl = attachmentItem.get(12)+ "&token="+ApplicationUtil.accessToken;
                                contentDto.setDownloadUrl(mediaUrl);
                                contentDto.setFileName(arrData.get(0).get(2));
                                contentDto.setFileSize(arrData.get(0).get(3));
                                contentDto.setServerId(arrData.get(0).get(0));
                                // The saved name is a timestamp plus the original extension. For
                                // example, a file named notes.pdf is stored as <timestamp>.pdf in
                                // the content folder.
                                contentDto.setFilePath(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator+ApplicationUtil.getTimeStamp()+"."+ApplicationUtil.getFileExt(arrData.get(0).get(2)));
                                INetworkService download = SyncManager.getInstance().createService(
                                        ResourceFileSyncService.class);
                                if (download != null) {
                                    // The service adds its own name to its total service name
                                    // list, then gets the DTO, the module type "instantDownload"
                                    // and the context before setInput is called.
                                    CopyOnWriteArrayList<String> list = download
                                            .getTotalServiceNameList();
                                    list.add(download.getServiceName());
                                    download.setTotalServiceNameList(list);
                                    download.setEntityDTO(contentDto);
                                    download.setModuleType("instantDownload");
                                    download.setContext(mContext);
                                    download.setInput();
                                }
                                SyncEventManager.getInstance().fireEventStartNetwork(download);

                                TopicEntity entity = new TopicEntity();
                                // Writes status 2 for this attachment to the database, the same
                                // value that onBindViewHolder shows as a download in progress.
                                entity.updateAttachmentToDB(attachmentItem, 2, mContext);
                                // The clicked row is updated on the main thread before the
                                // handler switches it to its progress view.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachmentItem.set(5, "2");
                                    }
                                });
                                handler.sendEmptyMessage(1);
                            }else {
                                // No pending row: the row is set to status "1" on the UI thread.
                                // It is refreshed only while the holder still has an adapter
                                // position, since getAdapterPosition returns NO_POSITION for a
                                // detached holder.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachmentItem.set(5, "1");
                                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            positionBundle.putInt("position",holder.getAdapterPosition());
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any failure is logged and reported to the user. The row keeps its
                            // previous status.
                            ApplicationUtil.loggerInfo(e);
                            handler.sendEmptyMessage(2);
                        }

                    }
                }).start();
    }

    /**
     * Returns 0 for a null or empty list, and the row count otherwise.
     */
    @Override
    public int getItemCount() {
        if (items!=null && items.size()>0) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * This and the following sync callbacks, through workerFailed, have empty bodies, so these
     * notifications change nothing in the list.
     */
    @Override
    public void updateFileProgress(INetworkService service, boolean append) {

    }

    @Override
    public void updateServerID(String oldServerId, String id, String serviceName) {

    }

    @Override
    public void startInternalNetworkHit(INetworkService service) {

    }

    @Override
    public void internalNetworkSucceed(INetworkService service) {

    }

    @Override
    public void internalNetworkFailed(INetworkService service) {

    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean append) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {

    }

    /**
     * Keeps one row's data binding so its views are reached as fields.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        TalbevelListRowBinding binding;

        public FileViewHolder(TalbevelListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    /**
     * Removes the downloaded copy named at index 1 from the content folder if it exists, then sets
     * the record's status to 0 in the database. It returns true on every path, including when the
     * database update throws, so the caller always resets the row.
     */
    public boolean deleteAttachment(ArrayList<String> attachmentItem ){
        String fileName = attachmentItem.get(1);
        // File(parent, child) joins storagePath with a child that starts with a separator, giving
        // storagePath/FOLDER_NAME/content/name.
        File file = new File(DBAdapter.storagePath,File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator+fileName);
        Log.d("Check File=",""+file.exists());
        File resFile;
        if (file.exists()){
            resFile = new File(file.getPath());
            resFile.delete();
        }

        TopicEntity entity = new TopicEntity();
        try {
            Log.d("UpdateAttachment"," "+entity.updateAttachmentToDB(attachmentItem,0, context));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  true;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        // Each bind replaces the adapter's Handler with a new one on the UI thread.
        createHandler();
        String fileExt = "";
        if (items!=null && !items.isEmpty()){

            holder.binding.filename.setText(items.get(position).get(0));
            // Only resource rows get an extension; for every other type fileExt stays empty.
            if(items.get(position).get(7).equalsIgnoreCase("resource")) {
                fileExt = ApplicationUtil.getFileExt(items.get(position).get(1));
            }
            // syncStatus changes only when the row has at least six entries; otherwise it keeps
            // the previous bind's value.
            if(items.get(position) != null && items.get(position).size() > 5) {
                syncStatus = items.get(position).get(5);
            }
        }

        if(items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {
            // For resource rows, index 6 must hold the size in bytes as digits, which getFileSize
            // formats for display.
            holder.binding.fileSize.setText(ApplicationUtil.getFileSize(Long.parseLong(items.get(position).get(6))));
            holder.binding.downloadingfilestatus.setVisibility(View.GONE);
            holder.binding.downloadProgress.setVisibility(View.GONE);
            // The status at index 5 must be numeric text for resource rows. "1" means downloaded
            // and shows the delete icon, "2" means downloading and shows the progress views with
            // the arrow hidden, and any other number shows the download icon.
            if(Integer.parseInt(items.get(position).get(5)) == 1){
                holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.delete_attachment);
                holder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
            }else  if(Integer.parseInt(items.get(position).get(5)) == 2){
                holder.binding.downloadingfilestatus.setVisibility(View.VISIBLE);
                holder.binding.downloadProgress.setVisibility(View.VISIBLE);
                // The percent appears only when the row has exactly 15 entries. For example, "40"
                // at index 14 shows as "40%".
                if (items.get(position).size()==15){
                    String downloadPercentageStr = items.get(position).get(14);
                    holder.binding.downloadProgress.setText(downloadPercentageStr+"%");
                }
                holder.binding.activtynxtarrow.setVisibility(View.GONE);
            }else{
                holder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
                holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
            }

        }else {
            // Rows that are not resources never show progress and use a plain next arrow.
            holder.binding.downloadingfilestatus.setVisibility(View.GONE);
            holder.binding.downloadProgress.setVisibility(View.GONE);
            holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.next_arrow);
        }
        // Acts only on resource rows. Status 1 asks to delete; any other status starts a download
        // when there is a connection and shows a no-internet alert otherwise. The listener keeps
        // the position from this bind.
        holder.binding.activtynxtarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {
                    if (items.get(position).get(5) != null && Integer.parseInt(items.get(position).get(5)) == 1) {
                        showDeleteDialog(position, holder);
                    } else {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            startInstantDownload(items.get(position), context, holder);
                        } else {
                            ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                        }
                    }
                }
            }
        });


        // The extension picks the icon family, compared without regard to case or surrounding
        // spaces, and a status of "0" picks the _sync variant. For example, "PDF" with status "0"
        // gets pdf_icon_sync, and with status "1" it gets pdf_icon.
        if(fileExt != null && !fileExt.equals("")){
            if (fileExt.trim().equalsIgnoreCase("doc") || fileExt.trim().equalsIgnoreCase("docx")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.doc_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.doc_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("txt")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.txt_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.txt_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("pdf")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.pdf_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.pdf_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("ppt") || fileExt.trim().equalsIgnoreCase("pptx") || fileExt.trim().equalsIgnoreCase("pptm")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.ppt_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.ppt_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("wav") || fileExt.trim().equalsIgnoreCase("mp4")
                    || fileExt.trim().equalsIgnoreCase("wmv") || fileExt.trim().equalsIgnoreCase("mov")
                    || fileExt.trim().equalsIgnoreCase("mpg") || fileExt.trim().equalsIgnoreCase("flv")
                    || fileExt.trim().equalsIgnoreCase("3gp")|| fileExt.trim().equalsIgnoreCase("m4v")) {
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.video_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.video_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("mp3")
                    || fileExt.trim().equalsIgnoreCase("ogg") ){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.audio_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.audio_icon));
                }
            } else if (fileExt.trim().equalsIgnoreCase("xls") || fileExt.trim().equalsIgnoreCase("xlsx")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.xls_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.xls_icon));
                }
            } else if(fileExt.trim().equalsIgnoreCase("swf")){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.swf_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.swf_icon));
                }
            }else if (fileExt.trim().equalsIgnoreCase("gif") || fileExt.trim().equalsIgnoreCase("jpg") ||
                    fileExt.trim().equalsIgnoreCase("jpeg") || fileExt.trim().equalsIgnoreCase("bmp")||
                    fileExt.trim().equalsIgnoreCase("png") ){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.image_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_icon));
                }
            }else if (items!=null && !items.isEmpty() &&(items!=null && items.get(position).get(7) != null & items.get(position).get(7).equalsIgnoreCase("app"))){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.play_store_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.play_store_icon));
                }

            }else if (items != null && items.get(position).get(7) != null && (items.get(position).get(7).equalsIgnoreCase("page")) && !items.isEmpty() ){
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.page_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.page_icon));
                }

            }else{
                if (items.get(position).get(7) != null & items.get(position).get(7).equalsIgnoreCase("app"))
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.play_store_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.play_store_icon));
                }

                if (items.get(position).get(7) != null & items.get(position).get(7).equalsIgnoreCase("page"))
                if (syncStatus.equals("0")) {
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.page_icon_sync));
                }else{
                    holder.binding.fileImage.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.page_icon));
                }

            }
        }

        holder.binding.filelinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap acts only when the row has at least six entries and a non-null value at
                // index 5; otherwise a toast asks the user to download the file first.
                if(items.get(position) != null && items.get(position).size() > 5
                        && items.get(position).get(5) != null && items.get(position).get(5)!="0") {
                    if (dialog != null) {
                        dialog.isShowing();
                    }
                    // Taps within 1000 ms of the last accepted tap are dropped. For example, a tap
                    // 400 ms after the last one returns here, and lastClickTime moves only when a
                    // tap is accepted.
                    long currentClickTime = SystemClock.elapsedRealtime();
                    long elapsedTime = currentClickTime - lastClickTime;
                    if (elapsedTime < 1000)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();

                    clickedView = v;
                    // Gives the tapped row the list click color as feedback.
                    clickedView.setBackgroundDrawable(context.getResources().getDrawable(com.talbevel.app.uilib.R.color.list_click_color));
                    if (items != null && !items.isEmpty()) {

                        // Dispatch by the type at index 7. A resource opens the downloaded file,
                        // or shows a toast while its status is "0". A page opens the page screen,
                        // a url opens the link at index 12, and any other type is treated as an
                        // app whose package name is at index 1.
                        if (items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {
                            if (items.get(position).get(5).equals("0")) {
                                Toast.makeText(context, context.getString(R.string.download_file), Toast.LENGTH_SHORT).show();
                            } else {
                                clickLocked = false;
                                dialog.dismiss();
                                // Passes the name from index 1, the id from 2, the server id from
                                // 4 as course_id, the size from 6 and the title from 0 as
                                // file_type.
                                openContentFile(items.get(position).get(1), items.get(position).get(2),
                                        items.get(position).get(4), items.get(position).get(6), items.get(position).get(0));
                            }

                        } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("page")) {
                            clickLocked = false;
                            dialog.dismiss();
                            // The page screen receives the page's name (0), id (2), description
                            // (5) and content (6).
                            Bundle bundle = new Bundle();
                            bundle.putString("pageName", items.get(position).get(0));
                            bundle.putString("pageId", items.get(position).get(2));
                            bundle.putString("description", items.get(position).get(5));
                            bundle.putString("content", items.get(position).get(6));
                            // context must be an AppCompatActivity for this cast.
                            ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) context);
                        } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("url")) {
                            clickLocked = false;
                            dialog.dismiss();
                            // Hands the link to any app that can view it.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(items.get(position).get(12)));
                            context.startActivity(intent);
                        } else {
                            clickLocked = false;
                            dialog.dismiss();
                            openAppOrStore(items.get(position).get(8),items.get(position).get(0),items.get(position).get(1));
                        }
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.download_file), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Tapping the lock layout slides profileSwitcher back to its previous child over 700 ms.
        holder.binding.locklayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils animationUtils = new AnimationUtils();
                Animation inAnimation = animationUtils.makeInAnimation(context,true);
                inAnimation.setDuration(700);
                holder.binding.profileSwitcher.setAnimation(inAnimation);
                holder.binding.profileSwitcher.showPrevious();
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; parent
        // still supplies the layout parameters.
        TalbevelListRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.talbevel_list_row,parent,false);
        return new FileViewHolder(binding);
    }
}

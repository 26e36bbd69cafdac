/*
 * Lists a course's attachments and lets the user queue downloads for "resource" rows whose state
 * column is still "0". onCreateView creates a CourseAttachmentLoader, registers this screen as its
 * observer and asks it to load the course named in the bundle; update builds the recycler adapter
 * when the loader reports "attachmentLoaded". The Download all button starts one background thread
 * per eligible row. Each thread looks up the pending sync record, starts a ResourceFileSyncService
 * download and posts a message to progressRenderHandler. That handler refreshes the row or shows a
 * toast, then removes the row from pendingDownloadRows so it can be queued again.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbevel.app.bean.ContentItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.databinding.TalbevelAttachmentLayoutBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.data.loader.CourseAttachmentLoader;
import app.adapters2.AttachmentListAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements Observer so the loader's results arrive in update; onMediaFilesReady is left empty.
 */
public class TalbevelAttachmentListFragment extends TalbevelModuleSearchImplActivity implements Observer,GetMediaFilesReady {
    CourseAttachmentLoader talbevelAttachmentViewModel;
    Bundle listattachmentDataBundle =new Bundle();
    TalbevelAttachmentLayoutBinding talbevelAttachmentLayoutBinding;
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    AttachmentListAdapter2 talbevelStudentAttachmentListAdapter;
    private Context context;
    /**
     * Built in onCreateView on the UI thread, so messages posted from download threads are handled
     * there, where adapter and Toast calls are allowed.
     */
    private Handler progressRenderHandler;
    /**
     * Rows from the loader, read by column: 4 is matched against the sync server_id, 5 holds the
     * state, 7 is compared with "resource" and 12 is the base download URL. Download threads write
     * column 5.
     */
    ArrayList<ArrayList<String>> attachmentArrayList;
    /**
     * Identity matching keeps two rows with equal contents separate. It also keeps the lookup
     * stable while a thread changes column 5, which would change an ArrayList's equals-based hash.
     * Adds happen in the click listener and removals in the handler, both on the UI thread.
     */
    private final Set<Object> pendingDownloadRows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());



    /**
     * Inflates the attachment layout and starts loading the course attachments.
     *
     * @param inflater           layout inflater
     * @param container          parent view
     * @param savedInstanceState previous saved data
     * @return root view of the binding
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        talbevelAttachmentLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_attachment_layout, container, false);
        // Must exist before setupObserver and manageUipackage, which register on it and start the
        // load.
        this.talbevelAttachmentViewModel =  new CourseAttachmentLoader(context);
        // Registered before loading starts, so the loader's notification reaches update.
        setupObserver(talbevelAttachmentViewModel);
        // The handler is built before the listener below can queue any download.
        setUpHandler();
        manageUipackage();
        setUpListener();

        return talbevelAttachmentLayoutBinding.getRoot();
    }


    private String courseId,courseName;
    private void  manageUipackage(){
        // Without a bundle, courseId stays null and is still passed to the loader.
        if(bundle!=null){
            courseId=bundle.getString("courserIdString");
            courseName=bundle.getString("courseName");

        }
        talbevelAttachmentViewModel.loadAttachments(courseId);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Bundle results from a CourseAttachmentLoader are handled. "attachmentNotLoaded"
        // leaves the list as it was, and other keys are ignored.
        if(arg!=null&&o instanceof  CourseAttachmentLoader){
            CourseAttachmentLoader talbevelAttachmentLoader =(CourseAttachmentLoader )o;
            Bundle resulBundle = (Bundle) arg;
            if (resulBundle.containsKey("attachmentLoaded")){
                // Kept in the field because the download button and the download threads read and
                // update these same rows.
                attachmentArrayList = talbevelAttachmentLoader.getAttachments();
                setUpAttachList(attachmentArrayList);

            }else if (resulBundle.containsKey("attachmentNotLoaded")){

            }
        }
    }
    /**
     * Binds the attachment list to the recycler view.
     */
    private void setUpAttachList(ArrayList<ArrayList<String>> list) {
        talbevelStudentAttachmentListAdapter = new AttachmentListAdapter2(context,list,this);
        talbevelAttachmentLayoutBinding.listfile.setAdapter(talbevelStudentAttachmentListAdapter);
        talbevelAttachmentLayoutBinding.listfile.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    public static TalbevelAttachmentListFragment newInstance(String fragmentName, Bundle arguments) {
        TalbevelAttachmentListFragment fragment = new TalbevelAttachmentListFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentName);
        args.putBundle("parameters", arguments);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onMediaFilesReady(Bundle bundle) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host implements GetSelected; context must be set
        // here before onCreateView uses it.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

    }

    private void setUpHandler() {
        progressRenderHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                // what 0 means a download started for row arg1, 1 means no pending sync record and
                // the row is refreshed, 2 means no connection, and any other value, such as 10
                // from a failure, shows the generic message.
                switch (msg.what) {
                    case 0:
                        // The row index arrives in arg1 of each message.
                        talbevelStudentAttachmentListAdapter.notifyItemChanged(msg.arg1);
                        Toast.makeText(context,"Download Progress", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        talbevelStudentAttachmentListAdapter.notifyItemChanged(msg.arg1);
                        break;
                    case 2:
                        Toast.makeText(context,"Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context,"Something went wrong", Toast.LENGTH_SHORT).show();

                }
                // Every sender puts the row in obj, so removal frees it for another tap. A row
                // whose state is still "0", as after a missing connection, is then retried by the
                // next Download all.
                if (msg.obj != null) {
                    pendingDownloadRows.remove(msg.obj);
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }
    private void setUpListener() {
        talbevelAttachmentLayoutBinding.downLoadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the loader has delivered rows.
                if(attachmentArrayList!=null&&attachmentArrayList.size()>0){
                    for(int index=0;index<attachmentArrayList.size();index++){
                        // Example: with rows A (7 "resource", 5 "0"), B (7 anything else) and C (7
                        // "resource", 5 "2"), only A starts a download. A second tap before A's
                        // message arrives is refused because add returns false.
                        if(attachmentArrayList.get(index).get(7)!=null&&attachmentArrayList.get(index).get(7).equals("resource")&&(attachmentArrayList.get(index).get(5).equals("0"))) {
                            if (pendingDownloadRows.add(attachmentArrayList.get(index))) {
                                // index is the position the thread updates and the handler
                                // refreshes.
                                startMediaDownload(attachmentArrayList.get(index),context,index);
                            }
                        }
                    }


                }

            }
        });
    }


    private void startMediaDownload(final ArrayList<String> attachmentListData, Context context, final int position) {

        // Database and network work run off the UI thread; results reach the screen only through
        // progressRenderHandler messages.
        Thread downloadImageFromServerAndWriteToDb = new Thread(new Runnable() {
            public void run() {

                try {

                    ArrayList<ArrayList<String>> fileResultList = null;
                    // Matches sync_table rows marked 'D' for this server id where the sync row or
                    // its joined content row has status 0. sqlEscapeString quotes the id, so 12
                    // becomes '12', and it doubles any quote inside.
                    String fileQuery = "SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join " +
                            "content c on s.server_id=c.server_id  WHERE s.is_upload='D' and  (s.status=0 or c.status=0) and s.server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(attachmentListData.get(4)));
                     fileResultList = ApplicationUtil.getInstance().executeQuery(fileQuery, context);

                     // An empty result means there is no pending record; the else branch then sets
                     // state "1".
                     if(fileResultList!=null&&fileResultList.size()>0){
                         ContentItem dto = new ContentItem();

                         // The token is appended with '&' after whatever query the stored URL
                         // already has.
                         String  url= attachmentListData.get(12)+"&token="+
                                 ApplicationUtil.accessToken;


                         dto.setDownloadUrl(url);
                         // Name, size and server id come from query columns 2, 3 and 0.
                         dto.setFileName(fileResultList.get(0).get(2));
                         dto.setFileSize(fileResultList.get(0).get(3));
                         dto.setServerId(fileResultList.get(0).get(0));

                             // The local file gets a timestamp name plus the remote name's
                             // extension, so a name ending ".pdf" gives content/<timestamp>.pdf
                             // under the app folder.
                             dto.setFilePath(DBAdapter.storagePath+File.separator+ ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+ApplicationUtil.getTimeStamp()+"."+ApplicationUtil.getFileExt(fileResultList.get(0).get(2)));

                         // Without a connection only message 2 is sent, and the row's state is
                         // left unchanged.
                         if (ApplicationUtil.checkInternetConn(context)) {

                             INetworkService networkService = SyncManager.getInstance().createService(ResourceFileSyncService.class);

                             if (networkService != null) {
                                 // The service's own name is added to the service name list before
                                 // the service is configured and started.
                                 CopyOnWriteArrayList<String> serviceNamelist = networkService.getTotalServiceNameList();
                                 serviceNamelist.add(networkService.getServiceName());
                                 networkService.setTotalServiceNameList(serviceNamelist);
                                 networkService.setEntityDTO(dto);
                                 networkService.setModuleType("instantDownload");
                                 networkService.setContext(context);
                                 networkService.setInput();

                             }
                             SyncEventManager.getInstance().fireEventStartNetwork(networkService);

                             TopicEntity topicEntity =  new TopicEntity();
                             // After the event is fired, the row is recorded with state 2 both in
                             // the database and in memory, so later taps skip it.
                             topicEntity.updateAttachmentToDB(attachmentListData, 2,context);
                             attachmentArrayList.get(position).set(5,"2");
                             // arg1 carries the position to refresh and obj the row to clear from
                             // the pending set.
                             progressRenderHandler.obtainMessage(0, position, 0, attachmentListData).sendToTarget();

                         } else {
                             progressRenderHandler.obtainMessage(2, attachmentListData).sendToTarget();
                         }



                     }
                     else {
                         // State "1" is set in memory only, not through TopicEntity.
                         attachmentArrayList.get(position).set(5,"1");
                         progressRenderHandler.obtainMessage(1, position, 0, attachmentListData).sendToTarget();
                     }

                }catch (Exception e){
                    ApplicationUtil.loggerInfo(e);
                    // Code 10 has no case of its own, so the handler shows its generic message.
                    progressRenderHandler.obtainMessage(10, attachmentListData).sendToTarget();
                }
            }
        });
        downloadImageFromServerAndWriteToDb.start();
    }

    private void setupObserver(CourseAttachmentLoader viewModel) {
       viewModel.addObserver(this);

    }
}

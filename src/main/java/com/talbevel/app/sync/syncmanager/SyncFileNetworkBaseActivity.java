/*
 * Downloads sync files, media attachments and images over HTTP and records each step in the local
 * SQLite tables sync_table, content and sync_image. The download methods take the row key from the
 * service URL and resume from whatever partial file is on disk. They then loop over ranged
 * requests of up to 524288 bytes each, append the bytes and update progress through
 * SyncEventManager. After a failure they persist the byte count, bump failed_count and make at
 * most one recursive retry. Counters shared by the sync screens live in static fields, so every
 * instance reads and writes the same values.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.os.StatFs;

import com.talbevel.app.background.ChainTrustManager;
import com.talbevel.app.background.TlsSocketFactory;
import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.IImageDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Abstract base for sync screens that download files; subclasses supply getServiceURL(), context
 * and SyncBaseActivity state, and may override getRequiredSpace().
 */
public abstract class SyncFileNetworkBaseActivity extends SyncBaseActivity implements IFileDownloadNetworkService, INetworkService, IImageDownloadNetworkService {
    /**
     * Per-instance details of the current item, set through the interface setters before a
     * download method runs.
     */
    protected String fileUrl;
    protected String fileName;
    /**
     * Path stored in content.file_url_local or, for images, the target of the encrypted write.
     */
    protected String localFilePath;
    /**
     * Byte count as text; downloadFile and downloadMediaFile parse it, then replace it with the
     * on-disk length.
     */
    protected String downloadedSize;
    protected String postType;
    protected String fileLabel;
    /**
     * Static, so every instance of every subclass shares one value; the setters below write
     * through this but still update the class-wide field.
     */
    protected static int downloadIndex;
    protected static int totalFileCount;
    /**
     * Raised only on a top-level call (counter 0) of downloadFile or downloadMediaFile, so it
     * counts attempts, not inner retries.
     */
    protected static int fileRetryCount;
    protected static int retryLimit;
    protected static int successCount;
    protected static int failedCount;
    protected static int remainingCount;


    protected static int syncedCount;
    /**
     * Percentage from 0 to 99 set by downloadFile while bytes remain; it is never set to 100 in
     * this class.
     */
    protected static int downloadProgress;
    protected static int imageCount;
    /**
     * Raised once per top-level downloadImage call, mirroring fileRetryCount for images.
     */
    protected static int imageRetryCount;
    protected static int pendingImageCount;

    /**
     * Minimum free bytes downloadImage needs; with this base value of 0 the check passes for any
     * non-negative free space unless a subclass overrides it.
     */
    public long getRequiredSpace() {
        return 0;
    }

    /**
     * Counts one failure for the item in both tables; the same key is matched against
     * sync_table.method and content.file_url, since the download methods use one string for both.
     */
    public  void incrementFailedCount(String method){
        // sqlEscapeString quotes the key, so values containing quotes still form a valid literal.
        String sqlQuery="update sync_table set failed_count= failed_count+1 where method="+DatabaseUtils.sqlEscapeString(method);
        ApplicationUtil.getInstance().updateQuery1(sqlQuery,context);

        String sqlQueryOne="update content set failed_count= failed_count+1 where file_url="+DatabaseUtils.sqlEscapeString(method);
        ApplicationUtil.getInstance().updateQuery1(sqlQueryOne,context);
    }

    /**
     * Image counterpart of incrementFailedCount; it touches only the sync_image row.
     */
    public  void incrementImageFailedCount(String method){
        String sqlQuery="update sync_image set failed_count= failed_count+1 where method="+DatabaseUtils.sqlEscapeString(method);
        ApplicationUtil.getInstance().updateQuery1(sqlQuery,context);

    }

    /**
     * Resumable, chunked download of one content file into a plaintext partial named
     * getFileName()+"1". Once total_file_size bytes are present it hands the partial to
     * EncryptedFileHandler, marks the rows done and deletes the partial. counter is 0 from outside
     * and 1 on the single retry. The returned bean's fieldD is true when the loop ended without an
     * exception, even if the file is still incomplete, and false when no access token was present.
     */
    protected MixedBean downloadFile(int counter) throws Exception  {
        MixedBean mixedBean=new MixedBean();

        // The key is everything before "&token"; a URL without "&token" makes indexOf return -1
        // and substring throw before the try block, so callers must include it.
        String method=getServiceURL().substring(0, getServiceURL().indexOf("&token"));

        InputStream in = null;
        FileOutputStream out = null;
        boolean status=false;
        long downloaded = 0;
        try{
            URL url = new URL(getServiceURL());
            MLog.debug("file download service url -= "+getServiceURL());
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {

                // Only the first attempt of a chain counts toward fileRetryCount.
                if(counter==0)
                {
                    setFileRetryCount(getFileRetryCount()+1);
                }

                SyncEventManager eventManager=SyncEventManager.getInstance();

                eventManager.fireEventUpdateFileProgress(this,true);

                boolean cancelled = false;
                EncryptedFileHandler encryptedFileHandler = new EncryptedFileHandler();
                // Any stored size is read here, but the file checks below always overwrite
                // downloaded.
                String checkDataSize=getDownloadedSize();
                if (checkDataSize != null && !checkDataSize.trim().equals(""))
                    downloaded = Integer.parseInt(checkDataSize);
                setFileName(getFileName());
                long totalFileSize = 0;
                // If several rows match, the last non-empty value wins; with no row totalFileSize
                // stays 0 and the loop treats the file as already complete.
                String queryTotalFileSize="SELECT total_file_size FROM sync_table where method="+DatabaseUtils.sqlEscapeString(method);
                ArrayList<ArrayList<String>> listTotalFileSize= ApplicationUtil.getInstance().selectListFromQuery(queryTotalFileSize,context);
                if(listTotalFileSize!=null&&listTotalFileSize.size()>0){
                    for (int i=0;i<listTotalFileSize.size();i++) {
                        String data=listTotalFileSize.get(i).get(0);
                        if(data!=null&&!data.equals(""))
                            totalFileSize=Integer.parseInt(data);
                    }
                }
                // Resume order: a finished encrypted file gives its length first, then the "1"
                // partial, else 0. For example, a 300000-byte partial resumes at byte 300000.
                File file=new File(DBAdapter.storagePath+File.separator+ ApplicationConstant.FOLDER_NAME +File.separator+"content"+File.separator+getFileName());
                if(file.exists())
                {
                    downloaded=file.length();
                    MLog.warn("file exists in folder downloaded == "+downloaded);
                }
                else
                {
                    File fileOne=new File(DBAdapter.storagePath+File.separator+ ApplicationConstant.FOLDER_NAME +File.separator+"content"+File.separator+getFileName()+"1");
                    if(fileOne.exists())
                    {
                        downloaded=fileOne.length();
                        MLog.warn("file exists with one name == "+fileOne.getAbsolutePath()+"downloaded ==  "+downloaded);
                    }
                    else
                    {
                        MLog.warn("file does not exists in folder so marking download size 0");
                        downloaded=0;
                    }
                }

                //get stats of the local storage
                StatFs stat = new StatFs(DBAdapter.storagePath);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // cancelled is never set, so the loop ends only through break or an exception;
                // each continue issues the next ranged request.
                while (!cancelled) {

                    // Token or connectivity lost mid-download: save progress, then let the
                    // recursive call retry only when this is the first attempt (counter becomes
                    // 1).
                    if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
                        String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                        counter=counter+1;
                        if(counter < 2)
                        {
                            MLog.debug("file download called from inside if else counter== "+counter);
                            mixedBean=downloadFile(counter);
                        }
                        else
                        {
                            MLog.debug("file download called not else from inside else counter== "+counter);
                        }
                        break;
                    }

                    // Global flags read elsewhere to show that a file download is in progress.
                    ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = true;
                    ApplicationConstantBase.FILE_SYNC_FLAG = true;

                    // Progress example: 262144 of 1048576 bytes gives (262144*100)/1048576 = 25.
                    // The multiplication is done in long, so large sizes don't overflow before the
                    // division.
                    if(downloaded<totalFileSize){
                        int progressBar=(int)((downloaded*100)/totalFileSize);
                        setDownloadProgress(progressBar);
                        eventManager.fireEventUpdateFileProgress(this,true);
                    }
                    else
                    {
                        // Reached when the bytes on disk already cover total_file_size: both rows
                        // are marked done without downloading or encrypting again.
                        String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                        String updateQueryContent="update content set status=1, file_url_local="+DatabaseUtils.sqlEscapeString(String.valueOf(getLocalFilePath()))+" where file_url="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQueryContent,context);
                        ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                        String updateQueryOne="update sync_table set status=1 , downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQueryOne,context);
                        break;
                    }

                    // Shared client from DBAdapter; downloadMediaFile builds its own instead.
                    OkHttpClient client = DBAdapter.getHttpClient();
                    File location=new File(DBAdapter.storagePath+File.separator+ ApplicationConstant.FOLDER_NAME +File.separator+"content"+File.separator+getFileName()+"1");
                    boolean isLocationFileExist=location.exists();
                    // Chunk size; the Range end is inclusive per HTTP, so one request asks for at
                    // most 524289 bytes.
                    long numReadBytes=524288;
                    Request request;
                    if(isLocationFileExist)
                    {
                        // With a partial present the end is offset plus chunk. For example,
                        // downloaded=1048576 gives bytes=1048576-1572864.
                        numReadBytes=downloaded+numReadBytes;
                         request= new Request.Builder()
                                .url(getServiceURL())
                                .header("Range", "bytes=" + downloaded + "-" + numReadBytes)
                                .header("Connection", "Close")
                                .build();
                    }
                    else
                    {
                         // Without a partial, downloaded is normally 0 here, so the range is
                         // bytes=0-524288.
                         request= new Request.Builder()
                                .url(getServiceURL())
                                .header("Range","bytes=" + downloaded + "-" + numReadBytes)
                                .header("Connection", "Close")
                                .build();
                    }

                    Response response = null;

                    // Blocking call; it runs on the caller's thread, and network errors go to the
                    // catch block below.
                    response=client.newCall(request).execute();

                    in=response.body().byteStream();
                    String contentType = response.header("Content-Type");
                    int responseCode=response.code();
                    // Redirect and 304 codes are accepted along with 200 and 206 and their bodies
                    // are treated as file data; any other code counts as a failure.
                    if (responseCode == 200 || responseCode == 301 || responseCode == 302
                            || responseCode == 303 || responseCode == 304 || responseCode == 206) {
                        out = null;
                        // A JSON body is taken as a server error message rather than file bytes,
                        // so nothing is written.
                        if(!contentType.toLowerCase().contains("application/json"))
                        {
                            // Offset 0 truncates or creates the partial; any other offset appends
                            // to it so chunks join in order.
                            if(downloaded==0)
                            {
                                out = new FileOutputStream(DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator  + getFileName()+"1");
                            }
                            else {
                                out = new FileOutputStream(DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content"+ File.separator + getFileName()+"1", true);
                            }
                            BufferedOutputStream bout = new BufferedOutputStream(out, 1024 * 8);
                            byte data[] = new byte[1024 * 8];
                            int count;

                            // read returns -1 at end of stream; downloaded grows by exactly the
                            // bytes written, so it always matches the partial's length.
                            while ((count = in.read(data, 0, data.length)) >= 0) {
                                downloaded += count;
                                MLog.warn("downloading"+fileName+"== "+downloaded);
                                bout.write(data, 0, count);
                            }

                            bout.flush();
                            bout.close();
                            out.close();
                            in.close();
                            // <= rather than == lets a server that sends more than the declared
                            // size still finish.
                            if (totalFileSize<=downloaded) {
                                String path=DBAdapter.storagePath;
                                if(path==null||path.equals(""))
                                {
                                    DBAdapter.storagePath=ApplicationUtil.getInternalStoragePath();
                                }
                                // The target is the file without the suffix, which the resume
                                // check above treats as finished; the source is the plaintext "1"
                                // partial.
                                File encryptedFile = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + getFileName());
                                String decryptedFilePath = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + getFileName()+"1";

                                // Done only when the handler reports success; otherwise
                                // failed_count is raised and the partial is kept, so later calls
                                // resume from it.
                                if (encryptedFileHandler.writeEncryptedFile(encryptedFile, decryptedFilePath, totalFileSize))
                                {
                                    String queryUpDate="update content set status=1, file_url_local="+DatabaseUtils.sqlEscapeString(String.valueOf(getLocalFilePath()))+" where file_url="+DatabaseUtils.sqlEscapeString(method);
                                    ApplicationUtil.getInstance().updateQuery1(queryUpDate,context);

                                    // Unhides the wall entry whose entity_id is the cmid of the
                                    // content row for this key.
                                    ApplicationUtil.getInstance().updateQuery1("update activity_wall set hide_activity=0 where entity_id="+DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.getInstance().getColumnFormTable(context,"content",new String[]{"cmid"},
                                            " file_url="+DatabaseUtils.sqlEscapeString(method)+" "))),context);

                                    String updateQuerySyncTable="update sync_table set status=1 , downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                                    ApplicationUtil.getInstance().updateQuery1(updateQuerySyncTable,context);
                                    // The plaintext copy is removed once the encrypted file is
                                    // written.
                                    File fdelete = new File(decryptedFilePath);
                                    if (fdelete.exists()) {
                                        boolean isDeleted = fdelete.delete();
                                    }
                                }else
                                {
                                    incrementFailedCount(method);
                                }

                                // Leaves the loop with status later set true.
                                break;
                            }
                            // Not complete yet: request the next range
                            continue;
                        }
                        else
                        {
                            // JSON reply: save the offset, count a failure, then fall through to
                            // the single retry below.
                            String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                            ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                            incrementFailedCount(method);
                        }

                    }
                    else
                    {
                        // Unaccepted HTTP code: same bookkeeping as a JSON reply.
                        String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                        incrementFailedCount(method);
                    }

                    // Shared retry tail for both failure branches: one recursive attempt when
                    // counter was 0, and none after that. Its bean replaces this one.
                    counter=counter+1;
                    if(counter < 2)
                    {
                        MLog.debug("file download called from inside if counter== "+counter);
                        mixedBean=downloadFile(counter);
                    }
                    else
                    {
                        MLog.debug("file download called not from inside else counter== "+counter);
                    }
                    break;

                }
                // Set whenever the loop exits without throwing, including after a failed retry.
                status=true;
            }
            else {
                // No token: nothing is attempted and fieldD stays false.
                ApplicationConstantBase.FILE_SYNC_FLAG = false;
            }
        }
        catch(Exception e){
            MLog.warn("Check if socket exception ="+e);
            MLog.debug("file download catch exception");
            // Any exception saves the current offset so the next call can resume, then clears
            // FILE_DOWNLOAD_RUNNING and counts a failure.
            String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
            ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
            ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = false;
            incrementFailedCount(method);
            counter=counter+1;

            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            // The first failure retries once; the second rethrows to the caller, so a chain makes
            // at most two attempts.
            if(counter< 2)
            {
                MLog.debug("file download called inside counter== "+counter);
                return downloadFile(counter);
            }
            else
            {
                throw e;
            }
        }
        finally
        {
            MLog.warn("inside finally after socket connect NOSSLv3");
            if (in != null) {
                in.close();
            }
        }

        MLog.warn("ORVANE\u00a0Networ Download Status "+status +" "+mixedBean.getFieldA());
        // fieldD carries the outcome flag back to the caller.
        mixedBean.setFieldD(status);
        if (in != null) {
            in.close();
        }
        return mixedBean;
    }

    /**
     * Same chunked, resumable scheme as downloadFile for chat, forum or message attachments,
     * written straight to the media folder without encryption or a "1" partial. Completion updates
     * only sync_table. The bean's fieldD is set in finally, so it is false on early return or
     * rethrow and true after a normal loop exit.
     */
    protected MixedBean downloadMediaFile(int counter) throws Exception {
        MixedBean mixedBean=new MixedBean();
        // Needs "&token" in the URL, as in downloadFile; the substring runs before the try block.
        String method=getServiceURL().substring(0, getServiceURL().indexOf("&token"));
        InputStream in = null;
        FileOutputStream out = null;
        boolean status=false;
        long downloaded = 0;
        try{
            URL url = new URL(getServiceURL());
            MLog.debug("file download service url -= "+getServiceURL());
            // Returns an empty bean; finally still runs and records fieldD false.
            if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")) {
                ApplicationConstantBase.FILE_SYNC_FLAG = false;
                return mixedBean;
            }

            if(counter==0)
            {
                setFileRetryCount(getFileRetryCount()+1);
            }
            SyncEventManager eventManager=SyncEventManager.getInstance();
            eventManager.fireEventUpdateFileProgress(this,true);
            boolean cancelled = false;
            // As in downloadFile, the file-length check below replaces this value.
            String checkDataSize=getDownloadedSize();
            if (checkDataSize != null && !checkDataSize.trim().equals(""))
                downloaded = Integer.parseInt(checkDataSize);
            setFileName(getFileName());
            // No matching row leaves 0, which makes the first loop pass mark the item complete.
            long totalFileSize = 0;
            String queryTotalFileSize="SELECT total_file_size FROM sync_table where method="+DatabaseUtils.sqlEscapeString(method);
            ArrayList<ArrayList<String>> listTotalFileSize= ApplicationUtil.getInstance().selectListFromQuery(queryTotalFileSize,context);
            if(listTotalFileSize!=null&&listTotalFileSize.size()>0){
                for (int i=0;i<listTotalFileSize.size();i++) {
                    String data=listTotalFileSize.get(i).get(0);
                    if(data!=null&&!data.equals(""))
                        totalFileSize=Integer.parseInt(data);
                }
            }

            // Ensures media/sent exists; mkdirs creates media as well, so either target folder
            // below has a parent.
            File directory = new File(DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"media"+File.separator+"sent");
            boolean success = directory.exists();
            if (!success) {
                if (directory.mkdirs()) {
                    MLog.debug("Multiple directories are created! sync");
                } else {
                    MLog.debug("Failed to create multiple directories! sync");
                }
            }

            String postTypeLocal="";

            // Only these three entity types get a path; for any other type postTypeLocal stays
            // empty.
            if(getEntityType()!=null&&(getEntityType().equals("forumpost")||getEntityType().equals("chatpost")||getEntityType().equals("messagepost"))){
                String selectQuery="";
                if(getEntityType().equals("chatpost"))
                {
                    selectQuery="SELECT from_user_id FROM chatroom_messages where server_chat_id="+DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId()));
                }
                else if(getEntityType().equals("messagepost"))
                {
                    selectQuery="SELECT useridfrom FROM message_inbox where server_id="+DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId()));
                }
                else{
                    selectQuery="SELECT from_user_id FROM forum_post where server_post_id="+DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId()));
                }

                // Files sent by the current user go under media/sent, others under media. When
                // several rows match, the last row decides.
                ArrayList<ArrayList<String>> list= ApplicationUtil.getInstance().selectListFromQuery(selectQuery,context);
                if(list!=null&&list.size()>0){
                    for (int i=0;i<list.size();i++) {
                        if(list.get(i).get(0).equals(ApplicationUtil.userId)) {
                            postTypeLocal=DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"media"+File.separator+"sent" + File.separator  + getFileName();
                        }else {
                            postTypeLocal=DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"media" + File.separator  + getFileName();
                        }
                    }
                }
                else
                {
                    // With no sender row found, the sent folder is used.
                    postTypeLocal=DBAdapter.storagePath + File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"media"+File.separator+"sent" + File.separator  + getFileName();
                }
            }

            // An existing file at the target gives the resume offset; otherwise the download
            // starts from 0.
            File file=new File(postTypeLocal);
            if(file.exists())
            {
                downloaded=file.length();
                MLog.warn("file exists in folder downloaded == "+downloaded);
            }
            else
            {
                MLog.warn("file does not exists in folder so marking download size 0");
                downloaded=0;
            }

            // Same loop contract as downloadFile: continue fetches the next range, and break or an
            // exception ends it.
            while (!cancelled) {

                // Lost token or connection: persist the offset and allow one recursive retry.
                if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
                    String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                    ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                    counter=counter+1;
                    if(counter < 2)
                    {
                        MLog.debug("file download called from inside if else counter== "+counter);
                        mixedBean=downloadMediaFile(counter);
                    }
                    else
                    {
                        MLog.debug("file download called not else from inside else counter== "+counter);
                    }
                    break;
                }

                ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = true;
                ApplicationConstantBase.FILE_SYNC_FLAG = true;

                // No percentage is computed here, so getDownloadProgress keeps the last value set
                // by downloadFile.
                if(downloaded<totalFileSize){
                    eventManager.fireEventUpdateFileProgress(this,true);
                }
                else
                {
                    // Bytes already complete: mark the sync row done without a request.
                    String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                    ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                    String updateQueryOne="update sync_table set status=1 , downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                    ApplicationUtil.getInstance().updateQuery1(updateQueryOne,context);
                    break;
                }

                // A new empty key store and client are built on every pass; the client uses
                // TlsSocketFactory with ChainTrustManager and a 60-second connect timeout.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                TlsSocketFactory2 factory = new TlsSocketFactory2(keyStore);

                ChainTrustManager t = new ChainTrustManager(keyStore);

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(60000, TimeUnit.MILLISECONDS)
                        .sslSocketFactory(new TlsSocketFactory(), t).build();

                // The target file itself is the partial, so its presence decides the range form.
                File location=new File(postTypeLocal);

                boolean isLocationFileExist=location.exists();
                long numReadBytes=524288;
                Request request;
                if(isLocationFileExist)
                {
                    // Example: 524288 bytes on disk gives bytes=524288-1048576.
                    numReadBytes=downloaded+numReadBytes;
                    request= new Request.Builder()
                            .url(getServiceURL())
                            .header("Range","bytes=" + downloaded + "-" +numReadBytes)
                            .header("Connection", "Close")
                            .build();
                }
                else
                {
                    request= new Request.Builder()
                            .url(getServiceURL())
                            .header("Range","bytes=" + downloaded + "-" +numReadBytes)
                            .header("Connection", "Close")
                            .build();
                }

                Response response = null;

                response=client.newCall(request).execute();

                in=response.body().byteStream();
                String contentType = response.header("Content-Type");
                int responseCode=response.code();
                // Same accepted codes and JSON check as downloadFile.
                if (responseCode == 200 || responseCode == 301 || responseCode == 302
                        || responseCode == 303 || responseCode == 304 || responseCode == 206) {
                    out = null;
                    if(!contentType.toLowerCase().contains("application/json"))
                    {
                        // Offset 0 starts a fresh file; any other offset appends.
                        if(downloaded==0)
                        {
                            out = new FileOutputStream(postTypeLocal);
                        }
                        else {
                            out = new FileOutputStream(postTypeLocal, true);
                        }

                        BufferedOutputStream bout = new BufferedOutputStream(out, 1024 * 8);
                        byte data[] = new byte[1024 * 8];
                        int count;

                        // downloaded tracks bytes written so it stays equal to the file length.
                        while ((count = in.read(data, 0, data.length)) >= 0) {
                            downloaded += count;
                            bout.write(data, 0, count);
                            MLog.warn(" downloaded data "+getFileName()+ " ------"+downloaded);
                        }

                        bout.flush();
                        bout.close();
                        out.close();
                        in.close();
                        // Unlike downloadFile, completion needs the count to equal total_file_size
                        // exactly.
                        if (totalFileSize==downloaded) {

                            String path=DBAdapter.storagePath;
                            if(path==null||path.equals(""))
                            {
                                DBAdapter.storagePath=ApplicationUtil.getInternalStoragePath();
                            }
                            String updateQuerySyncTable="update sync_table set status=1 , downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                            ApplicationUtil.getInstance().updateQuery1(updateQuerySyncTable,context);

                            break;
                        }
                        // Not complete yet: request the next range
                        continue;
                    }
                    else
                    {
                        // JSON reply: save the offset, count a failure, then reach the retry tail.
                        String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                        incrementFailedCount(method);
                    }

                }
                else
                {
                    // Unaccepted HTTP code: same bookkeeping.
                    String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
                    ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
                    incrementFailedCount(method);
                }


                // At most one recursive retry per chain; its bean replaces this one.
                counter=counter+1;
                if(counter < 2)
                {
                    MLog.debug("file download called from inside if counter== "+counter);
                    mixedBean=downloadMediaFile(counter);
                }
                else
                {
                    MLog.debug("file download called not from inside else counter== "+counter);
                }
                break;

            }

            // Reached after any normal loop exit, whether or not the file finished.
            status=true;
        }
        catch(Exception e){
            MLog.debug("file download catch exception");

            String updateQuery="update sync_table set downloaded_file_size = '"+downloaded+"' where method="+DatabaseUtils.sqlEscapeString(method);
            ApplicationUtil.getInstance().updateQuery1(updateQuery,context);
            ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = false;
            incrementFailedCount(method);
            // Offset saved and failure counted above; the first failure retries once, and the
            // second rethrows.
            counter=counter+1;

            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if(counter< 2)
            {
                MLog.debug("file download called inside counter== "+counter);
                return downloadMediaFile(counter);
            }
            else
            {
                throw e;
            }
        }
        finally
        {
            if (in != null) {
                in.close();
            }

            // The flag is written in finally, so it is recorded on every exit path, including the
            // returns above.
            mixedBean.setFieldD(status);

        }

        return mixedBean;
    }

    /**
     * Fetches one image in a single request and passes the stream to EncryptedFileHandler, which
     * writes to getLocalFilePath(). On success sync_image.status becomes 1; failures raise
     * sync_image.failed_count and allow one recursive retry. There is no range or resume.
     */
    protected MixedBean downloadImage(int counter) throws Exception  {
        MixedBean mixedBean=new MixedBean();
        // Requires "&token" in the URL, as in the other download methods.
        String method=getServiceURL().substring(0, getServiceURL().indexOf("&token"));
        InputStream in = null;
        boolean status=false;
        try{
            URL url = new URL(getServiceURL());
            // Unlike the file methods, connectivity is checked before the first request.
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {

                // Counts only top-level calls in imageRetryCount.
                if(counter==0)
                {
                    setImageRetryCount(getImageRetryCount()+1);
                }
                SyncEventManager eventManager=SyncEventManager.getInstance();
                eventManager.fireEventUpdateFileProgress(this,false);

                EncryptedFileHandler encryptedFileHandler = new EncryptedFileHandler();
                //get stats of the local storage
                StatFs stat = new StatFs(DBAdapter.storagePath);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Free bytes are available blocks times block size; below getRequiredSpace() the
                // method returns early with status true, set in finally, and downloads nothing.
                long availableSpace = availableBlocks * blockSize;

                if(availableSpace<getRequiredSpace()){
                    status=true;
                    return mixedBean;
                }

                // Flag read elsewhere to show that image sync is active; it is cleared when no
                // token or connection is present.
                ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
                eventManager.fireEventUpdateFileProgress(this,false);

                // No Range header: the whole image comes in one response.
                OkHttpClient client = DBAdapter.getHttpClient();
                Request request= new Request.Builder()
                        .url(getServiceURL())
                        .header("Connection", "Close")
                        .build();

                Response response = null;

                response=client.newCall(request).execute();
                in=response.body().byteStream();
                String contentType = response.header("Content-Type");
                int responseCode=response.code();
                // Accepted codes as in the file methods, and a JSON body is also rejected here.
                if ((responseCode == 200 || responseCode == 301 || responseCode == 302
                        || responseCode == 303 || responseCode == 304 || responseCode == 206)
                        && !contentType.toLowerCase().contains("application/json")) {
                    // The row is marked done only when the handler reports success; otherwise
                    // failed_count goes up with no retry.
                    if(encryptedFileHandler.writeEncryptedStream(new File(getLocalFilePath()),in)){
                        String updateQuery="update sync_image set status=1 where method="+DatabaseUtils.sqlEscapeString(method);
                        ApplicationUtil.getInstance().updateQuery1(updateQuery,context);

                    }
                    else
                    {
                        incrementImageFailedCount(method);
                    }
                    in.close();
                }
                else
                {
                    // Rejected response: count a failure and retry once when counter was 0. status
                    // is still set true below.
                    incrementImageFailedCount(method);
                    counter=counter+1;

                    if(counter < 2)
                    {
                        mixedBean=downloadImage(counter);
                    }
                }
                // True after any response was handled, successful or not.
                status=true;

            }
            else {
                // No token or no connection: nothing is fetched and fieldD stays false.
                ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            }
        }
        catch(Exception e){
            // Exception path: count a failure, close the stream, and retry once; the second
            // failure rethrows.
            incrementImageFailedCount(method);
            counter=counter+1;
            if (in != null) {
                in.close();
            }
            if(counter>=2)
            {
                throw e;
            }
            else
            {
                return downloadImage(counter);
            }
        }
        finally
        {
            if (in != null) {
                in.close();
            }

            // Written in finally, so early returns also record the flag.
            mixedBean.setFieldD(status);

        }
        return mixedBean;
    }

    @Override
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getPostType(){
        return postType;
    }

    @Override
    public void setPostType(String postType){
        this.postType = postType;
    }

    /**
     * Writes the shared static pending-image count.
     */
    public void setPendingImageCount(int imageCount) {
        this.pendingImageCount = imageCount;
    }
    @Override
    public int getPendingImageCount() {
        return this.pendingImageCount;
    }


    /**
     * Shared image counter, also written through setProcessedCount.
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    @Override
    public int getImageCount() {
        return this.imageCount;
    }

    /**
     * Shared total that callers set before iterating over files.
     */
    public void setTotalFileCount(int totalFileCount) {
        this.totalFileCount = totalFileCount;
    }

    @Override
    public int getTotalFileCount() {
        return this.totalFileCount;
    }

    /**
     * Written by downloadFile with 0 to 99 while a file is in progress.
     */
    public void setDownloadProgress(int progress)
    {
        this.downloadProgress=progress;
    }

    @Override
    public int getDownloadProgress()
    {
        return this.downloadProgress;
    }

    /**
     * The parameter name is misleading: this sets imageRetryCount, not retryLimit.
     */
    public void setImageRetryCount(int retryLimit) {
        this.imageRetryCount = retryLimit;
    }
    @Override
    public int getImageRetryCount() {
        return this.imageRetryCount;
    }

    /**
     * Shared position of the current file, maintained by callers.
     */
    public int getDownloadIndex() {
        return this.downloadIndex;
    }
    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    /**
     * Shared counters read by progress listeners through the interface getters.
     */
    public void setSyncedCount(int syncedCount){
        this.syncedCount = syncedCount;
    }

    @Override
    public int getSyncedCount(){
        return this.syncedCount;
    }

    /**
     * Static counter separate from the failed_count columns that incrementFailedCount updates.
     */
    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getFailedCount() {
        return this.failedCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    @Override
    public int getSuccessCount() {
        return this.successCount;
    }

    /**
     * Shared count of items still to process, maintained by callers.
     */
    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public int getRemainingCount() {
        return this.remainingCount;
    }


    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Raw text; the download methods parse it with Integer.parseInt after a blank check.
     */
    public String getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Set by callers, typically from sync_table.downloaded_file_size, before a download.
     */
    @Override
    public void setDownloadedSize(String downloadedSize) {
        this.downloadedSize = downloadedSize;
    }


    /**
     * Stored only; no download method in this class reads it, since retries are bounded by counter
     * < 2.
     */
    public void setRetryLimit(int counter) {
        this.retryLimit=counter;
    }

    public int getRetryLimit() {
        return this.retryLimit;
    }

    /**
     * The parameter name is misleading: this sets fileRetryCount.
     */
    public void setFileRetryCount(int retryLimit) {
        this.fileRetryCount = retryLimit;
    }

    @Override
    public int getFileRetryCount() {
        return this.fileRetryCount;
    }

    /**
     * Also read through getEntityType, which downloadMediaFile uses to choose the target folder.
     */
    protected String fileType;

    /**
     * The kind of post a media file belongs to (forumpost, chatpost, messagepost); kept as the
     * file type.
     */
    public String getEntityType() {
        return getFileType();
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public String getFileTitle() {
        return fileLabel;
    }

    /**
     * The content name is stored as the label returned by getFileTitle.
     */
    @Override
    public void setContentName(String contentName) {
        this.fileLabel = contentName;
    }

    /**
     * The images processed so far; kept in the image count.
     */
    public void setProcessedCount(int processedCount) {
        setImageCount(processedCount);
    }

    /**
     * Progress of a file download in percent.
     */
    @Override
    public int getProgress() {
        return getDownloadProgress();
    }

    /**
     * Returns the serviceName field that setServiceName writes.
     */
    @Override
    public String getServiceName2() {
        return serviceName;
    }

    @Override
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}

/*
 * Downloads the images that the sync_image table lists as pending. Each image gets its own
 * ImageDetailSyncService, and this service counts their results. It works in two passes through
 * processCommand. In the first, urls is still null, so loadPendingImages reads the rows into the
 * parallel lists urls, fileNames, fileSizes, entityIds and localPaths, and network success is
 * reported. A run with urls already set calls fireDownloadEvents, which creates and starts one
 * detail service and one EntityIdArrDTOTopic per image. Each detail result arrives in
 * internalNetworkSucceed or internalNetworkFailed, which mark the matching topic and update the
 * progress counters. Once every topic is marked, they reset the counters, unsubscribe and fire
 * worker succeed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * This service downloads the pending images listed in the sync_image table
 * and tracks the progress of each image detail download.
 */
public class ImageFileSyncService extends FileImageDownloadModuleBaseActivity
        implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Null until loadPendingImages runs, so processCommand uses it to tell the loading pass from
     * the download pass. An empty list means nothing is pending. The other four lists are filled
     * in step with it, so index i in each belongs to the same sync_image row.
     */
    ArrayList<String> urls = null;
    ArrayList<String> fileNames = new ArrayList<String>();
    ArrayList<String> fileSizes = new ArrayList<String>();
    ArrayList<String> entityIds = new ArrayList<String>();
    ArrayList<String> localPaths = new ArrayList<String>();

    /**
     * One topic per detail service started by fireDownloadEvents. Its detail-received flag becomes
     * the string "true" once a result for that entity id has been counted.
     */
    ArrayList<EntityIdArrDTOTopic> topics= new ArrayList<EntityIdArrDTOTopic>();
    public ImageFileSyncService() {
        this.entityClassName = ImageFileSyncService.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY;
        // Registers before any download starts so that no detail result is missed. The
        // subscription is removed once every topic is marked, or when there is nothing to
        // download.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * Returns true only when every topic has the flag "true". It stops at the first topic without
     * it, and an empty topic list gives false, so completion cannot be reported before
     * fireDownloadEvents has added topics.
     */
    private boolean allDetailsReceived() {
        boolean allCompleted = false;
        for (int i = 0; i < topics.size(); i++) {
            EntityIdArrDTOTopic dTo = topics.get(i);
            if (dTo.getDetailResponseReceived() != null && dTo.getDetailResponseReceived().equals("true")) {
                allCompleted = true;
            } else {
                allCompleted = false;
                break;
            }
        }
        return allCompleted;
    }
    /**
     * Finds the first topic whose entity id equals the service's, marks it received and returns
     * its index. It returns -1 when no topic matches or that topic was already marked, so a
     * repeated result for the same image is not counted twice. Only the first topic with a
     * matching entity id is ever examined.
     */
    private int markDetailReceived(INetworkService service) {
        int responseFoundAt = -1;
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                EntityIdArrDTOTopic dTo = topics.get(i);
                if (service.getEntityId().equals(dTo.getEntityid())) {
                    responseFoundAt = i;
                    if (topics.get(i).getDetailResponseReceived() != null && topics.get(i).getDetailResponseReceived().equals("true")) {
                        responseFoundAt = -1;
                    } else {
                        topics.get(i).setDetailResponseReceived("true");
                    }
                    break;
                }
            }
        }
        return responseFoundAt;
    }

    /**
     * this method loads all pending images to download from the local db
     *
     * @throws Exception
     */
    public void loadPendingImages() throws Exception {

        imageDownloader.log("", "image download service download called");
        ApplicationUtil applicationUtil = ApplicationUtil.getInstance();
        // Reads method, total_size, id and file_name of rows not yet downloaded (status 0) that
        // have failed fewer than four times. Each inner list keeps that column order, which the
        // get(0) to get(3) calls below rely on.
        ArrayList<ArrayList<String>> imagesFromDB = applicationUtil.uploadListFromDB(
                "sync_image", new String[]{"method", "total_size",
                        "id", "file_name"}, "status=0 and failed_count < 4", context);

        if (imagesFromDB != null && !imagesFromDB.isEmpty()) {
            UserEntity entity = new UserEntity();
            // Marks the image download status as not finished while there are images to fetch; the
            // empty branch below sets it to "1".
            entity.updateUserSyncStatus("image_download", "0");
            urls = new ArrayList<String>();

            ArrayList<String> data = null;
            String entityId = "";
            String postType = "";
            String workingPostType = "";
            String fileName = "";
            for (int i = 0; i < imagesFromDB.size(); i++) {

                data = imagesFromDB.get(i);
                entityId = data.get(2);
                postType = data.get(0);
                fileName = data.get(3);
                String fileSize = data.get(1);
                // The method column holds the request path, and the current access token is
                // appended as a query parameter to form the download URL.
                workingPostType = postType + "&token=" + ApplicationUtil.accessToken;

                String imageFolder = File.separator + ApplicationConstant.FOLDER_NAME
                        + File.separator + "content" + File.separator + "image" + File.separator;

                imageDownloader.log("image service local path--->", imageFolder);
                File dir = new File(DBAdapter.rootPath, imageFolder);
                // Creates the image folder, with any missing parents, under DBAdapter.rootPath
                // before a download can write into it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // imageFolder already starts and ends with a separator, so rootPath plus folder
                // plus file name gives a full path, e.g. root/FOLDER/content/image/a.png.
                String localPath = DBAdapter.rootPath + imageFolder + fileName;

                imageDownloader.log("image service local path--->",
                        localPath);

                File file = new File(localPath);
                // Removes a leftover copy so the new download does not meet an older file at the
                // same path.
                if (file.exists()) {
                    file.delete();
                }

                urls.add(workingPostType);
                fileNames.add(fileName);
                fileSizes.add(fileSize);
                entityIds.add(entityId);
                localPaths.add(localPath);
            }

            // This counts is_upload='D' rows with status=1.
            // It also counts is_upload='D' rows with failed_count >= 4 and status 0 or 1. That
            // count seeds the success counter before new downloads start.
            String sql = "SELECT s.* FROM sync_image s WHERE s.is_upload='D' and  ((s.failed_count >= 4 AND " +
                    " (s.status = 0 OR s.status=1)) OR (s.status=1))";
            imageDownloader.log("image download sync summary", "content query is-->"
                    + " " + sql);
            int dataSize = applicationUtil.selectListFromQuery(sql, context).size();
            setSuccessCount(dataSize);
        } else {
            // With no pending images, the status is set to finished, the global sync flag is
            // cleared and urls becomes an empty list, which processCommand reports as worker
            // success.
            UserEntity entity = new UserEntity();
            entity.updateUserSyncStatus("image_download", "1");
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            urls = new ArrayList<String>();
        }
    }

    /**
     * this method fires an image detail download event for every pending image. It holds this
     * service's lock, so a detail result that comes back while later topics are still being added
     * waits in the synchronized callbacks until every topic is listed.
     *
     * @throws Exception
     */
    public synchronized void fireDownloadEvents() throws Exception {

        if (urls == null || urls.isEmpty()) {
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);

        } else {

            // Every counter starts over for this batch. Remaining and total equal the number of
            // images, e.g. 12, while processed, failed and retry start at 0. The success count
            // keeps the value seeded by loadPendingImages.
            setRemainingCount(urls.size()); //remaining progress count
            setFailedCount(0);
            setImageRetryCount(0);
            setTotalFileCount(urls.size());
            setProcessedCount(0);

            File file = null;

            for (int i = 0; i < urls.size(); i++) {
                imageDownloader.log("image download ", "fire event for image download " +
                        "URL is---> " + urls.get(i));

                try {

                    // Makes sure the content folder exists before each image's service starts.
                    file = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME
                            + File.separator + "content" + File.separator);

                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // A new detail service per image, which receives the values at index i of the
                    // parallel lists.
                    IFileDownloadNetworkService service = (IFileDownloadNetworkService)
                            SyncManager.getInstance().createService(ImageDetailSyncService.class);

                    if (service != null) {
                        // The topic is added before the service starts, so its result finds a
                        // matching entry in markDetailReceived.
                        EntityIdArrDTOTopic t = new EntityIdArrDTOTopic();
                        t.setEntityid(entityIds.get(i));
                        topics.add(t);
                        service.setEntityID(entityIds.get(i));
                        service.setPostType(urls.get(i));
                        service.setFileName(fileNames.get(i));
                        service.setFileSize(fileSizes.get(i));
                        service.setLocalPath(localPaths.get(i));
                        service.setContext(this.getContext());
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartInternalNetwork(service);
                    SyncEventManager.getInstance().fireEventUpdateFileProgress(this, false);
                } catch (Exception e) {
                    // Records the error for the failure log and rethrows, so processCommand
                    // reports network failure. Topics already added stay in the list.
                    exceptionMessage = e;
                    networkFailedMessage = serviceName + serviceURL;
                    throw e;
                }
            }

        }

    }

    /**
     * overriden method of sync framework of handling network response
     */
    @Override
    public synchronized void internalNetworkFailed(INetworkService service) {
        try {
            // Only results from image detail services are handled; any other internal network
            // result is ignored here.
            if (service.getServiceName() != null &&
                    service.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {
                networkFailedMessage = service.getServiceName() + service.getServiceURL();
                int index = markDetailReceived(service);
                // Counters change only the first time a given image reports, so a duplicate
                // callback just republishes progress.
                if (index != -1) {
                    this.setProcessedCount(this.getImageCount() + 1);
                    // Integer percentage of images processed so far: with an image count of 3 and
                    // a total of 12 this is 100 * 3 / 12 = 25.
                    this.setFailedCount(100 * this.getImageCount() / this.getTotalFileCount());
                    this.setRemainingCount(this.getRemainingCount() - 1);
                    this.setImageRetryCount(this.getImageRetryCount() - 1);
                    networkFailedMessage = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL + serviceURL;
                }
                SyncEventManager.getInstance().fireEventUpdateFileProgress(this, false);
                // A failed image counts toward completion just like a successful one, so the
                // worker still finishes with success when some downloads failed.
                boolean allCompleted = allDetailsReceived();
                if (allCompleted) {
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false;

                    this.setRemainingCount(0);                //clear all progress status variable because service completed work
                    this.setFailedCount(0);
                    this.setImageRetryCount(0);
                    this.setTotalFileCount(0);
                    this.setProcessedCount(0);
                    this.setSuccessCount(0);

                    SyncEventManager.getInstance().fireEventUpdateFileProgress(this, false);
                    // Unsubscribes before reporting success so no later detail callback reaches
                    // this finished service.
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // Any error while handling the result ends the whole image worker as failed and clears
            // the sync flag.
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            networkFailedMessage = service.getServiceName() + service.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);

        }
    }

    /**
     * overriden method of sync framework of handling network response
     */
    @Override
    public synchronized void internalNetworkSucceed(INetworkService service) {
        try {
            if (service.getServiceName() != null &&
                    service.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {
                // A result that arrives before any topic exists is ignored.
                if (topics != null && topics.size() > 0) {
                    int index = markDetailReceived(service);
                    if (index != -1) {
                        this.setProcessedCount(this.getImageCount() + 1);
                        this.setFailedCount(100 * this.getImageCount() / this.getTotalFileCount());
                        this.setRemainingCount(this.getRemainingCount() - 1);
                        this.setImageRetryCount(this.getImageRetryCount() - 1);
                        // Only this success path raises the success count; the failed path leaves
                        // it as it is.
                        this.setSuccessCount(this.getSuccessCount() + 1);//add success count too
                    }
                    SyncEventManager.getInstance().fireEventUpdateFileProgress(this, false);
                    boolean allCompleted = allDetailsReceived();
                    if (allCompleted) {
                        this.setRemainingCount(0);                //clear all progress status variable because service completed work
                        this.setFailedCount(0);
                        this.setImageRetryCount(0);
                        this.setTotalFileCount(0);
                        this.setProcessedCount(0);
                        this.setSuccessCount(0);

                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                    } else {
                        imageDownloader.log("image download sync detail sync ", "else network succeed");
                    }
                }
            }
        } catch (Exception e) {
            // The error is reported as an internal network failure of the detail service that sent
            // this result.
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            networkFailedMessage = service.getServiceName() + service.getServiceURL();
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(service);
        }
    }

    protected void processCommand() {
        try {

            // Runs after the first one go straight to starting the downloads for the list loaded
            // earlier.
            if (urls != null) {
                fireDownloadEvents();
            } else {
                loadPendingImages();

                if (urls == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                }
                // With nothing pending the worker finishes at once. Otherwise network success is
                // fired with urls set, so a later run of this service takes the download branch.
                if (urls != null && urls.isEmpty()) {
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {

        processCommand();

    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    @Override
    protected void createRequestParams() {

    }

    /**
     * Left empty; progress is published through fireEventUpdateFileProgress with this service as
     * the source.
     */
    @Override
    public void updateFileProgress(INetworkService service, boolean haveLock) {

    }

    @Override
    public void setServiceName(String servicename) {

    }

    @Override
    public String getServiceName2() {
        return null;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void startInternalNetworkHit(INetworkService service) {
        // Only detail-service hits are passed on to SyncQueueManager; hits from other services are
        // ignored here.
        if (service.getServiceName() != null &&
                service.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) {
            SyncQueueManager.getInstance().startInternalNetworkHit(service);
        }

    }


}

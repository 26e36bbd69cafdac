/*
 * Finds files waiting to be downloaded in the local sync tables, and starts one
 * ResourceFileDetailSyncService per file to fetch it into the app's content folder. processCommand
 * chooses the step from the state of downloadUrls. On the first run the list is null, so the
 * database is queried (or, for "instantDownload", a single ContentItem is used) and network
 * success is reported. On a later run the list is non-null, so the detail services are dispatched.
 * Each dispatched entity id is recorded in pendingTopics. The subscriber callbacks mark entries
 * done and report worker success once every entry is marked. The per-file data lives in parallel
 * lists that share an index, and progress is kept in base-class counters and the static
 * FILE_SYNC_FLAG.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.ContentItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceFileSyncService extends FileImageDownloadModuleBaseActivity
		implements Runnable, ISyncInternalNetworkSubscriber
{
	/**
	 * A null value means no files have been gathered yet, which makes processCommand query or seed
	 * the list. An empty list means there is nothing to download, and the worker succeeds without
	 * dispatching anything.
	 */
	ArrayList<String> downloadUrls = null;

	/**
	 * This list and the lists below are parallel: queryDownloadFiles appends to all of them in the
	 * same iteration, and fireDownloadEvents reads them by the same index i.
	 */
	ArrayList<String> fileNames = new ArrayList<String>();

	ArrayList<String> fileSizes = new ArrayList<String>();

	ArrayList<String> serverIds = new ArrayList<String>();

	ArrayList<String> localPaths = new ArrayList<String>();

	ArrayList<String> moduleNames = new ArrayList<String>();

	ArrayList<String> contentNames = new ArrayList<String>();

	/**
	 * Holds one entry per dispatched detail service, keyed by entity id; an entry counts as
	 * finished once its detailResponseReceived is the string "true".
	 */
	ArrayList<EntityIdArrDTOTopic> pendingTopics = new ArrayList<EntityIdArrDTOTopic>();

	public ResourceFileSyncService()
	{
		entityClassName = ResourceFileSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY;
		// Registering here lets the internalNetworkFailed and internalNetworkSucceed callbacks
		// below receive the results of the detail services.
		SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
		initializeLogger();

	}

	/**
	 * The result stays false for an empty list because status starts false. Otherwise it returns
	 * false at the first entry not yet marked "true"; for example, [true, null] gives false.
	 */
	private boolean allDetailsReceived()
	{
		boolean status = false;
		for (int i = 0; i < pendingTopics.size(); i++)
		{
			EntityIdArrDTOTopic dto = pendingTopics.get(i);
			if (dto.getDetailResponseReceived() != null && dto.getDetailResponseReceived().equals("true"))
			{
				status = true;
			}
			else
			{
				return false;
			}
		}
		return status;
	}

	/**
	 * Handles one file from a ContentItem instead of the database. The title becomes the entity
	 * id, the description the download URL, the url the file name, the category the size, and the
	 * label the local path. A null item or an empty description reports the worker as failed.
	 */
	private void startInstantDownload()
	{
		if (getEntityDTO() != null)
		{
			ContentItem item = (ContentItem) getEntityDTO();
			if (item.getDescription() != null && !item.getDescription().equals(""))
			{
				fileLogger.debug("file download instant started fire event");
				File directory = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator);
				if (!directory.exists())
				{
					directory.mkdirs();
				}
				SyncManager manager = SyncManager.getInstance();
				IFileDownloadNetworkService service = (IFileDownloadNetworkService) manager.createService(ResourceFileDetailSyncService.class);
				if (service != null)
				{

					EntityIdArrDTOTopic entityDTO = new EntityIdArrDTOTopic();
					entityDTO.setEntityid(item.getTitle());
					// The entry is recorded before the service starts, so its completion callback
					// can find the entity id in pendingTopics.
					pendingTopics.add(entityDTO);

					service.setEntityID(item.getTitle());
					service.setDownloadUrl(item.getDescription());
					service.setFileName(item.getUrl());
					service.setFileSize(item.getCategory());
					service.setLocalPath(item.getLabel());

					service.setContext(getContext());
					service.setInput();
				}
				SyncEventManager manager1 = SyncEventManager.getInstance();
				manager1.fireEventStartInternalNetwork(service);
				manager1.fireEventUpdateFileProgress(this, true);
			}
			else
			{
				fileLogger.debug("file download instant started fire event worker failed");
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		}
		else
		{
			fileLogger.debug("file download instant started fire event worker failed");
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	/**
	 * Marks the first entry whose entity id matches the service and returns its index. It returns
	 * -1 when no entry matches, or when the match is already marked, so a repeated callback for
	 * the same id is never counted twice. For example, with ids [a, b] and b already marked, a
	 * callback for b gives -1.
	 */
	private int markDetailReceived(INetworkService service)
	{
		int index = -1;
		if (pendingTopics != null)
		{
			for (int j = 0; j < pendingTopics.size(); j++)
			{
				EntityIdArrDTOTopic entityIdITR = pendingTopics.get(j);
				if (!service.getEntityId().equals(entityIdITR.getEntityid()))
				{
					continue;
				}
				if (pendingTopics.get(j).getDetailResponseReceived() != null && pendingTopics.get(j).getDetailResponseReceived().equals("true"))
				{
					index = -1;
					break;
				}
				else
				{
					pendingTopics.get(j).setDetailResponseReceived("true");
					index = j;
					break;
				}
			}
		}

		return index;
	}

	@Override
	public String getFileType()
	{
		return fileType;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the prefix test. The
	 * separator is appended so that a sibling such as ".../content2/f" does not pass as inside
	 * ".../content".
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException
	{
		String directoryPath = directory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator);
	}

	/**
	 * Builds the parallel lists from sync_table rows that are marked for download (is_upload 'D'),
	 * still pending (status 0) and not in the 'resource' module. The count of rows that have
	 * failed or are stuck is used as the retry limit.
	 */
	public void queryDownloadFiles() throws Exception
	{

		imageDownloader.log("", "file download service download called");

		// Content rows still at status 0 have their sync_table rows reset to status 0, so the
		// select below picks them up again.
		ArrayList<ArrayList<String>> moduleName = ApplicationUtil.getInstance().executeQuery("SELECT s.server_id FROM content s WHERE  s.status=0 and s.mod_name!='resource'", context);
		if (moduleName != null && !moduleName.isEmpty())
		{
			imageDownloader.log("file download", " file download there are remaning files to download in content table");
			for (int i = 0; i < moduleName.size(); i++)
			{
				String updatesQuery = "update sync_table set status = '0' where server_id='" + moduleName.get(i).get(0) + "'";
				ApplicationUtil.getInstance().executeQuery(updatesQuery, context);
			}
		}
		else
		{
			imageDownloader.log("file download", " file download there are no file in content to download");
		}

		// The columns come back in this order: server id, download URL (the method column), file
		// name, downloaded size, module name, and content name from the left join, which is null
		// when no content row matches.
		ArrayList<ArrayList<String>> fileDetails = ApplicationUtil.getInstance().<String> executeQuery(
				"SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and  ( s.status=0) and s.module_name!='resource'", context);
		if (fileDetails != null && !fileDetails.isEmpty())
		{
			new UserEntity().updateUserSyncStatus("file_download", "0");
			downloadUrls = new ArrayList<String>();
			for (int i = 0; i < fileDetails.size(); i++)
			{
				ArrayList<String> fileDetail = fileDetails.get(i);

				String serverId = fileDetail.get(0);
				String downloadURL = fileDetail.get(1);
				String fileName = fileDetail.get(2);
				String fileSize = fileDetail.get(3);
				downloadURL += "&token=" + ApplicationUtil.accessToken;
				String moduleName1 = "";
				if (fileDetail.size() > 4)
				{
					moduleName1 = fileDetail.get(4);
				}
				String topicName = fileDetail.get(5);
				// When there is no content name, the file name without its extension is used; for
				// example, "notes.pdf" gives "notes". A name such as ".hidden" has its dot at
				// index 0, which fails the > 0 test, so it gives "".
				if (topicName == null && fileDetail.get(2) != null && !fileDetail.get(2).isEmpty())
				{
					if (fileDetail.get(2).indexOf(".") > 0)
					{
						topicName = fileDetail.get(2).substring(0, fileDetail.get(2).lastIndexOf("."));
					}
					else
					{
						topicName = "";
					}

				}
				String localPath = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + fileName;
				imageDownloader.log("service local path--->", localPath);

				File file = new File(localPath);
				File contentDirectory = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content");
				// Rows whose name is null or resolves outside the content folder, such as "../x",
				// are skipped, so they never enter the lists.
				if (fileName == null || !isInsideDirectory(contentDirectory, file))
				{
					imageDownloader.log("file download", " file name does not resolve inside the content folder, skipping server id " + serverId);
					continue;
				}
				// An older copy at the same path is deleted before the download is queued.
				if (file.exists())
				{
					file.delete();
				}
				downloadUrls.add(downloadURL);
				fileNames.add(fileName);
				fileSizes.add(fileSize);
				serverIds.add(serverId);
				localPaths.add(localPath);
				moduleNames.add(moduleName1);
				contentNames.add(topicName);
			}
			// Counts rows that have failed at least 4 times while at status 0 or 1, plus any row
			// at status 1; that count becomes the retry limit.
			String contentQuery = "SELECT s.* FROM sync_table s WHERE s.is_upload='D' and s.module_name!='resource' and ((s.failed_count >= 4 AND  (s.status = 0 OR s.status=1)) OR (s.status=1))";

			imageDownloader.log("file download sync summary", "content query is--> " + contentQuery);
			ArrayList<ArrayList<String>> contentList = ApplicationUtil.getInstance().selectListFromQuery(contentQuery, context);
			setRetryLimit(contentList.size());
		}

		else
		{
			imageDownloader.log("file download", " file download there are no files to download");
			// With no rows, the user's file_download status is set to "1" and the flag is cleared.
			// The empty list then makes processCommand report worker success.
			new UserEntity().updateUserSyncStatus("file_download", "1");
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			downloadUrls = new ArrayList<String>();

		}
	}

	/**
	 * Resets the progress counters, with both the pending and synced counts equal to the number of
	 * files, and then starts one detail service per index. A null or empty list skips all of this:
	 * it unsubscribes and reports success at once.
	 */
	public synchronized void fireDownloadEvents() throws Exception
	{

		if (downloadUrls != null && !downloadUrls.isEmpty())
		{
			setPendingImageCount(downloadUrls.size());
			setDownloadProgress(0);
			setFileRetryCount(0);
			setSyncedCount(downloadUrls.size());
			setDownloadIndex(0);
			ApplicationConstantBase.FILE_SYNC_FLAG = true;
			for (int i = 0; i < downloadUrls.size(); i++)
			{
				// the access token is cut off before logging
				String logUrl = downloadUrls.get(i);
				int tokenIndex = logUrl.indexOf("&token=");
				imageDownloader.log("file download ", "fire event for file download URL is---> " + (tokenIndex >= 0 ? logUrl.substring(0, tokenIndex) : logUrl));
				try
				{
					// The content folder is created if missing before any service is started to
					// write into it.
					File directory = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator);
					if (!directory.exists())
					{
						directory.mkdirs();
					}
					SyncManager manager = SyncManager.getInstance();
					IFileDownloadNetworkService service = (IFileDownloadNetworkService) manager.createService(ResourceFileDetailSyncService.class);
					if (service != null)
					{

						EntityIdArrDTOTopic entityDTO = new EntityIdArrDTOTopic();
						entityDTO.setEntityid(serverIds.get(i));
						pendingTopics.add(entityDTO);

						service.setEntityID(serverIds.get(i));
						service.setDownloadUrl(downloadUrls.get(i));
						service.setFileName(fileNames.get(i));
						service.setFileSize(fileSizes.get(i));
						service.setLocalPath(localPaths.get(i));
						service.setFileType(moduleNames.get(i));
						service.setContentName(contentNames.get(i));

						service.setContext(getContext());
						service.setInput();
					}

					SyncEventManager manager1 = SyncEventManager.getInstance();
					manager1.fireEventStartInternalNetwork(service);
					manager1.fireEventUpdateFileProgress(this, true);
				}
				catch (Exception e)
				{
					// The failure details are recorded and the exception is rethrown. The loop
					// stops at that index, so later files are not dispatched, and processCommand's
					// catch reports network failure.
					exceptionMessage = e;
					networkFailedMessage = serviceName + serviceURL;
					throw e;
				}
			}
		}
		else
		{
			SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		}
	}

	/**
	 * Any two instances of this exact class compare equal, so a collection holding them treats
	 * them as a single element; hashCode below matches this by hashing the class.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean status = false;
		if (o != null && o.getClass() == ResourceFileSyncService.class)
		{
			status = true;
		}
		return status;
	}

	@Override
	public int hashCode()
	{
		return ResourceFileSyncService.class.hashCode();
	}

	/**
	 * Only detail services are handled here. A failed file still counts as processed, so the sync
	 * can finish when the remaining files succeed.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService service)
	{
		try
		{
			if (service.getServiceName() != null && service.getServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL))
			{
				networkFailedMessage = service.getServiceName() + service.getServiceURL();
				int index = markDetailReceived(service);
				fileLogger.warn("file download internal network failed for index " + index + "entityId == " + service.getEntityId());
				if (index != -1)
				{
					setDownloadIndex(getDownloadIndex() + 1);
					// Progress is a whole-number percentage of the synced count; for example, a
					// download index of 3 out of 4 gives 75.
					setDownloadProgress((getDownloadIndex() * 100) / getSyncedCount());
					setPendingImageCount(getPendingImageCount() - 1);
					setFileRetryCount(getFileRetryCount() - 1);
				}
				SyncEventManager.getInstance().fireEventUpdateFileProgress(this, true);
				// Once the last pending entry is marked, the flag is cleared, this object
				// unsubscribes and the worker reports success, even if some files failed.
				if (allDetailsReceived())
				{
					ApplicationConstantBase.FILE_SYNC_FLAG = false;
					SyncEventManager manager = SyncEventManager.getInstance();
					manager.fireEventUpdateFileProgress(this, true);
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					manager.fireEventWorkerSucceed(this);
				}
			}
		}
		catch (Exception e)
		{
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	/**
	 * Marks the entity as received. When every entry is done, the counters and retry limit are
	 * reset to zero, this object unsubscribes and success is reported. An index of -1 means an
	 * unknown or repeated id, which fails the worker.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service)
	{
		try
		{
			if (service.getServiceName() != null && service.getServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL) && pendingTopics != null && pendingTopics.size() > 0)
			{
				int index = markDetailReceived(service);
				fileLogger.warn("file download internal network succeed -- " + service.getEntityId() + " index == " + index);
				if (index > -1)
				{
					if (index != -1 && ((ResourceFileDetailSyncService) service).getFileType() != null)
					{
						String fileType1 = ((ResourceFileDetailSyncService) service).getFileType();
						if (fileType1.equals("instantDownload"))
						{
						}
					}
					SyncEventManager.getInstance().fireEventUpdateFileProgress(this, true);
					if (allDetailsReceived())
					{
						setPendingImageCount(0);
						setDownloadProgress(0);
						setFileRetryCount(0);
						setSyncedCount(0);
						setDownloadIndex(0);
						setRetryLimit(0);
						// The flag is cleared only when the module type is set and is not
						// "instantDownload"; a null module type leaves it unchanged.
						if (getModuleType() != null && !getModuleType().equals("instantDownload"))
						{
							ApplicationConstantBase.FILE_SYNC_FLAG = false;
						}
						SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
					else
					{
						imageDownloader.log("course file sync detail sync ", "else network succeed status is false");
					}
				}
				else if (index == -1)
				{
					fileLogger.warn("survey response detail received index is -1 so marking it failed");
					SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}

			}
		}
		catch (Exception e)
		{
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventInternalNetworkFailed(service);
		}
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean status)
	{

	}

	@Override
	protected void createRequestParams()
	{

	}

	/**
	 * Chooses the step from downloadUrls. When it is null, the files are gathered first: either
	 * the single UI item for "instantDownload", or the database query. When it is non-null, the
	 * gathered files are dispatched. Any exception is reported as a network failure.
	 */
	protected void processCommand()
	{
		try
		{
			if (downloadUrls != null)
			{
				if (getModuleType() != null && getModuleType().equals("instantDownload"))
				{
					fileLogger.debug("file download instantly called ");
					startInstantDownload();
				}
				else
				{
					fileLogger.debug("file download not instantly called else ");
					fireDownloadEvents();
				}
			}
			else
			{
				if (getModuleType() != null && getModuleType().equals("instantDownload"))
				{
					ContentItem item = (ContentItem) getEntityDTO();
					if (item.getDescription() != null && !item.getDescription().equals(""))
					{
						fileLogger.debug("file download from UI is not null so proceed ==  URL == " + item.getDescription());
						// The list is seeded only with the item's URL so that it is no longer
						// null. startInstantDownload reads the ContentItem again rather than this
						// list.
						downloadUrls = new ArrayList<String>();
						downloadUrls.add(item.getDescription());
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
					else
					{
						fileLogger.debug("file download from UI is null so marking it failed");
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
				}
				else
				{
					queryDownloadFiles();
					if (downloadUrls == null)
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
					// An empty list after the query means nothing is pending, so the worker
					// succeeds straight away.
					if (downloadUrls != null && downloadUrls.isEmpty())
					{
						SyncEventManager.getInstance().fireEventWorkerSucceed(this);
					}
					else
					{
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				}
			}
		}
		catch (Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void run()
	{
		processCommand();

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void startInternalNetworkHit(INetworkService service)
	{
		// Only detail services are forwarded to the queue manager; other services are ignored.
		if (service.getServiceName() != null && service.getServiceName().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL))
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public String toString()
	{
		return ResourceFileSyncService.class.getName();
	}

	@Override
	public void setFileType(String fileType2)
	{

	}

	@Override
	public Object getServiceResponse()
	{
		return null;
	}
}

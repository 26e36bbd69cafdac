package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TextHolder;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is use to download the faq file from the server
 */
public class FAQSyncService extends SyncBaseActivity implements Runnable
{

	private CourseDetail	faqResponse;

	/**
	 * Package-private, so only classes in this package can create the service.
	 */
	FAQSyncService() {
		entityClassName = FAQSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_faqs";
	}

	/**
	 * this method is use to download the faq file to user phone
	 */
	private boolean downloadFaqFile(String fileurl) throws Exception
	{

		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			URL url = new URL(fileurl);
			url.openConnection().connect();

			inputStream = new BufferedInputStream(url.openStream(), 8192);

			// Every download writes to the same faq.php path. FileOutputStream truncates the file,
			// so the previous copy is replaced.
			String filePathString = DBAdapter.storagePath + File.separator
					+ ApplicationConstant.FOLDER_NAME
					+ File.separator + "content"
					+ File.separator + "faq.php";
			File outputFile = new File(filePathString);
			String directoryPath = DBAdapter.storagePath + File.separator
					+ ApplicationConstant.FOLDER_NAME
					+ File.separator + "content";
			File outputdirectory = new File(directoryPath);
			/** If file not exists then create new file to the destination. */
			if (!outputdirectory.exists())
			{
				printLog.debug("FAQ FILE PATH", "directory creating");
				// mkdir creates only the last folder, so the folders above it must already exist.
				outputdirectory.mkdir();
			}
			else
			{
				printLog.debug("FAQ FILE PATH", "directory already exits");
			}
			printLog.debug("FAQ FILE PATH", "directory path is " + outputdirectory);
			if (!outputFile.exists())
			{
				printLog.debug("FAQ FILE PATH", "file creating");
				outputFile.createNewFile();

			}
			else
			{
				printLog.debug("FAQ FILE PATH", "file already exits");
			}
			printLog.debug("FAQ FILE PATH", "" + outputFile);
			/** FileOutputStream for writing data to the file. */
			outputStream = new FileOutputStream(outputFile);
			printLog.debug("FAQ FILE output Stream", "" + outputStream);
			/** Data buffer.*/
			byte[] data = new byte[1024];

			/** bytes read from the server. */
			int count = 0;
			/** Loop through inputstream until whole file has written to the destination. */
			while ((count = inputStream.read(data)) != -1)
			{
				/** Write bytes into the destination file. */
				outputStream.write(data, 0, count);
			}

			/** Flush all the data into it before closing the output stream. */
			outputStream.flush();
			/** Close the output stream. */
			outputStream.close();
			/** Close the input stream as well. */
			inputStream.close();
			return true;

		}
		catch (Exception e)
		{
			printLog.debug("exception in faq download FAQ ", "faq download FAQ");
			ApplicationUtil.loggerInfo(e);
			// Rethrown so that processCommand fires the worker-failed event.
			throw e;
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (Exception ignored)
				{
				}
			}
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
	}

	/**
	 * This method is use to create the request params for the faq service
	 */
	@Override
	protected void createRequestParams()
	{
		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "local_melimucourse_faqs");
		// uid stays null when userId is null, and the URL then carries the text "null". An empty
		// id or "1" is sent as "0".
		String uid = null;
		if (ApplicationUtil.userId != null)
		{
			if (ApplicationUtil.userId.equalsIgnoreCase("")
					|| ApplicationUtil.userId.equalsIgnoreCase("1"))
			{
				uid = "0";
			}
			else
			{
				uid = ApplicationUtil.userId;
			}
		}
		inputParameters.put("uid", uid);
		inputParameters.put("isStudent", ApplicationConstant.APP_NAME);
		printLog.debug("FAQSyncService", "FAQSyncService");
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_faqs&uid="
				+ uid + "&isStudent=" + ApplicationConstant.APP_NAME);
		setModuleType("faq");
		setInputParameters(inputParameters);

	}

	@Override
	public Object getServiceResponse()
	{

		return this.serviceResponse;
	}

	/**
	 * this method use to process the list of the faq file from server
	 *
	 */
	protected void processCommand()
	{
		try
		{
			MixedBean serverResponse = getResponseFromServer();
			if (serverResponse != null)
			{

				networkSuccessMessage = "local_melimucourse_faqs" + serviceURL;
				TextHolder textHolder = ServiceResponseParser
						.getInstance().parseFaqDetails(serverResponse);
				if (textHolder != null && textHolder.getText() != null)
				{
					// Any download failure throws and is handled by the catch below.
					downloadFaqFile(textHolder.getText());
				}
				else
				{
					MLog.warn("faq return value is null so do not download");
				}
				// The success event fires even when no FAQ address came back and nothing was
				// downloaded.
				setServiceResponse(serverResponse.getResponseBody());
			}
			else
			{
				networkFailedMessage = "local_melimucourse_faqs" + serviceURL;
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}

		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			networkFailedMessage = "local_melimucourse_faqs" + serviceURL;

		}

	}

	@Override
	public void run()
	{
		processCommand();

	}

	@Override
	public void setEntityID(String entityId)
	{
		this.entityId = entityId;

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * Stores the response and then fires the success event, so listeners run after the field is
	 * set.
	 */
	public void setServiceResponse(Object serviceResponse)
	{
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);

	}

	public void setServiceURL(String url)
	{
		// The stored URL starts with a space, and the log messages include it.
		this.serviceURL = " " + url;
	}

}

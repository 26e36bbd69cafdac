/*
 * Downloads the professional course category list and upserts it into the pro_course_category_list
 * table. processCommand runs syncCategories, which fetches through getResponseFromServer and
 * parses the JSON array with Gson. It then advances offset by the number of categories, stores the
 * parsed page as the service response and hands it to saveCategories. saveCategories writes all
 * categories inside one database transaction, and the boolean result of the sync picks the
 * worker-succeeded or network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.CategoryListProCourse;
import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This Service class syncs the professional course categories from the server
 * and stores them locally
 * 
 */
public class ProCourseCatSyncService extends PageModuleBaseActivity implements
		Runnable {

	/**
	 * Package-private, so instances are made from within this package; sets the names used in
	 * requests and log messages.
	 */
	ProCourseCatSyncService() {
		entityClassName = ProCourseCatSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_category_list";
	}

	@Override
	protected void createRequestParams() {

		Map<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction", "talbevel_enrol_get_category_list");
		// localdevicetoken and timestamp are always sent as 0 here, and the URL below carries the
		// same values as this map.
		inputParameters.put("client_received", offset + "");
		inputParameters.put("localdevicetoken", 0 + "");
		inputParameters.put("timestamp", 0 + "");
		apiClient.logValue("localdevicetoken", "Progress");
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?"
				+ "moodlewsrestformat=json&wsfunction="
				+ "talbevel_enrol_get_category_list" + "&client_received="
				+ getOffset() + "&timestamp=0&localdevicetoken=0");

		setInputParameters(inputParameters);

	}

	/**
	 * True fires worker-succeeded and false fires network-failed. A null reply or an exception
	 * inside syncCategories has already fired worker-failed, so such a run raises both events.
	 */
	protected void dispatchSyncResult(boolean result) {
		if (result) {
			logger.info("topic blocks to download starts process command called");
			SyncEventManager.getInstance().fireEventWorkerSucceed(this);
		} else {
			logger.info("topic blocks to download starts process command failed called");
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		// Returns what setServiceResponse last stored: the parsed CategoryListProCourse after a
		// usable page, or the raw JSON text when the reply held no category list.
		return super.getServiceResponse();
	}

	public boolean syncCategories() {
		{
			boolean isSync = false;
			CategoryListProCourse beanObj;
			// This method never changes totalRecords, so with the base value of 1 the loop ends
			// after the first page: a page that adds at least one category meets the condition,
			// and every other outcome breaks out.
			while (offset < totalRecords) {
				try {

					MixedBean obj = getResponseFromServer();
					if (obj != null) {
						networkSuccessMessage = "talbevel_enrol_get_category_list"
								+ serviceURL;
						Gson gson = new Gson();

						CategoryListProCourse[] bean = gson.fromJson(
								obj.getResponseJson(), CategoryListProCourse[].class);

						// A usable reply is a non-empty array whose first element has a category
						// list, and only that first element is read. Anything else stores the raw
						// JSON and ends the loop with false.
						if (bean != null && bean.length > 0
								&& bean[0].getCategories() != null) {
							beanObj = bean[0];
							isSync = true;
							int offsetCtr = 0;

							offsetCtr = beanObj.getCategories()
									.size();
							// Example: starting from offset 0, a page of 12 categories moves
							// offset to 12, which fails offset < 1 and ends the loop after the
							// save.
							offset += offsetCtr;
							setOffset(offset);
							setServiceResponse(beanObj);
							// saveCategories reports a write error by throwing into the catch
							// below, and it returns true for any non-null page it finishes
							// writing.
							isSync = saveCategories(beanObj, context);
							if (offsetCtr == 0) {
								break;
							}

							logger.warn("Service Url response status"
									+ beanObj.getCategories());

						} else {
							isSync = false;
							setServiceResponse(obj.getResponseJson());
							logger.warn("faq return value is null so do not download");
							break;
						}
					} else {
						networkFailedMessage = "talbevel_enrol_get_category_list"
								+ serviceURL;
						SyncEventManager.getInstance().fireEventWorkerFailed(
								this);
						break;
					}
				} catch (Exception e) {
					// Exceptions from parsing, the save or logging are logged, kept through
					// setException and end the loop after the worker-failed event.
					ApplicationUtil.loggerInfo(e);
					setException(e);
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
					networkFailedMessage = "talbevel_enrol_get_category_list"
							+ serviceURL;
					break;
				}
			}
			return isSync;
		}
	}

	/**
	 * Upserts each category by server id inside one non-exclusive transaction: a COUNT query picks
	 * UPDATE for an existing id and INSERT otherwise. The three compiled statements are reused,
	 * with clearBindings after each row. Returns false only for a null response. Any failure is
	 * rethrown after the finally block closes the statements and ends the transaction.
	 */
	public synchronized boolean saveCategories(
			CategoryListProCourse response, Context context) throws Exception {
		boolean isSync = false;
		if (response != null) {
			SQLiteStatement insertStmtSyncqueue = null;
			SQLiteStatement updateStmtSyncqueue = null;
			SQLiteStatement existsStmtSyncqueue = null;
			try {
				if (logger == null)
					logger = Logger.getLogger(ApplicationUtil.class);

				ArrayList<CategoryListProCourseDto> additionResult = new ArrayList<CategoryListProCourseDto>();
				additionResult = response.getCategories();
				int k = 0;
				// Begin the transaction
				DBAdapter.getInstance(context);
				// Every write below belongs to this transaction, so one batch of categories is
				// committed together or not at all.
				DBAdapter.database.beginTransactionNonExclusive();

				DBAdapter.getInstance(context);
				insertStmtSyncqueue = DBAdapter.database
						.compileStatement("INSERT INTO pro_course_category_list ( cat_server_id, cat_name, cat_short_name, cat_id_number, cat_visible,cat_parent,cat_depth,cat_path) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)");
				DBAdapter.getInstance(context);
				updateStmtSyncqueue = DBAdapter.database
						.compileStatement("UPDATE pro_course_category_list SET cat_name= ?, cat_short_name= ?, cat_id_number= ?, cat_visible= ?, cat_parent= ? , cat_depth= ? , cat_path= ? where cat_server_id=?");
				DBAdapter.getInstance(context);
				existsStmtSyncqueue = DBAdapter.database
						.compileStatement("SELECT COUNT(*) FROM pro_course_category_list WHERE cat_server_id=?");

				// Example: for categories with server ids 5 and 9 where only 5 exists locally, id
				// 5 is updated and id 9 is inserted.
				for (k = 0; k < additionResult.size(); k++) {

					// Values are bound as text built by string concatenation, so a null field is
					// stored as the text null.
					existsStmtSyncqueue.bindString(1, ""
							+ additionResult.get(k).getServerId());
					long existingRows = existsStmtSyncqueue.simpleQueryForLong();
					existsStmtSyncqueue.clearBindings();

					if (existingRows > 0) {

						// The UPDATE binds the server id last, as the eighth parameter for its
						// WHERE clause, while the INSERT binds it first. Keep each order aligned
						// with its SQL.
						updateStmtSyncqueue.bindString(1, ""
								+ additionResult.get(k).getName());
						updateStmtSyncqueue.bindString(2, ""
								+ additionResult.get(k).getShortName());
						updateStmtSyncqueue.bindString(3, ""
								+ additionResult.get(k).getIdNumber());
						updateStmtSyncqueue.bindString(4, ""
								+ additionResult.get(k).getVisible());
						updateStmtSyncqueue.bindString(5, ""
								+ additionResult.get(k).getParent());
						updateStmtSyncqueue.bindString(6, ""
								+ additionResult.get(k).getDepth()+"");
						updateStmtSyncqueue.bindString(
								7,
								""
										+ additionResult.get(k)
												.getPath());
						updateStmtSyncqueue.bindString(8,
								"" + additionResult.get(k).getServerId());

						updateStmtSyncqueue.execute();
						updateStmtSyncqueue.clearBindings();

					} else {

						insertStmtSyncqueue.bindString(1, ""
								+ additionResult.get(k).getServerId());
						insertStmtSyncqueue.bindString(2, ""
								+ additionResult.get(k).getName());
						insertStmtSyncqueue.bindString(3, ""
								+ additionResult.get(k).getShortName());
						insertStmtSyncqueue.bindString(4, ""
								+ additionResult.get(k).getIdNumber());
						insertStmtSyncqueue.bindString(5, ""
								+ additionResult.get(k).getVisible());
						insertStmtSyncqueue.bindString(6, ""
								+ additionResult.get(k).getParent());
						insertStmtSyncqueue.bindString(7, ""
								+ additionResult.get(k).getDepth()+"");
						insertStmtSyncqueue.bindString(
								8,
								""
										+ additionResult.get(k)
												.getPath());
						insertStmtSyncqueue.execute();
						insertStmtSyncqueue.clearBindings();

					}

				}
				isSync = true;
				DBAdapter.getInstance(context);
				// Marked successful only after every row is written, so endTransaction in the
				// finally block commits. An exception skips this line, and the transaction is
				// rolled back.
				DBAdapter.database.setTransactionSuccessful();
			} catch (Exception e) {

				throw (e);

			} finally {
				if (insertStmtSyncqueue != null)
					insertStmtSyncqueue.close();
				if (updateStmtSyncqueue != null)
					updateStmtSyncqueue.close();
				if (existsStmtSyncqueue != null)
					existsStmtSyncqueue.close();
				DBAdapter.getInstance(context);
				DBAdapter.database.endTransaction();

			}
		}

		return isSync;
	}

	protected void processCommand() {

		dispatchSyncResult(syncCategories());

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception expception) {
		this.exceptionMessage = expception;

	}

	@Override
	public void setServiceResponse(Object result) {
		this.serviceResponse = result;

	}

	/**
	 * Stores the URL with a leading space, so the log messages built from the service name and
	 * serviceURL show a space between them.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = " " + serviceURL;
	}

}

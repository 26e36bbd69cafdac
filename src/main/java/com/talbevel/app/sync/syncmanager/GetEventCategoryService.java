/*
 * Downloads the category list, parses its JSON into Category2 records and upserts them into the
 * local category table, reporting each stage through SyncEventManager. run delegates to
 * processCommand, which switches on the response field. With no stored response, it fetches one
 * when input parameters are set and fires a network event. On a later run with a response present,
 * it hands off to handleResponse, which parses the data and calls saveCategories to write all rows
 * in one transaction.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.Category2;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetEventCategoryService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber{

	/**
	 * Stays null until processCommand stores the server result; once it is non-null, the next run
	 * parses and saves instead of fetching.
	 */
	private Object response = null;

	public GetEventCategoryService()
	{
		new ArrayList<Category2>();
		entityClassName=GetEventCategoryService.class.getSimpleName();
		this.serviceName ="local_melimucourse_category_listing";
		initializeLogger();
	}
	

	/**
	 * The cast assumes the stored response is a MixedBean. A failed cast, bad JSON or a database
	 * error rethrown by saveCategories all land in the catch and fire worker failure.
	 */
	private void handleResponse() {

		try {

			if(null!=this.response){
				Gson gson = new Gson();
				MixedBean mixedBean = (MixedBean)this.response;
				Category2[] categoryListTemp = gson.fromJson(mixedBean.getResponseJson(),Category2[].class);

			   saveCategories(categoryListTemp);
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				
			}else{
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage=serviceName+serviceURL; 
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}

	}

	private void saveCategories(Category2[] categoryListTemp){
		SQLiteStatement insertCategoryStatement=null;
		SQLiteStatement updateCategoryStatement=null;
		try {
			// All inserts and updates share one transaction, so either every category from the
			// response is written or, on an exception, none are.
			DBAdapter.database.beginTransactionNonExclusive();
			// Both statements are compiled once and rebound for each category, with clearBindings
			// after each execute so no value carries into the next row.
			insertCategoryStatement=DBAdapter.database.compileStatement("INSERT INTO category ( category_id, category_name ) VALUES ( ?,?)");
			updateCategoryStatement=DBAdapter.database.compileStatement(" UPDATE category " +
					     " SET category_name=? " +
					     " where category_id = ?");
			int categoryCount=categoryListTemp.length ;

			for(int i=0;i<categoryCount;i++){
				// Quotes are doubled so the id cannot break out of the SQL literal
				ArrayList<ArrayList<String>> categoryIdretrive = ApplicationUtil.getInstance().uploadListFromDB("category", new String[]{"category_id"},"category_id ='"+String.valueOf(categoryListTemp[i].getCategoryId()).replace("'", "''")+"'",context);
				// A matching row means the name is updated, and no match means a new row is
				// inserted. Example: ids 4 and 7, with only 4 stored, give one update and one
				// insert.
				if(null!=categoryIdretrive && !categoryIdretrive.isEmpty()){
					// Parameters follow placeholder order: the update binds the name first for SET
					// and the id second for WHERE, the reverse of the insert. Appending an empty
					// string turns each value into text, so a null becomes the string null before
					// bindString sees it.
					updateCategoryStatement.bindString(1,categoryListTemp[i].getCategoryName()+"");
					updateCategoryStatement.bindString(2,categoryListTemp[i].getCategoryId()+"");
					updateCategoryStatement.execute();
					updateCategoryStatement.clearBindings();
				}else{
					insertCategoryStatement.bindString(1,categoryListTemp[i].getCategoryId()+"");
					insertCategoryStatement.bindString(2,categoryListTemp[i].getCategoryName()+"");

					insertCategoryStatement.execute();
					insertCategoryStatement.clearBindings();
				}
			}
			DBAdapter.database.setTransactionSuccessful();

		} catch (Exception e) {
			// Rethrowing skips setTransactionSuccessful, so endTransaction in the finally block
			// rolls the writes back, and handleResponse then reports the failure.
			throw e;
		}finally{
			if(null!=insertCategoryStatement){
				insertCategoryStatement.close();
			}
			if(null!=updateCategoryStatement){
				updateCategoryStatement.close();
			}
			// Runs on every path after the statements are closed, and commits only when
			// setTransactionSuccessful was reached.
			DBAdapter.database.endTransaction();
		}
	}

	private void processCommand() {
		try {

			if(null!=this.response){
				handleResponse();
			}
			else if(null!=getInputParameters() && !getInputParameters().equals("")){
				this.response =  getResponseFromServer();
				if(null == this.response)
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				else {
					networkSuccessMessage = serviceName+"=="+serviceURL;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}

			} else{
				networkSuccessMessage = serviceName+"=="+serviceURL;
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);}
		} catch (Exception e) {
			// Any exception during fetching or handling is reported as a network failure, with the
			// exception kept in exceptionMessage.
			exceptionMessage = e;
			networkFailedMessage=serviceName+serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {
		printLog.debug("event category detail", "data check forum list is--> "+dataString);
		Map<String, String> map = new HashMap<String, String>();
		map.put("wsfunction","local_melimucourse_category_listing");
		map.put("cohortid","2");



         setServiceURL(ApplicationConstantBase.SERVICE_URL
         		+ "/webservice/rest/server.php?wstoken="
 				+ ApplicationUtil.accessToken
         		+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_category_listing"
 				+ "&cohortid=2");
		setInputParameters(map);
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void internalNetworkFailed(INetworkService worker) {

	}

	@Override
	public void internalNetworkSucceed(INetworkService worker) {

	}

	@Override
	public void startInternalNetworkHit(INetworkService worker) {

	}

	@Override
	public void updateFileProgress(INetworkService worker,
			boolean isCancelled) {

	}

	@Override
	public void setException(Exception exception) {

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void setServiceURL(String serviceWorker) {

	}

}

/*
 * Turns web service replies into the app's bean objects: most methods take JSON text from field A
 * of a MixedBean, while some take a plain String. They parse it with org.json or Gson and return a
 * bean or list stamped with a status string such as "success", "datablank" or "fail", or with a
 * "-1" sentinel record when the server sent an empty array. Many parsers also store the value
 * ApplicationUtil.getActualString derives from the raw text next to field B of the response, so
 * callers can compare the two. getInstance hands out one shared instance and refreshes the static
 * errorReporter used by several catch blocks. parseTopicListDetail reads topic metadata and then
 * calls downloadTopicFile, which fetches the file in byte ranges into app storage and returns its
 * text only when its MD5 matches. Login parsing also writes shared state: SharedPreferences
 * through saveLoginPreferences, static flags in ApplicationConstantBase, and ModuleLabelSingleton
 * through applyModuleLabel.
 */
package com.talbevel.app.webservice.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.AssignmentCompletionItem;
import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.AttendanceTeacherArrayListSerialized;
import com.talbevel.app.bean.BlockActivityArrayDtoSerialized;
import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.bean.BroadcastListArraySerializedDTO;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.CourseListDetatil;
import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.DiscussionPostListArrayDTOSerialized;
import com.talbevel.app.bean.EntityIdArrDTOCourseSerialized;
import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.ForumActivity;
import com.talbevel.app.bean.LabelDTO;
import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.TopicListDTODetail;
import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.bean.TopicPageArrayDTOSerialized;
import com.talbevel.app.bean.AttendanceListResponse;
import com.talbevel.app.bean.TextHolder;
import com.talbevel.app.bean.CourseAttendanceResponse;
import com.talbevel.app.bean.UniversityListResponse;
import com.talbevel.app.bean.TabListResponse;
import com.talbevel.app.bean.CourseListResponse;
import com.talbevel.app.bean.ItemListResponse;
import com.talbevel.app.bean.KeyValuePair;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.bean.DataListResponse;
import com.talbevel.app.bean.OctetStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.bean.ClassStatusResponse;
import com.talbevel.app.bean.PagedResponse;
import com.talbevel.app.bean.StatusListResponse;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.bean.KeyValueRecord;
import com.talbevel.app.bean.SectionContent;
import com.talbevel.app.bean.ContentItem2;
import com.talbevel.app.bean.EntryGroup;
import com.talbevel.app.bean.ModuleSection;
import com.talbevel.app.bean.ActivityItem;
import com.talbevel.app.bean.ContactAddress;
import com.talbevel.app.bean.KeyValuePair2;
import com.talbevel.app.bean.CourseModule;
import com.talbevel.app.bean.VideoSearchResult;
import com.talbevel.app.bean.TopicInfo;
import com.talbevel.app.bean.MeetingInfo;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.SectionInfo;
import com.talbevel.app.bean.ApiResponse;
import com.talbevel.app.bean.PagedResult;
import com.talbevel.app.bean.ValueEntry;
import com.talbevel.app.bean.Assignment;
import com.talbevel.app.bean.ResultPage;
import com.talbevel.app.bean.CommentList;
import com.talbevel.app.bean.CourseCatalog;
import com.talbevel.app.bean.ReportList;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataResponse2;
import com.talbevel.app.bean.AssignmentModule;
import com.talbevel.app.bean.ModuleList;
import com.talbevel.app.bean.ItemOption;
import com.talbevel.app.bean.ContentItem3;
import com.talbevel.app.bean.MenuResponse2;
import com.talbevel.app.bean.CourseList;
import com.talbevel.app.bean.StudentPage;
import com.talbevel.app.bean.SettingsItem2;
import com.talbevel.app.bean.DetailedRecord;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.TopicInfo2;
import com.talbevel.app.bean.Section2;
import com.talbevel.app.bean.GraphContainer;
import com.talbevel.app.bean.QuizSummary;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.bean.ItemGroup;
import com.talbevel.app.bean.PagedResult2;
import com.talbevel.app.bean.PostalAddress;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.webservice.WebServiceClient;
import com.talbevel.app.webservice.WebServiceImpl;

import app.logging.AppLogger;
import app.logging.LogConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Obtain instances through getInstance. The catch blocks and downloadTopicFile call errorReporter,
 * and that static field stays null until getInstance has run at least once. The only instance
 * field is the logger, so one shared object can serve every parse call without carrying results
 * from one call into the next.
 */
public class ServiceResponseParser {

	/**
	 * Log4j logger fetched by the constructor after LogConfig has been applied. It is looked up by
	 * ApplicationUtil's class rather than this one, so its output shares that logger's name and
	 * configuration.
	 */
	private Logger logger;
	/**
	 * Lazily created shared instance returned by getInstance. It is static and package-private, so
	 * code in the same package can also read or replace it directly.
	 */
	static ServiceResponseParser instance;

	/**
	 * Reporter used by catch blocks and by downloadTopicFile. It is null until getInstance first
	 * runs, and every getInstance call replaces it with a fresh lookup, even when the parser
	 * instance already exists.
	 */
	private static AppLogger errorReporter = null;

	/**
	 * Points log4j output at the log file in the app's folder under internal storage before any
	 * logging happens. The file name is set first, then prepare and applyConfiguration run, and
	 * only after that is the logger fetched, so messages from every parse method reach that
	 * configured file.
	 */
	public ServiceResponseParser() {
		// configure Log4j
		LogConfig logConfig=new LogConfig();
		logConfig.setFileName(ApplicationUtil.getInternalStoragePath()+File.separator+ApplicationConstant.FOLDER_NAME+File.separator+ApplicationConstant.LOG_FILE_NAME);
		logConfig.prepare();
		logConfig.applyConfiguration();

		// create our logger object
		logger = Logger.getLogger(ApplicationUtil.class);
	}

	// Downloads the topic file in 32 KB ranges until the full length has arrived,
	// then returns its content if the MD5 matches the server checksum, else "".
	private String downloadTopicFile(String serviceUrl,Context context,int totalFileLength,String serverChecksum,String topicListId) throws Exception{
		// The local copy lives in the app's files directory as "topic" plus the id plus ".json",
		// for example topic42.json for topicListId 42. Every pass writes to this file, and the
		// checksum step and the final read reopen it by the same path.
		String topicFileName="topic"+topicListId+".json";
		// byteDownload is the width of each requested range, 32768 bytes, and downloaded counts
		// the bytes written so far. downloaded sets the start of each Range header, decides
		// whether the file is truncated or appended, and is compared with totalFileLength to end
		// the loop.
		int byteDownload=1024*32,downloaded=0;
		String output="";

		try {
			logger.info("topic list detail preexecute called----> ");

			URL url=new URL(serviceUrl);
			HttpURLConnection connection;
			InputStream input=null;
			// Each pass makes one HTTP request. The loop ends only when downloaded equals
			// totalFileLength exactly. HTTP byte ranges are inclusive, so with a server that
			// honours them a 70000-byte file takes three passes: 0-32768 returns 32769 bytes,
			// 32769-65537 returns 32769 more, and 65538-98306 returns the remaining 4462.
			do{
				connection=(HttpURLConnection)url.openConnection();
				// The range end depends on whether the file exists yet. With the file present the
				// end is downloaded plus 32768; with no file it is 32768 itself, which in the
				// normal flow only happens on the first pass when downloaded is 0. For example,
				// downloaded 32769 with the file present asks for bytes=32769-65537.
				if(new File(context.getFilesDir()+File.separator+topicFileName).exists()){
					logger.info("topic list detail file download exist in sdcard=====>byteDownload is-->  "+byteDownload +"	downloaded is--->  "+downloaded+" total downloadedData is--> "+(downloaded+byteDownload));
					connection.setRequestProperty("Range", "bytes="+downloaded+"-"+(downloaded+byteDownload));
				}else{
					logger.info("topic list detail file download not exist in sdcard");
					connection.setRequestProperty("Range", "bytes="+downloaded+"-"+(byteDownload));
				}

				// Android's HttpURLConnection switches from GET to POST once setDoOutput(true) has
				// been called, so each range request goes out as a POST carrying the Range header.
				// Both flags are set before connect, which is when they take effect.
				connection.setDoInput(true);
				connection.setDoOutput(true);
				FileOutputStream fileOutput=null;
				try{
				connection.connect();
				input = new BufferedInputStream(connection.getInputStream());
				logger.info("topic list detail input is=========> "+input+" downloaded is-----> "+downloaded+" connection.getContentLength() is----> "+connection.getContentLength());
				// The first pass, with downloaded at 0, opens the file without append and so
				// discards any copy left by an earlier download. Later passes append, so the
				// ranges join end to end in request order.
				if(downloaded==0){
					fileOutput = new FileOutputStream(context.getFilesDir()+File.separator+topicFileName);
				}else{
					fileOutput = new FileOutputStream(context.getFilesDir()+File.separator+topicFileName,true);
				}
				// Bytes go through a 1024-byte buffered stream wrapped around the file stream. The
				// flush and close below push the last partial buffer to disk before the connection
				// is dropped and the next pass appends.
				BufferedOutputStream out =new BufferedOutputStream(fileOutput, 1024);
				byte data[] = new byte[1024];
				int count;
				// read returns -1 at the end of the body. downloaded grows by the bytes actually
				// received, not by the requested width, so a short reply just leads to another
				// pass that starts where this one stopped.
				while((count = input.read(data, 0, 1024)) >= 0) {
					downloaded += count;
					out.write(data, 0, count);
				}
				out.flush();
				out.close();
				fileOutput.flush();
				fileOutput.close();
				input.close();
				}finally{
					// The finally block closes the file and input streams and disconnects even
					// when connect or read throws. That way the exception reaches the outer catch
					// without leaving a file handle or connection open.
					if(fileOutput!=null){
						fileOutput.close();
					}
					if(input!=null){
						input.close();
					}
					connection.disconnect();
				}
				logger.info("topic list detail file download donwload read file while-downloaded----> "+downloaded+" totalFileLength is----> "+totalFileLength);

			}while(totalFileLength!=downloaded);

			logger.info("topic list detail file download downloaded and content length are same--- ");
			connection.disconnect();

			// MD5 runs over the whole file on disk in 1024-byte blocks, so it covers every
			// appended pass together rather than just the last response.
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			FileInputStream fis = new FileInputStream(context.getFilesDir()+File.separator+topicFileName);
			byte[] dataBytes = new byte[1024];
			int nread = 0;
			try{
			while ((nread = fis.read(dataBytes)) != -1) {
				md.update(dataBytes, 0, nread);
			}
			}finally{
				fis.close();
			}
			byte[] mdbytes = md.digest();

			StringBuffer sb = new StringBuffer("");
			// Each digest byte becomes two lowercase hex digits. (b & 0xff) + 0x100 lies between
			// 256 and 511, whose base-16 form has three digits starting with 1, and substring(1)
			// drops that leading 1. For example, byte 0x0a gives 266, then "10a", then "0a"; the
			// 16 MD5 bytes give a 32-character string.
			for (int i = 0; i < mdbytes.length; i++) {
				sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			String localChecksum=sb.toString();
			logger.info("topic list detail file checksum is====> "+sb.toString()+" serverChecksum is===> "+serverChecksum);
			fis.close();

			// The comparison is case-sensitive, so serverChecksum must be lowercase hex to match.
			// On a mismatch, output stays as the empty string and the downloaded file stays on
			// disk; parseTopicListDetail treats the empty string as no content and returns null.
			if(localChecksum!=null && localChecksum.equals(serverChecksum)){
				BufferedReader br = new BufferedReader(new FileReader(new File(context.getFilesDir()+File.separator+topicFileName)));
				StringBuilder fileContent = new StringBuilder("");
				String line="";
				// readLine drops line terminators, so the returned text is the file's lines joined
				// with no separators. For JSON this only removes whitespace between tokens, since
				// strings inside valid JSON cannot contain raw line breaks.
				while ((line = br.readLine()) != null) {
					fileContent.append(line);
				}
				logger.info("topic list detail output is--> "+fileContent.toString());
				output=fileContent.toString();
				br.close();
			}

		} catch (Exception e) {
			// Any failure in the download, checksum or read steps is reported with the topic id
			// and file name and then rethrown unchanged. errorReporter must already have been set
			// by getInstance for this report call to run.
			errorReporter.logValue("exception in topic saving ", "topic list detail id is === "+topicListId+" topic Filename is==== "+topicFileName);
			ApplicationUtil.loggerInfo(e);
			throw e;
		}
		return output;
	}

	/**
	 * errorReporter is refreshed before the null check, so every call replaces it, while the
	 * parser instance is created once and then reused.
	 */
	public static ServiceResponseParser getInstance() {
		errorReporter = new AppLogger().getInstance();

		if (instance == null) {
			instance=new ServiceResponseParser();
		}
		return instance;
	}

	/**
	 * Copies five integer flags from the login reply's data into the private LOGIN_FLOW_DATA
	 * preferences. getData must be non-null; otherwise the first put throws NullPointerException
	 * before commit, and nothing is written.
	 */
	private void saveLoginPreferences(DataResponse loginResponse,Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE).edit();
		editor.putInt(ApplicationConstantBase.EDIT_PROFILE_PREF_VALUE, loginResponse.getData().getEditProfileValue());
		editor.putInt(ApplicationConstantBase.SPONSOR_PREF_VALUE, loginResponse.getData().getSponsorValue());
		editor.putInt(ApplicationConstantBase.WELCOME_PREF_VALUE, loginResponse.getData().getWelcomeValue());
		editor.putInt(ApplicationConstantBase.SOCIAL_PREF_VALUE, loginResponse.getData().getSocialValue());
		editor.putInt(ApplicationConstantBase.TERMS_CONDITION_PREF_VALUE, loginResponse.getData().getTermsConditionValue());
		// commit writes synchronously, so the five flags are already stored by the time
		// parseLabelMenuList returns its result to the caller.
		editor.commit();


	}

	/**
	 * Gson binds field A to an array. An empty array is replaced by a one-element placeholder
	 * marked "datablank" with count 0. For a non-empty array, element 0 is marked "success" and
	 * its count is set to the size of its data list. A null or empty field A makes Gson return
	 * null, which is returned as is.
	 */
	public CourseList[] parseCommunityArray(MixedBean response,Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("community detail service response is----. " + output);

			CourseList[] items = new Gson().fromJson(output,
					CourseList[].class);
			if (items != null && items.length < 1) {
				items = new CourseList[1];
				CourseList empty = new CourseList();
				empty.setPlaceholder("datablank");
				empty.setTotalCount(0);
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setPlaceholder("success");
				// The count comes from element 0's data list. For example, a reply whose first
				// element lists 5 entries gets totalCount 5. Elements after the first keep
				// whatever Gson gave them, with no status or count set.
				items[0].setTotalCount(items[0].getData().size());
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads one record per quiz question entry: entityid goes to text2, courseid to text1, topicid
	 * to text3, and placeholderC is "success". An empty array yields a single record with text2
	 * "-1" and no placeholder, so callers get one record either way and must check text2 for "-1".
	 */
	@SuppressLint("NewApi")
	public ArrayList<DataRecord> parseQuizQuestionTimestamps(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String output = response.getFieldA();
		String checksum = response.getFieldB();

		JSONArray array = new JSONArray(output);
		logger.info("quiz question details  Modified Timestamp service response is ---------> "
				+ output);
		if (array.length() < 1) {
			logger.info("quiz question details user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < array.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject object = array.getJSONObject(i);
				// getString throws JSONException when a key is missing, and nothing here catches
				// it. One incomplete entry therefore aborts the whole parse instead of producing a
				// shorter list.
				item_key_value.setText2(object.getString("entityid"));
				item_key_value.setText1(object.getString("courseid"));
				item_key_value.setText3(object.getString("topicid"));
				item_key_value.setPlaceholderC("success");
				itemKeyValues.add(item_key_value);

			}
		}

		return itemKeyValues;
	}

	/**
	 * org.json parses field A first, only to test whether the array is empty; Gson then parses the
	 * same text again. Text that is not a JSON array makes the JSONArray constructor throw before
	 * Gson runs.
	 */
	public TabListResponse[] parseTopicUserDetails(MixedBean response)
			throws Exception {
		String outputModifiedTimestamp = "";
		try {
			outputModifiedTimestamp = response.getFieldA();
			logger.info("topic user topic detail list  Modified Timestamp service response is ---------> "
					+ outputModifiedTimestamp);
			Gson gson = new Gson();
			
			JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
			// An empty array returns one TabListResponse built by its no-argument constructor with
			// no status marker set. Callers see a single default entry rather than an empty array.
			if (timestampArray.length() < 1) {
				TabListResponse emptyTopicList = new TabListResponse();
				
				
				return new TabListResponse[]{emptyTopicList};
			}

			TabListResponse[] topicList = gson.fromJson(outputModifiedTimestamp,TabListResponse[].class);
			logger.info("topic user details inside if ");
			return topicList;
			

		} catch (Exception e) {

			throw e;
		}
	}


	/**
	 * Gson binds field A to one DataResponse2. When the data list is present, the object leaves
	 * with message "success". When anything in the try fails, the error and
	 * WebServiceClient.lastRequestInfo are logged, the message becomes "fail" if the object
	 * exists, and the method returns instead of throwing, possibly with null.
	 */
	public DataResponse2 parseQuizReviewDetail(MixedBean response, Context context,String entityId) throws Exception {
		String Response = response.getFieldA();
		DataResponse2 quizReview=null;
		try {
			logger.info("quiz review detail service response is----. "
					+ Response);
			quizReview= new Gson().fromJson(Response, DataResponse2.class);

			// If getData returns null, size() throws NullPointerException. The catch below turns
			// that into message "fail" on the bound object.
			if (quizReview != null && quizReview.getData().size() < 1) {
				quizReview.setMessage("datablank");

			} 

			if (quizReview != null ) {
				quizReview.setMessage("success");
			}

			return quizReview;
		} catch (Exception e) {
			logger.error(WebServiceClient.lastRequestInfo);
			errorReporter.logException(e);

			if (quizReview != null) {
				quizReview.setMessage("fail");
			}
			return quizReview;
		}

	}


	/**
	 * Reads a single graph object: graphId, totalcount, maxModifiedTime, both table arrays, and
	 * the whole object as meta. A null or empty field A returns null rather than an empty result.
	 * A missing key or a non-integer count throws JSONException, which is rethrown.
	 */
	public PagedResult2 parseGraphData(MixedBean response, Context context) throws Exception {
		String output="";
		try {
			output = response.getFieldA();
			logger.info("graph data response. "
					+ output);
			if(output!=null && !output.isEmpty()){
				PagedResult2 Content = new PagedResult2();
				JSONObject courseJsonObject=new JSONObject(output);
				Content.setName(courseJsonObject.getString("graphId"));
				Content.setTotal(courseJsonObject.getInt("totalcount"));
				Content.reserveSlot(courseJsonObject.getInt("maxModifiedTime"));
				Content.setItems(courseJsonObject.getJSONArray("tableRedValue"));
				Content.setResults(courseJsonObject.getJSONArray("tableGreenValue"));
				Content.setMeta(courseJsonObject);
				// Page is set from the combined number of red and green table entries after both
				// arrays are stored. For example, 3 entries in tableRedValue plus 5 in
				// tableGreenValue gives 8.
				Content.setPage((Content.getItems().length()+Content.getResults().length()));
				return Content;
			}
			return null;
		} catch (Exception e) {

			throw e;
		}

	}



	/**
	 * Lists the quiz ids in field A. Each element's quizid goes to text2 with placeholderC
	 * "success". An empty array gives one record with text2 "-1" and no placeholder, and a missing
	 * quizid throws.
	 */
	@SuppressLint("NewApi")
	public ArrayList<DataRecord> parseQuizQuestionList(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();
		String quizQuestionResponse = response.getFieldA();

		logger.info("quiz question details  Modified Timestamp service response is ---------> "
				+ quizQuestionResponse);

		JSONArray courseArr = new JSONArray(quizQuestionResponse);			
		if (courseArr.length() < 1) {
			logger.info("quiz question details user list result array is blank");

			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < courseArr.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject platformCourseObject = courseArr.getJSONObject(i);
				item_key_value.setText2(platformCourseObject.getString("quizid"));
				item_key_value.setPlaceholderC("success");
				itemKeyValues.add(item_key_value);

			}
		}


		return itemKeyValues;
	}



	/**
	 * Uses the same placeholder scheme as parseCommunityArray for DataListResponse. An empty array
	 * becomes one entry given "datablank" through noOp and count 0. Otherwise element 0 gets
	 * "success" through noOp and its count from the size of getItems.
	 */
	public DataListResponse[] parseCommunityEntries(MixedBean response,Context context)
			throws Exception {
		String responseString = "";
		try {
			responseString = response.getFieldA();
			logger.info("community detail service response is----. "
					+ responseString);
			DataListResponse[] items=new Gson().fromJson(responseString, DataListResponse[].class);
			if (items != null && items.length < 1) {
				items = new DataListResponse[1];
				DataListResponse empty = new DataListResponse();
				empty.noOp("datablank");
				empty.setTotalCount(0);
				items[0]=empty;
			} else if (items != null && items.length > 0) {
				items[0].noOp("success");
				items[0].setTotalCount(items[0].getItems().size());
			}
			return items;

		} catch (Exception e) {

			throw e;
		}
	}

	
	/**
	 * Builds one record per quiz entry: entityid in text2, timemodified in text4, courseid in
	 * text1, topicid in text3, topicname in text6, sequence in text7 and visible in text8.
	 * getString returns numbers as text, so every value is stored as a string. A missing key
	 * throws. An empty array gives the single "-1" sentinel record.
	 */
	public ArrayList<DataRecord> parseQuizListTimestamps(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();
		String outputModifiedTimestamp = response.getFieldA();
		JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
		logger.info("quiz list values user quiz detail list  Modified Timestamp service response is ---------> "	+ outputModifiedTimestamp);
		
		if (timestampArray.length() < 1) {
			logger.info("quiz list values user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < timestampArray.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject timestampObject = timestampArray.getJSONObject(i);
				item_key_value.setText2(timestampObject.getString("entityid"));
				item_key_value.setText4(timestampObject.getString("timemodified"));
				item_key_value.setText1(timestampObject.getString("courseid"));
				item_key_value.setText3(timestampObject.getString("topicid"));
				item_key_value.setText6(timestampObject.getString("topicname"));
				item_key_value.setText8(timestampObject.getString("visible"));
				item_key_value.setText7(timestampObject.getString("sequence"));
				item_key_value.setPlaceholderC("success");
				itemKeyValues.add(item_key_value);

			}
		}

		return itemKeyValues;
	}
	
	
	/**
	 * Walks each element's data object and overwrites location (from multiplelogin) and start date
	 * (from centralserverurl) every time, so the last element decides the result. The name is set
	 * to "success" even for an empty array, in which case both fields stay unset.
	 */
	public CourseDetail parseConfigParams(MixedBean response) throws Exception {
		CourseDetail courseDetail = new CourseDetail();
		String courseJsonString = response.getFieldA();
		JSONArray courseArr = new JSONArray(courseJsonString);
		logger.info("configuration param service response is ---------> "+ courseJsonString);					
		for (int i = 0; i < courseArr.length(); i++) {
			JSONObject jsonObject = courseArr.getJSONObject(i).getJSONObject("data");
			
			courseDetail.setLocation(jsonObject.getString("multiplelogin"));
			courseDetail.setStartDate(jsonObject.getString("centralserverurl"));		
		}
		
		courseDetail.setCourseName("success");
		return courseDetail;
	}
	
	
	/**
	 * Returns the status string from a single JSON object. The "meesage" key is read too, so a
	 * reply without it throws JSONException even when status is present.
	 */
	public String parseMessageStatus(MixedBean response) throws Exception {
		String responseString = response.getFieldA();
		
		logger.info("message status as a read service response for ---------> "	+ responseString);
		JSONObject responseObject = new JSONObject(responseString);
		String status = responseObject.getString("status");
		String message = responseObject.getString("meesage");
		return status;
	}

	/**
	 * Maps each country entry, in server order, to a ContactAddress: id to the first line,
	 * shortname to the second line, fullname to the town and phonecode to the postal code. An
	 * empty array gives an empty list with no sentinel.
	 */
	public ArrayList<ContactAddress> parseCountryData(String responseData) throws Exception {
		logger.info("country data getCountryData response---" + responseData);
		ArrayList<ContactAddress> countryTempList = new ArrayList<ContactAddress>();
		JSONArray countryDataArray = new JSONArray(responseData);
		for (int i = 0; i < countryDataArray.length(); i++) {
			ContactAddress countryData = new ContactAddress();
			countryData.setFirstLine(countryDataArray.getJSONObject(i).getString("id"));
			countryData.setSecondLine(countryDataArray.getJSONObject(i).getString("shortname"));
			countryData.setTown(countryDataArray.getJSONObject(i).getString("fullname"));
			countryData.setPostalCode(countryDataArray.getJSONObject(i).getString("phonecode"));

			countryTempList.add(countryData);

		}
		return countryTempList;
	}



	/**
	 * Reads a user array into one CourseDetail. An empty array gives the name "datablank".
	 * Otherwise every element overwrites the same fields, so with several users the last one is
	 * returned. The first log line records only the length of the input string.
	 */
	public CourseDetail parseUserProfiles(String responseArray) throws Exception {

		logger.info("device registration  service response for ---------> "	+ responseArray.length());
		JSONArray jsonObjectList = new JSONArray(responseArray);
		CourseDetail courseDetailObject=new CourseDetail();
		logger.info("send assignment array size " + jsonObjectList.length());
		if (jsonObjectList.length() < 1) {
			logger.info(" page module modified result array is blank");
			courseDetailObject.setCourseName("datablank");
		} else {
			for (int i = 0; i < jsonObjectList.length(); i++) {
				courseDetailObject.setCourseName("success");
				courseDetailObject.setSchool(jsonObjectList.getJSONObject(i).getString("id"));	
				courseDetailObject.setFaculty(jsonObjectList.getJSONObject(i).getString("firstname"));
				courseDetailObject.setDepartment(jsonObjectList.getJSONObject(i).getString("lastname"));
				courseDetailObject.setUrl(jsonObjectList.getJSONObject(i).getString("enrollmentnumber"));		
				courseDetailObject.setSecondTerm(jsonObjectList.getJSONObject(i).getString("username"));	
				courseDetailObject.setLecturer(jsonObjectList.getJSONObject(i).getString("email"));
				courseDetailObject.setBuilding(jsonObjectList.getJSONObject(i).getString("city"));	
				courseDetailObject.setYear(jsonObjectList.getJSONObject(i).getString("phonenumber"));	
				courseDetailObject.setFirstTerm(jsonObjectList.getJSONObject(i).getString("token"));	
			}
		}
		return courseDetailObject;
	}


	/**
	 * Uses the same placeholder scheme for ResultPage. An empty array becomes one entry with
	 * cursor "datablank" and ignored count 0. Otherwise element 0 gets cursor "success" and its
	 * ignored count from the size of its data list, for example 3 for three entries.
	 */
	public ResultPage[] parseCommunityGroups(MixedBean response,Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("community detail service response is----. " + output);
			ResultPage[] items = new Gson().fromJson(output,
					ResultPage[].class);
			if (items != null && items.length < 1) {
				items = new ResultPage[1];
				ResultPage empty = new ResultPage();
				empty.setCursor("datablank");
				empty.setIgnoredCount(0);
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setCursor("success");
				items[0].setIgnoredCount(items[0].getData().size());
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Reads element 0's data object as one resource, so an empty array throws JSONException from
	 * getJSONObject(0), and any further elements are ignored. text9 gets the value getActualString
	 * derives from field A and text10 gets field B unchanged, so callers hold both side by side;
	 * text8 is "success".
	 */
	public DetailedRecord parseTopicResources(MixedBean response,Context context)throws Exception {		
		String topicResourcesString = response.getFieldA();
		String serverChecksum = response.getFieldB();

		logger.info("topic resourses response is for resourse---------> "+ topicResourcesString);	
		String serverDataChecksumLocal=ApplicationUtil.getActualString(topicResourcesString);
		DetailedRecord itemDetail=new DetailedRecord();
		logger.info("topic resourses serverchecksum is--> "+serverChecksum+ " localchecksum is---> "+serverDataChecksumLocal);	
		JSONArray courseArr = new JSONArray(topicResourcesString);

		JSONObject platformCourseObject = courseArr.getJSONObject(0).getJSONObject("data");	
		itemDetail.setText6(platformCourseObject.getString("cmid"));
		itemDetail.setText3(platformCourseObject.getString("name"));
		itemDetail.setText7(platformCourseObject.getString("description"));
		itemDetail.setText4(platformCourseObject.getString("modname"));
		itemDetail.setText2(platformCourseObject.getString("url"));
		itemDetail.setText1(platformCourseObject.getString("serverid"));
		itemDetail.setText5(platformCourseObject.getString("type"));
		itemDetail.setText15(platformCourseObject.getString("link_moduleid"));
		itemDetail.setText14(platformCourseObject.getString("link_moduletype"));
		// contents is optional. When present, each entry becomes a ContentItem2 built from nine
		// required keys. mapping and language_of_file are copied only when present, so replies
		// without them still parse.
		if(platformCourseObject.has("contents")){
			JSONArray contentsArray=platformCourseObject.getJSONArray("contents");
			List<ContentItem2> itemsDetails=new ArrayList<ContentItem2>();
			for(int j=0;j<contentsArray.length();j++){
				ContentItem2 itemContentDetail = new ContentItem2();
				itemContentDetail.setCode(contentsArray.getJSONObject(j).getString("type"));
				itemContentDetail.setTitle(contentsArray.getJSONObject(j).getString("filename"));
				itemContentDetail.setHeader(contentsArray.getJSONObject(j).getString("filepath"));
				itemContentDetail.setFooter(contentsArray.getJSONObject(j).getString("filesize"));
				itemContentDetail.setNote(contentsArray.getJSONObject(j).getString("fileurl"));
				itemContentDetail.setLabel(contentsArray.getJSONObject(j).getString("timecreated"));
				itemContentDetail.resetLegacy(contentsArray.getJSONObject(j).getString("timemodified"));
				itemContentDetail.setTag(contentsArray.getJSONObject(j).getString("userid"));
				itemContentDetail.setCaption(contentsArray.getJSONObject(j).getString("author"));
				if(contentsArray.getJSONObject(j).has("mapping")){
					itemContentDetail.setHint(contentsArray.getJSONObject(j).getString("mapping"));
				}
				if(contentsArray.getJSONObject(j).has("language_of_file")){
					itemContentDetail.setExtra(contentsArray.getJSONObject(j).getString("language_of_file"));
				}
				itemsDetails.add(itemContentDetail);
			}			
			itemDetail.setItems(itemsDetails);
		}

		itemDetail.setText9(serverDataChecksumLocal);
		itemDetail.setText10(serverChecksum);
		itemDetail.setText8("success");
		return itemDetail;
	}

	/**
	 * Gson binds field A to a CourseListDetatil wrapper, and the method returns the wrapper's
	 * inner data. When data is present, it is stamped with the derived value, field B and status
	 * "success". When data is absent, null is returned with nothing stamped.
	 */
	public CourseListDTOSerialized parseCourseDetail(MixedBean response) throws Exception {
		try{
			String responseStringFromServer = response.getFieldA();
			String serverChecksum = response.getFieldB();
			System.out.println("course list values get course user course detail list for course  service response is---------> "+ responseStringFromServer);
			String serverDataChecksum=ApplicationUtil.getActualString(responseStringFromServer);
			CourseListDetatil courseListDetatil= new Gson()
			.fromJson(responseStringFromServer, CourseListDetatil.class);

			if(courseListDetatil.getData()!=null){
				courseListDetatil.getData().setServerDataLocalChecksum(serverDataChecksum);
				courseListDetatil.getData().setServerChecksum(serverChecksum);
				courseListDetatil.getData().setStatus("success");
			}
			System.out.println("course list values new serverDatachecksum is------> "+serverDataChecksum);

			return courseListDetatil.getData();
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * An empty results list makes a new UniversityListResponse with status "datablank" and current
	 * page 0, so any other fields Gson read are dropped. Otherwise the parsed object gets
	 * "success" and its current page set to the result count, for example 12 results give 12.
	 */
	public UniversityListResponse parseCommunityRecord(MixedBean response,
			Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("community detail service response is----. " + output);
			UniversityListResponse cursorResponse = new Gson().fromJson(output,
					UniversityListResponse.class);
			if (cursorResponse != null && cursorResponse.getResults().size() < 1) {
				UniversityListResponse emptyResponse = new UniversityListResponse();
				emptyResponse.setStatus("datablank");
				emptyResponse.setCurrentPage(cursorResponse.getResults().size());
				return emptyResponse;
			} else if (cursorResponse != null && cursorResponse.getResults().size() > 0) {
				cursorResponse.setStatus("success");
				cursorResponse.setCurrentPage(cursorResponse.getResults().size());
			}

			return cursorResponse;
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Parses a login token reply. On success the token goes to firstTerm, the username to
	 * secondTerm, and published is true only when userstatus equals "updated"; the name is
	 * "success". A missing token, userstatus or username sends control to the catch, which reads
	 * the error text instead.
	 */
	public CourseDetail parseTokenResponse(MixedBean response,Context context) throws Exception {
		logger.info("in side token parser");
		String responseStringFromServer = response.getFieldA();
		
		logger.info("service response is---------> "+ responseStringFromServer.length());		
		JSONObject jsonObject = null;
		// The text is trimmed first, so leading or trailing whitespace around the object does not
		// break parsing. A reply that is not a JSON object throws here, before the try, and
		// reaches the caller directly.
		jsonObject = new JSONObject(responseStringFromServer.trim());
		CourseDetail courseDetailObject=new CourseDetail();
		try{
			String token=jsonObject.getString("token");
			logger.info("token parsed");
			courseDetailObject.setFirstTerm(token);
			if (jsonObject.getString("userstatus").equals("updated")){		
				courseDetailObject.setPublished(true);
				courseDetailObject.setSecondTerm(jsonObject.getString("username"));
			}
			else {
				courseDetailObject.setPublished(false);
				courseDetailObject.setSecondTerm(jsonObject.getString("username"));
			}
			courseDetailObject.setCourseName("success");
		}catch(Exception e){	
			logger.info("catch exception in token--- not found");
			try{
				// Known error texts, compared ignoring case, set static flags in
				// ApplicationConstantBase. The invalid-credentials text sets IS_PASSWORD_CHANGED,
				// "User does not exist" sets IS_USER_DELETED and "Account Suspended" sets
				// IS_USER_SUSPENDED. This method never clears them. Any other text leaves the
				// flags as they were, and every branch marks the result "fail".
				if(jsonObject.getString("error").equalsIgnoreCase("Please try again with valid login credentials")){
					logger.info("password changed flag on reset to login");
					ApplicationConstantBase.IS_PASSWORD_CHANGED=true;
				}else if(jsonObject.getString("error").equalsIgnoreCase("User does not exist")){
					ApplicationConstantBase.IS_USER_DELETED=true;
				}
				else if(jsonObject.getString("error").equalsIgnoreCase("Account Suspended")){
					ApplicationConstantBase.IS_USER_SUSPENDED=true;
				}
				else{
					logger.info("passsword changed flag is not on continue service");
				}
				courseDetailObject.setCourseName("fail");
			}catch(Exception ex){
				// When the reply has no error key either, the original exception from the token
				// branch is rethrown, not the one from reading error, so the caller sees why the
				// token parse failed.
				throw e;
			}
		}
		
		return courseDetailObject;
	}

	/**
	 * Copies status, message and the integer profielupdateapproval from each element, so the last
	 * element decides the result. A missing key or a non-integer approval is logged and swallowed,
	 * returning whatever was set before the failure. Only the array construction above can throw
	 * to the caller.
	 */
	public CourseDetail parseProfileUpdate(MixedBean response) throws Exception {		
		String responseStringFromServer = response.getFieldA();
		logger.info("apk Edit user profile service response for ---------> "+ responseStringFromServer);

		CourseDetail courseDetail= new CourseDetail();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("edit user reposnse data size "
				+ jsonObjectArray.length());
		try{
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				courseDetail.setCourseName(jsonObjectArray
						.getJSONObject(noteIndex).getString("status"));				
				courseDetail.setTimeSlot(jsonObjectArray
						.getJSONObject(noteIndex).getString("message"));	
				courseDetail.setTotal(jsonObjectArray
						.getJSONObject(noteIndex).getInt("profielupdateapproval"));
				logger.info("edit user reposnse is in loop--------> "+ courseDetail.getTimeSlot());							
			}	
		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}


		return courseDetail;
	}

	/**
	 * Binds field A to an array with plain Gson, with no status stamping and no empty-array
	 * placeholder. A null or empty input yields null, and an empty JSON array is returned as an
	 * empty array.
	 */
	public EntityIdArrDTOCourseSerialized[] parseCourseDetailArray(MixedBean response) throws Exception {
		try{
			String responseStringFromServer = response.getFieldA();
			System.out.println("course details service response is ---------> "+ responseStringFromServer);

			EntityIdArrDTOCourseSerialized[] courseListArr= new Gson()
			.fromJson(responseStringFromServer, EntityIdArrDTOCourseSerialized[].class);
			System.out.println("updated save log getUserCourseList  modified parsor called--->"+ApplicationUtil.getCurrentUnixTime());
			return courseListArr;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * String variant of parseProfileUpdate that reads only status and message and has no catch, so
	 * a missing key throws to the caller. The last element's values win.
	 */
	public CourseDetail parseProfileUpdateString(String responseStringFromServer) throws Exception {

		logger.info("apk Edit user profile service response for ---------> "+ responseStringFromServer);

		CourseDetail courseDetail= new CourseDetail();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("edit user reposnse data size "
				+ jsonObjectArray.length());

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			courseDetail.setCourseName(jsonObjectArray
					.getJSONObject(noteIndex).getString("status"));				
			courseDetail.setTimeSlot(jsonObjectArray
					.getJSONObject(noteIndex).getString("message"));				
			logger.info("edit user reposnse is in loop--------> "+ courseDetail.getTimeSlot());							
		}

		return courseDetail;
	}

	/**
	 * Returns the status of the last array element, or "0" when the array is empty; earlier
	 * statuses are overwritten. parseSyncLogStatus, parseTimezoneStatus and parseAnalyticStatus
	 * follow the same rule.
	 */
	public String parseCourseReportStatus(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("course report log service response for ---------> "+ responseStringFromServer);

		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");
		}
		return status;
	}


	/**
	 * A null or empty result becomes one QuizSummary with id -1 as the sentinel. A non-empty reply
	 * is returned as Gson bound it, with no status markers.
	 */
	public QuizSummary[] parseAssignmentDetails(MixedBean response,Context context) throws Exception {
		try{
			String responseStringFromServer = response.getFieldA();
			logger.info("Assign and Assign module detail service response is ---------> "+ responseStringFromServer);			
			Gson gson = new Gson();		
			
			QuizSummary[] assignmentObject = gson.fromJson(responseStringFromServer,QuizSummary[].class);
			if (assignmentObject == null || assignmentObject.length < 1) {
				assignmentObject = new QuizSummary[1];
				QuizSummary assignmentObjectt=new QuizSummary();
				assignmentObjectt.setId(-1);
				assignmentObject[0]=assignmentObjectt;
				logger.info("Assign and Assign module detail inside else "+assignmentObject[0].getId());		
			}else{
				assignmentObject = gson.fromJson(responseStringFromServer,QuizSummary[].class);
				logger.info("Assign and Assign module detail inside if ");		
			}
			
			return assignmentObject;
		}catch(Exception e){	
			throw e;
		}
	}

	/**
	 * Builds a user profile from a single object. Most keys are required and throw JSONException
	 * when missing. organization_id, imageurl, attendance_time and groups fall back to "0", "no",
	 * 3 and "0". Build config 1 adds wallet, currency and esprole, and app type 3 adds the
	 * assigned user list.
	 */
	public CourseDetail parseSiteInfo(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("site info service response for user is---------> "+ responseStringFromServer.length());
		JSONObject jsonObject=new JSONObject(responseStringFromServer);
		CourseDetail courseDetail= new CourseDetail();
		String userid=jsonObject.getString("userid");
		String firstname=jsonObject.getString("firstname");
		String lastname=jsonObject.getString("lastname");
		String userpictureurl=jsonObject.getString("userpictureurl");
		String username=jsonObject.getString("username");
		logger.info("got userid ======>"+userid);	
		logger.info("got userName ======>"+username);	
		courseDetail.setSchool(userid);		
		courseDetail.setFaculty(firstname);
		courseDetail.setDepartment(lastname);
		courseDetail.setSecondTerm(username);
		courseDetail.setProgram(userpictureurl);
		courseDetail.setSemester(jsonObject.getString("email"));
		courseDetail.setYear(jsonObject.getString("phone1"));
		courseDetail.setSection(jsonObject.getString("phone2"));
		courseDetail.setBuilding(jsonObject.getString("city"));
		courseDetail.setRoom(jsonObject.getString("country"));
		courseDetail.setImei(jsonObject.getString("imei"));
		courseDetail.setCode(jsonObject.getString("imei2"));
		logger.info("user email "+jsonObject.getString("email")+" imei------> "+courseDetail.getImei());	
		
		courseDetail.setCourseName("success");
		courseDetail.setTeacherName(jsonObject.getString("analyticData"));
		courseDetail.setClassNumber(jsonObject.getString("deviceSafeLog"));
		courseDetail.setTag(jsonObject.getString("password"));
		courseDetail.setGroupName(jsonObject.getString("adminMobile"));

		courseDetail.setLabel(jsonObject.getString("available_version"));
		logger.info("enrolled courses for user 1---->" + jsonObject.getString("enrol_course"));

		courseDetail.setColor(jsonObject.getString("enrol_course"));
		courseDetail.setImageUrl(jsonObject.getString("role"));
		courseDetail.setIcon(jsonObject.getString("deviceid"));
		courseDetail.setInstructor(jsonObject.getString("versionname"));
		courseDetail.setUrl(jsonObject.getString("enrollmentnumber"));
		// getString returns the text "null" for a JSON null, which is why the check compares
		// against that string. A JSON null gives level 0; otherwise getInt must succeed, so a
		// non-numeric value throws.
		if(jsonObject.getString("live_classes_config")!=null && !jsonObject.getString("live_classes_config").equals("null")){
			courseDetail.setLevel(jsonObject.getInt("live_classes_config"));
		}else{
			courseDetail.setLevel(0);
		}

		courseDetail.setSuffix(jsonObject.has("organization_id")?jsonObject.getString("organization_id"):"0");
		courseDetail.setNickname(jsonObject.has("imageurl")?jsonObject.getString("imageurl"):"no");

		courseDetail.setRank(jsonObject.has("attendance_time")?jsonObject.getInt("attendance_time"):3);
		courseDetail.setNote(jsonObject.has("groups")?jsonObject.getString("groups"):"0");

		if(ApplicationConstantBase.BUILD_CONFIG==1) {
			// wallet must be whole-number text. An empty string gives 0 and "250" gives 250;
			// anything else, such as "12.5", makes Long.parseLong throw NumberFormatException out
			// of the method.
			courseDetail.setSize(jsonObject.getString("wallet") != null && !jsonObject.getString("wallet").equalsIgnoreCase(
					"") ? Long.parseLong(jsonObject.getString("wallet")) : 0);
			courseDetail.setType(jsonObject.has("currency") ? jsonObject.getString("currency"):" ");		
			// A non-"null" esprole becomes the prefix and is passed with organization_id to
			// ApplicationUtil.matchCourseCreator. On this path organization_id is required, even
			// though it has a default above. A JSON null esprole gives an empty prefix.
			if (jsonObject.getString("esprole") != null && !jsonObject.getString("esprole").equals("null")) {
				courseDetail.setPrefix(jsonObject.getString("esprole"));
				ApplicationUtil.matchCourseCreator(jsonObject.getString("esprole"),jsonObject.getString("organization_id"));
			}else{
				courseDetail.setPrefix("");
			}
		}

		// App type 3 requires an assigned_user array. Each entry becomes an ItemOption with the
		// integer userid as sort order, token as name and fullname as type.
		if(ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext())==3) {
			JSONArray assignedUserArray = jsonObject.getJSONArray("assigned_user");
			ArrayList<ItemOption> firstNames=new ArrayList<>();
			for(int j=0;j<assignedUserArray.length();j++){
				ItemOption itemDetail = new ItemOption();
				itemDetail.setSortOrder(assignedUserArray.getJSONObject(j).getInt("userid"));
				itemDetail.setName(assignedUserArray.getJSONObject(j).getString("token"));
				itemDetail.setType(assignedUserArray.getJSONObject(j).getString("fullname"));
				Log.d("modelKidsModel", " (first_name1  modelKidsModel) -- "+itemDetail.getType());
				firstNames.add(itemDetail);
			}
			courseDetail.setItems(firstNames);

		}
		logger.info("got analytic response ======>"+jsonObject.getString("analyticData")+" apk available version is=====> "+courseDetail.getLabel());
		return courseDetail;
	}

	/**
	 * Gson binds TopicInfo2 entries. A null or empty result becomes one entry with entity id -1; a
	 * non-empty reply is returned as bound, with no markers.
	 */
	public TopicInfo2[] parseTopicDetailArray(MixedBean response) throws Exception {
		String outputModifiedTimestamp = "";
		try {
			outputModifiedTimestamp = response.getFieldA();
			logger.info("topic user topic detail list  Modified Timestamp service response is ---------> "
					+ outputModifiedTimestamp);
			Gson gson = new Gson();

			TopicInfo2[] topicList=gson.fromJson(outputModifiedTimestamp,TopicInfo2[].class);
			if (topicList==null || topicList.length < 1) {
				topicList=new TopicInfo2[1];
				TopicInfo2 emptyTopicList = new TopicInfo2();
				emptyTopicList.setEntityId(-1);
				topicList[0]=emptyTopicList;
				logger.info("topic user details inside else "+topicList[0].getEntityId());
			}else{
				topicList=gson.fromJson(outputModifiedTimestamp,TopicInfo2[].class);
				logger.info("topic user details inside if ");
			}

			return topicList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Keeps status as the name and submitid as the title from the last element. An empty array
	 * returns an empty CourseDetail, and a missing key throws.
	 */
	public CourseDetail parseSurveyResult(MixedBean response) throws Exception {
		CourseDetail courseDetail= new CourseDetail();
		String responseStringFromServer = response.getFieldA();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send course survey result array size " + jsonObjectArray.length());


		for(int i=0;i<jsonObjectArray.length();i++){
			courseDetail.setCourseName(jsonObjectArray.getJSONObject(i).getString("status"));				
			courseDetail.setTitle(jsonObjectArray.getJSONObject(i).getString("submitid"));
		}

		return courseDetail;
	}

	/**
	 * Reads the same fields as parseSurveyResult, but a missing key inside the loop is logged with
	 * WebServiceClient.statusMessage and reported. The method then returns the values set before
	 * the failure instead of throwing.
	 */
	@SuppressLint("NewApi")
	public CourseDetail parseQuizUploadResult(MixedBean response) throws Exception {
		CourseDetail courseDetail= new CourseDetail();
		String responseStringFromServer = response.getFieldA();
		logger.info("quiz list in upload send quiz service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("quiz list in upload send quiz result array size " + jsonObjectArray.length());

		try{
			for(int i=0;i<jsonObjectArray.length();i++){
				courseDetail.setCourseName(jsonObjectArray.getJSONObject(i).getString("status"));				
				courseDetail.setTitle(jsonObjectArray.getJSONObject(i).getString("submitid"));
			}
		}catch(Exception e){
			logger.error(WebServiceClient.statusMessage);
			errorReporter.logException(e);
		}
		return courseDetail;
	}

	/**
	 * Reads the enrolled course list from element 0's data array. An empty outer array gives the
	 * name "datablank" with no course list. Otherwise each course becomes a CourseListDTO, and the
	 * result carries "success", the value getActualString derived in code, and field B in term.
	 */
	public CourseCatalog parseCourseCompletion(MixedBean response,Context context) throws Exception {
		String responseStringFromServer = response.getFieldA();
		String checksum = response.getFieldB();
		logger.info("course completion details  service response is---------> "+ responseStringFromServer);
		CourseCatalog courseCompletion = new CourseCatalog();
		logger.info("my course completion details  service response is---------> "+ checksum);
		String serverDataChecksum=ApplicationUtil.getActualString(responseStringFromServer);		
		JSONArray completionArr = new JSONArray(responseStringFromServer);
		if (completionArr.length() < 1) {
			logger.warn("course completion array length is less than1");
			courseCompletion.setName("datablank");
		} else {
			// Only element 0's data array is read; further elements of the outer array are
			// ignored.
			JSONArray topicArr = completionArr.getJSONObject(0).getJSONArray("data");
			ArrayList<CourseListDTO> courseList=new ArrayList<CourseListDTO>();
			for(int j=0;j<topicArr.length();j++){
				CourseListDTO courseObj=new CourseListDTO();	
				JSONObject courseObject = topicArr.getJSONObject(j);	
				courseObj.setCourseId(courseObject.getString("id"));
				courseObj.setUserid(courseObject.getString("userid"));
				courseObj.setCompletion(courseObject.getString("completion"));
				courseObj.setUserCourseEnrolStartDate(courseObject.getString("userCourseEnrolStartDate"));
				courseObj.setUserCourseEnrolEndDate(courseObject.getString("userCourseEnrolEndDate"));
				courseObj.setCourseTeacherId(courseObject.getString("teacherid"));
				courseObj.setTeacher(courseObject.getString("teacher"));
				// Build config 1 needs the extra catalog keys. organization_id arrives as text:
				// the literal "null" in any case maps to 0, and any other value must parse as an
				// int, for example "17" gives 17.
				if(ApplicationConstantBase.BUILD_CONFIG==1){
					courseObj.setCourseCategoryId(courseObject.getInt("category"));
					courseObj.setMainCourseTypeCategoryId(courseObject.getString("coursemaincategory"));
					courseObj.setCourseType(courseObject.getString("coursetype"));
					courseObj.setCourseMainType(courseObject.getString("course_main_type"));
					courseObj.setFeetype(courseObject.getString("feetype"));
					courseObj.setIs_enrolled(courseObject.getString("is_enrolled"));
					courseObj.setOrganization_id(courseObject.getString("organization_id").equalsIgnoreCase("null")?0:Integer.parseInt(courseObject.getString("organization_id")));
					courseObj.setOrganization_name(courseObject.getString("organization_name"));
					courseObj.setCategory_name(courseObject.getString("category_name"));
					courseObj.setIsPaid(courseObject.getString("is_paid"));
					courseObj.setUserid(courseObject.getString("userid"));
					courseObj.setOrganization_logo_url(courseObject.has("imageurl")?courseObject.getString("imageurl"):"no");
				}
				// Enrollment type: in build config 1 when checkApplicationPackage is false,
				// representativeStatus is required and is_paid decides. "yes" gives "paid", "no"
				// gives "free", any other value leaves the type unset, and a missing is_paid gives
				// "paid". In every other case feetype is used, defaulting to "paid".
				if(ApplicationConstantBase.BUILD_CONFIG==1 && !ApplicationUtil.checkApplicationPackage(context)){
					courseObj.setRepresentativeStatus(courseObject.getInt("representativeStatus"));
					if(courseObject.has("is_paid")){
						if(courseObject.getString("is_paid")!=null && courseObject.getString("is_paid").equalsIgnoreCase("yes")){
							courseObj.setEnrollmentType("paid");
						}else if(courseObject.getString("is_paid")!=null && courseObject.getString("is_paid").equalsIgnoreCase("no")){
							courseObj.setEnrollmentType("free");
						}
					}else{
						courseObj.setEnrollmentType("paid");
					}
				}else{
					courseObj.setEnrollmentType(courseObject.has("feetype")?courseObject.getString("feetype"):"paid");
				}
				// webaccess falls back to "N" when the key is absent.
				courseObj.setWebAccess(courseObject.has("webaccess")?courseObject.getString("webaccess"):"N");
				courseList.add(courseObj);
			}

			courseCompletion.setCourseList(courseList);
			courseCompletion.setName("success");
			courseCompletion.setCode(serverDataChecksum);
			courseCompletion.setTerm(checksum);
		}		

		return courseCompletion;
	}

	/**
	 * Same last-status rule as parseCourseReportStatus, with "0" for an empty array, logged at
	 * warn level.
	 */
	public String parseSyncLogStatus(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.warn("send sync log service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.warn("send sync log result array size " + jsonObjectArray.length());
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");
		}
		return status;
	}

	/**
	 * Reads a single object: status becomes the name and licencestatus the end date. Either key
	 * missing throws.
	 */
	public CourseDetail parseCentralServerResponse(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("central server data send response is ---------> "+ responseStringFromServer);
		CourseDetail object=new CourseDetail();
		JSONObject statusObj=new JSONObject(responseStringFromServer);
		object.setCourseName(statusObj.getString("status"));
		object.setEndDate(statusObj.getString("licencestatus"));			
		return object;
	}

	/**
	 * Keeps status in text6 and id in text5 from the last element. An empty array leaves both
	 * unset, and a missing key throws.
	 */
	public SettingsItem2 parseEventPostResponse(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		SettingsItem2 courseObjectDetail=new SettingsItem2();
		logger.info("service URL for add messages response for  add message ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("event post result array size " + jsonObjectArray.length());

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			courseObjectDetail.setText6(jsonObjectArray.getJSONObject(noteIndex).getString("status"));
			courseObjectDetail.setText5(jsonObjectArray.getJSONObject(noteIndex).getString("id"));

		}	

		return courseObjectDetail;
	}

	/**
	 * Reads the same way as parseSurveyResult: status and submitid from the last element, with no
	 * catch.
	 */
	public CourseDetail parseCourseSurveyResult(MixedBean response)throws Exception {
		CourseDetail courseDetail= new CourseDetail();
		String responseStringFromServer = response.getFieldA();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send course survey result array size " + jsonObjectArray.length());


		for(int i=0;i<jsonObjectArray.length();i++){
			courseDetail.setCourseName(jsonObjectArray.getJSONObject(i).getString("status"));				
			courseDetail.setTitle(jsonObjectArray.getJSONObject(i).getString("submitid"));
		}

		return courseDetail;
	}

	/**
	 * Uses the placeholder scheme of parseCommunityArray with count from the course list. In
	 * addition, each course of element 0 gets its start date and end date copied into the
	 * enrolment dates, and its event category copied into the category id and name.
	 */
	public CourseListResponse[] parseCourseListWithDates(MixedBean response,Context context) throws Exception {
		String responseStringFromServer = "";
		try {
			responseStringFromServer = response.getFieldA();
			logger.info("community detail service response is----. " + responseStringFromServer);

			CourseListResponse[] items=new Gson().fromJson(responseStringFromServer, CourseListResponse[].class);

			if (items != null && items.length < 1) {
				items = new CourseListResponse[1];
				CourseListResponse empty = new CourseListResponse();
				empty.setFilter("datablank");
				empty.setTotalCount(0);
				items[0]=empty;
			} else if (items != null && items.length > 0) {
				items[0].setFilter("success");
				items[0].setTotalCount(items[0].getCourses().size());
				for(int index=0;index<items[0].getCourses().size();index++){
					items[0].getCourses().get(index).setUserCourseEnrolStartDate(items[0].getCourses().get(index).getCourseStartDate());
					items[0].getCourses().get(index).setUserCourseEnrolEndDate(items[0].getCourses().get(index).getEnddate());
					// eventcategory must be integer text. For example, "4" gives 4, while null or
					// non-numeric text makes Integer.parseInt throw, and that exception is
					// rethrown.
					items[0].getCourses().get(index).setCourseCategoryId(Integer.parseInt(items[0].getCourses().get(index).getEventcategory()));
					items[0].getCourses().get(index).setCourseCategoryName(items[0].getCourses().get(index).getEventcategoryname());
				}
			}
			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Maps each participant entry to a ContentItem3 and collects every timemodified value to find
	 * the newest one. The result carries "success", the derived value, the newest timemodified and
	 * field B.
	 */
	public ModuleList parseParticipantList(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		String courseXMLParticipantTimestamp = response.getFieldB();
		String serverDataChecksum=ApplicationUtil.getActualString(responseStringFromServer);
	
		ModuleList participantList = new ModuleList();
		List<ContentItem3> participants = new ArrayList<ContentItem3>();
		ArrayList<String> participantModified = new ArrayList<String>();		

		JSONArray courseArr = new JSONArray(responseStringFromServer);

		for (int j = 0; j < courseArr.length(); j++) {
			ContentItem3 courseListObj = new ContentItem3();
			courseListObj.setUrl(courseArr.getJSONObject(j).getString("courseid"));
			courseListObj.setTitle(courseArr.getJSONObject(j).getString("cmid"));
			courseListObj.setPath(courseArr.getJSONObject(j).getString("type"));
			courseListObj.setSummary(courseArr.getJSONObject(j).getString("serverid"));
			participants.add(courseListObj);

			participantModified.add(courseArr.getJSONObject(j).getString("timemodified"));
		}
		// Collections.max compares strings as text, not as numbers. Equal-length values order
		// correctly, for example "1500" beats "1499", but "999" would beat "1000". An empty array
		// leaves "0".
		String latestParticipantCategory = "0";
		if (participantModified != null && !participantModified.isEmpty()) {
			latestParticipantCategory = Collections.max(participantModified);
		}


		participantList.setItems(participants);

		participantList.setId("success");
		participantList.setImageUrl(serverDataChecksum);
		participantList.setTitle(latestParticipantCategory);	
		participantList.setSubtitle(courseXMLParticipantTimestamp);	

		return participantList;
	}

	/**
	 * Profile reader for a plain string reply, like parseSiteInfo but without the optional
	 * defaults or the app-type branch. deviceSafeLog is required, because it overwrites the "0"
	 * class number set just before it.
	 */
	public CourseDetail parseUserInfo(String responseStringFromServer)throws Exception{
		logger.info("service response for user is---------> "+ responseStringFromServer.length());
		logger.info("in side token parser");
		JSONObject jsonObject=new JSONObject(responseStringFromServer);
		CourseDetail courseDetailObject=new CourseDetail();
		String userid=jsonObject.getString("userid");
		String firstname=jsonObject.getString("firstname");
		String lastname=jsonObject.getString("lastname");
		String userpictureurl=jsonObject.getString("userpictureurl");
		String username=jsonObject.getString("username");
		logger.info("got userid ======>"+userid);	
		logger.info("got userName ======>"+username);	
		courseDetailObject.setSchool(userid);		
		courseDetailObject.setFaculty(firstname);
		courseDetailObject.setDepartment(lastname);
		courseDetailObject.setSecondTerm(username);
		courseDetailObject.setProgram(userpictureurl);
		courseDetailObject.setSemester(jsonObject.getString("email"));
		courseDetailObject.setYear(jsonObject.getString("phone1"));
		courseDetailObject.setSection(jsonObject.getString("phone2"));
		courseDetailObject.setBuilding(jsonObject.getString("city"));
		courseDetailObject.setRoom(jsonObject.getString("country"));
		courseDetailObject.setLecturer(jsonObject.getString("imei")); // the logins read the server's device id as lecturer
		courseDetailObject.setCode(jsonObject.getString("imei2"));
		// Build config 1 reads wallet with the same rule as parseSiteInfo: an empty string gives
		// 0, and any other text must parse as a long. currency falls back to a single space.
		if(ApplicationConstantBase.BUILD_CONFIG==1) {
			courseDetailObject.setSize(jsonObject.getString("wallet") != null && !jsonObject.getString("wallet").equalsIgnoreCase(
					"") ? Long.parseLong(jsonObject.getString("wallet")) : 0);
			courseDetailObject.setType(jsonObject.has("currency") ? jsonObject.getString("currency"):" ");		

		}
		logger.info("user email "+jsonObject.getString("email")+" imei------> "+courseDetailObject.getImei());
		courseDetailObject.setCourseName("success");
		courseDetailObject.setTeacherName(jsonObject.getString("analyticData"));
		courseDetailObject.setClassNumber("0");
		courseDetailObject.setClassNumber(jsonObject.getString("deviceSafeLog"));
		courseDetailObject.setTag(jsonObject.getString("password"));
		courseDetailObject.setGroupName(jsonObject.getString("adminMobile"));
		courseDetailObject.setLabel(jsonObject.getString("available_version"));
		courseDetailObject.setColor(jsonObject.getString("enrol_course"));
		courseDetailObject.setImageUrl(jsonObject.getString("role"));
		courseDetailObject.setIcon(jsonObject.getString("deviceid"));
		logger.info("got analytic response ======>"+jsonObject.getString("analyticData")+" apk available version is=====> "+courseDetailObject.getLabel());
		
		return courseDetailObject;
	}

	/**
	 * Same shape as parseParticipantList for removed participants. courseid, userid and role go to
	 * the url, user id and MIME type fields, and the newest timemodified is again found by text
	 * comparison.
	 */
	public ModuleList parseDeletedParticipantSync(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		String courseDeletedParticipantTimestamp = response.getFieldB();
		logger.info("user deleted participant service response for ---------> "+ responseStringFromServer);
		String serverChecksumString = ApplicationUtil.getActualString(responseStringFromServer);
		logger.info("user deleted participant server checksum string is ---------> "+ serverChecksumString);
		
		ModuleList deletedParticipantList = new ModuleList();
		List<ContentItem3> deletedParticipants = new ArrayList<ContentItem3>();
		ArrayList<String> participantModified = new ArrayList<String>();		

		JSONArray courseArr = new JSONArray(responseStringFromServer);

		for (int j = 0; j < courseArr.length(); j++) {
			ContentItem3 deletedparticipantListObj = new ContentItem3();
			deletedparticipantListObj.setUrl(courseArr.getJSONObject(j).getString("courseid"));
			deletedparticipantListObj.setUserId(courseArr.getJSONObject(j).getString("userid"));
			deletedparticipantListObj.setMimeType(courseArr.getJSONObject(j).getString("role"));

			deletedParticipants.add(deletedparticipantListObj);			
			participantModified.add(courseArr.getJSONObject(j).getString("timemodified"));
		}
		String latestParticipantCategory = "0";
		if (participantModified != null && !participantModified.isEmpty()) {
			latestParticipantCategory = Collections.max(participantModified);
		}

		deletedParticipantList.setItems(deletedParticipants);
		deletedParticipantList.setId("success");
		deletedParticipantList.setImageUrl(serverChecksumString);
		deletedParticipantList.setSubtitle(courseDeletedParticipantTimestamp);			
		deletedParticipantList.setTitle(latestParticipantCategory);	

		return deletedParticipantList;
	}

	/**
	 * Reads a survey from the data object. Field K holds the derived value and field L holds field
	 * B. The other fields copy required keys, except sizesstring, which defaults to an empty
	 * string; a missing key throws JSONException.
	 */
	public SixteenStringBean parseSurveyDetail(MixedBean response,Context context)throws Exception {
		SixteenStringBean surveyList=new SixteenStringBean();
		String responseStringFromServer = response.getFieldA();
		String serverChecksum = response.getFieldB();
		logger.info("survey service response is---------> "+ responseStringFromServer);		
		String serverDataChecksumLocal=ApplicationUtil.getActualString(responseStringFromServer);
		logger.info("survey list value server data checksum is-----> "+serverDataChecksumLocal);
		
		JSONObject jsonObject;

		jsonObject = new JSONObject(responseStringFromServer);	
		surveyList.setFieldK(serverDataChecksumLocal);
		surveyList.setFieldL(serverChecksum);
		JSONObject object=jsonObject.getJSONObject("data");	
		surveyList.setFieldA(object.getString("questionnaireServerID"));
		surveyList.setFieldH(object.getString("courseID"));
		surveyList.setFieldB(object.getString("name"));			
		surveyList.setFieldC(object.getString("intro"));
		surveyList.setFieldD(object.getString("opendate"));
		surveyList.setFieldE(object.getString("closedate"));
		surveyList.setFieldG(object.getString("cmid"));

		surveyList.setFieldI(object.getString("surveytype"));
		surveyList.setFieldJ(object.getString("searchkeywords"));
		surveyList.setFieldM(object.getString("introImageString"));
		surveyList.setFieldN(object.has("sizesstring")?object.getString("sizesstring"):"");

		// responsetype codes map to localized strings: "0" to UNLIMITED, "1" to once, "2" to
		// daily, "3" to weekly_txt and "4" to monthly_txt. Any other code, for example "7", also
		// falls back to once.
		String responsetype=object.getString("responsetype");
		if(responsetype.equals("0"))
			surveyList.setFieldF(context.getString(R.string.UNLIMITED));
		else if(responsetype.equals("1"))
			surveyList.setFieldF(context.getString(R.string.once));
		else if(responsetype.equals("2"))
			surveyList.setFieldF(context.getString(R.string.daily));
		else if(responsetype.equals("3"))
			surveyList.setFieldF(context.getString(R.string.weekly_txt));
		else if(responsetype.equals("4"))
			surveyList.setFieldF(context.getString(R.string.monthly_txt));
		else
			surveyList.setFieldF(context.getString(R.string.once));

		surveyList.setFieldO("success");

		logger.info("updated save log getSurveyList details pArsor  is  called--->"+ApplicationUtil.getCurrentUnixTime());
		return surveyList;
	}

	/**
	 * Lists per-course deletion timestamps: courseid goes to text1 and lastdeletedtimestamp to
	 * text5, with placeholder "success". An empty array gives one record with text1 "-1".
	 */
	public ArrayList<DataRecord> parseCourseDeletionList(MixedBean response) throws Exception {
		ArrayList<DataRecord> listItems = new ArrayList<DataRecord>();
		String responseStringFromServer = response.getFieldA();		
		JSONArray courseArr = new JSONArray(responseStringFromServer);		

		if (courseArr.length() < 1) {
			DataRecord DataRecord = new DataRecord();
			DataRecord.setText1("-1");
			listItems.add(DataRecord);
		} else {
			for (int j = 0; j < courseArr.length(); j++) {
				DataRecord DataRecord = new DataRecord();
				JSONObject courseObject = courseArr.getJSONObject(j);
				DataRecord.setText1(courseObject.getString("courseid"));
				DataRecord.setText5(courseObject.getString("lastdeletedtimestamp"));
				DataRecord.setPlaceholderC("success");
				listItems.add(DataRecord);
			}

		}
		return listItems;
	}


	/**
	 * Builds one CourseModule per survey question, copying required keys as text; total_size
	 * defaults to empty. choices holds a JSON array encoded inside a string, so it is parsed a
	 * second time and must be valid even for question types that take no choices. The result
	 * carries the derived value, field B, the given courseid and "success".
	 */
	public ModuleSection parseSurveyQuestions(MixedBean response,String courseid)throws Exception {
		ModuleSection surveyList=new ModuleSection();	
		List<CourseModule> resourcesMainArrList=new ArrayList<CourseModule>();
		String responseStringFromServer = response.getFieldA();
		String serverChecksum = response.getFieldB();
		logger.info("check survey question  detail service response is for survey---------> "+ responseStringFromServer);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(responseStringFromServer);
		logger.info("survey list value server data checksum is-----> "+serverDataChecksumLocal);

		JSONArray jsonObjectTopicListArray;
		jsonObjectTopicListArray = new JSONArray(responseStringFromServer);		
		logger.info("survey question detail list result array size " + jsonObjectTopicListArray.length());
		for (int itemIndex = 0; itemIndex < jsonObjectTopicListArray.length(); itemIndex++) {
			JSONObject object = jsonObjectTopicListArray.getJSONObject(itemIndex);
			CourseModule courseModule = new CourseModule();
			courseModule.setCode(object.getString("id"));
			courseModule.setNote(object.getString("name"));
			courseModule.setTitle(object.getString("type"));
			courseModule.setSummary(object.getString("content"));	
			courseModule.setUrl(object.getString("required"));		
			courseModule.setSubtitle(object.getString("deleted"));
			courseModule.setFooter(object.getString("type_id"));
			courseModule.setLabel(object.getString("position"));
			courseModule.setCaption(object.getString("length"));
			courseModule.setNotes(object.getString("precise"));
			courseModule.setExtra(object.getString("quesImageString"));
			// json collects rating headings for this one question. It starts empty for each
			// question and ends up in the module's tag.
			String json="";
			courseModule.setKey(object.has("total_size")?object.getString("total_size"):"");

			String choicestring=object.getString("choices");

			JSONArray choicearray=new JSONArray(choicestring);		
			List<KeyValueRecord> choices=new ArrayList<KeyValueRecord>();
			// Choice entries are built only for the five listed types; other types get an empty
			// choice list. This type test is case-sensitive, while the rating test below ignores
			// case.
			if(object.getString("type").equals("Check Boxes") || object.getString("type").equals("Radio Buttons") ||
					object.getString("type").equals("Dropdown Box") || object.getString("type").equals("Rate (scale 1..5)") || object.getString("type").equals("Mutual Exclusive")){
				for (int choiceindex = 0; choiceindex < choicearray.length(); choiceindex++) {	

					KeyValueRecord item = new KeyValueRecord();
					if(courseModule.getTitle()!=null && courseModule.getTitle().equalsIgnoreCase("Rate (scale 1..5)")){
						logger.info("survey question detail json this means it is rate question");
						// For rating questions with precise "0", a choice whose content contains
						// "=" adds the text between its first and second "=" plus a trailing "="
						// to the heading string. The empty KeyValueRecord is still added. For
						// example, "1=Poor" adds "Poor=" and "a=b=c" adds "b=". Choices without
						// "=" keep choiceid as value and content as key.
						if(courseModule.getNotes()!=null && courseModule.getNotes().equals("0")){
							if(choicearray.getJSONObject(choiceindex).getString("content")!=null && choicearray.getJSONObject(choiceindex).getString("content").contains("=")){
								json+=choicearray.getJSONObject(choiceindex).getString("content").split("=")[1]+"=";
							}else{
								logger.info("json this means this ranking does not contain heading with precise 0");
								item.setValue(choicearray.getJSONObject(choiceindex).getString("choiceid"));
								item.setKey(choicearray.getJSONObject(choiceindex).getString("content"));
							}
						}else{
							if(courseModule.getNotes()!=null && courseModule.getNotes().equals("3")){
								item.setValue(choicearray.getJSONObject(choiceindex).getString("choiceid"));
								item.setKey(choicearray.getJSONObject(choiceindex).getString("content"));
							}else{
								item.setValue(choicearray.getJSONObject(choiceindex).getString("choiceid"));
								item.setKey(choicearray.getJSONObject(choiceindex).getString("content"));
							}
						}
					}else{
						item.setValue(choicearray.getJSONObject(choiceindex).getString("choiceid"));
						item.setKey(choicearray.getJSONObject(choiceindex).getString("content"));
					}
					choices.add(item);
				}
			}
			// Drops the trailing "=" after the last heading, so "Poor=Good=" becomes "Poor=Good".
			// A string of length 1 or less after trimming is left as it is, so an empty heading
			// stays empty.
			if(json.trim().length()>1){
				json=json.substring(0,json.length()-1);
			}
			logger.info("json this means this ranking does not contain heading with precise "+json);
			courseModule.setTag(json);
			courseModule.setItems(choices);
			resourcesMainArrList.add(courseModule);
		}

		surveyList.setTitle(serverDataChecksumLocal);
		surveyList.setSummary(serverChecksum);
		surveyList.setModules(resourcesMainArrList);
		surveyList.setUrl(courseid);
		surveyList.setCode("success");

		logger.info("updated save log getSurveyQuestionList  details parsor  is  called--->"+ApplicationUtil.getCurrentUnixTime());
		return surveyList;
	}


	/**
	 * Reads the same way as parseCourseDeletionList: courseid and lastdeletedtimestamp, with the
	 * "-1" record for an empty array. Its logging goes to standard output rather than the log
	 * file.
	 */
	public ArrayList<DataRecord> parseDeletedParticipantList(MixedBean response) throws Exception {
		ArrayList<DataRecord> listItems = new ArrayList<DataRecord>();
		String responseStringFromServer = response.getFieldA();		
		JSONArray courseArr = new JSONArray(responseStringFromServer);	
		System.out.println("user deleted particpant details checksum service response is ---------> "+ responseStringFromServer);

		if (courseArr.length() < 1) {
			System.out.println("user deleted particpant details  checksum list user list result array is blank");
			DataRecord DataRecord = new DataRecord();
			DataRecord.setText1("-1");
			listItems.add(DataRecord);
		} else {
			for (int j = 0; j < courseArr.length(); j++) {
				DataRecord DataRecord = new DataRecord();
				JSONObject courseObject = courseArr.getJSONObject(j);
				DataRecord.setText1(courseObject.getString("courseid"));
				DataRecord.setText5(courseObject.getString("lastdeletedtimestamp"));
				DataRecord.setPlaceholderC("success");
				listItems.add(DataRecord);
			}

		}
		return listItems;
	}

	/**
	 * Records courseid in text1 and entityid in text2 for each element, with "success". An empty
	 * array gives one record with text2 "-1". The log line prints the MixedBean object rather than
	 * its text.
	 */
	@SuppressLint("NewApi")
	public ArrayList<DataRecord> parseSurveyResponseChecksums(MixedBean response)throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String surveyResponseString = response.getFieldA();
		String checksum = response.getFieldB();

		JSONArray array = new JSONArray(surveyResponseString);
		logger.info("Survey response details checksum service response is ---------> "	+ response);
		if (array.length() < 1) {
			logger.info("Survey response details list user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < array.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject timestampObject = array.getJSONObject(i);
				item_key_value.setText1(timestampObject.getString("courseid"));
				item_key_value.setText2(timestampObject.getString("entityid"));
				item_key_value.setPlaceholderC("success");

				itemKeyValues.add(item_key_value);

			}
		}
		return itemKeyValues;
	}

	/**
	 * The last status wins, and "0" is returned for an empty array. message is read too, so each
	 * element needs both keys or JSONException is thrown.
	 */
	public String parsePasswordChangeStatus(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("change password  service response for ---------> "	+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("change password  size "+ jsonObjectArray.length());
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");	
			String message = jsonObjectArray
					.getJSONObject(noteIndex).getString("message");	
			logger.info("change password status is-------------> "+status);

		}
		return status;

	}

	/**
	 * Flattens the data arrays of every element into one list of ValueEntry answers. Values are
	 * read with get(...).toString(), so numbers and strings are both accepted and a JSON null
	 * becomes "null"; a missing key throws. summary holds the derived value, title holds field B
	 * and url holds the given entityId.
	 */
	public SectionInfo parseSurveyResponseDetails(MixedBean response,Context context,String entityId)throws Exception {
		SectionInfo surveyResponseStatus=new SectionInfo();

		String serverChecksum=response.getFieldB();
		String responseString = response.getFieldA();	
		logger.info("Survey response details data response is---->"+ responseString);
		List<ValueEntry> resourcesArrList=new ArrayList<ValueEntry>();
		String serverDataChecksumLocal=ApplicationUtil.getActualString(responseString);
		logger.info("survey list value server data checksum is-----> "+serverDataChecksumLocal);
		JSONArray responseArr = new JSONArray(responseString);	
		for(int i=0;i<responseArr.length();i++){					
			// A missing data key in any element throws JSONException, and the whole parse fails.
			JSONArray responseSurveyArr=responseArr.getJSONObject(i).getJSONArray("data");
			for (int j = 0; j < responseSurveyArr.length(); j++) {				
				JSONObject object=responseSurveyArr.getJSONObject(j);
				ValueEntry value = new ValueEntry();
				value.setKey(object.get("id").toString());
				value.resetLegacyOne(object.get("survey_id").toString());
				value.setUnit(object.get("submitted").toString());
				value.resetLegacyFive(object.get("name").toString());	
				value.resetLegacyNine(object.get("type").toString());
				value.resetLegacyTwo(object.get("content").toString());
				value.resetLegacyEight(object.get("required").toString());		
				value.resetLegacyThree(object.get("deleted").toString());
				value.resetLegacyTen(object.get("type_id").toString());
				value.resetLegacySix(object.get("position").toString());
				value.resetLegacyFour(object.get("length").toString());
				value.resetLegacySeven(object.get("precise").toString());
				value.setValue(object.get("response").toString());
				resourcesArrList.add(value);		
			}		
		}


		surveyResponseStatus.setSummary(serverDataChecksumLocal);
		surveyResponseStatus.setTitle(serverChecksum);
		surveyResponseStatus.setModules(resourcesArrList);
		surveyResponseStatus.setUrl(entityId);
		surveyResponseStatus.setCode("success");

		return surveyResponseStatus;
	}

	/**
	 * Placeholder scheme with checksum stamping. An empty array becomes one entry with total 0 and
	 * "datablank". Otherwise element 0 gets "success", the value getActualString derives and field
	 * B, and later elements stay as bound.
	 */
	public DiscussionListArrayDTOSerialized[] parseDiscussionList(MixedBean response) throws Exception {
		String output=response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("forum discussion list service response for Discussion list is ---------> "+ output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		DiscussionListArrayDTOSerialized[] items=new Gson().fromJson(output, DiscussionListArrayDTOSerialized[].class);
		if (items != null && items.length < 1) {
			items = new DiscussionListArrayDTOSerialized[1];
			DiscussionListArrayDTOSerialized empty = new DiscussionListArrayDTOSerialized();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			items[0]=empty;
		} else if (items != null && items.length > 0) {
			items[0].setStatus("success");
			items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
			items[0].setServerChecksum(serverChecksum);
		}
		return items;
	}

	/**
	 * Placeholder scheme without checksum stamping. An empty array becomes one entry with total
	 * "0" (a string for this type) and "datablank". Otherwise element 0 gets "success".
	 */
	public BlockActivityArrayDtoSerialized[] parseBlockDetail(MixedBean response,Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("block detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("block detail list values submit server data checksum is-----> "+serverDataChecksumLocal);

			BlockActivityArrayDtoSerialized[] items = new Gson().fromJson(output,
					BlockActivityArrayDtoSerialized[].class);
			if (items != null && items.length < 1) {
				items = new BlockActivityArrayDtoSerialized[1];
				BlockActivityArrayDtoSerialized empty = new BlockActivityArrayDtoSerialized();
				empty.setTotalcount("0");	
				empty.setStatus("datablank");
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setStatus("success");
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The block activity rows of a parseBlockDetail reply: every element's "data" array holds
	 * objects with blockid, topicid, activityid, activitytype and timemodified, returned as
	 * block_module values. A reply without data gives an empty list.
	 */
	public ArrayList<ContentValues> parseBlockActivities(MixedBean response) throws JSONException {
		ArrayList<ContentValues> blockActivities = new ArrayList<ContentValues>();
		JSONArray blockArray = new JSONArray(response.getFieldA());
		for (int i = 0; i < blockArray.length(); i++) {
			// optJSONArray yields null when data is missing or is not an array, so such elements
			// are skipped instead of throwing. A missing key inside an activity still throws
			// JSONException.
			JSONArray data = blockArray.getJSONObject(i).optJSONArray("data");
			if (data == null) {
				continue;
			}
			for (int j = 0; j < data.length(); j++) {
				JSONObject activity = data.getJSONObject(j);
				ContentValues values = new ContentValues();
				values.put("block_id", activity.getString("blockid"));
				values.put("topic_id", activity.getString("topicid"));
				values.put("activity_id", activity.getString("activityid"));
				values.put("activity_type", activity.getString("activitytype"));
				// timemodified is optional and falls back to "0". The ContentValues keys use
				// underscore names that differ from the JSON names (blockid becomes block_id), so
				// code reading these values must use the new keys.
				values.put("timestamp", activity.optString("timemodified", "0"));
				blockActivities.add(values);
			}
		}
		return blockActivities;
	}

	/**
	 * Same placeholder and checksum stamping as parseDiscussionList, applied to discussion posts.
	 */
	public DiscussionPostListArrayDTOSerialized[] parseDiscussionPostList(MixedBean response)throws Exception {
		String output=response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("forum discussion post service response is----. "+ output);		
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		logger.info("forum discussion list values submit server data checksum is-----> "+serverDataChecksumLocal);
		DiscussionPostListArrayDTOSerialized[] items=new Gson().fromJson(output, DiscussionPostListArrayDTOSerialized[].class);
		if (items != null && items.length < 1) {
			items = new DiscussionPostListArrayDTOSerialized[1];
			DiscussionPostListArrayDTOSerialized empty = new DiscussionPostListArrayDTOSerialized();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			items[0]=empty;
		} else if (items != null && items.length > 0) {
			items[0].setStatus("success");
			items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
			items[0].setServerChecksum(serverChecksum);
		}
		return items;
	
	}

	/**
	 * Binds one BlockListArrayDTOSerialized. When a data list is present, the object ends with
	 * "success", the derived value and field B; an empty list also sets totalrecord "0". Failures
	 * are logged with lastRequestInfo, mark an existing object "fail" and are swallowed, so the
	 * result is null when Gson itself failed.
	 */
	public BlockListArrayDTOSerialized parseBlockList(MixedBean response,Context context) throws Exception {
		String output = response.getFieldA();
		String serverChecksum = response.getFieldB();
		BlockListArrayDTOSerialized items=null;

		try{
			logger.info("block detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("block detail list values submit server data checksum is-----> "+serverDataChecksumLocal);
			 items = new Gson().fromJson(output,
					BlockListArrayDTOSerialized.class);
			if (items != null && items.getData().size() < 1) {				
				items.setTotalrecord("0");	
				items.setStatus("datablank");
				
			} if (items != null ) {
				items.setStatus("success");
				items.setServerDataLocalChecksum(serverDataChecksumLocal);
				items.setServerChecksum(serverChecksum);
			}
			
		}catch(Exception e){
			logger.error(WebServiceClient.lastRequestInfo);
			errorReporter.logException(e);
			if (items != null ) {
				items.setStatus("fail");
				
			}
		}

		
			return items;
		
		
	}

	/**
	 * From the last element, status goes to the user image URL, discussionid to the discussion id
	 * and postid to updated-at. An empty array returns an empty DiscussionListDTO.
	 */
	public DiscussionListDTO parseDiscussionSendResult(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("sent discussion service response ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("event post result array size " + jsonObjectArray.length());
		DiscussionListDTO discussion=new DiscussionListDTO();
		String status="0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status= jsonObjectArray
					.getJSONObject(noteIndex).getString("status");	
			discussion.setDiscussionId(jsonObjectArray
					.getJSONObject(noteIndex).getString("discussionid"));
			discussion.setUpdatedAt(jsonObjectArray
					.getJSONObject(noteIndex).getString("postid"));
			discussion.setUserImageUrl(status);
		}
		return discussion;
	}

	/**
	 * Reads topic completion from element 0's data: id, completion, visits, duration and
	 * lastaccesstime go into text1, 6, 9, 10 and 11. An empty outer array gives title "datablank"
	 * and no items. Otherwise title is "success", subtitle holds the derived value and note holds
	 * field B.
	 */
	public Section2 parseTopicCompletion(MixedBean response) throws Exception {
		Section2 courseTopicCompletion = new Section2();
		String responseStringFromServer = response.getFieldA();
		String checksum = response.getFieldB();
		System.out.println("my topic completion details  service response is---------> "+ responseStringFromServer);
		String serverDataChecksum=ApplicationUtil.getActualString(responseStringFromServer);
		JSONArray completionArr = new JSONArray(responseStringFromServer);
		if (completionArr.length() < 1) {
			courseTopicCompletion.setTitle("datablank");
		} else {
			JSONArray topicArr = completionArr.getJSONObject(0).getJSONArray("data");
			ArrayList<TextItem2> donwloadedTopicList=new ArrayList<TextItem2>();
			for(int j=0;j<topicArr.length();j++){
				TextItem2 topicObj=new TextItem2();					
				JSONObject topicObject = topicArr.getJSONObject(j);	
				topicObj.setText1(topicObject.getString("id"));	
				topicObj.setText6(topicObject.getString("completion"));	
				topicObj.setText9(topicObject.getString("visits"));	
				topicObj.setText10(topicObject.getString("duration"));	
				topicObj.setText11(topicObject.getString("lastaccesstime"));
				donwloadedTopicList.add(topicObj);
			}

			courseTopicCompletion.setItems(donwloadedTopicList);
			courseTopicCompletion.setSubtitle(serverDataChecksum);
			courseTopicCompletion.setNote(checksum);
			courseTopicCompletion.setTitle("success");
		}		

		return courseTopicCompletion;
	}

	/**
	 * The checks read element 0's students list, so the reply must hold at least one element. A
	 * first element with no students becomes a single placeholder with cursor "0" and token
	 * "datablank". Otherwise element 0 gets token "success".
	 */
	public StudentPage[] parseEnrolledStudents(MixedBean response,Context context) throws Exception {
		String output = response.getFieldA();
		try {
			logger.info("enrolled student service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("enrolled student submit server data checksum is-----> "+serverDataChecksumLocal);

			StudentPage[] items = new Gson().fromJson(output,
					StudentPage[].class);
			if (items != null && items[0].getStudents().size() < 1) {
				items = new StudentPage[1];
				StudentPage empty = new StudentPage();
				empty.setCursor("0");
				empty.setToken("datablank");
				items[0] = empty;
			} else if (items != null && items[0].getStudents().size() > 0) {
				items[0].setToken("success");
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Reads topic metadata from data: topicurl, checksum and filesize. Only when the URL is
	 * non-blank and filesize is neither "0" nor empty does it download the topic file, bind it to
	 * TopicListDTODetail and stamp its data with this reply's derived value, field B and
	 * "success". Otherwise, or when the download's checksum does not match, null is returned.
	 */
	public TopicListDTOSerialized  parseTopicListDetail(MixedBean response,Context context,String TopicId) throws Exception {
		TopicListDTODetail oppListData=null;
		String output="";
		try{
			String responseString = response.getFieldA();	
			String serverChecksum = response.getFieldB();
			logger.info("topic list detail service response is---------> "+ responseString);

			String serverDataChecksumLocal=ApplicationUtil.getActualString(responseString);
			JSONObject JObject = new JSONObject(responseString);
			JSONObject topicData=JObject.getJSONObject("data");

			String url=topicData.getString("topicurl");
			String topicChecksum=topicData.getString("checksum");
			String filesize=topicData.getString("filesize");

			int totalSize=0;
			// filesize must be integer text, for example "70000" gives 70000, which is the exact
			// byte count downloadTopicFile waits for. The access token is appended to the URL as a
			// final path segment, and the data's checksum is the value the file's MD5 must equal.
			if(url!=null && !url.trim().equals("") && filesize!=null && !filesize.equals("0") && !filesize.equals("")){
				totalSize=Integer.parseInt(filesize);					
				output=downloadTopicFile(url+File.separator+ApplicationUtil.accessToken,context,totalSize,topicChecksum,TopicId);

				if(output!=null && !output.equals("")){
					Gson gson = new Gson();
					oppListData= gson.fromJson(output, TopicListDTODetail.class);
					if(oppListData!=null){
						oppListData.getData().setServerDataLocalChecksum(serverDataChecksumLocal);
						oppListData.getData().setServerChecksum(serverChecksum);
						oppListData.getData().setStatus("success");
					}
				}

			}

			return oppListData != null ? oppListData.getData() : null;

		}catch (Exception e){
			throw e;
		}	
	}

	/**
	 * Same placeholder and checksum stamping as parseDiscussionList, applied to events.
	 */
	public EventListArraySerializedDTO[] parseEventList(MixedBean response) throws Exception {
		String output=response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("event list response details list  response for  is ---------> "+ output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		EventListArraySerializedDTO[] items=new Gson().fromJson(output, EventListArraySerializedDTO[].class);
		if (items != null && items.length < 1) {
			items = new EventListArraySerializedDTO[1];
			EventListArraySerializedDTO empty = new EventListArraySerializedDTO();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			items[0]=empty;
		} else if (items != null && items.length > 0) {
			items[0].setStatus("success");
			items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
			items[0].setServerChecksum(serverChecksum);
		}
		return items;
	}
	
	
	/**
	 * Checks emptiness with org.json before binding with Gson. An empty array becomes one entry
	 * with entityid "-1"; a non-empty array is returned as bound, with no markers.
	 */
	public EntityIdArrDTOTopic[] parseTopicUserDetailTimestamps(MixedBean response)
			throws Exception {
		String outputModifiedTimestamp = "";
		try {
			outputModifiedTimestamp = response.getFieldA();
			logger.info("topic user topic detail list  Modified Timestamp service response is ---------> "
					+ outputModifiedTimestamp);
			Gson gson = new Gson();
			
			JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
			if (timestampArray.length() < 1) {
				EntityIdArrDTOTopic[] emptyTopicList=new EntityIdArrDTOTopic[1];
				
				EntityIdArrDTOTopic emptyEntityTopicList = new EntityIdArrDTOTopic();
				emptyEntityTopicList.setEntityid("-1");				
				emptyTopicList[0]=emptyEntityTopicList;
				logger.info("topic user details inside else "+emptyTopicList[0].getEntityid());
				
				return emptyTopicList;
			}

			EntityIdArrDTOTopic[] topicList = gson.fromJson(outputModifiedTimestamp,EntityIdArrDTOTopic[].class);
			logger.info("topic user details inside if ");
			return topicList;
			

		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * Field A must be a JSON object. Without a url key the result is "datablank". With it, country
	 * goes to label and url to text with "success", and country is then required.
	 */
	public TextHolder  parseFaqDetails(MixedBean response) throws Exception {
		TextHolder faqObject=new TextHolder();
		String responseString = response.getFieldA();	
		String serverChecksum=response.getFieldB();
		System.out.println("FAQ details  service response is---------> "+ responseString);
		ApplicationUtil.getActualString(responseString);

		JSONObject faqObj = new JSONObject(responseString);
		if(!faqObj.has( "url")){
			faqObject.setDescription("datablank");
		} 
		else {
			faqObject.setLabel(faqObj.getString("country"));
			faqObject.setText(faqObj.getString("url"));
			faqObject.setDescription("success");
		}
		return faqObject;
	}

	/**
	 * The last status wins, and "0" is returned for an empty array. A missing key partway through
	 * is reported through errorReporter, and the status read so far is returned.
	 */
	public String parseTopicReadStatus(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("send topic read service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send topic read result array size " + jsonObjectArray.length());
		String status = "0";
		try{
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				status = jsonObjectArray
						.getJSONObject(noteIndex).getString("status");	
			}

		}catch(Exception e){
			errorReporter.logException(e);
		}
		return status;
	}

	/**
	 * status goes to field G for each element; when it equals "1", postid is required and goes to
	 * field H. The last element decides G, while H keeps the postid of the last element whose
	 * status was "1".
	 */
	public TwelveStringBean parseForumPostResult(MixedBean response)
			throws Exception {
		String responseStringFromServer = response.getFieldA();
		
		TwelveStringBean addForumPostResponse=new TwelveStringBean();
		logger.info("add forum post service response for ---------> "+ responseStringFromServer);
		
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		
		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			
			addForumPostResponse.setFieldG(jsonObjectArray.getJSONObject(noteIndex).getString("status"));
			logger.info("add forum post service status======>  " + addForumPostResponse.getFieldG());
			if(addForumPostResponse.getFieldG().equals("1")){
				addForumPostResponse.setFieldH(jsonObjectArray.getJSONObject(noteIndex).getString("postid") );				
			}
		}
		
		return addForumPostResponse;
	}

	/**
	 * Reads the same timestamp fields as parseQuizListTimestamps minus topicname, plus type in the
	 * file field. The empty-array record gets file "resource" as well as text2 "-1".
	 */
	public ArrayList<DataRecord> parseTopicResourceList(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String outputModifiedTimestamp = response.getFieldA();
		JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
		logger.info("topic resources list values user Modified Timestamp service response is ---------> "
				+ outputModifiedTimestamp);

		if (timestampArray.length() < 1) {
			logger.info("topic resources list list user list result array is blank");

			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			item_key_value.setFile("resource");

			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < timestampArray.length(); i++) {
				DataRecord item_key_value = new DataRecord();

				JSONObject timestampObject = timestampArray.getJSONObject(i);
				item_key_value.setText2(timestampObject.getString("entityid"));
				item_key_value.setText4(timestampObject.getString("timemodified"));
				item_key_value.setText1(timestampObject.getString("courseid"));
				item_key_value.setText3(timestampObject.getString("topicid"));
				item_key_value.setText8(timestampObject.getString("visible"));
				item_key_value.setText7(timestampObject.getString("sequence"));
				item_key_value.setFile(timestampObject.getString("type"));
				item_key_value.setPlaceholderC("success");
				itemKeyValues.add(item_key_value);

			}
		}


		return itemKeyValues;
	}

	/**
	 * Reads a forum from element 0's data object and stores both checksum values first.
	 * sizesstring defaults to empty and resubmit is required. The module code test only changes
	 * the log text. Any failure is rethrown.
	 */
	public ForumActivity parseForumActivity(MixedBean response) throws Exception {
		String output = response.getFieldA();
		String serverChecksum = response.getFieldB();
		logger.info("forum list value service response for forum activity is ---------> "+ output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		ForumActivity forumActivity = new ForumActivity();
		logger.info("forum list value new checksum string is----. "+ serverDataChecksumLocal);
		try {
			JSONObject forumObject = new JSONArray(output).getJSONObject(0);
			forumActivity.setServerDataLocalChecksum(serverDataChecksumLocal);
			forumActivity.setServerChecksum(serverChecksum);
			JSONObject forumData = forumObject.getJSONObject("data");
			forumActivity.setCmid(forumData.getString("cmid"));
			forumActivity.setName(forumData.getString("name"));
			forumActivity.setAvailableFrom(forumData.getString("availablefrom"));
			forumActivity.setAvailableUntil(forumData.getString("availableuntil"));
			forumActivity.setModName(forumData.getString("modname"));
			forumActivity.setUrl(forumData.getString("url"));
			forumActivity.setType(forumData.getString("type"));
			forumActivity.setServerId(forumData.getString("serverid"));
			forumActivity.setDescription(forumData.getString("description"));
			forumActivity.setSearchKeywords(forumData.getString("searchkeywords"));
			forumActivity.setSizesString(forumData.has("sizesstring")?forumData.getString("sizesstring"):"");
			logger.info("module asresubmit flag for serverId-->"+forumData.getString("serverid")+"--Resubmit Flag-- "+forumData.getString("resubmit"));
			forumActivity.setResubmit(forumData.getString("resubmit"));
			if(forumActivity.getModuleCode().equals("28")){
				logger.info("module resubmit Resubmit-- "+forumData.getString("resubmit"));
			}else{
				logger.info("module resubmit flag for serverId-->"+forumData.getString("serverid")+"Resubmit-- "+forumData.getString("resubmit"));
			}
			forumActivity.setStatus("success");
			return forumActivity;
		} catch (Exception e) {
			forumActivity.setStatus("fail");
			throw e;
		}

	}

	/**
	 * Records lasttimemodified in text5 and entityid in text2 for each discussion, with "success".
	 * An empty array gives the "-1" record.
	 */
	public ArrayList<DataRecord> parseForumDiscussionTimestamps(
			MixedBean response) throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String outputModifiedTimestamp = response.getFieldA();				
		JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);		
		logger.info("forum discussion list values user quiz detail list  Modified Timestamp service response is ---------> "	+ outputModifiedTimestamp);
		if (timestampArray.length() < 1) {
			logger.info("forum discussion values checksum list user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < timestampArray.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject timestampObject = timestampArray.getJSONObject(i);
				item_key_value.setText5(timestampObject.getString("lasttimemodified"));
				item_key_value.setText2(timestampObject.getString("entityid"));
				item_key_value.setPlaceholderC("success");

				itemKeyValues.add(item_key_value);

			}
		}

		return itemKeyValues;
	}

	/**
	 * Copies the update fields from each element and calls ignoreSecond with "1" after an element
	 * has been read in full. A missing key reports the error and calls ignoreSecond with "0". An
	 * empty array calls neither.
	 */
	public OctetStringBean parseApkUpdateCheck(String responseStringFromServer)
			throws Exception {
		logger.info("quiz list in upload check update apk service response for ---------> "	+ responseStringFromServer);
		OctetStringBean updateObject=new OctetStringBean();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("quiz list in upload update apk result array size " + jsonObjectArray.length());
		try{
			for(int i=0;i<jsonObjectArray.length();i++){
				updateObject.ignoreFirst(jsonObjectArray.getJSONObject(i).getString("available_status"));
				updateObject.setFieldB(jsonObjectArray.getJSONObject(i).getString("path"));
				updateObject.setFieldC(jsonObjectArray.getJSONObject(i).getString("force_install"));
				updateObject.setFieldA(jsonObjectArray.getJSONObject(i).getString("version"));				
				updateObject.setFieldD(jsonObjectArray.getJSONObject(i).getString("cleancontent"));
				updateObject.setFieldE(jsonObjectArray.getJSONObject(i).getString("size"));
				updateObject.setFieldF(jsonObjectArray.getJSONObject(i).getString("whatsnew"));
				updateObject.setFieldG(jsonObjectArray.getJSONObject(i).getString("versionname"));
				updateObject.setFieldH(jsonObjectArray.getJSONObject(i).getString("queryxmlpath"));																
				updateObject.ignoreSecond("1");
			}
		}catch(Exception e){
			errorReporter.logException(e);
			updateObject.ignoreSecond("0");
		}
		return updateObject;
	}

	/**
	 * Records courseid in text1 and topicid in text3 for each element, with "success". An empty
	 * array gives one record with text1 "-1".
	 */
	public ArrayList<DataRecord> parseAssignmentListChecksums(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String assignmentListString = response.getFieldA();

		JSONArray array = new JSONArray(assignmentListString);
		logger.info("assignment list submit response details checksum service response is ---------> "	+ assignmentListString);
		if (array.length() < 1) {
			logger.info("assignment list submit list user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText1("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < array.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject timestampObject = array.getJSONObject(i);
				item_key_value.setText1(timestampObject.getString("courseid"));
				item_key_value.setText3(timestampObject.getString("topicid"));
				item_key_value.setPlaceholderC("success");

				itemKeyValues.add(item_key_value);

			}
		}
		return itemKeyValues;

	}

	/**
	 * Reads the same fields as parseForumDiscussionTimestamps, but the empty-array record also
	 * carries placeholderC "datablank", and any failure is reported and then rethrown.
	 */
	public ArrayList<DataRecord> parseForumPostTimestamps(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();
		try {
			String outputModifiedTimestamp = response.getFieldA();
			JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
			logger.info("forum discussion post list values user quiz detail list  Modified Timestamp service response is ---------> "
					+ outputModifiedTimestamp);
			if (timestampArray.length() < 1) {
				logger.info("forum discussion post values checksum list user list result array is blank");
				DataRecord item_key_value = new DataRecord();
				item_key_value.setText2("-1");
				item_key_value.setPlaceholderC("datablank");
				itemKeyValues.add(item_key_value);
			} else {
				for (int i = 0; i < timestampArray.length(); i++) {
					DataRecord item_key_value = new DataRecord();
					JSONObject timestampObject = timestampArray
							.getJSONObject(i);
					item_key_value.setText5(timestampObject.getString("lasttimemodified"));
					item_key_value.setText2(timestampObject.getString("entityid"));
					item_key_value.setPlaceholderC("success");

					itemKeyValues.add(item_key_value);

				}
			}

		} catch (Exception e) {
			errorReporter.logException(e);
			throw e;
		}

		return itemKeyValues;
	}

	public BroadcastListArraySerializedDTO[] parseBroadcastList(MixedBean response) throws Exception {
		String output=response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("broadcast list response details list  response for  is ---------> "+ output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		Gson gson=new Gson();
		logger.warn("parser broadcast before");
		// JSONTokener.nextValue shows whether the top level is an object or an array without
		// binding it. An object becomes one entry with status "fail". An array is bound by Gson.
		// Any other top-level value, such as a bare string, leaves the result null.
		Object tokener = new JSONTokener(output).nextValue();
		BroadcastListArraySerializedDTO[] items=null;
		if (tokener instanceof JSONObject) {
			items=new BroadcastListArraySerializedDTO[1];
			BroadcastListArraySerializedDTO empty=new BroadcastListArraySerializedDTO();
			empty.setStatus("fail");
			items[0]=empty;
		} else if (tokener instanceof JSONArray) {
			// Array replies use the usual scheme. An empty array becomes one "datablank" entry
			// with total 0. Otherwise element 0 gets "success" plus the derived value and field B.
			items=gson.fromJson(output,new TypeToken<BroadcastListArraySerializedDTO[]>() {}.getType());
			logger.warn("parser broadcast after");
			if (items != null && items.length < 1) {
				items = new BroadcastListArraySerializedDTO[1];
				BroadcastListArraySerializedDTO empty = new BroadcastListArraySerializedDTO();
				empty.setTotalcount(0);	
				empty.setStatus("datablank");
				items[0]=empty;
			} else if (items != null && items.length > 0) {
				items[0].setStatus("success");
				items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
				items[0].setServerChecksum(serverChecksum);
			}
		}
		return items;
	}
	
	/**
	 * Plain Gson bind into ClassStatusResponse with no markers. Null or empty text gives null, and
	 * malformed JSON throws Gson's unchecked JsonSyntaxException.
	 */
	public ClassStatusResponse parseParticipantValues(String participantList) {
		logger.info("participant value response details list  response for  is ---------> "+ participantList);
		Gson gson=new Gson();
		return gson.fromJson(participantList, ClassStatusResponse.class);
 
	}

	/**
	 * Reads the same forum timestamp fields as parseQuizListTimestamps, with the "-1" record for
	 * an empty array; any failure is rethrown.
	 */
	public ArrayList<DataRecord> parseForumList(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();
		try {
			String outputModifiedTimestamp = response.getFieldA();
			JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
			logger.info("forum list values list  Modified Timestamp service response is ---------> "	+ outputModifiedTimestamp);

			if (timestampArray.length() < 1) {
				logger.info("forum list user list result array is blank");
				DataRecord item_key_value = new DataRecord();
				item_key_value.setText2("-1");
				itemKeyValues.add(item_key_value);
			} else {
				for (int i = 0; i < timestampArray.length(); i++) {
					DataRecord item_key_value = new DataRecord();
					JSONObject timestampObject = timestampArray
							.getJSONObject(i);
					item_key_value.setText2(timestampObject.getString("entityid"));
					item_key_value.setText4(timestampObject.getString("timemodified"));
					item_key_value.setText1(timestampObject.getString("courseid"));
					item_key_value.setText3(timestampObject.getString("topicid"));
					item_key_value.setText6(timestampObject.getString("topicname"));
					item_key_value.setText8(timestampObject.getString("visible"));
					item_key_value.setText7(timestampObject.getString("sequence"));
					item_key_value.setPlaceholderC("success");
					itemKeyValues.add(item_key_value);

				}
			}

		} catch (Exception e) {
			throw e;
		}

		return itemKeyValues;
	}

	public String parseTimezoneStatus(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("send user device timezone service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send user device timezone result array size " + jsonObjectArray.length());
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");
		}
		return status;
	}

	/**
	 * An empty array gives section id "datablank". Otherwise each admin participant becomes an
	 * ActivityItem, and the result stores "success", the derived value in summary (the response
	 * variable is reassigned to it), field B in footer, and the textually largest timemodified in
	 * heading.
	 */
	public SectionContent parseAdminParticipants(MixedBean response, Context context)
			throws Exception {
		SectionContent adminParticipantsObj = new SectionContent();
		List<ActivityItem> adminParticipantList = new ArrayList<ActivityItem>();
		String responseStringFromServer = response.getFieldA();
		String serverChecksum = response.getFieldB();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("Admin participant response details list  response for  is ---------> "+ responseStringFromServer);
		if (jsonObjectArray.length() < 1) {
			adminParticipantsObj.setSectionId("datablank");
		} else {
			responseStringFromServer=ApplicationUtil.getActualString(responseStringFromServer);
			logger.info("Admin participant response details  result array size " + jsonObjectArray.length());
			ArrayList<String> adminParticipantModified = new ArrayList<String>();
			for (int i = 0; i < jsonObjectArray.length(); i++) {
				logger.info("Admin participant response details subject"+ jsonObjectArray.length());
				ActivityItem adminParticipantItem = new ActivityItem();

				adminParticipantItem.setId(jsonObjectArray.getJSONObject(i).getString("id"));
				adminParticipantItem.setName(jsonObjectArray.getJSONObject(i).getString("username"));
				adminParticipantItem.setType(jsonObjectArray.getJSONObject(i).getString("firstname"));
				adminParticipantItem.setStatus(jsonObjectArray.getJSONObject(i).getString("lastname"));
				adminParticipantItem.setCode(jsonObjectArray.getJSONObject(i).getString("email"));
				adminParticipantItem.setLabel(jsonObjectArray.getJSONObject(i).getString("phone1"));
				adminParticipantItem.setTag(jsonObjectArray.getJSONObject(i).getString("phone2"));
				adminParticipantItem.setRegion(jsonObjectArray.getJSONObject(i).getString("institution"));
				adminParticipantItem.setTitle(jsonObjectArray.getJSONObject(i).getString("city"));
				adminParticipantItem.setSubtitle(jsonObjectArray.getJSONObject(i).getString("country"));
				adminParticipantItem.setOwner(jsonObjectArray.getJSONObject(i).getString("role"));
				adminParticipantItem.setAuthor(jsonObjectArray.getJSONObject(i).getString("timemodified"));
				adminParticipantModified.add(adminParticipantItem.getAuthor());
				adminParticipantList.add(adminParticipantItem);				
			}
			// The newest timestamp uses text comparison, like parseParticipantList, so "999" would
			// beat "1000". The list is never empty at this point, so the "0" default is not
			// reached here.
			String latestAdminParticipantCategory = "0";
			if (adminParticipantModified != null
					&& !adminParticipantModified.isEmpty()) {
				latestAdminParticipantCategory = Collections
						.max(adminParticipantModified);
			}

			adminParticipantsObj.setActivities(adminParticipantList);
			adminParticipantsObj.setSectionId("success");
			adminParticipantsObj.setSummary(responseStringFromServer);
			adminParticipantsObj.setFooter(serverChecksum);
			adminParticipantsObj.setHeading(latestAdminParticipantCategory);					
		}
		return adminParticipantsObj;
	}

	/**
	 * The last status wins, and "0" is returned for an empty array. The size log line prints the
	 * whole array text rather than its length.
	 */
	public String parseGcmStatus(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.warn("GCM service response for ---------> "	+ responseStringFromServer);
		JSONArray gcmStatusArray = new JSONArray(responseStringFromServer);
		logger.warn("gcm data size "+ gcmStatusArray);
		String status = "0";

		for (int i = 0; i < gcmStatusArray.length(); i++) {
			status = gcmStatusArray
					.getJSONObject(i).getString("status");
			logger.warn("GCM status is-------------> "+status);

		}
		return status;
	}

	public MessageListArrayDTOSerialize[] parseMessageInbox(MixedBean response) throws Exception {
		String output=response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("user messsages inbox all service response is---> "+ output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		logger.info("user messages all value new checksum string is----. "+serverDataChecksumLocal);
		MessageListArrayDTOSerialize[] items=new Gson().fromJson(output, MessageListArrayDTOSerialize[].class);
		if (items != null && items.length < 1) {
			items = new MessageListArrayDTOSerialize[1];
			MessageListArrayDTOSerialize empty = new MessageListArrayDTOSerialize();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			items[0]=empty;
		} else if (items != null && items.length > 0) {
			items[0].setStatus("success");
			items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
			items[0].setServerChecksum(serverChecksum);
		}
		return items;
	}

	public String parseAnalyticStatus(MixedBean response) throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("send analytic service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send analytic result array size " + jsonObjectArray.length());
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");
		}
		return status;
	}

	/**
	 * Plain Gson bind into GraphContainer. Failures are logged with the exception text and then
	 * rethrown.
	 */
	public GraphContainer parseComplaintData(MixedBean response) throws Exception {
		GraphContainer graphData=null;
		try {
			String output  = response.getFieldA();

			Gson gson = new Gson();
			graphData=gson.fromJson(output,GraphContainer.class);
			logger.info("topic user details inside if ");
			return graphData;
		} catch (Exception e) { logger.info("parse complaince error "+e); throw e;
		}
	}

	/**
	 * Binds the login reply, read from response.toString(), to a DataResponse, marks it "success"
	 * and writes its flags through saveLoginPreferences before returning. If getData is null, the
	 * preference write throws and the exception is rethrown.
	 */
	public DataResponse parseLabelMenuList(Object response, Context context) throws Exception {
		String responseJsonString="";
		try {
			// toString supplies the JSON, so the caller must pass an object whose toString yields
			// the reply text itself.
			responseJsonString = response.toString();
			logger.info("label menu list  response for  is ---------> "	+ responseJsonString);
			DataResponse loginResponse = new Gson().fromJson(responseJsonString, DataResponse.class);
			loginResponse.setStatus("success");
			saveLoginPreferences(loginResponse, context);
			return loginResponse; 
		} catch (Exception e) {
			throw e;

		}		
	}



	/**
	 * Gson binds Assignment entries. A null or empty result becomes one entry with id "-1";
	 * otherwise the array is returned without markers.
	 */
	public Assignment[] parseAssignModuleList(MixedBean response,Context context)throws Exception {
		try{
			String responseStringFromServer = response.getFieldA();
			logger.info("Assign and Assign module detail service response is ---------> "+ responseStringFromServer);			
			Gson gson = new Gson();		
			Assignment[] assignmentObject = gson.fromJson(responseStringFromServer,Assignment[].class);
			if (assignmentObject == null || assignmentObject.length < 1) {
				assignmentObject = new Assignment[1];
				Assignment assignmentObjectt=new Assignment();
				assignmentObjectt.setId("-1");
				assignmentObject[0]=assignmentObjectt;
				logger.info("Assign and Assign module detail inside else "+assignmentObject[0].getId());		
			}else{
				assignmentObject = gson.fromJson(responseStringFromServer,Assignment[].class);
				logger.info("Assign and Assign module detail inside if ");		
			}			
			return assignmentObject;
		}catch(Exception e){	
			throw e;
		}
	}

	public StatusListResponse parseParticipantDetails(String participantList) {
		logger.info("participant value response details list  response for  is ---------> "+ participantList);		
		Gson gson=new Gson();
		return gson.fromJson(participantList, StatusListResponse.class);
	}

	/**
	 * Requires response to be a MixedBean, or the cast throws ClassCastException, and
	 * loginResponse to already carry data. The label set parsed from field A is attached to that
	 * data and stored in ModuleLabelSingleton, and the same loginResponse object is returned.
	 */
	public DataResponse applyModuleLabel(DataResponse loginResponse, Object response, Context context){
        String responseJsonString= ((MixedBean) response).getFieldA();
        Gson gson = new Gson();
        Log.d("Some","What is null here 4"+ responseJsonString);
        LabelDTO menuLabel=gson.fromJson(responseJsonString, LabelDTO.class);
        loginResponse.getData().setModuleLabel(menuLabel);
        Log.d("Some","What is null here 2"+context+menuLabel+menuLabel.getLabelData());
        ModuleLabelSingleton.setModuleLabel(menuLabel,context);
        return loginResponse;
	}

	/**
	 * Placeholder scheme for CommentList. An empty array becomes one entry with total "0" and
	 * cursor "datablank". Otherwise element 0's cursor becomes "success".
	 */
	public CommentList[] parseBlockOperation(MixedBean response, Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("block detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("block detail list values submit server data checksum is-----> "+serverDataChecksumLocal);
			CommentList[] items = new Gson().fromJson(output,
					CommentList[].class);
			if (items != null && items.length < 1) {
				items = new CommentList[1];
				CommentList empty = new CommentList();
				empty.setTotalCount("0");	
				empty.setCursor("datablank");
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setCursor("success");
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Plain Gson bind into a MeetingInfo array with no markers. Null or empty text gives null.
	 */
	public MeetingInfo[] parseParticipantArray(String participantList) {
		logger.info("participant value response details list  response for  is ---------> "+ participantList);		

		Gson gson=new Gson();
		return gson.fromJson(participantList, MeetingInfo[].class);
	}

	/**
	 * Attaches module menus parsed from field A. Any exception during that parse or attach falls
	 * back to a menu JSON bundled as a raw resource, and if the fallback cannot be read the method
	 * returns null. An empty field A makes Gson return null without throwing, so no fallback runs
	 * and the menus are set to null.
	 */
	public DataResponse loadModuleMenus(DataResponse dataResponse, Object Response, Context context){
        String responseJsonString= ((MixedBean) Response).getFieldA();
        Gson gson = new Gson();
        MenuResponse2 menuItems;
        try {
            menuItems = gson.fromJson(responseJsonString, MenuResponse2.class);
            dataResponse.getData().setModuleMenus(menuItems);
        }catch (Exception e){
            // fall back to the menu bundled for this application type
            try {
                InputStream inputStream;
                // The resource depends on app type. Type 1 gives teacher_menu when
                // checkApplicationPackage is true and menu_student otherwise; 3 gives parent_menu;
                // 4 gives student_menu_kid; 5 gives teacher_menu; any other value gives
                // menu_student.
                if(ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
                    if(ApplicationUtil.checkApplicationPackage(context)){
                        inputStream = context.getResources().openRawResource(R.raw.teacher_menu);
                    }else{
                        inputStream = context.getResources().openRawResource(R.raw.menu_student);
                    }
                }
                else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3){
                    inputStream = context.getResources().openRawResource(R.raw.parent_menu);
                }
                else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 4){
                    inputStream = context.getResources().openRawResource(R.raw.student_menu_kid);
                }
                else if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
                    inputStream = context.getResources().openRawResource(R.raw.teacher_menu);
                }else{
                    inputStream = context.getResources().openRawResource(R.raw.menu_student);
                }
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8 and bound with the same Gson call as the server reply.
                int size = inputStream.available();

                // Read the entire resource into a local byte buffer.
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "UTF-8");
                menuItems = gson.fromJson(json, MenuResponse2.class);
                dataResponse.getData().setModuleMenus(menuItems);
                Log.e("getModuleMenusFromLocal", json);
            } catch (IOException e1) {
                Log.e("getModuleMenusFromLocal", e1.getMessage());
                e1.printStackTrace();
                return null;
            }


        }


        return dataResponse;
	}

	/**
	 * A null or empty result becomes one AssignmentModule with title "-1" and start date
	 * "datablank". Otherwise element 0 gets start date "success", end date the derived value,
	 * status field B and title "0". The title therefore tells callers which case they received.
	 */
	public AssignmentModule[] parseGradeDetails(MixedBean response,Context context)throws Exception {
		String gradeDetailString = response.getFieldA();
		String checksum = response.getFieldB();
		String serverChecksumLocal=ApplicationUtil.getActualString(gradeDetailString);
		logger.info("Assign and Assign module grade detail service response is ---------> "+ gradeDetailString);
		Gson gson = new Gson();		
		AssignmentModule[] assignmentObject = gson.fromJson(gradeDetailString,AssignmentModule[].class);
		if (assignmentObject == null || assignmentObject.length < 1) {
			assignmentObject = new AssignmentModule[1];
			AssignmentModule assignmentObjectt=new AssignmentModule();
			assignmentObjectt.setTitle("-1");
			assignmentObjectt.setStartDate("datablank");
			assignmentObject[0]=assignmentObjectt;
			logger.info("Assign and Assign module grade detail inside else");		
		}else{
			logger.info("Assign and Assign module grade detail inside if ");	
			if(assignmentObject!=null){
				assignmentObject[0].setStartDate("success");
				assignmentObject[0].setEndDate(serverChecksumLocal);
				assignmentObject[0].setStatus(checksum);
				assignmentObject[0].setTitle("0");
			}
		}			
		return assignmentObject;

	}

	public PagedResult[] parseVideoList(MixedBean response,Context context) throws Exception {
		String responseStringFromServer = response.getFieldA();
		try {
			String sampleResponse = "[\n" +
					"\t{\n" +
					"\t\t\"data\": [\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 135,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": 1512568800,\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 136,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 137,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": \"39956\",\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 138,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": \"39956\",\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 139,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": 1512568800,\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 140,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": 1512568800,\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 141,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": \"39956\",\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 142,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": 1512568800,\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 144,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": \"39956\",\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 145,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": \"39956\",\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": \"1512568800\",\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t},\n" +
					"\t\t\t{\n" +
					"\t\t\t\t\"video_server_id\": 146,\n" +
					"\t\t\t\t\"video_name\": \"Plenary Sessions\",\n" +
					"\t\t\t\t\"video_creation_time\": 1512568800,\n" +
					"\t\t\t\t\"video_size\": 39956,\n" +
					"\t\t\t\t\"streaming_url\": \"rtsp://184.72.239.149/vod/mp4:BigBuckBunny_175k.mov\",\n" +
					"\t\t\t\t\"download_url\": \"https://www.sample-videos.com/video/mp4/720/big_buck_bunny_720p_30mb.mp4\",\n" +
					"\t\t\t\t\"training_name\": \"Test your brain\",\n" +
					"\t\t\t\t\"training_server_id\": 123,\n" +
					"\t\t\t\t\"timestamp\": 1512568800,\n" +
					"\t\t\t\t\"visible\": 1,\n" +
					"\t\t\t\t\"video_duration\": 1512\n" +
					"\t\t\t}\n" +
					"\t\t],\n" +
					"\t\t\"totalcount\": 22\n" +
					"\t}\n" +
					"]";
			logger.info("community detail service response is----. " + responseStringFromServer);
			// Some entries give timestamp and video_size as numbers and others as quoted strings.
			// Gson's built-in adapters accept either form for numeric and String fields. The count
			// passed to resetLegacy is the size of element 0's data list.
			PagedResult[] items=new Gson().fromJson(responseStringFromServer, PagedResult[].class);

			// An empty array becomes one entry with cursor "datablank" and resetLegacy(0). A
			// non-empty reply gets cursor "success" on element 0 only.
			if (items != null && items.length < 1) {
				items = new PagedResult[1];
				PagedResult empty = new PagedResult();
				empty.setCursor("datablank");
				empty.resetLegacy(0);
				items[0]=empty;
			} else if (items != null && items.length > 0) {
				items[0].setCursor("success");
				items[0].resetLegacy(items[0].getData().size());
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Null or empty text returns an empty VideoSearchResult. Otherwise success goes to etag and
	 * message to the next page token, and both keys are required.
	 */
	public VideoSearchResult  parseCentralServerSend(String response) throws Exception {
		String responseJsonString = response;
		VideoSearchResult timeZone = new VideoSearchResult();
		if(responseJsonString!=null && !responseJsonString.isEmpty()){
			logger.info("central server data send response is ---------> "+ responseJsonString);
			JSONObject responseJsonObject = new JSONObject(responseJsonString);
			timeZone.setEtag(responseJsonObject.getString("success"));
			timeZone.setNextPageToken(responseJsonObject.getString("message"));
		}	
		return timeZone;
	}

	/**
	 * Gson binds TopicInfo entries. A null or empty result becomes one entry with entityid "-1";
	 * otherwise the array is returned as bound.
	 */
	public TopicInfo[] parseTopicUserTopicList(MixedBean response) throws Exception {
		String outputModifiedTimestamp = "";
		try {
			outputModifiedTimestamp = response.getFieldA();
			logger.info("topic user topic detail list  Modified Timestamp service response is ---------> "
					+ outputModifiedTimestamp);
			Gson gson = new Gson();

			TopicInfo[] topicList=gson.fromJson(outputModifiedTimestamp,TopicInfo[].class);
			if (topicList==null || topicList.length < 1) {
				topicList=new TopicInfo[1];
				TopicInfo emptyTopicList = new TopicInfo();
				emptyTopicList.setEntityid("-1");
				topicList[0]=emptyTopicList;
				logger.info("topic user details inside else "+topicList[0].getEntityId());
			}else{
				topicList=gson.fromJson(outputModifiedTimestamp,TopicInfo[].class);
				logger.info("topic user details inside if ");
			}

			return topicList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same placeholder and checksum stamping as parseDiscussionList, applied to live classes.
	 */
	public TalbevelCourseLiveClassDto[] parseLiveClassList(MixedBean response)  throws Exception{
		String participantList = response.getFieldA();
		String checksum=response.getFieldB();
		logger.info("participant value response details list  response for  is ---------> "+ participantList);
		String serverChecksumLocal=ApplicationUtil.getActualString(participantList);
		Gson gson=new Gson();
		TalbevelCourseLiveClassDto[] participants = gson.fromJson(participantList, TalbevelCourseLiveClassDto[].class);

		if (participants != null && participants.length < 1) {
			participants = new TalbevelCourseLiveClassDto[1];
			TalbevelCourseLiveClassDto empty = new TalbevelCourseLiveClassDto();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			participants[0]=empty;
		} else if (participants != null && participants.length > 0) {
			participants[0].setStatus("success");
			participants[0].setServerDataLocalChecksum(serverChecksumLocal);
			participants[0].setServerChecksum(checksum);
		}			
		return participants;
	}

	/**
	 * Works like parseCentralServerSend but reads status instead of success into etag.
	 */
	public VideoSearchResult parseCentralServerStatus(String response) throws Exception {
		String responseJsonString = response;
		VideoSearchResult timeZone = new VideoSearchResult();
		if(responseJsonString!=null && !responseJsonString.isEmpty()){
			logger.info("central server data send response is ---------> "+ responseJsonString);
			JSONObject responseJsonObject = new JSONObject(responseJsonString);
			timeZone.setEtag(responseJsonObject.getString("status"));
			timeZone.setNextPageToken(responseJsonObject.getString("message"));
		}	
		return timeZone;
	}

	/**
	 * Binds one AssignmentMarkListDTO and stamps "success", the derived value and field B on any
	 * non-null result. There is no empty-data marker, and null or empty text returns null.
	 */
	public AssignmentMarkListDTO parseAssignmentMarks(MixedBean response,Context context) throws Exception {
		String output = response.getFieldA();
		String serverChecksum=response.getFieldB();
		try {
			logger.info("assignment marks detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("assignment marks values submit server data checksum is-----> "+serverDataChecksumLocal);
			AssignmentMarkListDTO items = new Gson().fromJson(output,
					AssignmentMarkListDTO.class);
			if (items != null) {				
				items.setStatus("success");
				items.setServerDataLocalChecksum(serverDataChecksumLocal);
				items.setServerChecksum(serverChecksum);
			}
			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Login reply reader that tolerates missing keys; token defaults to empty. With userstatus
	 * present, published follows whether it equals "updated", username is required and the result
	 * is "success". Without userstatus but with error, the result is "fail" with the error text in
	 * timeSlot. With neither key, only the token is set.
	 */
	public CourseDetail parseTokenLogin(String responseStringFromServer)throws Exception {
		logger.warn("service response is---------> "+ responseStringFromServer.length());
		JSONObject jsonObject = new JSONObject(responseStringFromServer.trim());
		CourseDetail courseDetailObject = new CourseDetail();
		try {
			String token = jsonObject.has("token") ? jsonObject.getString("token") : "";
			logger.warn("token parsed");
			courseDetailObject.setFirstTerm(token);
			if (jsonObject.has("userstatus")) {
				try {
					if (jsonObject.getString("userstatus").equals("updated")) {
						courseDetailObject.setPublished(true);
						courseDetailObject.setSecondTerm(jsonObject.getString("username"));
					} else {
						courseDetailObject.setPublished(false);
						courseDetailObject.setSecondTerm(jsonObject.getString("username"));
					}
					courseDetailObject.setCourseName("success");
				} catch (Exception e) {
					courseDetailObject.setSecondTerm(jsonObject.getString("username"));
					courseDetailObject.setFirstTerm(jsonObject.getString("token"));
					courseDetailObject.setCourseName("success");
				}
				// newImei is copied only when build config is 1 or email login is 0, and only when
				// its value is not blank after trimming.
				if ((ApplicationConstantBase.BUILD_CONFIG==1 || ApplicationConstantBase.EMAIL_LOGIN ==0)
						&& jsonObject.has("newImei") && !jsonObject.getString("newImei").trim().equals("")) {
					courseDetailObject.setImei(jsonObject.getString("newImei"));
				}
			} else if (jsonObject.has("error")) {
				logger.error(WebServiceImpl.lastUrl);
				courseDetailObject.setCourseName("fail");
				courseDetailObject.setTimeSlot(jsonObject.getString("error"));
			}

		} catch (Exception e) {
			// The outer handler logs the last URL, reports the exception and marks "fail" with the
			// error text. If error is absent too, that read throws and the JSONException leaves
			// the method.
			logger.error(WebServiceImpl.lastUrl);
			errorReporter.logException(e);
			courseDetailObject.setCourseName("fail");
			courseDetailObject.setTimeSlot(jsonObject.getString("error"));
		}

		return courseDetailObject;
	}


	/**
	 * Plain Gson bind of the string into VideoSearchResult. Null or empty text gives null.
	 */
	public VideoSearchResult  parseCentralServerResult(String response)throws Exception {
		return new Gson().fromJson(response,VideoSearchResult.class);
	}

	/**
	 * Takes status, submitid and message from the last element. A missing key throws, and an empty
	 * array returns an empty CourseDetail.
	 */
	public CourseDetail parseSendAssignmentResult(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();		
		logger.info("send assignment service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		CourseDetail courseDetail= new CourseDetail();
		logger.info("send assignment array size " + jsonObjectArray.length());

		for(int i=0;i<jsonObjectArray.length();i++){
			courseDetail.setCourseName(jsonObjectArray.getJSONObject(i).getString("status"));				
			courseDetail.setTitle(jsonObjectArray.getJSONObject(i).getString("submitid"));
			courseDetail.setSubmitMessage(jsonObjectArray.getJSONObject(i).getString("message"));
		}

		return courseDetail;

	}

	/**
	 * Only logs field A; nothing is parsed and nothing is returned.
	 */
	public void logChatroomOnline(MixedBean response,Context context) throws Exception {
		String responseStringFromServer = response.getFieldA();
		String checksum = response.getFieldB();
		logger.info("chatroom online list value service response for forum activity is ---------> "+ responseStringFromServer);
	}

	/**
	 * Reads status from a single object. A missing status or message is logged with statusMessage
	 * and reported, and "" is returned if status itself was not read.
	 */
	public String parseDeleteContent(MixedBean response)throws JSONException {
		String responseStringFromServer = response.getFieldA();		
		logger.info("selcted delete content service response for ---------> "+ responseStringFromServer);
		JSONObject jsonObjectArray = new JSONObject(responseStringFromServer);
		logger.info("selcted delete content array size " + jsonObjectArray.length());
		String status="";
		try
		{
			status=jsonObjectArray.getString("status");	
			String message = jsonObjectArray.getString("message");			
		}catch(Exception e){
			logger.error(WebServiceClient.statusMessage);
			errorReporter.logException(e);
		}

		return status;
	}

	/**
	 * Reads assignment modules from element 0's modules array. Each module becomes an item with
	 * ApplicationUtil.userId, serverid, submitstatus, id, hasModules "true" and both checksum
	 * values. An empty modules array yields one item with hasModules "false"; an empty outer array
	 * yields an empty list. Failures are reported and the list built so far is returned.
	 */
	public ArrayList<AssignmentCompletionItem> parseAssignmentModules(MixedBean response) throws Exception {
		ArrayList<AssignmentCompletionItem> items=new ArrayList<AssignmentCompletionItem>();
		String assignmentListString = response.getFieldA();
		String serverChecksum=response.getFieldB();
		try {
			logger.info("assignment list values JSON submit new checksum string is----. " + assignmentListString);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(assignmentListString);
			logger.info("assignment list values JSON submit server data checksum is-----> "+serverDataChecksumLocal);
			
			JSONArray jsonArray = new JSONArray(assignmentListString);
			// Only element 0 is read; a missing modules key there is caught below, leaving the
			// list empty.
			if (jsonArray.length() >= 1) {
				logger.info("assignment list values JSON is in if  1st element is size of list is---->" + items.size());
				
				JSONArray moduleArray=jsonArray.getJSONObject(0).getJSONArray("modules");
				
				if(moduleArray.length()>0){
					logger.info("assignment module array is not blank go forward length is-> "+moduleArray.length());
					for(int i=0;i<moduleArray.length();i++){						
						AssignmentCompletionItem item = new AssignmentCompletionItem();
						JSONObject moduleDataObject = moduleArray.getJSONObject(i);

						// userId comes from the static ApplicationUtil.userId at parse time, not
						// from the reply, so it must be set before this parser runs.
						item.setUserId(ApplicationUtil.userId);
						item.setServerId(moduleDataObject.getString("serverid"));
						item.setHasModules("true");
						item.setSubmitStatus(moduleDataObject.getString("submitstatus"));
						item.setId(moduleDataObject.getString("id"));
						item.setServerDataLocalChecksum(serverDataChecksumLocal);
						item.setServerChecksum(serverChecksum);
						items.add(item);
					}					
				}else{
					// An empty module list still yields one item, so callers can read the checksum
					// values and see hasModules "false".
					logger.info("assignment module array is blank");
					AssignmentCompletionItem item = new AssignmentCompletionItem();
					item.setServerDataLocalChecksum(serverDataChecksumLocal);
					item.setServerChecksum(serverChecksum);
					item.setHasModules("false");
					items.add(item);
				}

			} else {
				logger.info("assignment list values JSON is in else  1st element is size of list is---->" + items.size());
			}
		} catch (Exception e) {
			errorReporter.logException(e);
		}

		return items;
	}

	/**
	 * Parse post message response into objects
	 */
	public SettingsItem2 parseAddMessageResult(String responseStringFromServer)
			throws Exception {
		// status is read as an int into count2 for each element, and when it is 1 the int id goes
		// to count3. A failure is reported and count2 is forced to 0. An empty array leaves both
		// fields unset.
		SettingsItem2 addMessagPostResponse=new SettingsItem2();
		logger.info("add message post service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		try{
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				addMessagPostResponse.setCount2(jsonObjectArray.getJSONObject(noteIndex).getInt("status"));
				logger.info("add message post service status======>  " + addMessagPostResponse.getCount2());
				if(addMessagPostResponse.getCount2()==1){
					addMessagPostResponse.setCount3(jsonObjectArray.getJSONObject(noteIndex).getInt("id") );				
				}
			}

		}catch(Exception e){
			logger.error(WebServiceClient.statusMessage);
			errorReporter.logException(e);
			addMessagPostResponse.setCount2(0);
		}
		return addMessagPostResponse;
	}

	/**
	 * Parse forum post  response into objects
	 */
	public TwelveStringBean parseAddForumPostResult(String responseStringFromServer)throws Exception {
		// Reads the same way as parseForumPostResult, but a missing key is reported and field G
		// becomes "fail" instead of an exception reaching the caller.
		TwelveStringBean addForumPostResponse=new TwelveStringBean();
		logger.info("add forum post service response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		try{

			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				addForumPostResponse.setFieldG(jsonObjectArray.getJSONObject(noteIndex).getString("status"));
				logger.info("add forum post service status======>  " + addForumPostResponse.getFieldG());
				if(addForumPostResponse.getFieldG().equals("1")){
					addForumPostResponse.setFieldH(jsonObjectArray.getJSONObject(noteIndex).getString("postid") );				
				}
			}
		}catch(Exception e){
			logger.error(WebServiceClient.statusMessage);
			errorReporter.logException(e);
			addForumPostResponse.setFieldG("fail");
		}

		return addForumPostResponse;
	}

	/**
	 * Takes status, submitid and message from the last element. Failures after the array is built
	 * are reported and swallowed, so partial values can come back.
	 */
	public CourseDetail parseAssignmentUpload(String responseStringFromServer)throws Exception {
		logger.info("parse assignment upload service response for ---------> "+ responseStringFromServer);
		CourseDetail sendAssignmentResponse=new CourseDetail();
		JSONArray uploadArr = new JSONArray(responseStringFromServer);	

		logger.info("upload assignment result array size " + uploadArr.length());
		try{	
			for(int i=0;i<uploadArr.length();i++){
				sendAssignmentResponse.setCourseName(uploadArr.getJSONObject(i).getString("status"));				
				sendAssignmentResponse.setTitle(uploadArr.getJSONObject(i).getString("submitid"));
				sendAssignmentResponse.setSubmitMessage(uploadArr.getJSONObject(i).getString("message"));
			}

		}catch(Exception e){
			errorReporter.logException(e);
		}
		return sendAssignmentResponse;
	}

	/**
	 * An empty array gives a ReportList with total records "0" and no status. Otherwise
	 * getString(0) hands Gson the first element as JSON text, and the bound result is stamped
	 * "success" with the derived value and field B. Further elements are ignored.
	 */
	public ReportList parseModuleLocking(MixedBean response)throws JSONException {
		String output = response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("module locking feature service response is----. " + output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		logger.info("module locking feature list values submit server data checksum is-----> "+serverDataChecksumLocal);
		Gson gson=new Gson();		
		JSONArray itemObjectArray = new JSONArray(output);	
		ReportList moduleLocking=null;
		if (itemObjectArray.length() < 1) {
			moduleLocking=new ReportList();
			moduleLocking.setTotalRecords("0");
		} else {
			moduleLocking = gson.fromJson(itemObjectArray.getString(0), ReportList.class);
			if(moduleLocking!=null){
				moduleLocking.setInfoA("success");
				moduleLocking.setInfoB(serverDataChecksumLocal);
				moduleLocking.setInfoC(serverChecksum);
				}
		}
		return moduleLocking;
	}

	/**
	 * The last status wins, and "0" is returned for an empty array. A missing status or message is
	 * reported, and the status read so far is returned.
	 */
	public String parseBroadcastDeviceInfo(String deviceInfoResponse) throws Exception{
		logger.info("android broadcast  get device info  webservice response for ---------> "+ deviceInfoResponse);
		JSONArray deviceInfoObjectList = new JSONArray(deviceInfoResponse);
		logger.info("android broadcast get device info  data size " + deviceInfoObjectList.length());
		String status="0";
		try{
			for(int deviceJson=0;deviceJson<deviceInfoObjectList.length();deviceJson++){
				status=deviceInfoObjectList.getJSONObject(deviceJson).getString("status");
				String message=deviceInfoObjectList.getJSONObject(deviceJson).getString("message");
			}
		}catch(Exception e){
			errorReporter.logException(e);
		}		
		return status;
	}

	/**
	 * An empty array gives code "datablank". Otherwise each quizid and attempt pair becomes a
	 * KeyValuePair2, and the result carries the list, the derived value in title, field B in
	 * summary and code "success".
	 */
	public EntryGroup parseQuizAttempts(MixedBean response,Context context)throws Exception {
		String output = response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("quiz attempts detailt service response for quiz list is ---------> "+ output);
		EntryGroup userActivity = new EntryGroup();

		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		logger.info("quiz attempts detail list values submit server data checksum is-----> "+serverDataChecksumLocal);
		JSONArray itemActivityArray = new JSONArray(output);
		if (itemActivityArray.length() < 1) {
			userActivity.setCode("datablank");
		} else {
			ArrayList<String> moduleDownloadedTimestampArr = new ArrayList<String>();
			List<KeyValuePair2> courseAttemptsList = new ArrayList<KeyValuePair2>();
			for (int activity = 0; activity < itemActivityArray.length(); activity++) {
				JSONObject activities = itemActivityArray.getJSONObject(activity);
				KeyValuePair2 itemActivities = new KeyValuePair2();
				itemActivities.setKey(activities.getString("quizid"));
				itemActivities.setValue(activities.getString("attempt"));

				courseAttemptsList.add(itemActivities);
			}
			String latestModuleDownloadedTimestamp = "0";
			if (moduleDownloadedTimestampArr != null && !moduleDownloadedTimestampArr.isEmpty()) {
				latestModuleDownloadedTimestamp = Collections.max(moduleDownloadedTimestampArr);
			}			
			userActivity.resetLegacy(latestModuleDownloadedTimestamp);
			userActivity.setEntries(courseAttemptsList);
			userActivity.setTitle(serverDataChecksumLocal);
			userActivity.setSummary(serverChecksum);
			userActivity.setCode("success");

		}
		return userActivity;
	}

	/**
	 * Records courseid in text1 and entityid in text2 for each element, with "success". An empty
	 * array gives one record with text2 "-1".
	 */
	@SuppressLint("NewApi")
	public ArrayList<DataRecord> parseCourseChecksums(MixedBean response)throws Exception {
		ArrayList<DataRecord> listItems = new ArrayList<DataRecord>();
		String responseStringFromServer = response.getFieldA();		
		response.getFieldB();
		JSONArray courseArr = new JSONArray(responseStringFromServer);

		if (courseArr.length() < 1) {
			logger.info("course checksum values checksum list user list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			listItems.add(item_key_value);
		} else {
			for (int j = 0; j < courseArr.length(); j++) {
				DataRecord DataRecord = new DataRecord();
				JSONObject courseObject = courseArr.getJSONObject(j);
				DataRecord.setText1(courseObject.getString("courseid"));
				DataRecord.setText2(courseObject.getString("entityid"));
				DataRecord.setPlaceholderC("success");
				listItems.add(DataRecord);
			}

		}
		logger.info("updated save log getSurveyQuestionList  checksum parsor  is  called--->"+ApplicationUtil.getCurrentUnixTime());
		return listItems;
	}

	/**
	 * The last status wins, and "0" is returned for an empty array. A missing status or message is
	 * reported, and the status read so far is returned.
	 */
	public String parseEmailResponse(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();		
		logger.info("send email webservice response for ---------> "+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		String status="0";
		try{
			for(int tokenJson=0;tokenJson<jsonObjectArray.length();tokenJson++){
				status=jsonObjectArray.getJSONObject(tokenJson).getString("status");
				String message=jsonObjectArray.getJSONObject(tokenJson).getString("message");
			}
		}catch(Exception e){
			errorReporter.logException(e);
		}
		return status;
	}

	/**
	 * Placeholder scheme for attendance details. An empty array becomes one entry with total "0"
	 * and "datablank". Otherwise element 0 gets "success".
	 */
	public AttendanceTeacherArrayListSerialized[] parseAttendanceDetail(MixedBean response,Context context) throws Exception {
		String output = ""; 
		try {
			output = response.getFieldA();
			logger.info("attendance detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("attendance detail  list values submit server data checksum is-----> "+serverDataChecksumLocal);

			AttendanceTeacherArrayListSerialized[] items = new Gson().fromJson(output,
					AttendanceTeacherArrayListSerialized[].class);
			if (items != null && items.length < 1) {
				items = new AttendanceTeacherArrayListSerialized[1];
				AttendanceTeacherArrayListSerialized empty = new AttendanceTeacherArrayListSerialized();
				empty.setTotalcount("0");	
				empty.setStatus("datablank");
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setStatus("success");
			}

			return items;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Records courseid, entityid, timemodified, visible and sequence for each survey, with
	 * "success". An empty array gives the "-1" record.
	 */
	public ArrayList<DataRecord> parseSurveyListTimestamps(MixedBean response) throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();
		String output  = response.getFieldA();
		String timestamp  = response.getFieldB();
		JSONArray modifiedResultArray = new JSONArray(output);
		logger.info("user survey list  Modified Timestamp service response is ---------> "+ response);
		if (modifiedResultArray.length() < 1) {
			logger.info(" user survey list result array is blank");
			DataRecord item_key_value = new DataRecord();
			item_key_value.setText2("-1");
			itemKeyValues.add(item_key_value);
		} else {
			for (int i = 0; i < modifiedResultArray.length(); i++) {
				DataRecord item_key_value = new DataRecord();
				JSONObject modifiedObject = modifiedResultArray
						.getJSONObject(i);	

				item_key_value.setText1(modifiedObject.getString("courseid"));
				item_key_value.setText2(modifiedObject.getString("entityid"));						
				item_key_value.setText4(modifiedObject.getString("timemodified"));	
				item_key_value.setText8(modifiedObject.getString("visible"));
				item_key_value.setText7(modifiedObject.getString("sequence"));
				item_key_value.setPlaceholderC("success");
				itemKeyValues.add(item_key_value);
			}
		}
		
		logger.info("updated save log getSurveyList modified time  parsor  is  called--->"+ApplicationUtil.getCurrentUnixTime());
		return itemKeyValues;
	}

	/**
	 * Plain Gson bind into ItemListResponse with no markers. Null or empty text gives null.
	 */
	public ItemListResponse parseParticipantDetailList(MixedBean response) {
		String participantList = response.getFieldA();
		String checksum=response.getFieldB();
		
		logger.info("participant value response details list  response for  is ---------> "+ participantList);
		ApplicationUtil.getActualString(participantList);
		
		Gson gson=new Gson();
		return gson.fromJson(participantList, ItemListResponse.class);

	}

	/**
	 * An empty array gives title "datablank". Otherwise each moved item becomes a PostalAddress
	 * from cmid, courseid, modname, serverid, timemodified and topicid, and the group carries
	 * "success", the derived value in subtitle and field B in footer.
	 */
	public ItemGroup parseMovedTopicItems(MixedBean response,Context context) throws Exception {
		String output = response.getFieldA();
		String serverChecksum=response.getFieldB();
		logger.info("user event details values submit new checksum string is----. " + output);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
		logger.info("moved topic item detail service checksum is--->"+serverDataChecksumLocal);

		ItemGroup topicObjectDetail = new ItemGroup();
		List<PostalAddress> movedTopicItemList = new ArrayList<PostalAddress>();	
		JSONArray toiOmArr = new JSONArray(output);
		ArrayList<String> eventModified = new ArrayList<String>();
		if (toiOmArr.length() < 1) {
			logger.info("moved topic item values checksum list user list result array is blank");
			topicObjectDetail.setTitle("datablank");
		} else {

			for (int k = 0; k < toiOmArr.length(); k++) {
				PostalAddress topicOmObj = new PostalAddress();
				JSONObject topicOmObject = toiOmArr.getJSONObject(k);
				topicOmObj.setStreet(topicOmObject.getString("cmid"));
				topicOmObj.setCountry(topicOmObject.getString("courseid"));
				topicOmObj.setCity(topicOmObject.getString("modname"));
				topicOmObj.setPostcode(topicOmObject.getString("serverid"));
				topicOmObj.reserveSlot(topicOmObject.getString("timemodified"));
				topicOmObj.setRegion(topicOmObject.getString("topicid"));
				movedTopicItemList.add(topicOmObj);

			}
			topicObjectDetail.setEntries(movedTopicItemList);
			topicObjectDetail.setTitle("success");
			topicObjectDetail.setSubtitle(serverDataChecksumLocal);
			topicObjectDetail.setFooter(serverChecksum);
			topicObjectDetail.setHeader(!eventModified.isEmpty() ? Collections.max(eventModified):"0");
		}
		logger.info("updated save log getMovedTopicItemList  details  parsor called--->"+ApplicationUtil.getCurrentUnixTime());
		return topicObjectDetail;
	}

	/**
	 * Placeholder scheme for attendance lists. An empty array becomes one entry with total "0" and
	 * page token "datablank". Otherwise element 0's page token becomes "success".
	 */
	public AttendanceListResponse[] parseAttendanceList(MixedBean response,Context context)  throws Exception{
		String output="";
		try{
			output = response.getFieldA();
			logger.info("attendance detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("block detail list values submit server data checksum is-----> "+serverDataChecksumLocal);

			AttendanceListResponse[] items = new Gson().fromJson(output,
					AttendanceListResponse[].class);
			if (items != null && items.length < 1) {
				items = new AttendanceListResponse[1];
				AttendanceListResponse empty = new AttendanceListResponse();
				empty.setTotalRecords("0");	
				empty.setPageToken("datablank");
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setPageToken("success");
			}

			return items;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * Same placeholder and checksum stamping as parseDiscussionList, applied to notes.
	 */
	public NoteListArraySerializedDTO[] parseNoteList(MixedBean response) throws Exception {
		try{
			String output  = response.getFieldA();
			String serverChecksum=response.getFieldB();
			logger.info("note list response details list  response for  is ---------> "+ output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			NoteListArraySerializedDTO[] items=new Gson().fromJson(output, NoteListArraySerializedDTO[].class);
			if (items != null && items.length < 1) {
				items = new NoteListArraySerializedDTO[1];
				NoteListArraySerializedDTO empty = new NoteListArraySerializedDTO();
				empty.setTotalcount(0);	
				empty.setStatus("datablank");
				items[0]=empty;
			} else if (items != null && items.length > 0) {
				items[0].setStatus("success");
				items[0].setServerDataLocalChecksum(serverDataChecksumLocal);
				items[0].setServerChecksum(serverChecksum);
			}
			return items;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * Uses the same placeholder scheme as parseAttendanceList, applied to
	 * CourseAttendanceResponse.
	 */
	public CourseAttendanceResponse[]  parseOpenAttendance(MixedBean response,Context context)  throws Exception{
		String output="";
		try{
			output = response.getFieldA();
			logger.info("open attendance detail service response is----. " + output);
			String serverDataChecksumLocal=ApplicationUtil.getActualString(output);
			logger.info("open attendance detail  list values submit server data checksum is-----> "+serverDataChecksumLocal);

			CourseAttendanceResponse[] items = new Gson().fromJson(output,
					CourseAttendanceResponse[].class);
			if (items != null && items.length < 1) {
				items = new CourseAttendanceResponse[1];
				CourseAttendanceResponse empty = new CourseAttendanceResponse();
				empty.setTotalRecords("0");	
				empty.setPageToken("datablank");
				items[0] = empty;
			} else if (items != null && items.length > 0) {
				items[0].setPageToken("success");
			}

			return items;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * The operation string decides which keys are read. "add" reads status, message and stickyID;
	 * "update" and "delete" read status and message; any other value returns an empty NotesListDTO
	 * without parsing field A. The last element wins, and a null operation throws
	 * NullPointerException.
	 */
	public NotesListDTO parseNoteUpdate(MixedBean response,String operation)throws JSONException {
		NotesListDTO noteData=new NotesListDTO();
		logger.info("update notes Note web service response for ---------> "+ response);
		String responseStringFromServer = response.getFieldA();		
		if(operation.equals("add")){
			JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
			logger.info("update notes note add reposnse data size "
					+ jsonObjectArray.length());
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				noteData.setStatus(jsonObjectArray
						.getJSONObject(noteIndex).getString("status"));	
				noteData.setMessage(jsonObjectArray
						.getJSONObject(noteIndex).getString("message"));	
				noteData.setStickyId(jsonObjectArray
						.getJSONObject(noteIndex).getString("stickyID"));				
				logger.info("update notes noteadd reposnse is in loop--------> "+ noteData.getMessage());							
			}	

		}else if(operation.equals("update")){
			JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
			logger.info("update notes note update reposnse data size "
					+ jsonObjectArray.length());
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				noteData.setStatus(jsonObjectArray
						.getJSONObject(noteIndex).getString("status"));	
				noteData.setMessage(jsonObjectArray
						.getJSONObject(noteIndex).getString("message"));	
				logger.info("update notesnoteadd reposnse is in loop--------> "+ noteData.getMessage());							
			}	

		}else if(operation.equals("delete")){
			JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
			logger.info("update notes note delete reposnse data size "
					+ jsonObjectArray.length());
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				noteData.setStatus(jsonObjectArray
						.getJSONObject(noteIndex).getString("status"));	
				noteData.setMessage(jsonObjectArray
						.getJSONObject(noteIndex).getString("message"));			
				logger.info("update notes note delete reposnse is in loop--------> "+ noteData.getMessage());							
			}	

		}
		return noteData;
	}

	/**
	 * A count below 1 discards the parsed object and returns a fresh PagedResponse with total 0
	 * and status 0. Otherwise the object is returned as bound, without a status marker.
	 */
	public PagedResponse parseAwardDetail(MixedBean response, Context context) throws Exception {
		String output = "";
		try {
			output = response.getFieldA();
			logger.info("award detail service response is----. " + output);

			PagedResponse itemList = new Gson().fromJson(output,
					PagedResponse.class);
			if (itemList != null && itemList.getTotalCount() < 1) {
				itemList =new PagedResponse();
				itemList.setTotalCount(0);	
				itemList.setStatus(0);
			}

			return itemList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * An empty array gives a result with total records "0" and no status. Otherwise the first
	 * element, taken as JSON text, is bound and stamped with "success", the derived value and
	 * field B.
	 */
	public TopicPageArrayDTOSerialized parsePageModuleList(MixedBean response,Context context) throws Exception {		
		String pageModuleXmlString = response.getFieldA();
		String serverChecksum = response.getFieldB();
		logger.info("page module list service response is---------> "+ pageModuleXmlString);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(pageModuleXmlString);
		Gson gson=new Gson();

		JSONArray courseArr = new JSONArray(pageModuleXmlString);		
		if (courseArr.length() < 1) {
			TopicPageArrayDTOSerialized courseList= new TopicPageArrayDTOSerialized();			
			courseList.setTotalrecords("0");
			return courseList;
		} else {

			TopicPageArrayDTOSerialized courseList=gson.fromJson(courseArr.getString(0), TopicPageArrayDTOSerialized.class);
			if(courseList!=null){
				courseList.setStatus("success");
				courseList.setServerDataLocalChecksum(serverDataChecksumLocal);
				courseList.setServerChecksum(serverChecksum);
			}
			return courseList;

		} 				
	}

	/**
	 * Plain Gson bind into ApiResponse with no markers. Null or empty text gives null.
	 */
	public ApiResponse parseParticipantValue(String participantList) {
		logger.info("participant value response details list  response for  is ---------> "+ participantList);		
		Gson gson=new Gson();
		return gson.fromJson(participantList, ApiResponse.class);
	}

	/**
	 * Reads the same timestamp fields as parseQuizListTimestamps. The empty-array record carries
	 * text2 "-1" and text9 "datablank".
	 */
	public ArrayList<DataRecord> parsePageModuleTimestamps(MixedBean response) throws JSONException {
		ArrayList<DataRecord> pageModulistTEmp=new ArrayList<DataRecord>();
		String pageModuleModifiedXmlString = response.getFieldA();
		JSONArray pageModuleModifiedJsonArray = new JSONArray(pageModuleModifiedXmlString);
		logger.info("page module modified Timestamp service response is ---------> "+ pageModuleModifiedXmlString);
		if (pageModuleModifiedJsonArray.length() < 1) {
			logger.info(" page module modified result array is blank");	
			DataRecord timestamp=new DataRecord();
			timestamp.setText2("-1");
			timestamp.setText9("datablank");
			pageModulistTEmp.add(timestamp);
		} else {
			for (int j = 0; j < pageModuleModifiedJsonArray.length(); j++) {
				DataRecord timestamp=new DataRecord();
				JSONObject modifiedObject = pageModuleModifiedJsonArray.getJSONObject(j);	
				timestamp.setText1(modifiedObject.getString("courseid"));
				timestamp.setText2(modifiedObject.getString("entityid"));						
				timestamp.setText4(modifiedObject.getString("timemodified"));	
				timestamp.setText8(modifiedObject.getString("visible"));
				timestamp.setText7(modifiedObject.getString("sequence"));
				timestamp.setText3(modifiedObject.getString("topicid"));	
				timestamp.setText6(modifiedObject.getString("topicname"));	
				timestamp.setPlaceholderC("success");
				pageModulistTEmp.add(timestamp);				
			}
		} 
		return pageModulistTEmp;
	}

	/**
	 * Reads a single object with url, universityname and userstatus, all required, stored as
	 * subtitle, category and status, with the name "success".
	 */
	public CourseDetail parseCentralServerAuth(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();			
		logger.warn("central server URL check for apk authentication ---------> " + responseStringFromServer);
		CourseDetail centralServerDetails=new CourseDetail();
		JSONObject jsonObject=new JSONObject(responseStringFromServer);
		centralServerDetails.setSubtitle(jsonObject.getString("url"));
		centralServerDetails.setCategory(jsonObject.getString("universityname"));
		centralServerDetails.setStatus(jsonObject.getString("userstatus"));
		centralServerDetails.setCourseName("success");
		
		return centralServerDetails;
	}

	/**
	 * Same placeholder and checksum stamping as parseDiscussionList, applied to participants.
	 */
	public ParticipantListArrayDTO[] parseParticipantListArray(MixedBean response) throws Exception {
		String participantList = response.getFieldA();
		String checksum=response.getFieldB();
		logger.info("participant value response details list  response for  is ---------> "+ participantList);
		String serverChecksumLocal=ApplicationUtil.getActualString(participantList);
		ParticipantListArrayDTO[] participants=new Gson().fromJson(participantList, ParticipantListArrayDTO[].class);
		if (participants != null && participants.length < 1) {
			participants = new ParticipantListArrayDTO[1];
			ParticipantListArrayDTO empty = new ParticipantListArrayDTO();
			empty.setTotalcount(0);	
			empty.setStatus("datablank");
			participants[0]=empty;
		} else if (participants != null && participants.length > 0) {
			participants[0].setStatus("success");
			participants[0].setServerDataLocalChecksum(serverChecksumLocal);
			participants[0].setServerChecksum(checksum);
		}			
		return participants;
	}

	/**
	 * The last element's status and message go to key and value. A missing key is reported and the
	 * key becomes "0".
	 */
	public KeyValuePair parseSentMessage(String response)throws Exception {
		logger.info("sent message service response for  sent message ---------> "
				+ response);
		KeyValuePair eventPostResponse = new KeyValuePair();	
		JSONArray jsonObjectArray = new JSONArray(response);

		logger.info("event post result array size " + jsonObjectArray.length());
		try{

			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				eventPostResponse.setKey(jsonObjectArray.getJSONObject(noteIndex).getString("status"));			
				eventPostResponse.setValue(jsonObjectArray.getJSONObject(noteIndex).getString("message"));			

			}
		}catch(Exception e){
			errorReporter.logException(e);
			eventPostResponse.setKey("0");
		}
		return eventPostResponse;
	}

	/**
	 * Reads the same way as parseSurveyResult: status and submitid from the last element, and a
	 * missing key throws.
	 */
	public CourseDetail parseSurveyCompletion(MixedBean response)throws Exception {
		CourseDetail courseDetail= new CourseDetail();
		String responseStringFromServer = response.getFieldA();
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("send course survey result array size " + jsonObjectArray.length());


		for(int i=0;i<jsonObjectArray.length();i++){
			courseDetail.setCourseName(jsonObjectArray.getJSONObject(i).getString("status"));				
			courseDetail.setTitle(jsonObjectArray.getJSONObject(i).getString("submitid"));
		}

		return courseDetail;
	}

	/**
	 * Reads the same way as parsePasswordChangeStatus: the last status, or "0" for an empty array,
	 * and each element needs both status and message.
	 */
	public String  parsePasswordChangeResult(MixedBean response)throws Exception {
		String responseStringFromServer = response.getFieldA();
		logger.info("change password  service response for ---------> "	+ responseStringFromServer);
		JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
		logger.info("change password  size "+ jsonObjectArray.length());
		String status = "0";

		for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
			status = jsonObjectArray
					.getJSONObject(noteIndex).getString("status");	
			String message = jsonObjectArray
					.getJSONObject(noteIndex).getString("message");	
			logger.info("change password status is-------------> "+status);

		}
		return status;
	}

	/**
	 * Reads a quiz from data into CourseDetails. Field B goes to prerequisites before parsing and
	 * the derived value to price; sizesstring defaults to empty and seats holds "success". Every
	 * other key is required and throws when missing.
	 */
	public CourseDetails parseQuizDetail(MixedBean response,Context context)throws Exception {
		CourseDetails quizList=new CourseDetails();
		String responseStringFromServer = response.getFieldA();
		String serverChecksum = response.getFieldB();
		logger.info("quiz list values service quiz response is for topic---------> "+ responseStringFromServer);
		String serverDataChecksumLocal=ApplicationUtil.getActualString(responseStringFromServer);
		quizList.setPrerequisites(serverChecksum);

		JSONObject jsonObject;

		jsonObject = new JSONObject(responseStringFromServer);			
		quizList.setPrice(serverDataChecksumLocal);
		JSONObject object=jsonObject.getJSONObject("data");
		quizList.setRating(object.getString("cmid"));
		quizList.setCapacity(object.getString("mod_url"));
		quizList.setCategory(object.getString("attempts"));									
		quizList.setInstructor(object.getString("duration"));	
		quizList.setStartDate(object.getString("intro"));
		quizList.setSummary(object.getString("name"));
		quizList.resetLegacyOne(object.getString("password"));
		quizList.setCourseCode(object.getString("quizServerID"));
		quizList.resetLegacyTwo(object.getString("subnet"));
		quizList.setEnrolment(object.getString("timeclose"));
		quizList.setEndDate(object.getString("timeopen"));
		quizList.setLocation(object.getString("type"));
		quizList.setFormat(object.getString("displayfeedback"));
		quizList.setLanguage(object.getString("searchkeywords"));	
		quizList.setDuration(object.getString("introImageString"));
		quizList.setCourseName(object.getString("courseID"));	
		quizList.setLevel(object.has("sizesstring")?object.getString("sizesstring"):"");

		quizList.setSeats("success");

		return quizList;
	}

	/**
	 * Reply to a comment delete: the status read by parseAssignmentComment, handed back in a
	 * MixedBean whose getCommentStatus returns it.
	 */
	public MixedBean parseDeleteComment(MixedBean response,String operation)throws JSONException {
		MixedBean deleteResult = new MixedBean();
		// The status comes from parseAssignmentComment with the same operation, so only "add" or
		// "delete" read anything; other operations leave the status unset.
		deleteResult.setFieldA(parseAssignmentComment(response, operation).getStatus());
		return deleteResult;
	}

	/**
	 * Reply to a sticky note delete: the status read by parseNoteUpdate, handed back in a
	 * MixedBean whose getStickyStatus returns it.
	 */
	public MixedBean parseDeleteSticky(MixedBean response,String operation)throws JSONException {
		MixedBean deleteResult = new MixedBean();
		// Delegates to parseNoteUpdate with the same operation. With an operation other than add,
		// update or delete, no status is read.
		deleteResult.setFieldA(parseNoteUpdate(response, operation).getStatus());
		return deleteResult;
	}

	/**
	 * Reply to a grade submission: a JSON array whose last element's status is kept in status.
	 */
	public CourseDetail parseSubmissionResponse(String responseStringFromServer)throws Exception {
		// An empty array returns the CourseDetail with status unset, and a missing status key
		// throws JSONException.
		logger.info("grade submission service response for ---------> "+ responseStringFromServer);
		CourseDetail submissionResponse=new CourseDetail();
		JSONArray resultArr = new JSONArray(responseStringFromServer);
		for(int i=0;i<resultArr.length();i++){
			submissionResponse.setStatus(resultArr.getJSONObject(i).getString("status"));
		}
		return submissionResponse;
	}

	/**
	 * "add" reads status and id, and "delete" reads status only, taking values from the last
	 * element. Any other operation returns an empty AssignmentComment without parsing.
	 */
	public AssignmentComment parseAssignmentComment(MixedBean response,String operation)throws JSONException {
		AssignmentComment commentData=new AssignmentComment();
		String responseStringFromServer = response.getFieldA();		
		if(operation.equals("add")){
			JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
			logger.info("update notes note add reposnse data size "	+ jsonObjectArray.length());
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				commentData.setStatus(jsonObjectArray.getJSONObject(noteIndex).getString("status"));	
				commentData.setId(jsonObjectArray.getJSONObject(noteIndex).getString("id"));					
			}	
		}else if(operation.equals("delete")){
			JSONArray jsonObjectArray = new JSONArray(responseStringFromServer);
			for (int noteIndex = 0; noteIndex < jsonObjectArray.length(); noteIndex++) {
				commentData.setStatus(jsonObjectArray.getJSONObject(noteIndex).getString("status"));				
			}	
		}
		return commentData;
	}

	/**
	 * Collects only entityid into text2 for each element, with no placeholder and no "-1" record,
	 * so an empty array returns an empty list.
	 */
	public ArrayList<DataRecord> parseQuizRandomQuestions(MixedBean response)
			throws Exception {
		ArrayList<DataRecord> itemKeyValues = new ArrayList<DataRecord>();

		String outputModifiedTimestamp = response.getFieldA();
		String serverChecksum  = response.getFieldB();

		JSONArray timestampArray = new JSONArray(outputModifiedTimestamp);
		logger.info("Quiz questions randomization quiz question details  Modified Timestamp service response is ---------> "	+ outputModifiedTimestamp);
	
			for (int i = 0; i < timestampArray.length(); i++) {				
				JSONObject timestampObject = timestampArray.getJSONObject(i);	
				List<KeyValueRecord> category=new ArrayList<KeyValueRecord>();
				DataRecord item_key_value = new DataRecord();
				item_key_value.setText2(timestampObject.getString("entityid"));
				itemKeyValues.add(item_key_value);

			}
		

		return itemKeyValues;
	}
}

/*
 * Sends requests to a remote web-service server and turns its replies into CourseDetail or
 * DataResponse objects through ServiceResponseParser. Most operations build a list of name/value
 * pairs that names a wsfunction and hand it to a small private wrapper, which calls callWebService
 * to POST the pairs form-encoded with an access token in the query string. login and externalLogin
 * first obtain a token through postLoginRequest, then use that token to fetch site info and copy
 * its fields onto the CourseDetail they return, optionally passing it through
 * checkConferenceStatus. Many failures come back as a CourseDetail whose course name is "fail", or
 * as null, rather than as an exception. The static lastUrl and several static ApplicationUtil
 * fields are shared state that these calls overwrite.
 */
package com.talbevel.app.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.background.ChainTrustManager;
import com.talbevel.app.background.TlsSocketFactory;
import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TelephonyInfo;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Implements WebService. Every call runs synchronously on the caller's thread and blocks until the
 * server answers or the connection fails.
 */
public class WebServiceImpl implements WebService {

	private static Logger LOG = Logger.getLogger(WebServiceImpl.class);
    /**
     * Read by callWebService, but only when the server URL is still empty, and by
     * saveUniversityDetails. It must be non-null before either of those paths runs.
     */
    Context context;
	/**
	 * Overwritten by callWebService, getOnlineRegistrationInfo and updateUserProfile, and read by
	 * error logging. Because it is static, a later call from any instance replaces the value.
	 */
	public static String lastUrl = "";

	// HTTP method calls on server

	private String callWebService(List<NameValuePair> params,String token) throws Exception 
	{
		String webServiceCallUrl = "";
		String serviceResponse = "";
		// Restores the server URL from private preferences the first time it is needed. The value
		// is written into the shared static, so later calls skip this branch. If the preference is
		// also missing, the URL stays "" and the request goes to the bare path
		// "/webservice/rest/server.php...".
		if(ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase(""))
		{
			SharedPreferences pref = context.getSharedPreferences("central_activtaed",Context.MODE_PRIVATE);
			LOG.warn("We have the shared preference here on resume"+pref);
			ApplicationConstantBase.SERVICE_URL  = pref.getString("server_url", "");
		}

		webServiceCallUrl = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="+token +"&moodlewsrestformat=json";
		LOG.warn("WebServiceImpl "+stripQuery(webServiceCallUrl));
		lastUrl = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="+token +"&moodlewsrestformat=json";

		try
		{
			// A KeyStore must be loaded before it can be used. Passing null to load creates an
			// empty store, which is then handed to ChainTrustManager.
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			ChainTrustManager trustManager = new ChainTrustManager(keyStore);
			
			// A new client is built on every call, with a 60-second connect timeout and the custom
			// TLS socket factory paired with the trust manager above.
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(60000, TimeUnit.MILLISECONDS)
					.sslSocketFactory(new TlsSocketFactory(), trustManager)  
				.build();
				
				
			// A null list encodes to an empty body, so the request is still sent.
			String encParams = encodeParams(params);
			Request request = new Request.Builder()
				.url(webServiceCallUrl)
				.method("POST",RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encParams))
				  .build();
		
			Response response = okHttpClient.newCall(request).execute();
			try {
	            
			// Lines are concatenated with no separator, so line breaks in the reply are lost. A
			// body of "a\nb" becomes "ab", which is harmless for single-object JSON.
			InputStream in_s = response.body().byteStream();
			if (in_s != null) {
					BufferedReader buffer = new BufferedReader(new InputStreamReader(
							in_s));
					String line = "";
					while ((line = buffer.readLine()) != null) {
						serviceResponse += line;
					}
				}
					
			response.header("checksum");

			in_s.close();
				
			} finally {
				// Runs even when reading the body throws, so the response is released on every
				// path.
				response.close();
			}
		}
		catch(Exception e)
		{
			// Logs the stripped URL and rethrows. The private wrappers below decide which
			// exception types become a soft failure and which propagate to the caller.
			LOG.error("WebServiceImpl"+stripQuery(lastUrl));
			throw e;
		}
	
		return serviceResponse;
	}

	// Drops the query string, which may carry tokens or passwords, before a URL is logged
	private static String stripQuery(String url) {
		// A null URL, or one with no '?', is returned unchanged. "a/b?x=1&y=2" becomes "a/b".
		if (url == null || url.indexOf('?') < 0)
			return url;
		return url.substring(0, url.indexOf('?'));
	}

	
	/**
	 * Joins the pairs as name=value separated by '&', encoding both sides as UTF-8 (a space
	 * becomes '+'). For example, [("wsfunction","x y"),("id","1")] gives "wsfunction=x+y&id=1".
	 * URLEncoder throws NullPointerException on a null name or value, so every pair needs both.
	 */
	private  String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		if(params != null) {
			boolean first = true;

			for (NameValuePair pair : params)
			{
				// The flag keeps a '&' from appearing before the first pair.
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}

			return result.toString();

		}
		else
			return "";
	}

	/**
	 * Unlike encodeParams, this encodes only the values, not the keys. A null or empty value is
	 * sent as "key=". Pair order follows HashMap iteration, not insertion order. The separator is
	 * added whenever the builder already holds text, so {"uid":"0"} gives "uid=0".
	 */
	private  String encodeMap(Map<String,String> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		for(String key : params.keySet()) {
			String value = null;
			try
			{
				value = (params.get(key) != null && !params.get(key).equals("")) ? URLEncoder.encode(params.get(key), "UTF-8") : "";
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			if (result.length() > 0)
			{
				result.append("&");
			}
			result.append(key);
			result.append("=");
			result.append(value);
		}
		return result.toString();
	}

	/**
	 * Returns the parsed site info, or null when the reply body is empty. HTTP, I/O and parser
	 * exceptions produce a CourseDetail named "fail". Any other exception from callWebService
	 * propagates to the caller.
	 */
	private CourseDetail fetchSiteInfo(List<NameValuePair> params,String token) throws Exception {
		String inputStream = "";
		CourseDetail lResponse = null;
	
		try {
			inputStream = callWebService(params,token);
			LOG.warn("site info inputStream.. inputStream.." + inputStream);
			if (!inputStream.equals("")) {
				lResponse = ServiceResponseParser.getInstance().parseUserInfo(
						inputStream.toString());
				LOG.warn("server device id---> " + lResponse.getLecturer());
			}
		} catch (HttpException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			lResponse = new CourseDetail();
			lResponse.setCourseName("fail");
		} catch (IOException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			lResponse = new CourseDetail();
			lResponse.setCourseName("fail");
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			lResponse = new CourseDetail();
			lResponse.setCourseName("fail");
		} catch (SAXException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			lResponse = new CourseDetail();
			lResponse.setCourseName("fail");
		} 
		return lResponse;
	}

	/**
	 * Returns the string parsed from the reply, or "" when the reply is empty or one of the four
	 * caught exceptions occurs.
	 */
	private String getDeviceInfo(List<NameValuePair> params,String token) throws Exception 
	{
		String inputStream = "";
		String coursePins = "";
		try 
		{
			inputStream = callWebService(params,token);
			System.out.println("android broadcast  get device info inputStream.." + inputStream);
			if (!inputStream.equals("")) 
			{
				coursePins = ServiceResponseParser.getInstance().parseBroadcastDeviceInfo(inputStream.toString());
			}

		} catch (HttpException e)
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (IOException e) 
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (SAXException e) 
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		return coursePins;
	}

	/**
	 * The reply is only printed, so a normal return always yields the empty status string. Only
	 * exceptions other than the four caught types reach the caller.
	 */
	private String sendPreparedStatus(List<NameValuePair> params) throws Exception 
	{
		String inputStream = "";
		String status = "";
		try 
		{
			inputStream = callWebService(params,ApplicationUtil.accessToken);
			System.out.println("inputStream.." + inputStream);
			if (!inputStream.equals("")) 
			{
			}

		} catch (HttpException e)
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (IOException e) 
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (ParserConfigurationException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (SAXException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		return status;
	}

	/**
	 * As with sendPreparedStatus, the reply is only logged and "" is returned whenever the method
	 * returns normally. It uses the global ApplicationUtil.accessToken.
	 */
	private String registerGcmToken(List<NameValuePair> params) throws Exception {
		String inputStream = "";
		String messageStatus = "";
	
		try {
			
			inputStream = callWebService(params,ApplicationUtil.accessToken);
			LOG.warn("gcm intent register response is == inputStream.." + inputStream);
			if (!inputStream.equals("")) {
			
			}
		} catch (HttpException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (IOException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (ParserConfigurationException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		catch (SAXException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		return messageStatus;
	}
 

	/**
	 * The extra field is sent as localdevicetoken and createdAt as timestamp. The same mapping is
	 * used by the other device calls below.
	 */
	@Override
	public String subscribeDeviceGcm(String userID,String deviceID,CourseDetail courseDetail) throws Exception {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("wsfunction",ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM));
		param.add(new NameValuePair("deviceID", deviceID));
		param.add(new NameValuePair("userID", userID));
		param.add(new NameValuePair("localdevicetoken", courseDetail.getExtra()));
		param.add(new NameValuePair("timestamp", ""+courseDetail.getCreatedAt()));
		return registerGcmToken(param);
	}

	/**
	 * Unlike the POST calls, the arguments are concatenated into a GET query without URL encoding,
	 * so imei and localDeviceToken must already be URL-safe. The full URL is kept in lastUrl.
	 */
	@Override
	public CourseDetail getOnlineRegistrationInfo(String imei,String localDeviceToken,long timeStamp, Context activity) throws Exception {
        String paramsString = "imei="+imei+"&localdevicetoken="+localDeviceToken+"&timestamp="+timeStamp;
		lastUrl = ApplicationConstantBase.SERVICE_URL+"/get_info_online_registration.php?"+paramsString;
		System.out.println("device registration service url is--->"+ lastUrl);
		return requestDeviceRegistration(lastUrl);

	}

	/**
	 * prepareStatus is sent under the name modifiedtime, and the summary field carries the final
	 * prepared status. The user id comes from the school field.
	 */
	@Override
	public String sendDevicePreparedStatus(CourseDetail courseDetail,String prepareStatus) throws Exception {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS));
		param.add(new NameValuePair("userid", courseDetail.getSchool()));
		param.add(new NameValuePair("modifiedtime",prepareStatus));
		param.add(new NameValuePair("device_prepared_final_status",courseDetail.getSummary()));
		param.add(new NameValuePair("localdevicetoken", courseDetail.getExtra()));
		param.add(new NameValuePair("timestamp", ""+courseDetail.getCreatedAt()));
		return sendPreparedStatus(param);
	}

	/**
	 * Unlike the other device calls, this one uses the caller's token instead of
	 * ApplicationUtil.accessToken.
	 */
	@Override
	public String sendDeviceInfo(String deviceInformationData,CourseDetail courseDetail, String accesToken) throws Exception 
	{
		System.out.println("android broadcast get device info detail on server for userId-- "+courseDetail.getSchool()
				+ " userDeviceInfoData-----."+deviceInformationData+"timestamp is--->"+courseDetail.getCreatedAt()
				+ "local device token is--->"+courseDetail.getExtra());
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("wsfunction", ApplicationConstantBase.SEND_DEVICE_INFO_SERVER));
		param.add(new NameValuePair("string",deviceInformationData));
		param.add(new NameValuePair("userid", courseDetail.getSchool()));
		param.add(new NameValuePair("localdevicetoken", courseDetail.getExtra()));
		param.add(new NameValuePair("timestamp", ""+courseDetail.getCreatedAt()));

		return getDeviceInfo(param, accesToken);

	}

	@Override
	public CourseDetail updateUserProfile(CourseDetail courseDetail,String timeStampString,String accesToken) throws Exception {

		// This string only feeds error logs. Because every use passes it through stripQuery, only
		// the text before the first '?' is ever printed. The actual request is built from the
		// pairs below.
		lastUrl = "serivice URL for saveUserData is-->"+
			ApplicationConstantBase.SERVICE_URL 
			+"/webservice/rest/server.php?wsfunction=local_melimucourse_update_user&wstoken="+ApplicationUtil.accessToken
			+"&userID="+ApplicationUtil.userId+""
			+"&firstName="+courseDetail.getFaculty()
			+"&lastName="+courseDetail.getDepartment()
			+"&city="+courseDetail.getBuilding()
			+"&phoneNumber="+courseDetail.getYear()
			+"&country="+courseDetail.getRoom()
			+"&email="+courseDetail.getEmail()
			+"&timemodified="+timeStampString
			+"&timestamp="+courseDetail.getCreatedAt()
			+"&localdevicetoken="+courseDetail.getExtra()
			+"&moodlewsrestformat=json";
		
		
		// The user id sent here comes from courseDetail's school field. Name, phone, city and
		// country map to the faculty, department, year, building and room fields.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("wsfunction", "local_melimucourse_update_user"));
		param.add(new NameValuePair("userID",courseDetail.getSchool()));
		param.add(new NameValuePair("firstName", courseDetail.getFaculty()));
		param.add(new NameValuePair("lastName", courseDetail.getDepartment()));
		param.add(new NameValuePair("phoneNumber", courseDetail.getYear()));
		param.add(new NameValuePair("city", courseDetail.getBuilding()));
		param.add(new NameValuePair("country", courseDetail.getRoom()));
		param.add(new NameValuePair("email", courseDetail.getEmail()));
		param.add(new NameValuePair("timemodified", timeStampString));
		param.add(new NameValuePair("localdevicetoken", courseDetail.getExtra()));
		param.add(new NameValuePair("timestamp", ""+courseDetail.getCreatedAt()));
		return fetchUserInfo(param,accesToken);
		 
	}

	/**
	 * Starts from an empty CourseDetail, so an empty reply or a caught failure returns a blank
	 * object rather than null. Callers cannot tell those cases apart by a null check.
	 */
	private CourseDetail fetchUserInfo(List<NameValuePair> params,String accesToken) throws Exception {

		String inputStream = "";
		CourseDetail lResponse = new CourseDetail();
		try {
            inputStream = callWebService(params,accesToken);
			System.out.println("inputStream.." + inputStream);
			if (!inputStream.equals("")) {
				lResponse = ServiceResponseParser.getInstance()
						.parseProfileUpdateString(inputStream.toString());
			}
		} catch (HttpException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			LOG.error(stripQuery(lastUrl));
		} catch (IOException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			LOG.error(stripQuery(lastUrl));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			LOG.error(stripQuery(lastUrl));
		} catch (SAXException e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			LOG.error(stripQuery(lastUrl));
		}

		return lResponse;
	}


	@Override
	public CourseDetail externalLogin(CourseDetail courseDetail, Context context) throws Exception
	{
		String imei = getDeviceImei(context);
		
		URLEncoder.encode(courseDetail.getCourseCode(), "utf-8");
		// String.valueOf turns a null notes value into the text "null" before encoding. A null
		// second term makes URLEncoder throw.
		String secondTerm = URLEncoder.encode(courseDetail.getSecondTerm(), "utf-8");
		String notes = URLEncoder.encode(String.valueOf(courseDetail.getNotes()), "utf-8");

		String strUrl = ApplicationConstantBase.SERVICE_URL;
        String postString = "";

		// With ALTERNATE_LOGIN set, the direct-login endpoint is used, with the second term as
		// username plus a studentcode. Otherwise the token_o365 endpoint is used, with the
		// username from ApplicationUtil. Either way all fields ride in the query string and the
		// body is empty.
		if(ApplicationUtil.ALTERNATE_LOGIN)
		{
			postString  = "username=" + secondTerm + "&password=" + ApplicationUtil.getActualString("SECURITY_CODE_PLACEHOLDER"+ApplicationUtil.getCurrentUnixTime()) + "&service=melimutab&timestamp="+ApplicationUtil.getCurrentUnixTime()+"&imei="+imei+"&appname="+ApplicationConstant.APP_NAME+"&securitycode=SECURITY_CODE_PLACEHOLDER&studentcode="+notes;

			strUrl += "/login/token_directlogin.php?" + postString;
		}
		else
		{
			postString  = "username=" + URLEncoder.encode(String.valueOf(ApplicationUtil.microsoftUserName), "utf-8") + "&password=" + ApplicationUtil.getActualString("SECURITY_CODE_PLACEHOLDER"+ApplicationUtil.getCurrentUnixTime()) + "&service=melimutab&timestamp="+ApplicationUtil.getCurrentUnixTime()+"&imei="+imei+"&appname="+ApplicationConstant.APP_NAME+"&securitycode=SECURITY_CODE_PLACEHOLDER";

			strUrl += "/login/token_o365.php?" + postString;
			LOG.warn("login token-------------- 5");
		}

		// postLoginRequest returns null on any exception, which leads to the last else branch with
		// its generic retry message.
		courseDetail = postLoginRequest(strUrl, null);

		CourseDetail siteInfo = null;

		if(courseDetail != null)
		{
			// "success" in the course name marks a successful token request. getFirstTerm() is
			// then passed as the token for the site-info call.
			if(courseDetail.getCourseName().equals("success"))
			{
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new NameValuePair("wsfunction", "talbevel_webservice_get_siteinfo"));

				// Difference key 3 makes the server see the app name "parent"; every other key
				// sends the configured app name.
				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3)
					param.add(new NameValuePair("appName","parent"));
				else
					param.add(new NameValuePair("appName", ApplicationConstant.APP_NAME));

                siteInfo = fetchSiteInfo(param,courseDetail.getFirstTerm());
				// An empty site-info reply gives null, which is handled the same way as a "fail"
				// result.
				if(siteInfo != null && siteInfo.getCourseName().equals("success"))
				{
					// Publishes the user id and names to static ApplicationUtil fields, where
					// later calls such as updateUserProfile's log string read them.
					ApplicationUtil.userId = siteInfo.getSchool();
					ApplicationUtil.fname = siteInfo.getFaculty();
					ApplicationUtil.lname = siteInfo.getDepartment();

					courseDetail.setSchool(siteInfo.getSchool());
					courseDetail.setFaculty(siteInfo.getFaculty());
					courseDetail.setDepartment(siteInfo.getDepartment());
					courseDetail.setSecondTerm(siteInfo.getSecondTerm());
					courseDetail.setSemester(siteInfo.getSemester());
					courseDetail.setYear(siteInfo.getYear());
					courseDetail.setSection(siteInfo.getSection());
					courseDetail.setBuilding(siteInfo.getBuilding());
					courseDetail.setRoom(siteInfo.getRoom());
					courseDetail.setProgram(siteInfo.getProgram());
					courseDetail.setTeacherName(siteInfo.getTeacherName());
					courseDetail.setIcon(siteInfo.getIcon());
					courseDetail.setType(siteInfo.getType());
					ApplicationUtil.ANALYTIC_DATA = siteInfo.getTeacherName();
					courseDetail.setClassNumber(siteInfo.getClassNumber());
					courseDetail.setGroupName(siteInfo.getGroupName());
					courseDetail.setTag(siteInfo.getTag());

					System.out.println("device imei in login serivce-------> "+siteInfo.getLecturer());

					// The lecturer and code fields are copied only when a non-empty device id is
					// available. Otherwise the values already in the login reply are kept.
					if(getDeviceImei(context) != null && !getDeviceImei(context).equals(""))
					{
						courseDetail.setLecturer(siteInfo.getLecturer());
						courseDetail.setCode(siteInfo.getCode());
					}
					else
					{
						LOG.warn("IMEI is already set for this tablet"+courseDetail.getLecturer());
					}

					courseDetail.setLabel(siteInfo.getLabel());
					courseDetail.setColor(siteInfo.getColor());
					courseDetail.setImageUrl(siteInfo.getImageUrl());
					courseDetail.setPrefix(siteInfo.getPrefix());

					// matchCourseCreator runs only when the server supplied a prefix. The suffix
					// may still be null.
					if(siteInfo.getPrefix() != null) {
						ApplicationUtil.matchCourseCreator(siteInfo.getPrefix(), siteInfo.getSuffix());
					}
				}
				else
				{
					LOG.warn("site info web-service failed- -- ");
					// The failure message reuses the time-slot field from the login reply.
					courseDetail.setCourseName("fail");
					courseDetail.setMessage(courseDetail.getTimeSlot());
				}

				// With difference key 2, even a site-info failure goes through the conference
				// check, which returns null unless the conference request reports success.
				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2)
					return checkConferenceStatus(courseDetail);
				else
					return courseDetail;
			}
			else
			{
				// The token request was answered but not with "success". Its own time-slot text
				// becomes the message.
				LOG.warn("site info web-service failed else- -- ");
				courseDetail.setCourseName("fail");
				courseDetail.setMessage(courseDetail.getTimeSlot());
			}
		}
		else
		{
			LOG.warn("site info web-service failed last else- -- ");
			courseDetail = new CourseDetail();
			courseDetail.setCourseName("fail");
			courseDetail.setMessage("Please try again.");
		}

		return courseDetail;

	}
	
	/**
	 * Unlike externalLogin, this sends the credentials in a form body built by encodeMap, with the
	 * password taken from the course-code field. The query string repeats the username, imei and
	 * app name. From the token request onward, the flow mirrors externalLogin, so a change to the
	 * merge logic is needed in both.
	 */
	@Override
	public CourseDetail login(CourseDetail courseDetail, Context context) throws Exception {

		String imei = getDeviceImei(context);
		
		String fshrt = courseDetail.getCourseCode();
		String lnsrt = courseDetail.getSecondTerm();
		
		
		fshrt = URLEncoder.encode(fshrt, "utf-8");
		lnsrt = URLEncoder.encode(lnsrt, "utf-8");

		String strUrl = ApplicationConstantBase.SERVICE_URL;

		// Only the second term is placed in the query string; the password is sent in the body
		// alone.
		String postString  = "username=" + lnsrt 
									+ "&service=melimutab"
									+ "&uid=0" 
									+"&imei="+imei
									+"&appname="+ApplicationConstant.APP_NAME
									+"&loginType="+"";

		strUrl += "/login/token.php?" + postString;


		Map<String,String> postValues = new HashMap<String, String>();
		postValues.put("username", courseDetail.getSecondTerm());
		postValues.put("password", courseDetail.getCourseCode());
		postValues.put("service", "melimutab");
		postValues.put("uid","0");
		postValues.put("imei",imei);
		postValues.put("appname",ApplicationConstant.APP_NAME);
		postValues.put("loginType", "");

		// The incoming courseDetail is replaced by the parsed token reply, so its original fields
		// are not carried forward.
		courseDetail = postLoginRequest(strUrl,postValues);
		CourseDetail siteInfo = null;

		if(courseDetail != null)
		{
			if(courseDetail.getCourseName().equals("success"))
			{
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new NameValuePair("wsfunction", "talbevel_webservice_get_siteinfo"));

				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3)
					param.add(new NameValuePair("appName","parent"));
				else
					param.add(new NameValuePair("appName", ApplicationConstant.APP_NAME));

                siteInfo = fetchSiteInfo(param,courseDetail.getFirstTerm());
				if(siteInfo != null && siteInfo.getCourseName().equals("success"))
				{
					ApplicationUtil.userId = siteInfo.getSchool();
					ApplicationUtil.fname = siteInfo.getFaculty();
					ApplicationUtil.lname = siteInfo.getDepartment();

					courseDetail.setSchool(siteInfo.getSchool());
					courseDetail.setFaculty(siteInfo.getFaculty());
					courseDetail.setDepartment(siteInfo.getDepartment());
					courseDetail.setSecondTerm(siteInfo.getSecondTerm());
					courseDetail.setSemester(siteInfo.getSemester());
					courseDetail.setYear(siteInfo.getYear());
					courseDetail.setSection(siteInfo.getSection());
					courseDetail.setBuilding(siteInfo.getBuilding());
					courseDetail.setRoom(siteInfo.getRoom());
					courseDetail.setProgram(siteInfo.getProgram());
					courseDetail.setTeacherName(siteInfo.getTeacherName());
					courseDetail.setIcon(siteInfo.getIcon());
					courseDetail.setType(siteInfo.getType());
					ApplicationUtil.ANALYTIC_DATA = siteInfo.getTeacherName();
					courseDetail.setClassNumber(siteInfo.getClassNumber());
					courseDetail.setGroupName(siteInfo.getGroupName());
					courseDetail.setTag(siteInfo.getTag());


					System.out.println("device imei in login serivce-------> "+siteInfo.getLecturer());

					if(getDeviceImei(context) != null && !getDeviceImei(context).equals(""))
					{
						courseDetail.setLecturer(siteInfo.getLecturer());
						courseDetail.setCode(siteInfo.getCode());
					}
					else
					{
						LOG.warn("IMEI is already set for this tablet"+courseDetail.getLecturer());
					}

					courseDetail.setLabel(siteInfo.getLabel());
					courseDetail.setColor(siteInfo.getColor());
					courseDetail.setImageUrl(siteInfo.getImageUrl());
					courseDetail.setPrefix(siteInfo.getPrefix());

					if(siteInfo.getPrefix() != null) {
						ApplicationUtil.matchCourseCreator(siteInfo.getPrefix(), siteInfo.getSuffix());
					}
				}
				else
				{
					LOG.warn("site info web-service failed- -- ");
					courseDetail.setCourseName("fail");
					courseDetail.setMessage(courseDetail.getTimeSlot());
				}

				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2)
					return checkConferenceStatus(courseDetail);
				else
					return courseDetail;
			}
			else
			{
				LOG.warn("site info web-service failed else- -- ");
				courseDetail.setCourseName("fail");
				courseDetail.setMessage(courseDetail.getTimeSlot());
			}
		}
		else
		{
			LOG.warn("site info web-service failed last else- -- ");
			courseDetail = new CourseDetail();
			courseDetail.setCourseName("fail");
			courseDetail.setMessage("Please try again.");
		}

		return courseDetail;

	}

	/**
	 * Uses the shared client from DBAdapter rather than building one. A null map sends an empty
	 * form body. Any exception, including a parse failure, is logged and turned into a null
	 * return.
	 */
	public CourseDetail postLoginRequest(String strUrl,Map<String,String> postValues) {

		LOG.warn("login URL-------->" + stripQuery(strUrl));

		Request request;

		try {

			OkHttpClient okHttpClient = DBAdapter.getHttpClient();
				
			if(postValues!= null)
			{
				request = new Request.Builder()
					.url(strUrl)
					.method("POST",RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeMap(postValues)))
					.build();
			}
			else
			{
				request = new Request.Builder()
					.url(strUrl)
					.method("POST",RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeParams(null)))
					.build();
			}
			Response response = okHttpClient.newCall(request).execute();
	             
				// Lines are joined without separators before parseTokenLogin reads them, exactly
				// as in callWebService.
				InputStream in_s = response.body().byteStream();
				String serviceResponse = "";
				if (in_s != null) {
					BufferedReader buffer = new BufferedReader(new InputStreamReader(
							in_s));
					String line = "";
					while ((line = buffer.readLine()) != null) {
						serviceResponse += line;
					}
				}
					
				response.header("checksum");
			
				in_s.close();

			CourseDetail courseDetail = ServiceResponseParser.getInstance().parseTokenLogin(serviceResponse);

			LOG.warn("site info before status response========");

			return courseDetail;

		} catch (Exception e) {
			LOG.error(stripQuery(strUrl));
			System.out.println("Unknown host exception---> ");
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			return null;
		}

	}


	/**
	 * The SITE_URL_IS_HTTPS flag chooses the connection type. Status 200 and 301 to 304 are read
	 * as success; any other status returns a CourseDetail named "fail". On a normal read, the
	 * parsed profile is returned instead of the local object.
	 */
	public CourseDetail requestDeviceRegistration(String strUrl) {

		System.out.println("device registration login URL-------->" + strUrl);

		CourseDetail courseDetail = new CourseDetail();

		HttpURLConnection con = null;
		HttpsURLConnection httpsCon = null;
		InputStream is = null;
		URL url;

		try
		{
			url = new URL(strUrl);

			// The plain-HTTP branch issues a GET with caching off and asks the server to close the
			// connection afterwards.
			if(ApplicationConstantBase.SITE_URL_IS_HTTPS == false)
			{
		        con = (HttpURLConnection) url.openConnection();
		        con.setRequestMethod("GET");
		        con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		        con.setUseCaches(false);
		        con.setDoInput(true);
		        con.setRequestProperty("Connection","Close");

		        con.connect();

		        int responseCode = con.getResponseCode();
		        if (responseCode == 200 || responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 304)
		        {
		        	is = con.getInputStream();
		        }
		        else
		        {
		        	courseDetail.setCourseName("fail");
		        	return courseDetail;
		        }
			}
			else
			{
			    // The empty trust store is initialised the same way as in callWebService before
			    // TlsSocketFactory2 is built from it.
			    KeyStore trustStore = KeyStore.getInstance (KeyStore.getDefaultType ());
			    trustStore.load (null, null);

			    TlsSocketFactory2 socketFactory = new TlsSocketFactory2(trustStore);

				socketFactory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

	
			    httpsCon = (HttpsURLConnection) url.openConnection();
			    httpsCon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			    httpsCon.setUseCaches(false);
			    httpsCon.setDoInput(true);
			    httpsCon.setDoOutput(true);
			    httpsCon.setRequestProperty("Connection","Close");
			    httpsCon.connect();

			    // The same status rule applies as in the HTTP branch, so the two branches behave
			    // alike toward callers.
			    int responseCode = httpsCon.getResponseCode();

			    if (responseCode == 200 || responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 304)
			    {
			    	is = httpsCon.getInputStream();
			    }
			    else
			    {
			    	courseDetail.setCourseName("fail");
			    	return courseDetail;
			    }
			}

			// Unlike the OkHttp paths, each line is followed by '\r', so line boundaries survive
			// into the parser.
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	        StringBuffer response = new StringBuffer();

	        String line;
	        while ((line = rd.readLine()) != null) {
	            response.append(line);
	            response.append('\r');
	        }

	        rd.close();
	        is.close();
	        return ServiceResponseParser.getInstance().parseUserProfiles(response.toString());
		}
		catch(Exception e)
		{
			// Any exception falls through to the return after finally, with the course name set to
			// "fail".
			ApplicationUtil.loggerInfo(e);
			courseDetail.setCourseName("fail");
		}
		finally
		{
			// The flag is checked again so that only the connection actually opened is
			// disconnected. An early return from the try block still passes through here.
			if(ApplicationConstantBase.SITE_URL_IS_HTTPS == false)
			{
				if(con != null)
					con.disconnect();
			}
			else
			{
				if(httpsCon != null)
					httpsCon.disconnect();
			}
		}

        return courseDetail;

	}

	/**
	 * POSTs an empty form to the URL and parses the reply as a label menu list using the
	 * application context. The parsed data is then stored through saveUniversityDetails. Any
	 * exception yields null.
	 */
	public DataResponse fetchServerResponse(String strUrl) {

		LOG.warn("login URL-------->" + strUrl);

		Request request;

		try {

			OkHttpClient okHttpClient = DBAdapter.getHttpClient();			
			
			request = new Request.Builder()
				.url(strUrl)
				.method("POST",RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeParams(null)))
				.build();
			
			Response response = okHttpClient.newCall(request).execute();
	             
				InputStream in_s = response.body().byteStream();
				String serviceResponse = "";
				if (in_s != null) {
					BufferedReader buffer = new BufferedReader(new InputStreamReader(
							in_s));
					String line = "";
					while ((line = buffer.readLine()) != null) {
						serviceResponse += line;
					}
				}
					
				response.header("checksum");
			
				in_s.close();

			Object object = serviceResponse;
			// Parsing runs against ApplicationUtil's application context rather than the context
			// field.
			DataResponse courseDetail = ServiceResponseParser.getInstance().parseLabelMenuList(object,ApplicationUtil.getApplicatioContext());

			// Storing happens before the result is returned. Its failures are swallowed, so the
			// caller still receives the parsed response.
			saveUniversityDetails(courseDetail);

			LOG.warn("site info before status response========" + serviceResponse);

			return courseDetail;

		} catch (Exception e) {
			LOG.error(strUrl);
			System.out.println("Unknown host exception---> ");
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			return null;
		}

	}

	/**
	 * Catches every exception, including a null response or a null context field, so storage
	 * problems are only logged and never reach fetchServerResponse's caller.
	 */
	private void saveUniversityDetails(DataResponse response)
	{
		try 
		{
			UniversityEntity entity = new UniversityEntity(context);
			entity.saveUniDetails(response.getData());
		}
		catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}


	}

	/**
	 * On a dual-SIM device with two different non-null SIM ids, both are joined with '|': "111"
	 * and "222" give "111|222". Matching or missing ids leave just the SIM1 value. On any other
	 * device, the Firebase instance id is used instead. A null or blank result is returned as "".
	 */
	private String getDeviceImei(Context context) {

		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);

		String imeiSIM1             = telephonyInfo.getImeiSIM1();
		String imeiSIM2             = telephonyInfo.getImeiSIM2();

		boolean isSIM1Ready         = telephonyInfo.isSIM1Ready();
		boolean isSIM2Ready         = telephonyInfo.isSIM2Ready();

		boolean isDualSIM           = telephonyInfo.isDualSIM();

		String deviceImei			= imeiSIM1;


		if(isDualSIM == true)
		{
			if(imeiSIM1 !=null && imeiSIM2 != null)
			{
				if(!imeiSIM1.equals(imeiSIM2))
				{
					deviceImei		 =  imeiSIM1 +"|"+imeiSIM2;

					System.out.println("device IME1 : " + imeiSIM1
					+ "\n IME2 : " + imeiSIM2
					+ "\n IS DUAL SIM : " + isDualSIM
					+ "\n IS SIM1 READY : " + isSIM1Ready
					+ "\n IS SIM2 READY : " + isSIM2Ready + "\n");
				}
			}
		}
		else
		{
			deviceImei = FirebaseAnalytics.getInstance(context).getFirebaseInstanceId();
		}

		if(deviceImei == null || deviceImei.trim().equals(""))
			return "";

		return deviceImei;


	}

	/**
	 * Fetches the conference details. The original CourseDetail is returned only when the response
	 * exists and its trimmed status is "success". Otherwise null is returned, which the login
	 * methods pass straight to their callers.
	 */
	private CourseDetail checkConferenceStatus(CourseDetail courseDetail)
	{
		String strUrl = ApplicationConstantBase.SERVICE_URL + ApplicationConstantBase.CONFERENCE_ALL_DETAIL;

		DataResponse response = fetchServerResponse(strUrl);

		if(response != null && response.getStatus().trim().equals("success"))
		{
			return courseDetail;
		}
		else
		{
			return null;
		}

	}
}

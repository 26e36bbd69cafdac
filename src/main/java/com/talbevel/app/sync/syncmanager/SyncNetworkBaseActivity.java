/*
 * Runs one network service call and keeps its per-request state, which callers set through the
 * INetworkService setters before a request is sent. setInput first fills lgnDTO with auth data,
 * which may switch the global access token and user id to the member values. It then calls the
 * subclass's createRequestParams. getResponseFromServer and getResponseFromURL pick an endpoint
 * from the module type or app keys and a timeout from the Wi-Fi state. Both hand the URL to
 * makeOkHttpCall, which posts the form-encoded input parameters, retries, and returns the body
 * text and the checksum header in a MixedBean. Separate paths upload a multipart entity, download
 * a CSS file into two folders, and run plain GET requests; the static service-name list is shared
 * by every instance.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.log4j.Logger;

public abstract class SyncNetworkBaseActivity  implements INetworkService {

    /**
     * log4j logger that records response times, retry failures and server error replies for the
     * current serviceName.
     */
    Logger mLog = Logger.getLogger(SyncNetworkBaseActivity.class.getName());
    protected Context context;
    protected String networkFailedMessage;
    protected String networkSuccessMessage;
    protected String workerFailedMessage;
    protected String workerSuccessMessage;
    protected Exception exceptionMessage;
    protected String serviceName;
    protected String serviceURL;
    protected Object serviceResponse;
    protected String dataString;
    /**
     * Holds the value that setDataString stores and getDataString returns; dataString is a
     * separate field and is not read by these accessors.
     */
    protected String enteredDataString;
    protected boolean isPrior;
    protected boolean isUIThread;
    protected String moduleType; /* the type of service it is defined */
    protected String pushDataString;
    protected String entityId;
    protected String courseId;
    protected CourseDetail lgnDTO;
    protected String entityTime;
    protected String entityClassName;
    protected Object entityDTO; //entity object send into network parameter
    private OutputStream outputStream = null;
    private Writer writer;
    /**
     * Static, so one list is shared by every instance. setTotalServiceNameList replaces it and
     * clearService empties it. CopyOnWriteArrayList lets one thread iterate while another adds
     * names.
     */
    public static CopyOnWriteArrayList<String> totalServiceNameList;
    private String boundary;
    protected boolean isFromPush = false;
    private static final String LINE_FEED = "\r\n";
    private static final String TAG = "SyncNetworkBaseActivity";

      /**
       * Form fields that getQuery encodes into the request body; it must be non-null before
       * makeOkHttpCall or makeHTTPConnection runs, because getQuery iterates its key set.
       */
      protected Map<String, String> requestParameter;
    protected MultipartEntity requestMultipartEntity;/* MultipartEntity for Upload / Download */
    /**
     * Set by setMultipart and read back through isMulitipart.
     */
    protected boolean isMultipart;

    /**
     * Subclass hook that setInput calls after setServiceAuthParams, so lgnDTO is already built
     * when it runs.
     */
    protected abstract void createRequestParams();

    /*
     * Helper method to get query from HashMap
     */

    private String getQuery(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Joins the pairs as key=value separated by "&", in the map's iteration order. Values are
        // URL-encoded as UTF-8 but keys are appended as they are. A null or empty value yields
        // "key=" with nothing after it. Example: {a:"x y", b:null} gives "a=x+y&b=" in that order.
        StringBuilder result = new StringBuilder();
        for (String key : map.keySet()) {
            String valueOld = null;
            try {
                valueOld = map.get(key) != null && !map.get(key).equals("") ? URLEncoder
                        .encode(map.get(key), "UTF-8") : "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The separator goes only before the second and later pairs, so there is no leading or
            // trailing "&".
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(key);
            result.append("=");
            result.append(valueOld);
        }
        return result.toString();
    }
    /*
    * Get Response from server as jsonstring
    */
    protected MixedBean getResponseFromServer(String requestMethodType) throws Exception {

        String URLWithToken = null;
        int retryCount = 1;
        // The module type decides the endpoint. The first match in this chain wins, and a null
        // module type falls through to the default token URL.
        if (getModuleType() != null && getModuleType().equals("central")) {
            URLWithToken = getServiceURL() + "?";
            if (URLWithToken != null) {
                URLWithToken.contains("https");
            }
        } else if (getModuleType() != null && getModuleType().equals("central_login")) {
            // central_login uses the service URL unchanged, with no "?" appended.
            URLWithToken =  getServiceURL();

        }
        else if (getModuleType() != null && getModuleType().equals("centralusercheck")) {
            URLWithToken = getServiceURL() + "?";
        }
        else if ((getModuleType() != null && getModuleType().equals("signup")) ||
                (getModuleType() != null && getModuleType().equals("signUpVerifiy")) ||
                (getModuleType() != null && getModuleType().equals("signUpSetPassWord")) ||
                (getModuleType() != null && getModuleType().equals("faq"))) {
            // These sign-up and FAQ modules call the base REST endpoint with only the JSON format
            // flag and no token.
            URLWithToken =  ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?moodlewsrestformat=json";
        }
        else if (getModuleType() != null && getModuleType().equals("member_service")) {
            // member_service puts entityId in the token slot, so setEntityID must have been given
            // the token before this call.
            URLWithToken = ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?" + "wstoken=" + getEntityId()
                    +"&moodlewsrestformat=json";
        }
        else if (getModuleType()!=null &&ApplicationUtil.checkApplicationDifferenceKey(context) == 3
                && getModuleType().equals("parent")) {
            URLWithToken = ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?" + "wstoken=" + ApplicationUtil.accessTokenParent +"&moodlewsrestformat=json";
        }
        else {
            // ApplicationUtil.accessToken may already hold the member token, because
            // setServiceAuthParams overwrites it when the difference key is 3.
            URLWithToken = ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?" + "wstoken=" + ApplicationUtil.accessToken +"&moodlewsrestformat=json";
        }

        try {

            try {

                // Timeout in seconds: 60 when Wi-Fi is connected or connecting, 30 for
                // signup_imei_check without Wi-Fi, otherwise 300. Only the Wi-Fi state is queried.
                ConnectivityManager tco = (ConnectivityManager) getContext()
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State isMobileActive_obj = tco.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                int timeOut = 0;
                if (isMobileActive_obj == NetworkInfo.State.CONNECTED
                        || isMobileActive_obj == NetworkInfo.State.CONNECTING) {
                    timeOut = 60;
                } else if (getModuleType() != null && getModuleType().equalsIgnoreCase("signup_imei_check")) {
                    timeOut = 30;
                } else {
                    timeOut = 300;
                }
                mLog.warn("University details get 3");
                // retryCount starts at 1, which gives makeOkHttpCall three attempts in all before
                // the last exception reaches the caller.
                return makeOkHttpCall(URLWithToken, requestMethodType, retryCount, timeOut);

            } catch (Exception ex) {
                // Both catch blocks rethrow unchanged, so callers see the original exception from
                // makeOkHttpCall.
                throw ex;

            }

        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Order matters: auth params come first so createRequestParams can read lgnDTO and the
     * possibly switched global token and user id.
     */
    @Override
    public void setInput() {

        setServiceAuthParams();
        createRequestParams();

    }

    public CourseDetail getServiceAuthParams() {
        return lgnDTO;
    }

    /**
     * Builds a fresh lgnDTO each call. When the difference key is 3 and a member token exists, it
     * changes the static accessToken and userId for every later request from any instance, not
     * just this one.
     */
    public void setServiceAuthParams() {

        lgnDTO = new CourseDetail();

        if (ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext()) == 3
                && !ApplicationUtil.accessTokenMember.isEmpty()) {
            // A parent user id of "1" means the parent identity has not been saved yet. The
            // current user id and name are copied into the parent fields before they are replaced
            // by the member values.
            if (ApplicationUtil.userIdParent.equals("1")) {
                ApplicationUtil.userIdParent = ApplicationUtil.userId;
                ApplicationUtil.userNameParent = ApplicationUtil.userName;

            }
            lgnDTO.setSchool(ApplicationUtil.memberUserId);
            ApplicationUtil.accessToken=ApplicationUtil.accessTokenMember;
            ApplicationUtil.userId=ApplicationUtil.memberUserId;
        }else {
            lgnDTO.setSchool(ApplicationUtil.userId);

        }

        // The same timestamp is stored as createdAt and passed to getDeviceLocalToken, so the
        // token and the time in lgnDTO match.
        long creationDate = ApplicationUtil.getCurrentUnixTime();
        lgnDTO.setCreatedAt(creationDate);

        String serviceLocalToken = ApplicationUtil
                .getDeviceLocalToken(creationDate,
                        getContext());
        lgnDTO.setExtra(serviceLocalToken);
    }

    @Override
    public String getNetworkFailedLog() {
        return networkFailedMessage;
    }

    @Override
    public String getNetworkSuccessLog() {
        return networkSuccessMessage;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Returns enteredDataString, the value stored by setDataString.
     */
    @Override
    public String getDataString() {
        return enteredDataString;
    }

    @Override
    public String getServiceURL() {
        return serviceURL;
    }

    @Override
    public String getModuleType() {
        return moduleType;
    }

    @Override
    public boolean isUIThread() {
        return isUIThread;
    }

    @Override
    public boolean isPrior() {
        return isPrior;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public Exception getException() {
        return exceptionMessage;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public void setIsPrior(boolean isSynch) {
        this.isPrior = isSynch;
    }

    @Override
    public void setISUIThread(boolean isUIThread) {
        this.isUIThread = isUIThread;
    }

    public void setMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
    }

    public boolean isMulitipart() {
        return isMultipart;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;

    }

    @Override
    public void setDataString(String stringData) {
        this.enteredDataString = stringData;

    }

    @Override
    public void setModuleType(String maduleType) {
        this.moduleType = maduleType;
    }

    @Override
    public void setEntityID(String entity_Id) {
        this.entityId = entity_Id;
    }

    @Override
    public void setEntityDTO(Object entity) {
        this.entityDTO = entity;

    }

    public Object getEntityDTO() {
        return entityDTO;
    }

    @Override
    public void setCourseID(String courseId) {
        this.courseId = courseId;

    }

    public String getCourseID() {
        return this.courseId;
    }

    @Override
    public void setEntityTime(String entity_Time) {
        this.entityTime = entity_Time;

    }

    public String getEntityTime() {
        return entityTime;
    }

    /**
     * Replaces the shared static list for all instances. A null or empty argument is swapped for a
     * new empty list, so an empty list passed in is not the one stored.
     */
    @Override
    public void setTotalServiceNameList(CopyOnWriteArrayList<String> totalServiceNamelist) {

        totalServiceNameList = this
                .getServiceTotalListInstance(totalServiceNamelist);


    }

    /**
     * Creates the shared list on first use; this check is not synchronized with
     * setTotalServiceNameList.
     */
    @Override
    public CopyOnWriteArrayList<String> getTotalServiceNameList() {

        if(totalServiceNameList == null){
            totalServiceNameList = new CopyOnWriteArrayList<String>();
        }

        return totalServiceNameList;
    }

    /**
     * Static, so it empties the list that every instance shares; a null list is left null.
     */
    public static  void clearService() {
        if (totalServiceNameList != null) {
            totalServiceNameList.clear();
        }
    }

    /**
     * synchronized locks only this instance, so calls on different instances are not serialized
     * against each other.
     */
    public synchronized CopyOnWriteArrayList<String> getServiceTotalListInstance(CopyOnWriteArrayList<String> totalServiceNamelist) {

        if (totalServiceNamelist == null || totalServiceNamelist.isEmpty()) {

            totalServiceNamelist = new CopyOnWriteArrayList<String>();
        }


        return totalServiceNamelist;
    }

    @Override
    public void setFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;

    }

    public boolean isFromPush() {
        return isFromPush;
    }

    public Map<String, String> getInputParameters() {
        return requestParameter;
    }

    /**
     * Keeps the parsed reply that getServiceResponse returns.
     */
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    public void setInputParameters(Map<String, String> requestParameterValue) {
        this.requestParameter = requestParameterValue;
    }

    public void setMultipartRequestParameter(
            MultipartEntity requestMultipartEntityValue) {
        this.requestMultipartEntity = requestMultipartEntityValue;
    }

    public MultipartEntity getMultipartRequestParameter() {
        return requestMultipartEntity;
    }

    @Override
    public void setPushDataString(String pushDataStr) {
        this.pushDataString = pushDataStr;

    }

    public String getPushDataString() {

        return pushDataString;
    }

    /**
     * Posts requestMultipartEntity to serviceURL and returns the reply text. SITE_URL_IS_HTTPS
     * picks the connection type, not the URL scheme. Only statuses 200 and 301 to 304 with a
     * non-null status message count as success; any other status throws an IOException.
     */
    protected String getUploadONServer() throws Exception {

        URL serverURL;
        String serviceResponse = null;

        HttpURLConnection urlConnectionSecured = null;
        HttpsURLConnection urlConnection = null;

        try {
            serverURL = new URL(getServiceURL());
            TlsSocketFactory2 newFactory = null;
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS ) {
                // load(null, null) initialises an empty key store of the default type, which is
                // what the TlsSocketFactory2 constructor receives.
                KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustedKeyStore.load(null, null);
                newFactory = new TlsSocketFactory2(trustedKeyStore);
                // This cast needs serviceURL to be an https URL whenever SITE_URL_IS_HTTPS is
                // true, or a ClassCastException is thrown.
                urlConnection = (HttpsURLConnection) serverURL
                        .openConnection();
            } else {
                urlConnectionSecured = (HttpURLConnection) serverURL
                        .openConnection();
            }
            try {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS ) {

                    urlConnection.setSSLSocketFactory(newFactory
                            .getSslContext().getSocketFactory());

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // Header specific code
                    urlConnection.setRequestProperty("Connection", "Close");
                    urlConnection.setRequestProperty("Content-Type",
                            "multipart/form-data");
                    // Adds the entity's own Content-Type, which carries the multipart boundary,
                    // next to the plain multipart/form-data value set just above.
                    urlConnection.addRequestProperty(
                            getMultipartRequestParameter()
                                    .getContentType().getName(),
                            getMultipartRequestParameter()
                                    .getContentType().getValue());
                    // Set query Params

                    OutputStream output = urlConnection.getOutputStream();

                    // The entity streams its parts into the request body. The whole body is
                    // written before connect and getResponseCode send it.
                    getMultipartRequestParameter().writeTo(
                            urlConnection.getOutputStream());
                    output.close();

                    // /.. End of Post Request
                    urlConnection.connect();
                    int statusCode = urlConnection.getResponseCode();
                    String responseMessage = urlConnection.getResponseMessage();
                    InputStream response = null;
                    // Example: a 500 reply leaves response null, and the next check throws "Upload
                    // failed with status 500" followed by the server's message.
                    if (responseMessage != null
                            && (statusCode == 200 || statusCode == 301
                            || statusCode == 302 || statusCode == 303 || statusCode == 304)) {

                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS ) {

                            response = urlConnection.getInputStream();
                        } else {

                            response = urlConnectionSecured.getInputStream();
                        }
                    }
                    if (response == null) {
                        throw new IOException("Upload failed with status " + statusCode + " " + responseMessage);
                    }
                    // get input stream
                    serviceResponse = readStream(response);
                    response.close();

                } else {

                    // Plain HTTP path; it repeats the steps of the HTTPS branch on the
                    // HttpURLConnection.
                    urlConnectionSecured.setRequestMethod("POST");
                    urlConnectionSecured.setUseCaches(false);
                    urlConnectionSecured.setDoOutput(true);
                    urlConnectionSecured.setDoInput(true);
                    // Header specific code
                    urlConnectionSecured.setRequestProperty("Connection",
                            "Close");
                    urlConnectionSecured.setRequestProperty("Content-Type",
                            "multipart/form-data");
                    urlConnectionSecured.addRequestProperty(
                            getMultipartRequestParameter()
                                    .getContentType().getName(),
                            getMultipartRequestParameter()
                                    .getContentType().getValue());
                    // Set query Params

                    OutputStream output = urlConnectionSecured
                            .getOutputStream();

                    getMultipartRequestParameter().writeTo(
                            urlConnectionSecured.getOutputStream());
                    output.close();

                    // /.. End of Post Request
                    urlConnectionSecured.connect();
                    int statusCode = urlConnectionSecured.getResponseCode();
                    String responseMessage = urlConnectionSecured
                            .getResponseMessage();
                    InputStream response = null;
                    if (responseMessage != null
                            && (statusCode == 200 || statusCode == 301
                            || statusCode == 302 || statusCode == 303 || statusCode == 304)) {

                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS ) {

                            response = urlConnection.getInputStream();
                        } else {

                            response = urlConnectionSecured.getInputStream();
                        }
                    }
                    if (response == null) {
                        throw new IOException("Upload failed with status " + statusCode + " " + responseMessage);
                    }
                    // get input stream
                    serviceResponse = readStream(response);
                    response.close();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        catch (Throwable throwable) {
            throw throwable;
        } finally {
            // Disconnects whichever connection the flag chose, on success and on failure alike.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS ) {
                if (urlConnection != null) {

                    urlConnection.disconnect();
                }
            } else {
                if (urlConnectionSecured != null) {

                    urlConnectionSecured.disconnect();
                }
            }
        }

        return serviceResponse;
    }

    /**
     * Reads with the platform default charset and drops line terminators, so "a\nb" becomes "ab".
     * An IOException is printed and whatever text was read so far is returned.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();

    }


    /**
     * Picks the login token endpoint. Difference key 4 or 5 with bundle 2 to 5 uses token.php.
     * Otherwise ALTERNATE_LOGIN chooses between token_directlogin.php and token_o365.php. Key 3
     * always uses token.php. Any other key uses token.php when ALTERNATE_LOGIN is set, else
     * token_o365.php. Example: key 4, bundle 1 and ALTERNATE_LOGIN false give token_o365.php.
     */
    protected MixedBean getResponseFromURL() throws Exception {
        String URLWithToken = "";

        if (ApplicationUtil.checkApplicationDifferenceKey(context)==4 || ApplicationUtil.checkApplicationDifferenceKey(context)==5) {
            if ( ApplicationUtil.checkApplicationBundle(context) == 3 ||
                    ApplicationUtil.checkApplicationBundle(context) == 2 ||
                    ApplicationUtil.checkApplicationBundle(context) == 4 ||
                    ApplicationUtil.checkApplicationBundle(context) == 5) {
                URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token.php?";
            } else {
                if (ApplicationUtil.ALTERNATE_LOGIN) {
                    URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token_directlogin.php?";
                } else {
                    mLog.warn("login token-------------- 3");
                    URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token_o365.php?";
                }
            }
        }
        else if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
            URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token.php?";
        }
        else{
            if (ApplicationUtil.ALTERNATE_LOGIN) {
                URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token.php?";
            } else {
                mLog.warn("login token-------------- 4");
                URLWithToken = ApplicationConstantBase.SERVICE_URL + "/login/token_o365.php?";
            }
        }
        try {

            int retryCount = 1;

            try {


                ConnectivityManager tco = (ConnectivityManager) getContext()
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State isMobileActive_obj = tco.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                // Same timeout rule as getResponseFromServer without the IMEI case: 60 seconds on
                // Wi-Fi, 300 otherwise.
                int timeOut = 0;
                if (isMobileActive_obj == NetworkInfo.State.CONNECTED
                        || isMobileActive_obj == NetworkInfo.State.CONNECTING) {
                    timeOut = 60;
                } else {
                    timeOut = 300;
                }
                // The login credentials travel in the form body built from getInputParameters, so
                // setInputParameters must have been called first.
                return makeOkHttpCall(URLWithToken, "GET", retryCount, timeOut);
            }catch (Exception ex) {
                throw ex;

            }

        } catch (Throwable throwable) {
            throw throwable;
        }

    }


    /**
     * Sends a plain GET to fullUrl and returns the body with its line breaks removed. Only the
     * connect timeout is set; the read timeout keeps its default.
     */
    protected String hitGetWebServiceRequest(String fullUrl) throws Exception {

        URL url = new URL(fullUrl);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");

        try {


            ConnectivityManager tco = (ConnectivityManager) getContext()
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State isMobileActive_obj = tco.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
            int timeOut = 0;
            if (isMobileActive_obj == NetworkInfo.State.CONNECTED
                    || isMobileActive_obj == NetworkInfo.State.CONNECTING) {
                timeOut = 60;
            } else {
                timeOut = 300;
            }
            // Seconds become milliseconds for setConnectTimeout; 60 turns into 60000.
            timeOut = timeOut * 1000;
            con.setConnectTimeout(timeOut);

            // getResponseCode sends the request, so the timeout has to be set before this line to
            // have any effect.
            int responseCode = con.getResponseCode();

            System.out
                    .println("\nSending 'GET' request to URL : " + fullUrl);
            System.out.println("Response Code : " + responseCode);

            // For error statuses HttpURLConnection.getInputStream throws an IOException. That
            // exception passes to the caller after the connection is disconnected in finally.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            //print result
            System.out.println(response.toString());
            return response.toString();


        } catch (Exception ex) {
            throw ex;

        } finally {
            con.disconnect();
        }

    }

    /**
     * Refreshes the stylesheet from serviceURL. When the server reports a parseable, non-zero
     * Last-Modified, the file is saved under internal storage and copied into the app's data
     * directory, and fieldA is "success" with the date in fieldC. Otherwise fieldA is "fail" and
     * nothing is written.
     */
    protected MixedBean downloadFileFromServer() throws Exception {
        URL serverURL;
        MixedBean serviceResponseObj = new MixedBean();
        URLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        OutputStream mainout = null;
        try {
            serverURL = new URL(getServiceURL());
            connection = serverURL.openConnection();
            int timeOut1 = 0;
            ConnectivityManager connectManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // When getAllNetworkInfo returns null, timeOut1 stays 0. URLConnection treats a 0
            // connect timeout as no timeout at all.
            NetworkInfo[] netInfo = connectManager.getAllNetworkInfo();
            if (netInfo != null) {
                ConnectivityManager tco = connectManager;
                NetworkInfo.State isMobileActive_obj1 = tco.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                int timeOut = 0;
                if (isMobileActive_obj1 == NetworkInfo.State.CONNECTED
                        || isMobileActive_obj1 == NetworkInfo.State.CONNECTING) {
                    timeOut = 60;
                } else {
                    timeOut = 300;
                }
                timeOut1 = timeOut;
            }
            connection.setConnectTimeout(timeOut1 * 1000);
            // Reading a header makes the first connection fetch the response headers; that
            // connection only supplies the date.
            String Lastmodified = connection.getHeaderField("Last-Modified");
            boolean time = true;
            long fileDate = 0;
            if (Lastmodified == null) {
                fileDate = 0;
                time = false;
            } else {
                fileDate = ApplicationUtil
                        .convertDateToMillisForCSS(Lastmodified);
            }

            // A missing header and a header that converts to 0 both lead to the "fail" result.
            if (time && 0 != fileDate) {
                // openStream opens a second connection to the same URL to fetch the body.
                input = new BufferedInputStream(serverURL.openStream(), 8192);
                String outputFile = ApplicationUtil.getInternalStoragePath() +
                        File.separator +
                        ApplicationConstant.FOLDER_NAME +
                        File.separator +
                        "content";
                File filepath = new File(outputFile);
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }
                output = new FileOutputStream(outputFile + File.separator + "style_block.css");
                byte data[] = new byte[1024];
                int bufferSize = 0;
                while ((bufferSize = input.read(data)) != -1) {
                    output.write(data, 0, bufferSize);
                }
                // The result fields are filled before the second copy. If that copy throws, the
                // exception reaches the caller and this object is discarded.
                serviceResponseObj.setFieldA("success");
                serviceResponseObj.setFieldC(fileDate);
                output.flush();

                output.close();
                String outputpathtoDirectory = context.getApplicationInfo().dataDir + "/css";
                File custumMessage = new File(outputpathtoDirectory);
                if (!custumMessage.exists()) {
                    custumMessage.mkdirs();
                }
                mainout = new FileOutputStream(
                        outputpathtoDirectory + File.separator + "style_block.css");
                input.close();
                // The second copy reads back the file just written rather than the network stream,
                // so both locations hold the same bytes.
                input = new FileInputStream(outputFile + File.separator + "style_block.css");
                byte datamain[] = new byte[1024];
                int length;
                while ((length = input.read(datamain)) != -1) {
                    mainout.write(datamain, 0, length);
                }
                mainout.flush();
                mainout.close();
                input.close();
                input.close();
            } else {
                serviceResponseObj.setFieldA("fail");
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            // Closes anything left open when an exception skips the explicit closes above.
            FileHelper.closeQuietly(input);
            FileHelper.closeQuietly(output);
            FileHelper.closeQuietly(mainout);
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return serviceResponseObj;
    }



    /**
     * Convenience overload that passes "GET" as the method type.
     */
    protected MixedBean getResponseFromServer() throws Exception {
        return getResponseFromServer("GET");
    }


    /**
     * Posts the form-encoded parameters to url with the shared client. On any exception it calls
     * itself with retryCount plus one until the count passes 3. fieldA holds the reply text, or
     * null for a server error reply, and fieldB holds the checksum header.
     */
    private MixedBean makeOkHttpCall(String url, String type, int retryCount, int timeOut) throws Exception {
        MixedBean serviceResponseObj = new MixedBean();
        // The client comes from DBAdapter, so its timeouts and settings apply here.
        OkHttpClient client = DBAdapter.getHttpClient();

        Response response = null;
        try {
            RequestBody body;
            // A null parameter map makes getQuery throw inside this try, so that failure is
            // retried like a network error before it is rethrown.
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), getQuery(getInputParameters()));
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", body)
                    .build();
            response = client.newCall(request).execute();
            InputStream is = response.body().byteStream();
            String serviceResponse = "";
            if (is != null) {
                BufferedReader reader=new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line=reader.readLine())!=null) {
                    serviceResponse += line;

                }
                reader.close();
            }
            // Read before the response is closed; it is null when the server sends no checksum
            // header.
            String fileTransferCheckSum = response.header("checksum");
            is.close();
            response.close();
            // Elapsed time between sending the request and receiving the response, taken from
            // OkHttp's timestamps.
            mLog.warn("Response Time in mili second of  "+serviceName+"--"
                    +(response.receivedResponseAtMillis()-response.sentRequestAtMillis()));
            // A reply that starts with the first exception marker, or contains the second marker
            // anywhere, is treated as a server error. fieldA becomes null while the checksum is
            // still kept.
            if (serviceResponse != null && (serviceResponse.startsWith("{\"exception\":\"moodle_exception\"") || serviceResponse.contains("{\"exception\":\"invalid_parameter_exception"))) {


                mLog.error("MOODLE_EXCEPTION for service  >>>>>>>"
                        + serviceName);
                mLog.error("MOODLE_EXCEPTION for serviceUrl >>>>>"
                        + serviceURL);

                serviceResponseObj.setFieldA(null);
                serviceResponseObj.setFieldB(fileTransferCheckSum);
            } else {
                serviceResponseObj.setFieldA(serviceResponse);
                serviceResponseObj.setFieldB(fileTransferCheckSum);
            }

        } catch (Exception e) {

            // Releases the failed response before the recursive retry opens a new one.
            FileHelper.closeQuietly(response);
            mLog.warn(serviceName+"----------"+e);

            // Trace from 1: failures give counts 2 and 3, which retry, and then 4, which throws.
            // That makes three attempts.
            int count=retryCount+1;
            if (count > 3) {
                throw e;

            } else {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                serviceResponseObj = makeOkHttpCall(url, type, count, timeOut);
            }
        }

        return serviceResponseObj;
    }

    /**
     * HttpURLConnection variant of makeOkHttpCall. The HTTPS branch runs only when the URL
     * contains "https" and either SITE_URL_IS_HTTPS or forceHttps is true. A status outside 200
     * and 301 to 304 returns null instead of throwing.
     */
    private MixedBean makeHTTPConnection(String url, int timeOut, int retryCount, boolean forceHttps, String type) throws Exception
    {

        URL sendURL;
        HttpURLConnection urlConnectionSecured = null;
        HttpsURLConnection urlConnection = null;
        OutputStream output;
        BufferedWriter writer;
        MixedBean serviceResponseObj = new MixedBean();
        sendURL = new URL(url);
        try
        {
            int statusCode;
            String responseMessage;
            // The same test is repeated when the reply is read, so the stream comes from the
            // connection that was actually opened.
            if ((ApplicationConstantBase.SITE_URL_IS_HTTPS || forceHttps) && url.contains("https"))
            {
                TlsSocketFactory2 newFactory = null;
                KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustedKeyStore.load(null, null);
                newFactory = new TlsSocketFactory2(trustedKeyStore);
                urlConnection = (HttpsURLConnection)sendURL.openConnection();
                urlConnection.setSSLSocketFactory(newFactory.getSslContext().getSocketFactory());
                urlConnection.setRequestMethod(type);
                urlConnection.setConnectTimeout(timeOut * 1000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Connection", "Close");
                output = urlConnection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
                // The encoded parameters form the request body and are written out before connect.
                writer.write(getQuery(getInputParameters()));
                writer.flush();
                writer.close();
                output.close();
                urlConnection.connect();
                statusCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
            } else
            {
                urlConnectionSecured = (HttpURLConnection)sendURL.openConnection();
                urlConnectionSecured.setConnectTimeout(timeOut * 1000);
                urlConnectionSecured.setRequestMethod(type);
                urlConnectionSecured.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnectionSecured.setUseCaches(false);
                urlConnectionSecured.setDoInput(true);
                urlConnectionSecured.setDoOutput(true);
                urlConnectionSecured.setRequestProperty("Connection", "Close");
                output = urlConnectionSecured.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
                writer.write(getQuery(getInputParameters()));
                writer.flush();
                writer.close();
                output.close();
                urlConnectionSecured.connect();
                statusCode = urlConnectionSecured.getResponseCode();
                responseMessage = urlConnectionSecured.getResponseMessage();
            }

            if (responseMessage != null && (statusCode == 200 || statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 304)) {
                InputStream response;
                String fileTransferCheckSum;
                if ((ApplicationConstantBase.SITE_URL_IS_HTTPS || forceHttps) && url.contains("https")) {
                    response = urlConnection.getInputStream();
                    fileTransferCheckSum = urlConnection.getHeaderField("checksum");
                } else {
                    response = urlConnectionSecured.getInputStream();
                    fileTransferCheckSum = urlConnectionSecured.getHeaderField("checksum");
                }
                String serviceResponse = "";
                if (response != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        serviceResponse += line;
                    }
                }
                response.close();
                // Only the first exception marker is checked here; a reply that merely contains
                // the second marker is returned as normal text.
                if(serviceResponse != null && serviceResponse.startsWith("{\"exception\":\"moodle_exception\"")){
                    mLog.error("MOODLE_EXCEPTION for service  >>>>>>>" + serviceName);
                    mLog.error("MOODLE_EXCEPTION for serviceUrl >>>>>" + serviceURL);
                    serviceResponseObj.setFieldA(null);
                    serviceResponseObj.setFieldB(fileTransferCheckSum);
                } else {
                    serviceResponseObj.setFieldA(serviceResponse);
                    serviceResponseObj.setFieldB(fileTransferCheckSum);
                }
            } else {
                serviceResponseObj = null;
            }
            return serviceResponseObj;
        }
        catch (Exception e) {
            // On failure below the limit, this falls back to makeOkHttpCall with a retry count of
            // 0, which allows it up to four attempts of its own.
            int count = retryCount + 1;
            if (count > 3) {
                throw e;

            } else {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                serviceResponseObj = makeOkHttpCall(url, type, 0, 0);
            }
        } finally
        {
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS && url.contains("https"))
            {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } else if (urlConnectionSecured != null) {
                urlConnectionSecured.disconnect();
            }
        }
        return serviceResponseObj;
    }



    /**
     * Builds a request with OkHttp's default GET method and adds the package name and signing
     * certificate headers. It uses its own client with 300-second connect, read and write
     * timeouts. It returns the body text, or null when there is no body or the call throws an
     * IOException.
     */
    public  String postRequest(String url) throws IOException {
        String packageName = context.getPackageName();
        String signature = ApplicationUtil.getSignature(context.getPackageManager(), packageName);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Android-Package", packageName)
                .addHeader("X-Android-Cert", signature)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                // string() reads the whole body and closes it.
                return response.body().string();
            } else {
                return null;
            }
        } catch (IOException e) {
            Log.e("SyncNetworkBaseActivity", "error when youtube get request okhttp");
            return null;
        }

    }



}

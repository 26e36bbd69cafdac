/*
 * Sends form-encoded requests to the server's REST endpoint: an APK version check, a
 * forgot-password request and a chat online/offline status update. Each public call builds a list
 * of name/value parameters and picks a token: the one passed in, the shared
 * ApplicationUtil.accessToken, or one read from the local user_setting table. It then hands off to
 * a helper that sets a connect timeout of 60 seconds on Wi-Fi and 300 seconds otherwise. Three
 * near-identical transport methods post the parameters over HTTPS or HTTP, as
 * ApplicationConstantBase.SITE_URL_IS_HTTPS decides, read the body only for 200/301/302/303/304
 * replies, and call themselves again on failure for at most three attempts. The static
 * lastRequestInfo is written by setChatOnlineStatus and read for logging by
 * requestWithNetworkState.
 */
package com.talbevel.app.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.KeyValuePair;
import com.talbevel.app.bean.OctetStringBean;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;
import app.logging.AppLogger;
import app.logging.LogConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Instances hold only a logger; the two static strings are shared by every instance and every
 * thread that uses this class.
 */
public class WebServiceClient implements WebServiceApi {

    private Logger logger;
    /**
     * Text describing the latest chat status request. setChatOnlineStatus writes it, and
     * requestWithNetworkState logs it before sending and again when the request fails.
     */
    public static String lastRequestInfo = "";
    public static String statusMessage = "";

    /**
     * Points logging at a file under the app's internal storage folder and applies that
     * configuration before the logger is fetched, so every method can log through the field.
     */
    public WebServiceClient() {
        new AppLogger().getInstance();

        LogConfig logConfig = new LogConfig();
        logConfig.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator
                + ApplicationConstant.LOG_FILE_NAME);
        logConfig.getMaxFileSize();
        logConfig.applyConfiguration();

        // The logger is keyed to ApplicationUtil's class, not this one, so entries from this
        // client appear under that name.
        logger = Logger.getLogger(ApplicationUtil.class);

    }

    /**
     * Sends the parameters with the stored access token, using a longer
     * timeout when Wi-Fi is not connected
     *
     * @param params
     * @return MixedBean
     * @throws Exception
     */
    private MixedBean requestWithNetworkState(List<NameValuePair> params, Context context)
            throws Exception {
        // The caller gets this empty bean when params is null or getAllNetworkInfo returns null.
        // Otherwise it is replaced by postForResponse's result, which can be null.
        MixedBean bean = new MixedBean();
        // The shared ApplicationUtil.accessToken is read when the call is made, so a token stored
        // later applies to the next request.
        String webServiceUrl = ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wstoken="
                + ApplicationUtil.accessToken
                + "&moodlewsrestformat=json";
        logger.warn("Check Login user status " + lastRequestInfo);

        if (params != null) {
            try {
                // The attempt count starts at 1; postForResponse raises it on each failure and
                // stops once it passes 3.
                int networkCounter = 1;
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // When no network info is available, the request is not sent and only an error is
                // logged.
                if (cm.getAllNetworkInfo() != null) {
                    NetworkInfo.State wifiNetworkState = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            .getState();
                    // Connect timeout in seconds: 300 by default, 60 when Wi-Fi is connected or
                    // connecting. The transport multiplies it by 1000, giving 300000 or 60000
                    // milliseconds.
                    int networkTimeOut = 5 * 60;
                    if (wifiNetworkState == NetworkInfo.State.CONNECTED
                            || wifiNetworkState == NetworkInfo.State.CONNECTING) {
                        networkTimeOut = 1 * 60;
                    }
                    String checkSum = "checksum";
                    bean = this.postForResponse(params, networkTimeOut,
                            networkCounter, checkSum, webServiceUrl);
                } else {
                    logger.error("network info is null");
                }
            } catch (Exception e) {
                // The failing request's description is logged, then the same exception is rethrown
                // to the caller.
                logger.error(lastRequestInfo);
                throw e;
            }
        }
        return bean;
    }

    private String requestWithToken(List<NameValuePair> params, Context context, String token)
            throws Exception {
        // Stays the empty string when params is null, and getStringResponse also returns it for
        // unusable replies, so callers test for emptiness rather than null.
        String result = "";
        // Unlike requestWithNetworkState, this uses the caller's token instead of
        // ApplicationUtil.accessToken and does not check getAllNetworkInfo first.
        String webServiceUrl = ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wstoken=" + token + "&moodlewsrestformat=json";
        if (params != null) {
            try {
                int networkCounter = 1;
                // The connectivity service is looked up on the application context, so any Context
                // passed in works here.
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifiNetworkState = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // Same rule as above: 300 seconds, or 60 when Wi-Fi is connected or connecting.
                int networkTimeOut = 5 * 60;
                if (wifiNetworkState == NetworkInfo.State.CONNECTED || wifiNetworkState == NetworkInfo.State.CONNECTING) {
                    networkTimeOut = 1 * 60;
                }
                result = this.getStringResponse(params, networkTimeOut, networkCounter,
                        webServiceUrl);
            } catch (Exception e) {
                // Rethrown without logging; the transport has already logged each failed attempt.
                throw e;
            }
        }
        return result;
    }

    /**
     * Converts the parameters into a form-urlencoded string that is sent in
     * the body of the request
     *
     * @param params
     * @return String
     * @throws UnsupportedEncodingException
     */
    private String buildQueryString(List<NameValuePair> params) throws UnsupportedEncodingException {
        // Builds the request body as name=value pairs joined by &, each part URL-encoded as UTF-8.
        // For example (wsfunction, a b) and (userid, 7) give wsfunction=a+b&userid=7, and an empty
        // list gives an empty body.
        StringBuilder query = new StringBuilder();
        boolean firstParam = true;
        for (NameValuePair nvp : params) {
            // The flag keeps the separator off the first pair, so the body never starts with &.
            if (firstParam) {
                firstParam = false;
            } else {
                query.append("&");
            }
            query.append(URLEncoder.encode(nvp.getName(), "UTF-8"));
            query.append("=");
            // URLEncoder.encode throws on a null value, so every parameter, including values taken
            // from CourseDetail, must be non-null.
            query.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Sends the request and passes the response to the parser
     *
     * @param params
     * @throws Exception
     */
    private void saveCourseDetailList(List<NameValuePair> params, Context context)
            throws Exception {
        // Logs the current Unix time so the call can be matched with the transport's own log
        // entries.
        logger.info("save log course DetailList BGConnection called--->"
                + ApplicationUtil.getCurrentUnixTime());
        MixedBean bean = requestWithNetworkState(params, context);
        // postForResponse returns null for a missing status line or an unlisted status code, so
        // only a real bean is parsed. The empty bean from skipped requests is still passed on.
        if (bean != null) {
            ServiceResponseParser.getInstance().logChatroomOnline(bean, context);
        }
    }

    private MixedBean postForResponse(List<NameValuePair> nameValuePair,
                                        int networkTimeOut, int networkCounter, String checkSum, String url)
            throws Exception {

        // Only one of these two connections is opened, chosen by SITE_URL_IS_HTTPS. The same flag
        // later picks which one is read and disconnected, so it must keep one value for the whole
        // call.
        HttpURLConnection conn = null;
        HttpsURLConnection connection = null;

        // Kept as the result when the first attempt succeeds; replaced by the retry's result when
        // an attempt throws.
        MixedBean mixedBean = new MixedBean();
        URL WebServiceUrl = new URL(url);

        try {

            InputStream inputStream = null;
            int responseCode = 0;
            String responseMessage = null;

            // HTTPS branch. The connection is cast to HttpsURLConnection, so SERVICE_URL must use
            // the https scheme when this flag is set. Otherwise the cast throws
            // ClassCastException, which goes through the same retry path as any other failure.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                SSLSocketFactory sf = new TlsSocketFactory2(keyStore);

                sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

                connection = (HttpsURLConnection) WebServiceUrl.openConnection();
                // setConnectTimeout takes milliseconds, hence the factor of 1000. No read timeout
                // is set, so only the connect phase is bounded.
                connection.setConnectTimeout(networkTimeOut * 1000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Asks the server to close the socket after this one request instead of keeping it
                // alive.
                connection.setRequestProperty("Connection", "Close");
                // getOutputStream already opens the connection, so the later connect() call has no
                // further effect. The writer is flushed and closed so the whole body is sent
                // before the response code is requested.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                connection.connect();
                // getResponseCode blocks until the server's status line arrives; responseMessage
                // is its reason phrase.
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            } else {
                //openConnection returns a URLConnection object that represents a connection to the remote object referred to by the URL:
                conn = (HttpURLConnection) WebServiceUrl.openConnection();
                conn.setConnectTimeout(networkTimeOut * 1000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setRequestProperty("Connection", "Close");
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }

            // A missing reason phrase or a zero code means no usable status line, so the caller
            // gets null instead of a bean.
            if (responseMessage == null || responseCode == 0)
                return null;

            // only success and redirect codes carry a usable response
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // The body is read from the same connection that the flag chose above.
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = conn.getInputStream();
                }
            } else {
                // Any other code, for example 404 or 500, also returns null, without reading the
                // error body and without a retry.
                return null;
            }

            String responseString = "";

            if (inputStream != null) {
                //Creates a buffering character-input stream that uses a default-sized input buffer.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                //Store the buffer inputStream in string:
                String line;
                // Lines are joined without their line breaks. A body of the two lines a and b
                // becomes ab.
                while ((line = reader.readLine()) != null) {
                    responseString += line;
                }
            }
            inputStream.close();

            // The bean carries the whole body text and one header value from the same connection.
            mixedBean.setResponseString(responseString);
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                mixedBean.setHeaderField(connection.getHeaderField(""));
            } else {
                mixedBean.setHeaderField(conn.getHeaderField(""));
            }
        } catch (Exception exception) {
            // Worked count: the first call passes 1. A failure makes it 2 and retries; a second
            // failure makes it 3 and retries; a third makes it 4, which exceeds 3 and rethrows. So
            // at most three attempts are made.
            networkCounter++;
            if (networkCounter > 3) {
                throw exception;
            } else {
                exception.printStackTrace();
                ApplicationUtil.loggerInfo(exception);
                // The retry is an immediate recursive call with the same parameters, timeout and
                // URL, with no pause. Its bean, possibly null, replaces this one.
                mixedBean = this
                        .postForResponse(nameValuePair, networkTimeOut,
                                networkCounter, "checksum", url);
            }
        } finally {
            // This finally block runs only after any nested retry has returned, so a failed
            // attempt's connection stays open until the later attempts finish.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                if (connection != null) {
                    connection.disconnect();
                }// disconnect httpURLConnection
            } else {
                if (conn != null) {
                    conn.disconnect();
                }// disconnect httpURLConnection
            }
        }

        return mixedBean;
    }

    private String getStringResponse(List<NameValuePair> nameValuePair,
                                       int networkTimeOut, int networkCounter, String url)
            throws Exception {
        // Same transport steps as postForResponse, but the result is the body as a string, and the
        // empty string stands for a missing status line or an unlisted status code.
        String responseString = "";

        HttpsURLConnection httpsURLConnection = null;
        HttpURLConnection httpURLConnection = null;
        URL WebServiceUrl = new URL(url);
        try {

            InputStream inputStream = null;
            int responseCode = 0;
            String responseMessage = null;

            // HTTPS branch, with the same cast rule as in postForResponse: the URL must use https
            // when the flag is set.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                SSLSocketFactory sf = new TlsSocketFactory2(keyStore);

                sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

                httpsURLConnection = (HttpsURLConnection) WebServiceUrl.openConnection();
                // Timeout arrives in seconds and is converted to milliseconds; only connecting is
                // bounded.
                httpsURLConnection.setConnectTimeout(networkTimeOut * 1000);
                httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setRequestProperty("Connection", "Close");
                OutputStream os = httpsURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                // The body was already written through getOutputStream, which opened the
                // connection, so connect() adds nothing here.
                httpsURLConnection.connect();
                responseCode = httpsURLConnection.getResponseCode();
                responseMessage = httpsURLConnection.getResponseMessage();
            } else {
                //openConnection returns a URLConnection object that represents a connection to the remote object referred to by the URL:
                httpURLConnection = (HttpURLConnection) WebServiceUrl.openConnection();
                httpURLConnection.setConnectTimeout(networkTimeOut * 1000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                httpURLConnection.setRequestProperty("Connection", "Close");
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                responseCode = httpURLConnection.getResponseCode();
                responseMessage = httpURLConnection.getResponseMessage();
            }

            // No usable status line: the empty string is returned, and fetchApkUpdate then skips
            // parsing.
            if (responseMessage == null || responseCode == 0)
                return responseString;

            // only success and redirect codes carry a usable response
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                    inputStream = httpsURLConnection.getInputStream();
                } else {
                    inputStream = httpURLConnection.getInputStream();
                }
            } else {
                // Unlisted status codes also give the empty string, with no retry.
                return responseString;
            }

            if (inputStream != null) {
                //Creates a buffering character-input stream that uses a default-sized input buffer.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                //Store the buffer inputStream in string:
                String line;
                // As in postForResponse, lines are concatenated without line breaks.
                while ((line = reader.readLine()) != null) {
                    responseString += line;
                }
            }
            inputStream.close();
        } catch (Exception exception) {
            // Same three-attempt rule as postForResponse. Here the failure is logged through
            // ApplicationUtil.loggerInfo but not printed to the console.
            networkCounter++;
            if (networkCounter > 3) {
                throw exception;
            }
            ApplicationUtil.loggerInfo(exception);
            // The retry's string, possibly empty, replaces whatever this attempt had read.
            responseString = getStringResponse(nameValuePair, networkTimeOut,
                    networkCounter, url);
        } finally {
            // Runs after any nested retry returns, so this attempt's connection is released only
            // then.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            } else {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }

        return responseString;
    }

    /**
     * Posts the parameters and parses the response into a KeyValuePair,
     * retrying up to three times on failure
     *
     * @return KeyValuePair
     */
    private KeyValuePair getResultResponse(List<NameValuePair> nameValuePair, int networkTimeOut,
                                           int networkCounter, String url) throws Exception {
        // Unlike postForResponse, which returns null, this returns the empty KeyValuePair when the
        // status line is missing or the status code is not in the accepted set.
        String responseString = "";
        KeyValuePair messageIdResult = new KeyValuePair();
        URL WebServiceUrl = new URL(url);
        HttpURLConnection conn = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            InputStream inputStream = null;
            int responseCode = 0;
            String responseMessage = null;
            // HTTPS branch; the URL must use https when the flag is set, or the cast fails and
            // goes through the retry path.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                SSLSocketFactory sf = new TlsSocketFactory2(keyStore);
                sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

                httpsURLConnection = (HttpsURLConnection) WebServiceUrl.openConnection();
                // Seconds to milliseconds; no read timeout is set.
                httpsURLConnection.setConnectTimeout(networkTimeOut * 1000);
                httpsURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setRequestProperty("Connection", "Close");
                OutputStream os = httpsURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                httpsURLConnection.connect();
                responseCode = httpsURLConnection.getResponseCode();
                responseMessage = httpsURLConnection.getResponseMessage();
            } else {
                conn = (HttpURLConnection) WebServiceUrl.openConnection();
                conn.setConnectTimeout(networkTimeOut * 1000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Connection", "Close");
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQueryString(nameValuePair));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }
            // Codes outside the accepted set do not return early here. They leave inputStream
            // null, so nothing is read or parsed.
            if (responseMessage != null && responseCode != 0) {
                if (responseCode == HttpURLConnection.HTTP_OK
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                        || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                        inputStream = httpsURLConnection.getInputStream();
                    } else {
                        inputStream = conn.getInputStream();
                    }
                }
            }
            if (inputStream != null) {
                //Creates a buffering character-input stream that uses a default-sized input buffer.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseString += line;
                }
                // The stream and reader are closed only when a body was read.
                inputStream.close();
                reader.close();

                // extract the result data from json object
                messageIdResult = ServiceResponseParser.getInstance()
                        .parseSentMessage(responseString);
            }
        } catch (Exception e) {
            // Counting matches the other transports. Starting from 1, the incremented counter is 2
            // or 3 on the first two failures, which are logged and retried; at 4 the exception is
            // rethrown.
            networkCounter++;
            if (networkCounter <= 3) {
                logger.info("saved data network counter value is less than 3--->" + networkCounter);
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                // The retry's parsed result replaces the empty KeyValuePair made for this attempt.
                messageIdResult = this.getResultResponse(nameValuePair, networkTimeOut,
                        networkCounter, url);
            } else {
                logger.info("saved data network counter value is  not less than 3--->"
                        + networkCounter);
                throw e;
            }
        } finally {
            // Disconnects only after any nested retry has completed, as in the other transports.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            } else {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return messageIdResult;
    }

    private OctetStringBean fetchApkUpdate(List<NameValuePair> nameValuePair, String token,
                                             Context context)
            throws Exception {
        // Stays null when the body is empty or one of the four caught exception types occurs; any
        // other exception reaches the caller.
        OctetStringBean resultString = null;
        try {

            // requestWithToken picks the timeout from the Wi-Fi state; its transport makes up to
            // three attempts and rethrows the last failure.
            String responseString = this.requestWithToken(nameValuePair, context, token);
            logger.info("update apk inputStream.." + responseString);

            // The empty string means no body was obtained: null params, a missing status line or
            // an unlisted code. Parsing is skipped and null is returned.
            if (!responseString.equals("")) {
                resultString = ServiceResponseParser.getInstance().parseApkUpdateCheck(
                        responseString);
            }

        } catch (HttpException exception) {
            exception.printStackTrace();
            ApplicationUtil.loggerInfo(exception);
        } catch (IOException exception) {
            exception.printStackTrace();
            ApplicationUtil.loggerInfo(exception);
        } catch (ParserConfigurationException exception) {
            exception.printStackTrace();
            ApplicationUtil.loggerInfo(exception);
        } catch (SAXException exception) {
            exception.printStackTrace();
            ApplicationUtil.loggerInfo(exception);
        }

        return resultString;
    }

    @Override
    public OctetStringBean checkApkUpdate(String userId, int versionCode, String token,
                                            CourseDetail localCourseDetail, Context context, String appName)
            throws Exception {
        // localCourseDetail must not be null: its extra value and creation time feed both the
        // parameters and the log lines below.
        logger.info("check update apk version code is-----> " + versionCode);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("wsfunction", ApplicationConstantBase.GET_APK_AVAILABLE_VERSION));
        nameValuePairs.add(new NameValuePair("userid", userId));
        nameValuePairs.add(new NameValuePair("appName", appName));
        // The version code and, below, the creation time are sent as decimal strings built by
        // concatenation, e.g. 42 becomes "42".
        nameValuePairs.add(new NameValuePair("current_install_version", versionCode + ""));
        nameValuePairs.add(new NameValuePair("localdevicetoken", localCourseDetail.getExtra()));
        nameValuePairs.add(new NameValuePair("timestamp", localCourseDetail.getCreatedAt() + ""));

        logger.info("check update apk for userId --- " + userId + "--wsfunction--"
                + ApplicationConstantBase.GET_APK_AVAILABLE_VERSION);
        logger.info("check update apk for appName --- student -- current_install_version--"
                + versionCode);
        logger.info("check update apk for localdevicetoken --- "
                + localCourseDetail.getExtra() + "--timestamp--"
                + localCourseDetail.getCreatedAt());
        // The caller's token is used here, not ApplicationUtil.accessToken; a null return means no
        // update information was obtained.
        return fetchApkUpdate(nameValuePairs, token, context);

    }

    // WebService: forgot password
    @Override
    public KeyValuePair forgotPassword(String mode, String usernameOrEmail,
                                         CourseDetail localCourseDetail, Context context)
            throws Exception {
        logger.info("inside change password " + mode + ", email" + usernameOrEmail
                + " localdevicetoken---> " + localCourseDetail.getExtra()
                + " timestamp====> " + localCourseDetail.getCreatedAt());

        // The user name or email is sent as username_email and is also the key
        // requestWithStoredToken uses to find that user's local token. With no stored token, null
        // is returned and nothing is sent.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("wsfunction", ApplicationConstantBase.FORGET_PASSWORD_SERVER));
        nameValuePairs.add(new NameValuePair("username_email", usernameOrEmail));
        nameValuePairs.add(new NameValuePair("type", mode));
        nameValuePairs.add(new NameValuePair("localdevicetoken", localCourseDetail.getExtra()));
        nameValuePairs.add(new NameValuePair("timestamp", localCourseDetail.getCreatedAt() + ""));

        return requestWithStoredToken(nameValuePairs, usernameOrEmail, context);

    }

    // WebService: chat online status
    @Override
    public void setChatOnlineStatus(String chatroomId,
                                      CourseDetail localCourseDetail, Context context,
                                      String chatroomTask) throws Exception {
        logger.info("chatroom set user online or offline value " + chatroomTask
                + " localdevicetoken---> " + localCourseDetail.getExtra()
                + " timestap--- " + localCourseDetail.getCreatedAt());
        // Set before the request so requestWithNetworkState can log it both on entry and on
        // failure. It lists the same values as the parameters but contains no token.
        lastRequestInfo = "serivice URL for course details is-->"
                + ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction="
                + chatroomTask + "&userid=" + ApplicationUtil.userId
                + "&chatid=" + chatroomId + "&timestamp="
                + localCourseDetail.getCreatedAt() + "&localdevicetoken=" + localCourseDetail.getExtra()
                + "&moodlewsrestformat=json";
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The caller's chatroomTask is sent as the wsfunction, so the server function is whatever
        // name the caller passes.
        nameValuePair.add(new NameValuePair("wsfunction", chatroomTask));
        nameValuePair.add(new NameValuePair("chatid", chatroomId));
        // The user id comes from the shared static ApplicationUtil.userId, not a parameter, so it
        // has to be set before this call.
        nameValuePair.add(new NameValuePair("userid",
                ApplicationUtil.userId));
        nameValuePair.add(new NameValuePair("localdevicetoken", localCourseDetail.getExtra()));
        nameValuePair.add(new NameValuePair("timestamp", localCourseDetail
                .getCreatedAt() + ""));

        // Nothing is returned. The response bean goes to ServiceResponseParser.logChatroomOnline,
        // and request exceptions propagate to the caller.
        saveCourseDetailList(nameValuePair, context);

    }

    /**
     * Finds the stored token for a user by name or email and posts the parameters with it,
     * returning the parsed KeyValuePair. It returns null when no row matches, the token is empty
     * or nameValuePair is null.
     */
    public KeyValuePair requestWithStoredToken(
            List<NameValuePair> nameValuePair, String userName, Context context)
            throws Exception {
        String accessToken = ApplicationUtil.accessToken;
        KeyValuePair messageIdResult = null;

        // quotes are doubled so the name cannot break out of the SQL literal
        String escapedUserName = String.valueOf(userName).replace("'", "''");
        // Joins user_setting to user on the server user id and matches either user_name or email,
        // ignoring case. Column 0 of each row is the token and column 1 the email.
        String query = "SELECT us.token , u.email" +
                " FROM user_setting" +
                " us JOIN user u" +
                " ON us.user_id = u.user_server_id" +
                " WHERE ((u.user_name = '" + escapedUserName + "' COLLATE NOCASE OR " +
                "u.email = '" + escapedUserName + "' COLLATE NOCASE))";

        ArrayList<ArrayList<String>> recordsList = ApplicationUtil.getInstance()
                .selectListFromQuery(query, context);

        // Only the first row is used. The query has no ORDER BY, so when several users match, the
        // database's row order decides which token is taken.
        if (recordsList == null || recordsList.size() == 0
                || recordsList.get(0).get(0).equals("")) {
            return messageIdResult;
        }

        String token = recordsList.get(0).get(0);
        // Logs the email found for the matched user; the token itself is kept out of the logs.
        logger.info(recordsList.get(0).get(1));

        logger.info("inside get activities webservice");

        String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + token + "&moodlewsrestformat=json";
        logger.info("call URL--->" + url.replace(token, "***"));
        if (nameValuePair != null) {
            try {
                int networkCounter = 1;
                logger.info("saved data network counter values in loop is--->"
                        + networkCounter);
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifiNetworkState = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // Connect timeout of 300 seconds, or 60 when Wi-Fi is connected or connecting,
                // converted to milliseconds by the transport.
                int networkTimeOut = 5 * 60;
                if (wifiNetworkState == NetworkInfo.State.CONNECTED
                        || wifiNetworkState == NetworkInfo.State.CONNECTING) {
                    logger.info("saved data network type is wifi in createHTTPConnection"
                            + wifiNetworkState);
                    networkTimeOut = 1 * 60;
                }
                // getResultResponse does its own retries, so an exception that reaches the catch
                // below has already failed three attempts. It is printed, logged and rethrown.
                messageIdResult = getResultResponse(nameValuePair,
                        networkTimeOut, networkCounter, url);

            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                throw e;
            }
        }

        return messageIdResult;
    }

}

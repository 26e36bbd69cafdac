/*
 * Changes the password of the signed-in account on the server, or of the parent account when the
 * app's difference key is 3. On confirmation, it saves the new password in
 * ApplicationUtil.password, the login shared preferences and the local user row.
 * createRequestParams reads a DataRecord where getText9 is the current password and getText12 the
 * new one. It builds a parameter map plus a URL-encoded query-string URL, using the parent's id
 * and token when the parent case applies. processCommand follows the same two-phase pattern as the
 * other sync tasks: fetch first, then changePassword on the stored reply.
 */
package app.sync.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PasswordChangeSync extends SyncBaseActivity implements Runnable {
    /**
     * Set by createRequestParams, and changePassword reads the new password from it again.
     */
    private DataRecord passwordDTO;
    private Object serverResponse = null;

    public PasswordChangeSync() {
        entityClassName = PasswordChangeSync.class.getSimpleName();
         serviceName = ApplicationConstantBase.PASSWORD_CHANGE;
        initializeLogger();
        setISUIThread(true);
    }

    /**
     * The server's result comes from ServiceResponseParser.parsePasswordChangeResult, and only "1"
     * counts as success. On "1", worker succeed fires even when no matching local user row exists,
     * in which case only a log line is written. Any other result, a null reply or an exception
     * fires worker failed.
     */
    public void changePassword() {

        try {
            boolean isparent = false;
            //to check if a parent is logged in or not
            int differntValue = ApplicationUtil.checkApplicationDifferenceKey(context);

            // A difference key of 3 selects the parent account, so the lookup and update use
            // userIdParent instead of userId.
            if (differntValue == 3) {
              isparent = true;
            } else {
               isparent = false;
            }


            if (serverResponse != null) {
                ServiceResponseParser loginResponseParser = ServiceResponseParser.getInstance();
                String res = loginResponseParser.parsePasswordChangeResult((MixedBean) serverResponse);
                if (res.equals("1")) {

                    ArrayList listing;
                    if (isparent == true) {
                        // The local user row is found by its server id, so the update below runs
                        // only when such a row exists.
                        listing = ApplicationUtil.getInstance().uploadListFromDB("user", null, "user_server_id=='" + ApplicationUtil.userIdParent + "'", context);
                    } else {
                        listing = ApplicationUtil.getInstance().uploadListFromDB("user", null, "user_server_id=='" + ApplicationUtil.userId + "'", context);
                    }

                    if (listing != null && !listing.isEmpty()) {

                        // The in-memory copy and the login preference get the new password as
                        // entered.
                        ApplicationUtil.password = passwordDTO.getText12();

                        SharedPreferences preference = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preference.edit();
                        editor.putString(ApplicationConstantBase.LOGIN_PASSWORD, ApplicationUtil.password).apply();
                        editor.commit();


                        ContentValues user_values = new ContentValues();
                        // The database column gets the output of DesHexCipher.encrypt, not the
                        // value as entered.
                        user_values.put("password", DesHexCipher.encrypt(passwordDTO.getText12()));

                        if (isparent == true) {
                            ApplicationUtil.getInstance().updateDataInDB("user", user_values, context, "user_server_id=='" + ApplicationUtil.userIdParent + "'", null);
                        } else {
                            ApplicationUtil.getInstance().updateDataInDB("user", user_values, context, "user_server_id=='" + ApplicationUtil.userId + "'", null);
                        }


                    } else {

                        MLog.info("change password is list is blankk------>");

                    }


                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                } else {
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }

            } else {

                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }


        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    protected void createRequestParams() {

        // The parent account is used only when the difference key is 3, userNameParent is
        // non-empty and userIdParent is not "1". Every other case uses ApplicationUtil.userId and
        // accessToken.
        boolean isParent = false;

        passwordDTO = (DataRecord) getEntityDTO();
        Map<String, String> signinRequestParams = new HashMap<>();

        signinRequestParams.put("wsfunction", ApplicationConstantBase.PASSWORD_CHANGE);
        signinRequestParams.put("currentpassword", passwordDTO.getText9());
        signinRequestParams.put("newpassword", passwordDTO.getText12());

        //for talbevel_device_token token
        signinRequestParams.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
        //for timestamp
        signinRequestParams.put("timestamp", lgnDTO.getTimestamp() + "");

        //to check if a parent is logged in or not
        int differntValue = ApplicationUtil.checkApplicationDifferenceKey(context);

        if (differntValue == 3) {
            if (!ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                // userid goes into the map here for the parent case, or in the else branch below
                // for the user, so the map always carries exactly one userid.
                signinRequestParams.put("userid", ApplicationUtil.userIdParent);
                isParent = true;
            } else {
                isParent = false;
            }

        } else {
            isParent = false;
        }
        if (isParent == true) {
            // Every value is passed through encodeParam, so characters such as & or spaces in a
            // password do not break the query string.
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" + "wsfunction=" + ApplicationConstantBase.PASSWORD_CHANGE + "&wstoken=" + encodeParam(ApplicationUtil.accessTokenParent) + "&userid=" + encodeParam(ApplicationUtil.userIdParent) + "&currentpassword=" + encodeParam(passwordDTO.getText9()) + "&newpassword=" + encodeParam(passwordDTO.getText12()) + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + encodeParam(lgnDTO.getLocalDeviceToken()) + "&moodlewsrestformat=json");
        } else {
            signinRequestParams.put("userid", ApplicationUtil.userId);
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?" + "wsfunction=" + ApplicationConstantBase.PASSWORD_CHANGE + "&wstoken=" + encodeParam(ApplicationUtil.accessToken)  + "&userid=" + encodeParam(ApplicationUtil.userId) + "&currentpassword=" + encodeParam(passwordDTO.getText9()) + "&newpassword=" + encodeParam(passwordDTO.getText12()) + "&timestamp=" + lgnDTO.getTimestamp() + "&localdevicetoken=" + encodeParam(lgnDTO.getLocalDeviceToken()) + "&moodlewsrestformat=json");

        }

        setInputParameters(signinRequestParams);

    }

    /**
     * String.valueOf turns null into the text "null", and URLEncoder then form-encodes the value,
     * e.g. "a b&c" becomes "a+b%26c". The platform always supports UTF-8, so the empty-string
     * fallback is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * With a stored reply, control moves on to changePassword. With input parameters set, it
     * fetches: a null result fires network failed, and a reply is stored and fires network
     * succeed. With no input parameters, it fires worker succeed without contacting the server.
     */
    protected void processCommand() {

        try {
            if (serverResponse != null) {
                changePassword();

            } else if (getInputParameters() != null && !getInputParameters().equals("")) {

                serverResponse = getResponseFromServer();
                if (serverResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    this.networkSuccessMessage = serviceName;
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }

            } else {
                this.networkSuccessMessage = serviceName;
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);

            }
        } catch (Exception e) {
            // An exception during the fetch fires network failed, not worker failed.
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }

    }

    @Override
    public void run() {
        processCommand();
    }


    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }


}

/*
 * Fetches site information for a user whose token is passed as the entity id, and copies it into
 * local storage: the user table, user settings, the configuration table, shared preferences and
 * static ApplicationUtil fields. processCommand parses the reply into a CourseDetail kept in
 * siteInfo. setServiceResponse then saves it, or fires worker-succeed at once when parsing gave
 * null. Fetch and parse errors fire internal-network-failed, and save errors fire worker-failed.
 * After a successful save, a user whose class-number field is "1" is logged out.
 */
package com.talbevel.app.sync.syncmanager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;

import com.talbevel.app.background.OrgLogoDownloadTask;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.executor.ActivityExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TalbevelTokenUserDetailSyncService extends SyncBaseActivity
        implements Runnable{

    /**
     * Set by processCommand and read by setServiceResponse, which passes this field rather than
     * its own argument to saveUserSiteInfo; on that path both refer to the same object.
     */
    private CourseDetail siteInfo;

    public TalbevelTokenUserDetailSyncService() {

        new ArrayList<>();
        entityClassName = TalbevelTokenUserDetailSyncService.class.getSimpleName();
        serviceName = "talbevel_webservice_get_siteinfo";
        setISUIThread(true);
        initializeLogger();

    }

    @Override
    public void run() {

        processCommand();

    }

    @Override
    protected void createRequestParams() {

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("wsfunction", "talbevel_webservice_get_siteinfo");
        paramsMap.put("appName", ApplicationConstant.APP_PARENT_MEMBER);

        // The wstoken comes from getEntityId(), so the entity id must hold the access token before
        // the request is built; the map holds only wsfunction and appName.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken="

                + getEntityId() + "&moodlewsrestformat=json&wsfunction="
                + "talbevel_webservice_get_siteinfo"

                + "&appName=" + ApplicationConstant.APP_PARENT_MEMBER);

        setInputParameters(paramsMap);

    }

    protected void processCommand() {

        try {

            MixedBean cacheResponse = getResponseFromServer();

            if (cacheResponse != null) {

                networkSuccessMessage = "talbevel_webservice_get_siteinfo" + serviceURL;

                ServiceResponseParser responseParser = ServiceResponseParser.getInstance();

                // A null result from parseSiteInfo skips all saving, and setServiceResponse
                // reports it as worker-succeed.
                siteInfo = responseParser.parseSiteInfo(cacheResponse);

                setServiceResponse(siteInfo);


            } else {

                networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;

                // Failures here use the internal-network-failed event, not the network-failed
                // event fired by the other services.
                SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);

            }

        } catch (Exception exp) {


            exceptionMessage = exp;

            networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;

            SyncEventManager.getInstance().fireEventInternalNetworkFailed(this);

        }

    }

    @Override
    public void setServiceResponse(Object serviceResponse) {


        this.serviceResponse = serviceResponse;

        // A non-null response hands control to saveUserSiteInfo, which fires its own success or
        // failure event; only the null case fires worker-succeed here.
        if(serviceResponse!=null) {
            saveUserSiteInfo(siteInfo, this);
        } else {
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        }

    }

    @Override
    public Object getServiceResponse() {

        return serviceResponse;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL) {

        this.serviceURL = serviceURL;
    }












    /******************************
     * Saves the site info received for the user to the local database and settings
     * *****************************
     */
    private void saveUserSiteInfo(CourseDetail siteInfo, INetworkService networkService) {

        try {

            // Saving happens only when the parsed course name is exactly "success". Any other
            // value fires worker-failed without touching storage. A null course name throws, and
            // the catch block also reports worker-failed.
            if (siteInfo != null && siteInfo.getCourseName().equals("success")) {

                printLog.log("course finder high token ", "update user access token in coursefinder");

                // The global access token is replaced only by a non-empty first-term value, so
                // later requests, including the image fetch below, use the refreshed token.
                if(siteInfo.getFirstTerm()!=null && !siteInfo.getFirstTerm().equals("")) {
                    ApplicationUtil.accessToken = siteInfo.getFirstTerm();
                }

                printLog.log("course finder high ", "user email 2 " + siteInfo.getSemester());

                printLog.log("course finder high ", "username form server  " + siteInfo.getSecondTerm());

                MLog.warn("Here-------- image url member token------" + siteInfo.getSchool() + siteInfo.getFaculty() + siteInfo.getProgram());

                byte[] imageByteArray;
                // A failed image download leaves imageByteArray null; the save carries on and the
                // image column is written as null.
                try {
                    imageByteArray = ApplicationUtil.decodeImgMember(siteInfo.getProgram()+"?token="+ApplicationUtil.accessToken, siteInfo.getSchool());
                } catch (Exception e) {
                    imageByteArray= null;
                    ApplicationUtil.loggerInfo(e);
                }


                String userFirstName = siteInfo.getFaculty();

                // Quotes are doubled only when the name is non-null, not the text "null", and
                // contains a quote; for example O'Neil becomes O''Neil. A null name enters the
                // query as the text null.
                if (userFirstName != null && !userFirstName.equals("null") && !userFirstName.equals("") && userFirstName.contains("'")) {
                    userFirstName = userFirstName.replace("'", "''");
                }

                String userLastName = siteInfo.getDepartment();

                if (userLastName != null && !userLastName.equals("null") && !userLastName.equals("") && userLastName.contains("'")) {
                    userLastName = userLastName.replace("'", "''");
                }

                String memberUserName = escapeSqlText(siteInfo.getSecondTerm());


                String MEmberImageUrl = escapeSqlText(siteInfo.getProgram());

                String memberUserEmailId = escapeSqlText(siteInfo.getSemester());

                String memberUserMobileNumber1 = escapeSqlText(siteInfo.getYear());

                String memberUserMobileNumber2 = escapeSqlText(siteInfo.getSection());

                String memberUserGender = escapeSqlText(siteInfo.getBuilding());

                String memberUserCountry = escapeSqlText(siteInfo.getRoom());

                ApplicationUtil contentUtil = ApplicationUtil.getInstance();


                // Builds the user update as one SQL string of quoted values, matched on
                // user_server_id from the school field. A byte array concatenated into text gives
                // only its type-and-hash form, so the image column is written again below from the
                // raw bytes.
                String INFO_USER_QUERY = "update user set first_name=" + "'" + userFirstName + "'" + " , last_name=" + "'" + userLastName + "'" +
                        ", user_name=" + "'" + memberUserName + "', photo_url='"
                        + MEmberImageUrl + "', email=" + "'" + memberUserEmailId + "'" + ", phone1=" + "'" + memberUserMobileNumber1 + "'" +
                        ", phone2=" + "'" + memberUserMobileNumber2 + "'" + ", city=" + "'" + memberUserGender + "'" + ", country=" + "'"
                        + memberUserCountry + "', image=" + "'" + imageByteArray + "', role='" + "member" + "' where user_server_id=" + "'" + escapeSqlText(siteInfo.getSchool()) + "'";

                contentUtil.updateQuery(INFO_USER_QUERY, context);
                ContentValues imageValues = new ContentValues();
                imageValues.put("image", imageByteArray);
                // Uses ContentValues and a bound where-argument, so the real image bytes replace
                // the text the string query stored.
                contentUtil.updateDataInDB("user", imageValues, context, "user_server_id=?", new String[]{siteInfo.getSchool()});

                printLog.log("course finder high ", " user infor string " + INFO_USER_QUERY);

                String imeiNumber = siteInfo.getLecturer();

                printLog.log("course finder high ", "device imei number---------> " + imeiNumber);

                // The IMEI fetch runs only when BUILD_CONFIG is not 1 and EMAIL_LOGIN is not 0;
                // any other combination only logs.
                if (ApplicationConstantBase.BUILD_CONFIG != 1 && ApplicationConstantBase.EMAIL_LOGIN != 0) {

                    printLog.log("course finder high ", " site info IMEI check required ");

                    ApplicationUtil.fetchDeviceIMEI(context);

                } else {

                    printLog.log("course finder high ", " site info IMEI check not required ");
                }

                String userTeacherCredential = siteInfo.getTeacherName();


                ContentValues setSettingContentValues = new ContentValues();

                setSettingContentValues.put("get_analytic", userTeacherCredential);
                setSettingContentValues.put("available_build", siteInfo.getLabel());
                setSettingContentValues.put("available_build_name", siteInfo.getInstructor());
                setSettingContentValues.put("gcm_token", siteInfo.getIcon());
                setSettingContentValues.put("device_safe_flag", siteInfo.getClassNumber());
                setSettingContentValues.put("enrolled_courses", siteInfo.getColor());
                setSettingContentValues.put("enrollment_number", siteInfo.getUrl());
                setSettingContentValues.put("live_classes_config", siteInfo.getLevel());

                // attendance_time is stored only when BUILD_CONFIG is 0. organization_role is
                // stored only when it is 1, and in that case organization_id and org_img_url are
                // added when checkApplicationPackage is true.
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    setSettingContentValues.put("attendance_time", siteInfo.getAttendanceTime());
                }

                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    setSettingContentValues.put("organization_role", siteInfo.getPrefix());
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        setSettingContentValues.put("organization_id", siteInfo.getSuffix());
                        setSettingContentValues.put("org_img_url", siteInfo.getNickname());
                    }
                }

                MLog.warn("Here-------- image member------" + siteInfo.getSchool() + " Course enrolled" + siteInfo.getColor());

                UserEntity userEntity = new UserEntity();
                // The settings row is matched on the school field, the same key the user update
                // uses.
                userEntity.updateUserSettingParentDataInDB(setSettingContentValues, siteInfo.getSchool());
                userEntity.updateGCMTokenForOtherUser(siteInfo.getIcon());

                printLog.log("course finder high ", "updated apk a build available on server is coursefinder----> " + siteInfo.getLabel());

                SharedPreferences mainSharedPrefs = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Activity.MODE_PRIVATE);
                SharedPreferences.Editor mainSharedPrefsEditor =mainSharedPrefs.edit();
                // A non-numeric label makes Integer.parseInt throw. The catch block then fires
                // worker-failed, and the later steps do not run: the commit, the configuration
                // updates and the success event.
                if(siteInfo.getLabel()!=null) {
                    mainSharedPrefsEditor.putInt("available_build", Integer.parseInt(siteInfo.getLabel()));
                }
                // commit writes synchronously, so the new build number is stored before the method
                // goes on.
                mainSharedPrefsEditor.commit();

                ApplicationUtil.ANALYTIC_DATA = siteInfo.getTeacherName();

                // Stores the group-name field as the security_mobile_no configuration value, with
                // single quotes doubled.
                String SECURITY_MOBILE_NUMBER_UPDATED_QUERY = "update " + "configuration" +
                        " set " + "value=" + "'" + escapeSqlText(siteInfo.getGroupName()) + "' where key='" + "security_mobile_no'";


                contentUtil.updateQuery(SECURITY_MOBILE_NUMBER_UPDATED_QUERY, context);


                String SECURITY_PASSWORD_UPDATED_QUERY = "update " + "configuration" +
                        " set " + "value=" + "'" + escapeSqlText(siteInfo.getTag()) + "' where key='" + "security_password'";


                contentUtil.updateQuery(SECURITY_PASSWORD_UPDATED_QUERY, context);

                new OrgLogoDownloadTask(context, siteInfo.getNickname()).execute(null, null, null);

                // Success is reported before the block check, so listeners see worker-succeed even
                // for a user who is then logged out.
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                String userBlockStatus = siteInfo.getClassNumber();

                // a blocked user is logged out
                if (userBlockStatus != null && userBlockStatus.trim().equalsIgnoreCase("1")) {

                    logoutUser();
                }


            } else {

                printLog.log("course finder high ", "login response is null");

                SyncEventManager.getInstance().fireEventWorkerFailed(this);

            }
        } catch (Exception exc) {

            ApplicationUtil.loggerInfo(exc);

            // networkService is this service, so the message joins the service name with this
            // service's own URL.
            workerFailedMessage = serviceName + networkService.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a single-quoted SQL literal, for
     * example it's becomes it''s; null is returned unchanged.
     */
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shuts sync down and, when a token is present, clears the login preferences and opens a login
     * screen. It then blocks the calling thread until COURSE_FINDER_DONE is true, and only then
     * stops the executor.
     */
    public void logoutUser() {

        // With no connection, or with course sync off, the flag is set here, so the wait below
        // ends on its first check. Otherwise the wait ends only when other code sets the flag.
        if (!ApplicationUtil.checkInternetConn(context)) {
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }

        if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }

        ApplicationUtil.shutDownSync(context);

        // Without a stored access token, the login preferences and the current screen are left as
        // they are. With one, a key of 2 from checkApplicationDifferenceKey opens the conference
        // login fragment, and any other value opens the standard login fragment.
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
            SharedPreferences.Editor clearAllLoginFilePrefs = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Activity.MODE_PRIVATE).edit();
            clearAllLoginFilePrefs.clear().apply();

            int appPackageId = ApplicationUtil.checkApplicationDifferenceKey(context);

            if (appPackageId != 2) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
            }
        }

        try {

            // wait until the course finder has finished before stopping the executor
            while (true) {

                // Polls every 500 ms. If the sleep is interrupted, the catch block ends the wait,
                // and the executor is stopped anyway.
                if (ApplicationConstantBase.COURSE_FINDER_DONE) {

                    printLog.log("module activity ", "user sync course finder done logout user--> " +
                            ApplicationConstantBase.COURSE_FINDER_DONE);

                    break;
                }
                Thread.sleep(500);
            }
        } catch (Exception exc) {

            ApplicationUtil.loggerInfo(exc);
            exc.printStackTrace();

        }

        ActivityExecutor.getInstance().stop();

    }
}

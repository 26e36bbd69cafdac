/*
 * Gets a login token from the server for the current user, then starts the sync work that needs
 * that token. createRequestParams picks the token endpoint and request parameters from the app
 * variant keys and records currentUserId. run calls processCommand, which fetches the response
 * into responseData while that field is empty, and parses it through processLoginResponse once it
 * is set. A successful parse stores the token and starts follow-up workers through
 * SyncEventManager. As an internal network subscriber, registered in the constructor, the class
 * also handles site info, user update and device status results, writing them to the user,
 * user_setting and configuration tables, ApplicationUtil statics and shared preferences.
 */
package com.talbevel.app.sync.syncmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.background.OrgLogoDownloadTask;
import com.talbevel.app.bean.ItemOption;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.sync.task.UpdateUserService;
import app.sync.task.ProfilePictureUploadSync;
import app.sync.task.DevicePreparedStatusSync;
import app.executor.ActivityExecutor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs as the queued worker through Runnable.run and, at the same time, receives internal network
 * results for the workers it starts. Both roles share the fields below, so the order of calls
 * matters: createRequestParams must run before processCommand and processLoginResponse, because it
 * sets currentUserId and the service URL.
 */
public class LoginTokenSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Raw result of getResponseFromURL. processCommand treats null as "not fetched yet" and a
     * non-null value as "ready to parse". A fetch that returns null therefore leaves the worker in
     * the fetch state.
     */
    private Object responseData = null;
    /**
     * Filled only in the profile switcher branch of handleSiteInfoResponse, one row per non-parent
     * local user. Column 0 of each row is user_server_id, and that is the only column read.
     */
    private ArrayList<ArrayList<String>> userRows = new ArrayList<ArrayList<String>>();
    /**
     * Starts as true and is replaced by createRequestParams whenever an entity DTO is set. When
     * true, processLoginResponse starts LoginDetailSyncService after a successful token parse.
     * When false, that step is only logged.
     */
    private boolean fromProfileUpdate = true;
    /**
     * The uid whose token is requested, set in every branch of createRequestParams. It is the key
     * in the where clauses that store the token, read the user flags and reset server_update_flag
     * and device_prepare_issync. Until createRequestParams runs it is empty, and those where
     * clauses match no row.
     */
    private String currentUserId = "";

    /**
     * Registers this object as an internal network subscriber as soon as it is built, so results
     * of the workers it starts reach internalNetworkSucceed and internalNetworkFailed. The
     * matching removal is in handleSiteInfoResponse, and only on its success path. entityClassName
     * and serviceName feed the base class and the failure messages built from serviceName.
     */
    public LoginTokenSyncService() {
        entityClassName = com.talbevel.app.sync.syncmanager.LoginTokenSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_USER_TOKEN;
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * Deletes the user and its settings from the database.
     *
     * @param u_id server id of the user
     */
    private void deleteUserById(String u_id) {
        // The user row is matched on user_server_id, but the settings row is matched on user_id,
        // with the same server id value for both. Both deletes go through the shared
        // ApplicationUtil instance with the worker's context.
        ApplicationUtil.getInstance().deleteRowInTable("user", " where user_server_id='" + u_id + "'", getContext());
        ApplicationUtil.getInstance().deleteRowInTable("user_setting", " where user_id='" + u_id + "'", getContext());
    }

    /**
     * Returns the text of a value for use inside a quoted SQL string literal.
     */
    private static String sqlText(Object value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
        // O'Neil becomes O''Neil. A null value turns into the four-letter text null through
        // String.valueOf rather than throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Applies a site info response to local storage. It updates the token and user name globals,
     * the user row and its image, the user_setting row, the available_build preference and two
     * configuration rows. It then unsubscribes, starts the organisation logo download and fires
     * worker succeeded. A response that is null or not marked "success" fires worker failed. Any
     * exception along the way is logged and also fires worker failed, with the worker's service
     * URL in the message.
     */
    private void handleSiteInfoResponse(CourseDetail courseDetail, INetworkService service) {
        try {
            // The literal "success" is compared as the receiver, so a null course name throws
            // here. That exception lands in the outer catch and, like the else branch, fires
            // worker failed.
            if (courseDetail != null && courseDetail.getCourseName().equals("success")) {
                printLog.debug("course finder high ", "update user access token in coursefinder");
                // The global access token is replaced only by a non-empty value; an empty or null
                // value keeps the previous token. The image download below appends this global
                // token to the picture URL, so it must be updated first.
                if (courseDetail.getFirstTerm() != null && !courseDetail.getFirstTerm().equals("")) {
                    ApplicationUtil.accessToken = courseDetail.getFirstTerm();
                }
                printLog.debug("course finder high ", "user email 2 " + courseDetail.getSemester());
                printLog.debug("course finder high ", "username form server  " + courseDetail.getSecondTerm());
                // Only a published response updates the user name global from this block and
                // writes last_logout_username. An unpublished one still gets the profile, image
                // and settings updates further down.
                if (courseDetail.isPublished()) {
                    // With EMAIL_LOGIN equal to 1, the user name comes from getSecondTerm.
                    // Otherwise it comes from getSemester, the same value the UPDATE statements
                    // below write to the email column.
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        ApplicationUtil.userName = courseDetail.getSecondTerm();
                        UserEntity ue = new UserEntity();
                        // CENTRAL_LOGIN_TYPE is a shared static and is re-read from the
                        // configuration table here. A null result would make the equalsIgnoreCase
                        // call throw, which the outer catch turns into worker failed.
                        ApplicationUtil.CENTRAL_LOGIN_TYPE = ue.getConfigurationInfo("central_server_login_type");
                        if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                            ContentValues l_contentValues = new ContentValues();
                            l_contentValues.put("value", courseDetail.getSemester());
                        } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
                            ContentValues l_contentValues = new ContentValues();
                            l_contentValues.put("value", courseDetail.getUrl());
                        } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
                            ContentValues l_contentValues = new ContentValues();
                            l_contentValues.put("value", courseDetail.getSecondTerm());
                        }
                    } else {
                        ApplicationUtil.userName = courseDetail.getSemester();
                    }


                    System.out.println("update last login in coursefinder high frequency---> " + courseDetail.getSecondTerm() + " ApplicationUtil.userName---> " + ApplicationUtil.userName + " server name---> " + courseDetail.getSecondTerm());
                    // last_logout_username is always set from getSecondTerm, whichever login mode
                    // is active. Only the user name global differs between modes.
                    ContentValues l_contentValues = new ContentValues();
                    l_contentValues.put("value", courseDetail.getSecondTerm());
                    UserEntity ue = new UserEntity();
                    ue.updateConfigurationDataInDB(l_contentValues, "last_logout_username");
                    ApplicationUtil.CENTRAL_LOGIN_TYPE = ue.getConfigurationInfo("central_server_login_type");

                    if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                        l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getSemester());
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
                        l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getUrl());
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
                        l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getSecondTerm());
                    }
                }

                // imageRaw stays null when the download inside the inner try fails. That inner
                // catch lets the profile update continue without a picture instead of aborting the
                // whole response.
                byte[] imageRaw = null;
                String userInfoInsert = "";
                try {
                    // The user name global is set again here, outside the isPublished check, so
                    // unpublished responses also refresh it.
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        ApplicationUtil.userName = courseDetail.getSecondTerm();
                    } else {
                        ApplicationUtil.userName = courseDetail.getSemester();
                    }
                    UserEntity ue = new UserEntity();
                    ApplicationUtil.CENTRAL_LOGIN_TYPE = ue.getConfigurationInfo("central_server_login_type");
                    if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                        ContentValues l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getSemester());
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
                        ContentValues l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getUrl());
                    } else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
                        ContentValues l_contentValues = new ContentValues();
                        l_contentValues.put("value", courseDetail.getSecondTerm());
                    }

                    String url;
                    String imagecode;
                    MLog.warn("Here-------- image url------" + courseDetail.getSchool() + courseDetail.getFaculty() + " -" + courseDetail.getProgram());
                    // The picture URL is getProgram with "?token=" and the current access token
                    // appended. For example, pic.png with token abc gives pic.png?token=abc.
                    // getSchool, which is also the user_server_id used in the where clauses below,
                    // goes to decodeImg as its second argument.
                    imagecode = courseDetail.getProgram();
                    url = imagecode + "?token=" + ApplicationUtil.accessToken;
                    imageRaw = ApplicationUtil.decodeImg(url, courseDetail.getSchool());
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                // First and last names are escaped by hand and only when non-empty. A null name
                // stays null, and string concatenation then puts the text null into the statement.
                String first_name = courseDetail.getFaculty();
                if (first_name != null && !first_name.equals("")) {
                    first_name = first_name.replace("'", "''");
                }
                String last_name = courseDetail.getDepartment();
                if (last_name != null && !last_name.equals("")) {
                    last_name = last_name.replace("'", "''");
                }
                // Chooses the profile UPDATE. BUILD_CONFIG 1 adds walletBalance and currency,
                // taking user_name from getSecondTerm under EMAIL_LOGIN 1 and from getSemester
                // otherwise. Any other build without EMAIL_LOGIN 1 writes the groups column
                // instead. The remaining case, another build with EMAIL_LOGIN 1, goes through the
                // profile switcher handling, which also saves member users.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSecondTerm()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='" + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "', walletBalance='" + sqlText(courseDetail.getSize()) + "', currency='" + sqlText(courseDetail.getType()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                    } else {
                        userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSemester()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='" + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "', walletBalance='" + sqlText(courseDetail.getSize()) + "', currency='" + sqlText(courseDetail.getType()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                    }

                } else if (ApplicationConstantBase.EMAIL_LOGIN != 1) {
                    userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSemester()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='"
                            + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "' , groups='" + sqlText(courseDetail.getNote()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                } else {
                    // Local ids of all users whose role is not parent are collected only when the
                    // difference key is 3. For any other key the list stays empty and the plain
                    // item saving branch below is used.
                    ArrayList<String> userList = new ArrayList<String>();
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                        userRows = ApplicationUtil.getInstance().selectListFromQuery("select user_server_id,first_name, last_name, photo_url,image from user where role!='parent'", context);

                        if (userRows != null && !userRows.isEmpty()) {
                            for (int i = 0; i < userRows.size(); i++) {
                                String userID = userRows.get(i).get(0);
                                userList.add(userID);
                            }
                        }
                    }
                    //code for profile switcher
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && userList.size() > 0) {
                        for (int j = 0; j < userList.size(); j++) {
                            boolean like = false;
                            //for profile switcher
                            if (courseDetail.getItems() != null && courseDetail.getItems().size() > 0) {
                                for (int k = 0; k < courseDetail.getItems().size(); k++) {
                                    // sortOrder is converted with String.valueOf so it can be
                                    // compared, case-insensitively, with the text ids read from
                                    // the database.
                                    if (String.valueOf(courseDetail.getItems().get(k).getSortOrder()).equalsIgnoreCase(userList.get(j))) {

                                        ItemOption itemOption = courseDetail.getItems().get(k);
                                        UserEntity ue = new UserEntity();
                                        ContentValues contentValues = new ContentValues();
                                        // The same sortOrder value keys the user row through
                                        // user_server_id and the settings row through user_id,
                                        // matching the keys that deleteUserById removes.
                                        contentValues.put("user_server_id", itemOption.getSortOrder());
                                        contentValues.put("role", "member");
                                        Log.d("modelKidsModel", " (first_name1) -- " + itemOption.getType());
                                        contentValues.put("first_name", itemOption.getType());
                                        ue.saveUserDataInDB(contentValues, itemOption.getSortOrder());
                                        contentValues = new ContentValues();
                                        contentValues.put("user_id", itemOption.getSortOrder());
                                        contentValues.put("token", itemOption.getName());
                                        ue.saveUserSettingDataInDB(contentValues, itemOption.getSortOrder());
                                        like = true;
                                    }
                                }
                                // userInfoInsert is reassigned on every pass of the outer loop, so
                                // the value from the last local user is what runs. When items
                                // exist the groups column is left out, and when there are none it
                                // is included.
                                userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSecondTerm()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='"
                                        + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                            } else {
                                userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSecondTerm()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='"
                                        + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "' , groups='" + sqlText(courseDetail.getNote()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                            }//for profile switcher end
                            // like stays false when no item matched this local id, including when
                            // the response has no items at all. In that case every collected local
                            // user is deleted.
                            if (!like) {
                                String user_id = userList.get(j);
                                deleteUserById(user_id);
                            }
                        }
                    } else {
                        // Without collected local users, every item from the response is saved as
                        // a member with its token and nothing is deleted.
                        if (courseDetail.getItems() != null && courseDetail.getItems().size() > 0) {
                            for (int j = 0; j < courseDetail.getItems().size(); j++) {
                                //for profile switcher
                                ItemOption itemOption = courseDetail.getItems().get(j);
                                UserEntity ue = new UserEntity();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("user_server_id", itemOption.getSortOrder());
                                contentValues.put("role", "member");
                                contentValues.put("first_name", itemOption.getType());
                                Log.d("modelKidsModel", " (first_name2) -- " + itemOption.getType());
                                ue.saveUserDataInDB(contentValues, itemOption.getSortOrder());
                                contentValues = new ContentValues();
                                contentValues.put("user_id", itemOption.getSortOrder());
                                contentValues.put("token", itemOption.getName());
                                ue.saveUserSettingDataInDB(contentValues, itemOption.getSortOrder());
                                //for profile switcher end
                            }
                            userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSecondTerm()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='"
                                    + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                        } else {
                            userInfoInsert = "update user set first_name='" + first_name + "' , last_name='" + last_name + "', user_name='" + sqlText(courseDetail.getSecondTerm()) + "', photo_url='" + sqlText(courseDetail.getProgram()) + "', email='" + sqlText(courseDetail.getSemester()) + "', phone1='"
                                    + sqlText(courseDetail.getYear()) + "', phone2='" + sqlText(courseDetail.getSection()) + "', city='" + sqlText(courseDetail.getBuilding()) + "', country='" + sqlText(courseDetail.getRoom()) + "', image='" + imageRaw + "', role='" + sqlText(courseDetail.getImageUrl()) + "' , groups='" + sqlText(courseDetail.getNote()) + "' where user_server_id='" + sqlText(courseDetail.getSchool()) + "'";
                        }
                    }

                }

                // Runs the single statement chosen above. Every branch assigns userInfoInsert, so
                // the empty initial value is never executed.
                ApplicationUtil.getInstance().updateQuery(userInfoInsert, context);
                // The image column is written again through ContentValues, so the downloaded byte
                // array is stored as a blob. This must come after the text UPDATE above, because
                // that statement also assigns the image column and would otherwise overwrite the
                // blob.
                ContentValues imageValues = new ContentValues();
                imageValues.put("image", imageRaw);
                ApplicationUtil.getInstance().updateDataInDB("user", imageValues, context, "user_server_id='" + sqlText(courseDetail.getSchool()) + "'", null);
                printLog.debug("course finder high ", " user infor string " + userInfoInsert);

                String course1 = courseDetail.getLecturer();
                printLog.debug("course finder high ", "device imei number---------> " + course1);
                // The IMEI lookup runs only when BUILD_CONFIG is not 1 and EMAIL_LOGIN is not 0.
                // The other combinations skip it and only log.
                if (ApplicationConstantBase.BUILD_CONFIG == 1 || ApplicationConstantBase.EMAIL_LOGIN == 0) {
                    printLog.debug("course finder high ", " site info IMEI check not required ");
                } else {
                    printLog.debug("course finder high ", " site info IMEI check required ");
                    ApplicationUtil.fetchDeviceIMEI(context);
                }
                String teacher = courseDetail.getTeacherName();
                // Settings are stored on the user_setting row of getSchool. attendance_time is
                // written only when BUILD_CONFIG is 0. The organisation role is written only when
                // BUILD_CONFIG is 1, and the organisation id and logo URL are written only when
                // checkApplicationPackage also holds.
                ContentValues value = new ContentValues();
                value.put("get_analytic", teacher);
                value.put("available_build", courseDetail.getLabel());
                value.put("available_build_name", courseDetail.getInstructor());
                value.put("gcm_token", courseDetail.getIcon());
                value.put("device_safe_flag", courseDetail.getClassNumber());
                value.put("enrolled_courses",courseDetail.getColor());
                value.put("enrollment_number",courseDetail.getUrl());
                value.put("live_classes_config",courseDetail.getLevel());
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    value.put("attendance_time", courseDetail.getAttendanceTime());
                }
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    value.put("organization_role", courseDetail.getPrefix());
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        value.put("organization_id", courseDetail.getSuffix());
                        value.put("org_img_url", courseDetail.getNickname());
                    }
                }
                UserEntity userEntity = new UserEntity();
                userEntity.updateUserSettingDataInDB(value, courseDetail.getSchool());

                // getIcon, already stored as gcm_token for this user, is also passed to
                // updateGCMTokenForOtherUser. The local variable teacher is simply reused to hold
                // it.
                teacher = courseDetail.getIcon();
                userEntity.updateGCMTokenForOtherUser(teacher);

                printLog.debug("course finder high ", "updated apk a build available on server is coursefinder----> " + courseDetail.getLabel());
                // The available build goes into shared preferences as an int. A non-numeric label
                // makes parseInt throw, which skips commit and everything after it and fires
                // worker failed. A null label skips only the put, and commit still runs.
                SharedPreferences.Editor l_currentVal = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE).edit();
                if (courseDetail.getLabel() != null)
                    l_currentVal.putInt("available_build", Integer.parseInt(courseDetail.getLabel()));
                l_currentVal.commit();

                ApplicationUtil.ANALYTIC_DATA = courseDetail.getTeacherName();
                // getTeacherName has already been written as get_analytic and is copied to
                // ANALYTIC_DATA. The two configuration values are quote-escaped only when
                // non-null, so a null ends up stored as the text null.
                String mob1Security = courseDetail.getGroupName();
                if (mob1Security != null) {
                    mob1Security = mob1Security.replace("'", "''");
                }
                String mobile = "update configuration set value='" + mob1Security + "' where key='security_mobile_no'";
                ApplicationUtil.getInstance().updateQuery(mobile, context);
                String mob2Security = courseDetail.getTag();
                if (mob2Security != null) {
                    mob2Security = mob2Security.replace("'", "''");
                }
                String mobile2 = "update configuration set value='" + mob2Security + "' where key='security_password'";
                ApplicationUtil.getInstance().updateQuery(mobile2, context);

                // Leaves the subscriber list joined in the constructor before reporting success.
                // It is reached only on the success path; failure paths keep the subscription.
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                // getNickname is the same value saved as org_img_url above when the package check
                // passes. The logo task runs asynchronously through execute with three null
                // arguments.
                new OrgLogoDownloadTask(context, courseDetail.getNickname()).execute(null, null, null);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                // A class number of "1", also saved as device_safe_flag, ends the login.
                // finishLoginSync does not return until COURSE_FINDER_DONE is true, so this thread
                // waits inside this call.
                if (courseDetail.getClassNumber() != null && courseDetail.getClassNumber().trim().equalsIgnoreCase("1")) {
                    finishLoginSync();
                }
            } else {
                printLog.debug("course finder high ", "login response is null");
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            // workerFailedMessage combines this worker's service name with the URL of the worker
            // whose response failed, not with this worker's own URL.
            workerFailedMessage = serviceName + service.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    protected void createRequestParams() {
        String imeiNumber = ApplicationUtil.fetchDeviceIMEI(context);

        printLog.debug("login token ", " inside get login detail inside courseLogin webserviceImpl");
        // The timestamp is sent as the timestamp parameter and is appended to the literal code to
        // form newCode. For example, a timestamp of 12345 gives the literal followed by 12345. The
        // password branches pass newCode through getActualString rather than sending the user's
        // password.
        String timeStamp = ApplicationUtil.getCurrentUnixTime() + "";
        String newCode = "YOUR_SECURITY_CODE" + timeStamp;
        try {
            // The user's password is URL-encoded as UTF-8 only for the map entries of the
            // uid-based branches. If the encoding exception were thrown, nothing after this line
            // would run, and the URL and parameters would keep their earlier values.
            String encodedPassword = URLEncoder.encode(ApplicationUtil.password, "utf-8");
            Map<String, String> contactMap = new HashMap<String, String>();

            // Parent mode sends the parent's name and uid with appname "parent", so the returned
            // token is stored under the parent's id through currentUserId.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                contactMap.put("username", ApplicationUtil.userNameParent);
                contactMap.put("uid", ApplicationUtil.userIdParent);
                contactMap.put("appname", "parent");
                contactMap.put("password", encodedPassword);
                currentUserId = ApplicationUtil.userIdParent;
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) != 4 && ApplicationUtil.checkApplicationDifferenceKey(context) != 5) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    contactMap.put("username", ApplicationUtil.userName);
                    contactMap.put("uid", ApplicationUtil.userId);
                    contactMap.put("appname", ApplicationConstant.APP_NAME);
                    contactMap.put("password", encodedPassword);
                    currentUserId = ApplicationUtil.userId;
                } else if (ApplicationUtil.ALTERNATE_LOGIN) {
                    contactMap.put("username", ApplicationUtil.userName);
                    contactMap.put("uid", ApplicationUtil.userId);
                    contactMap.put("appname", ApplicationConstant.APP_NAME);
                    contactMap.put("password", encodedPassword);
                    currentUserId = ApplicationUtil.userId;
                } else {
                    contactMap.put("username", ApplicationUtil.microsoftUserName);
                    contactMap.put("appname", ApplicationConstant.APP_NAME);
                    contactMap.put("password", ApplicationUtil.getActualString(newCode));
                    contactMap.put("timestamp", timeStamp);
                    contactMap.put("securitycode", "YOUR_SECURITY_CODE");
                    currentUserId = ApplicationUtil.userId;
                }
            } else if (ApplicationUtil.checkApplicationBundle(context) != 3 && ApplicationUtil.checkApplicationBundle(context) != 2 && ApplicationUtil.checkApplicationBundle(context) != 4 && ApplicationUtil.checkApplicationBundle(context) != 5) {
                if (ApplicationUtil.ALTERNATE_LOGIN) {
                    contactMap.put("username", "");
                    contactMap.put("studentcode", ApplicationUtil.kidscode);
                } else {
                    contactMap.put("username", ApplicationUtil.microsoftUserName);
                }
                contactMap.put("appname", ApplicationConstant.APP_NAME);
                contactMap.put("password", ApplicationUtil.getActualString(newCode));
                contactMap.put("timestamp", timeStamp);
                contactMap.put("securitycode", "YOUR_SECURITY_CODE");
                currentUserId = ApplicationUtil.userId;
            } else {
                contactMap.put("username", ApplicationUtil.userName);
                contactMap.put("uid", ApplicationUtil.userId);
                contactMap.put("appname", ApplicationConstant.APP_NAME);
                contactMap.put("password", encodedPassword);
                currentUserId = ApplicationUtil.userId;
            }
            // service and imei are added to every map, whichever branch ran above.
            contactMap.put("service", "melimutab");
            contactMap.put("imei", imeiNumber);

            // Key 2 gets its own URL, with loginType=1 on both the URL and the map. Its map,
            // however, was filled by the "not 4 and not 5" group above, so a key 2 map without
            // ALTERNATE_LOGIN carries microsoftUserName while the URL carries userName and uid.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                contactMap.put("loginType", "1");
                // Query values are joined as they are, without URLEncoder, unlike the password in
                // the map.
                String url = ApplicationConstantBase.SERVICE_URL + "/login/token.php?" + "username=" + ApplicationUtil.userName + "&service=melimutab&uid=" + ApplicationUtil.userId + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME + "&loginType=1";
                setServiceURL(url);
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                String url = ApplicationConstantBase.SERVICE_URL + "/login/token.php?" + "username=" + ApplicationUtil.userNameParent + "&service=melimutab&uid=" + ApplicationUtil.userIdParent + "&imei=" + imeiNumber + "&appname=parent";
                setServiceURL(url);
            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) != 4 && ApplicationUtil.checkApplicationDifferenceKey(context) != 5) {
                if (ApplicationUtil.ALTERNATE_LOGIN) {
                    String url = ApplicationConstantBase.SERVICE_URL + "/login/token.php?" + "username=" + ApplicationUtil.userName + "&service=melimutab&uid=" + ApplicationUtil.userId + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME;
                    setServiceURL(url);
                } else {
                    MLog.warn("login token-------------- 2");
                    // The token_o365 endpoint takes the derived code, timestamp and fixed security
                    // code in the query, matching the map built by the same non-alternate branch.
                    String url = ApplicationConstantBase.SERVICE_URL + "/login/token_o365.php?" + "username=" + ApplicationUtil.microsoftUserName + "&password=" + ApplicationUtil.getActualString(newCode) + "&service=melimutab&timestamp=" + timeStamp + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME + "&securitycode=YOUR_SECURITY_CODE";
                    setServiceURL(url);
                }
            } else if (ApplicationUtil.checkApplicationBundle(context) != 3 && ApplicationUtil.checkApplicationBundle(context) != 2 && ApplicationUtil.checkApplicationBundle(context) != 4 && ApplicationUtil.checkApplicationBundle(context) != 5) {
                if (ApplicationUtil.ALTERNATE_LOGIN) {
                    String url = ApplicationConstantBase.SERVICE_URL + "/login/token_directlogin.php?" + "username=&password=" + ApplicationUtil.getActualString(newCode) + "&service=melimutab&timestamp=" + timeStamp + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME + "&securitycode=YOUR_SECURITY_CODE" + "&studentcode=" + ApplicationUtil.kidscode;
                    setServiceURL(url);
                } else {
                    MLog.warn("login token-------------- 1");
                    String url = ApplicationConstantBase.SERVICE_URL + "/login/token_o365.php?" + "username=" + ApplicationUtil.microsoftUserName + "&password=" + ApplicationUtil.getActualString(newCode) + "&service=melimutab&timestamp=" + timeStamp + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME + "&securitycode=YOUR_SECURITY_CODE";
                    setServiceURL(url);
                }
            } else {
                String url = ApplicationConstantBase.SERVICE_URL + "/login/token.php?" + "username=" + ApplicationUtil.userName + "&service=melimutab&uid=" + ApplicationUtil.userId + "&imei=" + imeiNumber + "&appname=" + ApplicationConstant.APP_NAME;
                setServiceURL(url);
            }
            // The map is set after the URL, so both reflect the same call. getResponseFromURL in
            // processCommand is expected to run only after this method.
            setInputParameters(contactMap);
            // The entity DTO must be a Boolean. Any other type throws ClassCastException, which
            // the UnsupportedEncodingException catch below does not handle, so it reaches the
            // caller.
            if (getEntityDTO() != null) {
                fromProfileUpdate = ((Boolean) getEntityDTO()).booleanValue();
            }
        } catch (UnsupportedEncodingException e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Shows a high-importance notification whose tap opens Home with fragmentname set to
     * edit_profile. It is called from internalNetworkSucceed when a successful user update reports
     * a total of 1 on the matching app variants.
     */
    public void showApprovalNotification(Context context) {
        MLog.warn("apk generate notification update service");
        Intent intent = new Intent(context, Home.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", "edit_profile");
        intent.putExtras(bundle);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK replaces
        // any task already running for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same number serves as the PendingIntent request code and the notification id, so a
        // repeated call replaces the visible notification instead of adding one.
        int NOTIFICATION_ID = 121212134;

        // FLAG_ONE_SHOT lets the intent be sent once; after a tap it can no longer start Home.
        PendingIntent notificationIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationChannel mChannel = null;
        NotificationCompat.Builder mBuilder = null;
        // From Android O a channel is required, and the builder is bound to its id. mChannel stays
        // null on older versions and is touched only under the same version check further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mBuilder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        mBuilder.setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME);
        mBuilder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.admin_approval);
        bigTextStyle.bigText(title);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.admin_approval));
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + File.separator + R.raw.msg));
        mBuilder.setContentIntent(notificationIntent);

        // From Lollipop the transparent drawable is used both as the small icon and, decoded to a
        // bitmap, as the large icon. Older versions get only the plain small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
            mBuilder.setSmallIcon(R.drawable.notification_transparant);
            mBuilder.setLargeIcon(largeIcon);
        } else {
            mBuilder.setSmallIcon(R.drawable.notification);
        }
        String applicationName = ApplicationConstant.APPLICATION_NAME;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's sound must be set before createNotificationChannel, and the channel
            // must exist before notify. These three steps therefore stay in this order.
            mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + File.separator + R.raw.msg),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // The manager is passed to ApplicationUtil after the notification has been posted.
        ApplicationUtil.getInstance().setNotificationUpdateInstance(notificationManager);
        MLog.warn("apk generate notification ends");
    }

    /**
     * Parses the token response. On success it stores the token globally and in user_setting for
     * currentUserId, then reads three flags from that user's row to decide which follow-up workers
     * to start. A missing user row, a non-success status or any exception fires worker failed.
     */
    public void processLoginResponse() {
        try {
            CourseDetail courseDetail = ServiceResponseParser.getInstance().parseTokenResponse((MixedBean) responseData, this.getContext());
            // With a null parse result this call throws, and the outer catch fires worker failed.
            // That is the same outcome as the else branch for a non-success status.
            MLog.warn("login token  status response========" + courseDetail.getCourseName());
            if (courseDetail != null && courseDetail.getCourseName().equals("success")) {
                MLog.warn("login token inside service succes");
                ApplicationUtil.accessToken = courseDetail.getFirstTerm();
                ContentValues value = new ContentValues();
                value.put("token", courseDetail.getFirstTerm());
                ApplicationUtil.getInstance().updateDataInDB("user_setting", value, context, " user_id ='" + currentUserId + "'", null);
                String deviceStatus = "0";
                // A fresh CourseDetail, not the parsed one, is handed to sendDevicePreparedStatus.
                // It only receives the summary set there before being sent.
                CourseDetail courseDetails = new CourseDetail();
                String serverUpdateFlag = "0";
                int systemApkVersion = 0;
                int systemApkVersionCode = ApplicationUtil.getCurrentIntsallVersion(context);
                printLog.debug("course finder high ", "current apk version----> " + systemApkVersion + " " + systemApkVersionCode);

                // Columns come back in the order requested: server_update_flag,
                // device_prepared_final_status and device_prepare_issync. If several rows match,
                // the loop keeps the values of the last one.
                ArrayList<ArrayList<String>> arrUserDetails = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"server_update_flag", "device_prepared_final_status", "device_prepare_issync"}, "user_server_id='" + currentUserId + "'", context);
                if (arrUserDetails != null && arrUserDetails.size() > 0) {
                    MLog.warn("login token inside if user details size is greater than 1");
                    String deviceSync = "";
                    for (int i = 0; i < arrUserDetails.size(); i++) {
                        ArrayList<String> column = arrUserDetails.get(i);
                        serverUpdateFlag = column.get(0);
                        deviceStatus = column.get(1);
                        deviceSync = column.get(2);
                    }
                    // A flag of "1" starts UpdateUserService as an internal network worker. The
                    // handler for local_melimucourse_update_user in internalNetworkSucceed resets
                    // the flag to 0 after a successful update.
                    if (serverUpdateFlag != null && serverUpdateFlag.trim().equals("1")) {
                        //server_update_flag as 1 means user data is updated in local device
                        //so update on server
                        INetworkService workerEntity = SyncManager.getInstance().createService(UpdateUserService.class);
                        if (workerEntity != null) {
                            workerEntity.setContext(this.getContext());
                            workerEntity.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartInternalNetwork(workerEntity);

                    }

                    // The status is sent only while device_prepare_issync is "y". A successful
                    // send sets it to "n" in internalNetworkSucceed. deviceStatus is expected in
                    // the form status|||time.
                    if (deviceSync != null && deviceSync.equals("y")) {
                        sendDevicePreparedStatus(courseDetails, deviceStatus);//device_prepared_final_status
                    }

                    // The picture upload has its own try, so a failure here is only logged and
                    // does not stop the login detail step. It is started with
                    // fireEventStartNetwork, not the internal variant used for the other workers.
                    try {
                        String imageFlag = new UserEntity().getUserData("image_updated_flag");
                        if (imageFlag != null && imageFlag.equals("1")) {
                            INetworkService workerEntity = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                            if (workerEntity != null) {
                                workerEntity.setContext(context);
                                workerEntity.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(workerEntity);
                        } else {
                            MLog.warn("user profile picture is not udpate so do not execute");
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }

                    // In parent mode, LoginDetailSyncService gets the parent's id, module type
                    // "parent" and the parent's stored token in accessTokenParent. Otherwise it
                    // gets ApplicationUtil.userId. Failing to read the parent token is logged and
                    // the worker still starts.
                    if (fromProfileUpdate) {
                        MLog.warn("login token inside isFromUpdate profile " + fromProfileUpdate);
                        INetworkService loginDetail = SyncManager.getInstance().createService(LoginDetailSyncService.class);
                        if (loginDetail != null) {
                            String id;
                            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                                id = ApplicationUtil.userIdParent;
                                try {
                                    ApplicationUtil.accessTokenParent = new UserEntity(context).getUserSettings("token", ApplicationUtil.userIdParent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ApplicationUtil.loggerInfo(e);
                                }
                                loginDetail.setModuleType("parent");
                            } else {
                                id = ApplicationUtil.userId;
                            }
                            loginDetail.setEntityID(id);
                            loginDetail.setContext(this.getContext());
                            loginDetail.setInput();
                        }
                        SyncEventManager.getInstance().fireEventStartInternalNetwork(loginDetail);
                    } else {
                        MLog.warn("login token inside isFromUpdate profile " + fromProfileUpdate);
                    }
                } else {
                    // Getting here means the token was stored but no user row exists for
                    // currentUserId. This is reported as a worker failure.
                    MLog.warn("login token inside user detail size is not 1");
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }
            } else {
                MLog.warn("login token inside else main");
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            MLog.warn("login sycn worker started inside exception");
            exceptionMessage = e;
            // This path fills networkFailedMessage, whereas the site info and device status paths
            // fill workerFailedMessage. Either way the event fired is worker failed.
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    public Object getEntityDTO() {
        return entityDTO;
    }

    /**
     * Ignores the id; this worker takes its user id from ApplicationUtil in createRequestParams.
     */
    @Override
    public void setEntityID(String id) {

    }

    @Override
    public synchronized void internalNetworkFailed(INetworkService workerEntity) {
        // TODO Add exception handling
        networkFailedMessage = serviceName + workerEntity.getServiceURL();
        SyncEventManager eventManager = SyncEventManager.getInstance();
        if (eventManager != null) {
            eventManager.fireEventWorkerFailed(this);
        }
    }

    @Override
    public synchronized void internalNetworkSucceed(INetworkService workerEntity) {
        try {
            if (workerEntity.getServiceName() != null && workerEntity.getServiceName().equals("talbevel_webservice_get_siteinfo")) {
                handleSiteInfoResponse((CourseDetail) workerEntity.getServiceResponse(), workerEntity);

            } else if (workerEntity.getServiceName() != null && workerEntity.getServiceName().equals("local_melimucourse_update_user")) {

                CourseDetail retUpdateServer = (CourseDetail) workerEntity.getServiceResponse();
                if (retUpdateServer != null) {
                    printLog.debug("login user update ", "service response msg is----> " + retUpdateServer.getTimeSlot());
                    // getTimeSlot carries the status here, and a null status throws into the catch
                    // below. Only "success" resets server_update_flag, so a failed update is
                    // retried on a later token sync.
                    if (retUpdateServer.getTimeSlot().equalsIgnoreCase("success")) {
                        ContentValues userInfoContentValues = new ContentValues();
                        printLog.debug("course finder high ", "user id to  " + ApplicationUtil.userId);
                        userInfoContentValues.put("server_update_flag", 0);
                        // The approval notification needs getTotal to equal 1, a difference key
                        // other than 3, a bundle other than 2 or 3, and a false package check. All
                        // must hold together.
                        if (retUpdateServer.getTotal() == 1 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3 && ApplicationUtil.checkApplicationBundle(context) != 3 && ApplicationUtil.checkApplicationBundle(context) != 2 && !ApplicationUtil.checkApplicationPackage(context)) {
                            showApprovalNotification(context);
                        }
                        ApplicationUtil.getInstance().updateUserProfile("user", userInfoContentValues, context, "user_server_id='" + currentUserId + "'", null);

                        UserEntity ue = new UserEntity();
                        // CENTRAL_LOGIN_TYPE is refreshed from configuration before its value is
                        // tested, as in handleSiteInfoResponse.
                        ApplicationUtil.CENTRAL_LOGIN_TYPE = ue.getConfigurationInfo("central_server_login_type");
                        if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
                            ContentValues l_contentValues = new ContentValues();
                            l_contentValues.put("value", retUpdateServer.getSemester());
                        } else if (!ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2") && (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0"))) {
                            ContentValues l_contentValues = new ContentValues();
                            l_contentValues.put("value", retUpdateServer.getSecondTerm());
                        }
                    }
                }
            } else if (workerEntity.getServiceName() != null && workerEntity.getServiceName().equals(ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS)) {
                // This service reports a plain String. "success", compared case-insensitively,
                // sets device_prepare_issync to "n" for currentUserId, which stops
                // processLoginResponse from sending the status again.
                String serviceResponse = (String) workerEntity.getServiceResponse();
                if (serviceResponse != null) {
                    printLog.debug("login token finder high ", "send device service response msg is----> " + serviceResponse);
                    if (serviceResponse.equalsIgnoreCase("success")) {
                        ContentValues userInfoContentValues = new ContentValues();
                        userInfoContentValues.put("device_prepare_issync", "n");
                        ApplicationUtil.getInstance().updateUserProfile("user", userInfoContentValues, context, "user_server_id='" + currentUserId + "'", null);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while handling a result are re-fired as an internal network failure of
            // that worker. When that event reaches this subscriber, internalNetworkFailed turns it
            // into a worker failure.
            networkFailedMessage = workerEntity.getServiceName() + workerEntity.getServiceURL();
            exceptionMessage = e;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(workerEntity);
        }
    }

    @Override
    public Object getServiceResponse() {
        // Exposes no response object; results of this worker go to the database, ApplicationUtil
        // statics and shared preferences.
        return null;
    }

    /**
     * Shuts down sync and, when a token is held, clears the login preferences and opens a login
     * fragment. It then waits for COURSE_FINDER_DONE before stopping ActivityExecutor. The two
     * checks at the top set that flag at once when there is no connection or when COURSE_SYNC_FLAG
     * is false.
     */
    public void finishLoginSync(){
       if(!ApplicationUtil.checkInternetConn(context)){
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }
       if(!ApplicationConstantBase.COURSE_SYNC_FLAG){
            ApplicationConstantBase.COURSE_FINDER_DONE = true;
        }
        ApplicationUtil.shutDownSync(context);
        // The login preferences are cleared and the login screen opened only when an access token
        // is set. With an empty or null token, both steps are skipped and only the wait and the
        // executor stop remain.
        if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
            SharedPreferences loginSharedPreference = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
            loginSharedPreference.edit().clear().apply();
            // Difference key 2 opens the conference login fragment; every other key opens the
            // standard login fragment.
            if(ApplicationUtil.checkApplicationDifferenceKey(context) != 2){
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
            }else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
            }
        }
        // wait until the course finder sync has finished
        while (true) {
            try {
                if (!ApplicationConstantBase.COURSE_FINDER_DONE) {
                } else {
                    printLog.debug("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);
                    break;
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
                e.printStackTrace();
            }
        }
        // Runs only after the wait above ends, so the executor keeps running until course finder
        // is done.
        ActivityExecutor.getInstance().stop();
    }

    /**
     * Splits deviceStatusTime on the three-pipe separator, escaped because split takes a regex.
     * For example, 1|||12:30 gives status 1 and time 12:30; the status goes into the summary and
     * the time is set on the worker. A value without the separator is only logged. 1||| splits to
     * a single element, because split drops trailing empty strings, so reading the time throws and
     * fires worker failed.
     */
    public void sendDevicePreparedStatus(CourseDetail retGetSiteInfo, String deviceStatusTime) {
        try {
            if (deviceStatusTime.contains("|||")) {
                String[] separated = deviceStatusTime.split("\\|\\|\\|");
                String deviceStatus = separated[0];
                String time = separated[1];
                retGetSiteInfo.setSummary(deviceStatus);
                INetworkService eventInternalNetwork = SyncManager.getInstance().createService(DevicePreparedStatusSync.class);
                if (eventInternalNetwork != null) {
                    eventInternalNetwork.setEntityDTO(retGetSiteInfo);
                    eventInternalNetwork.setEntityTime(time);
                    eventInternalNetwork.setContext(this.getContext());
                    eventInternalNetwork.setInput();
                }
                SyncEventManager.getInstance().fireEventStartInternalNetwork(eventInternalNetwork);
            } else {
                printLog.debug("course finder high ", "send device prepared status is not in proper format");
            }
        } catch (Exception e) {
            exceptionMessage = e;
            workerFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }


    @Override
    public void startInternalNetworkHit(INetworkService workerEntity) {
        // Forwards only the three services whose results internalNetworkSucceed handles to
        // SyncQueueManager. Any other internal worker start is dropped here.
        if (workerEntity.getServiceName() != null && (workerEntity.getServiceName().equals("talbevel_webservice_get_siteinfo") || workerEntity.getServiceName().equals("local_melimucourse_update_user") || workerEntity.getServiceName().equals(ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS))) {
            SyncQueueManager.getInstance().startInternalNetworkHit(workerEntity);
        }
    }

    /**
     * Works in two phases on responseData. While the field is null, this method fetches the
     * response and fires network succeeded or failed without parsing. Once it is set, the next
     * call parses it through processLoginResponse. A fetch exception fires network failed and
     * leaves the field as it was.
     */
    protected void processCommand() {
        try {
            if (responseData != null) {
                MLog.warn("login sycn worker started");
                processLoginResponse();
            } else {
                MLog.warn("login sycn worker started for network");
                // getResponseFromURL uses the service URL and input parameters that
                // createRequestParams set.
                responseData = this.getResponseFromURL();
                MLog.warn("login sycn worker started response received");
                if (responseData == null) {
                    MLog.warn("login sycn worker started response null");
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    MLog.warn("login sycn worker started response not null");
                    // Success here means only that a response arrived. Its content is checked
                    // later, in processLoginResponse, on a later processCommand call.
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            MLog.warn("login sycn worker started exception in catch");
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        // The executor thread enters here, and each call runs one phase of processCommand.
        processCommand();
    }

    @Override
    public void setEntityDTO(Object entity) {
        // Stores the value that createRequestParams later casts to Boolean for fromProfileUpdate.
        entityDTO = entity;
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    @Override
    public void setModuleType(String moduleType) {
        // Adds nothing beyond the base behaviour; the module type is kept by the superclass.
        super.setModuleType(moduleType);
    }

    @Override
    public void updateFileProgress(INetworkService networkService, boolean success) {

    }

    /**
     * Replaces serviceURL, which the failure messages in processLoginResponse, processCommand and
     * sendDevicePreparedStatus also include.
     */
    public void setServiceURL(String url) {
        serviceURL = url;
    }
}

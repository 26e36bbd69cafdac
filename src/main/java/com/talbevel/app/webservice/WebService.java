/*
 * Declares the server calls for normal and external login, fetching online registration data for a
 * device id and token, updating the user profile, and sending device information, prepared status
 * and a push subscription. Results come back as CourseDetail or String, and every method may throw
 * any Exception.
 */
package com.talbevel.app.webservice;

import android.content.Context;

import com.talbevel.app.bean.CourseDetail;

/**
 * Login, registration and device calls to the LMS server (implemented by WebServiceImpl).
 */
public interface WebService {

	CourseDetail login(CourseDetail courseDetail, Context context) throws Exception;

	CourseDetail externalLogin(CourseDetail courseDetail, Context context) throws Exception;

	CourseDetail getOnlineRegistrationInfo(String imei, String localDeviceToken, long timeStamp, Context activity) throws Exception;

	CourseDetail updateUserProfile(CourseDetail courseDetail, String timeStampString, String accesToken) throws Exception;

	String sendDeviceInfo(String deviceInformationData, CourseDetail courseDetail, String accesToken) throws Exception;

	String sendDevicePreparedStatus(CourseDetail courseDetail, String prepareStatus) throws Exception;

	String subscribeDeviceGcm(String userID, String deviceID, CourseDetail courseDetail) throws Exception;
}

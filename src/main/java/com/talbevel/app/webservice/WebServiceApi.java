/*
 * Declares three server calls: checking for an app update with the current version code, asking
 * for a password reset by username or email, and setting a chatroom's online status. Each takes
 * the local CourseDetail and a Context and may throw any Exception.
 */
package com.talbevel.app.webservice;

import android.content.Context;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.KeyValuePair;
import com.talbevel.app.bean.OctetStringBean;

/**
 * Account and app calls to the LMS server (implemented by WebServiceClient).
 */
public interface WebServiceApi {

	OctetStringBean checkApkUpdate(String userId, int versionCode, String token,
			CourseDetail localCourseDetail, Context context, String appName) throws Exception;

	KeyValuePair forgotPassword(String mode, String usernameOrEmail,
			CourseDetail localCourseDetail, Context context) throws Exception;

	void setChatOnlineStatus(String chatroomId, CourseDetail localCourseDetail, Context context,
			String chatroomTask) throws Exception;
}

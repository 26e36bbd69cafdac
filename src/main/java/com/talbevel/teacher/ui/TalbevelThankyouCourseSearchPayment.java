package com.talbevel.teacher.ui;

import android.os.Bundle;

/**
 * The course payment page that the course catalogue, drawer item 31 and the logins open for a paid
 * course ("COURSE_ID", "COURSE_NAME" in the bundle): the LMS page /course/cr.php after a token
 * login, as TalbevelThankyouAndCoursePayment shows it when not opened "From_login".
 */
public class TalbevelThankyouCourseSearchPayment extends TalbevelThankyouAndCoursePayment {

    public static TalbevelThankyouCourseSearchPayment newInstance(String fragmentName, Bundle bundle) {
        TalbevelThankyouCourseSearchPayment fragment = new TalbevelThankyouCourseSearchPayment();
        Bundle args = new Bundle();
        fromName = fragmentName;
        args.putString("param1", fragmentName);
        args.putBundle("param2", bundle);
        fragment.setArguments(args);
        return fragment;
    }
}

package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * One award of the award list's "data" array, under the LMS's names; DBAdapter.saveAwardDetails
 * stores its members into award_and_achievement.
 */
public class BadgeInfo implements Serializable {

    private String id;
    private String uniqueid;
    private String uniquehash;
    private String dateissued;
    private String dateexpire;
    private String visible;
    private String name;
    private String description;
    private String timecreated;
    private String usercreated;
    private String usercreatername;
    private String issuername;
    private String issuerurl;
    private String badgeexpiry;
    private String courseid;
    private String badgesubject;
    private String badgestatus;
    private String badgeimageurl;
    private String imageurl;
    private String criteria;
    private String type;
    private String typeid;
    private String evidence;
    private String badgelogoname;

}

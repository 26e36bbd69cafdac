/*
 * Holds one grade record read from JSON, with each field bound to a lower-case or underscored key
 * by its SerializedName annotation. It has only getters, so its values come from deserialization.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentGrade {
 @SerializedName("feedbackcomment")
 private String feedbackComment;
 @SerializedName("grade")
 private String grade;
 /**
  * Each entry is a FileInfo2 with its own JSON keys. The list stays null when the key is absent.
  */
 @SerializedName("feedbackfiles")
 private ArrayList<FileInfo2> feedbackFiles;
 @SerializedName("gradedby")
 private String gradedBy;
 @SerializedName("gradedon")
 private String gradedOn;
 @SerializedName("str_grade")
 private String strGrade;

  public String getFeedbackComment() {
        return feedbackComment;
    }

  public String getGrade() {
        return grade;
    }

  public ArrayList<FileInfo2> getFeedbackFiles() {
        return feedbackFiles;
    }

  public String getGradedBy() {
        return gradedBy;
    }

  public String getGradedOn() {
        return gradedOn;
    }

  public String getStrGrade() {
        return strGrade;
    }
}

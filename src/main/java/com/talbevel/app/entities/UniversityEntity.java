/*
 * Stores and reads university-level configuration in a local SQLite database, reached through
 * ApplicationUtil helpers. saveUniDetails takes login data and upserts the university row. It also
 * copies a few settings into ApplicationConstantBase static fields and SharedPreferences, then
 * upserts localized labels and the menu tree. saveBasicTheme runs the same label and menu upsert
 * from bundled raw JSON, and saveMenu runs only the menu part. Each upsert selects by key, updates
 * when a row exists and otherwise inserts with the key columns added; the menu saves in saveMenu
 * and saveUniDetails end by broadcasting a refresh action.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.talbevel.app.bean.LabelDTO;
import com.talbevel.app.bean.University;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.bean.UserLoginInfo;
import com.talbevel.app.bean.MenuResponse2;
import com.talbevel.app.bean.LocalizedLabel;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UniversityEntity {
    /**
     * Passed to every ApplicationUtil database call; stays null when the instance is built with
     * the no-argument constructor.
     */
    private Context context;

    public UniversityEntity(Context context) {
        this.context = context;
    }

    /**
     * Returns one row per conference, with columns in select order: server_id, name, description,
     * image, start date, end date, address. The left join keeps conferences that have no
     * conference_location row, with a SQL NULL address. A conference with several locations yields
     * one row per location.
     */
    public ArrayList<ArrayList<String>> getConferenceDetailList() {
        String getConferenceListdetailquery =
                "SELECT conf.server_id , conf.conference_name, conf.conference_description , conf.conference_image, conf.conference_start_date, conf.conference_end_date, confl.address from conference conf left join conference_location confl on (conf.server_id=confl.conference_server_id)";


        return ApplicationUtil.getInstance().selectListFromQuery(getConferenceListdetailquery, context);
    }

    /**
     * Builds the recordings list from finished trainings, optionally limited to one course, in
     * ascending start-time order with a date string inserted before the rows of each day. The
     * result mixes String headers and ArrayList<String> rows, so callers must check each element's
     * type. For example, rows starting on day A, day A and day B come back as [A, row1, row2, B,
     * row3].
     */
    public ArrayList<Object> getMyRecordingDetail(String selectedcourseName) {
        ArrayList<Object> recordingList = new ArrayList<>();
        ArrayList<ArrayList<String>> event_selected = new ArrayList<>();
        // A training counts as finished when its start time plus duration minutes times 60 is
        // before now; a 90-minute class starting at 1000 ends at 1000 + 5400 = 6400. The left join
        // keeps trainings without a recording, whose columns 0, 1, 4, 5, 8 to 10, 12 and 13 are
        // then SQL NULL. The inner joins drop trainings missing a course, teacher or topic. Column
        // 7 is training_start_time, which the sort below relies on.
        String getRecordingquery = "SELECT lr.video_server_id , lr.video_name, td.training_server_id , td.training_name, " +
                "lr.streaming_url, lr.download_url, td.duration, td.training_start_time, lr.video_size, lr.video_creation_time, " +
                "lr.visible ,td.course_server_id, lr.file_name, lr.is_downloaded, c.full_name , p.first_name,p.last_name, td.topic_id , top.topic_name " +
                "from training_data td join course c on (c.course_server_id = td.course_server_id)  " +
                "left join liveclass_recording  lr on (td.training_cmid = lr.training_server_id)  " +
                "join participant p on (p.participant_server_id=td.teacher_id) " +
                "join topic top on (top.topic_server_id =td.topic_id )  " +
                "where td.training_start_time+(td.duration*60) < " + ApplicationUtil.getCurrentUnixTime() + " ";
        // The value "-1" selects every course; any other value is matched against
        // training_course_id. The DESC order added here is replaced by the ascending array sort
        // further down.
        if (selectedcourseName.equalsIgnoreCase("-1")) {
            getRecordingquery = getRecordingquery + " " + "ORDER BY td.training_start_time DESC";

        } else {
            getRecordingquery = getRecordingquery +
                    "and td.training_course_id =" + quote(selectedcourseName) + " ORDER BY td.training_start_time DESC";
        }
        event_selected = ApplicationUtil.getInstance().selectListFromQuery(getRecordingquery, context);

        // Copies the rows into an Object list so that String headers can be mixed in later. A null
        // or empty result leaves the list empty, and it is returned without headers.
        if (event_selected != null && !event_selected.isEmpty()) {
            for (int i = 0; i < event_selected.size(); i++) {
                recordingList.add(event_selected.get(i));
                System.out.println("event selected total is in if PRINT SIZE OF LIST ALL" + recordingList.size());
            }
        } else {
            System.out.println("my recording list is empty");
        }
        if (!recordingList.isEmpty()) {

            Object[] objA = recordingList.toArray();

            // Sort by training start time, then insert a date header before each new day
            Arrays.sort(objA, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    ArrayList<String> lhsRow = (ArrayList<String>) lhs;
                    ArrayList<String> rhsRow = (ArrayList<String>) rhs;

                    // Start times are compared as strings, so the order is lexicographic; it
                    // matches numeric order only while every timestamp has the same number of
                    // digits.
                    return (lhsRow.get(7)).compareTo(rhsRow.get(7));
                }
            });
            // The list is emptied and rebuilt from the sorted array, so sorting and header
            // insertion happen in one pass over objA.
            recordingList.clear();
            // previousDate holds the day string of the last header added. A header goes in
            // whenever a row's day differs from it, and because rows are in start-time order each
            // day gets a single header.
            String previousDate = "";
            for (Object objmy : objA) {
                // Long.parseLong needs column 7 to hold a numeric Unix time; a null or non-numeric
                // value throws and aborts the whole method.
                String usual_Date = ApplicationUtil.getDateString(Long.parseLong(((ArrayList<String>) objmy).get(7)));

                if (usual_Date.equals(previousDate)) {
                    recordingList.add(objmy);
                } else {
                    recordingList.add(usual_Date);
                    recordingList.add(objmy);
                    previousDate = usual_Date;
                }
            }
        }
        return recordingList;
    }

    /**
     * Leaves context null, so the query and save methods pass a null Context to the helpers;
     * refreshLabels does not read the field.
     */
    public UniversityEntity() {
    }

    /**
     * Looks up the university row whose university_baseurl equals the argument and copies
     * widget_url, short name and the Microsoft-login flag into a new University. Only the first
     * matching row is read; with no match the bean keeps its default field values.
     * Integer.parseInt throws when is_microsoft_login_enable is null or not numeric.
     */
    public University getUniversityDTO(String universityName) {
        University universityValues = new University();

        ArrayList<ArrayList<String>> universitySelected = ApplicationUtil.getInstance().uploadListFromDB("user_unversity_detail",
                new String[]{"widget_url", "university_shortname", "is_microsoft_login_enable"},
                "university_baseurl=" + quote(universityName), context);
        if (universitySelected != null && universitySelected.size() > 0) {
            universityValues.setWidgetUrl((universitySelected.get(0).get(0))); //getting widget_url
            universityValues.setUniversityShortName((universitySelected.get(0).get(1))); // getting short name of university
            universityValues.setMicrosoftLoginEnable(Integer.parseInt(universitySelected.get(0).get(2)));
        }

        return universityValues;
    }

    /**
     * Returns the column named by field from the first university row matching baseUrl, or an
     * empty string when no row matches. field is used as a column name without quoting, so it must
     * be a real column of user_unversity_detail.
     */
    public String getUniversityKeyValue(String baseUrl, String field) {
        String values = "";
        ArrayList<ArrayList<String>> universitySelected = ApplicationUtil.getInstance().uploadListFromDB("user_unversity_detail",
                new String[]{field},
                "university_baseurl=" + quote(baseUrl), context);
        if (universitySelected != null && universitySelected.size() > 0) {
            values = universitySelected.get(0).get(0);
        }
        return values;
    }

    /**
     * Seeds labels and menus from the raw JSON resources parent_menu and student_label, with the
     * same upsert keys as saveUniDetails but only the en, sp and ar label columns. It sends no
     * refresh broadcast. An IOException while reading is only printed. Any exception in the menu
     * pass is logged and ends that pass, and rows written before it stay.
     */
    public void saveBasicTheme() {
        Gson gson = new Gson();
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        try {
            Resources res = context.getResources();
            InputStream in_s = res.openRawResource(R.raw.parent_menu);

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // before Gson maps it onto MenuResponse2.
            byte[] b = new byte[in_s.available()];
            in_s.read(b);
            in_s.close();
            String jsonString2 = new String(b, "UTF-8");

            MenuResponse2 mm = gson.fromJson(jsonString2, MenuResponse2.class);
            userLoginInfo.setMenus(mm);
            Resources res1 = context.getResources();
            InputStream in_s1 = res1.openRawResource(R.raw.student_label);

            byte[] b1 = new byte[in_s1.available()];
            in_s1.read(b1);
            in_s1.close();

            String jsonString21 = new String(b1, "UTF-8");
            LabelDTO ll = gson.fromJson(jsonString21, LabelDTO.class);
            userLoginInfo.setLabels(ll);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Label rows are keyed by label_key: an existing key gets its three language columns
        // updated, and a new key is inserted together with label_key. This loop sits outside both
        // try blocks, so an exception here propagates to the caller.
        for (int i = 0; i < userLoginInfo.getLabels().getLabelData().length; i++) {
            LocalizedLabel labelAttributes = userLoginInfo.getLabels().getLabelData()[i];
            ContentValues labelsCon = new ContentValues();
            ArrayList<ArrayList<String>> universitySelected = ApplicationUtil.getInstance().uploadListFromDB("module_label",
                    new String[]{"label_key"},
                    "label_key = " + quote(userLoginInfo.getLabels().getLabelData()[i].getLabelKey()), context);
            if (universitySelected != null && !universitySelected.isEmpty()) {
                labelsCon.put("en", labelAttributes.getEnglish());
                labelsCon.put("sp", labelAttributes.getSpanish());
                labelsCon.put("ar", labelAttributes.getArabic());
                ApplicationUtil.getInstance().updateDataInDB("module_label",
                        labelsCon,
                        context,
                        "label_key = " + quote(userLoginInfo.getLabels().getLabelData()[i].getLabelKey()),
                        null);
            } else {
                labelsCon.put("label_key", labelAttributes.getLabelKey());
                labelsCon.put("en", labelAttributes.getEnglish());
                labelsCon.put("sp", labelAttributes.getSpanish());
                labelsCon.put("ar", labelAttributes.getArabic());

                ApplicationUtil.getInstance().saveCourseInDB("module_label", null, labelsCon, context);
            }
        }
        try {
            // One ContentValues is reused for every section, so the clear() at the top of each
            // pass matters. The insert branch adds menu_id and is_section, and without clearing
            // these would carry into the next section's update and overwrite that row's menu_id.
            ContentValues section = new ContentValues();
            ArrayList<ArrayList<String>> subSectionSelected;
            for (int i = 0; i < userLoginInfo.getMenus().getSections().length; i++) {
                MenuResponse sectionsAttributes = userLoginInfo.getMenus().getSections()[i];
                section.clear();
                section.put("section_name", sectionsAttributes.getSection().getName());
                section.put("section_status", sectionsAttributes.getSection().getStatus());
                // Section headings share the menus table with items, marked by menu_name "heading"
                // and is_section '1'. Lookups filter on is_section, so a section and an item with
                // the same menu_id are kept as separate rows.
                section.put("menu_name", "heading");
                section.put("menu_icon", sectionsAttributes.getSection().getIcon());
                section.put("menu_status", sectionsAttributes.getSection().getStatus());
                section.put("menu_type", sectionsAttributes.getSection().getType());
                section.put("sequence", sectionsAttributes.getSection().getSequence());

                // Looks for an existing heading row with this section's menu_id. A match is
                // updated in place; otherwise the section is inserted with menu_id and is_section
                // "1".
                subSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                        new String[]{"section_name"},
                        "menu_id = " + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'", context);
                if (subSectionSelected != null && !subSectionSelected.isEmpty()) {
                    ApplicationUtil.getInstance().updateDataInDB("menus",
                            section,
                            context,
                            "menu_id =" + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'",
                            null);
                } else {
                    section.put("menu_id", sectionsAttributes.getSection().getMenuId());
                    section.put("is_section", "1");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, section, context);
                }

                // Each item gets a fresh ContentValues carrying its parent section's name and
                // status. Items are matched by menu_id among rows whose is_section is not '1', and
                // new ones are inserted with is_section "0".
                for (int j = 0; j < sectionsAttributes.getMenuItems().size(); j++) {
                    ContentValues subsection = new ContentValues();

                    subsection.put("section_name", sectionsAttributes.getSection().getName());
                    subsection.put("section_status", sectionsAttributes.getSection().getStatus());
                    subsection.put("menu_name", sectionsAttributes.getMenuItems().get(j).getName());
                    subsection.put("menu_icon", sectionsAttributes.getMenuItems().get(j).getIcon());
                    subsection.put("menu_status", sectionsAttributes.getMenuItems().get(j).getStatus());
                    subsection.put("menu_type", sectionsAttributes.getMenuItems().get(j).getType());
                    subsection.put("sequence", sectionsAttributes.getMenuItems().get(j).getSequence());
                    ArrayList<ArrayList<String>> menuSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                            new String[]{"menu_name"},
                            "menu_id = " + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and is_section !='1'", context);
                    if (menuSectionSelected != null && !menuSectionSelected.isEmpty()) {
                        ApplicationUtil.getInstance().updateDataInDB("menus",
                                subsection,
                                context,
                                "menu_id =" + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and " + "is_section" + " != '1'",
                                null);
                    } else {
                        subsection.put("menu_id", sectionsAttributes.getMenuItems().get(j).getMenuId());
                        subsection.put("is_section", "0");

                        ApplicationUtil.getInstance().saveCourseInDB("menus", null, subsection, context);
                    }
                }

            }
        } catch (Exception e) {
            // This log tag marks failures in this method; saveMenu and the second block of
            // saveUniDetails both use "saveUniDetails2".
            Log.e("saveUniDetails3", e.toString());
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Upserts the headings and items of menuList into menus with the same keys as saveBasicTheme,
     * then broadcasts a refresh. Any exception makes it return false and skip the broadcast, and
     * rows already written stay. An empty list writes nothing, still broadcasts and returns true.
     */
    public boolean saveMenu(ArrayList<MenuResponse> menuList) {
        try {
            ContentValues section = new ContentValues();
            for (int i = 0; i < menuList.size(); i++) {
                MenuResponse sectionsAttributes = menuList.get(i);
                // Cleared each pass so that menu_id and is_section added by an earlier insert do
                // not leak into this section's update.
                section.clear();
                section.put("section_name", sectionsAttributes.getSection().getName());
                section.put("section_status", sectionsAttributes.getSection().getStatus());
                section.put("menu_name", "heading");
                section.put("menu_icon", sectionsAttributes.getSection().getIcon());
                section.put("menu_status", sectionsAttributes.getSection().getStatus());
                section.put("menu_type", sectionsAttributes.getSection().getType());
                section.put("sequence", sectionsAttributes.getSection().getSequence());

                ArrayList<ArrayList<String>> subSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                        new String[]{"section_name"},
                        "menu_id = " + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'", context);
                if (subSectionSelected != null && !subSectionSelected.isEmpty()) {
                    ApplicationUtil.getInstance().updateDataInDB("menus",
                            section,
                            context,
                            "menu_id =" + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'",
                            null);
                } else {
                    section.put("menu_id", sectionsAttributes.getSection().getMenuId());
                    section.put("is_section", "1");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, section, context);
                }

                for (int j = 0; j < sectionsAttributes.getMenuItems().size(); j++) {
                    ContentValues subsection = new ContentValues();

                    subsection.put("section_name", sectionsAttributes.getSection().getName());
                    subsection.put("section_status", sectionsAttributes.getSection().getStatus());
                    subsection.put("menu_name", sectionsAttributes.getMenuItems().get(j).getName());
                    subsection.put("menu_icon", sectionsAttributes.getMenuItems().get(j).getIcon());
                    subsection.put("menu_status", sectionsAttributes.getMenuItems().get(j).getStatus());
                    subsection.put("menu_type", sectionsAttributes.getMenuItems().get(j).getType());
                    subsection.put("sequence", sectionsAttributes.getMenuItems().get(j).getSequence());
                    ArrayList<ArrayList<String>> menuSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                            new String[]{"menu_name"},
                            "menu_id = " + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and is_section !='1'", context);
                    if (menuSectionSelected != null && !menuSectionSelected.isEmpty()) {
                        ApplicationUtil.getInstance().updateDataInDB("menus",
                                subsection,
                                context,
                                "menu_id =" + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and " + "is_section" + " != '1'",
                                null);
                    } else {
                        subsection.put("menu_id", sectionsAttributes.getMenuItems().get(j).getMenuId());
                        subsection.put("is_section", "0");

                        ApplicationUtil.getInstance().saveCourseInDB("menus", null, subsection, context);
                    }
                }

            }
            // Sent only after every section and item has been written, so receivers reload a
            // complete menu.
            refreshLabels();

        } catch (Exception e) {
            Log.e("saveUniDetails2", e.toString());
            ApplicationUtil.loggerInfo(e);
            return false;
        }
        return true;
    }

    /**
     * Stores a login response in order: the university row, static and SharedPreferences copies of
     * some settings, then labels and menus, then a refresh broadcast. The two try blocks are
     * independent, so a failure saving the university row is only logged and labels and menus are
     * still written. The return value reflects only the second block: true when labels, menus and
     * the broadcast all complete.
     */
    public boolean saveUniDetails(UserLoginInfo loginInfo) {
        try {
            // Reads server_id from user_unversity_detail with an empty selection, so the lookup is
            // not filtered by university. A value equal, ignoring case, to the login's university
            // id leads to an update; anything else, including null, leads to inserting a new row.
            String id = ApplicationUtil.getInstance().getColumnFormTable(context, "user_unversity_detail", new String[]{"server_id"}, "");
            if (id != null && id.equalsIgnoreCase(loginInfo.getUniversityId())) {
                ContentValues universityDetails = new ContentValues();
                universityDetails.put("university_shortname", loginInfo.getShortName());

                universityDetails.put("university_fullname", loginInfo.getUniversityName());
                universityDetails.put("university_baseurl", loginInfo.getBaseUrl());
                universityDetails.put("university_logo_url", loginInfo.getToken());
                universityDetails.put("university_phone", loginInfo.getPhone());
                universityDetails.put("username", loginInfo.getUsername());
                universityDetails.put("email", loginInfo.getSupportEmail());
                universityDetails.put("enrollmentnumber", loginInfo.getEnrollmentNumber());
                universityDetails.put("modified_time", loginInfo.getTimestamp());
                // In this update branch the theme color goes to both headercolor and maincolor,
                // while the insert branch below stores getTag() in headercolor.
                universityDetails.put("headercolor", loginInfo.getColorConfig().getTheme().getColor().trim());
                universityDetails.put("maincolor", loginInfo.getColorConfig().getTheme().getColor().trim());
                universityDetails.put("widget_url", loginInfo.getWidgetLogo());
                universityDetails.put("is_conference_available", loginInfo.isConferenceAvailable());
                universityDetails.put("is_microsoft_login_enable", loginInfo.getColorConfig().getSettings().getMicrosoftLoginEnable());

                // The static fields are assigned before the row update, so they hold the new
                // values even if the update then throws.
                ApplicationConstantBase.APPLICATION_COLOR_THEME = loginInfo.getColorConfig().getTheme().getColor().trim();
                ApplicationConstantBase.commonAttendanceTime = loginInfo.getColorConfig().getSettings().getAttendanceTime();
                ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = loginInfo.getColorConfig().getAlternateLoginVisible();
                ApplicationUtil.getInstance().updateDataInDB("user_unversity_detail", universityDetails, context, "server_id" + " =" + quote(loginInfo.getUniversityId()), null);
                // When checkApplicationDifferenceKey returns 2, the trimmed theme color is also
                // saved as theme_color in the online_communities preferences, and
                // APPLICATION_COLOR_THEME is assigned the same value again.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    //ApplicationConstantBase & Online Communities  shared preferee
                    SharedPreferences.Editor editor = context.getSharedPreferences("online_communities", Context.MODE_PRIVATE).edit();
                    editor.putString("theme_color", loginInfo.getColorConfig().getTheme().getColor().trim());
                    editor.apply();
                    ApplicationConstantBase.APPLICATION_COLOR_THEME = loginInfo.getColorConfig().getTheme().getColor().trim();
                }
                //Central activated Shared preferences
                SharedPreferences.Editor editor = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE).edit();
                editor.putString("attendance_time", String.valueOf(loginInfo.getColorConfig().getSettings().getAttendanceTime()));
                editor.putString("alternate_login_visible", String.valueOf(loginInfo.getColorConfig().getAlternateLoginVisible()));
                editor.apply();


            } else {
                // Unlike the update branch, this insert branch does not set
                // APPLICATION_COLOR_THEME or write the online_communities preferences.
                ContentValues universityDetails = new ContentValues();
                universityDetails.put("server_id", loginInfo.getUniversityId());
                universityDetails.put("university_shortname", loginInfo.getShortName());
                universityDetails.put("university_fullname", loginInfo.getUniversityName());
                universityDetails.put("university_baseurl", loginInfo.getBaseUrl());
                universityDetails.put("university_logo_url", loginInfo.getToken());
                universityDetails.put("university_phone", loginInfo.getPhone());
                universityDetails.put("username", loginInfo.getUsername());
                universityDetails.put("email", loginInfo.getSupportEmail());
                universityDetails.put("enrollmentnumber", loginInfo.getEnrollmentNumber());
                universityDetails.put("modified_time", loginInfo.getTimestamp());

                universityDetails.put("headercolor", loginInfo.getTag());
                universityDetails.put("maincolor", loginInfo.getColorConfig().getTheme().getColor().trim());
                universityDetails.put("widget_url", loginInfo.getWidgetLogo());
                universityDetails.put("is_conference_available", loginInfo.isConferenceAvailable());
                universityDetails.put("is_microsoft_login_enable", loginInfo.getColorConfig().getSettings().getMicrosoftLoginEnable());
                ApplicationConstantBase.commonAttendanceTime = loginInfo.getColorConfig().getSettings().getAttendanceTime();
                ApplicationConstantBase.ALTERNATE_LOGIN_VISIBLE = loginInfo.getColorConfig().getAlternateLoginVisible();
                //Central activated Shared preferences
                SharedPreferences.Editor editor = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE).edit();
                editor.putString("attendance_time", String.valueOf(loginInfo.getColorConfig().getSettings().getAttendanceTime()));
                editor.putString("alternate_login_visible", String.valueOf(loginInfo.getColorConfig().getAlternateLoginVisible()));
                editor.apply();


                // The insert runs after the preferences are applied, so the preferences hold the
                // new settings even if the insert fails.
                ApplicationUtil.getInstance().saveCourseInDB("user_unversity_detail", null, universityDetails, context);
            }

        } catch (Exception e) {
            Log.e("saveUniDetails1", e.toString());
            ApplicationUtil.loggerInfo(e);
        }
        try {
            // Labels are upserted by label_key as in saveBasicTheme, but zu and fr are written
            // only when non-null. An update therefore leaves existing zu and fr values untouched
            // when the response omits them.
            for (int i = 0; i < loginInfo.getLabels().getLabelData().length; i++) {
                LocalizedLabel labelAttributes = loginInfo.getLabels().getLabelData()[i];
                ContentValues labelsCon = new ContentValues();
                ArrayList<ArrayList<String>> universitySelected = ApplicationUtil.getInstance().uploadListFromDB("module_label",
                        new String[]{"label_key"},
                        "label_key = " + quote(loginInfo.getLabels().getLabelData()[i].getLabelKey()), context);
                if (universitySelected != null && !universitySelected.isEmpty()) {
                    labelsCon.put("en", labelAttributes.getEnglish());
                    labelsCon.put("sp", labelAttributes.getSpanish());
                    labelsCon.put("ar", labelAttributes.getArabic());
                    if (labelAttributes.getZulu() != null)
                        labelsCon.put("zu", labelAttributes.getZulu());
                    if (labelAttributes.getFrench() != null)
                        labelsCon.put("fr", labelAttributes.getFrench());

                    ApplicationUtil.getInstance().updateDataInDB("module_label",
                            labelsCon,
                            context,
                            "label_key = " + quote(loginInfo.getLabels().getLabelData()[i].getLabelKey()),
                            null);

                } else {
                    labelsCon.put("label_key", labelAttributes.getLabelKey());
                    labelsCon.put("en", labelAttributes.getEnglish());
                    labelsCon.put("sp", labelAttributes.getSpanish());
                    labelsCon.put("ar", labelAttributes.getArabic());
                    if (labelAttributes.getZulu() != null)
                        labelsCon.put("zu", labelAttributes.getZulu());
                    if (labelAttributes.getFrench() != null)
                        labelsCon.put("fr", labelAttributes.getFrench());

                    ApplicationUtil.getInstance().saveCourseInDB("module_label", null, labelsCon, context);

                }
            }


            // Same menu upsert as saveMenu; section is cleared on each pass for the same reason.
            ContentValues section = new ContentValues();
            for (int i = 0; i < loginInfo.getMenus().getSections().length; i++) {
                MenuResponse sectionsAttributes = loginInfo.getMenus().getSections()[i];
                section.clear();
                section.put("section_name", sectionsAttributes.getSection().getName());
                section.put("section_status", sectionsAttributes.getSection().getStatus());
                section.put("menu_name", "heading");
                section.put("menu_icon", sectionsAttributes.getSection().getIcon());
                section.put("menu_status", sectionsAttributes.getSection().getStatus());
                section.put("menu_type", sectionsAttributes.getSection().getType());
                section.put("sequence", sectionsAttributes.getSection().getSequence());

                ArrayList<ArrayList<String>> subSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                        new String[]{"section_name"},
                        "menu_id = " + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'", context);
                if (subSectionSelected != null && !subSectionSelected.isEmpty()) {
                    ApplicationUtil.getInstance().updateDataInDB("menus",
                            section,
                            context,
                            "menu_id =" + quote(sectionsAttributes.getSection().getMenuId()) + " and is_section='1'",
                            null);
                } else {
                    section.put("menu_id", sectionsAttributes.getSection().getMenuId());
                    section.put("is_section", "1");
                    ApplicationUtil.getInstance().saveCourseInDB("menus", null, section, context);
                }

                for (int j = 0; j < sectionsAttributes.getMenuItems().size(); j++) {
                    ContentValues subsection = new ContentValues();

                    subsection.put("section_name", sectionsAttributes.getSection().getName());
                    subsection.put("section_status", sectionsAttributes.getSection().getStatus());
                    subsection.put("menu_name", sectionsAttributes.getMenuItems().get(j).getName());
                    subsection.put("menu_icon", sectionsAttributes.getMenuItems().get(j).getIcon());
                    subsection.put("menu_status", sectionsAttributes.getMenuItems().get(j).getStatus());
                    subsection.put("menu_type", sectionsAttributes.getMenuItems().get(j).getType());
                    subsection.put("sequence", sectionsAttributes.getMenuItems().get(j).getSequence());
                    ArrayList<ArrayList<String>> menuSectionSelected = ApplicationUtil.getInstance().uploadListFromDB("menus",
                            new String[]{"menu_name"},
                            "menu_id = " + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and is_section !='1'", context);
                    if (menuSectionSelected != null && !menuSectionSelected.isEmpty()) {
                        ApplicationUtil.getInstance().updateDataInDB("menus",
                                subsection,
                                context,
                                "menu_id =" + quote(sectionsAttributes.getMenuItems().get(j).getMenuId()) + " and " + "is_section" + " != '1'",
                                null);
                    } else {
                        subsection.put("menu_id", sectionsAttributes.getMenuItems().get(j).getMenuId());
                        subsection.put("is_section", "0");

                        ApplicationUtil.getInstance().saveCourseInDB("menus", null, subsection, context);
                    }
                }

            }
            refreshLabels();


            return true;
        } catch (Exception e) {
            // Any exception in labels, menus or the broadcast ends here with false; rows already
            // written are not removed.
            Log.e("saveUniDetails2", e.toString());
            ApplicationUtil.loggerInfo(e);
            return false;
        }
    }

    // Renders a value as a quoted SQL string literal
    private static String quote(Object value) {
        // Wraps the text in single quotes and doubles embedded ones, so O'Brien becomes
        // 'O''Brien'. A null argument becomes the string 'null' through String.valueOf, not SQL
        // NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Tells listeners to reload menus and labels
    private void refreshLabels() {
        // Uses the application context from ApplicationUtil rather than the context field. Only
        // receivers registered with LocalBroadcastManager in this process for the action
        // "com.refresh.menu" get the intent.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext());
        Intent mIntent = new Intent("com.refresh.menu");
        mIntent.setAction("com.refresh.menu");
        broadcastManager.sendBroadcast(mIntent);
    }
}

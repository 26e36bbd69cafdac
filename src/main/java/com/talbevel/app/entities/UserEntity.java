/*
 * Reads and writes the app's local database tables for the signed-in user: user, user_setting,
 * configuration, participant, the sync queues, menus and marks. Most methods build a where clause
 * or a raw query around the static ApplicationUtil.userId and pass it to ApplicationUtil helpers,
 * which return rows as lists of string lists. When a single-value reader gets several rows, it
 * usually keeps the last row's value. Sync decisions combine the phase flags and timestamps in
 * user_setting with the pending rows in sync_table and sync_image. Menus come from the menus
 * table; if that table is empty, they come from a bundled JSON resource that is first saved and
 * then read back. The Context given to the constructor feeds nearly every database call, and
 * ApplicationUtil.userId must be set before the per-user queries run.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.bean.ItemArrayHolder;
import com.talbevel.app.bean.LabelDTO;
import com.talbevel.app.bean.MenuItem2;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.bean.MenuResponse2;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class UserEntity
{
    /**
     * Passed to every ApplicationUtil database call and used for shared preferences. It stays null
     * when the no-argument constructor is used.
     */
    private Context context;

    /**
     * Returns true only when fetchSyncTimeDifference reports at least 28800. The sentinel -1,
     * meaning no last_sync_time is recorded, gives false. For example, a difference of 30000 gives
     * true and 100 gives false. If the user has no user_setting row, the difference is 28800, so
     * the result is true.
     */
    private boolean getSyncStatusFromDB()
    {
        boolean isSynced = false;
        long diff = fetchSyncTimeDifference();
        if (diff == -1)
        {
            isSynced = false;
        }
        else if (28800L > diff)
        {
            isSynced = false;
        }
        else if (diff >= 28800L)
        {
            isSynced = true;
        }
        return isSynced;
    }

    /**
     * Reads is_first from every user_setting row but looks only at the first one. Returns true
     * when the table is empty or when that first value, trimmed and ignoring case, is anything
     * other than "no".
     */
    public boolean anyUserFirstLogin() throws Exception
    {
        boolean isFirst = false;
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user_setting",
                new String[]{"is_first"}, null, context);
        System.out.println("Is first---" + userList);
        if (userList != null && userList.size() > 0 && userList.size() > 0)
        {
            String appStatus = userList.get(0).get(0);// no, yes
            if (!appStatus.trim().equalsIgnoreCase("no"))
            {
                isFirst = true;
            }
        }
        else
        {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * userExist is overwritten on each pass, so the result reflects only the last user_setting
     * row. For example, rows "no","yes" give false and "yes","no" give true. An empty table gives
     * false.
     */
    public boolean checkIfUserExists()
    {
        boolean userExist = false;
        ArrayList<ArrayList<String>> mUserListFirst = ApplicationUtil.getInstance().uploadListFromDB(
                "user_setting", new String[]{"is_first"}, null, context);

        if (mUserListFirst == null || mUserListFirst.size() <= 0)
        {
            userExist = false;
            return userExist;
        }
        else
        {
            for (int i = 0; i < mUserListFirst.size(); i++)
            {
                if (mUserListFirst.get(i).get(0).equalsIgnoreCase("no"))
                {

                    try
                    {
                        // Each "no" row reloads the shared static user id that the other queries
                        // in this class filter on. If that lookup fails, the error is logged and
                        // the row still counts as an existing user.
                        ApplicationUtil.userId = getUserIdFromDB();
                    }
                    catch (Exception e1)
                    {
                        ApplicationUtil.loggerInfo(e1);
                    }
                    userExist = true;
                }
                else
                {
                    userExist = false;
                }
            }
        }

        return userExist;
    }

    /**
     * True only when the current user's course_structure flag is stored as "1".
     */
    public boolean courseContenSyncStatus()
    {
        return fetchUserSyncStatus("course_structure");
    }

    /**
     * Returns true while sync_table holds pending file rows. Otherwise it marks the file_download
     * phase as "1" for the current user, so fetchUserSyncStatus("file_download") sees it as
     * finished.
     */
    public boolean fetchFileStatus()
    {
        int count = 0;
        // Rows whose failed_count has reached 4 drop out of this pending check until
        // updateFileFailedCountDB sets them back to 0. Rows from the 'resource' module are never
        // counted here.
        String query = "SELECT s.status FROM sync_table s where s.failed_count < 4 and s.status=0 and s.module_name!='resource'";
        System.out.println("user sync fetch file status query for status is---> " + query);
        ArrayList<ArrayList<String>> fileStatusList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (fileStatusList != null && fileStatusList.size() > 0) {
            for (int i = 0; i < fileStatusList.size(); i++)
            {
                count++;
            }
            System.out.println("user sync---> " + count);
            if(count>0)
                return true;
            else
            {
                updateUserSyncStatus("file_download", "1");
                return false;
            }
        }
        else
        {
            // No pending rows means the file phase is recorded as done before returning false.
            // fetchSyncTimeDifference later relies on that flag.
            updateUserSyncStatus("file_download", "1");
            return false;
        }

    }

    /**
     * Delegates to fetchFileStatus, so it has the same side effect of writing file_download when
     * nothing is pending.
     */
    public boolean fetchFileSyncStatus()
    {
        boolean fileSyncStatus = fetchFileStatus();

        return fileSyncStatus;
    }

    /**
     * Works like fetchFileStatus, but on the sync_image queue and without a module filter. The
     * image_download flag is set to "1" once no retryable pending row is left.
     */
    public boolean fetchImageStatus()
    {
        int count = 0;
        // Only rows with status 0 and fewer than four failures count. updateImageFailedCountDB
        // resets capped rows so they count again.
        String query = "SELECT s.status FROM sync_image s where s.failed_count < 4 and s.status=0";
        System.out.println("user sync fetch image status query for status is---> " + query);
        ArrayList<ArrayList<String>> fileStatusList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (fileStatusList != null && fileStatusList.size() > 0) {
            for (int i = 0; i < fileStatusList.size(); i++)
            {
                count++;
            }
            System.out.println("user sync---> " + count);
            if(count>0)
                return true;
            else
            {
                updateUserSyncStatus("image_download", "1");
                return false;
            }
        }
        else
        {
            updateUserSyncStatus("image_download", "1");
            return false;
        }

    }

    public boolean fetchImageSyncStatus()
    {
        boolean imageSyncStatus = fetchImageStatus();

        return imageSyncStatus;
    }

    /**
     * True when a participant with the given id belongs to a course that the current user is also
     * linked to through course_user. Both ids are escaped and quoted by quote.
     */
    public boolean fetchParticipantExistStatus(String userId)
    {
        String query = "SELECT p.* from participant p JOIN course_user cu on cu.course_server_id = p.course_server_id and cu.user_id=" + quote(ApplicationUtil.userId) + " where p.participant_server_id=" + quote(userId);
        System.out.println("classroom participant exist status is---> " + query);
        ArrayList<ArrayList<String>> participantExistStatusList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        boolean participantExistStatus = false;
        if (participantExistStatusList != null && !participantExistStatusList.isEmpty())
            participantExistStatus = true;
        return participantExistStatus;
    }

    /**
     * A true result means a sync should run. The method reads the current user's last settings
     * row. If sync_pending_status (trimmed) is "0" and course_structure is "0", it returns true
     * immediately. Otherwise it defers to the elapsed-time check. With no settings row, the result
     * is false.
     */
    public boolean fetchSyncStatusFromDB() throws Exception
    {
        System.out.println("user sync ApplicationConstant.MANUAL_SYNC_FLAG is---> " + ApplicationConstantBase.MANUAL_SYNC_FLAG);
        boolean isSynced = false;
        // Column positions in each row follow this array: 0 is last_sync_time, 1 is
        // sync_pending_status and 2 is course_structure.
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"last_sync_time", "sync_pending_status", "course_structure"}, "user_id='" + ApplicationUtil.userId + "'", context);
        if (userList != null && !userList.isEmpty())
        {
            String status = "";
            String lastSyncTime = "";
            String contentSyncStatus = "";
            for (int i = 0; i < userList.size(); i++)
            {
                status = userList.get(i).get(1);
                lastSyncTime = userList.get(i).get(0);
                contentSyncStatus = userList.get(i).get(2);
            }
            if (status != null && status.trim().equals("0") && contentSyncStatus.equals("0"))
            {
                System.out.println("user sync is pending so please run it return true");
                isSynced = true;
                return isSynced;
            }
            // Reaching getSyncStatusFromDB can write user_setting, because fetchSyncTimeDifference
            // stamps last_sync_time once all three phase flags are "1".
            if (getSyncStatusFromDB())
                isSynced = true;
            else
                System.out.println("user sync is not pending so please run it return false");
        }
        return isSynced;
    }

    /**
     * Returns the current time minus the stored last_sync_time. For example, now 1000000 and last
     * 990000 give 10000. It returns -1 when no time is stored, and 28800 when the user has no
     * user_setting row.
     */
    public long fetchSyncTimeDifference()
    {
        long diff;
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"last_sync_time"}, "user_id='" + ApplicationUtil.userId + "'", context);
        if (userList != null && !userList.isEmpty())
        {
            String lastSyncTime = "";
            for (int i = 0; i < userList.size(); i++)
            {
                lastSyncTime = userList.get(i).get(0);
            }
            long nowTime = ApplicationUtil.getCurrentUnixTime();
            // An empty or "0" time is what updateSYNCStatusInDB("0") leaves behind after a reset.
            // The three phase flags decide whether the reset sync has now finished.
            if (lastSyncTime == null || lastSyncTime.equals("0") || lastSyncTime.equals(""))
            {
                boolean isSynced = false;
                isSynced = fetchUserSyncStatus("file_download");
                boolean isImageSynced = fetchUserSyncStatus("image_download");
                boolean isSyncedContent = fetchUserSyncStatus("course_structure");

                // When files, images and course structure are all "1", the time is stamped and the
                // pending status is set to "1". This call still returns -1; only the next call
                // sees a real difference.
                if (isSynced == true && isImageSynced == true && isSyncedContent == true)
                {
                    ContentValues values = new ContentValues();
                    values.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
                    values.put("sync_pending_status", "1");
                    ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, "user_id='" + ApplicationUtil.userId + "'", null);
                }
                diff = -1;
            }
            else
            {
                // Long.parseLong throws NumberFormatException if last_sync_time holds anything
                // other than digits.
                diff = nowTime - Long.parseLong(lastSyncTime);
                System.out.println("user sync time difference is so delay---=. " + diff);
            }
        }
        else
        {
            // A missing settings row is treated as exactly reaching the threshold that
            // getSyncStatusFromDB checks, so that check reports true.
            diff = 28800L;
            System.out.println("user sync time difference is 0");
        }
        return diff;
    }

    /**
     * sendParam is pasted into the query as a column name, so it must name a user_setting column.
     * The result is true only when the last returned value equals "1". A null value or no rows
     * gives false.
     */
    public boolean fetchUserSyncStatus(String sendParam)
    {
        boolean isSyncedStatus = false;
        String query = "select " + sendParam + " from user_setting where user_id='" + ApplicationUtil.userId + "'";
        System.out.println("user sync fetch sync status query for---> " + sendParam + " is---> " + query);
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        String status = "";
        if (userList != null && !userList.isEmpty())
        {
            for (int i = 0; i < userList.size(); i++)
            {
                status = userList.get(i).get(0);
                System.out.println("user sync status is--- > " + status);
            }
            if (status != null)
            {
                System.out.println("user sync status for key---. " + sendParam + " is--> " + status);
                if (status.equals("1"))
                    isSyncedStatus = true;
                else
                    isSyncedStatus = false;
            }
            else
                System.out.println("user sync status null for key---. " + sendParam);
        }
        else
            isSyncedStatus = false;
        return isSyncedStatus;
    }

    /**
     * Takes the SQL max of the named column across all user_setting rows, not only the current
     * user's. It returns the value as text, or "" when the query gives no rows.
     */
    public String getBuildVersionNo(String appBuildVersion) throws Exception
    {
        String query = "SELECT max(" + appBuildVersion + ") from user_setting";
        ArrayList<ArrayList<String>> resultList = ApplicationUtil.getInstance().executeQuery(query, context);
        String item = "";
        if (resultList != null && resultList.size() > 0)
        {
            for (int i = 0; i < resultList.size(); i++)
            {
                item = resultList.get(i).get(0);
            }
        }
        System.out.println(appBuildVersion + "---getUserSettings data received---->" + item);
        return item;
    }

    /**
     * The stored value is read from the third column (index 2) of each matching configuration row,
     * and the last match wins. With no match the result is "".
     */
    public String getConfigurationInfo(String key) throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("configuration", null, "key=" + quote(key), context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(2);
            }
        }
        // For "url_name" only, a null or blank value is turned into "", so callers never get null
        // for that key. Other keys return whatever was stored, including null.
        if (key != null && key.equals("url_name"))
        {
            System.out.println("apk update url to fetch ---> " + item);
            if (item != null && !item.trim().equals(""))
            {
                System.out.println("apk update url to fetch not null ---> " + item);
                return item;
            }
            else if (item == null || item.trim().equals(""))
            {
                System.out.println("apk update url to fetch null is ---> " + item);
                return "";
            }
        }
        return item;
    }

    public String getConfigurationInfoForAlert(String key) throws Exception
    {
        // only entries whose stored time is at least five days old
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("configuration", null, "key=" + quote(key) + " and value<=" + ApplicationUtil.getCurrentUnixTime() + "-" + 5 * 24 * 60 * 60, context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(2);
            }
        }
        // Same null and blank handling for "url_name" as in getConfigurationInfo.
        if (key != null && key.equals("url_name"))
        {
            System.out.println("apk update url to fetch ---> " + item);
            if (item != null && !item.trim().equals(""))
            {
                System.out.println("apk update url to fetch not null ---> " + item);
                return item;
            }
            else if (item == null || item.trim().equals(""))
            {
                System.out.println("apk update url to fetch null is ---> " + item);
                return "";
            }
        }
        return item;
    }

    public void getConfigurationUser(String key, String value)
    {
        try
        {
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("configuration", null, "key=" + quote(key), context);
            if (list != null && list.size() > 0)
            {
                String configValue = list.get(0).get(2);
                if (value.equals(configValue))
                {
                    ArrayList<ArrayList<String>> listUsers = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_name"}, "", context);
                    if (listUsers != null)
                    {
                        int length = listUsers.size();
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return;
    }

    /**
     * Returns the photo_url of the last participant row with this id, or "" when there is none.
     */
    public String getImageUrl(String userId)
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("participant", new String[]{"photo_url"}, "participant_server_id=" + quote(userId), context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Splits the first matching participant's role on commas and returns false as soon as one
     * entry equals "teacher" (ignoring case). For example, "student,Teacher" gives false. Entries
     * are not trimmed, so "student, teacher" gives true. An unknown participant also gives true.
     */
    public boolean getIsTeacher(String userId)
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("participant", new String[]{"role"}, "participant_server_id=" + quote(userId), context);
        boolean item = true;
        if (list != null && list.size() > 0)
        {
            String items = list.get(0).get(0);
            String[] roles = items.split(",");
            for (int i = 0; i < roles.length; i++)
            {
                if (roles[i].equalsIgnoreCase("teacher")) {
                    item = false;
                    break;
                }
            }

        }
        return item;
    }

    /**
     * Each row holds user_server_id, first_name, last_name, photo_url and image, in that order,
     * for every user whose role is not 'parent'.
     */
    public ArrayList<ArrayList<String>> getKids() throws Exception
    {
        String query = "select user_server_id,first_name, last_name, photo_url,image from user where role!='parent'";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * The context parameter shadows the field and is the one used for the query. Each language
     * code picks its own column. For zu and fr, rows with a null or empty translation are left
     * out; other languages return every row. Unknown codes fall back to en.
     */
    public ArrayList<ArrayList<String>> getModuleLabels( Context context, String applicationLanguage) throws Exception
    {
        final String query;
        if (applicationLanguage != null)
            if (applicationLanguage.equals("en"))
                query = "SELECT label_key, en  FROM module_label ";
            else if (applicationLanguage.equals("sp"))
                query = "SELECT label_key, sp  FROM module_label ";
            else if (applicationLanguage.equals("ar"))
                query = "SELECT label_key, ar  FROM module_label  ";
            else if (applicationLanguage.equals("zu"))
                query = "SELECT label_key, zu  FROM module_label where zu IS NOT NULL AND zu != '' ";
            else if (applicationLanguage.equals("fr"))
                query = "SELECT label_key, fr  FROM module_label where fr IS NOT NULL AND fr != '' ";
            else
                query = "SELECT label_key, en  FROM module_label ";
        else
            query = null;
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Turns the flat, sequence-ordered menu rows into sections. A row with is_section "1" starts a
     * new section; any other row is added to the current section's items. For example, rows S1, A,
     * B, S2, C give [S1{A,B}, S2{C}]. If the table has no rows, the bundled menu is used instead.
     */
    public ArrayList<MenuResponse> getModuleMenus(Context context) throws Exception
    {
        MenuResponse menuResponse = null;
        MenuItem2 menuItem = null;
        ArrayList<ArrayList<String>> menus = null;
        ArrayList<MenuItem2> items = new ArrayList<>();
        ArrayList<MenuResponse> responses = new ArrayList<>();


        final String query = "SELECT section_name,section_status, menu_name, menu_icon,menu_status, menu_id, is_section " +
                " FROM menus where menu_status=1 and section_status=1 and menu_type=" + "'" + "left" + "' ORDER BY sequence ASC ";

        menus = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        // Item rows that come before any section row collect in this first response, which has no
        // section item.
        menuResponse = new MenuResponse();

        if (menus == null || menus.size() == 0) {
            responses = getModuleMenusFromLocal(context);
            return responses;
        }

        for (int i = 0; i < menus.size(); i++) {
            MenuResponse response;
            if (menus.get(i).get(6).equals("1")) {
                response = menuResponse;

                // The previous section is kept only if it has items. For example, rows S1, S2, C
                // give just [S2{C}], because S1 has no items.
                if (response.getMenuItems() != null) {
                    if (!response.getMenuItems().isEmpty()) {
                        responses.add(menuResponse);
                        // A new list is needed because the section just added still holds a
                        // reference to the old one. Adding further items to that list would change
                        // it.
                        items = new ArrayList<>();
                    }
                }

                menuResponse = new MenuResponse();

                menuItem = new MenuItem2();
                menuItem.setLabelKey(menus.get(i).get(0));
                menuItem.setStatus(menus.get(i).get(1));
                // Integer.parseInt throws NumberFormatException if menu_id is not numeric.
                menuItem.setMenuId(Integer.parseInt(menus.get(i).get(5)));
                menuResponse.setMenuSection(menuItem);

            } else {
                menuItem = new MenuItem2();
                menuItem.setLabelKey(menus.get(i).get(2));
                menuItem.setIcon(menus.get(i).get(3));
                menuItem.setMenuId(Integer.parseInt(menus.get(i).get(5)));
                menuItem.setStatus(menus.get(i).get(1));
                items.add(menuItem);
                menuResponse.setMenuItems(items);
            }

            // Sections are only added when the next section row appears. This step adds the final
            // one, even if it has no items.
            if (i == menus.size() - 1) {
                responses.add(menuResponse);
            }
        }
        return responses;
    }

    /**
     * Picks a raw JSON menu resource from the application flag, parses it, and tries to save it
     * through UniversityEntity.saveMenu. On success it reads the menus table back and groups the
     * rows the same way as getModuleMenus. Otherwise it returns the parsed sections whose section
     * value is 1. A read failure returns null.
     */
    public ArrayList<MenuResponse> getModuleMenusFromLocal(Context context)
    {
        MenuResponse menuResponse = null;
        MenuItem2 menuItem = null;
        ArrayList<ArrayList<String>> menus = null;
        ArrayList<MenuItem2> items = new ArrayList<>();
        ArrayList<MenuResponse> responses = new ArrayList<>();

        MenuResponse2 menuResponse2 = null;
        String json = null;
        try {
            InputStream is;
            int appFlag = ApplicationUtil.checkApplicationDifferenceKey(context);

            // Flag 1 chooses between teacher_menu and menu_student by the package check. Flag 3
            // uses parent_menu, flag 4 student_menu_kid and flag 5 teacher_menu. Any other flag
            // uses menu_student.
            if(appFlag== 1) {
                if (ApplicationUtil.checkApplicationPackage(context))
                    is = context.getResources().openRawResource(R.raw.teacher_menu);
                else
                    is = context.getResources().openRawResource(R.raw.menu_student);
            }else if (appFlag == 3) {
                is = context.getResources().openRawResource(R.raw.parent_menu);
            }else if (appFlag == 4) {
                is = context.getResources().openRawResource(R.raw.student_menu_kid);
            }else if (appFlag == 5) {
                is = context.getResources().openRawResource(R.raw.teacher_menu);
            }else {
                is = context.getResources().openRawResource(R.raw.menu_student);
            }

            // The whole resource is read in one call, into a buffer sized by available(), before
            // decoding it as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Log.e("getModuleMenusFromLocal", json);

        } catch (IOException ex) {
            Log.e("getModuleMenusFromLocal",ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        Gson gson = new Gson();
        menuResponse2 = gson.fromJson(json, MenuResponse2.class);

        // The parsed menu array is copied into a list, which is the shape saveMenu expects.
        ArrayList<MenuResponse> responseList = new ArrayList<>(Arrays.asList(menuResponse2.getMenus()));

        UniversityEntity supervisorEntity = new UniversityEntity(context);

        menuResponse = new MenuResponse();
        boolean menuStatus = supervisorEntity.saveMenu(responseList);
        if (menuStatus)
        {
            menus = ApplicationUtil.getInstance().selectListFromQuery(
                    "SELECT section_name,section_status, menu_name, menu_icon,menu_status, menu_id, is_section  FROM menus where menu_status=1 and section_status=1 and menu_type=" + "'" + "left" + "' ORDER BY sequence ASC ",
                    context);

            for (int i = 0; i < menus.size(); i++)
            {
                MenuResponse response;
                if (menus.get(i).get(6).equals("1"))
                {
                    response = menuResponse;
                    if(response.getMenuItems()!=null)
                        if(!response.getMenuItems().isEmpty()){
                            responses.add(menuResponse);
                            items = new ArrayList<>();
                        }
                    menuResponse = new MenuResponse();

                    // Unlike getModuleMenus, section items built here get no menu id. Only the
                    // label key and status are set.
                    menuItem = new MenuItem2();
                    menuItem.setLabelKey(menus.get(i).get(0));
                    menuItem.setStatus(menus.get(i).get(1));
                    menuResponse.setMenuSection(menuItem);
                }
                else
                {
                    menuItem = new MenuItem2();
                    menuItem.setLabelKey(menus.get(i).get(2));
                    menuItem.setIcon(menus.get(i).get(3));
                    menuItem.setMenuId(Integer.parseInt(menus.get(i).get(5)));
                    menuItem.setStatus(menus.get(i).get(1));
                    items.add(menuItem);
                    menuResponse.setMenuItems(items);
                }

                if (i == menus.size() - 1)
                {
                    responses.add(menuResponse);
                }
            }
            return responses;
        }else {
            // This branch runs when saving to the table fails. Sections come straight from the
            // JSON and are filtered on their section value.
            for (int i =0; i <responseList.size(); i++)
            {
                if (responseList.get(i).getMenuSection().getValue()==1)
                    responses.add(responseList.get(i));
            }
            return responses;
        }


    }

    /**
     * Returns the token from the user_setting row joined to the user whose role is 'parent'. It
     * takes the first row and throws if none is found.
     */
    public String getParentAccesToken() throws Exception
    {
        String query = "select us.token from user join user_setting us on (user.user_server_id = us.user_id) where role='parent'";
        ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance().selectListFromQuery(query,context);


        return arrayList.get(0).get(0);
    }

    /**
     * today's midnight comes from formatting the current time as a date and appending " 00:00".
     * Marks join only when grading_time falls between midnight and midnight plus 86400. For
     * example, midnight T gives the window T to T+86400. Activities with no mark in that window
     * still appear, with null mark columns.
     */
    public ArrayList<ArrayList<String>> getRecentUserAssignmentMarks(String courseId) throws Exception
    {
        String current_date_string = ApplicationUtil.getDateTime(ApplicationUtil.getCurrentUnixTime()) + " 00:00";
        long current_date_long = ApplicationUtil.getUpdatedTimestampFromDate(current_date_string);
        String query = "SELECT  a.server_id,a.cmid,a.name ,am.user_marks, am.hightest_marks, am.avg_marks,t.topic_name,a.id"
                + " from activities a left  join assignment_marks am on(a.server_id =am.activity_server_id and am.grading_time >= '" + current_date_long + "' AND am.grading_time <= '" + (current_date_long + (24 * 60 * 60)) + "' ) join activities_users au on" +
                " (a.server_id = au.server_id) JOIN topic t ON ( t.topic_server_id = a.topic_server_id  AND t.visible ='1') " +
                "WHERE a.course = " + quote(courseId) + " and au.user_id = " + quote(ApplicationUtil.userId) + "  ORDER BY am.modifiedtime DESC";
        System.out.println("assignment marks query is---> " + query);
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);

    }

    /**
     * Same one-day window as getRecentUserAssignmentMarks, applied to quizzes linked to the
     * current user through quiz_user.
     */
    public ArrayList<ArrayList<String>> getRecentUserQuizMarks(String courseId) throws Exception
    {
        String current_date_string = ApplicationUtil.getDateTime(ApplicationUtil.getCurrentUnixTime()) + " 00:00";
        long current_date_long = ApplicationUtil.getUpdatedTimestampFromDate(current_date_string);
        String query = "SELECT  q.quiz_server_id,q.cmid,q.name ,am.user_marks, am.hightest_marks, am.avg_marks,t.topic_name,q.id"
                + " from quiz q left  join assignment_marks am on(q.quiz_server_id =am.activity_server_id  and  am.grading_time >= '" + current_date_long + "' AND am.grading_time <= '" + (current_date_long + (24 * 60 * 60)) + "') join quiz_user qu on" +
                " (q.quiz_server_id = qu.quiz_server_id) JOIN topic t ON ( t.topic_server_id = q.topic_id  AND t.visible ='1') " +
                "WHERE q.course_id = " + quote(courseId) + " and qu.user_id = " + quote(ApplicationUtil.userId) + "  ORDER BY am.modifiedtime DESC";

        System.out.println("Recent quiz progress marks query----->" + query);
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);

    }

    /**
     * Counts the current user's quiz marks graded today, in the same one-day window. The count is
     * stored in shared preferences under dashboard_recentQuizMarks_count and also returned. An
     * empty result counts as 0.
     */
    public int getRecentUserQuizMarksCount() throws Exception
    {
        int size;

        String current_date_string = ApplicationUtil.getDateTime(ApplicationUtil.getCurrentUnixTime()) + " 00:00";
        long current_date_long = ApplicationUtil.getUpdatedTimestampFromDate(current_date_string);
        String query = "SELECT count(*) FROM assignment_marks  a JOIN topic t " +
                "ON ( t.topic_server_id = a.topic_id  AND t.visible ='1') JOIN quiz q " +
                "ON (a.cmid = q.cmid) " +
                "WHERE a.grading_time >= '" + current_date_long + "' AND a.grading_time <= '" + (current_date_long + (24 * 60 * 60)) + "' AND  user_id ='" + ApplicationUtil.userId + "' ORDER BY a.modifiedtime DESC LIMIT 8";
        System.out.println("Recent quiz progress marks query----->" + query);
        ArrayList<ArrayList<String>> resultCount = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (resultCount != null && resultCount.size() > 0)
        {
            size = Integer.parseInt(resultCount.get(0).get(0));
        }
        else
        {
            size = 0;
        }
        SharedPreferences pref = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("dashboard_recentQuizMarks_count", size);
        // commit writes the preference synchronously before the count is returned.
        editor.commit();
        return size;
    }

    /**
     * Queries the shared DBAdapter.db handle directly instead of going through ApplicationUtil, so
     * that database must already be open. Each distinct participant row becomes one DTO, with
     * columns mapped by position.
     */
    public ArrayList<ParticipantListDTO> getSpeakerData(int ppServerId)
    {
        final String userInfo = "select distinct first_name, last_name, photo_url, email, phone1, phone2,facebook_url,twitter_url,linkedin_url,user_detatil,course_server_id,role , organizer_name, designation , country "
                + "from participant where participant_server_id='" + ppServerId + "'";
        Cursor mCursor = DBAdapter.db.rawQuery(userInfo, null);
        ArrayList<ParticipantListDTO> list = new ArrayList<>();
        if (mCursor != null && mCursor.moveToFirst())
        {
            do
            {
                ParticipantListDTO participant = new ParticipantListDTO();
                participant.setFirstName(mCursor.getString(0));
                participant.setLastName(mCursor.getString(1));
                // photo_url is stored through setImageArr.
                participant.setImageArr(mCursor.getString(2));
                participant.setEmail(mCursor.getString(3));
                participant.setPhone1(mCursor.getString(4));
                participant.setPhone2(mCursor.getString(5));
                participant.setFacebookUrl(mCursor.getString(6));
                participant.setTwitterUrl(mCursor.getString(7));
                participant.setLinkedinUrl(mCursor.getString(8));
                participant.setUserDetail(mCursor.getString(9));
                participant.setCourseId(mCursor.getString(10));
                participant.setRole(mCursor.getString(11));
                participant.setOrganisation(mCursor.getString(12));
                participant.setDesignation(mCursor.getString(13));
                participant.setCountry(mCursor.getString(14));
                list.add(participant);
            }
            while (mCursor.moveToNext());
        }
        // The cursor is closed after the last row, whether or not any rows were found.
        if (mCursor != null)
            mCursor.close();
        return list;
    }

    /**
     * Returns the logo of the last sponsor row with this server id, or "" when there is none.
     */
    public String getSponserImage(String serverId)
    {
        String item = "";
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("sponsor", new String[]{"logo"}, "server_id=" + quote(serverId), context);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Collects service_name values from the current user's sync_log rows that did not sync, failed
     * because of the token, and did not succeed. Returns an empty list instead of null when
     * nothing matches.
     */
    public ArrayList<ArrayList<String>> getSyncFailedList()
    {
        String WHERE = "sync_status = 0 and sync_failure_due_to_token=1 and success_status = 0 and user_id='" + ApplicationUtil.userId + "'";
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("sync_log", new String[]{"service_name"}, WHERE, context);
        ArrayList<ArrayList<String>> listSynLog = new ArrayList<ArrayList<String>>();
        if (list != null && !list.isEmpty())
            return list;
        else
            return listSynLog;

    }

    /**
     * Lists activities in the current user's visible courses that are not yet submitted and whose
     * available_till lies strictly between now and now plus 1296000. The course update_time must
     * be earlier than now and not '0'. For example, now 1000000 gives a window from 1000000 to
     * 2296000.
     */
    public ArrayList<ArrayList<String>> getUserAlerts() throws Exception
    {
        ArrayList<ArrayList<String>> list = null;
        long nowDate = ApplicationUtil.getCurrentUnixTime();
        // fifteen days ahead, in seconds
        long fromTime = nowDate + 1296000L;
        long todayTimeInMillies = ApplicationUtil.getTimesFromDate(new SimpleDateFormat("MMM-dd-yyyy").format(new Date()) + " 00:00:00");
        String query = "SELECT distinct a.*, t.course_server_id, c.update_time FROM activities a join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
                "JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') " +
                "where (c.update_time <'" + nowDate + "' AND c.update_time != '0' " +
                " AND a.available_till<'" + fromTime + "' " +
                "AND a.available_till > '" + nowDate + "' " +
                "AND is_submit='0')";
        System.out.println("query for files---> " + query);
        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        System.out.println(" available_till < " + fromTime + " and available_till > " + todayTimeInMillies);

        return list;
    }

    /**
     * Covers all marks rather than only today's. A mark joins only when its type matches the
     * activity's mod_name, and the user link must match both server_id and mod_name.
     */
    public ArrayList<ArrayList<String>> getUserAssignmentMarks(String courseId) throws Exception
    {
        String query = "SELECT  a.server_id,a.cmid,a.name ,am.user_marks, am.hightest_marks, am.avg_marks,t.topic_name,a.id"
                + " from activities a left  join assignment_marks am on(a.server_id =am.activity_server_id and a.mod_name = am.type) join activities_users au on" +
                " (a.server_id = au.server_id and a.mod_name = au.mod_name) JOIN topic t ON ( t.topic_server_id = a.topic_server_id  AND t.visible ='1') " +
                "WHERE a.course = " + quote(courseId) + " and au.user_id = " + quote(ApplicationUtil.userId) + " ORDER BY am.modifiedtime DESC";
        System.out.println("assignment marks query is---> " + query);
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * columnName is used as the selected column of the current user's row. Returns the last value,
     * or "" when there is none.
     */
    public String getUserData(String columnName) throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{columnName}, "user_server_id='" + ApplicationUtil.userId + "'", context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Builds one attendance record per user row. Status, validated and remote are set to 0, and
     * the student id comes from column 1 of the uploadUserInfoFromDB row.
     */
    public ArrayList<AttendanceRecord3> getUserDetail()
    {
        AttendanceRecord3 record = null;
        ArrayList<AttendanceRecord3> list = new ArrayList<>();
        System.out.println("fetch participant user info in home screen");

        ArrayList<ArrayList<String>> listUser= ApplicationUtil.getInstance().uploadUserInfoFromDB("user", null, null, context);
        if (listUser != null && listUser.size() > 0)
        {
            for (int i = 0; i < listUser.size(); i++)
            {
                ArrayList<String> inner = listUser.get(i);
                record = new AttendanceRecord3();
                record.setAttendanceStatus(0);
                record.setIsValidated(0);
                record.setIsRemote(0);
                record.setStudentId(inner.get(1));

                list.add(record);
            }
        }
        return list;
    }

    /**
     * Has no filter, so it returns the email from the last row of the user table.
     */
    public String getUserEmail() throws Exception
    {
        ArrayList<ArrayList<String>> list = null;
        list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"email"}, null, context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Joins first and last name with a space for the last user row. Java string concatenation
     * turns a null part into the text "null".
     */
    public String getUserFullName() throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"first_name", "last_name"}, null, context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList<String> inner = list.get(i);
                item = inner.get(0) + " " + inner.get(1);
            }
        }
        return item;
    }

    /**
     * With application flag 3, only users with role 'parent' are read; otherwise any user is read.
     * The last row's user_server_id wins. The flag is taken from the application context, while
     * the query uses the field context.
     */
    public String getUserIdFromDB() throws Exception
    {
        ArrayList<ArrayList<String>> list;
        int appFlag = ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext());
        if (appFlag== 3) {
             list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_server_id"}, "role='parent'", context);
        }else {
            list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_server_id"}, null, context);
        }
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Returns the user_server_id of every user row in query order. The list is empty, never null,
     * when there are none.
     */
    public ArrayList<String> getUserIdsFromDB() throws Exception
    {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_server_id"}, null, context);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                items.add(list.get(i).get(0));

            }
        }
        return items;
    }

    /**
     * Each user row overwrites the same DTO, so the last row's values remain. Column positions are
     * fixed, from 1 for the course id up to 25 and 26 for the coordinates. Rows with fewer than 27
     * columns throw IndexOutOfBoundsException.
     */
    public ParticipantListDTO getUserInfo() throws Exception
    {
        ParticipantListDTO participantDTO = new ParticipantListDTO();

        System.out.println("fetch participant user info in home screen");

        ArrayList<ArrayList<String>> listUser;

        int appFlag = ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext());
        if (appFlag== 3) {
            listUser = ApplicationUtil.getInstance().uploadUserInfoFromDB("user", null, "role='parent'", context);
        }else {
            listUser = ApplicationUtil.getInstance().uploadUserInfoFromDB("user", null, null, context);
        }

        if (listUser != null && listUser.size() > 0)
        {
            for (int i = 0; i < listUser.size(); i++)
            {
                ArrayList<String> inner = listUser.get(i);
                participantDTO.setCourseId(inner.get(1));
                participantDTO.setFirstName(inner.get(2));
                participantDTO.setLastName(inner.get(3));
                participantDTO.setEmail(inner.get(7));
                participantDTO.setAddress(inner.get(14));
                participantDTO.setCity(inner.get(15));
                participantDTO.setCountry(inner.get(16));
                participantDTO.setPhone1(inner.get(12));
                participantDTO.setPhone2(inner.get(13));
                participantDTO.setPhotoURL(inner.get(6));

                participantDTO.setHomeLattitude(inner.get(25));
                participantDTO.setHomeLongitude(inner.get(26));
            }
        }
        return participantDTO;
    }

    /**
     * The row whose column 20 equals "parent" fills the DTO. Every other row adds its names and a
     * newline to the kids text. For example, rows with first "A", last "B" and first "C", last
     * null give "A B\nC \n".
     */
    public ParticipantListDTO getUserInfoParent() throws Exception
    {
        ParticipantListDTO participantDTO = new ParticipantListDTO();

        System.out.println("fetch participant user info in home screen");

        ArrayList<ArrayList<String>> listUser;

        int appFlag = ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext());
        if (appFlag== 3) {
            listUser = ApplicationUtil.getInstance().uploadUserInfoFromDB("user", null, null, context);

        }else {
            listUser = ApplicationUtil.getInstance().uploadUserInfoFromDB("user", null, null, context);
        }

        if (listUser != null && listUser.size() > 0)
        {
            String kidsDetail="";

            for (int i = 0; i < listUser.size(); i++)
            {
                ArrayList<String> inner = listUser.get(i);


                // If several rows have the parent role, the last one's values remain in the DTO.
                if (inner.get(20) != null && inner.get(20).equals("parent")){
                    participantDTO.setCourseId(inner.get(1));
                    participantDTO.setFirstName(inner.get(2));
                    participantDTO.setLastName(inner.get(3));
                    participantDTO.setEmail(inner.get(7));
                    participantDTO.setAddress(inner.get(14));
                    participantDTO.setCity(inner.get(15));
                    participantDTO.setCountry(inner.get(16));
                    participantDTO.setPhone1(inner.get(12));
                    participantDTO.setPhone2(inner.get(13));
                    participantDTO.setPhotoURL(inner.get(6));

                    participantDTO.setHomeLattitude(inner.get(25));
                    participantDTO.setHomeLongitude(inner.get(26));
                }else {
                    if(inner.get(2)!=null){
                        kidsDetail=kidsDetail+inner.get(2)+" ";
                    }
                    if(inner.get(3)!=null){
                        kidsDetail=kidsDetail+inner.get(3);
                    }
                    kidsDetail= kidsDetail+"\n";
                }

            }
            participantDTO.setKidsDetailString(kidsDetail);
        }
        return participantDTO;
    }

    public String getUserNameFromDB() throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_name"}, null, context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        return item;
    }

    /**
     * Decrypts the stored password of the chosen user with DesHexCipher. Any exception is logged
     * rather than thrown, and the method returns whatever item held at that point, starting from
     * "".
     */
    public String getUserPassword()
    {
        ArrayList<ArrayList<String>> list;
        String item = "";
        try
        {
            int appFlag = ApplicationUtil.checkApplicationDifferenceKey(ApplicationUtil.getApplicatioContext());
            if (appFlag== 3) {

                // With flag 3, the parent id is used unless it equals "1"; in that case the main
                // user id is used.
                String userId=!"1".equals(ApplicationUtil.userIdParent)?ApplicationUtil.userIdParent:ApplicationUtil.userId;

                list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"password"},  "user_server_id='" + userId + "'", context);
            }else {
                list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"password"}, "user_server_id='" + ApplicationUtil.userId + "'", context);
            }

            if (list != null && list.size() > 0)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    item = list.get(i).get(0);
                    item = DesHexCipher.decrypt(item);
                }
            }
        }
        catch (Exception e)
        {
            ApplicationUtil.loggerInfo(e);
        }

        return item;
    }

    /**
     * Limits the current user's quizzes to type 'live'. Marks join by server id only, with no date
     * window.
     */
    public ArrayList<ArrayList<String>> getUserQuizMarks(String courseId) throws Exception
    {
        String query = "SELECT  q.quiz_server_id,q.cmid,q.name ,am.user_marks, am.hightest_marks, am.avg_marks,t.topic_name,q.id"
                + " from quiz q left  join assignment_marks am on(q.quiz_server_id =am.activity_server_id"
                + " ) join quiz_user qu on" +
                " (q.quiz_server_id = qu.quiz_server_id) JOIN topic t ON ( t.topic_server_id = q.topic_id  AND t.visible ='1') " +
                "WHERE q.course_id = " + quote(courseId) + " and qu.user_id = " + quote(ApplicationUtil.userId) + " and q.type='live' " +" ORDER BY am.modifiedtime DESC";
        System.out.println("quiz marks querty is--> " + query);
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Both ids are inserted into the query without quoting. Each row holds one user_role value for
     * the current user in that course.
     */
    public ArrayList<ArrayList<String>> getUserRole(String courseServerId)
    {
        String query = "SELECT user_role FROM course_user WHERE " +
                "course_server_id=" + courseServerId + " and " +
                "user_id=" + ApplicationUtil.userId;
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Returns the user rows themselves; their count is only printed to the log.
     */
    public ArrayList<ArrayList<String>> getUserSavedListSizeFromDB() throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", new String[]{"user_server_id"}, null, context);
        int savedUserListSize = list.size();
        System.out.println("update utility savedUserListSize is--->" + savedUserListSize);
        return list;
    }

    /**
     * appBuildVersion names the user_setting column to read for the given user. Returns the last
     * value, or "".
     */
    public String getUserSettings(String appBuildVersion, String userId) throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{appBuildVersion}, "user_id=" + quote(userId), context);
        String item = "";
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                item = list.get(i).get(0);
            }
        }
        System.out.println(appBuildVersion + "---getUserSettings data received---->" + item);
        return item;
    }

    /**
     * For each child, checks the user and user_setting tables separately and then updates or
     * inserts. The user row gets the id, first name and role "member"; the settings row gets the
     * token and user_id. Integer.valueOf throws NumberFormatException for a non-numeric server id.
     */
    public void inserChildInfo(ItemArrayHolder childrenList)
    {
        for (int i= 0; i < childrenList.getItems().length; i++)
        {
            ContentValues values = new ContentValues();
            values.put("user_server_id", Integer.valueOf(childrenList.getItems()[i].getUserServerId()));
            values.put("first_name", childrenList.getItems()[i].getFirstName());
            values.put("role", "member");

            ContentValues valuesSync = new ContentValues();
            valuesSync.put("token", childrenList.getItems()[i].getToken());
            valuesSync.put("user_id", Integer.valueOf(childrenList.getItems()[i].getUserServerId()));

            // This check decides between update and insert, which keeps one user row per child id.
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", null, " user_server_id=" +"'"+ childrenList.getItems()[i].getUserServerId() +"'"+ " ", context);
            if (list != null && list.size() > 0)
            {
                ApplicationUtil.getInstance().updateDataInDB("user", values, context, " user_server_id=" +"'"+ childrenList.getItems()[i].getUserServerId() +"'"+ " ", null);
            }
            else
            {
                ApplicationUtil.getInstance().saveCourseInDB("user", null, values, context);
            }

            ArrayList<ArrayList<String>> listSync = ApplicationUtil.getInstance().uploadListFromDB("user_setting", null, " user_id=" +"'"+ childrenList.getItems()[i].getUserServerId() +"'"+" ", context);
            if (listSync != null && listSync.size() > 0)
            {
                ApplicationUtil.getInstance().updateDataInDB("user_setting", valuesSync, context, " user_id=" +"'"+ childrenList.getItems()[i].getUserServerId() +"'"+" ", null);
            }
            else
            {
                ApplicationUtil.getInstance().saveCourseInDB("user_setting", null, valuesSync, context);
            }
        }
    }

    /**
     * course_server_id may hold a comma-separated list. The four tests match it as the whole
     * value, in the middle, at the end, or at the start. For example, with "12,34,56", course 34
     * matches the middle pattern. Course 3 does not match, because each pattern needs a comma or
     * an edge next to the id.
     */
    public boolean isEnrolledInCourse(String userId, String courseId)
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB(
                "participant",
                new String[]{"role"},
                "participant_server_id=" + quote(userId) + " and " +
                        "(course_server_id = " + quote(courseId) + " OR " +
                        " course_server_id " + " LIKE " + quote("%," + courseId + ",%") + " " +
                        " OR course_server_id " + " LIKE " + quote("%," + courseId) + " " +
                        " OR " + " course_server_id " + " LIKE " + quote(courseId + ",%") + ") ",
                context);
        boolean value = false;
        if (list != null && list.size() > 0)
        {
            value = true;
            return value;
        }
        return value;
    }

    /**
     * Uses the last is_first value for the user. A missing row leaves "", so only a stored "no"
     * (ignoring case) gives false.
     */
    public boolean isFirstLogin(String userId) throws Exception
    {
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user_setting",
                new String[]{"is_first"}, "user_id=" + quote(userId), context);
        System.out.println("Is first---" + userList);
        String appStatus = "";
        if (userList != null && userList.size() > 0)
        {
            for (int i = 0; i < userList.size(); i++)
            {
                appStatus = userList.get(i).get(0);
            }
        }

        return !appStatus.trim().equalsIgnoreCase("no");
    }

    /**
     * Reads the label_student raw resource and parses it into a LabelDTO. It stores that DTO in
     * ModuleLabelSingleton and returns the raw JSON, or null if reading fails.
     */
    public String loadJSONFromAsset(Context context)
    {
        String json = null;

        try
        {
            InputStream is;
            int appFlag = ApplicationUtil.checkApplicationDifferenceKey(context);
            if (appFlag== 1) {
                is = context.getResources().openRawResource(R.raw.label_student);
            }else {
                is = context.getResources().openRawResource(R.raw.label_student);
            }

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }

        Gson gson = new Gson();
        LabelDTO labelDto = gson.fromJson(json, LabelDTO.class);

        ModuleLabelSingleton.setModuleLabel(labelDto,context);
        return json;

    }

    /**
     * True when user_setting has at least one row; the stored values are not checked.
     */
    public boolean noOfUserLogin() throws Exception
    {
        boolean isFirst = false;
        ArrayList<ArrayList<String>> userList = ApplicationUtil.getInstance().uploadListFromDB("user_setting",
                new String[]{"is_first"}, null, context);
        System.out.println("Is first---" + userList);
        if (userList != null && userList.size() > 0)
        {
            isFirst = true;
        }

        return isFirst;
    }

    /**
     * Updates the user row with this server id if one exists; otherwise it inserts values as
     * given. For the insert to carry the id, values must already contain it.
     */
    public void saveUserDataInDB(ContentValues values, int userId) throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", null, " user_server_id='" + userId + "' ", context);
        if (list != null && list.size() > 0)
        {
            ApplicationUtil.getInstance().updateDataInDB("user", values, context, " user_server_id='" + userId + "' ", null);
        }
        else
        {
            ApplicationUtil.getInstance().saveCourseInDB("user", null, values, context);
        }
    }

    /**
     * Same update-or-insert as saveUserDataInDB, applied to user_setting by user_id.
     */
    public void saveUserSettingDataInDB(ContentValues values, int userId) throws Exception
    {
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", null, " user_id='" + userId + "' ", context);
        if (list != null && list.size() > 0)
        {
            ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, " user_id='" + userId + "' ", null);
        }
        else
        {
            ApplicationUtil.getInstance().saveCourseInDB("user_setting", null, values, context);
        }
    }
    /**
     * Writes one column in any table. The where clause is passed on unchanged, so the caller
     * decides which rows change.
     */
    public void setSyncStatusForModule(String columnName,  String pendingStatus,  String tableName,  String where)
    {
        System.out.println("apk update sync status for module---> " + tableName + " columnName---> " + columnName);
        ContentValues values = new ContentValues();
        values.put(columnName, pendingStatus);
        ApplicationUtil.getInstance().updateDataInDB(tableName, values, context, where, null);
    }

    /**
     * Returns the first university row's base url, email, main color, full name and login flag, in
     * that order. Returns an empty list when there are no rows.
     */
    public ArrayList<String> universityUserCheck(Context context) throws Exception
    {
        ArrayList<String> arrayList =new ArrayList<>();
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_unversity_detail",
                new String[]{"university_baseurl","email","maincolor",
                "university_fullname","is_microsoft_login_enable"},
                null, context);

        if(list!= null && list.size() >0 )
        {
            return list.get(0);
        }else {
            return arrayList;
        }

    }

    /**
     * key is escaped by quote before it goes into the where clause.
     */
    public void updateConfigurationDataInDB(ContentValues values, String key) throws Exception
    {
        ApplicationUtil.getInstance().updateDataInDB("configuration", values, context, " key=" + quote(key) + " ", null);
    }

    /**
     * Resets rows that reached the retry cap (status 0 and failed_count 4 or more) back to 0 in
     * both sync_table and content. For example, a row with failed_count 4 goes back under the
     * failed_count < 4 filter in fetchFileStatus.
     */
    public void updateFileFailedCountDB()
    {
        ContentValues values = new ContentValues();
        values.put("status", "0");
        values.put("failed_count", "0");
        ApplicationUtil.getInstance().updateDataInDB("sync_table", values, context, "status = 0 and failed_count >= 4", null);
        ApplicationUtil.getInstance().updateDataInDB("content", values, context, "status = 0 and failed_count >= 4", null);
    }

    /**
     * Stores the argument in gcm_token and passes no where clause to updateDataInDB. The number of
     * affected rows is only logged.
     */
    public void updateGCMTokenForOtherUser(String userId) throws Exception
    {
        System.out.println("updateGCMTokenForOtherUser called--->" + userId);
        ContentValues values = new ContentValues();
        values.put("gcm_token", userId);
        int affectedRows = ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, null, null);
        System.out.println("updateGCMTokenForOtherUser affected rows----" + affectedRows);
    }

    /**
     * Clears capped image rows so fetchImageStatus counts them as pending again.
     */
    public void updateImageFailedCountDB()
    {
        ContentValues values = new ContentValues();
        values.put("status", "0");
        values.put("failed_count", "0");
        ApplicationUtil.getInstance().updateDataInDB("sync_image", values, context, "status = 0 and failed_count >= 4", null);
    }

    /**
     * Maps firstname, lastname, email, city or country to its column. An unrecognised name still
     * stamps user_modified_time and sets server_update_flag to 1. Returns true whenever
     * updateUserProfile returns without throwing.
     */
    public boolean updateProfileInfo(String params, String value) throws Exception
    {
        System.out.println("update profile values " + params + ", and " + value);
        boolean isUpdated = false;
        boolean isUpdatedLocally = false;
        ContentValues user = new ContentValues();
        if (params.equals("firstname"))
        {
            user.put("first_name", value);
            ParticipantListDTO dto = new ParticipantListDTO();
            dto.setFirstName(value);
        }
        else if (params.equals("lastname"))
            user.put("last_name", value);
        else if (params.equals("email"))
            user.put("email", value);
        else if (params.equals("city"))
            user.put("city", value);
        else if (params.equals("country"))
            user.put("country", value);
        user.put("user_modified_time", ApplicationUtil.getCurrentUnixTime());
        user.put("server_update_flag", Integer.valueOf(1));
        ApplicationUtil.getInstance().updateUserProfile("user", user, context, "user_server_id='" + ApplicationUtil.userId + "'", null);
        isUpdatedLocally = true;

        isUpdated = isUpdatedLocally;

        return isUpdated;
    }

    /**
     * "1" stamps last_sync_time with the current time and sets the pending status to "1". "0"
     * clears last_sync_time and all three phase flags to "0", so fetchSyncStatusFromDB reports
     * true, and fetchSyncTimeDifference returns -1 until every phase is "1" again. Any other value
     * sets only sync_pending_status.
     */
    public void updateSYNCStatusInDB(String status) throws Exception
    {
        System.out.println("user sync update status in DB---> " + status + " userID--->  " + ApplicationUtil.userId);
        ContentValues values = new ContentValues();
        if (status != null && status.equals("1"))
            values.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
        values.put("sync_pending_status", status);
        if (status != null && status.equals("0"))
        {
            values.put("sync_pending_status", status);
            values.put("last_sync_time", "0");
            values.put("course_structure", "0");
            values.put("image_download", "0");
            values.put("file_download", "0");
        }
        ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, "user_id='" + ApplicationUtil.userId + "'", null);
    }

    /**
     * Deletes every sync_log row, for all users, not only the failed entries.
     */
    public void updateSyncFailedListStatus()
    {
        ApplicationUtil.getInstance().deleteAllInTable("sync_log", context);
    }

    /**
     * Uses the parent id when the flag is 3, userNameParent is non-empty and userIdParent is not
     * "1"; otherwise it uses the current id. Any exception during that choice also falls back to
     * the current id. It writes that id into the caller's values and only updates an existing row,
     * never inserts.
     */
    public void updateUserDataInDB(ContentValues values) throws Exception
    {
        String userId;
        try {
            int appFlag = ApplicationUtil.checkApplicationDifferenceKey(context);
            if (appFlag== 3) {
                if (!ApplicationUtil.userNameParent.isEmpty()&& !"1".equals(ApplicationUtil.userIdParent)) {
                    userId = ApplicationUtil.userIdParent;
                }
                else{
                    userId = ApplicationUtil.userId;
                }
            }else{
                userId = ApplicationUtil.userId;
            }
        }catch (Exception ex){
            ApplicationUtil.loggerInfo(ex);
            userId = ApplicationUtil.userId;
        }
        values.put("user_server_id", userId);
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", null, " user_server_id='" + userId + "' ", context);
        if (list != null && list.size() > 0)
            ApplicationUtil.getInstance().updateDataInDB("user", values, context, " user_server_id='" + userId + "' ", null);
    }

    /**
     * Also writes user_server_id into the caller's values, and updates only when the current
     * user's row already exists.
     */
    public void updateUserDbCopyFlag(ContentValues values) throws Exception
    {
        values.put("user_server_id", ApplicationUtil.userId);
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user", null, " user_server_id='" + ApplicationUtil.userId + "' ", context);
        if (list != null && list.size() > 0)
            ApplicationUtil.getInstance().updateDataInDB("user", values, context, " user_server_id='" + ApplicationUtil.userId + "' ", null);
    }

    /**
     * Ignores a null, empty or "1" id. Otherwise it sets user_id in values, then updates the
     * existing settings row or inserts a new one.
     */
    public void updateUserSettingDataInDB(ContentValues values, String userId) throws Exception
    {
        if (userId == null || userId.equals("") || userId.equals("1"))
            return;
        values.put("user_id", userId);
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", null, " user_id=" + quote(userId) + " ", context);
        if (list != null && list.size() > 0)
            ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, " user_id=" + quote(userId) + " ", null);
        else
            ApplicationUtil.getInstance().saveCourseInDB("user_setting", null, values, context);
    }

    /**
     * Same guard and update-or-insert as updateUserSettingDataInDB.
     */
    public void updateUserSettingParentDataInDB(ContentValues values, String userId) throws Exception
    {
        if (userId == null || userId.equals("") || userId.equals("1"))
            return;
        values.put("user_id", userId);
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", null, " user_id=" + quote(userId) + " ", context);
        if (list != null && list.size() > 0)
            ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, " user_id=" + quote(userId) + " ", null);
        else
            ApplicationUtil.getInstance().saveCourseInDB("user_setting", null, values, context);
    }

    /**
     * Sets one user_setting column for the current user. fetchFileStatus and fetchImageStatus use
     * it to mark their download phase as "1".
     */
    public void updateUserSyncStatus(String columnName, String pendingStatus)
    {
        ContentValues values = new ContentValues();
        values.put(columnName, pendingStatus);
        ApplicationUtil.getInstance().updateDataInDB("user_setting", values, context, "user_id='" + ApplicationUtil.userId + "'", null);
    }
    /**
     * Leaves context null, so methods that reach the database through it need the Context
     * constructor.
     */
    public UserEntity() {

    }



    public UserEntity(Context context) {
        this.context = context;
    }

    /**
     * String.valueOf turns a null argument into the text null, which is then quoted as 'null'.
     * sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a'b becomes
     * 'a''b'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns true unconditionally; no stored setting is read.
     */
    public boolean getAssignmentSyncStatus() {
        boolean isAssignmentSyncEnable=true;
        return isAssignmentSyncEnable;
    }
}

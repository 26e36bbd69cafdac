/*
 * Downloads a course's participant list from the server in chunks, stores it in the local
 * participant table, and reports the result through SyncEventManager. run calls processCommand,
 * which calls downloadParticipantList and passes its boolean to notifySyncResult.
 * createRequestParams must run first: it builds the request from the MessageItem entity, using its
 * title as the course id, together with the inherited offset and tag. Each accepted chunk advances
 * the offset and is saved, either by saveParticipantList here or by DBAdapter. It then starts
 * image downloads for the participants and records the chunk's newest enrol date in
 * checksum_users. While records remain, the request is rebuilt and downloadParticipantList
 * recurses for the next chunk.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.talbevel.app.background.ParticipantFileDownloader;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is responsible to sync the participant list of a course from the server.
 */
public class ParticipantListSyncService extends PageModuleBaseActivity implements Runnable {

    /**
     * Set by createRequestParams and read later by downloadParticipantList. Its title is the
     * course id, and its isRead flag chooses between merging and replacing when an existing
     * participant row is updated.
     */
    private MessageItem courseSyncRequest;
    /**
     * Raw response of the latest request. It is handed to ServiceResponseParser, and its null
     * check chooses between the failure and success network messages.
     */
    private MixedBean serverResponse = null;

    /**
     * Names this worker and its web service function in inherited fields before the logger is set
     * up.
     */
    public ParticipantListSyncService() {
        this.entityClassName = ParticipantListSyncService.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL;
        initializeLogger();
    }

    /**
     * this method will create parameters for web service
     *
     */
    @Override
    protected void createRequestParams() {
        // course sync request
        this.courseSyncRequest = (MessageItem) this.getEntityDTO();
        // The course title serves as the course id. A null title or "-1" builds nothing, so this
        // call then sets neither parameters nor URL. The URL repeats the map's values and adds the
        // access token and the JSON format flag.
        if (this.courseSyncRequest.getTitle() != null && !this.courseSyncRequest.getTitle().equals("-1") ) {
            Map params = new HashMap();
            params.put("wsfunction", ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL);
            params.put("courseid", this.courseSyncRequest.getTitle());
            params.put("lastenroldate", this.getTag());
            params.put("wsmelimuserviceversion", "v2");
            // clientreceived is the current offset, the number of records already received in this
            // sync; downloadParticipantList raises it by each chunk's size.
            params.put("clientreceived", "" + this.getOffset());
            params.put("localdevicetoken", "" + lgnDTO.getLocalDeviceToken());
            params.put("timestamp", "" + lgnDTO.getTimestamp());

            this.setServiceURL(ApplicationConstantBase.SERVICE_URL
                    + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL
                    + "&wstoken=" + ApplicationUtil.accessToken + "&courseid=" + this.courseSyncRequest.getTitle()
                    + "&lastenroldate=" + this.getTag() + "&clientreceived=" + this.getOffset() + "&timestamp="
                    + lgnDTO.getTimestamp() + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                    + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
            // downloadParticipantList checks these parameters before any request, so this call
            // must come before it.
            this.setInputParameters(params);
        }
    }

    /**
     * Maps the download result to exactly one event. True fires worker-succeed. False fires
     * network-failed, which includes failures that are not network errors, such as a rejected
     * chunk or a failed save.
     */
    protected void notifySyncResult(boolean isSuccess) {

        if (isSuccess) {
            logger.info("participant list to download starts process command called");
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } else {
            logger.info("participant list to download starts process command failed called");
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    /**
     * Left empty; the response is kept in serverResponse inside downloadParticipantList instead.
     */
    @Override
    public void setServiceResponse(Object paramObject) {
    }

    /**
     * Always returns null, so nothing of the response is exposed through this getter.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Same inherited field that the catch block in downloadParticipantList sets.
     */
    @Override
    public void setException(Exception paramException) {
        this.exceptionMessage = paramException;
    }

    @Override
    public void setEntityID(String paramString) {
        this.entityId = paramString;
    }

    /**
     * A single space is put before the URL. The network messages in downloadParticipantList append
     * this stored value directly after the service name.
     */
    public void setServiceURL(String paramString) {
        this.serviceURL = " " + paramString;
    }

    /**
     * this method will download the participant list and save data into the database
     */
    public boolean downloadParticipantList() {
        // Returns true when the sync ends on a saved last chunk, an empty parsed list, or a zero
        // or negative total count. Returns false for a missing token or connection, a rejected
        // chunk with a non-zero total, a failed save, an exception, or when the loop does not run.
        try {
            // A null parameter set skips the download and goes to the event call at the end of the
            // method.
            if (this.getInputParameters() != null && !this.getInputParameters().equals("")) {
                boolean status = false;
                // Every path in this body ends in a return or a break, so the loop runs at most
                // once, and further chunks come from the recursive call below. If the offset is
                // already at or above totalRecords, no request is made and status false is
                // returned. The caller must therefore set totalRecords above the offset before the
                // first call.
                while (this.offset < totalRecords) {
                    // The success or failure message only records which URL was used; the outcome
                    // is decided by the checks that follow.
                    this.serverResponse = this.getResponseFromServer();
                    if (this.serverResponse == null)
                        networkFailedMessage = ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL + this.serviceURL;
                    else {
                        networkSuccessMessage = ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL + this.serviceURL;
                    }
                    // Checked after the request: a missing access token or a lost connection ends
                    // the sync. The offset has not changed since the loop test, so it still
                    // differs from totalRecords, and the return false is taken rather than the
                    // break.
                    if ((ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !(ApplicationUtil.checkInternetConn(context)))) {
                        if (totalRecords != this.offset) {
                            return false;
                        }
                        break;
                    }
                    ServiceResponseParser sp = ServiceResponseParser.getInstance();
                    // Only element 0 of the parsed array is read below.
                    ParticipantListArrayDTO[] participantListArray = sp.parseParticipantListArray(this.serverResponse);
                    long offValue = 0;
                    String key = null;

                    if (participantListArray != null && participantListArray.length > 0) {
                        // A chunk is accepted only when element 0 reports success and its trimmed
                        // server-data local checksum equals the server checksum.
                        if ((participantListArray != null && participantListArray[0].getStatus().trim().equals("success"))
                                && (participantListArray[0].getServerDataLocalChecksum() != null && participantListArray[0].getServerDataLocalChecksum().trim().equals(participantListArray[0].getServerChecksum()))) {
                            // The server's total replaces the caller's value, and the offset grows
                            // by this chunk's row count. Example: offset 0, total 250 and 100 rows
                            // received give offset 100, so the rebuilt request asks for the next
                            // rows from 100.
                            totalRecords = participantListArray[0].getTotalcount();
                            offValue = participantListArray[0].getData().size();
                            this.offset = this.offset + offValue;
                            if (totalRecords > 0) {
                                // A difference key of 2 selects this class's own
                                // saveParticipantList. Any other value uses DBAdapter's method of
                                // the same name with the same arguments.
                                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                                    status = saveParticipantList(participantListArray[0], context, this.courseSyncRequest.getTitle(), ApplicationConstantBase.isRegularSyc, this.courseSyncRequest.isRead());
                                } else {
                                    status = DBAdapter.getInstance(context).saveParticipantList(participantListArray[0], context, this.courseSyncRequest.getTitle(), ApplicationConstantBase.isRegularSyc, this.courseSyncRequest.isRead());
                                }
                                // Images are fetched only after the chunk was saved. Each
                                // participant gets a file named by participant id plus the file
                                // name taken from its image value, inside the participant folder
                                // under DBAdapter.storagePath.
                                if (status) {
                                    ArrayList<ArrayList<String>> imageResponse = new ArrayList<ArrayList<String>>();
                                    ArrayList<ParticipantListDTO> participantDatalist = participantListArray[0].getData();
                                    for (int i = 0; i < participantDatalist.size(); i++) {
                                        // Skips null, blank and literal "null" image values, the
                                        // same test used when binding photo_url.
                                        if (participantDatalist.get(i).getImageArr() != null
                                                && !participantDatalist.get(i).getImageArr().trim().isEmpty()
                                                && !participantDatalist.get(i).getImageArr().equalsIgnoreCase("null")) {
                                            String file_path = DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "participant";
                                            File dir = new File(file_path);
                                            // mkdir creates only the last folder, so the folders
                                            // above it under storagePath must already exist.
                                            if (!(dir.exists()))
                                                dir.mkdir();
                                            else
                                                SyncAlertLogger.log("output", "participant image file already created");
                                            File outputFile = new File(dir, participantDatalist.get(i).getParticipantId() + ApplicationUtil.getFileNameWithExt(participantDatalist.get(i).getImageArr()));
                                            // The check is by file name only: an existing file
                                            // with this name is not downloaded again.
                                            if (!outputFile.exists()) {
                                                ParticipantFileDownloader demo;
                                                demo = new ParticipantFileDownloader(context, participantDatalist.get(i).getImageArr(), participantDatalist.get(i).getParticipantId() + ApplicationUtil.getFileNameWithExt(participantDatalist.get(i).getImageArr()), null);
                                                demo.execute(null, null, null);
                                            } else {
                                                SyncAlertLogger.log("output", "participant image file already created");
                                            }
                                        }
                                    }
                                }
                                if (status) {

                                    // The newest enrol date of this chunk is stored as
                                    // checksum_value with status "1" under this service's name. A
                                    // failed save skips this step and returns false instead.
                                    key = participantListArray[0].getMaxenroldateofcurrentchunkdata();
                                    //Saving checksum in db
                                    ContentValues valuesChecksum = new ContentValues();
                                    valuesChecksum.put("service_name", ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL);
                                    valuesChecksum.put("user_id", ApplicationUtil.userId);
                                    valuesChecksum.put("checksum_value", key);
                                    valuesChecksum.put("status", "1");
                                    // Looks up the stored row for this service through the string
                                    // resource name; the filter is on service_name only, not on
                                    // user_id.
                                    ArrayList<ArrayList<String>> list_server_response = ApplicationUtil.getInstance().uploadListFromDB("checksum_users",
                                            new String[]{"checksum_value"}, "service_name = '" + context.getString(R.string.GET_PARTICIPANT_LIST_DETAIL) + "'", context);
                                    // An existing row is updated in place; otherwise a new row is
                                    // inserted below.
                                    if (list_server_response != null && !list_server_response.isEmpty()) {
                                        ApplicationUtil.getInstance().updateDataInDB("checksum_users", valuesChecksum,
                                                context, "service_name = '" + context.getString(R.string.GET_PARTICIPANT_LIST_DETAIL) + "'", null);
                                        SyncAlertLogger.log("course content sync ", "participant response details  checksum is in update course---->" + participantListArray[0].getServerDataLocalChecksum());
                                    } else {
                                        ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, valuesChecksum, context);
                                        SyncAlertLogger.log("course content sync ", "participant response details  checksum is in save course---->" + participantListArray[0].getServerDataLocalChecksum());
                                    }
                                } else {
                                    // The offset was already advanced for this chunk before this
                                    // failure return.
                                    return false;
                                }


                                // Another chunk remains, so the advanced offset and server total
                                // are stored, the request is rebuilt and this method recurses to
                                // fetch it. The recursive result is returned from here.
                                if (totalRecords != this.offset && totalRecords != this.offset && this.offset <= totalRecords && offValue > 0) {
                                    // Reached only when this chunk held rows and the offset is
                                    // still below the total. A chunk with no rows falls through to
                                    // return true instead of asking for the same offset again.
                                    this.setOffset(offset);
                                    this.setTotalRecords(totalRecords);
                                    this.setInput();
                                    return this.downloadParticipantList();
                                }
                            } else {
                                // An accepted chunk with a total of zero or less saves nothing,
                                // and the method still returns true below.
                                SyncAlertLogger.log("participant content sync ", "participant list  have Blank Value");
                            }
                        } else {
                            // A rejected chunk (status not success, or checksum mismatch) with a
                            // non-zero total count ends the method with false. A zero total count
                            // instead sets totalRecords to -1 and the method ends with true.
                            if (participantListArray[0] == null || participantListArray[0].getTotalcount() != 0) {
                                return false;
                            }
                            totalRecords = -1;
                        }
                    } else {
                        // A null or empty parsed array is only logged, and the method still
                        // returns true.
                        SyncAlertLogger.log("course content sync ", "participant response details list is empty--------");
                    }
                    // Reached after a single chunk.
                    return true;
                }
                // Reached only when the loop does not run or through the break; status is still
                // false in both cases.
                return status;
            }
            // Reached only when getInputParameters() is null. The succeed event fires here, and
            // control then falls through to return false.
            SyncEventManager.getInstance().fireEventWorkerSucceed(this);
        } catch (Exception e) {
            // Any exception, including one rethrown by saveParticipantList after its rollback, is
            // stored here and gives a false result.
            this.exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL + this.serviceURL;
        }
        return false;
    }

    //Save the Participant initial details
    public synchronized boolean saveParticipantList(ParticipantListArrayDTO usersListArrayDTO, Context context, String course_id, boolean isSync, boolean isRead) throws Exception {
        // Writes one chunk in a single transaction: ids already in the participant table are
        // updated and the others are inserted. Returns false only when the chunk's data list is
        // null. Any failure is rethrown after endTransaction runs without
        // setTransactionSuccessful, which rolls the chunk back.
        SQLiteStatement statementInsertParticipant = null;
        SQLiteStatement statementUpdateParticipant = null;
        ArrayList<ParticipantListDTO> u_data;
        u_data = new ArrayList<ParticipantListDTO>();
        try {
            u_data = usersListArrayDTO.getData();
            if (u_data == null) {
                return false;
            }
            if (logger == null)
                logger = Logger.getLogger(ApplicationUtil.class);
            // Quoted and escaped ids for the IN clause; see buildParticipantIdList.
            String participant_data = buildParticipantIdList(u_data);

            // Loads the stored rows for these ids once, before the transaction, so each incoming
            // row is matched in memory rather than by a query per participant.
            ArrayList<ArrayList<String>> participantList = ApplicationUtil.getInstance().uploadListFromDB("participant",
                    new String[]{"participant_server_id", "course_server_id", "role"}, "participant_server_id IN (" + participant_data + ")", context);
            final ArrayList<String> list_participant_Id = new ArrayList<String>();
            final ArrayList<String> list_course_Id = new ArrayList<String>();
            final ArrayList<String> list_participent_role = new ArrayList<String>();

            // Splits each stored row into three lists kept in step by index, so position i of each
            // list belongs to the same row.
            for (int i = 0; i < participantList.size(); i++) {
                ArrayList<String> templist = participantList.get(i);
                list_participant_Id.add(templist.get(0));
                list_course_Id.add(templist.get(1));
                list_participent_role.add(templist.get(2));
            }

            // Non-exclusive transaction: all inserts and updates of this chunk are committed
            // together at endTransaction, or none are.
            DBAdapter.database.beginTransactionNonExclusive();

            // Both statements are compiled once and reused for every row. clearBindings after each
            // execute resets every parameter to NULL before the next row.
            statementInsertParticipant = DBAdapter.database
                    .compileStatement("INSERT INTO participant ( first_name, last_name, email, phone1, phone2, city, country, course_server_id, role, participant_server_id,facebook_url,twitter_url,linkedin_url,user_detatil,photo_url,interest, organizer_name, designation ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?)");

            statementUpdateParticipant = DBAdapter.database
                    .compileStatement("UPDATE participant SET first_name = ?, last_name=?, email=?,phone1=?, phone2=?, city=?, country=?, course_server_id=?, role=?,facebook_url=?,twitter_url=?,linkedin_url=?,user_detatil=?,photo_url=?,interest=?, organizer_name=?, designation=? where participant_server_id= ?");

            for (int j = 0; j < u_data.size(); j++) {

                if (participantList != null && list_participant_Id.contains(u_data.get(j).getParticipantId())) {
                    // indexOf returns the first stored row with this id; later stored rows with
                    // the same id are not used for the merge.
                    int index = list_participant_Id.indexOf(u_data.get(j).getParticipantId());
                    String storedRoles = list_participent_role.get(index);
                    String course_id_server = list_course_Id.get(index);
                    String roles = null, localCoureData = null;
                    // With isRead the stored role and course ids are merged with the incoming
                    // ones; otherwise the incoming values replace them. Example: stored courses
                    // "3,5" and incoming "5,7" give "3,5,7"; stored roles "student,student" and
                    // incoming "student,teacher" give "student,student,teacher": roles match the
                    // course ids by position, so only the roles of the appended courses are added.
                    if (isRead) {
                        roles = storedRoles;
                        // String.valueOf turns a null role into "null", which the role check below
                        // skips, so no role is added for that course.
                        String[] newRoles = String.valueOf(u_data.get(j).getRole()).split(",");
                        String course_id_inner = u_data.get(j).getCourseId();
                        String updatedCourseDate = null;
                        String[] getSplitCourseID = course_id_inner.split(",");
                        // append the course ids not yet stored for this participant
                        for (int k = 0; k < getSplitCourseID.length; k++) {
                            if (!Arrays.asList(course_id_server.split(",")).contains(getSplitCourseID[k])) {
                                if (updatedCourseDate == null || updatedCourseDate.equals("")) {
                                    updatedCourseDate = course_id_server + "," + getSplitCourseID[k];
                                } else {
                                    updatedCourseDate = updatedCourseDate + "," + getSplitCourseID[k];
                                }
                                if (k < newRoles.length && !newRoles[k].equalsIgnoreCase("null")) {
                                    roles = (roles == null || roles.isEmpty() || roles.equalsIgnoreCase("null")) ? newRoles[k] : roles + "," + newRoles[k];
                                }
                            } else {
                                // A course id that is already stored leaves the list unchanged. If
                                // no new course has been appended yet, the stored list is copied,
                                // so a known course never leaves the result null.
                                if (updatedCourseDate != null && !updatedCourseDate.equals("")) {
                                    System.out.println("new courseID--- " + updatedCourseDate);
                                } else {
                                    updatedCourseDate = course_id_server;
                                }
                            }
                        }
                        localCoureData = updatedCourseDate;
                    } else {
                        // Without isRead, the incoming course ids and roles overwrite the stored
                        // ones.
                        localCoureData = u_data.get(j).getCourseId();
                        roles = u_data.get(j).getRole();
                    }

                    // A field is bound only when it is not null, empty or the text "null". An
                    // unbound parameter is NULL, so this update then clears that column instead of
                    // keeping the stored value.
                    if (u_data.get(j).getFirstName() != null && !u_data.get(j).getFirstName().isEmpty() && !u_data.get(j).getFirstName().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(1, "" + u_data.get(j).getFirstName().trim());

                    if (u_data.get(j).getLastName() != null && !u_data.get(j).getLastName().isEmpty() && !u_data.get(j).getLastName().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(2, "" + u_data.get(j).getLastName().trim());

                    if (u_data.get(j).getEmail() != null && !u_data.get(j).getEmail().isEmpty() && !u_data.get(j).getEmail().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(3, "" + u_data.get(j).getEmail().trim());

                    if (u_data.get(j).getPhone1() != null && !u_data.get(j).getPhone1().isEmpty() && !u_data.get(j).getPhone1().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(4, "" + u_data.get(j).getPhone1().trim());

                    if (u_data.get(j).getPhone2() != null && !u_data.get(j).getPhone2().isEmpty() && !u_data.get(j).getPhone2().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(5, "" + u_data.get(j).getPhone2().trim());

                    if (u_data.get(j).getCity() != null && !u_data.get(j).getCity().isEmpty() && !u_data.get(j).getCity().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(6, "" + u_data.get(j).getCity().trim());

                    if (u_data.get(j).getCountry() != null && !u_data.get(j).getCountry().isEmpty() && !u_data.get(j).getCountry().equalsIgnoreCase("null"))

                        statementUpdateParticipant.bindString(7, "" + u_data.get(j).getCountry().trim());

                    if (localCoureData != null && !localCoureData.isEmpty() && !localCoureData.equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(8, "" + localCoureData);

                    if (roles != null && !roles.isEmpty() && !roles.equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(9, "" + roles);

                    if (u_data.get(j).getFacebookUrl() != null && !u_data.get(j).getFacebookUrl().isEmpty() && !u_data.get(j).getFacebookUrl().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(10, "" + u_data.get(j).getFacebookUrl());

                    if (u_data.get(j).getTwitterUrl() != null && !u_data.get(j).getTwitterUrl().isEmpty() && !u_data.get(j).getTwitterUrl().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(11, "" + u_data.get(j).getTwitterUrl());

                    if (u_data.get(j).getLinkedinUrl() != null && !u_data.get(j).getLinkedinUrl().isEmpty() && !u_data.get(j).getLinkedinUrl().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(12, "" + u_data.get(j).getLinkedinUrl());

                    if (u_data.get(j).getUserDetail() != null && !u_data.get(j).getUserDetail().isEmpty() && !u_data.get(j).getUserDetail().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(13, "" + u_data.get(j).getUserDetail());

                    if (u_data.get(j).getImageArr() != null && !u_data.get(j).getImageArr().trim().isEmpty() && !u_data.get(j).getImageArr().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(14, "" + u_data.get(j).getImageArr());

                    if (u_data.get(j).getInterest() != null && !u_data.get(j).getInterest().trim().isEmpty() && !u_data.get(j).getInterest().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(15, "" + u_data.get(j).getInterest());

                    if (u_data.get(j).getOrganisation() != null && !u_data.get(j).getOrganisation().trim().isEmpty() && !u_data.get(j).getOrganisation().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(16, "" + u_data.get(j).getOrganisation());

                    if (u_data.get(j).getDesignation() != null && !u_data.get(j).getDesignation().trim().isEmpty() && !u_data.get(j).getDesignation().equalsIgnoreCase("null"))
                        statementUpdateParticipant.bindString(17, "" + u_data.get(j).getDesignation());

                    // The id binds the WHERE clause. It matched a stored id above, so this update
                    // finds at least that row.
                    if (u_data.get(j).getParticipantId() != null)
                        statementUpdateParticipant.bindString(18, "" + u_data.get(j).getParticipantId());

                    // Updates every stored row with this participant id, not only the row used for
                    // the merge.
                    statementUpdateParticipant.execute();
                    statementUpdateParticipant.clearBindings();
                } else {

                    // Inserts use the same null, empty and "null" test; the course id and role are
                    // stored as received, since there is no stored row to merge with.
                    if (u_data.get(j).getFirstName() != null && !u_data.get(j).getFirstName().isEmpty() && !u_data.get(j).getFirstName().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(1, "" + u_data.get(j).getFirstName().trim());

                    if (u_data.get(j).getLastName() != null && !u_data.get(j).getLastName().isEmpty() && !u_data.get(j).getLastName().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(2, "" + u_data.get(j).getLastName().trim());

                    if (u_data.get(j).getEmail() != null && !u_data.get(j).getEmail().isEmpty() && !u_data.get(j).getEmail().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(3, "" + u_data.get(j).getEmail().trim());

                    if (u_data.get(j).getPhone1() != null && !u_data.get(j).getPhone1().isEmpty() && !u_data.get(j).getPhone1().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(4, "" + u_data.get(j).getPhone1().trim());

                    if (u_data.get(j).getPhone2() != null && !u_data.get(j).getPhone2().isEmpty() && !u_data.get(j).getPhone2().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(5, "" + u_data.get(j).getPhone2().trim());

                    if (u_data.get(j).getCity() != null && !u_data.get(j).getCity().isEmpty() && !u_data.get(j).getCity().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(6, "" + u_data.get(j).getCity().trim());

                    if (u_data.get(j).getCountry() != null && !u_data.get(j).getCountry().isEmpty() && !u_data.get(j).getCountry().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(7, "" + u_data.get(j).getCountry().trim());

                    if (u_data.get(j).getCourseId() != null && !u_data.get(j).getCourseId().isEmpty() && !u_data.get(j).getCourseId().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(8, "" + u_data.get(j).getCourseId());

                    if (u_data.get(j).getRole() != null && !u_data.get(j).getRole().isEmpty() && !u_data.get(j).getRole().equalsIgnoreCase("null"))

                        statementInsertParticipant.bindString(9, "" + u_data.get(j).getRole());

                    // In the insert the participant id is the tenth parameter, between role and
                    // facebook_url; in the update it is the last, for the WHERE clause.
                    if (u_data.get(j).getParticipantId() != null && !u_data.get(j).getParticipantId().isEmpty() && !u_data.get(j).getParticipantId().equalsIgnoreCase("null"))

                        statementInsertParticipant.bindString(10, "" + u_data.get(j).getParticipantId());

                    if (u_data.get(j).getFacebookUrl() != null && !u_data.get(j).getFacebookUrl().isEmpty() && !u_data.get(j).getFacebookUrl().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(11, "" + u_data.get(j).getFacebookUrl());

                    if (u_data.get(j).getTwitterUrl() != null && !u_data.get(j).getTwitterUrl().isEmpty() && !u_data.get(j).getTwitterUrl().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(12, "" + u_data.get(j).getTwitterUrl());

                    if (u_data.get(j).getLinkedinUrl() != null && !u_data.get(j).getLinkedinUrl().isEmpty() && !u_data.get(j).getLinkedinUrl().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(13, "" + u_data.get(j).getLinkedinUrl());

                    if (u_data.get(j).getUserDetail() != null && !u_data.get(j).getUserDetail().isEmpty() && !u_data.get(j).getUserDetail().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(14, "" + u_data.get(j).getUserDetail());

                    if (u_data.get(j).getImageArr() != null && !u_data.get(j).getImageArr().trim().isEmpty() && !u_data.get(j).getImageArr().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(15, "" + u_data.get(j).getImageArr());

                    if (u_data.get(j).getInterest() != null && !u_data.get(j).getInterest().trim().isEmpty() && !u_data.get(j).getInterest().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(16, "" + u_data.get(j).getInterest());

                    if (u_data.get(j).getOrganisation() != null && !u_data.get(j).getOrganisation().trim().isEmpty() && !u_data.get(j).getOrganisation().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(17, "" + u_data.get(j).getOrganisation());

                    if (u_data.get(j).getDesignation() != null && !u_data.get(j).getDesignation().trim().isEmpty() && !u_data.get(j).getDesignation().equalsIgnoreCase("null"))
                        statementInsertParticipant.bindString(18, "" + u_data.get(j).getDesignation());

                    statementInsertParticipant.execute();
                    statementInsertParticipant.clearBindings();
                }
            }
            // Marks the transaction for commit; the commit happens in endTransaction in the
            // finally block.
            DBAdapter.database.setTransactionSuccessful();
            ApplicationUtil.getInstance().uploadListFromDB("participant",
                    new String[]{"participant_server_id", "course_server_id", "role"}, "participant_server_id IN (" + participant_data + ")", context);
            logger.info("participant going to end--> " + u_data.size() + " time is===> " + ApplicationUtil.getDate());

        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on both success and failure. If setTransactionSuccessful was not reached, the
            // chunk's changes are rolled back.
            DBAdapter.database.endTransaction();
        }
        return true;
    }

    /**
     * Builds a comma-separated, SQL-quoted id list for an IN clause, skipping null entries and
     * null ids. Example: ids 12 and a'b give '12','a''b'. An empty list gives an empty string.
     */
    private static String buildParticipantIdList(ArrayList<ParticipantListDTO> data) {
        StringBuilder ids = new StringBuilder();
        for (ParticipantListDTO dto : data) {
            if (dto == null || dto.getParticipantId() == null)
                continue;
            if (ids.length() > 0)
                ids.append(",");
            ids.append(DatabaseUtils.sqlEscapeString(dto.getParticipantId()));
        }
        return ids.toString();
    }

    /**
     * Runs the whole download on the calling thread and turns its boolean into a sync event.
     */
    protected void processCommand() {
        this.notifySyncResult(this.downloadParticipantList());
    }

    /**
     * Runnable entry point, so the worker can be handed to a thread; it does the same as
     * processCommand.
     */
    @Override
    public void run() {
        this.processCommand();
    }

}

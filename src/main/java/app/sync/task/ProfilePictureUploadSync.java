/*
 * Uploads the current user's stored profile picture as a multipart post, then saves the picture
 * URL the server returns. createRequestParams picks the user id, which may be a parent's id, and
 * attaches that user's user.PNG file together with the id. processCommand uploads while
 * uploadResponse is null and fires a network event. A later run with the reply stored calls
 * saveProfilePictureUrl, which writes photo_url and resets image_updated_flag.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the user's profile picture file to the server and stores the
 * returned picture URL in the local db.
 */

public class ProfilePictureUploadSync extends SyncBaseActivity implements Runnable {
    /**
     * Null until the upload returns a reply. Because it is public, setting it from outside also
     * switches processCommand to the saving phase.
     */
    public Object uploadResponse = null;

    public ProfilePictureUploadSync() {
        entityClassName = ProfilePictureUploadSync.class.getSimpleName();
        serviceName = ApplicationConstantBase.UPLOAD_USER_PROFILE_PICTURE;
        initializeLogger();
    }

    /**
     * Reads the picture url from the upload response and saves it to the client db
     */


    private void saveProfilePictureUrl() {
        try {

            // Expects a JSON array whose first object has userpictureurl. A plain object, an empty
            // array or a missing key throws and is reported as a worker failure.
            JSONArray jsonArray = new JSONArray(uploadResponse.toString());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String pictureURL = jsonObject.getString("userpictureurl");

            if (pictureURL != null && !pictureURL.equals("")) {
                ContentValues currentValues = new ContentValues();
                // Resetting the flag to "0" goes with the new URL in the same update of the user
                // row.
                currentValues.put("image_updated_flag", "0");
                currentValues.put("photo_url", pictureURL);
                new UserEntity().updateUserDataInDB(currentValues);
                SyncEventManager.getInstance().fireEventWorkerSucceed(this);
            } else {
                printLog.debug("", "user picture url is null");
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    @Override
    protected void createRequestParams() {
        try {

            String fileName;

            // this file will get saved on server

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            String userId;
            // Only when the application difference key is 3 and a parent is set, with a parent id
            // other than "1", does the picture upload under the parent's id. Otherwise the current
            // user id is used.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                if (!ApplicationUtil.userNameParent.isEmpty() && !ApplicationUtil.userIdParent.equals("1")) {
                    userId = ApplicationUtil.userIdParent;
                } else userId = ApplicationUtil.userId;
            } else {
                userId = ApplicationUtil.userId;
            }
            // Path is storagePath, then FOLDER_NAME, then the chosen user id, then user.PNG, with
            // a leading separator added.
            fileName = File.separator + DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + userId + File.separator + ("user.PNG");

            File file = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + userId + File.separator, "user.PNG");
            FileBody fileBody = new FileBody(new File(fileName));
            StringBody userid = new StringBody(userId, Charset.forName("UTF-8"));
            StringBody token = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));

            // The server receives the image as imagefiletemp and the chosen user id as userid.
            multipartEntity.addPart("imagefiletemp", fileBody);
            multipartEntity.addPart("userid", userid);


            setMultipartRequestParameter(multipartEntity);
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/imageFile.php");

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void setException(Exception exception) {
        exceptionMessage = exception;
    }

    /**
     * Two phases on one instance: the first run uploads and fires a network event, and a run with
     * the stored reply saves the URL.
     */
    protected void processCommand() {
        try {
            if (uploadResponse != null) {
                saveProfilePictureUrl();
            } else {
                uploadResponse = getUploadONServer();
                if (uploadResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(
                            this);

                } else {

                    SyncEventManager.getInstance().fireEventNetworkSucceed(
                            this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }


    /**
     * The reply lives in uploadResponse, so this always returns null.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Both entity setters discard their arguments. The picture is chosen from the user ids, not
     * from an entity.
     */
    @Override
    public void setEntityID(String pEntityID) {

    }

    @Override
    public void setEntityTime(String pEntityID) {

    }


}

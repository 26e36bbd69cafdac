/*
 * Shows and edits the signed-in user's profile in a fragment. onCreateView binds the form, starts
 * background reads of the course list and last-access time, and builds main-thread Handlers that
 * worker threads and sync callbacks post to. onResume takes one of two paths from the bundle's
 * "Login" entry: in the first-login flow it fetches the profile through LoginTokenSyncService and
 * waits for workerSucceed or workerFailed; otherwise it fills the form at once from the local user
 * table via showProfile. The save button runs validateEditTextValues, which on success calls
 * savetoDatabase to write the local row, start a server update and navigate onward. Camera or
 * gallery pictures are written to a per-user user.PNG that showProfile reads back, then uploaded
 * through ProfilePictureUploadSync, whose reply reloads the shown image; the fragment is
 * subscribed to sync events only between onResume and onPause.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.adapters.DrawerToggleHelper;
import app.sync.task.ProfilePictureUploadSync;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

import static com.talbevel.app.util.ApplicationConstant.FOLDER_NAME;
import static com.talbevel.app.util.ApplicationConstantBase.GET_USER_TOKEN;
import static com.talbevel.app.util.ApplicationConstantBase.INTERNET_CONNECTION_STRING;
import static com.talbevel.app.util.ApplicationConstantBase.LOGIN_FLOW_DATA;
import static com.talbevel.app.util.ApplicationConstantBase.MAVERICKS;
import static com.talbevel.app.util.ApplicationConstantBase.SERVICE_URL;
import static com.talbevel.app.util.ApplicationConstantBase.SOCIAL_PREF_VALUE;
import static com.talbevel.app.util.ApplicationConstantBase.SPONSOR_PREF_VALUE;
import static com.talbevel.app.util.ApplicationConstantBase.TERMS_CONDITION_PREF_VALUE;
import static com.talbevel.app.util.ApplicationConstantBase.UPLOAD_USER_PROFILE_PICTURE;
import static com.talbevel.app.util.ApplicationConstantBase.WELCOME_PREF_VALUE;
import static com.talbevel.app.util.ApplicationUtil.accessToken;
import static com.talbevel.app.util.ApplicationUtil.checkApplicationBundle;
import static com.talbevel.app.util.ApplicationUtil.checkApplicationDifferenceKey;
import static com.talbevel.app.util.ApplicationUtil.checkInternetConn;
import static com.talbevel.app.util.ApplicationUtil.getApplicatioContext;
import static com.talbevel.app.util.ApplicationUtil.getGlobalDateFormatForAgo;
import static com.talbevel.app.util.ApplicationUtil.hideShowSoftKeyboard;
import static com.talbevel.app.util.ApplicationUtil.setUpUIForHideKeyboard;
import static com.talbevel.app.util.ApplicationUtil.userId;
import static com.talbevel.app.util.ApplicationUtil.userName;

/**
 * Implements ISyncWorkerSubscriber so SyncEventManager can report sync worker results to it, and
 * OnKeyListener for the Enter-key keyboard handling in onKey. Most state lives in fields shared by
 * the lifecycle methods, the Handlers and short-lived worker threads. The threads only assign
 * plain fields and then post to a Handler, so that every view update happens on the main thread.
 */
public class TalbevelKidsProfileEdit extends TalbevelModuleSearchImplActivity implements
        ISyncWorkerSubscriber, OnKeyListener {

    private CustomAnimatedImageButton awardLink;
    private CustomEditText cityTxt;
    private TextView courseListTxt;
    private TextView courseEnrolledText;
    private CustomEditText emailTxt;
    private CustomEditText firstNameTxt;
    private CustomEditText lastNameTxt;
    private TextView lastAccess;
    private CustomEditText lastaccesstxt;
    private CircleImageView profileimagelayout;
    private CircleImageView passwordLink;
    private CircleImageView profileImage;
    private CustomEditText serverUrlName;
    private CustomEditText enrollmentNumber;
    private CustomEditText mobileNumber;
    private CustomEditText homeLocation;
    private CustomAnimatedLinearLayout enrollmentNumberLinearLayout;
    /**
     * Navigation parameters: the "parameters" bundle from the arguments, or the application-wide
     * bundle when that is absent. Its "Login" value ("login" or "login_back") selects the
     * first-login paths in onResume, savetoDatabase and onBackPressedFragment.
     */
    private Bundle bundle;
    private String lastname;
    private String firstname;
    private String city;
    private String emailId;
    private String previousLogin;
    /**
     * Formatted form of previousLogin; the value "0" marks that no previous login is known and
     * hides the last-access row.
     */
    private String DueDateTimeFormatValue;
    /**
     * Last non-blank enrollment number found by showProfile. It stays null when the user_setting
     * query returns no rows, and that null is what hides the enrollment row.
     */
    private String enrollmentString;
    private String mobileno;
    /**
     * Server URL of the uploaded picture, taken from the upload reply in workerSucceed and loaded
     * by showProfileHandler message 1.
     */
    private String pictureURL;
    /**
     * Form values read by savetoDatabase; setUpdatedValueToTextView writes them back to the fields
     * and copies them into firstname, lastname and the other plain fields.
     */
    private String firstNameValue = "";
    private String lastNameValue = "";
    private String emailIdValue = "";
    private String cityValue = "";
    private String mobNumValue = "";
    /**
     * Course rows from CoursesEntity, written by the fetchAllCourseList thread and read on the
     * main thread by showEnrolledCourse after the handler message; column 0 of each row is the
     * course name.
     */
    private ArrayList<ArrayList<String>> listDBElemntCourse;
    /**
     * Progress dialog shown while the server fetch runs. It must still be non-null when
     * showProfileHandler receives message 0 for the fetched profile to be shown; paths that give
     * up on the fetch dismiss it and also set it to null.
     */
    ProgressDialog fetchprogressDialog;
    /**
     * Percentage from 0 to 100 set by batteryLevelReceiver; it stays 0.0 until a battery broadcast
     * has arrived after registerReceiver.
     */
    float batteryLevel = (float) 0.0;
    /**
     * Bitmap last decoded by showProfile; onDestroy recycles it, so it must not be drawn after the
     * fragment is destroyed.
     */
    Bitmap bitmapImg = null;
    /**
     * Request code for camera
     */

    private static final int CAMERA_PIC_REQUEST = 1337;

    /**
     * Request code for gallery
     */

    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * The host activity, cast in onAttach; onResume reports this screen to it with id 28.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    /**
     * Per-field flags that are cleared when a field is clicked and toggled while
     * validateEditTextValues walks the fields. They start true and do not change which field is
     * validated or whether the save happens.
     */
    private boolean isFirstNameBlank = true, isLastNameBlank = true,
            isCitytNameBlank = true, isEmailNameBlank = true,
            isMobNameBlank = true;
    /**
     * The view clicked to change the picture, kept so onRequestPermissionsResult can open its
     * context menu once the camera permission is granted.
     */
    private View profileView;
    private String userMobileNo = "";
    /**
     * Rows that showLastAccessHandler, showEnrolledCourse and generateCheckDetailDialog hide when
     * there is no last access, no course, or a confirm dialog is showing.
     */
    private CustomAnimatedLinearLayout lastAccessAndCourseEnrolledLayout;
    private CustomAnimatedLinearLayout lastAccessAndCourseEnrolledLayout1;
    /**
     * Set in onAttach to the host activity and used by the threads and handlers, so it is null
     * before onAttach.
     */
    Context context;
    private CustomAlphaAnimatedTextView skipbtnText;
    private CustomAnimatedLinearLayout savebtnlinear;
    Button savebtnText;
    private LinearLayout parentlayout;
    private View openDialogView;
    protected ParticipantListDTO participantListDTO;
    /**
     * Handlers built in onCreateView (errorNetworkMessageHandler in fetchProfileDataFromServer,
     * handlerUpdate in showProfile). They are created on the main thread without an explicit
     * Looper, so they bind to the main looper, and background threads post to them in order to
     * touch views.
     */
    private Handler showProfileHandler;
    private Handler changePasswordhandler;
    private Handler showCourseListHandler;
    private Handler showLastAccessHandler;
    private Handler profileBroadcastHandler;
    private Handler handlerUpdate;
    private Handler errorNetworkMessageHandler;
    private SimpleAlphaAnimatedTextView toolbartext;
    Toolbar toolbar;
    /**
     * Reset in onCreateView and set by checkEmailCorrect whenever it accepts an email. While it is
     * true, validateEditTextValues saves even if the current email fails the check.
     */
    private boolean isEmailDialogShown = false;
    /**
     * Drawer toggle taken from ApplicationUtil in onAttach; the first-login path of onResume turns
     * on its drawer indicator.
     */
    private DrawerToggleHelper myCustomToggleListener;
    View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as bundle, pictureURL and the handlers across
        // configuration changes, instead of building a new fragment.
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);

    }

    /**
     * Handles the image taken with the camera or picked from the gallery
     *
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The analytics event is sent for every result, including cancelled ones and request
            // codes other than the two picture codes.
            sendAnalyticEventDataFireBase("Talbevel Profile ", "", "Profile Pic Changed", "Update",
                    "action_performed");
            if (requestCode == CAMERA_PIC_REQUEST) {
                MLog.info("inside camera request code");

                ByteArrayOutputStream byteArrayOutputStream = null;

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        MLog.info("inside camera request code data not null");
                        // Without an output URI the camera intent returns only a small thumbnail
                        // Bitmap in the "data" extra, and that thumbnail is what gets saved.
                        Bitmap image = (Bitmap) data.getExtras().get("data");
                        MLog.info("inside camera bitmap image======> " + image);

                        // Scaled to 180 by 180 without filtering, so a non-square thumbnail is
                        // stretched to a square.
                        image = Bitmap.createScaledBitmap(image, 180, 180, false);

                        profileImage.setImageBitmap(image);
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 40 has no effect; the bytes later
                        // written to user.PNG are this PNG encoding.
                        image.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);

                        MLog.info("byte array of camera image is------> " + byteArrayOutputStream);
                        // Decodes the encoded bytes back only for the log line; the shown image
                        // was already set from image above.
                        Bitmap bmp = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                        MLog.info("bitmap campera image is--------->  " + bmp);


                        // Creates storagePath/FOLDER_NAME and then its userId subfolder. mkdirs
                        // also creates missing parents; its result is not checked, so a failed
                        // create shows up as an IOException from the FileOutputStream below.
                        File folder = new File(DBAdapter.storagePath + File.separator + FOLDER_NAME);

                        if (!folder.exists())
                            folder.mkdirs();

                        folder = new File(DBAdapter.storagePath + File.separator + FOLDER_NAME + File.separator + userId);

                        if (!folder.exists())
                            folder.mkdirs();


                        // user.PNG in the user's folder is the file showProfile reads back, except
                        // when checkApplicationDifferenceKey returns 3, where showProfile looks in
                        // the course id folder instead. Each new picture overwrites the previous
                        // one.
                        File newFile = new File(folder, "user.PNG");

                        FileOutputStream fOut = null;
                        try {
                            MLog.info("going to write file on camera");

                            fOut = new FileOutputStream(newFile);
                            fOut.write(byteArrayOutputStream.toByteArray());
                            fOut.close();


                            ContentValues values = new ContentValues();
                            // The local user row gets image_updated_flag "1". The upload sync is
                            // started only when a non-empty access token and a connection exist;
                            // otherwise only the flag and the file are changed.
                            values.put("image_updated_flag", "1");
                            UserEntity userEntity = new UserEntity();
                            userEntity.updateUserDataInDB(values);
                            //calling sync to update profile picture
                            if (accessToken != null && !accessToken.equals("") && checkInternetConn(context)) {
                                INetworkService logNetworkService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                                if (logNetworkService != null) {
                                    logNetworkService.setContext(context);
                                    logNetworkService.setInput();
                                }
                                // When a worker named UPLOAD_USER_PROFILE_PICTURE succeeds,
                                // workerSucceed reads the server URL from its reply and reloads
                                // the picture.
                                SyncEventManager.getInstance().fireEventStartNetwork(logNetworkService);
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } catch (Exception e) {

                            e.printStackTrace();
                            ApplicationUtil.loggerInfo(e);
                        } finally {
                            try {
                                // The byte buffer is closed in finally, whether or not the file
                                // write succeeded.
                                byteArrayOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {

                    MLog.info("user has cancelled pic ");
                }
            }

            // This is a separate if, not an else: each result is checked against both codes. For
            // the gallery only RESULT_OK with data is handled, and cancelled picks are ignored
            // silently.
            if (requestCode == TalbevelKidsProfileEdit.RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    MLog.info("profile pic from gallery is done");

                    Uri selectedImage = data.getData();
                    // Asks the media provider for the file path column of the picked item; the
                    // picture is then read from the file system rather than through a content
                    // stream.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    String picturePath;
                    ByteArrayOutputStream byteArrayOutputStream = null;

                    MLog.info("profile pic from gallery is selected image is--->" + selectedImage);
                    Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    // When the query gives no cursor, the URI's own path is tried as a file path;
                    // if no file exists there, nothing is changed.
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else
                        picturePath = selectedImage.getPath();

                    MLog.warn("Selected image edit image path-" + picturePath);
                    File imgFile = new File(picturePath);
                    // A missing file skips the update without any message to the user.
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        if (myBitmap != null) {

                            myBitmap = Bitmap.createScaledBitmap(myBitmap, 180, 180, false);

                            profileImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));

                            byteArrayOutputStream = new ByteArrayOutputStream();
                            // Same 180 by 180 PNG encoding as the camera path, so both sources
                            // produce the same kind of user.PNG.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);

                            Bitmap bmp = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                            MLog.info("profile pic from gallery bitmap campera image is--------->  " + bmp);

                            File folder = new File(
                                    DBAdapter.storagePath
                                            + File.separator + FOLDER_NAME);
                            if (!folder.exists())
                                folder.mkdirs();

                            // Same per-user folder as the camera path, so a gallery pick and a
                            // camera shot replace each other.
                            folder = new File(DBAdapter.storagePath
                                    + File.separator + FOLDER_NAME + File.separator + userId);
                            if (!folder.exists())
                                folder.mkdirs();

                            File newFile = new File(folder, "user.PNG");
                            FileOutputStream fOut = null;
                            try {

                                fOut = new FileOutputStream(newFile);
                                fOut.write(byteArrayOutputStream.toByteArray());
                                fOut.close();


                                ContentValues values = new ContentValues();
                                values.put("image_updated_flag", "1");
                                UserEntity userEntity = new UserEntity();
                                userEntity.updateUserDataInDB(values);
                                // Same conditions as the camera path: the upload runs only with a
                                // non-empty token and a connection.
                                if (accessToken != null && !accessToken.equals("") && checkInternetConn(context)) {
                                    INetworkService logNetworkService = SyncManager.getInstance().createService(ProfilePictureUploadSync.class);
                                    if (logNetworkService != null) {
                                        logNetworkService.setContext(context);
                                        logNetworkService.setInput();
                                    }
                                    SyncEventManager.getInstance().fireEventStartNetwork(logNetworkService);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApplicationUtil.loggerInfo(e);
                            } finally {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {

                            // A picked file that BitmapFactory cannot decode is only logged; the
                            // shown picture stays as it was.
                            MLog.info("images from content folder");

                        }

                    }
                }

            }
        } catch (Exception e) {
            // Any other failure, for example a camera result without an extras bundle, is logged
            // and the screen stays as it was.
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host activity implements
        // TalbevelDirectionHelpImplActivity.GetSelected. The toolbar and drawer toggle are read
        // from the ApplicationUtil singleton here, so they are whatever it holds at attach time.
        this.context = activity;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        toolbar = ApplicationUtil.getInstance().getToolBar();
        myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
    }

    @Override
    public boolean onBackPressedFragment() {
        // TALBEVEL_PROFILE_EDIT_BACK is true only in the first-login flow. The method always returns
        // false.
        ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = bundle != null && "login".equals(bundle.getString("Login"));
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        item.getItemId();
        // Ids match the items added in onCreateContextMenu: 0 opens the gallery with
        // RESULT_LOAD_IMAGE and 1 opens the camera with CAMERA_PIC_REQUEST, and both results land
        // in onActivityResult. Every item is reported as handled by returning true.
        switch (item.getItemId()) {


            case 0:
                MLog.info("profile pic from gallery");

                // THIRD_PART_INVOKE is set before control passes to another app, so code elsewhere
                // can check it.
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // startActivityForResult throws IllegalStateException on a fragment that is not
                // added, so the gallery launch is skipped in that state.
                if (isAdded())
                    startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);

                break;
            case 1:
                MLog.info("profile pic from camera");
                ApplicationConstant.THIRD_PART_INVOKE = true;
                Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST);

                break;
            case 2:
                // Only the shown drawable changes; user.PNG and image_updated_flag are left as
                // they are.
                profileImage.setImageResource(R.drawable.user_default);
                break;

        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the nested "parameters" bundle placed there by newInstance. A fragment made
            // without arguments keeps bundle null until onCreateView falls back to the shared
            // bundle.
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // clear() drops items from any earlier menu. The two picture items and the header are
        // added only for the picture layout; any other view gets an empty menu.
        menu.clear();
        MLog.info("profile pic id is first called" + view.getId());
        if (view.getId() == R.id.editprofileimagelinear) {
            menu.setHeaderIcon(android.R.drawable.ic_menu_more);
            menu.setHeaderTitle(R.string.sethdrTitle_talbevelProfileEdit);
            menu.add(0, 0, 0, R.string.gallery);
            menu.add(0, 1, 0, R.string.camera);

            MLog.info("profile pic id is matched" + view.getId());
        } else {
            MLog.info("profile pic id is not match--" + view.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. The handlers are built before fetchAllCourseList and
        // fetchLastAccessTime start threads that post to them, and the views are looked up before
        // those threads start because the handler callbacks write to them.
        initContext(context);

        // Each new view starts with the email check reset, so the first invalid email entered in
        // this view is always reported.
        isEmailDialogShown = false;
        if (bundle == null)
            bundle = ApplicationUtil.getInstance().getBundleInfo();

        showProfileHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Message 0 comes from workerSucceed or workerFailed for GET_USER_TOKEN. The
                // profile is shown only while the fetch dialog is still open, so a later message 0
                // after the dialog has been cleared does nothing.
                switch (msg.what) {
                    case 0:
                        if (fetchprogressDialog != null) {
                            fetchprogressDialog.dismiss();
                            fetchprogressDialog = null;

                            showProfile();
                        }
                        break;
                    // Message 1 comes after a picture upload. The URL is loaded with the access
                    // token as a query parameter, with Picasso's memory and network caches
                    // bypassed, so the new picture replaces any cached copy at the same URL.
                    case 1:
                        Picasso.with(context).load(pictureURL + "?token=" + accessToken).placeholder(R.drawable.user_default).error(R.drawable.ic_launcher).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage);
                        break;
                }

                return false;
            }
        });

        /**
         * called to show updated profile pic in other container
         */
        profileBroadcastHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("user profile refresh fun called--->");
                Intent intent = new Intent("com.refresh.profilePic");
                intent.setAction("com.refresh.profilePic");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicatioContext()).sendBroadcast(intent);
                return false;
            }
        });
        showCourseListHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                showEnrolledCourse();
                return false;
            }
        });
        showLastAccessHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // previousLogin must hold a decimal number string, because Long.valueOf parses it
                // here.
                if (previousLogin != null && !previousLogin.equals("")) {
                    DueDateTimeFormatValue = getGlobalDateFormatForAgo(Long.valueOf(previousLogin));
                } else {
                    DueDateTimeFormatValue = "0";
                }
                // Example: a previousLogin of "" or null becomes "0", which hides the last-access
                // text, its label and the row. Any other value is formatted by
                // getGlobalDateFormatForAgo and shown with a leading space.
                if (DueDateTimeFormatValue != null && !DueDateTimeFormatValue.equals("") && !DueDateTimeFormatValue.equals("0")) {
                    lastAccess.setText(" " + DueDateTimeFormatValue);
                    // With difference key 2 the time is still formatted, but the row is hidden.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                        lastAccess.setVisibility(View.GONE);
                        lastAccessAndCourseEnrolledLayout.setVisibility(View.INVISIBLE);
                    } else {
                        lastAccess.setVisibility(View.VISIBLE);
                    }
                } else {
                    lastaccesstxt.setVisibility(View.GONE);
                    MLog.info("previous login is 0");
                    lastAccess.setVisibility(View.GONE);
                    lastAccessAndCourseEnrolledLayout.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        changePasswordhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                MLog.info("change password handler called");

                // Reads a boolean "changestatus" from the message data; a missing key counts as
                // failure. On success the back stack is popped to leave this screen.
                boolean val = false;
                if (msg != null && msg.getData() != null) {
                    if (msg.getData().containsKey("changestatus")) {
                        val = msg.getData().getBoolean("changestatus");
                    }
                }
                if (val) {
                    Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessage), Toast.LENGTH_LONG).show();
                    ApplicationUtil.getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.passwordchangedmessagefail), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


        // Inflated with attachToRoot false, because a fragment must return its view unattached.
        view = inflater.inflate(R.layout.talbevel_kid_profile_edit, container, false);

        setUpUIForHideKeyboard(view, getActivity());


        awardLink = view.findViewById(R.id.award);
        lastAccessAndCourseEnrolledLayout = view.findViewById(R.id.lastaccess_and_course_enrolled_layout);
        lastAccessAndCourseEnrolledLayout1 = view.findViewById(R.id.lastaccess_and_course_enrolled_layout1);

        savebtnlinear = view.findViewById(R.id.savebtnlinear);
        savebtnText = view.findViewById(R.id.saveprofile);
        skipbtnText = view.findViewById(R.id.skipprofile);
        parentlayout = view.findViewById(R.id.parentlayout);
        enrollmentNumber = view.findViewById(R.id.enrollmenttextval);

        // toolbartext is reset and then read again from the current toolbar. Without a toolbar it
        // stays null; the first-login path of onResume looks it up again, and the normal path then
        // skips setting the title.
        toolbartext = null;

        if (ApplicationUtil.getInstance().getToolBar() != null) {
            CustomAnimatedImageButton searchiconmain = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
            // The toolbar's search button is hidden while this screen is shown.
            searchiconmain.setVisibility(View.INVISIBLE);
            toolbartext = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        }
        courseEnrolledText = view.findViewById(R.id.courseenrolledtext);

        firstNameTxt = view.findViewById(R.id.profilefirstname);
        lastNameTxt = view.findViewById(R.id.profilelasttname);
        emailTxt = view.findViewById(R.id.profileemail);
        cityTxt = view.findViewById(R.id.profilecity);
        courseListTxt = view.findViewById(R.id.courselist);
        lastAccess = view.findViewById(R.id.lastaccess);
        lastaccesstxt = view.findViewById(R.id.lastaccesstxt);
        enrollmentNumberLinearLayout = view.findViewById(R.id.enrollment_number_linearLayout);
        // The enrollment row is hidden for one specific server URL or when EMAIL_LOGIN is 0;
        // showProfile can also hide it later when no enrollment number exists.
        if (ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("https://portal.example") || ApplicationConstantBase.EMAIL_LOGIN == 0) {
            enrollmentNumberLinearLayout.setVisibility(View.GONE);
        }

        profileImage = view.findViewById(R.id.editprofileimage);
        profileimagelayout = view.findViewById(R.id.editprofileimagelinear);
        passwordLink = view.findViewById(R.id.greyHeaderTextTwo);
        serverUrlName = view.findViewById(R.id.serverurl);
        mobileNumber = view.findViewById(R.id.mobilenotext);
        // With application bundle 2 the email field is made editable by touch and focus.
        if (ApplicationUtil.checkApplicationBundle(context) == 2) {
            emailTxt.setFocusable(true);
            emailTxt.setFocusableInTouchMode(true);
        }

        // click() needs the text fields, links and buttons looked up above, since it attaches
        // listeners to them.
        click();
        // Both fetches run on their own threads and report back through handlers, so the course
        // list and last-access row fill in after this view has been returned.
        fetchAllCourseList();
        fetchLastAccessTime();
        // The enrolled-courses label wording depends on the application package check.
        if (ApplicationUtil.checkApplicationPackage(context))
            courseEnrolledText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.course_enroll_by_teacher));
        else
            courseEnrolledText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.courseenrolled));

        // currentClassName, a field inherited from the parent class, records this screen's class
        // name.
        currentClassName = TalbevelKidsProfileEdit.class.getName();

        // Enter, on key up, moves focus along the form: first name to last name, last name to
        // email, email to mobile number. Returning true consumes the event so Enter is not handled
        // further.
        emailTxt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_ENTER)) {
                    emailTxt.clearFocus();
                    mobileNumber.requestFocus();
                    return true;
                }

                return false;
            }
        });

        /***Code*****to********move******Cursor********To******next**Editable***********/
        firstNameTxt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_ENTER)) {
                    firstNameTxt.clearFocus();
                    lastNameTxt.requestFocus();
                    return true;
                }

                return false;
            }
        });

        lastNameTxt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_ENTER)) {
                    lastNameTxt.clearFocus();
                    emailTxt.requestFocus();
                    return true;
                }

                return false;
            }
        });


        return view;
    }

    @Override
    public void onDestroy() {

        // The bitmap from showProfile is recycled here; profileImage may still reference it, so
        // nothing should draw it after this point.
        super.onDestroy();
        try {
            if (bitmapImg != null)
                bitmapImg.recycle();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Hides the soft keyboard on Enter key down for any view this fragment is set on as key
        // listener, and consumes that event; every other key passes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            hideShowSoftKeyboard(ApplicationUtil.context, v);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // refreshScreen reloads the user row on a thread and then broadcasts, so other screens see
        // edits made here. The dialog is dismissed but the field is not cleared, and unsubscribing
        // keeps sync callbacks away from the paused fragment.
        refreshScreen("profilePicture", context);
        if (fetchprogressDialog != null)
            fetchprogressDialog.dismiss();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the code click() passes to requestPermissions for CAMERA.
        if (requestCode == 1) {
            // Received permission result for camera permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, the context menu can be displayed
                registerForContextMenu(profileimagelayout);
                if (profileView != null)
                    profileView.showContextMenu();
            } else {
                // CAMERA permission is not granted
                Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing comes before any fetch is fired, so the GET_USER_TOKEN result of
        // fetchProfileDataFromServer can reach workerSucceed or workerFailed.
        try {
            //Subscription for Service receiver
            SyncEventManager.getInstance().addWorkerSubscriber(this);

            // First-login path: swap the toolbar headers, hide the password and award links, clear
            // the title, then fetch from the server. The else path fills the form from the local
            // database at once and shows the normal header and the edit-profile title.
            if (bundle != null && bundle.containsKey("Login") && bundle.getString("Login").equals("login")) {
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.VISIBLE);
                passwordLink.setVisibility(View.GONE);
                awardLink.setVisibility(View.GONE);
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.GONE);

                RelativeLayout layout = toolbar.findViewById(R.id.login_header);
                if (checkApplicationDifferenceKey(context) == 4) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }

                if (toolbartext != null) {
                    toolbartext.setText(null);
                    toolbartext.setVisibility(View.GONE);
                } else {
                    toolbartext = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
                    toolbartext.setText(null);
                    toolbartext.setVisibility(View.GONE);
                }
                myCustomToggleListener.setDrawerIndicatorEnabled(true);
                myCustomToggleListener.syncState();

                // Set true here and cleared by savetoDatabase once the first-login save completes.
                ApplicationUtil.isProfleEditFirstTime = true;

                if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                    // Opened before the fetch starts, so its OK button and link can dismiss the
                    // progress dialog that the fetch then opens.
                    generateCheckDetailDialog();
                }

                fetchProfileDataFromServer();


            } else {
                showProfile();
                passwordLink.setVisibility(View.VISIBLE);
                if (checkApplicationDifferenceKey(context) == 3) {
                    awardLink.setVisibility(View.INVISIBLE);
                } else {
                    awardLink.setVisibility(View.INVISIBLE);

                }
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
                ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);

                if (toolbartext != null) {
                    toolbartext.setText(R.string.editprofile_name);
                    toolbartext.setVisibility(View.VISIBLE);
                }
            }

            // Reports screen id 28 to the host activity through GetSelected.
            getSelected.getSelectedFragmentName(28, false);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // The edit-profile flow key defaults to 1 when no value is stored.
        int differenceBranchingKey = context.getSharedPreferences(ApplicationConstantBase.LOGIN_FLOW_DATA, Context.MODE_PRIVATE).getInt(ApplicationConstantBase.EDIT_PROFILE_PREF_VALUE,
                1);
        if (differenceBranchingKey == 3) {

            if (ApplicationUtil.isProfleEditFirstTime) {

            }

        }
        // Sends a screen-view analytics event each time the screen resumes.
        sendAnalyticsData("Profile Edit");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the toolbar's search view state and hides the keyboard when leaving the screen.
        checkToolbarSearchViewSwitcher();
        hideSoftKeyBoard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @return new instance of TalbevelKidsProfileEdit
     */
    public static TalbevelKidsProfileEdit newInstance(String strValue, Bundle bundle) {
        // The caller's bundle is nested under "parameters", which onCreate reads back;
        // "fragmentname" holds the given name.
        TalbevelKidsProfileEdit fragment = new TalbevelKidsProfileEdit();

        Bundle args = new Bundle();
        args.putString("fragmentname", strValue);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    public void registerReceiver() {
        // Battery changed is a sticky broadcast, so the receiver gets the current state right
        // after registering. getBatteryLevel unregisters it after that first reading, so each new
        // reading needs another registerReceiver call.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryLevelReceiver, intentFilter);
    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean active) {

    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {
        // A failed token fetch still sends message 0, so the form is filled from the local
        // database and the progress dialog closes.
        if (worker.getWorkerServiceName().equals(GET_USER_TOKEN)) {
            showProfileHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        // The two worker names are handled independently, and any other worker is ignored.
        if (worker.getWorkerServiceName().equals(GET_USER_TOKEN)) {
            showProfileHandler.sendEmptyMessage(0);
        }


        if (worker.getWorkerServiceName().equals(UPLOAD_USER_PROFILE_PICTURE)) {
            JSONArray arraylist = null;
            String userpictureurl;
            ProfilePictureUploadSync action = (ProfilePictureUploadSync) worker;
            try {
                // The upload reply is read as a JSON array whose first object holds
                // userpictureurl. Any parse failure or missing key is swallowed, and the locally
                // set picture stays.
                arraylist = new JSONArray(action.uploadResponse.toString());

                JSONObject jsonObject = arraylist.getJSONObject(0);

                userpictureurl = jsonObject.getString("userpictureurl");

                pictureURL = userpictureurl;

                // An empty URL also leaves the locally set image in place.
                if (pictureURL != null && !pictureURL.equals("")) {

                    showProfileHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Add the listener click
     */

    private void click() {

        //check for maverick
        if (SERVICE_URL.contains(MAVERICKS)) {
            // Theming depends on the server URL or the application bundle. Background tint lists
            // need API 21, so on older versions only the layout background changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                savebtnText.setBackgroundTintList(getResources().getColorStateList(R.color.mav_end_color));
            }
            parentlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.mav_background));
        } else if (checkApplicationBundle(context) == 3 || ApplicationUtil.checkApplicationBundle(context) == 2 || checkApplicationBundle(context) == 4 || checkApplicationBundle(context) == 5) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                savebtnText.setBackgroundTintList(getResources().getColorStateList(R.color.btn_save));
            }
            parentlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_profile_selected_edcoach));
        }

        // Opening the picture menu needs the camera permission on OS versions where
        // checkDeviceOSVersion is true. If it is missing, the permission is requested with code 1,
        // and onRequestPermissionsResult opens the menu once it is granted. registerForContextMenu
        // runs before each showContextMenu so the layout has a menu to show.
        profileimagelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                MLog.info("prfile pic change picture clicked");
                profileView = v;

                if (ApplicationUtil.checkDeviceOSVersion()) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                        registerForContextMenu(profileimagelayout);
                        v.showContextMenu();
                    } else {

                        // Both branches request the permission again; the rationale branch shows
                        // the denial toast first.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            // Tell the user why the permission is needed, then request it again.
                            Toast.makeText(getActivity(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            // Camera permission has not been granted yet. Request it directly.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    }
                } else {
                    registerForContextMenu(profileimagelayout);
                    v.showContextMenu();
                }
            }
        });

        passwordLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                ApplicationUtil.openClass((TalbevelChangePassword.newInstance(TalbevelChangePassword.class.getName(), null)), (AppCompatActivity) getActivity());
            }
        });

        awardLink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                ApplicationUtil.openClass((TalbevelAwardListFragment.newInstance(TalbevelAwardListFragment.class.getName(), null)), (AppCompatActivity) getActivity());
            }
        });

        // Clicks on the name and email fields only clear their blank flags.
        firstNameTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                isFirstNameBlank = false;
            }
        });

        savebtnText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                sendAnalyticEventDataFireBase("Profile Edit", "", "EditProfile", "", "action_performed");
                // Saving always goes through validateEditTextValues, which calls savetoDatabase
                // only once every check passes.
                validateEditTextValues();
            }
        });

        lastNameTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                isLastNameBlank = false;
            }
        });

        emailTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                isEmailNameBlank = false;
            }
        });

    }

    private void showProfile() {
        // Builds handlerUpdate, reads the enrollment number and user row on the calling thread,
        // then posts to handlerUpdate so the fields are filled on a later turn of the main loop.
        // The picture file is decoded right away.
        handlerUpdate = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Fields are set only for a non-null DTO. A null city, an empty city or the
                // literal "null" leaves the city field unchanged.
                if (participantListDTO != null) {
                    firstNameTxt.setText(participantListDTO.getFirstName());
                    firstNameTxt.setText(participantListDTO.getFirstName());
                    mobileNumber.setText(participantListDTO.getPhone1());
                    mobileNumber.setText(participantListDTO.getPhone1());
                    lastNameTxt.setText(participantListDTO.getLastName());
                    lastNameTxt.setText(participantListDTO.getLastName());
                    // A null enrollmentString (no rows found) hides the enrollment row; an empty
                    // string leaves the row shown but blank.
                    if (enrollmentString != null) {
                        enrollmentNumber.setText(enrollmentString);
                    } else {
                        enrollmentNumberLinearLayout.setVisibility(View.GONE);
                    }
                    emailTxt.setText(participantListDTO.getEmail());
                    emailTxt.setText(participantListDTO.getEmail());
                    serverUrlName.setText(ApplicationConstantBase.SERVICE_URL);
                    if (participantListDTO.getCity() != null && !participantListDTO.getCity().equalsIgnoreCase("") && !participantListDTO.getCity().equalsIgnoreCase("null")) {
                        cityTxt.setText(participantListDTO.getCity());
                        cityTxt.setText(participantListDTO.getCity());
                    }
                    MLog.info("userfirst name is----->  " + firstname);
                }

                return false;
            }
        });
        UserEntity entity = new UserEntity();
        participantListDTO = new ParticipantListDTO();

        try {

            // Queries user_setting for enrollment_number where user_id equals the current userId,
            // quoted into the where clause.
            ArrayList<ArrayList<String>> enrollmentList = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"enrollment_number"}, "user_id" + "='" + userId + "'", context);

            if (enrollmentList != null && enrollmentList.size() > 0) {
                // Each row overwrites enrollmentString, so the last row wins, and a blank or
                // "null" value becomes "". Example: rows "E1" then "null" give "".
                for (int i = 0; i < enrollmentList.size(); i++) {
                    ArrayList<String> enroll = enrollmentList.get(i);
                    if (enroll.get(0) != null && !enroll.get(0).equalsIgnoreCase("null") && !enroll.get(0).equals("")) {
                        enrollmentString = enroll.get(0);
                    } else {
                        enrollmentString = "";
                    }
                }
            }
            // If the enrollment query throws, getUserInfo is never reached and the DTO stays the
            // empty one created above.
            participantListDTO = entity.getUserInfo();
            handlerUpdate.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        String profileImagePath;
        // Difference key 3 reads the picture from a folder named by the DTO's course id; every
        // other key uses the userId folder that onActivityResult writes to.
        if (checkApplicationDifferenceKey(context) == 3) {
            profileImagePath = File.separator + DBAdapter.storagePath + File.separator + FOLDER_NAME + File.separator + participantListDTO.getCourseId() + File.separator + "user.PNG";
        } else {
            profileImagePath = File.separator + DBAdapter.storagePath + File.separator + FOLDER_NAME + File.separator + userId + File.separator + "user.PNG";
        }
        File profileImage = new File(profileImagePath);
        // A missing file falls back to the bundled default drawable; the decoded bitmap is kept in
        // bitmapImg so onDestroy can recycle it.
        if (profileImage.exists()) {
            bitmapImg = BitmapFactory.decodeFile(profileImage.getAbsolutePath());
        } else {
            bitmapImg = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.user_default);
        }
        if (bitmapImg != null)
            this.profileImage.setImageBitmap(bitmapImg);

        MLog.info("user id from on compose page" + userName);
    }

    /**
     * Shows a dialog asking the user to confirm the profile details, with a
     * link that opens the profile edit page in the browser
     */

    private void generateCheckDetailDialog() {

        // Hides the last-access and course row while the dialog asks the user to confirm their
        // details.
        lastAccessAndCourseEnrolledLayout.setVisibility(View.INVISIBLE);

        final AlertDialog.Builder dialogtorunbroser = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View messageView = inflater.inflate(R.layout.profile_edit_alert_dialog_box, null);
        final TextView clicktextView = messageView.findViewById(R.id.change_usrname_textView);
        clicktextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_blue_color));
        // Not cancelable, so only the OK button or the link closes it.
        dialogtorunbroser.setCancelable(false);
        dialogtorunbroser.setView(messageView);

        // OK dismisses the fetch progress dialog but leaves the field set, so message 0 from the
        // fetch still finds it non-null and shows the profile.
        dialogtorunbroser.setPositiveButton(context.getString(R.string.ok_string), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                if (fetchprogressDialog != null) {
                    fetchprogressDialog.dismiss();
                }
            }
        });

        // Created before the link listener is set, so the listener can dismiss this dialog before
        // opening the browser.
        final AlertDialog dialog_alert = dialogtorunbroser.create();

        clicktextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection the dialog stays open and a toast shows the connection
                // message.
                if (checkInternetConn(context)) {
                    dialog_alert.dismiss();
                    if (fetchprogressDialog != null)
                        fetchprogressDialog.dismiss();
                    // With userId 42 and token T, this opens
                    // SERVICE_URL/loginthroughtoken.php?uid=42&wstoken=T&iseditprofile=1&redirecturl= followed by
                    // SERVICE_URL/user/edit.php?id=42&course=1 in URL-encoded form.
                    String URl = String.format(SERVICE_URL + "/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&iseditprofile=%3$s&redirecturl=%4$s", userId, accessToken, 1, Uri.encode(String.format(SERVICE_URL + "/user/edit.php?id=%1$s&course=%2$s", userId, String.valueOf(1))));
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(URl));
                    startActivity(i);
                } else {
                    Toast.makeText(context, INTERNET_CONNECTION_STRING, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The positive button exists only once the dialog is shown, so its colour is set in the
        // show listener.
        dialog_alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button btn_positive = dialog_alert.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_positive.setTextColor(context.getResources().getColor(R.color.color_green));
            }
        });
        dialog_alert.show();
    }

    /**
     * Builds the device token from the user name, the device IMEI and a time stamp
     */
    private String getDeviceLocalToken(long timeStamp, Context context) {
        // Concatenates user name, device IMEI, a fixed string and the time stamp, in that order,
        // and returns getActualString of the result.
        String deviceImei = ApplicationUtil.fetchDeviceIMEI(context);
        String predefinedString = userName + deviceImei + "<DEVICE_TOKEN_SALT>" + timeStamp;
        return ApplicationUtil.getActualString(predefinedString);
    }

    /**
     * fetch the last access time from the user setting table
     *
     */
    private void fetchLastAccessTime() {
        // The previous_login shared preference takes precedence over the user settings value. The
        // handler message is sent after the try block, so the last-access row is resolved even
        // after an exception.
        Thread fns = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    UserEntity entity = new UserEntity();

                    SharedPreferences sharedRef = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                    if (sharedRef.contains("previous_login")) {
                        previousLogin = sharedRef.getString("previous_login", "0");
                    } else {
                        previousLogin = entity.getUserSettings("previous_login", userId);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                showLastAccessHandler.sendEmptyMessage(0);
            }
        });

        fns.start();
    }

    /**
     * Get course data from database
     */

    private void fetchAllCourseList() {
        // Loads course names on a worker thread. If getAllCoursesName throws, the list stays the
        // empty one assigned first, and showEnrolledCourse then hides the course row.
        Thread fns = new Thread(new Runnable() {

            @Override
            public void run() {
                CoursesEntity phoneEntityObject = new CoursesEntity(context);
                try {
                    MLog.info("popup called");
                    listDBElemntCourse = new ArrayList<>();
                    listDBElemntCourse = phoneEntityObject.getAllCoursesName();
                    MLog.info("course list in edit profile page is----->" + listDBElemntCourse);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                showCourseListHandler.sendEmptyMessage(0);
            }
        });

        fns.start();
    }


    /**
     * Fetches the profile data from the server through the login token service
     *
     */
    private void fetchProfileDataFromServer() {


        // An older dialog is dismissed first, so only one dialog is tracked in the field.
        if (fetchprogressDialog != null) {
            fetchprogressDialog.dismiss();
            fetchprogressDialog = null;
        }

        fetchprogressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.profile_info));
        // The token service is fired with module type "editprofile"; workerSucceed and
        // workerFailed both send showProfileHandler message 0 for a worker named GET_USER_TOKEN.
        Thread fns = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    if (ApplicationUtil.checkInternetConn(context)) {

                        final INetworkService networkService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
                        if (networkService != null) {
                            networkService.setContext(context);
                            networkService.setInput();
                            networkService.setModuleType("editprofile");
                        }
                        SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                    } else {
                        // Offline, the dialog is cleared and the connection alert is posted to the
                        // main thread; showProfile is not called on this path, so the form keeps
                        // whatever it showed.
                        if (fetchprogressDialog != null) {
                            fetchprogressDialog.dismiss();
                            fetchprogressDialog = null;
                        }
                        errorNetworkMessageHandler.sendEmptyMessage(0);

                    }

                } catch (Exception e) {
                    printLog.logException(e);
                    if (fetchprogressDialog != null) {
                        fetchprogressDialog.dismiss();
                        fetchprogressDialog = null;
                    }
                }
            }
        });
        // The handler is assigned after the thread object is built but before start(), so it
        // exists by the time run() can post to it.
        errorNetworkMessageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                ApplicationUtil.showAlertDialog(context, getApplicatioContext().getResources().getString(R.string.CHECK_INTERNET_CONNECTION)).show();
                return false;
            }
        });
        fns.start();
    }

    /* reloads the user info into the shared DTO and broadcasts a profile refresh */
    private void refreshScreen(final String fromScreen, final Context context) {
        // Reads the user row on a worker thread, stores it as the shared DTO in ApplicationUtil,
        // then asks profileBroadcastHandler to send the refresh broadcast on the main thread. A
        // failure skips the broadcast.
        Thread fns = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    UserEntity usr = new UserEntity(TalbevelKidsProfileEdit.this.context);
                    ParticipantListDTO res = new ParticipantListDTO();
                    res = usr.getUserInfo();
                    ApplicationUtil.getInstance().setResDTO(res);

                    profileBroadcastHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fns.start();

    }

    /**
     * Save the edited detail to Service and to local database
     */

    private void savetoDatabase() {
        // Reads the raw field texts without trimming, so the stored values keep any leading or
        // trailing spaces that validation ignored.
        firstNameValue = firstNameTxt.getText().toString();
        lastNameValue = lastNameTxt.getText().toString();
        cityValue = cityTxt.getText().toString();
        emailIdValue = emailTxt.getText().toString();
        mobNumValue = mobileNumber.getText().toString();


        try {

            ContentValues contentValue = new ContentValues();
            contentValue.put("first_name", firstNameValue);
            contentValue.put("last_name", lastNameValue);
            contentValue.put("email", emailIdValue);
            contentValue.put("city", cityValue);
            contentValue.put("phone1", mobNumValue);
            // server_update_flag 1 and the current Unix time mark the local row as changed;
            // updateDataOnServer then starts the server update on its own thread.
            contentValue.put("server_update_flag", 1);
            contentValue.put("user_modified_time", ApplicationUtil.getCurrentUnixTime());
            UserEntity usr = new UserEntity(context);
            usr.updateUserDataInDB(contentValue);

            setUpdatedValueToTextView();
            /**
             *
             * for hitting the service to update the user details to the server
             */
            updateDataOnServer();
            // Navigation depends on the "Login" value. "login" finishes the first-login step,
            // "login_back" returns to terms and conditions with that flag, and any other value or
            // no bundle just pops this screen.
            if (bundle != null && bundle.containsKey("Login") && bundle.getString("Login").equals("login")) {

                ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK = false;
                ApplicationUtil.isProfleEditFirstTime = false;
                ContentValues emailConfirm = new ContentValues();
                emailConfirm.put("value", 1);
                UserEntity user = new UserEntity();
                // Marks the email as confirmed, both in the configuration table and under
                // EMAIL_SET in LOGIN_SHARED_PREF.
                user.updateConfigurationDataInDB(emailConfirm, "is_email_id_confirmed");

                Editor editor = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF,
                        Context.MODE_PRIVATE).edit();

                editor.putBoolean(ApplicationConstantBase.EMAIL_SET, true).apply();
                editor.commit();
                Bundle emailLogin = new Bundle();
                emailLogin.putString("Login", "login");

                // Forwards "isFromUpdate" when it is present; otherwise the terms screen is opened
                // with a null bundle instead of one carrying "Login".
                if (bundle != null && bundle.containsKey("isFromUpdate")){
                    emailLogin.putString("isFromUpdate", bundle.getString("isFromUpdate"));
                } else {
                    emailLogin = null;
                }

                // Difference key 2 goes through dynamicNextScreenNavigation, which picks the next
                // onboarding screen from the login flow preferences.
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
                    Bundle welcomSpalshBundle = new Bundle();
                    welcomSpalshBundle.putBoolean("FIRST_LOGIN",true);
                    dynamicNextScreenNavigation(welcomSpalshBundle);
                } else
                    ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", emailLogin);
            } else if (bundle != null && bundle.containsKey("Login") && bundle.getString("Login").equals("login_back")) {
                Bundle emailLogin = new Bundle();
                emailLogin.putString("Login", "login_back");
                ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", emailLogin);
            } else
                ApplicationUtil.getFragmentManager().popBackStack();

            // The refresh broadcast is sent on every save path that reaches this line without an
            // exception.
            profileBroadcastHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the saved values back into the form fields. equalsIgnoreCase returns false for a null
     * argument, so the first save always copies each value, and later saves copy only on a
     * case-insensitive change. Example: firstname "Ann" with a new value "ANN" keeps "Ann" in
     * firstname while the field shows "ANN".
     */
    private void setUpdatedValueToTextView() {
        firstNameTxt.setText(firstNameValue);
        lastNameTxt.setText(lastNameValue);
        emailTxt.setText(emailIdValue);
        cityTxt.setText(cityValue);
        mobileNumber.setText(mobNumValue);
        if (!firstNameValue.equalsIgnoreCase(firstname)) {
            firstname = firstNameValue;
        }
        if (!lastNameValue.equalsIgnoreCase(lastname)) {
            lastname = lastNameValue;
        }
        if (!emailIdValue.equalsIgnoreCase(emailId)) {
            emailId = emailIdValue;
        }
        if (!mobNumValue.equalsIgnoreCase(mobileno)) {
            mobileno = mobNumValue;
        }
        if (!cityValue.equalsIgnoreCase(city)) {
            city = cityValue;
        }
    }

    /**
     * Sends the edited user details to the server
     */
    private void updateDataOnServer() {
        // Starts the same LoginTokenSyncService used for fetching, off the main thread; a failure
        // to create or fire it is only printed.
        Thread fns = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    INetworkService networkService = SyncManager.getInstance().createService(LoginTokenSyncService.class);
                    if (networkService != null) {
                        networkService.setEntityDTO(Boolean.FALSE);
                        networkService.setContext(context);
                        networkService.setInput();
                    }
                    SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fns.start();
    }


    /**
     *   Function to show the course List on Screen as Label Text
     * */

    private void showEnrolledCourse() {
        // Joins column 0 of each course row with ", " and shows the result after a leading space.
        // Example: rows [Math] and [Art] give " Math, Art". A null or empty list hides the course
        // label and row and leaves the text as a single space.
        String  list = "";

        if(listDBElemntCourse!=null && listDBElemntCourse.size()>0) {

            for (int i=0;i<listDBElemntCourse.size();i++){

                if(i==listDBElemntCourse.size()-1){
                    MLog.info("last course=====>");
                    list += listDBElemntCourse.get(i).get(0);
                }

                else {
                    list += listDBElemntCourse.get(i).get(0) + ", ";
                }
                MLog.info("course list name before loop---. "+list);
            }
            MLog.info("course list name after loop---. "+list);

        }else {

            courseEnrolledText.setVisibility(View.INVISIBLE);
            lastAccessAndCourseEnrolledLayout1.setVisibility(View.INVISIBLE);
        }

        // Difference key 4 shows the course list in white.
        if (
                ApplicationUtil.checkApplicationDifferenceKey(context) == 4)
            courseListTxt.setTextColor(getResources().getColor(R.color.white));
        courseListTxt.setText( " "+list);

    }

    /**
     * Validating the Edit text values by checking the all text is working fine
     */


    private void validateEditTextValues() {
        /**
         * Validating firstname
         */
        if (firstNameTxt.getText().toString().trim().length() == 0) {
            // Checks run in a fixed order and stop at the first failure: first name, last name,
            // mobile number, city, then email. Only the first failing field gets an error and
            // focus. Text is trimmed, so a field holding only spaces counts as empty.
            firstNameTxt.setError(getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_USERNAME));
            firstNameTxt.requestFocus();
            firstNameTxt.setFocusable(true);
            if (isFirstNameBlank) {
                isFirstNameBlank = false;
            }

        }
        /**
         * validating Lastname
         */
        else if (firstNameTxt.getText().toString().trim().length() > 0 && lastNameTxt.getText().toString().trim().length() == 0) {
            // Reaching this branch means the first name is non-empty, so its error is cleared.
            lastNameTxt.setError(getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_LNAME));
            firstNameTxt.setError(null);
            lastNameTxt.requestFocus();
            lastNameTxt.setFocusable(true);
            if (isLastNameBlank) {
                isLastNameBlank = false;
                isFirstNameBlank = true;
            }

        }
        /**
         * Validating Mobile number
         */
        else if (mobileNumber.getText().toString().trim().length() == 0 && lastNameTxt.getText().toString().trim().length() > 0) {

            // First and last name are both non-empty here, so this branch fires whenever the
            // mobile number is empty; the number's format is not checked.
            mobileNumber.setError(getApplicatioContext().getResources().getString(R.string.Validator_Mobile));
            lastNameTxt.setError(null);
            mobileNumber.requestFocus();
            mobileNumber.setFocusable(true);
            if (isMobNameBlank) {
                isMobNameBlank = false;
                isEmailNameBlank = true;
            }

        }

        /**
         * Validating city
         */

        else if (cityTxt.getText().toString().trim().length() == 0) {
            // Clears the mobile and email errors, so only the city field shows an error.
            cityTxt.setError(getApplicatioContext().getResources().getString(R.string.Validator_EMPTY_CITYNAME));
            mobileNumber.setError(null);
            emailTxt.setError(null);
            cityTxt.requestFocus();
            cityTxt.setFocusable(true);
            if (isCitytNameBlank) {
                isCitytNameBlank = false;
                isMobNameBlank = true;
            }

        } else if (cityTxt.getText().toString().trim().length() > 0) {

            /**
             * Validating email
             */
            if (!checkEmailCorrect(emailTxt.getText().toString())) {
                // When no email has been accepted yet in this view, an alert and a field error are
                // shown and nothing is saved. If checkEmailCorrect accepted an email earlier in
                // this view, a failing email is saved anyway.
                if (!isEmailDialogShown) {
                    ApplicationUtil.showAlertDialog(context, context.getResources().getString(R.string.emailchangeconfirm)).show();
                    emailTxt.setError(getApplicatioContext().getResources().getString(R.string.Validator_EMAIL));
                    cityTxt.setError(null);
                    emailTxt.requestFocus();
                    emailTxt.setFocusable(true);
                    emailTxt.setSelection(emailTxt.getText().length());
                    if (isEmailNameBlank) {
                        isEmailNameBlank = false;

                    }
                } else {
                    isCitytNameBlank = true;
                    isEmailNameBlank = true;
                    savetoDatabase();
                }
            } else {
                isCitytNameBlank = true;
                isEmailNameBlank = true;
                savetoDatabase();
            }

        }


    }

    /**
     * function to validate the email with regular expressions
     */
    boolean checkEmailCorrect(String email) {
        if (email != null && !email.equals("")) {

            if (email.matches("[0-9._-]+@[a-z]+\\.[a-z]+")) {

                MLog.warn("apk update email contain number in starting");
                return false;

            } else if (email.matches("[a-zA-Z0-9._-]+@change\\.[a-z]+")) {

                MLog.warn("apk update email contains change.com");
                return false;
            } else if (email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")) {

                MLog.warn("apk update email is correct pls proceed");
                isEmailDialogShown = true;
                return true;
            } else if ((!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                isEmailDialogShown = true;
                return true;
            } else {
                MLog.warn("apk update profile email is inside else" + email);
                return false;
            }

        } else {
            MLog.info("update profile validate false" + email);
            return false;
        }

    }

    /**
     * function to validate phone no
     */
    boolean checkPhoneNo(String phone) {

        // Accepts an optional first character that is +, #, *, a comma or a digit, followed by 1
        // to 19 digits. Example: "+911234567890" passes; "12-34" fails and shows a toast.
        if (phone.matches("^[+,#,*,[0-9]]?[0-9]{1,19}$")) {
            MLog.info("update profile validate  phone true" + phone);
            return true;
        } else {
            Toast.makeText(context, R.string.Validator_PHONENO, Toast.LENGTH_SHORT).show();
            MLog.info("update profile validate  phone false" + phone);
            return false;
        }

    }


    /**
     * Reads the length of the last name field when it is the source
     */

    protected void showCustomDialog(String source,String from) {

        if (source == "lastname") {
            int editTextLength = lastNameTxt.getText().length();
        }


    }

    @Override
    protected void setHelpURL() {
        // helpWebURL, inherited from the parent class, is set to this screen's help address from
        // the string resources.
        helpWebURL = context.getString(R.string.editProfileHelpUrl);
    }

    /**
     *  used to check whether to navigate to course or terms and condition
     *
     */
    private void dynamicNextScreenNavigation(Bundle applicationBundle) {
        // Each preference defaults to 1, and the first of terms, social, welcome and sponsor whose
        // value is not 2 picks the screen. Example: terms 2 and social 1 opens the social media
        // screen with the given bundle; all four at 2 open SessionFormatCourse.
        SharedPreferences prefs = context.getSharedPreferences(LOGIN_FLOW_DATA, Context.MODE_PRIVATE);
        int termsConditionPrefValue, socialPrefValue, welcomePrefValue, sponsorPrefValue;

        termsConditionPrefValue = prefs.getInt(TERMS_CONDITION_PREF_VALUE, 1);
        socialPrefValue = prefs.getInt(SOCIAL_PREF_VALUE, 1);
        welcomePrefValue = prefs.getInt(WELCOME_PREF_VALUE, 1);
        sponsorPrefValue = prefs.getInt(SPONSOR_PREF_VALUE, 1);

        if (termsConditionPrefValue != 2) {
            ApplicationUtil.openClassFinish(context, "TalbevelTermsAndConditionsFragment", applicationBundle);
        } else if (socialPrefValue != 2) {
            ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT = false;
            new Bundle().putBoolean("FIRST_LOGIN",true);
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSocialMediaFragment",
                    applicationBundle);
        } else if (welcomePrefValue != 2) {
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelConferenceWelcomeFragment", null);
        } else if (sponsorPrefValue != 2) {
            // The sponsor screen gets a fresh bundle marking it as reached from the welcome
            // screen; the passed bundle is not used.
            applicationBundle = new Bundle();
            applicationBundle.putString("FROM_WELCOME", "YES");
            applicationBundle.putString("previousfragment", "Welcome Screen");

            ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConferenceSponsorList", applicationBundle);
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(context, "SessionFormatCourse", null);
        }
    }



    /**
     * Reads the battery percentage from a battery changed intent and unregisters the receiver
     */
    public float getBatteryLevel(Intent batteryIntent) {
        // Example: level 45 and scale 50 give 90.0; a missing extra (-1) or a zero scale gives 0.
        // The receiver is unregistered on every call, so calling this without a matching
        // registerReceiver throws IllegalArgumentException.
        int currentLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        printLog.logDebug("Device Security currentLevel--", "" + currentLevel);
        printLog.logDebug("--scale--", "" + scale);

        float batteryval = 0;
        if (currentLevel >= 0 && scale > 0) {
            batteryval = (currentLevel / (float) scale) * 100;
        }
        printLog.logDebug("Device Security batteryval--", "" + batteryval);
        context.unregisterReceiver(batteryLevelReceiver);
        return batteryval;
    }

    /**
     * Stores one battery reading in batteryLevel and, through getBatteryLevel, unregisters itself.
     */
    BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = getBatteryLevel(intent);
        }
    };

    private void checkCameraPermission() {
    }

}

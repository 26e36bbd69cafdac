/*
 * Shows one forum discussion as a chat thread for a teacher: posts are read from the local
 * database into a reversed RecyclerView, new text or attachment posts are saved locally and
 * uploaded when a "com.screen" broadcast arrives, and posts can be replied to, pinned and shared.
 * Loads hand their results to main-thread Handlers that change the shared messageChatBeanArrayList
 * and its adapter. Attachment and link screens return results through ApplicationUtil's bundle
 * info, which onResume reads. Taps on the pinned drawer or on reply quotes search the loaded
 * posts, paging in older ones until the post is found, and video posts play in a DraggablePanel
 * that toggles fullscreen.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.AvailabilityChecks;
import app.sync.task.ForumPostSyncTask;
import app.webview.util.WebViewHelper;
import app.adapters2.AttachmentGridAdapter;
import app.adapters2.MessageModuleAdapter;
import app.adapters2.PinedShareMessageAdapter;
import app.listeners.LoadMoreListener;

import com.google.android.exoplayer.framework.TalbevelAudioVideoSampleSource;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.MessageViewEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.dragableview.DraggableFragmentListener;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.PinedSharedBean;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CircleAnimationUtil;
import com.talbevel.teacher.whiteboard.WhiteBoardMainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TalbevelForumDiscussionWindowFragment extends TalbevelModuleSearchImplActivity implements AdapterItemClickListner, View.OnSystemUiVisibilityChangeListener {

    private ListView listView;
    private Button headerButton;
    private NavigationView navigationView;
    private DrawerLayout contentDrawerLayout;
    private RecyclerView teacherForumRecyclerView;
    private CustomAlphaAnimatedImageViewLayout attachment, sendBtnId;
    /**
     * Adapter over messageChatBeanArrayList. It is rebuilt when uiProgressHandler receives a first
     * page, or when messageSyncHandler receives a post into an empty list. It also holds the
     * current long-press selection that drives the toolbar menu.
     */
    private MessageModuleAdapter messageModuleAdapter;
    /**
     * Created anew by each loadReplyMessage call. It appends the fetched page and repeats the
     * pending reply or pinned-post search.
     */
    private Handler notifyPinedMessagesHandler;
    private String courserIdString;
    private Context context;
    private Bundle bundle;
    private MessageViewEditText messageTxt;
    private CustomAnimatedLinearLayout messageTextLayout;
    private ActionBar actionBar;
    private Toolbar toolbar;
    /**
     * pinSharePostionClicked and replyMessagePositionClicked keep the drawer row or reply quote
     * being searched, so the search can be retried after an older page loads. replyMessagePosition
     * is the list index of the post being replied to, and replyPost reads it. tempPosition is the
     * list index of the audio row currently bound to mediaPlayer.
     */
    private int pinSharePostionClicked, replyMessagePosition, replyMessagePositionClicked, tempPosition;
    /**
     * Request code for the image chooser; onActivityResult only reacts to this code.
     */
    private static final int SELECT_IMAGE = 111;
    /**
     * All three are built in onCreateView on the main thread, so their callbacks run there even
     * when worker threads such as replyPost's send to them.
     */
    private Handler uiProgressHandler, notifyMoreMessagesAddedHandler, messageSyncHandler;
    /**
     * The last post saved through replyPost; the "com.screen" receiver uploads this one.
     */
    private DiscussionListDTO messageDto;
    private CustomAnimatedButton insertForumButton;
    private LinearLayout replyTextViewLayout;
    private CustomAnimatedTextView replyTextView, replyToUserName;
    private ImageView replyMessageRemoveImageView, WebViewFragmentButton, settingCourseButton;
    private String blockId, refrenceForumDiscussion, previoursFragment, notesRefServerId, mediaPAth,
    teacherNotesRefName, forumDiscussionRefreance, forumid, discussionforumId;
    private String parentId, ParentTag;
    /**
     * Server id of the post being replied to, set by replyForumMessage. Non-null means the next
     * send is a reply; it is cleared after sending or when the reply banner is dismissed.
     */
    private String replyMessageServerId = null;
    /**
     * Holds the latest page fetched by loadMessageDetail or loadReplyMessage. The handlers reset
     * it to an empty list after merging it.
     */
    private ArrayList<MessagesAdapaterEntity> loadMorelistDTOs;
    private ArrayList<String> permissionsToRequest;
    /**
     * Posts in display order: index 0 is the newest and sits at the bottom because the layout is
     * reversed. Besides posts it can hold date-header DTOs and, while an older page loads, a
     * trailing null placeholder.
     */
    private ArrayList<MessagesAdapaterEntity> messageChatBeanArrayList;
    private LocalBroadcastManager localBroadcastManager;
    private GridView attachmentFileGridView;
    private String[] attachmentText;
    private TypedArray attachmentTypedArrayImage;
    /**
     * attachmentEventClicked records whether the audio or the video grid item started a permission
     * check, so getPermissionForAudio knows which screen to open once access is granted.
     */
    private String attachmentEventClicked = null, discussionName, activityType;
    /**
     * Hosts the video player fragment; onBackPressedFragment sets it to null after removing the
     * player.
     */
    private DraggablePanel draggablePanel;
    private MediaPlayer mediaPlayer;
    private SeekBar tempSeekBar;
    private View tempView;
    /**
     * Drives the once-a-second seek bar refresh in playAudio; it is bound to the looper of the
     * thread that constructs the fragment.
     */
    private Handler seekHandler = new Handler();
    /**
     * Pinned and shared posts shown in the right drawer. loadPindMessage loads them, and
     * updatePinedSharedMessageList and updateRemovedPinedMessage patch them in place.
     */
    private ArrayList<PinedSharedBean> pinedSharedBeanArrayList;
    private PinedShareMessageAdapter pinedShareMesageAdapter;
    /**
     * Scratch flag shared by findReplyMessage and findPinedSharedMessage: each sets it on a match
     * and clears it again after scrolling.
     */
    private boolean isMessageFound;
    /**
     * Set when a back press only minimizes the video panel, so the next isBackTrue call returns
     * false once and the screen stays.
     */
    private boolean backHandler;
    private boolean isReferenceLinkClicked;
    private VideoPlayerFragment placeFragment;
    private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private CustomAnimatedLinearLayout popUpViewTopLayout;
    private SimpleWebView webView;
    /**
     * Kept so onResume can remove the previous watcher before adding a new one; without that, each
     * resume would stack another listener on the composer.
     */
    private TextWatcher messageTextWatcher;
    /**
     * Tells loadReplyMessage's handler which search to repeat after merging a page: true for reply
     * quotes, false for pinned-drawer entries.
     */
    private boolean isReplySearch;


    /**
     * Reads the first page of posts for the discussion from ForumEntity into
     * messageChatBeanArrayList, then signals uiProgressHandler. That handler builds the adapter
     * from the field, not from the bundle copy. The method runs on the calling thread, here the
     * main thread from onResume. An exception is only logged and leaves the previous list in
     * place.
     */
    private void CreateDataStructures(String discussionforum_id, String id, String modified_date) {
        try {
            DiscussionListDTO objects = new DiscussionListDTO();
            objects.setDiscussionId(discussionforum_id);
            objects.setCreatedBy(id);
            objects.setCreatedAt(modified_date + "");
            ForumEntity forumEntity = new ForumEntity(context);
            messageChatBeanArrayList = forumEntity.getForumPostDiscussion(objects);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", messageChatBeanArrayList);
            Message message = new Message();
            message.setData(bundle);
            uiProgressHandler.sendMessage(message);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Consumes backHandler. After a back press that only minimized the video, the first call
     * clears the flag and returns false; later calls defer to the parent class.
     */
    @Override
    public boolean isBackTrue() {
        if (backHandler) {
            backHandler = false;
            return false;
        }
        return super.isBackTrue();
    }

    /**
     * Handles back in stages, always leaving fullscreen first. An active selection or an open
     * attachment grid is dismissed and DISABLE_BACK_PRESS is set. A maximized video panel is
     * minimized and backHandler is set, which ends the call. Otherwise an existing panel has its
     * player fragment removed and the panel reference is dropped. Every path returns false.
     */
    @Override
    public boolean onBackPressedFragment() {
        exitFullscreen(getActivity());
        if (messageModuleAdapter != null && messageModuleAdapter.getSelectedCount() > 0) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
        } else if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
            ApplicationUtil.DISABLE_BACK_PRESS = true;
        }
        if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
            if (draggablePanel.isMaximized()) {
                draggablePanel.minimize();
                backHandler = true;
                return false;
            }
        }
        if (draggablePanel != null && draggablePanel.getDraggableView() != null) {
            FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
            transaction.remove(placeFragment);
            transaction.commit();
            draggablePanel = null;
        }
        return false;
    }

    /**
     * True on API 19 and above, where setFullscreen and exitFullscreen use the immersive sticky
     * flag set.
     */
    public static boolean isImmersiveAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }




    /**
     * Turns the chooser result into "path|file name" and asks for confirmation as an image post
     * (type 1). A returned Uri is resolved to a file path, falling back to the Uri's own path. A
     * camera result without a Uri carries a Bitmap in the "data" extra, which is saved to a file
     * first. Example: /sdcard/a/pic.jpg becomes "/sdcard/a/pic.jpg|" followed by whatever
     * getFileNameWithExt returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && data != null) {
            String absPath = "";
            String imageUrl;
            if (data.getData() != null) {
                Uri selectedImageUri = data.getData();
                String imagePath = ApplicationUtil.getUpdatedPathFromURI(context, selectedImageUri);
                if (imagePath != null)
                    imageUrl = imagePath + "|" + ApplicationUtil.getFileNameWithExt(imagePath);
                else
                    imageUrl = selectedImageUri.getPath()+"|"+ApplicationUtil.getFileNameWithExt(selectedImageUri.getPath());
                confirmationDialogForAttachment(1, imageUrl);
            } else {
                // With no data Uri the image comes from the extras. If no Bitmap is there, absPath
                // stays empty and the empty path is still passed on.
                Bitmap bitmapUri = (Bitmap) data.getExtras().get("data");
                if (bitmapUri != null) {
                    absPath = ApplicationUtil.saveImage(bitmapUri);

                }
                imageUrl = absPath+"|"+ApplicationUtil.getFileNameWithExt(absPath);
                confirmationDialogForAttachment(1, imageUrl);
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri and returns its value from the first row. Any
     * exception is logged and null is returned. The cursor is closed on every path.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Asks before posting an attachment, then stores it and sends a post of messageType; callers
     * pass 1 for image, 2 for audio, 3 for video and 4 for whiteboard. For a "source|name" string,
     * the file is copied into media/sent under a new name made of the current Unix time, an
     * underscore and the original name, and the post carries only that new name. Whiteboard
     * strings pass through unchanged. Example: time 123 and "/x/clip.mp4|clip.mp4" give
     * "123_clip.mp4".
     */
    public void confirmationDialogForAttachment(final int messageType, final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirmtext);
        builder.setMessage(R.string.confirm_attachment);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String original = "";
                if (messageType == 4) {
                    original = imagePath;
                } else if (!imagePath.equalsIgnoreCase("") && imagePath.contains("|")) {
                    String [] seperatedImageString = imagePath.split("\\|");
                    File originalFile = new File(seperatedImageString[0]);
                    original = ApplicationUtil.getCurrentUnixTime() + "_" + seperatedImageString[1];
                    // folder is created on the worker thread if it is missing; des is the copy
                    // target inside it.
                    final File folder = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent");
                    final File des = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator + original);
                    // The copy runs on its own thread, and the post is sent once the copy succeeds.
                    final String sentName = original;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!folder.exists()) {
                                    printLog.logValue("TalbevelForumDiscussionWindow", "Directory Does not Exits... Creating");
                                    boolean result = folder.mkdirs();
                                    if (result) {
                                        printLog.logValue("TalbevelForumDiscussionWindow", "Multiple directories are created!");
                                    } else {
                                        printLog.logValue("TalbevelForumDiscussionWindow", "Failed to create multiple directories!");

                                    }
                                } else {
                                    printLog.logValue("TalbevelForumDiscussionWindow", "Directory Exits");
                                }

                                // Audio and video are copied byte for byte; any other type, here
                                // images, is written through writeCompressedBitmap.
                                if (messageType == 3) {
                                    WebViewHelper.copyStream(new FileInputStream(originalFile), new FileOutputStream(des));
                                } else if (messageType == 2) {
                                    WebViewHelper.copyStream(new FileInputStream(originalFile), new FileOutputStream(des));
                                } else {
                                    WebViewHelper.writeCompressedBitmap(originalFile.getAbsolutePath(), new FileOutputStream(des));
                                }
                                // sendMessage touches views, so it is posted to the main looper
                                // after the copy. If the copy throws, the exception is logged and
                                // no post is sent.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendMessage(sentName, messageType);
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    }).start();
                    // Returns here so the send below is skipped; the worker thread sends instead.
                    return;
                }
                sendMessage(original, messageType);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        (builder.create()).show();

    }
    /**
     * Image attachments start with the camera permission check, which opens the chooser directly
     * when nothing is missing.
     */
    private void launchImageChooser() {




        checkForPermisions();

    }

    /**
     * Permissions still denied after the last request. onRequestPermissionsResult rebuilds this
     * list each time and may ask for them again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    /**
     * The wanted set; checkForPermisions rebuilds it to hold only CAMERA.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 107;

    /**
     * For ALL_PERMISSIONS_RESULT, walks permissionsToRequest (filled by checkForPermisions) rather
     * than the arrays passed in. It starts the image chooser for each permission now granted and
     * collects the rest; with only CAMERA wanted, the chooser opens at most once. If some remain
     * denied and the system says a rationale should be shown, an OK/Cancel dialog lets the user
     * request them again. With no rationale due, nothing further happens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (hasPermission(perms)) {
                        startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
                    } else {
                        permissionsRejected.add(perms);
                    }
                }
                if (permissionsRejected.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                        showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                        }

                                    }
                                });
                    }
                    return;
                }
                break;
        }

    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Reports granted on anything below API 23, where canMakeSmores and the SDK check are both
     * false, since runtime permissions begin at that level. On 23 and later it asks the context.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Returns the entries of wanted that are not yet granted, in the same order; an empty result
     * means nothing has to be requested.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Below API 23 the chooser opens at once. Otherwise missing permissions are requested with
     * ALL_PERMISSIONS_RESULT and the chooser waits for onRequestPermissionsResult. If nothing is
     * missing, the chooser opens now.
     */
    private void checkForPermisions() {


        permissions.clear();
        permissions.add(Manifest.permission.CAMERA);

        permissionsToRequest = findUnAskedPermissions(permissions);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
        } else {
            if (permissionsToRequest.size() > 0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            } else {
                startActivityForResult(ApplicationUtil.getPickImageChooserIntent(), SELECT_IMAGE);
            }
        }


    }


    /**
     * Once RECORD_AUDIO is granted, opens the audio recorder or the video creator according to
     * attachmentEventClicked, which openFragment sets before calling; the field must be non-null
     * here. If access is not granted, THIRD_PART_INVOKE is set and the request goes through
     * ActivityCompat on the host activity with code 6.
     */
    private void getPermissionForAudio() {

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
                Bundle bundle = new Bundle();
                isReferenceLinkClicked = true;
                bundle.putString("fromLinkActivity", "audioLink");
                bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddAudioActivity");
                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
            } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {
                CreateVideo();
            }

        } else {
            ApplicationConstant.THIRD_PART_INVOKE = true;
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 6);

        }
    }

    /**
     * Video needs both permissions. With CAMERA granted it continues to the audio check; otherwise
     * it requests CAMERA with code 1 and stops there.
     */
    private void getPermissionForCamera() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getPermissionForAudio();

        } else {
            ApplicationConstant.THIRD_PART_INVOKE = true;
            ActivityCompat.requestPermissions((AppCompatActivity) getActivity(), new String[]{Manifest.permission.CAMERA},
                    1);

        }
    }


    /**
     * Picks the video recording screen by API level: 15 to 20 get TalbevelCreateVideoActivity, and
     * 21 or later get TalbevelCreateVideoActivityForNewApi; below 15 nothing opens. Both pass
     * "videoLink" as fromLinkActivity, the same value onResume looks for under string_key.
     */
    private void CreateVideo(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCreateVideoActivity");
            ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivity.newInstance(TalbevelCreateVideoActivity.class.getName(), bundle), "TalbevelCreateVideoActivity", bundle);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "videoLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCreateVideoActivityForNewApi");
            ApplicationUtil.openClassNotAdded(TalbevelCreateVideoActivityForNewApi.newInstance(TalbevelCreateVideoActivityForNewApi.class.getName(), bundle), "TalbevelCreateVideoActivityForNewApi", bundle);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbar = ApplicationUtil.getInstance().getToolBar();
        this.context = context;
        // The host activity must implement TalbevelDirectionHelpImplActivity.GetSelected, or this
        // cast throws ClassCastException. The toolbar and content drawer come from ApplicationUtil
        // and must exist before the fragment attaches.
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        this.contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stops the seek bar ticker and releases the player before the view goes, so neither keeps
     * updating rows that no longer exist.
     */
    @Override
    public void onDestroyView() {
        seekHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * Clears any selection and its toolbar menu, stops listening for "com.screen" (onResume
     * registers it again) and hides the keyboard. A failed unregister is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (messageModuleAdapter != null && toolbar != null) {
            messageModuleAdapter.clearSelection();
            toolbar.getMenu().clear();
        }
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            printLog.logException(e);
        }
        hideSoftKeyBoard();
    }

    /**
     * newInstance nests the caller's bundle under "parameters". When the fragment was created
     * another way, the arguments themselves are used. onCreateView reads every discussion id from
     * this bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
            if (bundle == null) {
                bundle = getArguments();
            }
        }

    }

    /**
     * Sets up the toolbar header, binds views, fills the attachment grid and builds the handlers
     * that merge loaded posts into the list. The first data load waits for onResume. Discussion
     * ids come from the argument bundle; when activityType is given, initalizeData may replace
     * course, forum id and name with values from the local table.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        View view = inflater.inflate(R.layout.fragment_talbevel_forum_discussion_window, container, false);
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        view.setOnSystemUiVisibilityChangeListener(this);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);

        CustomAnimatedImageButton searchButton = (CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain);
        searchButton.setVisibility(View.GONE);

        SimpleAlphaAnimatedTextView headerTextView = (SimpleAlphaAnimatedTextView) toolbar
                .findViewById(R.id.topHeaderText);
        headerTextView.setText(context.getResources().getString(R.string.discussiontxt));

        headerButton = (Button) toolbar.findViewById(R.id.headerButton);
        headerButton.setBackgroundResource(R.drawable.pin);

        teacherForumRecyclerView = (RecyclerView) view.findViewById(R.id.teacher_forum_recycler_view);

        draggablePanel = (DraggablePanel) view.findViewById(R.id.draggable_panel);
        sendBtnId = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.sendbtnid);
        messageTxt = (MessageViewEditText) view.findViewById(R.id.message_txt);
        popUpViewTopLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.popUpViewtop_layout);
        messageTextLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.messagetextlayout);
        attachmentFileGridView = (GridView) view.findViewById(R.id.attachment_file_grid_view);
        attachment = (CustomAlphaAnimatedImageViewLayout) view.findViewById(R.id.attachment);
        replyTextViewLayout = (LinearLayout) view.findViewById(R.id.reply_text_view_layout);
        replyTextView = (CustomAnimatedTextView) view.findViewById(R.id.reply_text_view);
        replyToUserName = (CustomAnimatedTextView) view.findViewById(R.id.reply_to_user_name);
        insertForumButton = (CustomAnimatedButton) view.findViewById(R.id.insert_forum_button);
        replyMessageRemoveImageView = (ImageView) view.findViewById(R.id.reply_message_remove_imageView);

        attachmentText = context.getResources().getStringArray(
                R.array.message_module_attachement_teacher_array_list_text);
        attachmentTypedArrayImage = context.getResources().obtainTypedArray(R.array.message_module_attachemnt_teacher_array_list_image);
        setDynamicTextForAdapter(attachmentText, attachmentTypedArrayImage);

        teacherForumRecyclerView.setHasFixedSize(true);

        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(getActivity());
        messageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageLayoutManager.setAutoMeasureEnabled(false);
        // Reverse layout puts adapter position 0 at the bottom. That is why new posts are inserted
        // at index 0 and older pages are appended at the end.
        messageLayoutManager.setReverseLayout(true);
        teacherForumRecyclerView.setLayoutManager(messageLayoutManager);

        discussionforumId = this.bundle.getString("discussionforum_id");
        forumid = this.bundle.getString("forumid");
        discussionName = this.bundle.getString("discussionName");
        refrenceForumDiscussion = this.bundle.getString("refrenceScreen");
        courserIdString = this.bundle.getString("courserIdString");
        if (this.bundle.containsKey("activityType")) {
            activityType = this.bundle.getString("activityType");
            // A single space counts as no activity type.
            if (activityType != null && !activityType.equals(" ")) {
                initalizeData();
            }
        }

        if (this.bundle.containsKey(context.getResources().getString(R.string.previous_fragment))) {
            previoursFragment = this.bundle.getString(context.getResources().getString(R.string.previous_fragment));
        }

        // Runs after CreateDataStructures fills messageChatBeanArrayList. parentId is taken from
        // the second-to-last entry's getUpdatedDate, so the list needs at least two entries here,
        // and defaults to "0". It becomes the parent of every post this screen sends. The adapter
        // is rebuilt each time, so a resume drops any pages loaded earlier.
        uiProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                printLog.logValue("message fragment", "ui progress handler called");
                if (messageChatBeanArrayList != null && !messageChatBeanArrayList.isEmpty()) {
                    parentId = messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getUpdatedDate();
                    if (parentId == null)
                        parentId = "0";
                    messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherForumRecyclerView, TalbevelForumDiscussionWindowFragment.this);
                    teacherForumRecyclerView.setAdapter(messageModuleAdapter);
                    teacherForumRecyclerView.smoothScrollToPosition(messageChatBeanArrayList.size());
                    messageModuleAdapter.setLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            try {
                                printLog.logValue("message fragment", " load more called");
                                // Paging only starts with at least 6 entries. A null placeholder
                                // is appended as the loading row, and the next page is requested
                                // from the modified date of the entry before it (size - 2), the
                                // oldest real entry.
                                if (messageChatBeanArrayList.size() >= 6) {
                                    messageChatBeanArrayList.add(null);
                                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size() - 1);
                                    loadMessageDetail(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 2).getModifiedDate());
                                }
                            } catch (Exception e) {
                                ApplicationUtil.loggerInfo(e);
                            }
                        }
                    });
                }
                return false;
            }
        });


        // Merges an older page fetched by loadMessageDetail. The null placeholder is removed
        // first. The buffer is reset and the adapter's loading state is cleared even when the page
        // came back empty, so paging can trigger again.
        notifyMoreMessagesAddedHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                printLog.logValue("Forum fragment", "notify more messsage handler called");
                messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    // If the oldest remaining entry's summary equals the first loaded post's day
                    // in "dd MMMM yyyy" form, that entry is removed before appending. Example: 20
                    // entries after removal plus 10 loaded make 30, and the range insert starts at
                    // 30 - 10 = 20 for 10 items.
                    if (messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1) != null && messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getSummary().equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(loadMorelistDTOs.get(0).getModifiedDate(), "dd MMMM yyyy"))) {
                        printLog.logValue("forum fragment", "Last postion of messagedtoArraylist removed");
                        messageChatBeanArrayList.remove(messageChatBeanArrayList.size() - 1);
                        messageModuleAdapter.notifyItemRemoved(messageChatBeanArrayList.size());
                    }
                    messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemRangeInserted(messageChatBeanArrayList.size() - loadMorelistDTOs.size(), loadMorelistDTOs.size());
                }
                printLog.logValue("Forum fragment", "New message list size" + String.valueOf(messageChatBeanArrayList.size()));
                loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();
                messageModuleAdapter.resetLoadingMore();
                return false;
            }
        });

        // Receives the post replyPost stored. If the newest entry's day in "dd MMMM yyyy" form
        // differs from the post's day, a date-header DTO with that day as summary is inserted at
        // index 0 first. The post then goes on top at index 0 and the list scrolls to the bottom.
        // With no list yet, a new list and a new adapter are created. The adapter is registered
        // for worker and sync events on each call.
        messageSyncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    messageDto = (DiscussionListDTO) bundle.getSerializable("forumpostObject");
                    if (messageDto != null) {
                        if (messageChatBeanArrayList != null && messageChatBeanArrayList.size() > 0) {
                            if (!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageChatBeanArrayList.get(0).getModifiedDate(), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getModifiedDate(), "dd MMMM yyyy"))) {
                                printLog.logValue("forum fragment", " date view added");
                                DiscussionListDTO dateMessageDTO = new DiscussionListDTO();
                                dateMessageDTO.setSummary(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(messageDto.getModifiedDate(), "dd MMMM yyyy"));
                                dateMessageDTO.setModifiedDate(messageDto.getModifiedDate());
                                messageChatBeanArrayList.add(0, dateMessageDTO);
                                messageModuleAdapter.notifyItemInserted(0);
                            }
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter.markNewMessageAdded();
                            messageModuleAdapter.notifyItemInserted(0);
                            teacherForumRecyclerView.smoothScrollToPosition(0);

                        } else {
                            messageChatBeanArrayList = new ArrayList<MessagesAdapaterEntity>();
                            messageChatBeanArrayList.add(0, messageDto);
                            messageModuleAdapter = new MessageModuleAdapter(context, messageChatBeanArrayList, printLog, teacherForumRecyclerView, TalbevelForumDiscussionWindowFragment.this, true);
                            teacherForumRecyclerView.setAdapter(messageModuleAdapter);
                        }
                        //Add listeners to receive sync events
                        SyncEventManager.getInstance().addWorkerSubscriber(messageModuleAdapter);
                        SyncEventManager.getInstance().addSyncSubscriber(messageModuleAdapter);

                    }
                }
                return false;
            }
        });

        return view;
    }


    /**
     * A tap cancels any selection. In reference-picking mode (opened from
     * TalbevelLauncherForumDiscussionListActivity) it also forgets the chosen reference, so the
     * insert button asks for one again. In other cases it clears the action menu.
     */
    @Override
    public void onItemClick(View view, int position) {
        if ( previoursFragment != null && previoursFragment.equalsIgnoreCase("TalbevelLauncherForumDiscussionListActivity")) {
            if(messageModuleAdapter.getSelectedCount() > 0){
                messageModuleAdapter.clearSelection();
                notesRefServerId=null;
                teacherNotesRefName= null;
            }
        }else {
            if (messageModuleAdapter.getSelectedCount() > 0) {
                messageModuleAdapter.clearSelection();
                toolbar.getMenu().clear();
            }
        }
    }

    /**
     * Three cases. An open attachment grid is closed. In a normal discussion (previoursFragment
     * null) with nothing selected, the row is selected and the pin, share and reply menu is shown.
     * In reference-picking mode with nothing selected, only rows whose getReplyCount is 0 can be
     * chosen, and their title and user login become the reference for the insert button.
     */
    @Override
    public void onItemLongClick(View v, final int position) {
        if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
            viewMenu(true);
        } else if (messageModuleAdapter.getSelectedCount() == 0 && previoursFragment == null) {
            // The adapter position comes from the view itself, not from the position argument.
            int idx = teacherForumRecyclerView.getChildAdapterPosition(v);
            messageModuleAdapter.toggleSelection(idx);
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.talbevel_chat_menu);
            toolbar.getMenu().findItem(R.id.item_copy).setVisible(false);
            toolbar.getMenu().findItem(R.id.item_reply).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    replyForumMessage();
                    return false;
                }
            });
            // Share toggles. A post already shared (share or pin_share) is unshared; a post that
            // is only pinned, or has no note, gets shared.
            toolbar.getMenu().findItem(R.id.item_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote() != null) {
                        if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("share") || messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin_share")) {

                            removeShareMessageInDB("share");
                        } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin")) {
                            savePinMesageInDB("share");
                        }

                    } else {
                        savePinMesageInDB("share");
                    }
                    return false;
                }
            });
            // Icons show the action a press will take: a pinned post shows the unpin icon, a
            // shared one shows the unshare icon, and pin_share shows both.
            if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote() != null) {
                if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
                } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("share")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);
                } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin_share")) {
                    toolbar.getMenu().findItem(R.id.item_pin).setIcon(R.drawable.unpin_header).setVisible(true);
                    toolbar.getMenu().findItem(R.id.item_share).setIcon(R.drawable.unshare_header).setVisible(true);
                }
            } else {
                toolbar.getMenu().findItem(R.id.item_pin).setVisible(true);
                toolbar.getMenu().findItem(R.id.item_share).setVisible(true);
            }
            // Pin toggles the same way: pin or pin_share is unpinned, while share or no note gets
            // pinned.
            toolbar.getMenu().findItem(R.id.item_pin).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote() != null) {
                        if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin") || messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("pin_share")) {
                            removeShareMessageInDB("pin");
                        } else if (messageChatBeanArrayList.get(messageModuleAdapter.getSelectedPositions().get(0)).getNote().equalsIgnoreCase("share")) {
                            savePinMesageInDB("pin");
                        }

                    } else {
                        savePinMesageInDB("pin");
                    }
                    return false;
                }
            });
            toolbar.getMenu().findItem(R.id.item_reply).setVisible(true);

        } else if (messageModuleAdapter.getSelectedCount() == 0) {
            if ( previoursFragment != null && previoursFragment.equalsIgnoreCase("TalbevelLauncherForumDiscussionListActivity")) {


                if (messageChatBeanArrayList.get(position).getReplyCount() == 0) {
                    int idx = teacherForumRecyclerView.getChildAdapterPosition(v);
                    messageModuleAdapter.toggleSelection(idx);
                    notesRefServerId= messageChatBeanArrayList.get(position).getTitle();
                    teacherNotesRefName = messageChatBeanArrayList.get(position).getUserLogin();
                }
            }
        }
    }

    /**
     * Animates from the header pin button to the drawer's settings button over 1000 ms and shows a
     * toast when it ends. settingCourseButton is found in onResume, so this must run after that.
     */
    private void pinForumMessage() {
        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(headerButton).setMoveDuration(1000).setDestView(settingCourseButton).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Toast.makeText(context, "Animation Done...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }

    /**
     * Opens the image in an external viewer. Own posts (getDescriptionText equal to the user id)
     * are read from media/sent by getAttachmentUrl, others from media by getSubtitle. From API 24
     * a FileProvider Uri is needed because file Uris cannot be passed to other apps. The authority
     * is the package name plus ".com.talbevel.teacher.ui" and must match the provider declared in
     * the manifest.
     */
    @Override
    public void onImageItemClick(View v, int position) {
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }

        String filePath = messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId) ? mediaPAth + messageChatBeanArrayList.get(position).getAttachmentUrl() : mediaPAth + messageChatBeanArrayList.get(position).getSubtitle();
        try {

            File fileUriPath = new File(filePath);
            Uri contentUri=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".com.talbevel.teacher.ui", fileUriPath);
            } else {
                contentUri = Uri.fromFile(fileUriPath);
            }
            Intent img_openIntent = new Intent();
            img_openIntent.setAction(Intent.ACTION_VIEW);
            ApplicationConstant.THIRD_PART_INVOKE = true;
            img_openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            img_openIntent.setDataAndType(contentUri, "image/*");
            getActivity().startActivity(img_openIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses one player for all audio rows and tracks the current row in tempPosition, tempView and
     * tempSeekBar. Tapping the playing row pauses it. Any other tap resets the previous row's
     * icon, detaches its seek listener, makes the tapped row current and starts playback. A tap on
     * a paused row also lands there, so playAudio starts that file again from the beginning.
     */
    @Override
    public void onAudioMessageClick(View tempView, int tempPosition, SeekBar tempSeekBar, CustomAnimatedTextView audioTextView) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && this.tempPosition == tempPosition) {
                tempView.setBackgroundResource(R.drawable.chat_audio_play);
                mediaPlayer.pause();
            } else {
                this.tempView.setBackgroundResource(R.drawable.chat_audio_play);
                this.tempSeekBar.setOnSeekBarChangeListener(null);
                tempView.setBackgroundResource(R.drawable.chat_audio_pause);
                this.tempPosition = tempPosition;
                this.tempView = tempView;
                this.tempSeekBar = tempSeekBar;
                playAudio(tempPosition, tempSeekBar, audioTextView);

            }
        } else {
            tempView.setBackgroundResource(R.drawable.chat_audio_pause);
            this.tempPosition = tempPosition;
            this.tempView = tempView;
            this.tempSeekBar = tempSeekBar;
            playAudio(tempPosition, tempSeekBar, audioTextView);
        }
    }

    /**
     * Resolves the file with the same sent/received path rule as images and hands it to a player
     * fragment in the draggable panel. The bundle also carries FROM_MESSAGE = true.
     */
    @Override
    public void onVideoMessageClick(View v, int position) {
        if (messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }

        String filePath = messageChatBeanArrayList.get(position).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId) ? mediaPAth + messageChatBeanArrayList.get(position).getAttachmentUrl() : mediaPAth + messageChatBeanArrayList.get(position).getSubtitle();
        TalbevelAudioVideoSampleSource sampleSource = new TalbevelAudioVideoSampleSource();
        sampleSource.setVideoUrl(filePath);
        Bundle fragBundle = new Bundle();
        fragBundle.putSerializable("SAMPLE_SOURCE", sampleSource);
        fragBundle.putBoolean("FROM_MESSAGE", true);
        initializeDraggablePanel(fragBundle);
    }

    public void onTextMessageClick(View v, int position) {
    }

    public void onRefLinkMessageClick(View v, int position) {
    }

    /**
     * Creates a new VideoPlayerFragment as the panel's top fragment and wires closing and
     * resizing. Closing to either side removes the player fragment if it is still attached,
     * reports fragment 13 with true and clears the panel's views. Maximizing enters fullscreen and
     * minimizing leaves it. Scale factors and margins come from resources, and initializeLayout is
     * called after every setter and before show.
     */
    private void initializeDraggablePanel(Bundle bundle) {

        draggablePanel.setFragmentManager(getActivity().getSupportFragmentManager());
        placeFragment = VideoPlayerFragment.newInstance("FROMded",
                bundle);
        draggablePanel.setTopFragment(placeFragment);
        draggablePanel.setDraggableToFragmentListner(new DraggableFragmentListener() {
            @Override
            public void onRightClose() {
                placeFragment.onRightClose();
                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isTopFragmentAttached()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
                    transaction.remove(placeFragment);
                    transaction.commit();
                }
                ActivityContext.getSelectedFragmentName(13, true);
                draggablePanel.removeAllViews();
            }

            @Override
            public void onLeftClose() {
                placeFragment.onLeftClose();
                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isTopFragmentAttached()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().beginTransaction();
                    transaction.remove(placeFragment);
                    transaction.commit();
                }
                ActivityContext.getSelectedFragmentName(13, true);
                draggablePanel.removeAllViews();
            }

            @Override
            public void onMaximize() {
                placeFragment.onMaximizeDraggable();
                setFullscreen(getActivity());
            }

            @Override
            public void onMinimize() {
                placeFragment.onMinimizeDraggable();
                exitFullscreen(getActivity());
            }
        });

        // The scale factors are float entries in the dimension resources, read through
        // TypedValue.getFloat.
        TypedValue xHintValue = new TypedValue(), yHintValue = new TypedValue();
        getResources().getValue(R.dimen.x_scale_factor, xHintValue, true);
        float x = xHintValue.getFloat();

        getResources().getValue(R.dimen.y_scale_factor, yHintValue, true);
        float y = yHintValue.getFloat();
        draggablePanel.setXScaleFactor(x);
        draggablePanel.setYScaleFactor(y);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setClickToMinimizeEnabled(false);
        draggablePanel.initializeLayout();
        placeFragment.setDraggablePanel(draggablePanel);
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.show();

    }

    /**
     * Runs the setup needed on each visit: drawer views and the pinned list, header text and theme
     * colour, which bottom bar to show, the composer watcher, any result left by an attachment or
     * link screen, the "com.screen" receiver and the click listeners. It then reloads the first
     * page from the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSelected.getSelectedFragmentName(13, false);
        navigationView = (NavigationView) contentDrawerLayout.findViewById(R.id.nav_view_right);
        WebViewFragmentButton = (ImageView) contentDrawerLayout.findViewById(R.id.webView_fragment_button);
        settingCourseButton = (ImageView) contentDrawerLayout.findViewById(R.id.setting_course_button);
        listView = (ListView) navigationView.findViewById(R.id.course_list_view);
        webView = navigationView.findViewById(R.id.webView_drawer);
        loadPindMessage();
        try {
            SimpleAlphaAnimatedTextView headerTextView = (SimpleAlphaAnimatedTextView) toolbar
                    .findViewById(R.id.topHeaderText);
            headerTextView.setText(discussionName);
            // An invalid theme string makes Color.parseColor throw, and the catch falls back to
            // the default green.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
                insertForumButton.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            else
                insertForumButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
        } catch (Exception e) {
            insertForumButton.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }
        // Reference-picking mode shows only the insert button; a normal discussion shows the
        // composer.
        if (previoursFragment != null && previoursFragment.equalsIgnoreCase("TalbevelLauncherForumDiscussionListActivity")) {
            insertForumButton.setVisibility(View.VISIBLE);
            messageTextLayout.setVisibility(View.GONE);
        } else {
            insertForumButton.setVisibility(View.GONE);
            messageTextLayout.setVisibility(View.VISIBLE);
        }

        if (messageTextWatcher != null) {
            messageTxt.removeTextChangedListener(messageTextWatcher);
        }
        // Typing dismisses any selection and closes the attachment grid.
        messageTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (messageModuleAdapter != null) {
                    if (messageModuleAdapter.getSelectedCount() > 0) {
                        messageModuleAdapter.clearSelection();
                        toolbar.getMenu().clear();
                    }
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        messageTxt.addTextChangedListener(messageTextWatcher);

        // Results from attachment and link screens arrive as a bundle stored on ApplicationUtil.
        // Video and audio results are joined as "path|name" for confirmationDialogForAttachment. A
        // whiteboard result passes only its file name, as type 4. Any other string_key text goes
        // into the composer. The bundle is cleared afterwards so it is handled once.
        if (ApplicationUtil.getInstance().getBundleInfo() != null) {
            String stringKey = ApplicationUtil.getInstance().getBundleInfo().getString(
                    "string_key");
            if (stringKey != null) {
                if (stringKey.equalsIgnoreCase("videoLink")) {
                    String videoFilePath = ApplicationUtil.getInstance().getBundleInfo().getString("video_file_path");
                    String videoFileTitle = ApplicationUtil.getInstance().getBundleInfo().getString("video_file_name");
                    videoFilePath = videoFilePath+"|"+videoFileTitle;
                    confirmationDialogForAttachment(3, videoFilePath);
                } else if (stringKey.equalsIgnoreCase("audioLink")) {
                    String audioFileTitle = ApplicationUtil.getInstance().getBundleInfo().getString("audio_file_name");
                    String audioFilePath = ApplicationUtil.getInstance().getBundleInfo().getString("audio_file_path");
                    audioFilePath = audioFilePath+"|"+audioFileTitle;
                    confirmationDialogForAttachment(2, audioFilePath);
                } else if (stringKey.equalsIgnoreCase("whiteBoardLink")) {
                    ApplicationUtil.getInstance().getBundleInfo().getString("whiteboard_file_path");
                    String whiteBoardFileTitlePath = ApplicationUtil.getInstance().getBundleInfo().getString("whiteboard_file_name");
                    confirmationDialogForAttachment(4, whiteBoardFileTitlePath);
                } else {
                    messageTxt.setText(stringKey);
                }
                ApplicationUtil.getInstance().setBundleInfo(null);
            }
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.screen"));

        attachmentFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> gridView, View view, int position,
                                    long id) {
                // The grid's items are the label strings, and openFragment matches on that text.
                String attachmentEventClicked = gridView.getItemAtPosition(position).toString();
                openFragment(attachmentEventClicked);
            }

        });

        // Works only after a post has been chosen by long press. It publishes a reference built
        // from this discussion's id and name only; for example, id 42 and name Algebra give
        // "[entity:ForumDiscussion##entityid:42##name:Algebra##extraparams:]". The reference goes
        // under string_key in the shared bundle, and the screen then pops back to
        // previoursFragment. Flag 1 is POP_BACK_STACK_INCLUSIVE, so that entry is popped too.
        insertForumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notesRefServerId!= null && !notesRefServerId.equals("")) {

                    forumDiscussionRefreance = "[entity:ForumDiscussion##entityid:" + discussionforumId + "##name:" + discussionName + "##extraparams:]";
                    Bundle bundle = new Bundle();
                    bundle.putString("string_key", forumDiscussionRefreance);
                    ApplicationUtil.getInstance().setBundleInfo(bundle);
                    ApplicationUtil.getFragmentManager().popBackStack(previoursFragment, 1);

                } else {
                    displayBlankAlertMessage(getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });
        // Blank text only shows a toast. With a pending reply, the text goes out as a reply to
        // replyMessageServerId and the reply banner is cleared; otherwise it is a plain post.
        // Posts from this button are always type 0.
        sendBtnId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (messageTxt.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.toastThird_ChatModule), Toast.LENGTH_SHORT).show();
                } else {
                    if (replyMessageServerId == null) {
                        sendMessage(messageTxt.getText().toString(), 0);
                    } else {
                        replyMessage(messageTxt.getText().toString(), replyMessageServerId, 0);
                        replyMessageServerId = null;
                        replyTextViewLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Toggles the attachment grid, clearing any selection first.
        attachment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (messageModuleAdapter != null) {
                    if (messageModuleAdapter.getSelectedCount() > 0) {
                        messageModuleAdapter.clearSelection();
                        toolbar.getMenu().clear();
                    }
                }
                if (attachmentFileGridView.getVisibility() == View.VISIBLE) {
                    viewMenu(true);
                } else if (attachmentFileGridView.getVisibility() == View.GONE) {
                    viewMenu(false);
                }
            }
        });

        replyMessageRemoveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyMessageServerId = null;
                replyTextViewLayout.setVisibility(View.GONE);
            }
        });
        // Reloads the first page on every resume, passing "0" as the date.
        CreateDataStructures(discussionforumId, forumid, "0");

    }

    /**
     * Overwrites entries 3 to 8 of the resource array with labels built by getLabelString, so the
     * array needs at least nine entries. openFragment matches taps against the same getLabelString
     * calls, so the arguments here and there must stay identical.
     */
    private void setDynamicTextForAdapter(String[] attachmentClickText, TypedArray imageResource) {
        attachmentClickText[3] = ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1);
        attachmentClickText[4] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1);
        attachmentClickText[5] = ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1);
        attachmentClickText[6] = ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1);
        attachmentClickText[7] = ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1);
        attachmentClickText[8] = ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);

        AttachmentGridAdapter attachmentGridImageAdapter = new AttachmentGridAdapter(context, attachmentClickText, imageResource);
        attachmentFileGridView.setAdapter(attachmentGridImageAdapter);

    }


    /**
     * Closes the grid, then dispatches on the tapped item's text. Whiteboard, audio, video and the
     * link pickers open other screens with a fromLinkActivity or TALBEVEL_FROM_LINK value naming
     * the kind of result. Image goes to the permission check and chooser. Text that matches no
     * item does nothing.
     */
    private void openFragment(String attachmentEventClicked) {
        viewMenu(true);
        if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.whiteboardheading))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "whiteboardLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelWhiteBoardMainAcitivity");
            ApplicationUtil.openClassNotAdded(WhiteBoardMainFragment.newInstance(WhiteBoardMainFragment.class.getName(), bundle), "TalbevelWhiteBoardMainAcitivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.audioheading))) {
            this.attachmentEventClicked = context.getResources().getString(R.string.audioheading);
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "audioLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddAudioActivity");
            // Where checkDeviceOSVersion is true, audio goes through getPermissionForAudio, which
            // builds its own bundle; otherwise the screen opens directly with the bundle built
            // above.
            if (ApplicationUtil.checkDeviceOSVersion()) {
                getPermissionForAudio();
            } else {
                ApplicationUtil.openClassNotAdded(TalbevelAddAudioActivity.newInstance(TalbevelAddAudioActivity.class.getName(), bundle), "TalbevelAddAudioActivity", bundle);
            }
        } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.videoheading))) {
            this.attachmentEventClicked = context.getResources().getString(R.string.videoheading);
            if (ApplicationUtil.checkDeviceOSVersion()) {
                getPermissionForCamera();
            } else {
                CreateVideo();
            }
        } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.imageheading))) {
            launchImageChooser();
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "courseLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "topicLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "blockLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            // The assignment and quiz screens receive the key TALBEVEL_FROM_LINK instead of
            // fromLinkActivity.
            bundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("TALBEVEL_FROM_LINK", "quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "forumLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelLauncherForumDiscussionListActivity");
            ApplicationUtil.openClassNotAdded(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), "TalbevelLauncherForumDiscussionListActivity", bundle);
        } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_my_bookmark))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "bookmarkLink");
            ApplicationUtil.openClass(BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
        } else if (attachmentEventClicked.equalsIgnoreCase(context.getResources().getString(R.string.popup_in_msg_teacher))) {
            Bundle bundle = new Bundle();
            isReferenceLinkClicked = true;
            bundle.putString("fromLinkActivity", "notesLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelCourseListActivity");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelCourseListActivity", bundle);
        }
    }

    /**
     * Saves the post, warning first when offline. The offline dialog's positive button carries the
     * cancel label and does nothing; the negative button carries the OK label and saves anyway.
     * Each save also logs a post_created submit event, with the discussion id in the course id
     * slot.
     */
    private void createConfirmDialogChild(final String parent, final String parentTag, final String message, final int messageType, final String messageServerId) {
        if (!ApplicationUtil.checkInternetConn(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_DIALOG_ALERT, new String[]{"forumdiscussions"}, 1, true));
            builder.setPositiveButton(R.string.cancel_btn_heading, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setNegativeButton(R.string.oktext, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    replyPost(forumid, discussionforumId, parent, message, messageType, messageServerId);
                    long currentUnixtime = ApplicationUtil.getCurrentUnixTime();
                    String userId = ApplicationUtil.userId;
                    String courseId = discussionforumId;
                    ApplicationUtil.getDevicesavedAllLogsinDB(context, currentUnixtime, userId,"0", "\\mod_forum\\event\\post_created", "submit", courseId);
                }
            });
            builder.show();
        } else {
            replyPost(forumid, discussionforumId, parent, message, messageType, messageServerId);
            long currentUnixtime = ApplicationUtil.getCurrentUnixTime();
            String userId = ApplicationUtil.userId;
            String courseId = discussionforumId;
            ApplicationUtil.getDevicesavedAllLogsinDB(context, currentUnixtime, userId,"0", "\\mod_forum\\event\\post_created", "submit", courseId);
        }
    }

    /**
     * Starts a reply only when exactly one post is selected. The banner shows the post's
     * getUserLogin value and, as the name, "you" for own posts or getAttachmentUrlValue for
     * others. The post's server id and list index are stored for the send button and replyPost.
     * The selection and menu are cleared in every case.
     */
    private void replyForumMessage() {
        int i;
        List<Integer> sellectedItemPosition = messageModuleAdapter.getSelectedPositions();
        if (sellectedItemPosition != null && sellectedItemPosition.size() > 0) {
            if (sellectedItemPosition.size() == 1) {
                for (i = 0; i < sellectedItemPosition.size(); i++) {
                    replyMessagePosition = sellectedItemPosition.get(i);
                    replyTextViewLayout.setVisibility(View.VISIBLE);
                    replyTextView.setText(messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getUserLogin());
                    if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
                        replyToUserName.setText(context.getResources().getString(R.string.you_text));
                    } else
                        replyToUserName.setText(messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getAttachmentUrlValue());
                    replyMessageServerId = messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getUpdatedDate();
                }
            }
        }
        messageModuleAdapter.clearSelection();
        toolbar.getMenu().clear();
    }


    /**
     * Remembers the tapped quote's position so findReplyMessage can run again after an older page
     * loads.
     */
    @Override
    public void onMessageReplyClicked(View v, final int postion) {
        replyMessagePositionClicked = postion;
        findReplyMessage(postion);
    }

    /**
     * Looks for the post whose server id (getUpdatedDate) equals the tapped item's getTagValue and
     * scrolls to the first match. If none is loaded, the next page is fetched from the last
     * entry's modified date, and loadReplyMessage's handler calls this again. That repeats until
     * the post is found or a page comes back empty.
     */
    private void findReplyMessage(int replyPostion) {
        int mPositionFound = 0;
        for (int positions = 0; positions < messageChatBeanArrayList.size(); positions++) {
            if (messageChatBeanArrayList.get(positions).getUpdatedDate() != null && messageChatBeanArrayList.get(positions).getUpdatedDate().equalsIgnoreCase(messageChatBeanArrayList.get(replyPostion).getTagValue())) {
                mPositionFound = positions;
                isMessageFound = true;
                break;
            }
        }
        if (isMessageFound) {
            teacherForumRecyclerView.getLayoutManager().scrollToPosition(mPositionFound);
            isMessageFound = false;
        } else {
            isReplySearch = true;
            loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getModifiedDate());
        }
    }

    /**
     * Clears the composer and saves a post under parentId. Text posts (type 0) must not be blank;
     * attachment posts carry the stored file name and are saved even when it is empty.
     */
    private void sendMessage(String message, int messageType) {
        messageTxt.setText(null);
        if (messageType == 0) {
            if (!message.trim().equalsIgnoreCase("")) {
                createConfirmDialogChild(parentId, ParentTag, message, messageType, null);
            } else {
                Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
            }
        } else {
            createConfirmDialogChild(parentId, ParentTag, message, messageType, null);
        }
    }

    /**
     * Same as sendMessage, but passes serverId so replyPost links the new post to the replied one.
     */
    private void replyMessage(String message, String serverId, int messageType) {
        messageTxt.setText(null);
        if (messageType == 0) {
            if (!message.trim().equalsIgnoreCase("")) {
                createConfirmDialogChild(parentId, ParentTag, message, messageType, serverId);
            } else {
                Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
            }
        } else {
            createConfirmDialogChild(parentId, ParentTag, message, messageType, serverId);
        }
    }


    /**
     * On the "com.screen" local broadcast, uploads messageDto, the last post saved here; if no
     * post has been saved since the screen was built, it is null.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.screen")) {
                printLog.logValue("forum post list", "forum post list is now loaded fun called-");
                sendForumPostToServer(messageDto);

            }
        }

    };

    /**
     * Runs on its own thread and does nothing without a non-empty access token and a connection.
     * Otherwise it creates a ForumPostSyncTask service and gives it the context, the post and the
     * post's getUpdatedAt as entity id. It then calls setInput and starts the service through
     * SyncEventManager, whose subscribers include the message adapter. Exceptions are logged.
     */
    private void sendForumPostToServer(final DiscussionListDTO entity) {
        MLog.warn("add forum post called");
        (new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                        if (ApplicationUtil.checkInternetConn(getActivity())) {
                            INetworkService networkService = SyncManager.getInstance().createService(ForumPostSyncTask.class);
                            if (networkService != null) {
                                //Provide any relevant information to the worker object
                                networkService.setContext(context);
                                networkService.setEntityDTO(entity);
                                networkService.setEntityID("" + entity.getUpdatedAt());
                                networkService.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(networkService);
                        }
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    /**
     * Records an analytics event, then on a worker thread builds the post, stores it with
     * addForumPostInDB and passes the stored result to messageSyncHandler for display. Type 0 text
     * goes in the user-name slot, and any other type puts the file name in the image-URL slot. The
     * reply-count slot holds messageType and content holds the parent id. setStatus is called
     * twice, so discussionName is the value kept.
     */
    private void replyPost(final String id, final String discussionforum_id, final String parent, final String message, final int messageType, final String messageServerId) {
        try {
            sendAnalyticEventDataFireBase("ForumPost", previoursFragment, "AddForumPost", "addForumpost", "action_performed");

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        (new Thread() {
            @Override
            public void run() {
                try {

                    long unixTime = ApplicationUtil.getCurrentUnixTime();

                    printLog.logValue("discussion post message is--> ",(message + " discussion id is " + discussionforum_id));
                    DiscussionListDTO discussionDTO = new DiscussionListDTO();
                    discussionDTO.setDiscussionId(discussionforum_id);
                    discussionDTO.setStatus("");
                    discussionDTO.setUserName((messageType == 0) ?  message : "");
                    discussionDTO.setCreatedBy(id);
                    discussionDTO.setSubject(courserIdString);
                    discussionDTO.setCreatedAt(unixTime + "");
                    discussionDTO.setStatus(discussionName);
                    discussionDTO.setDescription(ApplicationUtil.userId);
                    discussionDTO.setPreviewText(discussionforum_id);
                    discussionDTO.setReplyCount(messageType);
                    discussionDTO.setImageUrl((messageType != 0) ? message: "");
                    discussionDTO.setContent(parent + "");

                    // For a reply, the replied-to post's id and several of its fields are copied
                    // from replyMessagePosition, which replyForumMessage set. The list must not
                    // have shifted since then, or another post's fields are copied.
                    if (messageServerId != null) {
                        discussionDTO
                                .setTag(messageServerId);
                        discussionDTO
                                .setVenue(messageChatBeanArrayList
                                        .get(replyMessagePosition)
                                        .getUserLogin());
                        discussionDTO
                                .setLocation(String
                                        .valueOf(messageChatBeanArrayList
                                                .get(replyMessagePosition)
                                                .getReplyCount()));
                        discussionDTO
                                .setCategory(messageChatBeanArrayList
                                        .get(replyMessagePosition)
                                        .getAttachmentUrlValue());
                        discussionDTO
                                .setLabel(messageChatBeanArrayList
                                        .get(replyMessagePosition)
                                        .getDescriptionText());
                    }

                    ForumEntity forum = new ForumEntity(context);
                    DiscussionListDTO objects = forum.addForumPostInDB(discussionDTO);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("forumpostObject", objects);
                    bundle.putBoolean("is_sync", false);
                    // messageSyncHandler was created on the main thread, so the list update runs
                    // there rather than on this worker.
                    Message message = new Message();
                    message.setData(bundle);
                    messageSyncHandler.sendMessage(message);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    /**
     * Plays the row's file with a fresh MediaPlayer, using the same sent/received path rule as
     * images. The seek bar counts whole seconds: a 95,000 ms file gives a max of 95. A ticker on
     * seekHandler refreshes progress and the counter every 1000 ms. It is restarted here and stops
     * only when seekHandler's callbacks are removed, by the next call or by onDestroyView.
     */
    public void playAudio(int audioPlayTag, final SeekBar tempPosition, final CustomAnimatedTextView audioCounter) {
        if (messageChatBeanArrayList.get(audioPlayTag).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId)) {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator;
        } else {
            mediaPAth = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator;
        }

        String filePath = messageChatBeanArrayList.get(audioPlayTag).getDescriptionText().equalsIgnoreCase(ApplicationUtil.userId) ? mediaPAth + messageChatBeanArrayList.get(audioPlayTag).getAttachmentUrl() : mediaPAth + messageChatBeanArrayList.get(audioPlayTag).getSubtitle();
        try {
            // The previous player is released before a new one is created. MediaPlayer.create returns
            // null when the file cannot be opened; the exception from start() is then caught and
            // logged.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, Uri.parse(filePath));
            mediaPlayer.start();
            tempPosition.setMax(mediaPlayer.getDuration() / 1000);

        } catch (Exception e) {
            e.printStackTrace();
            printLog.logValue("audio_message_playing", e + "");
        }

        seekHandler.removeCallbacksAndMessages(null);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    long mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    // Both here and in the listener, hash codes are compared to tell whether this
                    // row's bar is still the current tempSeekBar. A bar from an older row is
                    // therefore left alone.
                    if (tempPosition.hashCode() == tempSeekBar.hashCode()) {
                        String videoDuration = timeFormat(mCurrentPosition);
                        audioCounter.setText(videoDuration);
                        tempPosition.setProgress((int) mCurrentPosition);
                    }
                }
                seekHandler.postDelayed(this, 1000);
            }
        });
        // Dragging seeks to progress * 1000 ms. In both branches, once playback is within 1001 ms
        // of the end, the row resets: play icon, rewind to 0, pause. Example: a 30,000 ms file
        // resets from 28,999 ms on.
        tempPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    if (seekBar.hashCode() == tempSeekBar.hashCode()) {
                        audioCounter.setText(timeFormat(progress));
                        mediaPlayer.seekTo(progress * 1000);
                        if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                            tempView.setBackgroundResource(R.drawable.chat_audio_play);
                            mediaPlayer.seekTo(0);
                            mediaPlayer.pause();
                        }
                    }
                } else if (mediaPlayer != null && seekBar.hashCode() == tempSeekBar.hashCode()) {
                    if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 1001) {
                        tempView.setBackgroundResource(R.drawable.chat_audio_play);
                        mediaPlayer.seekTo(0);
                        mediaPlayer.pause();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Formats whole seconds as two-digit minutes and seconds. Example: 125 gives sec 5 and minutes
     * 2, and 2 % 60 = 2, so the result is "02:05".
     */
    public String timeFormat(long duartion) {
        long sec = duartion % 60;
        long minutes = duartion / 60;
        long hours = minutes % 60;
        String second = String.valueOf(sec);
        String minute = String.valueOf(hours);
        if (sec < 10)
            second = "0" + sec;
        if (hours < 10)
            minute = "0" + hours;
        return minute + ":" + second;
    }

    /**
     * Only logs the new flags; setFullscreen registers this as the decor view's listener.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {

        Log.d("TalbevelForum", visibility + "");
    }

    /**
     * Fills course, forum id and name from the local table only when an activity type was given
     * and AvailabilityChecks returns non-zero for the discussion.
     */
    private void initalizeData() {
        if (!(activityType == null) && !(AvailabilityChecks.checkDiscussionAvailable(discussionforumId, context) == 0)) {
            initializeForumPostData();
        }
    }

    /**
     * Reads name, course and forum for the row whose server_discussion_id matches; columns 0, 1
     * and 2 of the first row are used. With no row, the values from the bundle stay.
     */
    private void initializeForumPostData() {

        if (discussionforumId != null) {
            ArrayList<ArrayList<String>> reasons = ApplicationUtil.getInstance().uploadListFromDB(
                    "forum_discusstion",
                    new String[]{"name", "course", "forum"},
                    "server_discussion_id='" + discussionforumId + "'", context);
            if (reasons != null && !reasons.isEmpty()) {
                courserIdString = reasons.get(0).get(1);
                forumid = reasons.get(0).get(2);
                discussionName = reasons.get(0).get(0);
            }
        }
    }

    /**
     * Fetches the page selected by modifydate on the calling thread and signals
     * notifyMoreMessagesAddedHandler, which reads loadMorelistDTOs rather than the bundle. On an
     * exception nothing is merged and the placeholder row stays.
     */
    private void loadMessageDetail(String modifydate) {
        try {
            DiscussionListDTO objects = new DiscussionListDTO();
             objects.setDiscussionId(discussionforumId);
            objects.setCreatedBy(forumid);
            objects.setCreatedAt(modifydate);
            ForumEntity contentEntity = new ForumEntity(context);
            loadMorelistDTOs = contentEntity.getForumPostDiscussion(objects);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", loadMorelistDTOs);
            Message message = new Message();
            message.setData(bundle);
            notifyMoreMessagesAddedHandler.sendMessage(message);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }

    /**
     * Fetches the page selected by modifydate into loadMorelistDTOs, then appends it and repeats
     * the pending reply or pinned-post search, as isReplySearch says. Unlike normal paging, there
     * is no placeholder or date-header handling. An empty page ends the search without scrolling.
     */
    private void loadReplyMessage(String modifydate) {
        notifyPinedMessagesHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (loadMorelistDTOs != null && loadMorelistDTOs.size() > 0) {
                    messageChatBeanArrayList.addAll(loadMorelistDTOs);
                    messageModuleAdapter.notifyItemInserted(messageChatBeanArrayList.size());
                    if (isReplySearch) {
                        findReplyMessage(replyMessagePositionClicked);
                    } else {
                        findPinedSharedMessage(pinSharePostionClicked);
                    }
                }
                loadMorelistDTOs = new ArrayList<MessagesAdapaterEntity>();
                return false;
            }
        });
        try {
            DiscussionListDTO objects = new DiscussionListDTO();
              objects.setDiscussionId(discussionforumId);
            objects.setCreatedBy(forumid);
            objects.setCreatedAt(modifydate);
            ForumEntity forumEntity = new ForumEntity(context);
            loadMorelistDTOs = forumEntity.getForumPostDiscussion(objects);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forumpostObject", loadMorelistDTOs);
            Message message = new Message();
            message.setData(bundle);
            notifyPinedMessagesHandler.sendMessage(message);
        } catch (Exception e) {
            printLog.logException(e);
        }
    }


    /**
     * Stores the name under "fragmentname" and the caller's bundle under "parameters", which
     * onCreate unwraps.
     */
    public static TalbevelForumDiscussionWindowFragment newInstance(String fragmentName,
                                                                  Bundle bundle) {
        TalbevelForumDiscussionWindowFragment talbevelForumDiscussionWindowFragment = new TalbevelForumDiscussionWindowFragment();
        Bundle b = new Bundle();
        b.putString("fragmentname", fragmentName);
        b.putBundle("parameters", bundle);
        talbevelForumDiscussionWindowFragment.setArguments(b);
        return talbevelForumDiscussionWindowFragment;
    }

    /**
     * Shows the toolbar and restores the system bars. On API 11 and later the fullscreen flags are
     * masked off and the visibility is then set to SYSTEM_UI_FLAG_VISIBLE; older devices use the
     * window's force-not-fullscreen flag.
     */
    public void exitFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flags;
            if (isImmersiveAvailable()) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            // The fullscreen bits are masked off the current value first; the next call then sets
            // the flags to SYSTEM_UI_FLAG_VISIBLE, which is 0.
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~flags);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

    }

    /**
     * Hides the toolbar and system bars for the maximized video. From API 19 the immersive sticky
     * set is used, so the bars return only briefly on a swipe. API 11 to 18 request layout
     * fullscreen and fullscreen without hiding navigation. Older devices use FLAG_FULLSCREEN.
     */
    public void setFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            int flags;
            if (isImmersiveAvailable()) {
                flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads the discussion's pinned and shared posts on a worker thread, passing blockId when it
     * is set. Back on the main thread, it fills the drawer list when the result is non-empty and
     * installs the click listener. A tap closes the drawers and scrolls to that post, paging in
     * older posts when needed.
     */
    private void loadPindMessage() {
        final Handler loadPinedMessagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
                    pinedShareMesageAdapter = new PinedShareMessageAdapter(pinedSharedBeanArrayList, context);
                    listView.setAdapter(pinedShareMesageAdapter);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pinSharePostionClicked = position;
                        /*Closing right side drawer*/
                        contentDrawerLayout.closeDrawers();
                        findPinedSharedMessage(pinSharePostionClicked);
                    }
                });
                return false;
            }
        });


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CourseEntity courseEntity = new CourseEntity(context);
                if (blockId != null) {
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(discussionforumId, "forum", blockId);
                } else {
                    pinedSharedBeanArrayList = courseEntity.getAllPinedMessage(discussionforumId, "forum", null);
                }
                loadPinedMessagehandler.sendEmptyMessage(0);
            }
        });

        thread.start();
    }

    /**
     * Same search as findReplyMessage, keyed on the drawer entry's pinned message server id. On a
     * miss it sets isReplySearch to false, so the paging handler retries this search.
     */
    private void findPinedSharedMessage(int pinedMessageIconClickPosition) {
        int mPositionFound = 0;
        for (int positions = 0; positions < messageChatBeanArrayList.size(); positions++) {
            if (messageChatBeanArrayList.get(positions).getUpdatedDate() != null && messageChatBeanArrayList.get(positions).getUpdatedDate().equalsIgnoreCase(pinedSharedBeanArrayList.get(pinedMessageIconClickPosition).getPinedMessageServerId())) {
                mPositionFound = positions;
                isMessageFound = true;
                break;
            }
        }
        if (isMessageFound) {
            teacherForumRecyclerView.getLayoutManager().scrollToPosition(mPositionFound);
            isMessageFound = false;
        } else {
            isReplySearch = false;
            loadReplyMessage(messageChatBeanArrayList.get(messageChatBeanArrayList.size() - 1).getModifiedDate());
        }
    }

    /**
     * Removes one flag ("pin" or "share") from the single selected post. The worker first changes
     * the pined_message row: a pin_share row keeps the other type, and a row whose type equals the
     * flag is deleted. It then signals the main-thread handler, which applies the same rule to the
     * post's note and to the drawer list. Example: removing "pin" from pin_share leaves "share".
     */
    private void removeShareMessageInDB(String pin_message_type) {
        final List<Integer> sellectedItemPosition = messageModuleAdapter.getSelectedPositions();
        final String statusType = pin_message_type;
        updateRemovedPinedStatusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Nothing changes if the selection was cleared while the database work ran.
                if (messageModuleAdapter.getSelectedCount() > 0) {
                    if (sellectedItemPosition != null && sellectedItemPosition.size() > 0) {
                        if (sellectedItemPosition.size() == 1) {
                            for (int i = 0; i < sellectedItemPosition.size(); i++) {
                                if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote() != null) {
                                    if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase("pin_share")) {
                                        if (statusType.equalsIgnoreCase("pin")) {
                                            messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue("share");
                                        } else if (statusType.equalsIgnoreCase("share")) {
                                            messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue("pin");
                                        }
                                    } else if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase(statusType)) {
                                        messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue(null);
                                    }
                                }
                                messageModuleAdapter.notifyDataSetChanged();
                            }
                            updateRemovedPinedMessage(sellectedItemPosition, statusType);
                        }
                    }
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sellectedItemPosition != null && sellectedItemPosition.size() > 0) {
                    if (sellectedItemPosition.size() == 1) {
                        for (int i = 0; i < sellectedItemPosition.size(); i++) {
                            if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote() != null) {
                                if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase("pin_share")) {
                                    ContentValues newRowValues = new ContentValues();
                                    newRowValues.put("message_server_id", messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate());
                                    newRowValues.put("mod_name", "forum");
                                    newRowValues.put("pined_by_server_id", ApplicationUtil.userId);
                                    newRowValues.put("pined_message_description", messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUserLogin());
                                    newRowValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                                    newRowValues.put("parent_id", discussionforumId);
                                    if (statusType.equalsIgnoreCase("pin")) {
                                        newRowValues.put("type", "share");
                                    } else if (statusType.equalsIgnoreCase("share")) {
                                        newRowValues.put("type", "pin");
                                    }
                                    ApplicationUtil.getInstance().
                                            updateDataInDB("pined_message", newRowValues, context,
                                                    "message_server_id = " + messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate() + " and mod_name = 'forum'", null);
                                } else if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase(statusType)) {
                                    ApplicationUtil.getInstance().deleteRowInTable("pined_message", "where message_server_id = " + messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getUpdatedDate() + " and mod_name = 'forum'", context);
                                }
                            }
                        }
                    }
                }
                updateRemovedPinedStatusHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Adds a flag to the single selected post. A post with no note gets a new pined_message row of
     * that type, and a "pin" post gaining "share", or a "share" post gaining "pin", has its row
     * updated to pin_share. The main-thread handler then updates the note the same way, patches
     * the drawer list, clears the selection and, for pins, plays the pin animation.
     */
    private void savePinMesageInDB(String pin_message_type) {
        final List<Integer> sellectedItemPosition = messageModuleAdapter.getSelectedPositions();
        final String statusType = pin_message_type;
        updatePinedStatausHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (messageModuleAdapter.getSelectedCount() > 0) {
                    if (sellectedItemPosition != null && sellectedItemPosition.size() > 0) {
                        if (sellectedItemPosition.size() == 1) {
                            for (int i = 0; i < sellectedItemPosition.size(); i++) {
                                if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote() != null) {
                                    if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase("pin")) {
                                        if (statusType.equalsIgnoreCase("share")) {
                                            messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue("pin_share");
                                        }
                                    } else if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote().equalsIgnoreCase("share")) {
                                        if (statusType.equalsIgnoreCase("pin")) {
                                            messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue("pin_share");
                                        }
                                    }
                                } else if (messageChatBeanArrayList.get(sellectedItemPosition.get(i)).getNote() == null) {
                                    messageChatBeanArrayList.get(sellectedItemPosition.get(i)).setNoteValue(statusType);
                                }
                                messageModuleAdapter.notifyDataSetChanged();
                                updatePinedSharedMessageList(sellectedItemPosition);
                            }
                        }
                    }
                    messageModuleAdapter.clearSelection();
                    toolbar.getMenu().clear();
                    if (statusType.equalsIgnoreCase("pin")) {
                        pinForumMessage();
                    }
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The note is read here before the handler rewrites it, so the choice between
                    // update and insert uses the note as it was before this action.
                    ContentValues newRowValues = new ContentValues();
                    newRowValues.put("message_server_id", messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate());
                    newRowValues.put("mod_name", "forum");
                    newRowValues.put("pined_by_server_id", ApplicationUtil.userId);
                    newRowValues.put("pined_message_description", messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUserLogin());
                    newRowValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                    newRowValues.put("parent_id", discussionforumId);

                    if (messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getNote() != null) {
                        if (messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getNote().equalsIgnoreCase("pin")) {
                            if (statusType.equalsIgnoreCase("share")) {
                                newRowValues.put("type", "pin_share");
                            }
                        } else if (messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getNote().equalsIgnoreCase("share")) {
                            if (statusType.equalsIgnoreCase("pin")) {
                                newRowValues.put("type", "pin_share");
                            }
                        }
                        ApplicationUtil.getInstance().
                                updateDataInDB("pined_message", newRowValues, context,
                                        "message_server_id = " + messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate() + " and mod_name = 'forum'", null);
                    } else {
                        newRowValues.put("type", statusType);
                        ApplicationUtil.getInstance().saveCourseInDB("pined_message", null, newRowValues, context);
                    }
                    updatePinedStatausHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();

    }

    /**
     * Mirrors an added flag in the drawer list. A matching entry (the last match, since the loop
     * does not stop) becomes pin_share; otherwise a new entry with the post's current note goes to
     * the top. An empty or unloaded list is reloaded from the database instead, which picks up the
     * row just written.
     */
    private void updatePinedSharedMessageList(final List<Integer> sellectedItemPosition) {
        boolean isMessageUpdated = false;
        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            int pinListPositionFound = 0;
            for (int pinedMessageListSize = 0; pinedMessageListSize < pinedSharedBeanArrayList.size(); pinedMessageListSize++) {
                if (pinedSharedBeanArrayList.get(pinedMessageListSize).getPinedMessageServerId().equalsIgnoreCase(messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate())) {
                    isMessageUpdated = true;
                    pinListPositionFound = pinedMessageListSize;
                }
            }
            if (isMessageUpdated) {
                pinedSharedBeanArrayList.get(pinListPositionFound).setPinedMessageType("pin_share");
            } else {
                PinedSharedBean pinedSharedBean = new PinedSharedBean();
                pinedSharedBean.setPinedMessageServerId(messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate());
                pinedSharedBean.setPinedFullMessage(messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUserLogin());
                pinedSharedBean.setPinedMessageType(messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getNote());
                pinedSharedBeanArrayList.add(0, pinedSharedBean);
            }
            pinedShareMesageAdapter.notifyDataSetChanged();
        } else {
            loadPindMessage();
        }

    }

    /**
     * Mirrors a removed flag in the drawer list: a matching pin_share entry keeps the other type,
     * and an entry whose type equals the removed flag is dropped.
     */
    private void updateRemovedPinedMessage(final List<Integer> sellectedItemPosition, String statustype) {
        if (pinedSharedBeanArrayList != null && pinedSharedBeanArrayList.size() > 0) {
            for (int pinedMessageListSize = 0; pinedMessageListSize < pinedSharedBeanArrayList.size(); pinedMessageListSize++) {
                if (pinedSharedBeanArrayList.get(pinedMessageListSize).getPinedMessageServerId().equalsIgnoreCase(messageChatBeanArrayList.get(sellectedItemPosition.get(0)).getUpdatedDate())) {
                    if (pinedSharedBeanArrayList.get(pinedMessageListSize).getPinedMessageType().equalsIgnoreCase("pin_share")) {
                        if (statustype.equalsIgnoreCase("share")) {
                            pinedSharedBeanArrayList.get(pinedMessageListSize).setPinedMessageType("pin");
                        } else if (statustype.equalsIgnoreCase("pin")) {
                            pinedSharedBeanArrayList.get(pinedMessageListSize).setPinedMessageType("share");
                        }
                    } else {
                        if (pinedSharedBeanArrayList.get(pinedMessageListSize).getPinedMessageType().equalsIgnoreCase(statustype)) {
                            pinedSharedBeanArrayList.remove(pinedMessageListSize);
                        }
                    }
                    pinedShareMesageAdapter.notifyDataSetChanged();
                }
            }


        }

    }

    /**
     * Each is replaced on every pin or share action and captures that action's selected positions.
     */
    private Handler updatePinedStatausHandler, updateRemovedPinedStatusHandler;

    /**
     * Opens (false) or closes (true) the attachment grid with a circular reveal of the popup
     * layout centred at the grid's left and bottom edges. Below API 21 the io.codetail backport
     * runs over 800 ms and closing plays the reverse; from 21 the platform animator is used. The
     * grid is shown before opening starts and hidden only when closing ends. Example: a 300 by 400
     * layout opens from 0 to hypot = 500 px.
     */
    private void viewMenu(boolean backButtonClick) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int cx = attachmentFileGridView.getLeft();
            int cy = attachmentFileGridView.getBottom();
            int radius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
            io.codetail.animation.SupportAnimator revealAnimation = io.codetail.animation.ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, cx, cy, 0, radius);
            revealAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimation.setDuration(800);
            final io.codetail.animation.SupportAnimator revealAnimationReverse = revealAnimation.reverse();
            if (backButtonClick) {
                revealAnimationReverse.addListener(new io.codetail.animation.SupportAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        attachmentFileGridView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel() {

                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                });
                revealAnimationReverse.start();
            } else {
                attachmentFileGridView.setVisibility(View.VISIBLE);
                revealAnimation.start();
            }
        } else {
            if (backButtonClick) {
                int cx = attachmentFileGridView.getLeft();
                int cy = attachmentFileGridView.getBottom();
                // Closing starts from the larger side, not the diagonal: 400 px for a 300 by 400
                // layout.
                int radius = Math.max(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, cx, cy, radius, 0);
                anim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        attachmentFileGridView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                anim.start();
            } else {

                int cx = attachmentFileGridView.getLeft();
                int cy = attachmentFileGridView.getBottom();

                int radius = (int) Math.hypot(popUpViewTopLayout.getWidth(), popUpViewTopLayout.getHeight());

                Animator anim = ViewAnimationUtils.createCircularReveal(popUpViewTopLayout, cx, cy, 0, radius);
                attachmentFileGridView.setVisibility(View.VISIBLE);
                anim.start();
            }
        }
    }
}

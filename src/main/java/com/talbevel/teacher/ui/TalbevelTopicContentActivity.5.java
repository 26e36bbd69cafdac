package com.talbevel.teacher.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.peltenia.touchgllib.UploadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.dragableview.DraggableFragmentListener;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.VideoPlayerFragment;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CustomDialogImpl;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener,
        ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

    private int quizCountArr;
    DraggablePanel draggablePanel;

    private Toolbar toolbar;
    private View view;

    boolean toolbarvisble = false;
    private AppBarLayout appbarlayout;
    private boolean flagIsDeviceInPauseByTop=false;
    private void goToNoteActivity(){
        // The dialog is made non-cancellable before the thread starts. The thread only posts
        // message 4, or 11 if that throws, so the dialog stays up until something else dismisses
        // it.
        progressDialog = new TalbevelProgressDialog(context).show(getActivity(), "", getActivity().getResources().getString(R.string.PROGRESS_MSG));
        progressDialog.setCancelable(false);
				new Thread(new Runnable() {
					public void run() {
						try {
							MLog.info("=========== Inside goToNoteActivity Start  ==========");

							singleHandlerAll.sendEmptyMessage(4);

                            MLog.info("=========== Inside goToNoteActivity End  ==========");
						} catch (Exception e) {
							ApplicationUtil.loggerInfo(e);
                            singleHandlerAll.sendEmptyMessage(11);
                        }
					}
				}).start();
    }
    private void goToNoteActivityBlock(Context context, String blockId){
				MLog.info("=========== Inside goToNoteActivityBlock  Start  ==========");
        // The flag is set and the timer stopped before the notes fragment opens, because this
        // screen is about to be covered.
        flagIsDeviceInPauseByTop=true;
        Bundle args = new Bundle();
        args.putString("courseIdString", courseIdString);
        args.putString("topicId", topicId);
        args.putString("courseNameString", brdStrCourseName);
        args.putString("blockId", blockId);
        args.putString("screenUIFor", "notes");
        args.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
        stopTimer();
        TalbevelNotesDiscussionFragment talbevelNotesDiscussionFragment = TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), args);
        ApplicationUtil.openClass(talbevelNotesDiscussionFragment, (AppCompatActivity) context);
        MLog.info("=========== Inside goToNoteActivityBlock  End  ==========");
    }


    private void helpGuide(){

        ArrayList<View> targetViewslist =new ArrayList<View>();
        targetViewslist.add(view.findViewById(R.id.webviewcontainer).findViewById(R.id.topiccontent_showcase));
        enableShowCaseHelp(targetViewslist,"content_screen");
    }

    /**
     * This always returns false. Hiding clears toolbarvisble, and the other branch runs only when
     * it is already false. The app bar slides up by the toolbar's height.
     */
    private boolean hideToolbar() {
        if (toolbarvisble) {
            toolbar.setVisibility(View.GONE);
            appbarlayout.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            toolbarvisble = false;
        } else {
            Toast.makeText(getActivity(), "Already hidden ", Toast.LENGTH_SHORT).show();
        }
        return toolbarvisble;
    }


    /**
     * Fills the object from getInstance() with the current topic as the only topic id and the
     * whiteboard content type.
     */
    private AddContentUploadDTO initilizeWhiteBoardData() {

        AddContentUploadDTO addContentUploadDTO = AddContentUploadDTO.getInstance();
        ArrayList<String> topicList = new ArrayList<>();
        topicList.add(topicId);
        addContentUploadDTO.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        addContentUploadDTO.setContextLevel("course");
        addContentUploadDTO.setAccessToken(ApplicationUtil.accessToken);
        addContentUploadDTO.setCourseId(courseIdString);
        addContentUploadDTO.setTopicIds(topicList);

        addContentUploadDTO.setBlockId(blockIdGlobal);
        addContentUploadDTO.setAddContentType(ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD);

        return addContentUploadDTO;
    }


    public static boolean isImmersiveAvailable() {
        // KITKAT is API 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Integer.MAX_VALUE asks for an unlimited list. Since Android O, getRunningServices returns
     * only the caller's own services.
     */
    private boolean isMyServiceRunning(String clazzName) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (clazzName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void launchAndroidApp(String packageName, String intentString, String appUrl) {
        MLog.info("=========== Inside launchAndroidApp Start ==========");
        // The lookup and the store links use appUrl as the package name.
        boolean isAppInstalled = ApplicationUtil.checkApplicationAvailable(appUrl, context);
        if (isAppInstalled) {
            //This intent will help you to launch if the package is already installed
            Intent LaunchIntent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage(
                            appUrl);
            // Request code 1789 identifies this launch in onActivityResult.
            startActivityForResult(LaunchIntent, 1789);
        } else {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appUrl)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + appUrl)));
            }
        }
        MLog.info("=========== Inside launchAndroidApp End ==========");

    }


    private int listOfTeacher(String[] simpleAdapter) {
        MLog.info("=========== Inside listOfTeacher   Start   ==========");
        dialog = new CustomDialogImpl() {
            @Override
            public void closeDialog() {
                super.closeDialog();
            }
        }.init(
                context,
                R.layout.talbevel_courselist, R.id.listfile,
                new LazyAdapterAskTeacher(this),
                R.id.btnClose
        );

        // Returning true consumes every key, so the dialog's own key handling never runs. Back
        // dismisses the dialog explicitly.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        MLog.info("=========== Inside listOfTeacher   End   ==========");
        // This always returns 0.
        return 0;
    }

    private void loadFileList() {
				new Thread(new Runnable() {
					public void run() {
						try {
                    MLog.info("=========== Inside loadFileList Thread Start ==========");
                    if (listDBElement != null && listDBElement.size() > 0) {

                        for (int i = 0; i < listDBElement.size(); i++){

                            int imageResource = 0;
                            String ext = "";
                            // Column 7 is the row type, column 1 the file name and column 0 the
                            // display name. Only "resource" rows get an extension. Other rows keep
                            // "" and reach the app and page checks, or end with icon 0. Column 7
                            // is dereferenced here, so a null type throws and the catch sends
                            // message 11.
                            if (listDBElement.get(i).get(7).equalsIgnoreCase("resource")) {
                                ext = getFileExt(listDBElement.get(i).get(1));
                            }

                            if (ext.trim().equals("xlsx") || ext.trim().equals("xls")) {
                                imageResource = R.drawable.xls_icon;
                            } else if (ext.trim().equals("doc") || ext.trim().equals("docx")) {
                                imageResource = R.drawable.doc_icon;
                            } else if (ext.trim().equals("pdf")) {
                                imageResource = R.drawable.pdf_icon;
                            } else if (ext.trim().equals("ppt")) {
                                imageResource = R.drawable.ppt_icon;
                            } else if (ext.trim().equals("mp4")) {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("txt")) {
                                imageResource = R.drawable.doc_icon;
                            } else if(ext.trim().equals("wmv"))
                            {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("xls") || ext.trim().equals("xlsx")) {
                                imageResource = R.drawable.xls_icon;
                            } else if (ext.trim().equals("swf")) {
                                imageResource = R.drawable.swf_icon;
                            } else if (ext.trim().equals("wmv")) {
                                imageResource = R.drawable.video_icon;
                            } else if (ext.trim().equals("pptx") || ext.trim().equals("pptm")) {
                                imageResource = R.drawable.ppt_icon;
                            } else if (ext.trim().equals("wav")) {
                                imageResource = R.drawable.video_icon;
                            }/** ITS ADDED FOR APP AND PAGE**/
                            else if (listDBElement.get(i).get(7) != null & listDBElement.get(i).get(7).equalsIgnoreCase("app")) {
                                imageResource = R.drawable.play_store_icon;
                            } else if (listDBElement.get(i).get(7) != null & listDBElement.get(i).get(7).equalsIgnoreCase("page")) {
                                imageResource = R.drawable.page_icon;
                            }

                            // A new map is made for every row, and the field keeps the last one.
                            // spinnerlist is only appended to here, so a second call adds every
                            // row again.
                            map = new HashMap<String, Object>();
                            map.put("Name", listDBElement.get(i).get(0));
                            map.put("Icon", imageResource);
                            spinnerlist.add(map);
                        }
                    }
                    MLog.info("=========== Inside loadFileList Thread End ==========");

                    // The forum count and message 1 are reached only when the list part did not
                    // throw.
                    ForumEntity dbForumObj = new ForumEntity(courseIdString, context);//Its Added For Forum
                    forumCount = dbForumObj.getForumListCount();
                    Log.e("forumCount", String.valueOf("" + forumCount.size()));

                    singleHandlerAll.sendEmptyMessage(1);

                } catch (Exception ex) {
                    singleHandlerAll.sendEmptyMessage(11);
                    ApplicationUtil.loggerInfo(ex);
                }
                // The quiz count runs after the first try block even when it failed, so message 16
                // can follow message 11.
                QuizEntity quizObj = new QuizEntity(topicId);
                try {
                    MLog.info("=========== Inside QuizEntity  Start ==========");
                    quizCountArr = quizObj.getQuizAssignmentCount();
                    quizCount = quizCountArr + "";
                    MLog.info("=========== Inside QuizEntity  End ==========");
                    // quizCount is built by string concatenation, so it is never null here.
                    // Message 16 goes out whenever getQuizAssignmentCount returns without
                    // throwing.
                    if (quizCount != null && quizCount.length() >= 0) {
                        singleHandlerAll.sendEmptyMessage(16);
                    }
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }
					}
				}).start();
    }

    // loading the topic's images and storing them encrypted in the internal directory
    private void loadTopicSummaryAndImages() {
    				 new Thread(new Runnable() {

                       public void run() {
                           try {
                               MLog.info("=========== Inside loadTopicSummaryAndImages Thread Start ==========");
                               TopicEntity dbObj = new TopicEntity(topicId, context);
                               ArrayList<String> topicImageArr = dbObj.getCourseTopicImagePath(topicId, context);
                               String topicImagePth = null;
                               String topicImageSdcardPath = null;

                               if (topicImageArr != null && !topicImageArr.isEmpty()) {
                                   for (int i = 0; i < topicImageArr.size(); i++) {
                                       if (topicImageArr.get(i) != null && !topicImageArr.get(i).equals("")) {
                                           if (topicImageArr.get(i).indexOf("sdcard") != -1) {
                                               // Paths containing "sdcard" are read from the stored
                                               // string as is, and the destination is that string
                                               // minus its first 32 characters. A 40-character path
                                               // leaves its last 8 characters. A shorter path
                                               // throws here, and the outer catch then skips every
                                               // remaining image.
                                               topicImagePth = topicImageArr.get(i).substring(32, topicImageArr.get(i).length());
                                               topicImageSdcardPath = topicImageArr.get(i);
                                               Log.v("image des", "e> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           } else {
                                               // Other paths are read from DBAdapter.basePath plus
                                               // the stored string, and the destination drops the
                                               // first 15 characters. A path shorter than 15 throws
                                               // and ends the loop the same way.
                                               topicImagePth = topicImageArr.get(i).substring(15, topicImageArr.get(i).length());
                                               topicImageSdcardPath = DBAdapter.basePath + topicImageArr.get(i);
                                               Log.v("image descryption not", "encryption topic image path is-----> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           }


                                           Log.d("image descryption", "encryption topic image path is-----> " + topicImageArr.get(i) + " topicImagePth is---> " + topicImagePth + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                                           //save these image with encoding file in internal directory
                                           File sourceFileExternal = new File(topicImageSdcardPath);
                                           File sourceFileDestination = new File(topicImagePth);

                                           // On API 27 and above the file goes through FileCipher
                                           // to the relative destination. A CryptoException is
                                           // only printed, and the loop moves on to the next
                                           // image.
                                           if (Build.VERSION.SDK_INT >= 27) {
                                               try {
                                                   FileCipher.encryptFile(FileCipher.getKey(), sourceFileExternal, sourceFileDestination);
                                               } catch (CryptoException e1) {
                                                   System.out.println(e1.getMessage());
                                                   e1.printStackTrace();
                                               }
                                           } else {
                                               // Below API 27 the key comes from
                                               // SecureFileStore.deriveKey, and the file is stored
                                               // by name under the app's files directory.
                                               final byte[] ENCRYPT_KEY = SecureFileStore.deriveKey("<ENCRYPTION_KEY>".getBytes()); //encrypt key
                                               final String filePathFromSource = sourceFileDestination.getAbsolutePath();
                                               String fileName = sourceFileDestination.getName();
                                               // This is the destination's parent directory. For
                                               // "/a/b/img.png" with name "img.png", the end index
                                               // is 12 - 7 - 1 = 4, giving "/a/b".
                                               String pathFile = filePathFromSource.substring(0, filePathFromSource.length() - fileName.length() - 1);
                                               // The same directory tree is recreated under
                                               // getFilesDir(). mkdirs runs only when it is
                                               // missing, so repeat calls create nothing new.
                                               File createDestinationFile = new File(getActivity().getFilesDir().getAbsolutePath() + pathFile);

                                               if (!createDestinationFile.exists()) {
                                                   createDestinationFile.mkdirs();
                                               }
                                               SecureFileStore.storeFile(sourceFileExternal, context, ENCRYPT_KEY, fileName);
                                           }
                                       }
                                   }
                               }
                               MLog.info("=========== Inside loadTopicSummaryAndImages Thread End ==========");
                           } catch (Exception ex) {
                               ex.printStackTrace();
                               ApplicationUtil.loggerInfo(ex);
                           }
                           // Message 13 is sent after the try block, so it goes out exactly once
                           // per call, whether the images were all stored, partly stored or none.
                           singleHandlerAll.sendEmptyMessage(13);
                       }

                   }
               ).start();
    }

    private void navigateToAddActivity() {
        Bundle args = new Bundle();
        args.putString("fromScreen", "topicContent");
        args.putString("course_server_id", courseIdString);
        args.putString("courseName", brdStrCourseName);
        args.putString("topicServerId", topicId);
        args.putString("isSyncedTopic", isSyncedTopic);
        TalbevelAddActivityFragment talbevelAddActivityFragment = TalbevelAddActivityFragment.newInstance(TalbevelAddActivityFragment.class.getName(), args);
        ApplicationUtil.openClass(talbevelAddActivityFragment, (AppCompatActivity) context);


    }

    /**
     * The fragment name and caller arguments are nested under "fragmentname" and "parameters", not
     * merged into one bundle.
     */
    public static TalbevelTopicContentActivity newInstance(String fragmentName, Bundle bundleParameter) {

        TalbevelTopicContentActivity talbevelTopicContentIntent = new TalbevelTopicContentActivity();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentname", fragmentName);
        bundle.putBundle("parameters", bundleParameter);
        talbevelTopicContentIntent.setArguments(bundle);
        return talbevelTopicContentIntent;
    }



    private ArrayList<ArrayList<String>> listDBElement;

    private String topicId;
    private HashMap<String, Object> map;
    private ArrayList spinnerlist = new ArrayList();
    private Dialog dialog;

    private TalbevelProgressDialog progressDialog;


    private Context context;
    private Handler singleHandlerAll;
    private ArrayList<String> forumCount;
    private String quizCount;
    private String courseIdString;

    private boolean showDrawerNot;
    VideoPlayerFragment placeFragment;

    private String blockIdGlobal;

    private TalbevelDirectionHelpImplActivity.GetSelected ActivityContext;



    private String brdStrCourseName;
    private String isSyncedTopic;

    private void initializeDraggablePanel(Bundle args){

        //Setup DraggablePanel
        draggablePanel = (DraggablePanel) view.findViewById(R.id.draggable_panel);
        // The fragment manager is set before the top fragment is attached.
        draggablePanel.setFragmentManager(getActivity().getSupportFragmentManager());

        placeFragment = VideoPlayerFragment.newInstance("FROMded", args);
        draggablePanel.setTopFragment(placeFragment);
        ActivityContext.getSelectedFragmentName(80, showDrawerNot);
        draggablePanel.setDraggableToFragmentListner(new DraggableFragmentListener() {
            @Override
            public void onRightClose() {

                // The video fragment is told first. It is removed from the fragment manager only
                // when the panel reports itself closed, and the panel's views are cleared either
                // way.
                placeFragment.onRightClose();

                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isClosed()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().j();
                    transaction.p(placeFragment);
                    transaction
                            .i();
                }

                ActivityContext.getSelectedFragmentName(1, showDrawerNot);

                draggablePanel.removeAllViews();
            }

            @Override
            public void onLeftClose() {

                // Same steps as onRightClose.
                placeFragment.onLeftClose();

                if (draggablePanel != null && draggablePanel.getDraggableView() != null && draggablePanel.isClosed()) {
                    FragmentTransaction transaction = draggablePanel.getFragmentManager().j();
                    transaction.p(placeFragment);
                    transaction
                            .i();
                }

                ActivityContext.getSelectedFragmentName(1, showDrawerNot);

                draggablePanel.removeAllViews();
            }

            @Override
            public void onMinimize() {
                placeFragment.onMinimizeDraggable();
                // Minimizing leaves fullscreen and maximizing enters it, so the window state
                // follows the panel.
                exitFullscreen(getActivity());
            }

            @Override
            public void onMaximize() {
                placeFragment.onMaximizeDraggable();
                setFullscreen(getActivity());
            }

        });
        TypedValue typedValueX = new TypedValue();
        // The scale factors are plain floats kept as dimen resources, so they are read through
        // TypedValue.getFloat rather than getDimension.
        getResources().getValue(R.dimen.x_scale_factor, typedValueX, true);
        float x = typedValueX.getFloat();
        TypedValue typedValueY = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, typedValueY, true);
        float y = typedValueY.getFloat();

        /*DraggablePanel api*/

        draggablePanel.setXScaleFactor(x);
        draggablePanel.setYScaleFactor(y);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin));
        // With click-to-maximize off, the panel maximizes only by dragging.
        draggablePanel.setClickToMaximizeEnabled(false);
        draggablePanel.initializeView();
        placeFragment.setDraggablePanel(draggablePanel);
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.showPanel();
    }

}

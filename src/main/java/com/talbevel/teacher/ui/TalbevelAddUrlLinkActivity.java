/*
 * Shows a preview of a web link (title, description, URL text and a thumbnail fetched over HTTP)
 * and lets the teacher either publish it into a topic block or pass its details on to a course
 * picker. onCreate unpacks the argument bundle, onCreateView finds the views and calls
 * initDataLocal, which reads the link fields, builds three main-thread Handlers and fills the UI.
 * When a block id is known, the Next button runs publishUrl, and a successful upload starts a
 * chain of sync services: topic resources, then file download, then topic block activity, each
 * started from workerSucceed. A final alert or a failure alert is then posted through a Handler.
 * Sync events reach this screen only between onResume and onPause, when it is subscribed.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.TopicResourceListSyncService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.customui.UnderlineClickableSpan;
import app.upload.ContentUploader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalbevelAddUrlLinkActivity extends TalbevelModuleSearchImplActivity implements UploadCallback, ISyncWorkerSubscriber, ISyncSubscriber {
    /**
     * Name given to newInstance, read back from the "fragmentname" argument in onCreate.
     */
    String identityForFragment;
    /**
     * The "parameters" bundle from newInstance, or the bundle held by ApplicationUtil when none
     * was passed; initDataLocal reads every link field and id from it.
     */
    Bundle bundle;
    /**
     * Host activity, cast in onAttach; a host that does not implement GetSelected makes that cast
     * throw ClassCastException.
     */
    TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    private Context context;
    private View view;
    private CustomAnimatedButton nextBtn;
    private CustomAnimatedTextView textViewTitle, textViewDesc, textViewDescDetail;
    private ImageView webViewImage;
    /**
     * urlStr is only displayed, urlToServer is the value sent in the upload DTO, and imageStr is
     * the thumbnail address fetched by ImageLoadTask.
     */
    private String titletext, desctext, urlStr, imageStr, urlToServer;
    private AlertDialog alertDialog;
    private TalbevelProgressDialog pd;
    /**
     * The three ids stay empty unless the bundle carries "fromExternal" or "fromScreen"; an empty
     * or null blockId sends the Next button to the course picker instead of publishing.
     */
    private String courseServerId = "";
    private String topicId = "";
    private String blockId = "";
    /**
     * Set in onUploadComplete and forwarded in the "msg" data of the final success message.
     */
    private String uploadMessage;
    /**
     * Set only from "fromScreen"; when it is non-null, closing a result dialog pops back to the
     * topic content entry instead of ApplicationUtil.identifier.
     */
    private String fromActivity;
    /**
     * All three Handlers are built in initDataLocal without an explicit Looper, so they run on the
     * thread that called it (the main thread, via onCreateView), whichever thread sends to them.
     */
    private Handler reSubmitUrlHandler;
    private Handler alertFailedHandler;
    private Handler alertDialogHandler;
    /**
     * Assigned only in publishUrl; the success and failure handlers show an alert only when it is
     * set, so sync events that arrive without a publish from this screen stay silent.
     */
    private AddContentUploadDTO wbDto;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * With a block id the link is published at once, and only when a connection is available;
     * without one the details go to the course picker flow.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.nextBtn) {
                if (blockId != null && !blockId.equals("")) {
                    if (ApplicationUtil.checkInternetConn(context)) {
                        publishUrl();
                    } else {
                        ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                    }
                } else {
                    launchCourseActivity();
                }
            }
        }
    };

    /**
     * Finds the first occurrence of spanableText in the text and attaches a clickable underline
     * span over it, returning a spannable copy. When the label is absent the copy is returned
     * without any span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            // The span covers indexOf up to indexOf plus the label length; for "abc View More"
            // with label " View More" that is characters 3 to 13.
            ssb.setSpan(new UnderlineClickableSpan(true) {

                @Override
                public void onClick(View widget) {
                    // Clicking "view more" shows the full text with a "view less" label; clicking
                    // that collapses the text back to three lines with "view more" again. Passing
                    // -1 drops into the last branch of makeTextViewResizable, which appends the
                    // label after the final line.
                    if (viewMore) {
                        // Re-applying the current layout params requests a new layout pass, which
                        // fires the global-layout listener that makeTextViewResizable registers
                        // next.
                        tv.setLayoutParams(tv.getLayoutParams());
                        // The tag holds the text stored on the first makeTextViewResizable call,
                        // so restoring it removes the label and any "..." truncation added
                        // earlier.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, ApplicationUtil.getApplicatioContext().getString(R.string.pro_course_des_viewless), false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, ApplicationUtil.getApplicatioContext().getString(R.string.pro_course_des_viewmore), true);

                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }


    /**
     * Must run after onCreateView has found nextBtn and the text views, because it labels the
     * button and ends by filling the views through updateYoutubeUI.
     */
    private void initDataLocal() {
        this.context = getActivity();
        //Get the values from the fragment arguments
        titletext = this.bundle.getString("TitleText");
        desctext = this.bundle.getString("DescText");
        urlStr = this.bundle.getString("UrlText");
        urlToServer = this.bundle.getString("urlToServer");
        imageStr = this.bundle.getString("ImageStr");
        // The default "next" label is replaced by the publish label when either "fromExternal" or
        // "fromScreen" is present.
        nextBtn.setText("" + getString(R.string.next));
        // Both keys load the same three ids, but only "fromScreen" also records fromActivity,
        // which changes where the dialogs navigate back to.
        if (bundle != null && bundle.containsKey("fromExternal")) {
            courseServerId = this.bundle.getString("courseServerId");
            topicId = this.bundle.getString("topicId");
            blockId = this.bundle.getString("blockId");
            nextBtn.setText(getString(R.string.publishText));
        }
        if (bundle != null && bundle.containsKey("fromScreen")) {
            fromActivity = this.bundle.getString("fromScreen");
            courseServerId = this.bundle.getString("courseServerId");
            topicId = this.bundle.getString("topicId");
            blockId = this.bundle.getString("blockId");
            nextBtn.setText(getString(R.string.publishText));
        }
        // Reached from onUploadFailed. It dismisses the progress dialog and asks whether to retry.
        // Yes runs publishUrl again, with a fresh progress dialog and upload, when online. No
        // clears the reference-link flag and pops the back stack.
        reSubmitUrlHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (pd != null) {
                    pd.dismiss();
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.url_failed));
                builder.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.msgRetry));

                // The dialog cannot be dismissed without choosing, so every failure ends in either
                // a retry or navigating away.
                builder.setCancelable(false);

                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (ApplicationUtil.checkInternetConn(context)) {
                            publishUrl();
                        } else {
                            ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

                        if (fromActivity != null) {
                            // POP_BACK_STACK_INCLUSIVE removes the named entry together with
                            // everything above it.
                            ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        } else {
                            ApplicationUtil.getFragmentManager().popBackStackImmediate(ApplicationUtil.identifier, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        }
                    }
                });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                // Returning false lets the Handler's own handleMessage run as well; the plain
                // Handler's version does nothing.
                return false;
            }
        });


        // Last step of the success chain: workerSucceed sends it once the topic block activity
        // sync succeeds, with uploadMessage under the "msg" key.
        alertDialogHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (pd != null) {
                    pd.dismiss();
                }
                String msgText = msg.getData().getString("msg");

                if (wbDto != null) {
                    showUploadAlert(msgText, 0);
                }
                return false;
            }
        });


        // The what codes come from workerFailed. Code 0 means the upload worker on the share-file
        // URL failed and shows the upload error. Codes 2, 3 and 4 mean the topic block, topic
        // resource or file download sync failed after the upload, and share one sync message.
        alertFailedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (pd != null) {
                    pd.dismiss();
                }
                int what = msg.what;
                switch (what) {
                    case 0:
                        if (wbDto != null) {
                            showUploadAlert(getResources().getString(R.string.error_file_upload), 1);
                        }
                        break;
                    case 2:
                    case 4:
                    case 3:
                        if (wbDto != null) {
                            showUploadAlert(getResources().getString(R.string.file_upload_sync), 1);
                        }
                        break;
                }
                return false;
            }
        });

        updateYoutubeUI();

    }

    /**
     * Used when no block id is known. It writes title, description, server URL, timestamp, device
     * token and content type into AddContentUploadDTO, then picks the next screen from the
     * activity name that getInstance reports.
     */
    private void launchCourseActivity() {
        AddContentUploadDTO contentUploadDTO = AddContentUploadDTO.getInstance();
        contentUploadDTO.setTitle(titletext);
        contentUploadDTO.setDescription(desctext);
        contentUploadDTO.setUrl(urlToServer);

        // The timestamp string and the device-local token are both derived from the same Unix
        // time, so the two values match.
        long currentTime = ApplicationUtil.getCurrentUnixTime();
        String resultTimeStamp = ApplicationUtil.getDeviceLocalToken(currentTime, context);
        contentUploadDTO.setTimeStamp(String.valueOf(currentTime));
        contentUploadDTO.setDeviceLocalToken(resultTimeStamp);
        contentUploadDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE);

        AddContentUploadDTO uploadDTO = AddContentUploadDTO.getInstance();
        if (!ApplicationUtilsTeacher.isNull(uploadDTO)) {
            // The class name is compared without case. When it matches
            // TalbevelTopicContentActivity the topic list opens; otherwise the reference-link flag
            // is raised and the course list opens. Both destinations receive fromActivity
            // "addcontent".
            if (TalbevelTopicContentActivity.class.getName()
                    .equalsIgnoreCase(uploadDTO.getActivityName())) {
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "addcontent");

                ApplicationUtil
                        .openTeacherStudentNavigationFragment((AppCompatActivity) context, "TalbevelTopicListActivity", bundle);

            } else {
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "addcontent");
                ApplicationUtil.openClass(
                        TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
            }
        }
    }

    /**
     * Waits for the next global layout, when line positions are known, then rewrites the text with
     * the label appended and makes the label clickable. The listener removes itself first so each
     * call rewrites the text once. Only the first call stores the original text in the tag, so
     * later toggles can restore it.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
                // maxLine 0 trims the first line to leave room for the label and appends " " plus
                // the label.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod lets the ClickableSpan added below receive taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + "... " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Wraps the caller's bundle under "parameters" and the name under "fragmentname"; onCreate
     * unpacks both.
     */
    public static TalbevelAddUrlLinkActivity newInstance(String name, Bundle bundle) {
        TalbevelAddUrlLinkActivity fragment = new TalbevelAddUrlLinkActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the AddContentUploadDTO with service URL, access token, course, a one-element topic
     * list, block, URL, timestamp and content type. It then shows a progress dialog and starts
     * ContentUploader with this screen as the UploadCallback. The result comes back through
     * onUploadComplete or onUploadFailed.
     */
    private void publishUrl() {

        wbDto = AddContentUploadDTO.getInstance();
        wbDto.setTitle(titletext);
        wbDto.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
        wbDto.setDescription(desctext);
        ArrayList<String> addedTopicList = new ArrayList<>();
        // The list always holds exactly one entry, topicId, even when that is an empty string.
        addedTopicList.add(topicId);
        wbDto.setAccessToken(ApplicationUtil.accessToken);
        wbDto.setCourseServerId(courseServerId);
        wbDto.setTopicIdList(addedTopicList);
        wbDto.setBlockId(blockId);
        wbDto.setUrl(urlToServer);

        long currentTime = ApplicationUtil.getCurrentUnixTime();
        String resultTimeStamp = ApplicationUtil.getDeviceLocalToken(currentTime, context);
        wbDto.setTimeStamp(String.valueOf(currentTime));
        wbDto.setDeviceLocalToken(resultTimeStamp);
        wbDto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_URLNOTE);

        if (wbDto != null) {
            String sentence = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sendingMsg);
            pd = new TalbevelProgressDialog(context).show(context, "", sentence);
            Log.i("EndRecordingActivity", "Calling upload()");
            TalbevelCameraRecordingDTO recordingDTO = TalbevelCameraRecordingDTO.getInstance();
            ContentUploader contentUploader = new ContentUploader(wbDto, this, pd, recordingDTO, getActivity());
            contentUploader.uploadByType(this);
        }
    }

    private void setListenerLocal() {
        nextBtn.setOnClickListener(myClick);
    }

    /**
     * Second step of the success chain, started when the topic resource sync succeeds. It raises
     * the global file-sync flag and registers the service name in the total service list. The
     * "attach_file" entity id is what workerSucceed and workerFailed match to recognise this step.
     */
    private void startFileDownloadSync(Context context) {
        ApplicationConstantBase.FILE_SYNC_FLAG = true;
        INetworkService networkSerice = SyncManager.getInstance().createService(ResourceFileSyncService.class);
        if (networkSerice != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkSerice.getTotalServiceNameList();
            serviceNameList.add(networkSerice.getServiceName());
            networkSerice.setEntityID("attach_file");
            networkSerice.setISUIThread(true);
            networkSerice.setTotalServiceNameList(serviceNameList);
            networkSerice.setContext(context);
            networkSerice.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkSerice);
    }

    /**
     * First step after a successful upload. The resource sync is started on a separate thread, and
     * any exception it throws is only logged.
     */
    private void startResourseSyncService() {
        Thread t1 = new Thread("Thread1") {
            public void run() {
                try {
                    startTopicResourceSync(context);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        };
        t1.start();

    }

    /**
     * Third step, started when the file download sync succeeds. It sends a data string built from
     * the context under the "attach_block" entity; its success triggers the final alert.
     */
    private void startTopicBlockActivity(Context context) {

        String dataString = ApplicationUtil.createDataString(context);
        INetworkService networkSerice = SyncManager.getInstance().createService(AssignGetTopicBlockActivitySyncService.class);
        if (networkSerice != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkSerice.getTotalServiceNameList();
            serviceNameList.add(networkSerice.getServiceName());
            networkSerice.setTotalServiceNameList(serviceNameList);
            networkSerice.setEntityID("attach_block");
            networkSerice.setDataString(dataString);
            networkSerice.setModuleType("topicblockactivity");
            networkSerice.setContext(context);
            networkSerice.setInput();
            networkSerice.setISUIThread(true);
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkSerice);
    }

    /**
     * Marked as prior and tagged "attach_resource"; its success starts startFileDownloadSync.
     */
    private void startTopicResourceSync(Context context) {
        INetworkService networkSerice = SyncManager.getInstance().createService(TopicResourceListSyncService.class);
        if (networkSerice != null) {
            CopyOnWriteArrayList<String> serviceNameList = networkSerice.getTotalServiceNameList();
            serviceNameList.add(networkSerice.getServiceName());
            networkSerice.setTotalServiceNameList(serviceNameList);
            networkSerice.setEntityID("attach_resource");
            networkSerice.setISUIThread(true);
            networkSerice.setModuleType("topicresource");
            networkSerice.setContext(context);
            networkSerice.setIsPrior(true);
            networkSerice.setInput();
        }
        SyncEventManager.getInstance().fireEventStartNetwork(networkSerice);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Also unlocks the navigation drawer while this screen is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        ApplicationUtil.getInstance().setDrawerEnableDisable(Boolean.TRUE);
        ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    /**
     * When no argument bundle was passed, the bundle held by ApplicationUtil is used instead, so
     * initDataLocal still has link data to read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            identityForFragment = this.getArguments().getString("fragmentname");
            bundle = this.getArguments().getBundle("parameters");
        }

        if (bundle == null) {
            bundle = ApplicationUtil.getInstance().getBundleInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talbevel_addurl_link_activity, container, false);
        this.context = getActivity();
        initContext(context);

        webViewImage = (ImageView) view.findViewById(R.id.webViewUrlImage);
        textViewTitle = (CustomAnimatedTextView) view.findViewById(R.id.textUrlTitle);
        textViewDesc = (CustomAnimatedTextView) view.findViewById(R.id.textUrlDesc);
        textViewDescDetail = (CustomAnimatedTextView) view.findViewById(R.id.textUrlDetails);

        nextBtn = (CustomAnimatedButton) view.findViewById(R.id.nextBtn);

        // Color.parseColor throws IllegalArgumentException on a malformed theme string; the catch
        // then falls back to the green resource, as does an empty theme.
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                nextBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                nextBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            nextBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            ApplicationUtil.loggerInfo(e);
        }

        initDataLocal();
        setListenerLocal();

        // The toolbar belongs to the host, so the header text is set on ApplicationUtil's toolbar
        // rather than on this view.
        sendAnalyticsData("TalbevelAddUrlLinkActivity");
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.add_url));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unsubscribing here means worker results that arrive while paused are not handled by this
     * screen, including the steps of the upload chain.
     */
    @Override
    public void onPause() {
        super.onPause();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        SyncEventManager.getInstance().removeSyncSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host before the sync subscriptions are added.
        getSelected.getSelectedFragmentName(92, false);
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        SyncEventManager.getInstance().addSyncSubscriber(this);
    }

    /**
     * Starts the resource sync chain and keeps the server message for the final alert.
     */
    @Override
    public void onUploadComplete(String msg) {
        Log.i("AttachFileActivity", "upload()successfully");
        startResourseSyncService();
        this.uploadMessage = msg;
    }

    @Override
    public void onUploadFailed() {
        // The message code is ignored; reSubmitUrlHandler always shows the retry dialog.
        reSubmitUrlHandler.sendEmptyMessage(0);
    }

    @Override
    protected void setHelpURL() {
        helpWebURL = context.getString(R.string.defaulthelp);
    }

    /**
     * Type 0 is the success path: the passed text is replaced by the success string when online,
     * or by the offline notice otherwise. Type 1 shows the given text unchanged. Pressing OK
     * leaves the screen the same way as the retry dialog's No.
     */
    public void showUploadAlert(String msg, int type) {
        if (type == 0) {
            if (ApplicationUtil.checkInternetConn(context)) {
                msg = ApplicationUtil.getApplicatioContext().getString(R.string.url_success);
            } else {
                msg = getString(R.string.addContentInternet);
            }
        }

        AlertDialog.Builder builder = ApplicationUtil.showAlertDialogTeacher(context, msg);

        builder.setPositiveButton(ApplicationUtil.getApplicatioContext().getString(R.string.oktext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener reads the alertDialog field at click time, after create below has
                // assigned it.
                alertDialog.dismiss();
                ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                if (fromActivity != null) {
                    ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                } else {
                    ApplicationUtil.getFragmentManager().popBackStackImmediate(ApplicationUtil.identifier, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Prefixes each value with its label, starts the thumbnail download, and collapses the
     * description to three lines with a " View More" toggle.
     */
    public void updateYoutubeUI() {
        textViewTitle.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.url_name) + " " + titletext);
        textViewDesc.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.url_desc) + " " + desctext);
        textViewDescDetail.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.url_detail) + " " + urlStr);

        // A null, malformed or unreachable imageStr is caught inside the task and yields a null
        // bitmap, which clears the image.
        ImageLoadTask imageLoadTask = new ImageLoadTask(imageStr, webViewImage);
        imageLoadTask.execute();


        makeTextViewResizable(textViewDesc, 3, " View More", true);
    }

    /**
     * Maps each failing worker to an alertFailedHandler code. The upload share-file service is
     * matched by name alone; each sync step must also carry its own entity id.
     */
    @Override
    public void workerFailed(ISyncWorkerService serviceName) {
        if (serviceName.getWorkerServiceName()
                .equalsIgnoreCase(ApplicationConstantTeacher.serverShareFileURL)) {
            alertFailedHandler.sendEmptyMessage(0);
        } else if (serviceName.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_course_topic_block_activity") && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_block")) {
            alertFailedHandler.sendEmptyMessage(2);
        } else if (serviceName.getWorkerServiceName()
                .equalsIgnoreCase("local_melimucourse_get_topic_resources_List") && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_resource")) {
            alertFailedHandler.sendEmptyMessage(3);
        } else if (serviceName.getWorkerServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY) && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_file")) {
            alertFailedHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Advances the chain: the resource sync leads to the file download, the file download leads to
     * the topic block activity, and the topic block activity success posts the final alert.
     */
    @Override
    public void workerSucceed(ISyncWorkerService serviceName) {
        if (serviceName.getWorkerServiceName()
                .equalsIgnoreCase("local_melimucourse_get_topic_resources_List") && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_resource")) {
            startFileDownloadSync(context);
        } else if (serviceName.getWorkerServiceName().equalsIgnoreCase("local_melimucourse_course_topic_block_activity") && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_block")) {
            Bundle b = new Bundle();
            b.putString("msg", uploadMessage);
            Message msg = new Message();
            msg.setData(b);
            alertDialogHandler.sendMessage(msg);
        } else if (serviceName.getWorkerServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY) && serviceName
                .getworkerEntityID() != null && serviceName.getworkerEntityID().equals("attach_file")) {
            startTopicBlockActivity(context);
        }
    }

    /**
     * The ISyncSubscriber and scheduling callbacks below do nothing on this screen;
     * getSyncScheduleTime reports 0.
     */
    @Override
    public void syncStarted(boolean forceSync, Context context) {

    }

    @Override
    public void syncSucceed(boolean shouldReloadUI, Context context, String entityId) {

    }

    @Override
    public void syncInteruppted(boolean shouldReloadUI, Context context, String entityId) {

    }

    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncScheduleTime(long schedulingTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void startWorker(ISyncWorkerService workerService, boolean prior) {

    }

    /**
     * Downloads the thumbnail on a background thread and sets it on the ImageView in
     * onPostExecute, which runs on the main thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private String url;
        private ImageView imageView;

        public ImageLoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                URL urlConnection = new URL(url);
                connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream, and the finally block disconnects.
                // BitmapFactory.decodeStream returns null for data it cannot decode.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            imageView.setImageBitmap(result);
        }
    }
}

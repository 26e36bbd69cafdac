/*
 * Shows a list of attachment rows, where each row is a list of strings indexed by column, and acts
 * on taps according to each row's type and lock state. A tap can start a download, delete a file,
 * open a page screen, view a link, or launch or install an app. Downloads run on a worker thread,
 * which sends messages to a Handler on the bind thread to change the row's status column and
 * redraw it. Sync callbacks match their entity id against column 4 of each row and write the
 * outcome back to column 5 and the database. A lock panel, the second child of each row's
 * switcher, slides in and out in place of the row.
 */
package app.adapters2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.ContentItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ResourceFileSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.uilib.databinding.TalbevelListRowBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Row columns as read below: 0 name, 1 file name or page id or package, 4 server id, 5 download
 * status, 6 size in bytes or page content, 7 row type, 9 resource type, 10 lock flag, 11 label, 12
 * optional remarks or link.
 */
public class AttachmentListAdapter2 extends RecyclerView.Adapter<AttachmentListAdapter2.AttachmentViewHolder> implements ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
    /**
     * Replaced by the caller's list in the constructor, so rows are shared with the caller, and
     * status changes made here go into those same inner lists.
     */
    private ArrayList<ArrayList<String>> items = new ArrayList<ArrayList<String>>();
    /**
     * Nothing in this class assigns it; row clicks only dismiss it when it is showing.
     */
    public Dialog dialog;
    Context context;
    /**
     * Holds the last tapped row view, which is tinted with the list click colour.
     */
    private View clickedView = null;
    /**
     * Replaced on every bind by createHandler; worker threads and sync callbacks post to whichever
     * instance is current.
     */
    private Handler handler;
    /**
     * Carries the row position for message 0, since the empty message itself holds no data.
     */
    Bundle statusBundle = new Bundle();
    /**
     * The holder of the row that last started a download, which message 1 updates.
     */
    AttachmentViewHolder viewHolder;
    String sourceName, label;

    /**
     * Takes the caller's row list by reference, so no copy is made.
     */
    public AttachmentListAdapter2(Context context, ArrayList<ArrayList<String>> pageitems, TalbevelModuleSearchImplActivity melinkAttachmentResources) {
        items = pageitems;
        this.context = context;
        this.label = label;
        this.sourceName = sourceName;
    }

    /**
     * Wraps the data-bound row layout, so each view is reached through the binding.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        TalbevelListRowBinding binding;

        public AttachmentViewHolder(@NonNull TalbevelListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    /**
     * Created without an explicit Looper, so it uses the looper of the calling thread, which is
     * the main thread when called from onBindViewHolder.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 comes right after a download starts: it hides the arrow and shows the
                // progress view on the stored viewHolder, not on a looked-up position.
                if (msg.what == 1) {
                    AttachmentListAdapter2.this.viewHolder.binding.activtynxtarrow.setVisibility(View.GONE);
                    viewHolder.binding.downloadingfilestatus.setVisibility(View.VISIBLE);
                } else if (msg.what == 0) {

                    // Message 0 redraws the row whose index was last put into statusBundle, so a
                    // later write before handling would redirect it.
                    notifyItemChanged(statusBundle.getInt("position"));

                } else if (msg.what == 2) {
                    // Message 2 is sent when the download thread hits any exception.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler pass the message on to its own handleMessage.
                return false;
            }
        });
    }

    @Override
    public void internalNetworkFailed(INetworkService retryNetworkService) {
        try {
            // Only file download services are handled here; other service names are ignored.
            if (retryNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
                ApplicationUtil.checkInternetStatus(context, 0);
                int position = 0;
                if (this.items != null && this.items.size() > 0) {
                    // When this check passes, only the row matching the failed entity is reset;
                    // otherwise every resource row still marked 2 (downloading) is reset, whatever
                    // its entity.
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        while (position < this.items.size()) {
                            // Column 4 holds the server id as a string, compared exactly with the
                            // service's entity id; the loop stops at the first match.
                            if (this.items.get(position).get(4).equals(retryNetworkService.getEntityId())) {
                                Log.d("PHARASI NetworkFailed", "Internet -" + retryNetworkService.getEntityId() + "--postion-" + position);
                                // The database row goes back to status 0 before the in-memory
                                // column, so the list and the database both show not downloaded.
                                new TopicEntity().updateAttachmentToDB(this.items.get(position), 0, context);
                                this.items.get(position).set(5, "0");
                                // The position goes into statusBundle before message 0 is sent,
                                // because the handler reads it from there.
                                statusBundle.putInt("position", position);
                                handler.sendEmptyMessage(0);
                                break;
                            }
                            position++;
                        }
                    } else {
                        while (position < this.items.size()) {
                            // Column 5 is parsed as an int, so a non-numeric status throws
                            // NumberFormatException, which the outer catch logs, and the loop
                            // stops there.
                            if (this.items.get(position).get(7).equalsIgnoreCase("resource") && Integer.parseInt(this.items.get(position).get(5)) == 2) {
                                Log.d("PHARASI NetworkFailed", "No Internet -" + retryNetworkService.getEntityId() + "--postion-" + position);
                                new TopicEntity().updateAttachmentToDB(this.items.get(position), 0, context);
                                this.items.get(position).set(5, "0");
                                // A final copy is needed for the Runnable; unlike the first
                                // branch, each reset row posts its own refresh, so several rows
                                // can update in one call.
                                final int changedPosition = position;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(changedPosition);
                                    }
                                });
                            }
                            position++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; rows reset before the exception keep their new status.
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void internalNetworkSucceed(INetworkService retryNetworkService) {
        if (retryNetworkService.getServiceName().equalsIgnoreCase(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
            // The cast assumes the file download service name always comes with an
            // IFileDownloadNetworkService; a different type would throw ClassCastException, which
            // nothing here catches.
            IFileDownloadNetworkService fileDownloadNetworkService = (IFileDownloadNetworkService) retryNetworkService;
            fileDownloadNetworkService.getRetryLimit();
            fileDownloadNetworkService.getFileRetryCount();

            String str = "Downloading " + fileDownloadNetworkService.getFileRetryCount() + " out of " + fileDownloadNetworkService.getPendingImageCount() + " " + fileDownloadNetworkService.getFileUrl();
            if (this.items != null && this.items.size() > 0) {
                for (int position = 0; position < this.items.size(); position++) {
                    // Marks only the first row whose column 4 equals the entity id as downloaded
                    // (1) and redraws it through message 0.
                    if (this.items.get(position).get(4).equals(retryNetworkService.getEntityId())) {
                        Log.d("PHARASI NetworkSucceed", retryNetworkService.getEntityId() + "--postion-" + position);
                        this.items.get(position).set(5, "1");
                        statusBundle.putInt("position", position);
                        handler.sendEmptyMessage(0);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The worker and ID callbacks below do nothing; this adapter reacts only to internal network
     * success and failure.
     */
    @Override
    public void workerFailed(ISyncWorkerService workerService) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService workerService) {
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isServerToLocal) {
    }

    @Override
    public void updateFileProgress(INetworkService service, boolean isServerToLocal) {
    }

    @Override
    public void updateServerID(String serviceName, String serviceUrl, String value) {

    }

    @Override
    public void startInternalNetworkHit(INetworkService communicator) {
    }

    /**
     * Returns 0 for both a null and an empty list, so RecyclerView never binds a row in either
     * case.
     */
    @Override
    public int getItemCount() {
        if (this.items != null && this.items.size() > 0) {
            return this.items.size();
        }
        return 0;
    }

    /**
     * Only fileName is used: it is treated as a package name, first to launch the app and
     * otherwise to build store links.
     */
    private void openOrInstallApp(String url, String label, String fileName) {
        if (ApplicationUtil.checkApplicationAvailable(fileName, context)) {
            // The launch result is requested through startActivityForResult, so context must be an
            // Activity or the cast throws ClassCastException.
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(fileName);
            ((Activity) context).startActivityForResult(LaunchIntent, 1789);
        } else {
            // App not installed: open its store page, falling back to the web store
            try {
                // The market scheme needs an installed store app; ActivityNotFoundException sends
                // control to the web link.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + fileName));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                        .parse("http://play.google.com/store/apps/details?id=" + fileName));
                context.startActivity(intent);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder myViewHolder, final int position) {
        // Each bind makes a new Handler and replaces the field, so messages go to the most recent
        // instance, all on the same main looper.
        createHandler();
        // Recycled holders may still show the lock panel, so the switcher is put back to its first
        // child, the normal row.
        myViewHolder.binding.profileSwitcher.setDisplayedChild(0);
        String resourcetype = "";
        String islocked = "", label = "", remarks = "";
        // In this branch remarks are read only when the row has more than 12 columns; the else
        // branch reads rows the same way but leaves remarks empty.
        if (items != null && !items.isEmpty()) {
            String name = this.items.get(position).get(0);
            myViewHolder.binding.filename.setText(name);
            if (this.items.get(position).get(7).equalsIgnoreCase("resource")) {
                String fileName = this.items.get(position).get(1);
                String ext = ApplicationUtil.getFileExt(fileName);
            }
            resourcetype = this.items.get(position).get(9);
            islocked = this.items.get(position).get(10);
            label = this.items.get(position).get(11);
            // Guards the optional column 12: a row of exactly 12 entries gives an empty remarks
            // value instead of IndexOutOfBoundsException.
            remarks = this.items.get(position).size() > 12 ? this.items.get(position).get(12) : "";

        } else {
            // Reached only when items is null or empty, so get(position) throws here, since no row
            // can exist.
            String name = items.get(position).get(0);
            myViewHolder.binding.filename.setText(name);
            if (items.get(position).get(7).equalsIgnoreCase("resource")) {
                String fileName = items.get(position).get(1);
                String ext = ApplicationUtil.getFileExt(fileName);
            }
            resourcetype = items.get(position).get(9);
            islocked = items.get(position).get(10);
            label = items.get(position).get(11);
        }
        // A fully transparent background, so the lock message web view blends into the row.
        myViewHolder.binding.locktext.setBackgroundColor(0x00000000);
        ApplicationUtil.disableViewINWebView(myViewHolder.binding.locktext);

        // Download status: 0 = not downloaded, 1 = downloaded, 2 = downloading
        if (items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {
            // Column 6 must parse as a long byte count; for example "2048" is passed as 2048L to
            // getFileSize for display.
            myViewHolder.binding.fileSize.setText(ApplicationUtil.getFileSize(Long.parseLong(items.get(position).get(6))));
            myViewHolder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
            myViewHolder.binding.downloadingfilestatus.setVisibility(View.GONE);
            // The arrow and progress views are reset first, because a recycled holder may still
            // show the previous row's state.
            if (Integer.parseInt(items.get(position).get(5)) == 1) {
                myViewHolder.binding.activtynxtarrow.setBackgroundResource(R.drawable.delete_attachment);
            } else if (Integer.parseInt(items.get(position).get(5)) == 2) {
                // While downloading, the arrow is hidden so it cannot start a second download of
                // the same row.
                myViewHolder.binding.downloadingfilestatus.setVisibility(View.VISIBLE);
                myViewHolder.binding.activtynxtarrow.setVisibility(View.GONE);
            } else {
                myViewHolder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
            }
        } else {
            // Non-resource rows never show progress and always get the next arrow, unless the lock
            // check below replaces it.
            myViewHolder.binding.downloadingfilestatus.setVisibility(View.GONE);
            myViewHolder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
            myViewHolder.binding.activtynxtarrow.setBackgroundResource(R.drawable.next_arrow);
        }

        // The listener captures the bind-time position, so it reads whatever row sits at that
        // index when tapped.
        myViewHolder.binding.activtynxtarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only resource rows react to the arrow; for other types the tap does nothing.
                if (items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {
                    // Status 1 means the file is present, so the arrow offers deletion; any other
                    // status, including 2, tries a new download.
                    if (items.get(position).get(5) != null && Integer.parseInt(items.get(position).get(5)) == 1) {
                        showDeleteDialog(position, myViewHolder);
                    } else {
                        // The connection is checked before downloading; without it an alert is
                        // shown and no thread starts.
                        if (ApplicationUtil.checkInternetConn(context)) {
                            downloadAttachment(items.get(position), context, myViewHolder);
                        } else {
                            ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
                        }
                    }
                }
            }
        });

        // Shows the lock drawable when column 10 equals "false" (case ignored) and the resource
        // type is resource or page; url rows never get it here.
        if ((islocked != null && islocked.equalsIgnoreCase("false")) && (resourcetype != null && !resourcetype.equals("")) && (resourcetype.equalsIgnoreCase("resource") || resourcetype.equalsIgnoreCase("page"))) {
            myViewHolder.binding.activtynxtarrow.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.lock_btn, null));
        }

        // Final copies of the bound values, because the anonymous listener can only capture
        // effectively final locals.
        String finalIslocked1 = islocked;
        String finalResourcetype1 = resourcetype;
        String finalLabel11 = label;
        // Picks an action from column 7, the row type, then from the lock flag and resource type
        // together.
        myViewHolder.binding.filelinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tinting the tapped view gives visual feedback; the tint is not cleared here.
                clickedView = v;
                clickedView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), com.talbevel.app.uilib.R.color.list_click_color, null));
                // Both branches repeat the same type checks, but differ in page content column,
                // dialog dismissal and how resource rows are tested.
                if (items != null && !items.isEmpty()) {
                    if (items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {

                        // This condition is the negation of the lock test, so the status checks
                        // below run unless the row is locked as a resource.
                        if (!(finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) || !(finalResourcetype1 != null && !finalResourcetype1.equals("")) || !finalResourcetype1.equalsIgnoreCase("resource")) {
                            // Status is compared as a string, so "0" and "2" must match exactly;
                            // any other value, such as "1", falls to the last branch.
                            if (items.get(position).get(5).equals("0")) {

                                Toast.makeText(context, context.getString(com.talbevel.app.uilib.R.string.please_dowload_msg), Toast.LENGTH_SHORT).show();
                            } else if (items.get(position).get(5).equals("2")) {

                                Toast.makeText(context, context.getString(R.string.file_download_inprogress), Toast.LENGTH_SHORT).show();

                            } else {

                                // A downloaded resource tap only closes an open dialog; nothing
                                // here opens the file.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                        } else {
                            // A leading space separates the label from the formatted message text.
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            // The label is formatted into a string resource and wrapped in HTML
                            // that links a stylesheet from the app's assets folder.
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            // A null base URL and utf-8 encoding are passed, so the markup is
                            // loaded as inline data.
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            // makeInAnimation is static and is only reached through this instance;
                            // false means the panel slides in from the right over 700 ms.
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            // Shows the switcher's next child, the lock panel, which the lock
                            // layout listener turns back.
                            myViewHolder.binding.profileSwitcher.showNext();
                        }

                    } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("page")) {
                        // Page rows are locked only when the resource type is page; otherwise the
                        // page screen opens.
                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("page")) {
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();
                        } else {

                            // The bundle keys are read by the page list screen; here content comes
                            // from column 5, while the empty-list branch uses column 6.
                            Bundle b = new Bundle();
                            b.putString("pageName", items.get(position).get(0));
                            b.putString("pageId", items.get(position).get(1));
                            b.putString("description", items.get(position).get(4));
                            b.putString("content", items.get(position).get(5));
                            ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), b), (AppCompatActivity) context);
                        }

                    } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("url")) {

                        // Url rows build a plain "Lock : " message without the string resource
                        // format used for other types.
                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("url")) {
                            String lockmsg = "Lock : " + finalLabel11;
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + lockmsg + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);

                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);

                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();

                        } else {

                            // Column 12 must hold the link; a row with 12 or fewer entries throws
                            // IndexOutOfBoundsException here, and nothing catches it.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(items.get(position).get(12)));
                            context.startActivity(intent);
                        }

                    } else {
                        // Rows of any other type are locked only when the resource type is
                        // resource.
                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("resource")) {
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();
                        } else {

                            // Passes column 8, column 0 and column 1; openOrInstallApp uses only
                            // column 1 as the package name.
                            openOrInstallApp(items.get(position).get(8), items.get(position).get(0), items.get(position).get(1));

                        }

                    }
                } else {
                    // Here resource rows use the positive lock test directly, so an unlocked
                    // resource only closes the dialog and shows no status toasts.
                    if (items.get(position).get(7) != null && items.get(position).get(7).equals("resource")) {

                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("resource")) {
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();

                        } else {
                            // An unlocked resource in this branch only dismisses an open dialog.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("page")) {

                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("page")) {
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();
                        } else {

                            // Same page screen launch as above, except the content value comes
                            // from column 6.
                            Bundle b = new Bundle();
                            b.putString("pageName", items.get(position).get(0));
                            b.putString("pageId", items.get(position).get(1));
                            b.putString("description", items.get(position).get(4));
                            b.putString("content", items.get(position).get(6));
                            ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), b), (AppCompatActivity) context);
                        }

                    } else if (items.get(position).get(7) != null && items.get(position).get(7).equals("url")) {

                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("url")) {
                            String lockmsg = "Lock : " + finalLabel11;
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + lockmsg + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);

                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);

                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();

                        } else {

                            // Unlike the first branch, any showing dialog is closed before the
                            // link opens.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(items.get(position).get(12)));
                            context.startActivity(intent);

                        }

                    } else {
                        if ((finalIslocked1 != null && finalIslocked1.equalsIgnoreCase("false")) && (finalResourcetype1 != null && !finalResourcetype1.equals("")) && finalResourcetype1.equalsIgnoreCase("resource")) {
                            String lockmsg = " " + finalLabel11;
                            String[] stringtobeparsed = {lockmsg};
                            String myHtmlString = "<html> <head>    <LINK href=\"file:///android_asset/stylealert.css\" rel=\"stylesheet\" type=\"text/css\"></head>   <body>" + ApplicationUtil.getStringFormat(context, R.string.lockmsg_Alertlist, stringtobeparsed) + "</body></html>";
                            myViewHolder.binding.locktext.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
                            myViewHolder.binding.locktext.setScrollbarFadingEnabled(true);
                            AnimationUtils anims = new AnimationUtils();
                            Animation in = anims.makeInAnimation(context, false);
                            in.setDuration(700);
                            myViewHolder.binding.profileSwitcher.setAnimation(in);
                            myViewHolder.binding.profileSwitcher.showNext();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The dialog is closed before the app launch or store redirect.
                            openOrInstallApp(items.get(position).get(8), items.get(position).get(0), items.get(position).get(1));

                        }

                    }
                }

            }
        });
        // Tapping the lock panel slides it out from the left and goes back to the normal row view.
        myViewHolder.binding.locklayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils anims = new AnimationUtils();
                // True makes the animation enter from the left, the mirror of the lock panel's
                // entry.
                Animation in = anims.makeInAnimation(context, true);
                in.setDuration(700);
                myViewHolder.binding.profileSwitcher.setAnimation(in);
                myViewHolder.binding.profileSwitcher.showPrevious();

            }
        });
    }


    /**
     * Always returns true, whatever the database update reports, so the caller resets the row even
     * if the update failed.
     */
    public boolean deleteAttachmentFile(ArrayList<String> detailList) {
        // The file path is local storage, then the app folder, then content, then the file name
        // from column 1.
        File contentfile = new File(DBAdapter.localStoragePath, File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + detailList.get(1));
        Log.d("Check File=", contentfile.exists() + "");
        // The delete result is not checked; a missing file is skipped and the database is updated
        // anyway.
        if (contentfile.exists()) {
            contentfile.delete();
        }
        TopicEntity topicEntity = new TopicEntity();
        boolean status = false;
        try {
            // Status 0 records the attachment as not downloaded; exceptions are printed and still
            // lead to true.
            status = topicEntity.updateAttachmentToDB(detailList, 0, context);
            Log.d("UpdateAttachment", " " + status);
            Log.d("UpdateAttachment", " " + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This constant return makes the caller's if always pass.
        return true;
    }

    /**
     * The dialog changes one row in place: on confirm, the file is removed and the row goes back
     * to needing a download.
     */
    private void showDeleteDialog(int postion, AttachmentViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_string);
        builder.setMessage(R.string.msg_delete_text);
        builder.setIcon(R.drawable.delete);
        // Not cancelable, so the user must choose Delete or Cancel; a back press or outside tap
        // does not close it.
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.delete_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the position captured when the arrow was bound, not the holder's current
                // adapter position.
                if (deleteAttachmentFile(items.get(postion))) {
                    items.get(postion).set(5, "0");
                    // The icon is switched directly on the holder without notifyItemChanged, so
                    // only this view changes until the next bind.
                    holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
                }
                dialog.dismiss();
            }

        });

        // Cancel only closes the dialog; no file or status changes.
        builder.setNegativeButton(R.string.canceltext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs the database lookup and service setup off the main thread, then reports back through
     * handler messages 1, 0 or 2.
     */
    private void downloadAttachment(ArrayList<String> attachmentdetail, Context context, AttachmentViewHolder holder1) {
        // Stored before the thread starts, so message 1 updates this holder; a second download
        // started before message 1 is handled would replace it.
        viewHolder = holder1;
        // A new thread per tap; a second tap before message 1 hides the arrow can start another
        // thread for the same row.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Finds a pending download sync entry for the row's server id, meaning
                            // is_upload 'D' with status 0 in sync_table or content; column 4 is
                            // parsed as a long first, so a non-numeric id throws and ends in
                            // message 2.
                            String downloadqursthree = "SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and  (s.status=0 or c.status=0)" +
                                    " and s.server_id=" + Long.parseLong(attachmentdetail.get(4).trim());
                            // An empty result means nothing is pending for this id, which leads to
                            // the else branch and marks the row downloaded.
                            ArrayList<ArrayList<String>> modList = ApplicationUtil.getInstance().executeQuery(downloadqursthree, context);
                            if (modList != null && modList.size() > 0) {
                                ContentItem item = new ContentItem();
                                // With more than 12 columns the remarks value is used, otherwise
                                // the sync method; either way the access token is appended as a
                                // query parameter.
                                item.setDescription((attachmentdetail.size() > 12 ? attachmentdetail.get(12) : modList.get(0).get(1)) + "&token=" + ApplicationUtil.accessToken);
                                // Query column 2 (s.name) is the remote file, column 3
                                // (downloaded_file_size) goes to category, and column 0
                                // (server_id) goes to title.
                                item.setUrl(modList.get(0).get(2));
                                item.setCategory(modList.get(0).get(3));
                                item.setTitle(modList.get(0).get(0));
                                // The target file name is a timestamp plus the remote file's
                                // extension, inside the same content folder that
                                // deleteAttachmentFile looks in.
                                item.setLabel(DBAdapter.localStoragePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ApplicationUtil.getTimeStamp() + "." + ApplicationUtil.getFileExt(modList.get(0).get(2)));
                                // The service is set up only when the manager returns one; the
                                // start event below fires either way.
                                final INetworkService downloadResources = SyncManager.getInstance().createService(ResourceFileSyncService.class);
                                if (downloadResources != null) {
                                    // The service's own name is added to its task list before the
                                    // list is set back, and the entity and context are set before
                                    // setInput.
                                    CopyOnWriteArrayList<String> networkservice_taskList = downloadResources.getTotalServiceNameList();
                                    networkservice_taskList.add(downloadResources.getServiceName());
                                    downloadResources.setTotalServiceNameList(networkservice_taskList);
                                    downloadResources.setEntityDTO(item);
                                    downloadResources.setModuleType("instantDownload");
                                    downloadResources.setContext(context);
                                    downloadResources.setInput();
                                }
                                // Starts the network work; its success or failure comes back
                                // through internalNetworkSucceed or internalNetworkFailed, matched
                                // by entity id.
                                SyncEventManager.getInstance().fireEventStartNetwork(downloadResources);
                                // Status 2 marks the attachment as downloading in the database
                                // before the in-memory row is set, matching what
                                // internalNetworkFailed looks for.
                                new TopicEntity().updateAttachmentToDB(attachmentdetail, 2, context);
                                // getAdapterPosition returns -1 once the holder is detached, so
                                // get throws here and the catch sends message 2.
                                items.get(holder1.getAdapterPosition()).set(5, "2");
                                // Message 1 updates views through the stored viewHolder, not by
                                // position.
                                handler.sendEmptyMessage(1);
                            } else {
                                // With no pending sync entry, the row counts as downloaded (1) and
                                // is redrawn through the shared position and message 0.
                                items.get(holder1.getAdapterPosition()).set(5, "1");
                                statusBundle.putInt("position", holder1.getAdapterPosition());
                                handler.sendEmptyMessage(0);

                            }
                        } catch (Exception e) {
                            // Any failure, including parsing, querying or a detached holder, is
                            // logged and shows the generic error toast.
                            ApplicationUtil.loggerInfo(e);
                            handler.sendEmptyMessage(2);
                        }

                    }
                }).start();
    }


    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView adds the row view to the parent
        // itself.
        TalbevelListRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.talbevel_list_row, parent, false);
        // Registers the adapter for network events so internalNetworkFailed and
        // internalNetworkSucceed are called; this runs once per holder created, so the call
        // repeats as holders are made.
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        return new AttachmentViewHolder(binding);
    }
}

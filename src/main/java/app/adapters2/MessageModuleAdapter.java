/*
 * Displays a shared list of message entities in a RecyclerView and keeps the send status of each
 * outgoing row in step with background sync workers. getItemViewType sorts each entry into an
 * outgoing row, an incoming row, a date separator or a progress footer, and records the position;
 * onCreateViewHolder reads that recorded position to look up the entry, so these two calls must
 * run in that order for the same item. onBindViewHolder shows a text, image, audio or video pane
 * chosen by the entry's getUnreadCount value, and draws a tick from its "Y", "N" or "P" status.
 * Worker results arrive through workerSucceed and workerFailed. These find the row whose
 * getFormattedTimestamp equals the worker's entity id, set its status, and redraw the whole list
 * through a Handler bound to the constructing thread. A scroll listener asks for older items once
 * per batch, until setLoaded or resetLoadingMore re-arms it.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.interfaces.AdapterItemClickListner;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ForumDiscussionPostListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.uilib.ModuleActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import app.logging.AppLogger;
import app.listeners.LoadMoreListener;
import app.sync.task.ChatPostUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the list adapter and also as a subscriber to sync and upload events. Of the callbacks
 * from those interfaces, only workerSucceed and workerFailed change rows; the others have empty
 * bodies.
 */
public class MessageModuleAdapter extends RecyclerView.Adapter<MessageModuleAdapter.MessageViewHolder> implements ISyncWorkerSubscriber, ISyncSubscriber, UploadCallback {

    /**
     * These are the view type values that getItemViewType returns. 1 is a row whose getUserImage
     * matches the current user id and uses the outgoing layout, 2 is any other sender's row, and 3
     * is a date separator. The literal 0 stands for a null entry and selects the progress footer.
     */
    private static final int TYPE_DATE_SEPARATOR = 3;
    private static final int TYPE_MESSAGE_LEFT = 2;
    private static final int TYPE_MESSAGE_NEW_TEXT = 1;
    /**
     * This is the caller's list, held by reference: the constructors assign it directly, and
     * clearMessages, removeMessage and the status markers change it in place. The caller and this
     * adapter therefore see the same entries and positions.
     */
    private final ArrayList<MessagesAdapaterEntity> messages;
    private AdapterItemClickListner itemClickListener;
    public Context mContext;
    /**
     * itemCount and lastVisiblePosition are refreshed on every scroll event. loadMoreThreshold is
     * how close to the end, in rows, the last visible row must come before loading is triggered.
     * currentPosition is the last position passed to getItemViewType, and onCreateViewHolder reads
     * it.
     */
    private int lastVisiblePosition, loadMoreThreshold = 5, itemCount, currentPosition;
    private LoadMoreListener loadMoreListener;
    /**
     * Set to true when the scroll listener triggers a load, even when no listener is registered.
     * Only resetLoadingMore clears it, so exactly one onLoadMore call goes out per batch until the
     * caller reports that the batch has arrived.
     */
    private boolean loadingMore;
    private AppLogger logger;
    private final Handler handler;
    /**
     * When true, the next bind of position 0 sends the "com.screen" broadcast once and clears this
     * flag. The second constructor and markNewMessageAdded set it.
     */
    private boolean newMessageAdded;

    /**
     * Keys are adapter positions. toggleSelection deletes a key rather than storing false, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedPositions;

    /**
     * The sync lifecycle callbacks below do nothing. Status changes come only from the worker
     * callbacks further down.
     */
    @Override
    public void syncStarted(boolean background, Context context) {

    }

    @Override
    public void syncSucceed(boolean background, Context context, String moduleType) {

    }

    @Override
    public void syncInteruppted(boolean background, Context context, String moduleType) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    /**
     * The upload callbacks have empty bodies, so upload completion or failure does not change any
     * row here.
     */
    @Override
    public void onUploadComplete(String tag) {

    }

    /**
     * Turns message text and reply previews into spans. It is built from the context and from the
     * click listener cast to ModuleActivity, so a constructor given a listener of any other type
     * throws ClassCastException.
     */
    private TalbevelParseLinkMessageActivity linkParser;

    @Override
    public void onUploadFailed() {

    }

    /**
     * One holder class serves both the outgoing and incoming layouts. The date and progress
     * subclasses use the one-argument constructor, which leaves every field here null, and
     * onBindViewHolder checks the holder's class before touching these fields.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        CustomAnimatedLinearLayout rootLayout;
        private RelativeLayout textContainer;
        private CustomAnimatedTextView sendText;
        private CustomAnimatedTextView sendTimeText;
        private LinearLayout replyLayout;
        private CustomAnimatedImageViewLayout sendStatusIcon;
        private CustomAnimatedTextView replyUserName;
        private CustomAnimatedTextView replyText;
        private ImageView replyImage;
        private CustomAnimatedTextView senderName;
        private RelativeLayout imageContainer;
        private ImageView imageView;
        private ProgressBar imageProgress;
        private ProgressBar imageUploadProgress;
        private CustomAnimatedTextView imageSentTime;
        private CustomAnimatedTextView imageSenderName;
        private CustomAnimatedImageViewLayout imageStatusIcon;
        private LinearLayout audioLayout;
        private ProgressBar audioProgress;
        private ImageView audioPlayButton;
        private SeekBar audioSeekBar;
        private CustomAnimatedTextView audioPlayedTime;
        private CustomAnimatedTextView audioSentTime;
        private CustomAnimatedTextView audioSenderName;
        private CustomAnimatedImageViewLayout audioStatusIcon;
        private RelativeLayout videoContainer;
        private ProgressBar videoProgress;
        private CustomAnimatedTextView videoSentTime;
        private CustomAnimatedTextView videoSenderName;
        private CustomAnimatedImageViewLayout videoStatusIcon;

        private MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the views of all four panes. The reply views and the status icons are looked up
         * only when isIncomming is false, so they stay null on incoming holders. onBindViewHolder
         * touches them only when the entry's getUserImage matches the current user.
         */
        private MessageViewHolder(View itemView, int viewType, boolean isIncomming) {
            super(itemView);

            // The bind step attaches click and long-click listeners to this view, so both message
            // layouts need this id. Otherwise the lookup yields null and those listener calls
            // throw.
            rootLayout = (CustomAnimatedLinearLayout) itemView.findViewById(R.id.message_chat_text_view_main_layout);

            // Each pane container is made visible here. The bind step then hides the three panes
            // that the entry's getUnreadCount does not select.
            textContainer = (RelativeLayout) itemView.findViewById(R.id.send_messages_textView_relative_layout);
            textContainer.setVisibility(View.VISIBLE);
            sendText = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_send);
            sendTimeText = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_send_date_time);
            if (!isIncomming) {
                replyLayout = (LinearLayout) itemView.findViewById(R.id.send_reply_message_layout);
                sendStatusIcon = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.message_send_status);
                replyUserName = (CustomAnimatedTextView) itemView.findViewById(R.id.send_reply_to_user_name);
                replyText = (CustomAnimatedTextView) itemView.findViewById(R.id.send_reply_text_view);
                replyImage = (ImageView) itemView.findViewById(R.id.reply_message_imageView);
            }
            // LinkMovementMethod lets clickable spans in the parsed message text react to taps.
            sendText.setMovementMethod(LinkMovementMethod.getInstance());
            sendText.setClickable(true);
            senderName = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_sender_name);

            imageContainer = (RelativeLayout) itemView.findViewById(R.id.send_image_messages_relative_layout);
            imageContainer.setVisibility(View.VISIBLE);
            imageView = (ImageView) itemView.findViewById(R.id.send_image_view);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.send_image_view_progressbar);
            imageUploadProgress = (ProgressBar) itemView.findViewById(R.id.send_image_view_);
            ImageView imageCancel = (ImageView) itemView.findViewById(R.id.send_cancel_imageView);
            imageSentTime = (CustomAnimatedTextView) itemView.findViewById(R.id.imgMsgsentTime);
            imageSenderName = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_image_sender_name);
            if (!isIncomming) {
                imageStatusIcon = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.image_message_tick_status);
            }


            audioLayout = (LinearLayout) itemView.findViewById(R.id.audio_messages_linear_layout);
            audioLayout.setVisibility(View.VISIBLE);
            audioProgress = (ProgressBar) itemView.findViewById(R.id.audioProgressBar);
            audioPlayButton = (ImageView) itemView.findViewById(R.id.audioPlayBtn);
            audioSeekBar = (SeekBar) itemView.findViewById(R.id.send_message_audio_seekbar);
            audioPlayedTime = (CustomAnimatedTextView) itemView.findViewById(R.id.audioPlayedTime);
            audioSentTime = (CustomAnimatedTextView) itemView.findViewById(R.id.audioSentTime);
            audioSenderName = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_audio_sender_name);
            if (!isIncomming) {
                audioStatusIcon = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.audio_message_send_status);
            }

            videoContainer = (RelativeLayout) itemView.findViewById(R.id.send_video_messages_relative_layout);
            videoContainer.setVisibility(View.VISIBLE);
            CustomAnimatedImageViewLayout videoCancel = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.send_cancel_videoview);
            videoProgress = (ProgressBar) itemView.findViewById(R.id.send_video_view_progressbar);
            ImageView videoView = (ImageView) itemView.findViewById(R.id.send_video_view);
            videoSentTime = (CustomAnimatedTextView) itemView.findViewById(R.id.videoMsgSenttime);
            videoSenderName = (CustomAnimatedTextView) itemView.findViewById(R.id.messages_video_sender_name);
            if (!isIncomming) {
                videoStatusIcon = (CustomAnimatedImageViewLayout) itemView.findViewById(R.id.video_message_send_status);
            }

            Log.d("Velora Log", "Invalid view type");

        }

    }

    /**
     * Resends a message that failed earlier. The data goes into a TwelveStringBean handed to a
     * ChatPostUploadTask service, and the row is marked pending. Nothing happens when the dto is
     * null or when ApplicationUtil.accessToken is null or empty. The result comes back later
     * through workerSucceed or workerFailed.
     */
    private void sendChatMessage(ChatRoomDto chatRoomDto) {

        if (chatRoomDto != null) {

            TwelveStringBean twelveStringBean = new TwelveStringBean();
            twelveStringBean.setFieldD(ApplicationUtil.userId);
            twelveStringBean.setFieldF(chatRoomDto.getSubject());
            twelveStringBean.setFieldA(chatRoomDto.getChatRoomId());
            twelveStringBean.setFieldB("0");
            twelveStringBean.setFieldC("");
            twelveStringBean.setFieldE(chatRoomDto.getMessageText());
            twelveStringBean.setFieldJ(chatRoomDto.getFormattedTimestamp());
            twelveStringBean.setFieldL(chatRoomDto.getMessageType());
            twelveStringBean.setFieldI(chatRoomDto.getUnreadCount());

            String access_token = ApplicationUtil.accessToken;
            if (access_token != null && !access_token.equals("")) {
                SyncEventManager syncEventManager = SyncEventManager.getInstance();

                // Subscribing before the network event starts ensures this adapter receives the
                // worker's result. markMessageSent and markMessageFailed remove the subscription
                // again; within this class, this is the only place that adds it.
                syncEventManager.addWorkerSubscriber(this);

                SyncManager syncManager = SyncManager.getInstance();

                // If createService returns null, the entity setup is skipped, but
                // fireEventStartNetwork is still called with that null value.
                INetworkService networkService = syncManager.createService(ChatPostUploadTask.class);
                if (networkService != null) {
                    // The entity id is the string form of getTimestamp. The status markers compare
                    // the worker's entity id with each entry's getFormattedTimestamp, so the row
                    // is found only when those two strings are equal.
                    networkService.setEntityID(chatRoomDto.getTimestamp() + "");
                    networkService.setModuleType("addchats");
                    networkService.setEntityDTO(twelveStringBean);
                    networkService.setContext(mContext);
                    networkService.setInput();
                }
                syncEventManager.fireEventStartNetwork(networkService);


                Log.d("Start Worker Alex " + chatRoomDto.getTimestamp(), "ChatMorrow");

                // The row turns pending on this thread right after the upload starts. It then
                // shows the spinner until a worker result changes the status to "Y" or "N".
                markMessagePending(chatRoomDto.getTimestamp(), "", false, "");
            }

        }
    }

    /**
     * Footer row for view type 0, showing an indeterminate progress bar while older items load.
     */
    private static class ProgressHolder extends MessageViewHolder {

        private ProgressBar progressBar;

        private ProgressHolder(View v, int viewType) {

            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Wires the scroll-driven load-more trigger and the redraw Handler. A RecyclerView whose
     * layout manager is not a LinearLayoutManager gets no scroll listener, so onLoadMore is never
     * called for it.
     */
    public MessageModuleAdapter(Context context,
                                ArrayList<MessagesAdapaterEntity> messages, AppLogger logger,
                                RecyclerView recyclerView, AdapterItemClickListner onItemClick) {

        this.mContext = context;
        this.messages = messages;
        this.logger = logger;
        this.itemClickListener = onItemClick;
        this.linkParser = new TalbevelParseLinkMessageActivity(context,
                (ModuleActivity) onItemClick);
        selectedPositions = new SparseBooleanArray();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Both values are read fresh on every scroll, because the list grows
                            // as batches are added.
                            itemCount = linearLayoutManager.getItemCount();
                            lastVisiblePosition = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            // Example: with 40 items and the last visible position at 35, 40 <= 35
                            // + 5 holds and a load starts; at position 34, 40 <= 39 fails. When
                            // nothing is visible, findLastVisibleItemPosition returns -1, so any
                            // list of 4 or fewer items triggers a load.
                            if (!loadingMore && (itemCount <= (lastVisiblePosition + loadMoreThreshold))) {
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore();
                                }
                                loadingMore = true;
                            }

                        }

                    });
        }
        // A Handler built without a Looper binds to the thread running this constructor. So
        // notifyDataSetChanged and the list updates of markMessageSent run there. Every message
        // refreshes all rows; the "index" put in the bundle is not read.
        handler = new Handler(new Handler.Callback() {
            // Every message, null or not, ends in a full notifyDataSetChanged. Returning false
            // tells the Handler that the callback did not fully handle the message, so the
            // Handler's own handleMessage also runs.
            @Override
            public boolean handleMessage(Message message) {

                if (message != null) {
                    logger.logValue("chat fragment", "notify messsage sync status handler called");
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Same setup as the first constructor. It also takes the starting value of newMessageAdded, so
     * a caller can request the "com.screen" broadcast on the first bind of position 0.
     */
    public MessageModuleAdapter(Context context,
                                ArrayList<MessagesAdapaterEntity> messages, AppLogger logger,
                                RecyclerView recyclerView, AdapterItemClickListner onItemClick, boolean newMessageAdded) {

        this.mContext = context;
        this.messages = messages;
        this.logger = logger;
        this.itemClickListener = onItemClick;
        this.newMessageAdded = newMessageAdded;
        this.linkParser = new TalbevelParseLinkMessageActivity(context,
                (ModuleActivity) onItemClick);
        selectedPositions = new SparseBooleanArray();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            itemCount = linearLayoutManager.getItemCount();
                            lastVisiblePosition = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            if (!loadingMore && (itemCount <= (lastVisiblePosition + loadMoreThreshold))) {
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore();
                                }
                                loadingMore = true;
                            }

                        }

                    });
        }
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                if (message != null) {
                    logger.logValue("chat fragment", "notify messsage sync status handler called");
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Re-arms the scroll trigger. Call it (or setLoaded) after the requested batch has been added;
     * until then, further scrolling near the end requests nothing.
     */
    public void resetLoadingMore() {
        loadingMore = false;
    }

    private void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * The flag is consumed on the next bind of position 0. beforeItemInserted,
     * beforeItemInsertedAtTop and prepareForInsert all route here.
     */
    public void markNewMessageAdded() {
        this.newMessageAdded = true;
    }

    /**
     * Starts a ForumDiscussionPostListSyncService for the given timestamp under module type
     * "forumpost". Before the service is fired, its own name is appended to its total service name
     * list. workerSucceed calls this for "whiteboard" results instead of marking the row sent.
     */
    private void syncForumPost(Context context, String timestamp) {
        SyncManager syncManager = SyncManager.getInstance();
        INetworkService networkService = syncManager.createService(ForumDiscussionPostListSyncService.class);
        if (networkService != null) {
            CopyOnWriteArrayList<String> totalServiceNameList = networkService.getTotalServiceNameList();
            totalServiceNameList.add(networkService.getServiceName());
            networkService.setTotalServiceNameList(totalServiceNameList);

            networkService.setEntityID(timestamp);
            networkService.setModuleType("forumpost");
            networkService.setContext(context);
            networkService.setInput();
        }
        SyncEventManager syncEventManager = SyncEventManager.getInstance();
        syncEventManager.fireEventStartNetwork(networkService);

    }

    /**
     * Sets status "N" on the first entry whose getFormattedTimestamp equals entityId, unsubscribes
     * this adapter, and queues a full redraw. Unlike markMessageSent, the list changes run on the
     * calling thread. A moduleType that is null, empty or "-2" leaves the user name unchanged.
     * updateMessageType replaces the message type with serverTimeStamp.
     */
    private void markMessageFailed(final String entityId, final String serverTimeStamp, final boolean updateMessageType, final String moduleType) {
        try {

            // Stays 0 when no entry matches, so the bundle then reports position 0.
            int index = 0;
            for (int i = 0; i < messages.size(); i++) {

                if (messages.get(i).getFormattedTimestamp() != null && messages.get(i).getFormattedTimestamp().equals(entityId)) {
                    messages.get(i).setStatus("N");
                    if(moduleType != null && !moduleType.equals("-2") && !moduleType.equals("")) {
                        messages.get(i).setUserName(moduleType);
                    }
                    if (updateMessageType) {
                        messages.get(i).setMessageType(serverTimeStamp);
                    }
                    index = i;
                    break;
                }
            }

            // This loop compares each entry's getFormattedTimestamp without a null check. An entry
            // with a null timestamp before the match makes equals throw. The catch then logs the
            // exception, and the unsubscribe and redraw below are skipped.
            if (!messages.isEmpty() && messages != null) {
                int pos = 0;
                for (MessagesAdapaterEntity msg : messages) {
                    if (msg.getFormattedTimestamp().equals(entityId)) {
                        messages.get(pos).setStatus("N");
                        break;
                    }
                    pos += 1;
                }
            }


            Message message = new Message();
            Bundle b = new Bundle();
            b.putInt("index", index);
            message.setData(b);

            // After this, the adapter hears no further worker results until sendChatMessage
            // subscribes it again.
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.removeWorkerSubscriber(this);
            syncEventManager.removeSyncSubscriber(this);

            handler.sendMessage(message);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Same lookup and rules as markMessageFailed, but sets status "Y". workerSucceed uses
     * moduleType to carry the post id from an ADD_CHAT_POST response into the row's user name. The
     * value "-2" means no post id was read, so the name stays as it was.
     */
    private void markMessageSent(final String entityId, final String serverTimeStamp, final boolean updateMessageType, final String moduleType) {
        // The status and user name updates are posted through handler and change the list on its
        // thread, as does the redraw.
        handler.post(new Runnable() {
            @Override
            public void run() {


                try {

                    int index = 0;
                    for (int i = 0; i < messages.size(); i++) {

                        if (messages.get(i).getFormattedTimestamp() != null && messages.get(i).getFormattedTimestamp().equals(entityId)) {
                            messages.get(i).setStatus("Y");
                            if (moduleType != null && !moduleType.equals("-2") && !moduleType.equals("")) {
                                messages.get(i).setUserName(moduleType);
                            }
                            if (updateMessageType) {
                                messages.get(i).setMessageType(serverTimeStamp);
                            }
                            index = i;
                            break;
                        }
                    }

                    if (!messages.isEmpty() && messages != null) {
                        int pos = 0;
                        for (MessagesAdapaterEntity msg : messages) {
                            if (msg.getFormattedTimestamp().equals(entityId)) {
                                messages.get(pos).setStatus("Y");
                                break;
                            }
                            pos += 1;
                        }
                    }


                    // This sendMessage runs inside the posted runnable, so the redraw is queued
                    // behind it and sees the finished status changes.
                    Message message = new Message();
                    Bundle b = new Bundle();
                    b.putInt("index", index);
                    message.setData(b);

                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.removeWorkerSubscriber(MessageModuleAdapter.this);
                    syncEventManager.removeSyncSubscriber(MessageModuleAdapter.this);

                    handler.sendMessage(message);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }


            }

        });
    }

    /**
     * Looks up the stored image name for the post. When a name exists, it becomes the row's
     * message type. The image pane then builds the outgoing file path from getMessageType, so the
     * sent image's thumbnail comes from that file name. Without a name, only the status changes.
     */
    private void markForumPostSent(Context context, String entityId) {
        ForumEntity forumEntity = new ForumEntity(context);
        String imageName = forumEntity.getForumPostImageName(entityId);
        if (imageName != null && !imageName.equals("")) {
            markMessageSent(entityId, imageName, true, "");
        } else {
            markMessageSent(entityId, "", false, "");
        }

    }

    /**
     * Row for view type 3, holding only the date text bound from getMessageDate.
     */
    private static class DateSeparatorHolder extends MessageViewHolder {

        CustomAnimatedTextView dateText;

        private DateSeparatorHolder(View itemView) {
            super(itemView);
            dateText = (CustomAnimatedTextView) itemView.findViewById(R.id.message_date_seprater);
        }
    }

    /**
     * Inflates the outgoing layout for type 1, the incoming layout for type 2, the date layout for
     * type 3 and the progress layout for type 0. Any other value, including the -1 that
     * getItemViewType returns after an exception, leaves the result null.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        MessageViewHolder mViewHolder = null;

        if (viewType == TYPE_MESSAGE_NEW_TEXT) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.messsage_chat_text_view,
                    viewGroup, false);
            // The entry is looked up through currentPosition, which getItemViewType set for the
            // item being created.
            int type = messages.get(getCurrentPosition()).getUnreadCount();
            logger.logValue("MessageType", "" + type);
            mViewHolder = new MessageViewHolder(view, type, false);
        } else if (viewType == TYPE_MESSAGE_LEFT) {
            int type = messages.get(getCurrentPosition()).getUnreadCount();
            logger.logValue("MessageType", "" + type);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.message_chat_left,
                    viewGroup, false);
            mViewHolder = new MessageViewHolder(view, type, true);

        } else if (viewType == TYPE_DATE_SEPARATOR) {

            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.message_module_date_layout,
                    viewGroup, false);
            mViewHolder = new DateSeparatorHolder(view);

        } else if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.progress_item,
                    viewGroup, false);
            mViewHolder = new ProgressHolder(view, viewType);
        }
        return mViewHolder;
    }

    private int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Sets status "P" under the same matching and argument rules as markMessageFailed, and queues
     * a redraw. It does not unsubscribe, because the worker's result is still expected.
     */
    private void markMessagePending(String entityId, String serverTimeStamp, boolean updateMessage, String moduleType) {

        try {

            int index = 0;
            for (int i = 0; i < messages.size(); i++) {

                if (messages.get(i).getFormattedTimestamp() != null && messages.get(i).getFormattedTimestamp().equals(entityId)) {
                    messages.get(i).setStatus("P");
                    if(moduleType != null && !moduleType.equals("-2") && !moduleType.equals("")) {
                        messages.get(i).setUserName(moduleType);
                    }
                    if (updateMessage) {
                        messages.get(i).setMessageType(serverTimeStamp);
                    }
                    index = i;
                    break;
                }
            }

            if (!messages.isEmpty() && messages != null) {
                int pos = 0;
                for (MessagesAdapaterEntity msg : messages) {
                    if (msg.getFormattedTimestamp().equals(entityId)) {
                        messages.get(pos).setStatus("P");
                        break;
                    }
                    pos += 1;
                }
            }


            Message message = new Message();
            Bundle b = new Bundle();
            b.putInt("index", index);
            message.setData(b);
            handler.sendMessage(message);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Flips one position. Example: if position 4 is selected, its key is deleted and
     * notifyItemChanged(4) rebinds it as not activated; a second call puts it back.
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.get(pos, false)) {
            selectedPositions.delete(pos);
        } else {
            selectedPositions.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        logger.logValue("Message MOdule size", String.valueOf(this.messages.size()));
        return this.messages.size();
    }

    /**
     * A null entry maps to 0. An entry with a non-null getMessageDate maps to the date separator.
     * Otherwise, a getUserImage equal to ApplicationUtil.userId, ignoring case, gives the outgoing
     * type, and any other value gives the incoming type. The switch passes these values through
     * unchanged.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = -1;

        try {

            switch (messages.get(position) == null ? 0 : (messages.get(position).getMessageDate() == null ? (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId) ? TYPE_MESSAGE_NEW_TEXT : TYPE_MESSAGE_LEFT) : TYPE_DATE_SEPARATOR)) {

                case TYPE_MESSAGE_NEW_TEXT:
                    viewType = TYPE_MESSAGE_NEW_TEXT;
                    break;
                case TYPE_MESSAGE_LEFT:
                    viewType = TYPE_MESSAGE_LEFT;
                    break;
                case TYPE_DATE_SEPARATOR:
                    viewType = TYPE_DATE_SEPARATOR;
                    break;
                case 0:
                    viewType = 0;
                    break;
                default:
                    viewType = 0;
                    break;
            }

            // Recorded so that onCreateViewHolder can read the entry for this position. If the
            // expression above throws, for example on a null getUserImage, the method returns -1
            // and the recorded position stays as it was.
            setCurrentPosition(position);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return viewType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Drops every selection and redraws every row, so all activated states are reset.
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    // The names the notes, message, comment and chat panes call these members by.
    public void clearSelections() { clearSelection(); }
    public int getSelectedItemCount() { return getSelectedCount(); }
    public List<Integer> getSelectedItems() { return getSelectedPositions(); }
    public void beforeItemInserted() { markNewMessageAdded(); }
    public void beforeItemInsertedAtTop() { markNewMessageAdded(); }
    public void setOnLoadMoreListener(LoadMoreListener listener) { setLoadMoreListener(listener); }
    public void setLoaded() { resetLoadingMore(); }
    public void prepareForInsert() { markNewMessageAdded(); }
    public void clearAllItems() { clearMessages(); }
    public void removeItem(int position) { removeMessage(position); }
    public void updateItemMessage(String message, int position) { updateMessageText(message, position); }

    /**
     * Decodes the whole file at full size, then center-crops and scales it to 180 by 180 pixels.
     * If the path is empty or the file cannot be decoded, decodeFile yields null, extractThumbnail
     * passes that null on, and the image view is cleared.
     */
    public Bitmap createThumbnail(String path) {
        Bitmap sbImageBitmap = BitmapFactory.decodeFile(path);
        Bitmap thumbNail = ThumbnailUtils.extractThumbnail(sbImageBitmap,
                180, 180);
        return thumbNail;
    }

    /**
     * Removes from the front once per item, then sends a single range notification. Example: with
     * 3 items, three remove(0) calls run, followed by notifyItemRangeRemoved(0, 3).
     */
    public void clearMessages() {
        int size = this.messages.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.messages.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * The position must be in range, or the list's remove throws. Later entries shift down by one,
     * and notifyItemRemoved animates that shift.
     */
    public void removeMessage(int position) {
        this.messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only the text changes; status, type and the other fields stay as they were. The row is
     * rebound through notifyItemChanged.
     */
    public void updateMessageText(String message, int position) {
        this.messages.get(position).setMessageText(message);
        notifyItemChanged(position);

    }

    /**
     * Called when a worker starts. No row or status changes here; the pending state is set by
     * sendChatMessage.
     */
    @Override
    public void startWorker(ISyncWorkerService networkService, boolean background) {
        String serviceName = networkService.getWorkerServiceName();
        if (serviceName.equals(ApplicationConstantBase.SERVICE_URL + "/chatFile.php")) {
            networkService.getworkerEntityID();
            if (networkService.getWorkerModuleType() != null) {
                networkService.getWorkerModuleType().equals("whiteboard");
            }


        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Returns the selected positions in ascending order, because SparseBooleanArray keeps its keys
     * sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    /**
     * Acts only on the chatFile.php service. A "whiteboard" module failure is only logged; any
     * other module marks its row "N". Failures from other services leave the row's status as it
     * was, for example still pending.
     */
    @Override
    public void workerFailed(ISyncWorkerService networkService) {

        if (networkService != null) {
            String serviceName = networkService.getWorkerServiceName();

            if (serviceName.equals(ApplicationConstantBase.SERVICE_URL + "/chatFile.php")) {
                Log.d("MessageModuleAdapter", "workerSucceed" + networkService.getworkerEntityID());
                String entityId = networkService.getworkerEntityID();
                if (networkService.getWorkerModuleType() != null && networkService.getWorkerModuleType().equals("whiteboard")) {
                    logger.logValue("forum post", " success worker service response");
                } else {
                    Log.d("worker Failed " + entityId, "ChatMorrow");
                    markMessageFailed(entityId, "", false, "");
                }
            }


        }

    }

    /**
     * Each service check is a separate if, so one result is tested against every branch. Message,
     * sticky note and comment additions mark the row "Y" directly. Forum and chat file uploads
     * with module type "whiteboard" start a forum post sync instead of marking the row.
     */
    @Override
    public void workerSucceed(ISyncWorkerService networkService) {


        if (networkService != null) {
            String serviceName = networkService.getWorkerServiceName();

            if (serviceName.equals(ApplicationConstantBase.USER_MESSAGE_ADD)) {
                markMessageSent(networkService.getworkerEntityID(), "", false, "");
            }

            if (serviceName.equals(ApplicationConstant.ADD_CHAT_POST)) {
                // Example: a response array of {"postid":"10"} then {"postid":"12"} gives "12". If
                // the cast or the JSON parse throws, moduleId stays "-2", and markMessageSent then
                // leaves the user name unchanged.
                String moduleId = "-2";
                try {
                    MixedBean mixedBean = (MixedBean) networkService.getWorkerReponse();
                    JSONArray jsonArray = new JSONArray(mixedBean.getFieldA());

                    // the last post id in the response wins
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        moduleId = jsonObject.getString("postid");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                markMessageSent(networkService.getworkerEntityID(), "", false, moduleId);


            }


            if (serviceName.equals(ApplicationConstantBase.SERVICE_URL + "/forumFile.php")) {
                String entityId = networkService.getworkerEntityID();
                if (networkService.getWorkerModuleType() != null && networkService.getWorkerModuleType().equals("whiteboard")) {
                    logger.logValue("forum post", " success worker service response");
                    syncForumPost(networkService.getWorkerContext(), entityId);
                } else {
                    markMessageSent(entityId, "", false, "");
                }

            }

            if (serviceName.equals(ApplicationConstantBase.ADD_STICKY_NOTES_SERVER)) {
                markMessageSent(networkService.getworkerEntityID(), "", false, "");
            }

            if (serviceName.equals(ApplicationConstantBase.ADD_USER_COMMENTS_SERVER)) {
                markMessageSent(networkService.getworkerEntityID(), "", false, "");
            }

            // For this service, a non-empty entity id marks the forum post row as sent and may
            // copy its stored image name into the row.
            if (serviceName.equals("local_melimucourse_get_discussions_post_checksum")) {
                if (networkService.getworkerEntityID() != null && !networkService.getworkerEntityID().equals("")) {
                    String entityID = networkService.getworkerEntityID();
                    markForumPostSent(networkService.getWorkerContext(), entityID);
                }
            }

            if (serviceName.equals(ApplicationConstantBase.SERVICE_URL + "/chatFile.php")) {
                String entityId = networkService.getworkerEntityID();
                if (networkService.getWorkerModuleType() != null && networkService.getWorkerModuleType().equals("whiteboard")) {
                    logger.logValue("forum post", " success worker service response");
                    syncForumPost(networkService.getWorkerContext(), entityId);
                } else {
                    Log.d("workerSucceed " + entityId, "ChatMorrow");
                    markMessageSent(entityId, "", false, "");
                }


            }


            serviceName.equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY);
        }

    }

    /**
     * Rows that are neither progress nor date holders get selection state and listeners, then the
     * pane for the entry's getUnreadCount: 0 text, 1 image, 2 audio, 3 and 4 video. Any other
     * value changes no pane, so the holder keeps its current visibility.
     */
    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {

        boolean isProgressHolder = holder instanceof ProgressHolder;

        if (!isProgressHolder && !(holder instanceof DateSeparatorHolder)) {


            // Activated mirrors the selection, and selected is set to its inverse: selected rows
            // get setSelected(false) and unselected rows get setSelected(true).
            holder.itemView.setActivated(selectedPositions.get(position, false));

            if (selectedPositions.get(position, false)) {
                holder.itemView.setSelected(false);
            } else {
                holder.itemView.setSelected(true);
            }

            // Returning true consumes the long press, so releasing the finger does not also
            // deliver onItemClick.
            holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(v, holder.getAdapterPosition());

                    return true;
                }
            });

            // Tap handlers on the root read getAdapterPosition when the tap happens, so they
            // follow later insertions. The reply, image, video and audio handlers below capture
            // the position from bind time instead.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });


            switch (messages.get(position).getUnreadCount()) {
                case 0:
                    holder.textContainer.setVisibility(RelativeLayout.VISIBLE);
                    holder.videoContainer.setVisibility(RelativeLayout.GONE);
                    holder.audioLayout.setVisibility(RelativeLayout.GONE);
                    holder.imageContainer.setVisibility(RelativeLayout.GONE);
                    // When a non-null text equals its parsed span, ignoring case, the text is
                    // rendered as HTML. Otherwise the whole span is colored light blue. A null
                    // text is parsed as "" and lands in the colored branch with an empty span.
                    SpannableStringBuilder messageSpan = linkParser.ParseReferenceLinkMessage(messages.get(position).getMessageText() != null ?
                            messages.get(position).getMessageText() : "", true, false);
                    if (messages.get(position).getMessageText() != null && messages.get(position).getMessageText().equalsIgnoreCase(messageSpan.toString())) {
                        String text = messages.get(position).getMessageText() != null ? messages.get(position).getMessageText() : "";
                        holder.sendText.setText(Html.fromHtml(text));
                    } else if (messageSpan != null) {
                        messageSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.talbevel.app.uilib.R.color.light_blue)), 0, messageSpan.length(), 0);
                        holder.sendText.setText(messageSpan);
                    }
                    // The time label shows the entry's getUserRole value. The image, audio and
                    // video panes follow the same rule.
                    holder.sendTimeText.setText(messages.get(position).getUserRole());
                    try {
                        // Only the current user's rows have reply and status views. The reply
                        // preview appears when getChatRoomLabel is non-null and not "0";
                        // getMessageStatusLabel fills the replied user's name.
                        if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {

                            if (messages.get(position).getChatRoomLabel() != null && !messages.get(position).getChatRoomLabel().equalsIgnoreCase("0")) {

                                holder.replyLayout.setVisibility(LinearLayout.VISIBLE);
                                if (messages.get(position).getMessageStatusLabel() != null) {
                                    holder.replyUserName.setText(messages.get(position).getMessageStatusLabel());
                                }
                                if (messages.get(position).getReceiverName() != null) {

                                    // The getReceiverName code picks the preview. "0" shows
                                    // getReceiverImage as parsed text; "1", "2" and "3" show the
                                    // words Image, Audio and Video. The reply thumbnail is visible
                                    // for any code other than "0".
                                    if (messages.get(position).getReceiverName().equalsIgnoreCase("0")) {
                                        SpannableStringBuilder spanTxt = linkParser.ParseReferenceLinkMessage(messages.get(position).getReceiverImage() != null ?
                                                messages.get(position).getReceiverImage() : "", true, false);

                                        if (messages.get(position).getReceiverImage() != null && messages.get(position).getReceiverImage().equalsIgnoreCase(spanTxt.toString())) {
                                            String text = messages.get(position).getReceiverImage() != null ? messages.get(position).getReceiverImage() : "";
                                            holder.replyText.setText(text);
                                        } else if (spanTxt != null) {
                                            spanTxt.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.talbevel.app.uilib.R.color.light_blue)), 0, spanTxt.length(), 0);
                                            holder.replyText.setText(spanTxt);
                                        }

                                    } else if (messages.get(position).getReceiverName().equalsIgnoreCase("1")) {
                                        holder.replyText.setText("Image");
                                    } else if (messages.get(position).getReceiverName().equalsIgnoreCase("2")) {
                                        holder.replyText.setText("Audio");
                                    } else if (messages.get(position).getReceiverName().equalsIgnoreCase("3")) {
                                        holder.replyText.setText("Video");
                                    }

                                    if (messages.get(position).getReceiverName().equalsIgnoreCase("0")) {
                                        holder.replyImage.setVisibility(View.GONE);
                                    } else if (!messages.get(position).getReceiverName().equalsIgnoreCase("0")) {
                                        holder.replyImage.setVisibility(View.VISIBLE);
                                    }

                                }


                                holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        itemClickListener.onMessageReplyClicked(view, position);
                                    }
                                });


                            } else {
                                holder.replyLayout.setVisibility(View.GONE);
                            }
                            // Only "Y" gives the green tick; "N", "P" and null all show grey.
                            if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                                holder.sendStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_green));
                            } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("N")) {
                                holder.sendStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                            } else {
                                holder.sendStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                            }

                        }

                        // Incoming rows show the sender name from getSenderId, hidden when it is
                        // null.
                        if (!messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {

                            if (messages.get(position).getSenderId() != null) {
                                holder.senderName.setVisibility(View.VISIBLE);
                                holder.senderName.setText(messages.get(position).getSenderId());
                            } else if (messages.get(position).getSenderId() == null) {
                                holder.senderName.setVisibility(View.GONE);
                            }

                        }

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }


                    break;
                case 1:

                    holder.imageContainer.setVisibility(RelativeLayout.VISIBLE);
                    holder.videoContainer.setVisibility(RelativeLayout.GONE);
                    holder.audioLayout.setVisibility(RelativeLayout.GONE);
                    holder.textContainer.setVisibility(RelativeLayout.GONE);
                    holder.imageSentTime.setText(messages.get(position).getUserRole());
                    holder.imageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onImageItemClick(view, position);
                        }
                    });

                    if (messages.get(position) != null) {

                        String imageUrl = "";

                        // Files the current user sent are read from the sent subfolder under the
                        // message type. Received files come from the media folder, named by
                        // getMessageId, then getMessageType, then the NotesListDTO sender image.
                        // If that cast fails, the path stays empty.
                        String imageUrlSent = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "media" + File.separator + "sent" + File.separator;

                        String imageUrlRecieved = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "media" + File.separator;

                        try {
                            if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                                imageUrl = imageUrlSent + messages.get(position).getMessageType();
                            } else {
                                if (messages.get(position).getMessageId() != null) {
                                    imageUrl = imageUrlRecieved + messages.get(position).getMessageId();
                                } else if (messages.get(position).getMessageType() != null) {
                                    imageUrl = imageUrlRecieved + messages.get(position).getMessageType();
                                } else {
                                    imageUrl = imageUrlRecieved + ((NotesListDTO) messages.get(position)).getSenderImage().toString();
                                }
                            }
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                        // The thumbnail is decoded from disk on every bind of this row.
                        holder.imageView.setImageBitmap(createThumbnail(imageUrl));
                    }

                    // For the current user's images, "Y" hides the spinner with a green tick, "N"
                    // shows grey without touching the spinner, and any other status shows the
                    // spinner with a grey tick.
                    if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                        if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                            holder.imageProgress.setVisibility(View.GONE);
                            holder.imageStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_green));
                        } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("N")) {
                            holder.imageStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        } else {
                            holder.imageProgress.setVisibility(View.VISIBLE);
                            holder.imageStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        }

                    }

                    if (!messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {

                        // For incoming images, the upload progress bar is hidden only when
                        // getSenderId is non-null and the status is "Y".
                        if (messages.get(position).getSenderId() != null) {
                            if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                                if (holder.imageUploadProgress != null) {
                                    holder.imageUploadProgress.setVisibility(View.GONE);
                                }
                            }
                            holder.imageSenderName.setVisibility(View.VISIBLE);
                            holder.imageSenderName.setText(messages.get(position).getSenderId());
                        } else if (messages.get(position).getSenderId() == null) {
                            holder.imageSenderName.setVisibility(View.GONE);
                        }

                    }

                    break;

                // The video pane; a tap passes the position from bind time to onVideoMessageClick.
                // The status handling matches the image pane.
                case 3:

                    holder.videoContainer.setVisibility(RelativeLayout.VISIBLE);
                    holder.audioLayout.setVisibility(RelativeLayout.GONE);
                    holder.imageContainer.setVisibility(RelativeLayout.GONE);
                    holder.textContainer.setVisibility(RelativeLayout.GONE);
                    holder.videoSentTime.setText(messages.get(position).getUserRole());


                    holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onVideoMessageClick(view, position);
                        }
                    });


                    if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                        if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                            holder.videoProgress.setVisibility(View.GONE);
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_green));
                        } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("N")) {
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        } else {
                            holder.videoProgress.setVisibility(View.VISIBLE);
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        }
                    }
                    if (!messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {

                        if (messages.get(position).getSenderId() != null) {
                            holder.videoSenderName.setVisibility(View.VISIBLE);
                            holder.videoSenderName.setText(messages.get(position).getSenderId());
                        } else if (messages.get(position).getSenderId() == null) {
                            holder.videoSenderName.setVisibility(View.GONE);
                        }

                    }

                    break;

                // Laid out like type 3, except that the sender name is not set or hidden, so it
                // keeps whatever a previous binding left.
                case 4:
                    holder.videoContainer.setVisibility(RelativeLayout.VISIBLE);
                    holder.audioLayout.setVisibility(RelativeLayout.GONE);
                    holder.imageContainer.setVisibility(RelativeLayout.GONE);
                    holder.textContainer.setVisibility(RelativeLayout.GONE);


                    holder.videoSentTime.setText(messages.get(position).getUserRole());

                    if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                        if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                            holder.videoProgress.setVisibility(View.GONE);
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_green));
                        } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("N")) {
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        } else {
                            holder.videoProgress.setVisibility(View.VISIBLE);
                            holder.videoStatusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_grey));
                        }

                    }

                    holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onVideoMessageClick(view, position);
                        }
                    });

                    break;

                // The audio pane. The play button either retries a failed upload or plays the
                // clip, depending on the status when it is tapped.
                case 2:

                    holder.audioLayout.setVisibility(RelativeLayout.VISIBLE);
                    holder.videoContainer.setVisibility(RelativeLayout.GONE);
                    holder.textContainer.setVisibility(RelativeLayout.GONE);
                    holder.imageContainer.setVisibility(RelativeLayout.GONE);
                    holder.audioSentTime.setText(messages.get(position).getUserRole());
                    holder.audioPlayButton.setVisibility(View.VISIBLE);
                    try {
                        holder.audioPlayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // a failed upload is retried on tap, otherwise the audio is played
                                if (messages.get(position).getStatus() != null && (messages.get(position).getStatus().equalsIgnoreCase("N"))) {

                                    // A retry needs a connection. It shows the spinner and hides
                                    // the button, lets UserChatEntity rebuild the pending
                                    // ChatRoomDto, and resends it, which marks the row "P". An
                                    // entry that is not a ChatRoomDto, or any other exception,
                                    // shows the sending toast instead.
                                    if (ApplicationUtil.checkInternetConn(mContext)) {
                                        holder.audioProgress.setVisibility(View.VISIBLE);
                                        holder.audioPlayButton.setVisibility(View.GONE);
                                        try {
                                            ChatRoomDto pendingChatRoomDto = (ChatRoomDto) messages.get(position);

                                            UserChatEntity userChatEntity = new UserChatEntity(mContext);
                                            ChatRoomDto chatRoomDto = userChatEntity.sendingPendingChat(pendingChatRoomDto);

                                            sendChatMessage(chatRoomDto);
                                        } catch (Exception e) {
                                            ApplicationUtil.loggerInfo(e);
                                            Toast.makeText(mContext, mContext.getString(R.string.sendingMsg), Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        ApplicationUtil.showAlertDialog(mContext, mContext.getString(R.string.settings_dialog_msg)).show();
                                    }

                                } else {
                                    // The seek bar and played-time views are handed over so the
                                    // listener can drive the playback display.
                                    itemClickListener.onAudioMessageClick(view, position, holder.audioSeekBar, holder.audioPlayedTime);
                                }


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.logException(e);
                    }

                    // For the current user's audio, "P" hides the button and shows the spinner.
                    // "Y" shows the play icon with a green tick. "N" shows the upload icon, whose
                    // tap retries the upload. Any other status only sets the grey tick.
                    if (messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                        if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("P")) {
                            holder.audioPlayButton.setVisibility(View.GONE);
                            holder.audioStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.right_grey));
                            holder.audioProgress.setVisibility(View.VISIBLE);
                        } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("Y")) {
                            holder.audioPlayButton.setBackground(mContext.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.chat_audio_play));
                            holder.audioPlayButton.setVisibility(View.VISIBLE);
                            holder.audioStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.right_green));
                            holder.audioProgress.setVisibility(View.GONE);
                        } else if (messages.get(position).getStatus() != null && messages.get(position).getStatus().equalsIgnoreCase("N")) {
                            holder.audioPlayButton.setBackground(mContext.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.upload_chat_icon));
                            holder.audioPlayButton.setVisibility(View.VISIBLE);
                            holder.audioProgress.setVisibility(View.GONE);
                            holder.audioStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.right_grey));
                        } else {
                            holder.audioStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.right_grey));
                        }

                    }

                    if (!messages.get(position).getUserImage().equalsIgnoreCase(ApplicationUtil.userId)) {
                        if (messages.get(position).getSenderId() != null) {
                            holder.audioSenderName.setVisibility(View.VISIBLE);
                            holder.audioSenderName.setText(messages.get(position).getSenderId());
                        } else if (messages.get(position).getSenderId() == null) {
                            holder.audioSenderName.setVisibility(View.GONE);
                        }

                        // For an incoming clip, a getAttachmentUrl of "1" hides the spinner and
                        // shows the play icon.
                        if (messages.get(position).getAttachmentUrl() != null && messages.get(position).getAttachmentUrl().equals("1")) {
                            holder.audioProgress.setVisibility(View.GONE);
                            holder.audioPlayButton.setBackground(mContext.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.chat_audio_play));
                            holder.audioPlayButton.setVisibility(View.VISIBLE);
                        }

                    }

                    break;

            }
            // The flag is cleared before the broadcast, so each markNewMessageAdded yields one
            // "com.screen" broadcast. getInstance is static, and Java resolves static calls by the
            // expression's type, so calling it through the typed null does not throw.
            if (position == 0 && newMessageAdded) {
                newMessageAdded = false;

                Intent intent = new Intent("com.screen");
                intent.setAction("com.screen");
                ((LocalBroadcastManager) null).getInstance(mContext).sendBroadcast(intent);
            } else {
                logger.logValue("adpater", " position is === " + position + " isNewmessgaeAdded-=== " + newMessageAdded);
            }
        } else if (holder instanceof DateSeparatorHolder) {
            ((DateSeparatorHolder) holder).dateText.setText(messages.get(position).getMessageDate());
        } else if (isProgressHolder) {
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

}

package com.talbevel.app.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.IBinder;

import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;

public class DeleteFileFromTalbevel extends Service {

    Context context;

    //media folder holding the messages' files: the sent ones in its "sent" folder, the received ones in it directly
    private String folderPath;
    //user id of sender and receiver
    private String userIdFrom, userIdTo;
    //selects the admin message inbox when true
    private boolean isTheft;


    private AppLogger logger;

    /**
     * this method is called to get the names of the files exchanged between the two users. it sends these lists to deleteFiles() which deletes the sent and received files
     *
     * @param userIdFrom user id of first user
     * @param userIdTo   user id of second user
     * @param isTheft    to query the admin message inbox instead of the message inbox
     */
    private void fetchAndDeleteFiles(boolean isTheft, String userIdFrom, String userIdTo) {
        logger.logValue("userIDfrom", userIdFrom);
        logger.logValue("useridto", userIdTo);

        ArrayList<MessagesAdapaterEntity> receive = new ArrayList<>();
        ArrayList<MessagesAdapaterEntity> send = new ArrayList<>();

        String quotedFrom = DatabaseUtils.sqlEscapeString(userIdFrom);
        String quotedTo = DatabaseUtils.sqlEscapeString(userIdTo);

        String query;
        if(isTheft){
            query = "Select uploaded_file_name,useridfrom from admin_message_inbox where((useridfrom = " + quotedFrom
                    + " and useridto = " + quotedTo + ") or (useridfrom = " + quotedTo + " and useridto = " + quotedFrom + ")) ";
        }
        else{
            query = "Select uploaded_file_name,useridfrom from message_inbox where ((useridfrom = " + quotedFrom
                    + " and useridto = " + quotedTo + ") or (useridfrom = " + quotedTo + " and useridto = " + quotedFrom + "))";

        }

        logger.logValue("fetch uploaded file from db query", query);

        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        if (list != null && list.size() > 0) {

            logger.logValue("fetched aaray list not null", String.valueOf(list.size()));
            for (int i = 0; i < list.size(); i++) {

                MessageChatBean chatEntity = new MessageChatBean();

                if (list.get(i).get(1).equalsIgnoreCase(ApplicationUtil.userId)) {

                    chatEntity.setSentFileName(list.get(i).get(0));
                    send.add(chatEntity);

                } else {

                    chatEntity.setReceivedFileName(list.get(i).get(0));
                    receive.add(chatEntity);
                }

            }
            deleteFiles(send, receive);
        } else {
            logger.logValue("fetched array list null/size equls to zero", "");
        }

    }


    /**
     * this method is called to delete the lists of sent and received files
     *
     * @param sendFile    this is list of the sent files to delete
     * @param receiveFile this is list of the received files to delete
     */
    private void deleteFiles(ArrayList<MessagesAdapaterEntity> sendFile, ArrayList<MessagesAdapaterEntity> receiveFile) {

        if (sendFile != null && sendFile.size() > 0 && receiveFile != null && receiveFile.size() > 0) {
            logger.logValue("delete send and receive files respectively", String.valueOf(sendFile.size()) + String.valueOf(receiveFile.size()));
            deleteSentFiles(sendFile);
            deleteReceivedFiles(receiveFile);
        } else if (sendFile != null && sendFile.size() > 0) {

            logger.logValue("delete sent files", String.valueOf(sendFile.size()));

            deleteSentFiles(sendFile);
        } else if (receiveFile != null && receiveFile.size() > 0) {

            logger.logValue("delete receive file", String.valueOf(receiveFile.size()));

            deleteReceivedFiles(receiveFile);
        }

    }

    /**
     * this method is called to delete the received files
     *
     * @param files this is list of the received files to delete from folder
     */
    private void deleteReceivedFiles(final ArrayList<MessagesAdapaterEntity> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (files != null && files.size() > 0) {
                    logger.logValue("received file not null", String.valueOf(files.size()));
                    for (int i = 0; i < files.size(); i++) {
                        try {

                            File folder = new File(folderPath + File.separator + files.get(i).getReceivedFileName());
                            logger.logValue("received file to delete", folder.toString());
                            if (folder.exists()) {
                                logger.logValue("received file exist and ready to delete", folder.toString());
                                folder.delete();
                                logger.logValue("recieved file deleted", folder.toString());
                            } else {
                                logger.logValue("received file does not exist", folder.toString());
                            }

                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                    }

                }
            }
        }).start();

    }

    /**
     * this method is called to delete the sent files
     *
     * @param sendfile this is list of the sent files to delete from folder
     */
    private void deleteSentFiles(final ArrayList<MessagesAdapaterEntity> sendfile) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sendfile != null && sendfile.size() > 0) {
                    logger.logValue("sendFile file not null", String.valueOf(sendfile.size()));
                    for (int i = 0; i < sendfile.size(); i++) {

                        try {

                            File folder = new File(folderPath + File.separator + "sent" + File.separator + sendfile.get(i).getSentFileName());
                            logger.logValue("send file to delete", folder.toString());

                            if (folder.exists()) {
                                logger.logValue("send file exits and ready to delete", folder.toString());
                                folder.delete();
                                logger.logValue("send file deleted", folder.toString());
                            } else {
                                logger.logValue("send file does not exist", folder.toString());
                            }
                        } catch (Exception e) {
                            ApplicationUtil.loggerInfo(e);
                        }

                    }
                }

            }
        }).start();


    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        context = getApplicationContext();
        logger = new AppLogger().getInstance();

        folderPath = DBAdapter.storagePath
                + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator
                + "media";
        logger.logValue("Delete File service created", "");

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        logger.logValue("Delete File service startID", String.valueOf(startId));
        if (intent != null) {

            if (intent.getExtras() != null) {

                if (intent.getSerializableExtra("UploadedFile") != null || intent.getSerializableExtra("DownloadedFile") != null) {

                    logger.logValue("delete upload file/downloaded file", "using seprate array list for each upload and download");

                    ArrayList<MessagesAdapaterEntity> uploadedFileList = new ArrayList<>();
                    ArrayList<MessagesAdapaterEntity> receiveFileList = new ArrayList<>();


                    uploadedFileList = (ArrayList<MessagesAdapaterEntity>) intent.getSerializableExtra("UploadedFile");
                    receiveFileList = (ArrayList<MessagesAdapaterEntity>) intent.getSerializableExtra("DownloadedFile");

                    //call delete files method to delete the uploaded and downloaded files
                    deleteFiles(uploadedFileList, receiveFileList);

                } else if ((intent.getStringExtra("userIdFrom") != null && intent.getStringExtra("userIdTo") != null)) {


                    logger.logValue("delete upload file/downloaded file", "after fetching file name on basis of user id of both sender and receive");
                    userIdFrom = intent.getStringExtra("userIdFrom");

                    userIdTo = intent.getStringExtra("userIdTo");
                    isTheft = intent.getBooleanExtra("isTheft", false);
                    //fetch details from DB and then delete it.
                    fetchAndDeleteFiles(isTheft, userIdFrom, userIdTo);
                }
            }

        }

        return Service.START_NOT_STICKY;
    }
}

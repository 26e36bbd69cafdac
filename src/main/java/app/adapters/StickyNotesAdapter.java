/*
 * Shows a list of note entries as RecyclerView rows, each with edit and delete actions. Delete
 * asks for confirmation, removes the record through NotesEntity on a worker thread, starts
 * DeleteFileFromTalbevel for any attachment, then a Handler removes the row on the thread that
 * created it. Edit opens a dialog that writes the note's description to a temporary HTML file and
 * decrypts the note's images on a worker thread. When that thread signals, the dialog loads the
 * HTML into a web view; saving stores subject and timestamp on another thread and posts the new
 * values back to the list. The fields calendar, selectedHour, selectedMinute, timestamp and the
 * three handlers are shared by every action and are overwritten each time one starts.
 */
package app.adapters;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.StickyNotesDialogBinding;
import com.talbevel.app.uilib.databinding.StickyNotesListItemBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import app.data.loader.StickyNotesLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also acts as a sync worker and sync subscriber; the only callback that does anything is
 * workerSucceed, which unsubscribes this adapter from SyncEventManager.
 */
public class StickyNotesAdapter extends RecyclerView.Adapter<StickyNotesAdapter.StickyNoteViewHolder> implements ISyncWorkerSubscriber, ISyncSubscriber{

    /**
     * Date chosen in the edit dialog; showEditDialog recreates it as the current time, and the
     * date picker changes only its year, month and day.
     */
    Calendar calendar;
    /**
     * Hour in 24-hour form from the time picker, read by the done button; editNote sets it back to
     * 0 after a successful save.
     */
    int selectedHour;
    int selectedMinute;
    /**
     * Created-date timestamp worked out by the done button and passed to editNote, either rebuilt
     * from the picked values or copied from the note.
     */
    private long timestamp;
    Context context;
    /**
     * Rows are indexed by position in this list, and the delete and edit handlers change it in
     * place; the constructor replaces it with the caller's list reference, so those changes also
     * appear in the caller's list.
     */
    private ArrayList<MessagesAdapaterEntity> messages=new ArrayList<>();
    private TalbevelParseLinkMessageActivity parseLinkHelper;
    /**
     * Set by showEditDialog before decryptStickyImages runs; it receives the signal that
     * decryption has ended and then loads the web view.
     */
    private Handler webLoadHandler;
    /**
     * Replaced on every delete and used by that delete's worker thread to return the removed
     * position to the creating thread.
     */
    private Handler deleteHandler;
    /**
     * Replaced on every save and used by the worker thread to return the edited values to the
     * creating thread.
     */
    private Handler editHandler;
    /**
     * Rebuilt at the start of each delete; together with uploadedFiles it is sent as an extra to
     * the file-deletion service.
     */
    private ArrayList<MessagesAdapaterEntity> downloadedFiles;
    private ArrayList<MessagesAdapaterEntity> uploadedFiles;
    private String htmlFilePath;

    /**
     * Keeps the context for dialogs, resources and services, and builds the link parser used by
     * both the rows and the edit dialog.
     */
    public StickyNotesAdapter(Context context,ArrayList<MessagesAdapaterEntity> messages)
    {
        this.messages=messages;
        this.context = context;
        parseLinkHelper=new TalbevelParseLinkMessageActivity(context);
    }

    /**
     * The negative button has an empty listener, so it only closes the dialog; the positive button
     * deletes the position captured when the row was bound.
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete message?");
        builder.setNegativeButton(R.string.negativebtn_surveyActi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.setPositiveButton(R.string.positivebtn_surveyActi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNote(position);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The handler is created before the thread starts because the thread's last step sends a
     * message to it. It is built on the calling thread, which here is the dialog's click thread.
     */
    private void deleteNote(final int position)
    {
        // Runs on the thread that created it and removes the row whose index the worker sent.
        // notifyItemRangeChanged rebinds the rows after it, so their click listeners pick up their
        // shifted positions.
        deleteHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg != null) {
                    int index = msg.getData().getInt("deleteSeletcedID");

                    // Both branches remove the row. When it is the last one, the course and topic
                    // ids are read into a Bundle first, while the entry is still in the list.
                    if (messages.size() == 1) {
                        Bundle bundle = new Bundle();

                        bundle.putString("courseIdString", ((NotesListDTO) messages.get(index)).getCourseId());
                        bundle.putString("topicId", ((NotesListDTO) messages.get(index)).getTopicId());
                        bundle.putString("courseNameString", "");
                        bundle.putString("screenUIFor", "notes");
                        bundle.putString(context.getResources().getString(R.string.previous_fragment),
                                "TalbevelTopicContentActivity");
                        messages.remove(index);
                        notifyItemRemoved(index);
                        notifyItemRangeChanged(index,messages.size());

                    } else {
                        messages.remove(index);
                        notifyItemRemoved(index);
                        notifyItemRangeChanged(index,messages.size());
                    }
                }
                return false;
            }
        });
        // Database and file work stay off the creating thread; the list itself is changed only
        // through deleteHandler.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadedFiles = new ArrayList();
                uploadedFiles = new ArrayList();
                try
                {
                    // The id and attachment data are read before the record is deleted, because
                    // the entry must still be at this position.
                    String noteId=messages.get(position).getNoteId();

                    // A note contributes a file entry only if it has attachments. If its owner
                    // matches ApplicationUtil.userId the file goes in the uploaded list, otherwise
                    // in the downloaded list.
                    if(messages.get(position).getAttachmentCount()>0) {
                        NotesListDTO notesListDTO = new NotesListDTO();
                        if (messages.get(position).getUserId().equalsIgnoreCase(ApplicationUtil.userId)) {
                            notesListDTO.setUploadedFile(messages.get(position).getUploadedFile());
                            uploadedFiles.add(notesListDTO);

                        } else {
                            notesListDTO.setDownloadedFile(messages.get(position).getDownloadedFile());
                            downloadedFiles.add(notesListDTO);
                        }
                    }
                    // Any exception here is only logged. The code below still runs, so the row
                    // leaves the list even when the database delete failed.
                    new NotesEntity(context).deleteNote(noteId);

                }catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // && binds tighter than ||, so the service starts when either list holds an entry;
                // a note with no attachments starts nothing.
                if (uploadedFiles != null && uploadedFiles.size() > 0 || downloadedFiles != null && downloadedFiles.size() > 0) {
                    Intent intent = new Intent(context, DeleteFileFromTalbevel.class);
                    intent.putExtra("UploadedFile", uploadedFiles);
                    intent.putExtra("DownloadedFile", downloadedFiles);
                    context.startService(intent);
                }
                // The deleted position goes back under the key deleteSeletcedID, which the handler
                // reads as the index to remove.
                Bundle bundle = new Bundle();
                bundle.putInt("deleteSeletcedID", position);

                Message msg = new Message();
                msg.setData(bundle);
                deleteHandler.sendMessage(msg);
            }
        });
        t.start();

    }

    /**
     * Builds and shows the edit dialog for one note. The description itself cannot be edited here:
     * it is shown read-only in a web view, and only the subject and the date and time can change.
     */
    private void showEditDialog(final int position)
    {
        final StickyNotesDialogBinding sticky_note_dialog_binding = DataBindingUtil.inflate
                (LayoutInflater.from
                        (context), R.layout.sticky_notes_dialog, null, false);

        // A non-empty theme colour string is parsed and applied to both buttons; otherwise both
        // use the dark_blue resource.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
        {
            sticky_note_dialog_binding.doneBtn.setBackgroundColor(Color.parseColor
                    (ApplicationConstantBase.APPLICATION_COLOR_THEME));
            sticky_note_dialog_binding.cancelBtn.setBackgroundColor(Color.parseColor
                    (ApplicationConstantBase.APPLICATION_COLOR_THEME));
        }
        else
        {
            sticky_note_dialog_binding.doneBtn.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
            sticky_note_dialog_binding.cancelBtn.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(sticky_note_dialog_binding.getRoot());
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The date and time row appears only when the package check returns false, the same split
        // onBindViewHolder uses for the edit flag.
        if(!ApplicationUtil.checkApplicationPackage(context)) {
            sticky_note_dialog_binding.dateTimeLinear.setVisibility(View.VISIBLE);
        }
        sticky_note_dialog_binding.linearWeb.setVisibility(View.VISIBLE);
        sticky_note_dialog_binding.desciptionText.setVisibility(View.GONE);
        sticky_note_dialog_binding.textViewHeader.setText("Edit Note");

        // The stored created date is parsed as a long and formatted twice, once as the date label
        // and once as the time label.
        sticky_note_dialog_binding.dateId.setText(ApplicationUtil.getDateTime(Long.parseLong(messages.get(position).getTimeStampCreatedDate())));
        sticky_note_dialog_binding.timeId.setText(ApplicationUtil.getStringTimeOnly(Long.parseLong(messages.get(position).getTimeStampCreatedDate())));

        sticky_note_dialog_binding.Subject.setText(messages.get(position).getSubject());


        // A null description is parsed as an empty string, so the file below is still written.
        SpannableStringBuilder linkStyle = parseLinkHelper.ParseReferenceLinkMessage(messages.get(position).getDescription() != null ? messages.get(position).getDescription() : "", true, false);

        linkStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_textcolor)), 0, linkStyle.length(), 0);

        // CR and LF characters are removed before wrapping, so "a\r\nb" becomes "ab" inside the
        // HTML.
        String data = "<html><head><meta charset=\"UTF-8\">"+linkStyle.toString().replaceAll("\\r|\\n","")+"</body></html>";

        // One file per note id, so for note 42 this is stickyNote42.html, and reopening the same
        // note overwrites it.
        String fileName="stickyNote"+messages.get(position).getNoteId()+".html";
        File file;
        // Temporary HTML file shown in the description web view
        String tempDir = ApplicationUtil.getInternalStoragePath() +
                File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" +
                File.separator + ".temp";
        File folder = new File(tempDir);

        // mkdirs also creates any missing parent folders of the temporary directory.
        if(!folder.exists())
        {
            folder.mkdirs();
        }
        // Bytes are written in the platform default charset. Write errors are only logged and the
        // dialog carries on.
        try {
            file = new File(folder, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            fos.close();
        } catch (FileNotFoundException e)
        {
            ApplicationUtil.loggerInfo(e);
        } catch (IOException e)
        {
            ApplicationUtil.loggerInfo(e);
        }


        htmlFilePath = "file:///"+folder+ File.separator+fileName;

        // Must be assigned before decryptStickyImages is called, because that method copies this
        // field when it starts. It loads the file for a note with a description and an empty page
        // otherwise.
        webLoadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(messages.get(position).getDescription() != null) {
                    sticky_note_dialog_binding.desciptionWeb.loadUrl(htmlFilePath);
                }else {
                    sticky_note_dialog_binding.desciptionWeb.loadData("", "text/html", "UTF-8");
                }
                return false;
            }
        });

        // Images are decrypted before the HTML is loaded, since the web view loads only after this
        // thread signals webLoadHandler.
        decryptStickyImages(messages.get(position).getStickyNoteId());

        // Each dialog starts from the current date and time, which is also what the pickers show
        // first.
        calendar = Calendar.getInstance();
        // A one-element array lets the anonymous listeners set a flag that the done button reads,
        // since a captured local must be final.
        final boolean[] dateTimePicked = {false};


        // Only year, month and day change, so calendar keeps the hour and minute from when the
        // dialog opened; the month is 0-based as both DatePicker and Calendar use it.
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateTimePicked[0] = true;
                sticky_note_dialog_binding.dateId.setText(ApplicationUtil.covertDateFormats(calendar));
            }
        };
        sticky_note_dialog_binding.dateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens at the calendar's current date, so a second opening shows the
                // date picked last.
                new DatePickerDialog(StickyNotesAdapter.this.context, listener, StickyNotesAdapter.this.calendar.get(Calendar.YEAR), StickyNotesAdapter.this.calendar.get(Calendar.MONTH), StickyNotesAdapter.this.calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        sticky_note_dialog_binding.timeId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The time picker starts from calendar, which onTimeSet does not update, so it
                // always reopens at the time the dialog was opened.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog picker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        try {
                            selectedHour = hourOfDay;
                            selectedMinute = minute;
                            dateTimePicked[0] = true;
                            // The label has no zero padding, so 9:05 shows as "9:5".
                            sticky_note_dialog_binding.timeId.setText(hourOfDay + ":" + minute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hour, minute, true);
                picker.setTitle("Select Time");
                picker.show();
            }
        });

        sticky_note_dialog_binding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // If neither picker was used, the note's stored created timestamp is saved
                    // unchanged.
                    if (dateTimePicked[0]) {
                    // The formatted date is joined with the raw hour and minute and parsed back,
                    // so hour 14 and minute 5 give "<date> 14:5".
                    String dateTime = ApplicationUtil.anotherCovertDateFormats(calendar);

                    // selectedHour and selectedMinute are fields shared by every dialog from this
                    // adapter. They are reset to 0 only after a successful edit, so a save after
                    // picking only a date uses whatever they hold.
                    timestamp = ApplicationUtil.getTimestampFromDate(dateTime + " " + selectedHour + ":" + selectedMinute);
                    } else {
                        timestamp = Long.parseLong(messages.get(position).getTimeStampCreatedDate());
                    }

                    // Passes the stored description unchanged; only the subject and the timestamp
                    // come from the dialog, and the position is passed as a string.
                    editNote(messages.get(position).getDescription(),sticky_note_dialog_binding.Subject.getText().toString(),String.valueOf(position),0,timestamp);

                    // Reached only when nothing above throws; after an exception the dialog stays
                    // open.
                    alertDialog.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        sticky_note_dialog_binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Saves on a worker thread and then updates the in-memory entry through editHandler. The
     * duration argument is not read.
     */
    private void editNote(final String description, final String subject,
                          final String position, int duration, final long timestamp)
    {

        // Applies the edited description, subject and timestamp to the entry at the index sent by
        // the worker, then redraws only that row.
        editHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg != null) {
                    Bundle bundle = new Bundle();

                    bundle =msg.getData();
                    if(bundle != null) {
                        if(bundle.getInt("local_server_id")>=0) {
                            messages.get(bundle.getInt("local_server_id")).setDescription(bundle.getString("editedDescription"));
                            messages.get(bundle.getInt("local_server_id")).setSubject(bundle.getString("editedSubject"));
                            messages.get(bundle.getInt("local_server_id")).setTimeStampCreatedDate(bundle.getString("editedTimeStampCreateddate"));
                            notifyItemChanged(bundle.getInt("local_server_id"));
                        } }
                }
                return false;
            }
        });
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    NotesEntity notesListDTO= new NotesEntity(context);
                    // The position string is parsed back to an index, and the note id must parse
                    // as an int; a parse failure goes to the catch below.
                    int id=Integer.parseInt(messages.get(Integer.parseInt(position)).getNoteId());
                    notesListDTO.editNote(description,subject,id,context,timestamp);

                    // Cleared only after the store succeeds. On any exception no message is sent,
                    // so the list row keeps its old values.
                    selectedHour=0;
                    selectedMinute=0;
                    Bundle bundle = new Bundle();

                    bundle.putInt("local_server_id", Integer.parseInt(position));
                    bundle.putString("editedDescription", description);
                    bundle.putString("editedSubject", subject);
                    // Sent as a string because the entry stores its created date as a string.
                    bundle.putString("editedTimeStampCreateddate", ""+timestamp);

                    Message msg = new Message();
                    msg.setData(bundle);
                    editHandler.sendMessage(msg);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

            }
        });
        t.start();

    }

    /**
     * Decrypts every image path stored for the note on a worker thread, then signals the handler
     * saved at the start so the dialog can load its HTML.
     */
    private void decryptStickyImages(final String stickyNoteId) {

        // Copied once here so that a later dialog replacing webLoadHandler does not redirect this
        // thread's signal.
        final Handler loadHandler = webLoadHandler;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> stickyImagesArray = new NotesEntity().getStickyNotesImagePath(stickyNoteId,context);
                    String topicImageSdcardPath = "";
                    String topicImagePth = "";
                    // A null or empty list decrypts nothing, but the signal below is still sent.
                    if (stickyImagesArray != null && !stickyImagesArray.isEmpty()){
                    for (int x = 0; x < stickyImagesArray.size(); x++) {
                        // Null or empty entries are skipped.
                        if (stickyImagesArray.get(x) != null && !stickyImagesArray.get(x).equals("")) {
                            // Strip the storage prefix to get the relative image path
                            if (stickyImagesArray.get(x).indexOf("sdcard") != -1) {
                                // Paths containing "sdcard" are used whole as the encrypted
                                // source, and the text from index 32 on becomes the output path; a
                                // shorter string throws, which ends the loop through the outer
                                // catch.
                                topicImagePth = stickyImagesArray.get(x).substring(32, stickyImagesArray.get(x).length());
                                topicImageSdcardPath = stickyImagesArray.get(x);

                                Log.v("image des", "e> " + stickyImagesArray.get(x) + " topicImagePth is---> " + topicImagePth
                                        + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                            } else {
                                // Other paths are prefixed with DBAdapter.storagePath for the
                                // source, and the text from index 15 on becomes the output path.
                                topicImagePth = stickyImagesArray.get(x)
                                        .substring(15, stickyImagesArray.get(x).length());
                                topicImageSdcardPath = DBAdapter.storagePath + stickyImagesArray.get(x);
                                Log.v("image descryption not", "encryption topic image path is-----> " + stickyImagesArray.get(x) + " topicImagePth is---> " + topicImagePth
                                        + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                            }
                            Log.d("image descryption", "encryption topic image path is-----> " + stickyImagesArray.get(x) + " topicImagePth is---> " + topicImagePth
                                    + "topicImageSdcardPath is---> " + topicImageSdcardPath);
                            File sticker = new File(topicImageSdcardPath);
                            File unencryptedimage = new File(topicImagePth);
                            // API 27 and above decrypts with FileCipher. A CryptoException is
                            // printed and the loop moves on to the next image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                try {
                                    FileCipher.decrypt(FileCipher.getSecretKey(), sticker, unencryptedimage);
                                } catch (CryptoException ex) {
                                    System.out.println(ex.getMessage());
                                    ex.printStackTrace();

                                }
                            } else {
                                byte[] secretKey = SecureFileStore.deriveKey("YOUR_FILE_ENCRYPTION_KEY".getBytes());
                                String dirPath = unencryptedimage.getAbsolutePath();

                                String fileName = unencryptedimage.getName();
                                // The app files directory is joined with the output path minus its
                                // last separator and file name, so "/a/b/img.png" gives filesDir +
                                // "/a/b".
                                String unencryptedDirPath = context.getFilesDir().getAbsolutePath() + dirPath.substring(0, dirPath.length() - fileName.length() - 1);
                                File unEncrpyetdDir = new File(unencryptedDirPath);
                                if (!unEncrpyetdDir.exists()) {
                                    unEncrpyetdDir.mkdirs();
                                }

                                SecureFileStore.decryptFile(sticker, context, secretKey, fileName);
                            }
                        }
                    }
                }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Sent after the try/catch, so the web view loads even when reading or decrypting
                // an image failed.
                loadHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }


    /**
     * Removes this adapter as both a worker subscriber and a sync subscriber; errors from the
     * manager are logged, not thrown.
     */
    private void subscribeSync(String id,String type,boolean state)
    {
        try {
            SyncEventManager.getInstance().removeWorkerSubscriber(this);
            SyncEventManager.getInstance().removeSyncSubscriber(this);
        } catch (Exception e)
        {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * A null or empty list reports zero rows.
     */
    @Override
    public int getItemCount() {
        if(messages != null && messages.size()>0)
            return messages.size();
        else
            return 0;
    }

    /**
     * Binds the entry to the row, shows its description as HTML and sets the edit and delete
     * buttons for that entry.
     */
    @Override
    public void onBindViewHolder(final StickyNoteViewHolder holder, final int position) {

        new StickyNotesLoader(context);
        if(messages != null && messages.size() > 0) {

            MessagesAdapaterEntity model=messages.get(position);
            holder.binding.setSticky(model);
            // A null description becomes an empty string; the link-styled text is then read as
            // HTML for the row.
            SpannableStringBuilder  linkStyle= parseLinkHelper.ParseReferenceLinkMessage(messages.get(position).getDescription() != null ? messages.get(position).getDescription() : "",true,false);

            if (linkStyle != null) {
                linkStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_textcolor)),0,linkStyle.length(),0);

                // API 24 and above uses the mode flag form of fromHtml; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.binding.descriptionId.setText(Html.fromHtml(linkStyle.toString(),
                            Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.binding.descriptionId.setText(Html.fromHtml(linkStyle.toString()));
                }
            }
            // The meaning of the edit flag depends on the package check: when it returns true,
            // flag "0" hides both buttons; otherwise flag "1" hides them.
            if(ApplicationUtil.checkApplicationPackage(context))
            {
                if(messages.get(position).getEditFlag().equals("0"))
                {
                    holder.binding.edit.setVisibility(View.GONE);
                    holder.binding.delete.setVisibility(View.GONE);
                }
                else
                {
                    holder.binding.edit.setVisibility(View.VISIBLE);
                    holder.binding.delete.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (messages.get(position).getEditFlag().equals("1")) {
                    holder.binding.edit.setVisibility(View.GONE);
                    holder.binding.delete.setVisibility(View.GONE);
                } else {
                    holder.binding.edit.setVisibility(View.VISIBLE);
                    holder.binding.delete.setVisibility(View.VISIBLE);
                }
            }

            // The position is captured when the row is bound, and deleteNote's
            // notifyItemRangeChanged keeps later rows' captured positions current.
            holder.binding.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    confirmDelete(position);
                }
            });


            holder.binding.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showEditDialog(position);
                }
            });
        }
    }

    @Override
    public StickyNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attach false because RecyclerView adds the row view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        StickyNotesListItemBinding sticky_note_list_item= DataBindingUtil.inflate(inflater,R
                .layout.sticky_notes_list_item,parent,false);

        return new StickyNotesAdapter.StickyNoteViewHolder(sticky_note_list_item);

    }

    /**
     * Only the add-sticky-notes server worker ends the subscription; the entity id it passes is
     * not read by subscribeSync.
     */
    @Override
    public void workerSucceed(ISyncWorkerService serviceWorker) {
        if(serviceWorker.getWorkerServiceName().equals(ApplicationConstantBase.ADD_STICKY_NOTES_SERVER))
        {
            subscribeSync(serviceWorker.getworkerEntityID(), "",false);
        }
    }

    /**
     * A failed worker leaves the subscriptions in place.
     */
    @Override
    public void workerFailed(ISyncWorkerService serviceWorker) {

    }

    @Override
    public void startWorker(ISyncWorkerService serviceworker, boolean state) {

    }

    /**
     * Keeps the generated binding so onBindViewHolder can reach the row's views and its sticky
     * variable directly.
     */
    public class StickyNoteViewHolder extends RecyclerView.ViewHolder {

        StickyNotesListItemBinding binding;

        public StickyNoteViewHolder(StickyNotesListItemBinding layoutBinding) {
            super(layoutBinding.getRoot());
            this.binding = layoutBinding;
        }
    }
    /**
     * The sync lifecycle and schedule callbacks from here to the end take no action in this
     * adapter.
     */
    @Override
    public void syncStarted(boolean success, Context context) {

    }

    @Override
    public void syncSucceed(boolean success, Context context, String message) {

    }

    @Override
    public void syncInteruppted(boolean success, Context context, String message) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }
}

/*
 * Plain data holder for one content row, with public fields that a single constructor fills from
 * its arguments, turning duration into text and createdAt into a clock time.
 */
package app.model;

import com.talbevel.app.util.ApplicationUtil;

public class ContentItem {
     public ContentItem(String title, String description, int fileSize, int id, String filename, String language,
                        String tags, String otherId, int createdAt, int duration, int privateValue, String link,
                        int classId, String grade, boolean selected, boolean status, boolean video, String thumbnail, String generatedFrom, String formattedTime,
                        boolean privacy, String audio) {

         this.title = title;
         this.description = description;
         this.id = id;
         // Several fields are filled from parameters with other names: grade from tags, subject
         // from grade, and stand from generatedFrom.
         this.grade = tags;
         this.subject = grade;
         this.language = language;
         this.stand = generatedFrom;
         this.isPublic = privacy;
         // isSelected is taken from status, and isDownloadable from selected, not from the
         // parameter with the matching name.
         this.isSelected = status;

         // The duration is kept as decimal text, so 90 is stored as "90".
         this.duration = String.valueOf(duration);
         this.timeLabel = formattedTime;
         // The hh:mm a pattern gives a 12-hour time with an AM/PM marker, and the timeLabel field
         // above keeps the caller's own formatted string.
         this.formattedTime = ApplicationUtil.getInstance().getDateTimeFromTimeStamp(String.valueOf(createdAt), "hh:mm a");
         this.isDownloadable = selected;
         this.thumbnail = thumbnail;
         this.audio = audio;
     }
     public String  title;
    public boolean isDownloadable;
    public String  thumbnail;
    public String  duration;
    public boolean isSelected;
    public int  id;
    public String  grade;

    public String  timeLabel;
    public String  formattedTime;   // createdAt formatted as hh:mm a
    public String  stand;
    public String language;
    public String subject;
    public boolean isPublic;
    public String audio;
    // Recording rows: description is the downloaded file name, author the download URL,
    // sortOrder the file size, createdBy the teacher shown on the row.
    public String description;
    /**
     * The constructor never sets author, sortOrder or createdBy, so they stay null or 0 until code
     * assigns them.
     */
    public String author;
    public int sortOrder;
    public String createdBy;

}

/*
 * Gathers dashboard data in the background and tells observers as each part is ready. The
 * constructor starts loads for course progress, course names with the user's name, the last read
 * course and the timetable. Each load creates its Handler first, then a Thread that queries an
 * entity class and messages that Handler. Each Handler callback runs on the constructing thread
 * and notifies observers with a Bundle whose key, progressData, courselist, userFullName, lastread
 * or timetable, names the part, which observers then read from the getters. Notifications can
 * arrive in any order, while getUserBitmap works synchronously.
 */
package app.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.bean.CalendarEvent;
import com.talbevel.app.bean.FileRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;

public class DashboardModel extends Observable {

    private ArrayList<String> progressNames = new ArrayList<String>();
    private ArrayList<CalendarEvent> timetableEvents;
    private ArrayList<ArrayList<String>> courseRows;
    private Handler userHandler;
    private Handler lastReadHandler;
    private Handler progressHandler;
    private Handler timetableHandler;
    /**
     * Comma-separated course names, built once the course query reports back; empty until then.
     */
    private String displayCourses = "";
    private Context context;
    private FileRecord lastReadCourse;
    private String userFullName;

    /**
     * Handler(Callback) binds to this thread's Looper, so construction needs a thread with one,
     * such as the main thread.
     */
    public DashboardModel(Context context) {
        this.context = context;
        this.loadProgress();
        loadCoursesAndUser();
        this.loadLastRead();
        loadTimetable();
    }

    /**
     * Two threads share userHandler: message 0 means the courses are ready, message 1 means the
     * user name is.
     */
    private void loadCoursesAndUser() {
        userHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (courseRows != null && courseRows.size() > 0) {
                        // Example: rows named Math and Art give Math, Art, with no separator after
                        // the last name.
                        for (int i = 0; i < courseRows.size(); i++) {
                            if (i == courseRows.size() - 1) {
                                displayCourses += courseRows.get(i).get(0);
                            } else {
                                displayCourses += courseRows.get(i).get(0) + ", ";
                            }
                        }

                        Bundle b = new Bundle();
                        b.putString("courselist", "value");
                        setChanged();
                        notifyObservers(b);
                    } else {
                        // No courses means no courselist notification.
                        displayCourses = "";
                    }

                } else {
                    // Message 1 notifies even when the name lookup threw, so getUserFullName can
                    // be null.
                    Bundle b = new Bundle();
                    b.putString("userFullName", "value");
                    setChanged();
                    notifyObservers(b);
                }
                return false;
            }
        });
        // This thread reads the user name as well, and the second thread reads it again.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                UserEntity userEntity = new UserEntity(context);

                try {
                    // If the query throws, courseRows stays this empty list and the handler takes
                    // the no-courses branch.
                    courseRows = new ArrayList<>();
                    courseRows = coursesEntity
                            .getAllCoursesName();
                    userFullName = userEntity.getUserFullName();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                // Sent on failure too; the handler decides whether to notify.
                userHandler.sendEmptyMessage(0);
            }
        });
        thread.start();

        Thread userNameThread = new Thread(new Runnable() {
            @Override
            public void run() {

                UserEntity userEntity = new UserEntity(context);


                try {
                    userFullName = userEntity.getUserFullName();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                userHandler.sendEmptyMessage(1);
            }
        });
        userNameThread.start();
    }

    private void loadLastRead() {
        lastReadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Skipped when getLastReadCourseDetail returns null.
                if (lastReadCourse != null) {
                    Bundle b = new Bundle();
                    b.putString("lastread", "read");
                    setChanged();
                    notifyObservers(b);
                }
                return false;
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CoursesEntity coursesEntity = new CoursesEntity(context);


                try {
                    // If the detail query throws, this empty FileRecord stays, so observers are
                    // still told lastread.
                    lastReadCourse = new FileRecord();
                    lastReadCourse = coursesEntity.getLastReadCourseDetail();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                lastReadHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * The current moment in the default locale's date-time format, passed to the timetable query.
     */
    private String currentDateTime() {
        String currentTimeStamp = DateFormat.getDateTimeInstance().format(
                new Date());

        return currentTimeStamp;
    }

    public String getUserFullName() {
        return this.userFullName;
    }

    public Bitmap getUserBitmap() {
        // Reads user.PNG from FOLDER_NAME/userId under DBAdapter.rootPath. If that file is absent, falls
        // back to the bundled default drawable.
        String path = File.separator + DBAdapter.rootPath + File.separator
                + ApplicationConstant.FOLDER_NAME + File.separator
                + ApplicationUtil.userId + File.separator + "user.PNG";

        File imageFile = new File(path);
        Bitmap bitmap = null;
        if (imageFile.exists()) {
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        } else {
            bitmap = BitmapFactory.decodeResource(context.getApplicationContext()
                    .getResources(), R.drawable.user_default);
        }

        // BitmapFactory returns null for data it can't decode, so callers can get null here.
        if (bitmap != null) {
            return bitmap;
        }

        return null;
    }

    /**
     * Message 1 marks success and notifies only for a non-empty list; message 0 marks failure and
     * notifies with progressNames set to null, under the same key.
     */
    public void loadProgress() {
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (progressNames != null && progressNames.size() > 0) {
                        Bundle cb = new Bundle();
                        cb.putString("progressData", "kids");
                        setChanged();
                        notifyObservers(cb);
                    }
                } else {
                    Bundle cb = new Bundle();
                    cb.putString("progressData", "kids");
                    setChanged();
                    notifyObservers(cb);
                }
                return false;
            }
        });

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressNames != null) {
                        // Empties the old list in place before the query replaces it.
                        progressNames.clear();
                    }
                    CourseEntity entity = new CourseEntity(
                            context);
                    progressNames = entity.getAllCoursePercentage();
                    progressHandler.sendEmptyMessage(1);

                } catch (Exception ex) {
                    progressNames = null;
                    progressHandler.sendEmptyMessage(0);
                }
            }
        });
        thread.start();
    }

    public void loadTimetable() {
        timetableHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Observers are notified on success and failure alike. On failure, timetableEvents
                // is null.
                notifyTimetable();
                return false;
            }
        });

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    EventsEntity entity = new EventsEntity(
                            context);
                    // The query gets the current date and time as text.
                    timetableEvents = entity.getDashBoardTimebleKid(currentDateTime());
                    timetableHandler.sendEmptyMessage(0);
                } catch (Exception ex) {
                    // A timetable failure sets timetableEvents to null.
                    timetableEvents = null;
                    timetableHandler.sendEmptyMessage(1);
                }
            }
        });
        thread.start();

    }

    /**
     * Public, so a caller can resend the timetable notification without reloading.
     */
    public void notifyTimetable(){
        Bundle timetableData = new Bundle();
        timetableData.putString("timetable", "timetable");
        setChanged();
        notifyObservers(timetableData);
    }

    /**
     * Empty string until the course query reports back, or when no courses exist.
     */
    public String getDisplayCourses() {
        return this.displayCourses;
    }

    /**
     * Null after a failed progress load.
     */
    public ArrayList<String> getProgressNames() {
        return this.progressNames;
    }

    public FileRecord getLastReadCourse() {
        return this.lastReadCourse;
    }
}

/*
 * Loads courses, and on request topics and blocks, for a selection screen, and tells observers
 * when each list is ready. Each loader runs on a new Thread, queries its entity class, rebuilds a
 * data list and a parallel list of display names, and sends an empty message to its Handler. The
 * Handler callback runs on the thread that built this model and notifies observers with a Bundle
 * whose one key, courseloaded, topicloaded or blockloaded, says which list changed; observers then
 * read the getters. Courses load from the constructor, while loadTopics and loadBlocks are called
 * from outside with the chosen ids.
 */
package app.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.entities.BlockEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;

public class CourseContentModel extends Observable {

    /**
     * Display names run parallel to the data lists; when a query returns nothing, each holds one
     * placeholder entry such as No Course Found, so its handler still notifies.
     */
    private ArrayList<String> courseNames = new ArrayList<String>();
    private ArrayList<String> topicNames = new ArrayList<String>();
    private ArrayList<String> blockNames = new ArrayList<String>();
    /**
     * Each row holds the course name at index 0 and the course id at index 1.
     */
    public ArrayList<ArrayList<String>> courseRows = new ArrayList<>();
    public ArrayList<TextItem2> topics = new ArrayList<TextItem2>();
    public ArrayList<TopicDetail> blocks = new ArrayList<TopicDetail>();

    public Handler courseHandler;
    public Handler topicHandler;
    public Handler blockHandler;
    private Context context;
    private String selectedCourseId;
    private String selectedBlockId;

    /**
     * The handlers must exist before loadCourses starts, since its worker thread posts to
     * courseHandler when it ends.
     */
    public CourseContentModel(Context context) {
        this.context = context;
        createHandlers();
        loadCourses();
    }

    private void loadCourses() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    CoursesEntity coursesentity = new CoursesEntity(context);
                    // The old lists are emptied before being dropped, so callers still holding
                    // them from the getters see them empty.
                    if (courseRows != null) {
                        courseRows.clear();
                        courseRows = null;
                    }
                    if (courseNames != null) {
                        courseNames.clear();
                        courseNames = null;
                    }

                    courseRows = new ArrayList<>();
                    courseNames = new ArrayList<>();
                    // The new empty list is replaced by the query result, which may be null; the
                    // null case falls to the placeholder branch.
                    courseRows = coursesentity.getAllCoursesName();
                    if (courseRows != null
                            && courseRows.size() > 0) {
                        for (int i = 0; i < courseRows.size(); i++) {
                            courseNames.add(courseRows.get(i).get(0));
                        }
                    } else {
                        courseNames.add("No Course Found");
                    }

                } catch (Exception ex) {
                    // If the query throws, courseNames stays the new empty list, so no
                    // notification follows; if the entity constructor threw, the old list and its
                    // contents remain.
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                // Sent on success and on failure alike.
                courseHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * Handler(Callback) binds to the Looper of the calling thread, so the constructor must run on
     * a thread that has one, such as the main thread.
     */
    private void createHandlers() {
        courseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Example: a query with no rows leaves courseNames as the single entry No Course
                // Found, size 1, so observers are notified.
                if (courseNames != null && courseNames.size() > 0) {
                    Bundle b = new Bundle();
                    b.putString("courseloaded", "course");

                    setChanged();
                    notifyObservers(b);
                }
                return false;
            }
        });

        topicHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (topicNames != null && topicNames.size() > 0) {
                    Bundle b = new Bundle();
                    b.putString("topicloaded", "topic");

                    setChanged();
                    notifyObservers(b);
                    if(topics != null && topics.size() > 0) {
                        selectedCourseId = courseRows.get(0).get(1);
                    }
                }
                return false;
            }
        });

        blockHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (blockNames != null && blockNames.size() > 0) {
                    Bundle b = new Bundle();
                    b.putString("blockloaded", "block");

                    setChanged();
                    notifyObservers(b);

                    if(blocks != null && blocks.size() > 0) {
                        selectedBlockId = blocks.get(0).getCode();
                    }
                }
                return false;
            }
        });
    }

    /**
     * sectionid and topicid go straight to BlockEntity.getAllBlocks; each block's label becomes
     * its display name.
     */
    public void loadBlocks(String sectionid, String topicid) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    BlockEntity block = new BlockEntity(context);
                    if (blocks != null) {
                        blocks.clear();
                        blocks = null;
                    }
                    if (blockNames != null) {
                        blockNames.clear();
                        blockNames = null;
                    }

                    blocks = new ArrayList<>();
                    blockNames = new ArrayList<String>();
                    blocks = block.getAllBlocks(sectionid, topicid);
                    if (blocks != null
                            && blocks.size() > 0) {
                        for (int i = 0; i < blocks.size(); i++) {
                            blockNames.add(blocks.get(i).getLabel());
                        }
                    } else {
                        blockNames.add("No Block Found");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                // Sent even if the query threw, leaving blockHandler to check blockNames.
                blockHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * Display names come from each topic's getText4 value.
     */
    public void loadTopics(String course_id) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    TopicEntity topic = new TopicEntity(context);
                    if (topics != null) {
                        topics.clear();
                        topics = null;
                    }
                    if (topicNames != null) {
                        topicNames.clear();
                        topicNames = null;
                    }

                    topics = new ArrayList<TextItem2>();
                    topicNames = new ArrayList<String>();
                    topics = topic.loadAllTopicOfCourse(course_id);
                    if (topics != null
                            && topics.size() > 0) {
                        for (int i = 0; i < topics.size(); i++) {
                            topicNames.add(topics.get(i).getText4());
                        }
                    } else {
                        topicNames.add("No Topic Found");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }

                topicHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * Each getter returns the current list object, which the next load empties and replaces, so
     * observers should read again after each notification.
     */
    public ArrayList<TopicDetail> getBlocks() {
        return this.blocks;
    }

    public ArrayList<String> getBlockNames() {
        return this.blockNames;
    }

    public ArrayList<ArrayList<String>> getCourseRows() {
        return this.courseRows;
    }

    public ArrayList<String> getCourseNames() {
        return this.courseNames;
    }

    public ArrayList<TextItem2> getTopics() {
        return this.topics;
    }

    public ArrayList<String> getTopicNames() {
        return this.topicNames;
    }
}

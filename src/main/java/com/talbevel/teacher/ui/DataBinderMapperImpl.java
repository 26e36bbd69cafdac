/*
 * Resolves Android data binding objects for this package's layouts: given an inflated root view
 * and its layout resource id, it picks the binding class to construct. The lookup runs in two
 * steps. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small local constant that the switch
 * in getDataBinder dispatches on, and the view's tag string then picks the exact binding variant.
 * getLayoutId runs the other way, from a tag string back to a resource id, and convertBrIdToString
 * turns binding variable ids into names. All tables are static, filled once during class
 * initialization and afterwards only read.
 */
package com.talbevel.teacher.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.databinding.BookListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.CompGraphListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.CompMainListBindingImpl;
import com.talbevel.teacher.ui.databinding.CompMainListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.ComplianceGraphScreenBackBindingImpl;
import com.talbevel.teacher.ui.databinding.ComplianceGraphScreenBindingImpl;
import com.talbevel.teacher.ui.databinding.CourseListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.CourseListItemKidsBindingImpl;
import com.talbevel.teacher.ui.databinding.CourseListItemKidsBindingSw600dpImpl;
import com.talbevel.teacher.ui.databinding.EnrolledStudentItemBindingImpl;
import com.talbevel.teacher.ui.databinding.LiveClassesRecordingSepratorItemBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelCommonLoginBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelCommonLoginBindingXlargeImpl;
import com.talbevel.teacher.ui.databinding.TalbevelCompListBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelComplianceRecyclerviewItemBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelEdcoachLoginBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelGroupLoginBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelLiveClassCreateFragmentBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelQrAttendanceLayoutBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelRecordingListBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelTeacherDashboardBindingImpl;
import com.talbevel.teacher.ui.databinding.TalbevelWhiteboardPencilBoxBindingImpl;
import com.talbevel.teacher.ui.databinding.MergedCourseListBindingImpl;
import com.talbevel.teacher.ui.databinding.QuizAssignTabScreenBindingImpl;
import com.talbevel.teacher.ui.databinding.RecListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.TabItemBindingImpl;
import com.talbevel.teacher.ui.databinding.TeacherMergedCourseListBindingImpl;
import com.talbevel.teacher.ui.databinding.TopicRowMergedBindingImpl;
import com.talbevel.teacher.ui.databinding.TopicRowMergedKidsBindingImpl;
import com.talbevel.teacher.ui.databinding.UniversityListItemBindingImpl;
import com.talbevel.teacher.ui.databinding.WhiteboardCustomdialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is known by its R.layout resource id, by a local constant from 1 to 29, and by one
 * or two tag strings of the form "layout[-qualifier]/name_0". Adding a layout means a new
 * constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder and each of its tags in
 * InnerLayoutIdLookup. Missing the put or the case makes getDataBinder return null for it, and
 * missing a tag makes getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants are declared out of numeric order but together cover every value from 1 to 29
   * exactly once. 0 is never used because SparseIntArray.get returns 0 for a resource id it
   * doesn't hold, so 0 has to mean "not one of these layouts". Each value must stay unique, or two
   * layouts would land in the same switch case.
   */
  private static final int LAYOUT_BOOKLISTITEM = 1;

  private static final int LAYOUT_COMPGRAPHLISTITEM = 2;

  private static final int LAYOUT_COMPLIANCEGRAPHSCREEN = 5;

  private static final int LAYOUT_COMPLIANCEGRAPHSCREENBACK = 6;

  private static final int LAYOUT_COMPMAINLIST = 3;

  private static final int LAYOUT_COMPMAINLISTITEM = 4;

  private static final int LAYOUT_COURSELISTITEM = 7;

  private static final int LAYOUT_COURSELISTITEMKIDS = 8;

  private static final int LAYOUT_ENROLLEDSTUDENTITEM = 9;

  private static final int LAYOUT_LIVECLASSESRECORDINGSEPRATORITEM = 10;

  private static final int LAYOUT_MELIMUCOMMONLOGIN = 11;

  private static final int LAYOUT_MELIMUCOMPLIANCERECYCLERVIEWITEM = 13;

  private static final int LAYOUT_MELIMUCOMPLIST = 12;

  private static final int LAYOUT_MELIMUEDCOACHLOGIN = 14;

  private static final int LAYOUT_MELIMUGROUPLOGIN = 15;

  private static final int LAYOUT_MELIMULIVECLASSCREATEFRAGMENT = 16;

  private static final int LAYOUT_MELIMUQRATTENDANCELAYOUT = 17;

  private static final int LAYOUT_MELIMURECORDINGLIST = 18;

  private static final int LAYOUT_MELIMUTEACHERDASHBOARD = 19;

  private static final int LAYOUT_MELIMUWHITEBOARDPENCILBOX = 20;

  private static final int LAYOUT_MERGEDCOURSELIST = 21;

  private static final int LAYOUT_QUIZASSIGNTABSCREEN = 22;

  private static final int LAYOUT_RECLISTITEM = 23;

  private static final int LAYOUT_TABITEM = 24;

  private static final int LAYOUT_TEACHERMERGEDCOURSELIST = 25;

  private static final int LAYOUT_TOPICROWMERGED = 26;

  private static final int LAYOUT_TOPICROWMERGEDKIDS = 27;

  private static final int LAYOUT_UNIVERSITYLISTITEM = 28;

  private static final int LAYOUT_WHITEBOARDCUSTOMDIALOG = 29;

  /**
   * Keyed by R.layout resource id and holding the local constant. The initial capacity of 29
   * matches the 29 puts below, and SparseIntArray keeps both ints unboxed.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // A layout with two tag variants still has one resource id, so it gets a single put here; the
    // variant is told apart later, in getDataBinder, by the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_list_item, LAYOUT_BOOKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comp_graph_list_item, LAYOUT_COMPGRAPHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comp_main_list, LAYOUT_COMPMAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comp_main_list_item, LAYOUT_COMPMAINLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.compliance_graph_screen, LAYOUT_COMPLIANCEGRAPHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.compliance_graph_screen_back, LAYOUT_COMPLIANCEGRAPHSCREENBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_list_item, LAYOUT_COURSELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_list_item_kids, LAYOUT_COURSELISTITEMKIDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enrolled_student_item, LAYOUT_ENROLLEDSTUDENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_classes_recording_seprator_item, LAYOUT_LIVECLASSESRECORDINGSEPRATORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_common_login, LAYOUT_MELIMUCOMMONLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_comp_list, LAYOUT_MELIMUCOMPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_compliance_recyclerview_item, LAYOUT_MELIMUCOMPLIANCERECYCLERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_edcoach_login, LAYOUT_MELIMUEDCOACHLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_group_login, LAYOUT_MELIMUGROUPLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_live_class_create_fragment, LAYOUT_MELIMULIVECLASSCREATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_qr_attendance_layout, LAYOUT_MELIMUQRATTENDANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_recording_list, LAYOUT_MELIMURECORDINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_teacher_dashboard, LAYOUT_MELIMUTEACHERDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_whiteboard_pencil_box, LAYOUT_MELIMUWHITEBOARDPENCILBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merged_course_list, LAYOUT_MERGEDCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quiz_assign_tab_screen, LAYOUT_QUIZASSIGNTABSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rec_list_item, LAYOUT_RECLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_item, LAYOUT_TABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teacher_merged_course_list, LAYOUT_TEACHERMERGEDCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_row_merged, LAYOUT_TOPICROWMERGED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_row_merged_kids, LAYOUT_TOPICROWMERGEDKIDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.university_list_item, LAYOUT_UNIVERSITYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whiteboard_customdialog, LAYOUT_WHITEBOARDCUSTOMDIALOG);
  }

  /**
   * Lists the other mappers whose layouts and binding ids are resolved alongside this one: the
   * androidx base adapters mapper and the mapper in the uilib package. A new list and new mapper
   * instances are built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talbevel.app.uilib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Looks the id up in InnerBrLookup. Ids 0 to 20 are known, with 0 giving "_all", and any other
    // id gets null from SparseArray.get. The first access to InnerBrLookup.sKeys initializes that
    // nested class, so its table is filled only when a name is first asked for.
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Returns a new binding for a single root view, or null when layoutId isn't one of this class's
   * layouts. It throws RuntimeException if the view has no tag, and IllegalArgumentException, with
   * the received tag in the message, if the tag matches no variant of the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids with no put in the static block come back as 0. That skips the whole switch and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so this method doesn't require
      // a tag on views of other layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases are keyed by the local constants, so their order in the source doesn't matter. Each
      // case block either returns or throws, so none falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_BOOKLISTITEM: {
          // The tag must equal the whole string, including the "layout/" folder and the "_0"
          // suffix. equals is called on the literal, so a tag that isn't a String fails the match
          // and reaches the throw instead of causing a cast error.
          if ("layout/book_list_item_0".equals(tag)) {
            return new BookListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPGRAPHLISTITEM: {
          if ("layout/comp_graph_list_item_0".equals(tag)) {
            return new CompGraphListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comp_graph_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPMAINLIST: {
          if ("layout/comp_main_list_0".equals(tag)) {
            return new CompMainListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comp_main_list is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPMAINLISTITEM: {
          if ("layout/comp_main_list_item_0".equals(tag)) {
            return new CompMainListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comp_main_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPLIANCEGRAPHSCREEN: {
          if ("layout/compliance_graph_screen_0".equals(tag)) {
            return new ComplianceGraphScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for compliance_graph_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPLIANCEGRAPHSCREENBACK: {
          if ("layout/compliance_graph_screen_back_0".equals(tag)) {
            return new ComplianceGraphScreenBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for compliance_graph_screen_back is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSELISTITEM: {
          if ("layout/course_list_item_0".equals(tag)) {
            return new CourseListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for course_list_item is invalid. Received: " + tag);
        }
        // Two tags are accepted for this layout, and the qualified one is tested first. A tag
        // "layout-sw600dp/course_list_item_kids_0" gives CourseListItemKidsBindingSw600dpImpl,
        // "layout/course_list_item_kids_0" gives CourseListItemKidsBindingImpl, and anything else
        // throws.
        case  LAYOUT_COURSELISTITEMKIDS: {
          if ("layout-sw600dp/course_list_item_kids_0".equals(tag)) {
            return new CourseListItemKidsBindingSw600dpImpl(component, view);
          }
          if ("layout/course_list_item_kids_0".equals(tag)) {
            return new CourseListItemKidsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for course_list_item_kids is invalid. Received: " + tag);
        }
        case  LAYOUT_ENROLLEDSTUDENTITEM: {
          if ("layout/enrolled_student_item_0".equals(tag)) {
            return new EnrolledStudentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for enrolled_student_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVECLASSESRECORDINGSEPRATORITEM: {
          if ("layout/live_classes_recording_seprator_item_0".equals(tag)) {
            return new LiveClassesRecordingSepratorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_classes_recording_seprator_item is invalid. Received: " + tag);
        }
        // Same two-variant pattern: "layout-xlarge/talbevel_common_login_0" yields
        // TalbevelCommonLoginBindingXlargeImpl and "layout/talbevel_common_login_0" yields
        // TalbevelCommonLoginBindingImpl.
        case  LAYOUT_MELIMUCOMMONLOGIN: {
          if ("layout-xlarge/talbevel_common_login_0".equals(tag)) {
            return new TalbevelCommonLoginBindingXlargeImpl(component, view);
          }
          if ("layout/talbevel_common_login_0".equals(tag)) {
            return new TalbevelCommonLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_common_login is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUCOMPLIST: {
          if ("layout/talbevel_comp_list_0".equals(tag)) {
            return new TalbevelCompListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_comp_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUCOMPLIANCERECYCLERVIEWITEM: {
          if ("layout/talbevel_compliance_recyclerview_item_0".equals(tag)) {
            return new TalbevelComplianceRecyclerviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_compliance_recyclerview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUEDCOACHLOGIN: {
          if ("layout/talbevel_edcoach_login_0".equals(tag)) {
            return new TalbevelEdcoachLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_edcoach_login is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUGROUPLOGIN: {
          if ("layout/talbevel_group_login_0".equals(tag)) {
            return new TalbevelGroupLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_group_login is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMULIVECLASSCREATEFRAGMENT: {
          if ("layout/talbevel_live_class_create_fragment_0".equals(tag)) {
            return new TalbevelLiveClassCreateFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_live_class_create_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUQRATTENDANCELAYOUT: {
          if ("layout/talbevel_qr_attendance_layout_0".equals(tag)) {
            return new TalbevelQrAttendanceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_qr_attendance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMURECORDINGLIST: {
          if ("layout/talbevel_recording_list_0".equals(tag)) {
            return new TalbevelRecordingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_recording_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUTEACHERDASHBOARD: {
          if ("layout/talbevel_teacher_dashboard_0".equals(tag)) {
            return new TalbevelTeacherDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_teacher_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_MELIMUWHITEBOARDPENCILBOX: {
          if ("layout/talbevel_whiteboard_pencil_box_0".equals(tag)) {
            return new TalbevelWhiteboardPencilBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_whiteboard_pencil_box is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEDCOURSELIST: {
          if ("layout/merged_course_list_0".equals(tag)) {
            return new MergedCourseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merged_course_list is invalid. Received: " + tag);
        }
        case  LAYOUT_QUIZASSIGNTABSCREEN: {
          if ("layout/quiz_assign_tab_screen_0".equals(tag)) {
            return new QuizAssignTabScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quiz_assign_tab_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RECLISTITEM: {
          if ("layout/rec_list_item_0".equals(tag)) {
            return new RecListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rec_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TABITEM: {
          if ("layout/tab_item_0".equals(tag)) {
            return new TabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TEACHERMERGEDCOURSELIST: {
          if ("layout/teacher_merged_course_list_0".equals(tag)) {
            return new TeacherMergedCourseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for teacher_merged_course_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICROWMERGED: {
          if ("layout/topic_row_merged_0".equals(tag)) {
            return new TopicRowMergedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_row_merged is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICROWMERGEDKIDS: {
          if ("layout/topic_row_merged_kids_0".equals(tag)) {
            return new TopicRowMergedKidsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_row_merged_kids is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIVERSITYLISTITEM: {
          if ("layout/university_list_item_0".equals(tag)) {
            return new UniversityListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for university_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHITEBOARDCUSTOMDIALOG: {
          if ("layout/whiteboard_customdialog_0".equals(tag)) {
            return new WhiteboardCustomdialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for whiteboard_customdialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0 or no case matches it, because every matching case
    // returns or throws.
    return null;
  }

  /**
   * Maps a view tag back to its R.layout resource id, and null or unknown tags give 0. Both tags
   * of a two-variant layout give the same id: "layout-xlarge/talbevel_common_login_0" and
   * "layout/talbevel_common_login_0" both yield R.layout.talbevel_common_login.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that nested class isn't
    // initialized for it.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer values, so a miss returns null, and unboxing that directly would throw
    // NullPointerException. The ternary turns the miss into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for several root views. Null or empty arrays give null. For this class's layouts the
   * tag of views[0] must be non-null, otherwise it throws. The result is null for every layoutId,
   * since no case here builds a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method. A result of 0 means the layout isn't handled here,
    // and the tag check is skipped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for layouts not handled here and after a passing tag check.
    return null;
  }

  /**
   * Holds the names of binding variable ids, indexed by id. Being a nested class, its static block
   * runs on the first use of sKeys, not when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 21 matches the 21 ids, 0 through 20, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 is the "_all" entry. The other names are in alphabetical order and numbered one after
      // another from 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "attendQRItemViewModel");
      sKeys.put(2, "attendanceQRViewModel");
      sKeys.put(3, "compMainItem");
      sKeys.put(4, "complianceViewModel");
      sKeys.put(5, "course");
      sKeys.put(6, "courseListModel");
      sKeys.put(7, "dashboardviewModel");
      sKeys.put(8, "dataModel");
      sKeys.put(9, "graphItem");
      sKeys.put(10, "header");
      sKeys.put(11, "isLoading");
      sKeys.put(12, "loginView");
      sKeys.put(13, "mainViewModel");
      sKeys.put(14, "myRecordingViewModel");
      sKeys.put(15, "recording");
      sKeys.put(16, "recordingListAdapter");
      sKeys.put(17, "sticky");
      sKeys.put(18, "student");
      sKeys.put(19, "tabListviewmodel");
      sKeys.put(20, "universityViewModel");
    }
  }

  /**
   * There are 31 entries for 29 layouts, because course_list_item_kids and talbevel_common_login
   * each have a qualified tag and a default tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string, so the folder prefix is part of the key. "layout/x_0" and
     * "layout-sw600dp/x_0" are different keys with equal values.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/book_list_item_0", R.layout.book_list_item);
      sKeys.put("layout/comp_graph_list_item_0", R.layout.comp_graph_list_item);
      sKeys.put("layout/comp_main_list_0", R.layout.comp_main_list);
      sKeys.put("layout/comp_main_list_item_0", R.layout.comp_main_list_item);
      sKeys.put("layout/compliance_graph_screen_0", R.layout.compliance_graph_screen);
      sKeys.put("layout/compliance_graph_screen_back_0", R.layout.compliance_graph_screen_back);
      sKeys.put("layout/course_list_item_0", R.layout.course_list_item);
      // This tag and the default tag on the next line map to the same resource id, so getLayoutId
      // can't tell the two variants apart. Only getDataBinder does, by comparing the tag itself.
      sKeys.put("layout-sw600dp/course_list_item_kids_0", R.layout.course_list_item_kids);
      sKeys.put("layout/course_list_item_kids_0", R.layout.course_list_item_kids);
      sKeys.put("layout/enrolled_student_item_0", R.layout.enrolled_student_item);
      sKeys.put("layout/live_classes_recording_seprator_item_0", R.layout.live_classes_recording_seprator_item);
      sKeys.put("layout-xlarge/talbevel_common_login_0", R.layout.talbevel_common_login);
      sKeys.put("layout/talbevel_common_login_0", R.layout.talbevel_common_login);
      sKeys.put("layout/talbevel_comp_list_0", R.layout.talbevel_comp_list);
      sKeys.put("layout/talbevel_compliance_recyclerview_item_0", R.layout.talbevel_compliance_recyclerview_item);
      sKeys.put("layout/talbevel_edcoach_login_0", R.layout.talbevel_edcoach_login);
      sKeys.put("layout/talbevel_group_login_0", R.layout.talbevel_group_login);
      sKeys.put("layout/talbevel_live_class_create_fragment_0", R.layout.talbevel_live_class_create_fragment);
      sKeys.put("layout/talbevel_qr_attendance_layout_0", R.layout.talbevel_qr_attendance_layout);
      sKeys.put("layout/talbevel_recording_list_0", R.layout.talbevel_recording_list);
      sKeys.put("layout/talbevel_teacher_dashboard_0", R.layout.talbevel_teacher_dashboard);
      sKeys.put("layout/talbevel_whiteboard_pencil_box_0", R.layout.talbevel_whiteboard_pencil_box);
      sKeys.put("layout/merged_course_list_0", R.layout.merged_course_list);
      sKeys.put("layout/quiz_assign_tab_screen_0", R.layout.quiz_assign_tab_screen);
      sKeys.put("layout/rec_list_item_0", R.layout.rec_list_item);
      sKeys.put("layout/tab_item_0", R.layout.tab_item);
      sKeys.put("layout/teacher_merged_course_list_0", R.layout.teacher_merged_course_list);
      sKeys.put("layout/topic_row_merged_0", R.layout.topic_row_merged);
      sKeys.put("layout/topic_row_merged_kids_0", R.layout.topic_row_merged_kids);
      sKeys.put("layout/university_list_item_0", R.layout.university_list_item);
      sKeys.put("layout/whiteboard_customdialog_0", R.layout.whiteboard_customdialog);
    }
  }
}

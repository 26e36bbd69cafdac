/*
 * Turns a uilib layout resource id, together with the inflated root view's tag, into that layout's
 * binding object. It also maps tags and binding-variable ids back to names. The lookup has two
 * steps: INTERNAL_LAYOUT_ID_LOOKUP turns the resource id into a local number from 1 to 12, and the
 * switch on that number checks the tag and builds the binding. InnerLayoutIdLookup works in the
 * other direction, from tag to resource id, and InnerBrLookup goes from BR id to variable name.
 * All tables are static and filled when the classes load. Adding a layout therefore means a new
 * constant, an entry in both layout tables and a new switch case.
 */
package com.talbevel.app.uilib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.databinding.CommonAttendanceLayoutBindingImpl;
import com.talbevel.app.uilib.databinding.StickyNotesDialogBindingImpl;
import com.talbevel.app.uilib.databinding.StickyNotesListItemBindingImpl;
import com.talbevel.app.uilib.databinding.StudentattendanceListItemBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelAttachmentLayoutBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendaceDialogBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendanceEditdialogBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelListRowBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelStickyNotesLayoutBindingImpl;
import com.talbevel.app.uilib.databinding.TeacherattendanceListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the mapper that data binding generates for the uilib module: it maps the uilib
 * layout ids to their binding classes, using the root view tag "layout/<name>_0". The app mapper
 * com.talbevel.teacher.ui.DataBinderMapperImpl names it as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to mean
   * "not a uilib layout".
   */
  private static final int LAYOUT_COMMONATTENDANCELAYOUT = 1;

  private static final int LAYOUT_STICKYNOTESDIALOG = 2;

  private static final int LAYOUT_STICKYNOTESLISTITEM = 3;

  private static final int LAYOUT_STUDENTATTENDANCELISTITEM = 4;

  private static final int LAYOUT_TALBEVELATTACHMENTLAYOUT = 5;

  private static final int LAYOUT_TALBEVELCOMMONATTENDACEDIALOG = 6;

  private static final int LAYOUT_TALBEVELCOMMONATTENDANCEEDITDIALOG = 7;

  private static final int LAYOUT_TALBEVELLISTROW = 8;

  private static final int LAYOUT_TALBEVELPOPUPDIALOGSTUDENT = 9;

  private static final int LAYOUT_TALBEVELPOPUPDIALOGUNIVERSITY = 10;

  private static final int LAYOUT_TALBEVELSTICKYNOTESLAYOUT = 11;

  private static final int LAYOUT_TEACHERATTENDANCELISTITEM = 12;

  /**
   * The capacity of 12 matches the twelve layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Each resource id maps to exactly one local constant. A resource id left out here makes
    // getDataBinder return null for that layout even when a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_attendance_layout, LAYOUT_COMMONATTENDANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticky_notes_dialog, LAYOUT_STICKYNOTESDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticky_notes_list_item, LAYOUT_STICKYNOTESLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.studentattendance_list_item, LAYOUT_STUDENTATTENDANCELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_attachment_layout, LAYOUT_TALBEVELATTACHMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_commonattendace_dialog, LAYOUT_TALBEVELCOMMONATTENDACEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_commonattendance_editdialog, LAYOUT_TALBEVELCOMMONATTENDANCEEDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_list_row, LAYOUT_TALBEVELLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_popup_dialog_student, LAYOUT_TALBEVELPOPUPDIALOGSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_popup_dialog_university, LAYOUT_TALBEVELPOPUPDIALOGUNIVERSITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talbevel_sticky_notes_layout, LAYOUT_TALBEVELSTICKYNOTESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teacherattendance_list_item, LAYOUT_TEACHERATTENDANCELISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids from other modules map to 0 and skip straight to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag cannot be bound, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: a view inflated from sticky_notes_dialog gives local id 2. If its tag is
      // "layout/sticky_notes_dialog_0", a StickyNotesDialogBindingImpl is returned; any other tag,
      // such as "layout/sticky_notes_dialog_1", throws below.
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONATTENDANCELAYOUT: {
          if ("layout/common_attendance_layout_0".equals(tag)) {
            return new CommonAttendanceLayoutBindingImpl(component, view);
          }
          // A wrong tag for a known layout throws rather than falling through to null, so it is
          // never reported the same way as an unknown layout.
          throw new IllegalArgumentException("The tag for common_attendance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STICKYNOTESDIALOG: {
          if ("layout/sticky_notes_dialog_0".equals(tag)) {
            return new StickyNotesDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sticky_notes_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_STICKYNOTESLISTITEM: {
          if ("layout/sticky_notes_list_item_0".equals(tag)) {
            return new StickyNotesListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sticky_notes_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTATTENDANCELISTITEM: {
          if ("layout/studentattendance_list_item_0".equals(tag)) {
            return new StudentattendanceListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for studentattendance_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELATTACHMENTLAYOUT: {
          if ("layout/talbevel_attachment_layout_0".equals(tag)) {
            return new TalbevelAttachmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_attachment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELCOMMONATTENDACEDIALOG: {
          if ("layout/talbevel_commonattendace_dialog_0".equals(tag)) {
            return new TalbevelCommonattendaceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_commonattendace_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELCOMMONATTENDANCEEDITDIALOG: {
          if ("layout/talbevel_commonattendance_editdialog_0".equals(tag)) {
            return new TalbevelCommonattendanceEditdialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_commonattendance_editdialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELLISTROW: {
          if ("layout/talbevel_list_row_0".equals(tag)) {
            return new TalbevelListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELPOPUPDIALOGSTUDENT: {
          if ("layout/talbevel_popup_dialog_student_0".equals(tag)) {
            return new TalbevelPopupDialogStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_popup_dialog_student is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELPOPUPDIALOGUNIVERSITY: {
          if ("layout/talbevel_popup_dialog_university_0".equals(tag)) {
            return new TalbevelPopupDialogUniversityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_popup_dialog_university is invalid. Received: " + tag);
        }
        case  LAYOUT_TALBEVELSTICKYNOTESLAYOUT: {
          if ("layout/talbevel_sticky_notes_layout_0".equals(tag)) {
            return new TalbevelStickyNotesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_sticky_notes_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TEACHERATTENDANCELISTITEM: {
          if ("layout/teacherattendance_list_item_0".equals(tag)) {
            return new TeacherattendanceListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for teacherattendance_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are not in the table, because every case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form looks only at views[0], so an empty or null array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that the first view has a tag. None of the uilib layouts
    // is bound from several views, and this method returns null in every case.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag must be exactly one of the keys below; for example "layout/talbevel_list_row_0"
    // gives R.layout.talbevel_list_row, and any other string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not one of the three BR ids.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only the library's base-adapters mapper is listed as a dependency, so layouts and variables
    // it knows are resolved through it rather than here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds the three BR ids that the uilib bindings use; the names must match the BR constants of
     * the same value.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // BR._all is 0 and names no single variable.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.sticky, "sticky");
      sKeys.put(BR.student, "student");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP and the switch, keyed by the full tag string, with
     * twelve entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same string the switch in
      // getDataBinder compares with.
      sKeys.put("layout/common_attendance_layout_0", R.layout.common_attendance_layout);
      sKeys.put("layout/sticky_notes_dialog_0", R.layout.sticky_notes_dialog);
      sKeys.put("layout/sticky_notes_list_item_0", R.layout.sticky_notes_list_item);
      sKeys.put("layout/studentattendance_list_item_0", R.layout.studentattendance_list_item);
      sKeys.put("layout/talbevel_attachment_layout_0", R.layout.talbevel_attachment_layout);
      sKeys.put("layout/talbevel_commonattendace_dialog_0", R.layout.talbevel_commonattendace_dialog);
      sKeys.put("layout/talbevel_commonattendance_editdialog_0", R.layout.talbevel_commonattendance_editdialog);
      sKeys.put("layout/talbevel_list_row_0", R.layout.talbevel_list_row);
      sKeys.put("layout/talbevel_popup_dialog_student_0", R.layout.talbevel_popup_dialog_student);
      sKeys.put("layout/talbevel_popup_dialog_university_0", R.layout.talbevel_popup_dialog_university);
      sKeys.put("layout/talbevel_sticky_notes_layout_0", R.layout.talbevel_sticky_notes_layout);
      sKeys.put("layout/teacherattendance_list_item_0", R.layout.teacherattendance_list_item);
    }
  }
}

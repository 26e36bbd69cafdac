package com.talbevel.teacher.ui;

import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.Triplet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapters2.FilterExpandableAdapter;

/**
 * Base of the teacher's course list screens: holds the course list shown, and names what each
 * screen provides — loading the courses, showing them, building its views, the search text and the
 * filter drawer, and its buttons.
 */
public abstract class AbstractCourseView extends TalbevelModuleSearchImplActivity
        implements FilterExpandableAdapter.TextChangeListener, FilterExpandableAdapter.FilterListener {

    /** The courses shown; replaced by each load. */
    protected List<CourseListDTO> courseList = new ArrayList<CourseListDTO>();

    /** Loads the courses (from the local database or the server) and shows them. */
    public abstract void getCourses();

    /** Shows the given courses. */
    public abstract void setCourses(List<CourseListDTO> courses);

    /** Finds and sets up the screen's views. */
    public abstract void setUIViews();

    /** A button of the screen was tapped. */
    protected abstract void buttonEventClicked(Button button);

    /** The filter button was tapped; the screen opens or closes its filter drawer. */
    public abstract void onfilterclicked(boolean clicked, DrawerLayout drawerLayout);

    @Override
    public abstract void onTextChange(CharSequence s, int start, int before, int count);

    @Override
    public abstract void onApplyFilter(Set<Triplet<Long, Long, Long>> keys);
}

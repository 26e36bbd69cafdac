/*
 * Binds a list of CourseListDTO rows into a RecyclerView and keeps one row styled as the selected
 * course. The selected index lives in the static ApplicationUtil.currentCourseUserPosition:
 * onBindViewHolder compares each position with it, and the header click listener overwrites it.
 * The adapter keeps the selected row's header, topic number, name and layout views in fields, so a
 * later tap can return them to the unselected look before the tapped row is styled. Style choices
 * follow one precedence: a SERVICE_URL containing MAVERICKS first, then application bundle values
 * 2 to 5, then the theme color or default green, with FES overriding that last branch. A tap also
 * asks the fragment to load that course's topics.
 */
package app.adapters2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelTeacherCourseListFragment;
import com.talbevel.teacher.ui.databinding.CourseListItemKidsBinding;

import java.util.List;

public class CourseListAdapter2 extends RecyclerView.Adapter<CourseListAdapter2.CourseViewHolder> {

    // Header of the currently selected course
    private LinearLayout selectedHeader;
    /**
     * Filled in onCreateViewHolder rather than the constructor, so binding and both style helpers
     * depend on at least one view holder having been created first.
     */
    private Context context;
    /**
     * Kept by reference as passed in; getItemCount and the click listener index into this same
     * list.
     */
    private List<CourseListDTO> courses;
    /**
     * Only incremented and logged by getItemCount.
     */
    int requestCount = 0;
    /**
     * This field and the selected* fields below point at the views of the row last styled as
     * selected; onBindViewHolder and the click listener write them, and the next tap reads them to
     * reset that row.
     */
    private CustomAnimatedTextView selectedTopicNumber;
    private CustomAnimatedTextView selectedFullName;
    private LinearLayout selectedLayout;
    /**
     * Receives loadTopicListOnCourseSelection with the tapped course id and position.
     */
    TalbevelTeacherCourseListFragment fragment;
    private TextView selectedTitle;

    /**
     * Keeps only the course list and the fragment; the context field stays null until
     * onCreateViewHolder runs.
     */
    public CourseListAdapter2(Context context, List<CourseListDTO> courses,
            AppLogger logger, TalbevelTeacherCourseListFragment fragment,
            CustomAnimatedButton lessonPlan,
            RecyclerView courseRecyclerView) throws Exception {
        this.courses = courses;
        this.fragment = fragment;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        CourseListItemKidsBinding rootBinding = DataBindingUtil
                .inflate(
                        LayoutInflater.from(viewGroup.getContext()),
                        com.talbevel.teacher.ui.R.layout.course_list_item_kids, viewGroup, false
                );
        // The Context passed to the constructor is not stored, so the parent's context taken here
        // is what bind and the style helpers use.
        context = viewGroup.getContext();
        return new CourseViewHolder(rootBinding);
    }

    /**
     * Recolors the two layers of the course_selected_kids LayerDrawable: item1's fill and item2's
     * 3-pixel stroke. The casts require both layers to be GradientDrawable shapes, and a missing
     * layer id leaves a null that fails on the first setColor.
     */
    private void applyThemeDrawables() {
        // Load the LayerDrawable from the resources
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(
                context, R.drawable.course_selected_kids);
        // Get the individual Drawables
        GradientDrawable item1Drawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(
                R.id.item1);
        GradientDrawable item2Drawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(
                R.id.item2);

        // Color.parseColor throws IllegalArgumentException for a theme string it cannot parse.
        // Example: with theme "#FF0000" and a SERVICE_URL containing FES, item1 is first set to
        // red and then overwritten with fes_color_green below.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            item1Drawable.setColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            item2Drawable.setStroke(3,
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

        } else {

            item1Drawable.setColor(
                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                            com.talbevel.teacher.ui.R.color.color_green));
            item2Drawable.setStroke(3,
                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                            com.talbevel.teacher.ui.R.color.color_green));
        }

        // Runs after the theme branch, so FES wins over both the theme color and the default
        // green.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {

            item1Drawable.setColor(
                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                            com.talbevel.teacher.ui.R.color.fes_color_green));
            item2Drawable.setStroke(3,
                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                            com.talbevel.teacher.ui.R.color.fes_color_green));
        }

    }

    /**
     * Background an unselected header gets in bind, following the same style precedence.
     */
    private int unselectedHeaderDrawable() {
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            return R.drawable.course_selection_mav;
        }
        // Bundle values 2 to 5 are the same set that onBindViewHolder tests with four == checks,
        // so both places choose the same drawable for a given bundle.
        int bundle = ApplicationUtil.checkApplicationBundle(context);
        if (bundle >= 2 && bundle <= 5) {
            return R.drawable.course_selection_edcoach;
        }
        // A theme row in bind gets this drawable in its unselected branch, so the reset matches
        // it.
        return R.drawable.course_selected_kids_unselected;
    }

    /**
     * Topic number color an unselected row gets in bind, following the same style precedence.
     */
    private int unselectedTopicColor() {
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            return ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color);
        }
        int bundle = ApplicationUtil.checkApplicationBundle(context);
        if (bundle >= 2 && bundle <= 5) {
            return ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark);
        }
        // FES is tested before the theme color here, while bind applies the theme first and then
        // overrides with FES; both orders end at fes_color_green whenever SERVICE_URL contains
        // FES.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
            return ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.fes_color_green);
        }
        // Same parse rule as elsewhere: a malformed theme string throws rather than falling back
        // to green.
        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
            return Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME);
        }
        return ApplicationUtil.getApplicatioContext().getResources().getColor(
                com.talbevel.teacher.ui.R.color.color_green);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CourseViewHolder holder, int position) {

        // Logs the shared selected position on every bind.
        Log.d("Tarvin_position", " " + ApplicationUtil.currentCourseUserPosition);
        // executePendingBindings pushes the course values into the views right away, before this
        // method restyles them and appends to the topic text.
        holder.binding.setCourse(this.courses.get(position));
        holder.binding.executePendingBindings();
        holder.binding.courseHeader.setTag(position);

        // The first pass sets the header background for the MAVERICKS and bundle cases; in the
        // theme case it only recolors the layered drawable, and the header background is set in
        // the selected or unselected branch below.
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            holder.binding.courseHeader.setBackground(
                    ContextCompat.getDrawable(context,
                            R.drawable.course_selection_mav));
        }
        else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                ApplicationUtil.checkApplicationBundle(context) == 2 ||
                ApplicationUtil.checkApplicationBundle(context) == 4 ||
                ApplicationUtil.checkApplicationBundle(context) == 5) {
            holder.binding.courseHeader.setBackground(
                    ContextCompat.getDrawable(context,
                            R.drawable.course_selection_edcoach));
        }
        else {
            applyThemeDrawables();
        }

        // Because rows are compared with the static position, rebinding after a tap moves the
        // selected look to whichever row the last tap stored.
        if (position == ApplicationUtil.currentCourseUserPosition) {

            // The click listener reads this flag through isSelected to skip the reset when an
            // already selected header is tapped again.
            holder.binding.courseHeader.setSelected(true);


            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                holder.binding.numberTopic.setTextColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color));
            }
            else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                    ApplicationUtil.checkApplicationBundle(context) == 2 ||
                    ApplicationUtil.checkApplicationBundle(context) == 4 ||
                    ApplicationUtil.checkApplicationBundle(context) == 5) {
                holder.binding.numberTopic.setTextColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark));
            }
            else {


                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    holder.binding.numberTopic.setTextColor(Color.parseColor(
                            ApplicationConstantBase.APPLICATION_COLOR_THEME));

                } else {

                    holder.binding.numberTopic.setTextColor(
                            ApplicationUtil.getApplicatioContext().getResources().getColor(
                                    com.talbevel.teacher.ui.R.color.color_green));
                }

                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {

                    holder.binding.numberTopic.setTextColor(
                            ContextCompat.getColor(context,
                                    com.talbevel.teacher.ui.R.color.fes_color_green));
                }
                // Only the theme case sets the selected drawable here; MAVERICKS and bundle rows
                // keep the background from the first pass.
                holder.binding.courseHeader.setBackground(
                        ContextCompat.getDrawable(context,
                                R.drawable.course_selected_kids));
            }
            // Remember this row's views so a tap on another row can return them to the unselected
            // look.
            selectedHeader = holder.binding.courseHeader;
            selectedTopicNumber = holder.binding.numberTopic;
            selectedFullName = holder.binding.courseFullName;
            selectedFullName.setSelected(true);
            selectedLayout = holder.binding.courseLayout;

            // The selected row's layout takes the same color as its topic number, chosen by the
            // same precedence.
            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                selectedLayout.setBackgroundColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color));
            }
            else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                    ApplicationUtil.checkApplicationBundle(context) == 2 ||
                    ApplicationUtil.checkApplicationBundle(context) == 4 ||
                    ApplicationUtil.checkApplicationBundle(context) == 5) {
                selectedLayout.setBackgroundColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark));
            }
            else {


                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    selectedLayout.setBackgroundColor(Color.parseColor(
                            ApplicationConstantBase.APPLICATION_COLOR_THEME));

                } else {
                    selectedLayout.setBackgroundColor(
                            ApplicationUtil.getApplicatioContext().getResources().getColor(
                                    com.talbevel.teacher.ui.R.color.color_green));
                }

                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                    selectedLayout.setBackgroundColor(
                            ApplicationUtil.getApplicatioContext().getResources().getColor(
                                    com.talbevel.teacher.ui.R.color.fes_color_green));
                }
            }
            // selectedTitle and selectedFullName refer to the same courseFullName view, so both
            // reset steps act on one TextView.
            selectedTitle = holder.binding.courseFullName;
            selectedTitle.setTextColor(
                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.white));

        } else {

            // Cleared so a recycled holder that was once selected no longer passes the listener's
            // isSelected check.
            holder.binding.courseHeader.setSelected(false);

            if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                holder.binding.numberTopic.setTextColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color));

            } else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                    ApplicationUtil.checkApplicationBundle(context) == 2 ||
                    ApplicationUtil.checkApplicationBundle(context) == 4 ||
                    ApplicationUtil.checkApplicationBundle(context) == 5) {
                holder.binding.numberTopic.setTextColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark));
            }
                else {


                if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                    holder.binding.numberTopic.setTextColor(Color.parseColor(
                            ApplicationConstantBase.APPLICATION_COLOR_THEME));

                } else {
                    holder.binding.numberTopic.setTextColor(
                            ApplicationUtil.getApplicatioContext().getResources().getColor(
                                    com.talbevel.teacher.ui.R.color.color_green));
                }

                if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {

                    holder.binding.numberTopic.setTextColor(
                            ContextCompat.getColor(context,
                                    com.talbevel.teacher.ui.R.color.fes_color_green));
                }

                // As in the selected branch, only the theme case sets the header drawable;
                // MAVERICKS and bundle rows keep the background from the first pass.
                holder.binding.courseHeader.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.course_selected_kids_unselected));
            }

            // The white layout and black name are applied to every unselected row whatever the
            // style, undoing a selected look left on a recycled holder.
            holder.binding.courseLayout.setBackgroundColor(
                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.white));
            selectedTitle = holder.binding.courseFullName;
            selectedTitle.setTextColor(
                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.black));
        }

        // Appends to whatever text the binding left in numberTopic: a space and then the
        // topicheading string, so a bound "3" becomes "3 " followed by that string.
        holder.binding.numberTopic.setText(holder.binding.numberTopic.getText() + " " + context.getResources().getString(R.string.topicheading));

        // The listener captures this bind's position, so a tap stores that index as the selected
        // position and loads the course at that index.
        holder.binding.courseHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written before the selected check, so even a tap on the header that is already
                // selected stores its position and reloads its topics.
                ApplicationUtil.currentCourseUserPosition = position;

                // A tap on the selected header skips the reset and restyle but still falls through
                // to the name color, field updates and topic load below.
                if (!view.isSelected()) {
                    // Reset the previously selected course to its unselected look
                    if (selectedHeader != null) {
                        selectedHeader.setSelected(false);
                        selectedHeader.setBackground(
                                ContextCompat.getDrawable(context,
                                        unselectedHeaderDrawable()));
                        // These fields are set together with selectedHeader and are checked
                        // before use.
                        if (selectedTopicNumber != null && selectedFullName != null) {
                            // The helpers use the same precedence bind uses for unselected rows,
                            // so the reset row ends up looking as if it had been bound unselected.
                            selectedTopicNumber.setTextColor(unselectedTopicColor());
                            selectedFullName.setTextColor(
                                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.black));
                        }
                        if (selectedLayout != null) {
                            selectedLayout.setBackgroundColor(
                                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.white));
                        }

                        if (selectedTitle != null) {
                            selectedTitle.setTextColor(
                                    ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.black));
                        }

                    }

                    // Marked before styling, so a second tap on this header takes the skip path
                    // above.
                    view.setSelected(true);

                    // Restyles the tapped row with the same precedence bind applies to a selected
                    // row, setting layout background and topic number color together.
                    if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
                        holder.binding.courseLayout.setBackgroundColor(
                                ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color));
                        holder.binding.numberTopic.setTextColor(
                                ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.mav_color));
                    }
                    else if (ApplicationUtil.checkApplicationBundle(context) == 3 ||
                            ApplicationUtil.checkApplicationBundle(context) == 2 ||
                            ApplicationUtil.checkApplicationBundle(context) == 4 ||
                            ApplicationUtil.checkApplicationBundle(context) == 5) {
                        holder.binding.courseLayout.setBackgroundColor(
                                ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark));
                        holder.binding.numberTopic.setTextColor(
                                ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.edcoach_dark));

                        // In the bundle case the tap also sets the edcoach header drawable.
                        holder.binding.courseHeader.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.course_selection_edcoach));
                    }
                    else {

                        if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                            holder.binding.courseLayout.setBackgroundColor(Color.parseColor(
                                    ApplicationConstantBase.APPLICATION_COLOR_THEME));
                            holder.binding.numberTopic.setTextColor(Color.parseColor(
                                    ApplicationConstantBase.APPLICATION_COLOR_THEME));


                        } else {
                            holder.binding.courseLayout.setBackgroundColor(
                                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                                            com.talbevel.teacher.ui.R.color.color_green));
                            holder.binding.numberTopic.setTextColor(
                                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                                            com.talbevel.teacher.ui.R.color.color_green));
                        }

                        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)) {
                            holder.binding.courseLayout.setBackgroundColor(
                                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                                            com.talbevel.teacher.ui.R.color.fes_color_green));
                            holder.binding.numberTopic.setTextColor(
                                    ApplicationUtil.getApplicatioContext().getResources().getColor(
                                            com.talbevel.teacher.ui.R.color.fes_color_green));
                        }
                            // In the theme case the tapped header gets the selected drawable, and
                            // the layered drawable is recolored after that.
                            view.setBackground(
                                    ContextCompat.getDrawable(context,
                                            R.drawable.course_selected_kids));
                        applyThemeDrawables();

                    }

                }
                // Runs on every tap, whether or not the reset ran, so the tapped row's name is
                // always white afterward.
                holder.binding.courseFullName.setTextColor(
                        ContextCompat.getColor(context, com.talbevel.teacher.ui.R.color.white));

                // The cast requires the clicked view, the courseHeader, to be a LinearLayout.
                selectedHeader = (LinearLayout) view;
                // Takes the header's first child rather than binding.numberTopic, so the next
                // reset recolors the topic number only if the layout keeps a
                // CustomAnimatedTextView as the header's first child.
                selectedTopicNumber = (CustomAnimatedTextView) selectedHeader.getChildAt(0);
                selectedFullName = holder.binding.courseFullName;

                // The position captured at bind time must still be a valid index into courses when
                // the tap happens.
                fragment.loadTopicListOnCourseSelection(courses.get(position).getCourseId(),
                        ApplicationUtil.currentCourseUserPosition);

                selectedLayout = holder.binding.courseLayout;
                selectedTitle = holder.binding.courseFullName;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // One view type, 1, for every row.
        return 1;
    }


    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so an item's id follows its index, not its course.
        return i;
    }


    @Override
    public int getItemCount() {
        // Pre-increment, so the first call logs 1 and the second logs 2.
        Log.e("count", String.valueOf(++requestCount));
        return courses.size();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; onBindViewHolder
     * works entirely through the generated binding it holds.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        final CourseListItemKidsBinding binding;

        private CourseViewHolder(CourseListItemKidsBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }
    }

}

/*
 * Shows the professional-course categories for a chosen course type and lets the user pick one
 * before course creation. onResume starts the flow: a worker thread loads the categories, then a
 * Handler created on the main thread fills a single-choice grid. A tap records
 * categorySelectedPosition. The Next button writes the chosen category id into the shared
 * parameters bundle and opens the create-course screen with it. The toolbar is app-wide, so
 * onCreateView reshapes its headers each time the view is built.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.R;

import app.adapters2.SelfPacedChoiceAdapter;

import java.util.ArrayList;

public class TalbevelProfessionalCourseSelfPacedFragment extends TalbevelModuleSearchImplActivity {

    private Context context;
    private Toolbar toolbar;
    private GridView chooseCourseCategoryGridLayout;
    /**
     * Category names in the same order as categoryListProCourseDtoArrayList, so one grid position
     * indexes both lists; stays null while no fetch has returned rows.
     */
    private ArrayList<String> stringArrayList;
    private CustomAnimatedTextView professionalCourseSelectedTypeTextView;
    private CustomAnimatedImageViewLayout professionalCourseSelectedTypeImageView;
    /**
     * Written by the worker thread in fetchProfessionalCourseCategory and read on the main thread
     * by the Next button; null until a fetch returns a list.
     */
    private ArrayList<CategoryListProCourseDto> categoryListProCourseDtoArrayList;
    private Handler fetchProfessionalCourseCategoryHandler;
    private CustomAnimatedButton createProfessionalCourseNextButton;
    /**
     * Index into both category lists; the handler resets it to 0 whenever it refills the grid, so
     * Next picks the first category if the user taps nothing.
     */
    private int categorySelectedPosition;
    private SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Back-stack name taken from the parameters bundle; stays null when the caller passed none,
     * and then back press pops nothing here.
     */
    private String previousFragment = null;
    /**
     * The caller's parameters bundle, handed on to the next screen: Next adds the category id to
     * this same object instead of building a new one.
     */
    private Bundle bundle;

    /**
     * Runs in two steps: a worker thread queries categories for the bundle's
     * selected_course_type_id and builds the name list, then posts an empty message so the grid
     * update runs on the thread that created the Handler, which is the main thread because
     * onResume calls this. The Handler is assigned before the thread starts, so the message is
     * never sent through a null field.
     */
    private void fetchProfessionalCourseCategory() {
        fetchProfessionalCourseCategoryHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                printLog.logValue("TalbevelProfessionalCourseSelfPaced", "set category handler called");
                // With no names the grid keeps its previous adapter and no row is checked.
                if (stringArrayList != null && stringArrayList.size() > 0) {

                    SelfPacedChoiceAdapter selfPacedChoiceAdapter = new SelfPacedChoiceAdapter(context, stringArrayList);
                    chooseCourseCategoryGridLayout.setAdapter(selfPacedChoiceAdapter);

                    // Single-choice mode lets the grid draw exactly one checked row; row 0 is
                    // checked to match the default position set next.
                    chooseCourseCategoryGridLayout.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    chooseCourseCategoryGridLayout.setItemChecked(0,true);
                    categorySelectedPosition = 0;
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                printLog.logValue("TalbevelProfessionalCourseSelfPaced", "fetch Course Category initiated");

                CoursesEntity coursesEntity = new CoursesEntity(context);
                // Bundle.getInt yields 0 when the key is missing, so a caller that set no course
                // type queries with id 0.
                categoryListProCourseDtoArrayList = coursesEntity.getProfessionalCourseCategory(bundle.getInt("selected_course_type_id"), printLog);

                if (categoryListProCourseDtoArrayList != null && categoryListProCourseDtoArrayList.size() > 0) {
                    // Example: DTOs named A, B, C give [A, B, C], so grid row 1 maps back to the
                    // DTO at index 1.
                    stringArrayList = new ArrayList<>();
                    for (int i = 0; i < categoryListProCourseDtoArrayList.size(); i++) {
                        stringArrayList.add(categoryListProCourseDtoArrayList.get(i).getCategoryName());
                    }
                }
                // Sent even when nothing was loaded; the handler then only checks the list and
                // returns.
                fetchProfessionalCourseCategoryHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Nests the caller's bundle under parameters instead of merging it, so onCreate unwraps it
     * with the same key; fragmentname holds the given name.
     */
    public static TalbevelProfessionalCourseSelfPacedFragment newInstance(String fragmentNameObject, Bundle bundle) {
        TalbevelProfessionalCourseSelfPacedFragment fragment = new TalbevelProfessionalCourseSelfPacedFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fragmentNameObject);
        args.putBundle("parameters", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Kept from attach time so onCreateView can adjust the app-wide toolbar's headers.
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public boolean onBackPressedFragment() {
        // Pops the back stack down to and including the entry named previousFragment, raising the
        // global DISABLE_BACK_PRESS flag first; returns false whether or not anything was popped.
        if (previousFragment != null) {
            ApplicationUtil.DISABLE_BACK_PRESS = true;
            ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Read the parameters passed in the fragment arguments
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talbevel_professional_course_self_paced, container, false);
        // Read here so the tap listener and onResume have it for their analytics calls.
        if (bundle != null && bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
            previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
        }
        // Switches the toolbar from the login header to the general header with a visible title
        // and no search button; onResume supplies the title text.
        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
        ((CustomAnimatedImageButton) toolbar.findViewById(R.id.searchbtnmain)).setVisibility(View.GONE);
        topHeaderText = toolbar.findViewById(R.id.topHeaderText);
        topHeaderText.setVisibility(View.VISIBLE);

        chooseCourseCategoryGridLayout = view.findViewById(R.id.choose_course_category_gridLayout);
        createProfessionalCourseNextButton = view.findViewById(R.id.create_professional_course_next_button);
        professionalCourseSelectedTypeTextView = view.findViewById(R.id.professional_course_selected_type_textView);
        professionalCourseSelectedTypeImageView = view.findViewById(R.id.professional_course_selected_type_imageView);

        // One column makes the grid act as a vertical list of category rows.
        chooseCourseCategoryGridLayout.setNumColumns(1);
        chooseCourseCategoryGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendAnalyticEventDataFireBase("Create Self Paced Professional Course", previousFragment, "course",
                        "course", "Category selection");
                // The row's position is what the Next button uses: for a non-null tapped view the
                // loop leaves categorySelectedPosition equal to the tapped position, and the
                // checked look comes from the grid's single-choice mode.
                for (int i = 0; i < chooseCourseCategoryGridLayout.getCount(); i++) {
                    CheckedTextView checkedTextView = (CheckedTextView) chooseCourseCategoryGridLayout.getChildAt(i);

                    if ((CheckedTextView) view == null) {
                        continue;
                    }
                    categorySelectedPosition = position;
                }

            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticEventDataFireBase("Create Self Paced Professional Course", previousFragment, "View Module",
                "course", "action_performed");
        // Refetches on every resume, which also moves the selection back to the first row.
        fetchProfessionalCourseCategory();

        // selected_professional_course_type_id picks the header: 0, also returned when the key is
        // missing, shows the self-paced title and image, 1 the instructor-led ones, and any other
        // value leaves them unchanged.
        if (bundle != null) {
            if (bundle.getInt("selected_professional_course_type_id") == 0) {

                topHeaderText.setText(R.string.self_placed_course);

                professionalCourseSelectedTypeTextView.setText(context.getResources().getString(R.string.self_placed_course));

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.self_paced);
                professionalCourseSelectedTypeImageView.setImageBitmap(bitmap);
            } else if(bundle.getInt("selected_professional_course_type_id") == 1) {


                topHeaderText.setText(R.string.instructor_led_course);

                professionalCourseSelectedTypeTextView.setText(context.getResources().getString(R.string.instructor_led_course));

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.instructor_led);
                professionalCourseSelectedTypeImageView.setImageBitmap(bitmap);
            }
        }



        // The listener is replaced on each resume and reads the list field at click time, so a tap
        // before the fetch finishes just returns.
        createProfessionalCourseNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                printLog.logValue("TalbevelProfessionalCourseSelfPaced", "Create Professional Course called");

                // Copied to a local so the checks and the get below all see one list even if a new
                // fetch replaces the field in between.
                ArrayList<CategoryListProCourseDto> categoryList = categoryListProCourseDtoArrayList;
                // Example: with 3 categories, position 3 is ignored and position 2 passes.
                if (categoryList == null || categorySelectedPosition >= categoryList.size()) {
                    return;
                }
                // Added to the shared bundle, so the create screen also receives every key earlier
                // screens put there.
                bundle.putInt("selected_professional_course_category_id", categoryList.get(categorySelectedPosition).getCategoryId());

                ApplicationUtil.openClass(
                        TalbevelCreateProfessionalCourseFragment.newInstance(TalbevelCreateProfessionalCourseFragment.class.getName(), bundle),
                        (AppCompatActivity) getActivity());
            }
        });

        // Logged on every resume right after the view event, under a separate screen name.
        sendAnalyticEventDataFireBase("Closed Course Category Selection", previousFragment, "View Module", "course",
                "action_performed");
    }
}

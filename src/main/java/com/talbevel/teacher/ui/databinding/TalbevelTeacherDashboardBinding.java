/*
 * Abstract binding for the talbevel_teacher_dashboard layout that exposes one final reference per
 * view with an id: cards, images, texts, two grids, a PieChart, a CircleImageView and custom
 * animated views. It also holds one variable, a DashboardModel. The constructor only assigns the
 * views handed to it, in the same order as the field declarations; the subclass picks which mapped
 * slot feeds each one. Inflate and bind overloads route through ViewDataBinding with the dashboard
 * layout resource, and the short forms supply DataBindingUtil.getDefaultComponent().
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import app.viewmodel.DashboardModel;
import com.talbevel.teacher.ui.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class TalbevelTeacherDashboardBinding extends ViewDataBinding {
  /**
   * Filled from mapBindings slot 12 by the subclass; like every view field here it is final, so it
   * stays tied to the view found at construction.
   */
  @NonNull
  public final ImageView assignDash;

  @NonNull
  public final CardView assignNav;

  @NonNull
  public final TextView assignmentText;

  @NonNull
  public final CardView assignpNav;

  @NonNull
  public final ImageView attachDash;

  @NonNull
  public final ImageView audioDash;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView bookmarkText;

  /**
   * bottomGrid comes from slot 41 and mainGrid from slot 7; they are the layout's two GridLayouts.
   */
  @NonNull
  public final GridLayout bottomGrid;

  @NonNull
  public final ImageView chatImage;

  @NonNull
  public final CardView chatNav;

  @NonNull
  public final ImageView courseDash;

  @NonNull
  public final CardView courseNav;

  @NonNull
  public final TextView courseText;

  /**
   * A LinearLayout, not a text view, taken from slot 36.
   */
  @NonNull
  public final LinearLayout date;

  @NonNull
  public final CardView elibNav;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final CardView eventNav;

  @NonNull
  public final TextView eventsText;

  @NonNull
  public final ImageView forumImage;

  @NonNull
  public final CardView forumNav;

  @NonNull
  public final TextView forumText;

  /**
   * Animated TextView from com.talbevel.app.animation, taken from slot 5.
   */
  @NonNull
  public final CustomAnimatedTextView kidsCourse;

  @NonNull
  public final TextView kidsName;

  @NonNull
  public final TextView kidsTopicname;

  @NonNull
  public final TextView lastcoursename;

  @NonNull
  public final TextView lastreadtime;

  /**
   * lastseenLayout is a CardView from slot 34, while lastseenNav is a LinearLayout from slot 35.
   */
  @NonNull
  public final CardView lastseenLayout;

  @NonNull
  public final LinearLayout lastseenNav;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final GridLayout mainGrid;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final CardView messageNav;

  @NonNull
  public final TextView participantText;

  /**
   * PieChart from the MPAndroidChart library, slot 6; nothing in this binding sets its data.
   */
  @NonNull
  public final PieChart pieProgress;

  /**
   * CircleImageView from the hdodenhof library, slot 3.
   */
  @NonNull
  public final CircleImageView profileimagekids;

  /**
   * Custom animated LinearLayout from slot 2.
   */
  @NonNull
  public final CustomAnimatedLinearLayout progressViewLayout;

  @NonNull
  public final ImageView quizImage;

  @NonNull
  public final CardView quizNav;

  @NonNull
  public final TextView quizText;

  @NonNull
  public final CardView quizpNav;

  @NonNull
  public final ImageView surveyImage;

  @NonNull
  public final CardView surveyNav;

  @NonNull
  public final TextView surveyText;

  @NonNull
  public final TextView timespent;

  @NonNull
  public final CardView topicpNav;

  @NonNull
  public final ImageView videoDash;

  /**
   * Stored by the subclass setter; no observer is registered on it and no binding expression reads
   * it, so replacing it refreshes no view.
   */
  protected DashboardModel mDashboardviewModel;

  /**
   * Receives each view already cast from its mapBindings slot; _localFieldCount arrives as 0 from
   * the subclass since nothing is observed.
   */
  protected TalbevelTeacherDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView assignDash, CardView assignNav, TextView assignmentText,
      CardView assignpNav, ImageView attachDash, ImageView audioDash, ImageView bookImage,
      TextView bookmarkText, GridLayout bottomGrid, ImageView chatImage, CardView chatNav,
      ImageView courseDash, CardView courseNav, TextView courseText, LinearLayout date,
      CardView elibNav, ImageView eventImage, CardView eventNav, TextView eventsText,
      ImageView forumImage, CardView forumNav, TextView forumText, CustomAnimatedTextView kidsCourse,
      TextView kidsName, TextView kidsTopicname, TextView lastcoursename, TextView lastreadtime,
      CardView lastseenLayout, LinearLayout lastseenNav, LinearLayout layoutTop,
      GridLayout mainGrid, ImageView messageImage, CardView messageNav, TextView participantText,
      PieChart pieProgress, CircleImageView profileimagekids,
      CustomAnimatedLinearLayout progressViewLayout, ImageView quizImage, CardView quizNav,
      TextView quizText, CardView quizpNav, ImageView surveyImage, CardView surveyNav,
      TextView surveyText, TextView timespent, CardView topicpNav, ImageView videoDash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignDash = assignDash;
    this.assignNav = assignNav;
    this.assignmentText = assignmentText;
    this.assignpNav = assignpNav;
    this.attachDash = attachDash;
    this.audioDash = audioDash;
    this.bookImage = bookImage;
    this.bookmarkText = bookmarkText;
    this.bottomGrid = bottomGrid;
    this.chatImage = chatImage;
    this.chatNav = chatNav;
    this.courseDash = courseDash;
    this.courseNav = courseNav;
    this.courseText = courseText;
    this.date = date;
    this.elibNav = elibNav;
    this.eventImage = eventImage;
    this.eventNav = eventNav;
    this.eventsText = eventsText;
    this.forumImage = forumImage;
    this.forumNav = forumNav;
    this.forumText = forumText;
    this.kidsCourse = kidsCourse;
    this.kidsName = kidsName;
    this.kidsTopicname = kidsTopicname;
    this.lastcoursename = lastcoursename;
    this.lastreadtime = lastreadtime;
    this.lastseenLayout = lastseenLayout;
    this.lastseenNav = lastseenNav;
    this.layoutTop = layoutTop;
    this.mainGrid = mainGrid;
    this.messageImage = messageImage;
    this.messageNav = messageNav;
    this.participantText = participantText;
    this.pieProgress = pieProgress;
    this.profileimagekids = profileimagekids;
    this.progressViewLayout = progressViewLayout;
    this.quizImage = quizImage;
    this.quizNav = quizNav;
    this.quizText = quizText;
    this.quizpNav = quizpNav;
    this.surveyImage = surveyImage;
    this.surveyNav = surveyNav;
    this.surveyText = surveyText;
    this.timespent = timespent;
    this.topicpNav = topicpNav;
    this.videoDash = videoDash;
  }

  /**
   * The subclass setter only stores the model and sets no dirty flag.
   */
  public abstract void setDashboardviewModel(@Nullable DashboardModel dashboardviewModel);

  @Nullable
  public DashboardModel getDashboardviewModel() {
    return mDashboardviewModel;
  }

  /**
   * With attachToRoot true the dashboard is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static TalbevelTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component through to inflateInternal, which inflates the dashboard layout and
   * returns the binding for its root.
   */
  @NonNull
  @Deprecated
  public static TalbevelTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TalbevelTeacherDashboardBinding>inflateInternal(inflater, R.layout.talbevel_teacher_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static TalbevelTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view has no container layout parameters.
   */
  @NonNull
  @Deprecated
  public static TalbevelTeacherDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TalbevelTeacherDashboardBinding>inflateInternal(inflater, R.layout.talbevel_teacher_dashboard, null, false, component);
  }

  /**
   * Binds an already inflated dashboard view using the default component.
   */
  public static TalbevelTeacherDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelTeacherDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a talbevel_teacher_dashboard layout for this cast to hold.
    return (TalbevelTeacherDashboardBinding)bind(component, view, R.layout.talbevel_teacher_dashboard);
  }
}

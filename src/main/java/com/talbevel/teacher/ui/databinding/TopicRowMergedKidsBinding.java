/*
 * Declares the typed view handles of the topic_row_merged_kids layout and the static ways to
 * obtain them. Each public final field holds one view from the layout and is set once by the
 * protected constructor. The data-binding runtime creates the instance through a subclass, so
 * callers never construct it directly. The inflate overloads build a new view tree from
 * R.layout.topic_row_merged_kids, while the bind overloads attach a binding to a tree that already
 * exists. Both paths end in ViewDataBinding helpers, and their result is cast to this type.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.teacher.ui.R;

public abstract class TopicRowMergedKidsBinding extends ViewDataBinding {
    @NonNull
    public final com.talbevel.app.animation.PieChart Pie;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedImageButton arrowNext;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView lastreadtimevalue;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedImageViewLayout lockbtn;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedLinearLayout locklayout;
    @NonNull
    public final com.talbevel.app.customui.CommonWebView locktext;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedLinearLayout mainrow;
    @NonNull
    public final android.widget.ViewSwitcher profileSwitcher;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView progressCount;
    @NonNull
    public final android.widget.RadioButton radiobutton;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView scheduletimevalue;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedRelativeLayout topicHeader;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView topiclastread;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedLinearLayout topiclastreadlinear;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView topicname;
    @NonNull
    public final com.talbevel.app.animation.CustomAnimatedTextView topicscheduletime;

    /**
     * _localFieldCount is the number of observable slots the runtime tracks for this binding, and
     * the subclass passes 0. Several parameters share a type: six are CustomAnimatedTextView and
     * three are CustomAnimatedLinearLayout. A swapped argument in the subclass's super call would
     * therefore still compile but put the wrong view in a field. Keep the subclass call in exactly
     * this order.
     */
    protected TopicRowMergedKidsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talbevel.app.animation.PieChart Pie
        , com.talbevel.app.animation.CustomAnimatedImageButton arrowNext
        , com.talbevel.app.animation.CustomAnimatedTextView lastreadtimevalue
        , com.talbevel.app.animation.CustomAnimatedImageViewLayout lockbtn
        , com.talbevel.app.animation.CustomAnimatedLinearLayout locklayout
        , com.talbevel.app.customui.CommonWebView locktext
        , com.talbevel.app.animation.CustomAnimatedLinearLayout mainrow
        , android.widget.ViewSwitcher profileSwitcher
        , com.talbevel.app.animation.CustomAnimatedTextView progressCount
        , android.widget.RadioButton radiobutton
        , com.talbevel.app.animation.CustomAnimatedTextView scheduletimevalue
        , com.talbevel.app.animation.CustomAnimatedRelativeLayout topicHeader
        , com.talbevel.app.animation.CustomAnimatedTextView topiclastread
        , com.talbevel.app.animation.CustomAnimatedLinearLayout topiclastreadlinear
        , com.talbevel.app.animation.CustomAnimatedTextView topicname
        , com.talbevel.app.animation.CustomAnimatedTextView topicscheduletime
    ) {
        // This must run before the fields are assigned, so that the base class has set up the root
        // and its binding state first.
        super(_bindingComponent, _root, _localFieldCount);
        this.Pie = Pie;
        this.arrowNext = arrowNext;
        this.lastreadtimevalue = lastreadtimevalue;
        this.lockbtn = lockbtn;
        this.locklayout = locklayout;
        this.locktext = locktext;
        this.mainrow = mainrow;
        this.profileSwitcher = profileSwitcher;
        this.progressCount = progressCount;
        this.radiobutton = radiobutton;
        this.scheduletimevalue = scheduletimevalue;
        this.topicHeader = topicHeader;
        this.topiclastread = topiclastread;
        this.topiclastreadlinear = topiclastreadlinear;
        this.topicname = topicname;
        this.topicscheduletime = topicscheduletime;
    }

    @NonNull
    public static TopicRowMergedKidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TopicRowMergedKidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new tree is added to root. With false, root only supplies
        // layout params and the caller adds the view itself. The cast holds because
        // inflateInternal builds the binding registered for this layout id.
        return (TopicRowMergedKidsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.topic_row_merged_kids, root, attachToRoot, component);
    }
    @NonNull
    public static TopicRowMergedKidsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes get no LayoutParams until the
        // view is placed in a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TopicRowMergedKidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TopicRowMergedKidsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.topic_row_merged_kids, null, false, component);
    }
    public static TopicRowMergedKidsBinding bind(@NonNull View view) {
        // Use this when the tree was already inflated elsewhere, for example by an adapter that
        // inflated the row itself.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TopicRowMergedKidsBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the runtime which binding class to build, so the view must have been
        // inflated from topic_row_merged_kids.
        return (TopicRowMergedKidsBinding)bind(component, view, R.layout.topic_row_merged_kids);
    }


}

/*
 * Concrete dashboard binding that only locates views. The static table maps 47 view ids to slots 1
 * to 47 of the mapBindings array, slot 0 is the root ScrollView, and the constructor hands each
 * slot to the matching superclass field. No expressions are bound, so the dirty flags only track
 * whether a rebind is pending. invalidateAll sets the single flag, and executeBindings clears it
 * without touching any view. The DashboardModel variable is stored but never read here.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.DashboardModel;
import com.talbevel.teacher.ui.R;

public class TalbevelTeacherDashboardBindingImpl extends TalbevelTeacherDashboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so sIncludes is null.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number is the index the constructor reads back; for example, R.id.assign_dash
        // at 12 becomes assignDash and R.id.assign_nav at 11 becomes assignNav.
        sViewsWithIds.put(R.id.layoutTop, 1);
        sViewsWithIds.put(R.id.progressViewLayout, 2);
        sViewsWithIds.put(R.id.profileimagekids, 3);
        sViewsWithIds.put(R.id.kids_name, 4);
        sViewsWithIds.put(R.id.kids_course, 5);
        sViewsWithIds.put(R.id.pieProgress, 6);
        sViewsWithIds.put(R.id.mainGrid, 7);
        sViewsWithIds.put(R.id.course_nav, 8);
        sViewsWithIds.put(R.id.course_dash, 9);
        sViewsWithIds.put(R.id.courseText, 10);
        sViewsWithIds.put(R.id.assign_nav, 11);
        sViewsWithIds.put(R.id.assign_dash, 12);
        sViewsWithIds.put(R.id.assignmentText, 13);
        sViewsWithIds.put(R.id.quiz_nav, 14);
        sViewsWithIds.put(R.id.quizImage, 15);
        sViewsWithIds.put(R.id.quizText, 16);
        sViewsWithIds.put(R.id.message_nav, 17);
        sViewsWithIds.put(R.id.messageImage, 18);
        sViewsWithIds.put(R.id.participantText, 19);
        sViewsWithIds.put(R.id.chat_nav, 20);
        sViewsWithIds.put(R.id.chatImage, 21);
        sViewsWithIds.put(R.id.forum_nav, 22);
        sViewsWithIds.put(R.id.forumImage, 23);
        sViewsWithIds.put(R.id.forumText, 24);
        sViewsWithIds.put(R.id.event_nav, 25);
        sViewsWithIds.put(R.id.eventImage, 26);
        sViewsWithIds.put(R.id.eventsText, 27);
        sViewsWithIds.put(R.id.elib_nav, 28);
        sViewsWithIds.put(R.id.bookImage, 29);
        sViewsWithIds.put(R.id.bookmarkText, 30);
        sViewsWithIds.put(R.id.survey_nav, 31);
        sViewsWithIds.put(R.id.surveyImage, 32);
        sViewsWithIds.put(R.id.surveyText, 33);
        sViewsWithIds.put(R.id.lastseen_layout, 34);
        sViewsWithIds.put(R.id.lastseen_nav, 35);
        sViewsWithIds.put(R.id.date, 36);
        sViewsWithIds.put(R.id.lastcoursename, 37);
        sViewsWithIds.put(R.id.kids_topicname, 38);
        sViewsWithIds.put(R.id.timespent, 39);
        sViewsWithIds.put(R.id.lastreadtime, 40);
        sViewsWithIds.put(R.id.bottomGrid, 41);
        sViewsWithIds.put(R.id.topicp_nav, 42);
        sViewsWithIds.put(R.id.video_dash, 43);
        sViewsWithIds.put(R.id.assignp_nav, 44);
        sViewsWithIds.put(R.id.attach_dash, 45);
        sViewsWithIds.put(R.id.quizp_nav, 46);
        sViewsWithIds.put(R.id.audio_dash, 47);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public TalbevelTeacherDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 48 slots: the root at 0 plus the 47 ids mapped in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private TalbevelTeacherDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, as nothing here is observed; each cast must match the view class found
        // at its slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[44]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.GridLayout) bindings[41]
            , (android.widget.ImageView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.ImageView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (android.widget.ImageView) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[40]
            , (androidx.cardview.widget.CardView) bindings[34]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.GridLayout) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (com.github.mikephil.charting.charts.PieChart) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[46]
            , (android.widget.ImageView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[42]
            , (android.widget.ImageView) bindings[43]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's plain tag is cleared once the views are mapped; setRootTag then links the
        // root view to this binding so a later bind on it can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one pending flag, which the first executeBindings simply clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag used; mDirtyFlags starts as all ones before this resets it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is accepted and routed to setDashboardviewModel; any other id returns false. A
        // value of another type throws ClassCastException on the cast.
        if (7 == variableId) {
            setDashboardviewModel((DashboardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDashboardviewModel(@Nullable DashboardModel DashboardviewModel) {
        // Only stores the model: no dirty flag, no notifyPropertyChanged and no rebind, and
        // executeBindings never reads it, so no view reacts.
        this.mDashboardviewModel = DashboardviewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change can never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending flag and updates no view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

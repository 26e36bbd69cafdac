package app.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;

import com.talbevel.app.bean.University;

/**
 * One row of the institution list: exposes the institution's name to the row layout.
 */
public class UniversityViewModel extends BaseObservable {

    private University university;
    private final Context context;

    public UniversityViewModel(University university, Context context) {
        this.university = university;
        this.context = context;
    }

    /** Full name of the institution, or its short name when there is no full name. */
    public String getUniversityName() {
        if (university == null) {
            return null;
        }
        String name = university.getFullName();
        if (name == null || name.trim().isEmpty()) {
            name = university.getShortName();
        }
        return name;
    }

    public University getUniversity() {
        return university;
    }

    public void setUniversity(University university) {
        this.university = university;
        notifyChange();
    }
}

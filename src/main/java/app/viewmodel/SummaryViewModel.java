/*
 * Exposes one StudentRecord to data binding: the id and email joined by a space as the summary,
 * the name as the title, and availability when rank is not "0". setItem swaps the record and
 * notifies all bindings.
 */
package app.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;

import app.model.StudentRecord;

public class SummaryViewModel extends BaseObservable {

    private StudentRecord record;

    public  SummaryViewModel(StudentRecord record, Context context){
        this.record = record;
    }

    public String getSummary() {
        return record.getId() + " " + record.getEmail();
    }

    public boolean isAvailable(){
        return !this.record.getRank().equals("0");
    }

    public String getTitle(){
        return this.record.getName();
    }


    public void setItem(StudentRecord item) {
        this.record = item;
        notifyChange();
    }
}

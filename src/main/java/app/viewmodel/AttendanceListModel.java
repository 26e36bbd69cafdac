/*
 * Loads the participants of a selected course for the current attendance session and publishes
 * them to observers. onItemSelected reads the course id from the row list given by setCourseNames,
 * then reload clears the records and starts LoadRecordsTask. The task queries ParticipantLoader
 * with that id and ApplicationConstantBase.currentAttendanceId on a worker thread, and
 * onPostExecute copies the result into records on the main thread. setCourseNames must run before
 * the first selection, since the id is read from that list.
 */
package app.viewmodel;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableField;

import com.talbevel.app.bean.TableData;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.attendance.data.ParticipantLoader;
import app.model.StudentRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Holds the participants for the selected course. Observers are notified each time a background
 * load replaces the records.
 */
public class AttendanceListModel extends Observable {

    /**
     * hasSelection starts false so the first selection does not overwrite lastSelectedIndex;
     * currentDate is read once here.
     */
    public AttendanceListModel(Context context) {
        new ObservableField<Integer>(View.GONE);
        this.hasSelection = false;
        this.context = context;
        this.currentDate = new ObservableField<String>(ApplicationUtil.getDate());
    }

    /**
     * Static, so every instance shares it; it ends up as the same list object as the last task's
     * result.
     */
    private static List<StudentRecord> loadedList = new ArrayList();

    /**
     * getRecords hands out this one list object, which publishRecords refills in place.
     */
    private List<StudentRecord> records = new ArrayList<StudentRecord>();
    private ArrayList<ArrayList<String>> courseNames;
    private Context context;
    public String selectedId;
    public boolean hasSelection;
    private TableData selected;
    public ObservableField<String> currentDate;

    /**
     * Replaces the records: two reloads close together both load, in turn, and the last load's records stay.
     */
    private void publishRecords(List<StudentRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Until the task finishes, getRecords sees an empty list, and no observer is told of the
     * clear.
     */
    public void reload() {
        this.loadedList.clear();
        this.records.clear();
        new LoadRecordsTask().execute();
    }

    public class LoadRecordsTask extends AsyncTask<Void, Void, Void> {

        private List<StudentRecord> result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Runs on the AsyncTask worker thread; the records are published from onPostExecute
                // on the main thread.
                result = (new ParticipantLoader(context)).loadParticipants(selectedId, ApplicationConstantBase.currentAttendanceId);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // A failed load still notifies, leaving records empty.
            if (result == null) {
                result = new ArrayList<StudentRecord>();
            }
            loadedList = result;
            publishRecords(result);
        }
    }

    public TableData getSelected() {
        return this.selected;
    }

    public List<StudentRecord> getRecords() {
        return records;
    }

    /**
     * Example: position 2 takes the id from column 1 of row 2.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        this.selectedId = this.courseNames.get(position).get(1);

        if (this.hasSelection) {
            ApplicationConstantBase.lastSelectedIndex = position;
        }
        this.hasSelection = true;
        reload();
    }

    public void setCourseNames(ArrayList<ArrayList<String>> courseNames) {
        this.courseNames = courseNames;
    }
}

/*
 * Fetches the list of universities through the sync framework and publishes it to observers.
 * Construction sets the request's current page to totalCount, zero at that point. It then starts a
 * thread that subscribes this model to SyncEventManager, builds the university-list service
 * through SyncManager, configures it and fires it. Results come back through the
 * ISyncWorkerSubscriber callbacks, which act only on the university-list service: success replaces
 * the universities, while failure or a setup exception notifies with no data. Each notification
 * carries no argument, so observers read getUniversities.
 */
package app.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.talbevel.app.bean.UniversityListResponse;
import com.talbevel.app.bean.University;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.GetUniversityListService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;

public class UniversityListModel extends Observable implements ISyncWorkerSubscriber {

    /**
     * An ObservableArrayList, so bound views see the in-place replacement.
     */
    private ObservableArrayList<University> universities = new ObservableArrayList<>();
    private UniversityListResponse entity;
    private Context context;
    /**
     * Starts at 0 as the requested page and grows by each successful response's current page.
     */
    public int totalCount = 0;
    public ObservableField<String> statusText;
    public ObservableField<String> detailText;
    /** The user name and password last used, which the login screens put back into their fields. */
    public ObservableField<String> userName = new ObservableField<>("");
    public ObservableField<String> pasword = new ObservableField<>("");
    /**
     * Subscribes before firing the request, so a callback for it finds this model registered.
     */
    private  void  startLoading() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    SyncEventManager.getInstance().addWorkerSubscriber(UniversityListModel.this);
                    INetworkService service = SyncManager.getInstance().createService(GetUniversityListService.class);
                    if (service != null) {
                        service.setEntityDTO(entity);
                        service.setContext(context);
                        service.setModuleType("central_login");
                        service.setInput();
                    }

                    SyncEventManager.getInstance().fireEventStartNetwork(service);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                    // On a setup exception the model unsubscribes and still notifies, so observers
                    // are not left waiting.
                    SyncEventManager.getInstance().removeWorkerSubscriber(UniversityListModel.this);
                    UniversityListModel.this.setChanged();
                    UniversityListModel.this.notifyObservers();
                }
            }
        });
        thread.start();
    }

    /**
     * Fields are set before initialize starts the worker thread that reads entity and context.
     */
    public UniversityListModel(Context context) {
        this.context = context;

        this.statusText = new ObservableField<>("");
        this.detailText = new ObservableField<>("");
        initialize();
    }

    private void initialize() {
        entity = new UniversityListResponse();
        entity.setCurrentPage(totalCount);
        startLoading();
    }

    public ArrayList<University> getUniversities() {
        return this.universities;
    }

    @Override
    public void startWorker(ISyncWorkerService iSyncWorkerService, boolean b) {
        //do nothing
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorkerService) {
        // Failures of other workers are ignored and leave this model subscribed.
        if (iSyncWorkerService.getWorkerServiceName().equalsIgnoreCase("/get_universities.php?pw=YOUR_PASSWORD")) {
            this.setChanged();
            this.notifyObservers();
            SyncEventManager.getInstance().removeWorkerSubscriber(UniversityListModel.this);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorkerService) {
        try {
            if (iSyncWorkerService.getWorkerServiceName().equalsIgnoreCase("/get_universities.php?pw=YOUR_PASSWORD")) {
                ArrayList<University> results = ((UniversityListResponse) (iSyncWorkerService.getWorkerReponse())).getResults();
                // Example: totalCount 0 and a response page of 1 make totalCount 1.
                this.totalCount += ((UniversityListResponse) (iSyncWorkerService.getWorkerReponse())).getCurrentPage();
                ((UniversityListResponse) (iSyncWorkerService.getWorkerReponse())).getTotalCount();
                // Null or empty results keep the current list and skip the notification, though
                // the model still unsubscribes.
                if (results != null && results.size() > 0) {
                    this.universities.clear();
                    this.universities.addAll(results);
                    this.setChanged();
                    this.notifyObservers();
                }
                SyncEventManager.getInstance().removeWorkerSubscriber(UniversityListModel.this);
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
    }
}

/*
 * Loads sticky notes on a background thread and reports the outcome to Observable subscribers.
 * loadNotes asks NotesEntity.getNotesListing for the given DTO, stores the result in entities and
 * posts to a Handler. The Handler runs on the Looper of the thread that built the loader. It
 * notifies observers with a Bundle keyed "stickyNotesLoaded" when entities is non-empty, or
 * "StickNotesNotLoaded" otherwise. Observers then read the notes through getEntities.
 */
package app.data.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;

public class StickyNotesLoader extends Observable {

    private Context context;
    /**
     * Written by the loader thread, read by the handler and by getEntities. It is null before the
     * first load and after a failed one, and a null DTO leaves the previous result in place.
     */
    private ArrayList<MessagesAdapaterEntity> entities;

    public ArrayList<MessagesAdapaterEntity> getEntities() {
        return entities;
    }

    private Handler handler;

    public StickyNotesLoader(Context context){
        this.context = context;
        createHandler();
    }

    private void createHandler(){

        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {

                // Both a null and an empty list count as not loaded.
                if(StickyNotesLoader.this.entities != null && StickyNotesLoader.this.entities.size() > 0){

                    Bundle bundle = new Bundle();

                    bundle.putString("stickyNotesLoaded", "stickNotes");

                    // Observable.notifyObservers does nothing unless the changed flag is set
                    // first, so each branch calls setChanged before notifying.
                    StickyNotesLoader.this.setChanged();
                    StickyNotesLoader.this.notifyObservers(bundle);

                }else{

                    Bundle bundle = new Bundle();

                    bundle.putString("StickNotesNotLoaded", "stickNotes");

                    StickyNotesLoader.this.setChanged();
                    StickyNotesLoader.this.notifyObservers(bundle);
                }
                return false;
            }
        });
    }

    public void loadNotes(final NotesListDTO notes){

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    NotesEntity entity = new NotesEntity(StickyNotesLoader.this.context);

                    if (notes != null) {
                        StickyNotesLoader.this.entities = entity.getNotesListing(notes, "0", 1);
                    }

                    // This is sent when loading did not throw; after an exception the catch block
                    // clears entities and sends it so observers get the not-loaded outcome.
                    handler.sendEmptyMessage(0);

                } catch(Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    // Clearing entities makes the handler report the not-loaded outcome instead of
                    // a stale earlier result.
                    StickyNotesLoader.this.entities = null;
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();


    }
}

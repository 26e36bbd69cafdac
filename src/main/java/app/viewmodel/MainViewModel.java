package app.viewmodel;

import android.content.Context;

import java.util.Observable;

/**
 * Model of the quiz/assignment tab screen. The screen registers itself as observer; observers are
 * notified through {@link #refresh()}.
 */
public class MainViewModel extends Observable {

    private final Context context;

    public MainViewModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Marks the model changed and notifies the observers. */
    public void refresh() {
        setChanged();
        notifyObservers();
    }
}

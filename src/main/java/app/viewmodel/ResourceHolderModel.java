package app.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableField;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Observable;

public class ResourceHolderModel extends Observable {

    private CompositeDisposable resource;

    public ResourceHolderModel(Context context) {
        resource = new CompositeDisposable();
        new ObservableField<String>(ApplicationUtil.getLabelString(R.string.fetch_conference, new String[]{"conferences"}, 1));
        setup();
    }

    private void setup() {

    }

    /**
     * Calls dispose() on the held CompositeDisposable only when isDisposed() is false. Once close has cleared the reference, this
     * does nothing.
     */
    private void releaseIfIdle() {
        if (this.resource == null) {
            return;
        }

        if (!this.resource.isDisposed()) {
            this.resource.dispose();
        }
    }

    public void close() {
        releaseIfIdle();
        // With the reference cleared, later close calls are no-ops.
        this.resource = null;
    }

}

package com.talbevel.teacher.ui.generated.callback;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

/**
* Relays item selections of an {@link AdapterView} to a {@link Listener},
* together with the source id of the binding.
*/
public final class OnItemSelected implements AdapterViewBindingAdapter.OnItemSelected {
    /**
     * Every selection relayed by this instance goes to this one listener.
     */
    final Listener mListener;
    final int mSourceId;

    /**
     * The source id is fixed here and sent unchanged with every selection.
     */
    public OnItemSelected(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The source id is passed first so one Listener can serve several bindings and tell them
        // apart by that id.
        mListener._internalCallbackOnItemSelected(mSourceId, parent, view, position, id);
    }

    /**
    * Receives the item selections relayed by {@link OnItemSelected}.
    */
    public interface Listener {
        /**
        * @param sourceId
        *      The callback ID for which this listener is invoked.
        * @param parent
        *      The AdapterView where the selection happened.
        * @param view
        *      The view within the AdapterView that was selected.
        * @param position
        *      The position of the selected view in the adapter.
        * @param id
        *      The row id of the selected item.
        */
        void _internalCallbackOnItemSelected(int sourceId, AdapterView<?> parent, View view, int position, long id);
    }
}

package app.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.talbevel.app.bean.GraphSummary;

/**
 * graphTitle is filled once, from the GraphSummary label given at construction.
 */
public class ItemViewModel extends BaseObservable {

    public ObservableField<String> graphTitle;

    public ItemViewModel(GraphSummary summary, Context context){
        this.graphTitle = new ObservableField<>(summary.getGraphLabel());
    }

    public void refresh(GraphSummary summary){
        notifyChange();
    }
}

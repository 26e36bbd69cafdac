package app.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.talbevel.app.bean.GraphSummary;

/**
 * title is filled once, from the GraphSummary label given at construction.
 */
public class ItemViewModel extends BaseObservable {

    public ObservableField<String> title;

    public ItemViewModel(GraphSummary summary, Context context){
        this.title = new ObservableField<>(summary.getGraphLabel());
    }

    public void refresh(GraphSummary summary){
        notifyChange();
    }
}

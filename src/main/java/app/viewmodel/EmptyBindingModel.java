/*
 * A BaseObservable with no fields and an empty constructor.
 */
package app.viewmodel;

import androidx.databinding.BaseObservable;

public class EmptyBindingModel extends BaseObservable {
    public EmptyBindingModel() {
    }
}

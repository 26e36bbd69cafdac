/*
 * A BaseObservable holding no state, built by an empty constructor.
 */
package app.viewmodel;

import androidx.databinding.BaseObservable;

public class PlainBindingModel extends BaseObservable {
    public PlainBindingModel() {
    }
}

/*
 * An Observable holding two ObservableInt counters and a String label field, all left null here.
 */
package app.viewmodel;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.util.Observable;

public class CounterState extends Observable {
    public ObservableInt primaryCount;
    public ObservableInt secondaryCount;
    public ObservableField<String> statusLabel;
}

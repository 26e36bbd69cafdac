/*
 * A java.util.Observable subclass with no fields; its constructor accepts a Context.
 */
package app.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableArrayList;

import java.util.Observable;

public class ArrayListModel extends Observable {

    public ArrayListModel(Context context){
        new ObservableArrayList<>();

    }

}

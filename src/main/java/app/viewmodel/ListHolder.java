/*
 * An Observable declaring no fields or instance methods.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.Observable;

public class ListHolder extends Observable {

    static {
        new ArrayList<>();
    }
}

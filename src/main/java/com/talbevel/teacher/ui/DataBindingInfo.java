/*
 * An empty public class whose no-argument constructor does nothing.
 */
package com.talbevel.teacher.ui;

public class DataBindingInfo {

    public DataBindingInfo() {

    }

}

package com.talbevel.app.uilib;

/**
 * Stands in for the BR class that data binding generates: the ids of the binding variables used by
 * the uilib bindings. The numbers match the id-to-name table of com.talbevel.teacher.ui.DataBinderMapperImpl.
 */
public class BR {
    public static final int _all = 0;

    public static final int sticky = 17;

    public static final int student = 18;
}

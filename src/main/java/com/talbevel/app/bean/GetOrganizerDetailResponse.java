package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of Conference items; with no setter, getItems returns null until the field is
 * filled from outside.
 */
public class GetOrganizerDetailResponse implements Serializable {

    private ArrayList<Conference> items;

    public ArrayList<Conference> getItems() {
        return items;
    }
}

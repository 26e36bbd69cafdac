package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of sessions; getSessionList returns null until the field is filled, because no
 * setter exists.
 */
public class InstructorLedSessionBeanList implements Serializable {

    private ArrayList<InstructorLedSessionBean> sessionList;

    public ArrayList<InstructorLedSessionBean> getSessionList() {
        return sessionList;
    }
}

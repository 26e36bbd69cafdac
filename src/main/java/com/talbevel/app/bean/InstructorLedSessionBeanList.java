package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InstructorLedSessionBeanList implements Serializable {

    private ArrayList<String> sessionList;

    public ArrayList<String> getSessionList() {
        return sessionList;
    }
}

package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganisationListDto implements Serializable {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}

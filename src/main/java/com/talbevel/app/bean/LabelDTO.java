package com.talbevel.app.bean;

import java.io.Serializable;

public class LabelDTO implements Serializable {

    private String labelData;

    public String getLabelData() {
        return labelData;
    }
}

package com.talbevel.app.bean;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    private String data;
    private int status;

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}

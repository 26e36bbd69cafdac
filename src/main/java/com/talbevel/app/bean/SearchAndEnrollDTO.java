package com.talbevel.app.bean;

import java.io.Serializable;

public class SearchAndEnrollDTO implements Serializable {

    private String updatedBy;
    private String createdBy;

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}

package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the booked live class slots service: a status (0 means success) and the booked slots
 * under "data".
 */
public class ApiResponse implements Serializable {

    private List<BookDataModel> data;
    private Integer status;

    public List<BookDataModel> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }
}

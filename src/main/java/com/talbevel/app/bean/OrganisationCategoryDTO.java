/*
 * Gives a status text and a long total count, both read-only; unset, they read null and 0.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class OrganisationCategoryDTO implements Serializable {

    private String status;
    private long totalCount;

    public String getStatus() {
        return status;
    }

    public long getTotalCount() {
        return totalCount;
    }
}

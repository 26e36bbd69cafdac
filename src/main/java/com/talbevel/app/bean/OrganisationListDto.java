/*
 * Wraps a list of untyped entries under data; getData returns that list reference itself.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

public class OrganisationListDto implements Serializable {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}

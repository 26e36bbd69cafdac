package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListProCourse implements Serializable {

    private ArrayList<String> categories;

    public ArrayList<String> getCategories() {
        return categories;
    }
}

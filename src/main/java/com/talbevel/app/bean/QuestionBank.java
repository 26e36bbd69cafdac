/*
 * Holds question bank settings as text, set only through setters: a category id, a random question
 * count, and subCategory and subcategories, which are distinct fields.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class QuestionBank implements Serializable {

    private String categoryId;
    private String randomQuestionCount;
    private String subCategory;
    private String subcategories;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setRandomQuestionCount(String randomQuestionCount) {
        this.randomQuestionCount = randomQuestionCount;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubcategories(String subcategories) {
        this.subcategories = subcategories;
    }
}

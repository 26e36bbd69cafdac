/*
 * Holds six separate tables, each a list of rows of strings: firstTable, secondTable and
 * thirdTable, plus fieldA, fieldB and fieldC. The two sets do not alias each other, so
 * setFirstTable and setFieldA fill different fields, and getSurveyList sees only the one set by
 * setFieldA.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class TableTriple {
    /**
     * Tables are kept by reference, so a caller that changes a list after setting it also changes
     * what the getters return.
     */
    private ArrayList<ArrayList<String>> firstTable;
    private ArrayList<ArrayList<String>> secondTable;
    private ArrayList<ArrayList<String>> thirdTable;

    public ArrayList<ArrayList<String>> getSecondTable() {
        return secondTable;
    }

    public ArrayList<ArrayList<String>> getFirstTable() {
        return firstTable;
    }

    public ArrayList<ArrayList<String>> getThirdTable() {
        return thirdTable;
    }

    public void setSecondTable(ArrayList<ArrayList<String>> secondTable) {
        this.secondTable = secondTable;
    }

    public void setFirstTable(ArrayList<ArrayList<String>> firstTable) {
        this.firstTable = firstTable;
    }

    public void setThirdTable(ArrayList<ArrayList<String>> thirdTable) {
        this.thirdTable = thirdTable;
    }

    /**
     * fieldA, fieldC and fieldB are distinct from the numbered tables above, and an unset one
     * reads as null, not as an empty list.
     */
    private ArrayList<ArrayList<String>> fieldA;
    private ArrayList<ArrayList<String>> fieldC;
    private ArrayList<ArrayList<String>> fieldB;

    public ArrayList<ArrayList<String>> getFieldA() {
        return fieldA;
    }

    public void setFieldA(ArrayList<ArrayList<String>> fieldA) {
        this.fieldA = fieldA;
    }

    public ArrayList<ArrayList<String>> getFieldC() {
        return fieldC;
    }

    public void setFieldC(ArrayList<ArrayList<String>> fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldB(ArrayList<ArrayList<String>> fieldB) {
        this.fieldB = fieldB;
    }

    public ArrayList<ArrayList<String>> getFieldB() {
        return fieldB;
    }

    /** The survey list of the survey entity: field A (open surveys, then the answered ones). */
    public ArrayList<ArrayList<String>> getSurveyList() {
        return fieldA;
    }
}

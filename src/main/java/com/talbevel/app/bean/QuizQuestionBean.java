package com.talbevel.app.bean;

import java.io.Serializable;

public class QuizQuestionBean implements Serializable {

    private String itemC;
    private String itemE;
    private String itemJ;
    private String itemK;
    private String itemL;

    public void setItemC(String itemC) {
        this.itemC = itemC;
    }

    public void setItemE(String itemE) {
        this.itemE = itemE;
    }

    public void setItemJ(String itemJ) {
        this.itemJ = itemJ;
    }

    public void setItemK(String itemK) {
        this.itemK = itemK;
    }

    public void setItemL(String itemL) {
        this.itemL = itemL;
    }
}

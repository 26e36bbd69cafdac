/*
 * Carries one attempt's modified time as text, readable through getModifiedTime.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class QuizAttempt implements Serializable {

    private String modifiedTime;

    public String getModifiedTime() {
        return modifiedTime;
    }
}

package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * A quiz question as the question screens fill it (itemC name, itemE type, itemJ text, itemK
 * marks, itemL quiz id); it is the generic CourseDetails2 record that QuizEntity stores.
 */
public class QuizQuestionBean extends CourseDetails2 implements Serializable {
}

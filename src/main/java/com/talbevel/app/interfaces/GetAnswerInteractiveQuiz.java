package com.talbevel.app.interfaces;

/**
 * A drag-and-drop quiz question view that takes the dropped answers.
 */
public interface GetAnswerInteractiveQuiz {
}

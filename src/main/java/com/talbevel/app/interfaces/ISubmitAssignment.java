package com.talbevel.app.interfaces;

/**
 * Saves an assignment submission.
 */
public interface ISubmitAssignment {
}

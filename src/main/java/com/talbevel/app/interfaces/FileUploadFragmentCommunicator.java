package com.talbevel.app.interfaces;

/**
 * The file part of an assignment submission screen.
 */
public interface FileUploadFragmentCommunicator {
}

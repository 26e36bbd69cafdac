package com.talbevel.app.error;

/**
 * Thrown when a download's target file is already complete, so the download is skipped.
 */
public class FileAlreadyExistException extends Exception {

	public FileAlreadyExistException(String message) {
		super(message);
	}
}

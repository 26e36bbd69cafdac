package com.talbevel.app.encryptionserver;

/**
 * Thrown when FileCipher cannot encrypt or decrypt a file (bad key, unreadable input,
 * unwritable output or a damaged encrypted file).
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException() {
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}

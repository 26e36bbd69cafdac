package com.talbevel.app.encryptionserver;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * File encryption of the pre-8.1 (API below 27) code paths: plain "AES" (the same transformation
 * the callers use with the key from here when they read such files themselves). The key is
 * derived from the bytes the caller passes in (first 16 bytes of their SHA-256), so the same
 * input always gives the same key; deriveKey, getRawKey, generateKey, createKey and buildKey are
 * the names the callers use for it.
 *
 * decryptFile, decryptToFile, decrypt, storeFile and cipherFile write the readable copy of a
 * stored encrypted file to the app's files directory under the given file name; encryptFile and
 * encryptStream write the encrypted form of a file or stream.
 */
public class SecureFileStore {

	private static final String TRANSFORMATION = "AES";

	private SecureFileStore() {
	}

	public static byte[] deriveKey(byte[] seed) throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		return Arrays.copyOf(digest.digest(seed), 16);
	}

	public static byte[] getRawKey(byte[] seed) throws GeneralSecurityException {
		return deriveKey(seed);
	}

	public static byte[] generateKey(byte[] seed) throws GeneralSecurityException {
		return deriveKey(seed);
	}

	public static byte[] createKey(byte[] seed) throws GeneralSecurityException {
		return deriveKey(seed);
	}

	public static byte[] buildKey(byte[] seed) throws GeneralSecurityException {
		return deriveKey(seed);
	}

	/** Decrypts source into the app files directory as fileName. */
	public static void decryptFile(File source, Context context, byte[] key, String fileName)
			throws IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		try (InputStream in = new FileInputStream(source);
			 OutputStream out = new CipherOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)), cipher)) {
			copy(in, out);
		}
	}

	public static void decryptToFile(File source, Context context, byte[] key, String fileName)
			throws IOException, GeneralSecurityException {
		decryptFile(source, context, key, fileName);
	}

	public static void decrypt(File source, Context context, byte[] key, String fileName)
			throws IOException, GeneralSecurityException {
		decryptFile(source, context, key, fileName);
	}

	public static void storeFile(File source, Context context, byte[] key, String fileName)
			throws IOException, GeneralSecurityException {
		decryptFile(source, context, key, fileName);
	}

	public static void cipherFile(File source, Context context, byte[] key, String fileName)
			throws IOException, GeneralSecurityException {
		decryptFile(source, context, key, fileName);
	}

	/** Writes the encrypted form of the file at sourcePath to output (which stays open). */
	public static void encryptFile(String sourcePath, OutputStream output, byte[] key)
			throws IOException, GeneralSecurityException {
		try (InputStream in = new FileInputStream(sourcePath)) {
			encryptStream(in, output, key);
		}
	}

	/** Writes the encrypted form of input to output (which stays open). */
	public static void encryptStream(InputStream input, OutputStream output, byte[] key)
			throws IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] buffer = new byte[8192];
		int length;
		while ((length = input.read(buffer)) != -1) {
			byte[] chunk = cipher.update(buffer, 0, length);
			if (chunk != null) {
				output.write(chunk);
			}
		}
		output.write(cipher.doFinal());
		output.flush();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}
}

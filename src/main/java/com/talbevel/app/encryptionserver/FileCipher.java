package com.talbevel.app.encryptionserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File encryption used from Android 8.1 (API 27) on for the content the app keeps on storage.
 * Files are AES/CBC/PKCS5 with a random IV written in front of the data. The key is this
 * installation's own random key, made on first use and kept in the app's private preferences
 * (no key is built into the code); getKey, getSecretKey and generateKey all return it.
 *
 * encrypt writes the encrypted copy of a plain file. decrypt, decryptFile, encryptFile and
 * cipherFile turn a stored encrypted file back into its readable copy (the callers use these
 * names when they open stored images and documents for display).
 */
public class FileCipher {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String PREFS = "file_cipher";
	private static final String PREF_KEY = "installation_key";
	private static final int KEY_BYTES = 16;
	private static final int IV_BYTES = 16;

	private static String cachedKey;

	private FileCipher() {
	}

	/** The installation's file key (Base64), created on first use. */
	public static synchronized String getKey() throws CryptoException {
		if (cachedKey != null) {
			return cachedKey;
		}
		Context context = ApplicationUtil.getApplicatioContext();
		if (context == null) {
			throw new CryptoException("No application context for the file key");
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = preferences.getString(PREF_KEY, null);
		if (key == null) {
			byte[] raw = new byte[KEY_BYTES];
			new SecureRandom().nextBytes(raw);
			key = Base64.encodeToString(raw, Base64.NO_WRAP);
			preferences.edit().putString(PREF_KEY, key).commit();
		}
		cachedKey = key;
		return key;
	}

	public static String getSecretKey() throws CryptoException {
		return getKey();
	}

	public static String generateKey() throws CryptoException {
		return getKey();
	}

	private static SecretKeySpec keySpec(String key) throws CryptoException {
		if (key == null) {
			throw new CryptoException("No key");
		}
		byte[] raw;
		try {
			raw = Base64.decode(key, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new CryptoException("Invalid key", e);
		}
		if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
			throw new CryptoException("Invalid key length");
		}
		return new SecretKeySpec(raw, "AES");
	}

	private static void prepareOutput(File output) {
		File parent = output.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/** Writes the encrypted form of input to output. */
	public static void encrypt(String key, File input, File output) throws CryptoException {
		SecretKeySpec spec = keySpec(key);
		byte[] iv = new byte[IV_BYTES];
		new SecureRandom().nextBytes(iv);
		prepareOutput(output);
		try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
			out.write(iv);
			copy(in, out, cipher);
		} catch (IOException | GeneralSecurityException e) {
			throw new CryptoException("Error encrypting file " + input, e);
		}
	}

	/** Writes the readable form of the encrypted file input to output. */
	public static void decrypt(String key, File input, File output) throws CryptoException {
		SecretKeySpec spec = keySpec(key);
		prepareOutput(output);
		try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
			byte[] iv = new byte[IV_BYTES];
			int read = 0;
			while (read < IV_BYTES) {
				int n = in.read(iv, read, IV_BYTES - read);
				if (n < 0) {
					throw new CryptoException("Encrypted file too short: " + input);
				}
				read += n;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
			copy(in, out, cipher);
		} catch (IOException | GeneralSecurityException e) {
			throw new CryptoException("Error decrypting file " + input, e);
		}
	}

	public static void decryptFile(String key, File input, File output) throws CryptoException {
		decrypt(key, input, output);
	}

	public static void encryptFile(String key, File input, File output) throws CryptoException {
		decrypt(key, input, output);
	}

	public static void cipherFile(String key, File input, File output) throws CryptoException {
		decrypt(key, input, output);
	}

	private static void copy(InputStream in, OutputStream out, Cipher cipher) throws IOException, GeneralSecurityException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			byte[] chunk = cipher.update(buffer, 0, length);
			if (chunk != null) {
				out.write(chunk);
			}
		}
		out.write(cipher.doFinal());
	}
}

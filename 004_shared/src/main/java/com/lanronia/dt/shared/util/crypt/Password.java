/*
 * Encrypts with DES or triple DES in ECB mode with PKCS5 padding. The key is cut from the SHA-256
 * digest of a fixed phrase followed, for the timed types, by the epoch. Cipher text is written as
 * hex digits, and ENCRYPTION_NONE copies text through unchanged.
 */
package com.lanronia.dt.shared.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts secrets (passwords, property values) with DES or triple DES.
 * The cipher text is written as hexadecimal digits. The "time" types mix the epoch
 * given to SetEncryptionType into the key.
 */
public class Password {
	public static final byte ENCRYPTION_NONE = 0;
	public static final byte ENCRYPTION_DES = 1;
	public static final byte ENCRYPTION_3DES = 2;
	public static final byte ENCRYPTION_DES_TIME = 3;
	public static final byte ENCRYPTION_3DES_TIME = 4;

	private static final String KEY_PHRASE = "com.lanronia.dt.shared.util.crypt.Password";

	/**
	 * Defaults to no encryption, so Encrypt and Decrypt copy text through until SetEncryptionType
	 * picks another type.
	 */
	private byte type = ENCRYPTION_NONE;
	private int epoch = 0;

	/**
	 * Decrypt needs the same type and epoch that encrypted the value, since together they fix the
	 * key. The epoch is ignored for the types without TIME.
	 */
	public void SetEncryptionType(byte type, int epoch) {
		this.type = type;
		this.epoch = epoch;
	}

	public void Encrypt(StringBuffer out, String clear) {
		if (type == ENCRYPTION_NONE) {
			out.append(clear);
			return;
		}
		out.append(HexFormat.of().formatHex(run(Cipher.ENCRYPT_MODE, clear.getBytes(StandardCharsets.UTF_8))));
	}

	public void Decrypt(StringBuffer out, String cipher) {
		if (type == ENCRYPTION_NONE) {
			out.append(cipher);
			return;
		}
		byte[] data;
		try {
			// An odd number of digits or a non-hex character makes parseHex fail, which is
			// reported as not an encrypted value.
			data = HexFormat.of().parseHex(cipher);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Not an encrypted value: " + cipher);
		}
		out.append(new String(run(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8));
	}

	private byte[] run(int mode, byte[] data) {
		boolean triple = (type == ENCRYPTION_3DES || type == ENCRYPTION_3DES_TIME);
		// A type outside the five constants is neither triple nor timed, so it runs as plain DES.
		boolean timed = (type == ENCRYPTION_DES_TIME || type == ENCRYPTION_3DES_TIME);
		String algorithm = triple ? "DESede" : "DES";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// Non-timed types hash the phrase followed by "0", which gives the same key as a timed
			// type whose epoch is 0.
			byte[] seed = digest.digest((KEY_PHRASE + (timed ? epoch : 0)).getBytes(StandardCharsets.UTF_8));
			// Plain DES takes the first 8 of the 32 digest bytes, and triple DES the first 24.
			SecretKeySpec key = new SecretKeySpec(seed, 0, triple ? 24 : 8, algorithm);
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(mode, key);
			// A wrong key on decryption usually fails the padding check and is rethrown as
			// IllegalArgumentException.
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Unable to " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt")
					+ " the value: " + e.getMessage(), e);
		}
	}
}

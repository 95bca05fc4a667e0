package com.lanronia.dt.console.communication.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (CBC, PKCS5 padding) of strings with a key made from a pass phrase (its SHA-1 digest).
 * An encrypted string is the hex of a random 8-byte IV followed by the cipher text.
 */
public class BlowfishEasy {

	private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 8;

	private SecretKeySpec key;

	public BlowfishEasy(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, "Blowfish");
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * @return the encrypted string as hex, null if it cannot be encrypted.
	 */
	public String encryptString(String plainText) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the decrypted string, null if the text is not one this key encrypted.
	 */
	public String decryptString(String cipherText) {
		try {
			byte[] bytes = HexFormat.of().parseHex(cipherText);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, IV_LENGTH));
			byte[] data = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}

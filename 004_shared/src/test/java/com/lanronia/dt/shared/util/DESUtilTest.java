/*
 * Checks DESUtil's property-value encryption round trip and the lower-level encrypt and decrypt,
 * which are keyed by an encryption type and an integer epoch. isEncryptedProperty recognises
 * encrypted property values, and decryptPropertyValue returns text it does not recognise
 * unchanged.
 */
package com.lanronia.dt.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DESUtilTest {

	@Test
	public void propertyValueIsEncryptedAndDecryptedBack() {
		// The value contains a non-ASCII character, so the round trip also covers character
		// encoding.
		String encrypted = DESUtil.encryptPropertyValue("s3cret pässword");
		assertTrue(DESUtil.isEncryptedProperty(encrypted));
		assertFalse(encrypted.contains("s3cret"));
		assertFalse(DESUtil.isEncryptedProperty("s3cret"));
		assertEquals("s3cret pässword", DESUtil.decryptPropertyValue(encrypted));
		assertEquals("plain", DESUtil.decryptPropertyValue("plain"));
		assertEquals("tdf", DESUtil.decryptForTDF(DESUtil.encryptForTDF("tdf")));
	}

	@Test
	public void eachTypeAndEpochGivesItsOwnCipherText() {
		// The same text gives different cipher text under DES and triple DES, and under two
		// different epochs; ENCRYPTION_NONE returns the input as it is.
		String des = DESUtil.encrypt(DESUtil.ENCRYPTION_DES_TIME, 19991011, "value");
		String tripleDes = DESUtil.encrypt(DESUtil.ENCRYPTION_3DES_TIME, 19991011, "value");
		assertNotEquals(des, tripleDes);
		assertNotEquals(tripleDes, DESUtil.encrypt(DESUtil.ENCRYPTION_3DES_TIME, 20000101, "value"));
		assertEquals("value", DESUtil.decrypt(DESUtil.ENCRYPTION_DES_TIME, 19991011, des));
		assertEquals("value", DESUtil.encrypt(DESUtil.ENCRYPTION_NONE, 0, "value"));
	}
}

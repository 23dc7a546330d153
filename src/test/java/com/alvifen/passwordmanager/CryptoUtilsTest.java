/*
 * Checks the hashing and encryption helpers: a hash verifies only its own password, ciphertext
 * decrypts only under its key, and empty text passes through unencrypted.
 */
package com.alvifen.passwordmanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.BadPaddingException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void aHashVerifiesOnlyItsOwnPassword() throws Exception {
        String hash = CryptoUtils.hashPassword("master123");
        // The hash is colon-separated text whose first part is 10000.
        assertEquals("10000", hash.split(":")[0]);
        assertTrue(CryptoUtils.verifyPassword("master123", hash));
        assertFalse(CryptoUtils.verifyPassword("master124", hash));
        // Two hashes of one password differ, so stored hashes cannot be compared as strings;
        // verifyPassword must be used.
        assertNotEquals(hash, CryptoUtils.hashPassword("master123"));
    }

    @Test
    public void encryptedTextComesBackOnlyWithItsKey() throws Exception {
        String cipherText = CryptoUtils.encrypt("my secret", "master123");
        assertNotEquals("my secret", cipherText);
        assertEquals("my secret", CryptoUtils.decrypt(cipherText, "master123"));
        // A wrong key raises BadPaddingException rather than returning garbled text.
        assertThrows(BadPaddingException.class, () -> CryptoUtils.decrypt(cipherText, "another key"));
    }

    @Test
    public void emptyTextIsNotEncrypted() throws Exception {
        assertEquals("", CryptoUtils.encrypt("", "master123"));
        // Empty input encrypts to an empty string, but decrypting an empty string gives null, not
        // empty.
        assertNull(CryptoUtils.decrypt("", "master123"));
    }
}

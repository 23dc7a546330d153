package com.alvifen.passwordmanager;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used to provide the methods the application needs
 * for hash and salt creation as well as their encryption, decription and creation.
 */
public final class CryptoUtils {

    /**
     * This method generates a random salt 16 bytes in length, hex encoded.
     * @return random generated salt
     * @throws NoSuchAlgorithmException
     */
    public static String generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return toHex(salt);
    }

    /**
     * This method decrypts a given ciphertext.
     * @param CipherText ciphertext to be decrypted.
     * @param Key key to use for decryption.
     * @return decrypted string.
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(String CipherText, String Key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(TextUtils.isEmpty(CipherText))
            return null;
        SecretKeySpec key = deriveAesKey(Key);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] results = cipher.doFinal(Base64.decode(CipherText, Base64.DEFAULT));
        return new String(results);
    }

    /**
     * This method returns the hex representation of an array of bytes.
     * @param array array of bytes to convert.
     * @return hex representation of the array of bytes.
     */
    public static String toHex(byte[] array)
    {
        BigInteger bi = new BigInteger(1, array);
        String hex = bi.toString(16);
        int paddingLength = (array.length * 2) - hex.length();
        if(paddingLength > 0)
            return String.format("%0"  +paddingLength + "d", 0) + hex;
        else
            return hex;
    }

    /**
     * This method converts a hex string into an array of bytes.
     * @param hex hex string to convert.
     * @return bytes represented by the hex string.
     */
    public static byte[] fromHex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for(int i = 0; i<bytes.length ;i++)
        {
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * This method encrypts a plaintext using the AES algorithm.
     * @param plaintext plaintext to encrypt.
     * @param key encryption key to use.
     * @return encrypted plaintext.
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String plaintext, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(TextUtils.isEmpty(plaintext))
            return "";
        SecretKeySpec skeyspec = deriveAesKey(key);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
        byte[] encrypted = cipher.doFinal(plaintext.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * This method derives a 256 bit AES key from a string by hashing it with SHA-256.
     * @param Key the initial input key used to obtain the AES key.
     * @return returns a Secret key for encryption and decryption purposes.
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    public static SecretKeySpec deriveAesKey(String Key) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = Key.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        bytes = digest.digest();
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * This method creates a hashed password of the form "{ITERATIONS}:{SALT}:{HASH}"
     * @param password clear text password.
     * @return hashed representation of the password.
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static String hashPassword(String password) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        char[] chars = password.toCharArray();
        byte[] salt = generateSalt().getBytes();

        int iterations = 10000;

        PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, 64 * 8);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] hash = skf.generateSecret(spec).getEncoded();
        return iterations + ":" + toHex(salt) + ":" + toHex(hash);
    }

    /**
     * This method verifies provided password with stored string consisting of the same correct password.
     * @param password clear text password input.
     * @param storedPassword stored password string with format "{ITERATIONS}:{SALT}:{HASH}"
     * @return true if the given clear text password matches the stored string, false otherwise.
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static boolean verifyPassword(String password, String storedPassword) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        String[] parts = storedPassword.split(":");
        int iterations = Integer.parseInt(parts[0]);
        byte[] salt = fromHex(parts[1]);
        byte[] hash = fromHex(parts[2]);

        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, hash.length * 8);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] testHash = skf.generateSecret(spec).getEncoded();

        int diff = hash.length ^ testHash.length;
        for(int i = 0; i < hash.length && i < testHash.length; i++)
        {
            diff |= hash[i] ^ testHash[i];
        }
        return diff == 0;
    }
}

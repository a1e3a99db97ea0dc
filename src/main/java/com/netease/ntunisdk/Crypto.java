/*
 * Provides the string helpers for hashing and symmetric encryption. md5Encrypt hashes the UTF-8
 * bytes of a string to 32 lowercase hex digits. aesEncrypt and aesDecrypt share one
 * AES/CBC/PKCS5Padding cipher setup and convert between UTF-8 text and Base64 ciphertext, so each
 * undoes the other when given the same key and iv.
 */
package com.netease.ntunisdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    public static String md5Encrypt(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros that BigInteger drops: a digest starting with byte 0x0f would
        // otherwise give only 31 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static String aesEncrypt(String data, String key, String iv) throws Exception {
        byte[] out = aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String aesDecrypt(String data, String key, String iv) throws Exception {
        // The input must be valid Base64 and must have been made with the same key and iv, or the
        // decode or doFinal throws.
        byte[] out = aes(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(data));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and iv are the raw UTF-8 bytes of the strings, so the key must encode to 16, 24 or
        // 32 bytes and the iv to 16, or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}

package com.rennevan.gogoal.uni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text with MD5 over its default-charset bytes and renders the 16-byte digest as 32
 * lowercase hex digits; adding 256 to each byte forces three hex digits so substring(1, 3) keeps
 * two with any leading zero, e.g. 0x0a gives "10a" then "0a".
 */
public class MD5Utils {

    /**
     * Lowercase hex MD5 of the text's bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}

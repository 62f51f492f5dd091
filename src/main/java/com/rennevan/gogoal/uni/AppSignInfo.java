/*
 * Reads a package's signing certificates from PackageManager and returns a lowercase hex digest of
 * one certificate, using MD5, SHA1 or SHA256 as chosen by the tag.
 */
package com.rennevan.gogoal.uni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignInfo {
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";
    public static final String SHA256 = "SHA256";

    public static String getSignatureInfo(Context context, String packageName, String tag) {
        try {
            // Returns on the first certificate when the tag matches; an unknown tag walks every
            // certificate and yields null. A null array from getSignatures throws here and is
            // caught, also giving null.
            for (Signature signature : getSignatures(context, packageName)) {
                if (MD5.equals(tag)) {
                    return getSignatureString(signature, MD5);
                }
                if (SHA1.equals(tag)) {
                    return getSignatureString(signature, SHA1);
                }
                if (SHA256.equals(tag)) {
                    return getSignatureString(signature, SHA256);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            // A missing package yields null rather than an exception.
            return context.getPackageManager().getPackageInfo(packageName, 64).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSignatureString(Signature signature, String algorithm) {
        byte[] bytes = signature.toByteArray();
        // Returned unchanged if the digest algorithm is unavailable.
        String result = "error!";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(bytes);
                StringBuilder sb = new StringBuilder();
                // OR with 256 forces a third hex digit so a leading zero survives the substring:
                // 0x0a becomes 10a and gives 0a, while -1 masks to 1ff and gives ff.
                for (byte b : digest) {
                    // Two lowercase hex digits per byte
                    sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                }
                result = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Returns true for a null string and for a zero-length string alike, false for any other.
 */
package com.rennevan.gogoal.uni;

class StringUtils {
    public static boolean isEmpty(String string) {
        return (string == null || string.length() == 0);
    }
}

/*
 * Wraps android.util.Base64: encode gives one unbroken line, and decode throws
 * IllegalArgumentException on bad input.
 */
package org.brivivel.luoyanggonghui.utils;

/**
 * Plain Base64 (no line breaks), called both statically and through an instance.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

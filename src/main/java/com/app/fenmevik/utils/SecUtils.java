/*
 * Encodes strings for storage: the default-charset bytes are Base64-encoded, then written as
 * lowercase hex, and decoding reverses both steps. Each direction catches its own failures and
 * returns the input unchanged, so callers cannot tell decoded text from text that was never
 * encoded.
 */
package com.app.fenmevik.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SecUtils {


    /**
     * Flag 0 is Base64.DEFAULT, which adds a trailing line break. For example, "hi" becomes
     * "aGk=\n" and then the hex "61476b3d0a".
     */
    public static String EncryptThis(String mText){
        try {
            mText = stringToHex(Base64.
                    encodeToString(mText.getBytes(), 0));
        } catch (Exception ex){}

        return mText;
    }

    /**
     * hexToString turns each pair back into a char, and DEFAULT decoding ignores the line break.
     * An odd length or a non-hex pair throws, and the input is returned as given.
     */
    public static String DecryptThis(String mText){
        try {
            byte[] data = Base64.
                    decode(hexToString(mText), 0);

            mText = new String(data);
        } catch (Exception ex){}

        return mText;
    }
    public static String Base64Decode(String mText){
        try {
            byte[] data = Base64.
                    decode(mText, 0);

            mText = new String(data);
        } catch (Exception ex){}

        return mText;
    }


    public static String stringToHex(String arg) {
        try {
            byte[] bytes = arg.getBytes(StandardCharsets.UTF_8);
            final int chunkSize = 1000;
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            int length = bytes.length;
            for (int i = 0; i < length; i += chunkSize) {
                // Converts 1000 bytes at a time. The end index is i plus the smaller of 1000 and
                // the bytes left, so 2500 bytes give the ranges 0-1000, 1000-2000 and 2000-2500.
                byte[] chunk = Arrays.copyOfRange(bytes, i, Math.min(chunkSize, length - i) + i);
                builder.append(bytesToHex(chunk));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Masking with 0xFF keeps a negative byte positive, so -1 prints as "ff".
            builder.append(String.format("%02x", aByte & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Each two-digit pair becomes one char with that code, so only chars 0-255 come out. An odd
     * length makes the last substring throw StringIndexOutOfBoundsException.
     */
    public static String hexToString(String arg) {
        StringBuilder sb = new StringBuilder();
        int l = arg.length();
        for (int i = 0; i < l; i += 2) {
            sb.append((char) Integer.parseInt(arg.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}

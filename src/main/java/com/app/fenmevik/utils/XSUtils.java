/*
 * Turns values held in the native library "xssecurity" into a domain and a drop link by AES/CBC
 * decryption, with a key and IV also supplied by native calls. The index stored under
 * "getDom_index" picks which value is fetched, and setDomIndex cycles it through 0 to 3. The hex
 * helpers convert between bytes, hex text and characters.
 */
package com.app.fenmevik.utils;

import android.content.Context;
import android.util.Base64;

import com.app.xsvpn.MainApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XSUtils {
    static {
        // Runs when the class is initialized, before any native method can be called; if the
        // library cannot be loaded, an UnsatisfiedLinkError is thrown.
        System.loadLibrary("xssecurity");
    }

    /**
     * Any failure, including empty native output, returns "" instead of throwing.
     */
    public static String getDom() {
        try {
            return decrypt(getUtil5(getDomIndex(), MainApplication.appContext, getDomIndex()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDrp() {
        try {
            // The default is decrypted before the preference lookup, so a decrypt failure returns
            // "" even when a "DropLink" value has been saved.
            return PreferencesUtils.getStringSinglePrefs("DropLink", decrypt(getUtil6(getDomIndex(), MainApplication.appContext, getDomIndex())));
        } catch (Exception e) {
            return "";
        }
    }

    private static int getDomIndex() {
        return (PreferencesUtils.getIntPrefs("getDom_index", 0));
    }

    public static void setDomIndex() {
        int temp = PreferencesUtils.getIntPrefs("getDom_index", 0) + 1;
        // Cycles 0, 1, 2, 3, 0: from 3, temp is 4, which is above 3, so 0 is stored.
        PreferencesUtils.setIntPref("getDom_index", temp > 3 ? 0 : temp);
    }

    /**
     * Two upper-case digits per byte, for example {0x0A, (byte) 0xFF} gives "0AFF"; null gives "".
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask drops sign extension: (byte) 0xFF >> 4 is -1, and -1 & 0x0f is 15, giving 'F'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String decrypt(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0)
            throw new Exception("Empty string");

        SecretKeySpec key = new SecretKeySpec(openUtil2(0, MainApplication.appContext, getUtil4(MainApplication.appContext)).getBytes(), "AES");
        // The IV is taken from the untouched input before it is reassigned below. The key and IV
        // come from getBytes, so they must be 16, 24 or 32 bytes and 16 bytes long, or init
        // throws.
        IvParameterSpec iv = new IvParameterSpec(openUtil1(0, MainApplication.appContext, encrypted).getBytes());
        encrypted = openUtil3(1, MainApplication.appContext, encrypted);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(original);
        } catch (Exception e) {
            // Only the message is kept; the original exception is not attached as a cause.
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    /**
     * Null or fewer than 2 characters return null; an odd trailing character is dropped, so "ABC"
     * gives {(byte) 0xAB}. Non-hex text throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null)
            return null;

        if (hexString.length() < 2)
            return null;

        int len = hexString.length() / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++)
            buffer[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        return buffer;
    }

    private static String padString(String source) {
        char paddingChar = '\0';
        int size = 16;
        int x = source.length() % size;
        // A length that is already a multiple still gets a full block: 20 characters get 12 NULs,
        // and 16 get 16 more.
        int padLength = size - x;

        for (int i = 0; i < padLength; i++) {
            source += paddingChar;
        }

        return source;
    }

    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // Each pair becomes one char, for example "4142" gives "AB"; an odd length throws on the
        // last substring.
        for (int i = 0; i < hex.length(); i = i + 2) {
            String str = hex.substring(i, i + 2);
            sb.append((char) Integer.parseInt(str, 16));
        }
        return sb.toString();
    }

    /**
     * Implemented in the library loaded above; decrypt uses openUtil1 to openUtil3 and getUtil4,
     * while getDom and getDrp use getUtil5 and getUtil6.
     */
    public static native String openUtil1(int type, Context context, String m);

    public static native String openUtil2(int type, Context context, String m);

    public static native String openUtil3(int type, Context context, String m);

    public static native String getUtil4(Context context);

    public static native String getUtil5(int type, Context context, int m);

    public static native String getUtil6(int type, Context context, int m);
}

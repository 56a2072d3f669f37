// Stand-in for the native library "xssecurity" behind XSUtils, which cannot be had: a Robolectric
// shadow (registered in robolectric.properties) that skips System.loadLibrary and implements the
// six native methods so that XSUtils.decrypt, unchanged, yields the stub server's URLs. It holds
// no strings of the app: it encrypts the URL of a setting of the run (stub.api.url for getUtil5,
// stub.drop.url for getUtil6, set by StubApiServer.start) with a key and IV drawn per process.
// Its own blob format: the 16-char IV followed by the Base64 cipher text.
package com.app.stubs.host;

import android.content.Context;

import com.app.fenmevik.utils.XSUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Implements(XSUtils.class)
public class ShadowXSUtils {

    private static final String KEY = random(), IV = random();

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The IV part of a blob. */
    @Implementation
    protected static String openUtil1(int type, Context context, String m) {
        return m.substring(0, 16);
    }

    /** The key handle of getUtil4 is the key itself. */
    @Implementation
    protected static String openUtil2(int type, Context context, String m) {
        return m;
    }

    /** The cipher-text part of a blob. */
    @Implementation
    protected static String openUtil3(int type, Context context, String m) {
        return m.substring(16);
    }

    @Implementation
    protected static String getUtil4(Context context) {
        return KEY;
    }

    @Implementation
    protected static String getUtil5(int type, Context context, int m) throws Exception {
        return blob(System.getProperty("stub.api.url", ""));
    }

    @Implementation
    protected static String getUtil6(int type, Context context, int m) throws Exception {
        return blob(System.getProperty("stub.drop.url", ""));
    }

    private static String blob(String url) throws Exception {
        if (url.isEmpty())
            return "";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
        return IV + Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)));
    }

    private static String random() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 16; i++)
            s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }
}

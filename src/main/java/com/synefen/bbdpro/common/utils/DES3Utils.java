/*
 * Encrypts and decrypts strings for the backend. cipher() builds a fresh DESede cipher from the
 * des3_key and des3_iv settings on every call. encode turns UTF-8 text into Base64 ciphertext
 * without line breaks, and decode reverses it. Both return null instead of throwing, so callers
 * such as the update check and the contact search receive null on any failure.
 */
package com.synefen.bbdpro.common.utils;

import android.util.Base64;

import com.synefen.bbdpro.common.Constants_lin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The app's wire encoding: triple DES (CBC, PKCS5) then Base64, with the key and IV of the setting
 * server.properties (des3_key, des3_iv).
 */
public class DES3Utils {

    private static Cipher cipher(int mode) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the setting and throws if there are fewer,
        // which ends as a null result.
        DESedeKeySpec spec = new DESedeKeySpec(Constants_lin.setting("des3_key").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(Constants_lin.setting("des3_iv").getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encode(String plainText) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String encryptText) {
        try {
            // Base64.DEFAULT also accepts line-wrapped input; a padding failure in doFinal makes
            // decode return null.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

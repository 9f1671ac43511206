/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The caller's string key is turned
 * into a 16-byte AES key by deriveKey, and AppConfig.aesKey is used as the IV. decrypt is the
 * entry point; it calls decryptBytes, which calls deriveKey.
 */
package com.gartarex.ksbk.baseprojectlib.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.gartarex.ksbk.baseprojectlib.AppConfig;
import com.gartarex.ksbk.baseprojectlib.util.LogUtil2;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class AesCrypto {

    /**
     * Null or empty input is returned unchanged. Any failure, such as bad Base64, a wrong key or
     * padding, or a key shorter than two bytes, is logged and yields null.
     */
    public static String decrypt(String key, String encodedEncryptedData) {

        if(TextUtils.isEmpty(encodedEncryptedData)){
            return encodedEncryptedData;
        }

        try {
        byte[] encryptedData = Base64.decode(encodedEncryptedData.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] rawData = decryptBytes(key, encryptedData);
        String decodedRawData = new String(rawData, "UTF-8");
        return decodedRawData;
        }
        catch (Exception e){
            LogUtil2.logException(e);
            return null;

            }
    }

    private static byte[] decryptBytes(String key, byte[] encrypted) throws Exception {
        byte[] keyBytes = deriveKey(key.getBytes("UTF-8"));
        SecretKeySpec sKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec, new IvParameterSpec(AppConfig.aesKey));
        return cipher.doFinal(encrypted);
    }


    // Pads or truncates the key to 16 bytes; the last two bytes repeat the first two.
    public static byte[] deriveKey(byte[] originalKey){
        // For a key "abc" the result is a, b, c, then eleven zero bytes, then a, b.
        byte[] keyBytes = Arrays.copyOf(originalKey, 16);
        keyBytes[14] = originalKey[0];
        keyBytes[15] = originalKey[1];
        return keyBytes;
    }
}

package com.talsato.gartarex.duoban.Utils;

import android.util.Base64;

import com.gartarex.ksbk.baseprojectlib.AppConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a mobile number before it is sent: RSA (PKCS#1 padding) with the app's public key
 * AppConfig.publicKey, as Base64 without line breaks. Only the server, holding the private key,
 * can read it; nothing here decrypts.
 */
public class PhoneEncryptor {
    private static PhoneEncryptor instance;

    public static synchronized PhoneEncryptor getInstance() {
        if (instance == null) {
            instance = new PhoneEncryptor();
        }
        return instance;
    }

    public String encrypt(String phone) throws Exception {
        byte[] keyBytes = Base64.decode(AppConfig.publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(phone.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

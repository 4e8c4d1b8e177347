package com.uni.baselib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts secrets (passwords, share ids) for the server with its RSA public key.
 * The server holds the matching private key.
 */
public class RSAUtils {

    // X.509 (SubjectPublicKeyInfo), 2048 bit, Base64.
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjx63Ac4hazxwW7bbglZZGxRWCaK7sr2a" +
            "v1MF3prTF/dWFUvZvnAEU3TbaAEMYRZuD3Ju/bqKJeyL6a0QV6KWUdrUn1EhCZo431QWQnAGYIa9" +
            "RSAxtfbAs/YCLiZfg1GpOlm1e2mDlf8GKHgOMvzeWO//SiZtDJF0ax92Fiyo2TzTiARjuW2plxpR" +
            "J2IyBz19JVplO30XzoLTbqr43Obs6d9sv1+wIaAu4zrSimc0Q/kNlRgcy+wxl4CJ/CTO7axSIqA6" +
            "L6kfR4EEhGuZNXWN4io718jayoSZpfzHnn/y0EZ0+qN/++82ac1v0g8zu8T1q8WIGsXnhGWBnaNj" +
            "7Y83XwIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey;

    /**
     * RSA/ECB/PKCS1Padding over the UTF-8 bytes, Base64 without line breaks. The output has no
     * quotes or backslashes, so callers put it straight into JSON.
     */
    public static String doRsaEncrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    private static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }
}

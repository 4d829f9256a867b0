/*
 * Any failure in decrypt, from bad Base64 to a failed tag check, surfaces as the thrown Exception.
 * No partial result is ever returned.
 */
package com.fast.vpn.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the WireGuard private key the backend sends: AES-256/GCM keyed by the SHA-256 of
 * the key text; the text is Base64 of the 12-byte IV and the cipher text with its tag, so a wrong
 * key never decrypts.
 */
public class AdmobUltils {

    public String decrypt(String cipherText, String key) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        // SHA-256 always gives 32 bytes, so key text of any length becomes an AES-256 key.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits; Arrays.copyOf takes the first 12 decoded bytes as the
        // IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
        // Input must decode to at least 28 bytes (a 12-byte IV plus a 16-byte tag). Anything
        // shorter makes this call throw, as does a tag that fails to verify.
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }
}

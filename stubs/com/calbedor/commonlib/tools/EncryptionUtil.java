// Stand-in for the host's encryption helper: AES/ECB/PKCS5 with a fixed key.
package com.calbedor.commonlib.tools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
    private static final byte[] KEY = "calbedor-setting".getBytes(StandardCharsets.UTF_8);

    public static byte[] encodeECB(byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

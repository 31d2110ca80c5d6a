/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, using the UTF-8
 * bytes of the key string as key material. Text becomes UTF-8 before encryption and ciphertext
 * travels as Base64, so des3DecodeECB reverses the String form of des3EncodeECB under the same
 * key.
 */
package com.lornera.elementlib.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 说明：   DES3加解密算法
 */
public class DES3Util {

    public static String des3EncodeECB(String key, String data) throws Exception {

        return Base64.encodeBytes(des3EncodeECB(key, data.getBytes("UTF-8")));
    }

    public static byte[] des3EncodeECB(String key, byte[] data) throws Exception {

        // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
        // throws InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        byte[] bOut = cipher.doFinal(data);
        return bOut;
    }

    /**
     * 功能：解密算法
     */
    public static String des3DecodeECB(String key, String data) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        byte[] bOut = cipher.doFinal(Base64.decode(data.getBytes("UTF-8")));
        // Decodes the plaintext with the platform default charset.
        return new String(bOut);
    }
}

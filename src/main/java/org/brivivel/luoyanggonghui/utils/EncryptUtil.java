/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding using the fixed KEY and IV. The
 * ciphertext is Base64-encoded so the result is a string, and Decrypt undoes the steps in reverse
 * order. Every call builds a new Cipher, so no state is shared between calls. getSign returns the
 * lowercase hex SHA-1 digest of a string.
 */
package org.brivivel.luoyanggonghui.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class EncryptUtil {

    /**
     * Its UTF-8 bytes are used directly as the AES key, so their count must be 16, 24 or 32,
     * otherwise cipher init throws.
     */
    public static final String KEY = "REPLACE_ME_KEY16"; //加密密钥

    /**
     * Used as the CBC IV, which must be exactly 16 bytes; it is converted with the platform
     * default charset.
     */
    public static final String IV = "1357924680qwerty"; //IV


    //解密
    public static String Decrypt(String sSrc) throws Exception {
        // Failures in key setup, Base64 decoding or doFinal (for example bad padding) are printed
        // and turned into a null return, so callers must check for null.
        try {
            byte[] raw = KEY.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
            Base64 base64 = new Base64();
            byte[] encrypted1 = base64.decode(sSrc);//先用base64解码
            try {
                byte[] original = cipher.doFinal(encrypted1);
                // The plaintext is decoded with the platform default charset, matching
                // sSrc.getBytes() in Encrypt.
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    //加密
    public static String Encrypt(String sSrc) throws Exception {
        // Unlike Decrypt, exceptions here propagate to the caller, and a null sSrc fails at
        // getBytes.
        byte[] raw = KEY.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        Base64 base64=new Base64();
        return base64.encode(encrypted); //再用base64编码
    }
    /**
     *
     * 将Map的值排序后拼接
     */
    private static String getOrderMap(Map<String, Object> map) {
        List<String> StringList = new ArrayList<>();
        for (Map.Entry<String, Object> mapping : map.entrySet()) {
            StringList.add(mapping.getValue().toString());
        }
        Collections.sort(StringList);
        StringBuilder builder = new StringBuilder();
        for (String s : StringList) {
            builder.append(s);
        }
        return builder.toString();
    }
    /**
     * SHA1加密
     */
    public static String getSign (
            String psd) throws Exception {
        // Stays empty only if SHA-1 is unavailable; otherwise the result is always 40 hex
        // characters.
        String reString = "";
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] mdBytes = md.digest(psd.getBytes("utf-8"));

            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < mdBytes.length; i++) {
                // Masking turns a negative byte such as -1 into 255 ("ff"); values below 16 get a
                // leading zero, so 10 becomes "0a", keeping two digits per byte.
                int val = ((int) mdBytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            reString = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return reString;
    }



    /**
     * Round-trip demo: encrypts an 11-digit sample string, then decrypts it and prints both.
     */
    public static void main(String[] args) throws Exception {


        //加密
        String enString = Encrypt("13800000000");
        System.out.println("加密后："+enString);

        //解密
        String DeString = Decrypt(enString);
        System.out.println("解密后："+DeString);
    }

}

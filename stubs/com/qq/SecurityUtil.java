/*
 * Stand-in for the app's wire and device-file codec com.qq.SecurityUtil, which is outside code absent
 * from the sources. Its algorithm and keys are not had and not guessed: this is an encoding of its own,
 * with a key and a salt of its own. encrypt XORs the UTF-8 bytes with the key's bytes (repeated) and
 * writes them as Base64; decrypt reverses it and throws on text that is no Base64. test() gives the key,
 * testS() the salt of the request sign. The stand-in server (stub.server) shares this class.
 */
package com.qq;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SecurityUtil {

    private static final String KEY = "stand-in-reader-key-2f9c61";
    private static final String SIGN_SALT = "stand-in-reader-salt-8d04ae";

    /** 请求参数编码：用本类的密钥 */
    public static String encrypt(String text) {
        return encrypt(text, KEY);
    }

    /** 按密钥编码：异或后转 Base64 */
    public static String encrypt(String text, String key) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key));
    }

    /** 按密钥解码：Base64 解开后异或还原；不是 Base64 时抛 IllegalArgumentException */
    public static String decrypt(String text, String key) {
        return new String(xor(Base64.getDecoder().decode(text.trim()), key), StandardCharsets.UTF_8);
    }

    /** 编解码密钥 */
    public String test() {
        return KEY;
    }

    /** 签名用的盐 */
    public String testS() {
        return SIGN_SALT;
    }

    private static byte[] xor(byte[] bytes, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 0) {
            throw new IllegalArgumentException("empty key");
        }
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ k[i % k.length]);
        }
        return out;
    }
}

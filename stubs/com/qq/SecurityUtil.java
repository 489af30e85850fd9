/*
 * Stand-in for the app's request/response codec com.qq.SecurityUtil, which is absent from the
 * sources (likely native code). Its algorithm and keys cannot be had and are not guessed: here
 * encrypt and decrypt are the IDENTITY (they return the text unchanged), and test()/testS() return
 * fixed placeholder strings that are no secret. The stand-in backend therefore speaks plain text.
 */
package com.qq;

public class SecurityUtil {

    private static final String PLACEHOLDER_KEY = "stand-in-key";
    private static final String PLACEHOLDER_SIGN_SECRET = "stand-in-sign-secret";

    /** 请求参数编码：原样返回 */
    public static String encrypt(String text) {
        return text;
    }

    /** 按密钥编码：原样返回 */
    public static String encrypt(String text, String key) {
        return text;
    }

    /** 按密钥解码：原样返回 */
    public static String decrypt(String text, String key) {
        return text;
    }

    /** 编解码密钥（占位值） */
    public String test() {
        return PLACEHOLDER_KEY;
    }

    /** 签名用的密钥（占位值） */
    public String testS() {
        return PLACEHOLDER_SIGN_SECRET;
    }
}

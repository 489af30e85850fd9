/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, then hex-encodes the digest with HexUtils.
 * Also decodes Base64 into UTF-8 text and URL-encodes strings.
 */
package com.yr.cdread.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要、Base64 解码与 URL 编码。字符串的 MD5 见 {@link Md5Utils#md5(String)}。
 */
public class DigestUtils {

    /**
     * 文件内容的 MD5（小写十六进制）；文件不存在或读取失败时为 null。
     */
    public static String md5OfFile(File file) {
        // Directories and missing files return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8 * 1024];
            int read;
            // Only the bytes actually read go into the digest, so a short last chunk adds no stale
            // buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return HexUtils.toHexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Base64 文字解码成 UTF-8 字符串。
     */
    public static String base64Decode(String text) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * 按 UTF-8 做 URL 编码（请求头里只能放 ASCII）；null 当作空串。
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Spaces become '+', not %20: "a b" becomes "a+b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch exists only to satisfy the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}

package com.qy.encrypt;

import java.nio.charset.Charset;

/**
 * Storage encoding of chapter text: the bytes are XORed with the key chars in turn and written as
 * hex digits, so the result holds no whitespace and survives trim() and text files. decode turns
 * the hex back into bytes, XORs them again and reads them in the charset set here (UTF-8 unless
 * set).
 */
public class XorCipher {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final char[] key;
    private Charset charset = Charset.forName("UTF-8");

    public XorCipher(char[] key) {
        this.key = key.clone();
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public String encode(byte[] data) {
        byte[] bytes = xor(data);
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public String decode(String text) {
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length: " + text.length());
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((digit(text.charAt(2 * i)) << 4) | digit(text.charAt(2 * i + 1)));
        }
        return new String(xor(bytes), charset);
    }

    private byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static int digit(char c) {
        int d = Character.digit(c, 16);
        if (d < 0) {
            throw new IllegalArgumentException("not a hex digit: " + c);
        }
        return d;
    }
}

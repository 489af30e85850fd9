package com.qy.encrypt;

import java.security.SecureRandom;

/**
 * Makes the 64-char key of XorCipher from letters and digits, so the key can lead the stored text
 * and be split off again by length.
 */
public class RandomKeyGenerator {

    private static final int KEY_LENGTH = 64;
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    public char[] generate(SecureRandom random) {
        char[] key = new char[KEY_LENGTH];
        for (int i = 0; i < KEY_LENGTH; i++) {
            key[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        }
        return key;
    }
}

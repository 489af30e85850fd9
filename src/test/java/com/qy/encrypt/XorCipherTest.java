/*
 * Checks a round trip: text is encoded with a random key and stored as key plus ciphertext. The
 * stored string is trimmed, split back at 64 characters and decoded with GBK to equal the
 * original.
 */
package com.qy.encrypt;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import org.junit.Test;

public class XorCipherTest {

    /** Stored as key + cipher (as BookRepository does), trimmed and split (as the reader does). */
    @Test
    public void storedChapterDecodesToTheSameText() {
        Charset gbk = Charset.forName("GBK");
        // Mixes full-width spaces, CJK punctuation, digits and ASCII, so both GBK's one-byte and
        // two-byte forms are exercised.
        String text = "\u3000\u3000第一章 开端\n他说：“走吧。” 2024 abc\n";
        char[] key = new RandomKeyGenerator().generate(new SecureRandom());
        XorCipher encoder = new XorCipher(key);
        encoder.setCharset(gbk);
        String stored = (new String(key) + encoder.encode(text.getBytes(gbk))).trim();

        // Splitting at 64 relies on the generated key being 64 characters long.
        XorCipher decoder = new XorCipher(stored.substring(0, 64).toCharArray());
        decoder.setCharset(gbk);
        assertEquals(text, decoder.decode(stored.substring(64)));
    }
}

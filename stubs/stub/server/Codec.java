package stub.server;

import com.qq.SecurityUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The app's wire codec, shared with the client (com.qq.SecurityUtil and its key): `decode` reads the
 * `data` parameter, `encode` writes the replies the app's decrypting client reads, and
 * {@link #signed(String)} checks a decoded `data` by the client's sign rule.
 */
public interface Codec {
    String decode(String data);

    String encode(String body);

    Codec SECURITY_UTIL = new Codec() {
        private final String key = new SecurityUtil().test();

        @Override
        public String decode(String data) {
            return SecurityUtil.decrypt(data, key);
        }

        @Override
        public String encode(String body) {
            return SecurityUtil.encrypt(body, key);
        }
    };

    /**
     * BaseApi.buildSignedParams: the pairs before the last one, `sign`, sorted by key (stable) and joined with
     * "&amp;", plus "&amp;" and the salt of SecurityUtil.testS(), MD5 in upper-case hex, must equal `sign`.
     */
    static boolean signed(String decoded) {
        int at = decoded.lastIndexOf("&sign=");
        if (at < 0) {
            return false;
        }
        String sign = decoded.substring(at + 6);
        List<String> pairs = new ArrayList<>(Arrays.asList(decoded.substring(0, at).split("&")));
        pairs.sort(Comparator.comparing((String kv) -> kv.indexOf('=') < 0 ? kv : kv.substring(0, kv.indexOf('='))));
        String text = String.join("&", pairs) + "&" + new SecurityUtil().testS();
        return md5Hex(text.getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT).equals(sign);
    }

    /** The MD5 of the bytes in lower-case hex. */
    static String md5Hex(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

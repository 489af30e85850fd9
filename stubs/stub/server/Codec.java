package stub.server;

/**
 * Stand-in plug point for the app's wire codec (com.qq.SecurityUtil): `decode` reads the `data`
 * parameter, `encode` writes the replies the app's decrypting client reads. Only identity is used.
 */
public interface Codec {
    String decode(String data);

    String encode(String body);

    Codec IDENTITY = new Codec() {
        @Override
        public String decode(String data) {
            return data;
        }

        @Override
        public String encode(String body) {
            return body;
        }
    };
}

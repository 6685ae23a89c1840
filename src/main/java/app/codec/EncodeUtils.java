package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** Base64 of the UTF-8 text, reversible; "" stays "". */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}

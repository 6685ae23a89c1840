/*
 * Static helpers used across the app: toasts that do nothing without a context, local date and
 * time strings, precondition checks, hex and MD5 digests, and a symmetric cipher for request
 * payloads. A seed from generateKey becomes a cipher key through deriveKey, and encrypt and
 * decrypt hash that key string again with MD5 into a 16-byte AES key, so both sides must pass the
 * same string. Encrypted text is Base64 of a random 16-byte IV followed by the AES/CBC output, and
 * decrypt takes the IV back from those first 16 bytes.
 */
package common;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers: toasts, times, the request keys and the one cipher of the locator protocol.
 */
public final class CommonUtils {
    /**
     * One shared generator supplies every IV made by encrypt.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommonUtils() {
    }

    /** A short toast; nothing happens without a context. */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // Resolves the resource text and reuses the text overload.
            showToast(context, context.getString(resId));
        }
    }

    public static String getCurrentDate() {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not meant
        // to be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getTimes() {
        return formatTime(System.currentTimeMillis());
    }

    /** Epoch milliseconds as text to local date-time; null, empty or not a number gives "". */
    public static String formatTime(String millis) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for empty or
            // non-numeric text, so all three end in the empty string.
            return formatTime(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** A random per-request key seed of 16 hex characters, without "-". */
    public static String generateKey() {
        // A UUID has 32 hex digits once its four dashes go; the first 16 are kept, and for a
        // random UUID the 13th of them is always its version digit 4.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** MD5 of the UTF-8 text, as 32 lower-case hex characters. */
    public static String digest(String text) {
        try {
            // MD5 always gives 16 bytes, so the result is always 32 characters; every Java
            // platform must provide MD5, so the checked exception is rethrown unchecked.
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cipher key for a seed: the last 15 characters of its digest, lower-cased, and the suffix. */
    public static String deriveKey(String seed) {
        String digest = digest(seed);
        // The digest is always 32 characters, so the first branch is the one taken: characters 18
        // to 32, already lower case, followed by the suffix.
        return (digest.length() > 15
                ? digest.substring(digest.length() - 15).toLowerCase(Locale.getDefault())
                : digest) + "KEY_SUFFIX_PLACEHOLDER";
    }

    /** AES/CBC of the UTF-8 text under MD5(key), a random IV in front, as Base64. */
    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV per call makes the same text encrypt differently each time;
            // decrypt needs only the key because the IV travels with the output.
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf extends the IV with zeros to the full length and arraycopy then fills from
            // index 16: a 5-byte text pads to one 16-byte block, giving 32 bytes and 44 Base64
            // characters.
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            // The first 16 decoded bytes are the IV and the rest the ciphertext; bad Base64 and
            // cipher failures both surface as IllegalStateException, so callers catch one type.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot decrypt", e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // A key string of any length hashes to exactly 16 bytes, which selects AES-128.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The message is only formatted when the check fails, so a passing check costs no
     * String.format.
     */
    public static void checkState(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(format, args));
        }
    }

    /**
     * Returns its argument so a check can sit inside an assignment or call.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** Lower-case hex, no separators; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0 to 255 so each byte gives exactly
                // two digits: -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
        }
        return hex.toString();
    }

    /** The cloud record store. */
    public static FirebaseDatabase getDatabase() {
        // Hands back the default Firebase app's shared database on every call; nothing is cached
        // in this class.
        return FirebaseDatabase.getInstance();
    }
}

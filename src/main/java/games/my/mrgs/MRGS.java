package games.my.mrgs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers shared by the whole SDK: the SDK's user defaults, time, hashes, unique ids, the
 * encoding of its own files and the HTTP form of its requests.
 */
public final class MRGS {

    /**
     * A file private to the app; renaming it leaves every stored value behind under the old name.
     */
    private static final String USER_DEFAULTS = "MRGSUserDefaults";
    private static final String TCF_STRING_KEY = "IABTCF_TCString";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private MRGS() {
    }

    // ---- user defaults: the SDK's own preferences of the application it runs in ----

    private static SharedPreferences userDefaults() {
        return MRGService.getAppContext().getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or the default (which may be null)
     */
    public static String getUserDefaults(@NonNull String key, @Nullable String defaultValue) {
        return userDefaults().getString(key, defaultValue);
    }

    public static boolean getUserDefaults(@NonNull String key, boolean defaultValue) {
        return userDefaults().getBoolean(key, defaultValue);
    }

    public static int getUserDefaults(@NonNull String key, int defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning the default.
        return userDefaults().getInt(key, defaultValue);
    }

    public static long getUserDefaults(@NonNull String key, long defaultValue) {
        return userDefaults().getLong(key, defaultValue);
    }

    public static void setUserDefaults(@NonNull String key, @Nullable String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        userDefaults().edit().putString(key, value).apply();
    }

    public static void setUserDefaults(@NonNull String key, boolean value) {
        userDefaults().edit().putBoolean(key, value).apply();
    }

    public static void setUserDefaults(@NonNull String key, int value) {
        userDefaults().edit().putInt(key, value).apply();
    }

    public static void setUserDefaults(@NonNull String key, long value) {
        userDefaults().edit().putLong(key, value).apply();
    }

    // ---- time and ids ----

    /**
     * @return seconds since the epoch
     */
    public static int timeUnix() {
        // Whole seconds, truncated, e.g. 1700000000123 ms gives 1700000000.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * @return number of the current day in the device's time zone, counted from the epoch
     */
    public static int day() {
        long now = System.currentTimeMillis();
        // The zone offset is added so the day number changes at local midnight. With an offset of
        // +3 h (10800000 ms), 22:00 UTC on day 19000 gives 19000 days + 90000000 ms, which is day
        // 19001.
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
    }

    /**
     * @return lower-case hex MD5 of the UTF-8 bytes of the text
     */
    @NonNull
    public static String md5(@NonNull String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking keeps each byte as 0 to 255, two hex digits each, so 16 digest bytes
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 32 hex characters, unique for each call
     */
    @NonNull
    public static String generateUniqueId() {
        return md5(UUID.randomUUID().toString() + System.nanoTime());
    }

    /**
     * @return a random UUID string, used for session ids
     */
    @NonNull
    public static String generateUniqueIdNew() {
        return UUID.randomUUID().toString();
    }

    // ---- encoding of the SDK's own files ----

    /**
     * Encrypts data with a key derived from the given key bytes; a random IV leads the result.
     */
    @Nullable
    public static byte[] encode(@Nullable byte[] data, @NonNull byte[] key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_SIZE];
            // A fresh IV for each call makes the same data encode differently each time; decode
            // reads the IV back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // Layout is the 16-byte IV followed by the ciphertext, e.g. 20 bytes of data pad to
            // 32, so the result is 48 bytes.
            byte[] result = Arrays.copyOf(iv, IV_SIZE + body.length);
            System.arraycopy(body, 0, result, IV_SIZE, body.length);
            return result;
        } catch (Exception e) {
            MRGSLog.error("MRGS.encode failed", e);
            return null;
        }
    }

    @Nullable
    public static byte[] decode(@Nullable byte[] data, @NonNull byte[] key) {
        return decode(data, key, true);
    }

    /**
     * Reverses {@link #encode(byte[], byte[])}; null when the data was not encoded with this key.
     *
     * @param logErrors whether a failure is logged
     */
    @Nullable
    public static byte[] decode(@Nullable byte[] data, @NonNull byte[] key, boolean logErrors) {
        // 16 bytes or fewer cannot hold an IV plus a block, so this returns null without logging,
        // even when logErrors is true.
        if (data == null || data.length <= IV_SIZE) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_SIZE));
            return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
        } catch (Exception e) {
            if (logErrors) {
                MRGSLog.error("MRGS.decode failed", e);
            }
            return null;
        }
    }

    private static SecretKeySpec secretKey(byte[] key) throws NoSuchAlgorithmException {
        // Takes the first 16 bytes of the SHA-256 of the key, so key bytes of any length give an
        // AES-128 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key);
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    // ---- requests ----

    /**
     * URL-encodes a map as a form: nested maps and lists become bracketed keys, e.g.
     * {"a":1,"b":{"c":"x y"}} gives "a=1&b%5Bc%5D=x+y".
     *
     * @param prefix key of the enclosing map, null at the top level
     */
    @NonNull
    public static String formatForHTTP(@NonNull Map<?, ?> map, @Nullable String prefix) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Top-level keys are used as given and nested ones are bracketed; pairs follow the
            // map's iteration order.
            appendForm(sb, prefix == null ? String.valueOf(e.getKey()) : prefix + "[" + e.getKey() + "]", e.getValue());
        }
        return sb.toString();
    }

    private static void appendForm(StringBuilder sb, String key, Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                appendForm(sb, key + "[" + e.getKey() + "]", e.getValue());
            }
        } else if (value instanceof Collection) {
            // List items are indexed from 0, e.g. {"l":["a","b"]} gives "l%5B0%5D=a&l%5B1%5D=b".
            int i = 0;
            for (Object item : (Collection<?>) value) {
                appendForm(sb, key + "[" + i++ + "]", item);
            }
        } else if (value != null) {
            // The builder is shared across the recursion, so '&' goes only between pairs, never
            // first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode(key)).append('=').append(urlEncode(String.valueOf(value)));
        }
    }

    private static String urlEncode(String text) {
        try {
            // Form encoding turns a space into '+', not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- device ----

    /**
     * @return the IAB TCF consent string a consent platform stored for the app, "" when none
     */
    @NonNull
    public static String getTCFString(@NonNull Context context) {
        // The IAB TCF standard keeps its keys in the app's default preferences file, named after
        // the package.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String value = prefs.getString(TCF_STRING_KEY, null);
        return value != null ? value : "";
    }

    /**
     * @return whether the system trusts the ISRG root certificate, which Android does from 7.1.1
     */
    public static boolean isISRGSupported() {
        // N_MR1 is API level 25.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}

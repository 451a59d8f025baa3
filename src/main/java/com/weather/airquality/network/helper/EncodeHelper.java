package com.weather.airquality.network.helper;

import android.content.Context;
import android.util.Base64;

import app.preferences.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The module's payload codec, shared with its servers (the gateway grammar): the text is gzipped
 * and Base64-encoded, five random letters or digits go after the tenth Base64 character and five
 * more at each end, line breaks are removed. A request's {@code param} is then URL-encoded;
 * {@link DecryptedPayloadInterceptor} reads answers with {@link #decodeBase64}.
 */
public final class EncodeHelper {
    private static final String ALNUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private EncodeHelper() {
    }

    /** The encoded and URL-encoded value of a {@code param} query parameter. */
    public static String encodeBase64(String plain) {
        String b64 = Base64.encodeToString(gzip(plain), Base64.DEFAULT);
        String mixed = random(5) + b64.substring(0, 10) + random(5) + b64.substring(10) + random(5);
        try {
            return URLEncoder.encode(mixed.replace("\n", ""), "UTF-8");
        } catch (Exception e) {
            return mixed.replace("\n", "");
        }
    }

    /**
     * Reverses the codec for an answer body (not URL-encoded): strips the random letters, decodes
     * Base64 and gunzips when the bytes are gzip, else reads them as UTF-8 text. Null when the text
     * is not in the codec.
     */
    public static String decodeBase64(String encoded) {
        if (encoded == null) {
            return null;
        }
        String s = encoded.trim();
        if (s.length() < 21) {
            return null;
        }
        try {
            String core = s.substring(5, s.length() - 5);
            byte[] bytes = Base64.decode(core.substring(0, 10) + core.substring(15), Base64.DEFAULT);
            if (bytes.length >= 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The ipfind key the gateway handed out (type 1), as the app stored it; "" before that. */
    public static String getApiKey(Context context) {
        return AppPreferences.getApiKey(context);
    }

    private static byte[] gzip(String plain) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(plain.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }
}

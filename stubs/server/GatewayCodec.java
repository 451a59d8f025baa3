// Part of a local stand-in for the weather gateway and the public endpoints the app calls, used by
// tests and the start example. This file is the gateway's text codec, in both directions.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The app's gateway encoding: gzip (UTF-8), MIME Base64 (lines of 76), five random alphanumerics
 * after the tenth Base64 character, five more at each end, line breaks removed, URL-encoded.
 */
public final class GatewayCodec {
    private static final String ALNUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private GatewayCodec() {
    }

    /** Encodes exactly as the app writes a request's param value (gzip, URL-encoded). */
    public static String encode(String plain) {
        return URLEncoder.encode(encodeUnescaped(plain), StandardCharsets.UTF_8);
    }

    /** The same as {@link #encode} without the final URL encoding. */
    public static String encodeUnescaped(String plain) {
        return mix(Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(gzip(plain)));
    }

    /**
     * Encoding for a response body. The app reads bodies without URL-decoding them, while a
     * client may also URL-decode first. When the Base64 of the plain UTF-8 text has only letters and
     * digits (see {@link #urlSafeJson}), the body is left ungzipped (the reader accepts bytes without
     * the gzip header as text), so it reads the same either way. Otherwise it is the gzip form
     * without URL encoding.
     */
    public static String encodeBody(String text) {
        String b64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        if (b64.length() > 10 && b64.chars().allMatch(c -> ALNUM.indexOf(c) >= 0)) {
            return mix(b64);
        }
        return encodeUnescaped(text);
    }

    /**
     * Rewrites compact JSON so that its Base64 has no '+', '/' or '=': non-ASCII and the characters
     * '>', '?', '~', DEL become \\uXXXX escapes (they can only occur inside strings), and trailing
     * spaces make the byte count a multiple of three.
     */
    public static String urlSafeJson(String json) {
        StringBuilder sb = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7e || c == '>' || c == '?' || c == '~') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        while (sb.length() % 3 != 0) sb.append(' ');
        return sb.toString();
    }

    /**
     * Reads what the app or {@link #encode} wrote: URL-decodes when escapes are present, strips five
     * characters at each end and the five at positions 10..14, Base64-decodes ignoring line breaks,
     * gunzips when the bytes start with 0x1f 0x8b, else reads UTF-8 text. Null when undecodable.
     */
    public static String decode(String encoded) {
        if (encoded == null) return null;
        try {
            String s = encoded;
            if (s.indexOf('%') >= 0) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
            // Base64 has no spaces, so a space is a '+' that went through form decoding.
            s = s.replaceAll("[\\r\\n\\t]", "").replace(' ', '+');
            if (s.length() < 21) return null;
            String core = s.substring(5, s.length() - 5);
            byte[] bytes = Base64.getMimeDecoder().decode(core.substring(0, 10) + core.substring(15));
            if (bytes.length >= 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String mix(String b64) {
        String mixed = b64.substring(0, 10) + random(5) + b64.substring(10);
        return (random(5) + mixed + random(5)).replace("\n", "");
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

    private static String random(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return sb.toString();
    }
}

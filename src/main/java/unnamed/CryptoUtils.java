/*
 * Static helpers that transform strings and bytes. They cover URL encoding and decoding through
 * the JDK coder with a chosen charset, Base64 through Android's Base64, HTML escaping and parsing
 * through Android's Html, and two byte-wise XOR transforms. The UTF-8 URL helpers only delegate to
 * their charset-taking counterparts. No state is kept, and each method works only on its
 * arguments.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CryptoUtils {

    /**
     * Throwing here means the class can only be used through its static methods, even if the
     * constructor is reached by reflection.
     */
    private CryptoUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // 返回经过 'URL编码' 的URL 字符串.
    public static String encodeUrl(String url) {
        return encodeUrlWithCharset(url, "UTF-8");
    }

    // 使用指定字符集进行URL编码.
    public static String encodeUrlWithCharset(String url, String charSet) {
        // If the charset name is unsupported, the exception is swallowed and the input is returned
        // unchanged.
        try {
            url = URLEncoder.encode(url, charSet);
        } catch (UnsupportedEncodingException ignored) {
        }
        return url;
    }

    // 返回Url地址,并进行URL解码.
    public static String decodeUrl(String string) {
        return decodeUrlWithCharset(string, "UTF-8");
    }

    /**
     * Turns percent escapes into characters with the given charset and '+' into a space; on an
     * unsupported charset the input is returned as given.
     */
    public static String decodeUrlWithCharset(String string, String charSet) {
        try {
            string = URLDecoder.decode(string, charSet);
        } catch (UnsupportedEncodingException ignored) {
        }
        return string;
    }

    // 将给定的字符串编码为base64字节数组.
    public static byte[] base64EncodeString(String string) {
        // getBytes() without an argument uses the platform default charset.
        return base64Encode(string.getBytes());
    }

    // 对字节数组进行base64编码.
    public static byte[] base64Encode(byte[] bytes) {
        // NO_WRAP leaves out line breaks, so the encoded output is one continuous line.
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    // 将字节数组进行base64编码并转换为字符串.
    public static String base64EncodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // 将给定的base64字符串解码为字节数组.
    public static byte[] base64Decode(String string) {
        return Base64.decode(string, Base64.NO_WRAP);
    }

    // 将给定的base64字节数组解码为字节数组.
    public static byte[] base64DecodeBytes(byte[] bytes) {
        return Base64.decode(bytes, Base64.NO_WRAP);
    }

    // 编码为URL安全的base64字节数组
    public static byte[] base64EncodeUrlSafe(String string) {
        // URL_SAFE writes '-' and '_' in place of '+' and '/'. NO_WRAP is not passed here, so long
        // output may contain line breaks, unlike the other encoders.
        return Base64.encode(string.getBytes(), Base64.URL_SAFE);
    }

    // 返回转义的HTML字符串
    public static String escapeHtml(CharSequence text) {
        // From API 16 the platform escaper is used; on older versions the loop below applies the
        // same kinds of escapes by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return Html.escapeHtml(text);
        } else {
            StringBuilder out = new StringBuilder();
            int len = text.length();

            for (int i = 0; i < len; ++i) {
                char c = text.charAt(i);
                // The codes 60, 62 and 38 are '<', '>' and '&'.
                if (c == 60) {
                    out.append("&lt;");
                } else if (c == 62) {
                    out.append("&gt;");
                } else if (c == 38) {
                    out.append("&amp;");
                } else if (c < '\ud800' || c > '\udfff') {
                    if (c > 126 || c < 32) {
                        out.append("&#").append((int) c).append(";");
                    } else if (c == 32) {
                        // In a run of spaces, all but the last become &nbsp; and the last stays a
                        // plain space. For example, three spaces give "&nbsp;&nbsp; ".
                        while (i + 1 < len && text.charAt(i + 1) == 32) {
                            out.append("&nbsp;");
                            ++i;
                        }

                        out.append(' ');
                    } else {
                        out.append(c);
                    }
                } else if (c < '\udc00' && i + 1 < len) {
                    char d = text.charAt(i + 1);
                    if (d >= '\udc00' && d <= '\udfff') {
                        int codePoint = (c - '\ud800') * 1024 + (d - '\udc00') + 65536;
                        ++i;
                        out.append("&#").append(codePoint).append(";");
                    }
                }
            }

            return out.toString();
        }
    }

    //Converts given HTML encoded string to unicode or plain text.
    public static CharSequence fromHtml(String string) {
        // Parses the markup into styled text with the single-argument parser.
        return Html.fromHtml(string);
    }

    // 使用字符串作为key进行重复密钥的xor加密或解密
    public static String xorWithRepeatingKey(String text, String encryptKey) {
        // Text and key are turned into bytes with the platform default charset. Each text byte n
        // is XORed with key byte n % key length, so with a 3-byte key, byte 4 uses key byte 1. An
        // empty key throws ArithmeticException unless the text is empty too.
        byte[] bytes = text.getBytes();
        byte[] keyBytes = encryptKey.getBytes();

        for (int n = 0; n < bytes.length; ++n) {
            int i = n % keyBytes.length;
            bytes[n] = (byte) ((char) (bytes[n] ^ keyBytes[i]));
        }
        // Reading the bytes as ISO-8859-1 maps each byte to exactly one char.
        return new String(bytes, 0, bytes.length, StandardCharsets.ISO_8859_1);
    }

    public static String xorWithKey(String text, String encryptKey) {
        byte[] bytes = text.getBytes();
        byte[] keyBytes = encryptKey.getBytes();

        // When the text is no longer than the key, each byte uses the key byte at the same index.
        if (bytes.length <= keyBytes.length) {
            for (int n = 0; n < bytes.length; ++n) {
                bytes[n] ^= keyBytes[n];
            }
        } else {
            for (int n = 0; n < bytes.length; ++n) {
                // For 5 text bytes and a 3-byte key, bytes 0–2 use key bytes 0–2, byte 3 uses
                // (5-3-1)%3 = 1 and byte 4 uses (5-4-1)%3 = 0. With an empty key and non-empty
                // text, the modulo throws ArithmeticException.
                if (n <= (keyBytes.length - 1)) {
                    bytes[n] ^=  keyBytes[n];
                } else {
                    // 超出key长度的字节按从末尾倒数的下标取key字节
                    bytes[n] ^= keyBytes[(bytes.length - n - 1) % keyBytes.length];
                }
            }
        }
        return new String(bytes, 0, bytes.length, StandardCharsets.ISO_8859_1);
    }
}

/*
 * Static helpers that hash, MAC and encrypt byte arrays and render the results as uppercase hex or
 * Base64. Each algorithm comes in layers: a String variant encodes with the platform default
 * charset, a hex or Base64 variant wraps the raw bytes, and the raw variant delegates to one of
 * the shared workers digestBytes, hmacBytes or cipherTransform. Those workers return null on null
 * or empty input or on a caught failure, and bytesToHex and base64Encode pass null through, so
 * callers must check results for null.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils
{

    /**
     * These are the key algorithm names given to SecretKeySpec; the matching transformation
     * strings below go to Cipher.getInstance.
     */
    private static final String desAlgorithm = "DES";
    private static final String desedeAlgorithm = "DESede";
    private static final String aesAlgorithm = "AES";

    /**
     * These are public and non-final, so assigning another mode or padding here changes every
     * later call of that cipher family. With NoPadding, data must be a whole number of blocks (8
     * bytes for DES and DESede, 16 for AES), or doFinal fails and the caller gets null.
     */
    public static String desTransformation = "DES/ECB/NoPadding";
    public static String desedeTransformation = "DESede/ECB/NoPadding";
    public static String aesTransformation = "AES/ECB/NoPadding";

    /**
     * Uppercase digits used by bytesToHex; SignUtils uses its own lowercase table.
     */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private EncryptUtils()
    {
        // Throws even when reached through reflection, keeping the class a pure static holder.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String md2HexOfString(String str)
    {
        return md2Hex(str.getBytes());
    }

    public static String md2Hex(byte[] data)
    {
        return bytesToHex(md2Bytes(data));
    }

    public static byte[] md2Bytes(byte[] data)
    {
        return digestBytes(data, "MD2");
    }

    public static String md5HexOfString(String str)
    {
        return md5Hex(str.getBytes());
    }

    public static String md5HexOfConcat(String str1, String str2)
    {
        // Hashes the joined text, so ("ab", "c") and ("a", "bc") give the same result.
        return bytesToHex(md5Bytes((str1 + str2).getBytes()));
    }

    public static String md5Hex(byte[] data)
    {
        return bytesToHex(md5Bytes(data));
    }

    public static String md5HexOfConcatBytes(byte[] data1, byte[] data2)
    {
        // Either array null yields null; otherwise the bytes are joined in order, so {1, 2} and
        // {3} hash {1, 2, 3}. Two empty arrays join to nothing, and digestBytes then returns null.
        if ((data1 == null) || (data2 == null)) {
            return null;
        }
        byte[] data = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data, 0, data1.length);
        System.arraycopy(data2, 0, data, data1.length, data2.length);
        return bytesToHex(md5Bytes(data));
    }

    public static byte[] md5Bytes(byte[] data)
    {
        return digestBytes(data, "MD5");
    }

    public static String md5HexOfFilePath(String filePath)
    {
        // An empty path becomes a null File, which md5BytesOfFile maps to a null result.
        if (StringUtils.isEmpty(filePath)) {
            return md5HexOfFile((File) null);
        }
        return md5HexOfFile(new File(filePath));
    }

    public static byte[] md5BytesOfFilePath(String filePath)
    {
        if (StringUtils.isEmpty(filePath)) {
            return md5BytesOfFile((File) null);
        }
        return md5BytesOfFile(new File(filePath));
    }

    public static String md5HexOfFile(File file)
    {
        return bytesToHex(md5BytesOfFile(file));
    }

    /**
     * Streams the file through a DigestInputStream in 256 KiB chunks, so a large file is never
     * held in memory whole. A missing or unreadable file is printed and gives null, while an empty
     * file still yields the digest of zero bytes.
     */
    public static byte[] md5BytesOfFile(File file)
    {
        byte[] digestBytes = null;
        if (file != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                DigestInputStream dis = new DigestInputStream(fis, md5);
                byte[] buffer = new byte[262144];
                // Each read feeds the digest as a side effect; the loop ends when read returns -1
                // at end of file.
                while (dis.read(buffer) > 0)
                    ;
                MessageDigest messageDigest = dis.getMessageDigest();
                digestBytes = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return digestBytes;
    }

    public static String sha1HexOfString(String str)
    {
        return sha1Hex(str.getBytes());
    }

    public static String sha1Hex(byte[] data)
    {
        return bytesToHex(sha1Bytes(data));
    }

    public static byte[] sha1Bytes(byte[] data)
    {
        return digestBytes(data, "SHA1");
    }

    public static String sha224HexOfString(String str)
    {
        return sha224Hex(str.getBytes());
    }

    public static String sha224Hex(byte[] data)
    {
        return bytesToHex(sha224Bytes(data));
    }

    public static byte[] sha224Bytes(byte[] data)
    {
        // Algorithm names are passed to MessageDigest as written; a name the installed providers
        // don't know is caught in digestBytes and gives null.
        return digestBytes(data, "SHA224");
    }

    public static String sha256HexOfString(String str)
    {
        return sha256Hex(str.getBytes());
    }

    public static String sha256Hex(byte[] data)
    {
        return bytesToHex(sha256Bytes(data));
    }

    public static byte[] sha256Bytes(byte[] data)
    {
        return digestBytes(data, "SHA256");
    }

    public static String sha384HexOfString(String str)
    {
        return sha384Hex(str.getBytes());
    }

    public static String sha384Hex(byte[] data)
    {
        return bytesToHex(sha384Bytes(data));
    }

    public static byte[] sha384Bytes(byte[] data)
    {
        return digestBytes(data, "SHA384");
    }

    public static String sha512HexOfString(String str)
    {
        return sha512Hex(str.getBytes());
    }

    public static String sha512Hex(byte[] data)
    {
        return bytesToHex(sha512Bytes(data));
    }

    public static byte[] sha512Bytes(byte[] data)
    {
        return digestBytes(data, "SHA512");
    }

    private static byte[] digestBytes(byte[] data, String algorithm)
    {
        byte[] newData = null;
        // Empty input returns null rather than the digest of zero bytes, unlike md5BytesOfFile on
        // an empty file.
        if ((data != null) && (data.length > 0)) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(data);
                newData = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return newData;
    }

    public static String hmacMd5HexOfStrings(String data, String key)
    {
        // Both strings are encoded with the platform default charset; a null string throws
        // NullPointerException before hmacBytes can return null.
        return hmacMd5Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacMd5Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacMd5Bytes(data, key));
    }

    public static byte[] hmacMd5Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacMD5");
    }

    public static String hmacSha1HexOfStrings(String data, String key)
    {
        return hmacSha1Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacSha1Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacSha1Bytes(data, key));
    }

    public static byte[] hmacSha1Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacSHA1");
    }

    public static String hmacSha224HexOfStrings(String data, String key)
    {
        return hmacSha224Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacSha224Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacSha224Bytes(data, key));
    }

    public static byte[] hmacSha224Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacSHA224");
    }

    public static String hmacSha256HexOfStrings(String data, String key)
    {
        return hmacSha256Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacSha256Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacSha256Bytes(data, key));
    }

    public static byte[] hmacSha256Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacSHA256");
    }

    public static String hmacSha384HexOfStrings(String data, String key)
    {
        return hmacSha384Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacSha384Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacSha384Bytes(data, key));
    }

    public static byte[] hmacSha384Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacSHA384");
    }

    public static String hmacSha512HexOfStrings(String data, String key)
    {
        return hmacSha512Hex(data.getBytes(), key.getBytes());
    }

    public static String hmacSha512Hex(byte[] data, byte[] key)
    {
        return bytesToHex(hmacSha512Bytes(data, key));
    }

    public static byte[] hmacSha512Bytes(byte[] data, byte[] key)
    {
        return hmacBytes(data, key, "HmacSHA512");
    }

    private static byte[] hmacBytes(byte[] data, byte[] key, String algorithm)
    {
        // Null or empty data or key gives null, which also keeps SecretKeySpec, which rejects an
        // empty key array, from throwing.
        if ((data == null) || (data.length == 0) || (key == null) || (key.length == 0)) {
            return null;
        }
        byte[] result = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            result = mac.doFinal(data);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the Base64 text as ASCII bytes with no line breaks, because of NO_WRAP;
     * desDecryptBase64 expects input in that form.
     */
    public static byte[] desEncryptBase64(byte[] data, byte[] key)
    {
        return base64Encode(desEncrypt(data, key));
    }

    public static String desEncryptHex(byte[] data, byte[] key)
    {
        return bytesToHex(desEncrypt(data, key));
    }

    public static byte[] desEncrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, desAlgorithm, desTransformation, true);
    }

    public static byte[] desDecryptBase64(byte[] data, byte[] key)
    {
        return desDecrypt(base64Decode(data), key);
    }

    /**
     * The hex text may be upper- or lowercase and of odd length. A character outside 0-9 and A-F
     * throws IllegalArgumentException out of this call, since hexToBytes does not catch it.
     */
    public static byte[] desDecryptHex(String data, byte[] key)
    {
        return desDecrypt(hexToBytes(data), key);
    }

    public static byte[] desDecrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, desAlgorithm, desTransformation, false);
    }

    public static byte[] tripleDesEncryptBase64(byte[] data, byte[] key)
    {
        return base64Encode(tripleDesEncrypt(data, key));
    }

    public static String tripleDesEncryptHex(byte[] data, byte[] key)
    {
        return bytesToHex(tripleDesEncrypt(data, key));
    }

    public static byte[] tripleDesEncrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, desedeAlgorithm, desedeTransformation, true);
    }

    public static byte[] tripleDesDecryptBase64(byte[] data, byte[] key)
    {
        return tripleDesDecrypt(base64Decode(data), key);
    }

    public static byte[] tripleDesDecryptHex(String data, byte[] key)
    {
        return tripleDesDecrypt(hexToBytes(data), key);
    }

    public static byte[] tripleDesDecrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, desedeAlgorithm, desedeTransformation, false);
    }

    public static byte[] aesEncryptBase64(byte[] data, byte[] key)
    {
        return base64Encode(aesEncrypt(data, key));
    }

    public static String aesEncryptHex(byte[] data, byte[] key)
    {
        return bytesToHex(aesEncrypt(data, key));
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, aesAlgorithm, aesTransformation, true);
    }

    public static byte[] aesDecryptBase64(byte[] data, byte[] key)
    {
        return aesDecrypt(base64Decode(data), key);
    }

    public static byte[] aesDecryptHex(String data, byte[] key)
    {
        return aesDecrypt(hexToBytes(data), key);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key)
    {
        return cipherTransform(data, key, aesAlgorithm, aesTransformation, false);
    }

    /**
     * Shared by all DES, DESede and AES calls. ECB takes no IV, so the SecureRandom passed to init
     * doesn't change the output: the same data and key always give the same bytes. Any failure,
     * including a wrong key length or a data length that is not a whole number of blocks, is
     * caught as Throwable and returns null, so a null result can mean bad data or a bad key.
     */
    public static byte[] cipherTransform(byte[] data, byte[] key, String algorithm, String transformation, boolean isEncrypt)
    {
        if ((data == null) || (data.length == 0) || (key == null) || (key.length == 0)) {
            return null;
        }
        byte[] newData = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, new SecureRandom());
            newData = cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return newData;
    }

    /**
     * Writes two characters per byte, high nibble first. The unsigned shift still needs the 0xF
     * mask because the byte is sign-extended to int: 0xAB is -85, becomes 0xFFFFFFAB, shifts to
     * 0x0FFFFFFA and masks to 0xA, giving "AB". A null or zero-length array gives null, not an
     * empty string.
     */
    private static String bytesToHex(byte[] bytes)
    {
        String data = null;
        if (bytes != null) {
            int len = bytes.length;
            if (len > 0) {
                char[] chars = new char[len << 1];
                int i = 0;
                int j = 0;
                for (; i < len; j += 2) {
                    chars[j] = hexDigits[(bytes[i] >>> 4 & 0xF)];
                    chars[(j + 1)] = hexDigits[(bytes[i] & 0xF)];

                    i++;
                }
                data = new String(chars);
            }
        }
        return data;
    }

    private static byte[] hexToBytes(String src)
    {
        if (StringUtils.isEmpty(src)) {
            return null;
        }
        int len = src.length();
        char[] chars;
        // Input is uppercased so lowercase hex is accepted, and an odd-length string gets a
        // leading '0', so "abc" becomes "0ABC" and decodes to {0x0A, 0xBC}.
        if (len % 2 != 0) {
            src = '0' + src;
            chars = src.toUpperCase().toCharArray();
            len++;
        }
        else {
            chars = src.toUpperCase().toCharArray();
        }
        byte[] bytes = new byte[len >> 1];
        for (int i = 0; i < len; i += 2) {
            // Each pair puts its first digit in the high nibble: "BC" gives 11 << 4 | 12 = 0xBC,
            // which the byte cast stores as -68.
            bytes[(i >> 1)] = ((byte) (hexCharToInt(chars[i]) << 4 | hexCharToInt(chars[(i + 1)])));
        }
        return bytes;
    }

    /**
     * Accepts only 0-9 and uppercase A-F, which is why hexToBytes uppercases first; anything else
     * throws IllegalArgumentException.
     */
    private static int hexCharToInt(char c)
    {
        if ((c >= '0') && (c <= '9')) {
            return c - '0';
        }
        if ((c >= 'A') && (c <= 'F')) {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException();
    }

    private static byte[] base64Encode(byte[] data)
    {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which propagates out of
     * the DecryptBase64 methods.
     */
    private static byte[] base64Decode(byte[] data)
    {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}

/*
 * Returns the MD5 of a string's platform-default-charset bytes as lowercase hex, or null if
 * anything fails, including a null string.
 */
package unnamed;

import java.security.MessageDigest;

public class SignUtils {

    public final static String toMd5Hex(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5','6', '7', '8','9', 'a','b', 'c','d', 'e','f' };
        String ret = null;
        try {
            // 获得MD5摘要算法的MessageDigest对象 
            byte[] btInput = s.getBytes(); 
            MessageDigest md = MessageDigest.getInstance("MD5"); 
            // 使用指定的字节更新摘要 
            md.update(btInput); 

            // 获得密文 
            byte[] digest = md.digest(); 
            
            // There are two characters per digest byte, so the 16-byte MD5 gives 32; the output is
            // lowercase, unlike the uppercase that EncryptUtils.md5HexOfString gives for the same
            // input.
            int j = digest.length / 0x01 * 0x02; char str[] = new char[j]; 
            int k = 0x00; for(int i = 0x00; i < digest.length; i++){
                byte byte0 = digest[i]; 
                
                // 把密文转换成十六进制的字符串形式 
                str[k++] = hexDigits[(byte0 >>> 0x04) & 0x0F]; 
                str[k++] = hexDigits[byte0 & 0x0F]; 
            }
            
            ret = new String(str);
        } catch (Exception e) { 
        }
        
        return ret;
    }
}

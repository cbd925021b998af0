/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, using a fixed key and a fixed
 * eight-byte IV, and returns the ciphertext as Base64; decrypt reverses those steps. Both methods
 * return their input unchanged on any exception, so a caller cannot tell a failure from a real
 * result.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密算法实现
 */
public class DesCipher {
    /**
     * 初始化向量
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 对字符串加密
     */
    public static String encrypt(String data) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec("YOUR_KEY".getBytes(),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            byte[] encryptedData = cipher.doFinal(data.getBytes());
            // Base64.DEFAULT wraps long output and ends it with a newline; decrypt decodes with
            // the same flag, which accepts that text.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            //加密失败时返回原字符串
            return data;
        }

    }

    /**
     * 对字符串解密
     */
    public static String decrypt(String data) {
        try {
            byte[] byteMi = Base64.decode(data, Base64.DEFAULT);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec("YOUR_KEY".getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);

            // Uses the platform default charset, matching data.getBytes() in encrypt, so both
            // sides must share the same default.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            //解密失败时返回原字符串
            return data;
        }
    }
}

/*
 * Encrypts and decrypts strings with RSA in PKCS#1 v1.5 mode, cutting data into pieces that fit
 * one RSA operation. The key comes from PUBLIC_KEY as Base64 X.509 text, or from PRIVATE_KEY as
 * Base64 PKCS#8 text in the two key-pair variants. encrypt and decrypt run only when
 * AppConfig.VERSION_CODE is "1" and catch their own errors, while encryptByPrivateKey and
 * decryptByPrivateKey are never gated and throw. Every path Base64-encodes ciphertext with NO_WRAP
 * and joins encrypted blocks back to back with no separator.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密
 */
public class Rsa2048Utils {

    public static final String ALGORITHM = "RSA";
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final int KEY_SIZE = 2048;
    // 加密数据块 245byte  解密数据块 256byte
    public static final int DECRYPT_BLOCK_SIZE = KEY_SIZE / 8;
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block, so 256 - 11 = 245 plaintext bytes
     * fit in one RSA operation.
     */
    private static final int ENCRYPT_BLOCK_SIZE = DECRYPT_BLOCK_SIZE - 11;
    /**
     * Same value as DECRYPT_BLOCK_SIZE; decrypt and decryptByPrivateKey cut their decoded input
     * into pieces of this length.
     */
    private static final int CIPHER_BLOCK_SIZE = KEY_SIZE / 8;
    public static final byte[] PART_SEPARATOR = "#PART#".getBytes();

    /**
     * 生成密钥对
     */
    private static KeyPair generateKeyPair(int keySize) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(keySize);
            return generator.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥加密
     */
    private static byte[] encryptWithPublicKey(byte[] input, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(input);
    }

    /**
     * 私钥加密
     * */
    private static byte[] encryptWithPrivateKey(byte[] input, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(input);
    }

    /**
     * 公钥解密
     */
    private static byte[] decryptWithPublicKey(byte[] input, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(input);
    }

    /**
     * 私钥解密
     */
    private static byte[] decryptWithPrivateKey(byte[] input, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(input);
    }

    /**
     * Encrypts with the embedded public key. Content comes back unchanged when it is null or
     * empty or when AppConfig.VERSION_CODE is not "1"; when any step throws the result is null.
     */
    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content) || !TextUtils.equals("1", AppConfig.VERSION_CODE)) {
            return content;
        }
        try {
            // The key is parsed from PUBLIC_KEY on every call; no key object is kept between
            // calls.
            PublicKey publicKey = parsePublicKey(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Plaintext bytes come from the platform default charset.
            byte[] cipherText = content.getBytes();
            // 要加密的数据量 < 要加密数据最大块，使用原数据，否则根据数据块分段加密
            int inputLen = cipherText.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] cache;
            int i = 0, offSet = 0;
            // The early return keeps empty input out of this loop. Each pass encrypts up to 245
            // bytes into one 256-byte block with a 2048-bit key, and offSet is recomputed from the
            // piece count. Example: 600 bytes make pieces of 245, 245 and 110, giving 768
            // ciphertext bytes and a 1024-character Base64 string.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > ENCRYPT_BLOCK_SIZE) {
                    cache = cipher.doFinal(cipherText, offSet, ENCRYPT_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(cipherText, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * ENCRYPT_BLOCK_SIZE;
            }

            byte[] cipherBytes = out.toByteArray();
            out.close();
            // base64编码
            return Base64.encodeToString(cipherBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Throws instead of returning a fallback and ignores VERSION_CODE. It reads cipherText as
     * UTF-8, the charset decrypt uses for its output, and cuts it into 245-byte pieces exactly as
     * encrypt does.
     */
    public static String encryptByPrivateKey(String cipherText) throws Exception {
        // 将Base64编码的私钥转换为PrivateKey对象
        PrivateKey privateKey = decryptWithPrivateKeyParse(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP));
        // 获取加密套件
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // 初始化为加密模式的密码器
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // 转为utf-8字节
        byte[] cipherBytes = cipherText.getBytes("utf-8");
        // 要加密的数据量 < 加密数据最大块，使用原数据，否则根据数据块分段加密
        int inputLen = cipherBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] cache;
        int i = 0, offSet = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > ENCRYPT_BLOCK_SIZE) {
                cache = cipher.doFinal(cipherBytes, offSet, ENCRYPT_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(cipherBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * ENCRYPT_BLOCK_SIZE;
        }
        byte[] datas = out.toByteArray();
        out.close();
        return Base64.encodeToString(datas, Base64.NO_WRAP);
    }

    /**
     * Decrypts with the public key, so it reverses encryptByPrivateKey. The decoded input must be
     * whole 256-byte blocks. It returns the input unchanged when it is null or empty, when
     * AppConfig.VERSION_CODE is not "1", or when any step throws.
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText) || !TextUtils.equals("1", AppConfig.VERSION_CODE)) {
            return cipherText;
        }

        try {
            PublicKey publicKey = parsePublicKey(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP));
            // 获取加密套件
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化为解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // base64解码
            byte[] cipherBytes = Base64.decode(cipherText, Base64.NO_WRAP);
            // 要解密的数据量 < 解密数据最大块，使用原数据，否则根据数据块分段解密
            int inputLen = cipherBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] cache;
            int i = 0, offSet = 0;
            // offSet steps by 256 per piece: 512 decoded bytes give doFinal calls at offsets 0 and
            // 256, and the two plaintexts are concatenated before UTF-8 decoding.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > CIPHER_BLOCK_SIZE) {
                    cache = cipher.doFinal(cipherBytes, offSet, CIPHER_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(cipherBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * CIPHER_BLOCK_SIZE;
            }

            byte[] decryptedBytes = out.toByteArray();
            out.close();

            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherText;
    }

    /**
     * Mirror of decrypt using the private key: no VERSION_CODE gate and no catch, so Base64, key
     * and padding errors reach the caller. It splits the decoded text into 256-byte blocks, the
     * shape encrypt produces.
     */
    public static String decryptByPrivateKey(String cipherText) throws Exception {
        // 将Base64编码的私钥转换为PrivateKey对象
        PrivateKey privateKey = decryptWithPrivateKeyParse(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP));
        // 获取加密套件
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // 初始化为解密模式的密码器
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // base64解码
        byte[] cipherBytes = Base64.decode(cipherText, Base64.NO_WRAP);
        // 要解密的数据量 < 解密数据最大块，使用原数据，否则根据数据块分段解密
        int inputLen = cipherBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] cache;
        int i = 0, offSet = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > CIPHER_BLOCK_SIZE) {
                cache = cipher.doFinal(cipherBytes, offSet, CIPHER_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(cipherBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * CIPHER_BLOCK_SIZE;
        }
        byte[] decryptedBytes = out.toByteArray();
        out.close();
        return new String(decryptedBytes, "utf-8");
    }

    /**
     * Base64 PKCS#8 key read by encryptByPrivateKey and decryptByPrivateKey on each call; it is
     * package-visible and not final, so it can be assigned before those calls.
     */
    static String PRIVATE_KEY = "";

    // 加密用的公钥（Base64），默认为内置公钥；encrypt 每次调用时读取，可在启动时改为其他公钥
    public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAomIRn/DvnbsLYKjjtx7t9BBkNCcYRBIKy6qgP02VRJot6p7lqmLSmkQOWjMm/V1qEKjfUtGILV75gKJEaWxT4pbH09/a7tNWuQ7nr+i/eRh+bmqNXrdL3sC3IsNahTGuQrxnzUAwWcubOSORCAaApemFrmSXBg2x9WQpnfWE5FmMzCzEDNmhRJ7+8t+WAK/3C9cr1/6HulqvWGSo0P7sbfyNwLPLhi0dgMQt3ytd20po9m+mJkMJpJ60wg4+K2qr4UKoxQI5qa3N0al1TeX7lcaG1YCI6w6uoeVFwKI6r2EBQjviJk0xrSJfq2nEkMxWvrkPCl+Ag7fggSPjkBjbuwIDAQAB"
            ;

    /**
     * Turns decoded X.509 SubjectPublicKeyInfo bytes into an RSA public key; bytes of any other
     * structure throw InvalidKeySpecException.
     */
    private static PublicKey parsePublicKey(byte[] publicKeyBytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * Only turns decoded PKCS#8 bytes into an RSA private key; it decrypts nothing itself.
     */
    private static PrivateKey decryptWithPrivateKeyParse(byte[] privateKeyBytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(pkcs8EncodedKeySpec);
    }
}

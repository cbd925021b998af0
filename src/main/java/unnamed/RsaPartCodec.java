/*
 * Encrypts byte arrays with RSA in PKCS#1 v1.5 mode block by block and decrypts them back, placing
 * the "#PART#" marker bytes between encrypted blocks so the decoder can find block boundaries. The
 * segmented encoders cut input into pieces of at most BLOCK_SIZE bytes, encrypt each with a
 * single-block helper and insert PART_SEPARATOR between results. The segmented decoders scan for
 * that marker, decrypt each span and concatenate the plaintexts. Public-key methods and
 * private-key decryption parse the Base64 PUBLIC_KEY or PRIVATE_KEY on every call, while
 * private-key encryption takes raw key bytes from the caller.
 */
package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

/**
 * RSA分段加解密
 * 超长文本需要自己实现分段加密，2048位密钥下单次RSA加密最多245字节
 */

public class RsaPartCodec {

    public static final String ALGORITHM = "RSA";
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final int KEY_SIZE = 2048;
    /**
     * 2048 / 8 - 11 = 245, the largest plaintext one PKCS#1 v1.5 block can carry with a 2048-bit
     * key.
     */
    public static final int BLOCK_SIZE = KEY_SIZE / 8 - 11;
    /**
     * Six marker bytes written between encrypted blocks and searched for when decoding; encoders
     * and decoders must use the same marker.
     */
    public static final byte[] PART_SEPARATOR = "#PART#".getBytes();

    /**
     * 生成密钥对
     */
    public static KeyPair generateKeyPair(int keySize) {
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
    public static String encryptWithPublicKey(byte[] input) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP));
        java.security.KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);


        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
    }

    /**
     * 私钥加密
     * */
    public static byte[] encryptWithPrivateKey(byte[] input, byte[] privateKeyBYtes) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec=new PKCS8EncodedKeySpec(privateKeyBYtes);
        java.security.KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(input);
    }

    /**
     * 公钥解密
     */
    public static String decryptWithPublicKey(byte[] input) throws Exception {
        // Decrypts a single block and decodes the plaintext as UTF-8.
        return new String(decryptBytesWithPublicKey(input), "utf-8");
    }

    private static byte[] decryptBytesWithPublicKey(byte[] input) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(input);
    }

    /**
     * 私钥解密
     */
    public static byte[] decryptWithPrivateKey(byte[] input) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);


        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(input);
    }

    /**
     * 分段公钥加密
     */
    public static String encryptSegmented(byte[] fullBytes) {
        // Null input returns null; empty input counts as one short block and is encrypted
        // directly.
        if(fullBytes == null) return null;
        try {
            int fullLen = fullBytes.length;
            // 未超过单块长度时直接加密，否则分段RSA加密
            if(fullLen <= BLOCK_SIZE) return encryptWithPublicKey(fullBytes);

            List<Byte> outputByteList = new ArrayList<>(2048);
            byte[] blockBuffer = new byte[BLOCK_SIZE];
            int bufferIndex = 0;
            int partIndex = 0;
            // Example with 500 bytes: the buffer fills at i = 244 and i = 489, and the last 10
            // bytes close at i = 499. Three 256-byte ciphertexts and two 6-byte markers make 780
            // bytes before Base64.
            for (int i = 0; i < fullLen; i++) {
                blockBuffer[bufferIndex++] = fullBytes[i];

                // 当缓冲区满或处理到最后一个字节时
                if (bufferIndex == BLOCK_SIZE || i == fullLen - 1) {
                    // 非首段数据添加分割标识
                    partIndex++;
                    if (partIndex != 1) {
                        for (byte b : PART_SEPARATOR) {
                            outputByteList.add(b);
                        }
                    }
                    // 加密当前数据块
                    byte[] encryptedBytesPart = Base64.decode(encryptWithPublicKey(blockBuffer), Base64.NO_WRAP);
                    // 添加到结果列表
                    for (byte b : encryptedBytesPart) {
                        outputByteList.add(b);
                    }
                    // 重置缓冲区
                    blockBuffer = (i == fullLen - 1) ? null
                            : new byte[Math.min(BLOCK_SIZE, fullLen - i - 1)];
                    bufferIndex = 0;
                }
            }
            // 将列表转换为字节数组
            byte[] outputBytes = new byte[outputByteList.size()];
            int index = 0;
            for (byte b : outputByteList) {
                outputBytes[index++] = b;
            }
            return Base64.encodeToString(outputBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the result is null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分段私钥加密
     */
    public static byte[] encryptSegmentedWithPrivateKey(byte[] fullBytes, byte[] privateKeyBytes) throws Exception {
        int fullLen = fullBytes.length;
        // 未超过单块长度时直接加密，否则分段RSA加密
        if(fullLen <= BLOCK_SIZE) return encryptWithPrivateKey(fullBytes, privateKeyBytes);

        List<Byte> outputByteList = new ArrayList<>(2048);
        byte[] blockBuffer = new byte[BLOCK_SIZE];
        int bufferIndex = 0;
        int partIndex = 0;
        for (int i = 0; i < fullLen; i++) {
            blockBuffer[bufferIndex++] = fullBytes[i];

            // 当缓冲区满或处理到最后一个字节时
            if (bufferIndex == BLOCK_SIZE || i == fullLen - 1) {
                // 非首段数据添加分割标识
                partIndex++;
                if (partIndex != 1) {
                    for (byte b : PART_SEPARATOR) {
                        outputByteList.add(b);
                    }
                }
                // 加密当前数据块
                byte[] encryptedBytesPart = encryptWithPrivateKey(blockBuffer, privateKeyBytes);
                // 添加到结果列表
                for (byte b : encryptedBytesPart) {
                    outputByteList.add(b);
                }
                // 重置缓冲区
                blockBuffer = (i == fullLen - 1) ? null
                        : new byte[Math.min(BLOCK_SIZE, fullLen - i - 1)];
                bufferIndex = 0;
            }
        }
        // 将列表转换为字节数组
        byte[] outputBytes = new byte[outputByteList.size()];
        int index = 0;
        for (byte b : outputByteList) {
            outputBytes[index++] = b;
        }
        return outputBytes;
    }

    /**
     * 分段公钥解密
     * @param encryptedBytes 待解密的字节数据（可能包含多个分隔的段）
     * @return 解密后的字符串
     * @throws Exception 解密失败时抛出异常
     */
    public static String decryptSegmented(byte[] encryptedBytes) throws Exception {
        final int sepLen = PART_SEPARATOR.length;
        if (sepLen <= 0) {
            return decryptWithPublicKey(encryptedBytes);
        }
        // Empty input skips the loop and yields an empty string.
        final int bytesLen = encryptedBytes.length;
        List<Byte> decryptedByteList = new ArrayList<>(1024);
        int blockStartIndex = 0;
        // Example on 256 + 6 + 256 bytes: the marker matches at i = 256, bytes 0 to 255 are
        // decrypted, i jumps so the next index read is 262, and at the last byte, i = 517, bytes
        // 262 to 517 are decrypted.
        for (int i = 0; i < bytesLen; i++) {
            byte b = encryptedBytes[i];
            boolean bCuttingPoint = false;
            // The last byte always ends a span: everything from blockStartIndex to the end is
            // decrypted, then i is moved past bytesLen so the loop stops.
            if (i == bytesLen - 1) {  //最后剪切
                byte[] subBytes = new byte[bytesLen - blockStartIndex];
                System.arraycopy(encryptedBytes, blockStartIndex, subBytes, 0, subBytes.length);
                blockStartIndex = i + sepLen; //最后一个段
                i = blockStartIndex - 1;
                byte[] decBytes = decryptBytesWithPublicKey(subBytes);
                for (byte bb : decBytes) {
                    decryptedByteList.add(bb);
                }
                continue;
            } else if (b == PART_SEPARATOR[0]) {
                if (sepLen <= 1) {
                    bCuttingPoint = true;
                } else if ((i + sepLen) >= bytesLen) {
                    //这个点不能剪切
                } else {
                    // Compares the remaining marker bytes one at a time; a mismatch leaves bMatch
                    // false and the scan goes on at the next byte.
                    boolean bMatch = true;
                    for (int j = 1; j < sepLen; j++) {
                        if (PART_SEPARATOR[j] != encryptedBytes[i + j]) {
                            bMatch = false;
                            break;
                        }
                        if (j == sepLen - 1) {
                            bMatch = true;
                        }
                    }
                    if (bMatch) {
                        bCuttingPoint = true;
                    }
                }
            }

            if (bCuttingPoint) {   //完全匹配
                // The span ends just before the marker; blockStartIndex moves past the marker, and
                // i is set one short of it because the for loop increments next.
                byte[] subBytes = new byte[i - blockStartIndex];
                System.arraycopy(encryptedBytes, blockStartIndex, subBytes, 0, subBytes.length);
                blockStartIndex = i + sepLen;//完全匹配跳过
                i = blockStartIndex - 1;
                byte[] decBytes = decryptBytesWithPublicKey(subBytes);
                for (byte bb : decBytes) {
                    decryptedByteList.add(bb);
                }
            }
        }
        // 将解密结果转换为字节数组
        byte[] decryptedBytes = new byte[decryptedByteList.size()];
        int index = 0;
        for (byte b : decryptedByteList) {
            decryptedBytes[index++] = b;
        }
        // 将字节数组转换为字符串
        return new String(decryptedBytes, "utf-8");
    }

    /**
     * 分段私钥解密
     * @param encryptedBytes 待解密的字节数据（可能包含多个分隔的段）
     * @return 解密后的字节数据
     * @throws Exception 解密失败时抛出异常
     */
    public static byte[] decryptSegmentedWithPrivateKey(byte[] encryptedBytes) throws Exception {
        // Same scan as decryptSegmented, but each span is decrypted with PRIVATE_KEY and raw bytes
        // are returned. Output of encryptSegmented is Base64 text and must be decoded before it is
        // passed here.
        final int sepLen = PART_SEPARATOR.length;
        if (sepLen <= 0) {
            return decryptWithPrivateKey(encryptedBytes);
        }
        final int bytesLen = encryptedBytes.length;
        List<Byte> decryptedByteList = new ArrayList<>(1024);
        int blockStartIndex = 0;
        for (int i = 0; i < bytesLen; i++) {
            byte b = encryptedBytes[i];
            boolean bCuttingPoint = false;
            if (i == bytesLen - 1) {  //最后剪切
                byte[] subBytes = new byte[bytesLen - blockStartIndex];
                System.arraycopy(encryptedBytes, blockStartIndex, subBytes, 0, subBytes.length);
                blockStartIndex = i + sepLen; //最后一个段
                i = blockStartIndex - 1;
                byte[] decrypt = decryptWithPrivateKey(subBytes);
                for (byte bb : decrypt) {
                    decryptedByteList.add(bb);
                }
                continue;
            } else if (b == PART_SEPARATOR[0]) {
                if (sepLen <= 1) {
                    bCuttingPoint = true;
                } else if ((i + sepLen) >= bytesLen) {
                    //这个点不能剪切
                } else {
                    boolean bMatch = true;
                    for (int j = 1; j < sepLen; j++) {
                        if (PART_SEPARATOR[j] != encryptedBytes[i + j]) {
                            bMatch = false;
                            break;
                        }
                        if (j == sepLen - 1) {
                            bMatch = true;
                        }
                    }
                    if (bMatch) {
                        bCuttingPoint = true;
                    }
                }
            }

            if (bCuttingPoint) {   //完全匹配
                byte[] subBytes = new byte[i - blockStartIndex];
                System.arraycopy(encryptedBytes, blockStartIndex, subBytes, 0, subBytes.length);
                blockStartIndex = i + sepLen;//完全匹配跳过
                i = blockStartIndex - 1;
                byte[] decrypt = decryptWithPrivateKey(subBytes);
                for (byte bb : decrypt) {
                    decryptedByteList.add(bb);
                }
            }
        }
        // 将解密结果转换为字节数组
        byte[] decryptedBytes = new byte[decryptedByteList.size()];
        int index = 0;
        for (byte b : decryptedByteList) {
            decryptedBytes[index++] = b;
        }
        return decryptedBytes;
    }

    /**
     * Base64 PKCS#8 key parsed by decryptWithPrivateKey on every call; package-visible and not
     * final, so it can be assigned before use.
     */
    static String PRIVATE_KEY = "";

    /**
     * Base64 X.509 key parsed by each public-key method on every call; package-visible and not
     * final, so it can be replaced before use.
     */
    static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAomIRn/DvnbsLYKjjtx7t9BBkNCcYRBIKy6qgP02VRJot6p7lqmLSmkQOWjMm/V1qEKjfUtGILV75gKJEaWxT4pbH09/a7tNWuQ7nr+i/eRh+bmqNXrdL3sC3IsNahTGuQrxnzUAwWcubOSORCAaApemFrmSXBg2x9WQpnfWE5FmMzCzEDNmhRJ7+8t+WAK/3C9cr1/6HulqvWGSo0P7sbfyNwLPLhi0dgMQt3ytd20po9m+mJkMJpJ60wg4+K2qr4UKoxQI5qa3N0al1TeX7lcaG1YCI6w6uoeVFwKI6r2EBQjviJk0xrSJfq2nEkMxWvrkPCl+Ag7fggSPjkBjbuwIDAQAB"
            ;


}

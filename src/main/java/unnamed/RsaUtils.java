/*
 * Encrypts and decrypts strings with RSA and PKCS#1 v1.5 padding, using a Base64 X.509 public key
 * or a Base64 PKCS#8 private key held in static fields. Each public method decodes its key and
 * sets up one Cipher. It then walks the data in blocks sized for a 1024-bit key: up to 117
 * plaintext bytes, or 128 ciphertext bytes, per doFinal. The outputs are concatenated and then
 * Base64-encoded or decoded as UTF-8. The public-key methods catch every exception and return null
 * or their input, while the private-key methods let exceptions reach the caller.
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

public class RsaUtils
{
    // 分段加密/解密用的块大小
    private static final int ENCRYPT_BLOCK_SIZE=117;
    /**
     * A 1024-bit key divided by 8 gives 128 bytes, the length of every ciphertext block. 117 is
     * 128 minus the 11 bytes that PKCS#1 v1.5 padding needs.
     */
    private static final int RSA_KEY_BYTES=128;

    public static final int KEY_SIZE=1024;
    /**
     * Must equal the key length in bytes, because the decrypt loops cut the ciphertext at this
     * stride.
     */
    public static final int DECRYPT_BLOCK_SIZE=128;
    public static final byte[] PART_SEPARATOR="#PART#".getBytes();

    public static final String ALGORITHM_RSA="RSA";
    public static final String TRANSFORMATION_RSA="RSA/ECB/PKCS1Padding";

    /**
     * Base64 text of a DER public key. It is decoded with NO_WRAP and parsed as X.509 by
     * parsePublicKey.
     */
    static String PUBLIC_KEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBSYFF3dk3H/7L6xkCu2ZPNLrngSg0EEzTxeHMRy3ICwYu6Ult2MZnJkw7/65g571cO9c45PENQ/b5asH/201MgciTN0bYyhbxmoh5kxhK+MTyxRz/Q0UNutJWSOTDDkPt4uFRL1k68HnqNvmjAg8MsgjOVJ4eCSxRN9F1m7R+TwIDAQAB";
    static String PRIVATE_KEY="";

    /**
     * size is in bits, and only 1024 matches the block constants above. Returns null when the
     * provider has no RSA generator.
     */
    private static KeyPair generateKeyPair(int size)
    {
        KeyPair keyPair=null;
        try
        {
            KeyPairGenerator keyPairGen=KeyPairGenerator.getInstance(ALGORITHM_RSA);
            keyPairGen.initialize(size);
            keyPair=keyPairGen.genKeyPair();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return keyPair;
    }

    private static byte[] encryptWithPublicKey(byte[] bytes, PublicKey publicKey) throws Exception
    {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.ENCRYPT_MODE,publicKey);
        return cipher.doFinal(bytes);
    }

    private static byte[] encryptWithPrivateKey(byte[] bytes, PrivateKey privateKey) throws Exception
    {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.ENCRYPT_MODE,privateKey);
        return cipher.doFinal(bytes);
    }

    private static byte[] decryptWithPublicKey(byte[] bytes,PublicKey publicKey) throws Exception
    {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.DECRYPT_MODE,publicKey);
        return cipher.doFinal(bytes);
    }

    private static byte[] decryptWithPrivateKey(byte[] bytes,PrivateKey privateKey) throws Exception
    {
        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.DECRYPT_MODE,privateKey);
        return cipher.doFinal(bytes);
    }

    public static String encryptByPublicKey(String content)
    {
        // Null or empty input is returned as is, before the key is even decoded.
        if(TextUtils.isEmpty(content)) return content;

        try
        {
            //获得公钥
            byte[] decodedKey=Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey=parsePublicKey(decodedKey);

            //加密
            Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
            cipher.init(Cipher.ENCRYPT_MODE,publicKey);
            // getBytes uses the platform default charset, while decryption decodes as UTF-8. The
            // two agree where the default is UTF-8, as on Android.
            byte[] data=content.getBytes();

            //处理块大小的限制，每块明文最多117字节
            int len=data.length;
            //保存多个密文块ByteArray数组
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            int start=0;

            byte[] cache;

            // The update start=++i*117 moves to the next block. For 300 bytes the blocks start at
            // 0, 117 and 234, with lengths 117, 117 and 66, and the output is 3*128 = 384 bytes.
            for(int i=0;len-start>0;start=++i *ENCRYPT_BLOCK_SIZE)
            {
                if(len-start>ENCRYPT_BLOCK_SIZE)
                {
                    //加密的块大小
                    cache=cipher.doFinal(data,start,ENCRYPT_BLOCK_SIZE);
                }
                else
                {
                    //最后一个块
                    cache=cipher.doFinal(data,start,len -start);
                }

                // doFinal resets the cipher to its initialized state, so one instance encrypts
                // every block independently.
                bos.write(cache,0,cache.length);
            }

            byte[] encrypted=bos.toByteArray();

            bos.close();

            return Base64.encodeToString(encrypted,Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any failure, including a malformed key, yields null here, unlike decryptByPublicKey,
        // which returns its input.
        return null;
    }

    /**
     * Has no null or empty check: a null content throws. Exceptions from key parsing or the cipher
     * propagate to the caller.
     */
    public static String encryptByPrivateKey(String content) throws Exception
    {
        //获得私钥
        byte[] decodedKey=Base64.decode(PRIVATE_KEY, Base64.NO_WRAP);
        PrivateKey privateKey=parsePrivateKey(decodedKey);

        //加密

        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.ENCRYPT_MODE,privateKey);

        byte[] data=content.getBytes("utf-8");


        //处理块大小的限制，每块明文最多117字节
        int len=data.length;
        //保存多个密文块ByteArray数组
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        int start=0;

        byte[] cache;

        // Walks the blocks the same way as encryptByPublicKey, so the output is a whole number of
        // 128-byte blocks.
        for(int i=0;len-start>0;start=++i *ENCRYPT_BLOCK_SIZE)
        {
            if(len-start>ENCRYPT_BLOCK_SIZE)
            {
                //加密的块大小
                cache=cipher.doFinal(data,start,ENCRYPT_BLOCK_SIZE);
            }
            else
            {
                //最后一个块
                cache=cipher.doFinal(data,start,len -start);
            }

            bos.write(cache,0,cache.length);
        }

        byte[] encrypted=bos.toByteArray();

        bos.close();

        return Base64.encodeToString(encrypted,Base64.NO_WRAP);
    }

    public static String decryptByPublicKey(String crypted)
    {
        if(TextUtils.isEmpty(crypted)) return crypted;

        try
        {
            //获得公钥
            byte[] decodedKey=Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey=parsePublicKey(decodedKey);

            //解密
            Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
            cipher.init(Cipher.DECRYPT_MODE,publicKey);


            // The decoded bytes are cut into 128-byte pieces, and each is decrypted on its own.
            // The input must therefore be whole RSA blocks joined together, as the encrypt methods
            // produce; 384 bytes give three pieces.
            byte[] encrypted=Base64.decode(crypted, Base64.NO_WRAP);

            int len=encrypted.length;
            //保存多个明文块ByteArray数组
            ByteArrayOutputStream bos=new ByteArrayOutputStream();

            int start=0;

            byte[] cache;

            for(int i=0;len-start>0;start=++i *DECRYPT_BLOCK_SIZE)
            {
                if(len-start>DECRYPT_BLOCK_SIZE)
                {
                    cache=cipher.doFinal(encrypted,start, DECRYPT_BLOCK_SIZE);
                }
                else
                {
                    cache=cipher.doFinal(encrypted,start,len- start);
                }

                bos.write(cache,0,cache.length);
            }

            byte[] decryptByte=bos.toByteArray();

            bos.close();

            return new String(decryptByte,"utf-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // On failure the encrypted text comes back unchanged in place of plaintext.
        return crypted;
    }

    /**
     * Throws instead of catching, and a null argument fails in Base64.decode.
     */
    public static String decryptByPrivateKey(String crypted) throws Exception
    {
        //获得私钥
        byte[] decodedKey=Base64.decode(PRIVATE_KEY, Base64.NO_WRAP);
        PrivateKey privateKey=parsePrivateKey(decodedKey);

        //解密
        Cipher cipher=Cipher.getInstance(TRANSFORMATION_RSA);
        cipher.init(Cipher.DECRYPT_MODE,privateKey);


        byte[] encrypted=Base64.decode(crypted, Base64.NO_WRAP);

        int len=encrypted.length;
        //保存多个明文块ByteArray数组
        ByteArrayOutputStream bos=new ByteArrayOutputStream();

        int start=0;

        byte[] cache;

        // Splits exactly as decryptByPublicKey does: 256 ciphertext bytes give two blocks, at 0
        // and at 128.
        for(int i=0;len-start>0;start=++i *DECRYPT_BLOCK_SIZE)
        {
            if(len-start>DECRYPT_BLOCK_SIZE)
            {
                cache=cipher.doFinal(encrypted,start, DECRYPT_BLOCK_SIZE);
            }
            else
            {
                cache=cipher.doFinal(encrypted,start,len- start);
            }

            bos.write(cache,0,cache.length);
        }

        byte[] decryptByte=bos.toByteArray();

        bos.close();

        return new String(decryptByte,"utf-8");
    }

    private static PublicKey parsePublicKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Expects DER SubjectPublicKeyInfo bytes; any other structure raises
        // InvalidKeySpecException.
        X509EncodedKeySpec keySpec=new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory=KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    private static PrivateKey parsePrivateKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Expects DER PKCS#8 PrivateKeyInfo bytes, the form the private key text must decode to.
        PKCS8EncodedKeySpec keySpec=new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory=KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }
}

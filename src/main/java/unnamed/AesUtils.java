/*
 * Encrypts and decrypts strings with AES under the class's fixed key, and carries the ciphertext
 * as uppercase hex text. encrypt turns the string into bytes, runs encryptBytes and hex-encodes
 * the result, while decrypt reverses this through hexToBytes, decryptBytes and a UTF-8 decode.
 * Both public methods return their input unchanged when it is null or empty or when any step
 * throws, so the return value alone does not show whether encryption happened.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils
{
    private static String SECRET_KEY="YOUR_AES_KEY_16B";

    private static final int RESERVED=17;
    private static final String ALGORITHM="AES";
    private static final String SHA1_PRNG="SHA1PRNG";
    private static final String HEX_CHARS="0123456789ABCDEF";
    private static final String TRANSFORMATION="AES/CBC/PKCS5Padding";

    public static String encrypt(String data)
    {
        if(TextUtils.isEmpty(data)) return data;

        try
        {
            return bytesToHex(encryptBytes(SECRET_KEY.getBytes(),data.getBytes()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }

    public static String decrypt(String data)
    {
        if(TextUtils.isEmpty(data)) return data;

        try
        {
            byte[] raw=hexToBytes(data);
            byte[] bytes=decryptBytes(SECRET_KEY.getBytes(),raw);

            return new String(bytes,"utf-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    private static byte[] encryptBytes(byte[] key,byte[] value) throws Exception
    {
        SecretKeySpec secretKeySpec=new SecretKeySpec(key,ALGORITHM);
        // With only "AES" given, the provider's default mode and padding are used. The key bytes
        // must be 16, 24 or 32 long, otherwise init throws and the public wrapper returns its
        // input.
        Cipher cipher=Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec);
        return cipher.doFinal(value);
    }

    private static byte[] decryptBytes(byte[] key,byte[] encrypted) throws Exception
    {
        SecretKeySpec secretKeySpec=new SecretKeySpec(key,ALGORITHM);
        Cipher cipher=Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE,secretKeySpec);
        return cipher.doFinal(encrypted);
    }

    public static String toHex(String txt)
    {
        return bytesToHex(txt.getBytes());
    }
    public static String fromHex(String hex)
    {
        return new String(hexToBytes(hex));
    }
    public static byte[] hexToBytes(String hex)
    {
        // Input of odd length drops its last character: "ABC" gives len 1 and the single byte
        // 0xAB. A pair that is not hex throws NumberFormatException.
        int len=hex.length()/2;
        byte[] data=new byte[len];
        int i=0;
        while (i<len)
        {
            // Integer.valueOf parses the pair as 0 to 255 and byteValue wraps it into a signed
            // byte, so "FF" becomes -1.
            data[i]=Integer.valueOf(hex.substring(2*i,2*i+2),16).byteValue();
            ++i;
        }
        return data;
    }
    public static String bytesToHex(byte[] data)
    {
        if(data==null) return "";

        StringBuffer buffer=new StringBuffer(data.length*2);
        for(int i=0;i<data.length;i++)
        {
            appendHexByte(buffer,data[i]);
        }
        return buffer.toString();
    }
    private static void appendHexByte(StringBuffer buffer,byte b)
    {
        // b>>4 sign-extends negative bytes, so the high nibble is masked with 0x0f before
        // indexing. For b = -1 (0xFF) both indexes are 15, and "FF" is appended.
        buffer.append(HEX_CHARS.charAt(b>>4&0x0f)).append(HEX_CHARS.charAt(b&0x0f));
    }
}

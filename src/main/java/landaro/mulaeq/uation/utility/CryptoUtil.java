/*
 * Decrypts a Base64 string using AES in CBC mode with PKCS5 padding. decrypt decodes the text to
 * bytes, deriveAndDecrypt hashes the passphrase into an IV and a key, and aesDecrypt runs the
 * cipher. MD5 yields 16 bytes, the AES block size an IV must have, and SHA-256 yields 32 bytes,
 * which makes the key an AES-256 key.
 */
package landaro.mulaeq.uation.utility;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * A public static string returned elsewhere through PackageAddedReceiver.getEncryptionKey;
     * nothing inside this class reads it.
     */
    public static String encodedSecret = "bXKvr1UteXo3bIcsEgZhcOnkxRP0A0HdmEnmF3foLDS=";

    public static String decrypt(final String salt, final String passphrase, final String base64Data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedDate = Base64.decode(base64Data.getBytes("UTF-8"), Base64.DEFAULT);
        // the passphrase derives both the IV and the key; salt is not used
        byte[] decrypted = deriveAndDecrypt(passphrase, passphrase, encryptedDate);
        // A wrong passphrase or corrupted input usually surfaces from doFinal as
        // BadPaddingException before this point; on success the plaintext bytes are read as UTF-8.
        return new String(decrypted, "UTF-8");
    }

    private static byte[] deriveAndDecrypt(final String salt, final String passphrase, final byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        MessageDigest hash = MessageDigest.getInstance("MD5");

        // getBytes without a charset uses the platform default, so a non-ASCII passphrase is
        // hashed according to that charset.
        hash.update(salt.getBytes());
        byte[] iv = hash.digest();

        hash = MessageDigest.getInstance("SHA-256");
        hash.update(passphrase.getBytes());
        byte[] key = hash.digest();

        return aesDecrypt(iv, key, data);
    }

    private static byte[] aesDecrypt(final byte[] iv, final byte[] key, final byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(data);
    }
}

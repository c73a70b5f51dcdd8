/*
 * Decrypts Base64 text with AES in CBC mode and PKCS7 padding, using a key derived from a
 * passphrase. The constructor hashes the passphrase's UTF-8 bytes with SHA-256 and keeps the whole
 * 32-byte digest as a 256-bit key, alongside a fixed 16-byte IV. Each decrypt call re-initialises
 * the one shared Cipher, so calls on the same instance must not run concurrently.
 */
package util.compat;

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

public final class AesCipher {
    private final Cipher cipher;
    private final SecretKeySpec key;
    private IvParameterSpec iv;

    public AesCipher(String keyBase) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyBase.getBytes("UTF-8"));

        byte[] keyBytes = new byte[16 * 2];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes, "AES");

        iv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});// 初始向量
    }

    public final String decrypt(String input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec secretKeySpec = key;
        IvParameterSpec paramSpec = iv;
        Cipher localCipher = cipher;

        localCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, paramSpec);
        // Base64 flag 0 selects the default alphabet. A wrong key or damaged input throws
        // BadPaddingException, and the plaintext bytes are read as UTF-8.
        return new String(localCipher.doFinal(Base64.decode(input, 0)), "UTF-8");
    }
}

/*
 * Base64-decodes the input and DES-decrypts it with a key fixed in the code. PromoHelper uses it
 * to get the URL it requests. Any failure returns the input unchanged.
 */
package com.pridarex.common.misc;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesDecryptor {
    public static String decryptDes(String cipherText) {
        try {
            String myEnKey = "DES_KEY_PLACEHOLDER";
            // DESKeySpec uses only the first 8 bytes of the key array.
            DESKeySpec dks = new DESKeySpec(myEnKey.getBytes("UTF-8"));
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey sk = skf.generateSecret(dks);
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, sk);
            byte[] decryptedData = cipher.doFinal(data);
            String decryptedPwd = new String(decryptedData);
            return decryptedPwd;
        } catch (Exception ignored) {

        }
        return cipherText;
    }
}

/*
 * Encrypts and decrypts byte arrays with AES in CFB mode without padding, using a fixed IV and a
 * key copied from the password's bytes into a 16-byte buffer. The constructor fills the buffer
 * through SetPassword and then builds the key spec in initAES. Failures are not thrown: each
 * records a code and message, readable through getErrorCode and getErrorInfo. Once the code is not
 * ERROR_CODE_OK, encrypt and decrypt return null, and no method shown clears it.
 */
package com.talvaZa.biorhythms.user;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CAESTool2 {
    private SecretKeySpec m_secretKeySpec;
    private static final String AESalgorithmString = "AES";
    private final String AESDealTypeString = AESalgorithmString
            + "/CFB/NOPADDING";
    /**
     * The same IV is used for every call; its length also sizes the key buffer below.
     */
    private final byte[] AESIvParameterBytes = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Sixteen bytes, so the key spec is an AES-128 key.
     */
    private final byte[] passwordBytes = new byte[AESIvParameterBytes.length];
    final int ERROR_CODE_PASSWORD_NULL=1;
    final int ERROR_CODE_NOSUCHALGORITHMEXCEPTION=2;
    final int ERROR_CODE_PASSWORD_INIT=3;
    final int ERROR_CODE_AES_EXCEPTION=4;
    /**
     * An int field defaults to 0, so a fresh instance starts in the OK state.
     */
    public static final int ERROR_CODE_OK=0;
    private String m_strErrorInfo;
    private int m_iErrorCode;
    
    public int getErrorCode(){
        return m_iErrorCode;
    }
    public String getErrorInfo(){
        return m_strErrorInfo;
    }
    
    /**
     * Returns the key buffer itself, not a copy.
     */
    public byte[] getPaawordBytes() {

        return passwordBytes;
    }
    
    public CAESTool2(String strPassword){
        // A null password sets error code 1 and skips initAES, so every later encrypt or decrypt
        // returns null.
        if(SetPassword(strPassword)!=null){
            initAES();
        }
    }

    /**
     * Calling this after construction changes the buffer but not m_secretKeySpec, which is built
     * only once, by initAES from the constructor.
     */
    public byte[] SetPassword(String password) {
        byte[] iEncKeyBytes = null;

        if (null == password) {
            m_iErrorCode = ERROR_CODE_PASSWORD_NULL;
            m_strErrorInfo = "AESTool中登录密码为空值！";
            return iEncKeyBytes;
        }

        int iPasswordLength;
        // getBytes uses the platform default charset, so the same text can give different key
        // bytes on platforms with different defaults.
        byte[] currPasswordBytes = password.getBytes();

        iPasswordLength = currPasswordBytes.length;
        // Longer passwords are cut to the buffer length: a 20-byte password uses only its first 16
        // bytes.
        if (currPasswordBytes.length > passwordBytes.length) {
            iPasswordLength = passwordBytes.length;
        }

        // Bytes past the copied length keep their earlier contents; for "abc", 3 bytes are copied
        // and the other 13 stay as they were.
        System.arraycopy(currPasswordBytes, 0, passwordBytes, 0,
                iPasswordLength);

        return passwordBytes;
    }

    private void initAES() {
        if (m_iErrorCode != ERROR_CODE_OK)
            return;
        try {
            // initAES returns early on an earlier error, so the key spec is left null and encrypt
            // and decrypt never reach it.
            m_secretKeySpec = new SecretKeySpec(passwordBytes, AESalgorithmString);
        } catch (IllegalArgumentException illegalArgumentException) {
            m_iErrorCode = ERROR_CODE_PASSWORD_INIT;
            m_strErrorInfo = "密码Byte[]不符合AES算法要求";
        }
    }

    public byte[] encrypt(byte[] encrypyData) {
        byte[] encryptedBytes = null;

        if (m_iErrorCode != ERROR_CODE_OK)
            return encryptedBytes;

        Cipher localCipher;
        try {

            // A new Cipher is made per call; with CFB and no padding the output length equals the
            // input length, so 5 bytes in give 5 bytes out.
            localCipher = Cipher.getInstance(AESDealTypeString);
            IvParameterSpec iv = new IvParameterSpec(AESIvParameterBytes);
            localCipher
                    .init(Cipher.ENCRYPT_MODE, m_secretKeySpec, iv);

            encryptedBytes = localCipher.doFinal(encrypyData);
        } catch (NoSuchAlgorithmException localNSA) {
            localNSA.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localNSA.getMessage();
            encryptedBytes=null;
        } catch (NoSuchPaddingException localNSPE) {
            localNSPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localNSPE.getMessage();
            encryptedBytes=null;
        } catch (InvalidKeyException localIKE) {
            localIKE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIKE.getMessage();
            encryptedBytes=null;
        } catch (InvalidAlgorithmParameterException localIAPE) {
            localIAPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIAPE.getMessage();
            encryptedBytes=null;
        }catch (IllegalBlockSizeException localIBSE) {
            localIBSE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIBSE.getMessage();
            encryptedBytes=null;
        }catch (BadPaddingException localBPE) {
            localBPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localBPE.getMessage();
            encryptedBytes=null;
        }
        return encryptedBytes;
    }
    
    /**
     * Reverses encrypt with the same key spec and IV, so passing encrypt's output back returns the
     * original bytes.
     */
    public byte[] decrypt(byte[] decipherData) {
        byte[] deciphedBytes = null;
        
        if(m_iErrorCode!=ERROR_CODE_OK)
            return deciphedBytes;
        
        Cipher localCipher;
        try {
            localCipher = Cipher.getInstance(AESDealTypeString);
            IvParameterSpec iv = new IvParameterSpec(AESIvParameterBytes);
            localCipher.init(Cipher.DECRYPT_MODE, m_secretKeySpec, iv);
            deciphedBytes = localCipher.doFinal(decipherData);
        } catch (NoSuchAlgorithmException localNSA) {
            localNSA.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localNSA.getMessage();
            deciphedBytes=null;
        } catch (NoSuchPaddingException localNSPE) {
            localNSPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localNSPE.getMessage();
            deciphedBytes=null;
        } catch (InvalidKeyException localIKE) {
            localIKE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIKE.getMessage();
            deciphedBytes=null;
        } catch (InvalidAlgorithmParameterException localIAPE) {
            localIAPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIAPE.getMessage();
            deciphedBytes=null;
        }catch (IllegalBlockSizeException localIBSE) {
            localIBSE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            m_strErrorInfo = localIBSE.getMessage();
            deciphedBytes=null;
        }catch (BadPaddingException localBPE) {
            localBPE.printStackTrace();
            m_iErrorCode = ERROR_CODE_AES_EXCEPTION;
            if(localBPE!=null)
                m_strErrorInfo = localBPE.getMessage();
            deciphedBytes=null;
        }
        
        return deciphedBytes;

    }
}

/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the raw bytes of
 * the key string as the key and Apache MINA Base64 for the text form of the ciphertext. encrypt
 * and decrypt both build their key through buildKey, so text encrypted under one key string
 * decrypts only under the same string; failures are logged rather than thrown.
 */
package com.jalrirex.yndj.callback;

import com.ocean.util.LogUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.util.Base64;

public class AesCrypto {
 
    /** 
     * 加密算法 
     */ 
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding"; 
    
    public static String encrypt(String encryptKey, String content) {
    	byte[] result = null;
    	try {
    		Key key = buildKey(encryptKey);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            //第一个参数为加密（Encrypt_mode）或者解密(Decrypt_mode)操作，第二个参数为使用的KEY
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(content.getBytes("utf-8"));
    	} catch (Exception e) {
    		e.printStackTrace();
            LogUtils.e("AES_Encrypt Exception: " + e);
    	}
    	
    	return new String(Base64.encodeBase64(result));
    }
    
    /**
     * The key is the key string's bytes in the platform default charset; AES accepts only 16, 24
     * or 32 bytes, so other lengths fail later in cipher.init, inside the caller's catch.
     */
    private static Key buildKey(String keyStr) {
    	try {
    		//生成KEY  
            return new SecretKeySpec(keyStr.getBytes(), "AES");
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    public static String decrypt(String encryptKey, String content) {
    	byte[] result = null;
    	try {
    		Key key = buildKey(encryptKey);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            //第一个参数为加密（Encrypt_mode）或者解密(Decrypt_mode)操作，第二个参数为使用的KEY
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The input is Base64 text, so it is decoded back to raw cipher bytes before doFinal.
            result = cipher.doFinal(Base64.decodeBase64(content.getBytes("utf-8")));
    	} catch (Exception e) {
    		e.printStackTrace();
            LogUtils.e("AES_Decrypt Exception: " + e);
    	}
    	
    	// trim drops leading and trailing characters at or below U+0020 from the decrypted text.
    	return new String(result).trim();
    }
    
}

/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, deriving a 128-bit key from a
 * passphrase of any length by seeding a SHA1PRNG generator and letting KeyGenerator draw from it.
 * encrypt turns UTF-8 content into Base64 text with Android's DEFAULT flag, and decrypt reverses
 * those steps. Both call generateKey with the passphrase so that their keys match. Checked crypto
 * exceptions propagate to the caller. The hex helpers convert between bytes and uppercase
 * two-digit hex.
 */
package com.jalrirex.yndj.callback;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密，结果以Base64编码
 */
public class AesHexCipher {
	
	private static final String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * String转成HEX字符串
	 */
	private static String stringToHex(String str) {
		return bytesToHex(str.getBytes());
	}
	
	/**
	 * aesEncrypt + Base64 加密
	 */
	public static String encrypt(String encryptKey, String content) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, 
			NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, 
			NoSuchPaddingException {
		byte[] keyBytes = generateKey(encryptKey.getBytes());
		byte[] sb = aesEncrypt(keyBytes, content.getBytes("utf-8"));
		return Base64.encodeToString(sb, Base64.DEFAULT);
	}
	
	/**
	 * Each byte becomes two uppercase digits, high nibble first; masking with 0x0f after the shift
	 * strips sign extension, so byte -1 (0xFF) gives "FF" and 0x0A gives "0A".
	 */
	private static void appendHexByte(StringBuffer sbHex, byte b) {
		sbHex.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(
				HEX_CHARS.charAt(b & 0x0f));
	}
	
	/**
	 * The passphrase bytes are set as the seed before any output is drawn, so the generated key
	 * depends on them. On API 17 and up the generator is requested from the provider named Crypto,
	 * and getInstance throws NoSuchProviderException where that provider is absent.
	 */
	private static byte[] generateKey(byte[] keyBytes)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom random;
		if (Build.VERSION.SDK_INT >= 17) {
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			random = SecureRandom.getInstance("SHA1PRNG");
		}
		random.setSeed(keyBytes);
		// 128 fixes the key at 16 bytes whatever the passphrase length, since the passphrase only
		// seeds the generator.
		kgen.init(128, random);
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}
	
	private static byte[] aesEncrypt(byte[] keyBytes, byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(content);
	}

	/**
	 * Hex字符串转成String
	 */
	private static String hexToString(String str) {
		return new String(hexToBytes(str));
	}

	/**
	 * Base64 + aesDecrypt 解密
	 */
	public static String decrypt(String encryptKey, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyBytes = generateKey(encryptKey.getBytes());
		// The text is decoded with the same DEFAULT flag that encrypt used, then decrypted; the
		// plaintext bytes are turned back into a string with the platform default charset.
		byte[] result = aesDecrypt(keyBytes, Base64.decode(content.getBytes("utf-8"), Base64.DEFAULT));
		return new String(result);
	}
	
	private static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return "";

		// The capacity is preset to two characters per byte; null input yields an empty string.
		StringBuffer sbHex = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
		{
			appendHexByte(sbHex, bytes[i]);
		}

		return sbHex.toString();
	}
	
	private static byte[] aesDecrypt(byte[] keyBytes, byte[] content)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(content);
	}
	
	private static byte[] hexToBytes(String strHex)
	{
		// Two hex characters make one byte, so an odd-length string drops its last character;
		// "7F41" gives {0x7F, 0x41}. Integer.valueOf accepts either case and byteValue keeps the
		// low eight bits, so "FF" becomes -1.
		int nLen = strHex.length() / 2;
		byte[] bs = new byte[nLen];
		for (int i = 0; i < nLen; i++)
		{
			bs[i] = Integer.valueOf(strHex.substring(2 * i, 2 * i + 2), 16).byteValue();
		}

		return bs;
	}
}

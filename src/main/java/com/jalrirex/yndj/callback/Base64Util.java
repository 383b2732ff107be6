/*
 * Wraps Android Base64 for strings, converting with the platform default charset and trimming
 * every result.
 */
package com.jalrirex.yndj.callback;

import android.util.Base64;

/**
 * Base64编码工具类
 */
public class Base64Util {
	
	/**
	 * Base64解码
	 * @param cipher 编码字符串
	 * @return 已解码字符串
	 */
	public static String decodeBase64(String cipher) {
		return new String(Base64.decode(cipher, Base64.DEFAULT)).trim();
	}
	/**
	 * 按指定标志进行Base64编码
	 */
	public static String encodeBase64WithFlags(String plain, int flag) {
		return Base64.encodeToString(plain.getBytes(), flag).trim();
	}
	
	/**
	 * Base64编码
	 * @param plain  明文字符串
	 */
	public static String encodeBase64(String plain) {
		// With DEFAULT the encoder ends its output with a newline, which trim removes; line breaks
		// inside long output remain.
		return Base64.encodeToString(plain.getBytes(), Base64.DEFAULT).trim();
	}
	
}

/*
 * Computes MD5 digests as lowercase hex strings, and joins string arrays into one string. md5
 * hashes the string's default-charset bytes, toHex walks the 16 digest bytes, and byteToHexString
 * turns each byte into two hex digits.
 */
package com.jalrirex.yndj.callback;

import java.security.MessageDigest;

public class Md5Util {
	
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",  
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"}; 
	
	/** 
	 * 将一个字节转化成十六进制形式的字符串 
	 * @param b 字节
	 * @return 字符串
	 */  
	private static String byteToHexString(byte b) {  
	    // Adding 256 maps the signed range -128..-1 onto 128..255; for example, byte -1 becomes
	    // 255, giving m=15 and n=15, so "ff".
	    int ret = b;  
	    if (ret < 0) {  
	        ret += 256;   
	    }  
	    int m = ret / 16;  
	    int n = ret % 16;  
	    return hexDigits[m] + hexDigits[n];  
	}
	
	/**
	 * MD5加密，返回小写十六进制字符串
	 * @param origin 待加密字符串
	 * @return 已加密字符串
	 */
	public static String md5(String origin) {
		String resultString = null;
		try {  
			// A null input, or a failure to get the digest, returns null rather than a hash.
			if (origin != null) { 
                MessageDigest md = MessageDigest.getInstance("MD5");  
                resultString = toHex(md.digest(origin.getBytes()));  
			}  
         } catch (Exception ex) {   
           ex.printStackTrace();  
         }  
		return resultString;
	} 
	
	private static String toHex(byte[] a) {  
        StringBuffer resultSb = new StringBuffer();  
        for (int i = 0; i < a.length; i++) {  
        	resultSb.append(byteToHexString(a[i]));  
        }  
        return resultSb.toString();  
    } 
	
	/**
	 * String数组转成String，数组内几个元素，按照数组的排列拼接，并以"/t"分割
	 */
	public static String joinPath(String[] path) {
    	// Elements are separated by the two-character string "/t", so {"a","b"} gives "a/tb". A
    	// single element is returned as is, and an empty array gives an empty string.
    	String result = "";
		if(path.length == 1) {
			result = path[0];
		} else {
			StringBuffer buffer = new StringBuffer();
			int count = path.length;
			for(int i = 0; i < count; i ++) {
				if(i == (count - 1)) {
					buffer.append(path[i]);
				} else {
					buffer.append(path[i]).append("/t");
				}
			}
			result = buffer.toString();
		}
		return result;
	}
}

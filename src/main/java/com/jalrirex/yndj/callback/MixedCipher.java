/*
 * Builds a signature string by joining values with tabs, Base64-encoding them without line wraps,
 * and interleaving the result with a key made from a double MD5 of AppConfig.signSecret.
 * encryptMixed relies on joinWithTab for the join and on Md5Util for the hashing; any exception is
 * logged, and whatever was built so far is returned.
 */
package com.jalrirex.yndj.callback;

import android.util.Base64;

import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.LogUtil;

public class MixedCipher {
	

	/**
	 * 签名算法
	 * 将数组以制表符拼接并Base64编码后，与签名密钥的两次MD5结果交错混合
	 * @return 已加密字符串
	 */
	public static String encryptMixed(String[] v) {
		StringBuffer result = new StringBuffer();

		try {
			String key;
			char[] a;
			char[] al;
			char[] b;
			char[] bl;
			key = joinWithTab(v);
			key = Base64Util.encodeBase64WithFlags(key, Base64.NO_WRAP);
			StringBuffer sb = new StringBuffer (key);
			a = sb.toString().toCharArray();
			al = sb.reverse().toString().toCharArray();

			key = Md5Util.md5(AppConfig.signSecret);
			// The key is md5(md5(secret) + secret), 32 hex characters, so bls is 32 and both key
			// indexes wrap at 32.
			key = Md5Util.md5(key + AppConfig.signSecret);
			b = key.toCharArray();

			sb = new StringBuffer(new String(b));
			bl = sb.reverse().toString().toCharArray();
			int ai = 0;
			int aas = a.length;
			int bi = 0;
			int bls = bl.length;
			int ali = 0;
			int bli = 0;
			// Each input character yields two output characters. Even steps take the next char of
			// a plus the next of the reversed key bl, and odd steps take the next char of the
			// reversed al plus the next of b. For a = "ABCD" the output is A, bl[0], D, b[0], B,
			// bl[1], C, b[1].
			for (int i = 0; i < aas; i++) {
				if(i %2 == 0){
					result.append(a[ai++]).append(bl[bi++]);
					if(bi == bls) {
						bi = 0;
					}
				}else{
					result.append(al[ali++]).append(b[bli++]);
					if(bli == bls) {
						bli = 0;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("\u52a0\u5bc6\u5931\u8d25");
		}
		return result.toString();

	}
	


	public static String joinWithTab(String[] path) {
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
					buffer.append(path[i]).append("\t");
				}
			}
			// trim strips whitespace at both ends, including tabs left by empty trailing elements;
			// a single element skips this branch and is not trimmed.
			result = buffer.toString().trim();
		}
		return result;
	}
}

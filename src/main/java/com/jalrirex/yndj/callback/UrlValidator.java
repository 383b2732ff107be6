/*
 * Accepts a link only when java.net.URL parses it, its protocol is http or https, and it names a
 * non-empty host.
 */
package com.jalrirex.yndj.callback;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 链接检查：只接受带主机名的 http/https 绝对地址
 */
public class UrlValidator {

	public static boolean isValidUrl(String url) {
		try {
			URL u = new URL(url);
			return ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) && u.getHost().length() > 0;
		} catch (MalformedURLException e) {
			return false;
		}
	}

}

/*
 * Pairs a playback address with a timeout held as a long. It can be built empty for setter-based
 * filling or in one step by the two-argument constructor.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class NewPlayUrl  implements Serializable{
	private final long serialVersionUID = 1L;

	private long timeout;

	private String url;

	public NewPlayUrl() {
	}

	public NewPlayUrl(long timeout, String url) {
		super();
		this.timeout = timeout;
		this.url = url;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "NewPlayUrl [timeout=" + timeout + ", url=" + url + "]";
	}
}

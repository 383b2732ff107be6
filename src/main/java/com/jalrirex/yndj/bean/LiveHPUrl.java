/*
 * Holds a network address the front end plays, paired with its timeout, both kept as plain strings
 * with no parsing or checks. Instances start empty and are filled by setters, or in one step by
 * the two-argument constructor.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

//前端用于播放的网络地址数据
public class LiveHPUrl implements Serializable{
    private String timeout;
    private String url;
    public LiveHPUrl() {
        super();
    }
    public LiveHPUrl(String timeout, String url) {
        super();
        this.timeout = timeout;
        this.url = url;
    }
    public String getTimeout() {
        return timeout;
    }
    public String getUrl() {
        return url;
    }
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
	public String toString() {
		return "LiveHPUrl{" +
				"timeout='" + timeout + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}

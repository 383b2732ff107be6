/*
 * Carries the address and port of a log server as two public fields. The port is a primitive int,
 * so an unset instance reports 0 rather than null.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class LogServer implements Serializable {

	public String server_ip;// ip

	public int server_port;// port

	public LogServer() {
	}

	public String getServer_ip() {
		return server_ip;
	}

	public int getServer_port() {
		return server_port;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public void setServer_port(int server_port) {
		this.server_port = server_port;
	}

	@Override
	public String toString() {
		return "LogServer [server_ip=" + server_ip + ", server_port=" + server_port + "]";
	}
}

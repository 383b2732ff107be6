/*
 * Aggregates the system data carried inside SysInfo: nowTime and lastadd values, an UpdateInfo, a
 * Servers, a LogServer, a needOnClick flag, a SystemInfoOther, a list of Block items and an
 * RssInfo. Several fields are public and also have accessors.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class SystemInfo implements Serializable {

	private final long serialVersionUID = 1l;
     
	public  long nowTime;
	public  UpdateInfo updateInfo;
	public  Servers servers;
	public LogServer logServer;
	private boolean needOnClick; 
	private SystemInfoOther otherMod;
	private List<Block> blocks;
	private RssInfo rss;
	/**
	 * This lastadd is separate from the lastadd inside rss, so setting one does not change the
	 * other.
	 */
	public long lastadd;


	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getLastadd() {
		return lastadd;
	}

	public LogServer getLogServer() {
		return logServer;
	}
     

	public long getNowTime() {
		return nowTime;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}


	public RssInfo getRss() {
		return rss;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	/**
	 * getServer and getServers both return the same servers field, and setServer and setServers
	 * both write it, so the two name pairs always agree.
	 */
	public Servers getServer() {
		return servers;
	}

	public Servers getServers() {
		return servers;
	}



	public SystemInfoOther getOtherMod() {
		return otherMod;
	}




	public boolean isNeedOnClick() {
		return needOnClick;
	}

	public void setLastadd(long lastadd) {
		this.lastadd = lastadd;
	}

	public void setLogServer(LogServer logServer) {
		this.logServer = logServer;
	}
	public void setNeedOnClick(boolean needOnClick) {
		this.needOnClick = needOnClick;
	}

	
	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	
	public void setOtherMod(SystemInfoOther otherMod) {
		this.otherMod = otherMod;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

	public void setRss(RssInfo rss) {
		this.rss = rss;
	}

	public void setServer(Servers servers) {
		this.servers = servers;
	}

	
	public void setServers(Servers servers) {
		this.servers = servers;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	
	/**
	 * Prints nowTime, updateInfo, servers (labelled server), logServer, otherMod, blocks and rss;
	 * lastadd and needOnClick are not printed.
	 */
	@Override
	public String toString() {
		return "SystemInfo [nowTime=" + nowTime + ", updateInfo=" + updateInfo
				+ ", server=" + servers + ", logServer=" + logServer
				+ ", otherMod=" + otherMod + ", blocks=" + blocks + ", rss="
				+ rss + "]";
	}

}

/*
 * Holds five string entries (panda, shuangbai, nianhua_cai, nianhua_guanlian and nianhua_huan)
 * plus an Integer infogetor, and SystemInfo reaches it through otherMod. The accessors store and
 * return values unchanged, without checks.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class SystemInfoOther implements Serializable{

	private final long serialVersionUID = 1l;
	 
	private String panda;
	private String shuangbai;
	private String nianhua_cai;
	private String nianhua_guanlian;
	private String nianhua_huan;
	/**
	 * Starts at 0, so getInfogetor on a fresh object returns 0 rather than null;
	 * setInfogetor(null) can still make it null.
	 */
	private Integer infogetor = 0;
	
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getPanda() {
		return panda;
	}
	public String getShuangbai() {
		return shuangbai;
	}
	   
	public Integer getInfogetor() {
		return infogetor;
	}
	public String getNianhua_cai() {
		return nianhua_cai;
	}
	public String getNianhua_guanlian() {
		return nianhua_guanlian;
	}
	public String getNianhua_huan() {
		return nianhua_huan;
	}
	public void setInfogetor(Integer infogetor) {
		this.infogetor = infogetor;
	}
	public void setPanda(String panda) {
		this.panda = panda;
	}
	public void setShuangbai(String shuangbai) {
		this.shuangbai = shuangbai;
	}
	  
	public void setNianhua_cai(String nianhua_cai) {
		this.nianhua_cai = nianhua_cai;
	}
	public void setNianhua_guanlian(String nianhua_guanlian) {
		this.nianhua_guanlian = nianhua_guanlian;
	}
	public void setNianhua_huan(String nianhua_huan) {
		this.nianhua_huan = nianhua_huan;
	}
	
	/**
	 * Prints all six values, and a string that was never set shows as null.
	 */
	@Override
	public String toString() {
		return "SystemInfoOther [panda=" + panda + ", shuangbai=" + shuangbai
				+ ", nianhua_cai=" + nianhua_cai + ", nianhua_guanlian="
				+ nianhua_guanlian + ", nianhua_huan=" + nianhua_huan
				+ ", infogetor=" + infogetor + "]";
	}
	 
	
	
}

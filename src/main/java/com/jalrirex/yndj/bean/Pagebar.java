/*
 * Carries paging state as four independent ints: the current page, page size, total count and
 * total pages. Nothing derives pages from count and pagesize. With count 45 and pagesize 10, pages
 * reads 5 only if it was set to 5.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 * 页面帮助类
 */
public class Pagebar implements Serializable {

	private final long serialVersionUID = 1L;

	private int nowpage;

	private int pagesize;

	private int count;

	/**
	 * Set on its own, never derived from count and pagesize.
	 */
	private int pages;

	public Pagebar() {
	}

	public int getCount() {
		return count;
	}

	public int getNowpage() {
		return nowpage;
	}

	public int getPages() {
		return pages;
	}

	public int getPagesize() {
		return pagesize;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNowpage(int nowpage) {
		this.nowpage = nowpage;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	@Override
	public String toString() {
		return "Pagebar [nowpage=" + nowpage + ", pagesize=" + pagesize + ", count=" + count + ", pages=" + pages + "]";
	}
}

/*
 * Holds a notice reply: an outcome flag, the list of ContentStruct items and an integer result.
 */
package com.jalrirex.yndj.bean;

import java.util.List;

/**
 * 通知公告传入参数
 */
public class NoticeEntity {

	/**
	 * 操作结果
	 */
	private Boolean code;
	/**
	 * 返回列表
	 */
	private List<ContentStruct> lists;
	/**
	 * 执行结果
	 */
	private int result;

	public Boolean getCode() {
		return code;
	}

	public List<ContentStruct> getLists() {
		return lists;
	}

	public int getResult() {
		return result;
	}

	public void setCode(Boolean code) {
		this.code = code;
	}

	public void setLists(List<ContentStruct> lists) {
		this.lists = lists;
	}

	public void setResult(int result) {
		this.result = result;
	}
}

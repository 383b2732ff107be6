/*
 * Carries a code and a message string as public fields, with no methods.
 */
package com.jalrirex.yndj.bean;

/**
 * 设置性别返回
 */
public class GenderResult {
	public String code;
	public String message;
}

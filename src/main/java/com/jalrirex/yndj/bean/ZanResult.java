/*
 * Holds a response code and nested like-count data as strings.
 */
package com.jalrirex.yndj.bean;

public class ZanResult {

	public String code;//返回代码
	public Data data;
	public class Data{
		public String like_count;//点赞数
	}

}

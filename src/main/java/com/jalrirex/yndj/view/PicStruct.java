/*
 * A picture's url and alt text, with public fields, an empty constructor and a constructor that
 * sets both.
 */
package com.jalrirex.yndj.view;

import java.io.Serializable;

/**
 * 一张图片：地址 url 与说明 alt（ContentStruct.pictureurls 的元素）
 */
public class PicStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;

	public String alt;

	public PicStruct() {
	}

	public PicStruct(String url, String alt) {
		this.url = url;
		this.alt = alt;
	}

	public String getUrl() {
		return url;
	}

}

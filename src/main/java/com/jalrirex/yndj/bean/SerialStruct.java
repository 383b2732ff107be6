/*
 * One episode with a title and a url. Its isPlaying flag is not transient, so serialization
 * carries it along.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 * 剧集中的一集（ContentStruct.series_list 的元素）；isPlaying 只是界面状态
 */
public class SerialStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;

	public String url;

	public boolean isPlaying;

}

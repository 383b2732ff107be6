/*
 * Holds a news article reply: a result string and a Data object with the article's text, media
 * addresses and counters, all kept as strings.
 */
package com.jalrirex.yndj.bean;

public class NewsDetail
{
	public String result;

	public Data data;

	/**
	 * An inner, non-static class, so every Data instance is tied to an enclosing NewsDetail.
	 */
	public class Data
	{
		public String content;

		public String title;

		public String description;

		public String thumb;

		public String audiourl;

		public String author;

		public String copyfrom;

		public String ifinfavorite;

		public String inputtime;

		public String islike;

		public String keywords_str;

		public String like_count;

		public String liked;

		public String updatetime;

		public String videourl;

	}
}

/*
 * Holds one page of a news list reply: a code string and Data wrapping an ArrayList of Item rows.
 * Each row carries a link, media addresses and counters.
 */
package com.jalrirex.yndj.bean;

import java.util.ArrayList;

public class NewsListData
{
	public Data data;

	public String code;

	public class Data
	{

		public ArrayList<Item> lists;

		public class Item
		{

			public String url;

			public String title;

			public String thumb;

			public String audiourl;

			public String catid;

			public String contenttype;

			public String copyfrom;

			public String count_comment;

			public String createtime;

			public String description;

			public String favorite_count;

			public String for_time;

			public String id;

			public String ifinfavorite;

			/**
			 * The only non-string field in Item, so it reads false when absent, while like_count
			 * stays a string.
			 */
			public boolean like;

			public String like_count;

			public String menu_name;

			public String updatetime;

			public String videourl;
		}
	}
}

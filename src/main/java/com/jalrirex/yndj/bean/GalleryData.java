/*
 * Nests a code string and a Data whose lists holds Item entries of string fields; Data and Item
 * are non-static inner classes, so each needs an enclosing instance.
 */
package com.jalrirex.yndj.bean;

import java.util.ArrayList;

public class GalleryData {
	public String code;
	public Data data;
	
	public class Data{
		public ArrayList<Item> lists;
		public class Item{
			public String id;
			public String catid;
			public String title;
			public String copyfrom;
			public String thumb;
			public String url;
			public String audiourl;
			public String videourl;
			public String updatetime;
			public String contenttype; 
		}
		
	}
	
	
}

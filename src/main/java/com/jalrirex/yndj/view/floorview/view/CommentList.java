/*
 * Holds a private copy of a comment list and answers size, indexed access, iteration and the last
 * entry's floor number; a null list stays null, so size gives 0 and iterator gives null.
 */
package com.jalrirex.yndj.view.floorview.view;

import com.jalrirex.yndj.view.floorview.Comments;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论列表封装类。 屏蔽原有直接使用List的实现细节。增加了获取最后一个评论的 楼层号。
 */
public class CommentList{
	
	private List<Comments> comments;

	/**
	 * @param comments
	 */
	public CommentList(List<Comments> comments) {
		if (comments != null) {
			// Copying means later changes to the caller's list do not show up here.
			this.comments = new ArrayList<Comments>(comments);
		} else {
			this.comments = null;
		}
	}

	public int size() {
		return comments == null ? 0 : comments.size();
	}
	public Comments getComment(int idx){
		return this.comments.get(idx);
	}
	public int getLastFloorNum(){
		// Reads the final element, so the list must be non-null and non-empty.
		return this.comments.get(comments.size() - 1).getFloorNum();
	}
	public Iterator<Comments> iterator(){
		return comments == null ? null : comments.iterator();
	}
}

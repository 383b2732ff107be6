package com.jalrirex.yndj.view.floorview;

import java.io.Serializable;

/**
 * Serializable holder for one threaded comment. parentId is a long but commentId is a String, so
 * matching a reply to its parent needs a conversion.
 */
public class Comments implements Serializable{

	/**
	 * Marks parentId as absent. The no-arg constructor leaves parentId at 0, not at this value.
	 */
	public static final long NULL_PARENT = -1;
	
	private long parentId;
	private String content;
	private String userName;
	private String date;
	private String commentId;
	private int floorNum;

	public Comments() {
		super();
	}
	/**
	 * @param parentId
	 * @param content
	 * @param userName
	 * @param date
	 */
	public Comments(long parentId, String content, String userName,
			String date,String commentId,int floorNum) {
		super();
		this.parentId = parentId;
		this.content = content;
		this.userName = userName;
		this.date = date;
		this.commentId = commentId;
		this.floorNum = floorNum;
	}
	/**
	 * @return the value marking a missing parent
	 */
	public static long getNullParent() {
		return NULL_PARENT;
	}
	public String getCommentId() {
		return commentId;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	public int getFloorNum() {
		return floorNum;
	}
	
	/**
	 * @return the parentId
	 */
	public long getParentId() {
		return parentId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setFloorNum(int floorNum) {
		this.floorNum = floorNum;
	}
	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		return "Comments{" +
				"parentId=" + parentId +
				", content='" + content + '\'' +
				", userName='" + userName + '\'' +
				", date='" + date + '\'' +
				", commentId='" + commentId + '\'' +
				", floorNum=" + floorNum +
				'}';
	}
}

/*
 * One reading record: which file it is, its name and url, and the last page read, all kept as
 * text.
 */
package com.jalrirex.yndj.pdfreader;

/**
 * 阅读记录：表 pdf_file 的一行（见 db.DBHelper），page 为上次阅读的页
 */
public class PDFFile {

	private int id;
	private String fileId;
	private String fileName;
	private String fileUrl;
	/**
	 * The page is a String, so callers convert it to and from a page number themselves.
	 */
	private String page;

	public void setId(int id) {
		this.id = id;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}

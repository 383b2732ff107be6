/*
 * Serializable holder for a page's title, style, keywords, content, template and update time, all
 * kept as Strings with no parsing or checks. It is created empty and filled through setters, since
 * no constructor takes field values.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class WebInfo implements Serializable {

	private final long serialVersionUID = 1;
	private String title;
	private String style;
	private String keywords;
	private String content;
	private String template;
	private String updatetime;

	public WebInfo() {

	}

	public String getContent() {
		return content;
	}
	public String getKeywords() {
		return keywords;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getStyle() {
		return style;
	}
	public String getTemplate() {
		return template;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Kept as text, so ordering or comparing times requires the caller to parse it first.
	 */
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	@Override
	public String toString() {
		return "WebInfo [title=" + title + ", style=" + style + ", keywords=" + keywords + ", content=" + content
				+ ", template=" + template + ", updatetime=" + updatetime + "]";
	}
}

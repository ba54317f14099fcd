/*
 * Plain holder, not Serializable, for one detail page's id, heading, HTML id and HTML source;
 * every field is null until its setter runs.
 */
package com.garrelix.dhvv.parser;

public class SubMenuDetail {
	private String id;
	private String heading;
	private String htmlId;
	/** Asset name of the page shown for this submenu. */
	private String htmlSrc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getHtmlId() {
		return htmlId;
	}

	public void setHtmlId(String htmlId) {
		this.htmlId = htmlId;
	}

	public String getHtmlSrc() {
		return htmlSrc;
	}

	public void setHtmlSrc(String htmlSrc) {
		this.htmlSrc = htmlSrc;
	}
}

/*
 * Serializable entry for one video in a slider: ImageViewActivity shows its heading beside the
 * thumbnail decrypted from rootdir plus dhvvthumbnailsnew, and a tap plays rootdir plus
 * dhvvvideosnew plus videofile.
 */
package com.garrelix.dhvv.parser;

import java.io.Serializable;

public class SubMenuDetail1_Image implements Serializable {
	private String id;
	private String heading;
	/** Thumbnail file name in dhvvthumbnailsnew. */
	private String src;
	/** Video file name in dhvvvideosnew. */
	private String videofile;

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

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getVideofile() {
		return videofile;
	}

	public void setVideofile(String videofile) {
		this.videofile = videofile;
	}
}

/*
 * Serializable so it can travel as the "slider" extra that ImageViewActivity reads; there its
 * heading becomes the title and its images become the rows. The image list is null until set, and
 * that activity needs it non-null.
 */
package com.garrelix.dhvv.parser;

import java.io.Serializable;
import java.util.ArrayList;

/** A grid tile. One with no id wraps a single video image. */
public class SubMenuDetail1_Slider implements Serializable {
	private String id;
	private String heading;
	private String src;
	private ArrayList<SubMenuDetail1_Image> subMenuDetail1_Images;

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

	public ArrayList<SubMenuDetail1_Image> getSubMenuDetail1_Images() {
		return subMenuDetail1_Images;
	}

	public void setSubMenuDetail1_Images(ArrayList<SubMenuDetail1_Image> subMenuDetail1_Images) {
		this.subMenuDetail1_Images = subMenuDetail1_Images;
	}
}

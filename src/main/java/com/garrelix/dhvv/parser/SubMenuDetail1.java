/*
 * Holder, not Serializable, for a detail made of an id, a heading and its slider tiles; the slider
 * list stays null until it is set, rather than starting empty.
 */
package com.garrelix.dhvv.parser;

import java.util.ArrayList;

public class SubMenuDetail1 {
	private String id;
	private String heading;
	private ArrayList<SubMenuDetail1_Slider> subMenuDetail1_Sliders;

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

	public ArrayList<SubMenuDetail1_Slider> getSubMenuDetail1_Sliders() {
		return subMenuDetail1_Sliders;
	}

	public void setSubMenuDetail1_Sliders(ArrayList<SubMenuDetail1_Slider> subMenuDetail1_Sliders) {
		this.subMenuDetail1_Sliders = subMenuDetail1_Sliders;
	}
}

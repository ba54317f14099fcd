/*
 * Serializable main menu entry: a caption plus a list of submenus that starts empty;
 * getNavi_submenu returns the list itself, so callers add to it directly.
 */
package com.garrelix.dhvv.parser;

import java.io.Serializable;
import java.util.ArrayList;

public class Navi_Mainmenu implements Serializable {
	private String caption;
	private ArrayList<Navi_Submenu> navi_submenu = new ArrayList<>();

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public ArrayList<Navi_Submenu> getNavi_submenu() {
		return navi_submenu;
	}
}

/*
 * Serializable submenu entry holding a caption and a data file name; both stay null until set, as
 * NavigationParser sets them from a submenu tag's attributes.
 */
package com.garrelix.dhvv.parser;

import java.io.Serializable;

public class Navi_Submenu implements Serializable {
	private String caption;
	/** Name of the asset holding this submenu's data. */
	private String dataFile;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDataFile() {
		return dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}
}

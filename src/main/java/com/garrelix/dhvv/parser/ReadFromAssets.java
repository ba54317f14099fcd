/*
 * Reads a text file from the app's assets through the supplied Context and returns its contents as
 * one string.
 */
package com.garrelix.dhvv.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFromAssets {
	private final Context context;

	public ReadFromAssets(Context context) {
		this.context = context;
	}

	/**
	 * Lines are joined with their line breaks dropped, so "a\nb" comes back as "ab"; on an
	 * IOException the trace is printed and whatever was read so far is returned, which is an empty
	 * string if nothing was read.
	 */
	public String readPlistFromAssets(String inputFileName) {
		StringBuffer buf = new StringBuffer();
		BufferedReader br = null;
		InputStream inputStream = null;
		String temp;
		try {
			inputStream = context.getAssets().open(inputFileName);
			br = new BufferedReader(new InputStreamReader(inputStream));
			while ((temp = br.readLine()) != null){
				buf.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();						
		} finally {
			// br stays null when the asset could not be opened
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		return buf.toString();
	}	
}

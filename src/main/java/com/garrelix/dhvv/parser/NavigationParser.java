/*
 * Builds the menu list from XML callbacks. Parse runs XMLParser with this object as its listener.
 * A mainmenu tag appends a new Navi_Mainmenu and makes it the current one, and a submenu tag
 * appends to the current one. Tag names match ignoring case, and end tags and text are ignored, so
 * nesting is not checked and a submenu tag before any mainmenu fails on the null current menu.
 */
package com.garrelix.dhvv.parser;

import com.xmlparser.XMLEventListener;
import com.xmlparser.XMLParser;

import java.util.ArrayList;
import java.util.Hashtable;

	/**
	 * Reads navigation.xml: root > mainmenu (caption) > submenu (caption, datafile). A missing
	 * attribute throws NullPointerException and parsing stops.
	 */
	public class NavigationParser implements XMLEventListener 
    {
	    /**
	     * GetData returns this list itself, so repeated Parse calls on one instance add to the
	     * same list.
	     */
	    private final ArrayList<Navi_Mainmenu> navi_Mainmenus = new ArrayList<>();
	    private Navi_Mainmenu navi_Mainmenu;

	    public ArrayList<Navi_Mainmenu> GetData() 
	    {
	        return navi_Mainmenus;
	    }

	    public void Parse(byte[] xmldata) throws Exception 
	    {
	        XMLParser parser = new XMLParser(this);
	        parser.parse(xmldata);
	    }

	    @SuppressWarnings("rawtypes")
	    @Override
	    public void tagStarted(String localName, Hashtable attributes) 
	    {
	        if (localName.equalsIgnoreCase("mainmenu")) 
	    	{
	    		navi_Mainmenu = new Navi_Mainmenu();
	    		navi_Mainmenu.setCaption(attributes.get("caption").toString());
	    		navi_Mainmenus.add(navi_Mainmenu);
	    	}
	    	else if(localName.equalsIgnoreCase("submenu"))
	        {
	    		Navi_Submenu navi_Submenu = new Navi_Submenu();
	    		navi_Submenu.setCaption(attributes.get("caption").toString());
	    		navi_Submenu.setDataFile(attributes.get("datafile").toString());
	    		navi_Mainmenu.getNavi_submenu().add(navi_Submenu);
	        }
	    }

	    @Override
	    public void tagEnded(String localName) 
	    {
	    }

	    @Override
	    public void plaintextEncountered(String text) 
	    {
	    }
    }

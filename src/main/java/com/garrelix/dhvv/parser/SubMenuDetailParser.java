/*
 * Fills one SubMenuDetail from XML by acting as the XMLEventListener for XMLParser: Parse hands
 * the bytes to a new parser, which calls tagStarted and tagEnded for each element. A "data"
 * element supplies the id and heading, and an "html" element supplies the html id and src. A later
 * element of the same name overwrites the earlier values. Text content is ignored.
 */
package com.garrelix.dhvv.parser;

import com.xmlparser.XMLEventListener;
import com.xmlparser.XMLParser;

import java.util.Hashtable;

	public class SubMenuDetailParser implements XMLEventListener 
    {
		/**
		 * Created once in the constructor, so parsing twice with one instance writes into the same
		 * object.
		 */
		private final SubMenuDetail subMenuDetail;	
	    public SubMenuDetailParser() 
	    {
	    	subMenuDetail = new SubMenuDetail();
	    }
	    public SubMenuDetail getSubMenuDetail() 
	    {
	        return subMenuDetail;
	    }
	  
	    public void Parse(byte[] xmldata) throws Exception 
	    {
	        Parse(this, xmldata);
	    }

	    protected void Parse(XMLEventListener handler, byte[] xmldata) throws Exception 
	    {
	        Parse(handler, true, xmldata);
	    }

	    protected void Parse(XMLEventListener handler, boolean shouldcache, byte[] xmldata)throws Exception
	    {
	        XMLParser parser = new XMLParser(this);
	        parser.parse(xmldata);
	    }

	    private boolean root;
	    @SuppressWarnings("rawtypes")
	    @Override
	    public void tagStarted(String localName, Hashtable attributes) 
	    {
	        if (localName.equalsIgnoreCase("root")) 
	    	{
	    		root = true;
	    	}
	    	else if(localName.equalsIgnoreCase("data"))
	        {
	    		data = true;
	    		// Hashtable.get returns null for an absent attribute, so a "data" tag lacking "id"
	    		// or "heading" throws NullPointerException from this callback.
	    		subMenuDetail.setId(attributes.get("id").toString());
	    		subMenuDetail.setHeading(attributes.get("heading").toString());
	        }
	    	else if(localName.equalsIgnoreCase("html"))
	        {
	    		html = true;
	    		// Both "id" and "src" must be present on an "html" tag for the same reason.
	    		subMenuDetail.setHtmlId(attributes.get("id").toString());
	    		subMenuDetail.setHtmlSrc(attributes.get("src").toString());
	        }
	    	
	    }

	    private boolean data;
	    private boolean html;
	    @Override
	    public void tagEnded(String localName) 
	    {
	    	 if (localName.equalsIgnoreCase("root")) 
        	{
        		root = false;
        	}
	    	 else if (localName.equalsIgnoreCase("data")) 
	        {
	    		 data = false;
	        }
	    	 else if (localName.equalsIgnoreCase("html")) 
	        {
	    		 html = false;
	        }
	    }    

	    @Override
	    public void plaintextEncountered(String text) 
	    {
	    	
	    }

    }

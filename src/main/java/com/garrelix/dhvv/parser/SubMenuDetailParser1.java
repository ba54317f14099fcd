/*
 * Builds a SubMenuDetail1 tree from XML events. A "data" element gives the id and heading and
 * opens a slider list. Each "slider" opens its own image list, and each "image" becomes a
 * SubMenuDetail1_Image. tagEnded attaches finished parts: a closing image joins the current slider
 * or gets its own slider, a closing slider is appended to the slider list, and a closing data
 * stores that list on the detail. The in-progress fields are shared between the two callbacks, so
 * elements must nest as data, then slider, then image, or as an image directly inside data.
 */
package com.garrelix.dhvv.parser;

import com.xmlparser.XMLEventListener;
import com.xmlparser.XMLParser;

import java.util.ArrayList;
import java.util.Hashtable;

	public class SubMenuDetailParser1 implements XMLEventListener 
    {
		private final SubMenuDetail1 subMenuDetail1;	
	    public SubMenuDetailParser1() 
	    {
	    	subMenuDetail1 = new SubMenuDetail1();
	    }
	    /**
	     * Only one slider and one image are in progress at a time, so nesting a slider inside a
	     * slider would overwrite the outer one.
	     */
	    private SubMenuDetail1_Slider subMenuDetail1_Slider;
	    private SubMenuDetail1_Image subMenuDetail1_Image;
	    private ArrayList<SubMenuDetail1_Slider> subMenuDetail1_Sliders;
	    private ArrayList<SubMenuDetail1_Image> subMenuDetail1_Images;
	    public SubMenuDetail1 getSubMenuDetail1() 
	    {
	        return subMenuDetail1;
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
	    private boolean image;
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
	    		subMenuDetail1.setId(attributes.get("id").toString());
	    		subMenuDetail1.setHeading(attributes.get("heading").toString());
	    		// The list exists only after a "data" tag, so a slider or image closing before any
	    		// data tag throws NullPointerException at add.
	    		subMenuDetail1_Sliders = new ArrayList<>();
	        }
	    	else if(localName.equalsIgnoreCase("slider"))
	        {
	    		slider = true;
	    		// A fresh list per slider keeps each slider's images separate.
	    		subMenuDetail1_Images = new ArrayList<>();
	    		subMenuDetail1_Slider = new SubMenuDetail1_Slider();
	    		subMenuDetail1_Slider.setId(attributes.get("id").toString());
	    		subMenuDetail1_Slider.setHeading(attributes.get("heading").toString());
	    		subMenuDetail1_Slider.setSrc(attributes.get("src").toString());
	        }
	    	else if(localName.equalsIgnoreCase("image"))
	        {
	    		image = true;
	    		subMenuDetail1_Image = new SubMenuDetail1_Image();
	    		subMenuDetail1_Image.setId(attributes.get("id").toString());
	    		subMenuDetail1_Image.setHeading(attributes.get("heading").toString());
	    		subMenuDetail1_Image.setSrc(attributes.get("src").toString());
	    		// All four attributes are required; Hashtable.get returns null for an absent one
	    		// and toString then throws NullPointerException.
	    		subMenuDetail1_Image.setVideofile(attributes.get("videofile").toString());
	        }
	    	
	    }

	    private boolean data;
	    private boolean slider;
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
	    		 // The slider list reaches the detail only when data closes, so a document without
	    		 // a closing data tag leaves the detail without sliders.
	    		 subMenuDetail1.setSubMenuDetail1_Sliders(subMenuDetail1_Sliders);
	        }
	    	 else if (localName.equalsIgnoreCase("slider")) 
	        {
	    		slider = false; 
	    		subMenuDetail1_Slider.setSubMenuDetail1_Images(subMenuDetail1_Images);
	    		subMenuDetail1_Sliders.add(subMenuDetail1_Slider);
	        }
	    	 else if(localName.equalsIgnoreCase("image"))
	         {
	     		// The slider flag is true only between a slider's start and end. For example,
	     		// <slider><image/><image/></slider> gives one slider with two images, while
	     		// <data><image/></data> gives a slider holding just that image.
	     		if(slider)
	     			subMenuDetail1_Images.add(subMenuDetail1_Image);
	     		else if(!slider)
	     		{
	     			// an image outside a slider gets wrapped in its own slider
	     			subMenuDetail1_Slider = new SubMenuDetail1_Slider();
	     			// The wrapping slider gets no id, heading or src, and it replaces the current
	     			// slider and image list fields.
	     			subMenuDetail1_Images = new ArrayList<>();
	     			subMenuDetail1_Images.add(subMenuDetail1_Image);
	     			subMenuDetail1_Slider.setSubMenuDetail1_Images(subMenuDetail1_Images);
	     			subMenuDetail1_Sliders.add(subMenuDetail1_Slider);
	     		}
	     		image = false;
	         }
	    }

	    @Override
	    public void plaintextEncountered(String text) 
	    {
	    	
	    }
   }

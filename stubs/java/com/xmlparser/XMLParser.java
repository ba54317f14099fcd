// Stand-in for the outside com.xmlparser library: hands the document to the platform's SAX
// parser and fires the listener's events in document order.
package com.xmlparser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

public class XMLParser {
	private final XMLEventListener listener;

	public XMLParser(XMLEventListener listener) {
		this.listener = listener;
	}

	public void parse(byte[] xmldata) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xmldata),
				new DefaultHandler() {
					@Override
					public void startElement(String uri, String localName, String qName, Attributes attributes) {
						Hashtable<String, String> table = new Hashtable<>();
						for (int i = 0; i < attributes.getLength(); i++) {
							table.put(attributes.getQName(i), attributes.getValue(i));
						}
						listener.tagStarted(qName, table);
					}

					@Override
					public void endElement(String uri, String localName, String qName) {
						listener.tagEnded(qName);
					}

					@Override
					public void characters(char[] ch, int start, int length) {
						listener.plaintextEncountered(new String(ch, start, length));
					}
				});
	}
}

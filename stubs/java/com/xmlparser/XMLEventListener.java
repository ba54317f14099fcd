// Stand-in for the outside com.xmlparser library: only the members the app calls.
package com.xmlparser;

import java.util.Hashtable;

public interface XMLEventListener {
	/** attributes maps each attribute name to its value. */
	@SuppressWarnings("rawtypes")
	void tagStarted(String name, Hashtable attributes);

	void tagEnded(String name);

	void plaintextEncountered(String text);
}

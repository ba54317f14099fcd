// Stand-in for Conceal's Entity: the name bound into each encrypted file.
package com.facebook.crypto;

public class Entity {
	final String name;

	public Entity(String name) {
		this.name = name;
	}
}

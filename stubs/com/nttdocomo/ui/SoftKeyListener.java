// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public interface SoftKeyListener {
	void softKeyPressed(int key);
	void softKeyReleased(int key);
}

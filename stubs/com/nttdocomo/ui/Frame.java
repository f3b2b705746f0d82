// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public abstract class Frame {
	final String[] softLabels = new String[2];

	public void setSoftLabel(int key, String label) { softLabels[key] = label; }
	public void setBackground(int color) {}
	public int getWidth() { return 240; }
	public int getHeight() { return 240; }
}

// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public class Component {
	public void setBackground(int color) {}
	public void setForeground(int color) {}
}

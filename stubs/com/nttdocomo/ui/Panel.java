// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

import java.util.ArrayList;

public class Panel extends Frame {
	final ArrayList<Component> items = new ArrayList<>();
	SoftKeyListener listener;

	public void add(Component c) { items.add(c); }
	public void setSoftKeyListener(SoftKeyListener l) { listener = l; }
}

// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public class Display {
	public static void setCurrent(Frame frame) {
		Handset.current = frame;
		if (frame instanceof Canvas) ((Canvas) frame).repaint();
	}
}

// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public abstract class Canvas extends Frame {
	int keys;

	public abstract void paint(Graphics g);
	public void processEvent(int type, int param) {}
	public int getKeypadState() { return keys; }

	/** Paints this canvas into the screen image when it is the current frame. */
	public void repaint() {
		synchronized (Handset.screen) {
			if (Handset.current == this) paint(new Graphics(Handset.screen.createGraphics()));
		}
	}
}

// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

import java.awt.Color;

public class Graphics {
	private final java.awt.Graphics g;

	Graphics(java.awt.Graphics g) { this.g = g; }

	public static int getColorOfRGB(int r, int g, int b) { return r << 16 | g << 8 | b; }
	public void setColor(int color) { g.setColor(new Color(color)); }
	public void setFont(Font font) { g.setFont(font.font); }
	public void drawString(String s, int x, int y) { g.drawString(s, x, y); }
	public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
	public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
	public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
	public void drawImage(Image image, int x, int y) { g.drawImage(image.image, x, y, null); }
}

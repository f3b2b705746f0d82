// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

import java.awt.FontMetrics;

public class Font {
	public static final int FACE_SYSTEM = 0x71000000, STYLE_PLAIN = 0x70100000, STYLE_BOLD = 0x70110000, SIZE_SMALL = 0x70000100;
	private static Font defaultFont = new Font(STYLE_PLAIN);
	final java.awt.Font font;
	private final FontMetrics metrics;

	private Font(int type) {
		// type bit 0x10000 is bold, bit 0x100 small
		font = new java.awt.Font(java.awt.Font.DIALOG, (type & 0x10000) != 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN, (type & 0x100) != 0 ? 12 : 16);
		metrics = Handset.screen.createGraphics().getFontMetrics(font);
	}

	public static Font getFont(int type) { return new Font(type); }
	public static Font getDefaultFont() { return defaultFont; }
	public static void setDefaultFont(Font font) { defaultFont = font; }
	public int stringWidth(String s) { return metrics.stringWidth(s); }
	public int getAscent() { return metrics.getAscent(); }
	public int getHeight() { return metrics.getHeight(); }
}

// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public class TextBox extends Component {
	static TextBox focused;
	private String text;

	public TextBox(String text, int columns, int rows, int mode) { this.text = text; }
	public void setInputMode(int mode) {}
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public void requestFocus() { focused = this; }
	public String toString() { return (focused == this ? ">[" : " [") + text + "]"; }
}

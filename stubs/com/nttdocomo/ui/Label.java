// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public class Label extends Component {
	private final String text;

	public Label(String text) { this.text = text; }
	public String toString() { return text; }
}

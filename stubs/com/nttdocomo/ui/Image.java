// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public class Image {
	java.awt.Image image;
}
